/*
 * Finds the device location and shows nearby places of one category as markers on a map. onCreate
 * builds a location-services API client and a high-accuracy location request and maps the "item"
 * extra to a Places type; onStart connects the client only when GPS is enabled. Once connected,
 * the last known location is used if available; otherwise one location fix is awaited and the
 * listener unsubscribes itself. Either path loads the map asynchronously. When map and location
 * both exist, paintMap centres the camera and populatePlaces sends a single Places nearby search,
 * whose JSON reply parsePlaces turns into markers.
 */
package com.valvara.nearby;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;

import com.valvara.commons.task.GooglePlacesReadTask;
import com.valvara.commons.task.callback.RestCallback;
import com.valvara.commons.utils.DialogUtil;
import com.valvara.commons.utils.GooglePlaces;
import com.valvara.commons.utils.ToastUtils;
import com.valvara.venue.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderApi;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NearbyMapActivity extends FragmentActivity implements ActivityCompat.OnRequestPermissionsResultCallback {


    /**
     * Request code for the error resolution started in ConnectionFailListenerImpl;
     * onActivityResult matches it to reconnect.
     */
    private static final int REQUEST_CODE = 1001;
    private final Context context = this;
    private SupportMapFragment fragment;
    private GoogleMap map;
    private GoogleApiClient googleApiClient;
    private FusedLocationProviderApi fusedLocationProviderApi = LocationServices.FusedLocationApi;
    /**
     * Places type sent in the search; replaced by initPlacesType during onCreate.
     */
    private String type = "restaurant";
    /**
     * Set on the first populatePlaces call, so the nearby search runs at most once per activity
     * instance even if the map becomes ready again.
     */
    private volatile boolean populated = false;
    /**
     * Lets the location settings dialog appear on the first start with GPS off; later starts with
     * GPS still off only show a toast.
     */
    private boolean locDlgShown = false;
    /**
     * Set when the listener requests the map, so further fixes arriving before onMapReady assigns
     * map don't request it again.
     */
    private volatile boolean isMapLoading = false;
    /**
     * Written by the connection and location callbacks and read by onMapReady and paintMap.
     */
    private volatile Location currentLocation;
    private LocationRequest locationRequest;
    /**
     * True while a resolution screen is open, so repeated connection failures don't launch another
     * one.
     */
    private volatile boolean mResolvingError = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_map);
        init();
    }

    private void init() {
        this.googleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API)
                .addConnectionCallbacks(new ConnectionCallBackListenerImpl())
                .addOnConnectionFailedListener(new ConnectionFailListenerImpl())
                .build();
        if (locationRequest == null) {
            // Intervals are in milliseconds: updates every 4 s, never faster than every 2 s.
            locationRequest = LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY).setInterval(4 * 1000).setFastestInterval(2 * 1000);
        }
        // Runs inside onCreate, so type is set before any search URL is built.
        initPlacesType();
    }

    @Override
    public void onStart() {
        super.onStart();
        LocationManager lm = null;
        boolean gps_enabled = false;
        lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm != null) {
            // Any exception from the provider check leaves gps_enabled false, which is then
            // treated as GPS being off.
            try {
                gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch (Exception ex) {
            }
        }
        // With GPS off the client is not connected, so no location or map is loaded until a later
        // onStart finds GPS enabled.
        if (!gps_enabled) {
            if (!locDlgShown) {
                locDlgShown = true;
                DialogUtil.showLocationSettingsDialog(context);
            } else {
                ToastUtils.showToast(this, "This feature shall not work without location enabled");
            }
        } else {
            if (googleApiClient != null) {
                // Connecting leads to onConnected in ConnectionCallBackListenerImpl or to
                // onConnectionFailed in ConnectionFailListenerImpl.
                googleApiClient.connect();
            }
        }
    }

    private void initPlacesType() {
        String input = getIntent().getStringExtra("item");
        // A missing extra falls back to restaurants, the same result as an unknown label reaching
        // the default case.
        if (input == null) {
            input = "Restaurants";
        }
        // Labels must match exactly, case included: "ATMs" gives "atm", but "atms" falls to the
        // default.
        switch (input) {
            case "Restaurants":
                type = "restaurant";
                break;
            case "Temples":
                type = "hindu_temple";
                break;
            case "Police Stations":
                type = "police";
                break;
            case "ATMs":
                type = "atm";
                break;
            case "Hospitals":
                type = "hospital";
                break;
            case "Railway Stations":
                type = "train_station";
                break;
            case "Bus stand":
                type = "bus_station";
                break;
            case "Petrol Bunks":
                type = "gas_station";
                break;
            case "Banks":
                type = "bank";
                break;
            default:
                type = "restaurant";
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with connect in onStart, so after each restart onConnected runs again; populated
        // stays set, so no second search is made.
        if (this.googleApiClient != null && this.googleApiClient.isConnected()) {
            this.googleApiClient.disconnect();
        }
    }

    private void populatePlaces(GoogleMap googleMap, Location location) {
        // Guards the whole search, including the my-location layer, so repeated paintMap calls
        // only move the camera.
        if (!this.populated) {
            this.populated = true;
            if (googleMap != null) {
                try {
                    // If the location permission is missing, the SecurityException yields a toast
                    // and the search still goes ahead.
                    googleMap.setMyLocationEnabled(true);
                } catch (SecurityException e) {
                    ToastUtils.showToast(context, "Unable to set your location");
                }
            }
            String GOOGLE_API_KEY = "YOUR_GOOGLE_API_KEY";
            StringBuilder googlePlacesUrl = new StringBuilder("https://maps.googleapis.com/maps/api/place/nearbysearch/json?");
            // For example, latitude 12.97 and longitude 77.59 give "location=12.97,77.59".
            String location_ = "location=" + location.getLatitude() + "," + location.getLongitude();
            String types = "&types=" + type;
            String key = "&key=" + GOOGLE_API_KEY;
            // rankby=distance asks the Places service to order results nearest first.
            googlePlacesUrl.append(location_).append("&rankby=distance");
            googlePlacesUrl.append(types);
            googlePlacesUrl.append("&sensor=true").append(key);
            // The callback hands the raw response text to parsePlaces, which reads the map field,
            // so the map must already be set.
            GooglePlacesReadTask googlePlacesReadTask = new GooglePlacesReadTask(googlePlacesUrl.toString(), new RestCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    parsePlaces(data);
                }
            });
            googlePlacesReadTask.execute();
        }
    }

    private void parsePlaces(final String data) {
        List<HashMap<String, String>> places = null;
        try {
            JSONObject jsonObject = new JSONObject(data);
            String status = jsonObject.getString("status");
            // Any status other than OK, including ZERO_RESULTS, shows the toast and leaves
            // existing markers in place.
            if (!(status).equalsIgnoreCase("OK")) {
                ToastUtils.showToast(context, "Unable to fetch data. Check your network connection");
                return;
            }
            GooglePlaces googlePlaces = new GooglePlaces();
            places = googlePlaces.parse(jsonObject);
        } catch (JSONException e) {
            ToastUtils.showToast(context, "Unable to fetch data. Check your network connection");
        }
        if (places != null) {
            // Cleared first so only the latest results appear as markers.
            map.clear();
            for (int i = 0; i < places.size(); i++) {
                MarkerOptions markerOptions = new MarkerOptions();
                HashMap<String, String> googlePlace = places.get(i);
                // Each parsed place is a map of strings keyed lat, lng, place_name and vicinity;
                // the coordinates are parsed back to doubles.
                double lat = Double.parseDouble(googlePlace.get("lat"));
                double lng = Double.parseDouble(googlePlace.get("lng"));
                String placeName = googlePlace.get("place_name");
                String vicinity = googlePlace.get("vicinity");
                LatLng latLng = new LatLng(lat, lng);
                markerOptions.position(latLng);
                // Produces a title such as "Name : vicinity".
                markerOptions.title(placeName + " : " + vicinity);
                map.addMarker(markerOptions);
            }
        }
    }

    private void paintMap() {
        // Needs both currentLocation and map; onMapReady calls this only after assigning map and
        // checking the location.
        LatLng latLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
        map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        // Zooms to level 12 after the camera has moved to the location.
        map.animateCamera(CameraUpdateFactory.zoomTo(12));
        populatePlaces(map, currentLocation);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE) {
            // Cleared whatever the outcome, so a later failure can start a fresh resolution.
            mResolvingError = false;
            if (resultCode == RESULT_OK) {
                // Reconnects only after a successful resolution and only when the client is idle,
                // avoiding a duplicate connect.
                if (!googleApiClient.isConnecting() && !googleApiClient.isConnected()) {
                    googleApiClient.connect();
                }
            }
        }
    }

    private class OnMapReadyCallbackImpl implements OnMapReadyCallback {
        @Override
        public void onMapReady(GoogleMap googleMap) {
            // Stored on the activity so the location listener and parsePlaces can use the map.
            NearbyMapActivity.this.map = googleMap;
            // Both paths set currentLocation before requesting the map, so this normally passes
            // and paints at once.
            if (currentLocation != null) {
                paintMap();
            }
        }
    }

    private class LocationListenerImpl implements LocationListener {

        /**
         * Makes the listener act on its first fix only; later fixes still update currentLocation
         * but skip unsubscribing and map loading.
         */
        private volatile boolean locRecvd = false;

        @Override
        public void onLocationChanged(Location location) {
            NearbyMapActivity.this.currentLocation = location;
            // If the map is ready or already loading, the fix just refreshes currentLocation and
            // stops updates; otherwise the first fix starts the map load.
            if (isMapLoading || NearbyMapActivity.this.map != null) {
                if (!locRecvd) {
                    locRecvd = true;
                    LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, LocationListenerImpl.this);
                }
            } else {
                if (!locRecvd) {
                    locRecvd = true;
                    LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, LocationListenerImpl.this);
                    if (fragment == null) {
                        // Looked up from the layout once and cached; onConnected shares the same
                        // cached fragment.
                        fragment = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.googleMap));
                    }
                    isMapLoading = true;
                    fragment.getMapAsync(new OnMapReadyCallbackImpl());
                }
            }
        }
    }

    private class ConnectionFailListenerImpl implements GoogleApiClient.OnConnectionFailedListener {
        @Override
        public void onConnectionFailed(ConnectionResult connectionResult) {
            if (!mResolvingError) {
                if (connectionResult.hasResolution()) {
                    try {
                        // The cast holds because context is this activity; the result returns
                        // through onActivityResult with REQUEST_CODE.
                        connectionResult.startResolutionForResult((Activity) context, REQUEST_CODE);
                        mResolvingError = true;
                    } catch (IntentSender.SendIntentException e) {
                        ToastUtils.showToast(context, "Unable to connect to Location Services in your phone");
                    }
                } else {
                    // Without a resolution the client stays disconnected until the next onStart.
                    ToastUtils.showToast(context, "Unable to set your location");
                }
            }
        }
    }

    private class ConnectionCallBackListenerImpl implements GoogleApiClient.ConnectionCallbacks {

        @Override
        public void onConnected(Bundle bundle) {
            try {
                // Availability is checked before trusting getLastLocation, which can still return
                // null and is checked below.
                LocationAvailability locAvailability = fusedLocationProviderApi.getLocationAvailability(googleApiClient);
                boolean locAvailable = locAvailability.isLocationAvailable();
                if (locAvailable) {
                    currentLocation = fusedLocationProviderApi.getLastLocation(googleApiClient);
                    if (currentLocation != null) {
                        if (fragment == null) {
                            NearbyMapActivity.this.fragment = (SupportMapFragment) NearbyMapActivity.this.getSupportFragmentManager().findFragmentById(R.id.googleMap);
                        }
                        // A usable last location exists, so the map is loaded straight away and no
                        // updates are requested.
                        NearbyMapActivity.this.fragment.getMapAsync(new OnMapReadyCallbackImpl());
                        return;
                    }
                }
                // No usable last location yet; wait for a fresh fix
                LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, new LocationListenerImpl());
                // The listener registered above loads the map on its first fix; this toast covers
                // the wait.
                ToastUtils.showToast(context, "Please wait while we fetch location");
            } catch (SecurityException e) {
                // Raised by the location calls when permission is not held; nothing is retried
                // until the client reconnects.
                ToastUtils.showToast(context, "Unable to fetch location");
            }
        }

        @Override
        public void onConnectionSuspended(int cause) {

        }
    }

}
