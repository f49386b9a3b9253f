/*
 * Drives a workout screen by chaining local database work, HTTP calls and navigation around one
 * shared Workout and Session. A public action calls onDBExecute with an operation tag. The
 * database service gets this presenter as the listener, and onDBResponse branches on the same tag
 * to update the activity, navigate and start HttpPost through onHttpExecute. A successful
 * "workout/create" reply stores the server id locally. Any failed reply goes to onHttpPoolExecute,
 * which runs the matching TAG_POOL_* database operation. The chronometer service is null until
 * setChronometerService is called, and onDestroy clears it again.
 */
package com.jalvatix.suiff.presenter.TemplateSectionPresenter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.bbdd.functions.operationPoolFunctions.SessionPoolDBFunctions;
import com.jalvatix.suiff.helper.ActivityHelper;
import com.jalvatix.suiff.helper.LogHelper;
import com.jalvatix.suiff.object.DBObject;
import com.jalvatix.suiff.object.GlobalVariables;
import com.jalvatix.suiff.object.Hash;
import com.jalvatix.suiff.object.HttpObject;
import com.jalvatix.suiff.object.exercise.ExerciseListObject;
import com.jalvatix.suiff.object.session.Session;
import com.jalvatix.suiff.object.session.TemplateList;
import com.jalvatix.suiff.object.session.Workout;
import com.jalvatix.suiff.presenter.ParentPresenter.BLEParentPresenter;
import com.jalvatix.suiff.resource.http.HttpPost;
import com.jalvatix.suiff.service.DBService.OperationPoolDBService;
import com.jalvatix.suiff.service.DBService.SessionDBService;
import com.jalvatix.suiff.service.DBService.WorkoutDBService;
import com.jalvatix.suiff.service.Service.ChronometerService;
import com.jalvatix.suiff.ui.activity.TemplateSectionActivity.TemplateWorkoutActivity;
import com.jalvatix.suiff.ui.interfaces.BluetoothInterfaces.BLEInterface;
import com.jalvatix.suiff.ui.interfaces.DBInterface;
import com.jalvatix.suiff.ui.interfaces.HttpInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TemplateWorkoutPresenter extends BLEParentPresenter implements TemplateWorkout, DBInterface, HttpInterface.HashHttpExecuteParamsInterface, BLEInterface {

    private final String TAG = TemplateWorkoutPresenter.class.getName();

    /**
     * Operation names are passed into DBObject and read back through getOperation() in
     * onDBResponse, so each value must stay unique and match its case in both switches.
     */
    private final String TAG_WORKOUT_CREATE = "WORKOUT_CREATE"; //Create new WorkOut
    private final String TAG_WORKOUT_UPDATE = "WORKOUT_UPDATE"; //Update exiting WorkOut
    private final String TAG_WORKOUT_GET = "TAG_WORKOUT_GET";
    private final String TAG_WORKOUT_SAVE_ID_TABLE = "TAG_WORKOUT_SAVE_ID_TABLE";
    private final String TAG_WORKOUT_SAVE = "TAG_WORKOUT_SAVE";
    private final String TAG_WORKOUT_DELETE = "TAG_WORKOUT_DELETE";
    private final String TAG_TEMPLATE_SAVE = "TAG_TEMPLATE_SAVE";
    private final String TAG_SESSION_DELETE = "TAG_SESSION_DELETE";
    private final String TAG_SESSION_MAINTENANCE = "TAG_SESSION_MAINTENANCE";

    /**
     * Used only after an HTTP call fails; each one records the failed request through
     * OperationPoolDBService or SessionPoolDBFunctions rather than hitting the server.
     */
    private final String TAG_POOL_WORKOUT_CREATE = "TAG_POOL_WORKOUT_CREATE";
    private final String TAG_POOL_WORKOUT_UPDATE = "TAG_POOL_WORKOUT_UPDATE";
    private final String TAG_POOL_WORKOUT_DELETE = "TAG_POOL_WORKOUT_DELETE";
    private final String TAG_POOL_TEMPLATE_UPDATE = "TAG_POOL_TEMPLATE_UPDATE";
    private final String TAG_POOL_SESSION_DELETE = "TAG_POOL_SESSION_DELETE";
    private final String TAG_POOL_SESSION_MAINTENANCE = "TAG_POOL_SESSION_MAINTENANCE";


    /**
     * activity receives every UI callback; chronometerService is null until setChronometerService
     * runs and is nulled again in onDestroy.
     */
    private TemplateWorkoutActivity activity;
    private ChronometerService chronometerService;
    private Session session;
    private Workout workout;
    private Intent serviceIntent;

    /**
     * A workOut of 0 means a new workout under the given session id, otherwise an existing workout
     * is opened by id. For example, (a, 7, 0) builds Session(ctx, 7) and Workout(0, 7), while (a,
     * 7, 12) builds Workout(12, 0) and ignores the session id 7.
     */
    public TemplateWorkoutPresenter(TemplateWorkoutActivity activity, int session, int workOut) {
        super(activity);

        this.activity = activity;
        if (workOut == 0) {
            this.session = new Session(this.activity.getApplicationContext(), session);
            this.workout = new Workout(0, session);
        } else {
            this.workout = new Workout(workOut, 0);
            this.session = new Session(this.activity.getApplicationContext());
        }

        //Chronometer service intent without time limit
        serviceIntent = new Intent(this.activity, ChronometerService.class);
        // The intent is only built here; the activity reads it through getServiceIntent to start
        // the chronometer.
        serviceIntent.putExtra("limit_time", 0);
    }

    @Override
    public void getData() {
        // The set list is emptied before reloading so the database service fills it from scratch
        // instead of appending duplicates; an id of 0 selects the create path.
        workout.getList_set().clear();
        if (workout.getId_workout() == 0) {
            onDBExecute(TAG_WORKOUT_CREATE);
        } else {
            onDBExecute(TAG_WORKOUT_GET);
        }
    }

    @Override
    public Session getSession() {
        return session;
    }

    @Override
    public void saveWorkout(String name, boolean complete) {
        if (name != null) {
            workout.setName(name);
        }

        // The first save of a state-0 workout only moves it to state 1 and creates its row; the
        // complete flag is ignored on that call. Navigation then happens in the TAG_WORKOUT_SAVE
        // response.
        if (workout.getState() == 0) {
            workout.setState(1);
            onDBExecute(TAG_WORKOUT_SAVE);
            return;
        }
        // For example, a workout already in state 5 that is incomplete and not a template goes to
        // session maintenance. A state-1 workout is marked 5 and updated, and its response then
        // checks isFinishWorkoutAndNotTemplate.
        if (complete) {
            if (isFinishIncompleteWorkout() && !session.isTemplate()) {
                //At this point is not complete, need to know for show the result
                onDBExecute(TAG_SESSION_MAINTENANCE);
            } else {
                workout.setState(5);
                onDBExecute(TAG_WORKOUT_UPDATE);
            }
        } else {
            // Not finishing skips any database write and moves straight on.
            getToNextActivity();
        }
    }

    @Override
    public void saveTemplate(String name) {
        // Marking the session as a template before the update makes the later "template/update"
        // request send template=1.
        session.setName(name);
        session.setTemplate(true);
        onDBExecute(TAG_TEMPLATE_SAVE);
    }

    @Override
    public void deleteWorkout() {
        onDBExecute(TAG_WORKOUT_DELETE);
    }

    @Override
    public void deleteSession() {
        // Template sessions are never deleted through this path; the call silently does nothing
        // for them.
        if (!session.isTemplate()) {
            onDBExecute(TAG_SESSION_DELETE);
        }
    }

    @Override
    public boolean isWorkoutBackup() {
        // Requires setChronometerService to have run, since chronometerService is dereferenced
        // without a null check; true only for state 1 with zero elapsed seconds.
        return ((workout.getState() == 1) && (chronometerService.getSeconds() == 0));
    }

    @Override
    public void playSoundCongratulations() {
        // Speaks the message only when the history audio setting is on.
        if (GlobalVariables.AUDIOSETTINGS().isHistoryActive()) {
            GlobalVariables.TEXT_TO_SPEACH().speak(R.string.msg_session_congratulations_finish);
        }
    }

    @Override
    public void onDestroy() {
        // The parent cleanup runs first, then the service and intent references are dropped so
        // they can't be reused.
        super.onDestroy();
        chronometerService = null;
        serviceIntent = null;
    }

    // -------------------------------------- DBInterface
    @Override
    public void onDBExecute(String type) {
        // The tag becomes the DBObject operation that comes back in onDBResponse. Each case sets
        // the message resource for its operation, except the two maintenance cases.
        DBObject param = new DBObject(type);
        switch (type) {
            case TAG_WORKOUT_GET:
                param.setMsg_error(R.string.msg_data_get);
                WorkoutDBService.getWorkout(activity, this, param, workout, session);
                break;

            case TAG_WORKOUT_CREATE:
                param.setMsg_error(R.string.msg_workout_create);
                WorkoutDBService.createWorkout(activity, this, param, workout, session);
                break;

            case TAG_WORKOUT_SAVE:
                param.setMsg_error(R.string.msg_workout_create);
                WorkoutDBService.createOnlyWorkout(activity, this, param, workout, session);
                break;

            case TAG_WORKOUT_DELETE:
                param.setMsg_error(R.string.msg_workout_delete);
                WorkoutDBService.deleteWorkout(activity, this, param, workout, session);
                break;

            case TAG_SESSION_DELETE:
                param.setMsg_error(R.string.msg_workout_delete);
                SessionDBService.deleteSession(activity, this, param, session);
                break;

            case TAG_WORKOUT_UPDATE:
                param.setMsg_error(R.string.msg_data_update);
                WorkoutDBService.updateWorkout(activity, this, param, workout, session);
                break;

            case TAG_TEMPLATE_SAVE:
                param.setMsg_error(R.string.msg_data_update);
                SessionDBService.updateOnlySession(activity, this, param, session);
                break;

            case TAG_SESSION_MAINTENANCE:
                // No message resource is set for maintenance, unlike the other operations.
                SessionDBService.maintenanceSession(activity, this, param, session, workout);
                break;

            case TAG_WORKOUT_SAVE_ID_TABLE:
                param.setMsg_error(R.string.msg_data_save);
                WorkoutDBService.saveIdTableWorkOut(activity, this, param, workout);
                break;

            case TAG_POOL_WORKOUT_CREATE:
                param.setMsg_error(R.string.msg_data_update);
                OperationPoolDBService.workoutCreate(activity, this, param, workout);
                break;

            case TAG_POOL_WORKOUT_UPDATE:
                param.setMsg_error(R.string.msg_data_update);
                OperationPoolDBService.workoutUpdate(activity, this, param, workout);
                break;

            case TAG_POOL_WORKOUT_DELETE:
                param.setMsg_error(R.string.msg_data_update);
                OperationPoolDBService.workoutDelete(activity, this, param, workout);
                break;

            case TAG_POOL_TEMPLATE_UPDATE:
                param.setMsg_error(R.string.msg_data_update);
                OperationPoolDBService.templateUpdate(activity, this, param, session);
                break;

            case TAG_POOL_SESSION_DELETE:
                param.setMsg_error(R.string.msg_data_update);
                // The "delete_physic" value matches the operation_delete parameter sent on
                // "session/delete".
                TemplateList templateList = new TemplateList(session.getId_session(), session.getId_table_session(), "delete_physic");
                OperationPoolDBService.templateDelete(activity, this, param, templateList);
                break;

            case TAG_POOL_SESSION_MAINTENANCE:
                // Only the session table id is passed, and neither this presenter nor param, so
                // this operation never comes back to onDBResponse through this object.
                SessionPoolDBFunctions.deleteMaintenanceSession(activity, session.getId_table_session());
                break;

            default:
                break;

        }
    }

    @Override
    public void onDBResponse(DBObject response) {
        // TAG_POOL_* operations that do call back fall through to the default case and need no
        // follow-up.
        LogHelper.printInfoLog(TAG, "LOG_CIRCUIT_WORKOUT -> ", response.getOperation(), response.isOk());
        if (response.isOk()) {
            switch (response.getOperation()) {
                case TAG_WORKOUT_CREATE:
                    // On create, setActualExercise(true) prepares the first exercise. On get, a
                    // true result from setActualExercise(false) means the workout should end: the
                    // elapsed seconds are copied in when the chronometer is bound, and the
                    // activity finishes.
                    workout.setActualExercise(true);
                    activity.updateList();
                    break;

                case TAG_WORKOUT_GET:
                    boolean nextExercise = workout.setActualExercise(false);

                    activity.updateList();
                    if (nextExercise) {
                        // Without a bound chronometer the workout keeps whatever time it already
                        // had.
                        if (chronometerService != null) {
                            workout.setTime_workout(chronometerService.getSeconds());
                        }
                        activity.finishWorkout();
                    }
                    break;
                case TAG_WORKOUT_SAVE:
                    // Navigation does not wait for the server; the "workout/create" reply arrives
                    // later and supplies the server id through onHttpResponse.
                    activity.updateData();
                    getToNextActivity();
                    onHttpExecute(activity, new HttpObject(R.string.msg_data_save, "workout/create", getHashHttpParams("workout/create")));
                    break;
                case TAG_WORKOUT_UPDATE:
                    onHttpExecute(activity, new HttpObject(R.string.msg_data_save, "workout/update", getHashHttpParams("workout/update")));
                    // A finished, complete, non-template workout is handed to
                    // activity.saveTemplate instead of navigating; every other update navigates.
                    if (isFinishWorkoutAndNotTemplate()) {
                        activity.saveTemplate();
                    } else {
                        getToNextActivity();
                    }
                    break;

                case TAG_TEMPLATE_SAVE:
                    onHttpExecute(activity, new HttpObject(R.string.msg_data_update, "template/update", getHashHttpParams("template/update")));
                    getToNextActivity();
                    break;
                case TAG_WORKOUT_DELETE:
                    // A positive id_table means the server holds the workout, so only it is
                    // deleted. Otherwise the whole server session is deleted if it exists. With
                    // neither id set, nothing is sent.
                    if (workout.getId_table() > 0) {
                        onHttpExecute(activity, new HttpObject(R.string.msg_data_delete, "workout/delete", getHashHttpParams("workout/delete")));
                    } else if (session.getId_table_session() > 0) {
                        onHttpExecute(activity, new HttpObject(R.string.msg_data_delete, "session/delete", getHashHttpParams("session/delete")));
                    }
                    break;

                case TAG_SESSION_DELETE:
                    if (session.getId_table_session() > 0) {
                        onHttpExecute(activity, new HttpObject(R.string.msg_data_update, "session/delete", getHashHttpParams("session/delete")));
                    }
                    break;

                case TAG_SESSION_MAINTENANCE:

                    // Both server calls are skipped independently when their table ids are 0, but
                    // navigation always happens.
                    if (workout.getId_table() > 0) {
                        onHttpExecute(activity, new HttpObject(R.string.msg_data_save, "workout/update", getHashHttpParams("workout/update")));
                    }
                    if (session.getId_table_session() > 0) {
                        onHttpExecute(activity, new HttpObject(R.string.msg_data_delete, "session/maintenance", getHashHttpParams("session/maintenance")));
                    }
                    getToNextActivity();
                    break;
                default:
                    break;
            }


        } else {
            // Any failed database operation only shows the response message; nothing is retried.
            Toast.makeText(activity.getApplicationContext(), response.getMsg(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Both helpers require state 5 and a non-template session and differ only in
     * isWorkoutComplete, so at most one is true for a given workout.
     */
    private boolean isFinishIncompleteWorkout() {
        return ((workout.getState() == 5) && !session.isTemplate() && !workout.isWorkoutComplete());
    }

    private boolean isFinishWorkoutAndNotTemplate() {
        return ((workout.getState() == 5) && !session.isTemplate() && workout.isWorkoutComplete());
    }

    // -------------------------------------- HttpInterface
    @Override
    public void onHttpExecute(Context context, HttpObject param) {
        HttpPost.execute(context, this, param);
    }

    @Override
    public void onHttpResponse(HttpObject response) {
        // Only a successful "workout/create" has follow-up work: the returned server "id" becomes
        // id_table and is saved locally. Other successful URLs need nothing further.
        if (response.isResponseOk()) {
            String url = response.getUrl();
            switch (url) {
                case "workout/create":
                    try {
                        JSONObject jObjOutOut = response.getData();
                        workout.setId_table(jObjOutOut.getInt("id"));
                        onDBExecute(TAG_WORKOUT_SAVE_ID_TABLE);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e(TAG, e.toString(), e);
                    }

                    break;
            }
        } else {
            // Every failed request, whatever its URL, goes to the pool path with isSilent false.
            onHttpPoolExecute(activity, response, false);
        }
    }

    @Override
    public void onHttpPoolExecute(Context context, HttpObject param, Boolean isSilent) {
        // The failure is logged only when a message resource is set and the call is not silent.
        if ((param.getMsg_error() > 0) && !isSilent) {
            LogHelper.printInfoLog(TAG, "LOG_CIRCUIT_WORKOUT -> ", param.getUrl() + " : " + context.getString(param.getMsg_error()), false);
        }

        String url = param.getUrl();
        switch (url) {
            case "workout/create":
                // A failed create also calls changeStateBtContinue(true) on the activity before
                // recording the operation.
                activity.changeStateBtContinue(true);
                onDBExecute(TAG_POOL_WORKOUT_CREATE);
                break;
            case "workout/update":
                onDBExecute(TAG_POOL_WORKOUT_UPDATE);
                break;
            case "workout/delete":
                onDBExecute(TAG_POOL_WORKOUT_DELETE);
                break;
            case "template/update":
                onDBExecute(TAG_POOL_TEMPLATE_UPDATE);
                break;
            case "session/delete":
                onDBExecute(TAG_POOL_SESSION_DELETE);
                break;
            case "session/maintenance":
                onDBExecute(TAG_POOL_SESSION_MAINTENANCE);
                break;
            default:
                break;
        }
    }

    @Override
    public List<Hash> getHashHttpParams(String url) {
        List<Hash> hashList = new ArrayList<>();
        if (url.equals("workout/create") || url.equals("workout/update")) {
            hashList.add(new Hash("id_session", Integer.toString(session.getId_table_session())));
            hashList.add(new Hash("name", workout.getName()));
            hashList.add(new Hash("state", workout.getStateText()));
            hashList.add(new Hash("round", Integer.toString(workout.getPos_actual_round())));
            hashList.add(new Hash("serie", Integer.toString(workout.getPos_actual_serie())));
            // The workout time is narrowed to int before it is sent.
            hashList.add(new Hash("time", Integer.toString((int) workout.getTime_workout())));
        }
        switch (url) {
            case "workout/create":
                break;
            case "workout/update":
                // The update needs the server-side id_table, so it is only meaningful after the
                // create reply has stored it.
                hashList.add(new Hash("id_workout", Integer.toString(workout.getId_table())));
                hashList.add(new Hash("mean", Double.toString(workout.getForce().getMean())));
                hashList.add(new Hash("force_mean_upper_left", Double.toString(workout.getForce().getMean_upper_left())));
                hashList.add(new Hash("force_mean_upper_right", Double.toString(workout.getForce().getMean_upper_right())));
                hashList.add(new Hash("force_mean_bottom_left", Double.toString(workout.getForce().getMean_bottom_left())));
                hashList.add(new Hash("force_mean_bottom_right", Double.toString(workout.getForce().getMean_bottom_right())));
                hashList.add(new Hash("max", Double.toString(workout.getForce().getMax())));
                hashList.add(new Hash("density", Double.toString(workout.getDensity())));
                hashList.add(new Hash("fit", Double.toString(workout.getFit_mean())));
                break;
            case "workout/delete":
                hashList.add(new Hash("id_workout", Integer.toString(workout.getId_table())));
                break;
            case "template/update":
                hashList.add(new Hash("id_session", Integer.toString(session.getId_table_session())));
                hashList.add(new Hash("name", session.getName()));
                hashList.add(new Hash("description", session.getDescription()));
                hashList.add(new Hash("tipus", session.getTipus()));
                hashList.add(new Hash("num_rep", Integer.toString(session.getNum_serie())));
                hashList.add(new Hash("time_wait", Integer.toString(session.getTime_wait())));
                hashList.add(new Hash("template", session.isTemplate() ? "1" : "0"));
                break;
            case "session/delete":
                hashList.add(new Hash("id_session", Integer.toString(session.getId_table_session())));
                hashList.add(new Hash("operation_delete", "delete_physic"));
                break;
            case "session/maintenance":
                hashList.add(new Hash("id_session", Integer.toString(session.getId_table_session())));
                break;
            default:
                break;
        }

        return hashList;
    }

    /**
     * These parameters carry the local id_workout, not the server id_table, together with a fixed
     * history_mode of 2.
     */
    private List<Hash> getActivityParams() {
        List<Hash> hashList = new ArrayList<>();
        hashList.add(new Hash("id_workout", Integer.toString(workout.getId_workout())));
        hashList.add(new Hash("history_mode", Integer.toString(2)));
        return hashList;
    }

    /**
     * A workout in state 5 opens the history screen and closes the current one. Any other state
     * continues the workout if Bluetooth is connected, or opens the connect screen otherwise.
     */
    public void getToNextActivity() {
        //Workout Result
        if (workout.getState() == 5) {
            ActivityHelper.goToNextActivity(activity, ActivityHelper.HISTORY_WORKOUT_ACTIVITY, getActivityParams(), ActivityHelper.STATE_CLOSE_LAST_ACTIVITY, 0);
        } else {
            //At this point is continue workout
            if (isBluetoothConnect()) {
                activity.navigateNextActivity(10, 0, 0);
            } else {
                activity.getToConnectActivity();
            }
        }
    }

    public Workout getWorkout() {
        return workout;
    }

    public ChronometerService getChronometerService() {
        return chronometerService;
    }

    public Intent getServiceIntent() {
        return serviceIntent;
    }

    /**
     * Must be called before isWorkoutBackup. The TAG_WORKOUT_GET response tolerates a null
     * service, but isWorkoutBackup does not.
     */
    public void setChronometerService(ChronometerService chronometerService) {
        this.chronometerService = chronometerService;
    }

    /**
     * Returns the session's exercise list, not the workout's sets.
     */
    public List<ExerciseListObject> getList() {
        return session.getList();
    }

    // -------------------------------------- BLEInterface
    @Override
    public void activateBluetooth() {}

    @Override
    public void desactivateBluetooth() {}

    @Override
    public void desvinculateBluetooth() {}

    @Override
    public void getData(String data) {}

    @Override
    public void vinculateBluetooth() {}
}
