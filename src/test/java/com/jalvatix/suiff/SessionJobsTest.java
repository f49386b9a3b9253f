package com.jalvatix.suiff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.jalvatix.suiff.bbdd.sqlite.SuiffSQLiteHelper;
import com.jalvatix.suiff.object.GlobalVariables;
import com.jalvatix.suiff.ui.activity.ExerciseSectionActivity.ExerciseListActivity;
import com.jalvatix.suiff.ui.activity.TemplateSectionActivity.TemplateUserSectionActivity.TemplateUserEditionListActivity;
import com.jalvatix.suiff.ui.activity.TemplateSectionActivity.TemplateUserSectionActivity.TemplateUserSetupActivity;
import com.jalvatix.suiff.ui.activity.TemplateSectionActivity.TemplateWorkoutActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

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
        Activity exercises = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ExerciseListActivity.class));
        RecyclerView rows = exercises.findViewById(R.id.list);
        exercises.findViewById(R.id.img_sesion).performClick();
        for (int i = 0; i < 2; i++) {
            int at = i;
            assertTrue(AppHost.runUntil(() -> rows.findViewHolderForAdapterPosition(at) != null, 10000));
            rows.findViewHolderForAdapterPosition(at).itemView.findViewById(R.id.ll_sesion).performClick();
        }
        Activity edition = AppHost.next(exercises, R.id.bt_go);
        assertTrue(edition instanceof TemplateUserEditionListActivity);
        RecyclerView list = edition.findViewById(R.id.list);
        AppHost.runUntil(() -> list.getAdapter().getItemCount() == 2, 10000);

        Activity setup = AppHost.next(edition, R.id.ll_mode);
        assertTrue(setup instanceof TemplateUserSetupActivity);
        setup.findViewById(R.id.bt_circuit).performClick();
        ((EditText) setup.findViewById(R.id.et_num_serie)).setText("");
        setup.findViewById(R.id.bt_save).performClick();
        assertFalse(setup.isFinishing());
        setup.findViewById(R.id.bt_serie_3).performClick();
        setup.findViewById(R.id.bt_wait_2).performClick();
        setup.findViewById(R.id.bt_save).performClick();
        assertTrue(setup.isFinishing());
        shadowOf(edition).receiveResult(setup.getIntent(), shadowOf(setup).getResultCode(), shadowOf(setup).getResultIntent());

        shadowOf(edition).clickMenuItem(R.id.bt_menu_save_template);
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.input)).setText("Arms day");
        name.findViewById(R.id.bt_accept).performClick();
        JSONArray sessions = new JSONArray();
        AppHost.idleUntil(() -> serverSessions(sessions).length() > 0, 10000);
        JSONObject session = sessions.getJSONObject(0);
        assertEquals("circuit", session.getString("tipus"));
        assertEquals(6, session.getInt("num_serie"));
        assertEquals(60, session.getInt("time_wait"));
        try (Cursor c = new SuiffSQLiteHelper(edition).getReadableDatabase().rawQuery(
                "SELECT id_table FROM session WHERE template = 1 AND id_table = ?", new String[]{session.getString("id")})) {
            assertEquals(1, c.getCount());
        }
        Activity workout = AppHost.next(edition, R.id.bt_go);
        assertTrue(workout instanceof TemplateWorkoutActivity);
    }

    /** The signed-in user's own sessions as the server holds them. */
    private static JSONArray serverSessions(JSONArray into) {
        try {
            JSONObject insert = new JSONObject(AppHost.post("initData", "{\"token\":\"" + GlobalVariables.USER.getToken() + "\"}"))
                    .getJSONObject("data").getJSONObject("insert");
            JSONArray all = insert.optJSONArray("session");
            for (int i = 0; all != null && i < all.length(); i++)
                if (!"system".equals(all.getJSONObject(i).optString("template_tipus"))) into.put(all.getJSONObject(i));
            return into;
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
