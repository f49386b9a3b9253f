/*
 * Loads a user's profile and the list of sex options from the local database, saves edits locally
 * and then posts them to the server, and hands failed uploads to an operation pool. A profile save
 * goes from updateProfile to a local save through onDBExecute. Next, onDBResponse updates the
 * global user and posts profile/update, and onHttpResponse applies the email and nick changes the
 * server accepted. A changed image is saved to storage and uploaded on its own, and password
 * changes post directly. The shared user field is created by getData, which must run first, while
 * img_profile and isChangeImg carry a picked image to the next save.
 */
package com.jalvatix.suiff.presenter.UserSectionPresenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.helper.LogHelper;
import com.jalvatix.suiff.helper.PreferencesHelper;
import com.jalvatix.suiff.object.DBObject;
import com.jalvatix.suiff.object.GlobalVariables;
import com.jalvatix.suiff.object.Hash;
import com.jalvatix.suiff.object.HttpObject;
import com.jalvatix.suiff.object.User.User;
import com.jalvatix.suiff.resource.http.HttpPost;
import com.jalvatix.suiff.service.DBService.DataDBService;
import com.jalvatix.suiff.service.DBService.OperationPoolDBService;
import com.jalvatix.suiff.service.DBService.UserDBService;
import com.jalvatix.suiff.service.MultimediaService.ImageService;
import com.jalvatix.suiff.ui.activity.UserSectionActivity.ProfileActivity;
import com.jalvatix.suiff.ui.interfaces.DBInterface;
import com.jalvatix.suiff.ui.interfaces.HttpInterface;
import com.jalvatix.suiff.ui.view.UserSectionActivity.ProfileView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfilePresenter implements Profile, DBInterface, HttpInterface.HashHttpExecuteParamsInterface {

    private final String TAG = ProfilePresenter.class.getSimpleName();

    /**
     * Each tag names one local-database operation and is matched as a case label in onDBExecute
     * and onDBResponse, so the values must stay compile-time constants.
     */
    private final String TAG_GET_PROFILE            = "TAG_GET_PROFILE";
    private final String TAG_UPDATE_PROFILE         = "TAG_UPDATE_PROFILE";
    private final String TAG_UPDATE_PASSWORD        = "TAG_UPDATE_PASSWORD";
    private final String TAG_UPDATE_MAIL            = "TAG_UPDATE_MAIL";
    private final String TAG_UPDATE_NICK            = "TAG_UPDATE_NICK";
    private final String TAG_UPDATE_IMG             = "TAG_UPDATE_IMG";
    private final String TAG_GET_SEX                = "TAG_GET_SEX";
    /*Pool*/
    private final String TAG_POOL_UPDATE_PROFILE    = "TAG_POOL_UPDATE_PROFILE";
    private final String TAG_POOL_UPDATE_IMG        = "TAG_POOL_UPDATE_IMG";

    /*Messages*/
    public static final int ERROR_REPEAT_MAIL = 1, ERROR_REPEAT_NICK = 2;

    private ProfileActivity activity;

    /**
     * Profile being edited; it is created in onDBExecute for TAG_GET_PROFILE, so getData must run
     * before updateProfile or any request that reads it.
     */
    private User user;
    // Available sex
    private List<Hash> sex;
    // Used for image, after persistence save
    private Bitmap img_profile;
    // the image has been changed
    private boolean isChangeImg;

    /**
     * Kept between updatePassword and the later getHashHttpParams call that builds the request
     * body.
     */
    private String password_new;

    /**
     * Passed to activity.isBackPressed on every HTTP response; it holds the value of the last
     * updateProfile call, false until then.
     */
    private boolean isBackActivity;

    public ProfilePresenter(ProfileView view) {
        activity = (ProfileActivity) view;

        isChangeImg = false;
        sex = new ArrayList<>();
    }

    @Override
    public void getData() {
        // The two reads are issued one after the other and answered separately in onDBResponse,
        // through updateSex and updateData.
        onDBExecute(TAG_GET_SEX);
        onDBExecute(TAG_GET_PROFILE);
    }

    @Override
    public void updateProfile(boolean isBackActivity) {
        this.isBackActivity = isBackActivity;
        // Saves the profile locally first; the server update follows from onDBResponse once that
        // save reports back.
        onDBExecute(TAG_UPDATE_PROFILE);
        // The image goes on its own request, independent of the profile update.
        if(isChangeImg)
            updateImg();
    }

    @Override
    public void updatePassword(String password_new) {
        // Unlike profile changes, the password goes straight to the server with no local database
        // step.
        this.password_new = password_new;
        onHttpExecute(activity, new HttpObject(R.string.msg_data_save, "profile/update_password",
                getHashHttpParams("profile/update_password")));
    }

    @Override
    public void onDestroy() {
        user = null;
        img_profile = null;
        sex = null;
        password_new = null;
    }

    private void updateImg() {
        // Saving to storage runs on a new thread while the upload below starts at once on the
        // calling thread, so both read the same img_profile at the same time.
        new Thread() {
            public void run() {
                ImageService.saveImageProfile(activity, img_profile);
            }
        }.start();
        // getHashHttpParams has no case for profile/update_img, so the parameter list is empty; if
        // this request fails, onHttpPoolExecute queues TAG_POOL_UPDATE_IMG.
        ImageService.uploadBitmap(activity, img_profile, "profile/update_img", this,
                new HttpObject(R.string.msg_data_save, "profile/update_img", getHashHttpParams("profile/update_img")));
    }

    private void updateGlobalUser() {
        // Email and nick are left out here: they reach the global user only after the server
        // accepts them, in executeCorrectEmailOrNick, and isChangeMail and isChangeNick depend on
        // that gap.
        GlobalVariables.USER.setName(user.getName());
        GlobalVariables.USER.setSurname(user.getSurname());
        GlobalVariables.USER.setHavePhoto(user.isHavePhoto());
        GlobalVariables.USER.setSex(user.getSex());
        PreferencesHelper.setProfileSession(activity, user);
    }

    private boolean havePhoto() {
        // True when a photo was already stored or a new bitmap was set: a user without a photo who
        // picks one gives false || (true && non-null) = true, while setChangeImg(true) with no
        // bitmap gives false.
        return (user.isHavePhoto() || (isChangeImg() && img_profile != null));
    }

    /**
     * Get errors in JSON and store in List
     */
    private List<Integer> getMessageErrors(JSONObject data) {
        // Example: {errorMail: true, errorNick: false} gives [ERROR_REPEAT_MAIL]; a missing key
        // throws, and codes added before it stay in the list.
        List<Integer> list = new ArrayList<>();
        try {
            if(data.getBoolean("errorMail"))
                list.add(ERROR_REPEAT_MAIL);
            if(data.getBoolean("errorNick"))
                list.add(ERROR_REPEAT_NICK);
        } catch (JSONException jsonError) {
            jsonError.printStackTrace();
            // The JSON error text is shown to the user as a long toast.
            Toast.makeText(activity, jsonError.getMessage(), Toast.LENGTH_LONG).show();
        }
        return list;
    }

    private void executeCorrectEmailOrNick(JSONObject data) {
        try {
            // For each field the server did not reject, the new value becomes the global one, is
            // stored in the session preferences and is saved to the local database; a rejected
            // field keeps the old global value.
            if(!data.getBoolean("errorMail")) {
                GlobalVariables.USER.setEmail(user.getEmail());
                PreferencesHelper.setProfileEmailSession(activity, user.getEmail());
                onDBExecute(TAG_UPDATE_MAIL);
            }
            if(!data.getBoolean("errorNick")) {
                GlobalVariables.USER.setNick(user.getNick());
                PreferencesHelper.setProfileNickSession(activity, user.getNick());
                onDBExecute(TAG_UPDATE_NICK);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void executeProfileDataNoConnection() {
        activity.showLoading(false);
        // 0 means no message: mail only gives update_mail_connection, nick only gives
        // update_nick_connection, and both give update_mail_nick_connection.
        int messageId = 0;
        if(isChangeMail()){
            // Email and nick changes need the server, so without a connection they are reverted to
            // the global values before the profile is queued.
            user.setEmail(GlobalVariables.USER.getEmail());
            messageId = R.string.update_mail_connection;
        }
        if(isChangeNick()){
            user.setNick(GlobalVariables.USER.getNick());
            if(messageId == 0)
                messageId = R.string.update_nick_connection;
            else
                messageId = R.string.update_mail_nick_connection;
        }
        if(messageId > 0)
            activity.showSnackBar(activity.getString(messageId));
    }

    ///############## Get Data ##############///
    public User getUser() {
        return user;
    }
    public boolean isChangeImg() {
        return isChangeImg;
    }
    public Bitmap getImg_profile() {
        return img_profile;
    }
    public List<Hash> getSex() {
        return sex;
    }
    ///############## Set Data ##############///
    public void setChangeImg(boolean changeImg) {
        isChangeImg = changeImg;
    }
    public void setImg_profile(Bitmap img_profile) {
        // Setting a bitmap also marks the image as changed, so the next updateProfile uploads it.
        this.isChangeImg = true;
        this.img_profile = img_profile;
    }

    ///############## Special Boolean ##############///
    private boolean isChangeMail(){
        // Compares against the global user, which still holds the last value the server accepted.
        return (!(GlobalVariables.USER.getEmail()).equals(user.getEmail()));
    }
    private boolean isChangeNick(){
        return (!(GlobalVariables.USER.getNick()).equals(user.getNick()));
    }

    /**
     * DB Abstract Methods
     */
    @Override
    public void onDBExecute(String Tag) {
        DBObject dbObject = new DBObject(Tag);
        switch (Tag){
            case TAG_GET_PROFILE:
                // A fresh User holding only the global user's id replaces any previous one and is
                // handed to UserDBService.getProfile.
                user = new User(GlobalVariables.USER.getId());
                dbObject.setMsg_error(R.string.msg_data_get);
                UserDBService.getProfile(activity, this, dbObject, user);
                break;
            case TAG_GET_SEX:
                dbObject.setMsg_error(R.string.msg_data_get);
                DataDBService.getListSex(activity, this, dbObject, sex);
                break;
            case TAG_UPDATE_PROFILE:
                dbObject.setMsg_error(R.string.msg_update_db_error);
                // The photo flag is computed before updateImg starts its upload, so a newly picked
                // image already counts.
                user.setHavePhoto(havePhoto());
                UserDBService.updateProfile(activity, this, dbObject, user);
                break;
            case TAG_UPDATE_MAIL:
                dbObject.setMsg_error(R.string.msg_update_db_error);
                UserDBService.updateEmail(activity, this, dbObject, user);
                break;
            case TAG_UPDATE_NICK:
                dbObject.setMsg_error(R.string.msg_update_db_error);
                UserDBService.updateNick(activity, this, dbObject, user);
                break;
            case TAG_POOL_UPDATE_PROFILE:
                dbObject.setMsg_error(R.string.msg_update_db_error);
                // Hands the current user to the operation pool; when reached with isNoConnection
                // true, email and nick have already been reverted.
                OperationPoolDBService.profileUpdate(activity, this, dbObject, user);
                break;
            case TAG_POOL_UPDATE_IMG:
                dbObject.setMsg_error(R.string.msg_update_db_error);
                OperationPoolDBService.profileUpdateImg(activity, this, dbObject);
                break;
        }
    }
    @Override
    public void onDBResponse(DBObject object) {
        switch (object.getOperation()) {
            case TAG_GET_PROFILE:
                activity.updateData();
                break;
            case TAG_GET_SEX:
                activity.updateSex();
                break;
            case TAG_UPDATE_PROFILE:
                // The global user and session change before the server call, so name, surname, sex
                // and photo flag update locally even if the request then fails.
                updateGlobalUser();
                onHttpExecute(activity, new HttpObject(R.string.msg_data_save, "profile/update",
                        getHashHttpParams("profile/update")));
                break;
            case TAG_UPDATE_PASSWORD:
                onHttpExecute(activity, new HttpObject(R.string.msg_data_save, "profile/update_password",
                        getHashHttpParams("profile/update_password")));
                break;
        }
    }

    /**
     * HTTP Abstract Methods
     */
    @Override
    public void onHttpExecute(Context context, HttpObject object) {
        HttpPost.execute(context, this, object);
    }
    @Override
    public void onHttpResponse(HttpObject object) {
        // Loading is hidden and the back-navigation flag applied for every response, successful or
        // not.
        activity.showLoading(false);
        activity.isBackPressed(isBackActivity);
        if(object.isResponseOk()) {
            switch (object.getUrl()) {
                case "profile/update":
                    // Accepted email or nick values are promoted before the activity shows which
                    // were rejected, using the codes from getMessageErrors.
                    executeCorrectEmailOrNick(object.getData());
                    activity.showResponse(getMessageErrors(object.getData()), object.getMessage());
                    break;
                case "profile/update_password":
                    activity.showSnackBar(object.getMessage());
                    break;
            }
        }else {
            // A failed password change is not queued and only shows a toast; any other URL goes to
            // the pool with isNoConnection false.
            if(object.getUrl().equals("profile/update_password"))
                Toast.makeText(activity, activity.getString(R.string.update_password_connection), Toast.LENGTH_LONG).show();
            else
            onHttpPoolExecute(activity, object, false);
        }
    }
    @Override
    public void onHttpPoolExecute(Context context, HttpObject object, Boolean isNoConnection) {
        if(object.getUrl().equals("profile/update_password")){
            Toast.makeText(context, activity.getString(R.string.update_password_connection), Toast.LENGTH_LONG).show();
        }else {
            // Only the no-connection path reverts email and nick; a failure reported by the server
            // keeps them in user and logs the error resource when one is set.
            if (isNoConnection)
                executeProfileDataNoConnection();
            if (object.getMsg_error() > 0 && !isNoConnection)
                LogHelper.printInfoLog(TAG, "LOG_PROFILE -> ", object.getUrl() + " : " + context.getString(object.getMsg_error()), false);

            // Profile data and image are queued as separate pool operations; other URLs are
            // ignored here.
            switch (object.getUrl()) {
                case "profile/update":
                    onDBExecute(TAG_POOL_UPDATE_PROFILE);
                    break;
                case "profile/update_img":
                    onDBExecute(TAG_POOL_UPDATE_IMG);
                    break;
            }
        }
    }

    @Override
    public List<Hash> getHashHttpParams(String urlConnection) {
        List<Hash> hashList = new ArrayList<>();
        switch (urlConnection){
            case "profile/update":
                // The user supplies its own parameter list, replacing the empty one.
                hashList = user.getHttpParams();
                break;
            case "profile/update_password":
                // The same value is sent as both password and repPassword.
                hashList.add(new Hash("password", password_new));
                hashList.add(new Hash("repPassword", password_new));
                break;
        }
        // Any other URL, such as profile/update_img, gets an empty list.
        return hashList;
    }
}
