/*
 * GSPlayerActivity and the game engine call these: the lifecycle, the back key, the end of an ad
 * and showAd requests.
 */
package com.welbelia.player;

public interface GSIFullScreenAdManager
{
	void onAdFinished();
	boolean onBackPressed();
	void onDestroy();
	void onPause();
	void onResume();
	void onStart();
	void onStop();
	void showAd(boolean adEnabled, boolean atStart);
}
