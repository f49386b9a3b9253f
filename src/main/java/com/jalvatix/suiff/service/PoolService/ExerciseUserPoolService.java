/*
 * Sends a user's favourite flag for one exercise to the backend as a synchronization pool step.
 * The constructor records the operation id and loads the exercise_user row by user id and table
 * id. It then POSTs the row's exercise id and favourite value to "exercise/favorite".
 */
package com.jalvatix.suiff.service.PoolService;

import android.content.Context;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.bbdd.functions.UserExerciseDBFunctions;
import com.jalvatix.suiff.bbdd.model.Exercise.ExerciseUserModel;
import com.jalvatix.suiff.bbdd.model.System.SystemOperationModel;
import com.jalvatix.suiff.helper.LogHelper;
import com.jalvatix.suiff.object.Hash;
import com.jalvatix.suiff.object.HttpObject;
import com.jalvatix.suiff.ui.interfaces.DBSynchronizeInterface;
import com.jalvatix.suiff.ui.interfaces.HttpInterface;

import java.util.ArrayList;
import java.util.List;

public class ExerciseUserPoolService extends PoolService implements HttpInterface.HashHttpExecuteParamsInterface {

    private static final String TAG = ExerciseUserPoolService.class.getName();

    public ExerciseUserPoolService(Context context, DBSynchronizeInterface dbSynchronizeInterface, SystemOperationModel systemOperationModel) {
        super(context, dbSynchronizeInterface);
        execute(systemOperationModel);
    }

    private void execute(SystemOperationModel systemOperationModel){
        list_id.add(systemOperationModel.getId());
        ExerciseUserModel exerciseUserModel =  UserExerciseDBFunctions.selectExerciseUser(context,systemOperationModel.getId_user(),systemOperationModel.getId_table());
        if(exerciseUserModel != null){
            List<Hash> hashList = getHashHttpParams(exerciseUserModel.getId_exercise(),exerciseUserModel.getFavorite());
            HttpObject httpObject = new HttpObject(systemOperationModel.id,systemOperationModel.getName_table(), R.string.msg_exercise_user_error, "exercise/favorite",hashList);
            onHttpExecute(context,httpObject);
        }else{
            // A missing row reports true to onFinallyPool and destroys the service without sending
            // a request.
            LogHelper.printInfoLog(TAG,"LOG_SYNCHRONIZE_SERVICE -> ", String.format("No existe el registro de exercise_user con id %d",systemOperationModel.id),false);
            dbSynchronizeInterface.onFinallyPool(list_id, true);
            ExerciseUserPoolService.this.onDestroy();
        }
    }

    /**
     * Both values are sent as decimal strings. For example, exercise 12 with favourite 1 gives
     * id_exercise=12 and favorite=1.
     */
    private List<Hash> getHashHttpParams(int id_exercise, int paramHttp){
        List<Hash> list = new ArrayList<>();
        list.add(new Hash("id_exercise", Integer.toString(id_exercise)));
        list.add(new Hash("favorite", Integer.toString(paramHttp)));
        return list;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public List<Hash> getHashHttpParams(String url) {
        return null;
    }

}
