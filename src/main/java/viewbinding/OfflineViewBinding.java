/*
 * Groups the views of the gate screen so callers can set the icon, title, subtitle and button text
 * for each gate. What the retry button does is decided from the activity's gate state, not by this
 * binding.
 */
package viewbinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

/**
 * The views of layout/view_offline, the screen shared by the offline, maintenance and update gates.
 */
public final class OfflineViewBinding {
    public final LinearLayout root;
    public final ImageView offlineIcon;
    public final TextView offlineSubtitle;
    public final TextView offlineTitle;
    public final MaterialButton retryButton;

    public OfflineViewBinding(LinearLayout root, ImageView offlineIcon, TextView offlineSubtitle, TextView offlineTitle, MaterialButton retryButton) {
        this.root = root;
        this.offlineIcon = offlineIcon;
        this.offlineSubtitle = offlineSubtitle;
        this.offlineTitle = offlineTitle;
        this.retryButton = retryButton;
    }
}
