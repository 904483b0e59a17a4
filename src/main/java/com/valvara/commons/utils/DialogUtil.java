/*
 * Builds and shows alert dialogs: an upgrade prompt that opens the app's store listing, two
 * prompts that send the user to system network or location settings, and a plain message box.
 * Button and body text comes from FourgConstants and FourgMessages. Declining a settings prompt
 * shows a toast through ToastUtils that says which feature will not work. Each method shows its
 * dialog at once, so the context passed in must be able to host a dialog window, such as a running
 * Activity.
 */
package com.valvara.commons.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import static com.valvara.commons.FourgConstants.OK;
import static com.valvara.commons.FourgMessages.CANNOT_FETCH_REASON_LOC;
import static com.valvara.commons.FourgMessages.CANNOT_FETCH_REASON_NW;
import static com.valvara.commons.FourgMessages.MSG_ENABLE;
import static com.valvara.commons.FourgMessages.MSG_IGNORE;
import static com.valvara.commons.FourgMessages.MSG_LOC_DLG_MSG;
import static com.valvara.commons.FourgMessages.MSG_LOC_ENABLE_DLG_TITLE;
import static com.valvara.commons.FourgMessages.MSG_NEW_VERION_AVAILABLE;
import static com.valvara.commons.FourgMessages.MSG_NW_DLG_MSG;
import static com.valvara.commons.FourgMessages.MSG_NW_ENABLE_DLG_TITLE;
import static com.valvara.commons.FourgMessages.MSG_REMIND_LATER;
import static com.valvara.commons.FourgMessages.MSG_UNABLE_TO_ACCESS_LOC_SETTINGS;
import static com.valvara.commons.FourgMessages.MSG_UNABLE_TO_ACCESS_NW_SETTINGS;
import static com.valvara.commons.utils.ToastUtils.showToast;

public class DialogUtil {

	/**
	 * The dialog is built on contextWrapper, while the store page is launched through activity;
	 * the package name in the store link is read from contextWrapper when OK is clicked.
	 */
	public static void showUpgradeDialog(final ContextWrapper contextWrapper,
			final Activity activity, String dlgTitle) {

		AlertDialog.Builder builder = new AlertDialog.Builder(contextWrapper);
		builder.setMessage(MSG_NEW_VERION_AVAILABLE)
				.setPositiveButton(OK, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						final String appPackageName = contextWrapper
								.getPackageName();
						try {
							// The market scheme is handled by an installed store app; if no app
							// handles it, ActivityNotFoundException sends control to the web
							// fallback.
							activity.startActivity(new Intent(
									Intent.ACTION_VIEW, Uri.parse("market://details?id="
											+ appPackageName)));
						} catch (ActivityNotFoundException anfe) {
							// No app-store app: open the store's web page instead.
							activity.startActivity(new Intent(
									Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="
											+ appPackageName)));
						}
					}
				})
				.setNegativeButton(MSG_REMIND_LATER,
						new DialogInterface.OnClickListener() {
							// Remind Later only dismisses the dialog, so nothing is recorded and
							// the prompt can appear again on the next check.
							@Override
							public void onClick(DialogInterface dialogInterface,
									int i) {
								// Do nothing
							}
						}).setTitle(dlgTitle);

		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Enable opens the general system Settings screen rather than a network-specific page; Ignore
	 * shows a toast explaining that the feature needs internet.
	 */
	public static void showNetworkSettingsDialog(final Context context) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle(MSG_NW_ENABLE_DLG_TITLE)
				.setMessage(MSG_NW_DLG_MSG)
				.setPositiveButton(MSG_ENABLE,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent locationIntent = new Intent(
										Settings.ACTION_SETTINGS);
								if (locationIntent.getAction() != null) {
									context.startActivity(locationIntent);
								} else {
									showToast(context,
											MSG_UNABLE_TO_ACCESS_NW_SETTINGS);
								}
							}
						})
				.setNegativeButton(MSG_IGNORE,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The toast is the only result of declining; nothing else is
								// notified.
								showToast(context, CANNOT_FETCH_REASON_NW);
							}
						});
		dialog.show();
	}

	/**
	 * Same shape as the network prompt, except that Enable opens the location source settings
	 * screen.
	 */
	public static void showLocationSettingsDialog(final Context context) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle(MSG_LOC_ENABLE_DLG_TITLE)
				.setMessage(MSG_LOC_DLG_MSG)
				.setPositiveButton(MSG_ENABLE,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// ACTION_LOCATION_SOURCE_SETTINGS opens the page where location
								// services are turned on or off.
								Intent locationIntent = new Intent(
										Settings.ACTION_LOCATION_SOURCE_SETTINGS);
								if (locationIntent.getAction() != null) {
									context.startActivity(locationIntent);
								} else {
									showToast(context,
											MSG_UNABLE_TO_ACCESS_LOC_SETTINGS);
								}
							}
						})
				.setNegativeButton(MSG_IGNORE,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								showToast(context, CANNOT_FETCH_REASON_LOC);
							}
						});
		dialog.show();
	}

    /**
     * A box with one OK button; because it is cancelable, the back key also closes it.
     */
    public static void showMessageDialog(Context context, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msg)
                .setCancelable(true)
                .setPositiveButton(OK, new DialogInterface.OnClickListener() {
                    // The empty listener still dismisses the dialog, because AlertDialog closes
                    // itself after a button click.
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }
}
