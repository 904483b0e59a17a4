/*
 * Stand-in for Google Play services (not the real library), compiled with the app: the real one needs
 * the Play services app on a device and a map renderer. Only the members that NearbyMapActivity calls.
 */
package com.google.android.gms.maps.model;

public class MarkerOptions {

    private String title;

    /**
     * The stand-in's map draws nothing, so only the title is kept.
     */
    public MarkerOptions position(LatLng position) {
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public String getTitle() {
        return title;
    }
}
