/*
 * Covers both template tabs. The list helper waits until a RecyclerView shows exactly the expected
 * rows, fully bound. System templates are listed, searched, filtered by difficulty, marked
 * favourite (locally and on the server), opened and started. Own templates are created on the
 * server via session/create with a token taken from register, then deleted by a swipe, which must
 * mark them deleted both on the device and on the server. The last test holds RxJava io work with
 * a TestScheduler while offline, so two deletes in a row must both land in operation_pool.
 */
package com.jalvatix.suiff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.jalvatix.suiff.object.GlobalVariables;
import com.jalvatix.suiff.ui.activity.TemplateSectionActivity.TemplateSystemSectionActivity.TemplateSystemDetailActivity;
import com.jalvatix.suiff.ui.activity.TemplateSectionActivity.TemplateSystemSectionActivity.TemplateSystemFilterActivity;
import com.jalvatix.suiff.ui.activity.TemplateSectionActivity.TemplateWorkoutActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** Template jobs: system templates (list, filter, favourite, detail, start) and own templates (list, delete by swipe). */
@RunWith(RobolectricTestRunner.class)
public class TemplateJobsTest {

    @Before
    public void setUp() {
        AppHost.start(0);
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    private static RecyclerView list(Activity a, int id, int rows) {
        RecyclerView rv = a.findViewById(id);
        // Waits until the adapter count and the laid-out children both equal rows, no adapter
        // update is pending and the last position has a holder; that last check is skipped for 0
        // rows, where position -1 has none.
        assertTrue(AppHost.idleUntil(() -> rv.getAdapter().getItemCount() == rows && rv.getChildCount() == rows
                && !rv.hasPendingAdapterUpdates() && (rows == 0 || rv.findViewHolderForAdapterPosition(rows - 1) != null), 10000));
        return rv;
    }

    @Test
    public void systemTemplatesListFilterFavouriteDetailAndStart() {
        Activity templates = AppHost.drawer(AppHost.signIn("tpl@example.com", "secret1234"), R.id.template);
        RecyclerView rv = list(templates, R.id.rv_list, 2);
        // The joined text is passed as the assert message, so a failure shows what the list held.
        String shown = AppHost.texts(rv);
        assertTrue(shown, shown.contains("Upper body basics") && shown.contains("Full body circuit"));
        assertTrue(shown, shown.contains("Series: 3 exercises"));

        EditText search = templates.findViewById(R.id.et_search);
        // No template matches "zzz": the list must empty and the tv_info message must become
        // visible.
        search.setText("zzz");
        list(templates, R.id.rv_list, 0);
        assertTrue(AppHost.idleUntil(() -> templates.findViewById(R.id.tv_info).getVisibility() == View.VISIBLE, 5000));
        search.setText("");
        list(templates, R.id.rv_list, 2);

        Activity filter = AppHost.next(templates, R.id.img_filter);
        assertTrue(filter instanceof TemplateSystemFilterActivity);
        // Applying the easy difficulty leaves only "Upper body basics", as checked after returning
        // to the list.
        filter.findViewById(R.id.rb_difficulty_easy).performClick();
        shadowOf(filter).clickMenuItem(R.id.tv_apply);
        AppHost.back(filter, templates);
        shown = AppHost.texts(list(templates, R.id.rv_list, 1));
        assertTrue(shown, shown.contains("Upper body basics") && !shown.contains("Full body circuit"));

        // After the filter, row 0 is the one remaining template; its favourite must show up
        // locally as favorite = 1 for the session whose id_table is 1.
        rv.getChildAt(0).findViewById(R.id.img_favorite).performClick();
        String user = Integer.toString(GlobalVariables.USER.getId());
        assertTrue(AppHost.idleUntil(() -> "1".equals(AppHost.query(
                "select spu.favorite from session_preference_user spu join session s on s.id = spu.id_session"
                        + " where spu.id_user = ? and s.id_table = 1", user)), 5000));
        // Polls the server's initData until its session_preference_user entries include id_session
        // 1 with favorite 1, which proves the favourite was sent.
        assertTrue(AppHost.idleUntil(() -> AppHost.post("initData", "{\"token\":\"" + GlobalVariables.USER.getToken()
                + "\",\"dataUser\":\"1\"}").matches(".*\"session_preference_user\":\\[\\{[^]]*\"id_session\":1,[^]]*\"favorite\":1.*"), 5000));

        rv.getChildAt(0).performClick();
        Activity detail = AppHost.next(templates, 0);
        assertTrue(detail instanceof TemplateSystemDetailActivity);
        RecyclerView exercises = detail.findViewById(R.id.rv_list);
        AppHost.idleUntil(() -> AppHost.texts(exercises).contains("Triceps"), 5000);
        shown = AppHost.texts(exercises);
        assertTrue(shown, shown.contains("Chest press") && shown.contains("Biceps curl") && !shown.contains("Squat"));
        assertTrue(AppHost.next(detail, R.id.bt_go) instanceof TemplateWorkoutActivity);
    }

    /**
     * Creates a template on the server with one exercise row (exercise 2, 2 sets of 10); done also
     * attaches a finished workout. The new id is cut from the response, and a response without the
     * pattern comes back whole.
     */
    private static String template(String token, String name, boolean done) {
        return AppHost.post("session/create", "{\"token\":\"" + token + "\",\"name\":\"" + name + "\",\"tipus\":\"vertical\","
                + "\"num_rep\":\"2\",\"time_wait\":\"30\",\"template\":\"1\",\"list\":[{\"id_exercise\":2,\"order\":1,\"set\":2,"
                + "\"repetition\":10,\"time_wait\":30}]" + (done ? ",\"workout\":{\"name\":\"" + name + "\",\"state\":\"finish\"}" : "") + "}")
                .replaceFirst(".*\"session\":\\{\"id\":(\\d+).*", "$1");
    }

    @Test
    public void ownTemplatesListAndDeleteBySwipe() {
        // The token is cut from the register response in the same way.
        String token = AppHost.register("own@example.com", "secret1234").replaceFirst(".*\"token\":\"(\\w+)\".*", "$1");
        String legs = template(token, "My legs", true);
        template(token, "My arms", false);
        Activity templates = AppHost.drawer(AppHost.signIn("own@example.com", "secret1234"), R.id.template);
        ((ViewPager) templates.findViewById(R.id.viewpager)).setCurrentItem(1);
        RecyclerView rv = list(templates, R.id.list, 2);
        String shown = AppHost.texts(rv);
        assertTrue(shown, shown.contains("My legs") && shown.contains("My arms"));
        // Picks the row holding "My legs" from the order of the two names in the joined text,
        // taking that text order to match the row order.
        View row = rv.getChildAt(shown.indexOf("My legs") < shown.indexOf("My arms") ? 0 : 1);
        swipeLeft(rv, row);
        // Gives the swipe and its delete three seconds of main-looper time before the list is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        shown = AppHost.texts(list(templates, R.id.list, 1));
        assertTrue(shown, shown.contains("My arms") && !shown.contains("My legs"));
        // On the device the row stays but is marked isDeleted = 1; the server must then report
        // is_deleted 1 for the same id.
        assertEquals("1", AppHost.query("select isDeleted from session where id_table = ?", legs));
        assertTrue(AppHost.idleUntil(() -> AppHost.post("initData", "{\"token\":\"" + token + "\",\"dataUser\":\"1\"}")
                .matches(".*\\{\"id\":" + legs + ",[^}]*\"is_deleted\":1.*"), 5000));
    }

    @Test
    public void twoTemplatesDeletedOfflineInARowAreBothQueued() {
        String token = AppHost.register("two@example.com", "secret1234").replaceFirst(".*\"token\":\"(\\w+)\".*", "$1");
        String legs = template(token, "My legs", true), arms = template(token, "My arms", false);
        Activity templates = AppHost.drawer(AppHost.signIn("two@example.com", "secret1234"), R.id.template);
        ((ViewPager) templates.findViewById(R.id.viewpager)).setCurrentItem(1);
        RecyclerView rv = list(templates, R.id.list, 2);
        // With no active network, the app sees itself as offline.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // background work waits, so the first delete's server call is still pending when the second row is swiped
        TestScheduler io = new TestScheduler();
        // Every io-scheduled task now waits in the TestScheduler until triggerActions is called.
        RxJavaPlugins.setIoSchedulerHandler(s -> io);
        try {
            swipeLeft(rv, rv.getChildAt(0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            io.triggerActions();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            // The first deleted row is gone by now, so the other template has moved up to child 0.
            swipeLeft(rv, rv.getChildAt(0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            // Repeats trigger and idle so io work queued by main-thread callbacks in one round
            // still runs in the next.
            for (int i = 0; i < 3; i++) {
                io.triggerActions();
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            // Resets in finally so later tests get the real schedulers back even if a swipe
            // throws.
            RxJavaPlugins.reset();
        }
        // Both deletes must be queued, e.g. "legs,arms" once the pool's session ids are sorted.
        assertEquals(legs + "," + arms, AppHost.query("SELECT group_concat(id_table) FROM (SELECT id_table FROM operation_pool"
                + " WHERE name_table = 'session' ORDER BY id_table)"));
    }

    private static void swipeLeft(View list, View row) {
        // Starts at 90 % of the width on the row's vertical middle. Ten moves of 8 % each, 10
        // apart in time, then an up at 10 % of the width after 110; for a 1000-wide row that is
        // 900, 820 … 100, and the up at 100.
        float y = row.getY() + row.getHeight() / 2f, x = row.getWidth() * 0.9f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * row.getWidth() * 0.08f, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x - row.getWidth() * 0.8f, y, 0));
    }
}
