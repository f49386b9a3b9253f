/*
 * Dispatches an incoming notification by name. It loads the JSON into one reused
 * NotificationObject, then either starts SendBDService or records a pending device-synchronize
 * message and sets the device state to 2. Names matching neither case are ignored.
 */
package com.jalvatix.suiff.object.System;

import android.content.Context;
import android.content.Intent;

import com.jalvatix.suiff.object.GlobalVariables;
import com.jalvatix.suiff.service.Service.PendingMsgService;
import com.jalvatix.suiff.service.Service.SendBDService;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationSystem {

    public static final String NOTIFICATION_GET_DB_CLIENT = "get_db_client";
    public static final String NOTIFICATION_DEVICE_SYNCHRONIZE  = "device_synchronize";

    private Context context;
    private NotificationObject notificationObject;


    public NotificationSystem(Context context) {
        this.context = context;

        notificationObject = new NotificationObject();
    }

    public void processNotification(JSONObject data) {
        notificationObject.setDataNotification(data);

        switch(notificationObject.getName()) {
            case NOTIFICATION_GET_DB_CLIENT:
                Intent sendBDService = new Intent(context, SendBDService.class);
                context.startService(sendBDService);
                break;

            case NOTIFICATION_DEVICE_SYNCHRONIZE:
                // The stored object carries the keys msg, body, name_object and id_object, the
                // same keys PendingMsg reads back.
                PendingMsgService.setPendingMsg(context, "MSG_DEVICE_SYNCHRONIZE", getObject());
                GlobalVariables.getDevice(context).setState(2);
                break;
        }

    }

    /* returns: Objecte codificat amb la informació de la notificació */
    private JSONObject getObject() {
        JSONObject object = new JSONObject();
        try {
            object.put("msg", notificationObject.getDescription());
            object.put("body", notificationObject.getData().toString());
            object.put("name_object", "id_notification");
            object.put("id_object", notificationObject.getId_notification());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

}
