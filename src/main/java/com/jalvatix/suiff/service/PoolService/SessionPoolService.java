/*
 * Sends a session, its name translation and its exercise list to the server as one JSON request,
 * rebuilt from a batch of queued operations read from the local database. The constructor picks
 * create or update from the first operation's action, then execute loads the rows named in the
 * batch into a Session and posts it. A successful session/create response carries server ids,
 * which saveDataServer copies into the Session and onDBExecute writes back locally; onDBResponse
 * then reports the batch. Update responses and failures report straight away, and each finishing
 * path calls onFinallyPool with list_id before onDestroy.
 */
package com.jalvatix.suiff.service.PoolService;

import android.content.Context;
import android.util.Log;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.bbdd.functions.SessionDBFunctions;
import com.jalvatix.suiff.bbdd.model.Session.SessionExerciseModel;
import com.jalvatix.suiff.bbdd.model.Session.SessionTranslationModel;
import com.jalvatix.suiff.bbdd.model.System.SystemOperationModel;
import com.jalvatix.suiff.helper.LogHelper;
import com.jalvatix.suiff.object.DBObject;
import com.jalvatix.suiff.object.HttpObject;
import com.jalvatix.suiff.object.exercise.ExerciseListObject;
import com.jalvatix.suiff.object.session.Session;
import com.jalvatix.suiff.resource.http.HttpPost;
import com.jalvatix.suiff.service.DBService.SessionDBService;
import com.jalvatix.suiff.ui.interfaces.DBInterface;
import com.jalvatix.suiff.ui.interfaces.DBSynchronizeInterface;
import com.jalvatix.suiff.ui.interfaces.HttpInterface;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JsonParamsExecuteInterface supplies the JSON request body through getJsonObjectParams;
 * DBInterface receives the result of the local save of server ids.
 */
public class SessionPoolService extends PoolService implements
        HttpInterface.JsonParamsExecuteInterface, DBInterface {

    private static final String TAG = SessionPoolService.class.getName();

    private final String TAG_POOL_SESSION_CREATE = "TAG_POOL_SESSION_CREATE";
    private final String TAG_POOL_SESSION_UPDATE = "TAG_POOL_SESSION_UPDATE";
    /**
     * Tag given to the DBObject for the local save that follows a successful create.
     */
    private final String TAG_SESSION_SAVE_ID_TABLE = "SESSION_SAVE_ID_TABLE";

    // --- Pool
    private String tipus_operation;

    // --- Main
    private Session session;

    /*
    -----------------------------------------------------------------------------------------------------------------
    --- INIT
    -----------------------------------------------------------------------------------------------------------------
     */

    public SessionPoolService(Context context, DBSynchronizeInterface dbSynchronizeInterface,
                              List<SystemOperationModel> systemOperationModels) {
        super(context, dbSynchronizeInterface);

         // Only the first operation's action decides create or update; the list must hold at least
         // one item or get(0) throws.
         getTipusOperation(systemOperationModels.get(0).getAction());

         // Runs straight from the constructor, so the request starts as soon as the object is
         // built.
         execute(systemOperationModels);

    }

    /*
    -----------------------------------------------------------------------------------------------------------------
    --- GET
    -----------------------------------------------------------------------------------------------------------------
     */

    private void getTipusOperation(String action) {
        // Any action other than ACTION_SESSION_CREATE is treated as an update.
        tipus_operation = action.equals("ACTION_SESSION_CREATE") ? TAG_POOL_SESSION_CREATE
                : TAG_POOL_SESSION_UPDATE;
    }

    private String getUrlOperation(int id_table_main) {
        // A session with no server id (0) always goes to session/create; otherwise the
        // constructor's choice decides. For example id 0 with an update action still gives
        // session/create, while id 15 with an update action gives session/update.
        return id_table_main == 0 ? "session/create" : tipus_operation.equals(TAG_POOL_SESSION_CREATE)
                        ?
                    "session/create" : "session/update";
    }

    /*
    -----------------------------------------------------------------------------------------------------------------
    --- OTHERS
    -----------------------------------------------------------------------------------------------------------------
     */

    private void execute(List<SystemOperationModel> systemOperationModels) {

        // --- Datos principales
        for (SystemOperationModel item: systemOperationModels) {

            // Every operation id is recorded, even for table names the switch ignores, so the
            // whole batch is reported together.
            list_id.add(item.getId());

            switch (item.getName_table()) {
                case "session":
                    // A session row replaces any Session built earlier in the loop and loads it by
                    // its local id.
                    session = new Session(context, item.getId_table());
                    SessionDBFunctions.getSession(context, session, "id");
                    break;
                case "session_translation":
                    // Translation and exercise rows are used only when a session row came earlier
                    // in the list; before that they are skipped.
                    if (session != null) {
                        session.getNameTranslation().setId_table(item.getId_table());
                        SessionTranslationModel sessionTranslationModel =
                                SessionDBFunctions.getSessionTranslation(context, session.getId_session(),
                                        "id_session", "name");
                        if (sessionTranslationModel != null) {
                            session.getNameTranslation().setId(sessionTranslationModel.id);
                            session.getNameTranslation().setLang(sessionTranslationModel.lang);
                            session.getNameTranslation().setName_attribute(sessionTranslationModel.tipus);
                        }
                    }
                    break;
                case "session_exercise":
                    // The exercise row is read before the session check, but only added to the
                    // list when both it and the session exist.
                    SessionExerciseModel sessionExerciseModel = SessionDBFunctions.getSessionExercise(context, item.getId_table(), "id");
                    if (session != null && sessionExerciseModel != null)
                        session.getList().add(getExerciseList(sessionExerciseModel));
                    break;
            }

        }

        // --- Error
        if (session == null) {

            // With no session row in the batch nothing is sent, yet the batch is reported with
            // true, so its operations are closed as done.
            LogHelper.printInfoLog(TAG, "LOG_SYNCHRONIZE_SERVICE -> ",
                    "No existe esta session", false);

            LogHelper.printInfoLog(TAG, "LOG_SYNCHRONIZE_SERVICE -> ",
                    "ERROR-HTTP-OPERATION - CREATE OR UPDATE SESSION", false);

            dbSynchronizeInterface.onFinallyPool(list_id, true);

            onDestroy();
            return;
        }



        // The body is always built for the session/create key, while the URL can be
        // session/update; the same fields go in both cases.
        onHttpExecute(context, new HttpObject(
                R.string.msg_exercise_user_error,
                getUrlOperation(session.getId_table_session()),
                getJsonObjectParams("session/create")));
    }

    private ExerciseListObject getExerciseList(SessionExerciseModel sessionExerciseModel) {

        // The stored row's own id is passed second, next to the exercise id, then order, sets,
        // repetitions and wait time.
        return new ExerciseListObject(sessionExerciseModel.getId_exercise(),
                sessionExerciseModel.getId(), sessionExerciseModel.getOrder(),
                sessionExerciseModel.getSet(), sessionExerciseModel.getRepetition(),
                sessionExerciseModel.getTime_wait_serie());

    }

    /**
     * Copies server ids from a create response into the Session: data needs a session object with
     * id, a translation array whose first entry holds the translation id, and a session_exercise
     * array matched to session.getList() by position. A JSONException is logged and stops the copy
     * where it happened, leaving earlier ids set; the caller goes on to the local save anyway.
     */
    private void saveDataServer(JSONObject data) {
        // --- Principal
        try {
            // --- Data session
            JSONObject session_json = data.getJSONObject("session");
            session.setId_table_session(session_json.getInt("id"));

            // --- Data translation
            JSONArray translation_array = data.getJSONArray("translation");
            JSONObject translation_json = translation_array.getJSONObject(0);
            session.getNameTranslation().setId_table(translation_json.getInt("id"));

            // --- Data exercise
            JSONArray exercise_array = data.getJSONArray("session_exercise");

            for (int i = 0, len = exercise_array.length(); i < len; i++) {
                JSONObject exercise_json = exercise_array.getJSONObject(i);
                // Entry i of the response is taken as the server id of the i-th exercise in the
                // list, in the order execute added them.
                session.getList().get(i).setId_session_exercise_table(exercise_json.getInt("id"));
            }

        } catch (JSONException e) {
            Log.e(TAG, e.toString(), e);
        }
    }

    /*
    -----------------------------------------------------------------------------------------------------------------
    --- DB
    -----------------------------------------------------------------------------------------------------------------
     */

    @Override
    public void onDBExecute(String tag) {
        DBObject dbObject = new DBObject(tag);
        dbObject.setMsg_error(R.string.msg_data_save);

        // Saves the server ids now held in session; the result comes back through onDBResponse.
        SessionDBService.saveIdTableSession(context, this, dbObject, session);
    }

    @Override
    public void onDBResponse(DBObject dbObject) {

        // The batch is reported with the result of the local save, not of the HTTP request.
        dbSynchronizeInterface.onFinallyPool(list_id, dbObject.isOk());

        onDestroy();
    }

    /*
    -----------------------------------------------------------------------------------------------------------------
    --- HTTP
    -----------------------------------------------------------------------------------------------------------------
     */

    @Override
    public void onHttpExecute(Context context, HttpObject httpObject) {

        // Same as the base class, but this is the subclass, so its onHttpResponse receives the
        // answer.
        HttpPost.execute(context, this, httpObject);
    }

    @Override
    public void onHttpResponse(HttpObject httpObject) {

        LogHelper.printInfoLog(TAG, "LOG_SYNCHRONIZE_SERVICE -> ",
                "START-HTTP-OPERATION - " + httpObject.getUrl(), true);

        if (httpObject.isResponseOk()) {

            // Only a create response carries ids to keep; onDestroy is not called on this branch
            // because onDBResponse does it after the save.
            if (httpObject.getUrl().equals("session/create")) {
                saveDataServer(httpObject.getData());
                onDBExecute(TAG_SESSION_SAVE_ID_TABLE);
            } else {
                dbSynchronizeInterface.onFinallyPool(list_id, httpObject.isResponseOk());
                onDestroy();
            }

            // Uses only httpObject, so it still works after onDestroy has cleared the fields on
            // the update branch.
            LogHelper.printInfoLog(TAG, "LOG_SYNCHRONIZE_SERVICE -> ",
                    "SUCCESS-HTTP-OPERATION - " + httpObject.getUrl(), true);

        } else {

            LogHelper.printInfoLog(TAG, "LOG_SYNCHRONIZE_SERVICE -> ",
                    "ERROR-HTTP-OPERATION - " + httpObject.getUrl(), false);
            
            dbSynchronizeInterface.onFinallyPool(list_id, httpObject.isResponseOk());
            onDestroy();
        }

    }

    /**
     * Builds the body for the given key; any key other than session/create yields an empty object.
     * A JSONException stops the filling and returns what was added so far.
     */
    @Override
    public JSONObject getJsonObjectParams(String url) {
        JSONObject jsonObject = new JSONObject();

        switch (url) {
            case "session/create":

                // --- Datos principales
                try {
                    // The server id of the session, which is 0 when getUrlOperation chooses create
                    // for that reason.
                    jsonObject.put("id_session", session.getId_table_session());
                    jsonObject.put("name", session.getName());
                    jsonObject.put("description", session.getDescription());
                    jsonObject.put("tipus", session.getTipus());
                    jsonObject.put("num_rep", session.getNum_serie());
                    jsonObject.put("time_wait", session.getTime_wait());
                    // The boolean flag is sent as the number 1 or 0.
                    jsonObject.put("template", session.isTemplate() ? 1 : 0);

                    // --- List
                    JSONArray jsonArray = new JSONArray();

                    for (ExerciseListObject obj : session.getList()) {
                        JSONObject obj_json = new JSONObject();

                        // Each exercise entry repeats the session's server id next to its own
                        // fields.
                        obj_json.put("id_session", session.getId_table_session());
                        obj_json.put("id_exercise", obj.getId_exercise());
                        obj_json.put("order", obj.getOrder());
                        obj_json.put("set", obj.getSet());
                        obj_json.put("repetition", obj.getRepetition());
                        obj_json.put("time_wait", obj.getTime_wait());

                        jsonArray.put(obj_json);
                    }

                    jsonObject.put("list", jsonArray);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
        }

        return jsonObject;
    }

    /*
    -----------------------------------------------------------------------------------------------------------------
    --- DESTRUCT
    -----------------------------------------------------------------------------------------------------------------
     */

    @Override
    public void onDestroy() {
        // Clears the base fields first, then this class's own; list_id is kept.
        super.onDestroy();

        // --- Pool
        tipus_operation = null;

        // --- Clase
        session = null;
    }
}
