/*
 * Tests how MainActivity's WebView callbacks handle link rules, pop-up windows, load progress and
 * errors, downloads, full-screen video, the back button and recreation. Each test takes the
 * client, chrome client or download listener from the Robolectric WebView shadow and calls its
 * callbacks directly. It then checks views, gate state, started intents or the download queue.
 * request builds the minimal WebResourceRequest these callbacks read; only the URL and the
 * main-frame flag vary.
 */
package com.selrefen.id1694384501240;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.time.Duration;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;

import ui.GateState;

/** Navigation rules, new windows, page life, downloads, full-screen video, back and saved state. */
@RunWith(RobolectricTestRunner.class)
public class PageTest extends AppTestBase {

    /**
     * Always reports a user gesture, no redirect and a GET with no headers, so only url and
     * mainFrame affect the outcome.
     */
    private static WebResourceRequest request(String url, boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void linksStayOpenElsewhereOrAreDroppedByHost() throws Exception {
        // The domain lists mix blank or empty entries with real hosts; badcdn.test being refused
        // below shows that a blank entry does not allow every host.
        cacheConfig("{\"backup_home_url\":\"https://backup.test/\",\"allowed_domains\":[\" \",\"cdn.test\"],\"external_allowed_domains\":[\"\",\"wa.me\"]}");
        MainActivity activity = start();
        WebView webView = activity.binding.webView;
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Returning false keeps the load in the WebView: host case is ignored (HOME.Example
        // matches home.example), the backup home is allowed, and img.cdn.test passes as a
        // subdomain of cdn.test.
        assertFalse(client.shouldOverrideUrlLoading(webView, request("https://HOME.Example/ep", true)));
        assertFalse(client.shouldOverrideUrlLoading(webView, request("https://backup.test/", true)));
        assertFalse(client.shouldOverrideUrlLoading(webView, request("https://img.cdn.test/a.png", true)));
        // badcdn.test ends with the text cdn.test but is not a subdomain of it, so it is taken out
        // of the WebView.
        assertTrue(client.shouldOverrideUrlLoading(webView, request("https://badcdn.test/", true)));
        // A mailto link not on the external list is consumed but opens nothing.
        assertTrue(client.shouldOverrideUrlLoading(webView, request("mailto:a@b.test", true)));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // api.wa.me is a subdomain of an external host, so it is consumed and handed to another
        // app with its full URL.
        assertTrue(client.shouldOverrideUrlLoading(webView, request("https://api.wa.me/send", true)));
        assertEquals("https://api.wa.me/send", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void newWindowIsHandedToOpenUri() throws Exception {
        MainActivity activity = start();
        WebView webView = activity.binding.webView;
        // WebView delivers a new window through a transport inside a Message; onCreateWindow must
        // fill it and return true.
        WebView.WebViewTransport transport = webView.new WebViewTransport();
        Message message = Message.obtain(new Handler(Looper.getMainLooper()));
        message.obj = transport;
        assertTrue(shadowOf(webView).getWebChromeClient().onCreateWindow(webView, false, true, message));
        WebView window = transport.getWebView();
        // The pop-up's own client takes its first URL, loads it in the main WebView instead, and
        // the pop-up is destroyed.
        assertTrue(shadowOf(window).getWebViewClient().shouldOverrideUrlLoading(window, request("https://home.example/popup", true)));
        assertEquals("https://home.example/popup", loadedUrl(activity));
        assertTrue(shadowOf(window).wasDestroyCalled());
    }

    @Test
    public void pageLifeDrivesProgressOverlayAndOfflineScreen() throws Exception {
        MainActivity activity = start();
        WebView webView = activity.binding.webView;
        WebViewClient client = shadowOf(webView).getWebViewClient();
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        // Feeds the page life in order: start, progress 40, progress 100, finish.
        client.onPageStarted(webView, "https://home.example/", null);
        chrome.onProgressChanged(webView, 40);
        assertEquals(View.VISIBLE, activity.binding.pageProgress.getVisibility());
        assertEquals(40, activity.binding.pageProgress.getProgress());
        // Refreshing is set by hand so the test can see that page finish clears it.
        activity.binding.swipeRefresh.setRefreshing(true);
        chrome.onProgressChanged(webView, 100);
        client.onPageFinished(webView, "https://home.example/");
        // Advances the main looper 300 ms so that any posted hiding has run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.GONE, activity.binding.pageProgress.getVisibility());
        assertEquals(View.GONE, activity.binding.loadingOverlay.getVisibility());
        assertFalse(activity.binding.swipeRefresh.isRefreshing());
        // lastUrl holds the URL of the page that finished.
        assertEquals("https://home.example/", activity.lastUrl);

        // An error on a sub-resource (mainFrame false) leaves the gate at NONE; only a main-frame
        // error switches it to OFFLINE and shows the offline view.
        client.onReceivedError(webView, request("https://home.example/ad.js", false), null);
        assertEquals(GateState.NONE, activity.gateState);
        client.onReceivedError(webView, request("https://home.example/", true), null);
        assertEquals(GateState.OFFLINE, activity.gateState);
        assertEquals(View.VISIBLE, activity.binding.offlineView.root.getVisibility());
    }

    @Test
    public void loadingOverlayFadesAfterEightSecondsWithoutAPage() throws Exception {
        MainActivity activity = start();
        // At 7 s the overlay is still shown and by 8.3 s it is gone, so the eight-second timeout
        // and any fade must end between those points.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals(View.VISIBLE, activity.binding.loadingOverlay.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        assertEquals(View.GONE, activity.binding.loadingOverlay.getVisibility());
    }

    @Test
    public void downloadsGoToDownloadManagerOnlyWhenAllowed() throws Exception {
        MainActivity activity = start();
        // The service is looked up by the name "download"; its shadow records each enqueued
        // request.
        ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService("download"));
        shadowOf(activity.binding.webView).getDownloadListener()
                .onDownloadStart("https://home.example/files/ep1.mp4", "TestAgent", "attachment; filename=\"ep1.mp4\"", "video/mp4", 10);
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        assertEquals("https://home.example/files/ep1.mp4", request.getUri().toString());
        assertEquals("video/mp4", request.getMimeType());
        // The page's user agent is passed on as a User-Agent header, and the Content-Disposition
        // file name sets the destination in the public downloads directory.
        assertTrue(request.getRequestHeaders().contains(new Pair<>("User-Agent", "TestAgent")));
        assertTrue(request.getDestination().getPath().endsWith(Environment.DIRECTORY_DOWNLOADS + "/ep1.mp4"));

        // With downloads off in the config, the second activity must enqueue nothing; the count
        // reads the same DownloadManager and stays at 1.
        cacheConfig("{\"features\":{\"downloads\":false}}");
        MainActivity off = start();
        shadowOf(off.binding.webView).getDownloadListener().onDownloadStart("https://home.example/b.zip", "TestAgent", "", "application/zip", 1);
        assertEquals(1, downloads.getRequestCount());
    }

    @Test
    public void backClosesVideoThenGoesBackThenLeaves() throws Exception {
        MainActivity activity = start();
        View video = new View(activity);
        boolean[] hidden = {false};
        // The callback flag records that the activity asked the page to end the custom view.
        shadowOf(activity.binding.webView).getWebChromeClient().onShowCustomView(video, () -> hidden[0] = true);
        assertEquals(View.VISIBLE, activity.binding.fullscreenContainer.getVisibility());
        assertEquals(video, activity.binding.fullscreenContainer.getChildAt(0));

        // Back presses are handled in priority order: full-screen video first, then WebView
        // history, then finishing the activity.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(hidden[0]);
        assertEquals(View.GONE, activity.binding.fullscreenContainer.getVisibility());
        assertEquals(0, activity.binding.fullscreenContainer.getChildCount());

        // canGoBack is forced so that this press goes back in history instead of finishing.
        shadowOf(activity.binding.webView).setCanGoBack(true);
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(1, shadowOf(activity.binding.webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadowOf(activity.binding.webView).setCanGoBack(false);
        activity.getOnBackPressedDispatcher().onBackPressed();
        // With no history left, a press finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void webViewStateSurvivesRecreation() throws Exception {
        MainActivity activity = start();
        shadowOf(activity.binding.webView).pushEntryToHistory("https://home.example/ep/7");
        // recreate destroys the activity and builds a new one from its saved state.
        MainActivity recreated = controller.recreate().get();
        assertTrue(recreated != activity);
        // The restored page is the last one: home was not loaded over it.
        assertEquals("https://home.example/ep/7", recreated.binding.webView.getUrl());
        // loadedUrl agrees with the WebView's URL, and the loading overlay is already gone for the
        // restored page.
        assertEquals("https://home.example/ep/7", loadedUrl(recreated));
        assertEquals(View.GONE, recreated.binding.loadingOverlay.getVisibility());
    }
}
