/*
 * Checks the game center wrapper only through what it leaves behind: lines under the SDK's WebNet
 * tag, GSMetrics lines, and events logged under GameRenderer, each read after idling the main
 * looper. purchase starts a purchase of a Gem at 1.00 and returns the latest dialog as a QQAlert.
 * click insists the button is visible before clicking it, then idles so the answer is handled.
 */
package com.welbelia.player.tencent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.tencent.webnet.WebNetInterface;
import com.welbelia.common.PlayerTestCase;
import com.welbelia.player.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class QQGameCenterTest extends PlayerTestCase
{
	private final QQGameCenter gameCenter = QQGameCenter.getInstance();

	/** Starts a purchase and answers the dialog that it shows. */
	private QQAlert purchase(int itemId, int itemIndex)
	{
		gameCenter.StartSMSPurchase(itemId, "Gem", "1.00", itemIndex, "t");
		idle(0);
		return (QQAlert)ShadowDialog.getLatestDialog();
	}

	private static void click(QQAlert alert, int buttonId)
	{
		View button = alert.findViewById(buttonId);
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
		idle(0);
	}

	/** Runs the posted call, then checks its metric and what reached the SDK. */
	private static void assertReached(String metric, String sdkCall)
	{
		idle(0);
		assertTrue(log("GSMetrics").contains(metric));
		assertTrue(log("WebNet").contains(sdkCall));
	}

	/** Billing answers paid only here, through the stand-in's private switch. */
	private static void setPaid(boolean paid) throws Exception
	{
		Field field = WebNetInterface.class.getDeclaredField("s_paid");
		field.setAccessible(true);
		field.setBoolean(null, paid);
	}

	@Test
	public void startInitsAndDestroyDestroysSdk() throws Exception
	{
		start(null);
		assertEquals("Init\n", log("WebNet"));
		destroy();
		assertEquals("Init\nDestroy\n", log("WebNet"));
	}

	@Test
	public void launchOpensPageWithMetric() throws Exception
	{
		start(null);
		gameCenter.LaunchGameCenter(5);
		assertReached("launchService qqgamecenter web 5", "StartWeb 5");
	}

	@Test
	public void postScoreReachesBoardWithMetric() throws Exception
	{
		start(null);
		gameCenter.PostScore(3, 1200);
		assertReached("postScore qqgamecenter 3", "UpdateScore 3 1200");
	}

	@Test
	public void unlockAchievementReachesSdkWithMetric() throws Exception
	{
		start(null);
		gameCenter.UnlockAchievement(8);
		assertReached("updateAchievement qqgamecenter 8", "UpdateAchievement 8");
	}

	@Test
	public void unpaidPurchaseFailsAndDropsOneWhilePending() throws Exception
	{
		start(null);
		// With billing unpaid, the pre-check text fills the dialog and only the cancel button is
		// visible.
		QQAlert alert = purchase(7, 0);
		assertEquals(WebNetInterface.PreSMSBillingPoint(7).m_contents,
			((TextView)alert.findViewById(R.id.qq_alert_content)).getText().toString());
		assertEquals(View.GONE, alert.findViewById(R.id.qq_alert_confirm).getVisibility());
		int shown = ShadowDialog.getShownDialogs().size();
		// A second purchase while the first dialog is open shows no new dialog, and item 9 never
		// produces an event: only item 7's failure is logged.
		purchase(9, 0);
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
		click(alert, R.id.qq_alert_cancel);
		// Event params are the item id, itemIndex plus one, and the last argument, so purchase(7,
		// 0) logs [7, 1, t].
		assertEquals("PurchaseItemFailure [7, 1, t]\n", log("GameRenderer"));
	}

	@Test
	public void paidPurchaseConfirmsOrCancels() throws Exception
	{
		start(null);
		// The flag is static, so the finally block resets it; otherwise it would carry into later
		// tests in the same JVM.
		setPaid(true);
		try
		{
			// Only the confirmed purchase of item 1040 counts as a success and writes the single
			// purchase metric; confirming item 6 is still expected to fail, and cancelling item 9
			// reports it as cancelled.
			click(purchase(1040, 2), R.id.qq_alert_confirm);
			click(purchase(6, 0), R.id.qq_alert_confirm);
			click(purchase(9, 1), R.id.qq_alert_cancel);
		}
		finally
		{
			setPaid(false);
		}
		assertEquals("PurchaseItemSuccess [1040, 3, t]\nPurchaseItemFailure [6, 1, t]\nPurchaseItemCancelled [9, 2, t]\n",
			log("GameRenderer"));
		assertEquals("purchase qqgamecenter 1040 Gem 1.00\n", log("GSMetrics"));
	}
}
