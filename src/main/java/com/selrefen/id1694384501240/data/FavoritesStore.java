/*
 * Stores a list of favorite title and url pairs as one JSON array string under the key
 * "pref_favorites_json" in shared preferences. There is no cache: getAll reparses the stored
 * string on every call, and isFavorite, add and remove all start from it. Add and remove build a
 * new list and pass it to persist, which serializes the whole list and overwrites the stored
 * string. Add rejects a url already present, so entries stay unique by url as long as only add
 * writes them.
 */
package com.selrefen.id1694384501240.data;

import android.content.Context;

import prefs.AppPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class FavoritesStore {

    /**
     * Wrapper whose sharedPreferences field holds the stored JSON; every read and write here goes
     * through it.
     */
    private final AppPreferences prefs;

    public FavoritesStore(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.prefs = new AppPreferences(context);
    }

    public final List<FavoriteItem> getAll() {
        List arrayList = new ArrayList<>();
        try {
            // A missing key yields the "[]" default, so a store that was never written reads as an
            // empty list.
            String str = prefs.sharedPreferences.getString("pref_favorites_json", "[]");
            if (str == null) {
                str = "[]";
            }
            JSONArray array = new JSONArray(str);

            int length = array.length();
            for (int i = 0; i < length; ++i) {
                JSONObject object = array.getJSONObject(i);
                // optString returns "" for an absent key, so an element like {"url":"x"} becomes
                // an item with an empty title.
                String title = object.optString("title");
                Intrinsics.checkNotNullExpressionValue(title, "optString(...)");
                String url = object.optString("url");
                Intrinsics.checkNotNullExpressionValue(url, "optString(...)");
                arrayList.add(new FavoriteItem(title, url));
            }
        } catch (Throwable ignored) {
        }

        // Because the catch only stops the loop, a failure partway keeps what was already read.
        // For example, if the third element is not an object, the first two items are returned.
        return CollectionsKt.toList(arrayList);
    }

    /**
     * Linear scan comparing urls with exact equality, so "A" and "a" are different favorites;
     * titles are ignored.
     */
    public final boolean isFavorite(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        List<FavoriteItem> all = getAll();
        if (!(all == null) && all.isEmpty()) {
            return false;
        }
        Iterator iterator = all.iterator();
        boolean next = iterator.hasNext();
        while (next) {
            if (Intrinsics.areEqual(((FavoriteItem) iterator.next()).getUrl(), url)) {
                return true;
            }
            next = iterator.hasNext();
        }
        return false;
    }

    public final void add(FavoriteItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // A url that is already stored is skipped, so adding the same url with a new title leaves
        // the old title in place.
        if (isFavorite(item.getUrl())) {
            return;
        }

        List all = CollectionsKt.toList(getAll());
        List mutableList = new ArrayList<FavoriteItem>(all);
        // Appending to the end keeps the stored order equal to insertion order.
        mutableList.add(item);
        persist(mutableList);
    }

    public final void remove(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        // Drops every entry whose url matches. If none match, the unchanged list is still written
        // back.
        Iterable all = CollectionsKt.toList(getAll());
        List arrayList = new ArrayList<>();
        for (Object o : all) {
            if (!Intrinsics.areEqual(((FavoriteItem) o).getUrl(), url)) {
                arrayList.add(o);
            }
        }
        persist(arrayList);
    }

    /**
     * Overwrites the whole stored array with the given list. apply updates the in-memory
     * preferences at once and writes to disk in the background, so a getAll right after sees the
     * new list. A JSON error is rethrown unchecked rather than ignored.
     */
    private void persist(List<FavoriteItem> list) {
        try {
            JSONArray array = new JSONArray();
            for (FavoriteItem favoriteItem : list) {
                JSONObject object = new JSONObject();
                object.put("title", favoriteItem.getTitle());
                object.put("url", favoriteItem.getUrl());
                array.put(object);
            }

            String json = array.toString();
            Intrinsics.checkNotNullExpressionValue(json, "toString(...)");
            prefs.sharedPreferences.edit()
                    .putString("pref_favorites_json", json)
                    .apply();
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The declared return type lets callers write "throw sneakyThrow(e)" so the compiler sees
        // that path end; the method itself never returns.
        throw (T) thrown;
    }
}
