/*
 * Drives the record part of a workout under Robolectric: each test starts AppHost with 0 as its
 * port value and stops it afterwards. waitScreen signs in, connects a simulated force sensor,
 * opens the detail of session 1 and steps from there to the wait screen. The tests feed sets
 * through the sensor rig and check the repetition counter on the record screen, the result screen
 * and the history row the server stores. The last test checks that each exercise screen holds a
 * service binding while the workout runs, and drops it once that screen is closed by back.
 */
package com.jalvatix.suiff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Looper;
import android.widget.TextView;

import com.jalvatix.suiff.testsupport.ForceSensorRig;
import com.jalvatix.suiff.ui.activity.ExerciseSectionActivity.ExerciseDetailActivity;
import com.jalvatix.suiff.ui.activity.ExerciseSectionActivity.ExerciseHistoryActivity;
import com.jalvatix.suiff.ui.activity.ExerciseSectionActivity.ExerciseRecordActivity;
import com.jalvatix.suiff.ui.activity.ExerciseSectionActivity.ExerciseWaitActivity;
import com.jalvatix.suiff.ui.activity.TemplateSectionActivity.TemplateSystemSectionActivity.TemplateSystemDetailActivity;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** J14, J15, J16: count down, record a set with the force sensor, its result and continue the workout. */
@RunWith(RobolectricTestRunner.class)
public class RecordJobsTest {

    @Before
    public void setUp() {
        AppHost.start(0);
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    /**
     * Set by waitScreen, or directly by a test, before any push; static because the static helper
     * assigns it, and each test replaces it with its own sensor.
     */
    private static ForceSensorRig rig;

    /** Signs in with a sensor and opens the wait screen of the first template's first set. */
    private static Activity waitScreen(String mail) {
        AppHost.signIn(mail, "secret-pass");
        rig = AppHost.connectSensor();
        // Opens the detail screen straight from an Intent carrying id_session 1, then presses
        // bt_go and bt_continue in turn to reach the wait screen.
        Activity detail = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), TemplateSystemDetailActivity.class).putExtra("id_session", 1));
        return AppHost.next(AppHost.next(detail, R.id.bt_go), R.id.bt_continue);
    }

    @Test
    public void recordASetOfAWorkoutThenContinue() throws Exception {
        Activity record = AppHost.recordScreen(waitScreen("record@test.es"));
        // A set of two readings counts as two repetitions: 10 asked minus 2 gives the "8" below,
        // the result shows "2" and the stored force holds two comma-separated values.
        rig.push(AppHost.set(14, 16));
        // the first exercise of the template asks for 10 repetitions: 8 to go
        assertEquals("8", ((TextView) record.findViewById(R.id.tv_rep)).getText().toString());
        // Waits up to 20000 for the next screen to appear, which must be the result screen.
        Activity result = AppHost.next(20000, true);
        assertTrue(result instanceof ExerciseHistoryActivity);
        assertEquals("2", ((TextView) result.findViewById(R.id.tv_rep)).getText().toString());
        JSONArray history = AppHost.serverRows("exercise_history");
        assertEquals(1, history.length());
        assertEquals(2, history.getJSONObject(0).getString("force").split(",").length);
        // The history row is tied to the rig's sensor address, so a set read from another sensor
        // would fail here.
        assertEquals(ForceSensorRig.ADDRESS, history.getJSONObject(0).getString("mac"));
        assertTrue(AppHost.next(result, R.id.ll_continue) instanceof ExerciseWaitActivity);
    }

    @Test
    public void cancellingTheExitPromptDuringTheCountDownStillRecords() {
        Activity wait = waitScreen("cancel@test.es");
        // Skips the wait so the record screen opens, while its count down is still running.
        wait.findViewById(R.id.ll_skip).performClick();
        Activity record = AppHost.next(10000, true);
        assertTrue(record instanceof ExerciseRecordActivity);
        // back while the count down runs, then stay
        AppHost.toolbarBack(record);
        // The negative button keeps the user on the screen; the test then waits until tv_rep
        // exists, which shows the count down went on to recording.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(AppHost.runUntil(() -> record.findViewById(R.id.tv_rep) != null, 20000));
        rig.push(AppHost.set(14, 16));
        assertEquals("8", ((TextView) record.findViewById(R.id.tv_rep)).getText().toString());
    }

    /**
     * A connection counts for a screen only when its class is declared inside that screen's class;
     * with no bound connections the result is false.
     */
    private static boolean bound(Class<?> screen) {
        for (ServiceConnection c : shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections())
            if (c.getClass().getEnclosingClass() == screen) return true;
        return false;
    }

    @Test
    public void closedExerciseScreensReleaseTheChronometer() {
        Activity main = AppHost.signIn("bind@test.es", "secret-pass");
        rig = AppHost.connectSensor();
        // the biceps curl, both sides: the detail screen starts the workout's chronometer
        Activity[] screens = AppHost.bicepsCurlBothSides(main);
        // bicepsCurlBothSides returns the exercise list, the detail and the wait screens, in that
        // order; the record screen is reached from the wait screen.
        Activity exercises = screens[0], detail = screens[1], wait = screens[2], record = AppHost.recordScreen(wait);
        rig.push(AppHost.set(14, 16));
        Activity result = AppHost.next(20000, true);
        // While the result is shown, all four exercise screens must still hold their chronometer
        // binding.
        for (Class<?> screen : new Class<?>[]{ExerciseDetailActivity.class, ExerciseWaitActivity.class, ExerciseRecordActivity.class, ExerciseHistoryActivity.class})
            assertTrue(screen.getSimpleName(), bound(screen));
        // once its bars are drawn, the user leaves the result by back
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        result.onBackPressed();
        // Closes from the newest screen to the oldest (result, record, wait, detail), checking
        // after each back that the closed screen's binding is gone.
        for (Activity closed : new Activity[]{result, record, wait, detail}) {
            AppHost.back(closed, exercises);
            assertFalse(closed.getClass().getSimpleName(), bound(closed.getClass()));
        }
    }
}
