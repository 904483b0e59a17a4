/*
 * Drives the nearby-places map under Robolectric against the stub server. Every test starts with
 * location permissions granted and GPS enabled. A map is opened for one category through the ITEM
 * extra, and the markers it draws are read as TextView children of the map fragment's view, in the
 * order they were added. The parser is also checked directly on inline JSON.
 */
package com.valvara.nearby;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvara.commons.FourgConstants;
import com.valvara.commons.FourgMessages;
import com.valvara.commons.utils.GooglePlaces;
import com.valvara.venue.Backend;
import com.valvara.venue.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NearbyMapTest {

    private ShadowLocationManager gps;

    /**
     * A fresh copy of the server data and a granted, enabled GPS mean each test begins at the same
     * state, without a permission prompt.
     */
    @Before
    public void setUp() throws Exception {
        Backend.reset();
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(FourgConstants.locPermissions);
        // The shadow is kept so that tests can push fixes and toggle the provider later.
        gps = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /**
     * The device at the point that the stand-in's places lie around.
     */
    private void fixAtTheVenue() {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(12.9100);
        location.setLongitude(77.6250);
        location.setTime(System.currentTimeMillis());
        gps.simulateLocation(location);
    }

    /**
     * setup takes the activity through create, start and resume, so whatever the map does on start
     * has already happened when this returns.
     */
    private static ActivityController<NearbyMapActivity> map(String item) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NearbyMapActivity.class).putExtra(FourgConstants.ITEM, item);
        return Robolectric.buildActivity(NearbyMapActivity.class, intent).setup();
    }

    private static ViewGroup markers(NearbyMapActivity activity) {
        // Each marker is read as a TextView child of the map fragment's view, titled "name :
        // vicinity".
        return (ViewGroup) activity.getSupportFragmentManager().findFragmentById(R.id.googleMap).getView();
    }

    @Test
    public void atmsAroundTheDeviceAreMarkedNearestFirst() {
        // The fix comes before the map opens, so the search can use it at start. The three ATMs
        // are expected nearest first.
        fixAtTheVenue();
        ViewGroup markers = markers(map(FourgConstants.ATM).get());
        String[] titles = {"SBI ATM : Main Gate, Venue Road", "HDFC Bank ATM : Garvebhavipalya",
                "Canara Bank ATM : Hosur Road, Bommanahalli"};
        assertEquals(titles.length, markers.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) markers.getChildAt(i)).getText().toString());
        }
    }

    @Test
    public void firstFixNoResultsAndGpsOffBranches() {
        // The map opens with no fix yet: it only toasts that it is waiting.
        ActivityController<NearbyMapActivity> waiting = map("Temples");
        assertEquals(FourgMessages.WAIT_FETCH_LOC, ShadowToast.getTextOfLatestToast());
        fixAtTheVenue();
        // Idling the looper delivers the fix and the search that follows it, and only then is the
        // temple marked.
        shadowOf(getMainLooper()).idle();
        assertEquals("Ganesha Temple : Venue Road", ((TextView) markers(waiting.get()).getChildAt(0)).getText().toString());

        // The bank answer produces the not-OK toast and leaves the map empty.
        NearbyMapActivity banks = map(FourgConstants.BANK).get();
        assertEquals(FourgMessages.NEARBY_STATUS_NOT_OK, ShadowToast.getTextOfLatestToast());
        assertEquals(0, markers(banks).getChildCount());

        // With GPS off, opening the map asks the user to turn on location.
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        ActivityController<NearbyMapActivity> gpsOff = map(FourgConstants.ATM);
        assertEquals(FourgMessages.MSG_LOC_DLG_MSG, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // Coming back through stop and start with GPS still off reports that no location can be
        // fetched.
        gpsOff.stop().start();
        assertEquals(FourgMessages.CANNOT_FETCH_REASON_LOC, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void placesParseOneEntryPerResultAndNeedEveryField() throws JSONException {
        // Two results become two maps, in order, and the numeric coordinates come back as strings.
        List<HashMap<String, String>> places = new GooglePlaces().parse(new JSONObject("{\"results\": ["
                + "{\"name\": \"A\", \"vicinity\": \"Road 1\", \"geometry\": {\"location\": {\"lat\": 12.5, \"lng\": 77.25}}},"
                + "{\"name\": \"B\", \"vicinity\": \"Road 2\", \"geometry\": {\"location\": {\"lat\": -1, \"lng\": 2}}}]}"));
        assertEquals(2, places.size());
        assertEquals("A", places.get(0).get("place_name"));
        assertEquals("Road 1", places.get(0).get("vicinity"));
        assertEquals(12.5, Double.parseDouble(places.get(0).get("lat")), 0);
        assertEquals(77.25, Double.parseDouble(places.get(0).get("lng")), 0);
        assertEquals("B", places.get(1).get("place_name"));
        // An empty results array gives an empty list, not an error.
        assertTrue(new GooglePlaces().parse(new JSONObject("{\"results\": []}")).isEmpty());
        try {
            // An entry with only a name throws, so fail() runs only if the parser accepts it.
            new GooglePlaces().parse(new JSONObject("{\"results\": [{\"name\": \"C\"}]}"));
            fail();
        } catch (JSONException expected) {
        }
    }
}
