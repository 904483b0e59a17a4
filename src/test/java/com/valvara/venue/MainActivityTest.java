/*
 * Checks the main activity under Robolectric against the stub server. It covers the News screen at
 * start, the upgrade dialog that depends on the version the server reports and on being online,
 * every menu item, and the version-check task on its own. The server data sets the latest version
 * to "2", and serve changes it for a single test.
 */
package com.valvara.venue;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;

import com.valvara.commons.FourgMessages;
import com.valvara.commons.dto.VersionInfoDto;
import com.valvara.commons.task.VersionCheckAsyncTask;
import com.valvara.commons.task.callback.VersionCheckCallback;
import com.valvara.nearby.NearbyActivity;
import com.valvara.venue.fragment.dummy.MCFragment;
import com.valvara.venue.fragment.dummy.NewsFragment;
import com.valvara.venue.fragment.dummy.NoticeFragment;
import com.valvara.venue.fragment.dummy.PartyHallBook;
import com.valvara.venue.fragment.dummy.UsefulContactFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.reset();
    }

    @Test
    public void startShowsNewsAndOffersTheNewerVersion() {
        MainActivity activity = Backend.launch();
        assertTrue(activity.findViewById(R.id.toolbar).isShown());
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof NewsFragment);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(FourgMessages.MSG_NEW_VERION_AVAILABLE, shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("market://details?id=com.valvara.venue"), market.getData());
    }

    @Test
    public void sameVersionOrOfflineOffersNoUpgrade() throws Exception {
        // Version "1" brings no dialog, while the news still loads its three items as six
        // children.
        Backend.serve("version.json", "{\"latestVersion\": \"1\"}");
        MainActivity activity = Backend.launch();
        assertEquals(6, ((LinearLayout) activity.findViewById(R.id.newsLinearLayout)).getChildCount());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        Backend.serve("version.json", "{\"latestVersion\": \"2\"}");
        // Offline, even the newer "2" offers no upgrade.
        Backend.offline();
        Backend.launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void menuOpensEveryScreen() {
        MainActivity activity = Backend.launch();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The items are tried in order, and News comes last to show that switching back works too.
        int[] items = {R.id.menu_mc, R.id.menu_notice, R.id.menu_useful_contacts, R.id.menu_party_hall, R.id.menu_news};
        Class<?>[] screens = {MCFragment.class, NoticeFragment.class, UsefulContactFragment.class, PartyHallBook.class, NewsFragment.class};
        for (int i = 0; i < items.length; i++) {
            assertTrue(toolbar.getMenu().performIdentifierAction(items[i], 0));
            // Each fragment replace commits only when the main looper idles.
            shadowOf(getMainLooper()).idle();
            assertEquals(screens[i], activity.getFragmentManager().findFragmentById(R.id.container).getClass());
        }
        // Nearby starts a separate activity instead of replacing the container.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.menu_nearby, 0));
        assertEquals(NearbyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void versionCheckTaskHandsTheParsedVersionToItsCallback() {
        // A one-element array lets the anonymous callback hand its result back to the test.
        final VersionInfoDto[] received = new VersionInfoDto[1];
        new VersionCheckAsyncTask<VersionInfoDto>(Backend.launch().getString(R.string.versionUrl),
                new VersionCheckCallback<VersionInfoDto>() {
                    @Override
                    public void onSuccess(VersionInfoDto result) {
                        received[0] = result;
                    }
                }).execute();
        // The background work already ran inline, so idling delivers the parsed result to
        // onSuccess.
        shadowOf(getMainLooper()).idle();
        assertEquals("2", received[0].getLatestVersion());
    }
}
