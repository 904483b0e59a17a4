/*
 * Stand-in for Google Play services (not the real library), compiled with the app: the real one needs
 * the Play services app on a device and a map renderer. Only the members that NearbyMapActivity calls.
 */
package com.google.android.gms.maps;

import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.model.MarkerOptions;

/**
 * No map is drawn, so the camera and the my-location layer change nothing: each marker shows as one
 * line of text, its title, in the fragment's view.
 */
public class GoogleMap {

    private final ViewGroup markerView;

    GoogleMap(ViewGroup markerView) {
        this.markerView = markerView;
    }

    /**
     * Never throws, while the real one throws SecurityException without location permission.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void moveCamera(CameraUpdate update) {
    }

    public void animateCamera(CameraUpdate update) {
    }

    public void clear() {
        markerView.removeAllViews();
    }

    /**
     * Returns void, not a Marker.
     */
    public void addMarker(MarkerOptions options) {
        TextView marker = new TextView(markerView.getContext());
        marker.setText(options.getTitle());
        markerView.addView(marker);
    }
}
