/*
 * Shows a long-duration toast with the given text; DialogUtil uses it for its settings-prompt
 * feedback.
 */
package com.valvara.commons.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

	public static void showToast(Context context, String message) {
		int duration = Toast.LENGTH_LONG;
		Toast toast = Toast.makeText(context, message, duration);
		toast.show();
	}

}
