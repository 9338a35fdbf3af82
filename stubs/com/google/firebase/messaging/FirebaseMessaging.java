// Stand-in for Firebase Cloud Messaging's topic client, which no registry here serves: it only
// records the topics this process subscribed to; nothing is sent anywhere.
package com.google.firebase.messaging;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public final Set<String> subscribedTopics = new CopyOnWriteArraySet<>();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /**
     * Firebase returns a Task; here void, and only recorded.
     */
    public void subscribeToTopic(String topic) {
        subscribedTopics.add(topic);
    }
}
