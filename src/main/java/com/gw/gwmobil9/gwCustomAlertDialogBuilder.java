/*
 * Builds alert dialogs with an inflated custom title and message layout, and routes the builder's
 * title, message and icon setters into those views instead of the standard ones. The constructor
 * inflates both layouts and installs them with setCustomTitle and setView, so the views exist
 * before any setter runs. Each setter returns this, so calls can still be chained.
 */
package com.gw.gwmobil9;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class gwCustomAlertDialogBuilder extends AlertDialog.Builder 
{
	/**
	 * Views from the inflated layouts; the overridden setters write only to these.
	 */
	private ImageView mIcon;
	private TextView mTitle, mMessage;
	private final Context mContext;

	public gwCustomAlertDialogBuilder(Context context) 
	{
		super(context);
		mContext = context;
		View title = View.inflate(mContext, R.layout.alert_dialog_title, null);
		mTitle = (TextView) title.findViewById(R.id.alertTitle);
		mIcon = (ImageView) title.findViewById(R.id.icon);
		setCustomTitle(title);

		View message = View.inflate(mContext, R.layout.alert_dialog_message,null);
		mMessage = (TextView) message.findViewById(R.id.message);
		this.setView(message);
	}

	@Override
	public gwCustomAlertDialogBuilder setTitle(int resId) 
	{
		mTitle.setText(resId);
		return this;
	}
	
	@Override
	public gwCustomAlertDialogBuilder setTitle(CharSequence title) 
	{
		mTitle.setText(title);
		return this;
	}

	@Override
	public gwCustomAlertDialogBuilder setMessage(int resId) 
	{
		mMessage.setText(resId);
		return this;
	}

	@Override
	public gwCustomAlertDialogBuilder setMessage(CharSequence message)
	{
		mMessage.setText(message);
		return this;
	}

	@Override
	public gwCustomAlertDialogBuilder setIcon(int resId) 
	{
		mIcon.setImageResource(resId);
		return this;
	}

	@Override
	public gwCustomAlertDialogBuilder setIcon(Drawable icon) 
	{
		mIcon.setImageDrawable(icon);
		return this;
	}
}
