/*
 * Checks the contact screens under Robolectric, with the device offline so that only the contact
 * lists run. A test opens a screen through the toolbar menu, taps a row and then inspects the
 * started intents and toasts. It covers both a CALL_PHONE permission granted up front and the
 * request flow, including its deny, grant and rationale answers.
 */
package com.valvara.venue;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import com.valvara.commons.FourgConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        Backend.reset();
        // the contact lists need no network: offline, nothing else runs beside them
        Backend.offline();
    }

    /**
     * Each call launches a new activity. Idling lets the menu's fragment transaction commit before
     * the list is looked up.
     */
    private ListView open(int menuItem, int list) {
        activity = Backend.launch();
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(menuItem, 0);
        shadowOf(getMainLooper()).idle();
        return activity.findViewById(list);
    }

    private void assertCalled(String number) {
        // A call is shown by a started ACTION_CALL intent with a tel: URI and the toast "Calling "
        // plus the number. Reading the intent also consumes it.
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + number, call.getDataString());
        assertEquals("Calling " + number, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void managingCommitteeTapCallsTheMember() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The managing committee list has 14 members. Row 2 uses the three-line name, post and
        // phone text.
        ListView list = open(R.id.menu_mc, R.id.mc_contacts);
        assertEquals(14, list.getAdapter().getCount());
        assertEquals("Casey Brooks\nSecretary\n0900000003", list.getAdapter().getItem(2).toString());
        list.performItemClick(null, 2, 2);
        assertCalled("0900000003");
    }

    @Test
    public void usefulContactTapCallsTheNumber() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The useful contacts list has 18 entries. Row 10 uses the two-line name and phone text.
        ListView list = open(R.id.menu_useful_contacts, R.id.useful_contacts);
        assertEquals(18, list.getAdapter().getCount());
        assertEquals("Fortis Hospital\n08066214444", list.getAdapter().getItem(10).toString());
        list.performItemClick(null, 10, 10);
        assertCalled("08066214444");
    }

    @Test
    public void callPermissionIsAskedAndItsAnswerFollowed() {
        // Without CALL_PHONE, the tap starts the system request for that single permission instead
        // of a call.
        ListView list = open(R.id.menu_useful_contacts, R.id.useful_contacts);
        list.performItemClick(null, 10, 10);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(FourgConstants.MY_PERMISSIONS_REQUEST_CALL_PHONE, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, request.requestedPermissions);

        // Denied: no call is placed, and the toast says the phone cannot be used.
        activity.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(FourgConstants.CANT_INVOKE_PHONE, ShadowToast.getTextOfLatestToast());
        // Granted: the call goes to the number tapped before the request, 08066214444, which was
        // kept in numberToCall.
        activity.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertCalled("08066214444");

        // denied before: the rationale first, and Cancel asks nothing
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, true);
        // The rationale dialog opens for row 3 instead of an immediate request.
        list.performItemClick(null, 3, 3);
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(FourgConstants.NO_PHONE_PERM_EARLIER, shadowOf(rationale).getMessage());
        // Cancel only toasts. assertSame proves that no new permission request replaced the
        // earlier one.
        rationale.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(FourgConstants.CANT_INVOKE_PHONE, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertSame(request, shadowOf(activity).getLastRequestedPermission());
    }
}
