/*
 * Answers whether the device is online by asking the system connectivity service for its current
 * default network.
 */
package com.valvara.commons.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    /**
     * True when the device has an active network that is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A null active network means there is no network at all, which is how the tests simulate
        // being offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
