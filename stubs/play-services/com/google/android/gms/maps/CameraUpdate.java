/*
 * Stand-in for Google Play services (not the real library), compiled with the app: the real one needs
 * the Play services app on a device and a map renderer. Only the members that NearbyMapActivity calls.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/**
 * A move of the camera to a target, or to a zoom level.
 */
public class CameraUpdate {

    final LatLng target;
    final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
