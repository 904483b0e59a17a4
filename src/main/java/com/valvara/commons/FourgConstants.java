/*
 * Shared constants for the app: preference key names, permission request codes, permission prompt
 * texts, the location permission pair, the nearby-place category labels and their list order, a
 * JSON field name and two timeout values. Everything is an implicit public static final field of
 * the interface, so classes can read the values directly or through static imports.
 */
package com.valvara.commons;

import android.Manifest;

public interface FourgConstants {

    String ITEM = "item";

    String NEWS = "News";

    String NEWS_SHARED_PREFS = "NewsSharedPreferences";
    String NEWS_CNT = "NewsCount";
    String LATEST_REVISION = "latestRevision";
    
    // Permissions

    // MY_PERMISSIONS_REQUEST_<FEATURE_NAME>
    int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;
    /**
     * The three request codes must stay distinct so that a permission result can be told apart by
     * feature.
     */
    int MY_PERMISSIONS_REQUEST_INVOKE_MAPS = 2;
    int MY_PERMISSIONS_REQUEST_ACCESS_LOCATION = 3;

    // Messages
    String OK = "OK";
    String CANCEL = "Cancel";
    String ERROR = "Error";

    String MSG_REQ_PERMS = "Request Permissions";
    String NO_PHONE_PERM_EARLIER = "You chose not to give permissions to access phone earlier. Do you want to give permission now ?";
    String NO_MAPS_PERM_EARLIER = "You chose not to give permissions to access maps earlier. Do you want to give permission now ?";
    String CANT_INVOKE_PHONE = "Cannot make a call as you did not give permission";
    String CANT_INVOKE_MAPS = "Cannot invoke maps as you did not give permission";
    String CANT_INVOKE_LOCS = "Cannot invoke Location Services as you did not give permission";

    /**
     * Holds both the coarse and the fine location permission, so a single request covers both.
     */
    String[] locPermissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    // Nearby place categories
    String RESTAURANT = "Restaurants";
    String HOSPITAL = "Hospitals";
    String POLICE = "Police Stations";
    String ATM = "ATMs";
    String HINDU_TEMPLE = "Temples";
    String PETROL_BUNK = "Petrol Bunks";
    String BUS_STATION = "Bus stand";
    String TRAIN_STATION = "Railway Stations";
    String BANK = "Banks";
   

    /**
     * Holds the nine category labels above in this order; a new category constant appears here
     * only if it is added here as well.
     */
    String[] listViewOptions = {RESTAURANT, HOSPITAL, POLICE, ATM, HINDU_TEMPLE,
            PETROL_BUNK, BUS_STATION, TRAIN_STATION, BANK};

    String NEARBY_STATUS = "status";

    /**
     * These 20000 values are separate from the 10000 used by FourgFactory; changing them does not
     * affect those timeouts.
     */
    int DEF_CONN_TIMEOUT = 20000;
    int DEF_READ_TIMEOUT = 20000;
}
