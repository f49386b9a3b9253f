package com.jalvatix.suiff.service.Service;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.bbdd.functions.ExceptionDBFunctions;
import com.jalvatix.suiff.bbdd.functions.operationPoolFunctions.ExceptionPoolDBFunctions;
import com.jalvatix.suiff.bbdd.model.System.ExceptionModel;
import com.jalvatix.suiff.helper.ActivityHelper;
import com.jalvatix.suiff.helper.DateHelper;
import com.jalvatix.suiff.helper.GeneralHelper;
import com.jalvatix.suiff.helper.HttpHelper;
import com.jalvatix.suiff.object.GlobalVariables;
import com.jalvatix.suiff.object.Hash;
import com.jalvatix.suiff.object.HttpObject;
import com.jalvatix.suiff.object.System.PendingMsg;
import com.jalvatix.suiff.resource.http.HttpPost;
import com.jalvatix.suiff.ui.dialog.CustomAlertDialog;
import com.jalvatix.suiff.ui.interfaces.HttpInterface;
import com.jalvatix.suiff.ui.interfaces.dialogInterface.CustomDialogInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Bound service that shows the stored app-error message on the client activity, posts it to the
 * server and offers to resume a pending workout. Messages live in SharedPreferences files named by
 * their tag.
 */
public class PendingMsgService extends Service {

    // Log Tag for log.i
    public static final String TAG = PendingMsgService.class.getName();

    // MSg tags
    public static final String TAG_MSG_ERROR_APP = "MSG_ERROR_APP";
    public static final String TAG_MSG_DEVICE_SYNCHRONIZE = "MSG_DEVICE_SYNCHRONIZE";

    // Tags Errors
    public static final int TAG_NUM_ERROR_WORKOUT = 1;
    public static final int TAG_NUM_ERROR_APP = 2;

    // Binder given to clients
    private IBinder mBinder = new LocalBinder();

    // Activity caller instance
    private Activity activity;


    /**
     * Returns this same instance, so only clients in the same process can use it.
     */
    public class LocalBinder extends Binder {
        public PendingMsgService getServiceInstance(){
            return PendingMsgService.this;
        }
    }

    /**
     *  Constructor default
     */
    public PendingMsgService(){
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Define que acción se realiza cuando el servicio deja de funcionar
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops both references so the finished service keeps no hold on the client activity.
        mBinder = null;
        activity = null;
    }

    /**
     *  Función que inicializa los controles necesarios para que se el servicio se puedar ejecutar,
     *  y luego llama a la función que procesa el mensaje
     * @param _activity
     */
    public void registerClient(Activity _activity){
        // The activity must be set first: the dialogs and the HTTP request below use it as their
        // context.
        this.activity = _activity;
        // intentem obrir msg penndent
        processErrorMsg();
    }


    /////////////////////////////////////////  WORKOUT   ///////////////////////

    /**
     *  Función que verifica que exista un mensaje del erro del workout
     * @param context
     * @param id_object_user_session
     * @return
     */
    public static boolean isExistErrorWorkout(Context context, int id_object_user_session){
        PendingMsg pendingMsg = new PendingMsg();

        pendingMsg.processPendingMsgObject(context, TAG_MSG_ERROR_APP);
        // True only when the stored error message is flagged as a pending workout and its object
        // id equals the given session id.
        return pendingMsg.isPendingWorkout() && pendingMsg.getId_object() == id_object_user_session;
    }


    //////////////////////////////////////////   SHARED_PREFERENCE   /////////////////////////////
    /**
     *   Guarda en memoria el mensaje
     * @param context
     * @param tag
     * @param msg_json
     */
    public static void setPendingMsg(Context context, String tag, JSONObject msg_json){
        // Each tag has its own preferences file, holding the message under a key equal to the tag,
        // so deletePendingMsg can clear the whole file.
        SharedPreferences preferences = context.getSharedPreferences(tag, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(tag, msg_json.toString());
        // commit writes synchronously, so the message is stored before this method returns.
        editor.commit();
    }
    /**
     * Clears every key in the preferences file named by tag. Returns false only when clearing
     * throws.
     */
    public static boolean deletePendingMsg(Context context, String tag){
        boolean borrado = true;
        try {
            SharedPreferences preferences = context.getSharedPreferences(tag, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.clear().commit();
        }catch (Exception e){
            borrado = false;
            Log.i(TAG, e.getMessage());
        }
        return borrado;
    }


    //////////////////////////////////////////   PROCESS MSG   ///////////////////////////////////
    /**
     *  Función que procesa os mensajes pendientes de la app
     */
    private void processErrorMsg(){
        // Final so the dialog callback can pass this same object on after the stored copy is
        // deleted.
        final PendingMsg pendingMsg = new PendingMsg();
        //buscamos os objectos pendientes
        pendingMsg.processPendingMsgObject(activity, TAG_MSG_ERROR_APP);
        // mostramos el mensaje
        if(pendingMsg.existMsg()){
            // Only acceptAction does any work; cancelAction is empty.
            CustomAlertDialog.showAlertDialog(activity,
                    R.string.bt_close,
                    0,
                    R.string.title_information,
                    pendingMsg.getMsg(),
                    new CustomDialogInterface.DialogInterface() {
                        @Override
                        public void acceptAction(int tag) {
                            // Runs only after the user accepts the first dialog.
                            processAcceptErrorMsg(pendingMsg);
                        }

                        @Override
                        public void cancelAction(int tag) { }
                    });
        }
    }

    /**
     *  Función que realiza la acción necesaria del objecto pendiente y el mensaje
     * @param pendingMsg
     */
    private void processAcceptErrorMsg(final PendingMsg pendingMsg){

        // borramos el mensaje del shared preference
        deletePendingMsg(getApplicationContext(), TAG_MSG_ERROR_APP);

        // enviamos mensaje a base de datos sobre el error, y lo enviamos a la db del server
        onHttpExecute(pendingMsg);

        // realizamos las acciones necesarias en estos objectes
        if(pendingMsg.isPendingWorkout()){
            // Replaces the stored text with the two workout strings joined, before the yes/no
            // dialog shows it.
            pendingMsg.setMsg(activity.getString(R.string.msg_error_workout) + activity.getString(R.string.msg_pending_workout));
            CustomAlertDialog.showAlertDialog(activity,
                    R.string.bt_yes,
                    R.string.bt_no,
                    R.string.title_information,
                    pendingMsg.getMsg(),
                    new CustomDialogInterface.DialogInterface() {
                        @Override
                        public void acceptAction(int tag) {
                            // vamos a la pantalla del workout
                            goToWorkoutActivity(pendingMsg.getId_object());

                        }

                        @Override
                        public void cancelAction(int tag) { }
                    });
        }
    }



    //////////////////////////////    HTTP_POST   //////////////////////////////
    /**
     *  Función que crea el objecto http
     * @param pendingMsg
     */
    private void onHttpExecute(PendingMsg pendingMsg){

        // The server response is ignored. Only the pool callback acts, saving the sent parameters
        // locally.
        HttpPost.execute(activity, new HttpInterface.PetitionHttpInterface() {

                    @Override
                    public void onHttpResponse(HttpObject httpObject) {
                        // no hacemos nada
                    }
                    @Override
                    public void onHttpPoolExecute(Context context, HttpObject httpObject, Boolean result) {
                        // guardamos el error en la db local
                        if(httpObject.getUrl() == "exception/create"){
                            // The same parameters that were sent are reused to build the local
                            // record.
                            saveExceptionDB(httpObject.getParams());
                        }
                    }
                },
                new HttpObject(R.string.msg_data_save, "exception/create",
                        getParamsExceptionCreate(pendingMsg.getBody())));

    }

    /**
     *  Función que vamos a la activity del workout
     * @param id_session_user
     */
    private void goToWorkoutActivity(int id_session_user){
        // Both values go to the next screen as strings, with id_session fixed to "0".
        List<Hash> params = new ArrayList<>();
        params.add(new Hash("id_session", "0"));
        params.add(new Hash("id_session_user", Integer.toString(id_session_user)));
        new ActivityHelper.Builder()
                .setActualActivity(activity)
                .setParams(params)
                .setNextActivity(ActivityHelper.TEMPLATE_WORKOUT_ACTIVITY)
                .goToNextActivity();
    }

    /**
     *  Función que guarda el exception en la bbbd local
     * @param params
     */
    private void saveExceptionDB(List<Hash> params){
        // These stay empty when the parameter list has no matching entry.
        String tag = "";
        String body_error = "";

        for(Hash hash : params){
            if(hash.getName() == "version"){
                tag = hash.getValue();
            } else if(hash.getName() == "body"){
                body_error = hash.getValue();
            }
        }


        // Needs GlobalVariables.USER to be non-null. Id 0 is passed, and both dates are set to the
        // current date.
        ExceptionModel model = new ExceptionModel(0, GlobalVariables.USER.getId(), tag, body_error, DateHelper.getData(), DateHelper.getData());
        if(ExceptionDBFunctions.createException(activity, model)){
            // The pool insert happens only if the local insert succeeded.
            ExceptionPoolDBFunctions.insertException(activity, model);
        }
    }


    ////////////////////////////////////////   EXCEPTION   ////////////////////////////////////////
    /**
     *  Función que crea los parametros de envio
     * @return
     */
    private List<Hash> getParamsExceptionCreate(String msg_error){

        PackageInfo infoPackage = GeneralHelper.getPackageInfo(getApplicationContext());

        List<Hash> params = new ArrayList<>();
        // The version falls back to "0" when package info is not available.
        params.add(new Hash("version", infoPackage == null ? "0" : infoPackage.versionName));
        params.add(new Hash("body", msg_error));
        params.add(new Hash("apk", "suiff"));
        params.add(new Hash("envirorment", HttpHelper.getNameEnvirorment()));
        // created_at is the time of sending, not the time the error happened.
        params.add(new Hash("created_at", DateHelper.getStringDateTime()));

        return params;
    }

    //////////////////////////////////////////   CALLBACKS   /////////////////////////////////////
    //  Interfaz que permite devolver los datos a la activity que lo llama
    public interface Callbacks {

    }
}
