/*
 * Routes three kinds of input from the main screen. Pull to refresh reloads only while no gate
 * covers the page. A bottom-menu tap looks up the config item for the selected id in
 * activity.menuItems and acts on the item's type string. Toolbar items either toggle the current
 * page in the favorites store or flip the saved dark-mode flag, then ask the activity to refresh
 * the matching toolbar icon.
 */
package ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationBarView;
import com.selrefen.id1694384501240.MainActivity;
import com.selrefen.id1694384501240.R;
import com.selrefen.id1694384501240.data.FavoriteItem;
import com.selrefen.id1694384501240.data.RemoteMenuItem;

import java.util.List;

import kotlin.text.StringsKt;

/**
 * Pull to refresh, the bottom menu (by each item's type) and the toolbar's menu items.
 */
public final class MainActivityListener implements SwipeRefreshLayout.OnRefreshListener, NavigationBarView.OnItemSelectedListener, Toolbar.OnMenuItemClickListener {
    public final MainActivity activity;

    public MainActivityListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // Behind a gate the page is not reloaded; instead the spinner started by the pull is
        // stopped at once.
        if (activity.gateState == GateState.NONE) {
            activity.binding.webView.reload();
        } else {
            activity.binding.swipeRefresh.setRefreshing(false);
        }
    }

    /**
     * Items that open a dialog or another app return false, so the selection stays where it was.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        // A menu id with no matching config item selects nothing.
        RemoteMenuItem item = (RemoteMenuItem) activity.menuItems.get(menuItem.getItemId());
        if (item == null) {
            return false;
        }
        switch (item.getType()) {
            case "home":
                activity.reloadHomeIfIdle();
                return true;
            case "favorites":
                showFavorites(item.getLabel());
                return false;
            case "settings":
                showSettings(item.getLabel());
                return false;
            case "share":
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_TEXT, activity.config.getShareUrl());
                activity.startActivity(Intent.createChooser(send, item.getLabel()));
                return false;
            case "contact":
            case "external":
                activity.openExternalUrl(item.getUrl());
                return false;
            default:
                // Any type not listed above acts as a link. For example, a type "news" item with
                // an empty url goes home, while a non-blank url is passed to openUri.
                if (StringsKt.isBlank(item.getUrl())) {
                    activity.reloadHomeIfIdle();
                } else {
                    MainActivity.openUri(activity, Uri.parse(item.getUrl()));
                }
                return true;
        }
    }

    private void showFavorites(String title) {
        List<FavoriteItem> favorites = activity.favoritesStore.getAll();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title);
        // With no favorites the dialog shows a message instead of an empty list.
        if (favorites.isEmpty()) {
            builder.setMessage(R.string.favorites_empty);
        } else {
            String[] titles = new String[favorites.size()];
            for (int i = 0; i < titles.length; i++) {
                titles[i] = favorites.get(i).getTitle();
            }
            // which is the index of the tapped row. It matches the favorites list because titles
            // was built from that same list in the same order.
            builder.setItems(titles, (dialog, which) -> MainActivity.openUri(activity, Uri.parse(favorites.get(which).getUrl())));
        }
        builder.show();
    }

    private void showSettings(String title) {
        SharedPreferences preferences = activity.prefs.sharedPreferences;
        // The dialog needs an array of checked states. The default true means notifications count
        // as on until switched off. Each toggle is saved immediately, so the dialog has no OK
        // button.
        boolean[] checked = {preferences.getBoolean("pref_notifications_enabled", true)};
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMultiChoiceItems(new String[]{activity.getString(R.string.settings_notifications)}, checked,
                        (dialog, which, isChecked) -> preferences.edit().putBoolean("pref_notifications_enabled", isChecked).apply())
                .show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        SharedPreferences preferences = activity.prefs.sharedPreferences;
        if (menuItem.getItemId() == R.id.action_favorite) {
            WebView webView = activity.binding.webView;
            // getUrl is null before any page has loaded; the tap is then consumed and nothing
            // changes.
            String url = webView.getUrl();
            if (url == null) {
                return true;
            }
            if (activity.favoritesStore.isFavorite(url)) {
                activity.favoritesStore.remove(url);
            } else {
                String title = webView.getTitle();
                // A missing or blank page title falls back to the URL, so every saved entry has a
                // visible label.
                activity.favoritesStore.add(new FavoriteItem(title == null || StringsKt.isBlank(title) ? url : title, url));
            }
            activity.updateFavoriteItem();
            return true;
        }
        if (menuItem.getItemId() == R.id.action_dark_mode) {
            // Uses the same default, true, that BaseActivity reads at start-up, so on a fresh
            // install the first tap switches dark mode off.
            boolean dark = !preferences.getBoolean("pref_dark_mode", true);
            preferences.edit().putBoolean("pref_dark_mode", dark).apply();
            // AppCompat applies the new default night mode at once and recreates started
            // activities to match it.
            AppCompatDelegate.setDefaultNightMode(dark ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
            activity.updateDarkModeItem();
            return true;
        }
        // Items not handled here return false so that other handlers can take them.
        return false;
    }
}
