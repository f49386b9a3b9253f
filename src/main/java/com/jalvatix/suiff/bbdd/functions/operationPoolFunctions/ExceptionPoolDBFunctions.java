/*
 * Records an exception as a system operation row. It takes the highest stored operation id, adds
 * one, and inserts an operation for the exception's id and user under table name "exception" with
 * a create action. It reports success whenever the insert does not throw, whatever row id the
 * insert returns.
 */
package com.jalvatix.suiff.bbdd.functions.operationPoolFunctions;

import android.content.Context;
import android.util.Log;

import com.jalvatix.suiff.bbdd.model.System.ExceptionModel;
import com.jalvatix.suiff.bbdd.model.System.SystemOperationModel;
import com.jalvatix.suiff.bbdd.sqlite.OperationsDB;

public class ExceptionPoolDBFunctions extends OperationPoolDBFunctions {

    private static final String TAG = ExceptionPoolDBFunctions.class.getName();

    public static boolean insertException(final Context context, final ExceptionModel exception) {

        // With no operations stored this yields 0, so the exception gets operation id 1; a stored
        // maximum of 7 gives 8.
        int id_operation = getLastIdOperation(context);

        id_operation++;

        final OperationsDB db = OperationsDB.getInstance(context);

        boolean result = false;
        try {
            SystemOperationModel operation = new SystemOperationModel(exception.id, exception.id_user, "exception", id_operation, "ACTION_EXCEPTION_CREATE");

            db.systemOperations.insertOperation(operation);

            result = true;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }

        return result;
    }
}
