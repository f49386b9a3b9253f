package com.jalvatix.suiff.presenter.InitSectionPresenter;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.helper.GeneralHelper;
import com.jalvatix.suiff.helper.PreferencesHelper;
import com.jalvatix.suiff.helper.UserHelper;
import com.jalvatix.suiff.object.DBObject;
import com.jalvatix.suiff.object.GlobalVariables;
import com.jalvatix.suiff.object.Hash;
import com.jalvatix.suiff.object.HttpObject;
import com.jalvatix.suiff.object.System.FilePoolObject;
import com.jalvatix.suiff.object.User.User;
import com.jalvatix.suiff.presenter.ParentPresenter.InitParentPresenter;
import com.jalvatix.suiff.resource.http.HttpPost;
import com.jalvatix.suiff.service.DBService.UserDBService;
import com.jalvatix.suiff.bbdd.functions.operationPoolFunctions.FilePoolFunctions;
import com.jalvatix.suiff.ui.activity.InitSectionActivity.LoginActivity;
import com.jalvatix.suiff.ui.activity.ParentAbstractActivity.ParentActivity;
import com.jalvatix.suiff.ui.interfaces.DBInterface;
import com.jalvatix.suiff.ui.interfaces.HttpInterface;
import com.jalvatix.suiff.ui.view.InitSectionView.LoginView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** It implements the callback methods of Login, DBInterface and HttpInterface
 *  It implements the methods/functions to manage
 *  the login view and the callback of these task
 */
public class LoginPresenter extends InitParentPresenter implements Login, HttpInterface.HashHttpExecuteParamsInterface, DBInterface {

    /** It defines the local variables */
    private final String TAG = LoginPresenter.class.getSimpleName();

    /** It defines the key names */
    private final String TAG_USER_SAVE = "TAG_USER_SAVE";

    /** It defines the objects used */
    private User user;

    /** It defines the activity in which the object is applied */
    private LoginActivity activity;

    /** It implements the methods/functions to manage
     *  the login view and the callback of these task
     * @param view
     */
    public LoginPresenter(LoginView view) {

        super ((ParentActivity) view);
        activity = (LoginActivity) view;
        // Starts from the last saved session, so getUser() returns that user before any login
        // attempt.
        user = PreferencesHelper.getDataLastSesion(activity);
    }

    /** It verifies that the fields are filled in and are valid the data,
     * then it runs the asynchronous task that logs in as a user in the application
     */
    @Override
    public void login() {

        // Rebuilt from the form before validation, so even a rejected attempt replaces the user
        // loaded from the last session. The remember flag is read at this moment.
        user = new User(activity.getTextMail(), activity.getIsCheckRemember());

        int errorLogin = UserHelper.checkDataLogin(activity.getTextMail(), activity.getTextPassword());

        // A positive code from checkDataLogin goes to the view as is; zero means the fields
        // passed.
        if (errorLogin > 0) {
            activity.showResponse(errorLogin);
        } else {
            if (!GeneralHelper.connectionVerify(activity)) {
                activity.showResponse(4);
            } else {
                // The url string is also the switch key in getHashHttpParams and onHttpResponse,
                // so all three must match exactly.
                onHttpExecute (activity, new HttpObject(R.string.msg_error_login, "user/login", getHashHttpParams("user/login")));
            }
        }
    }

    /** It verifies that the fields are filled in and are valid the data,
     * then it runs the asynchronous task that send email to reset password at user
     */
    @Override
    public void rememberPassword() {

        int errorData = UserHelper.checkDataMail(activity.getTextMail());

        if (errorData > 0) {
            activity.showResponse(errorData);
        } else {
            // Unlike login, no connection check is made before sending the reminder.
            onHttpExecute (activity, new HttpObject(R.string.msg_error_remember_password, "user/remember", getHashHttpParams("user/remember")));
        }
    }

    /** It destroys the properties of the object that consume memory to avoid overflow  */
    @Override
    public void onDestroy() {

        super.onDestroy();
        user = null;
    }

    /**
     * DBInterface methods/functions
     */

    /** It executes the query of type onDBExecute for DBInterface
     * @param operation
     */
    @Override
    public void onDBExecute(String operation) {

        DBObject dataDB = new DBObject(operation);

        switch (operation) {

            case TAG_USER_SAVE:

                dataDB.setMsg_error(R.string.msg_db_error);
                // Saves the user filled in by onHttpResponse; the result comes back through
                // onDBResponse.
                UserDBService.saveUser(activity, this, dataDB, user);
                break;
        }
    }

    /** It handles the response of the onDBResponse query for DBInterface
     * @param data
     */
    @Override
    public void onDBResponse(DBObject data) {

        if (data.isOk()) {

            switch (data.getOperation()) {

                case TAG_USER_SAVE:
                    // The session is stored only after the local save succeeded. The order is
                    // preferences, then the photo queue, then navigation.
                    PreferencesHelper.setSesion(parentActivity, user);
                    if (user.isHavePhoto()) {
                        // The file entry pairs GlobalVariables.USER's id with the server id of
                        // this user.
                        FilePoolObject file = new FilePoolObject(GlobalVariables.USER.getId(),
                                user.getId_table(),
                                "user",
                                "png",
                                3,
                                "", 0);

                        FilePoolFunctions.insertFilePool(activity, file.getFile());
                    }

                    activity.goToInitActivity();
                    break;
            }
        } else {
            activity.showSnackBar(data.getMsg());
        }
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
        // closeSession runs before every request this presenter sends, including the password
        // reminder.
        closeSession();
        HttpPost.execute(context, this, data);
    }

    /** It handles the response of the onHttpResponse query for HttpInterface
     * @param data
     */
    @Override
    public void onHttpResponse(HttpObject data) {

        // Hidden first, so the progress bar is off on success, JSON failure and error paths alike.
        activity.showProgressBar(false);
        if (data.isResponseOk()) {

            switch (data.getUrl()) {

                case "user/login":

                    try {
                        // pass_bluetooth is saved before the other keys are read, so it stays
                        // saved even if a later key is missing. Any missing key aborts before the
                        // user is saved.
                        JSONObject res = data.getData();
                        PreferencesHelper.savePassBluetooth(activity, res.getString("pass_bluetooth"));
                        user.setToken(res.getString("token"));
                        user.setProfile(res.getJSONObject("profile"));
                        user.setId_table(res.getInt("id"));
                        user.setTipus("user");
                        onDBExecute(TAG_USER_SAVE);
                    } catch (JSONException e) {
                        activity.showSnackBar(e.toString());
                        Log.e(TAG, e.toString(), e);
                    }
                    break;

                case "user/remember":

                    activity.showAlertDialog(R.string.dialog_remember_password);
                    break;
            }
        } else {
            // Failures pass pool as false; a snackbar appears only when there is a message id.
            onHttpPoolExecute(activity, data, false);
        }
    }

    /** It handles the response of the onHttpPoolExecute query for HttpInterface
     * @param context
     * @param data
     * @param pool
     */
    @Override
    public void onHttpPoolExecute(Context context, HttpObject data, Boolean pool) {

        activity.showProgressBar(false);
        // A msg_error of 0 means there is nothing to show, but the progress bar is hidden either
        // way.
        if (data.getMsg_error() > 0) {
            activity.showSnackBar(data.getMessage());
        }
    }

    /** It implements the backup of the parameters to send with the http query for HashHttpExecuteParamsInterface
     * @param url
     * @return
     */
    @Override
    public List<Hash> getHashHttpParams(String url) {

        List<Hash> lDatos = new ArrayList<>();
        lDatos.add(new Hash("mail", activity.getTextMail()));
        // mail and build_serial go with every url. Only user/login adds password, so the reminder
        // never carries it.
        lDatos.add(new Hash("build_serial", Build.SERIAL));

        switch (url) {

            case "user/login":

                lDatos.add(new Hash("password", activity.getTextPassword()));
                break;
        }

        return lDatos;
    }

    /**
     * Getters and setters methods/functions
     */

    public User getUser() {
        return user;
    }
}
