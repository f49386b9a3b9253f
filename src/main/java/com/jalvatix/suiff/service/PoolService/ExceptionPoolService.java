/*
 * Uploads one locally stored exception record to the backend as one step of a synchronization
 * pool. For a create action, the constructor records the operation id, loads the exception row,
 * keeps its id and POSTs the row to "exception/create". The response handler deletes the row only
 * on success, reports the result with the collected ids to the synchronize callback, and then
 * destroys the service.
 */
package com.jalvatix.suiff.service.PoolService;

import android.content.Context;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.bbdd.functions.ExceptionDBFunctions;
import com.jalvatix.suiff.bbdd.model.System.ExceptionModel;
import com.jalvatix.suiff.bbdd.model.System.SystemOperationModel;
import com.jalvatix.suiff.helper.DateHelper;
import com.jalvatix.suiff.helper.HttpHelper;
import com.jalvatix.suiff.object.Hash;
import com.jalvatix.suiff.object.HttpObject;
import com.jalvatix.suiff.ui.interfaces.DBSynchronizeInterface;
import com.jalvatix.suiff.ui.interfaces.HttpInterface;

import java.util.ArrayList;
import java.util.List;

public class ExceptionPoolService extends PoolService implements HttpInterface.HttpExecuteInterface {

    private static final String TAG = ExceptionPoolService.class.getName();
    private int id_exception;

    public ExceptionPoolService(Context context, DBSynchronizeInterface dbSynchronizeInterface, SystemOperationModel systemOperationModel){
        super(context,dbSynchronizeInterface);
        execute(systemOperationModel);
    }

    private void execute(SystemOperationModel systemOperationModel){
        list_id.add(systemOperationModel.getId());
        // Only the create action sends a request. For any other action the id is recorded, but no
        // request is made and no result is reported from this method.
        if(systemOperationModel.getAction().equals("ACTION_EXCEPTION_CREATE")){
            ExceptionModel exceptionModel = ExceptionDBFunctions.getException(context, systemOperationModel.getId_table());
            // When the row is missing, the pool step ends as failed and no request is sent.
            if(exceptionModel == null) {
                dbSynchronizeInterface.onFinallyPool(list_id, false);
                return;
            }
            // Kept in a field because the response handler needs it to delete the same row after
            // the upload.
            id_exception = exceptionModel.getId();
            HttpObject httpObject = new HttpObject(systemOperationModel.id,systemOperationModel.getName_table(), R.string.msg_exercise_user_error, "exception/create",getHttpExceptionParams(exceptionModel));
            onHttpExecute(context,httpObject);
        }
    }

    private List<Hash> getHttpExceptionParams(ExceptionModel exceptionModel){
        List<Hash> hashes = new ArrayList<>();
        hashes.add(new Hash("version",exceptionModel.version));
        hashes.add(new Hash("body",exceptionModel.body));
        hashes.add(new Hash("apk","suiff"));
        hashes.add(new Hash("envirorment",HttpHelper.getNameEnvirorment()));
        hashes.add(new Hash("created_at", DateHelper.convertDateToString(exceptionModel.created_at,"yyyy-MM-dd HH:mm:ss")));
        return hashes;
    }

    @Override
    public void onHttpResponse(HttpObject httpObject) {
        // Deleting only on success leaves the row stored whenever the upload fails.
        if(httpObject.isResponseOk())
            ExceptionDBFunctions.deleteException(context,id_exception);
        dbSynchronizeInterface.onFinallyPool(list_id, httpObject.isResponseOk());
        ExceptionPoolService.this.onDestroy();
    }
}
