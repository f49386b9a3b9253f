/*
 * Lets the user choose a new password using the "remember_token" extra from the launching intent.
 * onCreate passes that token to a new RestorePasswordPresenter, wires the two password fields and
 * the accept and cancel buttons, and builds a progress dialog whose message is styled by screen
 * size. Accept shows the dialog and passes both field texts to the presenter. showLoading and
 * showRegisterModal are the view callbacks that hide the dialog or show an information message.
 * onDestroy releases the presenter, the dialog and the font span in that order.
 */
package com.jalvatix.suiff.ui.activity.InitSectionActivity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.View;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.helper.GeneralHelper;
import com.jalvatix.suiff.presenter.InitSectionPresenter.RestorePasswordPresenter;
import com.jalvatix.suiff.ui.activity.ParentAbstractActivity.ParentActivity;
import com.jalvatix.suiff.ui.dialog.CustomAlertDialog;
import com.jalvatix.suiff.ui.dialog.CustomProgressDialog;
import com.jalvatix.suiff.ui.interfaces.dialogInterface.CustomDialogInterface;
import com.jalvatix.suiff.ui.view.InitSectionView.RestorePasswordView;
import com.jalvatix.suiff.ui.view.custom.CustomButton;
import com.jalvatix.suiff.ui.view.custom.CustomEditText;
import com.jalvatix.suiff.ui.view.custom.CustomTextView;
import com.jalvatix.suiff.ui.view.custom.CustomTypeFaceSpan;

import javax.inject.Inject;

public class RestorePasswordActivity extends ParentActivity implements RestorePasswordView, CustomDialogInterface.DialogShowInterface
{
    @Inject RestorePasswordPresenter presenter;

    private final String TAG = RestorePasswordActivity.class.getName();

    private TypefaceSpan fontDialogGotham;
    private CustomProgressDialog progressDialog;

    private CustomTextView title;
    private CustomEditText new_password, repet_password;
    private CustomButton bt_accept, bt_cancel;

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restore_password);

        // The span wraps the Gotham font loaded from assets. configureCustomDialog applies it to
        // the progress message, so it has to exist before that call.
        fontDialogGotham = new CustomTypeFaceSpan("", Typeface.createFromAsset(getResources().getAssets(), "fonts/GothamBook-Regular.ttf"));

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        // getExtras() returns null when the intent carries no extras, so this screen has to be
        // started with an extras bundle or getString throws here.
        presenter = new RestorePasswordPresenter(this, bundle.getString("remember_token"));

        configureView();

        //bloquejem la rotacio de la pantalla
        if(Build.VERSION.SDK_INT < 26) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Touches outside the window do not finish the activity, so the user leaves only through
        // cancel, back or the presenter's result.
        setFinishOnTouchOutside(false);
        // This creates progressDialog. The accept listener and showLoading dereference it without
        // a null check.
        configureCustomDialog();
    }

    private void configureView()
    {
        title = (CustomTextView) findViewById(R.id.tv_title);
        title.setText(getString(R.string.txt_change_password));
        new_password = (CustomEditText) findViewById(R.id.et_password_new);
        repet_password = (CustomEditText) findViewById(R.id.et_repeat_password);

        bt_accept = (CustomButton) findViewById(R.id.bt_accept);
        bt_accept.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The dialog is shown before the request starts. It stays up until
                // showLoading(false) hides it.
                progressDialog.show();
                // The new password goes first and the repeated one second, each converted from the
                // field's Editable to a String.
                presenter.updatePassword(new_password.getText().equals("")?"":new_password.getText().toString(),repet_password.getText().equals("")?"":repet_password.getText().toString());
            }
        });

        bt_cancel = (CustomButton) findViewById(R.id.bt_cancel);
        bt_cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }

    /**
     * Alert with only an accept button and code 0. acceptAction is empty, so closing it triggers
     * nothing further.
     */
    public void showRegisterModal(String message) {
        CustomAlertDialog.showAlertDialog(getActivity(), this, R.string.bt_accept, 0, R.string.title_information, message, 0);
    }

    /**
     * hide keeps the same dialog object reusable. Only onDestroy dismisses it.
     */
    @Override public void showLoading(boolean show) {
        if(show)
            progressDialog.show();
        else
            progressDialog.hide();
    }
    /**
     * All three dialog callbacks are empty, so alerts on this screen have no follow-up action.
     */
    @Override public void acceptAction(int valueCode) {}
    @Override public void cancelAction(int valueCode) {}
    @Override public void showAlertDialog(int valueCode) {}

    /**
     * A screen dimension above 6.5 selects the tablet font size. The dimension is divided by
     * density to turn pixels back into a dp value, so 24px at density 2.0 becomes 12. Both
     * branches span the full message length.
     */
    private void configureCustomDialog()
    {
        progressDialog = new CustomProgressDialog(RestorePasswordActivity.this, R.string.msg_register_process);
        if(GeneralHelper.getScreenDimension(this) > 6.5)
        {
            SpannableStringBuilder ssbTextModal = GeneralHelper.getTitleModal(getResources().getString(R.string.msg_register_process), (int)(getResources().getDimension(R.dimen.font_adapter_tablet)/getResources().getDisplayMetrics().density));
            // The tablet branch adds only the font span and no colour span.
            ssbTextModal.setSpan(fontDialogGotham,0,getResources().getString(R.string.msg_register_process).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            progressDialog.setMessage(ssbTextModal);
        }else{
            SpannableStringBuilder ssbTextModal = GeneralHelper.getTitleModal(getResources().getString(R.string.msg_register_process), (int)(getResources().getDimension(R.dimen.font_adapter)/getResources().getDisplayMetrics().density));
            // Only the phone branch colours the message with gray_dark_plus.
            ssbTextModal.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray_dark_plus)),0,getResources().getString(R.string.msg_register_process).length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            ssbTextModal.setSpan(fontDialogGotham,0,getResources().getString(R.string.msg_register_process).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            progressDialog.setMessage(ssbTextModal);
        }
    }

    @Override protected void onDestroy()
    {
        super.onDestroy();
        // The presenter is told to clean up before the reference is dropped. Any call through
        // presenter after this line would throw.
        presenter.onDestroy();
        presenter = null;
        // dismiss removes the dialog window while its activity is being destroyed.
        progressDialog.dismiss();
        progressDialog = null;
        fontDialogGotham = null;
    }
}
