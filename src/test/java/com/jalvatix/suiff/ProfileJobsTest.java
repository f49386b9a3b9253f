/*
 * Edits the signed-in user's profile through ProfileActivity and checks each change in three
 * places: the app's SQLite user row, the profile returned by a fresh server login, and a reopened
 * profile screen. The first test covers an email-format error, a country chosen in
 * CountryListActivity with its result handed back by hand, sex, a gallery photo served from a
 * registered content stream, weight and height, and then a relaunch. The second test runs under
 * the es qualifier and checks that an unaccented search finds an accented country name.
 */
package com.jalvatix.suiff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalvatix.suiff.bbdd.sqlite.SuiffSQLiteHelper;
import com.jalvatix.suiff.helper.ImageHelper;
import com.jalvatix.suiff.object.GlobalVariables;
import com.jalvatix.suiff.ui.activity.UserSectionActivity.CountryListActivity;
import com.jalvatix.suiff.ui.activity.UserSectionActivity.ProfileActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Edit the profile from the drawer, the country picked from CountryListActivity; sex and photo read back on reopening. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    private static final String MAIL = "ana@example.com", PW = "secret1234";

    @Before
    public void setUp() {
        AppHost.start(0);
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    @Test
    public void profileChangesReachTheDeviceAndTheServer() throws Exception {
        NavigationView nav = AppHost.signIn(MAIL, PW).findViewById(R.id.nav_view);
        // The header image opens the profile; its name field fills in only once the user's data
        // has loaded.
        nav.getHeaderView(0).findViewById(R.id.image_menu).performClick();
        Activity profile = AppHost.next(20000);
        assertTrue(profile instanceof ProfileActivity);
        EditText name = profile.findViewById(R.id.et_name), mail = profile.findViewById(R.id.et_email);
        assertTrue(AppHost.idleUntil(() -> "Ana".equals(name.getText().toString()), 20000));
        name.setText("Berta");
        // ana@example must be refused on save with the email-format error set on the field.
        mail.setText("ana@example");
        shadowOf(profile).clickMenuItem(R.id.tv_save);
        assertEquals(profile.getString(R.string.msg_error_format_email), mail.getError().toString());
        mail.setText(MAIL);

        Activity countries = AppHost.next(profile, R.id.tv_country);
        assertTrue(countries instanceof CountryListActivity);
        RecyclerView list = countries.findViewById(R.id.rv_list);
        // The picker holds three countries; clicking the United Kingdom row must finish it.
        assertTrue(AppHost.idleUntil(() -> list.getChildCount() == 3, 20000));
        for (int i = 0; i < 3; i++) {
            TextView row = list.getChildAt(i).findViewById(R.id.tv_name);
            if (row.getText().toString().equals("United Kingdom")) list.getChildAt(i).performClick();
        }
        assertTrue(countries.isFinishing());
        // The picker's result code and intent are passed to the profile by hand through the
        // shadow, so that the profile handles the result.
        shadowOf(profile).receiveResult(countries.getIntent(), shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
        assertEquals("United Kingdom", ((TextView) profile.findViewById(R.id.tv_country)).getText().toString());
        ((Spinner) profile.findViewById(R.id.sp_sex)).setSelection(1);
        // a photo picked from the gallery
        Uri picked = Uri.parse("content://media/external/images/media/1");
        // The content URI serves the login image's bytes, so the pick yields a decodable bitmap
        // whose size can be compared after reopening.
        shadowOf(profile.getContentResolver()).registerInputStream(picked, profile.getResources().openRawResource(R.drawable.imagen_login));
        profile.findViewById(R.id.iv_profile).performClick();
        // The gallery request started by the photo tap is answered with RESULT_OK and the picked
        // URI.
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));
        Bitmap photo = ((BitmapDrawable) ((ImageView) profile.findViewById(R.id.iv_profile)).getDrawable()).getBitmap();
        ((EditText) profile.findViewById(R.id.et_weight)).setText("63.5");
        ((EditText) profile.findViewById(R.id.et_height)).setText("170.5");

        shadowOf(profile).clickMenuItem(R.id.tv_save);
        assertTrue(AppHost.idleUntil(() -> "Profile saved".equals(AppHost.snackbarText(profile)), 20000));
        try (Cursor c = new SuiffSQLiteHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT name, country FROM user WHERE email = ?", new String[]{MAIL})) {
            assertTrue(c.moveToFirst());
            assertEquals("Berta", c.getString(0));
            // The country is stored as its code, GB, not as the name shown in the list.
            assertEquals("GB", c.getString(1));
        }
        // A fresh login returns the profile as the server now holds it.
        JSONObject server = new JSONObject(AppHost.post("user/login", "{\"mail\":\"" + MAIL + "\",\"password\":\"" + PW + "\"}"))
                .getJSONObject("data").getJSONObject("profile");
        assertEquals("Berta", server.getString("name"));
        assertEquals("GB", server.getString("country"));
        assertEquals("male", server.getString("sex"));

        // Waits until the photo is saved under profile_ plus the user id, so the reopened screen
        // can load it.
        assertTrue(AppHost.idleUntil(() -> ImageHelper.existImage(profile, "profile_" + GlobalVariables.USER.getId()), 20000));
        nav.getHeaderView(0).findViewById(R.id.image_menu).performClick();
        Activity again = AppHost.next(20000);
        Spinner sex = again.findViewById(R.id.sp_sex);
        assertTrue(AppHost.idleUntil(() -> "Male".equals(String.valueOf(sex.getSelectedItem())), 20000));
        Bitmap shown = ((BitmapDrawable) ((ImageView) again.findViewById(R.id.iv_profile)).getDrawable()).getBitmap();
        // Only the dimensions are compared, joined as a WxH string.
        assertEquals(photo.getWidth() + "x" + photo.getHeight(), shown.getWidth() + "x" + shown.getHeight());

        // the next start's initData keeps the weight and height as typed
        AppHost.next(AppHost.launch(), 0);
        // Weight and height are read back as text, "63.5 170.5", unchanged after the restart.
        assertEquals("63.5 170.5", AppHost.query("SELECT weight || ' ' || height FROM user WHERE email = ?", MAIL));
    }

    @Test
    @Config(qualifiers = "es")
    public void countrySearchWithoutAccentsFindsTheAccentedName() {
        NavigationView nav = AppHost.signIn(MAIL, PW).findViewById(R.id.nav_view);
        nav.getHeaderView(0).findViewById(R.id.image_menu).performClick();
        Activity countries = AppHost.next(AppHost.next(20000), R.id.tv_country);
        RecyclerView list = countries.findViewById(R.id.rv_list);
        assertTrue(AppHost.idleUntil(() -> list.getChildCount() == 3, 20000));
        ((EditText) countries.findViewById(R.id.et_search)).setText("mexico");
        assertTrue(AppHost.idleUntil(() -> list.getChildCount() == 1
                && "México".equals(((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString()), 20000));
    }
}
