/*
 * Queues workout changes as session_user rows in the system operation log, each new one at last id
 * + 1, through the inherited insertOperation and updateOperation helpers. Create and update first
 * look for a pending row for the same workout, so they do not queue duplicates; the delete methods
 * do no lookup.
 */
package com.jalvatix.suiff.bbdd.functions.operationPoolFunctions;

import android.content.Context;

import com.jalvatix.suiff.bbdd.model.System.SystemOperationModel;
import com.jalvatix.suiff.object.GlobalVariables;
import com.jalvatix.suiff.object.session.Workout;

public class WorkoutPoolDBFunctions extends OperationPoolDBFunctions {

    private static final String TAG = WorkoutPoolDBFunctions.class.getName();

    /**
     * Inserts ACTION_WORKOUT_CREATE only when no pending session_user row of any action exists for
     * this workout; otherwise it writes nothing and still returns true.
     */
    public static boolean createWorkout(Context c, Workout w) {
        int user_id = GlobalVariables.USER.getId();
        int id_op = getLastIdOperation(c) + 1;

        SystemOperationModel operation = getOperation(c, w.getId_workout(), "session_user");
        if (operation == null) {
            operation = new SystemOperationModel(w.getId_workout(), user_id, "session_user", id_op, "ACTION_WORKOUT_CREATE");
            return (insertOperation(c, operation));
        }

        return true;
    }

    public static boolean updateWorkout(Context c, Workout w) {

        // A pending create row is preferred over an update row, so an unsent workout keeps its
        // create label and the found row is refreshed rather than a new one being added.
        SystemOperationModel operation = getOperation(c, w.getId_workout(), "session_user", "ACTION_WORKOUT_CREATE");
        if (operation == null) {
            operation = getOperation(c, w.getId_workout(), "session_user", "ACTION_WORKOUT_UPDATE");
        }

        if (operation != null) {
            return (updateOperation(c, operation));
        } else {
            int user_id = GlobalVariables.USER.getId();
            int id_op = getLastIdOperation(c) + 1;

            operation = new SystemOperationModel(w.getId_workout(), user_id, "session_user", id_op, "ACTION_WORKOUT_UPDATE");
            return (insertOperation(c, operation));
        }
    }

    /**
     * Keyed by the table id, not the workout id; a table id of 0 records nothing and counts as
     * success.
     */
    public static boolean deleteWorkout(Context c, Workout w) {
        int user_id = GlobalVariables.USER.getId();
        int id_op   = getLastIdOperation(c) + 1;

        // Sense id de taula no es registra cap operació
        if (w.getId_table() == 0) {
            return true;
        } else {
            SystemOperationModel operation = new SystemOperationModel(w.getId_table(), user_id, "session_user", id_op, "ACTION_WORKOUT_DELETE");
            return (insertOperation(c, operation));
        }
    }

    /**
     * Records exactly the same ACTION_WORKOUT_DELETE row as deleteWorkout.
     */
    public static boolean deleteSession(Context c, Workout w) {
        int user_id = GlobalVariables.USER.getId();
        int id_op   = getLastIdOperation(c) + 1;

        // Sense id de taula no es registra cap operació
        if (w.getId_table() == 0) {
            return true;
        } else {
            SystemOperationModel operation = new SystemOperationModel(w.getId_table(), user_id, "session_user", id_op, "ACTION_WORKOUT_DELETE");
            return (insertOperation(c, operation));
        }
    }
}
