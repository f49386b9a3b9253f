/*
 * Pushes one queued workout create, update or delete to the server and reports the outcome to a
 * synchronization listener. The constructor maps the operation's action to an internal tag and
 * then runs execute. For create and update, execute loads the workout and its session from the
 * local database, then either finishes at once or sends an HTTP request whose fields come from
 * getParams. A successful create or update response stores the returned id through onDBExecute,
 * and onDBResponse ends the run. Every ending path in this class calls onFinallyPool with list_id
 * and then onDestroy.
 */
package com.jalvatix.suiff.service.PoolService;

import android.content.Context;
import android.util.Log;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.bbdd.functions.SessionDBFunctions;
import com.jalvatix.suiff.bbdd.functions.WorkoutDBFunctions;
import com.jalvatix.suiff.bbdd.model.System.SystemOperationModel;
import com.jalvatix.suiff.helper.LogHelper;
import com.jalvatix.suiff.object.DBObject;
import com.jalvatix.suiff.object.Hash;
import com.jalvatix.suiff.object.HttpObject;
import com.jalvatix.suiff.object.session.Session;
import com.jalvatix.suiff.object.session.Workout;
import com.jalvatix.suiff.service.DBService.WorkoutDBService;
import com.jalvatix.suiff.ui.interfaces.DBInterface;
import com.jalvatix.suiff.ui.interfaces.DBSynchronizeInterface;
import com.jalvatix.suiff.ui.interfaces.HttpInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkoutPoolService extends PoolService implements HttpInterface.HttpExecuteInterface,DBInterface {

    private static final String TAG = WorkoutPoolService.class.getName();

    private final String  TAG_POOL_WORKOUT_CREATE        = "TAG_POOL_WORKOUT_CREATE",
                        TAG_POOL_WORKOUT_UPDATE         = "TAG_POOL_WORKOUT_UPDATE",
                        TAG_POOL_WORKOUT_DELETE         = "TAG_POOL_WORKOUT_DELETE",
                        TAG_WORKOUT_SAVE_ID_TABLE       = "TAG_WORKOUT_SAVE_ID_TABLE";

    /**
     * Holds one of the TAG_POOL constants, or null when the action matched none of them. Because
     * it is only ever assigned those constants, the reference comparisons against them below match
     * by identity.
     */
    private String  tipus_operation;
    private int cont;
    private final int   COUNTER     = 5;
    private final int   TIMER_WAIT  = 1000;

    /**
     * Loaded in execute only for create and update; getParams reads it, and a successful response
     * writes the server id back into it.
     */
    private Workout workout;
    private Session session;

    /**
     * The whole operation starts from the constructor, so the tag must be set before execute,
     * which branches on it.
     */
    public WorkoutPoolService(Context context,DBSynchronizeInterface dbSynchronizeInterface, SystemOperationModel systemOperationModel) {
        super(context,dbSynchronizeInterface);
        getTipusOperation(systemOperationModel.getAction());
        execute(systemOperationModel);
    }

    /**
     * An action with no matching case leaves tipus_operation as it was, which is null on a new
     * instance.
     */
    private void getTipusOperation(String action){
        switch (action){
            case "ACTION_WORKOUT_CREATE":
                tipus_operation = TAG_POOL_WORKOUT_CREATE;
                break;
            case "ACTION_WORKOUT_UPDATE":
                tipus_operation = TAG_POOL_WORKOUT_UPDATE;
                break;
            case "ACTION_WORKOUT_DELETE":
                tipus_operation = TAG_POOL_WORKOUT_DELETE;
                break;
        }
    }

    /**
     * Returns the endpoint path for the current tag, or null when no tag is set.
     */
    private String getUrlOperation(){
        switch (tipus_operation) {
            case TAG_POOL_WORKOUT_CREATE:
                return  "workout/create";
            case TAG_POOL_WORKOUT_UPDATE:
                return "workout/update";
            case TAG_POOL_WORKOUT_DELETE:
                return "workout/delete";
        }
        return null;
    }

    private void execute(SystemOperationModel systemOperationModel){
        // The operation id goes into list_id so it is included in whichever onFinallyPool call
        // ends this run.
        list_id.add(systemOperationModel.getId());
        if (!isDeleteteWorkoutServer()){
            // A delete loads nothing; its request only needs the id_table passed to getParams.
            workout = new Workout(systemOperationModel.getId_table());
            WorkoutDBFunctions.getWorkout(context, workout, false);
            session = new Session(context,workout.getId_session());
            SessionDBFunctions.getSession(context,session,"id");
        }
        // SI HAY TABLA IDS VACIA Y NO ES UN DELETE
        if (!isDeleteteWorkoutServer() && !isEmptyExistIdTables()){
            // The session has no positive id_table_session, so the request could not name its
            // session. For example, with an id of 0 the run reports false and tears down without
            // calling the server.
            dbSynchronizeInterface.onFinallyPool(list_id,false);
            onDestroy();
        }else
            onHttpExecute(context,new HttpObject(systemOperationModel.getId(),systemOperationModel.getName_table(), R.string.msg_exercise_user_error, getUrlOperation(), getParams(systemOperationModel.getId_table())));
    }

    private boolean isDeleteteWorkoutServer(){
        return (tipus_operation==TAG_POOL_WORKOUT_DELETE);
    }

    /**
     * Returns true only when a session exists and already carries a positive server-side id.
     */
    private boolean isEmptyExistIdTables(){
        if (session == null)
            return false;
        return (session.getId_table_session()>0);
    }

    /**
     * Create and update share the common session, name, state and progress fields. Update adds the
     * workout id plus force, density and fit values, and delete sends only id_workout.
     */
    private List<Hash> getParams(int id_table) {
        List<Hash> params = new ArrayList<>();
        if (tipus_operation!=TAG_POOL_WORKOUT_DELETE){
            params.add(new Hash("id_session", Integer.toString(session.getId_table_session())));
            params.add(new Hash("name", workout.getName()));
            params.add(new Hash("state", workout.getStateText()));
            params.add(new Hash("round", Integer.toString(workout.getPos_actual_round())));
            params.add(new Hash("serie", Integer.toString(workout.getPos_actual_serie())));
            // The workout time is cast to int before being formatted.
            params.add(new Hash("time", Integer.toString((int) workout.getTime_workout())));
            params.add(new Hash("name", workout.getName()));
        }

        switch (tipus_operation) {
            case TAG_POOL_WORKOUT_UPDATE:
                params.add(new Hash("id_workout", Integer.toString(workout.getId_table())));
                params.add(new Hash("mean", Double.toString(workout.getForce().getMean())));
                params.add(new Hash("max", Double.toString(workout.getForce().getMax())));
                params.add(new Hash("density", Double.toString(workout.getDensity())));
                params.add(new Hash("fit", Double.toString(workout.getFit_mean())));
                params.add(new Hash("force_mean_upper_left", Double.toString(workout.getForce().getMean_upper_left())));
                params.add(new Hash("force_mean_upper_right", Double.toString(workout.getForce().getMean_upper_right())));
                params.add(new Hash("force_mean_bottom_left", Double.toString(workout.getForce().getMean_bottom_left())));
                params.add(new Hash("force_mean_bottom_right", Double.toString(workout.getForce().getMean_bottom_right())));
                break;
            case TAG_POOL_WORKOUT_DELETE:
                // A delete has no loaded workout, so the id comes straight from the argument.
                params.add(new Hash("id_workout",Integer.toString(id_table)));
                break;
        }
        LogHelper.printInfoLog(TAG,"LOG_WORKOUT_UPDATE_PARAMS -> ", tipus_operation,true);
        LogHelper.printParamsLog(TAG,"LOG_WORKOUT_UPDATE_PARAMS -> ", params);
        return  params;
    }

    @Override
    public void onHttpResponse(HttpObject http) {
        JSONObject object;
        // On success for create or update, the "id" field of the response data becomes the
        // workout's id_table. The method returns early, so onDBResponse does the finishing. If
        // that field is missing, the exception is logged and control falls through to report the
        // HTTP result.
        if (http.isResponseOk()) {
            LogHelper.printInfoLog(TAG,"LOG_SYNCHRONIZE_SERVICE -> ","SUCCESS-HTTP-OPERATION - "+http.getUrl(),true);
            if (tipus_operation!=TAG_POOL_WORKOUT_DELETE) {
                try {
                    object = http.getData();
                    workout.setId_table(object.getInt("id"));
                    onDBExecute(TAG_WORKOUT_SAVE_ID_TABLE);
                    return;
                } catch (JSONException e) {
                    Log.e(TAG, e.toString(), e);
                }
            }
        } else
            LogHelper.printInfoLog(TAG,"LOG_SYNCHRONIZE_SERVICE -> ","ERROR-HTTP-OPERATION - "+http.getUrl(),false);
        // Reached on HTTP failure, after a successful delete, or after a JSON error.
        dbSynchronizeInterface.onFinallyPool(list_id,http.isResponseOk());
        onDestroy();
    }

    @Override
    public void onDBExecute(String code) {
        // Passes this object as the DBInterface listener, along with the code and an update error
        // message, to persist the new id_table.
        DBObject dbObject = new DBObject(code);
        dbObject.setMsg_error(R.string.msg_data_update);
        WorkoutDBService.saveIdTableWorkOut(context,this,dbObject,workout);
    }

    @Override
    public void onDBResponse(DBObject dbObject) {
        // Ends a create or update run, reporting the outcome of the database save rather than the
        // HTTP result.
        dbSynchronizeInterface.onFinallyPool(list_id,dbObject.isOk());
        onDestroy();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        tipus_operation = null;
        workout = null;
        session = null;
    }
}
