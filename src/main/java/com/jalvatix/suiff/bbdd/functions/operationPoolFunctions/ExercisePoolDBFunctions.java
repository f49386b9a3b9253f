/*
 * Adds system operation rows for the current user's exercise actions, using the user id from
 * GlobalVariables.USER and a new operation id equal to the highest stored id plus one. Marking a
 * favorite either refreshes an existing update operation for the user's exercise link row or
 * inserts a new one. Registering an exercise writes all its operations inside one database
 * transaction, and they all share the same operation id. For an exercise-only session it first
 * writes the session, its name translation and the session-exercise row. It then writes the
 * session_user, exercise_history and exercise_raw rows.
 */
package com.jalvatix.suiff.bbdd.functions.operationPoolFunctions;

import android.content.Context;
import android.util.Log;

import com.jalvatix.suiff.bbdd.functions.SessionDBFunctions;
import com.jalvatix.suiff.bbdd.functions.UserExerciseDBFunctions;
import com.jalvatix.suiff.bbdd.model.Exercise.ExerciseUserModel;
import com.jalvatix.suiff.bbdd.model.Session.SessionTranslationModel;
import com.jalvatix.suiff.bbdd.model.System.SystemOperationModel;
import com.jalvatix.suiff.bbdd.sqlite.OperationsDB;
import com.jalvatix.suiff.object.GlobalVariables;
import com.jalvatix.suiff.object.exercise.ExerciseHistoryObject;

public class ExercisePoolDBFunctions extends OperationPoolDBFunctions {
    // Exercise

    private static final String TAG = ExercisePoolDBFunctions.class.getName();


    /**
     * Works on the user's exercise link row found for this exercise; that row's id is what the
     * operation points at.
     */
    public static boolean insertFavorite(Context context, int id_exercise) {

        int id_user = GlobalVariables.USER.getId();

        // The next operation id is computed up front but is only used when no matching operation
        // exists yet.
        int id_operation = getLastIdOperation(context);
        id_operation++;

        ExerciseUserModel exerciseuser = UserExerciseDBFunctions.selectExerciseUserForIdExercise(context, id_user, id_exercise);

        SystemOperationModel operation = getOperation(
                context,
                exerciseuser.getId(),
                "exercise_user",
                "ACTION_EXERCISE_USER_UPDATE"
        );




        // An existing update operation for the same row is refreshed instead of inserted again, so
        // a repeated call does not add another entry.
        if(operation != null) return updateOperation(context, operation);
        else{
            operation = new SystemOperationModel(exerciseuser.getId(), id_user, "exercise_user", id_operation, "ACTION_EXERCISE_USER_UPDATE");
            return insertOperation(context, operation);
        }
    }




    /**
     * Returns true only when every insert ran without throwing and the transaction was marked
     * successful.
     */
    public static boolean insertRegisterExercise(Context context, ExerciseHistoryObject exercisehistory) {
        // Inserimos en session_user, exercise_history y exercise_raw

        int id_user = GlobalVariables.USER.getId();

        int id_operation = getLastIdOperation(context);

        id_operation++;

        final OperationsDB db = OperationsDB.getInstance(context);

        boolean result = false;
        try {
            // If any insert throws, none of the batch is written: endTransaction in the finally
            // block rolls back unless setTransactionSuccessful was reached.
            db.getDb().beginTransaction();

            // Session-level operations are only added when the history belongs to an exercise-only
            // session.
            if(exercisehistory.isOnlyExerciseSession()) createRegisterSessionOperations(context, id_user, id_operation, exercisehistory, db);

            createRegisterExerciseOperations(context, id_user, id_operation, exercisehistory, db);

            db.getDb().setTransactionSuccessful();
            result = true;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        } finally {
            db.getDb().endTransaction();
        }

        return result;
    }

    /**
     * Each of the three rows gets an operation only when none, of any action, exists for it yet,
     * so rows already recorded are not duplicated.
     */
    private static void createRegisterSessionOperations(Context context, int id_user, int id_operation, ExerciseHistoryObject exercisehistory, OperationsDB db) {
        SystemOperationModel operation;

        // Creamos las operations de la session

        if (getOperation(context, exercisehistory.getId_sesion(), "session") == null) {
            operation = new SystemOperationModel(exercisehistory.getId_sesion(), id_user, "session", id_operation, "ACTION_EXECUTE_EXERCISE");
            db.systemOperations.insertOperation(operation);
        }

        // If this lookup returns null, getId throws, the caller catches the exception and the
        // whole transaction is rolled back.
        SessionTranslationModel session_langage = SessionDBFunctions.getSessionTranslation(context, exercisehistory.getId_sesion(), "id_session", "name");

        if (getOperation(context, session_langage.getId(), "session_translation") == null) {
            operation = new SystemOperationModel(session_langage.getId(), id_user, "session_translation", id_operation, "ACTION_EXECUTE_EXERCISE");
            db.systemOperations.insertOperation(operation);
        }

        if (getOperation(context, exercisehistory.getId_sesion_exercise(), "session_exercise") == null) {
            operation = new SystemOperationModel(exercisehistory.getId_sesion_exercise(), id_user, "session_exercise", id_operation, "ACTION_EXECUTE_EXERCISE");
            db.systemOperations.insertOperation(operation);
        }
    }

    /**
     * The session_user row is deduplicated the same way as the session rows. The history and raw
     * rows are inserted unconditionally, and only an exception stops the batch.
     */
    private static void createRegisterExerciseOperations(Context context, int id_user, int id_operation, ExerciseHistoryObject exercisehistory, OperationsDB db) {
        SystemOperationModel operation;

        // Creamos las operations del exercise history

        if (getOperation(context, exercisehistory.getId_session_user(), "session_user") == null) {
            operation = new SystemOperationModel(exercisehistory.getId_session_user(), id_user, "session_user", id_operation, "ACTION_EXECUTE_EXERCISE");
            db.systemOperations.insertOperation(operation);
        }

        operation = new SystemOperationModel(exercisehistory.getId_exercise_history(), id_user, "exercise_history", id_operation, "ACTION_EXECUTE_EXERCISE");
        db.systemOperations.insertOperation(operation);


        operation = new SystemOperationModel(exercisehistory.getId_exercise_raw(), id_user, "exercise_raw", id_operation, "ACTION_EXECUTE_EXERCISE");
        db.systemOperations.insertOperation(operation);
    }

}
