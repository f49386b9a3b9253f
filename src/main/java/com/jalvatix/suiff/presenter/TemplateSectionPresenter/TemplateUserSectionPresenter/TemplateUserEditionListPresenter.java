/*
 * Drives the screen that edits one stored session's exercise list using two Session objects:
 * session_edition, loaded by the id given to the constructor and changed by the screen, and
 * session, a second object that load and create operations fill. Each public action sends a tag
 * through onDBExecute to a SessionDBService call. The result comes back through onDBResponse,
 * which calls postUpdate after a save. postUpdate chooses the next step from the activity's
 * current operation and may post the session to the server. A failed post goes to
 * OperationPoolDBService, and a successful create stores the server ids locally.
 */
package com.jalvatix.suiff.presenter.TemplateSectionPresenter.TemplateUserSectionPresenter;

import android.content.Context;
import android.util.Log;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.helper.LogHelper;
import com.jalvatix.suiff.object.DBObject;
import com.jalvatix.suiff.object.HttpObject;
import com.jalvatix.suiff.object.exercise.ExerciseListObject;
import com.jalvatix.suiff.object.session.Session;
import com.jalvatix.suiff.object.session.SessionListExercise;
import com.jalvatix.suiff.resource.http.HttpPost;
import com.jalvatix.suiff.service.DBService.OperationPoolDBService;
import com.jalvatix.suiff.service.DBService.SessionDBService;
import com.jalvatix.suiff.ui.activity.TemplateSectionActivity.TemplateUserSectionActivity.TemplateUserEditionListActivity;
import com.jalvatix.suiff.ui.interfaces.DBInterface;
import com.jalvatix.suiff.ui.interfaces.HttpInterface;
import com.jalvatix.suiff.ui.view.TemplateSectionView.TemplateUserSectionView.TemplateUserListView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TemplateUserEditionListPresenter implements TemplateUserEditionList, DBInterface, HttpInterface.JsonParamsExecuteInterface {

    private final String TAG = TemplateUserEditionListPresenter.class.getName();
    /**
     * Operation tags: each one names a case in onDBExecute and travels on the DBObject, so
     * onDBResponse can tell which call finished.
     */
    private final String TAG_SESSION_GET = "SESSION_LIST_EDITION_GET";
    private final String TAG_SESSION_ITEM_DELETE = "TAG_SESSION_ITEM_DELETE";
    private final String TAG_SESSION_UPDATE = "SESSION_LIST_UPDATE";
    private final String TAG_SESSION_EDITION_UPDATE = "SESSION_LIST_EDITION_UPDATE";
    private final String TAG_SESSION_CREATE = "SESSION_LIST_EDITION_SAVE";
    private final String TAG_SESSION_DELETE = "TAG_SESSION_DELETE";
    private final String TAG_SESSION_SAVE_ID_TABLE = "SESSION_SAVE_ID_TABLE";

    /**
     * Tags for passing a failed server post to OperationPoolDBService instead of retrying it here.
     */
    private final String TAG_POOL_SESSION_CREATE = "TAG_POOL_SESSION_CREATE";
    private final String TAG_POOL_SESSION_UPDATE = "TAG_POOL_SESSION_UPDATE";

    /**
     * Codes compared against activity.getOperation() in postUpdate to choose what follows a save;
     * OPERATION_SETUP is also passed on when navigating after OPERATION_GO.
     */
    public final int OPERATION_SAVE = 11;
    public final int OPERATION_SAVE_AS = 12;
    public final int OPERATION_GO = 13;
    public final int OPERATION_ADD = 14;
    public final int OPERATION_SETUP = 15;
    public final int OPERATION_SETUP_AND_SAVE = 16;

    /**
     * Values of session_change: CHANGE_EDITION is set when a loaded template's list differs from
     * the edited list, CHANGE_SETUP only arrives through setSession_change, and every postUpdate
     * resets the value to CHANGE_NOTHING.
     */
    public final int CHANGE_NOTHING = 0;
    public final int CHANGE_SETUP = 1;
    public final int CHANGE_EDITION = 2;

    /**
     * Index of the row being deleted, kept from deleteItem until its DB callback and then reset to
     * 0.
     */
    private int position;
    private int session_change;
    /**
     * session_edition is the copy the screen edits; session stays null until getData or
     * createSession builds it, so updateSession and postUpdate need one of those to have run
     * first.
     */
    private Session session, session_edition;
    private TemplateUserEditionListActivity activity;

    public TemplateUserEditionListPresenter(TemplateUserListView view, int id_session) {
        // The view must be a TemplateUserEditionListActivity, because the callbacks use
        // activity-only methods; any other view makes this cast throw ClassCastException.
        activity = (TemplateUserEditionListActivity) view;
        session_edition = new Session(activity.getApplicationContext(), id_session);
        position = 0;
        session_change = 0;
    }

    @Override
    public List<ExerciseListObject> getList() {
        return session_edition.getList();
    }

    @Override
    public void getData() {
        onDBExecute(TAG_SESSION_GET);
    }

    /**
     * Returns the edited session rather than the session field; getNewSession returns that field.
     */
    @Override
    public Session getSession() {
        return session_edition;
    }

    public Session getSession_edition() {
        return session_edition;
    }

    @Override
    public Session getNewSession() {
        return session;
    }

    @Override
    public void deleteItem(int position) {
        // Stored so that onDBResponse can remove the same row from the adapter.
        this.position = position;
        onDBExecute(TAG_SESSION_ITEM_DELETE);
    }

    @Override
    public void updateSession() {
        // Keeps session's own id, replaces session with a clone of the edited data and puts that
        // id back, so the edits are written over session's record rather than session_edition's.
        // If cloning fails, the old session object is still passed to the update.
        int id_session = session.getId_session();
        try {
            session = session_edition.clone();
            session.setId_session(id_session);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        onDBExecute(TAG_SESSION_UPDATE);
    }

    @Override
    public void updateEditionSession() {
        onDBExecute(TAG_SESSION_EDITION_UPDATE);
    }

    @Override
    public void createSession() {
        onDBExecute(TAG_SESSION_CREATE);
    }

    @Override
    public boolean isChange(String txt_mode, int num_serie, int time_wait) {
        // Compares before overwriting. For example, stored ("A", 3, 60) with arguments ("A", 3,
        // 30) gives true, and session_edition then holds 30. The new values are stored and the
        // buttons reconfigured even when nothing differs.
        boolean change = !txt_mode.equals(session_edition.getTipus()) || num_serie!= session_edition.getNum_serie() || time_wait!= session_edition.getTime_wait();
        session_edition.setTipus(txt_mode);
        session_edition.setNum_serie(num_serie);
        session_edition.setTime_wait(time_wait);
        activity.configureButtonMode();
        return change;
    }

    @Override
    public void deleteSession() {
        onDBExecute(TAG_SESSION_DELETE);
    }

    @Override
    public boolean isSessionChange() {
        // True after a template load found a differing list, or after setSession_change set a
        // non-zero value, until the next postUpdate clears it.
        return session_change != CHANGE_NOTHING;
    }


    //DATA
    @Override
    public void onDBExecute(String operation) {
        // The tag given to DBObject is the value onDBResponse switches on; an unknown tag builds
        // the object but starts no call.
        DBObject dbObject = new DBObject(operation);
        switch (operation) {
            case TAG_SESSION_GET:
                // Each load replaces session with a new object and passes it along with
                // session_edition; onDBResponse later compares its list with session_edition's.
                session = new Session(activity.getApplicationContext());
                dbObject.setMsg_error(R.string.msg_data_get);
                SessionDBService.getListExerciseEditionSession(activity, this, dbObject, session_edition, session);
                break;
            case TAG_SESSION_ITEM_DELETE:
                dbObject.setMsg_error(R.string.msg_data_delete);
                // Reads the row at the stored position; an index outside the list throws before
                // any DB call is made.
                ExerciseListObject exerciseListObject = session_edition.getList().get(position);
                SessionDBService.deleteSessionExerciseForPosition(activity, this, dbObject, session_edition.getId_session(), exerciseListObject);
                break;
            case TAG_SESSION_UPDATE:
                dbObject.setMsg_error(R.string.msg_data_update);
                SessionDBService.updateSession(activity, this, dbObject, session, session_edition);
                break;
            case TAG_SESSION_EDITION_UPDATE:
                dbObject.setMsg_error(R.string.msg_data_update);
                // The flag is true unless a template load marked the list as changed
                // (CHANGE_EDITION).
                SessionDBService.updateEditionSession(activity, this, dbObject, session_edition, session_change != CHANGE_EDITION);
                break;
            case TAG_SESSION_CREATE:
                // Create also replaces session with a new object, and that object is what the
                // later server post and id storage use.
                session = new Session(activity.getApplicationContext());
                dbObject.setMsg_error(R.string.msg_data_save);
                SessionDBService.createSession(activity, this, dbObject, session_edition, session);
                break;
            case TAG_SESSION_DELETE:
                dbObject.setMsg_error(R.string.msg_data_delete);
                // The delete is built from the edited session's id alone.
                SessionDBService.deleteListEditionSession(activity, this, dbObject, new SessionListExercise(session_edition.getId_session()));
                break;
            case TAG_SESSION_SAVE_ID_TABLE:
                dbObject.setMsg_error(R.string.msg_data_save);
                // Reached only after a successful server create, to store locally the server ids
                // that saveDataServer placed on session.
                SessionDBService.saveIdTableSession(activity, this, dbObject, session);
                break;
            case TAG_POOL_SESSION_CREATE:
                dbObject.setMsg_error(R.string.msg_data_update);
                OperationPoolDBService.sessionCreate(activity, this, dbObject, session);
                break;
            case TAG_POOL_SESSION_UPDATE:
                dbObject.setMsg_error(R.string.msg_data_update);
                OperationPoolDBService.sessionUpdate(activity, this, dbObject, session);
                break;
        }
    }

    @Override
    public void onDBResponse(DBObject dbObject) {
        LogHelper.printInfoLog(TAG, "LOG_CIRCUIT_WORKOUT -> ", dbObject.getOperation(), dbObject.isOk());
        LogHelper.printInfoLog(TAG, "LOG_SESSION_EDITION -> ", dbObject.getOperation(), dbObject.isOk());
        if (dbObject.isOk()) {
            switch (dbObject.getOperation()) {
                case TAG_SESSION_GET:
                    // A loaded template whose list differs from the edited list counts as an
                    // unsaved edit, so isSessionChange then reports true.
                    if (session.isTemplate() && !session.isEquals(session_edition.getList())) {
                        session_change = CHANGE_EDITION;
                    }
                    activity.updateList();
                    break;
                case TAG_SESSION_ITEM_DELETE:
                    activity.deleteItemAdapter(position);
                    position = 0;
                    break;
                case TAG_SESSION_UPDATE:
                    // Update and create ask postUpdate to also post to the server; an edition
                    // update passes false, so only the local steps of postUpdate run.
                    postUpdate("session/update", true);
                    break;
                case TAG_SESSION_EDITION_UPDATE:
                    postUpdate("session/update", false);
                    break;
                case TAG_SESSION_CREATE:
                    postUpdate("session/create", true);
            }
        } else {
            LogHelper.printInfoLog(TAG, "LOG_CIRCUIT_WORKOUT -> ", dbObject.getOperation() + " : " + dbObject.getMsg(), false);
            LogHelper.printInfoLog(TAG, "LOG_SESSION_EDITION -> ", dbObject.getOperation() + " : " + dbObject.getMsg(), false);
        }
    }

    @Override
    public void onHttpExecute(Context context, HttpObject httpObject) {
        HttpPost.execute(context, this, httpObject);
    }

    @Override
    public void onHttpResponse(HttpObject object) {
        // Only a successful create needs a follow-up: the server ids are copied onto session and
        // then saved locally. A successful update needs nothing more.
        if(object.isResponseOk()){
            switch (object.getUrl()){
                case "session/create":
                    saveDataServer(object.getData());
                    onDBExecute(TAG_SESSION_SAVE_ID_TABLE);
                    break;
            }
        }else{
            // Any failed post is logged and then passed to the pool operation that matches its
            // url.
            onHttpPoolExecute(activity, object, false);
        }
    }

    @Override
    public void onHttpPoolExecute(Context context, HttpObject httpObject, Boolean silent) {
        // Logs only when the request carries an error message resource and the call is not silent;
        // the request is queued either way.
        if (httpObject.getMsg_error() > 0 && !silent) {
            LogHelper.printInfoLog(TAG, "LOG_CIRCUIT_WORKOUT -> ", httpObject.getUrl() + " : " + httpObject.getResponseError(), false);
            LogHelper.printInfoLog(TAG, "LOG_SESSION_EDITION -> ", httpObject.getUrl() + " : " + httpObject.getResponseError(), false);
        }
        switch (httpObject.getUrl()){
            case "session/create":
                onDBExecute(TAG_POOL_SESSION_CREATE);
                break;
            case "session/update":
                onDBExecute(TAG_POOL_SESSION_UPDATE);
                break;
        }
    }

    @Override
    public JSONObject getJsonObjectParams(String url) {
        // Create and update send the same payload, and id_session is the server-side table id, not
        // the local id. Any other url gets an empty object.
        JSONObject postData = new JSONObject();
        switch (url){
            case "session/update":
            case "session/create":
                try {
                    postData.put("id_session", session.getId_table_session());
                    postData.put("name", session.getName());
                    postData.put("description", session.getDescription());
                    postData.put("tipus", session.getTipus());
                    postData.put("num_rep", session.getNum_serie());
                    postData.put("time_wait", session.getTime_wait());
                    // The boolean is sent as 1 or 0.
                    postData.put("template", session.isTemplate()?1:0);
                    JSONArray list = new JSONArray();
                    // A null list is sent as an empty array.
                    if(session.getList() != null){
                        for(ExerciseListObject values: session.getList()) {
                            JSONObject sessionExercise = new JSONObject();
                            sessionExercise.put("id_session", session.getId_table_session());
                            sessionExercise.put("id_exercise", values.getId_exercise());
                            sessionExercise.put("order", values.getOrder());
                            sessionExercise.put("set", values.getSet());
                            sessionExercise.put("repetition", values.getRepetition());
                            sessionExercise.put("time_wait", values.getTime_wait());
                            list.put(sessionExercise);
                        }
                    }
                    postData.put("list", list);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
        return postData;
    }

    /**
     * Runs after a local save. It copies a non-empty edited name onto session, clears the change
     * flag, then acts on activity.getOperation(). When update is true the session is also posted
     * to action, except for OPERATION_ADD and OPERATION_SETUP, which navigate and return first.
     */
    public void postUpdate(String action, boolean update) {
        if(session_edition!=null && session_edition.getName()!=null && !session_edition.getName().equals(""))
            session.setName(session_edition.getName());

        session_change = CHANGE_NOTHING;
        if(activity.getOperation() == OPERATION_SAVE){
            activity.updateView();
            activity.showSnackBar(activity.getString(R.string.msg_create_template_success));
        } else if(activity.getOperation() == OPERATION_GO){
            // Removes the edited list before moving on to setup.
            onDBExecute(TAG_SESSION_DELETE);
            activity.updateView();
            activity.navigateNextActivity(OPERATION_SETUP);
        } else if(activity.getOperation() == OPERATION_ADD){
            activity.navigateNextActivity(7);
            return;
        } else if(activity.getOperation() == OPERATION_SETUP){
            activity.navigateSessionSetupActivity(3);
            return;
        } else if(activity.getOperation() == OPERATION_SETUP_AND_SAVE){
            activity.navigateSessionSetupActivity(1);
        } else if(activity.getOperation() == OPERATION_SAVE_AS && action.equals("session/update")){
            if (update)
                onHttpExecute(activity, new HttpObject(R.string.msg_data_save, action, getJsonObjectParams(action)));
            onDBExecute(TAG_SESSION_CREATE);
            return;
        } else {
            activity.updateView();
            activity.showSnackBar(activity.getString(R.string.msg_create_template_success));
        }
        if (update)
            onHttpExecute(activity, new HttpObject(R.string.msg_data_save, action, getJsonObjectParams(action)));
    }

    /**
     * Copies server ids onto session: the session id comes from session.id, and each
     * session_exercise entry's id goes onto the exercise at the same index, so the server's
     * entries must follow the local list's order and be no more in number. On a JSON error the
     * error is shown and logged, and ids set before it stay set.
     */
    private void saveDataServer(JSONObject data){
        try {
            //Session
            JSONObject dataSession = data.getJSONObject("session");
            session.setId_table_session(dataSession.getInt("id"));
            JSONArray dataList = data.getJSONArray("session_exercise");
            int length = dataList.length();
            for (int i = 0; i < length; i++) {
                JSONObject object = dataList.getJSONObject(i);
                session.getList().get(i).setId_session_exercise_table(object.getInt("id"));
            }
        } catch (JSONException e) {
            activity.showMsgError(e.toString());
            e.printStackTrace();
            Log.e(TAG, e.toString(), e);
        }
    }

    /**
     * Lets the screen set a change state directly, for example CHANGE_SETUP.
     */
    public void setSession_change(int session_change) {
        this.session_change = session_change;
    }

    @Override
    public void onDestroy() {
    }
}
