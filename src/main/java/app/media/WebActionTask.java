/*
 * Runnable that carries out one WebBridge action, chosen by kind, on the objects the bridge holds.
 * Kinds 5 and 6 set and clear the window's keep-screen-on flag through the screen handler's host,
 * and 7 and 8 hide and show the optional loading view. Any kind outside 0 to 8 reports a failure
 * object to the web page through WebBridge.sendToWeb.
 */
package app.media;

import android.view.View;

import com.web2native.MainActivity;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

import screen.ScreenHandler;

public final class WebActionTask implements Runnable {
    public final int kind;
    public final WebBridge bridge;

    public WebActionTask(WebBridge webBridge, int i) {
        this.kind = i;
        this.bridge = webBridge;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                WebBridge webBridge = this.bridge;
                String url = MainActivity.webView.getUrl();
                webBridge.originChecker.getClass();
                Intrinsics.checkNotNullParameter(url, "url");
                return;
            case 1:
                WebBridge webBridge2 = this.bridge;
                String url2 = MainActivity.webView.getUrl();
                webBridge2.originChecker.getClass();
                Intrinsics.checkNotNullParameter(url2, "url");
                return;
            case 2:
                this.bridge.actionHandler.getClass();
                return;
            case 3:
                this.bridge.actionHandler.getClass();
                return;
            case 4:
                this.bridge.actionHandler.getClass();
                return;
            case 5:
                // The host is cast to MainActivity; a failing cast or window call is printed and
                // swallowed, which leaves the flag unchanged.
                ScreenHandler screenHandler = this.bridge.screenHandler;
                screenHandler.getClass();
                try {
                    // keep the screen on
                    ((MainActivity) screenHandler.host).getWindow().addFlags(128);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 6:
                // Clears flag 128, undoing kind 5; errors are printed and swallowed the same way.
                ScreenHandler screenHandler2 = this.bridge.screenHandler;
                screenHandler2.getClass();
                try {
                    ((MainActivity) screenHandler2.host).getWindow().clearFlags(128);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 7:
                // A null loadingView makes kinds 7 and 8 no-ops. GONE (8) frees the view's layout
                // space, while VISIBLE (0) in kind 8 restores it.
                View view = this.bridge.loadingView;
                if (view != null) {
                    view.setVisibility(8);
                    return;
                }
                return;
            case 8:
                View view2 = this.bridge.loadingView;
                if (view2 != null) {
                    view2.setVisibility(0);
                    return;
                }
                return;
            default:
                this.bridge.originChecker.getClass();
                // The reply has isSuccess set to false and a fixed message in value. If put throws
                // a JSONException, it is printed and nothing is sent.
                JSONObject jSONObject = new JSONObject();
                try {
                    jSONObject.put("isSuccess", false);
                    jSONObject.put("value", "Domain is not in whitelisted");
                    WebBridge.sendToWeb(jSONObject);
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
        }
    }

    public WebActionTask(WebBridge webBridge, String s, int i) {
        this.kind = i;
        this.bridge = webBridge;
    }
}
