package com.jalvatix.suiff.presenter.InitSectionPresenter;

import android.content.Context;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.helper.ActivityHelper;
import com.jalvatix.suiff.helper.GeneralHelper;
import com.jalvatix.suiff.helper.LocalHelper;
import com.jalvatix.suiff.helper.PreferencesHelper;
import com.jalvatix.suiff.object.GlobalVariables;
import com.jalvatix.suiff.object.Hash;
import com.jalvatix.suiff.object.HttpObject;
import com.jalvatix.suiff.presenter.ParentPresenter.InitParentPresenter;
import com.jalvatix.suiff.resource.http.HttpCheckConnection;
import com.jalvatix.suiff.resource.http.HttpPost;
import com.jalvatix.suiff.service.DBService.SaveDataInitService;
import com.jalvatix.suiff.ui.activity.InitSectionActivity.InitActivity;
import com.jalvatix.suiff.ui.activity.ParentAbstractActivity.ParentActivity;
import com.jalvatix.suiff.ui.interfaces.GeneralInterface.OperationInterface;
import com.jalvatix.suiff.ui.interfaces.HttpInterface;
import com.jalvatix.suiff.ui.interfaces.InitDataInterface;
import com.jalvatix.suiff.ui.view.InitSectionView.InitView;

import java.util.ArrayList;
import java.util.List;

/** It implements the callback methods of Init, HashHttpExecuteParamsInterface,
 *  InitDataInterface and OperationInterface
 *  It implements the methods/functions to manage
 *  the home view and the callback of these task
 */
public class PresenterInit extends InitParentPresenter implements Init,
        HttpInterface.HashHttpExecuteParamsInterface,
        InitDataInterface,
        OperationInterface {

    /** It defines the local variables */
    private final String TAG = PresenterInit.class.getSimpleName();

    /** It defines the operations that can be performed
     * Connection
     */
    private final int OPERATION_CONNECTION = 1;

    /** It defines the activity in which the object is applied */
    private InitActivity activity;

    /** It defines the context of the object */
    private Context context;

    /** It defines the registration source to get the data
     * DataUser or Login
     */
    private int origin;

    /** It defines if the user is logged
     * Logged, Logged out
     */
    private boolean sesion;

    /** It implements the methods/functions to manage
     *  the home view and the callback of these task
     * @param view
     * @param origin
     */
    public PresenterInit(InitView view, int origin) {

        super ((ParentActivity) view);
        context = (Context) view;
        activity = (InitActivity) view;
        this.origin = origin;
        // Language is configured before the services and the global players start.
        LocalHelper.configLanguage(context);
        startDBGlobalDataService();
        startFCMService();
        GlobalVariables.TEXT_TO_SPEACH(); // TextToSpech
        GlobalVariables.SOUND_MEDIA_PLAYER(); // Sound MediaPlayer
    }

    /** It checks if the session is active and what data is saved
     * then goes to the next activity
     */
    public void checkPassNewScreen() {

        // sesion is set only by getData; before that it is false, so the user is treated as logged
        // out.
        if (sesion) {
            // The connection check runs in the background while navigation goes on at once. Its
            // success starts synchronization in operationOk.
            HttpCheckConnection.execute(activity, this,OPERATION_CONNECTION); // Check connection
            activity.goToNextActivity(ActivityHelper.MAIN_ACTIVITY);
        } else {
            activity.goToNextActivity(ActivityHelper.INIT_MAIN);
        }
    }

    /** It obtains the data from the database for the global objects
     * or starts the synchronization if necessary
     */
    @Override
    public void getData() {

        // Cached for checkPassNewScreen, which runs later from the HTTP and save callbacks.
        sesion = PreferencesHelper.isSesionActive(activity);

        if (sesion) {
            if (!PreferencesHelper.getDataSesion(activity)) {
                PreferencesHelper.logout(activity);
                activity.goToNextActivity(ActivityHelper.INIT_ACTIVITY);
                return;
            }

            // Offline starts skip initData and go on with the data already stored.
            if (GeneralHelper.connectionVerify(activity)) {
                activity.showProgressBar(true);
                // The url is null here; getHashHttpParams ignores it and always sends the same
                // three parameters.
                onHttpExecute(activity, new HttpObject (R.string.msg_data_get, "initData", getHashHttpParams(null)));
            } else {
                checkPassNewScreen();
            }
        } else {
            checkPassNewScreen();
        }
    }

    /** It destroys the properties of the object that consume memory to avoid overflow  */
    @Override
    public void onDestroy() {

        super.onDestroy();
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
        HttpPost.execute(context, this, data);
    }

    /** It handles the response of the onHttpResponse query for HttpInterface
     * @param data
     */
    @Override
    public void onHttpResponse(HttpObject data) {

        if (data.isResponseOk()) {

            switch (data.getUrl()) {

                case "initData":

                    // An empty payload skips saving and navigates at once. Otherwise
                    // SaveDataInitService reports back through onComplete or onError.
                    if (SaveDataInitService.existData(data.getData())) {
                        new SaveDataInitService(context, this, data.getData());
                    } else {
                        checkPassNewScreen();
                    }
                    break;
            }

        } else {

            // Only the other branch hides the progress bar; the two branches pass different modal
            // codes.
            if (data.isDateOutOfLogoutCode()) {
                activity.showInformativeModal(data.getMessage(), 5);
            } else {
                activity.showProgressBar(false);
                activity.showInformativeModal(data.getMessage(), 3);
            }
        }
    }

    /** It handles the response of the onHttpPoolExecute query for HttpInterface
     * @param context
     * @param data
     * @param pool
     */
    @Override
    public void onHttpPoolExecute(Context context, HttpObject data, Boolean pool) {
        // Any pooled result simply continues navigation.
        checkPassNewScreen();
    }

    /** It implements the backup of the parameters to send with the http query for HashHttpExecuteParamsInterface
     * @param url
     * @return
     */
    @Override
    public List<Hash> getHashHttpParams(String url) {

        List<Hash> lDatos = new ArrayList<>();
        lDatos.add(new Hash("version_db", GlobalVariables.VS_BBDD));
        lDatos.add(new Hash("version_apk", GeneralHelper.getVersionApk(context)));
        // origin 1 sends "1"; any other value, such as 0 or 2, sends "0".
        lDatos.add(new Hash("dataUser", Integer.toString((origin == 1 ? 1 : 0))));
        return lDatos;
    }

    /**
     * InitDataInterface methods/functions
     */

    /** It indicates the event when the callback is made */
    @Override
    public void onComplete() {
        checkPassNewScreen();
    }

    /** It implements the method / function to know what action to do when an error occurs
     * @param error
     */
    @Override
    public void onError(int error) {

        // error is a string resource id, resolved through the activity.
        if (activity != null) {
            activity.showProgressBar(false);
            activity.showInformativeModal(activity.getString(error), 1);
        }
    }

    /** It implements the method / function to know what action to do
     *  with the message that returns
     * @param message
     */
    @Override
    public void showMessage(int message) {

        // The message id is not displayed; only the progress bar is hidden.
        if (activity != null) {
            activity.showProgressBar(false);
        }
    }

    /**
     * OperationInterface methods/functions
     */

    /** It defines the actions to do when  the operation is finished
     * @param identifyOperatrion
     */
    @Override
    public void operationOk(int identifyOperatrion) {

        switch (identifyOperatrion) {

            // Synchronization starts only after a successful connection check. operationKO does
            // nothing, so a failed check starts no synchronization.
            case OPERATION_CONNECTION:

                startDBSynchronizeService(); // Synchronize process
                break;
        }
    }

    /** It defines the actions do when there is an error
     * @param identifyOperation
     * @param errorMessage
     */
    @Override
    public void operationKO(int identifyOperation, int errorMessage) {

    }
}
