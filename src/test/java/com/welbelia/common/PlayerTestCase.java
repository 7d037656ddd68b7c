/*
 * Base class for the Robolectric tests. start optionally writes the settings file, runs AsyncTasks
 * inline and builds the activity, and the @After method destroy tears it down. idle, log and
 * showAd advance the paused main looper, read captured log lines and request an ad. Tests must
 * call start before showAd, which goes through the static Instance.
 */
package com.welbelia.common;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Starts GSPlayerActivity and destroys it after each test: the game center keeps its state. */
@RunWith(RobolectricTestRunner.class)
public abstract class PlayerTestCase
{
	protected ActivityController<GSPlayerActivity> controller;

	/** Saves adproviders.json as a download would, unless json is null, then starts the app. */
	protected GSPlayerActivity start(String json) throws Exception
	{
		if (json != null)
			try (FileOutputStream os = RuntimeEnvironment.getApplication().openFileOutput("adproviders.json", 0))
			{
				os.write(json.getBytes());
			}
		// the download runs at once, so a test sees its result after idling
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// setup runs create, start, postCreate, resume and visible, so the ad manager has seen the
		// full start of the lifecycle before the test acts.
		controller = Robolectric.buildActivity(GSPlayerActivity.class).setup();
		idle(0);
		return controller.get();
	}

	@After
	public void destroy()
	{
		// A test that already called destroy itself left controller null, so the @After run only
		// idles.
		if (controller != null)
			controller.pause().stop().destroy();
		controller = null;
		idle(0);
	}

	protected static void idle(int secs)
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(secs));
	}

	protected static String log(String tag)
	{
		StringBuilder text = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			text.append(item.msg).append('\n');
		return text.toString();
	}

	/** Asks for an ad as the game engine does; answers the text of the ad that shows, or null. */
	protected static String showAd(boolean adEnabled, boolean atStart)
	{
		int shown = ShadowDialog.getShownDialogs().size();
		GSPlayerActivity.Instance.fullScreenAdManager.showAd(adEnabled, atStart);
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		// Only a dialog shown by this call counts: if 2 were shown before, a third is the ad and
		// its message is returned. Any new dialog must be an AlertDialog, or the cast fails.
		return dialogs.size() == shown ? null : shadowOf((AlertDialog)dialogs.get(shown)).getMessage().toString();
	}
}
