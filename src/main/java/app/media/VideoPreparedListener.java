/*
 * Sizes the overlay's video view once the media player is prepared, then reveals the overlay.
 * Width and height are chosen from whether the video is wider than it is tall and from the style
 * size. The view is then pinned to all four edges of the video layout, success is reported through
 * sendResult, and the container and backdrop that MediaOverlayTask left INVISIBLE are made
 * VISIBLE. It works on the static OverlayController.videoView rather than on a reference of its
 * own.
 */
package app.media;

import android.media.MediaPlayer;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import kotlin.jvm.internal.Intrinsics;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final ConstraintLayout videoLayout;
    public final OverlayController controller;

    public VideoPreparedListener(OverlayController overlayController, ConstraintLayout constraintLayout) {
        this.controller = overlayController;
        this.videoLayout = constraintLayout;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        int i;
        int height = -2;
        OverlayController overlayController = this.controller;
        Intrinsics.checkNotNullParameter(overlayController, "this$0");
        ConstraintLayout constraintLayout = this.videoLayout;
        Intrinsics.checkNotNullParameter(constraintLayout, "$videoLayout");
        // Landscape, meaning wider than tall: height stays WRAP_CONTENT, and width is
        // percentOfWidth of 50 for SMALL, 95 for FULL_WIDTH and 100 otherwise.
        if (mediaPlayer.getVideoWidth() > mediaPlayer.getVideoHeight()) {
            ElementConfig config = overlayController.config;
            Intrinsics.checkNotNull(config);
            ElementStyle elementStyle = config.style;
            Intrinsics.checkNotNull(elementStyle);
            if (Intrinsics.areEqual(elementStyle.size, "SMALL")) {
                i = OverlayController.percentOfWidth(50);
            } else {
                ElementConfig config2 = overlayController.config;
                Intrinsics.checkNotNull(config2);
                ElementStyle elementStyle2 = config2.style;
                Intrinsics.checkNotNull(elementStyle2);
                if (Intrinsics.areEqual(elementStyle2.size, "FULL_WIDTH")) {
                    i = OverlayController.percentOfWidth(95);
                } else {
                    i = OverlayController.percentOfWidth(100);
                }
            }
        } else {
            // Portrait or square: width wraps for SMALL and FULL_WIDTH and is percentOfWidth(100)
            // for other sizes.
            ElementConfig config3 = overlayController.config;
            Intrinsics.checkNotNull(config3);
            ElementStyle elementStyle3 = config3.style;
            Intrinsics.checkNotNull(elementStyle3);
            if (!Intrinsics.areEqual(elementStyle3.size, "SMALL")) {
                ElementConfig config4 = overlayController.config;
                Intrinsics.checkNotNull(config4);
                ElementStyle elementStyle4 = config4.style;
                Intrinsics.checkNotNull(elementStyle4);
                if (!Intrinsics.areEqual(elementStyle4.size, "FULL_WIDTH")) {
                    i = OverlayController.percentOfWidth(100);
                } else {
                    i = -2;
                }
            } else {
                i = -2;
            }
            ElementConfig config5 = overlayController.config;
            Intrinsics.checkNotNull(config5);
            ElementStyle elementStyle5 = config5.style;
            Intrinsics.checkNotNull(elementStyle5);
            // Height is percentOfHeight(45) for SMALL, and sizes other than SMALL and FULL_WIDTH
            // keep WRAP_CONTENT.
            if (Intrinsics.areEqual(elementStyle5.size, "SMALL")) {
                height = OverlayController.percentOfHeight(45);
            } else {
                ElementConfig config6 = overlayController.config;
                Intrinsics.checkNotNull(config6);
                ElementStyle elementStyle6 = config6.style;
                Intrinsics.checkNotNull(elementStyle6);
                if (Intrinsics.areEqual(elementStyle6.size, "FULL_WIDTH")) {
                    // h / (h / p) reduces to p up to float rounding, so a tall video is capped at
                    // percentOfHeight(50). For example, p = 1000 and a video height of 1920 give
                    // 1920 / 1.92 = 1000. Shorter videos take MATCH_PARENT (-1).
                    if (mediaPlayer.getVideoHeight() > OverlayController.percentOfHeight(50)) {
                        height = (int) (((float) mediaPlayer.getVideoHeight()) / (((float) mediaPlayer.getVideoHeight()) / ((float) OverlayController.percentOfHeight(50))));
                    } else {
                        height = -1;
                    }
                }
            }
        }
        View view = OverlayController.videoView;
        Intrinsics.checkNotNull(view);
        // The new params replace the view's current ones before the edge constraints are
        // reapplied: 6 start, 3 top, 7 end and 4 bottom.
        view.setLayoutParams(new ConstraintLayout.LayoutParams(i, height));
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(constraintLayout);
        View view2 = OverlayController.videoView;
        Intrinsics.checkNotNull(view2);
        constraintSet.connect(view2.getId(), 6, constraintLayout.getId(), 6);
        View view3 = OverlayController.videoView;
        Intrinsics.checkNotNull(view3);
        constraintSet.connect(view3.getId(), 3, constraintLayout.getId(), 3);
        View view4 = OverlayController.videoView;
        Intrinsics.checkNotNull(view4);
        constraintSet.connect(view4.getId(), 7, constraintLayout.getId(), 7);
        View view5 = OverlayController.videoView;
        Intrinsics.checkNotNull(view5);
        constraintSet.connect(view5.getId(), 4, constraintLayout.getId(), 4);
        constraintSet.applyTo(constraintLayout);
        // Success is reported, with null as the second argument, before the overlay becomes
        // visible.
        overlayController.sendResult("success", null);
        View view6 = overlayController.overlayContainer;
        Intrinsics.checkNotNull(view6);
        // VISIBLE (0) reveals the container and backdrop that MediaOverlayTask set to INVISIBLE;
        // both must exist, or checkNotNull throws.
        view6.setVisibility(0);
        View view7 = overlayController.backdropView;
        Intrinsics.checkNotNull(view7);
        view7.setVisibility(0);
        overlayController.setShown(true);
    }
}
