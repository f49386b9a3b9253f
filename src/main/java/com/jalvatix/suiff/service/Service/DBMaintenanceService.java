/*
 * Cleans up the signed-in user's locally stored sessions and workouts that were left pending, and
 * asks the server to run its own maintenance on the ones already uploaded. Each intent runs one
 * pass. Sessions marked for deletion are removed first. Then each pending workout (session_user
 * row) is handled by its session type: unilateral ones are deleted or turned into a finished
 * single-exercise session depending on the round reached, and the others go through the regular
 * session maintenance unless the workout has a recorded error. The `session` field holds the
 * session of the workout being processed and is read by the helper methods, so they only make
 * sense inside that loop. Server requests go through HttpPost with this class as the callback, and
 * a failed "session/maintenance" request passes the server session id to
 * SessionPoolDBFunctions.deleteMaintenanceSession.
 */
package com.jalvatix.suiff.service.Service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.bbdd.functions.ExerciseDBFunctions;
import com.jalvatix.suiff.bbdd.functions.ExerciseHistoryDBFunctions;
import com.jalvatix.suiff.bbdd.functions.SessionDBFunctions;
import com.jalvatix.suiff.bbdd.functions.WorkoutDBFunctions;
import com.jalvatix.suiff.bbdd.functions.operationPoolFunctions.OperationPoolDBFunctions;
import com.jalvatix.suiff.bbdd.functions.operationPoolFunctions.SessionPoolDBFunctions;
import com.jalvatix.suiff.bbdd.model.Exercise.ExerciseHistoryModel;
import com.jalvatix.suiff.bbdd.model.Exercise.ExerciseRawModel;
import com.jalvatix.suiff.bbdd.model.Session.SessionTranslationModel;
import com.jalvatix.suiff.bbdd.model.Session.SessionUserModel;
import com.jalvatix.suiff.bbdd.model.System.SystemOperationModel;
import com.jalvatix.suiff.helper.LogHelper;
import com.jalvatix.suiff.object.GlobalVariables;
import com.jalvatix.suiff.object.Hash;
import com.jalvatix.suiff.object.HttpObject;
import com.jalvatix.suiff.object.User.User;
import com.jalvatix.suiff.object.exercise.Exercise;
import com.jalvatix.suiff.object.session.Session;
import com.jalvatix.suiff.resource.http.HttpPost;
import com.jalvatix.suiff.ui.interfaces.HttpInterface;

import java.util.ArrayList;
import java.util.List;

//clase para eliminar datos de la tabla session que han quedado con el estado de delete

public class DBMaintenanceService extends IntentService implements HttpInterface.HttpExecuteInterface {

    private static final String TAG = DBMaintenanceService.class.getName();
    /**
     * Session of the workout currently handled in maintenanceExerciseRegisterData; it is replaced
     * for every pending workout and read by sincronizeServer, updateDataServer and
     * changeOperationsPoolUnilateralExercise, so those rely on it having been set just before.
     */
    private Session session;

    /**
     * The string names the IntentService worker thread; intents are handled one at a time on it,
     * off the main thread.
     */
    public DBMaintenanceService() {
        super("DBMaintenanceService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        maintenanceExerciseRegisterData();
    }

    private void maintenanceExerciseRegisterData() {
        // Everything here is scoped to the user held in GlobalVariables.USER; without one the
        // method returns before touching the database.
        User user = GlobalVariables.USER;

        if (user == null) {
            return;
        }

        //obtener el listado de todas las session del usuario con estado de delete en la tabla
        getPendingSession(user);

        //obtener el listado de todos los session_user de la sesion que han quedado con estado de delete para eliminar en caso de haber
        List<SessionUserModel> sessionList = WorkoutDBFunctions.getPendingWorkout(this, user.getId());
        // Each pending workout is processed independently; one workout's outcome does not change
        // how the next is handled.
        for (SessionUserModel sessionUserModel : sessionList) {
            //obtener la session de session_user
            session = new Session(this, sessionUserModel.getId_session());
            // Loads the stored session so its type and ids are filled in before getTipus and
            // getId_table_session are read below.
            SessionDBFunctions.getSession(this, session, "id");

            // For unilateral sessions the round reached decides the outcome: round 0 or 1 deletes
            // everything, round 2 keeps the first exercise as a finished single exercise, and
            // round 3 or higher makes no local change in this branch.
            if (session.getTipus().equals("unilateral")) {
                // Fills session.getList() with the session's exercises; the round-2 branch reads
                // entries 0 and 1 of that list.
                SessionDBFunctions.getListExerciseWorkout(this, session, sessionUserModel.getId_session());

                //unilateral transformar a ejercicio
                if (sessionUserModel.getPos_actual_round() <= 1) {
                    // Example: a workout left at round 1 removes the session together with the
                    // workout whose local id is sessionUserModel.getId().
                    LogHelper.printInfoLog(TAG, "LOG_CIRCUIT_WORKOUT -> ", "deleteSessionAndWorkout", true);

                    //eliminar session y todo sobre la session
                    SessionDBFunctions.deleteSessionAndWorkout(this, session, sessionUserModel.getId());
                } else if (sessionUserModel.getPos_actual_round() == 2) {
                    LogHelper.printInfoLog(TAG, "LOG_CIRCUIT_WORKOUT -> ", "deleteSessionExercise", true);

                    //eliminar session y dejar solo el sessionExercise
                    if (session.getList().size() <= 0) {
                        // This continue skips only this row; the remaining rows of sessionList
                        // are still handled in this run.
                        continue;
                    }

                    // When a second exercise exists it is deleted so only the first stays linked
                    // to the session; a one-exercise list skips the delete.
                    if (session.getList().size() > 1) {
                        SessionDBFunctions.deleteSessionExercise(this, session.getList().get(1));
                    }

                    //marcar como finish
                    Exercise exercise = new Exercise(session.getList().get(0).getId_exercise());
                    // Fetches the first exercise's data so its name can replace both the workout's
                    // and the session's names.
                    ExerciseDBFunctions.getExercise(this, exercise);
                    sessionUserModel.setName(exercise.getName());
                    sessionUserModel.setState("finish");
                    // The workout is stored as finished under the exercise's name before the
                    // session itself is changed.
                    WorkoutDBFunctions.updateOnlyWorkout(this, sessionUserModel);

                    //actualizar session
                    session.setName(exercise.getName());
                    // Once retyped as "only_exercise", the session no longer matches the
                    // "unilateral" check on a later run.
                    session.setTipus("only_exercise");
                    SessionDBFunctions.updateOnlySession(this, session);

                    //si existe en pool, cambiar acciones de las operaciones para que no se genere un error
                    SystemOperationModel operationPool = OperationPoolDBFunctions.getOperation(getApplicationContext(), session.getId_session(), "session");
                    // Any pooled operations for this session are re-labelled so the
                    // synchronisation service uploads them as one exercise execution rather than
                    // as a session.
                    if (operationPool != null) {
                        changeOperationsPoolUnilateralExercise(operationPool, sessionUserModel);
                    }
                }
            } else {
                //si el workout tiene un error no puede sincronizar la session
                if (!PendingMsgService.isExistErrorWorkout(getApplicationContext(), sessionUserModel.id)) {
                    // Only sessions whose workout has no recorded error are passed to the general
                    // session maintenance.
                    SessionDBFunctions.maintenanceSession(getApplicationContext(), session, sessionUserModel);
                }
            }

            //si no existe en pool se eliminar en el server
            if (!existPendingPoolOperationsForSession(session, sessionUserModel)) {
                // The server request is sent only when nothing for this session or workout is
                // still queued in the operation pool and both have server ids; for example, an
                // id_table_session of 0 means no request.
                if (sincronizeServer(sessionUserModel)) {
                    onHttpExecute(this, new HttpObject(R.string.msg_data_delete, "session/maintenance", getParams("session/maintenance", session.getId_table_session())));
                }
            }
        }
    }

    /**
     * Builds the POST parameters for a URL; only "session/maintenance" is known, and any other URL
     * yields an empty list. onHttpPoolExecute reads element 0 of this list as the session id.
     */
    private List<Hash> getParams(String url, int id_table_session) {
        List<Hash> params = new ArrayList<>();

        switch (url) {
            case "session/maintenance":
                params.add(new Hash("id_session", Integer.toString(id_table_session)));
                break;
        }

        return params;
    }

    /**
     * Every numeric field is sent in its Java string form, so a time of 1500 becomes "1500" and a
     * mean of 2.5 becomes "2.5".
     */
    private List<Hash> getParamsWorkoutUpdate(String url, SessionUserModel sessionUserModel, int id_table_session) {
        List<Hash> params = new ArrayList<>();

        params.add(new Hash("id_session", Integer.toString(id_table_session)));
        params.add(new Hash("id_workout", Integer.toString(sessionUserModel.id_table)));
        params.add(new Hash("name", sessionUserModel.getName()));
        params.add(new Hash("state", sessionUserModel.state));
        params.add(new Hash("round", Integer.toString(sessionUserModel.getPos_actual_round())));
        params.add(new Hash("serie", Integer.toString(sessionUserModel.getPos_actual_serie())));
        params.add(new Hash("time", Long.toString(sessionUserModel.time)));
        params.add(new Hash("mean", Double.toString(sessionUserModel.force_mean)));
        params.add(new Hash("force_mean_upper_left", Double.toString(sessionUserModel.force_mean_upper_left)));
        params.add(new Hash("force_mean_upper_right", Double.toString(sessionUserModel.force_mean_upper_right)));
        params.add(new Hash("force_mean_bottom_left", Double.toString(sessionUserModel.force_mean_bottom_left)));
        params.add(new Hash("force_mean_bottom_right", Double.toString(sessionUserModel.force_mean_bottom_right)));
        params.add(new Hash("max", Double.toString(sessionUserModel.force_max)));
        params.add(new Hash("density", Double.toString(sessionUserModel.getDensity())));
        params.add(new Hash("fit", Double.toString(sessionUserModel.getFit_mean())));
        params.add(new Hash("num_rep", Integer.toString(sessionUserModel.pos_actual_round)));

        return params;
    }

    private boolean sincronizeServer(SessionUserModel sessionUserModel) {
        // A zero server id on either the session or the workout means there is no server record to
        // act on, so no request is made.
        return session.getId_table_session() != 0 && sessionUserModel.getId_table() != 0;
    }

    /**
     * Sends the same maintenance request as the main loop, guarded by sincronizeServer; other URLs
     * are ignored.
     */
    private void updateDataServer(SessionUserModel sessionUserModel, String url) {
        if (sincronizeServer(sessionUserModel)) {
            switch (url) {
                case "session/maintenance":
                    onHttpExecute(this, new HttpObject(R.string.msg_data_delete, url, getParams(url, session.getId_table_session())));
                    break;
            }
        }
    }

    /**
     * Returns true as soon as either a "session" operation keyed by the local session id or a
     * "session_user" operation keyed by the workout id is found. An exception is logged and
     * treated as no pending operations.
     */
    private boolean existPendingPoolOperationsForSession(Session session, SessionUserModel sessionUserModel) {
        try {
            //buscar si en el pool de operaciones existe se actualizacion pendiente de SESSION o SESSION_USER
            if (OperationPoolDBFunctions.getOperation(getApplicationContext(), session.getId_session(), "session") != null) {
                return true;
            }

            if (OperationPoolDBFunctions.getOperation(getApplicationContext(), sessionUserModel.getId(), "session_user") != null) {
                return true;
            }
        } catch (Exception e) {
            Log.e(TAG, "existPendingPoolOperationsForSession: " + e.getMessage());
        }

        return false;
    }

    //cambiamos todo lo relativo a session y sessionExercise en ACTION_EXECUTE_EXERCISE para que se creen los nuevos en el session_user_exercise
    private void changeOperationsPoolUnilateralExercise(SystemOperationModel sessionOperationPool, SessionUserModel sessionUserModel) {
        // Collects every re-labelled operation so they can be written back with a single update
        // call at the end.
        List<SystemOperationModel> list = new ArrayList<>();

        //session
        sessionOperationPool.setAction("ACTION_EXECUTE_EXERCISE");
        // The session operation itself is re-labelled, and its id_operation is reused below to
        // group the related operations with it.
        list.add(sessionOperationPool);

        //session_translation
        SessionTranslationModel sessionTranslationModel = SessionDBFunctions.getSessionTranslation(getApplicationContext(), session.getId_session(), "id_session", "name");
        // Without a session_translation row only the translation operation is skipped.
        SystemOperationModel operationPool = null;
        // The translation is looked up by id_session; if there is no row, only the translation
        // operation is left out.
        if (sessionTranslationModel != null) {//existe en la tabla session_translation
            operationPool = OperationPoolDBFunctions.getOperation(getApplicationContext(), sessionTranslationModel.id, "session_translation");
        }
        if (operationPool != null) {
            operationPool.setAction("ACTION_EXECUTE_EXERCISE");
            list.add(operationPool);
        }

        //session_exercise
        operationPool = OperationPoolDBFunctions.getOperation(getApplicationContext(), session.getList().get(0).getId_session_exercise(), "session_exercise");
        if (operationPool != null) {
            operationPool.setAction("ACTION_EXECUTE_EXERCISE");
            list.add(operationPool);
        }

        //exercise_history
        ExerciseHistoryModel exerciseHistoryModel = ExerciseHistoryDBFunctions.getExerciseHistoryModel(getApplicationContext(), session.getList().get(0).getId_session_exercise(), "id_sesion_exercise");
        //si no existe en la tabla exercise_history se omiten history y raw
        operationPool = exerciseHistoryModel == null ? null : OperationPoolDBFunctions.getOperation(getApplicationContext(), exerciseHistoryModel.id, "exercise_history");
        // History and raw operations keep their action but take the session operation's
        // id_operation, which is what DBSynchronizeService uses to batch operations together.
        if (operationPool != null) {
            operationPool.setId_operation(sessionOperationPool.getId_operation());
            list.add(operationPool);
        }

        //exercise_raw
        ExerciseRawModel exerciseRawModel = exerciseHistoryModel == null ? null : ExerciseHistoryDBFunctions.getExerciseRaw(getApplicationContext(), exerciseHistoryModel.id, "id_history");
        // Reset so the history operation found above is not added a second time as the raw
        // operation.
        operationPool = null;
        if (exerciseRawModel != null) {
            operationPool = OperationPoolDBFunctions.getOperation(getApplicationContext(), exerciseRawModel.id, "exercise_raw");
        }

        if (operationPool != null) {
            operationPool.setId_operation(sessionOperationPool.getId_operation());
            list.add(operationPool);
        }

        //session_user
        operationPool = OperationPoolDBFunctions.getOperation(getApplicationContext(), sessionUserModel.id, "session_user");
        if (operationPool != null) {
            operationPool.setAction("ACTION_EXECUTE_EXERCISE");

            // The workout operation is both re-labelled and regrouped under the session's
            // id_operation.
            operationPool.setId_operation(sessionOperationPool.getId_operation());
            list.add(operationPool);
        }

        OperationPoolDBFunctions.updatMultipleOperations(getApplication(), list);
    }

    /**
     * Deletes every session of the user that is marked for deletion; sessions with a server id
     * above 0 also get a server maintenance request.
     */
    private void getPendingSession(User user) {
        //obtener el listado de todas las session del usuario con estado de delete
        List<Session> sessionList_delete = SessionDBFunctions.getPendingSession(this, user.getId());
        // This loop variable shadows the `session` field, so the field is not changed here.
        for (Session session : sessionList_delete) {
            //eliminar session tabla session
            SessionDBFunctions.getListExerciseWorkout(this, session, session.getId_session());

            SessionDBFunctions.deleteSession(getApplicationContext(), session);
            LogHelper.printInfoLog(TAG, "LOG_CIRCUIT_WORKOUT -> ", String.format("deleteSession con id: %d", session.getId_session()), true);

            //si ya esta subido al server
            if (session.getId_table_session() > 0) {
                onHttpExecute(this, new HttpObject(R.string.msg_data_delete, "session/maintenance", getParams("session/maintenance", session.getId_table_session())));
            }
        }
    }

    @Override
    public void onHttpExecute(Context LnMenu, HttpObject httpObject) {
        // HttpPost is given this service as the callback, so the results arrive in onHttpResponse.
        HttpPost.execute(LnMenu, this, httpObject);
    }

    @Override
    public void onHttpResponse(HttpObject httpObject) {
        // A successful response is only logged; a failure is passed to onHttpPoolExecute with
        // isFinal true.
        if (httpObject.isResponseOk()) {
            LogHelper.printInfoLog(TAG, "LOG_CIRCUIT_WORKOUT -> ", "deleteSessionExercise", true);

            String url = httpObject.getUrl();
            switch (url) {
                case "session/maintenance":
                    break;
            }
        } else {
            onHttpPoolExecute(this, httpObject, true);
        }
    }

    @Override
    public void onHttpPoolExecute(Context LnMenu, HttpObject httpObject, Boolean isFinal) {
        // Errors are logged only for non-final attempts; the call from onHttpResponse is final, so
        // nothing is logged there.
        if (httpObject.getMsg_error() > 0) {
            if (!isFinal) {
                LogHelper.printInfoLog(TAG, "LOG_CIRCUIT_WORKOUT -> ", httpObject.getUrl() + " : " + httpObject.getResponseError(), false);
            }
        }

        int id_table_session;

        // The first parameter is id_session, as built by getParams.
        Hash hash = httpObject.getParams().get(0);
        String url = httpObject.getUrl();
        switch (url) {
            case "session/maintenance":
                // The value was produced by Integer.toString in getParams, so parsing it returns
                // the same server session id.
                id_table_session = Integer.parseInt(hash.getValue());

                //borra todas las operaciones del pool de una session vacio
                SessionPoolDBFunctions.deleteMaintenanceSession(this, id_table_session);
                break;
        }
    }
}
