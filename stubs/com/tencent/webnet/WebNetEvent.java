// Stand-in for Tencent's game center SDK, which no registry serves: the listener for billing results.
package com.tencent.webnet;

public interface WebNetEvent
{
	boolean SendSMSCB(int id, String contents);
}
