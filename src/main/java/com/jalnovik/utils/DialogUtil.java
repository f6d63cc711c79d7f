/*
 * Builds and shows two-button alert dialogs, either on a Context passed per call or on one stored
 * beforehand by setContext. The context-free overload reads that stored field, so setContext must
 * run first. The same listener receives both button clicks and tells them apart by its which
 * argument.
 */
package com.jalnovik.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.widget.TextView;
import android.widget.Toast;

public final class DialogUtil 
{
	/**
	 * Used by the context-free overload; it stays referenced until setContext replaces it.
	 */
	private static Context mContext;

	public static void setContext(Context context)
	{
		mContext = context;
	}

	public static AlertDialog showYesNoDialog(String msg, String yesText, String noText, DialogInterface.OnClickListener onClickListener)
	{
		return showYesNoDialog(mContext, msg, yesText, noText, onClickListener);
	}
    
	public static AlertDialog showYesNoDialog(Context context, String msg, String yesText, String noText, DialogInterface.OnClickListener onClickListener)
	{
		AlertDialog.Builder builder = getBuilder(context);
		builder.setMessage(msg)
		       .setPositiveButton(yesText, onClickListener)
		       .setNegativeButton(noText, onClickListener);
		AlertDialog ad = builder.create();
		ad.show();

		return ad;
	}
	
	private static AlertDialog.Builder getBuilder(Context context)
	{
		AlertDialog.Builder builder;
		if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.HONEYCOMB) 
		    builder = new AlertDialog.Builder(context);
		else
			builder = new AlertDialog.Builder(context);

		return builder;
	}
	
	private static Toast mToast;
	private static TextView mToastText;
	
}
