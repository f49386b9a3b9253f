/*
 * Drives the exercise section through its UI. Each test signs in, opens the list from the
 * dashboard's second card, and waits until the presenter's list and the adapter settle on an
 * expected id order before it acts. The helpers read state without going through the screens: ids
 * copies the presenter's list, one runs SQL on the app's database, and unilateral scans the
 * server's session rows. The tests cover search, the filter screen and its long-press guard,
 * favourites sent online and queued offline, the side dialog before a unilateral session, and GIF
 * playback on a detail without video.
 */
package com.jalvatix.suiff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.felipecsl.gifimageview.library.GifImageView;
import com.jalvatix.suiff.bbdd.sqlite.OperationsDB;
import com.jalvatix.suiff.object.GlobalVariables;
import com.jalvatix.suiff.object.exercise.ExerciseListObject;
import com.jalvatix.suiff.service.Service.PendingMsgService;
import com.jalvatix.suiff.ui.activity.ConnectionSectionActivity.ConnectionActivity;
import com.jalvatix.suiff.ui.activity.ExerciseSectionActivity.ExerciseDetailActivity;
import com.jalvatix.suiff.ui.activity.ExerciseSectionActivity.ExerciseFilterActivity;
import com.jalvatix.suiff.ui.activity.ExerciseSectionActivity.ExerciseListActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J10 to J13: the exercise list, its search and filter, favourites, the detail and "go". */
@RunWith(RobolectricTestRunner.class)
public class ExerciseJobsTest {
    /**
     * Application context used for strings, shared preferences, the files directory and the
     * database.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppHost.start(0);
        // The field is static, so it is cleared before each test to stop a service set by an
        // earlier test from reaching the go flow.
        GlobalVariables.mBluetoothLeService = null;
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    /** Signs in and opens the list from the dashboard's exercise card. */
    private static ExerciseListActivity exercises() {
        Activity main = AppHost.signIn("ana@example.com", "secret1234");
        // Row 1 of the dashboard is the exercise card, so the screen it opens is the list.
        AppHost.row(main.findViewById(R.id.list), 1).performClick();
        return (ExerciseListActivity) AppHost.next(main, 0);
    }

    /** Opens the filter screen from the list's filter icon. */
    private static ExerciseFilterActivity openFilter(ExerciseListActivity list) {
        list.findViewById(R.id.img_filter).performClick();
        return (ExerciseFilterActivity) AppHost.next(list, 0);
    }

    private static List<Integer> ids(ExerciseListActivity list) {
        List<Integer> ids = new ArrayList<>();
        // a copy: the app refills the list on a worker thread
        for (ExerciseListObject e : list.getPresenter().getList().toArray(new ExerciseListObject[0])) {
            // A null entry is recorded as -1, so the comparison fails instead of throwing.
            ids.add(e == null ? -1 : e.getId_exercise());
        }
        return ids;
    }

    /** Waits for the list to show these exercises, in this order. */
    private static void assertListed(ExerciseListActivity list, Integer... want) {
        View loader = list.findViewById(R.id.pb_loader);
        // Waits until the ids match and the progress bar is hidden, so the adapter check below
        // does not catch a list in the middle of a refresh.
        AppHost.idleUntil(() -> ids(list).equals(Arrays.asList(want)) && loader.getVisibility() != View.VISIBLE, 10000);
        // Asserted again after the wait, so a timeout reports the actual ids instead of passing
        // silently.
        assertEquals(Arrays.asList(want), ids(list));
        // The adapter must hold the same number of rows, so the screen agrees with the presenter.
        assertEquals(want.length, ((RecyclerView) list.findViewById(R.id.list)).getAdapter().getItemCount());
    }

    /** First column of the first row of the query on the app's database, null when none. */
    private String one(String sql) {
        // try-with-resources closes the cursor; getString(0) returns the first column as text, so
        // a group_concat result comes back as a string such as "1,2".
        try (Cursor c = OperationsDB.getInstance(app).getReadDb().rawQuery(sql, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** The user's unilateral session on the server stand-in, if any. */
    private static JSONObject unilateral() {
        // Returns the first session row whose tipus is unilateral, or null when no row has it.
        JSONArray rows = AppHost.serverRows("session");
        for (int i = 0; i < rows.length(); i++) {
            if ("unilateral".equals(rows.optJSONObject(i).optString("tipus"))) {
                return rows.optJSONObject(i);
            }
        }
        return null;
    }

    @Test
    public void listShowsTheCatalogueAndSearchNarrowsIt() {
        ExerciseListActivity list = exercises();
        // the left side of the unilateral pair is not listed; names sort the rows
        assertListed(list, 3, 1, 2, 5);
        EditText search = list.findViewById(R.id.et_search);
        // Each setText triggers the search: "curl" leaves only exercise 3, and clearing the text
        // restores the full list in the same name order.
        search.setText("curl");
        assertListed(list, 3);
        search.setText("");
        assertListed(list, 3, 1, 2, 5);
    }

    @Test
    public void filterNarrowsTheListAndAnEmptyFilterIsRefused() {
        ExerciseListActivity list = exercises();
        assertListed(list, 3, 1, 2, 5);
        // A long press on the filter icon with nothing selected is refused with a toast and must
        // leave the list as it was.
        list.findViewById(R.id.img_filter).performLongClick();
        assertEquals(app.getString(R.string.exercise_list_no_select), ShadowToast.getTextOfLatestToast());
        assertListed(list, 3, 1, 2, 5);

        ExerciseFilterActivity filter = openFilter(list);
        TextView count = filter.findViewById(R.id.tv_num_exercises);
        filter.findViewById(R.id.ll_chest).performClick();
        // The count updates asynchronously after each tap: chest alone matches 1 exercise, and
        // adding leg raises it to 2, so each selection widens the match.
        AppHost.idleUntil(() -> count.getText().toString().equals("1"), 10000);
        filter.findViewById(R.id.ll_leg).performClick();
        AppHost.idleUntil(() -> count.getText().toString().equals("2"), 10000);
        assertEquals("2", count.getText().toString());
        // Apply is a menu item, so it is clicked through the activity shadow; going back then
        // shows only the two matches, 1 and 2.
        shadowOf(filter).clickMenuItem(R.id.tv_apply);
        AppHost.back(filter, list);
        assertListed(list, 1, 2);
    }

    @Test
    public void equipmentAloneFiltersAndLeavingWhileCountingIsSafe() {
        ExerciseListActivity list = exercises();
        assertListed(list, 3, 1, 2, 5);
        ExerciseFilterActivity filter = openFilter(list);
        TextView count = filter.findViewById(R.id.tv_num_exercises);
        // An equipment choice works without any muscle area: gravitational alone matches one
        // exercise, 5.
        filter.findViewById(R.id.ll_gravitational).performClick();
        AppHost.idleUntil(() -> count.getText().toString().equals("1"), 10000);
        assertEquals("1", count.getText().toString());
        shadowOf(filter).clickMenuItem(R.id.tv_apply);
        AppHost.back(filter, list);
        assertListed(list, 5);

        // back right after a tap: the count arrives after the screen is gone, the filter stays
        filter = openFilter(list);
        // There is no idle between the tap and back, which is what lets the count finish only
        // after the filter screen has closed.
        filter.findViewById(R.id.ll_gravitational).performClick();
        AppHost.back(filter, list);
        assertListed(list, 5);
        // no crash was recorded for the next start
        String tag = PendingMsgService.TAG_MSG_ERROR_APP;
        assertNull(app.getSharedPreferences(tag, Context.MODE_PRIVATE).getString(tag, null));
    }

    @Test
    public void favouriteReachesTheServerOnlineAndThePoolOffline() throws JSONException {
        ExerciseListActivity list = exercises();
        assertListed(list, 3, 1, 2, 5);
        RecyclerView rows = list.findViewById(R.id.list);
        // Row 0 is exercise 3; tapping its favourite icon while online must create an
        // exercise_user row on the server with favorite 1.
        AppHost.tap(list, AppHost.row(rows, 0).findViewById(R.id.ll_fav));
        AppHost.idleUntil(() -> AppHost.serverRows("exercise_user").length() > 0, 10000);
        JSONObject fav = AppHost.serverRows("exercise_user").getJSONObject(0);
        assertEquals(3, fav.getInt("id_exercise"));
        assertEquals(1, fav.getInt("favorite"));

        // The same exercise is unfavourited from its detail menu; the server row flips to 0
        // instead of a second row being added, which the final length of 1 also confirms.
        AppHost.tap(list, AppHost.row(rows, 0));
        ExerciseDetailActivity detail = (ExerciseDetailActivity) AppHost.next(list, 0);
        shadowOf(detail).clickMenuItem(R.id.img_favorite);
        AppHost.idleUntil(() -> AppHost.serverRows("exercise_user").optJSONObject(0).optInt("favorite") == 0, 10000);
        assertEquals(0, AppHost.serverRows("exercise_user").getJSONObject(0).getInt("favorite"));
        AppHost.back(detail, list);
        assertListed(list, 3, 1, 2, 5);
        // With no active network the app is offline, so the next two favourites must land in
        // operation_pool rather than on the server.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Rows 1 and 2 are exercises 1 and 2: one is favourited from the list, the other from its
        // detail screen.
        AppHost.tap(list, AppHost.row(rows, 1).findViewById(R.id.ll_fav));
        AppHost.tap(list, AppHost.row(rows, 2));
        detail = (ExerciseDetailActivity) AppHost.next(list, 0);
        shadowOf(detail).clickMenuItem(R.id.img_favorite);
        // Joins the queued exercise_user pool entries back to their rows and concatenates their
        // exercise ids in order, giving "1,2" once both offline changes are queued.
        String pool = "select group_concat(id_exercise) from (select e.id_exercise from operation_pool o join exercise_user e"
                + " on e.id = o.id_table where o.name_table = 'exercise_user' order by 1)";
        AppHost.idleUntil(() -> "1,2".equals(one(pool)), 10000);
        assertEquals("1,2", one(pool));
        // The server still has only the row from the online steps.
        assertEquals(1, AppHost.serverRows("exercise_user").length());
    }

    @Test
    public void goOnAUnilateralExerciseAsksTheSideAndBothCreatesASession() throws JSONException {
        // Bluetooth is set as enabled on the default adapter before the go flow is reached.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ExerciseListActivity list = exercises();
        assertListed(list, 3, 1, 2, 5);
        AppHost.tap(list, AppHost.row(list.findViewById(R.id.list), 0));
        ExerciseDetailActivity detail = (ExerciseDetailActivity) AppHost.next(list, 0);
        assertEquals("Elbow flexion, one arm at a time.", ((TextView) detail.findViewById(R.id.tv_description)).getText().toString());
        // Exercise 3 is unilateral, so go asks for a side; choosing both and accepting moves on to
        // the connection screen.
        detail.findViewById(R.id.bt_go).performClick();
        Dialog side = ShadowDialog.getLatestDialog();
        assertTrue(side.isShowing());
        side.findViewById(R.id.ll_both).performClick();
        side.findViewById(R.id.bt_accept).performClick();
        assertEquals(ConnectionActivity.class, AppHost.next(detail, 0).getClass());

        // The session is awaited on the server first, because its id is part of the expected local
        // row.
        AppHost.idleUntil(() -> unilateral() != null, 10000);
        // the local session keeps the server's id and both sides, right first
        String local = "select s.id_table || ':' || group_concat(se.id_exercise) from session s"
                + " join session_exercise se on se.id_session = s.id where s.tipus = 'unilateral'";
        // With a server id of 7 this is "7:3,4": the listed right side 3 first, then the unlisted
        // left side 4.
        String want = unilateral().getLong("id") + ":3,4";
        AppHost.idleUntil(() -> want.equals(one(local)), 10000);
        assertEquals(want, one(local));
    }

    @Test
    public void detailOfAnExerciseWithoutVideoPlaysItsGif() {
        ExerciseListActivity list = exercises();
        assertListed(list, 3, 1, 2, 5);
        // Waits until exercise 5's GIF has been written to the files directory, so the detail has
        // a file to play.
        AppHost.idleUntil(() -> new File(app.getFilesDir(), "exercise_5_gif_1.gif").length() > 0, 10000);
        // Row 3 is exercise 5, the last in name order.
        AppHost.tap(list, AppHost.row(list.findViewById(R.id.list), 3));
        ExerciseDetailActivity detail = (ExerciseDetailActivity) AppHost.next(list, 0);
        // The play icon appears on this exercise, which has no video; tapping the frame then loads
        // the GIF into the image view.
        View play = detail.findViewById(R.id.img_play);
        AppHost.idleUntil(() -> play.getVisibility() == View.VISIBLE, 10000);
        detail.findViewById(R.id.ll_frame).performClick();
        GifImageView gif = detail.findViewById(R.id.img_gif);
        AppHost.idleUntil(() -> gif.getDrawable() != null, 10000);
        assertEquals(View.VISIBLE, gif.getVisibility());
        // the stand-in's 8x8 GIF decoded
        assertEquals(8, gif.getDrawable().getIntrinsicWidth());
    }
}
