/*
 * Stand-in for Google Play services (not the real library), compiled with the app: the real one needs
 * the Play services app on a device and a map renderer. Only the members that NearbyMapActivity calls.
 */
package com.google.android.gms.maps;

/**
 * A move of the camera; the stand-in's map draws nothing, so it holds nothing.
 */
public class CameraUpdate {
}
