/*
 * Reads and writes system operation records, each linking a table row (id_table, name_table) to a
 * user, an operation id that groups a batch, and an action string. The exercise and exception pool
 * classes extend it. They take getLastIdOperation plus one as the next batch id and use the
 * getOperation lookups to refresh an existing record instead of adding a duplicate. They write
 * through insertOperation or updateOperation. The delete helpers remove records for a session, an
 * exercise execution or a workout and return summed counts. Lookups and writes catch and log
 * errors and return empty, null, 0 or false; the delete helpers let exceptions through.
 */
package com.jalvatix.suiff.bbdd.functions.operationPoolFunctions;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.jalvatix.suiff.bbdd.functions.SessionDBFunctions;
import com.jalvatix.suiff.bbdd.model.Exercise.ExerciseHistoryModel;
import com.jalvatix.suiff.bbdd.model.Exercise.ExerciseRawModel;
import com.jalvatix.suiff.bbdd.model.Session.SessionTranslationModel;
import com.jalvatix.suiff.bbdd.model.System.SystemOperationModel;
import com.jalvatix.suiff.bbdd.sqlite.OperationsDB;
import com.jalvatix.suiff.object.GlobalVariables;
import com.jalvatix.suiff.object.exercise.ExerciseListObject;
import com.jalvatix.suiff.object.session.Session;
import com.jalvatix.suiff.object.session.Workout;

import java.util.ArrayList;
import java.util.List;

public class OperationPoolDBFunctions {

    private static final String TAG = OperationPoolDBFunctions.class.getName();


    /**
     * Loads every operation for the current user in the order the query returns them. An empty
     * cursor gives an empty list, and an error part way gives the records read so far.
     */
    public static List<SystemOperationModel> getOperations(Context context) {
        int id;
        int id_operation;
        int id_table;
        int id_user;
        String name_table;
        String action;

        List<SystemOperationModel> list = new ArrayList<>();

        id_user = GlobalVariables.USER.getId();

        final OperationsDB operations = OperationsDB.getInstance(context);

        try {
            // Creamos las operaciones sqlite
            Cursor cursor_operation = operations.systemOperations.selectOperations(id_user);

            if (cursor_operation.moveToFirst()) {
                do {
                    id = cursor_operation.getInt(cursor_operation.getColumnIndex("id"));
                    id_table = cursor_operation.getInt(cursor_operation.getColumnIndex("id_table"));
                    name_table = cursor_operation.getString(cursor_operation.getColumnIndex("name_table"));
                    action = cursor_operation.getString(cursor_operation.getColumnIndex("action"));
                    id_operation = cursor_operation.getInt(cursor_operation.getColumnIndex("id_opeation"));

                    // This constructor takes the row id first, then id_table, id_user, name_table,
                    // id_operation and action. The five-argument form used for new operations has
                    // no row id.
                    list.add(new SystemOperationModel(id, id_table, id_user, name_table, id_operation, action));
                } while (cursor_operation.moveToNext());
            }
            cursor_operation.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        }

        return list;
    }

    /**
     * Finds the first operation for the given row and action, or returns null when none exists or
     * reading fails.
     */
    public static SystemOperationModel getOperation(Context context, int id_table, String name_table, String action) {

        SystemOperationModel operation = null;

        try {
            final OperationsDB db = OperationsDB.getInstance(context);

            Cursor cursor_operation = db.systemOperations.selectOperation(id_table, name_table, action);

            if (cursor_operation.moveToNext()) {
                int id = cursor_operation.getInt(cursor_operation.getColumnIndex("id"));
                int id_user = cursor_operation.getInt(cursor_operation.getColumnIndex("id_user"));
                int id_operation = cursor_operation.getInt(cursor_operation.getColumnIndex("id_opeation"));

                operation = new SystemOperationModel(id, id_table, id_user, name_table, id_operation, action);
            }
            cursor_operation.close();

        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        }

        return operation;
    }

    /**
     * Matches the row whatever its action and reads the action from the result. Callers treat null
     * as meaning no operation is recorded for that row yet.
     */
    public static SystemOperationModel getOperation(Context context, int id_table, String name_table) {

        SystemOperationModel operation = null;

        try {
            final OperationsDB db = OperationsDB.getInstance(context);

            Cursor cursor_operation = db.systemOperations.selectOperation(id_table, name_table);

            if (cursor_operation.moveToNext()) {
                int id = cursor_operation.getInt(cursor_operation.getColumnIndex("id"));
                int id_user = cursor_operation.getInt(cursor_operation.getColumnIndex("id_user"));
                int id_operation = cursor_operation.getInt(cursor_operation.getColumnIndex("id_opeation"));
                String action = cursor_operation.getString(cursor_operation.getColumnIndex("action"));

                operation = new SystemOperationModel(id, id_table, id_user, name_table, id_operation, action);
            }
            cursor_operation.close();

        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        }

        return operation;
    }

    /**
     * Returns a model holding only the id and num_try of the matching operation, or null when
     * there is none or reading fails.
     */
    public static SystemOperationModel getOperationForId(Context context, int id) {

        int id_user;
        int id_operation;
        int num_try;
        SystemOperationModel operation = null;

        try {
            final OperationsDB db = OperationsDB.getInstance(context);

            Cursor cursor_operation = db.systemOperations.selectOperationForId(id);

            if (cursor_operation.moveToNext()) {
                id_user = cursor_operation.getInt(cursor_operation.getColumnIndex("id_user"));
                id_operation = cursor_operation.getInt(cursor_operation.getColumnIndex("id_opeation"));
                num_try = cursor_operation.getInt(cursor_operation.getColumnIndex("num_try"));

                operation = new SystemOperationModel(id, num_try);
            }
            cursor_operation.close();

        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        }

        return operation;
    }

    /**
     * Reads the "max" column of the last-id query, so a stored maximum of 7 returns 7, which
     * callers turn into 8 for the next batch. No row or an error returns 0.
     */
    public static int getLastIdOperation(Context context) {
        int id_operation = 0;
        try {

            final OperationsDB db = OperationsDB.getInstance(context);

            Cursor cursor = db.systemOperations.selectLastIdOperation();

            if (cursor.moveToNext()) {
                id_operation = cursor.getInt(cursor.getColumnIndex("max"));
            }
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        }

        return id_operation;
    }

    /**
     * True when the insert returns a row id above zero; zero, a negative id or an exception give
     * false.
     */
    public static boolean insertOperation(Context context, SystemOperationModel operation) {
        long id = 0;

        boolean result = false;
        try {
            final OperationsDB db = OperationsDB.getInstance(context);

            id = db.systemOperations.insertOperation(operation);

            if (id > 0) result = true;

        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        }

        return result;
    }

    /**
     * True when at least one row was updated; zero rows or an exception give false.
     */
    public static boolean updateOperation(Context context, SystemOperationModel operation) {
        long id = 0;

        boolean result = false;
        try {
            final OperationsDB db = OperationsDB.getInstance(context);

            id = db.systemOperations.updateOperation(operation);

            if (id > 0) result = true;

        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        }

        return result;
    }

    /**
     * Applies the updates one by one and sums their counts: updates of 1, 0 and 1 rows give 2 and
     * return true. An empty list returns false, and updates made before an exception are not
     * undone here.
     */
    public static boolean updatMultipleOperations(Context context, List<SystemOperationModel> operations) {
        long id = 0;

        boolean result = false;
        try {

            for (SystemOperationModel operation : operations) {
                final OperationsDB db = OperationsDB.getInstance(context);
                id += db.systemOperations.updateOperation(operation);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        }

        // Rows updated before a failure still count
        if (id > 0) result = true;

        return result;
    }

    /**
     * Removes the current user's records with the given action for the session, for each of its
     * session-exercise rows and, when found, for its name translation. Returns the total reported
     * by the deletes; exceptions are not caught here.
     */
    public static long deleteSessionOperations(Context context, Session session, String operation_delete) {
        final OperationsDB db = OperationsDB.getInstance(context);

        long result = db.systemOperations.deleteOperation(session.getId_session(), GlobalVariables.USER.getId(), "session", operation_delete);
        for(ExerciseListObject exercise : session.getList()) {
            result += db.systemOperations.deleteOperation(exercise.getId_session_exercise(), GlobalVariables.USER.getId(), "session_exercise", operation_delete);
        }

        SessionTranslationModel session_translation = SessionDBFunctions.getSessionTranslation(context, session.getId_session(), "id_session", "name");
        if(session_translation != null) result += db.systemOperations.deleteOperation(session_translation.id, GlobalVariables.USER.getId(), "session_translation", operation_delete);

        return result;
    }

    /**
     * Removes the current user's ACTION_EXECUTE_EXERCISE records for the raw and history rows and
     * returns the summed delete counts.
     */
    public static long deleteExerciseExecuteOperation(Context context, ExerciseHistoryModel exercise_history, ExerciseRawModel exercise_raw, String operation_delete) {
        final OperationsDB db = OperationsDB.getInstance(context);

        long result = db.systemOperations.deleteOperation(exercise_raw.getId(), GlobalVariables.USER.getId(), "exercise_raw", "ACTION_EXECUTE_EXERCISE");

        result += db.systemOperations.deleteOperation(exercise_history.getId(), GlobalVariables.USER.getId(), "exercise_history", "ACTION_EXECUTE_EXERCISE");

        return result;
    }

    /**
     * Removes both the create and the update records for the workout's session_user row and sums
     * the counts, for example 1 when only a create record matched.
     */
    public static long deleteWorkoutOperation(Context context, Workout workout) {
        final OperationsDB db = OperationsDB.getInstance(context);

        long result = db.systemOperations.deleteOperation(workout.getId_workout(), GlobalVariables.USER.getId(), "session_user", "ACTION_WORKOUT_CREATE");
        result += db.systemOperations.deleteOperation(workout.getId_workout(), GlobalVariables.USER.getId(), "session_user", "ACTION_WORKOUT_UPDATE");

        return result;
    }


}
