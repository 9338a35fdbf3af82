/*
 * Before each test the network is online and the config endpoint answers 404 with an empty body,
 * unless the test calls serveConfig. start() builds MainActivity, records its controller so it can
 * be closed afterwards, and blocks until the start-up coroutines finish, so assertions see the
 * config already applied. waitFor keeps draining the paused main looper while it polls, because
 * work started off the main thread posts its results back to it.
 */
package com.selrefen.id1694384501240;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.LifecycleOwnerKt;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import kotlin.sequences.SequencesKt;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * Shared set-up: a connected network, and the remote config served from a loopback server to which
 * this JVM routes https URLs. The server and the URL factory exist once per JVM, so their state is
 * kept in system properties that every Robolectric sandbox sees.
 */
public abstract class AppTestBase {
    protected final Context context = RuntimeEnvironment.getApplication();
    protected ActivityController<MainActivity> controller;
    private final List<ActivityController<MainActivity>> started = new ArrayList<>();

    @Before
    public void setUpBase() throws IOException {
        setOnline(true);
        // The default is a failing fetch, so only a cached config, if a test stored one, takes
        // effect.
        serveConfig(404, "");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
    }

    @After
    public void tearDownBase() {
        // Activities left alive would be recreated by the next test's night-mode change.
        started.forEach(ActivityController::close);
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    static void setOnline(boolean online) {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A fresh capabilities object has none. Offline therefore means an active network without
        // INTERNET and VALIDATED, not the absence of a network.
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        if (online) {
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }

    static synchronized void serveConfig(int status, String body) throws IOException {
        System.setProperty("test.config.status", String.valueOf(status));
        System.setProperty("test.config.body", body);
        // The counter resets on every call, so each test counts only the requests made after its
        // own serveConfig.
        System.setProperty("test.config.requests", "0");
        // URL.setURLStreamHandlerFactory may be set only once per JVM. Later calls therefore only
        // change the properties, which the running server reads on each request.
        if (System.getProperty("test.config.port") != null) {
            return;
        }
        // Port 0 lets the system pick a free port, which is then shared through test.config.port.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            System.setProperty("test.config.requests", String.valueOf(configRequests() + 1));
            byte[] bytes = System.getProperty("test.config.body").getBytes(StandardCharsets.UTF_8);
            // HttpServer takes -1 to mean no body at all, while 0 would mean a chunked body.
            exchange.sendResponseHeaders(Integer.parseInt(System.getProperty("test.config.status")), bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        int port = server.getAddress().getPort();
        // Returning null for other protocols leaves http to the built-in handler, so the
        // redirected connection below is not routed back into this factory.
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                // Keeps the path and query from getFile but drops the host, so every https URL,
                // whatever its host, reaches the one loopback server.
                return new URL("http", "127.0.0.1", port, url.getFile()).openConnection();
            }
        });
        System.setProperty("test.config.port", String.valueOf(port));
    }

    static int configRequests() {
        return Integer.parseInt(System.getProperty("test.config.requests"));
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // A ten-second deadline; when it passes, the AssertionError fails the test instead of
        // letting it hang.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Each round runs the pending main-looper tasks, then sleeps briefly so that
            // background threads such as the server can make progress.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("condition not met in time");
    }

    /** Waits until the activity's coroutines (the config fetch and what it applies) have ended. */
    static void waitForCoroutines(MainActivity activity) throws InterruptedException {
        Job job = JobKt.getJob(LifecycleOwnerKt.getLifecycleScope(activity).getCoroutineContext());
        // The scope's Job keeps a child for each coroutine still running, so no children means the
        // fetch and everything it applies have ended.
        waitFor(() -> !SequencesKt.any(job.getChildren()));
    }

    /** Starts MainActivity as the launcher does and waits for its start-up config fetch. */
    protected MainActivity start(Intent intent) throws InterruptedException {
        // setup() takes the activity through create, start, resume and visible, as a launcher
        // start would.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        started.add(controller);
        MainActivity activity = controller.get();
        waitForCoroutines(activity);
        return activity;
    }

    protected MainActivity start() throws InterruptedException {
        return start(new Intent(context, MainActivity.class));
    }

    /** Stores a config as the cached one, as an earlier successful fetch would have. */
    protected void cacheConfig(String json) {
        // commit rather than apply, so the value is on disk before the activity reads it.
        preferences().edit().putString("pref_remote_config_json", json).commit();
    }

    protected SharedPreferences preferences() {
        // Uses the same file name and private mode, 0, as AppPreferences, so tests read exactly
        // what the app wrote.
        return context.getSharedPreferences("top_anime_prefs", 0);
    }

    static String loadedUrl(MainActivity activity) {
        // Null when the WebView was never asked to load anything, which is how tests show that a
        // gate blocked the page.
        return shadowOf(activity.binding.webView).getLastLoadedUrl();
    }
}
