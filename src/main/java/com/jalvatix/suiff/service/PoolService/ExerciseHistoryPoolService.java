/*
 * Uploads one exercise result built from a batch of pending synchronization operations, then
 * writes the server's table ids back to the local database. The constructor walks the operations
 * and loads rows into fields by table name: a session, its translation, a session exercise, a
 * session user, an exercise history row and raw data. If no session row is in the batch, the
 * session data comes from the history row instead. After validation the fields are serialised into
 * a JSON POST to "exercise/resultExercise". A successful response builds an ExerciseHistoryObject
 * for ExerciseHistoryDBService. The DB callback then reports the result for every collected
 * operation id and destroys the service.
 */
package com.jalvatix.suiff.service.PoolService;

import android.content.Context;
import android.util.Log;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.bbdd.functions.ExerciseHistoryDBFunctions;
import com.jalvatix.suiff.bbdd.functions.SessionDBFunctions;
import com.jalvatix.suiff.bbdd.model.Exercise.ExerciseHistoryModel;
import com.jalvatix.suiff.bbdd.model.Exercise.ExerciseRawModel;
import com.jalvatix.suiff.bbdd.model.Session.SessionExerciseModel;
import com.jalvatix.suiff.bbdd.model.Session.SessionTranslationModel;
import com.jalvatix.suiff.bbdd.model.Session.SessionUserModel;
import com.jalvatix.suiff.bbdd.model.System.SystemOperationModel;
import com.jalvatix.suiff.helper.DateHelper;
import com.jalvatix.suiff.helper.LogHelper;
import com.jalvatix.suiff.object.DBObject;
import com.jalvatix.suiff.object.HttpObject;
import com.jalvatix.suiff.object.exercise.ExerciseHistoryObject;
import com.jalvatix.suiff.object.session.Session;
import com.jalvatix.suiff.service.DBService.ExerciseHistoryDBService;
import com.jalvatix.suiff.ui.interfaces.DBInterface;
import com.jalvatix.suiff.ui.interfaces.DBSynchronizeInterface;
import com.jalvatix.suiff.ui.interfaces.HttpInterface;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExerciseHistoryPoolService extends PoolService implements HttpInterface.JsonParamsExecuteInterface, DBInterface {

    private static final String TAG = ExerciseHistoryPoolService.class.getName();
    /**
     * Holds the local and server ids built from the HTTP response. onDBExecute passes it to the
     * database update, so it must be set before that call.
     */
    private ExerciseHistoryObject eho;
    private Session session;
    private SessionExerciseModel sessionExerciseModel;
    private SessionUserModel sessionUserModel;
    private ExerciseHistoryModel exerciseHistoryModel;
    private ExerciseRawModel exerciseRawModel;
    private final String TAG_WORKOUT_UPDATE = "TAG_WORKOUT_UPDATE";

    public ExerciseHistoryPoolService(Context context, DBSynchronizeInterface dbSynchronizeInterface, List<SystemOperationModel> systemOperationModels) {
        super(context, dbSynchronizeInterface);
        execute(systemOperationModels);
    }

    private void execute(List<SystemOperationModel> systemOperationModels){
        // Clearing the fields makes null mean "not found in this batch", which the validation
        // below relies on.
        this.session = null;
        this.sessionExerciseModel = null;
        this.sessionUserModel = null;
        this.exerciseHistoryModel = null;
        this.exerciseRawModel = null;
        // Every operation id is collected, whatever its table, so the final result covers the
        // whole batch. A later operation for the same table overwrites the model loaded by an
        // earlier one. Operations for any other table are only collected.
        for(SystemOperationModel sm : systemOperationModels) {
            list_id.add(sm.id);
            switch (sm.getName_table()) {
                case "session":
                    session = new Session(context,sm.getId_table());
                    // getSession fills the new Session in place, looking it up by its id column.
                    SessionDBFunctions.getSession(context, session, "id");
                    break;
                case "session_translation":
                    // A translation needs its session to appear earlier in the list. Otherwise
                    // the translation is skipped.
                    if(session == null)
                        break;
                    session.getNameTranslation().setId_table(sm.getId_table());
                    // The translation is looked up by the session id and the "name" attribute. The
                    // operation's id_table is only stored as the translation's table id.
                    SessionTranslationModel stm = SessionDBFunctions.getSessionTranslation(context, session.getId_session(),"id_session","name");
                    session.getNameTranslation().setId(stm.id);
                    session.getNameTranslation().setLang(stm.lang);
                    session.getNameTranslation().setName_attribute(stm.tipus);
                    break;
                case "session_exercise":
                    sessionExerciseModel = SessionDBFunctions.getSessionExercise(context, sm.getId_table(), "id");
                    break;
                case "session_user":
                    sessionUserModel = SessionDBFunctions.getSessionUser(context,sm.getId_table(), "id");
                    break;
                case "exercise_history":
                    exerciseHistoryModel = ExerciseHistoryDBFunctions.getExerciseHistoryModel(context, sm.getId_table(), "id");
                    break;
                case "exercise_raw":
                    exerciseRawModel = ExerciseHistoryDBFunctions.getExerciseRaw(context, sm.getId_table(), "id");
                    break;
            }
        }
        // With no session row in the batch, the session, session user and session exercise are
        // derived from the exercise history row. These replace any session user or session
        // exercise loaded in the loop.
        if(session == null)
            getDataSession();

                if(session == null)
            processErrorData(false);
        else{
            // Session-only-exercise sessions only need all five rows to be present. Other sessions
            // also need positive ids, so rows that have no table ids yet stop the upload.
            if(session.isSessionOnlyExercise()){
                if(!isCorrectDataSessionOnlyExercise())
                    processErrorData(true);
                else
                    onHttpExecute(context,new HttpObject(R.string.msg_exercise_user_error, "exercise/resultExercise", getJsonObjectParams("exercise/resultExercise")));
            }else{
                if(!isCorrectDataSession())
                    processErrorData(false);
                else
                    onHttpExecute(context,new HttpObject(R.string.msg_exercise_user_error, "exercise/resultExercise", getJsonObjectParams("exercise/resultExercise")));
            }
        }
    }

    /**
     * Loads the session data from the exercise history record when no session row was synchronized.
     */
    private void getDataSession(){
        if(exerciseHistoryModel !=null) {
            session = SessionDBFunctions.getSessionForIdSessionUser(context, exerciseHistoryModel.getId_session_user());
            sessionUserModel = SessionDBFunctions.getSessionUser(context, exerciseHistoryModel.id_session_user, "id");
            sessionExerciseModel = SessionDBFunctions.getSessionExercise(context, exerciseHistoryModel.id_session_exercise, "id");
        }
    }

    private boolean isCorrectDataSessionOnlyExercise(){
        return session != null && sessionExerciseModel != null && sessionUserModel != null && exerciseHistoryModel != null && exerciseRawModel != null;
    }

    private boolean isCorrectDataSession(){
        // Besides the null checks, this requires a positive session id and positive id_table
        // values on the session exercise and the session user. Each null check runs before the
        // matching id_table read.
        return  session.getId_session() > 0 && sessionExerciseModel != null && sessionExerciseModel.id_table > 0 && exerciseHistoryModel != null &&
                sessionUserModel != null && sessionUserModel.id_table > 0 && exerciseHistoryModel != null && exerciseRawModel != null;
    }

    /**
     * The flag is passed on as the pool result. onFinallyPool receives true for incomplete
     * session-only-exercise rows, and false for a missing session or missing ids. The service is
     * destroyed in both cases.
     */
    private void processErrorData(boolean isDataError){
        LogHelper.printInfoLog(TAG, "LOG_SYNCHRONIZE_SERVICE -> ", isDataError ? "Hay un error en los datos de este registro" : "Faltan id_tables del registro", false);
        dbSynchronizeInterface.onFinallyPool(list_id, isDataError);
        onDestroy();
    }

    @Override
    public JSONObject getJsonObjectParams(String url) {
        JSONObject jsonDataExercise = new JSONObject();
        try {
            JSONObject jsonForce    = new JSONObject();
            jsonForce.put("mean",sessionUserModel.getForce_mean());
            jsonForce.put("force_mean_upper_left",sessionUserModel.getForce_mean_upper_left());
            jsonForce.put("force_mean_upper_right",sessionUserModel.getForce_mean_upper_right());
            jsonForce.put("force_mean_bottom_left",sessionUserModel.getForce_mean_bottom_left());
            jsonForce.put("force_mean_bottom_right",sessionUserModel.getForce_mean_bottom_right());
            jsonForce.put("force_max",sessionUserModel.getForce_max());

            JSONObject jsonSessionUser    = new JSONObject();
            jsonSessionUser.put("id_workout",sessionUserModel.getId_table());
            jsonSessionUser.put("name",sessionUserModel.getName());
            jsonSessionUser.put("actual_round",sessionUserModel.getPos_actual_round());
            jsonSessionUser.put("actual_set",sessionUserModel.getPos_actual_serie());
            jsonSessionUser.put("time",sessionUserModel.getTime());
            jsonSessionUser.put("force",jsonForce);
            jsonSessionUser.put("density",sessionUserModel.getDensity());
            jsonSessionUser.put("fit_mean",sessionUserModel.getFit_mean());
            jsonSessionUser.put("state",sessionUserModel.getState());

            JSONObject jsonSession    = new JSONObject();
            jsonSession.put("time_wait",session.getTime_wait());
            jsonSession.put("template",session.isTemplate());
            jsonSession.put("id_session",session.getId_table_session());
            jsonSession.put("id_session_exercise",sessionExerciseModel.getId_table());
            jsonSession.put("tipus",session.getTipus());

            JSONObject jsonExercise    = new JSONObject();
            jsonExercise.put("id_exercise",sessionExerciseModel.getId_exercise());
            jsonExercise.put("num_rep",exerciseHistoryModel.getNum_serie());
            jsonExercise.put("num_set",exerciseHistoryModel.getNum_serie());
            jsonExercise.put("time",exerciseHistoryModel.getTime());
            jsonExercise.put("force",exerciseHistoryModel.getForce());
            jsonExercise.put("raw",exerciseRawModel.getData());
            jsonExercise.put("tipus",session.getTipus());
            jsonExercise.put("created_at",DateHelper.convertDateToString(exerciseHistoryModel.created_at, "yyyy-MM-dd HH:mm:ss"));

            JSONObject jsonDevice    = new JSONObject();
            jsonDevice.put("mac",exerciseHistoryModel.getMac());

            jsonDataExercise.put("workout",jsonSessionUser);
            jsonDataExercise.put("session",jsonSession);
            jsonDataExercise.put("exercise",jsonExercise);
            jsonDataExercise.put("device",jsonDevice);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonDataExercise;
    }

    @Override
    public void onDBExecute(String tag) {
        // Updates the local rows with the ids held in eho. The result arrives in onDBResponse,
        // which ends the pool step.
        DBObject dbObject = new DBObject(TAG_WORKOUT_UPDATE);
        dbObject.setMsg_error(R.string.msg_save_exercise_history);
        ExerciseHistoryDBService.updateExerciseHistory(context, this ,dbObject,eho);
    }

    @Override
    public void onDBResponse(DBObject dbObject) {
        // After a successful upload, the pool result follows the outcome of the local update
        // rather than the HTTP response.
        dbSynchronizeInterface.onFinallyPool(list_id, dbObject.isOk());
        ExerciseHistoryPoolService.this.onDestroy();
    }

    @Override
    public void onHttpResponse(HttpObject httpObject) {
        if(httpObject.isResponseOk()){
            try {
                JSONObject jsonObject = httpObject.getData();
                // The object combines local ids taken from the loaded models with the server ids
                // read below.
                eho = new ExerciseHistoryObject(exerciseHistoryModel.id);
                eho.setId_sesion(session.getId_session());
                eho.setId_sesion_exercise(sessionExerciseModel.id);
                eho.setId_session_user(sessionUserModel.id);
                eho.setId_exercise_history(exerciseHistoryModel.id);
                // These are server-assigned table ids. A missing key throws JSONException, which
                // is logged and ends the pool without the update.
                eho.setId_table_session(jsonObject.getInt("id_table_session"));
                eho.setId_session_exercise_table(jsonObject.getInt("id_table_session_exercise"));
                eho.setId_table_session_user(jsonObject.getInt("id_table_session_user"));
                eho.setId_table(jsonObject.getInt("id_table_exercise_history"));
                eho.setTipus(jsonObject.getString("tipus"));
                // Only the first element of the translation array is read. Its id becomes the
                // table id of the session name.
                if(jsonObject.has("translation")){
                    JSONArray jsonArray= jsonObject.getJSONArray("translation");
                    JSONObject data = jsonArray.getJSONObject(0);
                    eho.getSession_name().setId_table(data.getInt("id"));
                }
                onDBExecute(TAG_WORKOUT_UPDATE);
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e(TAG,e.toString(),e);
                dbSynchronizeInterface.onFinallyPool(list_id, false);
            }catch (Exception e){
                e.printStackTrace();
                Log.e(TAG,e.toString(),e);
            }
            // This runs after the try for every successful response, including when an exception
            // was caught above.
            LogHelper.printInfoLog(TAG, "LOG_SYNCHRONIZE_SERVICE -> ", "SUCCESS-HTTP-OPERATION - "+httpObject.getUrl(), true);
        }else {
            // isResponseOk is false here, so the step is reported as failed and no database update
            // runs.
            dbSynchronizeInterface.onFinallyPool(list_id, httpObject.isResponseOk());
            LogHelper.printInfoLog(TAG, "LOG_SYNCHRONIZE_SERVICE -> ", "ERROR-HTTP-OPERATION - "+httpObject.getUrl(), false);
        }
    }


    @Override
    public void onDestroy() {
        // Releases the loaded models and the update object after the base cleanup.
        super.onDestroy();
        eho = null;
        session = null;
        sessionExerciseModel = null;
        sessionUserModel = null;
        exerciseHistoryModel = null;
        exerciseRawModel = null;
    }
}
