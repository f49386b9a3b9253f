/*
 * Sends one queued template or session-preference operation to the server as form parameters.
 * execute records the operation id, maps the action text to a case number and builds one request:
 * template/update with the session fields, session/delete with a physical or logical delete flag,
 * or session/favorite with the user's favourite value. Update and favourite need the session's
 * server id; when it is 0 the operation is reported as failed and no request is made. The answer
 * goes through the inherited onHttpResponse, which reports list_id and cleans up.
 */
package com.jalvatix.suiff.service.PoolService;

import android.content.Context;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.bbdd.functions.SessionDBFunctions;
import com.jalvatix.suiff.bbdd.model.Session.SessionPreferenceUserModel;
import com.jalvatix.suiff.bbdd.model.System.SystemOperationModel;
import com.jalvatix.suiff.helper.LogHelper;
import com.jalvatix.suiff.object.Hash;
import com.jalvatix.suiff.object.HttpObject;
import com.jalvatix.suiff.object.session.Session;
import com.jalvatix.suiff.ui.interfaces.DBSynchronizeInterface;
import com.jalvatix.suiff.ui.interfaces.HttpInterface;

import java.util.ArrayList;
import java.util.List;

public class TemplatePoolService extends PoolService implements HttpInterface.HttpExecuteInterface {

    private final static String TAG = TemplatePoolService.class.getName();

    /*
    -----------------------------------------------------------------------------------------------------------------
    --- INIT
    -----------------------------------------------------------------------------------------------------------------
     */

    public TemplatePoolService(Context context, DBSynchronizeInterface dbSynchronizeInterface,
                    SystemOperationModel systemOperationModel) {
        super(context, dbSynchronizeInterface);

        execute(systemOperationModel);
    }

    /*
    -----------------------------------------------------------------------------------------------------------------
    --- OTHER
    -----------------------------------------------------------------------------------------------------------------
     */

    private void execute(SystemOperationModel systemOperationModel) {

        list_id.add(systemOperationModel.getId());

        // -1 stands for any unknown action; it matches no case below, so no request is sent and
        // nothing is reported from here.
        int action_case = -1;
        switch (systemOperationModel.getAction()) {
            case "ACTION_TEMPLATE_UPDATE":
                action_case = 0;
                break;
            case "ACTION_TEMPLATE_DELETE_PHYSIC":
                action_case = 1;
                break;
            case "ACTION_TEMPLATE_DELETE_LOGIC":
                action_case = 2;
                break;
            case "ACTION_SESSION_FAVORITE":
                action_case = 3;
                break;
        }

        switch (action_case) {
            case 0:
                // Loads the local session whose id is the operation's id_table.
                Session session = new Session(context, systemOperationModel.getId_table());
                SessionDBFunctions.getSession(context, session, "id");

                // A server id of 0 leaves nothing to address on the server, so the operation is
                // closed as failed.
                if (session.getId_table_session() == 0) {
                    processErrorData();
                    return;
                }

                onHttpExecute(context, new HttpObject(
                        systemOperationModel.id,
                        systemOperationModel.getName_table(),
                        R.string.msg_exercise_user_error,
                        "template/update",
                        getParams(session)));
                break;
            case 1:
                // Deletes send id_table straight as id_session without loading the session, so no
                // server-id check is made.
                onHttpExecute(context, new HttpObject(
                        systemOperationModel.id,
                        systemOperationModel.getName_table(),
                        R.string.msg_exercise_user_error,
                        "session/delete",
                        getParamsTemplateDelete("delete_physic", systemOperationModel.getId_table())));
                break;
            case 2:
                // Same request as the physical delete; only the operation_delete value differs.
                onHttpExecute(context, new HttpObject(
                        systemOperationModel.id,
                        systemOperationModel.getName_table(),
                        R.string.msg_exercise_user_error,
                        "session/delete",
                        getParamsTemplateDelete("delete_logic", systemOperationModel.getId_table())));
                break;
            case 3:
                // The preference row is looked up by the operation's user and id_table; its
                // id_session names the local session to load next.
                SessionPreferenceUserModel sessionPreferenceModel =
                        SessionDBFunctions.selectTemplateUser(context,
                                systemOperationModel.getId_user(), systemOperationModel.getId_table());

                session = new Session(sessionPreferenceModel.id_session);
                SessionDBFunctions.getSession(context, session, "id");

                if (session.getId_table_session() == 0) {
                    processErrorData();
                    return;
                }

                // The server id, not the local one, is sent with the stored favourite value.
                List<Hash> hash_list = getParamsTemplatePreferenceUser(
                        session.getId_table_session(),
                        sessionPreferenceModel.getFavorite());

                onHttpExecute(context, new HttpObject(
                        systemOperationModel.id,
                        systemOperationModel.getName_table(),
                        R.string.msg_exercise_user_error,
                        "session/favorite",
                        hash_list));
                break;
        }
    }

    /**
     * Every value is sent as a string: integers through Integer.toString and the template flag as
     * 1 or 0.
     */
    private List<Hash> getParams(Session session) {
        List<Hash> hash_list = new ArrayList<>();
        hash_list.add(new Hash("id_session", Integer.toString(session.getId_table_session())));
        hash_list.add(new Hash("name", session.getName()));
        hash_list.add(new Hash("description", session.getDescription()));
        hash_list.add(new Hash("tipus", session.getTipus()));
        hash_list.add(new Hash("num_rep", Integer.toString(session.getNum_serie())));
        hash_list.add(new Hash("time_wait", Integer.toString(session.getTime_wait())));
        hash_list.add(new Hash("template", session.isTemplate() ? "1" : "0"));

        return hash_list;
    }

    /**
     * delete_action is the operation_delete value, delete_physic or delete_logic as chosen in
     * execute.
     */
    private List<Hash> getParamsTemplateDelete(String delete_action, int session_table) {
        List<Hash> hash_list = new ArrayList<>();
        hash_list.add(new Hash("id_session", Integer.toString(session_table)));
        hash_list.add(new Hash("operation_delete", delete_action));

        return hash_list;
    }

    private List<Hash> getParamsTemplatePreferenceUser(int id_session, int favorite) {
        List<Hash> hash_list = new ArrayList<>();
        hash_list.add(new Hash("id_session", Integer.toString(id_session)));
        hash_list.add(new Hash("favorite", Integer.toString(favorite)));

        return hash_list;
    }

    /**
     * Ends the pool without any request, reporting the batch as failed and then clearing the
     * fields.
     */
    private void processErrorData() {
        LogHelper.printInfoLog(TAG, "LOG_SYNCHRONIZE_SERVICE -> ",
                "Faltan id_tables del registro", false);

        dbSynchronizeInterface.onFinallyPool(list_id, false);

        onDestroy();
    }
}
