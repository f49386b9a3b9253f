package com.jalvatix.suiff.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.bbdd.sqlite.SuiffSQLiteHelper;
import com.jalvatix.suiff.helper.LocalHelper;
import com.jalvatix.suiff.object.Device;
import com.jalvatix.suiff.object.GlobalVariables;
import com.jalvatix.suiff.object.User.User;
import com.jalvatix.suiff.service.Service.ChronometerService;
import com.jalvatix.suiff.testsupport.ForceSensorRig;
import com.jalvatix.suiff.ui.activity.ConnectionSectionActivity.ConnectionActivity;
import com.jalvatix.suiff.ui.activity.ConnectionSectionActivity.ConnectionListActivity;
import com.jalvatix.suiff.ui.activity.ExerciseSectionActivity.ExerciseRecordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.Arrays;

import device.ForceSensorStandIn;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** J8, J9 and J15 with the force sensor stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ForceSensorJobsTest {
    private static final String PASS = "3132333435363738";
    private final Context app = RuntimeEnvironment.getApplication();
    private ForceSensorRig rig;

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        GlobalVariables.mBluetoothLeService = null;
        GlobalVariables.PASS_BLUETOOTH = PASS;
        GlobalVariables.USER = new User(1);
        rig = new ForceSensorRig(new ForceSensorStandIn(PASS, 120.5, 1500));
        // the prompts need an installed text-to-speech engine and playable sounds
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ResolveInfo engine = new ResolveInfo();
        engine.serviceInfo = new ServiceInfo();
        engine.serviceInfo.packageName = "tts.engine";
        engine.serviceInfo.applicationInfo = new ApplicationInfo();
        engine.serviceInfo.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE), engine);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static double[] kg(double value, int count) {
        double[] readings = new double[count];
        Arrays.fill(readings, value);
        return readings;
    }

    private Activity connectAndCalibrate() {
        GlobalVariables.getDevice(app).newDevice(rig.device);
        Activity activity = Robolectric.setupActivity(ConnectionActivity.class);
        idle(200);
        assertTrue(rig.sensor.isStreaming());
        rig.push(kg(0, 400));
        idle(2500);
        return activity;
    }

    @Test
    public void connectionListFindsTheSensor() {
        ConnectionListActivity activity = Robolectric.setupActivity(ConnectionListActivity.class);
        rig.advertise(-70);
        rig.advertise(-65);
        RecyclerView list = activity.findViewById(R.id.rv_list);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void connectionConnectsAndCalibratesTheSensor() {
        Activity activity = connectAndCalibrate();
        assertEquals(12, shadowOf(activity).getResultCode());
        assertEquals(ConnectionActivity.CODE_CLOSE_SUCCESS, shadowOf(activity).getResultIntent().getDataString());
        Device device = GlobalVariables.getDevice(app);
        assertEquals(120.5, device.getSensibility(), 0);
        assertEquals(1500, device.getZero(), 0);
        assertTrue(GlobalVariables.mBluetoothLeService.isConnectOkForDate());
        assertFalse(rig.sensor.isStreaming());
    }

    @Test
    public void recordScreenReceivesTheReadings() throws InterruptedException {
        SQLiteDatabase db = new SuiffSQLiteHelper(app).getWritableDatabase();
        String now = "2024-01-01 00:00:00";
        db.execSQL("INSERT INTO exercise (id_table, id_action, id_equipment, id_extremity, id_execution_type, id_sensor_position,"
                + " id_factor_force, id_complexity, id_degree_muscle_inv, side, visible, created_at, updated_at)"
                + " VALUES (1, 0, 0, 0, 0, 0, 1, 0, 0, 'both', 1, ?, ?)", new Object[]{now, now});
        db.execSQL("INSERT INTO exercise_attribute (id_table, name_attribute, tipus_attribute, created_at, updated_at)"
                + " VALUES (1, 'no', 'factor_force', ?, ?)", new Object[]{now, now});
        db.execSQL("INSERT INTO exercise_attribute_translation (id_table, id_exercise_attribute, lang, txt, created_at, updated_at)"
                + " VALUES (1, 1, ?, 'no', ?, ?)", new Object[]{LocalHelper.getLanguage(app), now, now});
        ChronometerService chronometer = Robolectric.setupService(ChronometerService.class);
        shadowOf((Application) app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, ChronometerService.class),
                new ComponentName(app, ChronometerService.class), chronometer.onBind(null));
        connectAndCalibrate();

        Intent intent = new Intent(app, ExerciseRecordActivity.class).putExtra("id_exercise", 1);
        Activity activity = Robolectric.buildActivity(ExerciseRecordActivity.class, intent).setup().get();
        // the count down runs on a thread of its own: wait for the measure panel
        for (int i = 0; i < 200 && activity.findViewById(R.id.tv_rep) == null; i++) {
            Thread.sleep(50);
            idle(100);
        }
        assertTrue(rig.sensor.isStreaming());
        rig.push(kg(0, 40));
        rig.push(kg(20, 40));
        rig.push(kg(0, 40));
        TextView repetitions = activity.findViewById(R.id.tv_rep);
        assertEquals("1", repetitions.getText().toString());
    }
}
