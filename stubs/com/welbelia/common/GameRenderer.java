// Stand-in for the game engine's renderer, which is not rebuilt here: raised events go to the Android log.
package com.welbelia.common;

import android.util.Log;

import java.util.Arrays;

public class GameRenderer
{
	public void threadSafeRaiseEvent(String event, String[] params, int count)
	{
		Log.i("GameRenderer", event + " " + Arrays.toString(Arrays.copyOf(params, count)));
	}
}
