/*
 * Seeds workouts on the server through its resultExercise call, then drives the history section
 * and checks the figures derived from them. The history helper registers an account, posts two
 * finished workouts (exercise 1 with forces 40,42,44, and exercise 2 in session 2 with forces
 * 50,52,54), signs in and opens History from the drawer. Screens are read as pipe-joined text and
 * checked under idleUntil, because their data loads asynchronously. Further tests cover a same-day
 * date range, template and exercise filters, a detail destroyed before its load runs, and the
 * summary spoken when a workout is finished.
 */
package com.jalvatix.suiff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.Entry;
import com.jalvatix.suiff.service.Service.PendingMsgService;
import com.jalvatix.suiff.ui.activity.HistorySectionActivity.HistoryEvolutionFilterActivity;
import com.jalvatix.suiff.ui.activity.HistorySectionActivity.HistoryEvolutionListFilterActivity;
import com.jalvatix.suiff.ui.activity.HistorySectionActivity.HistoryWorkoutActivity;
import com.jalvatix.suiff.ui.activity.HistorySectionActivity.HistoryWorkoutFilterActivity;
import com.jalvatix.suiff.ui.activity.TemplateSectionActivity.TemplateWorkoutActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.robolectric.Shadows.shadowOf;

/** History job: workouts done on the server account in the global tab, list, filter, detail, evolution graphs and spoken summary. */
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

    private static void result(String token, String workout, String session, int exercise, String force) {
        // Builds the resultExercise JSON by concatenation: workout fields go before the fixed time
        // and force, session fields before time_wait, and the exercise has set 1, 3 reps and a
        // comma-separated per-rep force. Each caller's fragment must therefore end in a comma or
        // be empty.
        AppHost.post("exercise/resultExercise", "{\"token\":\"" + token + "\",\"workout\":{" + workout
                + "\"time\":600,\"force\":{\"mean\":40,\"force_max\":60}},\"session\":{" + session + "\"time_wait\":30},\"device\":{\"mac\":\"C0:FF:EE:00:00:01\"},"
                + "\"exercise\":{\"id_exercise\":" + exercise + ",\"num_set\":1,\"num_rep\":3,\"time\":60,\"force\":\"" + force + "\"}}");
    }

    private static String token(String mail) {
        // Extracts the token from the raw register response with a regex; if no word-character
        // token matches, replaceFirst returns the whole response unchanged.
        return AppHost.register(mail, "secret1234").replaceFirst(".*\"token\":\"(\\w+)\".*", "$1");
    }

    /** Two finished workouts on the server account (a single chest press, a squat in a circuit), then History. */
    private static Activity history(String mail) {
        String token = token(mail);
        result(token, "\"name\":\"Press day\",\"state\":\"finish\",", "", 1, "40,42,44");
        result(token, "\"name\":\"Circuit day\",\"state\":\"finish\",", "\"id_session\":2,", 2, "50,52,54");
        return AppHost.drawer(AppHost.signIn(mail, "secret1234"), R.id.history);
    }

    @Test
    public void globalTabSumsTheWorkouts() {
        View global = (View) history("glo@example.com").findViewById(R.id.fm_history_global).getParent();
        // The mean force of 47 is the six reps averaged, 282 / 6. Tonnage 282.0 is their sum, 126
        // + 156, and the total time of 20 m is two workouts of 600 seconds each.
        assertTrue(AppHost.idleUntil(() -> AppHost.texts(global).contains("Mean force|47.0|kg|"), 10000));
        assertTrue(AppHost.texts(global), AppHost.texts(global).matches("Tonnage\\|Total\\|282\\.0\\|kg\\|.*\\|Total time\\|Total\\|20 m\\|.*"));
        // spread over the month, the day's 20 minutes fall below the all-time 20 a day: the arrow points down
        ViewPager pages = global.findViewById(R.id.viewpager_data);
        View time = null;
        // The total-time page is found by its text rather than by its child index.
        for (int i = 0; i < pages.getChildCount(); i++) if (AppHost.texts(pages.getChildAt(i)).startsWith("Total time")) time = pages.getChildAt(i);
        assertEquals(R.drawable.arrow_down_white, shadowOf(((ImageView) time.findViewById(R.id.img_percent)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void historyTabsListFilterAndDetail() {
        Activity history = history("his@example.com");
        ((ViewPager) history.findViewById(R.id.viewpager)).setCurrentItem(1);
        RecyclerView rv = history.findViewById(R.id.list);
        assertTrue(AppHost.idleUntil(() -> AppHost.texts(rv).contains("Press day") && AppHost.texts(rv).contains("Circuit day"), 10000));

        Activity filter = AppHost.next(history, R.id.img_filter);
        assertTrue(filter instanceof HistoryWorkoutFilterActivity);
        // The circuit type keeps only Circuit day, the workout posted with id_session 2, and drops
        // Press day.
        filter.findViewById(R.id.rb_type_circuit).performClick();
        shadowOf(filter).clickMenuItem(R.id.tv_apply);
        AppHost.back(filter, history);
        assertTrue(AppHost.idleUntil(() -> !AppHost.texts(rv).contains("Press day") && AppHost.texts(rv).contains("Circuit day"), 10000));

        // Clicks every row that carries a hidden_id view; after the filter only Circuit day
        // remains.
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (rv.getChildAt(i).findViewById(R.id.hidden_id) != null) rv.getChildAt(i).performClick();
        }
        Activity detail = AppHost.next(20000);
        assertTrue(detail instanceof HistoryWorkoutActivity);
        // The detail must show tonnage 156.0 = 50 + 52 + 54, the 40.0 kg matching the posted
        // workout mean of 40, and a Squat row with 1 set, a mean of 52.0 kg and 156.0 kg in total.
        assertTrue(AppHost.idleUntil(() -> AppHost.texts(detail.getWindow().getDecorView())
                .matches("Circuit day\\|.*\\|Tonnage\\|156\\.0\\|kg\\|.*\\|40\\.0\\|kg\\|.*\\|Squat\\|\\|1\\|52\\.0 kg\\|156\\.0 kg\\|.*"), 10000));
    }

    @Test
    public void workoutFilterTakesASameDayRange() {
        Activity history = history("day@example.com");
        Activity filter = AppHost.next(history, R.id.img_filter);
        filter.findViewById(R.id.rb_lapse).performClick();
        // Yesterday is set for both ends, with "to" set before "from", so an equal from and to
        // must be accepted; reading back et_from checks that it is.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -1);
        for (int field : new int[]{R.id.et_to, R.id.et_from}) {
            filter.findViewById(field).performClick();
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
            picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
            // Idling the main looper lets the date callback fill the field before the next picker
            // opens.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(day.getTime()),
                ((EditText) filter.findViewById(R.id.et_from)).getText().toString());
    }

    @Test
    public void templatePickedAfterAWorkoutTypeListsItsWorkouts() {
        Activity history = history("tpl@example.com");
        ((ViewPager) history.findViewById(R.id.viewpager)).setCurrentItem(1);
        RecyclerView rv = history.findViewById(R.id.list);
        Activity filter = AppHost.next(history, R.id.img_filter);
        // A workout type is picked before the template radio button opens the template list; the
        // chosen template must then narrow the list to Circuit day.
        filter.findViewById(R.id.rb_type_vertical).performClick();
        Activity list = AppHost.next(filter, R.id.rb_template);
        RecyclerView templates = list.findViewById(R.id.rv_list);
        assertTrue(AppHost.idleUntil(() -> AppHost.texts(templates).contains("Full body circuit|"), 10000));
        for (int i = 0; i < templates.getChildCount(); i++)
            if (AppHost.texts(templates.getChildAt(i)).startsWith("Full body circuit|")) templates.getChildAt(i).performClick();
        AppHost.back(list, filter);
        shadowOf(filter).clickMenuItem(R.id.tv_apply);
        AppHost.back(filter, history);
        assertTrue(AppHost.texts(rv), AppHost.idleUntil(() -> AppHost.texts(rv).contains("Circuit day") && !AppHost.texts(rv).contains("Press day"), 10000));
    }

    private static String bars(CombinedChart chart) {
        StringBuilder b = new StringBuilder();
        // Joins the y values of the first data set, each followed by a space, so a single bar of
        // 282 reads "282.0 ".
        for (Entry e : chart.getData().getDataSetByIndex(0).getValues()) b.append(e.getY()).append(' ');
        return b.toString();
    }

    @Test
    public void evolutionGraphsFollowTheExerciseFilter() {
        Activity history = history("evo@example.com");
        ((ViewPager) history.findViewById(R.id.viewpager)).setCurrentItem(2);
        CombinedChart chart = history.findViewById(R.id.graph);
        // Page 2 holds the evolution graph; with no filter its one bar is the total tonnage, 282.
        assertTrue(AppHost.idleUntil(() -> chart.getData() != null && bars(chart).equals("282.0 "), 10000));
        // the lone bar, at x 0, sits in the middle of the x axis
        assertEquals(0f, chart.getXAxis().getAxisMinimum() + chart.getXAxis().getAxisMaximum(), 0.001f);

        // The evolution filter opens from a menu item on the history activity.
        shadowOf(history).clickMenuItem(R.id.tv_menu_filter);
        Activity filter = AppHost.next(history, 0);
        assertTrue(filter instanceof HistoryEvolutionFilterActivity);
        Activity list = AppHost.next(filter, R.id.rb_exercise);
        assertTrue(list instanceof HistoryEvolutionListFilterActivity);
        RecyclerView rv = list.findViewById(R.id.rv_list);
        assertTrue(AppHost.idleUntil(() -> AppHost.texts(rv).contains("Squat|"), 10000));
        for (int i = 0; i < rv.getChildCount(); i++) if (AppHost.texts(rv.getChildAt(i)).startsWith("Squat|")) rv.getChildAt(i).performClick();
        AppHost.back(list, filter);
        shadowOf(filter).clickMenuItem(R.id.tv_apply);
        AppHost.back(filter, history);
        // Filtered to Squat, the bar drops to the squat tonnage, 156, and the content label names
        // the exercise.
        assertTrue(AppHost.idleUntil(() -> bars(chart).equals("156.0 "), 10000));
        assertEquals("Squat|", AppHost.texts(history.findViewById(R.id.tv_content_value)));
    }

    @Test
    public void aWorkoutDetailClosedBeforeItLoadsDoesNotCrash() {
        result(token("early@example.com"), "\"name\":\"Press day\",\"state\":\"finish\",", "", 1, "40,42,44");
        AppHost.signIn("early@example.com", "secret1234");
        // the detail's load waits until the screen is gone, as when the user goes back at once
        TestScheduler io = new TestScheduler();
        // Routing RxJava's io scheduler to a TestScheduler holds the detail's load until
        // triggerActions, so the activity can go through pause, stop and destroy first.
        RxJavaPlugins.setIoSchedulerHandler(s -> io);
        try {
            // The workout id is read from the local session_user table after sign-in, by the
            // posted name.
            Robolectric.buildActivity(HistoryWorkoutActivity.class, new Intent(RuntimeEnvironment.getApplication(), HistoryWorkoutActivity.class)
                    .putExtra("id_workout", AppHost.query("select id from session_user where name = 'Press day'")).putExtra("history_mode", "1"))
                    .setup().pause().stop().destroy();
            // Releases the held load after destroy, then idles the main looper so that any result
            // posted back also runs.
            io.triggerActions();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Reset in finally, so the scheduler hook never carries into later tests.
            RxJavaPlugins.reset();
        }
        // no app error is kept for the next start
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences(PendingMsgService.TAG_MSG_ERROR_APP, 0).contains(PendingMsgService.TAG_MSG_ERROR_APP));
    }

    @Test
    public void finishingAWorkoutSpeaksItsSummary() {
        // Posted with state start and actual_round 2, so the workout is still open when the screen
        // loads it.
        result(token("tts@example.com"), "\"name\":\"Arms\",\"state\":\"start\",\"actual_round\":2,", "\"id_session\":2,", 2, "50,52,54");
        AppHost.signIn("tts@example.com", "secret1234");
        // as PendingMsgService reopens an unfinished workout
        Activity workout = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), TemplateWorkoutActivity.class)
                .putExtra("id_session", "0").putExtra("id_session_user", AppHost.query("select id from session_user where name = 'Arms'")));
        assertTrue(AppHost.idleUntil(() -> AppHost.texts(workout.getWindow().getDecorView()).contains("|Squat||Reps: 1 |")
                && workout.findViewById(R.id.bt_finish).isEnabled(), 10000));
        // Finishing is confirmed in an alert, then the workout is named in an input dialog, after
        // which the history detail opens.
        workout.findViewById(R.id.bt_finish).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(AppHost.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.bt_accept) != null, 5000));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.input)).setText("Arms day");
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_accept).performClick();
        Activity detail = AppHost.next(20000);
        assertTrue(detail instanceof HistoryWorkoutActivity);
        assertTrue(AppHost.idleUntil(() -> AppHost.texts(detail.getWindow().getDecorView()).startsWith("Arms day|"), 10000));
        // Five seconds of main-looper time leave room for the summary to be spoken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The spoken text must include "40 kilograms" and end with the squat tonnage, 156.0 kg.
        assertTrue(String.valueOf(shadowOf(tts).getSpokenTextList()), shadowOf(tts).getSpokenTextList().toString().matches("\\[.* 40 kilograms, .* 156\\.0 kg]"));
    }
}
