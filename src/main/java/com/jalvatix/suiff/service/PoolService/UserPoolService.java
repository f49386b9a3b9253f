/*
 * Sends one queued user operation to the server: a profile update, a profile image upload, or
 * marking a notification as solved. execute records the operation id and picks the request from
 * the action text. Answers come through onHttpResponse, which after a successful notification
 * request also sets the device state and removes a pending message, then reports list_id and
 * cleans up. An action matching none of the three sends nothing and reports nothing.
 */
package com.jalvatix.suiff.service.PoolService;

import android.content.Context;
import android.graphics.Bitmap;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.bbdd.functions.UserDBFunctions;
import com.jalvatix.suiff.bbdd.model.System.SystemOperationModel;
import com.jalvatix.suiff.helper.ImageHelper;
import com.jalvatix.suiff.object.GlobalVariables;
import com.jalvatix.suiff.object.Hash;
import com.jalvatix.suiff.object.HttpObject;
import com.jalvatix.suiff.object.User.User;
import com.jalvatix.suiff.resource.http.HttpPost;
import com.jalvatix.suiff.service.MultimediaService.ImageService;
import com.jalvatix.suiff.service.Service.PendingMsgService;
import com.jalvatix.suiff.ui.interfaces.DBSynchronizeInterface;
import com.jalvatix.suiff.ui.interfaces.HttpInterface;

import java.util.ArrayList;
import java.util.List;

public class UserPoolService extends PoolService implements HttpInterface.HttpExecuteInterface {

    private final static String TAG = UserPoolService.class.getName();

    /*
    -----------------------------------------------------------------------------------------------------------------
    --- INIT
    -----------------------------------------------------------------------------------------------------------------
     */

    public UserPoolService(Context context, DBSynchronizeInterface dbSynchronizeInterface,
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

        // Recorded before the action check, so the id is in list_id whichever request follows.
        list_id.add(systemOperationModel.getId());

        if (systemOperationModel.getAction().equals("ACTION_PROFILE_UPDATE")) {
            // The user is loaded from the local profile by id_table; getHttpParams turns it into
            // the form fields.
            User user = new User(systemOperationModel.getId_table());
            UserDBFunctions.getProfile(context, user);

            onHttpExecute(context, new HttpObject(
                            systemOperationModel.id,
                            systemOperationModel.getName_table(),
                            R.string.msg_exercise_user_error,
                            "profile/update",
                            user.getHttpParams()
                    ));
        } else if (systemOperationModel.getAction().equals("ACTION_PROFILE_IMG_UPDATE")) {
            // The file name comes from the logged-in user's id in GlobalVariables, not from the
            // operation's id_table; for user id 7 it reads profile_7.
            String name_file = "profile_" + Integer.toString(GlobalVariables.USER.getId());
            Bitmap imageToUpload = ImageHelper.getFileAncConvertBitmap(context, name_file);
            // this is handed to the upload together with an HttpObject whose URL is
            // profile/update_img.
            ImageService.uploadBitmap(context, imageToUpload,
                    "profile/update_img", this, new HttpObject(
                            R.string.msg_data_save,
                            "profile/update_img"
                    ));
        } else if (systemOperationModel.getAction().equals("ACTION_NOTIFICATION_UPDATE"))
            onHttpExecute(context, new HttpObject(
                                R.string.msg_data_save,
                                "notification/notification_resolve",
                                getHashHttpParams(systemOperationModel.getId_table())
                    ));
    }

    /**
     * The state is always solved; only the notification id varies.
     */
    private List<Hash> getHashHttpParams(int id_notification) {
        List<Hash> hash_list = new ArrayList<>();

        hash_list.add(new Hash("id_notification", Integer.toString(id_notification)));
        hash_list.add(new Hash("notification_state", "solved"));

        return hash_list;
    }

    /*
    -----------------------------------------------------------------------------------------------------------------
    --- HTTP
    -----------------------------------------------------------------------------------------------------------------
     */

    @Override
    public void onHttpExecute(Context context, HttpObject httpObject) {

        HttpPost.execute(context, this, httpObject);
    }

    @Override
    public void onHttpResponse(HttpObject httpObject) {

        if (httpObject.isResponseOk()) {
            if (httpObject.getUrl().equals("notification/notification_resolve")) {
                // Runs before onDestroy, since it needs context, and only for a successful
                // notification request.
                GlobalVariables.getDevice(context).setState(1);
                // --- Mensajes pendientes
                PendingMsgService.deletePendingMsg(context, "MSG_DEVICE_SYNCHRONIZE");
            }

        }

        // Reached for every URL, success or failure, after any extra work above.
        dbSynchronizeInterface.onFinallyPool(list_id, httpObject.isResponseOk());
        onDestroy();

    }

}
