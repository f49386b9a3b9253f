package com.jalvatix.suiff.presenter.InitSectionPresenter;

import android.content.Context;
import android.widget.Toast;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.helper.LogHelper;
import com.jalvatix.suiff.object.GlobalVariables;
import com.jalvatix.suiff.object.Hash;
import com.jalvatix.suiff.object.HttpObject;
import com.jalvatix.suiff.presenter.ParentPresenter.InitParentPresenter;
import com.jalvatix.suiff.resource.http.HttpPost;
import com.jalvatix.suiff.ui.activity.InitSectionActivity.RestorePasswordActivity;
import com.jalvatix.suiff.ui.activity.ParentAbstractActivity.ParentActivity;
import com.jalvatix.suiff.ui.interfaces.HttpInterface;
import com.jalvatix.suiff.ui.view.InitSectionView.RestorePasswordView;

import java.util.ArrayList;
import java.util.List;

/** It implements the callback methods of RestorePassword and HashHttpExecuteParamsInterface
 *  It implements the methods/functions to manage
 *  the restore password view and the callback of these task
 */
public class RestorePasswordPresenter extends InitParentPresenter implements RestorePassword, HttpInterface.HashHttpExecuteParamsInterface {

    /** It defines the local variables */
    private final String TAG = RestorePasswordPresenter.class.getSimpleName();

    /** It defines the key names */
    private final String TAG_UPDATE_PASSWORD = "TAG_UPDATE_PASSWORD";

    /** It defines the objects used */
    private RestorePasswordActivity activity;

    /** It defines the local variables to storage */
    private String password;
    /**
     * Taken from the constructor and sent with the password update.
     */
    private String remember_token;

    /** It implements the methods/functions to manage
     *  the restore passsword view and the callback of these task
     * @param view
     * @param token
     */
    public RestorePasswordPresenter (RestorePasswordView view, String token) {

        super ((ParentActivity) view);
        activity = (RestorePasswordActivity) view;
        remember_token = token;
    }

    /** It update the user password
     * @param pass
     * @param rePass
     */
    @Override
    public void updatePassword(String pass, String rePass) {

        // pass must not be null. The checks run in order (empty, mismatch, length) and only the
        // first failure is shown. For example, "abc" against "abd" reports a mismatch, not a short
        // length.
        if (pass.equals("")) {
            activity.showRegisterModal(activity.getString(R.string.txt_info_error_one_vacio));
            activity.showLoading(false);
        } else if (!pass.equals(rePass)) {
            activity.showRegisterModal(activity.getString(R.string.msg_password_equal));
            activity.showLoading(false);
        } else if (pass.length() < GlobalVariables.SIZE_PASSWORD) {
            activity.showRegisterModal(activity.getString(R.string.msg_password_minim) + " " + Integer.toString(GlobalVariables.SIZE_PASSWORD));
            activity.showLoading(false);
        } else {
            // getHashHttpParams reads this field, not the argument, so it must be set before
            // sending.
            password = pass;
            onHttpExecute(activity, new HttpObject(R.string.msg_data_save, "profile/update_password", getHashHttpParams("profile/update_password")));
        }
    }

    /** It destroys the properties of the object that consume memory to avoid overflow  */
    @Override
    public void onDestroy() {

        super.onDestroy();
        password = null;
        remember_token = null;
    }

    /**
     * HttpInterface methods/functions
     */

    /** It executes the http query of type HTTP POST for HttpInterface
     * @param context
     * @param data
     */
    @Override
    public void onHttpExecute(Context context, HttpObject data) {
        // Unlike login and register, no closeSession runs before this request.
        HttpPost.execute(context, this, data);
    }

    /** It handles the response of the onHttpResponse query for HttpInterface
     * @param data
     */
    @Override
    public void onHttpResponse(HttpObject data) {

        if (data.isResponseOk()) {

            switch (data.getUrl()) {

                case "profile/update_password":
                    Toast.makeText(activity.getApplicationContext(), data.getMessage(), Toast.LENGTH_LONG).show();
                    // Success closes the screen. A failed update hides loading, shows the server
                    // message and keeps the screen open.
                    activity.finish();
                    break;
            }
        } else {

            switch (data.getUrl()) {

                case "profile/update_password":
                    activity.showLoading(false);
                    Toast.makeText(activity.getApplicationContext(), data.getMessage(), Toast.LENGTH_LONG).show();
                    break;

                default:
                    // Reached only for urls other than profile/update_password.
                    onHttpPoolExecute(activity, data, false);
            } //switch

        } //isResponseOk()
    }

    /** It handles the response of the onHttpPoolExecute query for HttpInterface
     * @param context
     * @param data
     * @param pool
     */
    @Override
    public void onHttpPoolExecute(Context context, HttpObject data, Boolean pool) {

        switch (data.getUrl()) {

            case "profile/update_password":

                // For the password update, loading is hidden and a fixed connection message is
                // shown instead of the server one.
                activity.showLoading(false);
                Toast.makeText(context.getApplicationContext(), activity.getString(R.string.update_password_connection), Toast.LENGTH_LONG).show();
                break;

            default:

                // Other urls are only logged, and only when a message id exists and the request is
                // not pooled.
                if (data.getMsg_error() > 0 && !pool) {
                    LogHelper.printInfoLog(TAG, "LOG_PROFILE -> ", data.getUrl() + " : " +
                            context.getString(data.getMsg_error()), false);
                }

                break;
        } //switch
    }

    /** It implements the backup of the parameters to send with the http query for HashHttpExecuteParamsInterface
     * @param url
     * @return
     */
    @Override
    public List<Hash> getHashHttpParams(String url) {

        List<Hash> lDatos = new ArrayList<>();
        switch (url) {

            case "profile/update_password":

                lDatos.add(new Hash("password", password));
                // Sent twice because updatePassword already required both entries to be equal.
                lDatos.add(new Hash("repPassword", password));
                lDatos.add(new Hash("remember_token", remember_token));
                break;
        }
        return lDatos;
    }
}
