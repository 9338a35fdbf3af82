/*
 * Reads the activity's shared full-screen field and WebView. Leaving full screen goes through the
 * activity's chrome client, so its cleanup stays in one place; the activity finishes only when
 * neither earlier step applies.
 */
package ui;

import android.webkit.WebView;

import androidx.activity.OnBackPressedCallback;

import com.selrefen.id1694384501240.MainActivity;

/**
 * Back: closes a full-screen video first, else goes back in the page history, else leaves.
 */
public final class AppBackPressedCallback extends OnBackPressedCallback {
    public final MainActivity activity;

    public AppBackPressedCallback(MainActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        if (activity.customView != null) {
            // onHideCustomView clears customView, so the next back press goes on to the page
            // history.
            activity.webChromeClient.onHideCustomView();
            return;
        }
        WebView webView = activity.binding.webView;
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        activity.finish();
    }
}
