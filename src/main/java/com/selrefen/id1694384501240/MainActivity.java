/*
 * Wraps a remotely configured website in a full-screen WebView with a toolbar, a bottom navigation
 * bar, pull-to-refresh and a shared status panel used for offline, maintenance and forced-update
 * screens. onCreate builds the view binding by hand, loads the cached RemoteConfig, applies it to
 * the menu and colours, asks for permissions, and then either restores saved WebView state or
 * loads a start URL. The host checks isAllowedDomain and isExternalDomain decide whether a URL
 * stays in the WebView, goes to another app, or is dropped. The gateState field is shared by every
 * screen-switching method, and navigation is only acted on while it is NONE. The client, listener,
 * click, timeout and coroutine objects all get this activity and call back into its public
 * methods.
 */
package com.selrefen.id1694384501240;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.splashscreen.SplashScreen;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.messaging.FirebaseMessaging;
import com.selrefen.id1694384501240.data.FavoritesStore;
import com.selrefen.id1694384501240.data.RemoteConfig;
import com.selrefen.id1694384501240.data.RemoteConfigRepository;
import com.selrefen.id1694384501240.data.RemoteMenuItem;

import ui.AppBackPressedCallback;
import ui.AppDownloadListener;
import ui.AppWebChromeClient;
import ui.AppWebViewClient;
import ui.BaseActivity;
import ui.GateState;
import ui.MainActivityClick;
import ui.MainActivityListener;
import ui.StartupCoroutine;
import ui.TimeoutRunnable;

import databinding.ActivityMainBinding;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import prefs.AppPreferences;

import viewbinding.OfflineViewBinding;

public final class MainActivity extends BaseActivity {
    public static final int STABILITY;

    public ActivityMainBinding binding;
    public AppPreferences prefs;
    public FavoritesStore favoritesStore;
    public RemoteConfigRepository configRepository;
    /**
     * Starts as the built-in default so that anything reading config before onCreate sees usable
     * values; onCreate replaces it with the repository's cached copy before any of it is applied.
     */
    public RemoteConfig config = RemoteConfig.Companion.default_();

    // Bottom navigation item ids mapped to their remote menu entries.
    public final LinkedHashMap menuItems = new LinkedHashMap();
    public String lastUrl = "";

    public View customView;
    public WebChromeClient.CustomViewCallback customViewCallback;
    public int originalOrientation;
    public boolean firstLoadDone;
    public boolean loadFailed;
    /**
     * NONE means normal browsing; showOfflineView sets OFFLINE, and applyUpdateGate sets
     * MAINTENANCE or FORCE_UPDATE. onNewIntent and reloadHomeIfIdle do nothing unless it is NONE,
     * and applyUpdateGate only clears MAINTENANCE and FORCE_UPDATE, not OFFLINE.
     */
    public GateState gateState = GateState.NONE;

    /**
     * Both launchers are registered as field initialisers because the Activity Result API requires
     * registration before the activity reaches STARTED. Their results are ignored, so a denial
     * changes nothing here.
     */
    public final ActivityResultLauncher<String> notificationPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), granted -> { });
    public final ActivityResultLauncher<String> storagePermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), granted -> { });

    /**
     * These three objects are created with the activity itself and are attached to the WebView in
     * onCreate and detached again in onDestroy.
     */
    public final AppWebViewClient webViewClient = new AppWebViewClient(this);
    public final AppWebChromeClient webChromeClient = new AppWebChromeClient(this);
    public final AppDownloadListener downloadListener = new AppDownloadListener(this);

    static {
        STABILITY = 0;
    }

    /**
     * Static routing helper: a host accepted by isAllowedDomain loads inside the WebView, and one
     * accepted by isExternalDomain is handed to another app. Any other host, including a URI with
     * no host, is silently ignored.
     */
    public static final void openUri(MainActivity activity, Uri uri) {
        if (activity.isAllowedDomain(uri.getHost())) {
            ActivityMainBinding b = activity.binding;
            b.webView.loadUrl(uri.toString());
            return;
        }
        if (activity.isExternalDomain(uri.getHost())) {
            activity.openExternalUrl(uri.toString());
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        SplashScreen splash = SplashScreen.installSplashScreen(this);
        // A condition that is always false lets the splash screen close as soon as the first frame
        // is ready, instead of holding it during loading.
        splash.setKeepOnScreenCondition(() -> false);
        super.onCreate(bundle);
        // Every required view is looked up one by one, and a missing ID fails at once with a
        // NullPointerException that names the resource. A broken layout therefore stops here
        // rather than failing later in some listener.
        View root = getLayoutInflater().inflate(R.layout.activity_main, null, false);
        BottomNavigationView bottomNav = root.findViewById(R.id.bottomNav);
        if (bottomNav == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.bottomNav)));
        }
        FrameLayout fullscreenContainer = root.findViewById(R.id.fullscreenContainer);
        if (fullscreenContainer == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.fullscreenContainer)));
        }
        ImageView loadingOverlay = root.findViewById(R.id.loadingOverlay);
        if (loadingOverlay == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.loadingOverlay)));
        }
        View offlineRoot = root.findViewById(R.id.offlineView);
        if (offlineRoot == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.offlineView)));
        }
        // The offline panel's children are searched inside offlineRoot, not root, so IDs that are
        // also used elsewhere in the layout cannot be picked up by mistake.
        ImageView offlineIcon = offlineRoot.findViewById(R.id.offlineIcon);
        if (offlineIcon == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(offlineRoot.getResources().getResourceName(R.id.offlineIcon)));
        }
        TextView offlineSubtitle = offlineRoot.findViewById(R.id.offlineSubtitle);
        if (offlineSubtitle == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(offlineRoot.getResources().getResourceName(R.id.offlineSubtitle)));
        }
        TextView offlineTitle = offlineRoot.findViewById(R.id.offlineTitle);
        if (offlineTitle == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(offlineRoot.getResources().getResourceName(R.id.offlineTitle)));
        }
        MaterialButton retryButton = offlineRoot.findViewById(R.id.retryButton);
        if (retryButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(offlineRoot.getResources().getResourceName(R.id.retryButton)));
        }
        OfflineViewBinding offlineView = new OfflineViewBinding((LinearLayout) offlineRoot, offlineIcon, offlineSubtitle, offlineTitle, retryButton);
        ProgressBar pageProgress = root.findViewById(R.id.pageProgress);
        if (pageProgress == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.pageProgress)));
        }
        SwipeRefreshLayout swipeRefresh = root.findViewById(R.id.swipeRefresh);
        if (swipeRefresh == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.swipeRefresh)));
        }
        MaterialToolbar toolbar = root.findViewById(R.id.toolbar);
        if (toolbar == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.toolbar)));
        }
        WebView boundWebView = root.findViewById(R.id.webView);
        if (boundWebView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.webView)));
        }
        ConstraintLayout rootLayout = (ConstraintLayout) root;
        this.binding = new ActivityMainBinding(rootLayout, bottomNav, fullscreenContainer, loadingOverlay, offlineView, pageProgress, swipeRefresh, toolbar, boundWebView);
        setContentView(rootLayout);
        // These three helpers must exist before config is read and before updateDarkModeItem runs,
        // because later steps throw if prefs or favoritesStore is still unset.
        this.prefs = new AppPreferences(this);
        this.favoritesStore = new FavoritesStore(this);
        this.configRepository = new RemoteConfigRepository(this);
        this.config = this.configRepository.getCached();
        ActivityMainBinding b2 = this.binding;
        WebView webView = b2.webView;
        WebSettings settings = webView.getSettings();
        // JavaScript, DOM storage and database storage are switched on for the site, and zoom is
        // switched off so the page keeps its mobile viewport.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // In compatibility mode the WebView loads some insecure sub-resources on secure pages and
        // blocks others, rather than allowing or blocking all of them.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        settings.setAllowFileAccess(false);
        // With multiple windows supported, window.open and target=_blank requests go to the chrome
        // client's window callback instead of replacing the current page.
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // A fixed suffix is appended to the device's default user agent, so the site can tell app
        // traffic apart while still receiving the normal browser string.
        settings.setUserAgentString(settings.getUserAgentString() + " TopAnimeApp/1.0");
        CookieManager instance = CookieManager.getInstance();
        instance.setAcceptCookie(true);
        // Third-party cookies are enabled only for this WebView instance, while cookie acceptance
        // in general is a process-wide CookieManager setting.
        instance.setAcceptThirdPartyCookies(webView, true);
        webView.setWebViewClient(this.webViewClient);
        webView.setWebChromeClient(this.webChromeClient);
        webView.setDownloadListener(this.downloadListener);
        ActivityMainBinding b3 = this.binding;
        b3.swipeRefresh.setColorSchemeResources(R.color.brand_primary);
        ActivityMainBinding b4 = this.binding;
        // One listener class handles refresh, bottom-nav selection and toolbar menu clicks; the
        // two click handlers are told apart by the integer mode passed in.
        b4.swipeRefresh.setOnRefreshListener(new MainActivityListener(this));
        ActivityMainBinding b5 = this.binding;
        b5.offlineView.retryButton.setOnClickListener(new MainActivityClick(this, 1));
        ActivityMainBinding b6 = this.binding;
        b6.bottomNav.setOnItemSelectedListener(new MainActivityListener(this));
        ActivityMainBinding b7 = this.binding;
        b7.toolbar.setOnMenuItemClickListener(new MainActivityListener(this));
        ActivityMainBinding b8 = this.binding;
        b8.toolbar.setOnClickListener(new MainActivityClick(this, 0));
        // Colour the title from the first space onward, or from the middle if there is none.
        String string = getString(R.string.app_name);
        // Example: for "Ab Cd" the space is at index 2, so " Cd" (indexes 2 to 5) is coloured. For
        // "Abcd" there is no space, so the split falls at 4/2 = 2 and "cd" is coloured. For an
        // empty name the split is 0, which fails the range check, so no span is added.
        int space = string.indexOf(32, 0);
        if (space == -1) {
            space = string.length() / 2;
        }
        SpannableString spannable = new SpannableString(string);
        int color = ContextCompat.getColor(this, R.color.chrome_accent);
        if (space >= 0 && space < string.length()) {
            spannable.setSpan(new ForegroundColorSpan(color), space, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        ActivityMainBinding b9 = this.binding;
        b9.toolbar.setTitle(spannable);
        // This runs before applyRemoteConfig, which calls it again after it may have changed the
        // item's visibility.
        updateDarkModeItem();
        getOnBackPressedDispatcher().addCallback(this, new AppBackPressedCallback(this));
        // The cached config is applied before anything loads, so the menu and colours are ready on
        // the first frame; the remote fetch presumably happens in StartupCoroutine.
        applyRemoteConfig(this.config);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            AppPreferences appPrefs = this.prefs;
            if (appPrefs == null) {
                Intrinsics.throwUninitializedPropertyAccessException("prefs");
                throw null;
            }
            // On Android 13 and later the notification permission is requested only when the user
            // preference (on by default) and the remote feature flag are both on and permission
            // has not been granted yet.
            if (appPrefs.sharedPreferences.getBoolean("pref_notifications_enabled", true) && this.config.getNotificationsFeatureEnabled() && ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
                this.notificationPermissionLauncher.launch("android.permission.POST_NOTIFICATIONS");
            }
        }
        // Storage permission is requested only on devices below Android 10.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            this.storagePermissionLauncher.launch("android.permission.WRITE_EXTERNAL_STORAGE");
        }
        AppPreferences appPrefs2 = this.prefs;
        if (appPrefs2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        // The topic subscription uses the same two switches as the prompt but does not wait for
        // the permission result; any exception from the messaging library is swallowed.
        if (appPrefs2.sharedPreferences.getBoolean("pref_notifications_enabled", true) && this.config.getNotificationsFeatureEnabled()) {
            try {
                FirebaseMessaging.getInstance().subscribeToTopic("all");
            } catch (Throwable th) {
                // Subscription failures are ignored.
            }
        }
        // After recreation the WebView restores its own history, so nothing is loaded here. The
        // overlay is dropped at once, and the gate is re-checked only so that its screen can
        // reappear; its result is ignored.
        if (bundle != null) {
            ActivityMainBinding b10 = this.binding;
            b10.webView.restoreState(bundle);
            ActivityMainBinding b11 = this.binding;
            b11.loadingOverlay.setVisibility(View.GONE);
            applyUpdateGate(this.config);
        } else if (!applyUpdateGate(this.config)) {
            Intent intent = getIntent();
            // An intent URL with an allowed host is kept. One with an external host is opened in
            // another app and then dropped, and any other host is dropped too. In each drop case
            // the home URL from config is loaded instead.
            String stringExtra = intent != null ? intent.getStringExtra("extra_target_url") : null;
            if (stringExtra != null) {
                Uri targetUri = Uri.parse(stringExtra);
                if (!isAllowedDomain(targetUri.getHost())) {
                    if (isExternalDomain(targetUri.getHost())) {
                        openExternalUrl(stringExtra);
                    }
                    stringExtra = null;
                }
            }
            if (stringExtra == null) {
                stringExtra = this.config.getHomeUrl();
            }
            loadOrShowOffline(stringExtra);
            ActivityMainBinding b12 = this.binding;
            // The timeout task runs 8000 ms later on the overlay's handler; it is posted only on a
            // fresh start, not on restore.
            b12.loadingOverlay.postDelayed(new TimeoutRunnable(this), 8000);
        }
        // The startup coroutine runs in the lifecycle scope, so it is cancelled automatically when
        // the activity is destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StartupCoroutine(this));
    }

    @Override
    public final void onDestroy() {
        ActivityMainBinding b = this.binding;
        WebView webView = b.webView;
        // Loading is stopped and both clients are detached before destroy, so late WebView
        // callbacks reach a plain WebViewClient rather than this finishing activity.
        webView.stopLoading();
        webView.setWebChromeClient(null);
        webView.setWebViewClient(new WebViewClient());
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed so later getIntent calls see this intent and not the one that first
        // launched the activity.
        setIntent(intent);
        String string = intent.getStringExtra("extra_target_url");
        // A blank or missing URL is ignored, and so is any URL while a gate or offline screen is
        // showing.
        if (string != null && !StringsKt.isBlank(string) && this.gateState == GateState.NONE) {
            openUri(this, Uri.parse(string));
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Both menu states are refreshed on each resume, because favourites or the page may have
        // changed while another screen was in front.
        syncMenuSelection();
        updateFavoriteItem();
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        ActivityMainBinding b = this.binding;
        // Saves the WebView history into the same bundle that onCreate later passes to
        // restoreState.
        b.webView.saveState(bundle);
    }

    /**
     * Rebuilds the bottom menu from scratch: the menu and the id map are cleared together so they
     * stay in step. Each call creates new view ids, so ids from earlier calls no longer match any
     * item. It then recolours the themed views and shows or hides the toolbar items for the
     * config's feature flags.
     */
    public final void applyRemoteConfig(RemoteConfig remoteConfig) {
        ActivityMainBinding b = this.binding;
        Menu menu = b.bottomNav.getMenu();
        menu.clear();
        this.menuItems.clear();
        int index = 0;
        for (RemoteMenuItem remoteMenuItem : remoteConfig.getMenu()) {
            // The negative-index check only trips if the counter wraps past Integer.MAX_VALUE.
            int nextIndex = index + 1;
            if (index < 0) {
                throw new ArithmeticException("Index overflow has happened.");
            }
            // A "favorites" entry is skipped when favourites are disabled, but index still
            // advances, so order values keep the gap. Example: home, favorites, settings with
            // favourites off gives items with orders 0 and 2.
            if (!Intrinsics.areEqual(remoteMenuItem.getType(), "favorites") || remoteConfig.getFavoritesEnabled()) {
                int id = View.generateViewId();
                this.menuItems.put(Integer.valueOf(id), remoteMenuItem);
                MenuItem menuItem = menu.add(0, id, index, remoteMenuItem.getLabel());
                String icon = remoteMenuItem.getIcon();
                // The icon name is matched with a string switch, where each hash case still checks
                // equals. "home" and any unknown name keep the ic_home default.
                int icRes = R.drawable.ic_home;
                switch (icon.hashCode()) {
                    case 3020035:
                        if (icon.equals("bell")) {
                            icRes = R.drawable.ic_notifications;
                            break;
                        }
                        break;
                    case 3143222:
                        if (icon.equals("fire")) {
                            icRes = R.drawable.ic_fire;
                            break;
                        }
                        break;
                    case 3208415:
                        icon.equals("home");
                        break;
                    case 3540562:
                        if (icon.equals("star")) {
                            icRes = R.drawable.ic_star;
                            break;
                        }
                        break;
                    case 3714:
                        if (icon.equals("tv")) {
                            icRes = R.drawable.ic_tv;
                            break;
                        }
                        break;
                    case 109400031:
                        if (icon.equals("share")) {
                            icRes = R.drawable.ic_share;
                            break;
                        }
                        break;
                    case 954925063:
                        if (icon.equals("message")) {
                            icRes = R.drawable.ic_message_outline;
                            break;
                        }
                        break;
                    case 1050790300:
                        if (icon.equals("favorite")) {
                            icRes = R.drawable.ic_favorite_border;
                            break;
                        }
                        break;
                    case 1434631203:
                        if (icon.equals("settings")) {
                            icRes = R.drawable.ic_settings;
                            break;
                        }
                        break;
                    case 2005378358:
                        if (icon.equals("bookmark")) {
                            icRes = R.drawable.ic_bookmark_outline;
                            break;
                        }
                        break;
                }
                menuItem.setIcon(icRes);
            }
            index = nextIndex;
        }
        int primaryColor;
        // Color.parseColor throws IllegalArgumentException on a malformed value; any failure falls
        // back to the bundled brand colour, so a bad remote colour never aborts the rebuild.
        try {
            primaryColor = Color.parseColor(remoteConfig.getPrimaryColor());
        } catch (Throwable th) {
            primaryColor = ContextCompat.getColor(this, R.color.brand_primary);
        }
        int accentColor;
        try {
            accentColor = Color.parseColor(remoteConfig.getAccentColor());
        } catch (Throwable th) {
            accentColor = ContextCompat.getColor(this, R.color.brand_accent);
        }
        int unselectedColor = ContextCompat.getColor(this, R.color.bottom_nav_unselected);
        ActivityMainBinding b2 = this.binding;
        b2.pageProgress.setProgressTintList(ColorStateList.valueOf(primaryColor));
        ActivityMainBinding b3 = this.binding;
        b3.swipeRefresh.setColorSchemeColors(primaryColor, accentColor);
        ActivityMainBinding b4 = this.binding;
        b4.offlineView.retryButton.setBackgroundTintList(ColorStateList.valueOf(primaryColor));
        // Checked items take the primary colour and unchecked ones the fixed unselected colour;
        // the same list is used for both icons and labels.
        ColorStateList colorStateList = new ColorStateList(new int[][]{new int[]{android.R.attr.state_checked}, new int[]{-android.R.attr.state_checked}}, new int[]{primaryColor, unselectedColor});
        ActivityMainBinding b5 = this.binding;
        b5.bottomNav.setItemIconTintList(colorStateList);
        ActivityMainBinding b6 = this.binding;
        b6.bottomNav.setItemTextColor(colorStateList);
        ActivityMainBinding b7 = this.binding;
        // The toolbar menu may not contain these items, so each lookup is null-checked before its
        // visibility is set.
        MenuItem favoriteItem = b7.toolbar.getMenu().findItem(R.id.action_favorite);
        if (favoriteItem != null) {
            favoriteItem.setVisible(remoteConfig.getFavoritesEnabled());
        }
        ActivityMainBinding b8 = this.binding;
        MenuItem darkModeItem = b8.toolbar.getMenu().findItem(R.id.action_dark_mode);
        if (darkModeItem != null) {
            darkModeItem.setVisible(remoteConfig.getDarkModeToggleEnabled());
        }
        updateDarkModeItem();
    }

    /**
     * Returns true when a blocking screen is shown, and callers use that to skip loading a page. A
     * forced update takes priority over maintenance. Example: with minVersionCode 6 the update
     * screen appears; with 5 or less, maintenance is checked next.
     */
    public final boolean applyUpdateGate(RemoteConfig remoteConfig) {
        // Block the app when this build's version code is below the required minimum.
        if (5 < remoteConfig.getMinVersionCode()) {
            hideLoadingOverlay();
            this.gateState = GateState.FORCE_UPDATE;
            this.binding.pageProgress.setVisibility(View.GONE);
            this.binding.swipeRefresh.setRefreshing(false);
            this.binding.offlineView.offlineIcon.setImageResource(R.drawable.ic_error_outline);
            this.binding.offlineView.offlineTitle.setText(getString(R.string.force_update_title));
            TextView textView = this.binding.offlineView.offlineSubtitle;
            String forceUpdateMessage = remoteConfig.getForceUpdateMessage();
            // A blank remote message, including an empty string, falls back to the bundled default
            // text; the maintenance branch below does the same.
            if (StringsKt.isBlank(forceUpdateMessage)) {
                forceUpdateMessage = getString(R.string.force_update_default_message);
            }
            textView.setText(forceUpdateMessage);
            this.binding.offlineView.retryButton.setText(getString(R.string.action_update_now));
            this.binding.offlineView.root.setVisibility(View.VISIBLE);
            return true;
        } else if (remoteConfig.getMaintenanceEnabled()) {
            String maintenanceMessage = remoteConfig.getMaintenanceMessage();
            hideLoadingOverlay();
            this.gateState = GateState.MAINTENANCE;
            this.binding.pageProgress.setVisibility(View.GONE);
            this.binding.swipeRefresh.setRefreshing(false);
            this.binding.offlineView.offlineIcon.setImageResource(R.drawable.ic_info);
            this.binding.offlineView.offlineTitle.setText(getString(R.string.maintenance_title));
            TextView subtitleView = this.binding.offlineView.offlineSubtitle;
            if (StringsKt.isBlank(maintenanceMessage)) {
                maintenanceMessage = getString(R.string.maintenance_default_message);
            }
            subtitleView.setText(maintenanceMessage);
            this.binding.offlineView.retryButton.setText(getString(R.string.action_check_again));
            this.binding.offlineView.root.setVisibility(View.VISIBLE);
            return true;
        } else {
            // The gate is lifted only if it was MAINTENANCE or FORCE_UPDATE, not OFFLINE. The home
            // URL is then taken from the activity's config field, not from the argument.
            GateState currentState = this.gateState;
            if (currentState == GateState.MAINTENANCE || currentState == GateState.FORCE_UPDATE) {
                this.binding.offlineView.root.setVisibility(View.GONE);
                this.gateState = GateState.NONE;
                loadOrShowOffline(this.config.getHomeUrl());
            }
            return false;
        }
    }

    /**
     * Checks the first menu entry of type "home", in insertion order. If that entry has no
     * matching menu item, nothing changes; if the map has no home entry at all, every item is
     * unchecked instead.
     */
    public final void syncMenuSelection() {
        Object found;
        Iterator iterator = this.menuItems.entrySet().iterator();
        while (true) {
            if (!iterator.hasNext()) {
                found = null;
                break;
            }
            found = iterator.next();
            if (Intrinsics.areEqual(((RemoteMenuItem) ((Map.Entry) found).getValue()).getType(), "home")) {
                break;
            }
        }
        Map.Entry entry = (Map.Entry) found;
        if (entry != null) {
            ActivityMainBinding b = this.binding;
            MenuItem homeItem = b.bottomNav.getMenu().findItem(((Number) entry.getKey()).intValue());
            if (homeItem != null) {
                homeItem.setChecked(true);
                return;
            }
            return;
        }
        ActivityMainBinding b2 = this.binding;
        Menu menu = b2.bottomNav.getMenu();
        int size = menu.size();
        // In an exclusive group setChecked(false) checks the item instead, so exclusivity is lifted
        // while the items are unchecked.
        menu.setGroupCheckable(0, true, false);
        for (int i = 0; i < size; i++) {
            menu.getItem(i).setChecked(false);
        }
        menu.setGroupCheckable(0, true, true);
    }

    /**
     * Reuses the same panel as the gate screens, so each of its texts, its icon and the button
     * label are rewritten here to replace whatever a gate left behind.
     */
    public final void showOfflineView() {
        hideLoadingOverlay();
        this.gateState = GateState.OFFLINE;
        this.binding.pageProgress.setVisibility(View.GONE);
        this.binding.swipeRefresh.setRefreshing(false);
        this.binding.offlineView.offlineIcon.setImageResource(R.drawable.ic_cloud_off);
        this.binding.offlineView.offlineTitle.setText(getString(R.string.offline_title));
        this.binding.offlineView.offlineSubtitle.setText(getString(R.string.offline_subtitle));
        this.binding.offlineView.retryButton.setText(getString(R.string.action_retry));
        this.binding.offlineView.root.setVisibility(View.VISIBLE);
    }

    /**
     * The view stays VISIBLE while it fades over 250 ms and becomes GONE only at the end, so a
     * call made during the fade starts the animation again.
     */
    public final void hideLoadingOverlay() {
        ActivityMainBinding b = this.binding;
        View view = b.loadingOverlay;
        if (view.getVisibility() != View.GONE) {
            view.animate().alpha(0.0f).setDuration(250).withEndAction(() -> view.setVisibility(View.GONE)).start();
        }
    }

    /**
     * The match ignores case and accepts the exact domain or any subdomain behind a dot. Example:
     * the entry "example.com" matches "example.com" and "m.example.com" but not "badexample.com".
     * Blank entries are skipped, and an empty list returns false.
     */
    public final boolean isExternalDomain(String host) {
        if (host == null) {
            return false;
        }
        String lowerHost = host.toLowerCase(Locale.ROOT);
        List<String> externalAllowedDomains = this.config.getExternalAllowedDomains();
        if (externalAllowedDomains != null && externalAllowedDomains.isEmpty()) {
            return false;
        }
        for (String domain : externalAllowedDomains) {
            String lowerDomain = domain.toLowerCase(Locale.ROOT);
            if (!StringsKt.isBlank(lowerDomain) && (lowerHost.equals(lowerDomain) || lowerHost.endsWith(".".concat(lowerDomain)))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The home and backup hosts must match exactly, and subdomains of them are not accepted. Only
     * the allowedDomains list uses the subdomain suffix rule, with the same case and blank
     * handling as isExternalDomain.
     */
    public final boolean isAllowedDomain(String host) {
        if (host == null) {
            return false;
        }
        String lowerHost = host.toLowerCase(Locale.ROOT);
        String homeHost;
        try {
            String parsedHost = Uri.parse(this.config.getHomeUrl()).getHost();
            homeHost = parsedHost != null ? parsedHost.toLowerCase(Locale.ROOT) : null;
        } catch (Throwable th) {
            homeHost = null;
        }
        String backupHost;
        try {
            String parsedHost = Uri.parse(this.config.getBackupHomeUrl()).getHost();
            backupHost = parsedHost != null ? parsedHost.toLowerCase(Locale.ROOT) : null;
        } catch (Throwable th) {
            backupHost = null;
        }
        if (lowerHost.equals(homeHost) || (backupHost != null && lowerHost.equals(backupHost))) {
            return true;
        }
        List<String> allowedDomains = this.config.getAllowedDomains();
        if (allowedDomains != null && allowedDomains.isEmpty()) {
            return false;
        }
        for (String domain : allowedDomains) {
            String lowerDomain = domain.toLowerCase(Locale.ROOT);
            if (!StringsKt.isBlank(lowerDomain) && (lowerHost.equals(lowerDomain) || lowerHost.endsWith(".".concat(lowerDomain)))) {
                return true;
            }
        }
        return false;
    }

    /**
     * A blank URL is ignored. Any failure to start the view activity, for example when no app
     * handles the URI, shows a short error toast instead of crashing.
     */
    public final void openExternalUrl(String url) {
        if (!StringsKt.isBlank(url)) {
            try {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                // The target opens in its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (Throwable th) {
                Toast.makeText(this, R.string.error_title, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public final void loadOrShowOffline(String url) {
        Object systemService = getSystemService("connectivity");
        ConnectivityManager connectivityManager = null;
        if (systemService instanceof ConnectivityManager) {
            connectivityManager = (ConnectivityManager) systemService;
        }
        boolean connected = false;
        if (connectivityManager != null) {
            Network activeNetwork = connectivityManager.getActiveNetwork();
            if (activeNetwork != null) {
                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
                // The network counts as online only if it has internet capability and the system
                // has validated it, so a captive portal or a network without real internet shows
                // the offline panel instead of a failing page.
                if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                    connected = true;
                }
            }
        }
        if (connected) {
            ActivityMainBinding b = this.binding;
            b.webView.loadUrl(url);
            return;
        }
        showOfflineView();
    }

    public final void reloadHomeIfIdle() {
        if (this.gateState != GateState.NONE) {
            return;
        }
        ActivityMainBinding b = this.binding;
        if (!Intrinsics.areEqual(b.webView.getUrl(), this.config.getHomeUrl())) {
            ActivityMainBinding b2 = this.binding;
            b2.webView.loadUrl(this.config.getHomeUrl());
        }
        syncMenuSelection();
    }

    public final void updateFavoriteItem() {
        ActivityMainBinding b = this.binding;
        String url = b.webView.getUrl();
        // With no page loaded the icon is left as it is; otherwise it shows filled or outlined
        // depending on whether the store has this exact URL.
        if (url != null) {
            FavoritesStore store = this.favoritesStore;
            if (store != null) {
                boolean isFavorite = store.isFavorite(url);
                ActivityMainBinding b2 = this.binding;
                MenuItem favoriteItem = b2.toolbar.getMenu().findItem(R.id.action_favorite);
                if (favoriteItem != null) {
                    favoriteItem.setIcon(isFavorite ? R.drawable.ic_favorite_filled : R.drawable.ic_favorite_border);
                    return;
                }
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("favoritesStore");
            throw null;
        }
    }

    public final void updateDarkModeItem() {
        ActivityMainBinding b = this.binding;
        MenuItem darkModeItem = b.toolbar.getMenu().findItem(R.id.action_dark_mode);
        if (darkModeItem != null) {
            AppPreferences appPrefs = this.prefs;
            if (appPrefs != null) {
                // Dark mode is on by default. The icon and title show the mode the user would
                // switch to, so with dark on the item offers light mode.
                boolean dark = appPrefs.sharedPreferences.getBoolean("pref_dark_mode", true);
                darkModeItem.setIcon(dark ? R.drawable.ic_light_mode : R.drawable.ic_dark_mode);
                darkModeItem.setTitle(getString(dark ? R.string.action_dark_mode_off : R.string.action_dark_mode_on));
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
    }
}
