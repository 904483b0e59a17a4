/*
 * Checks the news screen under Robolectric. It covers the fetch when the server has a newer
 * revision, and the cache kept in shared preferences as a count, a revision and one JSON string
 * per item. That cache is shown when the revision matches or the device is offline, and a prompt
 * to go online appears when the cache is empty and there is no network. Every check counts the
 * children of the news layout: two per item, or one for the prompt.
 */
package com.valvara.venue;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.valvara.commons.FourgConstants.LATEST_REVISION;
import static com.valvara.commons.FourgConstants.NEWS_CNT;
import static com.valvara.commons.FourgConstants.NEWS_SHARED_PREFS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    /**
     * Each test reads or seeds the same preferences file that the news screen uses.
     */
    private SharedPreferences cache;

    @Before
    public void setUp() throws Exception {
        Backend.reset();
        cache = RuntimeEnvironment.getApplication().getSharedPreferences(NEWS_SHARED_PREFS, Context.MODE_PRIVATE);
    }

    private static LinearLayout news() {
        // Each call launches a new activity, so the screen reads the cache and the network again.
        return Backend.launch().findViewById(R.id.newsLinearLayout);
    }

    /** The user leaves the app and comes back to the same news screen. */
    private static void leaveAndReturn() {
        // Going through the whole lifecycle and then idling must not add blocks again. The child
        // counts after it prove that.
        Backend.controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newerRevisionIsFetchedShownAndCached() {
        LinearLayout news = news();
        // a text block and a divider for each of the three items
        assertEquals(6, news.getChildCount());
        Spanned first = (Spanned) ((TextView) news.getChildAt(0)).getText();
        assertTrue(first.toString().startsWith("Water supply maintenance\n\nWater supply will be off"));
        // The first style span is the bold header, running from offset 0 to the header's length,
        // 24 here.
        StyleSpan header = first.getSpans(0, first.length(), StyleSpan.class)[0];
        assertEquals(Typeface.BOLD, header.getStyle());
        assertEquals(0, first.getSpanStart(header));
        assertEquals("Water supply maintenance".length(), first.getSpanEnd(header));
        // Child 2 is the second item's text, because dividers fill the odd positions.
        assertTrue(((TextView) news.getChildAt(2)).getText().toString().contains("notices page"));
        // After the fetch, the cache holds 3 items at revision 2.
        assertEquals(3, cache.getInt(NEWS_CNT, 0));
        assertEquals(2, cache.getInt(LATEST_REVISION, 0));

        leaveAndReturn();
        assertEquals(6, news.getChildCount());
    }

    @Test
    public void sameRevisionOrOfflineShowsTheCacheElseAsksForTheInternet() {
        // The cache is seeded at revision 2, the same as the server's, so its single item is shown
        // instead of fetching: one text block and one divider.
        cache.edit().putInt(NEWS_CNT, 1).putInt(LATEST_REVISION, 2)
                .putString("News0", "{\"header\": \"Cached\", \"article\": \"From before\"}").commit();
        LinearLayout news = news();
        assertEquals(2, news.getChildCount());
        assertEquals("Cached\n\nFrom before", ((TextView) news.getChildAt(0)).getText().toString().trim());

        // Offline, the same cache is still shown.
        Backend.offline();
        assertEquals("Cached\n\nFrom before", ((TextView) news().getChildAt(0)).getText().toString().trim());

        // With the cache cleared and the device still offline, only the prompt to turn on the
        // internet remains.
        cache.edit().clear().commit();
        news = news();
        assertEquals(1, news.getChildCount());
        assertTrue(((TextView) news.getChildAt(0)).getText().toString().startsWith("Turn on the internet"));
        // Returning to the screen keeps that single prompt without adding another.
        leaveAndReturn();
        assertEquals(1, news.getChildCount());
    }
}
