package com.selrefen.id1694384501240.fcm;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BaseBundle;
import android.os.Build;

import c6.h;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.selrefen.id1694384501240.MainActivity;
import com.selrefen.id1694384501240.R;

import d0.BigTextStyle;
import d0.Builder;
import d0.NotificationManagerCompat;
import d0.NotifyTask;
import d0.SideChannelManager;

import e0.ContextCompat;

import v5.Intrinsics;

import x5.a_2;
import x5.e;

public final class TopAnimeMessagingService extends FirebaseMessagingService {

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        String title;
        String body;
        Intrinsics.checkNotNullParameter(remoteMessage, "message");
        super.onMessageReceived(remoteMessage);

        Context applicationContext = getApplicationContext();
        SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("top_anime_prefs", 0);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
        // Notifications default to on; only an explicit false in "top_anime_prefs" suppresses
        // them.
        boolean enabled = sharedPreferences.getBoolean("pref_notifications_enabled", true);
        if (!enabled) {
            return;
        }
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        // Title comes from the notification payload first, then data "title", then the app name,
        // so it is never null.
        if (notification != null && (title = notification.getTitle()) != null) {
        } else {
            title = (String) remoteMessage.getData().get("title");
            if (title == null) {
                title = getString(R.string.app_name);
            }
        }
        Intrinsics.checkNotNull(title);

        RemoteMessage.Notification notification2 = remoteMessage.getNotification();
        // Body has no fallback: a message with neither a notification body nor data "body" is
        // dropped without showing anything.
        if (notification2 != null && (body = notification2.getBody()) != null) {
        } else {
            body = (String) remoteMessage.getData().get("body");
            if (body == null) {
                return;
            }
        }

        String url = (String) remoteMessage.getData().get("url");
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK is needed to start an activity from a service context; CLEAR_TOP reuses an
        // existing MainActivity instead of stacking another.
        intent.setFlags(268435456 | 67108864);
        // Blank urls are not passed on, so the activity opens its default page.
        if (url != null && !h.b0(url)) {
            intent.putExtra("extra_target_url", url);
        }

        a_2 randomSource = e.f;
        // A random request code keeps each notification's PendingIntent distinct, so a later
        // message's url does not replace an earlier one's. Flags are FLAG_IMMUTABLE |
        // FLAG_UPDATE_CURRENT; immutability is required on recent Android versions.
        PendingIntent activity = PendingIntent.getActivity(this, e.f.a().nextInt(), intent, 201326592);

        Context c = this;
        String id = getString(R.string.notification_channel_id);
        Builder notificationBuilder = new Builder(c, id);
        notificationBuilder.mNotification.icon = R.drawable.ic_notification;
        notificationBuilder.mColor = getColor(R.color.brand_primary);
        notificationBuilder.mContentTitle = Builder.limitCharSequenceLength(title);
        notificationBuilder.mContentText = Builder.limitCharSequenceLength(body);

        BigTextStyle bigTextStyle = new BigTextStyle();
        bigTextStyle.mBigText = Builder.limitCharSequenceLength(body);

        notificationBuilder.setStyle(bigTextStyle);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.mContentIntent = activity;

        Notification build = notificationBuilder.build();
        Intrinsics.checkNotNullExpressionValue(build, "build(...)");

        // On Android 13 (API 33) and later, posting needs the POST_NOTIFICATIONS runtime grant;
        // without it the message is silently dropped.
        if (Build.VERSION.SDK_INT < 33 || ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") == 0) {
            NotificationManagerCompat notificationManagerCompat = new NotificationManagerCompat(this);
            // A random id means each message shows as a separate notification rather than
            // replacing the previous one.
            int notificationId = e.f.a().nextInt();

            BaseBundle bundle = build.extras;
            // Side-channel notifications are handed to the side-channel manager and cancelled locally.
            if (bundle != null && bundle.getBoolean("android.support.useSideChannel")) {
                NotifyTask notifyTask = new NotifyTask(getPackageName(), notificationId, build);
                synchronized (NotificationManagerCompat.sLock) {
                    if (NotificationManagerCompat.sSideChannelManager == null) {
                        NotificationManagerCompat.sSideChannelManager = new SideChannelManager(getApplicationContext());
                    }
                    SideChannelManager sideChannelManager = NotificationManagerCompat.sSideChannelManager;
                    sideChannelManager.mHandler.obtainMessage(0, notifyTask).sendToTarget();
                }

                notificationManagerCompat.mNotificationManager.cancel(null, notificationId);
            } else {
                notificationManagerCompat.mNotificationManager.notify(null, notificationId, build);
            }
        }
    }

    @Override
    public final void onNewToken(String token) {
        Intrinsics.checkNotNullParameter(token, "token");
        // The new token is not stored or sent anywhere here.
        super.onNewToken(token);
    }
}
