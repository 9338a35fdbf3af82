/*
 * Called by the WebView when a page starts a download. When the config allows it, the listener
 * builds a DownloadManager request that carries the page's user agent and cookies, so a server
 * that checks the session serves the same file. The request goes to the public Downloads folder;
 * with downloads off nothing happens and nothing is shown.
 */
package ui;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;

import com.selrefen.id1694384501240.MainActivity;

/**
 * Hands the page's downloads to DownloadManager when the config allows downloads.
 */
public final class AppDownloadListener implements DownloadListener {
    public final MainActivity activity;

    public AppDownloadListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        if (!activity.config.getDownloadsEnabled()) {
            return;
        }
        // The name comes from the Content-Disposition header, or else from the URL and MIME type,
        // and is used as both the notification title and the saved file name.
        String fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setMimeType(mimeType);
        request.addRequestHeader("User-Agent", userAgent);
        // getCookie gives null when the URL has no cookies; the header is then left out rather
        // than sent empty.
        String cookies = CookieManager.getInstance().getCookie(url);
        if (cookies != null) {
            request.addRequestHeader("Cookie", cookies);
        }
        request.setTitle(fileName);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        ((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }
}
