package com.jalvatix.suiff.resource.Exception;

import android.app.Activity;
import android.util.Log;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.service.Service.PendingMsgService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * On a crash, stores the error (and the object in use, e.g. the running workout) as the pending
 * MSG_ERROR_APP message, which PendingMsgService reports and offers to resume on the next start,
 * then ends the process.
 */
public class UnCaughtException implements Thread.UncaughtExceptionHandler {

    public static final String TAG = UnCaughtException.class.getName();

    private Activity activity;
    private String name_object = "";
    private int id_object;

    public UnCaughtException(Activity activity) {
        this.activity = activity;
    }

    public void setActualObject(String name_object, int id_object) {
        this.name_object = name_object;
        this.id_object = id_object;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e(TAG, throwable.toString(), throwable);
        JSONObject msg = new JSONObject();
        try {
            msg.put("msg", activity.getString(R.string.msg_error_app));
            msg.put("body", Log.getStackTraceString(throwable));
            msg.put("name_object", name_object);
            msg.put("id_object", id_object);
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
        }
        PendingMsgService.setPendingMsg(activity.getApplicationContext(), PendingMsgService.TAG_MSG_ERROR_APP, msg);
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
