/*
 * Checks where the launcher routes and what a signed-in start loads. A fresh install opens the
 * landing screen with no exercises stored. Signing in fills the local SQLite tables with fixed row
 * counts from the server's data, and a later launch opens the main screen. A session flag left in
 * the "sesion" preferences without its user data sends the app back to the landing screen, and no
 * dialog follows.
 */
package com.jalvatix.suiff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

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

    /**
     * Counts rows through a new helper on the app's database, so it sees whatever the app itself
     * wrote.
     */
    private static long rows(String table) {
        SQLiteDatabase db = new SuiffSQLiteHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        return DatabaseUtils.queryNumEntries(db, table);
    }

    @Test
    public void freshInstallOpensTheLandingScreen() {
        assertTrue(AppHost.next(AppHost.launch(), 0) instanceof InitMainActivity);
        // With no sign-in nothing has been loaded, so the exercise table is still empty.
        assertEquals(0, rows("exercise"));
    }

    @Test
    public void signedInStartLoadsTheCatalogueAndOpensMain() {
        assertTrue(AppHost.signIn("ana@example.com", "secret1234") instanceof MainActivity);
        // These counts are the catalogue sizes the server's initData returns for a signed-in user.
        assertEquals(5, rows("exercise"));
        assertEquals(1, rows("exercise_unilateral"));
        assertEquals(2, rows("session"));
        assertEquals(15, rows("session_exercise"));
        assertEquals(3, rows("country"));
        assertEquals(6, rows("country_province_translation"));
        assertTrue(AppHost.next(AppHost.launch(), 0) instanceof MainActivity);
    }

    @Test
    public void aSessionFlagWithoutItsDataLogsOutOnce() {
        // commit writes synchronously, so the flag is already stored when the launcher reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("sesion", Context.MODE_PRIVATE).edit().putString("active", "1").commit();
        // The first next follows the launcher's route, the second the screen after it, which must
        // end on the landing screen.
        assertTrue(AppHost.next(AppHost.next(AppHost.launch(), 0), 0) instanceof InitMainActivity);
        // the dropped session sends no initData, so no expired-session alert follows
        assertFalse(AppHost.idleUntil(() -> AppHost.dialogText() != null, 3000));
    }
}
