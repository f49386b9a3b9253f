/*
 * Records user-level changes as single rows of the system operation log. Each method takes last
 * operation id + 1 and inserts one row directly through OperationsDB, outside any transaction. If
 * the insert throws, the method logs the error and returns false instead.
 */
package com.jalvatix.suiff.bbdd.functions.operationPoolFunctions;

import android.content.Context;
import android.util.Log;

import com.jalvatix.suiff.bbdd.model.System.SystemOperationModel;
import com.jalvatix.suiff.bbdd.sqlite.OperationsDB;
import com.jalvatix.suiff.object.GlobalVariables;
import com.jalvatix.suiff.object.System.NotificationObject;
import com.jalvatix.suiff.object.User.User;

public class UserPoolDBFunctions extends OperationPoolDBFunctions {

    private static final String TAG = UserPoolDBFunctions.class.getName();


    /**
     * The user's own id fills both the record id and the user id.
     */
    public static boolean updateUser(Context c, User u) {

        OperationsDB db = OperationsDB.getInstance(c);
        int id_op = getLastIdOperation(c);
        boolean done = true;
        try {
            SystemOperationModel op = new SystemOperationModel(u.getId(), u.getId(), "user", ++id_op, "ACTION_PROFILE_UPDATE");
            db.systemOperations.insertOperation(op);
        } catch (Exception e){
            Log.e(TAG, e.toString());
            done = false;
        }

        return (done);
    }

    // updateProfileImg
    public static boolean updateProfileImg(Context c) {

        OperationsDB db = OperationsDB.getInstance(c);
        int id_op = getLastIdOperation(c);
        boolean done = true;
        try {
            // Record id 0 and an empty table name, so only the action and the current user
            // identify this row.
            SystemOperationModel op = new SystemOperationModel(0, GlobalVariables.USER.getId(), "", ++id_op, "ACTION_PROFILE_IMG_UPDATE");
            db.systemOperations.insertOperation(op);
        } catch (Exception e){
            Log.e(TAG, e.toString());
            done = false;
        }

        return (done);
    }

    public static boolean updateNotificationUser(Context c, NotificationObject no) {

        // Inicialitzem la base de dades
        OperationsDB db = OperationsDB.getInstance(c);
        int id_op = getLastIdOperation(c);
        boolean done = true;
        try {
            // The notification's name goes where the other recorders pass a table name.
            SystemOperationModel op = new SystemOperationModel(no.getId_notification(), GlobalVariables.USER.getId(), no.getName(), ++id_op, "ACTION_NOTIFICATION_UPDATE");
            db.systemOperations.insertOperation(op);
        } catch (Exception e){
            Log.e(TAG, e.toString());
            done = false;
        }

        return (done);
    }
}
