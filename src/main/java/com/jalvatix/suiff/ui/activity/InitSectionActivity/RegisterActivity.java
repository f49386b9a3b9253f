/*
 * Registration form that supplies name, surname, email, both passwords and two checkbox states to
 * RegisterPresenter. The presenter validates them and reports back through the RegisterView
 * callbacks, with numeric error codes turned into text by getTextRegister. The sign button shows
 * httpDialog, whose message is set once in onCreate, and starts presenter.register. A result that
 * equals the msg_ok text opens a success dialog tagged TAG_NEXT_ACTIVITY_REGISTER, and accepting
 * it goes to the init screen after closing all activities. Tapping the terms text or its row opens
 * the privacy-policy page in a browser.
 */
package com.jalvatix.suiff.ui.activity.InitSectionActivity;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.helper.ActivityHelper;
import com.jalvatix.suiff.helper.GeneralHelper;
import com.jalvatix.suiff.helper.ImageHelper;
import com.jalvatix.suiff.object.GlobalVariables;
import com.jalvatix.suiff.object.Hash;
import com.jalvatix.suiff.presenter.InitSectionPresenter.RegisterPresenter;
import com.jalvatix.suiff.ui.activity.ParentAbstractActivity.ParentActivity;
import com.jalvatix.suiff.ui.dialog.CustomAlertDialog;
import com.jalvatix.suiff.ui.interfaces.dialogInterface.CustomDialogInterface;
import com.jalvatix.suiff.ui.view.InitSectionView.RegisterView;
import com.jalvatix.suiff.ui.view.custom.CustomLayout;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class RegisterActivity extends ParentActivity
        implements RegisterView, View.OnClickListener ,CustomDialogInterface.DialogShowInterface{
    public final String TAG = RegisterActivity.class.getSimpleName();
    /**
     * Tags the success dialog so that acceptAction can tell it apart from error dialogs, which are
     * tagged 0.
     */
    private final int TAG_NEXT_ACTIVITY_REGISTER = 2;
    public EditText input_name;
    public EditText input_surname;
    public EditText input_mail;
    public EditText input_password;
    public EditText input_rep_password;
    public CheckBox cb_terms;
    public TextView et_terms;
    public CheckBox cb_information;
    public TextView et_information;
    public Button bt_sign;
    private LinearLayout ll_terminos;
    private CustomLayout ll_background;
    private ImageView iv_background;
    /**
     * Assigned in onCreate before the layout is set; onDestroy uses it without a null check.
     */
    @Inject
    RegisterPresenter presenter;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
        presenter = null;
        iv_background.setImageDrawable(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter = new RegisterPresenter(this);

        setContentView(R.layout.activity_register);

        configureView();

        configureToolbar();

        // Set once, after the views exist; every later httpDialog.show on this screen reuses this
        // message.
        httpDialog.setMessage(this,R.string.msg_register_process);
    }

    private void configureView() {
        ll_background = (CustomLayout)findViewById(R.id.ll_background);
        ll_background.setOnClickListener(this);
        iv_background = (ImageView) findViewById(R.id.iv_background);
        ImageHelper.setImagePicasso(getActivity(), R.drawable.imagen_login, iv_background, true);
        input_name = (EditText) findViewById(R.id.input_name);
        input_surname = (EditText) findViewById(R.id.input_surname);
        input_mail = (EditText) findViewById(R.id.input_mail);
        input_password = (EditText) findViewById(R.id.input_password);
        input_rep_password = (EditText) findViewById(R.id.input_rep_password);

        // The hint is uppercased at runtime from the string resource instead of being set in the
        // layout.
        input_name.setHint(getResources().getString(R.string.txt_name_user).toUpperCase());

        bt_sign = (Button) findViewById(R.id.bt_sign);
        bt_sign.setOnClickListener(this);
        configureTermsCheck();
        configureInformationCheck();
    }

    private void configureTermsCheck() {
        ll_terminos = (LinearLayout)findViewById(R.id.ll_terminos);
        ll_terminos.setClickable(true);
        ll_terminos.setOnClickListener(this);
        cb_terms = (CheckBox) findViewById(R.id.cb_terms);
        et_terms = (TextView) findViewById(R.id.et_terms);
        et_terms.setClickable(true);
        et_terms.setOnClickListener(this);
        // ORs in the underline flag so that the existing paint flags are kept.
        et_terms.setPaintFlags(et_terms.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    private void configureInformationCheck() {
        cb_information = (CheckBox) findViewById(R.id.cb_information);
        et_information = (TextView) findViewById(R.id.et_information);
        et_information.setClickable(true);
        et_information.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.bt_sign:
                httpDialog.show();
                presenter.register();
                break;
            case R.id.et_information:
                // The information label toggles its checkbox, just as the remember label does on
                // the login screen.
                cb_information.setChecked(!cb_information.isChecked());
                break;
            case R.id.et_terms:
            // Both the terms text and its surrounding row open the privacy-policy page.
            case R.id.ll_terminos:
                ActivityHelper.openURLBrowser(this,"https://vendor.example/politica-privacidad");
                break;
            case R.id.cb_terms:
                if (!getIsCheckTerms()) {
                    cb_terms.setChecked(true);
                } else {
                    cb_terms.setChecked(false);
                    cb_terms.setClickable(false);
                }
                break;
            case R.id.ll_background:
                // Tapping the background layout dismisses the soft keyboard.
                GeneralHelper.hideSoftKeyboard(RegisterActivity.this);
                break;
        }
    }

    @Override
    public void configureToolbar() {
        // Uses the margin variant of the parent toolbar, then sets the register title.
        super.configureToolbar(true);
        toolbar_title.setText(getString(R.string.title_activity_register));
    }

    @Override
    public void showRegisterModal(String msg) {
        // Success is detected by comparing the message text with the msg_ok string; any other text
        // is shown as an error dialog tagged 0.
        if (msg.equals(getResources().getString(R.string.msg_ok))) {
            CustomAlertDialog.showAlertDialog(this, this, R.string.bt_accept, 0, R.string.title_information, R.string.dialog_register_success, TAG_NEXT_ACTIVITY_REGISTER);
            showLoading(false);
        } else {
            CustomAlertDialog.showAlertDialog(this, this, R.string.bt_accept, 0, R.string.title_information, msg, 0);
        }
    }

    @Override
    public String getTextRegister(int error_type) {
        switch (error_type) {
            case 1:
                return getString(R.string.msg_empty_name);
            case 2:
                return getString(R.string.msg_empty_surname);
            case 3:
                return getString(R.string.msg_empty_email);
            case 4:
                return getString(R.string.msg_error_format_email);
            case 5:
                return getString(R.string.msg_empty_password);
            case 6:
                return getString(R.string.msg_password_minim) + " " + Integer.toString(GlobalVariables.SIZE_PASSWORD);
            case 7:
                return getString(R.string.msg_empty_rep_password);
            case 8:
                return getString(R.string.msg_empty_password_no_equals);
            case 9:
                return getString(R.string.msg_terms_no_check);
            case 10:
                return getString(R.string.msg_not_connection);
            default:
                return "";
        }
    }

    @Override
    public String getTextName() {
        return input_name.getText().toString();
    }

    @Override
    public String getTextSurname() {
        return input_surname.getText().toString();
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
    public String getTextRepPassword() {
        return input_rep_password.getText().toString();
    }

    @Override
    public boolean getIsCheckTerms() {
        return cb_terms.isChecked();
    }

    @Override
    public boolean getIsCheckInformation() {
        return cb_information.isChecked();
    }

    @Override
    public void showMsgError(String msg) {
        // A message equal to the msg_repeat_email text is replaced by the msg_correo_repetido
        // resource; any other message is shown as it is.
        if (msg.equals (getApplicationContext().getString(R.string.msg_repeat_email))) {
            CustomAlertDialog.showAlertDialog(this, this, R.string.bt_accept, 0, R.string.title_information, R.string.msg_correo_repetido, 0);
        } else {
            CustomAlertDialog.showAlertDialog(this, this, R.string.bt_accept, 0, R.string.title_information, msg, 0);
        }
    }

    @Override
    public void showLoading(boolean show) {
        // Shows or hides httpDialog with the registration message set in onCreate.
        if (show) {
            httpDialog.show();
        }else {
            httpDialog.hide();
        }
    }

    @Override
    public void showAlertDialog(int msg) {
        CustomAlertDialog.showAlertDialog(this, this, R.string.bt_accept, 0, R.string.title_information, msg, 0);
    }

    @Override
    public void acceptAction(int tag) {
        // Only the success dialog leads anywhere: it starts the init screen with null parameters
        // and STATE_CLOSE_ALL_ACTIVITY; other tags do nothing.
        if (tag == TAG_NEXT_ACTIVITY_REGISTER) {
            List<Hash> list = new ArrayList<>();
            list.add(new Hash("origin", Integer.toString(2)));
            ActivityHelper.goToNextActivity(this,ActivityHelper.INIT_ACTIVITY,null,ActivityHelper.STATE_CLOSE_ALL_ACTIVITY,0);
        }
    }

    @Override
    public void cancelAction(int tag) {

    }
}
