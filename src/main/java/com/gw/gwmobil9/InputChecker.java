package com.gw.gwmobil9;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class InputChecker extends AlertDialog {

	static Context mContext;

	protected InputChecker(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * checks if the given string is not empty or null;
	 * 
	 * @param checkString
	 *            the string to check
	 * @return true if the string is neither null, empty nor three spaces
	 */
	public static boolean isOk(String checkString) {
		// str is null?
		if (checkString == null) {
			return false;
		}
		// not empty?
		if (checkString.equals("")) {
			return false;
		}
		// not only 3 spaces?
		if (checkString.equals("   ")) {
			return false;
		}
		// need to be bigger than 0
		if (checkString.length() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * enabled picks the dialog: false shows one OK button, true shows Ja and Nein, both on the
	 * given context.
	 */
	public static void showDialogWithText(String msgStr, boolean enabled, Context context) {
		final String msg = msgStr;
		if (!enabled) {

			final gwCustomAlertDialogBuilder builder = new gwCustomAlertDialogBuilder(context);
			builder
					.setMessage(msg)
					.setCancelable(false)
					.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								// Every button only dismisses the dialog; no answer is passed back
								// to the caller.
								public void onClick(DialogInterface dialog,
										int id) {

								}
							});

			AlertDialog alert = builder.create();
			alert.show();

		} else {

			final gwCustomAlertDialogBuilder builder = new gwCustomAlertDialogBuilder(context);
			builder
					.setMessage(msg)
					.setCancelable(false)
					.setPositiveButton("Ja",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
								
								}
							});
			builder.setNegativeButton("Nein",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

						}
					});
			AlertDialog alert = builder.create();
			alert.show();

		}

	}

}
