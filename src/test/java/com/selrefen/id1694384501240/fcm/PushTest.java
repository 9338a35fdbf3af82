/*
 * Tests the messaging service turning push payloads into notifications, and start-up subscribing
 * to a topic and asking for the notification permission. receive builds a RemoteMessage from
 * key/value pairs and hands it to a newly created TopAnimeMessagingService. It then returns
 * everything the NotificationManager shadow holds, so counts include notifications from earlier
 * calls in the same test unless they were cancelled. The preference and config cases show that
 * posting, the permission request and the topic subscription all depend on notifications being
 * turned on.
 */
package com.selrefen.id1694384501240.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.selrefen.id1694384501240.AppTestBase;
import com.selrefen.id1694384501240.MainActivity;
import com.selrefen.id1694384501240.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Push messages become notifications; start-up subscribes and asks for the permission. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTestBase {
    /**
     * One manager per test; its shadow keeps every notification posted during the test.
     */
    private final NotificationManager manager = context.getSystemService(NotificationManager.class);

    private Notification[] receive(String... keysAndValues) {
        Bundle bundle = new Bundle();
        // Arguments alternate key and value; an odd count fails on the missing value.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            bundle.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        // Keys starting with "notification." fill the message's notification payload; all other
        // keys become data entries.
        Robolectric.buildService(TopAnimeMessagingService.class).create().get().onMessageReceived(new RemoteMessage(bundle));
        // Returns every posted notification, not only the one from this call.
        return shadowOf(manager).getAllNotifications().toArray(new Notification[0]);
    }

    @Test
    public void messageBecomesANotificationThatOpensItsPage() {
        // Title and body come from the notification payload; url is a data entry.
        Notification[] posted = receive("notification.title", "New episode", "notification.body", "Episode 5 is out", "url", "https://home.example/ep/5");
        assertEquals(1, posted.length);
        Notification notification = posted[0];
        // Posting also creates the app's channel, which must exist afterwards.
        assertEquals(context.getString(R.string.notification_channel_id), notification.getChannelId());
        assertTrue(manager.getNotificationChannel(notification.getChannelId()) != null);
        assertEquals("New episode", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Episode 5 is out", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(context.getColor(R.color.brand_primary), notification.color);
        // Tapping the notification opens MainActivity with the target URL in extra_target_url.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("https://home.example/ep/5", open.getStringExtra("extra_target_url"));
        // A second message with only a body adds a notification instead of replacing the first,
        // giving 2 in total.
        assertEquals(2, receive("notification.body", "Another").length);
    }

    @Test
    public void titleAndBodyFallBackToDataThenTheAppName() {
        // With no notification payload, title and body come from data keys; a url of one space
        // adds no target extra.
        Notification fromData = receive("title", "Data title", "body", "Data body", "url", " ")[0];
        assertEquals("Data title", fromData.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Data body", fromData.extras.getString(Notification.EXTRA_TEXT));
        assertFalse(shadowOf(fromData.contentIntent).getSavedIntent().hasExtra("extra_target_url"));
        // Cancelled so that index 0 of the next receive is the new notification.
        manager.cancelAll();
        Notification untitled = receive("body", "Only a body")[0];
        // With no title in either place, the app name is used.
        assertEquals(context.getString(R.string.app_name), untitled.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void nothingIsPostedWithoutBodyOrWhenTurnedOffOrNotGranted() {
        // A title with no body posts nothing.
        assertEquals(0, receive("notification.title", "No body").length);
        // commit writes synchronously, so the service sees the muted setting; after it is
        // re-enabled, a denied POST_NOTIFICATIONS permission still blocks posting.
        preferences().edit().putBoolean("pref_notifications_enabled", false).commit();
        assertEquals(0, receive("notification.body", "Muted").length);
        preferences().edit().putBoolean("pref_notifications_enabled", true).commit();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("android.permission.POST_NOTIFICATIONS");
        assertEquals(0, receive("notification.body", "Not granted").length);
    }

    @Test
    public void startSubscribesAndAsksPermissionOnlyWhenNotificationsAreOn() throws Exception {
        // subscribedTopics is one process-wide set, so it is cleared before each part of the test.
        FirebaseMessaging.getInstance().subscribedTopics.clear();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("android.permission.POST_NOTIFICATIONS");
        MainActivity activity = start();
        assertTrue(FirebaseMessaging.getInstance().subscribedTopics.contains("all"));
        // With notifications on and the permission denied, start subscribes to "all" and requests
        // POST_NOTIFICATIONS.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains("android.permission.POST_NOTIFICATIONS"));

        FirebaseMessaging.getInstance().subscribedTopics.clear();
        cacheConfig("{\"features\":{\"notifications\":false}}");
        // Notifications turned off in the config mean no permission request.
        assertNull(shadowOf(start()).getLastRequestedPermission());
        // An empty config restores the defaults, so here only the stored false preference turns
        // notifications off; neither of the last two starts subscribes.
        cacheConfig("{}");
        preferences().edit().putBoolean("pref_notifications_enabled", false).commit();
        assertNull(shadowOf(start()).getLastRequestedPermission());
        assertTrue(FirebaseMessaging.getInstance().subscribedTopics.isEmpty());
    }
}
