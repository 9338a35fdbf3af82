/*
 * Adjusts system-bar appearance and full-screen mode for an Activity. The two static methods parse
 * a color and treat it as light when its luminance exceeds 0.5 on API 24 and later. They then
 * toggle a light-bar appearance: applyStatusBarColor acts on the navigation bar and
 * applyNavigationBarColor on the status bar, through WindowInsetsController on API 30+ and through
 * systemUiVisibility flags below that. enableFullScreen works on the stored activity, which only
 * the two-argument constructor sets.
 */
package app.media;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.WindowInsetsController;

import kotlin.jvm.internal.Intrinsics;

import support.CutoutCompat;
import support.SystemBarsCompat;

public final class StatusBarHelper {
    /**
     * This field is null after the no-argument constructor, and enableFullScreen dereferences it.
     */
    public Activity activity;

    /**
     * i only changes the parameter name reported when activity is null; both paths store the
     * activity.
     */
    public StatusBarHelper(Activity activity, int i) {
        switch (i) {
            case 1:
                Intrinsics.checkNotNullParameter(activity, "activity");
                this.activity = activity;
                return;
            default:
                Intrinsics.checkNotNullParameter(activity, "mAct");
                this.activity = activity;
                return;
        }
    }

    public static void applyStatusBarColor(Activity activity, String str) {
        boolean z;
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(str, "color");
        int parseColor = Color.parseColor(str);
        // Luminance is consulted only from API 24. For example, #FFFFFF has luminance 1.0 and
        // counts as light, while #000000 has 0 and does not.
        if (Build.VERSION.SDK_INT < 24 || ((double) Color.luminance(parseColor)) <= 0.5d) {
            z = false;
        } else {
            z = true;
        }
        // On API 30+ a missing insets controller means no change, and any exception is printed and
        // swallowed.
        if (Build.VERSION.SDK_INT >= 30) {
            try {
                WindowInsetsController windowInsetsController = activity.getWindow().getDecorView().getWindowInsetsController();
                if (windowInsetsController != null) {
                    if (z) {
                        SystemBarsCompat.setLightNavigationBars(windowInsetsController);
                        return;
                    } else {
                        SystemBarsCompat.clearLightNavigationBars(windowInsetsController);
                        return;
                    }
                } else {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        } else {
            View decorView = activity.getWindow().getDecorView();
            Intrinsics.checkNotNullExpressionValue(decorView, "getDecorView(...)");
            int systemUiVisibility = decorView.getSystemUiVisibility();
            // Flag 16 (light navigation bar) is set or cleared only from API 26; on older levels
            // the flags are written back unchanged.
            if (Build.VERSION.SDK_INT >= 26) {
                systemUiVisibility = z ? systemUiVisibility | 16 : systemUiVisibility & -17;
            }
            decorView.setSystemUiVisibility(systemUiVisibility);
        }
    }

    public static void applyNavigationBarColor(Activity activity, String str) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(str, "color");
        int parseColor = Color.parseColor(str);
        boolean z = false;
        if (Build.VERSION.SDK_INT >= 24 && ((double) Color.luminance(parseColor)) > 0.5d) {
            z = true;
        }
        if (Build.VERSION.SDK_INT >= 30) {
            try {
                WindowInsetsController windowInsetsController = activity.getWindow().getDecorView().getWindowInsetsController();
                if (windowInsetsController != null) {
                    if (z) {
                        SystemBarsCompat.setLightStatusBars(windowInsetsController);
                    } else {
                        SystemBarsCompat.clearLightStatusBars(windowInsetsController);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            View decorView = activity.getWindow().getDecorView();
            Intrinsics.checkNotNullExpressionValue(decorView, "getDecorView(...)");
            int systemUiVisibility = decorView.getSystemUiVisibility();
            // 8192 is the light status bar flag. Below API 24 the color never counts as light, so
            // there the flag is always cleared.
            decorView.setSystemUiVisibility(z ? systemUiVisibility | 8192 : systemUiVisibility & -8193);
        }
    }

    public StatusBarHelper() {
    }

    public void enableFullScreen() {
        Activity activity = this.activity;
        // 1024 is FLAG_FULLSCREEN, passed with the same value as the mask so only that bit
        // changes.
        activity.getWindow().setFlags(1024, 1024);
        // immersive sticky, hiding status and navigation bars
        activity.getWindow().getDecorView().setSystemUiVisibility(4102);
        // Both bars are made transparent after the visibility flags hide them.
        activity.getWindow().setStatusBarColor(activity.getResources().getColor(android.R.color.transparent));
        activity.getWindow().setNavigationBarColor(activity.getResources().getColor(android.R.color.transparent));
        // On API 30+ insets are routed through a FullScreenInsetsListener bound to this helper.
        // API 28 and 29 request short-edges cutout mode on the window attributes, and earlier
        // levels do neither.
        if (Build.VERSION.SDK_INT >= 30) {
            try {
                View decorView = activity.getWindow().getDecorView();
                if (decorView != null) {
                    decorView.setOnApplyWindowInsetsListener(new FullScreenInsetsListener(this));
                }
            } catch (Exception e) {
                Log.d("error", "error: " + e.getMessage());
            }
        } else if (Build.VERSION.SDK_INT >= 28) {
            CutoutCompat.useShortEdges(activity.getWindow().getAttributes());
        }
    }
}
