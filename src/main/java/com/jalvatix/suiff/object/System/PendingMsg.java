/*
 * Loads a pending message saved as JSON in shared preferences and exposes its description, body,
 * object tag and id. processPendingMsgObject must run before isPendingWorkout or existMsg mean
 * anything. Until then the fields are null and 0, so both checks return false.
 */
package com.jalvatix.suiff.object.System;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class PendingMsg {

    public static final String TAG = PendingMsg.class.getName();

    /* TAGS OBJECTS */
    public static final String TAG_WORKOUT = "id_workout";

    /* OBJECTE DE MISSATGES PENDENT */
    private String msg;             // return: descripcio del missatge
    private String body;            // return: json del objecte retornat
    private String name_object;     // return: TAG del objecte
    private int id_object;          // return: id_object del objecte

    public void processPendingMsgObject(Context context, String pendingMsg) {
        // The preference file and the key inside it share the same name. When nothing is stored,
        // the fields keep their previous values.
        SharedPreferences storedPreferences = context.getSharedPreferences(pendingMsg, Context.MODE_PRIVATE);
        String pendingMsgString = storedPreferences.getString(pendingMsg, null);
        if(pendingMsgString !=null) {
            try {
                JSONObject pendingMsgJson = new JSONObject(pendingMsgString);
                // Fields are set in this order, so if a later key is missing, JSONObject throws
                // after the earlier fields were already overwritten, and the error is only logged.
                msg             = pendingMsgJson.getString("msg");
                body            = pendingMsgJson.getString("body");
                name_object     = pendingMsgJson.getString("name_object");
                id_object       = pendingMsgJson.getInt("id_object");
            } catch (JSONException e) {
                Log.e(TAG, e.getMessage());
            }
        }
    }

    public boolean isPendingWorkout() {
        // For example, name_object "id_workout" with id_object 12 passes, but an id of 0 does not.
        return (name_object!=null && name_object.equals(TAG_WORKOUT) && id_object>0);
    }


    public boolean existMsg() {
        return (msg !=null && !msg.equals(""));
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getName_object() {
        return name_object;
    }

    public void setName_object(String name_object) {
        this.name_object = name_object;
    }

    public int getId_object() {
        return id_object;
    }

    public void setId_object(int id_object) {
        this.id_object = id_object;
    }

}
