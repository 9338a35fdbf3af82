/*
 * Builds a media overlay for an OverlayController in two steps chosen by kind. Any kind other than
 * 0 prepares the frame: once, under the root layout, it creates a backdrop and an overlay
 * container, or it empties an existing container. It then sets the container's background, size
 * and edge anchors from the style's size and position. Kind 0 first requests that frame step on
 * the UI thread, then fills the container with an image or a video from style.media, adds the
 * controller's foregroundView and calls setupControls and applyPosition. The video path also
 * stores the player in the static OverlayController.videoView and leaves the overlay hidden until
 * VideoPreparedListener reveals it.
 */
package app.media;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.web2native.MainActivity;
import com.web2native.R;

import kotlin.jvm.internal.Intrinsics;

import support.ImageLoadCallback;

public final class MediaOverlayTask implements Runnable {
    public final int kind;
    public final OverlayController controller;

    public MediaOverlayTask(OverlayController overlayController, int i) {
        this.kind = i;
        this.controller = overlayController;
    }

    /**
     * Most reads of config and style go through checkNotNull, so a missing config, style, media
     * entry, background color or position string ends the task with an exception.
     */
    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                OverlayController overlayController = this.controller;
                Intrinsics.checkNotNullParameter(overlayController, "this$0");
                // Activity.runOnUiThread runs the frame step at once when called on the UI thread,
                // so the container checked below exists. From another thread the step is only
                // queued, so overlayContainer may still be null here, and then neither media
                // branch runs.
                MainActivity.instance.runOnUiThread(new MediaOverlayTask(overlayController, 1));
                ElementConfig config = overlayController.config;
                Intrinsics.checkNotNull(config);
                ElementStyle elementStyle = config.style;
                Intrinsics.checkNotNull(elementStyle);
                MediaElement mediaElement = elementStyle.media;
                Intrinsics.checkNotNull(mediaElement);
                // The image path needs media.type to equal "IMAGE" exactly and a container to
                // exist; any other type falls through to the video check below.
                boolean isImage = Intrinsics.areEqual(mediaElement.type, "IMAGE");
                Context context = overlayController.context;
                if (isImage && overlayController.overlayContainer != null) {
                    ConstraintLayout mediaLayout = overlayController.createMediaLayout();
                    // FIT_XY stretches the picture to the view bounds, and WRAP_CONTENT (-2) on
                    // both axes lets the view size itself.
                    ImageView imageView = new ImageView(context);
                    imageView.setId(View.generateViewId());
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageView.setLayoutParams(new ConstraintLayout.LayoutParams(-2, -2));
                    ElementConfig config2 = overlayController.config;
                    Intrinsics.checkNotNull(config2);
                    ElementStyle elementStyle2 = config2.style;
                    Intrinsics.checkNotNull(elementStyle2);
                    MediaElement mediaElement2 = elementStyle2.media;
                    Intrinsics.checkNotNull(mediaElement2);
                    // The request is given media.url and a target wrapping imageView through
                    // O2.a_2. ImageLoadCallback receives the controller, the image view and
                    // mediaLayout, and b submits the built request.
                    C2.m_2 imageLoader = C2.a_2.a(imageView.getContext());
                    M2.g_2 requestBuilder = new M2.g_2(imageView.getContext());
                    requestBuilder.c = mediaElement2.url;
                    requestBuilder.d = new O2.a_2(imageView);
                    requestBuilder.H = null;
                    requestBuilder.I = null;
                    requestBuilder.O = 0;
                    requestBuilder.e = new ImageLoadCallback(overlayController, imageView, mediaLayout, 15);
                    imageLoader.b(requestBuilder.a());
                    mediaLayout.addView(imageView);
                    ViewGroup viewGroup = overlayController.overlayContainer;
                    Intrinsics.checkNotNull(viewGroup);
                    // foregroundView joins the container before setupControls and applyPosition
                    // run and before the constraint set is cloned from the container.
                    viewGroup.addView(overlayController.foregroundView);
                    overlayController.setupControls();
                    overlayController.applyPosition();
                    ConstraintSet constraintSet = new ConstraintSet();
                    // Cloning after these additions captures the container's current children.
                    // mediaLayout is then pinned to the container's start (6), end (7), top (3)
                    // and bottom (4) edges.
                    constraintSet.clone(overlayController.overlayContainer);
                    int id = mediaLayout.getId();
                    View view = overlayController.overlayContainer;
                    Intrinsics.checkNotNull(view);
                    constraintSet.connect(id, 6, view.getId(), 6);
                    int id2 = mediaLayout.getId();
                    View view2 = overlayController.overlayContainer;
                    Intrinsics.checkNotNull(view2);
                    constraintSet.connect(id2, 7, view2.getId(), 7);
                    int id3 = mediaLayout.getId();
                    View view3 = overlayController.overlayContainer;
                    Intrinsics.checkNotNull(view3);
                    constraintSet.connect(id3, 3, view3.getId(), 3);
                    int id4 = mediaLayout.getId();
                    View view4 = overlayController.overlayContainer;
                    Intrinsics.checkNotNull(view4);
                    constraintSet.connect(id4, 4, view4.getId(), 4);
                    // Unlike the video path, this path changes no visibility and does not call
                    // setShown.
                    constraintSet.applyTo(overlayController.overlayContainer);
                } else {
                    ElementConfig config3 = overlayController.config;
                    Intrinsics.checkNotNull(config3);
                    ElementStyle elementStyle3 = config3.style;
                    Intrinsics.checkNotNull(elementStyle3);
                    MediaElement mediaElement3 = elementStyle3.media;
                    Intrinsics.checkNotNull(mediaElement3);
                    // If the type is neither IMAGE nor VIDEO, or the container is missing, kind 0
                    // ends after requesting the frame step.
                    if (Intrinsics.areEqual(mediaElement3.type, "VIDEO") && overlayController.overlayContainer != null) {
                        ConstraintLayout videoLayout = overlayController.createMediaLayout();
                        VideoView videoView = new VideoView(context);
                        videoView.setId(View.generateViewId());
                        ElementConfig config4 = overlayController.config;
                        Intrinsics.checkNotNull(config4);
                        ElementStyle elementStyle4 = config4.style;
                        Intrinsics.checkNotNull(elementStyle4);
                        MediaElement mediaElement4 = elementStyle4.media;
                        Intrinsics.checkNotNull(mediaElement4);
                        videoView.setVideoURI(Uri.parse(mediaElement4.url));
                        // The view is kept in a static field so VideoPreparedListener can resize
                        // it later; a newer video overlay replaces this reference.
                        OverlayController.videoView = videoView;
                        // The prepared listener sizes the view from the video's dimensions and
                        // reveals the overlay, and playback errors go to VideoErrorListener.
                        videoView.setOnPreparedListener(new VideoPreparedListener(overlayController, videoLayout));
                        VideoView view5 = OverlayController.videoView;
                        Intrinsics.checkNotNull(view5);
                        view5.setOnErrorListener(new VideoErrorListener());
                        VideoView view6 = OverlayController.videoView;
                        Intrinsics.checkNotNull(view6);
                        videoLayout.addView(view6);
                        // The video view is pinned to all four edges of videoLayout with the same
                        // side constants: 6 start, 3 top, 7 end and 4 bottom.
                        ConstraintSet constraintSet2 = new ConstraintSet();
                        constraintSet2.clone(videoLayout);
                        View view7 = OverlayController.videoView;
                        Intrinsics.checkNotNull(view7);
                        constraintSet2.connect(view7.getId(), 6, videoLayout.getId(), 6);
                        View view8 = OverlayController.videoView;
                        Intrinsics.checkNotNull(view8);
                        constraintSet2.connect(view8.getId(), 3, videoLayout.getId(), 3);
                        View view9 = OverlayController.videoView;
                        Intrinsics.checkNotNull(view9);
                        constraintSet2.connect(view9.getId(), 7, videoLayout.getId(), 7);
                        View view10 = OverlayController.videoView;
                        Intrinsics.checkNotNull(view10);
                        constraintSet2.connect(view10.getId(), 4, videoLayout.getId(), 4);
                        constraintSet2.applyTo(videoLayout);
                        ViewGroup viewGroup2 = overlayController.overlayContainer;
                        Intrinsics.checkNotNull(viewGroup2);
                        // foregroundView is added to the container first and only then constrained
                        // to all four of the container's edges, since the set is cloned after the
                        // addition.
                        viewGroup2.addView(overlayController.foregroundView);
                        ConstraintSet constraintSet3 = new ConstraintSet();
                        constraintSet3.clone(overlayController.overlayContainer);
                        View view11 = overlayController.foregroundView;
                        Intrinsics.checkNotNull(view11);
                        int id5 = view11.getId();
                        View view12 = overlayController.overlayContainer;
                        Intrinsics.checkNotNull(view12);
                        constraintSet3.connect(id5, 3, view12.getId(), 3);
                        View view13 = overlayController.foregroundView;
                        Intrinsics.checkNotNull(view13);
                        int id6 = view13.getId();
                        View view14 = overlayController.overlayContainer;
                        Intrinsics.checkNotNull(view14);
                        constraintSet3.connect(id6, 4, view14.getId(), 4);
                        View view15 = overlayController.foregroundView;
                        Intrinsics.checkNotNull(view15);
                        int id7 = view15.getId();
                        View view16 = overlayController.overlayContainer;
                        Intrinsics.checkNotNull(view16);
                        constraintSet3.connect(id7, 6, view16.getId(), 6);
                        View view17 = overlayController.foregroundView;
                        Intrinsics.checkNotNull(view17);
                        int id8 = view17.getId();
                        View view18 = overlayController.overlayContainer;
                        Intrinsics.checkNotNull(view18);
                        constraintSet3.connect(id8, 7, view18.getId(), 7);
                        constraintSet3.applyTo(overlayController.overlayContainer);
                        VideoView view19 = OverlayController.videoView;
                        Intrinsics.checkNotNull(view19);
                        // Playback starts before the completion listener is attached and before
                        // the overlay is revealed.
                        view19.start();
                        VideoView view20 = OverlayController.videoView;
                        Intrinsics.checkNotNull(view20);
                        view20.setOnCompletionListener(new VideoCompletionListener());
                        overlayController.setupControls();
                        overlayController.applyPosition();
                        View view21 = overlayController.overlayContainer;
                        Intrinsics.checkNotNull(view21);
                        // INVISIBLE (4) keeps the container and backdrop in the layout but
                        // undrawn. VideoPreparedListener later sets both to VISIBLE (0), so
                        // nothing appears until the video is prepared.
                        view21.setVisibility(4);
                        View view22 = overlayController.backdropView;
                        Intrinsics.checkNotNull(view22);
                        view22.setVisibility(4);
                        // The controller is marked shown now, while the video is still hidden;
                        // onPrepared sets it again.
                        overlayController.setShown(true);
                        break;
                    }
                }
                break;
            default:
                OverlayController overlayController2 = this.controller;
                Intrinsics.checkNotNullParameter(overlayController2, "this$0");
                // The root container is looked up by id once and cached on the controller for
                // later runs.
                if (overlayController2.rootLayout == null) {
                    overlayController2.rootLayout = (ConstraintLayout) MainActivity.instance.findViewById(R.id.root_container);
                }
                if (overlayController2.backdropView == null) {
                    // The backdrop is created only once: a full-size (-1, -1) translucent black
                    // view, GONE (8) at first, added to the root layout.
                    View view23 = new View(overlayController2.context);
                    view23.setId(View.generateViewId());
                    view23.setBackgroundColor(Color.parseColor("#88000000"));
                    view23.setVisibility(8);
                    view23.setLayoutParams(new ConstraintLayout.LayoutParams(-1, -1));
                    overlayController2.backdropView = view23;
                    ViewGroup viewGroup3 = overlayController2.rootLayout;
                    Intrinsics.checkNotNull(viewGroup3);
                    viewGroup3.addView(overlayController2.backdropView);
                }
                if (overlayController2.overlayContainer == null) {
                    // The container is created only once, with elevation 3 and GONE. A reused
                    // container is emptied instead, so kind 0 starts from a container with no
                    // children.
                    ConstraintLayout constraintLayout = new ConstraintLayout(overlayController2.context);
                    constraintLayout.setId(View.generateViewId());
                    constraintLayout.setElevation(3.0f);
                    constraintLayout.setVisibility(8);
                    overlayController2.overlayContainer = constraintLayout;
                    ViewGroup viewGroup4 = overlayController2.rootLayout;
                    Intrinsics.checkNotNull(viewGroup4);
                    viewGroup4.addView(overlayController2.overlayContainer);
                } else {
                    ViewGroup viewGroup5 = overlayController2.overlayContainer;
                    viewGroup5.removeAllViews();
                }
                ElementConfig config5 = overlayController2.config;
                Intrinsics.checkNotNull(config5);
                ElementStyle elementStyle5 = config5.style;
                // The size read here is null-safe, but the later reads of style use checkNotNull.
                // FULL_SCREEN gets a flat backgroundColor, and other sizes get
                // createRoundedBackground with 45f. Color.parseColor throws
                // IllegalArgumentException on an unparsable color string.
                if (Intrinsics.areEqual(elementStyle5 != null ? elementStyle5.size : null, "FULL_SCREEN")) {
                    View view24 = overlayController2.overlayContainer;
                    Intrinsics.checkNotNull(view24);
                    ElementConfig config6 = overlayController2.config;
                    Intrinsics.checkNotNull(config6);
                    ElementStyle elementStyle6 = config6.style;
                    Intrinsics.checkNotNull(elementStyle6);
                    String str = elementStyle6.backgroundColor;
                    Intrinsics.checkNotNull(str);
                    view24.setBackgroundColor(Color.parseColor(str));
                } else {
                    View view25 = overlayController2.overlayContainer;
                    Intrinsics.checkNotNull(view25);
                    ElementConfig config7 = overlayController2.config;
                    Intrinsics.checkNotNull(config7);
                    ElementStyle elementStyle7 = config7.style;
                    Intrinsics.checkNotNull(elementStyle7);
                    String str2 = elementStyle7.backgroundColor;
                    Intrinsics.checkNotNull(str2);
                    view25.setBackground(OverlayController.createRoundedBackground(str2, 45.0f));
                }
                // The bottom gap starts as OverlayController.percentOfHeight(2) and is zeroed only
                // for FULL_SCREEN.
                int bottomMargin = OverlayController.percentOfHeight(2);
                ElementConfig config8 = overlayController2.config;
                Intrinsics.checkNotNull(config8);
                ElementStyle elementStyle8 = config8.style;
                Intrinsics.checkNotNull(elementStyle8);
                String str3 = elementStyle8.size;
                boolean isSmall = Intrinsics.areEqual(str3, "SMALL");
                // The defaults are MATCH_PARENT (-1) width and WRAP_CONTENT (-2) height, and each
                // size below overrides some of them.
                int width = -1;
                int height = -2;
                int startMargin;
                int endMargin;
                // SMALL wraps its width and puts a margin of 30 on the side named by position. For
                // example, size SMALL with position RIGHT gives width -2, height -2, startMargin 0
                // and endMargin 30. Any position other than LEFT is treated as the right side
                // here.
                if (isSmall) {
                    ElementConfig config9 = overlayController2.config;
                    Intrinsics.checkNotNull(config9);
                    ElementStyle elementStyle9 = config9.style;
                    Intrinsics.checkNotNull(elementStyle9);
                    String str4 = elementStyle9.position;
                    Intrinsics.checkNotNull(str4);
                    if (Intrinsics.areEqual(str4, "LEFT")) {
                        startMargin = 30;
                        endMargin = 0;
                    } else {
                        endMargin = 30;
                        startMargin = 0;
                    }
                    width = -2;
                } else if (Intrinsics.areEqual(str3, "FULL_SCREEN")) {
                    height = -1;
                    startMargin = 0;
                    endMargin = 0;
                    bottomMargin = 0;
                } else {
                    width = -2;
                    startMargin = 0;
                    endMargin = 0;
                }
                ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(width, height);
                View view26 = overlayController2.overlayContainer;
                Intrinsics.checkNotNull(view26);
                view26.setLayoutParams(layoutParams);
                ConstraintSet constraintSet4 = new ConstraintSet();
                constraintSet4.clone(overlayController2.rootLayout);
                View view27 = overlayController2.overlayContainer;
                Intrinsics.checkNotNull(view27);
                int id9 = view27.getId();
                View view28 = overlayController2.rootLayout;
                Intrinsics.checkNotNull(view28);
                // In this step the container's bottom edge (4) is tied to the root's bottom, using
                // bottomMargin.
                constraintSet4.connect(id9, 4, view28.getId(), 4, bottomMargin);
                ElementConfig config10 = overlayController2.config;
                Intrinsics.checkNotNull(config10);
                ElementStyle elementStyle10 = config10.style;
                Intrinsics.checkNotNull(elementStyle10);
                // position must be non-null even for FULL_SCREEN, or checkNotNull throws before
                // any side constraint is set.
                String str6 = elementStyle10.position;
                Intrinsics.checkNotNull(str6);
                // A small overlay on the right is anchored only to the end edge
                boolean connectStart = true;
                if (Intrinsics.areEqual(str6, "RIGHT")) {
                    ElementConfig config11 = overlayController2.config;
                    Intrinsics.checkNotNull(config11);
                    ElementStyle elementStyle11 = config11.style;
                    Intrinsics.checkNotNull(elementStyle11);
                    if (Intrinsics.areEqual(elementStyle11.size, "SMALL")) {
                        connectStart = false;
                    }
                }
                // The start edge (6) gets startMargin unless the overlay is SMALL on the RIGHT.
                if (connectStart) {
                    View view31 = overlayController2.overlayContainer;
                    Intrinsics.checkNotNull(view31);
                    int id11 = view31.getId();
                    View view32 = overlayController2.rootLayout;
                    Intrinsics.checkNotNull(view32);
                    constraintSet4.connect(id11, 6, view32.getId(), 6, startMargin);
                }
                ElementConfig config12 = overlayController2.config;
                Intrinsics.checkNotNull(config12);
                ElementStyle elementStyle12 = config12.style;
                Intrinsics.checkNotNull(elementStyle12);
                String str7 = elementStyle12.position;
                Intrinsics.checkNotNull(str7);
                // SMALL on the LEFT is tied only at start and bottom, so the set is applied here
                // and the end constraint is skipped.
                if (Intrinsics.areEqual(str7, "LEFT")) {
                    ElementConfig config13 = overlayController2.config;
                    Intrinsics.checkNotNull(config13);
                    ElementStyle elementStyle13 = config13.style;
                    Intrinsics.checkNotNull(elementStyle13);
                    if (Intrinsics.areEqual(elementStyle13.size, "SMALL")) {
                        constraintSet4.applyTo(overlayController2.rootLayout);
                        break;
                    }
                }
                // Every other combination ties the end edge (7) as well. With both sides
                // connected, a WRAP_CONTENT container is centred between them, while a SMALL RIGHT
                // container has only its end and bottom connected.
                View view29 = overlayController2.overlayContainer;
                Intrinsics.checkNotNull(view29);
                int id10 = view29.getId();
                View view30 = overlayController2.rootLayout;
                Intrinsics.checkNotNull(view30);
                constraintSet4.connect(id10, 7, view30.getId(), 7, endMargin);
                constraintSet4.applyTo(overlayController2.rootLayout);
                break;
        }
    }
}
