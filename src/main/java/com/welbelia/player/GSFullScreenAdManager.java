/*
 * Chooses one full-screen ad network at random from a JSON weight table, creates its provider by
 * reflection, and then gates ad requests and forwards Android lifecycle calls to it. The
 * constructor reads adproviders.json from app-private storage or, failing that, from the bundled
 * assets. It also starts a background download whose callback overwrites the private copy, so a
 * later construction uses the fresh table. showAd marks an ad as showing, and completion is
 * reported back to GSPlayerActivity either at once by showAd or later from onResume.
 */
package com.welbelia.player;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.welbelia.common.GSHttpParams;
import com.welbelia.common.GSHttpRequest;
import com.welbelia.common.GSHttpResult;
import com.welbelia.common.GSPlayerActivity;

import java.io.FileOutputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class GSFullScreenAdManager implements GSIFullScreenAdManager {

	private boolean _isShowingAd;
	private GSFullScreenAdProvider _provider;
	private String _selectedProvider = null;
	private boolean _showAtStart = false;
	private boolean _showBetweenScenes = false;
	/**
	 * Minimum gap in seconds between two ads, overwritten by the chosen provider's
	 * secsBetweenViews or by the resource fallback.
	 */
	private long _secsBetweenViews = 60;
	/**
	 * Uptime in seconds (elapsedRealtime/1000) of the last ad request; starting at 0 means the
	 * first ad needs device uptime above the gap.
	 */
	private long _lastTimeAdShown = 0;
	
	public GSFullScreenAdManager()
	{
		try {
			InputStreamReader isr = null;
			try {
				// The private copy written by AdProvidersCallback takes precedence; any failure to
				// open it is swallowed so the asset copy is read instead.
				isr = new InputStreamReader(GSPlayerActivity.Instance.openFileInput("adproviders.json"));
			} catch (Exception err) {
			}
			if (isr == null)
				isr = new InputStreamReader(GSPlayerActivity.Instance.getAssets().open("adproviders.json"));
				
			StringBuffer fileData = new StringBuffer();
            int j = -1;
            // Reads one char at a time until end of stream, buffering the whole file before it is
            // parsed.
            while ((j = isr.read()) != -1)
            	fileData.append((char) j);
            isr.close();

            // pick the provider to use
            int roll = (int)(Math.random()*100)+1;
            JSONObject jsonObj = new JSONObject(new JSONTokener(fileData.toString()));
            JSONArray providerArray = jsonObj.getJSONArray("providers");
            int count = providerArray.length();
            for(int k=0; k<count; k++) {
            	JSONObject obj = providerArray.optJSONObject(k);
            	int percentToUse = obj.getInt("percentToUse");
                if(percentToUse > 0 && roll<=percentToUse) {
                	_selectedProvider = obj.getString("provider");
                	_showAtStart = obj.getBoolean("showAtStart");
                	_showBetweenScenes = obj.getBoolean("showBetweenScenes");
                	_secsBetweenViews = obj.getInt("secsBetweenViews");
                	break;
                } else {
                	roll -= percentToUse;
                }
            }

            // make sure _selectedProvider has something
			if (_selectedProvider == null)
				_selectedProvider = "";
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Fall back to the app resources.
		if (_selectedProvider == null) {
			// Reached only when an exception occurred before any name, even an empty one, was
			// assigned; the provider then comes from the GSInterstitialAdProvider string resource
			// and is shown between scenes only.
			_selectedProvider = GSPlayerActivity.Instance.getString(GSPlayerActivity.Instance.getResources().getIdentifier("GSInterstitialAdProvider", "string", GSPlayerActivity.Instance.getPackageName()));
			_showAtStart = false;
			_showBetweenScenes = true;
			_secsBetweenViews = GSPlayerActivity.Instance.getResources().getInteger(R.integer.InterstitialAdDelaySecs);
		}
		
		// download adproviders.json, in case we need to update at runtime
		String url = GSPlayerActivity.Instance.getResources().getString(R.string.InterstitialAdProvidersFileURL);
		// The download is asynchronous and only refreshes the stored file; it does not change the
		// provider chosen here.
		if (url != null) {
			GSHttpRequest request = new GSHttpRequest();
			GSHttpParams params = new GSHttpParams();
			params.url = url;
			params.method = "GET";
			params.callback = new AdProvidersCallback();
			request.execute(new GSHttpParams[]{params});
		}

		if (_selectedProvider != null) {
			Class<?> providerClass = null;
			try {
				// Only these two names map to classes; an empty or unrecognised name leaves
				// providerClass null, so _provider stays null and every forwarding method does
				// nothing.
				if (_selectedProvider.equals("chartboost"))
					providerClass = Class.forName("com.welbelia.player.chartboost.ChartboostFullscreenAd");
				else if (_selectedProvider.equals("revmob"))
					providerClass = Class.forName("com.welbelia.player.revmob.RevmobFullscreenAd");
			}
			catch (Exception e) {
				Log.e("GSFSAd", "Unknown Ad provider requested: " + _selectedProvider, e);
			}

			if (providerClass != null) {
				try {
					// Needs a public no-argument constructor on the provider class; any failure
					// leaves _provider null.
					_provider = (GSFullScreenAdProvider)providerClass.getConstructor().newInstance();
				}
				catch (Exception e) {
					Log.e("GSFSAd", "Unable to create Full Screen Ad provider: " + _selectedProvider, e);
				}
			}
			else {
				Log.e("GSFSAd", "Unknown Full Screen Ad provider requested: " + _selectedProvider);
			}
		}
		_isShowingAd = false;
	}
	
	public void onAdFinished() {
		_isShowingAd = false;
	}
	
	public boolean onBackPressed() {
		if (_provider != null) {
			return _provider.onBackPressed();
		}
		return false;
	}
	
	public void onDestroy() {
		if (_provider != null) {
			_provider.onDestroy();
		}
	}
	
	public void onPause() {
		if (_provider != null) {
			_provider.onPause();
		}
	}
	
	public void onResume() {
		if (_provider != null) {
			_provider.onResume();
		}
		
		// If an ad is still marked as showing when the app comes back, completion is reported to
		// the activity from here.
		if (_isShowingAd)
			GSPlayerActivity.Instance.onAdFinished();
	}
	
	public void onStart() {
		if (_provider != null) {
			_provider.onStart();
		}
	}
	
	public void onStop() {
		if (_provider != null) {
			_provider.onStop();
		}
	}
	
	public void showAd(boolean adEnabled, boolean atStart)
	{
		// A request while one is pending is dropped without calling onAdFinished, so the caller
		// keeps waiting on the first.
		if (_isShowingAd)
			return;
		
		boolean isShowing = false;
		GSPlayerActivity activity = GSPlayerActivity.Instance;
		if (((atStart && _showAtStart) || (!atStart && _showBetweenScenes)) && _selectedProvider != null && !_selectedProvider.isEmpty() && adEnabled) {
			long curTimeSecs = SystemClock.elapsedRealtime()/1000;
			// The comparison is strict: with a 60 s gap and the last ad at 1000 s, 1060 s is
			// refused and 1061 s allowed.
			boolean canShow = adEnabled && (curTimeSecs-_lastTimeAdShown)>_secsBetweenViews;
			if (canShow && _provider!=null && _provider.isEnabled() ) {
				// requestAd runs on the UI thread, while the flags and timestamp below are set at
				// once on the calling thread.
				activity.runOnUiThread(new Runnable() {
					public void run() {
						_provider.requestAd();
					}
				});

				isShowing = true;
				_isShowingAd = true;
				_lastTimeAdShown = curTimeSecs;
			}
		}
		// Every refused request reports completion immediately, so the caller never waits for an
		// ad that was not requested.
		if (!isShowing)
			activity.onAdFinished();
	}

	private class AdProvidersCallback implements GSHttpResult.GSHttpResultCallback
	{
		public void callback(GSHttpResult result) 
		{
			// Any status below 400 replaces the saved file (private mode) with the response body.
			if (result.status < 400) {
				try (FileOutputStream os = GSPlayerActivity.Instance.openFileOutput("adproviders.json", Context.MODE_PRIVATE)) {
					// Write errors are ignored, leaving whichever file or asset the next
					// construction finds.
					os.write(result.body.getBytes());
				} catch (Exception e) {
					// nothing to do
				}
			}
		}
	}
}
