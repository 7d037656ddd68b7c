// Stand-in for Tencent's game center and SMS billing SDK, which no registry serves: calls go to the
// Android log, and billing answers unpaid.
package com.tencent.webnet;

import android.app.Activity;
import android.util.Log;

public class WebNetInterface
{
	private static final String TAG = "WebNet";
	private static boolean s_paid = false;
	private static WebNetEvent s_listener;

	public static void Init(Activity activity, WebNetEvent listener)
	{
		Log.i(TAG, "Init");
		s_listener = listener;
	}

	public static void Destroy()
	{
		Log.i(TAG, "Destroy");
		s_listener = null;
	}

	public static void StartWeb(Activity activity, int pageId)
	{
		Log.i(TAG, "StartWeb " + pageId);
	}

	public static void UpdateScore(int leaderboardId, int score)
	{
		Log.i(TAG, "UpdateScore " + leaderboardId + " " + score);
	}

	public static void UpdateAchievement(int achievementId)
	{
		Log.i(TAG, "UpdateAchievement " + achievementId);
	}

	public static PreSMSReturn PreSMSBillingPoint(int id)
	{
		PreSMSReturn result = new PreSMSReturn();
		result.m_bSuccess = s_paid;
		result.m_contents = s_paid ? "Confirm billing point " + id : "Billing point " + id + " is unpaid";
		return result;
	}

	public static void SMSBillingPoint(int id, String text)
	{
		if (s_paid && s_listener != null)
			s_listener.SendSMSCB(id, text);
	}
}
