/*
 * Holds the status and body of an answered request; the body stays null for statuses of 400 or
 * more.
 */
package com.welbelia.common;

public class GSHttpResult
{
	public interface GSHttpResultCallback
	{
		void callback(GSHttpResult result);
	}

	public int status;
	public String body;
}
