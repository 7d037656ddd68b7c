// Stand-in for an ad service's full-screen ad, which is not rebuilt here: a plain dialog naming the
// provider, with a Close button.
package com.welbelia.player;

import android.app.AlertDialog;

import com.welbelia.common.GSPlayerActivity;

public class StandInFullscreenAd implements GSFullScreenAdProvider
{
	private final String _name;
	private AlertDialog _dialog;

	public StandInFullscreenAd(String name)
	{
		_name = name;
	}

	public boolean isEnabled()
	{
		return true;
	}

	public void requestAd()
	{
		_dialog = new AlertDialog.Builder(GSPlayerActivity.Instance).setMessage(_name + " ad")
			.setPositiveButton("Close", (dialog, which) -> close())
			.setOnCancelListener(dialog -> close()).show();
	}

	public boolean onBackPressed()
	{
		if (_dialog == null)
			return false;
		close();
		return true;
	}

	private void close()
	{
		_dialog.dismiss();
		_dialog = null;
		GSPlayerActivity.Instance.onAdFinished();
	}

	public void onStart()
	{
	}

	public void onResume()
	{
	}

	public void onPause()
	{
	}

	public void onStop()
	{
	}

	public void onDestroy()
	{
	}
}
