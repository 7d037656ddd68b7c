/*
 * Lifecycle methods mirror the activity's, and onBackPressed answers whether the ad used the back
 * key.
 */
package com.welbelia.player;

/**
 * One ad service's full-screen ad. Closing the ad calls GSPlayerActivity.onAdFinished.
 */
public interface GSFullScreenAdProvider
{
	boolean isEnabled();
	void requestAd();
	boolean onBackPressed();
	void onStart();
	void onResume();
	void onPause();
	void onStop();
	void onDestroy();
}
