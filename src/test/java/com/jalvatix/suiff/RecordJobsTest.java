package com.jalvatix.suiff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.jalvatix.suiff.testsupport.ForceSensorRig;
import com.jalvatix.suiff.ui.activity.ExerciseSectionActivity.ExerciseHistoryActivity;
import com.jalvatix.suiff.ui.activity.ExerciseSectionActivity.ExerciseWaitActivity;
import com.jalvatix.suiff.ui.activity.TemplateSectionActivity.TemplateSystemSectionActivity.TemplateSystemDetailActivity;

import org.json.JSONArray;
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

    @Test
    public void recordASetOfAWorkoutThenContinue() throws Exception {
        AppHost.signIn("record@test.es", "secret-pass");
        ForceSensorRig rig = AppHost.connectSensor();
        Activity detail = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), TemplateSystemDetailActivity.class).putExtra("id_session", 1));
        Activity record = AppHost.recordScreen(AppHost.next(AppHost.next(detail, R.id.bt_go), R.id.bt_continue));
        rig.push(AppHost.set(14, 16));
        // the first exercise of the template asks for 10 repetitions: 8 to go
        assertEquals("8", ((TextView) record.findViewById(R.id.tv_rep)).getText().toString());
        Activity result = AppHost.next(20000, true);
        assertTrue(result instanceof ExerciseHistoryActivity);
        assertEquals("2", ((TextView) result.findViewById(R.id.tv_rep)).getText().toString());
        JSONArray history = AppHost.serverRows("exercise_history");
        assertEquals(1, history.length());
        assertEquals(2, history.getJSONObject(0).getString("force").split(",").length);
        assertEquals(ForceSensorRig.ADDRESS, history.getJSONObject(0).getString("mac"));
        assertTrue(AppHost.next(result, R.id.ll_continue) instanceof ExerciseWaitActivity);
    }
}
