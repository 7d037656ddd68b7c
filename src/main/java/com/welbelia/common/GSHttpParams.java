/*
 * Describes one request for GSHttpRequest: its address, HTTP method and result callback.
 */
package com.welbelia.common;

public class GSHttpParams
{
	public String url;
	public String method;
	public GSHttpResult.GSHttpResultCallback callback;
}
