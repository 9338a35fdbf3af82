/*
 * Decides for each navigation where the URL goes and keeps the activity's page flags current.
 * onPageStarted clears loadFailed, onReceivedError sets it for the main frame, and onPageFinished,
 * which still runs after an error, reads it so that the offline screen stays up.
 */
package ui;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selrefen.id1694384501240.MainActivity;

/**
 * Keeps allowed hosts in the WebView, hands external hosts to another app and drops the rest;
 * tracks the page's life for the progress bar, the loading overlay and the offline screen.
 */
public final class AppWebViewClient extends WebViewClient {
    public final MainActivity activity;

    public AppWebViewClient(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri uri = request.getUrl();
        if (activity.isAllowedDomain(uri.getHost())) {
            // Returning false lets the WebView load the allowed URL itself.
            return false;
        }
        if (activity.isExternalDomain(uri.getHost())) {
            activity.openExternalUrl(uri.toString());
        }
        // A host that is neither allowed nor external is dropped: nothing opens, and returning
        // true also stops the WebView.
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.loadFailed = false;
        activity.binding.pageProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.firstLoadDone = true;
        activity.lastUrl = url;
        activity.hideLoadingOverlay();
        activity.binding.swipeRefresh.setRefreshing(false);
        activity.binding.pageProgress.setVisibility(View.GONE);
        activity.updateFavoriteItem();
        // The steps above run for every finished page, so after a failed load the offline screen
        // is shown again at the end.
        if (activity.loadFailed) {
            activity.showOfflineView();
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Failures of images, scripts or sub-frames are ignored; only the page itself failing
        // counts as offline.
        if (request.isForMainFrame()) {
            activity.loadFailed = true;
            activity.showOfflineView();
        }
    }
}
