/*
 * Runs the app's Bluetooth flows against a ForceSensorRig: finding the sensor in the device list,
 * connecting and reading its calibration, choosing between two sensors by signal strength,
 * streaming readings into the record screen, and applying a server-sent recalibration. setUp
 * resets the globals these flows read and builds a rig around a sensor that shares the app's
 * Bluetooth pass. Every test then goes through AppHost to start activities, wait for conditions
 * and reach the server. Sensor-side state such as streaming and calibration is read from
 * rig.sensor.
 */
package com.jalvatix.suiff.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jalvatix.suiff.AppHost;
import com.jalvatix.suiff.R;
import com.jalvatix.suiff.bbdd.sqlite.SuiffSQLiteHelper;
import com.jalvatix.suiff.helper.LocalHelper;
import com.jalvatix.suiff.object.Device;
import com.jalvatix.suiff.object.GlobalVariables;
import com.jalvatix.suiff.object.User.User;
import com.jalvatix.suiff.testsupport.ForceSensorRig;
import com.jalvatix.suiff.ui.activity.ConnectionSectionActivity.ConnectionActivity;
import com.jalvatix.suiff.ui.activity.ConnectionSectionActivity.ConnectionListActivity;
import com.jalvatix.suiff.ui.activity.ExerciseSectionActivity.ExerciseRecordActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import device.ForceSensorStandIn;

/** J8, J9 (with the server-asked recalibration) and J15 with the force sensor stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ForceSensorJobsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private ForceSensorRig rig;

    @Before
    public void setUp() {
        AppHost.start(0);
        GlobalVariables.PASS_BLUETOOTH = "3132333435363738";
        GlobalVariables.USER = new User(1);
        GlobalVariables.mBluetoothLeService = null;
        // The sensor's calibration of 120.5 and 1500 is what the connection test expects the app
        // to read back.
        rig = new ForceSensorRig(new ForceSensorStandIn(GlobalVariables.PASS_BLUETOOTH, 120.5, 1500));
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    /** The device list finds the sensor once; its row is tapped. */
    private Activity pickSensor(Activity activity) {
        // Two advertisements of one device at different strengths must still give a single row.
        rig.advertise(-70);
        rig.advertise(-65);
        RecyclerView list = activity.findViewById(R.id.rv_list);
        assertEquals(1, list.getAdapter().getItemCount());
        AppHost.row(list, 0).performClick();
        return activity;
    }

    @Test
    public void connectionListFindsTheSensor() {
        // The activity opened by tapping the row must be ConnectionActivity, and the sensor must
        // start streaming before runUntil gives up.
        Activity connection = AppHost.next(pickSensor(AppHost.start(new Intent(app, ConnectionListActivity.class))), 0);
        assertTrue(connection instanceof ConnectionActivity);
        assertTrue(AppHost.runUntil(rig.sensor::isStreaming, 5000));
    }

    @Test
    public void connectionConnectsAndCalibratesTheSensor() {
        Activity activity = AppHost.connect(rig);
        // The connection screen closes with result code 12 and CODE_CLOSE_SUCCESS as its data.
        assertEquals(12, shadowOf(activity).getResultCode());
        assertEquals(ConnectionActivity.CODE_CLOSE_SUCCESS, shadowOf(activity).getResultIntent().getDataString());
        Device device = GlobalVariables.getDevice(app);
        // The stored device takes the sensor's own calibration; streaming is expected to be
        // stopped once the connection is done.
        assertEquals(120.5, device.getSensibility(), 0);
        assertEquals(1500, device.getZero(), 0);
        assertTrue(GlobalVariables.mBluetoothLeService.isConnectOkForDate());
        assertFalse(rig.sensor.isStreaming());
    }

    /** With no sensor stored, the connection scan connects the nearest of two sensors, not the first seen. */
    @Test
    public void connectionPicksTheNearestSensor() {
        // A second device with the sensor's name at another address; the rig only answers
        // connections to its own address.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice far = adapter.getRemoteDevice("00:11:22:33:44:66");
        shadowOf(far).setName(ForceSensorStandIn.NAME);
        // With the stored sensor cleared, the scan has to choose a device itself.
        GlobalVariables.getDevice(app).resetDevice();
        Robolectric.setupActivity(ConnectionActivity.class);
        // Advertisements are only delivered once the screen has started an LE scan.
        assertTrue(AppHost.idleUntil(() -> !shadowOf(adapter).getLeScanCallbacks().isEmpty(), 5000));
        for (BluetoothAdapter.LeScanCallback callback : shadowOf(adapter).getLeScanCallbacks()) {
            // The far device is seen first, at -80, and the rig follows at -50; connecting to the
            // first one seen would leave the far address stored.
            callback.onLeScan(far, -80, new byte[0]);
        }
        rig.advertise(-50);
        assertTrue(AppHost.runUntil(rig.sensor::isStreaming, 10000));
        assertEquals(ForceSensorRig.ADDRESS, GlobalVariables.getDevice(app).getBluetooth().getAddress());
    }

    @Test
    public void recordScreenReceivesTheReadings() {
        // The minimum rows the record screen reads: exercise 1 whose id_factor_force 1 points at
        // attribute 1, named 'no' of type 'factor_force', with a translation in the language the
        // app reports.
        SQLiteDatabase db = new SuiffSQLiteHelper(app).getWritableDatabase();
        String now = "2024-01-01 00:00:00";
        db.execSQL("INSERT INTO exercise (id_table, id_action, id_equipment, id_extremity, id_execution_type, id_sensor_position,"
                + " id_factor_force, id_complexity, id_degree_muscle_inv, side, visible, created_at, updated_at)"
                + " VALUES (1, 0, 0, 0, 0, 0, 1, 0, 0, 'both', 1, ?, ?)", new Object[]{now, now});
        db.execSQL("INSERT INTO exercise_attribute (id_table, name_attribute, tipus_attribute, created_at, updated_at)"
                + " VALUES (1, 'no', 'factor_force', ?, ?)", new Object[]{now, now});
        db.execSQL("INSERT INTO exercise_attribute_translation (id_table, id_exercise_attribute, lang, txt, created_at, updated_at)"
                + " VALUES (1, 1, ?, 'no', ?, ?)", new Object[]{LocalHelper.getLanguage(app), now, now});
        // The sensor is connected and stored first, so the record screen can use it.
        AppHost.connect(rig);

        // The extra id_exercise 1 matches the inserted exercise row.
        Activity activity = AppHost.start(new Intent(app, ExerciseRecordActivity.class).putExtra("id_exercise", 1));
        // the count down runs on a thread of its own: wait for the measure panel
        assertTrue(AppHost.runUntil(() -> activity.findViewById(R.id.tv_rep) != null, 20000));
        assertTrue(rig.sensor.isStreaming());
        // The readings built by AppHost.set(20) must count as exactly one repetition on the
        // screen.
        rig.push(AppHost.set(20));
        TextView repetitions = activity.findViewById(R.id.tv_rep);
        assertEquals("1", repetitions.getText().toString());
    }

    @Test
    public void serverAskedRecalibrationIsWrittenToTheSensorAndResolved() throws Exception {
        AppHost.signIn("cal@example.com", "secret1234");
        // Built again after sign-in, so the sensor takes the value PASS_BLUETOOTH holds then.
        rig = new ForceSensorRig(new ForceSensorStandIn(GlobalVariables.PASS_BLUETOOTH, 120.5, 1500));
        // The notice carries the rig's address and the new calibration as strings: sensibility
        // 118.25, zero 1490.5.
        AppHost.server.notify(GlobalVariables.USER.getId(), "device_synchronize", "Your sensor gets a new calibration",
                Map.<String, Object>of("mac", ForceSensorRig.ADDRESS, "sensibility", "118.25", "zero", "1490.5"));
        // the next start fetches the notice (initData)
        Activity main = AppHost.next(AppHost.launch(), 0);
        Device device = GlobalVariables.getDevice(app);
        // Fetching the notice flags the stored device for recalibration.
        assertTrue(device.isStateRecalibrate());

        // the sensor's row picked in the device list (J8)
        Activity connection = AppHost.next(pickSensor(AppHost.drawer(main, R.id.bluetooth)), 0);
        // The connection screen writes the new calibration to the sensor.
        assertTrue(AppHost.runUntil(() -> rig.sensor.getSensibility() == 118.25, 10000));
        assertEquals(1490.5, rig.sensor.getZero(), 0);
        // switched off and on again, the sensor reports the new calibration
        rig.switchOff();
        TextView accept = connection.findViewById(R.id.bt_cancel);
        // After the link drops, the cancel button is relabelled with the accept string; tapping it
        // reconnects.
        assertTrue(AppHost.idleUntil(() -> accept.getText().toString().equals(app.getString(R.string.bt_accept)), 5000));
        accept.performClick();
        // The recalibration flag must clear once the sensor is back.
        assertTrue(AppHost.runUntil(() -> !device.isStateRecalibrate(), 10000));
        // 400 zero readings, two a frame; the screen must then finish with CODE_CLOSE_SUCCESS.
        rig.push(new double[400]);
        assertTrue(AppHost.runUntil(connection::isFinishing, 10000));
        assertEquals(ConnectionActivity.CODE_CLOSE_SUCCESS, shadowOf(connection).getResultIntent().getDataString());
        // The server no longer lists the notification in initData, so the recalibration was
        // reported back as resolved.
        JSONObject info = new JSONObject(AppHost.post("initData", "{\"token\":\"" + GlobalVariables.USER.getToken() + "\"}"));
        assertFalse(info.getJSONObject("data").getJSONObject("information").has("notification"));
    }
}
