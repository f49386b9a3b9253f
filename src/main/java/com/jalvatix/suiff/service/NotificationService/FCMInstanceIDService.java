/*
 * Registers the device's Firebase messaging token with the backend. On construction, if
 * preferences hold no token, and again whenever Firebase refreshes the token, the current token is
 * read, saved to preferences and POSTed to "fcm/register" along with device build fields. The
 * idPush field carries the token from the fetch into the parameter builder, so it must be set
 * before the request is built. The pool callback then decides whether the stored token is kept or
 * deleted.
 */
package com.jalvatix.suiff.service.NotificationService;

import android.content.Context;
import android.os.Build;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.helper.LogHelper;
import com.jalvatix.suiff.helper.PreferencesHelper;
import com.jalvatix.suiff.object.GlobalVariables;
import com.jalvatix.suiff.object.Hash;
import com.jalvatix.suiff.object.HttpObject;
import com.jalvatix.suiff.resource.http.HttpPost;
import com.jalvatix.suiff.ui.interfaces.HttpInterface;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import java.util.ArrayList;
import java.util.List;

public class FCMInstanceIDService extends FirebaseInstanceIdService implements HttpInterface.HashHttpExecuteParamsInterface {
    private String TAG = FCMInstanceIDService.class.getName(), idPush;

    public FCMInstanceIDService() {
        if(!existIDFCM())
            getIDFCM();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        idPush = null;
    }

    @Override
    public void onTokenRefresh() {
        getIDFCM();
    }

    private void getIDFCM(){
        // getToken returns null while no token has been generated yet. In that case nothing is
        // saved or sent, and a later token refresh runs this path again.
        idPush = FirebaseInstanceId.getInstance().getToken();
        if(idPush != null){
            PreferencesHelper.saveIdFcm(GlobalVariables.getContext(),idPush);
            onHttpExecute(GlobalVariables.getContext(), new HttpObject(R.string.msg_data_save,"fcm/register",getHashHttpParams("fcm/register")));
        }
    }

    private boolean existIDFCM(){
        String id = PreferencesHelper.getIdFcm(GlobalVariables.getContext());
        // An empty stored value counts as no token, which makes the constructor fetch and register
        // one.
        return  id.equals("") ? false : true;
    }

    private boolean deleteIDFCM(){
        return PreferencesHelper.deleteIDFcm(GlobalVariables.getContext());
    }


    @Override
    public void onHttpExecute(Context context, HttpObject httpObject) {
        HttpPost.execute(context,this,httpObject);
    }

    @Override
    public void onHttpResponse(HttpObject httpObject) {
        LogHelper.printInfoLog(TAG,"LOG_SERCIVE_FCM -> ",httpObject.getUrl()+" : "+httpObject.getResponseError(),true);
    }

    @Override
    public void onHttpPoolExecute(Context context, HttpObject httpObject, Boolean ok) {
        // The stored token is kept only when the request reports a positive error message and did
        // not succeed. Every other outcome deletes it from preferences.
        if(httpObject.getMsg_error() > 0 && !ok) {
            LogHelper.printInfoLog(TAG, "LOG_SERCIVE_FCM -> ", httpObject.getUrl() + " : " + httpObject.getResponseError(), false);
        }else {
            deleteIDFCM();
        }
    }

    @Override
    public List<Hash> getHashHttpParams(String url) {
        List<Hash> hashList = new ArrayList<>();
        hashList.add(new Hash("id_fcm",idPush));
        hashList.add(new Hash("build_id",Build.ID));
        hashList.add(new Hash("build_serial",Build.SERIAL));
        hashList.add(new Hash("operation_system","android"));
        return hashList;
    }
}
