/*
 * Checks Android runtime permissions and requests the missing ones from an activity, optionally
 * after a rationale dialog. The boolean result only means "already granted". On false, the caller
 * must wait for the activity's onRequestPermissionsResult with the same request code, or for
 * nothing at all if the user cancels the dialog.
 */
package com.valvara.commons.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import static com.valvara.commons.FourgConstants.CANCEL;
import static com.valvara.commons.FourgConstants.MSG_REQ_PERMS;
import static com.valvara.commons.FourgConstants.OK;
import static com.valvara.commons.utils.ToastUtils.showToast;

/**
 * Runtime permission checks (Android M and later). The answer to a request arrives in the
 * activity's onRequestPermissionsResult under the given request code.
 */
public class PermissionUtils {

    /**
     * Wraps the one permission in an array and passes it to the array form, so both forms behave
     * the same way.
     */
    public static boolean checkAndRequestPermission(Context context, Activity activity, String permission,
                                                    int requestCode, String deniedMsg, String rationaleMsg) {
        return checkAndRequestPermissions(context, activity, new String[]{permission}, requestCode, deniedMsg, rationaleMsg);
    }

    /**
     * True when every permission is granted. Otherwise the missing ones are requested, first
     * through a dialog with rationaleMsg when Android says to show one, and false is returned.
     */
    public static boolean checkAndRequestPermissions(final Context context, final Activity activity, String[] permissions,
                                                     final int requestCode, final String deniedMsg, String rationaleMsg) {
        // Only permissions not yet granted are collected, so a partly granted set asks for just
        // the rest.
        List<String> missing = new ArrayList<>();
        boolean showRationale = false;
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
                // The flags are combined with OR, so one missing permission that needs a rationale
                // makes the dialog cover the whole request.
                showRationale |= activity.shouldShowRequestPermissionRationale(permission);
            }
        }
        // An empty permissions array also lands here and counts as granted.
        if (missing.isEmpty()) {
            return true;
        }
        final String[] toRequest = missing.toArray(new String[missing.size()]);
        if (showRationale) {
            // show() does not block, so the method returns false while the dialog is still open.
            new AlertDialog.Builder(activity).setTitle(MSG_REQ_PERMS).setMessage(rationaleMsg)
                    .setPositiveButton(OK, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // OK requests exactly the missing permissions, under the caller's
                            // request code.
                            activity.requestPermissions(toRequest, requestCode);
                        }
                    })
                    .setNegativeButton(CANCEL, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel only shows deniedMsg: no request is made, so
                            // onRequestPermissionsResult is never called.
                            showToast(context, deniedMsg);
                        }
                    }).show();
        } else {
            activity.requestPermissions(toRequest, requestCode);
        }
        // False means the permission is not usable yet, even if the system later grants it.
        return false;
    }
}
