/*
 * Turns incoming Firebase Cloud Messaging messages into system notifications that open
 * MainActivity. onMessageReceived first checks an on/off flag in the "top_anime_prefs"
 * preferences. It then takes the title and body from the notification payload, falling back to the
 * data payload. It attaches an optional data "url" to the launch intent and posts the notification
 * on the app's channel only when posting is permitted. onNewToken only passes the token to the
 * superclass.
 */
package com.selrefen.id1694384501240.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.selrefen.id1694384501240.MainActivity;
import com.selrefen.id1694384501240.R;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;
import kotlin.random.Random;
import kotlin.text.StringsKt;

public final class TopAnimeMessagingService extends FirebaseMessagingService {

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        String title;
        String body;
        Intrinsics.checkNotNullParameter(remoteMessage, "message");
        super.onMessageReceived(remoteMessage);

        Context applicationContext = getApplicationContext();
        SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("top_anime_prefs", Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
        // An absent key counts as enabled, so notifications show until something stores false
        // under this key.
        boolean enabled = sharedPreferences.getBoolean("pref_notifications_enabled", true);
        if (!enabled) {
            return;
        }
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        // The empty branch is intentional because the assignment inside the condition does the
        // work. The fallback order is notification title, then data "title", then the app name, so
        // title is never null afterwards.
        if (notification != null && (title = notification.getTitle()) != null) {
        } else {
            title = remoteMessage.getData().get("title");
            if (title == null) {
                title = getString(R.string.app_name);
            }
        }
        Intrinsics.checkNotNull(title);

        RemoteMessage.Notification notification2 = remoteMessage.getNotification();
        // The body has no default: a message with no body in either payload ends here without a
        // notification.
        if (notification2 != null && (body = notification2.getBody()) != null) {
        } else {
            body = remoteMessage.getData().get("body");
            if (body == null) {
                return;
            }
        }

        String url = remoteMessage.getData().get("url");
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Only a non-blank url is attached. For example, "  " is dropped, and MainActivity then
        // gets no extra_target_url.
        if (url != null && !StringsKt.isBlank(url)) {
            intent.putExtra("extra_target_url", url);
        }

        // A random request code gives each notification its own PendingIntent, so
        // FLAG_UPDATE_CURRENT does not overwrite the url extra of an earlier notification that is
        // still shown.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, Random.Default.nextInt(), intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        // The same id names the builder's channel and the channel created below; the two must
        // match for the post to land on that channel.
        String id = getString(R.string.notification_channel_id);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, id);
        notificationBuilder.setSmallIcon(R.drawable.ic_notification);
        notificationBuilder.setColor(getColor(R.color.brand_primary));
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(body);

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(body);

        notificationBuilder.setStyle(bigTextStyle);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setContentIntent(pendingIntent);

        Notification build = notificationBuilder.build();
        Intrinsics.checkNotNullExpressionValue(build, "build(...)");

        // From API 33 the POST_NOTIFICATIONS runtime permission is required, and without it the
        // message is dropped silently. Earlier versions need no runtime grant.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED) {
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
            // A random id keeps each new notification from replacing one already on screen.
            int notificationId = Random.Default.nextInt();
            // The channel must exist before posting on API 26 and later; creating it again is a no-op.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(id, getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
            }
            notificationManagerCompat.notify(notificationId, build);
        }
    }

    @Override
    public final void onNewToken(String token) {
        Intrinsics.checkNotNullParameter(token, "token");
        super.onNewToken(token);
    }
}
