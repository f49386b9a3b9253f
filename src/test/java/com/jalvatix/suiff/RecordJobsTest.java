package com.jalvatix.suiff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.jalvatix.suiff.object.GlobalVariables;
import com.jalvatix.suiff.testsupport.ForceSensorRig;
import com.jalvatix.suiff.ui.activity.ExerciseSectionActivity.ExerciseHistoryActivity;
import com.jalvatix.suiff.ui.activity.ExerciseSectionActivity.ExerciseRecordActivity;
import com.jalvatix.suiff.ui.activity.ExerciseSectionActivity.ExerciseWaitActivity;
import com.jalvatix.suiff.ui.activity.TemplateSectionActivity.TemplateSystemSectionActivity.TemplateSystemDetailActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

    private static double[] set(double... peaks) {
        double[] kg = new double[40 + 250 * peaks.length + 1000];
        for (int r = 0; r < peaks.length; r++)
            for (int i = 0; i < 200; i++) kg[40 + 250 * r + i] = peaks[r] * Math.sin(Math.PI * i / 200);
        return kg;
    }

    @Test
    public void recordASetOfAWorkoutThenContinue() throws Exception {
        AppHost.signIn("record@test.es", "secret-pass");
        ForceSensorRig rig = AppHost.connectSensor();
        Activity detail = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), TemplateSystemDetailActivity.class).putExtra("id_session", 1));
        Activity wait = AppHost.next(AppHost.next(detail, R.id.bt_go), R.id.bt_continue);
        assertTrue(wait instanceof ExerciseWaitActivity);
        wait.findViewById(R.id.ll_skip).performClick();
        Activity record = AppHost.next(10000, true);
        assertTrue(record instanceof ExerciseRecordActivity);
        assertTrue(AppHost.runUntil(() -> record.findViewById(R.id.tv_rep) != null, 20000));
        rig.push(set(14, 16));
        // the first exercise of the template asks for 10 repetitions: 8 to go
        assertEquals("8", ((TextView) record.findViewById(R.id.tv_rep)).getText().toString());
        Activity result = AppHost.next(20000, true);
        assertTrue(result instanceof ExerciseHistoryActivity);
        assertEquals("2", ((TextView) result.findViewById(R.id.tv_rep)).getText().toString());
        JSONObject data = new JSONObject(AppHost.post("initData", "{\"token\":\"" + GlobalVariables.USER.getToken() + "\"}")).getJSONObject("data");
        JSONArray history = data.getJSONObject("insert").getJSONArray("exercise_history");
        assertEquals(1, history.length());
        assertEquals(2, history.getJSONObject(0).getString("force").split(",").length);
        assertEquals(ForceSensorRig.ADDRESS, history.getJSONObject(0).getString("mac"));
        assertTrue(AppHost.next(result, R.id.ll_continue) instanceof ExerciseWaitActivity);
    }
}
