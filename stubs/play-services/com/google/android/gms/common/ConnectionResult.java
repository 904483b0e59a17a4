/*
 * Stand-in for Google Play services (not the real library), compiled with the app: the real one needs
 * the Play services app on a device and a map renderer. Only the members that NearbyMapActivity calls.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

/**
 * The stand-in's client never fails to connect, so no result is ever made or resolved.
 */
public class ConnectionResult {

    public boolean hasResolution() {
        // Always false; the real class checks for a resolution.
        return false;
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
    }
}
