/*
 * Asks the backend to delete a session as one synchronization pool step. The constructor records
 * the operation id and immediately POSTs to "session/delete" with the operation's table id and the
 * delete_physic mode.
 */
package com.jalvatix.suiff.service.PoolService;

import android.content.Context;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.bbdd.model.System.SystemOperationModel;
import com.jalvatix.suiff.object.Hash;
import com.jalvatix.suiff.object.HttpObject;
import com.jalvatix.suiff.ui.interfaces.DBSynchronizeInterface;
import com.jalvatix.suiff.ui.interfaces.HttpInterface;

import java.util.ArrayList;
import java.util.List;

public class MaintenancePoolService extends PoolService implements HttpInterface.HttpExecuteInterface {

    private static final String TAG = MaintenancePoolService.class.getName();

    public MaintenancePoolService(Context context, DBSynchronizeInterface dbSynchronizeInterface, SystemOperationModel systemOperationModel) {
        super(context, dbSynchronizeInterface);
        execute(systemOperationModel);
    }

    private void execute(SystemOperationModel systemOperationModel){
        list_id.add(systemOperationModel.getId());
        // The operation's id_table is used as the session id, so the server is addressed by its
        // own table id, not by the local id.
        HttpObject httpObject = new HttpObject(systemOperationModel.id,systemOperationModel.getName_table(), R.string.msg_exercise_user_error, "session/delete",getHashHttpParams(systemOperationModel.getId_table()));
        onHttpExecute(context,httpObject);
    }

    /**
     * For example, an id_table of 42 is sent as id_session=42 together with
     * operation_delete=delete_physic.
     */
    private List<Hash> getHashHttpParams(int id_session){
        List<Hash> hashList = new ArrayList<>();
        hashList.add(new Hash("id_session",Integer.toString(id_session)));
        hashList.add(new Hash("operation_delete","delete_physic"));
        return hashList;
    }



}
