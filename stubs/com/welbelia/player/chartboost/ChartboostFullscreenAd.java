// Stand-in for the chartboost ad service, which is not rebuilt here: the shared plain dialog.
package com.welbelia.player.chartboost;

import com.welbelia.player.StandInFullscreenAd;

public class ChartboostFullscreenAd extends StandInFullscreenAd
{
	public ChartboostFullscreenAd()
	{
		super("chartboost");
	}
}
