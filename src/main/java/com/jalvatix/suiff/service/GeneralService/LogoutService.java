/*
 * Logs the user out in two stages: a connection check, then a POST to user/logout. The service
 * passes itself as the callback to HttpCheckConnection and to HttpPost. operationOk sends the
 * request, and onHttpResponse turns the server reply into a result. Every outcome reaches the
 * caller's OperationInterface under OPERATION_LOGOUT.
 */
package com.jalvatix.suiff.service.GeneralService;

import android.content.Context;
import android.util.Log;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.object.HttpObject;
import com.jalvatix.suiff.resource.http.HttpCheckConnection;
import com.jalvatix.suiff.resource.http.HttpPost;
import com.jalvatix.suiff.ui.interfaces.GeneralInterface.OperationInterface;
import com.jalvatix.suiff.ui.interfaces.HttpInterface;

import org.json.JSONObject;

public class LogoutService implements HttpInterface.HttpExecuteInterface, OperationInterface {

    private final String TAG = LogoutService.class.getSimpleName();

    public final int OPERATION_LOGOUT = 1;
    public final int OPERATION_CONNECTION = 1;

    private OperationInterface opInterface;
    private Context context;

    public LogoutService(Context context, OperationInterface opInterface){
        this.context = context;
        this.opInterface = opInterface;
    }

    public void logout(){
        HttpCheckConnection.execute(context,this,OPERATION_CONNECTION);
    }


    @Override
    public void onHttpExecute(Context context, HttpObject object) {
        HttpPost.execute(context,this,object);
    }

    @Override
    public void onHttpResponse(HttpObject object) {
        if(object.isResponseOk()){
            opInterface.operationOk(OPERATION_LOGOUT);
        }else{
            Log.e(TAG,object.getMessage());
            // A server-side failure passes 0 as the message id. The no-connection case passes
            // R.string.msg_not_connection instead.
            opInterface.operationKO(OPERATION_LOGOUT, 0);
        }
    }

    @Override
    public void onHttpPoolExecute(Context context, HttpObject object, Boolean status) {
        // Reports no connection whatever the status argument holds.
        opInterface.operationKO(OPERATION_LOGOUT, R.string.msg_not_connection);
    }

    @Override
    public void operationOk(int operation) {
        // The operation argument is ignored. The request has an empty JSON body and carries
        // R.string.msg_error_logout as its message id.
        onHttpExecute(context,new HttpObject(R.string.msg_error_logout, "user/logout", new JSONObject()));
    }

    @Override
    public void operationKO(int operation, int msg) {
        // Only OPERATION_CONNECTION is handled: its message id is forwarded unchanged under
        // OPERATION_LOGOUT. Any other code is ignored.
        switch (operation){
            case OPERATION_CONNECTION:
                opInterface.operationKO(OPERATION_LOGOUT, msg);
                break;
        }
    }

    public static class Builder{

        private Context context;
        private OperationInterface opInterface;

        public Builder setContext(Context context){
            this.context=context;
            return this;
        }

        public Builder setInterface(OperationInterface opInterface){
            this.opInterface = opInterface;
            return this;
        }

        /**
         * Each call builds a new service from the current fields. A setter left uncalled leaves a
         * null context or interface.
         */
        public void logout(){
            LogoutService service = new LogoutService(context, opInterface);
            service.logout();
        }

    }
}
