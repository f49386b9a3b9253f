package com.jalvatix.suiff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.jalvatix.suiff.object.GlobalVariables;
import com.jalvatix.suiff.testsupport.ForceSensorRig;
import com.jalvatix.suiff.ui.activity.ConnectionSectionActivity.ConnectionActivity;
import com.jalvatix.suiff.ui.activity.TemplateSectionActivity.TemplateSystemSectionActivity.TemplateSystemDetailActivity;
import com.jalvatix.suiff.ui.activity.TemplateSectionActivity.TemplateWorkoutActivity;

import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** J24, J25, J26: run a workout of a template, save a finished ad-hoc one as a template, resume one after an app error. */
@RunWith(RobolectricTestRunner.class)
public class WorkoutJobsTest {

    @Before
    public void setUp() {
        AppHost.start(0);
        GlobalVariables.mBluetoothLeService = null;
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    /** Signs in, opens the first system template and starts its workout (continue): the server gets it. */
    private static Activity startWorkout(String mail) {
        AppHost.signIn(mail, "secret-pass");
        Activity detail = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), TemplateSystemDetailActivity.class).putExtra("id_session", 1));
        Activity workout = AppHost.next(detail, R.id.bt_go);
        assertTrue(workout instanceof TemplateWorkoutActivity);
        workout.findViewById(R.id.bt_continue).performClick();
        // the server's copy and, back from it, its id on the device
        assertTrue(AppHost.idleUntil(() -> ((TemplateWorkoutActivity) workout).getPresenter().getWorkout().getId_table() > 0, 10000));
        assertEquals(1, AppHost.serverRows("session_user").length());
        // no sensor: the app goes on to connect one
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null);
        return workout;
    }

    /** Signs in with a sensor, builds an ad-hoc session of the given rows in one series, starts it and records one set. */
    private static Activity recordFirstSet(String mail, int... rows) {
        AppHost.signIn(mail, "secret-pass");
        ForceSensorRig rig = AppHost.connectSensor();
        Activity edition = AppHost.session(rows), setup = AppHost.next(edition, R.id.ll_mode);
        setup.findViewById(R.id.bt_save).performClick();
        AppHost.back(setup, edition);
        Activity workout = AppHost.next(edition, R.id.bt_go);
        AppHost.recordScreen(AppHost.next(workout, R.id.bt_continue));
        rig.push(AppHost.set(15));
        return workout;
    }

    private final List<Dialog> done = new ArrayList<>();

    /** Waits for a new message dialog and accepts it. */
    private void accept() {
        AlertDialog[] dialog = new AlertDialog[1];
        assertTrue(AppHost.runUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs())
                if (d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing() && !done.contains(d)) dialog[0] = (AlertDialog) d;
            return dialog[0] != null;
        }, 10000));
        done.add(dialog[0]);
        dialog[0].getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void finishingAWorkoutWithoutSetsDeletesIt() {
        Activity workout = startWorkout("finish@test.es");
        workout.findViewById(R.id.bt_finish).performClick();
        accept();
        assertTrue(AppHost.idleUntil(() -> AppHost.serverRows("session_user").length() == 0, 10000));
        assertTrue(workout.isFinishing());
    }

    @Test
    public void backingOutOfTheConnectScreenKeepsTheWorkout() {
        Activity workout = startWorkout("back@test.es");
        // Bluetooth is turned on when asked: the connect screen opens; the user backs out of it
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(workout).receiveResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), Activity.RESULT_OK, null);
        Intent connect = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ConnectionActivity.class.getName(), connect.getComponent().getClassName());
        shadowOf(workout).receiveResult(connect, Activity.RESULT_CANCELED, null);
        AppHost.idle(500);
        // no Bluetooth-off alert, whose accept would run the exit flow
        for (Dialog d : ShadowDialog.getShownDialogs())
            assertFalse(d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing());
        assertFalse(workout.isFinishing());
    }

    @Test
    public void aFinishedAdHocWorkoutIsSavedAsATemplate() throws JSONException {
        // Chest press in one series: one set completes the workout
        Activity workout = recordFirstSet("adhoc@test.es", 1);
        // the result's count down ends the finished workout's set: back to the workout
        Activity result = AppHost.next(20000, true);
        assertTrue(AppHost.runUntil(result::isFinishing, 10000));
        AppHost.back(result, workout);
        AppHost.name("Monday");
        AppHost.name("Chest day");
        assertTrue(AppHost.idleUntil(() -> AppHost.ownSessions().optJSONObject(0).optInt("template") == 1, 10000));
        assertEquals("Monday", AppHost.serverRows("session_user").getJSONObject(0).getString("name"));
        assertEquals("Chest day", AppHost.query("SELECT t.txt FROM session s JOIN session_translation t ON t.id_session = s.id"
                + " WHERE s.template = 1 AND s.id_table = ?", AppHost.ownSessions().getJSONObject(0).getString("id")));
    }

    @Test
    public void finishingAnAdHocWorkoutHalfwayDropsTheExerciseNotDone() {
        // two exercises in one series, a squat and a chest press: only the squat is recorded
        Activity workout = recordFirstSet("half@test.es", 2, 1);
        Activity result = AppHost.next(20000, true);
        // the result screen draws its bars, then the user goes back to the workout
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        AppHost.back(result, workout);
        workout.findViewById(R.id.bt_finish).performClick();
        accept();
        AppHost.name("Half");
        assertTrue(AppHost.idleUntil(() -> "1".equals(AppHost.query("SELECT count(*) FROM session_exercise se"
                + " JOIN session_user su ON su.id_sesion = se.id_session WHERE su.name = ? AND su.state = 'finish'", "Half")), 10000));
        // the squat works the quadriceps (lower front) at 90 %: that share of the mean force is kept there
        assertEquals("0.9", AppHost.query("SELECT round(force_mean_lower_front / force_mean, 2) FROM session_user WHERE name = ?", "Half"));
    }

    @Test
    public void aWorkoutCutByAnAppErrorIsOfferedOnTheNextStart() throws JSONException {
        int id = ((TemplateWorkoutActivity) startWorkout("resume@test.es")).getPresenter().getWorkout().getId_workout();
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Looper.getMainLooper().getThread(), new IllegalStateException("test"));
        AppHost.next(AppHost.launch(), 0);
        accept();
        accept();
        assertEquals("There was an error saving the workout. Do you want to go back to the workout?", AppHost.dialogText());
        Activity resumed = AppHost.next(10000);
        assertTrue(resumed instanceof TemplateWorkoutActivity);
        assertEquals(String.valueOf(id), String.valueOf(resumed.getIntent().getExtras().get("id_session_user")));
    }
}
