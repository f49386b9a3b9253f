package com.jalvatix.suiff;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.IntentService;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.database.Cursor;
import android.os.Looper;
import android.content.pm.ApplicationInfo;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.speech.tts.TextToSpeech;

import com.jalvatix.suiff.bbdd.sqlite.OperationsDB;
import com.jalvatix.suiff.object.GlobalVariables;
import com.jalvatix.suiff.testsupport.ForceSensorRig;
import com.jalvatix.suiff.ui.activity.ConnectionSectionActivity.ConnectionActivity;
import com.jalvatix.suiff.ui.activity.ExerciseSectionActivity.ExerciseListActivity;
import com.jalvatix.suiff.ui.activity.ExerciseSectionActivity.ExerciseRecordActivity;
import com.jalvatix.suiff.ui.activity.ExerciseSectionActivity.ExerciseWaitActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import device.ForceSensorStandIn;
import server.SuiffServer;

/** The host's part under Robolectric: the server stand-in, a device with BLE and granted location, the looper. */
public final class AppHost {

    public static SuiffServer server;
    public static final Map<Class<?>, Service> services = new HashMap<>();
    private static final Map<Activity, ActivityController<? extends Activity>> screens = new HashMap<>();
    private static int startId;

    private AppHost() {
    }

    /** Starts the server stand-in, points the app at it and prepares the device. */
    public static Application start(int port) {
        if (server == null) {
            server = SuiffServer.start(port);
        }
        System.setProperty("suiff.server.url", server.url());
        freshInstall();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        ComponentName tts = new ComponentName("com.google.android.tts", "com.google.android.tts.service.GoogleTTSService");
        IntentFilter filter = new IntentFilter(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(tts).applicationInfo.flags |= ApplicationInfo.FLAG_SYSTEM;
        shadowOf(app.getPackageManager()).addIntentFilterForService(tts, filter);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.TTS_DEFAULT_SYNTH, tts.getPackageName());
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
        // as on Android, unbinding calls no onServiceDisconnected
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        // a finger drives the screens
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        services.clear();
        screens.clear();
        try {
            for (ServiceInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services) {
                Class<?> type = Class.forName(info.name);
                for (Class<?> inner : type.getDeclaredClasses()) {
                    if (inner.getSimpleName().equals("LocalBinder")) {
                        Intent intent = new Intent(app, type);
                        Service service = Robolectric.buildService(type.asSubclass(Service.class), intent).create().get();
                        services.put(type, service);
                        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), service.onBind(intent));
                    }
                }
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return app;
    }

    /** Runs the services the app started, as the system would: created once, then each start command. */
    public static void runStartedServices() {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            try {
                Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                Service service = services.get(type);
                if (service == null || service instanceof IntentService) {
                    service = Robolectric.buildService(type, intent).create().get();
                    services.put(type, service);
                }
                service.onStartCommand(intent, 0, ++startId);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
        freshInstall();
    }

    /** Drops what the app keeps in statics from an earlier test: signed-in user, data version, audio settings and speech engine, the DB singleton's helper. */
    private static void freshInstall() {
        GlobalVariables.USER = null;
        GlobalVariables.VS_BBDD = null;
        ReflectionHelpers.setStaticField(OperationsDB.class, "db", null);
        ReflectionHelpers.setStaticField(GlobalVariables.class, "audioSettings", null);
        ReflectionHelpers.setStaticField(GlobalVariables.class, "customTextTospeach", null);
    }

    /** Runs the main looper until the condition holds or the time is up. */
    public static boolean idleUntil(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            runStartedServices();
            if (done.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** As idleUntil, with the main looper's clock moving on meanwhile (delayed posts, sounds). */
    public static boolean runUntil(BooleanSupplier done, long millis) {
        return idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return done.getAsBoolean();
        }, millis);
    }

    public static void idle(long millis) {
        idleUntil(() -> false, millis);
    }

    /** Starts the launcher activity the way the launcher does. */
    public static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Waits for the next activity the app starts and brings it up; null when none comes. */
    public static Activity next(long millis) {
        return next(millis, false);
    }

    /** As next(millis); with clock, the main looper's clock moves on meanwhile. */
    public static Activity next(long millis, boolean clock) {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] intent = new Intent[1];
        BooleanSupplier started = () -> (intent[0] = shadowOf(app).getNextStartedActivity()) != null;
        if (clock) runUntil(started, millis); else idleUntil(started, millis);
        return intent[0] == null ? null : start(intent[0]);
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
            screens.put(screen.get(), screen);
            shadowOf(Looper.getMainLooper()).idle();
            return screen.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** POSTs a JSON body straight to the server stand-in, as another device would. */
    public static String post(String path, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
            return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Registers the account on the server and signs in through the app, from the launcher to MainActivity. */
    public static Activity signIn(String mail, String password) {
        register(mail, password);
        Activity login = loginScreen();
        ((EditText) login.findViewById(R.id.input_mail)).setText(mail);
        ((EditText) login.findViewById(R.id.input_password)).setText(password);
        return next(next(login, R.id.bt_entry), 0);
    }

    /** Registers the account (name Ana Test) straight on the server; returns the reply (its data.token signs requests). */
    public static String register(String mail, String password) {
        return post("user/register", "{\"mail\":\"" + mail + "\",\"name\":\"Ana\",\"surname\":\"Test\",\"password\":\""
                + password + "\",\"repPassword\":\"" + password + "\",\"terms\":\"1\"}");
    }

    /** From the launcher to LoginActivity, as a signed-out user goes. */
    public static Activity loginScreen() {
        return next(next(launch(), 0), R.id.et_entry);
    }

    /** The text of the app's latest alert dialog (CustomAlertDialog's message view), null when none. */
    public static String dialogText() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        View v = d == null ? null : shadowOf(d).getView();
        while (v instanceof ViewGroup && ((ViewGroup) v).getChildCount() > 0) v = ((ViewGroup) v).getChildAt(0);
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }

    /** The text of the snackbar the activity shows, null when none. */
    public static String snackbarText(Activity activity) {
        TextView t = activity.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        return t == null ? null : t.getText().toString();
    }

    /** Picks the drawer item, then brings up the screen it opens. */
    public static Activity drawer(Activity from, int item) {
        ((NavigationView) from.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        return next(from, 0);
    }

    /** First column of the first row of a parameterised query on the app's database, null when none. */
    public static String query(String sql, String... args) {
        try (Cursor c = OperationsDB.getInstance(RuntimeEnvironment.getApplication()).getDb().rawQuery(sql, args)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** The texts of all text views under the view, joined by '|'. */
    public static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder b = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /** Clicks the view (if any), then brings up the next activity the app starts. */
    public static Activity next(Activity from, int click) {
        if (click != 0) {
            from.findViewById(click).performClick();
        }
        Activity activity = next(20000);
        if (activity == null) {
            throw new AssertionError("no activity started after " + from.getClass().getSimpleName());
        }
        return activity;
    }

    /** Waits for the app's name dialog (InputNameDialog), types the name and accepts it. */
    public static void name(String name) {
        Dialog[] d = new Dialog[1];
        if (!runUntil(() -> (d[0] = ShadowDialog.getLatestDialog()) != null && d[0].isShowing() && d[0].findViewById(R.id.input) != null, 10000)) {
            throw new AssertionError("no name dialog");
        }
        ((EditText) d[0].findViewById(R.id.input)).setText(name);
        d[0].findViewById(R.id.bt_accept).performClick();
    }

    /** An ad-hoc session of the exercise list's rows at the positions (J17): returns the edition screen listing them. */
    public static Activity session(int... rows) {
        ExerciseListActivity exercises = (ExerciseListActivity) start(new Intent(RuntimeEnvironment.getApplication(), ExerciseListActivity.class));
        RecyclerView list = exercises.findViewById(R.id.list);
        exercises.findViewById(R.id.img_sesion).performClick();
        for (int at : rows) tap(exercises, row(list, at).findViewById(R.id.ll_sesion));
        Activity edition = next(exercises, R.id.bt_go);
        RecyclerView picked = edition.findViewById(R.id.list);
        runUntil(() -> picked.getAdapter().getItemCount() == rows.length, 10000);
        return edition;
    }

    /** Skips the wait screen's count down (J14); returns the record screen once it counts repetitions (J15). */
    public static Activity recordScreen(Activity wait) {
        if (!(wait instanceof ExerciseWaitActivity)) throw new AssertionError("not the wait screen: " + wait);
        wait.findViewById(R.id.ll_skip).performClick();
        Activity record = next(10000, true);
        if (!(record instanceof ExerciseRecordActivity) || !runUntil(() -> record.findViewById(R.id.tv_rep) != null, 20000)) {
            throw new AssertionError("the record screen did not start measuring");
        }
        return record;
    }

    /** From the main screen: the exercise list, the biceps curl's detail and, both sides picked, its wait screen. */
    public static Activity[] bicepsCurlBothSides(Activity main) {
        row(main.findViewById(R.id.list), 1).performClick();
        ExerciseListActivity exercises = (ExerciseListActivity) next(main, 0);
        tap(exercises, row(exercises.findViewById(R.id.list), 0));
        Activity detail = next(exercises, 0);
        detail.findViewById(R.id.bt_go).performClick();
        Dialog side = ShadowDialog.getLatestDialog();
        side.findViewById(R.id.ll_both).performClick();
        side.findViewById(R.id.bt_accept).performClick();
        return new Activity[]{exercises, detail, next(detail, 0)};
    }

    /** Taps the toolbar's back arrow. */
    public static void toolbarBack(Activity activity) {
        Toolbar bar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < bar.getChildCount(); i++) if (bar.getChildAt(i) instanceof ImageButton) bar.getChildAt(i).performClick();
    }

    /** Force readings (kg) of a set: one half sine a repetition, with the given peaks, then rest. */
    public static double[] set(double... peaks) {
        double[] kg = new double[40 + 250 * peaks.length + 1000];
        for (int r = 0; r < peaks.length; r++)
            for (int i = 0; i < 200; i++) kg[40 + 250 * r + i] = peaks[r] * Math.sin(Math.PI * i / 200);
        return kg;
    }

    /** Scrolls the list to the row and returns its view once laid out. */
    public static View row(RecyclerView list, int pos) {
        list.scrollToPosition(pos);
        idleUntil(() -> list.findViewHolderForAdapterPosition(pos) != null, 5000);
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** Closes the finished screen as the system does: the one under it gets the result, if any, and comes back. */
    public static void back(Activity from, Activity to) {
        screens.remove(from).pause().stop().destroy();
        screens.get(to).pause();
        if (shadowOf(from).getResultIntent() != null) {
            shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        }
        screens.get(to).resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The signed-in user's rows of the table on the server stand-in, as a fresh install would receive them. */
    public static JSONArray serverRows(String table) {
        try {
            JSONObject data = new JSONObject(post("initData", "{\"token\":\"" + GlobalVariables.USER.getToken() + "\"}"));
            JSONArray rows = data.getJSONObject("data").getJSONObject("insert").optJSONArray(table);
            return rows == null ? new JSONArray() : rows;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The signed-in user's own sessions as the server holds them. */
    public static JSONArray ownSessions() {
        JSONArray all = serverRows("session"), own = new JSONArray();
        for (int i = 0; i < all.length(); i++)
            if (!"system".equals(all.optJSONObject(i).optString("template_tipus"))) own.put(all.optJSONObject(i));
        return own;
    }

    /** Taps a row's view of the exercise list; while the search box holds the focus the app takes the first tap to close the keyboard. */
    public static void tap(ExerciseListActivity list, View v) {
        if (list.isKeyboardOpen()) {
            v.performClick();
        }
        v.performClick();
    }

    /** Pairs the force sensor stand-in (with the signed-in user's password) and connects it (J9). */
    public static ForceSensorRig connectSensor() {
        ForceSensorRig rig = new ForceSensorRig(new ForceSensorStandIn(GlobalVariables.PASS_BLUETOOTH, 100, 1500));
        connect(rig);
        return rig;
    }

    /** ConnectionActivity connects the rig's sensor and zeroes it (J9); returns that activity, closed. */
    public static Activity connect(ForceSensorRig rig) {
        GlobalVariables.mBluetoothLeService = null;
        GlobalVariables.getDevice(RuntimeEnvironment.getApplication()).newDevice(rig.device);
        Activity activity = Robolectric.setupActivity(ConnectionActivity.class);
        runUntil(rig.sensor::isStreaming, 5000);
        if (rig.push(new double[400]) == 0
                || !runUntil(() -> GlobalVariables.mBluetoothLeService.isConnectOkForDate() && !rig.sensor.isStreaming() && activity.isFinishing(), 10000)) {
            throw new AssertionError("the sensor did not connect");
        }
        return activity;
    }
}
