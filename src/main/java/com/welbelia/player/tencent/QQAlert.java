/*
 * Builds a dialog from the qq_alert layout. setContent fills its text view, and each button setter
 * goes through showButton, which attaches the listener and makes that button visible. A button
 * whose setter is never called keeps the layout's own visibility, and the tests expect the confirm
 * button to be gone in that case.
 */
package com.welbelia.player.tencent;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.welbelia.player.R;

/**
 * The purchase dialog: the SDK's text and the buttons that are set. It closes only through a
 * button, so every purchase ends in an event.
 */
public class QQAlert extends Dialog
{
	public QQAlert(Context context)
	{
		super(context);
		setContentView(R.layout.qq_alert);
		setCancelable(false);
	}

	public void setContent(String text)
	{
		((TextView)findViewById(R.id.qq_alert_content)).setText(text);
	}

	public void setConfirmButton(View.OnClickListener listener)
	{
		showButton(R.id.qq_alert_confirm, listener);
	}

	public void setCancelButton(View.OnClickListener listener)
	{
		showButton(R.id.qq_alert_cancel, listener);
	}

	private void showButton(int id, View.OnClickListener listener)
	{
		View button = findViewById(id);
		button.setOnClickListener(listener);
		button.setVisibility(View.VISIBLE);
	}
}
