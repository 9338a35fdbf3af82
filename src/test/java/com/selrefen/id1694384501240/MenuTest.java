/*
 * Drives MainActivity's bottom navigation, toolbar items, toolbar tap and pull-to-refresh under
 * Robolectric, and checks the effect through loaded URLs, dialogs, started intents and stored
 * preferences. Most tests cache the MENU document before start so that the bottom bar shows its
 * five items. select finds an item by its title and reports whether the navigation kept it
 * checked. Items that change the page stay checked; items that only open a dialog or another app
 * are refused. latestDialog reads whichever dialog was shown last, so each dialog check follows
 * directly after the action that opens it.
 */
package com.selrefen.id1694384501240;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selrefen.id1694384501240.data.FavoriteItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The bottom menu by item type, the toolbar's items and tap, and pull to refresh. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest extends AppTestBase {
    /**
     * Config with one item of each kind: home, a plain item with only a url and no type,
     * favorites, settings and share, plus a share_url that the share test expects to find in the
     * sent text.
     */
    private static final String MENU = "{\"share_url\":\"https://home.example/app\",\"menu\":["
            + "{\"label\":\"Home\",\"type\":\"home\"},{\"label\":\"List\",\"url\":\"https://home.example/list\"},"
            + "{\"label\":\"Saved\",\"type\":\"favorites\"},{\"label\":\"Settings\",\"type\":\"settings\"},{\"label\":\"Share\",\"type\":\"share\"}]}";

    /** Selects the bottom item with this label; true when it stays selected. */
    private static boolean select(MainActivity activity, String label) {
        // Items are looked up by title because the test only knows the labels given in the JSON,
        // not the ids the menu assigned.
        for (int i = 0; i < activity.binding.bottomNav.getMenu().size(); i++) {
            MenuItem item = activity.binding.bottomNav.getMenu().getItem(i);
            if (item.getTitle().toString().equals(label)) {
                activity.binding.bottomNav.setSelectedItemId(item.getItemId());
                // isChecked is read after the selection, so an item whose selection is refused
                // leaves the previous item checked and this returns false.
                return item.isChecked();
            }
        }
        // A missing label fails the test instead of silently selecting nothing.
        throw new AssertionError("no item " + label);
    }

    private static AlertDialog latestDialog() {
        // Returns the last dialog shown, even one from an earlier step if the step under test
        // showed none.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void homeAndInternalItemsLoadInThePage() throws Exception {
        cacheConfig(MENU);
        MainActivity activity = start();
        // The List item has no type but still loads its url in the page, so an untyped item with a
        // url behaves as an internal link.
        assertTrue(select(activity, "List"));
        assertEquals("https://home.example/list", loadedUrl(activity));
        assertTrue(select(activity, "Home"));
        // Home loads the home URL with its trailing slash, not a url from the menu entry.
        assertEquals("https://home.example/", loadedUrl(activity));
    }

    @Test
    public void favoritesItemListsSavedPagesAndOpensThePick() throws Exception {
        cacheConfig(MENU);
        MainActivity activity = start();
        // With no saved pages, the favorites item is not kept selected and shows a message dialog
        // with the empty text instead of a list.
        assertFalse(select(activity, "Saved"));
        assertEquals(activity.getString(R.string.favorites_empty), ((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString());
        latestDialog().dismiss();

        // The page is added through the activity's own store, so the next dialog lists it without
        // a restart.
        activity.favoritesStore.add(new FavoriteItem("Episode 4", "https://home.example/ep/4"));
        select(activity, "Saved");
        AlertDialog dialog = latestDialog();
        assertEquals("Episode 4", dialog.getListView().getAdapter().getItem(0).toString());
        // Clicking position 0 must load that favorite's URL in the WebView.
        dialog.getListView().performItemClick(null, 0, 0);
        assertEquals("https://home.example/ep/4", loadedUrl(activity));
    }

    @Test
    public void settingsItemWritesTheNotificationsChoice() throws Exception {
        cacheConfig(MENU);
        MainActivity activity = start();
        assertFalse(select(activity, "Settings"));
        // Drains queued main-thread work so the settings dialog is fully set up before it is
        // inspected.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = latestDialog();
        // With no stored choice, item 0 shows as checked; clicking it turns it off.
        assertTrue(dialog.getListView().isItemChecked(0));
        dialog.getListView().performItemClick(null, 0, 0);
        // The read uses true as its default, so only a stored false passes.
        assertFalse(preferences().getBoolean("pref_notifications_enabled", true));
    }

    @Test
    public void shareContactAndExternalItemsOpenOtherApps() throws Exception {
        cacheConfig(MENU);
        MainActivity activity = start();
        // Share is refused as a selection and starts a chooser that wraps a send intent carrying
        // the config's share_url as text.
        assertFalse(select(activity, "Share"));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://home.example/app", send.getStringExtra(Intent.EXTRA_TEXT));

        // Second config: an external item whose url is a single space, and a contact item with a
        // mailto url.
        cacheConfig("{\"menu\":[{\"label\":\"Site\",\"type\":\"external\",\"url\":\" \"},{\"label\":\"Mail\",\"type\":\"contact\",\"url\":\"mailto:team@home.example\"}]}");
        MainActivity other = start();
        select(other, "Site");
        // A blank external url starts no activity.
        assertNull(shadowOf(other).getNextStartedActivity());
        // The contact item starts an intent whose data is the mailto URL exactly as given.
        assertFalse(select(other, "Mail"));
        assertEquals("mailto:team@home.example", shadowOf(other).getNextStartedActivity().getDataString());
    }

    @Test
    public void favoriteToolbarItemTogglesTheCurrentPage() throws Exception {
        // No config is cached here, so the toolbar is whatever a default start builds.
        MainActivity activity = start();
        MenuItem favorite = activity.binding.toolbar.getMenu().findItem(R.id.action_favorite);
        // performIdentifierAction runs the same handler a tap would; the saved item uses the page
        // URL as both its title and its URL.
        activity.binding.toolbar.getMenu().performIdentifierAction(R.id.action_favorite, 0);
        assertEquals(new FavoriteItem("https://home.example/", "https://home.example/"), activity.favoritesStore.getAll().get(0));
        // The icon tracks the saved state: the filled drawable while the page is saved, the border
        // drawable after removal.
        assertEquals(R.drawable.ic_favorite_filled, shadowOf(favorite.getIcon()).getCreatedFromResId());
        activity.binding.toolbar.getMenu().performIdentifierAction(R.id.action_favorite, 0);
        assertTrue(activity.favoritesStore.getAll().isEmpty());
        assertEquals(R.drawable.ic_favorite_border, shadowOf(favorite.getIcon()).getCreatedFromResId());
    }

    @Test
    public void darkModeToolbarItemFlipsTheThemeAndItsNextStart() throws Exception {
        MainActivity activity = start();
        // A default start leaves night mode on, so the item's title offers to turn it off.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        MenuItem item = activity.binding.toolbar.getMenu().findItem(R.id.action_dark_mode);
        assertEquals(activity.getString(R.string.action_dark_mode_off), item.getTitle().toString());
        activity.binding.toolbar.getMenu().performIdentifierAction(R.id.action_dark_mode, 0);
        // One toggle stores false in pref_dark_mode, switches the delegate to MODE_NIGHT_NO, and
        // swaps the title and icon to their turn-on form.
        assertFalse(preferences().getBoolean("pref_dark_mode", true));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        assertEquals(activity.getString(R.string.action_dark_mode_on), item.getTitle().toString());
        assertEquals(R.drawable.ic_dark_mode, shadowOf(item.getIcon()).getCreatedFromResId());
        activity.binding.toolbar.getMenu().performIdentifierAction(R.id.action_dark_mode, 0);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals(R.drawable.ic_light_mode, shadowOf(item.getIcon()).getCreatedFromResId());
        // This third toggle stores false again, which the restart below must read back.
        activity.binding.toolbar.getMenu().performIdentifierAction(R.id.action_dark_mode, 0);

        // With the delegate reset to follow-system, the new start applies the stored false and
        // ends in MODE_NIGHT_NO.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        start();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void toolbarTapGoesHomeUnlessAGateIsShown() throws Exception {
        MainActivity activity = start();
        // From a deeper page, a toolbar tap loads home.
        activity.binding.webView.loadUrl("https://home.example/ep/1");
        activity.binding.toolbar.performClick();
        assertEquals("https://home.example/", loadedUrl(activity));
        activity.binding.webView.loadUrl("https://home.example/ep/1");
        // Once the offline gate is shown, a tap leaves the loaded URL untouched.
        activity.showOfflineView();
        activity.binding.toolbar.performClick();
        assertEquals("https://home.example/ep/1", loadedUrl(activity));
    }

    @Test
    public void pullToRefreshReloadsOnlyWithoutGate() throws Exception {
        MainActivity activity = start();
        SwipeRefreshLayout swipe = activity.binding.swipeRefresh;
        // The refresh listener is read from SwipeRefreshLayout's private mListener field because
        // the widget has no public getter; renaming that field in the library breaks this test.
        SwipeRefreshLayout.OnRefreshListener listener = ReflectionHelpers.getField(swipe, "mListener");
        listener.onRefresh();
        // Without a gate, one refresh reloads the WebView once.
        assertEquals(1, shadowOf(activity.binding.webView).getReloadInvocations());
        activity.showOfflineView();
        swipe.setRefreshing(true);
        listener.onRefresh();
        // With the offline gate shown, a refresh only clears the spinner, and the reload count
        // stays at one.
        assertFalse(swipe.isRefreshing());
        assertEquals(1, shadowOf(activity.binding.webView).getReloadInvocations());
    }
}
