/*
 * Drives the nearby category list under Robolectric. A tap needs location permission and a network
 * before it starts the map for that category, and position 3 is the ATM row. The permission
 * request arrives as a started intent, so the tests consume it before checking which activity
 * starts next.
 */
package com.valvara.nearby;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ListView;

import com.valvara.commons.FourgConstants;
import com.valvara.commons.FourgMessages;
import com.valvara.venue.Backend;
import com.valvara.venue.MainActivity;
import com.valvara.venue.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NearbyTest {

    private NearbyActivity activity;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        // Each test starts from fresh server data and the default online network.
        Backend.reset();
    }

    private void open() {
        // setup runs the activity through resume, so the list adapter is already filled when the
        // list is read.
        activity = Robolectric.buildActivity(NearbyActivity.class).setup().get();
        list = activity.findViewById(R.id.nearbyListView);
    }

    private void assertMapOpensWithAtms() {
        // Reading the next started intent also consumes it, so a later null check sees only what
        // starts after it.
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(NearbyMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(FourgConstants.ATM, map.getStringExtra(FourgConstants.ITEM));
    }

    @Test
    public void tapOpensTheMapForTheCategoryAndUpGoesBack() {
        // Granting location first makes the tap open the map directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(FourgConstants.locPermissions);
        open();
        // The nine rows match listViewOptions, in order.
        assertEquals(9, list.getAdapter().getCount());
        for (int i = 0; i < 9; i++) {
            assertEquals(FourgConstants.listViewOptions[i], list.getAdapter().getItem(i));
        }
        list.performItemClick(null, 3, 3);
        assertMapOpensWithAtms();

        // the toolbar's up arrow goes to the parent that the manifest names
        assertEquals(MainActivity.class.getName(), activity.getSupportParentActivityIntent().getComponent().getClassName());
    }

    @Test
    public void locationPermissionAnswersAndOfflineBranches() {
        open();
        list.performItemClick(null, 3, 3);
        // Without a grant, the tap starts the system permission request first, and that intent is
        // consumed here.
        shadowOf(activity).getNextStartedActivity(); // the permission request
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(FourgConstants.MY_PERMISSIONS_REQUEST_ACCESS_LOCATION, request.requestCode);
        assertArrayEquals(FourgConstants.locPermissions, request.requestedPermissions);
        // One granted location permission out of two is enough to open the map.
        activity.onRequestPermissionsResult(3, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertMapOpensWithAtms();
        // Both denied: no map opens, and a toast explains why.
        activity.onRequestPermissionsResult(3, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(FourgConstants.CANT_INVOKE_LOCS, ShadowToast.getTextOfLatestToast());

        // Offline, opening the list shows the network dialog, and a tap only toasts without
        // starting anything.
        Backend.offline();
        open();
        assertEquals(FourgMessages.MSG_NW_DLG_MSG, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        list.performItemClick(null, 3, 3);
        assertEquals(FourgMessages.CANNOT_FETCH_REASON_NW, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
