/*
 * On each intent, checks for a network connection and, when there is none, logs the no-connection
 * message through LogHelper and returns. sendMail builds a subject with getSubject and sends the
 * given error body through GMailSender with the account fields below. Its finally block deletes
 * the error message that PendingMsgService stores under TAG_MSG_ERROR_APP, so the stored message
 * is cleared whether or not sending worked.
 */
package com.jalvatix.suiff.service.Service;

import android.app.IntentService;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.helper.GeneralHelper;
import com.jalvatix.suiff.helper.HttpHelper;
import com.jalvatix.suiff.helper.LogHelper;
import com.jalvatix.suiff.object.GlobalVariables;
import com.jalvatix.suiff.resource.MailResource.GMailSender;

public class SendMailService extends IntentService {

    /**
     * Account values passed to GMailSender; MAIL_TO is given as both address arguments of
     * sendMail.
     */
    private final String MAIL_USER= "sender@mail.example";
    private final String MAIL_PASSWORD = "MAIL_PASSWORD_PLACEHOLDER";
    private final String MAIL_TO = "recipient@mail.example";
    private static final String TAG = SendMailService.class.getName();

    public SendMailService(){
        super("SendMailService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if(!GeneralHelper.connectionVerify(getApplicationContext())){
            LogHelper.printInfoLog(TAG, "LOG_HTTTP_NO_CONNECTION -> ", getApplicationContext().getString(R.string.msg_not_connection_log), false);
            return;
        }
    }



    /**
     *  Fución que permite enviar el mail
     * @param body_error
     */
    private void sendMail(String body_error){
        try {
            String subject = getSubject();

            GMailSender sender = new GMailSender(MAIL_USER, MAIL_PASSWORD);

            sender.sendMail(subject, body_error, MAIL_TO, MAIL_TO);

        } catch (Exception e) {
            // A failed send is only logged; the finally block below still clears the pending
            // message.
            Log.e("SendMail", e.getMessage(), e);
        } finally {
            // borrar mensaje
            PendingMsgService.deletePendingMsg(getApplicationContext(), PendingMsgService.TAG_MSG_ERROR_APP);
        }

    }


    public String getSubject(){
        PackageManager pm = getApplicationContext().getPackageManager();
        PackageInfo info = null;
        try {
            // If the package lookup throws, info stays null and the version part of the subject is
            // left empty.
            info = pm.getPackageInfo(getApplicationContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // With no logged-in user (GlobalVariables.USER null) the literal "Anónimo" is used. With
        // environment "dev", version 1.2 and that user, the subject ends "Suiff_dev.v1.2 , con el
        // usuario Anónimo".
        String user_email = GlobalVariables.USER == null ? "Anónimo" : GlobalVariables.USER.getEmail();
        return "Se ha producido un error en la app Suiff_" + HttpHelper.getNameEnvirorment() + ".v"+ (info == null ? "" : info.versionName) + " , con el usuario "+user_email;
    }
}
