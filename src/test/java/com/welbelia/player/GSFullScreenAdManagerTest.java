/*
 * Each test writes a settings file through start, then checks which provider's ad, if any, a
 * showAd call brings up. provider builds one entry and file wraps entries in a providers list,
 * both written as single-quoted JSON that the app's reader is expected to accept. Every entry asks
 * for 60 seconds between views, which is why the tests idle 61 seconds before expecting an ad.
 * serve answers at the configured download address, and saved reads back the copy the app keeps.
 */
package com.welbelia.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.sun.net.httpserver.HttpServer;
import com.welbelia.common.GSPlayerActivity;
import com.welbelia.common.PlayerTestCase;

import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class GSFullScreenAdManagerTest extends PlayerTestCase
{
	private static String provider(String name, int percentToUse, boolean showAtStart, boolean showBetweenScenes)
	{
		return String.format("{'provider':'%s','percentToUse':%d,'showAtStart':%b,'showBetweenScenes':%b,'secsBetweenViews':60}",
			name, percentToUse, showAtStart, showBetweenScenes);
	}

	private static String file(String... providers)
	{
		return "{'providers':[" + String.join(",", providers) + "]}";
	}

	private static String saved() throws Exception
	{
		try (FileInputStream in = RuntimeEnvironment.getApplication().openFileInput("adproviders.json"))
		{
			return new String(in.readAllBytes());
		}
	}

	/** Serves body with status where InterstitialAdProvidersFileURL points. */
	private static HttpServer serve(int status, String body) throws Exception
	{
		URL url = new URL(RuntimeEnvironment.getApplication().getString(R.string.InterstitialAdProvidersFileURL));
		// Listens on localhost at the port of the configured address, so that address must name an
		// explicit port; every request under its path gets the same status and body.
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", url.getPort()), 0);
		server.createContext(url.getPath(), exchange -> {
			exchange.sendResponseHeaders(status, body.length());
			exchange.getResponseBody().write(body.getBytes());
			exchange.close();
		});
		server.start();
		return server;
	}

	@Test
	public void savedCopyIsReadOverBundledAsset() throws Exception
	{
		// The first entry's share is 0, so the test expects the second provider, which can only
		// come from this saved copy and not from the bundled asset.
		start(file(provider("chartboost", 0, true, true), provider("revmob", 100, false, true)));
		idle(61);
		assertEquals("revmob ad", showAd(true, false));
	}

	@Test
	public void unreadableFileFallsBackToResources() throws Exception
	{
		start("not json");
		idle(61);
		// Expected after the fallback: no ad at start, but a between-scenes ad from the first
		// provider.
		assertNull(showAd(true, true));
		assertEquals("chartboost ad", showAd(true, false));
	}

	@Test
	public void downloadReplacesSavedCopyForNextStart() throws Exception
	{
		String update = file(provider("revmob", 100, false, true));
		HttpServer server = serve(200, update);
		start(file(provider("chartboost", 100, false, true)));
		// The download already ran inline during start, because start makes AsyncTasks run at
		// once, so the server is no longer needed and the saved file already holds its body.
		server.stop(0);
		assertEquals(update, saved());
		destroy();
		start(null);
		idle(61);
		assertEquals("revmob ad", showAd(true, false));
	}

	@Test
	public void errorOrNoAnswerLeavesSavedCopy() throws Exception
	{
		String json = file(provider("chartboost", 100, false, true));
		HttpServer server = serve(404, "missing");
		start(json);
		server.stop(0);
		assertEquals(json, saved());
		destroy();
		start(null);
		assertEquals(json, saved());
	}

	@Test
	public void closedAdAllowsNextOneAfterGap() throws Exception
	{
		start(file(provider("chartboost", 100, false, true)));
		// uptime starts near 0, so even the first ad waits for the gap
		assertNull(showAd(true, false));
		idle(61);
		assertEquals("chartboost ad", showAd(true, false));
		// Closing the ad restarts the gap: a request right after it shows nothing, and one after
		// another 61 seconds shows an ad again.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertNull(showAd(true, false));
		idle(61);
		assertEquals("chartboost ad", showAd(true, false));
	}

	@Test
	public void backClosesAdAndResumeReportsItFinished() throws Exception
	{
		GSPlayerActivity activity = start(file(provider("chartboost", 100, false, true)));
		idle(61);
		showAd(true, false);
		controller.pause().resume();
		idle(61);
		assertEquals("chartboost ad", showAd(true, false));
		// The first back press closes the shown ad and is consumed, so the activity keeps running;
		// the second finds no ad and finishes the activity.
		activity.onBackPressed();
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void rollPicksByCumulativeShare() throws Exception
	{
		start(file(provider("chartboost", 50, false, true), provider("revmob", 50, false, true)));
		idle(61);
		Set<String> shown = new HashSet<String>();
		for (int i = 0; i < 30; i++)
		{
			// A new manager each round means no earlier ad holds back the next one. If each round
			// picks either provider at even odds, the chance that all 30 rounds pick the same one
			// is 2 in 2^30, about 1.9 in a billion.
			GSPlayerActivity.Instance.fullScreenAdManager = new GSFullScreenAdManager();
			shown.add(showAd(true, false));
		}
		assertEquals(Set.of("chartboost ad", "revmob ad"), shown);
	}

	@Test
	public void flagsAndAdEnabledGateAds() throws Exception
	{
		start(file(provider("revmob", 100, true, false)));
		idle(61);
		assertNull(showAd(false, true));
		assertNull(showAd(true, false));
		assertEquals("revmob ad", showAd(true, true));
	}
}
