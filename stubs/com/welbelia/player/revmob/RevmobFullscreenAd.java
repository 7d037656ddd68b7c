// Stand-in for the revmob ad service, which is not rebuilt here: the shared plain dialog.
package com.welbelia.player.revmob;

import com.welbelia.player.StandInFullscreenAd;

public class RevmobFullscreenAd extends StandInFullscreenAd
{
	public RevmobFullscreenAd()
	{
		super("revmob");
	}
}
