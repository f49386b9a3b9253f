package com.jalvatix.suiff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.jalvatix.suiff.bbdd.sqlite.SuiffSQLiteHelper;
import com.jalvatix.suiff.helper.PreferencesHelper;
import com.jalvatix.suiff.object.GlobalVariables;
import com.jalvatix.suiff.service.NotificationService.MessagingService;
import com.jalvatix.suiff.ui.activity.InitSectionActivity.InitMainActivity;
import com.jalvatix.suiff.ui.activity.InitSectionActivity.LoginActivity;
import com.jalvatix.suiff.ui.activity.InitSectionActivity.RestorePasswordActivity;
import com.jalvatix.suiff.ui.activity.PrincipalSectionActivity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** J2-J6: register, log in, reset the password from its push, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private static final String MAIL = "ana@example.com", PW = "secret1234";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppHost.start(0);
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private void awaitDialog(int msg) {
        String text = app.getString(msg);
        assertTrue(text, AppHost.idleUntil(() -> text.equals(AppHost.dialogText()), 20000));
    }

    private static void accept() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private String userName(String mail) {
        try (Cursor c = new SuiffSQLiteHelper(app).getReadableDatabase().rawQuery("SELECT name FROM user WHERE email = ?", new String[]{mail})) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Test
    public void registerChecksTheFormThenSignsIn() {
        AppHost.register("taken@example.com", PW);
        Activity form = AppHost.next(AppHost.next(AppHost.launch(), 0), R.id.et_sign);
        type(form, R.id.input_surname, "Diaz");
        type(form, R.id.input_mail, "taken@example.com");
        type(form, R.id.input_password, PW);
        type(form, R.id.input_rep_password, PW);
        form.findViewById(R.id.cb_terms).performClick();
        form.findViewById(R.id.bt_sign).performClick();
        awaitDialog(R.string.msg_empty_name);
        type(form, R.id.input_name, "Bea");
        form.findViewById(R.id.bt_sign).performClick();
        awaitDialog(R.string.msg_correo_repetido);
        type(form, R.id.input_mail, "bea@example.com");
        form.findViewById(R.id.bt_sign).performClick();
        awaitDialog(R.string.dialog_register_success);
        accept();
        assertTrue(AppHost.next(AppHost.next(form, 0), 0) instanceof MainActivity);
        assertTrue(PreferencesHelper.isSesionActive(form));
        assertEquals("Bea", userName("bea@example.com"));
    }

    @Test
    public void loginRefusesAWrongPasswordAndOpensTheDashboard() {
        AppHost.register(MAIL, PW);
        Activity login = AppHost.loginScreen();
        type(login, R.id.input_mail, MAIL);
        type(login, R.id.input_password, "wrong12345");
        login.findViewById(R.id.bt_entry).performClick();
        assertTrue(AppHost.idleUntil(() -> "Wrong e-mail or password".equals(AppHost.snackbarText(login)), 20000));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(userName(MAIL));
        Activity main = AppHost.signIn(MAIL, PW);
        RecyclerView cards = main.findViewById(R.id.list);
        assertEquals(4, cards.getAdapter().getItemCount());
        assertTrue(cards.getChildCount() > 0);
        assertEquals("Ana", userName(MAIL));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void passwordResetFromThePushSetsANewPassword() throws Exception {
        AppHost.register(MAIL, PW);
        Activity login = AppHost.loginScreen();
        type(login, R.id.input_mail, MAIL);
        login.findViewById(R.id.et_forget).performClick();
        awaitDialog(R.string.dialog_remember_password);
        // the push server delivers the reset push to the app's messaging service
        Map<String, Object> push = AppHost.server.pushes().get(0);
        Intent delivery = new Intent(app, MessagingService.class);
        for (Map.Entry<String, Object> e : ((Map<String, Object>) push.get("notification")).entrySet()) delivery.putExtra(e.getKey(), (String) e.getValue());
        for (Map.Entry<String, Object> e : ((Map<String, Object>) push.get("data")).entrySet()) delivery.putExtra(e.getKey(), (String) e.getValue());
        app.startService(delivery);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(AppHost.idleUntil(() -> shadowOf(nm).size() == 1, 5000));
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        shown.contentIntent.send();
        Activity relogin = AppHost.next(AppHost.next(login, 0), 0);
        Activity restore = AppHost.next(relogin, 0);
        assertTrue(relogin instanceof LoginActivity);
        assertTrue(restore instanceof RestorePasswordActivity);
        type(restore, R.id.et_password_new, "newsecret99");
        type(restore, R.id.et_repeat_password, "newsecret98");
        restore.findViewById(R.id.bt_accept).performClick();
        awaitDialog(R.string.msg_password_equal);
        type(restore, R.id.et_password_new, "short99");
        type(restore, R.id.et_repeat_password, "short99");
        restore.findViewById(R.id.bt_accept).performClick();
        assertTrue(AppHost.idleUntil(() -> "Minimum password length: 9".equals(AppHost.dialogText()), 20000));
        type(restore, R.id.et_password_new, "newsecret99");
        type(restore, R.id.et_repeat_password, "newsecret99");
        restore.findViewById(R.id.bt_accept).performClick();
        assertTrue(AppHost.idleUntil(restore::isFinishing, 20000));
        assertEquals("Password updated", ShadowToast.getTextOfLatestToast());
        type(relogin, R.id.input_mail, MAIL);
        type(relogin, R.id.input_password, "newsecret99");
        assertTrue(AppHost.next(AppHost.next(relogin, R.id.bt_entry), 0) instanceof MainActivity);
    }

    @Test
    public void anExpiredResetLinkLeavesTheFormUsable() {
        Activity restore = AppHost.start(new Intent(app, RestorePasswordActivity.class).putExtra("remember_token", "0123456789abcdef"));
        type(restore, R.id.et_password_new, "newsecret99");
        type(restore, R.id.et_repeat_password, "newsecret99");
        restore.findViewById(R.id.bt_accept).performClick();
        assertTrue(AppHost.idleUntil(() -> "Reset link expired".equals(ShadowToast.getTextOfLatestToast()), 20000));
        assertFalse(restore.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void logoutEndsTheSession() {
        Activity main = AppHost.signIn(MAIL, PW);
        String token = GlobalVariables.USER.getToken();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.logout, 0);
        accept();
        assertTrue(AppHost.next(AppHost.next(main, 0), 0) instanceof InitMainActivity);
        assertFalse(PreferencesHelper.isSesionActive(main));
        assertNull(GlobalVariables.USER);
        assertTrue(AppHost.post("initData", "{\"token\":\"" + token + "\"}").contains("expired"));
    }
}
