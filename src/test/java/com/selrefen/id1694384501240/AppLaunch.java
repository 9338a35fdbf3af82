/*
 * A launch harness rather than an assertion test. It marks the network online and runs
 * MainActivity through its full lifecycle under Robolectric with native graphics. It lets queued
 * main-thread work run, then prints the toolbar title, the bottom-menu titles, the loaded URL and
 * any gate texts, and renders the window to a PNG. It uses only the static setOnline from
 * AppTestBase, not that class's per-test set-up.
 */
package com.selrefen.id1694384501240;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Menu;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a launcher would (mvn -q test -Dtest=AppLaunch, optionally -Dapp.url=URL as a
 * notification's target), prints what is on screen and saves target/app-launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLaunch {

    @Test
    public void launch() throws Exception {
        AppTestBase.setOnline(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        String url = System.getProperty("app.url");
        // Only a non-empty property is passed on, so -Dapp.url= with no value launches as a plain
        // start.
        if (url != null && !url.isEmpty()) {
            intent.putExtra("extra_target_url", url);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The app hides its loading overlay after 8 s when the page has not reported finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        System.out.println("Toolbar title: " + activity.binding.toolbar.getTitle());
        Menu menu = activity.binding.bottomNav.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("Bottom menu: " + menu.getItem(i).getTitle());
        }
        System.out.println("WebView loaded: " + shadowOf(activity.binding.webView).getLastLoadedUrl());
        if (activity.binding.offlineView.root.getVisibility() == View.VISIBLE) {
            System.out.println("Gate: " + activity.binding.offlineView.offlineTitle.getText() + " / "
                    + activity.binding.offlineView.offlineSubtitle.getText() + " [" + activity.binding.offlineView.retryButton.getText() + "]");
        }
        View root = activity.getWindow().getDecorView();
        // Takes its size from the laid-out decor view; native graphics mode makes the draw produce
        // real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, which under Maven is the
        // project folder.
        try (FileOutputStream out = new FileOutputStream("target/app-launch.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/app-launch.png");
    }
}
