/*
 * Checks both start paths of MainActivity with no cached config. Online, it loads the home URL and
 * builds the default bottom menu and the toolbar. Offline, it loads nothing and shows the offline
 * screen with its title and retry texts.
 */
package com.selrefen.id1694384501240;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {

    @Test
    public void startOnlineLoadsHomeWithDefaultMenuAndToolbar() throws Exception {
        MainActivity activity = start();
        assertEquals("https://home.example/", shadowOf(activity.binding.webView).getLastLoadedUrl());
        Menu menu = activity.binding.bottomNav.getMenu();
        // The default menu has exactly three items, in this order, with the app's built-in labels.
        assertEquals(3, menu.size());
        assertEquals("راسلنا", menu.getItem(0).getTitle().toString());
        assertEquals("المحفوظات", menu.getItem(1).getTitle().toString());
        assertEquals("الإعدادات", menu.getItem(2).getTitle().toString());
        Menu toolbar = activity.binding.toolbar.getMenu();
        assertTrue(toolbar.findItem(R.id.action_favorite).isVisible());
        assertTrue(toolbar.findItem(R.id.action_dark_mode).isVisible());
        // The title is a Spanned with exactly one color span, starting at the first space; the
        // span's end is not checked.
        Spanned title = (Spanned) activity.binding.toolbar.getTitle();
        ForegroundColorSpan[] spans = title.getSpans(0, title.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(title.toString().indexOf(' '), title.getSpanStart(spans[0]));
        assertEquals(View.GONE, activity.binding.offlineView.root.getVisibility());
    }

    @Test
    public void startOfflineShowsOfflineScreen() throws Exception {
        // Set before start, so the activity sees no network from its first step.
        setOnline(false);
        MainActivity activity = start();
        // Offline start never loads a URL, so the shadow's last loaded URL stays null.
        assertNull(shadowOf(activity.binding.webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.binding.offlineView.root.getVisibility());
        assertEquals(activity.getString(R.string.offline_title), activity.binding.offlineView.offlineTitle.getText().toString());
        assertEquals(activity.getString(R.string.action_retry), activity.binding.offlineView.retryButton.getText().toString());
    }
}
