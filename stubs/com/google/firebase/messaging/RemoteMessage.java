/*
 * Stand-in for Firebase Cloud Messaging's RemoteMessage (com.google.firebase.messaging), which needs
 * Google's server: built from the extras of the intent that starts FirebaseMessagingService.
 * Keys: "from" gives getFrom(); "notification_title" and "notification_body" give the Notification
 * (none when both are absent); every other extra goes into getData() as String.valueOf(value).
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private static final String KEY_FROM = "from";
    private static final String KEY_TITLE = "notification_title";
    private static final String KEY_BODY = "notification_body";

    private final String from;
    private final Notification notification;
    private final Map<String, String> data = new HashMap<String, String>();

    RemoteMessage(Bundle extras) {
        String title = null;
        String body = null;
        String sender = null;
        if (extras != null) {
            for (String key : extras.keySet()) {
                String value = String.valueOf(extras.get(key));
                if (KEY_FROM.equals(key)) {
                    sender = value;
                } else if (KEY_TITLE.equals(key)) {
                    title = value;
                } else if (KEY_BODY.equals(key)) {
                    body = value;
                } else {
                    data.put(key, value);
                }
            }
        }
        from = sender;
        notification = (title == null && body == null) ? null : new Notification(title, body);
    }

    public String getFrom() {
        return from;
    }

    public Notification getNotification() {
        return notification;
    }

    public Map<String, String> getData() {
        return data;
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
