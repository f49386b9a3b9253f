/*
 * Follows one ad-hoc session from start to workout. It signs in, builds a session from list rows 0
 * and 1, opens the mode setup and checks that saving with the series field emptied is refused. It
 * then picks circuit, a series button and a wait button, saves, and hands the setup's result back
 * to the edition screen. It saves the session as the template "Arms day", waits until the server
 * copy and the local template row share one id, checks the stored type, series and wait, and
 * finally starts the workout.
 */
package com.jalvatix.suiff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.jalvatix.suiff.ui.activity.TemplateSectionActivity.TemplateUserSectionActivity.TemplateUserEditionListActivity;
import com.jalvatix.suiff.ui.activity.TemplateSectionActivity.TemplateUserSectionActivity.TemplateUserSetupActivity;
import com.jalvatix.suiff.ui.activity.TemplateSectionActivity.TemplateWorkoutActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J17, J18, J19: an ad-hoc session from the exercise list, edited, set up, saved as a template and started. */
@RunWith(RobolectricTestRunner.class)
public class SessionJobsTest {

    @Before
    public void setUp() {
        AppHost.start(0);
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    @Test
    public void buildSetUpSaveAndStartASession() throws Exception {
        AppHost.signIn("session@test.es", "secret-pass");
        Activity edition = AppHost.session(0, 1);
        assertTrue(edition instanceof TemplateUserEditionListActivity);

        Activity setup = AppHost.next(edition, R.id.ll_mode);
        assertTrue(setup instanceof TemplateUserSetupActivity);
        setup.findViewById(R.id.bt_circuit).performClick();
        ((EditText) setup.findViewById(R.id.et_num_serie)).setText("");
        setup.findViewById(R.id.bt_save).performClick();
        assertFalse(setup.isFinishing());
        // The asserts further down expect these choices to reach the server as 6 series and a 60
        // wait.
        setup.findViewById(R.id.bt_serie_3).performClick();
        setup.findViewById(R.id.bt_wait_2).performClick();
        setup.findViewById(R.id.bt_save).performClick();
        assertTrue(setup.isFinishing());
        // The edition screen only applies the chosen mode once it gets the setup's result code and
        // data, so the test passes them to it directly.
        shadowOf(edition).receiveResult(setup.getIntent(), shadowOf(setup).getResultCode(), shadowOf(setup).getResultIntent());

        shadowOf(edition).clickMenuItem(R.id.bt_menu_save_template);
        AppHost.name("Arms day");
        // the server's copy, and the local row as a template under the server's id
        JSONObject[] session = new JSONObject[1];
        // Polls until the server lists an own session and a local session row with template = 1
        // carries that same id as its id_table.
        assertTrue(AppHost.idleUntil(() -> (session[0] = AppHost.ownSessions().optJSONObject(0)) != null
                && AppHost.query("SELECT id_table FROM session WHERE template = 1 AND id_table = ?", session[0].optString("id")) != null, 10000));
        assertEquals("circuit", session[0].getString("tipus"));
        assertEquals(6, session[0].getInt("num_serie"));
        assertEquals(60, session[0].getInt("time_wait"));
        Activity workout = AppHost.next(edition, R.id.bt_go);
        assertTrue(workout instanceof TemplateWorkoutActivity);
    }
}
