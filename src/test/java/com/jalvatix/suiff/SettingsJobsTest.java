/*
 * Tests the settings screen end to end. Choices made on the screen are saved when the user backs
 * out, read back through PreferencesHelper and shown again when settings reopens; the Reset menu
 * item brings the repetition interval back to 5. A second test opens settings from the exercise
 * list's drawer while a session is being built, and accepts the prompt that follows. tearDown
 * writes the defaults back into the shared GlobalVariables settings.
 */
package com.jalvatix.suiff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.widget.CompoundButton;

import com.jalvatix.suiff.helper.PreferencesHelper;
import com.jalvatix.suiff.object.GlobalVariables;
import com.jalvatix.suiff.object.User.AudioSettings;
import com.jalvatix.suiff.ui.activity.ExerciseSectionActivity.ExerciseListActivity;
import com.jalvatix.suiff.ui.activity.UserSectionActivity.SettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Settings job: units and audio chosen on the screen, saved on back, read back; Reset saves the 5-repetition interval. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    @Before
    public void setUp() {
        AppHost.start(0);
    }

    @After
    public void tearDown() {
        // Puts back the values the first test expects on opening (metric, audio on, 5
        // repetitions), since these settings live in static globals rather than in the activity.
        GlobalVariables.SETTINGS().setUnit_measure("metric");
        GlobalVariables.AUDIOSETTINGS().setAudio_active(true);
        GlobalVariables.AUDIOSETTINGS().setRep_num(5);
        AppHost.stop();
    }

    /**
     * Casting to CompoundButton covers radio buttons and switches alike.
     */
    private static boolean checked(Activity a, int id) {
        return ((CompoundButton) a.findViewById(id)).isChecked();
    }

    @Test
    public void unitsAndAudioAreSavedAndReadBack() {
        Activity main = AppHost.signIn("set@example.com", "secret1234");
        Activity settings = AppHost.drawer(main, R.id.settings);
        assertTrue(checked(settings, R.id.rb_metric) && checked(settings, R.id.sw_audio));
        // Each click changes one setting from its default: imperial units, audio switched off (it
        // was on) and the 10-repetition interval.
        for (int id : new int[]{R.id.rb_imperial, R.id.sw_audio, R.id.rb_10_rep}) settings.findViewById(id).performClick();
        // Saving happens on back, so the stored preferences can only be checked after this call.
        settings.onBackPressed();
        Context app = settings.getApplicationContext();
        assertFalse(PreferencesHelper.getSettings(app).isMetric());
        AudioSettings audio = PreferencesHelper.getAudioSettingsSession(app);
        assertFalse(audio.isAudioActive());
        assertEquals(10, audio.getRep_num());
        // Reopening from the drawer builds a new settings screen, which must show the saved values
        // rather than the defaults.
        Activity again = AppHost.drawer(main, R.id.settings);
        assertTrue(checked(again, R.id.rb_imperial) && !checked(again, R.id.rb_metric));
        assertTrue(!checked(again, R.id.sw_audio) && checked(again, R.id.rb_10_rep) && !checked(again, R.id.rb_5_rep));
        // Reset followed by back must store 5 again, even though 10 was saved before.
        shadowOf(again).clickMenuItem(R.id.tv_reset);
        again.onBackPressed();
        assertEquals(5, PreferencesHelper.getAudioSettingsSession(app).getRep_num());
    }

    @Test
    public void settingsOpenFromTheExerciseListOnceTheSessionIsDiscarded() {
        AppHost.signIn("drawer@example.com", "secret1234");
        ExerciseListActivity exercises = (ExerciseListActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ExerciseListActivity.class));
        RecyclerView list = exercises.findViewById(R.id.list);
        // Taps the session button and then the first row's session area, so that a session is
        // being built when settings is chosen from the drawer.
        exercises.findViewById(R.id.img_sesion).performClick();
        AppHost.tap(exercises, AppHost.row(list, 0).findViewById(R.id.ll_sesion));
        ((NavigationView) exercises.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.settings, 0);
        // Choosing settings at that point shows a dialog; its positive button lets the settings
        // screen open.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppHost.next(exercises, 0) instanceof SettingsActivity);
    }
}
