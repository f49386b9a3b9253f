/*
 * Login screen whose fields supply email, password and the remember flag to LoginPresenter, which
 * answers through the LoginView callbacks. On creation it pre-fills a remembered email. When
 * launched with "tag_notification" set to "RESTORE_PASSWORD", it starts the restore-password
 * screen with the tag and token and gives its toolbar a navigation button that returns to the init
 * screen. httpDialog, inherited from ParentActivity, serves as the busy indicator for both login
 * and forgot-password requests.
 */
package com.jalvatix.suiff.ui.activity.InitSectionActivity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.helper.ActivityHelper;
import com.jalvatix.suiff.helper.GeneralHelper;
import com.jalvatix.suiff.helper.ImageHelper;
import com.jalvatix.suiff.object.Hash;
import com.jalvatix.suiff.presenter.InitSectionPresenter.LoginPresenter;
import com.jalvatix.suiff.ui.activity.ParentAbstractActivity.ParentActivity;
import com.jalvatix.suiff.ui.dialog.CustomAlertDialog;
import com.jalvatix.suiff.ui.interfaces.dialogInterface.CustomDialogInterface;
import com.jalvatix.suiff.ui.view.InitSectionView.LoginView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class LoginActivity extends ParentActivity implements LoginView ,View.OnClickListener, CustomDialogInterface.DialogShowInterface {
    public final String TAG = LoginActivity.class.getSimpleName();
    /**
     * Equals the connection-error code that getInfoText maps to msg_not_connection.
     */
    public static final int ERROR_CONNECTION = 4;
    /**
     * Passed to configureToolbar as isAddMargin; it becomes false only for restore-password
     * launches, which installs the back navigation to the init screen.
     */
    private Boolean isRestartPassword;
    public EditText input_mail;
    public EditText input_password;
    public TextView et_remember;
    public TextView et_forget;
    public CheckBox cb_remember;
    public Button bt_entry;
    private ImageView iv_background;
    @Inject
    LoginPresenter presenter;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called without a null check because onCreate always assigns the presenter.
        presenter.onDestroy();
        presenter=null;
        // Clears the drawable that Picasso loaded so the view no longer holds on to it.
        iv_background.setImageDrawable(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        isRestartPassword = true;
        // Must come before printData, which reads presenter.getUser.
        presenter = new LoginPresenter(this);
        configureView();
        printData();
        Log.i("RESTORE_PASSWORD","tag_notification: inLoginActivity");
        Bundle bundle = getIntent().getExtras();
        // Putting the constant first keeps the comparison from failing when the tag is missing.
        if(bundle!=null && "RESTORE_PASSWORD".equals(bundle.getString("tag_notification"))){
            isRestartPassword = false;
            // The restore screen is started on top of this one, without a close state set.
            goToRestorePasswordActivity(bundle.getString("tag_notification"),bundle.getString("remember_token"));
        }
        configureToolbar(isRestartPassword);
    }

    private void configureView() {
        iv_background = (ImageView) findViewById(R.id.iv_background);
        iv_background.setOnClickListener(this);
        ImageHelper.setImagePicasso(getActivity(), R.drawable.imagen_login, iv_background, true);
        input_mail = (EditText) findViewById(R.id.input_mail);
        input_password = (EditText) findViewById(R.id.input_password);
        cb_remember = (CheckBox) findViewById(R.id.cb_remember);
        et_remember = (TextView) findViewById(R.id.et_remember);
        et_remember.setOnClickListener(this);
        et_forget = (TextView) findViewById(R.id.et_forget);
        et_forget.setOnClickListener(this);
        bt_entry = (Button) findViewById(R.id.bt_entry);
        bt_entry.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_entry:
                // Sets the saving message before showing the dialog; showResponse and
                // showAlertDialog hide it again.
                httpDialog.setMessage(this,R.string.msg_save_data_server);
                httpDialog.show();
                presenter.login();
                break;
            case R.id.et_forget:
                // Shows httpDialog with whatever message it last had, because showProgressBar does
                // not set a message.
                showProgressBar(true);
                presenter.rememberPassword();
                break;
            case R.id.et_remember:
                // Tapping the text label toggles the remember checkbox as if the box itself had
                // been tapped.
                cb_remember.setChecked(!cb_remember.isChecked());
                break;
            case R.id.iv_background:
                // Tapping the background image dismisses the soft keyboard.
                GeneralHelper.hideSoftKeyboard(LoginActivity.this);
                break;
        }
    }

    @Override
    protected void configureToolbar(boolean isAddMargin) {
        super.configureToolbar(isAddMargin);
        // Only restore-password launches, where isAddMargin is false, get this handler, which
        // closes all activities and returns to the init screen.
        if(!isAddMargin) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityHelper.goToNextActivity(LoginActivity.this.getActivity(),ActivityHelper.INIT_ACTIVITY,null,ActivityHelper.STATE_CLOSE_ALL_ACTIVITY,0);
                }
            });
        }
    }

    @Override
    public String getTextMail() {
        return input_mail.getText().toString();
    }

    @Override
    public String getTextPassword() {
        return input_password.getText().toString();
    }

    @Override
    public boolean getIsCheckRemember() {
        return cb_remember.isChecked();
    }

    /**
     * Drives httpDialog instead of a progress bar; hide is used, not dismiss, so the dialog can be
     * shown again.
     */
    @Override
    public void showProgressBar(boolean show) {
        if (show) {
            httpDialog.show();
        }else {
            httpDialog.hide();
        }
    }

    /**
     * Sends origin "1", InitActivity's TAG_ORIGIN_LOGIN, as a string and closes all activities
     * before starting the init screen.
     */
    @Override
    public void goToInitActivity() {
        List<Hash> list = new ArrayList<>();
        list.add(new Hash("origin", Integer.toString(1)));
        new ActivityHelper.Builder()
                .setActualActivity(LoginActivity.this)
                .setParams(list)
                .setNextActivity(ActivityHelper.INIT_ACTIVITY)
                .setClose(ActivityHelper.STATE_CLOSE_ALL_ACTIVITY)
                .goToNextActivity();
    }

    @Override
    public void showResponse (int code) {
        showProgressBar(false);
        // Codes outside 1 to 4 become 0 in getInfoText, and that 0 is passed on as the message
        // resource id.
        showAlertDialog(getInfoText(code));
    }

    private void printData() {
        // Pre-fills the form only when a stored user exists and its remember value is 1; otherwise
        // the fields stay empty.
        if (presenter.getUser() != null && presenter.getUser().getRemember()==1) {
            input_mail.setText(presenter.getUser().getEmail());
            cb_remember.setChecked(true);
        }
    }

    private void goToRestorePasswordActivity(String tag, String remember_token) {
        List<Hash> list = new ArrayList<>();
        list.add(new Hash("tag_notification",tag));
        list.add(new Hash("remember_token",remember_token));
        new ActivityHelper.Builder()
                .setActualActivity(LoginActivity.this)
                .setParams(list)
                .setNextActivity(ActivityHelper.RESTORE_PASSWORD_ACTIVITY)
                .goToNextActivity();
    }

    @Override
    public void showAlertDialog(int msg) {
        showProgressBar(false);
        // The dialog is tagged 0 and both button callbacks are empty, so closing it only dismisses
        // it.
        CustomAlertDialog.showAlertDialog(this, this, R.string.bt_accept, 0, R.string.title_information, msg, 0);
    }

    @Override
    public void acceptAction(int tag) {
    }

    @Override
    public void cancelAction(int tag) {

    }

    /**
     * Maps presenter result codes to string resources: 1 empty email, 2 bad email format, 3 empty
     * password, 4 no connection.
     */
    private int getInfoText(int resp) {
        switch (resp) {
            case 1:
                return R.string.msg_empty_email;
            case 2:
                return R.string.msg_error_format_email;
            case 3:
                return R.string.msg_empty_password;
            case 4:
                return R.string.msg_not_connection;
            default:
                return 0;
        }
    }
}
