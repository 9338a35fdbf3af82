/*
 * Unit-tests the data layer. RemoteConfig.fromJson falls back to built-in defaults field by field,
 * returns null for a malformed document, and reads back a toJson result as an equal object.
 * FavoritesStore persists its entries across instances made on the same Context. RemoteConfig's
 * factories are reached through its Companion object.
 */
package com.selrefen.id1694384501240.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    /**
     * Built-in config, used here as the expected menu when the JSON menu is empty.
     */
    private final RemoteConfig defaults = RemoteConfig.Companion.default_();

    @Test
    public void fromJsonFallsBackSectionBySection() {
        // A blank home_url and empty lists and menu each fall back on their own. Home and share go
        // to the default home, and allowed domains become the home host. The empty external list
        // stays empty, and the empty menu becomes the default menu.
        RemoteConfig config = RemoteConfig.Companion.fromJson("{\"home_url\":\"  \",\"allowed_domains\":[],\"external_allowed_domains\":[],\"menu\":[]}");
        assertEquals("https://home.example/", config.getHomeUrl());
        assertEquals("https://home.example/", config.getShareUrl());
        assertEquals(Collections.singletonList("home.example"), config.getAllowedDomains());
        assertEquals(Collections.emptyList(), config.getExternalAllowedDomains());
        assertEquals(defaults.getMenu(), config.getMenu());
        // Fields absent from the JSON take their defaults: this brand color, favorites on,
        // maintenance off, minimum version 1.
        assertEquals("#DC1B1D", config.getPrimaryColor());
        assertTrue(config.getFavoritesEnabled());
        assertFalse(config.getMaintenanceEnabled());
        assertEquals(1, config.getMinVersionCode());

        // With no share_url, share follows the given home_url; a menu entry with only a label gets
        // defaults for its other three fields, as the expected item shows.
        RemoteConfig shareFromHome = RemoteConfig.Companion.fromJson("{\"home_url\":\"https://a.test/\",\"menu\":[{\"label\":\"x\"}]}");
        assertEquals("https://a.test/", shareFromHome.getShareUrl());
        assertEquals(new RemoteMenuItem("x", "home", "internal", ""), shareFromHome.getMenu().get(0));
    }

    @Test
    public void fromJsonRejectsMalformedDocumentsWhole() {
        assertNull(RemoteConfig.Companion.fromJson("{not json"));
        // A menu entry that is a string rather than an object makes the whole document null, not
        // just that entry.
        assertNull(RemoteConfig.Companion.fromJson("{\"menu\":[\"home\"]}"));
    }

    @Test
    public void toJsonReadsBackEqual() {
        // Each value differs from the defaults, so a field lost in toJson or misread by fromJson
        // breaks the equality.
        RemoteConfig config = new RemoteConfig("https://a.test/", "https://b.test/", "https://a.test/share",
                Arrays.asList("a.test", "cdn.test"), Collections.singletonList("wa.me"), "#112233", "#445566",
                false, false, false, false, true, "later", 7, "update", "https://store.test/app",
                Collections.singletonList(new RemoteMenuItem("Home", "tv", "home", "")));
        assertEquals(config, RemoteConfig.Companion.fromJson(config.toJson()));
    }

    @Test
    public void favoritesKeepUniqueUrlsAcrossInstances() {
        Context context = RuntimeEnvironment.getApplication();
        FavoritesStore store = new FavoritesStore(context);
        assertTrue(store.getAll().isEmpty());
        store.add(new FavoriteItem("One", "https://a.test/1"));
        // Adding a URL already stored is ignored, and the first title is kept.
        store.add(new FavoriteItem("Again", "https://a.test/1"));
        store.add(new FavoriteItem("Two", "https://a.test/2"));
        // A fresh instance reads what earlier ones wrote, in insertion order.
        FavoritesStore reopened = new FavoritesStore(context);
        assertEquals(Arrays.asList(new FavoriteItem("One", "https://a.test/1"), new FavoriteItem("Two", "https://a.test/2")), reopened.getAll());
        assertTrue(reopened.isFavorite("https://a.test/2"));
        // Removal is stored too, as fresh instances no longer see the URL.
        reopened.remove("https://a.test/1");
        assertFalse(new FavoritesStore(context).isFavorite("https://a.test/1"));
        assertEquals(1, new FavoritesStore(context).getAll().size());
    }
}
