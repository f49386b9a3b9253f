/*
 * Reads the app database file "Suiff" from the app's database directory into a byte array and
 * hands it to FileService.uploadFile under the path "db/create", passing this service as the HTTP
 * callback. As an IntentService, onHandleIntent runs off the main thread and handles one intent at
 * a time. Of the HttpExecuteInterface methods, only onHttpExecute acts: it forwards a prepared
 * HttpObject to HttpPost.execute with this service as listener again, while the pool and response
 * callbacks do nothing.
 */
package com.jalvatix.suiff.service.Service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.object.HttpObject;
import com.jalvatix.suiff.resource.http.HttpPost;
import com.jalvatix.suiff.service.MultimediaService.FileService;
import com.jalvatix.suiff.ui.interfaces.HttpInterface;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class SendBDService extends IntentService implements HttpInterface.HttpExecuteInterface{

    private final String FILE_NAME = "bbdd_suiff";
    private static final String TAG = SendBDService.class.getName();

    /**
     *  Constructor default
     */
    public SendBDService(){
        super("SendBDService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // getDatabasePath only builds the path, so the file can be absent, for example before the
        // database was first opened; the exists check then skips the whole upload.
        String path_file_db = getDatabasePath("Suiff").toString();

        File file = new File(path_file_db);
        if(file.exists()){
            int size = (int) file.length();
            // The whole file is held in one array sized from its length, so memory use during the
            // upload grows with the database size.
            byte[] bytes = new byte[size];
            try {
                BufferedInputStream buf = new BufferedInputStream(new FileInputStream(file));
                buf.read(bytes, 0, bytes.length);
                buf.close();

                FileService.uploadFile(SendBDService.this, bytes, "db/create",
                        SendBDService.this,
                        new HttpObject(R.string.msg_data_save, "profile/update_img"));

            } catch (FileNotFoundException e) {
                // Both catches only print the stack trace, so an unreadable file ends the intent
                // without an upload and without telling the caller.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onHttpPoolExecute(Context context, HttpObject httpObject, Boolean result) { }

    @Override
    public void onHttpExecute(Context context, HttpObject httpObject) {
        HttpPost.execute(context, SendBDService.this, httpObject);
    }

    @Override
    public void onHttpResponse(HttpObject httpObject) { }

}
