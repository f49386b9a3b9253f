package com.jalvatix.suiff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.support.design.widget.NavigationView;
import android.widget.EditText;

import com.jalvatix.suiff.bbdd.sqlite.SuiffSQLiteHelper;
import com.jalvatix.suiff.ui.activity.InitSectionActivity.InitMainActivity;
import com.jalvatix.suiff.ui.activity.PrincipalSectionActivity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J1: the launcher routes by session; a signed-in start loads the server's data (initData). */
@RunWith(RobolectricTestRunner.class)
public class StartUpJobsTest {

    @Before
    public void setUp() {
        AppHost.start(0);
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    private static long rows(String table) {
        SQLiteDatabase db = new SuiffSQLiteHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        return DatabaseUtils.queryNumEntries(db, table);
    }

    @Test
    public void freshInstallOpensTheLandingScreen() {
        assertTrue(AppHost.next(AppHost.launch(), 0) instanceof InitMainActivity);
        assertEquals(0, rows("exercise"));
    }

    @Test
    public void signedInStartLoadsTheCatalogueAndOpensMain() {
        assertTrue(AppHost.signIn("ana@example.com", "secret1234") instanceof MainActivity);
        assertEquals(5, rows("exercise"));
        assertEquals(1, rows("exercise_unilateral"));
        assertEquals(2, rows("session"));
        assertEquals(15, rows("session_exercise"));
        assertEquals(3, rows("country"));
        assertEquals(6, rows("country_province_translation"));
        assertTrue(AppHost.next(AppHost.launch(), 0) instanceof MainActivity);
    }

    @Test
    public void theNextStartKeepsTheProfileWeightAndHeight() {
        NavigationView nav = AppHost.signIn("ana@example.com", "secret1234").findViewById(R.id.nav_view);
        nav.getHeaderView(0).findViewById(R.id.image_menu).performClick();
        Activity profile = AppHost.next(20000);
        EditText name = profile.findViewById(R.id.et_name);
        assertTrue(AppHost.idleUntil(() -> "Ana".equals(name.getText().toString()), 20000));
        ((EditText) profile.findViewById(R.id.et_weight)).setText("63.5");
        ((EditText) profile.findViewById(R.id.et_height)).setText("170.5");
        shadowOf(profile).clickMenuItem(R.id.tv_save);
        assertTrue(AppHost.idleUntil(() -> "Profile saved".equals(AppHost.snackbarText(profile)), 20000));
        assertTrue(AppHost.next(AppHost.launch(), 0) instanceof MainActivity);
        assertEquals("63.5 170.5", AppHost.query("SELECT weight || ' ' || height FROM user WHERE email = ?", "ana@example.com"));
    }
}
