package com.google.firebase.messaging;

/** Stand-in for Firebase Messaging (push, not rebuilt here): subscribing to a topic does nothing. */
public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /**
     * Subscribes to nothing, unlike Firebase Messaging.
     */
    public void subscribeToTopic(String topic) {
    }
}
