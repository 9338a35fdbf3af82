/*
 * Runnable whose kind picks one of three actions driven by flag. Kind 0 forwards the flag to the
 * activity's toggle handler, and kind 1 wipes the WebView cache, history and form data and
 * switches it to no-cache loading. Any other kind enables or disables MainActivity.refreshLayout.
 */
package app.media;

import com.web2native.MainActivity;

public final class FlagActionTask implements Runnable {
    public final int kind;
    public final boolean flag;

    public FlagActionTask(int i, boolean z) {
        this.kind = i;
        this.flag = z;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // WebBridge.activity is cast to MainActivity, so any other activity type there
                // throws ClassCastException.
                boolean z = this.flag;
                ((MainActivity) WebBridge.activity).onToggleRequested(z);
                return;
            case 1:
                boolean z2 = this.flag;
                MainActivity.webView.clearCache(true);
                MainActivity.webView.clearHistory();
                MainActivity.webView.clearFormData();
                // load without using the cache
                MainActivity.webView.getSettings().setCacheMode(2);
                // Only a true flag reloads now; otherwise the no-cache mode takes effect on the
                // next load.
                if (z2) {
                    MainActivity.webView.reload();
                    return;
                }
                return;
            default:
                boolean z3 = this.flag;
                // Exceptions from setEnabled are printed and swallowed.
                try {
                    MainActivity.refreshLayout.setEnabled(z3);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
        }
    }
}
