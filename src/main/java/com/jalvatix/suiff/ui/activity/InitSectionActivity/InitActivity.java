/*
 * Startup screen that either forwards a password-restore notification to the login screen or
 * prepares the normal start-up path. A launch whose "tag_notification" extra is "RESTORE_PASSWORD"
 * goes to the login screen with that tag and the "remember_token" extra. Any other launch builds a
 * PresenterInit with the "origin" extra and checks Bluetooth LE support before asking the
 * presenter for data. The presenter reports back through the InitView callbacks, and choices made
 * in alert dialogs return through acceptAction and cancelAction, keyed by the dialog-id constants.
 * When PermissionResource.setPermission returns true, the data load starts from
 * onRequestPermissionsResult instead.
 */
package com.jalvatix.suiff.ui.activity.InitSectionActivity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.helper.ActivityHelper;
import com.jalvatix.suiff.helper.GeneralHelper;
import com.jalvatix.suiff.helper.PreferencesHelper;
import com.jalvatix.suiff.object.Hash;
import com.jalvatix.suiff.presenter.InitSectionPresenter.PresenterInit;
import com.jalvatix.suiff.resource.PermissionResource;
import com.jalvatix.suiff.ui.activity.ParentAbstractActivity.ParentActivity;
import com.jalvatix.suiff.ui.dialog.CustomAlertDialog;
import com.jalvatix.suiff.ui.dialog.CustomProgressDialog;
import com.jalvatix.suiff.ui.interfaces.dialogInterface.CustomDialogInterface;
import com.jalvatix.suiff.ui.view.InitSectionView.InitView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class InitActivity extends ParentActivity implements InitView , CustomDialogInterface.DialogShowInterface {
    public final String TAG = InitActivity.class.getSimpleName();
    /**
     * Holds the same value, 5, as LOGIN_OUT_OF_DATE, so a dialog tagged with either one reaches
     * the logout-and-restart branch of acceptAction.
     */
    public final int CONST_BUTTONS = 5;
    /**
     * Dialog ids are passed as the last argument of CustomAlertDialog.showAlertDialog and come
     * back as the tag in acceptAction and cancelAction.
     */
    public static final int DIALOG_INFORMATION = 1;
    public static final int DIALOG_BLUETOOTH_NO_SUPORT = 2;
    public static final int DIALOG_VERSION_DEPRECATED = 3;
    public static final int TAG_LOCATION_DISABLE = 4;
    public static final int LOGIN_OUT_OF_DATE = 5;

    /**
     * Origin codes are read from the "origin" extra and handed to PresenterInit; a launch with no
     * extras at all uses TAG_ORIGIN_INIT.
     */
    public static final int TAG_ORIGIN_INIT = 0;
    public static final int TAG_ORIGIN_LOGIN = 1;
    public static final int TAG_ORIGIN_REGISTER = 2;

    private ProgressBar progressBar;
    /**
     * onCreate assigns this directly only in the non-restore branch, which is why onDestroy checks
     * it for null.
     */
    @Inject
    PresenterInit presenter;
    /**
     * Created in onCreate before the branch, so it exists on both launch paths and onDestroy can
     * dismiss it without a null check.
     */
    protected CustomProgressDialog progressDialog;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter!=null) {
            presenter.onDestroy();
            presenter = null;
        }
        progressBar = null;
        // Relies on onCreate having created the dialog on every launch path.
        progressDialog.dismiss();
        progressDialog = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_init);
        Bundle bundle = getIntent().getExtras();
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressDialog = new CustomProgressDialog(InitActivity.this,R.string.msg_prepare_pool_data);
        // A restore-password launch skips the toolbar setup, the presenter and the Bluetooth check
        // entirely.
        if (bundle!=null && checkLogin(bundle)) {
            String tag = bundle.getString("tag_notification");
            String remember_token = bundle.getString("remember_token");

            chargeLoginActivity(tag, remember_token);
        } else {
            // With extras present, the value comes from GeneralHelper.getIntParamBundle;
            // LoginActivity sends it as the string "1".
            int origin = (bundle != null) ? GeneralHelper.getIntParamBundle(bundle, "origin") : TAG_ORIGIN_INIT;
            configureToolbar();
            presenter = new PresenterInit(this,origin);
            // Runs after the presenter is built because checkBluetooth may call presenter.getData
            // immediately.
            checkBluetooth();
        }
    }

    @Override
    public void configureToolbar() {
        getSupportActionBar().hide();
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void showToast(int tag) {
        Toast.makeText(InitActivity.this,getMsg(tag),Toast.LENGTH_LONG).show();
    }

    @Override
    public void showProgressBar(boolean value) {
        if (progressBar!=null) {
            progressBar.setVisibility((value) ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Maps the presenter's toast codes to text; code 5 and any code outside 0 to 7 return an empty
     * string.
     */
    private String getMsg(int tag){
        switch (tag){
            case 0:
                return getResources().getString(R.string.title_information);
            case 1:
                return getResources().getString(R.string.msg_no_btl_low);
            case 2:
                return getResources().getString(R.string.msg_bt_no_activate);
            case 3:
                return getResources().getString(R.string.msg_bluetooth_device_connect);
            case 4:
                return getResources().getString(R.string.msg_bluetooth_device_disconnect);
            case 6:
                return getResources().getString(R.string.bt_understand);
            case 7:
                return getResources().getString(R.string.bt_accept);
            default:
                return "";
        }
    }

    /**
     * True only when "tag_notification" equals "RESTORE_PASSWORD" exactly; a missing tag gives
     * false.
     */
    private boolean checkLogin(Bundle bundle) {
        return (bundle != null && bundle.getString("tag_notification")!=null
                && bundle.getString("tag_notification").equals("RESTORE_PASSWORD"));
    }

    private void checkBluetooth(){
        // Continues only when setPermission returns false; otherwise the flow picks up again in
        // onRequestPermissionsResult.
        if (!PermissionResource.setPermission(InitActivity.this)){
            if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                presenter.getData();
            } else {
                // This single-button dialog is tagged DIALOG_BLUETOOTH_NO_SUPORT, so accepting it
                // finishes the activity.
                CustomAlertDialog.showAlertDialog(this,this,R.string.bt_understand,0,R.string.title_information,R.string.msg_no_btl_low, DIALOG_BLUETOOTH_NO_SUPORT);
            }
        }
    }

    /**
     * Tries the market: scheme first; if no activity can handle it, the ActivityNotFoundException
     * branch opens the https store page instead.
     */
    private void openGooglePlay(){
        final String appPackageName = getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // An empty result array, such as one from a cancelled request, counts as a denial
                // here.
                if (grantResults.length > 0&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    presenter.getData();
                }else {
                    // Tagged TAG_LOCATION_DISABLE, so accepting this dialog closes the screen
                    // instead of loading data.
                    CustomAlertDialog.showAlertDialog(this,this,R.string.bt_accept,0,R.string.title_information,R.string.msg_no_location_persmisions, TAG_LOCATION_DISABLE);
                }
                return;
            }
            case 2: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
                return;
            }
            case 3: {
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                }
                return;
            }
            default: {
                // Request codes other than 1, 2 and 3 are passed on to the parent activity's
                // handling.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Two-button dialog with free text; accept and cancel are routed by dialog_id through
     * acceptAction and cancelAction.
     */
    public void showInformativeModal(String msg,int dialog_id){
        CustomAlertDialog.showAlertDialog(this,this,R.string.bt_accept,R.string.bt_cancel,R.string.title_information,msg,dialog_id);
    }

    /**
     * Forwards the notification tag and token as parameters and closes this screen through
     * STATE_CLOSE_LAST_ACTIVITY.
     */
    private void chargeLoginActivity(String tag,String remember_token) {
        List<Hash> list = new ArrayList<>();
        list.add(new Hash("tag_notification",tag));
        list.add(new Hash("remember_token",remember_token));
        new ActivityHelper.Builder()
                .setActualActivity(InitActivity.this)
                .setParams(list)
                .setClose(ActivityHelper.STATE_CLOSE_LAST_ACTIVITY)
                .setNextActivity(ActivityHelper.LOGIN_ACTIVITY)
                .goToNextActivity();
    }

    /**
     * Presenter-driven navigation passes no parameters and closes this screen.
     */
    @Override
    public void goToNextActivity(int next) {
        new ActivityHelper.Builder()
                .setActualActivity(InitActivity.this)
                .setParams(null)
                .setClose(ActivityHelper.STATE_CLOSE_LAST_ACTIVITY)
                .setNextActivity(next)
                .goToNextActivity();
    }

    @Override
    public void showAlertDialog(int msg) {

    }

    @Override
    public void acceptAction(int tag) {
        switch (tag) {
            case CONST_BUTTONS:
                // The progress dialog is shown before the logout, and the restarted InitActivity
                // replaces this one.
                progressDialog.show();
                PreferencesHelper.logout(this);
                new ActivityHelper.Builder()
                        .setActualActivity(InitActivity.this)
                        .setNextActivity(ActivityHelper.INIT_ACTIVITY)
                        .setClose(ActivityHelper.STATE_CLOSE_LAST_ACTIVITY)
                        .goToNextActivity();
                break;
            case DIALOG_INFORMATION:
                // Hands the decision about the next screen to the presenter.
                presenter.checkPassNewScreen();
                break;
            case TAG_LOCATION_DISABLE:
            case DIALOG_BLUETOOTH_NO_SUPORT:
                InitActivity.this.finish();
                break;
            case DIALOG_VERSION_DEPRECATED:
                openGooglePlay();
                break;
        }
    }

    @Override
    public void cancelAction(int tag) {
        switch (tag) {
            case DIALOG_INFORMATION:
            case DIALOG_VERSION_DEPRECATED:
                finish();
                break;
        }

    }
}
