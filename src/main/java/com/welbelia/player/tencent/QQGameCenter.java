/*
 * Singleton bridge between the game and the Tencent WebNet SDK for game-center pages, scores,
 * achievements and SMS purchases. Every SDK call is posted to one static Handler, so calls reach
 * the SDK in posting order on that handler's thread. SetCurrentActivity must run before
 * InitGamecCenter. SetGameRenderer must run before any purchase result, because results are raised
 * as game events through the renderer. A purchase goes from StartSMSPurchase to a confirmation
 * alert, then SendSMSPayment, then the SDK's SendSMSCB callback, with SendPurchaseEvent delivering
 * each outcome.
 */
package com.welbelia.player.tencent;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.welbelia.common.GameRenderer;
import com.welbelia.player.GSMetrics;
import com.tencent.webnet.PreSMSReturn;
import com.tencent.webnet.WebNetEvent;
import com.tencent.webnet.WebNetInterface;

import java.util.HashMap;

public class QQGameCenter
{
	private static final String PROVIDER = "qqgamecenter";
	private static final String SMS_FAIL = "PurchaseItemFailure";
	private static final String SMS_SUCCESS = "PurchaseItemSuccess";
	private static final String SMS_CANCEL = "PurchaseItemCancelled";
	/**
	 * Keeps the details passed to StartSMSPurchase so the SDK callback, which receives only an id,
	 * can report price, name, index and table.
	 */
	public static class ItemInfo
	{
		String mItemPrice;
		String mItemName;
		int mItemIndex;
		String mTableId;
		public ItemInfo(String price, String name, int index, String table)
		{
			mItemPrice = price;
			mItemName = name;
			mItemIndex = index;
			mTableId = table;
		}
	}
	private class GameCenterEvent implements WebNetEvent
	{
		/**
		 * The id serves both as the key into mItemMap and as the outcome test: only 1040 is
		 * reported as success and tracked as a purchase, and any other value is reported as
		 * failure.
		 */
		public boolean SendSMSCB(int id, String contents)
		{
			ItemInfo info = mItemMap.get(id);
			if (id == 1040)
			{
				SendPurchaseEvent(SMS_SUCCESS, id, info.mItemPrice, info.mItemIndex, info.mTableId);
				GSMetrics.s_trackPurchase(PROVIDER, String.valueOf(id), info.mItemName, info.mItemPrice);
			}
			else
			{
				SendPurchaseEvent(SMS_FAIL, id, info.mItemPrice, info.mItemIndex, info.mTableId);
			}
			return true;
		}
	}

	private static QQGameCenter mInstance = new QQGameCenter();
	static private Activity mActivity;
	static private GameRenderer mRenderer;
	private final boolean mDebug = false;
	private boolean mInitialized = false;
	/**
	 * new Handler() binds to the Looper of the thread that loads this class, so that thread must
	 * have one.
	 */
	static private Handler mHandler = new Handler();
	private boolean mPurchaseInProgress = false;
	
	/**
	 * Filled by StartSMSPurchase; a repeated item id replaces the earlier entry.
	 */
	private static HashMap<Integer, ItemInfo> mItemMap = new HashMap<Integer, ItemInfo>();
	
	
	
	private QQGameCenter()
	{
	}
	
	public static QQGameCenter getInstance()
	{
		return mInstance;
	}
	
	public void DestroyGameCenter()
	{
		// mInitialized changes only inside the posted runnables, so it reflects init and destroy
		// calls the handler has already run.
		if (!mInitialized) return;
		
		mHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (mDebug)
					Log.i("QQGameCenter", "DestroyGameCenter");
				mInitialized = false;
				WebNetInterface.Destroy();
			}
		});
	}
	
	public void InitGamecCenter()
	{
		// Without an activity the call is ignored rather than queued, so SetCurrentActivity has to
		// come first.
		if (mInitialized || mActivity == null) return;

		mHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (mDebug)
					Log.i("QQGameCenter", "InitGameCenter");
				mInitialized = true;
				WebNetInterface.Init(mActivity, new GameCenterEvent());
			}
		});
	}
	
	public void LaunchGameCenter(final int pageId)
	{
		
		GSMetrics.trackLaunchService(PROVIDER, "web", String.valueOf(pageId));
		
		mHandler.post(new Runnable()
		{

			@Override
			public void run()
			{
				if (mDebug)
					Log.i("QQGameCenter", "Launching Game Center");
				WebNetInterface.StartWeb(mActivity, pageId);
			}
		});
	}
	
	public void PostScore(final int leaderboardId, final int score)
	{
		GSMetrics.trackPostScore(PROVIDER, String.valueOf(leaderboardId));
		mHandler.post(new Runnable()
		{

			@Override
			public void run()
			{
				if (mDebug)
					Log.i("QQGameCenter", "PostScore " + score + " to " + leaderboardId);
				
				WebNetInterface.UpdateScore(leaderboardId, score);
			}
		});
	}
	
	public void SetCurrentActivity(Activity activity)
	{
		mActivity = activity;
	}
	
	public void SetGameRenderer(GameRenderer renderer)
	{
		mRenderer = renderer;
	}
	
	private void SendPurchaseEvent(final String event, final int itemId, final String itemPrice, final int itemIndex, final String tableId)
	{
		mHandler.post(new Runnable()
		{

			@Override
			public void run()
			{
				// Clearing the flag here is what allows the next StartSMSPurchase; success,
				// failure and cancel all pass through this method.
				mPurchaseInProgress = false;
				
				String [] params = new String [3];
				params[0] = Integer.toString(itemId);
				// The index is sent one-based, e.g. itemIndex 0 becomes "1", and all three values
				// go as strings.
				params[1] = Integer.toString(itemIndex + 1);
				params[2] = tableId;
				
				mRenderer.threadSafeRaiseEvent(event, params, params.length);
			}
		});
	}
	
	private void SendSMSPayment(final int itemId)
	{
		mHandler.post(new Runnable()
		{

			@Override
			public void run()
			{
				// The second argument tags the request with the item id and the current time in
				// milliseconds, e.g. item 7 at 123456 ms gives "7 123456".
				WebNetInterface.SMSBillingPoint(itemId, itemId + " " + System.currentTimeMillis());
			}
		});
	}
	
	public void StartSMSPurchase(final int itemId, final String itemName, final String itemPrice, final int itemIndex, final String tableId)
	{
		// Only one purchase runs at a time: the flag stays set until SendPurchaseEvent runs, so a
		// second call is dropped silently.
		if (mPurchaseInProgress) return;
		
		mPurchaseInProgress = true;

		ItemInfo info = new ItemInfo(itemPrice, itemName, itemIndex, tableId);
		mItemMap.put(itemId, info);
		
		mHandler.post(new Runnable()
		{

			@Override
			public void run()
			{
				PreSMSReturn psmsr = WebNetInterface.PreSMSBillingPoint(itemId);
				// When the pre-check succeeds, the alert offers confirm, which sends the SMS, and
				// cancel, which reports PurchaseItemCancelled; the confirm path then waits for
				// SendSMSCB to report the outcome.
				if (psmsr.m_bSuccess)
				{
					final QQAlert alert = new QQAlert(mActivity);
					alert.show();
					alert.setContent(psmsr.m_contents);
					
					alert.setConfirmButton(new View.OnClickListener()
					{

						@Override
						public void onClick(View v)
						{
							QQGameCenter.this.SendSMSPayment(itemId); 
							alert.dismiss();
						}
						
					});
					
					alert.setCancelButton(new View.OnClickListener()
					{

						@Override
						public void onClick(View v)
						{
							QQGameCenter.this.SendPurchaseEvent(SMS_CANCEL, itemId, itemPrice, itemIndex, tableId);  
							alert.dismiss();
						}
						
					});				
				}
				else
				{
					// On a failed pre-check the alert shows the SDK's message with only a cancel
					// button, which reports PurchaseItemFailure.
					Log.e("QQGameCenter", "[Error]: " + psmsr.m_contents);
				
					final QQAlert alert = new QQAlert(mActivity);
					alert.show();
					alert.setContent(psmsr.m_contents);
					
					alert.setCancelButton(new View.OnClickListener()
					{

						@Override
						public void onClick(View v)
						{
							QQGameCenter.this.SendPurchaseEvent(SMS_FAIL, itemId, itemPrice, itemIndex, tableId);  
							alert.dismiss();
						}
						
					});			
				}
			}
		});
	}
	
	public void UnlockAchievement(final int achievementId)
	{
		GSMetrics.trackUpdateAchievement(PROVIDER, String.valueOf(achievementId));
		mHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (mDebug)
					Log.i("QQGameCenter", "Unlocking achievement " + achievementId);
				WebNetInterface.UpdateAchievement(achievementId);
			}
		});
	}

}
