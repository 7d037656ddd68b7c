/*
 * Starts with no saved settings and checks Instance, the SDK's Init log line, and that after 61
 * seconds an at-start ad from either provider shows.
 */
package com.welbelia.common;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GSPlayerActivityTest extends PlayerTestCase
{
	@Test
	public void startSetsInstanceShowsBundledAdsAndInitsGameCenter() throws Exception
	{
		assertSame(start(null), GSPlayerActivity.Instance);
		assertTrue(log("WebNet").contains("Init"));
		// the bundled file shows ads at start, which the resources' fallback never does
		idle(61);
		assertTrue(showAd(true, true).matches("(chartboost|revmob) ad"));
	}
}
