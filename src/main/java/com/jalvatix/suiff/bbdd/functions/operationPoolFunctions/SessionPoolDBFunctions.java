/*
 * Turns session and template changes into rows of the system operation log and, for exercise
 * removal, deletes related rows directly. Each recorder reads the last operation id from the
 * inherited getLastIdOperation and stamps new rows with the next one, so rows written in one call
 * share an id. Multi-row writes run inside one database transaction, and most single-row ones go
 * through the inherited insertOperation and updateOperation helpers. The user id comes from
 * GlobalVariables.USER, which must be set before any call.
 */
package com.jalvatix.suiff.bbdd.functions.operationPoolFunctions;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.jalvatix.suiff.bbdd.functions.ExerciseHistoryDBFunctions;
import com.jalvatix.suiff.bbdd.functions.SessionDBFunctions;
import com.jalvatix.suiff.bbdd.model.Exercise.ExerciseHistoryModel;
import com.jalvatix.suiff.bbdd.model.Session.SessionPreferenceUserModel;
import com.jalvatix.suiff.bbdd.model.System.SystemOperationModel;
import com.jalvatix.suiff.bbdd.sqlite.OperationsDB;
import com.jalvatix.suiff.object.GlobalVariables;
import com.jalvatix.suiff.object.exercise.ExerciseListObject;
import com.jalvatix.suiff.object.session.Session;
import com.jalvatix.suiff.object.session.TemplateList;

public class SessionPoolDBFunctions extends OperationPoolDBFunctions {


    private static final String TAG = SessionPoolDBFunctions.class.getName();


    /**
     * Writes ACTION_SESSION_CREATE rows for the session, its name translation and each session
     * exercise, all under one operation id. Example: with a last id of 41, the pre-increment gives
     * 42 to the session row and every later row reuses 42. Returns false if any insert throws.
     */
    public static boolean createSession(Context c, Session s) {

        int user_id        = GlobalVariables.USER.getId();

        // Bloqueig de taules - Inici
        int id_op          = getLastIdOperation(c);
        OperationsDB db    = OperationsDB.getInstance(c);
        boolean done = true;
        try {
            db.getDb().beginTransaction();

            /** SESSION */
            SystemOperationModel op = new SystemOperationModel(s.getId_session(), user_id, "session", ++id_op, "ACTION_SESSION_CREATE");
            db.systemOperations.insertOperation(op);

            /** SESSION TRANSLATION */
            op = new SystemOperationModel(s.getNameTranslation().getId(), user_id, "session_translation", id_op, "ACTION_SESSION_CREATE");
            db.systemOperations.insertOperation(op);

            /** SESSION EXERCISE */
            for (ExerciseListObject eo : s.getList()) {
                op = new SystemOperationModel(eo.getId_session_exercise(), user_id, "session_exercise", id_op, "ACTION_SESSION_CREATE");
                db.systemOperations.insertOperation(op);
            }

            // Reached only when every insert succeeded; without it, endTransaction discards all
            // rows written so far.
            db.getDb().setTransactionSuccessful();
        } catch (Exception e){
            Log.e(TAG, e.toString());
            done = false;
        } finally {
            db.getDb().endTransaction();
        }
        // Fi - Desbloqueig de taules

        return (done);
    }


    /**
     * Reuses a pending ACTION_SESSION_CREATE row for the session, or failing that an
     * ACTION_SESSION_UPDATE row, and rebuilds its session_exercise rows under the same id. With
     * neither, a new UPDATE row takes last id + 1. Example: a session created offline under
     * operation 42 keeps 42 and the CREATE label, and its exercise rows for 42 are replaced by the
     * current list.
     */
    public static boolean updateSession(Context c, Session s) {
        int user_id     = GlobalVariables.USER.getId();
        // Bloqueig de taules - Inici
        int id_op       = getLastIdOperation(c);
        SystemOperationModel op_session = null;

        // Label for the exercise rows; it switches to the update label whenever no create row is
        // found, even if no update row exists either.
        String operation = "ACTION_SESSION_CREATE";
        OperationsDB db = OperationsDB.getInstance(c);
        boolean done = true;
        try {
            db.getDb().beginTransaction();

            op_session = getOperation(c, s.getId_session(), "session", "ACTION_SESSION_CREATE");
            if (op_session == null) {
                op_session = getOperation(c, s.getId_session(), "session", "ACTION_SESSION_UPDATE");
                operation = "ACTION_SESSION_UPDATE";
            }

            if (op_session != null) {
                id_op = op_session.getId_operation();

                db.systemOperations.updateOperation(op_session);
                // Drops this operation's exercise rows so the loop below reinserts only the
                // exercises the session has now.
                db.systemOperations.deleteOperations(id_op, "session_exercise");

            } else {
                SystemOperationModel op = new SystemOperationModel(s.getId_session(), user_id, "session", ++id_op, "ACTION_SESSION_UPDATE");
                db.systemOperations.insertOperation(op);
            }

            /** SESSION EXERCISE */
            for (ExerciseListObject eo : s.getList()) {
                SystemOperationModel op = new SystemOperationModel(eo.getId_session_exercise(), user_id, "session_exercise", id_op, operation);
                db.systemOperations.insertOperation(op);
            }

            db.getDb().setTransactionSuccessful();
        } catch (Exception e){
            Log.e(TAG, e.toString());
            done = false;
        } finally {
            db.getDb().endTransaction();
        }
        // Fi - Desbloqueig de taules

        return (done);
    }


    /**
     * Queues a favorite change for the user's preference row of this session; a pending
     * ACTION_SESSION_FAVORITE row for it is updated instead of a second one being added. A
     * preference row must exist, since its id is read directly.
     */
    public static boolean insertFavorite(Context c, int id_session) {
        int user_id = GlobalVariables.USER.getId();
        int id_operation = getLastIdOperation(c) + 1;

        SessionPreferenceUserModel spu = SessionDBFunctions.selectTemplateUserForIdSession(c, user_id, id_session);

        SystemOperationModel operation = getOperation(c, spu.getId(), "session_preference_user", "ACTION_SESSION_FAVORITE");

        if (operation != null) {
            return (updateOperation(c, operation));
        } else {
            operation = new SystemOperationModel(spu.getId(), user_id, "session_preference_user", id_operation, "ACTION_SESSION_FAVORITE");
            return (insertOperation(c, operation));
        }
    }


    /**
     * Always inserts a new row at last id + 1 with no lookup, so each call queues one more row.
     */
    public static boolean updateTemplate(Context c, Session s) {
        int user_id = GlobalVariables.USER.getId();
        int id_operation = getLastIdOperation(c) + 1;

        SystemOperationModel operation = new SystemOperationModel(s.getId_session(), user_id, "session", id_operation, "ACTION_TEMPLATE_UPDATE");
        return (insertOperation(c, operation));
    }


    /**
     * Within one transaction, deletes the user rows of an exercise and every session exercise that
     * uses it, with each one's history and raw data. No operation row is written. Returns false if
     * any step throws.
     */
    public static boolean deleteAllSessionExercise(Context c, int id_exercise) {

        ExerciseHistoryModel ehm;

        // Bloqueig de taules - Inici
        OperationsDB db = OperationsDB.getInstance(c);
        try {
            db.getDb().beginTransaction();
            // Elimina tot al user sobre este exercici
            db.exerciseOperations.deleteExerciseUserForIdExercise(id_exercise);

            // Mirem si existeix algun historial d'execici per este session_exercise
            Cursor cursor = db.sessionOperations.selectSessionExerciseForIdExercise(id_exercise);
            if (cursor.moveToFirst()) {
                do {
                    int session_exercise_id = cursor.getInt(cursor.getColumnIndex("id"));
                    // Looks up by the id_sesion_exercise column; only the single model returned is
                    // removed per session exercise.
                    ehm = ExerciseHistoryDBFunctions.getExerciseHistoryModel(c, session_exercise_id, "id_sesion_exercise");
                    if (ehm != null) {
                        db.exerciseOperations.deleteExerciseRawForIdHistory(ehm.getId());
                        db.exerciseOperations.deleteExerciseHistory(ehm.getId());
                    }

                    /** SESSION EXERCISE */
                    db.sessionOperations.deleteSessionExercise(session_exercise_id);
                } while (cursor.moveToNext());
            }
            cursor.close();

            db.getDb().setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            // The finally block still ends the transaction, rolling it back, before this value is
            // returned.
            return false;
        } finally {
            db.getDb().endTransaction();
        }
        // Fi - Desbloqueig de taules

        return true;
    }

    /**
     * Inserts one ACTION_MAINTENANCE_SESSION_DELETE row at last id + 1 directly through
     * OperationsDB, returning false if the insert throws.
     */
    public static boolean deleteMaintenanceSession(Context c, int id_session_maintenance) {
        OperationsDB db = OperationsDB.getInstance(c);
        int user_id     = GlobalVariables.USER.getId();
        int id_op       = getLastIdOperation(c) + 1;
        boolean done = true;
        try {
            db.systemOperations.insertOperation(new SystemOperationModel(id_session_maintenance, user_id, "session", id_op, "ACTION_MAINTENANCE_SESSION_DELETE"));

        } catch (Exception e){
            Log.e(TAG, e.toString());
            done = false;
        }

        return (done);
    }

    /**
     * Keys the deletion by the template's table id. "delete_physic" from getOperation gives
     * ACTION_TEMPLATE_DELETE_PHYSIC; any other value, null included, gives the logic label,
     * because the constant is the receiver of equals.
     */
    public static boolean deleteTemplate(Context c, TemplateList s) {
        int user_id     = GlobalVariables.USER.getId();
        int id_op       = getLastIdOperation(c) + 1;

        SystemOperationModel op;
        op = new SystemOperationModel(s.getId_table(), user_id, "session", id_op,
                "delete_physic".equals(s.getOperation()) ? "ACTION_TEMPLATE_DELETE_PHYSIC" : "ACTION_TEMPLATE_DELETE_LOGIC");

        return (insertOperation(c, op));
    }
}
