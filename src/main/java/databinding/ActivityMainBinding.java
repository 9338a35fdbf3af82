/*
 * Collects the main screen's views into final fields, set once by the constructor, so the activity
 * and its listeners reach each view as a plain field instead of looking it up by id. The offline
 * gate comes as its own nested binding, so its views are reached through offlineView.
 */
package databinding;

import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import viewbinding.OfflineViewBinding;

/**
 * The views of layout/activity_main that MainActivity uses.
 */
public final class ActivityMainBinding {
    public final ConstraintLayout root;
    public final BottomNavigationView bottomNav;
    public final FrameLayout fullscreenContainer;
    public final ImageView loadingOverlay;
    public final OfflineViewBinding offlineView;
    public final ProgressBar pageProgress;
    public final SwipeRefreshLayout swipeRefresh;
    public final MaterialToolbar toolbar;
    public final WebView webView;

    /**
     * Every field is final, so a view swapped into the layout later would not be seen through this
     * binding.
     */
    public ActivityMainBinding(ConstraintLayout root, BottomNavigationView bottomNav, FrameLayout fullscreenContainer, ImageView loadingOverlay, OfflineViewBinding offlineView, ProgressBar pageProgress, SwipeRefreshLayout swipeRefresh, MaterialToolbar toolbar, WebView webView) {
        this.root = root;
        this.bottomNav = bottomNav;
        this.fullscreenContainer = fullscreenContainer;
        this.loadingOverlay = loadingOverlay;
        this.offlineView = offlineView;
        this.pageProgress = pageProgress;
        this.swipeRefresh = swipeRefresh;
        this.toolbar = toolbar;
        this.webView = webView;
    }
}
