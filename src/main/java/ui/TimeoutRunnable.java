package ui;

import com.selrefen.id1694384501240.MainActivity;

/**
 * Posted at start: hides the loading overlay when the first page has not finished in time.
 */
public final class TimeoutRunnable implements Runnable {
    public final MainActivity activity;

    public TimeoutRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Does nothing once any page has finished.
        if (!activity.firstLoadDone) {
            activity.hideLoadingOverlay();
        }
    }
}
