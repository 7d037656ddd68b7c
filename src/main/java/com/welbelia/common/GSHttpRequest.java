/*
 * Opens a connection to the params' URL with their method on a background thread and reads the
 * status, and the body only for statuses below 400. The params are kept in a field because
 * onPostExecute, which runs on the UI thread, needs their callback.
 */
package com.welbelia.common;

import android.os.AsyncTask;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Makes the request off the UI thread and hands its status and body to the callback on the UI
 * thread. A request that gets no answer calls no callback.
 */
public class GSHttpRequest extends AsyncTask<GSHttpParams, Void, GSHttpResult>
{
	private GSHttpParams _params;

	@Override
	protected GSHttpResult doInBackground(GSHttpParams... params)
	{
		_params = params[0];
		try {
			HttpURLConnection conn = (HttpURLConnection)new URL(_params.url).openConnection();
			conn.setRequestMethod(_params.method);
			GSHttpResult result = new GSHttpResult();
			result.status = conn.getResponseCode();
			// A 404, for example, still reaches the callback, with status 404 and a null body.
			if (result.status < 400)
				result.body = new String(conn.getInputStream().readAllBytes());
			conn.disconnect();
			return result;
		} catch (Exception e) {
			Log.e("GSHttp", "No answer from " + _params.url + ": " + e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(GSHttpResult result)
	{
		if (result != null)
			_params.callback.callback(result);
	}
}
