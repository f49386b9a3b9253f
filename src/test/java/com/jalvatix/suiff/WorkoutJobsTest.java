package com.jalvatix.suiff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.jalvatix.suiff.object.GlobalVariables;
import com.jalvatix.suiff.ui.activity.TemplateSectionActivity.TemplateSystemSectionActivity.TemplateSystemDetailActivity;
import com.jalvatix.suiff.ui.activity.TemplateSectionActivity.TemplateWorkoutActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** J25, J26: run a workout of a template, and resume it after an app error. */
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
        assertTrue(AppHost.idleUntil(() -> serverWorkouts().length() == 1, 10000));
        // no sensor: the app goes on to connect one
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null);
        return workout;
    }

    private static JSONArray serverWorkouts() {
        try {
            JSONObject insert = new JSONObject(AppHost.post("initData", "{\"token\":\"" + GlobalVariables.USER.getToken() + "\"}"))
                    .getJSONObject("data").getJSONObject("insert");
            return insert.has("session_user") ? insert.getJSONArray("session_user") : new JSONArray();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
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
        assertTrue(AppHost.idleUntil(() -> serverWorkouts().length() == 0, 10000));
        assertTrue(workout.isFinishing());
    }

    @Test
    public void aWorkoutCutByAnAppErrorIsOfferedOnTheNextStart() throws JSONException {
        int id = ((TemplateWorkoutActivity) startWorkout("resume@test.es")).getPresenter().getWorkout().getId_workout();
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Looper.getMainLooper().getThread(), new IllegalStateException("test"));
        AppHost.next(AppHost.launch(), 0);
        accept();
        accept();
        Activity resumed = AppHost.next(10000);
        assertTrue(resumed instanceof TemplateWorkoutActivity);
        assertEquals(String.valueOf(id), String.valueOf(resumed.getIntent().getExtras().get("id_session_user")));
    }
}
