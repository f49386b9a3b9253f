package com.jalvatix.suiff;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.jalvatix.suiff.bbdd.functions.operationPoolFunctions.FilePoolFunctions;
import com.jalvatix.suiff.bbdd.sqlite.OperationsDB;
import com.jalvatix.suiff.helper.ActivityHelper;
import com.jalvatix.suiff.object.GlobalVariables;
import com.jalvatix.suiff.object.Hash;
import com.jalvatix.suiff.object.System.FilePoolObject;
import com.jalvatix.suiff.service.NotificationService.MessagingService;
import com.jalvatix.suiff.service.Service.SendMailService;
import com.jalvatix.suiff.ui.activity.ExerciseSectionActivity.ExerciseListActivity;
import com.jalvatix.suiff.ui.activity.InitSectionActivity.InitActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** J33-J40: the background services, started the way the app (or the push server) starts them. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundServicesTest {
    /**
     * The one account that register, remember and AppHost.signIn use in every test.
     */
    private static final String MAIL = "ana@example.com", PASS = "Secret123";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppHost.start(0);
        GlobalVariables.USER = null;
        // AppHost.start does not clear the muscle locations, so this keeps a value from an earlier
        // test from satisfying startLoadsMuscleLocations.
        GlobalVariables.UBICATION_MUSCLE = null;
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    /**
     * Maps column 0 to column 1 for each row, so a repeated id keeps its last value; it closes the
     * cursor itself, so callers pass a fresh rawQuery result.
     */
    private static Map<Integer, Integer> favourites(Cursor c) {
        Map<Integer, Integer> map = new HashMap<>();
        while (c.moveToNext()) map.put(c.getInt(0), c.getInt(1));
        c.close();
        return map;
    }

    /**
     * Returns how many rows the query yields, not a value; it is cheap enough to run as an
     * idleUntil condition, reopening the cursor on each poll.
     */
    private int count(String sql) {
        try (Cursor c = OperationsDB.getInstance(app).getDb().rawQuery(sql, null)) {
            return c.getCount();
        }
    }

    /**
     * Assumes the table has an id column; the name is concatenated into the SQL.
     */
    private int rows(String table) {
        return count("SELECT id FROM " + table);
    }

    /** A table's rows the server sends the signed-in user. */
    private Activity startTemplateWorkout(Activity main) {
        // Asks ActivityHelper to start the template-workout screen with these two extras;
        // Robolectric only records the start, so AppHost.next brings the screen up.
        ActivityHelper.goToNextActivity(main, ActivityHelper.TEMPLATE_WORKOUT_ACTIVITY,
                Arrays.asList(new Hash("id_session", "1"), new Hash("last_activity", "19")), 0, 0);
        Activity workout = AppHost.next(main, 0);
        workout.findViewById(R.id.bt_continue).performClick();
        // Returns only once exactly one session_user row is in state 'start' with a positive
        // id_table.
        assertTrue(AppHost.idleUntil(() -> count("SELECT id FROM session_user WHERE state = 'start' AND id_table > 0") == 1, 10000));
        return workout;
    }

    private boolean closeAsked() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        View text = dialog == null ? null : shadowOf(dialog).getView();
        // Matches only when the dialog's root view is itself the TextView; unlike
        // AppHost.dialogText, it does not descend into child views.
        return text instanceof TextView && app.getString(R.string.msg_pending_delete_workout).equals(((TextView) text).getText().toString());
    }

    private static void register() {
        // Unlike AppHost.register, this sends no surname.
        AppHost.post("user/register", "{\"mail\":\"" + MAIL + "\",\"name\":\"Ana\",\"password\":\"" + PASS
                + "\",\"repPassword\":\"" + PASS + "\",\"terms\":\"1\"}");
    }

    /** Asks the server for a password reset; returns the push it sends. */
    private static Map<String, Object> remember() {
        AppHost.post("user/remember", "{\"mail\":\"" + MAIL + "\",\"build_serial\":\"" + Build.SERIAL + "\"}");
        List<Map<String, Object>> pushes = AppHost.server.pushes();
        return pushes.get(pushes.size() - 1);
    }

    /** Delivers a push as Firebase does: the service started with the message in its extras. */
    private void push(Map<String, ?> notification, Map<String, ?> data) {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").setClass(app, MessagingService.class);
        // Notification and data go into the same extras, each value turned into text by
        // String.valueOf; a data key replaces a notification key of the same name. startService
        // only queues the intent, and AppHost.runStartedServices, called on each idleUntil poll,
        // delivers it to MessagingService.
        for (Map<String, ?> m : Arrays.asList(notification, data))
            for (Map.Entry<String, ?> e : m.entrySet()) intent.putExtra(e.getKey(), String.valueOf(e.getValue()));
        app.startService(intent);
    }

    @Test
    public void startLoadsMuscleLocations() {
        AppHost.signIn(MAIL, PASS);
        // Cleared after sign-in, so only the following launch can set it again.
        GlobalVariables.UBICATION_MUSCLE = null;
        AppHost.launch();
        assertTrue(AppHost.idleUntil(() -> GlobalVariables.UBICATION_MUSCLE != null, 10000));
        assertEquals(12, GlobalVariables.UBICATION_MUSCLE.id_front_front);
        assertEquals(13, GlobalVariables.UBICATION_MUSCLE.id_front_back);
    }

    @Test
    public void offlineFavouritesAndPendingFilesAreSentOnNextStart() throws Exception {
        Activity main = AppHost.signIn(MAIL, PASS);
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // The live network info is kept so it can be restored; with no active network, the app
        // treats itself as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        ((RecyclerView) main.findViewById(R.id.list)).findViewHolderForAdapterPosition(1).itemView.performClick();
        ExerciseListActivity exercises = (ExerciseListActivity) AppHost.next(main, 0);
        RecyclerView list = exercises.findViewById(R.id.list);
        AppHost.idleUntil(() -> list.getAdapter().getItemCount() > 1 && exercises.findViewById(R.id.pb_loader).getVisibility() != View.VISIBLE, 5000);
        // the first exercise on and off again, the second on: one queued operation each
        String[] after = {"SELECT id FROM operation_pool", "SELECT id FROM operation_pool", "SELECT id FROM exercise_user WHERE favorite = 0"};
        int[] expected = {1, 2, 1};
        for (int i = 0; i < 3; i++) {
            AppHost.tap(exercises, list.findViewHolderForAdapterPosition(i % 2).itemView.findViewById(R.id.ll_fav));
            String sql = after[i];
            // Copied into locals so the lambda captures effectively final values.
            int want = expected[i];
            assertTrue(AppHost.idleUntil(() -> count(sql) == want, 5000));
        }
        assertEquals(2, rows("operation_pool"));
        Map<Integer, Integer> local = favourites(OperationsDB.getInstance(app).getDb().rawQuery("SELECT id_exercise, favorite FROM exercise_user", null));
        assertEquals(2, local.size());
        assertTrue(local.containsValue(0) && local.containsValue(1));
        // a photo the server listed but that is not here yet
        FilePoolObject photo = new FilePoolObject(GlobalVariables.USER.getId(), 1, "exercise", "jpg", 1, "principal", 1);
        // delete must return true, so the photo is already on disk after sign-in; removing it and
        // queueing its pool entry leaves a listed file that is missing.
        File file = new File(app.getFilesDir(), photo.getNameFile());
        assertTrue(file.delete());
        assertTrue(FilePoolFunctions.insertFilePool(app, photo.getFile()));

        shadowOf(cm).setActiveNetworkInfo(online);
        AppHost.launch();
        // On the next start, back online, both queues must drain and the photo must be fetched
        // again.
        assertTrue(AppHost.idleUntil(() -> rows("operation_pool") == 0 && rows("file_pool") == 0, 20000));
        assertTrue(file.length() > 0);
        Map<Integer, Integer> remote = new HashMap<>();
        JSONArray rows = AppHost.serverRows("exercise_user");
        for (int i = 0; i < rows.length(); i++)
            remote.put(rows.getJSONObject(i).getInt("id_exercise"), rows.getJSONObject(i).getInt("favorite"));
        // The server's favourites must match the local map entry for entry.
        assertEquals(local, remote);
    }

    @Test
    public void maintenanceRemovesAnAbandonedWorkoutHereAndOnTheServer() throws Exception {
        Activity main = AppHost.signIn(MAIL, PASS);
        AppHost.connectSensor();
        Activity record = AppHost.recordScreen(AppHost.bicepsCurlBothSides(main)[2]);
        // Measuring creates one session_user row, both here and on the server.
        assertEquals(1, rows("session_user"));
        assertEquals(1, AppHost.serverRows("session_user").length());
        AppHost.toolbarBack(record);
        assertEquals(app.getString(R.string.msg_exit_sure), AppHost.dialogText());
        // Confirms the exit prompt, which abandons the workout.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(AppHost.idleUntil(() -> rows("session_user") == 0, 10000));
        // On the server, both the session_user row and the user's own sessions (not template_tipus
        // "system") must go.
        assertTrue(AppHost.idleUntil(() -> AppHost.serverRows("session_user").length() == 0 && AppHost.ownSessions().length() == 0, 10000));
        assertEquals(2, rows("session"));
    }

    @Test
    public void chronometerClosesAWorkoutIdleForHalfAnHour() {
        Activity workout = startTemplateWorkout(AppHost.signIn(MAIL, PASS));
        // idleFor advances the main looper clock and runs the posts that fall due: no prompt at 29
        // minutes, but 2 more minutes (31 in all) passes the half hour.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(29));
        assertFalse(closeAsked());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertTrue(closeAsked());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Accepting the prompt finishes the screen and removes the local session_user row.
        assertTrue(AppHost.idleUntil(() -> workout.isFinishing() && rows("session_user") == 0, 5000));
    }

    @Test
    public void startRegistersThePushToken() {
        register();
        AppHost.launch();
        String token = FirebaseInstanceId.getInstance().getToken();
        // the server sends its reset push to the devices registered for the account
        assertTrue(AppHost.idleUntil(() -> token.equals(remember().get("to")), 10000));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void pushMessagesShowNotifications() {
        register();
        Map<String, Object> reset = remember();
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        push((Map<String, ?>) reset.get("notification"), (Map<String, ?>) reset.get("data"));
        // The reset push must appear as a notification with id 1.
        assertTrue(AppHost.idleUntil(() -> shadowOf(nm).size() == 1, 5000));
        Intent open = shadowOf(shadowOf(nm).getNotification(1).contentIntent).getSavedIntent();
        assertEquals(InitActivity.class.getName(), open.getComponent().getClassName());
        // Tapping it opens InitActivity with the remember_token taken from the push's data.
        assertEquals(((Map<String, ?>) reset.get("data")).get("remember_token"), open.getStringExtra("remember_token"));
        // any other message is shown as it came, in place of the last one
        push(Map.of("title", "New templates", "body", "Two new templates"), Map.of());
        assertTrue(AppHost.idleUntil(() -> "New templates".equals(
                String.valueOf(shadowOf(nm).getNotification(1).extras.getCharSequence(Notification.EXTRA_TITLE))), 5000));
        // Still one notification: the new message replaced id 1.
        assertEquals(1, shadowOf(nm).size());
    }

    @Test
    public void databaseAskedForByPushIsUploaded() throws Exception {
        AppHost.signIn(MAIL, PASS);
        // Title and body are empty; only the data tag asks for the database.
        push(Map.of("title", "", "body", ""), Map.of("tag_notification", MessagingService.TAG_NOTIFICATION_GET_BD));
        assertTrue(AppHost.idleUntil(() -> AppHost.server.database(GlobalVariables.USER.getId()) != null, 10000));
        byte[] head = Arrays.copyOf(AppHost.server.database(GlobalVariables.USER.getId()), 15);
        // The upload must start with the 15-byte SQLite file header.
        assertArrayEquals("SQLite format 3".getBytes(StandardCharsets.US_ASCII), head);
        // A database request shows no notification.
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).size());
    }

    @Test
    public void errorMailServiceOnlyReportsAMissingConnection() {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkInfo online = cm.getActiveNetworkInfo();
        String tag = SendMailService.class.getName();
        app.startService(new Intent(app, SendMailService.class));
        // AppHost.runStartedServices fills services on the first start; isStoppedBySelf is true
        // once the service has called stopSelf.
        assertTrue(AppHost.idleUntil(() -> AppHost.services.containsKey(SendMailService.class)
                && shadowOf(AppHost.services.get(SendMailService.class)).isStoppedBySelf(), 3000));
        // With a connection, the first run logs nothing under the service's tag.
        assertTrue(ShadowLog.getLogsForTag(tag).isEmpty());
        shadowOf(cm).setActiveNetworkInfo(null);
        app.startService(new Intent(app, SendMailService.class));
        assertTrue(AppHost.idleUntil(() -> !ShadowLog.getLogsForTag(tag).isEmpty(), 3000));
        // With no network, the logged message ends with the app's no-connection string.
        assertTrue(ShadowLog.getLogsForTag(tag).get(0).msg.endsWith(app.getString(R.string.msg_not_connection_log)));
        // Restores the network info saved at the start of the test.
        shadowOf(cm).setActiveNetworkInfo(online);
    }
}
