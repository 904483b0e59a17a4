/*
 * Checks, under Robolectric, that the notice and party-hall screens opened from the toolbar menu
 * load their pages with JavaScript on, that notice links load in the same view, and that offline
 * nothing loads while the network reason shows in both a dialog and a toast. Every test starts
 * from Backend.reset(), and open() drives the menu and hands back the web view.
 */
package com.valvara.venue;

import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static android.os.Looper.getMainLooper;
import static com.valvara.commons.FourgMessages.CANNOT_FETCH_REASON_NW;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Before
    public void setUp() throws Exception {
        Backend.reset();
    }

    /**
     * Launches MainActivity through Backend and fires the menu item as a tap would, then idles the
     * main looper so work the action posted has run before the web view is looked up by id.
     */
    private static WebView open(int menuItem, int webView) {
        MainActivity activity = Backend.launch();
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(menuItem, 0);
        shadowOf(getMainLooper()).idle();
        return activity.findViewById(webView);
    }

    @Test
    public void noticesLoadAndLinksStayInside() {
        WebView page = open(R.id.menu_notice, R.id.noticeWebView);
        ShadowWebView shadow = shadowOf(page);
        assertEquals("https://notices.example", shadow.getLastLoadedUrl());
        assertTrue(page.getSettings().getJavaScriptEnabled());
        // True means the client took the link over instead of the view; the next assert shows it
        // loaded the link into this same view.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(page, "https://notices.example/agm"));
        assertEquals("https://notices.example/agm", shadow.getLastLoadedUrl());
    }

    @Test
    public void partyHallBookingLoads() {
        WebView page = open(R.id.menu_party_hall, R.id.partyWebView);
        assertEquals("https://booking.example/party-hall", shadowOf(page).getLastLoadedUrl());
        assertTrue(page.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void offlinePageLoadsNothingAndSaysWhy() {
        Backend.offline();
        WebView page = open(R.id.menu_notice, R.id.noticeWebView);
        // Null means loadUrl was never called on this view.
        assertNull(shadowOf(page).getLastLoadedUrl());
        assertEquals(CANNOT_FETCH_REASON_NW, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals(CANNOT_FETCH_REASON_NW, ShadowToast.getTextOfLatestToast());
    }
}
