package com.selrefen.id1694384501240;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ui.GateState;

/** Remote config, the update and maintenance gates, offline retry and target URLs. */
@RunWith(RobolectricTestRunner.class)
public class ConfigTest extends AppTestBase {
    /**
     * Two menu items with the favorites feature turned off. The tests below expect the favorites
     * entry dropped from the bottom menu and the toolbar favorite hidden.
     */
    private static final String TWO_ITEMS = "{\"features\":{\"favorites\":false},\"menu\":[{\"label\":\"Home\",\"type\":\"home\"},{\"label\":\"Saved\",\"type\":\"favorites\"}]}";

    @Test
    public void fetchedConfigIsAppliedCachedAndUsedAtNextStart() throws Exception {
        serveConfig(200, TWO_ITEMS);
        MainActivity activity = start();
        // One of the two items is left, because the "Saved" entry of type favorites is removed
        // when the feature is off.
        assertEquals(1, activity.binding.bottomNav.getMenu().size());
        assertEquals("Home", activity.binding.bottomNav.getMenu().getItem(0).getTitle().toString());
        assertFalse(activity.binding.toolbar.getMenu().findItem(R.id.action_favorite).isVisible());
        String cached = preferences().getString("pref_remote_config_json", null);
        assertTrue(cached.contains("\"Home\""));

        // The second start's fetch fails with 500, yet the menu still has one item and the cache
        // is unchanged, showing that the cache written by the first start was used.
        serveConfig(500, "");
        MainActivity restarted = start();
        // serveConfig has just reset the counter, so this 1 is the second start's fetch alone.
        assertEquals(1, configRequests());
        assertEquals(1, restarted.binding.bottomNav.getMenu().size());
        assertEquals(cached, preferences().getString("pref_remote_config_json", null));
    }

    @Test
    public void unparsableFetchKeepsCachedConfig() throws Exception {
        cacheConfig(TWO_ITEMS);
        // A 200 response whose body is not JSON is still counted as a request, but it neither
        // replaces the cache nor changes the applied menu.
        serveConfig(200, "<html>error</html>");
        MainActivity activity = start();
        assertEquals(1, configRequests());
        assertEquals("Home", activity.binding.bottomNav.getMenu().getItem(0).getTitle().toString());
        assertEquals(TWO_ITEMS, preferences().getString("pref_remote_config_json", null));
    }

    @Test
    public void forceUpdateBlocksThePageAndOpensTheStore() throws Exception {
        // The blank message must fall back to the default update text, and the target URL must not
        // load behind the gate.
        cacheConfig("{\"force_update\":{\"min_version_code\":6,\"message\":\" \",\"url\":\"https://store.test/app\"}}");
        MainActivity activity = start(new Intent(context, MainActivity.class).putExtra("extra_target_url", "https://home.example/a"));
        assertEquals(GateState.FORCE_UPDATE, activity.gateState);
        assertNull(loadedUrl(activity));
        assertEquals(activity.getString(R.string.force_update_default_message), activity.binding.offlineView.offlineSubtitle.getText().toString());
        assertEquals(activity.getString(R.string.action_update_now), activity.binding.offlineView.retryButton.getText().toString());
        // For FORCE_UPDATE the gate button opens the config's update url through openExternalUrl;
        // getNextStartedActivity returns that intent.
        activity.binding.offlineView.retryButton.performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://store.test/app", store.getDataString());
    }

    @Test
    public void maintenanceCheckAgainReturnsHomeWhenOver() throws Exception {
        String maintenance = "{\"maintenance\":{\"enabled\":true,\"message\":\"Back soon\"}}";
        // Cached and served alike, so the gate is up both from the cache and after the start-up
        // fetch.
        cacheConfig(maintenance);
        serveConfig(200, maintenance);
        MainActivity activity = start();
        assertEquals(GateState.MAINTENANCE, activity.gateState);
        assertEquals("Back soon", activity.binding.offlineView.offlineSubtitle.getText().toString());
        assertEquals(activity.getString(R.string.action_check_again), activity.binding.offlineView.retryButton.getText().toString());
        assertNull(loadedUrl(activity));

        // An empty object turns maintenance off. The click launches StartupCoroutine, and
        // waitForCoroutines lets it apply the new config before the assertions.
        serveConfig(200, "{}");
        activity.binding.offlineView.retryButton.performClick();
        waitForCoroutines(activity);
        // serveConfig reset the counter just before, so this 1 is the retry's fetch alone.
        assertEquals(1, configRequests());
        assertEquals(GateState.NONE, activity.gateState);
        assertEquals(View.GONE, activity.binding.offlineView.root.getVisibility());
        assertEquals("https://home.example/", loadedUrl(activity));
    }

    @Test
    public void offlineRetryLoadsOnceTheNetworkIsBack() throws Exception {
        // Starting offline shows the offline gate; a first click while still offline leaves it up
        // and loads nothing.
        setOnline(false);
        MainActivity activity = start();
        activity.binding.offlineView.retryButton.performClick();
        assertEquals(GateState.OFFLINE, activity.gateState);
        assertNull(loadedUrl(activity));
        setOnline(true);
        // With the network back, the same button clears the gate and loads the home URL.
        activity.binding.offlineView.retryButton.performClick();
        assertEquals(GateState.NONE, activity.gateState);
        assertEquals(View.GONE, activity.binding.offlineView.root.getVisibility());
        assertEquals("https://home.example/", loadedUrl(activity));
    }

    @Test
    public void targetUrlAtStartGoesByHost() throws Exception {
        // Lists wa.me as an external host for the cases below.
        cacheConfig("{\"external_allowed_domains\":[\"wa.me\"]}");
        Intent intent = new Intent(context, MainActivity.class);
        // A subdomain of the home host counts as allowed and is loaded directly in the WebView.
        assertEquals("https://sub.home.example/ep", loadedUrl(start(intent.putExtra("extra_target_url", "https://sub.home.example/ep"))));

        // The same Intent is reused; putExtra replaces the earlier target. An external host loads
        // home in the WebView and hands the target URL to another app.
        MainActivity external = start(intent.putExtra("extra_target_url", "https://wa.me/123"));
        assertEquals("https://home.example/", loadedUrl(external));
        assertEquals("https://wa.me/123", shadowOf(external).getNextStartedActivity().getDataString());

        // A host in neither list loads home, and no other activity is started.
        MainActivity other = start(intent.putExtra("extra_target_url", "https://evil.test/"));
        assertEquals("https://home.example/", loadedUrl(other));
        assertNull(shadowOf(other).getNextStartedActivity());
    }

    @Test
    public void targetUrlFromNewIntentOpensOnlyAllowedHostsWithoutGate() throws Exception {
        MainActivity activity = start();
        Intent intent = new Intent(context, MainActivity.class);
        activity.onNewIntent(intent.putExtra("extra_target_url", "https://home.example/ep/2"));
        assertEquals("https://home.example/ep/2", loadedUrl(activity));
        // Neither a disallowed host nor a blank target changes the loaded page.
        activity.onNewIntent(intent.putExtra("extra_target_url", "https://evil.test/"));
        activity.onNewIntent(intent.putExtra("extra_target_url", " "));
        assertEquals("https://home.example/ep/2", loadedUrl(activity));
        // While a gate is up, a new target is not loaded, even on an allowed host.
        activity.showOfflineView();
        activity.onNewIntent(intent.putExtra("extra_target_url", "https://home.example/ep/3"));
        assertEquals("https://home.example/ep/2", loadedUrl(activity));
    }
}
