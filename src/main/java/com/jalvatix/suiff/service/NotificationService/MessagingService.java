/*
 * Handles incoming Firebase messages by branching on the "tag_notification" data value. A
 * password-restore tag shows a notification that opens InitActivity with the received
 * remember_token. A database tag starts SendBDService and shows nothing. Any other value shows the
 * message's own title and body. All notifications use one channel, which is created on Android O
 * and later before any branch runs.
 */
package com.jalvatix.suiff.service.NotificationService;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.service.Service.SendBDService;
import com.jalvatix.suiff.ui.activity.InitSectionActivity.InitActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MessagingService extends FirebaseMessagingService {
    private final static int ID_NOTIFICATION = 1;
    public final static String TAG_NOTIFICATION_RESTORE_PASSWORD = "RESTORE_PASSWORD", TAG_NOTIFICATION_GET_BD = "GET_DB";

    @Override
    public void onMessageReceived(final RemoteMessage remoteMessage) {
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        String title = notification != null ? notification.getTitle() : null;
        String body = notification != null ? notification.getBody() : null;
        // With no data the tag is an empty string. With data that lacks the key, get returns null,
        // and the guard in the switch sends that case to the default branch.
        String extra = remoteMessage.getData().size() != 0 ? remoteMessage.getData().get("tag_notification") : "";

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels are required from Android O on. Creating one again with the same id on each
        // message does not add a duplicate channel.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("my_channel_id_01", "My Notifications", NotificationManager.IMPORTANCE_MAX);
            channel.setDescription("Channel description");
            channel.enableLights(true);
            channel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            channel.enableVibration(true);
            notificationManager.createNotificationChannel(channel);
        }


        android.support.v4.app.NotificationCompat.Builder notificationCompat = null;
        Intent intent = null;
        // Switching on a null String throws NullPointerException, so null is mapped to the empty
        // string and reaches the default branch.
        switch (extra == null ? "" : extra) {
            case TAG_NOTIFICATION_RESTORE_PASSWORD:
                notificationCompat = new android.support.v4.app.NotificationCompat.Builder(this,"my_channel_id_01");
                notificationCompat.setAutoCancel(true).
                        setContentTitle(getString(R.string.title_pool)).
                        setSmallIcon(R.mipmap.logo_suiff).
                        setContentText(body);
            String remember_token = remoteMessage.getData().get("remember_token");
            intent = new Intent(this, InitActivity.class);
            intent.putExtra("remember_token",remember_token);
            intent.putExtra("tag_notification",extra);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
            // extras. Tapping therefore opens InitActivity with the token from the latest restore
            // message.
            PendingIntent flags = PendingIntent.getActivity(this,0,intent,PendingIntent.FLAG_UPDATE_CURRENT);
            notificationCompat.setContentIntent(flags);
            // Id 1 equals ID_NOTIFICATION, so a restore notification and a default one replace
            // each other instead of stacking.
            notificationManager.notify(1, notificationCompat.build());
                break;
            case TAG_NOTIFICATION_GET_BD:
                intent = new Intent(MessagingService.this, SendBDService.class);
                startService(intent);
            break;
            default:
                notificationCompat = new android.support.v4.app.NotificationCompat.Builder(this,"my_channel_id_01");
                notificationCompat.setAutoCancel(true).
                        setContentTitle(title).
                        setSmallIcon(R.mipmap.logo_suiff).
                        setContentText(body);

                notificationManager.notify(ID_NOTIFICATION, notificationCompat.build());
                break;
        }
    }
}
