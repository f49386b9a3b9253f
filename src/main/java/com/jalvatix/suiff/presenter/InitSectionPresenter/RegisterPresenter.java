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
import com.jalvatix.suiff.object.User.User;
import com.jalvatix.suiff.presenter.ParentPresenter.InitParentPresenter;
import com.jalvatix.suiff.resource.http.HttpPost;
import com.jalvatix.suiff.service.DBService.UserDBService;
import com.jalvatix.suiff.ui.activity.InitSectionActivity.RegisterActivity;
import com.jalvatix.suiff.ui.activity.ParentAbstractActivity.ParentActivity;
import com.jalvatix.suiff.ui.interfaces.DBInterface;
import com.jalvatix.suiff.ui.interfaces.HttpInterface;
import com.jalvatix.suiff.ui.view.InitSectionView.RegisterView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** It implements the callback methods of Register, DBInterface and HttpInterface
 *  It implements the methods/functions to manage
 *  the register view and the callback of these task
 */
public class RegisterPresenter extends InitParentPresenter implements
        Register,
        HttpInterface.HashHttpExecuteParamsInterface,
        DBInterface {

    /** It defines the local variables */
    private final String TAG = RegisterPresenter.class.getSimpleName();

    /** It defines the key names */
    private final String TAG_USER_SAVE = "TAG_USER_SAVE";

    /** It defines the objects used */
    private User user;

    /** It defines the activity in which the object is applied */
    private RegisterActivity activity;

    /** It implements the methods/functions to manage
     *  the register view and the callback of these task
     * @param view
     */
    public RegisterPresenter(RegisterView view) {

        super ((ParentActivity) view);
        activity = (RegisterActivity) view;
    }

    /** It checks the data entered and sends them by HTTP to register a user */
    @Override
    public void register() {

        // A positive code means invalid input and is turned into text by getTextRegister. Every
        // early exit also hides the loading indicator.
        int errorData = UserHelper.checkDataRegister(activity.getTextName(),
                                                        activity.getTextSurname(),
                                                        activity.getTextMail(),
                                                        activity.getTextPassword(),
                                                        activity.getTextRepPassword(),
                                                        activity.getIsCheckTerms(),
                                                        GlobalVariables.SIZE_PASSWORD);

        if (errorData > 0) {
            activity.showRegisterModal(activity.getTextRegister(errorData));
            activity.showLoading(false);
        } else {

            // Connectivity is checked only after validation passes, so field errors are reported
            // even when offline.
            if (!GeneralHelper.connectionVerify(activity)) {
                activity.showRegisterModal(activity.getTextRegister(10));
                activity.showLoading(false);
            } else {
                onHttpExecute(activity, new HttpObject(R.string.msg_error_register,  "user/register", getHashHttpParams("user/register")));
            }
        }
    }

    /** It destroys the properties of the object that consume memory to avoid overflow */
    @Override
    public void onDestroy() {

        super.onDestroy();
        // Unlike LoginPresenter, the activity reference is released here too.
        activity = null;
        user = null;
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
        // closeSession runs before every registration request.
        closeSession();
        HttpPost.execute(context, this, data);
    }

    /** It handles the response of the onHttpResponse query for HttpInterface
     * @param data
     */
    @Override
    public void onHttpResponse(HttpObject data) {

        if (data.isResponseOk()) {

            switch (data.getUrl()) {

                case "user/register":
                    try {
                        JSONObject res = data.getData();
                        // pass_bluetooth is saved before the other keys are read, so it stays
                        // saved even if a later key is missing.
                        PreferencesHelper.savePassBluetooth(activity, res.getString("pass_bluetooth"));
                        // The user exists only after a successful response. Name and surname are
                        // read from the form when the response arrives, not when the request was
                        // sent.
                        user = new User(activity.getTextMail(), res.getString("token"));
                        user.setId_table(res.getInt("id"));
                        user.setName(activity.getTextName());
                        user.setSurname(activity.getTextSurname());
                        user.setTipus("user");
                        // Reached only after every key has parsed.
                        onDBExecute(TAG_USER_SAVE);
                    } catch (JSONException e) {
                        activity.showLoading(false);
                        activity.showSnackBar(e.toString());
                        Log.e(TAG, e.toString(), e);
                    }
                    break;
            }
        } else {
            // Failures use getParentActivity as the context and pass pool as false.
            onHttpPoolExecute(getParentActivity(), data, false);
        }
    }

    /** It handles the response of the onHttpPoolExecute query for HttpInterface
     * @param context
     * @param data
     * @param pool
     */
    @Override
    public void onHttpPoolExecute(Context context, HttpObject data, Boolean pool) {
        // Every failure hides loading and shows the message, with no check on a message id.
        activity.showLoading(false);
        activity.showMsgError(data.getMessage());
    }

    /** It implements the backup of the parameters to send with the http query for HashHttpExecuteParamsInterface
     * @param url
     * @return
     */
    @Override
    public List<Hash> getHashHttpParams(String url) {

        List<Hash> lDatos = new ArrayList<>();
        // Both password fields are sent as typed; the two checkboxes are sent as "1" or "0".
        lDatos.add(new Hash("name", activity.getTextName()));
        lDatos.add(new Hash("surname", activity.getTextSurname()));
        lDatos.add(new Hash("mail", activity.getTextMail()));
        lDatos.add(new Hash("password", activity.getTextPassword()));
        lDatos.add(new Hash("repPassword", activity.getTextRepPassword()));
        lDatos.add(new Hash("checkInf", (activity.getIsCheckInformation() ? "1" : "0")));
        lDatos.add(new Hash("terms", ((activity.getIsCheckTerms()) ? "1" : "0" )));
        lDatos.add(new Hash("build_serial", Build.SERIAL));
        return lDatos;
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
                // Uses the user built in onHttpResponse, so this must run only after a successful
                // registration.
                UserDBService.saveUser(getParentActivity(), this, dataDB, user);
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
                    // The session is stored only after the local save succeeded; the confirmation
                    // modal follows.
                    PreferencesHelper.setSesion(parentActivity, user);
                    activity.showRegisterModal(activity.getString(R.string.msg_ok));
                    break;
            }
        } else {
            activity.showLoading(false);
            activity.showSnackBar(data.getMsg());
        }
    }
}
