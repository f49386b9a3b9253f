/*
 * Signs in, clicks the dashboard's first four cards and checks where each one leads. Rows 0 to 2
 * must open the history, exercise list and template list screens, each read back from the main
 * activity. Row 3 must fire a view intent for the landing page, which is caught from the
 * application shadow's started activities rather than as a new screen.
 */
package com.jalvatix.suiff;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.jalvatix.suiff.ui.activity.ExerciseSectionActivity.ExerciseListActivity;
import com.jalvatix.suiff.ui.activity.HistorySectionActivity.HistoryActivity;
import com.jalvatix.suiff.ui.activity.TemplateSectionActivity.TemplateListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J7: the dashboard's cards. */
@RunWith(RobolectricTestRunner.class)
public class DashboardJobsTest {

    @Before
    public void setUp() {
        AppHost.start(0);
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    @Test
    public void cardsOpenHistoryExercisesTemplatesAndTheWebPage() {
        Activity main = AppHost.signIn("dash@example.com", "secret1234");
        RecyclerView list = main.findViewById(R.id.list);
        Class<?>[] screens = {HistoryActivity.class, ExerciseListActivity.class, TemplateListActivity.class};
        // The array index is also the row position, so reordering the cards means reordering this
        // array.
        for (int i = 0; i < screens.length; i++) {
            AppHost.row(list, i).performClick();
            assertEquals(screens[i], AppHost.next(main, 0).getClass());
        }
        AppHost.row(list, 3).performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://landing.example", web.getDataString());
    }
}
