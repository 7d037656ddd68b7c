/*
 * Publishes itself in the static Instance, which the ad code and PlayerTestCase read, then gives
 * the game center this activity and a new GameRenderer before initialising it. The ad manager
 * hears of start and resume after the platform's own handling, and of pause, stop and destroy
 * before it. Destroy also shuts the game center down.
 */
package com.welbelia.common;

import android.app.Activity;
import android.os.Bundle;

import com.welbelia.player.GSFullScreenAdManager;
import com.welbelia.player.GSIFullScreenAdManager;
import com.welbelia.player.tencent.QQGameCenter;

/**
 * The app's start: creates the full-screen ad manager, which the game engine calls to show ads,
 * forwards the lifecycle to it, and sets the QQ game center going.
 */
public class GSPlayerActivity extends Activity
{
	public static GSPlayerActivity Instance;
	public GSIFullScreenAdManager fullScreenAdManager;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Set first, so Instance already points here while the manager and game center are built.
		Instance = this;
		super.onCreate(savedInstanceState);
		fullScreenAdManager = new GSFullScreenAdManager();
		QQGameCenter gameCenter = QQGameCenter.getInstance();
		gameCenter.SetCurrentActivity(this);
		gameCenter.SetGameRenderer(new GameRenderer());
		gameCenter.InitGamecCenter();
	}

	public void onAdFinished()
	{
		fullScreenAdManager.onAdFinished();
	}

	@Override
	public void onBackPressed()
	{
		// True means the ad manager used the key, for example to close an open ad, so the activity
		// does not finish.
		if (!fullScreenAdManager.onBackPressed())
			super.onBackPressed();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		fullScreenAdManager.onStart();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		fullScreenAdManager.onResume();
	}

	@Override
	protected void onPause()
	{
		fullScreenAdManager.onPause();
		super.onPause();
	}

	@Override
	protected void onStop()
	{
		fullScreenAdManager.onStop();
		super.onStop();
	}

	@Override
	protected void onDestroy()
	{
		fullScreenAdManager.onDestroy();
		QQGameCenter.getInstance().DestroyGameCenter();
		super.onDestroy();
	}
}
