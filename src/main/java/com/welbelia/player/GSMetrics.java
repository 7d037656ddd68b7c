/*
 * Each public method writes one info line under the GSMetrics tag: the event name, then its
 * arguments in the given order, joined by single spaces.
 */
package com.welbelia.player;

import android.util.Log;

/**
 * No analytics service is here: each event is one line in the Android log.
 */
public class GSMetrics
{
	private static void track(String event, String... values)
	{
		// For example, trackPostScore("p", "3") logs "postScore p 3", and a null argument appears
		// as the word null.
		Log.i("GSMetrics", event + " " + String.join(" ", values));
	}

	public static void s_trackPurchase(String provider, String itemId, String itemName, String price)
	{
		track("purchase", provider, itemId, itemName, price);
	}

	public static void trackLaunchService(String provider, String service, String pageId)
	{
		track("launchService", provider, service, pageId);
	}

	public static void trackPostScore(String provider, String leaderboardId)
	{
		track("postScore", provider, leaderboardId);
	}

	public static void trackUpdateAchievement(String provider, String achievementId)
	{
		track("updateAchievement", provider, achievementId);
	}
}
