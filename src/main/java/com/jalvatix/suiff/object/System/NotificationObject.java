/*
 * Server notification, filled either by the two-argument constructor or from a JSON object by
 * setDataNotification. Each branch there leaves data as a JSONObject.
 */
package com.jalvatix.suiff.object.System;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A server notification: name (what to do), description, data payload and id.
 */
public class NotificationObject {

    private int id_notification;
    private String name;
    private String description;
    private JSONObject data = new JSONObject();

    public NotificationObject() {
    }

    public NotificationObject(int id_notification, String description) {
        this.id_notification = id_notification;
        this.description = description;
    }

    /**
     * data may come as an object or as JSON text.
     */
    public void setDataNotification(JSONObject notification) {
        // Name and description become null when the key is absent, because null is the fallback.
        name = notification.optString("name", null);
        description = notification.optString("description", null);
        // id_notification takes precedence. Without it the id key is used, and with neither the id
        // is 0.
        id_notification = notification.optInt("id_notification", notification.optInt("id"));
        data = notification.optJSONObject("data");
        if (data == null) {
            try {
                // Data that arrives as JSON text is parsed here. An absent data key falls back to
                // "{}" and gives an empty object.
                data = new JSONObject(notification.optString("data", "{}"));
            } catch (JSONException e) {
                // Text that is not a JSON object also yields an empty object, so getData returns
                // an object after this method.
                data = new JSONObject();
            }
        }
    }

    public int getId_notification() {
        return id_notification;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public JSONObject getData() {
        return data;
    }
}
