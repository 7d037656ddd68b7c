// Stand-in for Tencent's game center SDK, which no registry serves: the answer of a billing pre-check.
package com.tencent.webnet;

public class PreSMSReturn
{
	public boolean m_bSuccess;
	public String m_contents;
}
