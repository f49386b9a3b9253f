package com.jalvatix.suiff;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.jalvatix.suiff.ui.activity.HistorySectionActivity.HistoryWorkoutActivity;
import com.jalvatix.suiff.ui.activity.HistorySectionActivity.HistoryWorkoutFilterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/** History job: workouts done on the server account show in the history tabs, list filter and detail. */
@RunWith(RobolectricTestRunner.class)
public class HistoryJobsTest {

    @Before
    public void setUp() {
        AppHost.start(0);
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    private static void result(String token, String name, String session, int exercise, String force) {
        AppHost.post("exercise/resultExercise", "{\"token\":\"" + token + "\",\"workout\":{\"name\":\"" + name + "\",\"state\":\"finish\","
                + "\"time\":600,\"force\":{\"mean\":40,\"force_max\":60}},\"session\":{" + session + "\"time_wait\":30},\"device\":{\"mac\":\"C0:FF:EE:00:00:01\"},"
                + "\"exercise\":{\"id_exercise\":" + exercise + ",\"num_set\":1,\"num_rep\":3,\"time\":60,\"force\":\"" + force + "\"}}");
    }

    @Test
    public void historyTabsListFilterAndDetail() {
        String token = AppHost.register("his@example.com", "secret1234").replaceFirst(".*\"token\":\"(\\w+)\".*", "$1");
        result(token, "Press day", "", 1, "40,42,44");
        result(token, "Circuit day", "\"id_session\":2,", 2, "50,52,54");
        Activity history = AppHost.drawer(AppHost.signIn("his@example.com", "secret1234"), R.id.history);
        ((ViewPager) history.findViewById(R.id.viewpager)).setCurrentItem(1);
        RecyclerView rv = history.findViewById(R.id.list);
        assertTrue(AppHost.idleUntil(() -> AppHost.texts(rv).contains("Press day") && AppHost.texts(rv).contains("Circuit day"), 10000));

        Activity filter = AppHost.next(history, R.id.img_filter);
        assertTrue(filter instanceof HistoryWorkoutFilterActivity);
        filter.findViewById(R.id.rb_type_circuit).performClick();
        shadowOf(filter).clickMenuItem(R.id.tv_apply);
        AppHost.result(filter, history);
        assertTrue(AppHost.idleUntil(() -> !AppHost.texts(rv).contains("Press day") && AppHost.texts(rv).contains("Circuit day"), 10000));

        for (int i = 0; i < rv.getChildCount(); i++) {
            if (rv.getChildAt(i).findViewById(R.id.hidden_id) != null) rv.getChildAt(i).performClick();
        }
        Activity detail = AppHost.next(20000);
        assertTrue(detail instanceof HistoryWorkoutActivity);
        assertTrue(AppHost.idleUntil(() -> AppHost.texts(detail.getWindow().getDecorView()).matches(".*Circuit day\\|.*\\|40\\.0\\|kg\\|.*"), 10000));
    }
}
