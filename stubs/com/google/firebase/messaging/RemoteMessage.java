// Stand-in for Firebase messaging's RemoteMessage: a push message built from the extras it was delivered with.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> data = new HashMap<>();
    private final Notification notification;

    /** Extras "title" and "body" make the notification; all other extras are the data map. */
    public RemoteMessage(Bundle extras) {
        if (extras != null) for (String key : extras.keySet()) data.put(key, String.valueOf(extras.get(key)));
        notification = new Notification(data.remove("title"), data.remove("body"));
    }

    public Map<String, String> getData() { return data; }

    public Notification getNotification() { return notification; }

    public static class Notification {
        private final String title, body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() { return title; }
        public String getBody() { return body; }
    }
}
