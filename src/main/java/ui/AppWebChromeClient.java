/*
 * Owns the full-screen state held in the activity's customView, customViewCallback and
 * originalOrientation fields. onShowCustomView fills them, onHideCustomView restores and clears
 * them, and the back callback calls onHideCustomView. Progress reports keep the bar visible until
 * the page reaches 100.
 */
package ui;

import android.content.pm.ActivityInfo;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.selrefen.id1694384501240.MainActivity;

/**
 * Drives the progress bar, shows full-screen video over the page and sends new windows through
 * MainActivity.openUri instead of opening a second WebView on screen.
 */
public final class AppWebChromeClient extends WebChromeClient {
    public final MainActivity activity;

    public AppWebChromeClient(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        ProgressBar progress = activity.binding.pageProgress;
        progress.setProgress(newProgress);
        progress.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // Only one full-screen view at a time: a second request is turned down at once by telling
        // the page its view was hidden.
        if (activity.customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        activity.customView = view;
        activity.customViewCallback = callback;
        // Saved so that leaving full screen puts back whatever orientation was in force before,
        // not a fixed one.
        activity.originalOrientation = activity.getRequestedOrientation();
        FrameLayout container = activity.binding.fullscreenContainer;
        container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.setVisibility(View.VISIBLE);
        // The manifest keeps the activity on rotation.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    @Override
    public void onHideCustomView() {
        // Makes a repeated hide call harmless, for example one from the back handler after the
        // page has already left full screen.
        if (activity.customView == null) {
            return;
        }
        FrameLayout container = activity.binding.fullscreenContainer;
        container.removeView(activity.customView);
        container.setVisibility(View.GONE);
        activity.customView = null;
        if (activity.customViewCallback != null) {
            activity.customViewCallback.onCustomViewHidden();
        }
        // Cleared after use so a stale callback is never invoked twice.
        activity.customViewCallback = null;
        activity.setRequestedOrientation(activity.originalOrientation);
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // The new window is an off-screen WebView whose first navigation is handed on and stopped.
        WebView window = new WebView(activity);
        window.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView newWindow, WebResourceRequest request) {
                // Only the first URL the hidden window tries to load is seen here. openUri decides
                // where it goes, and the window is destroyed because nothing else keeps it.
                MainActivity.openUri(activity, request.getUrl());
                newWindow.destroy();
                return true;
            }
        });
        ((WebView.WebViewTransport) resultMsg.obj).setWebView(window);
        resultMsg.sendToTarget();
        return true;
    }
}
