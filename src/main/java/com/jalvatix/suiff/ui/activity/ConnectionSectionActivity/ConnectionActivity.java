/*
 * Screen that runs one device connection attempt and reports how it ended to the screen that
 * opened it. ConnectionPresenter does the connection work and calls back into the ConnectionView
 * methods here to change the message, loader, image, retry and cancel buttons. onStart begins each
 * attempt. The buttons leave the screen through closeActivity, which returns one of the three
 * CODE_CLOSE_* strings as the result data under result code 12, and ConnectionListActivity
 * switches on that string. The presenter is created in onCreate and released in onDestroy.
 */
package com.jalvatix.suiff.ui.activity.ConnectionSectionActivity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.helper.GeneralHelper;
import com.jalvatix.suiff.object.GlobalVariables;
import com.jalvatix.suiff.presenter.ConnectionSectionPresenter.ConnectionPresenter;
import com.jalvatix.suiff.ui.activity.ParentAbstractActivity.BLEParentActivity;
import com.jalvatix.suiff.ui.dialog.CustomAlertDialog;
import com.jalvatix.suiff.ui.interfaces.dialogInterface.CustomDialogInterface;
import com.jalvatix.suiff.ui.view.ConnectionSectionView.ConnectionView;
import com.jalvatix.suiff.ui.view.custom.CustomButton;
import com.jalvatix.suiff.ui.view.custom.CustomTextView;

import javax.inject.Inject;

/**
 * Pantalla para gestionar la connecion del dispositivo
 */
public class ConnectionActivity extends BLEParentActivity implements ConnectionView, CustomDialogInterface.DialogShowInterface {

    static final String TAG = ConnectionActivity.class.getSimpleName();

    /**
     * Delay in milliseconds before closeActivity sets the result and finishes.
     */
    static final int TIME_WAIT = 100;
    /**
     * Close codes travel as the Intent data string and ConnectionListActivity matches them back
     * through getDataString, so changing a value means changing both screens.
     */
    public static final String CODE_CLOSE_SUCCESS = "1";
    public static final String CODE_CLOSE_CANCEL = "2";
    public static final String CODE_CLOSE_ERROR = "3";

    private Context context;
    private Animation animationText;
    private ImageView iv_image_loader;
    private ProgressBar pb_loader;
    private CustomTextView tv_information;
    private CustomTextView tv_instruction;
    private CustomButton bt_cancel;
    private CustomButton bt_retry;

    @Inject
    ConnectionPresenter presenter;

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        // Begins a connection attempt each time the screen becomes visible, not only on first
        // creation, so coming back to it starts a new attempt.
        super.onStart();
        presenter.initConnect();
    }

    @Override
    protected void onDestroy() {
        // The presenter is told to clean up before its reference is dropped, and the other fields
        // are then nulled so the destroyed screen keeps no loader or animation.
        super.onDestroy();
        presenter.onDestroy();
        presenter = null;
        pb_loader = null;
        animationText = null;
        context = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connection);
        context = this;
        // Created by hand here, replacing any injected instance; onStart and every button listener
        // rely on it being set.
        presenter = new ConnectionPresenter(this);
        configureView();

        // Shows the location settings prompt only when the release string from GeneralHelper
        // parses to 7 or more.
        if (Integer.parseInt(GeneralHelper.getVersionRelease()) >= 7) {
            displayLocationSettings(this);
        }

        // Below Android O (API 26) the screen is locked to portrait; from O on the orientation is
        // left to the system.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // A touch outside the window does not finish the screen, so leaving it goes through the
        // buttons and closeActivity.
        setFinishOnTouchOutside(false);
    }

    /**
     * Metodo para configurar la vista
     * y sus componentes
     */
    private void configureView() {
        animationText = AnimationUtils.loadAnimation(this, R.anim.plus_exercise);
        tv_information = findViewById(R.id.tv_information);
        tv_instruction = findViewById(R.id.tv_instruction);
        iv_image_loader = findViewById(R.id.iv_image_loader);
        pb_loader = findViewById(R.id.pb_loader);
        bt_cancel = findViewById(R.id.bt_cancel);
        // Gives bt_cancel its default cancel text and listener; preparateListenTurnOnDevice calls
        // this again to restore them after replacing them.
        resetBtCancel();

        bt_retry = findViewById(R.id.bt_retry);
        bt_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding retry and showing the loader before the presenter retries means the
                // invisible button cannot take a second tap while the retry runs.
                showButtonRetry(false);
                presenter.retry();
            }
        });
        // Starts with the loader visible and retry hidden.
        showButtonRetry(false);
    }

    /**
     * Establece los parametros del boton cancelar
     * y accion a realizar
     */
    private void resetBtCancel() {
        bt_cancel.setText(getString(R.string.bt_cancel));
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disconnects and resets the shared device object before closing with
                // CODE_CLOSE_CANCEL, which makes the list screen reload its data.
                presenter.disconnect();
                GlobalVariables.getDevice(context).resetDevice();
                closeActivity(CODE_CLOSE_CANCEL);
            }
        });
    }

    @Override
    public void showProgress(int text, String value, boolean showAnimation) {

        // An animated message gets the larger pair (36, 20) for getMetricScreenDimension and
        // replays plus_exercise, clearing first so a running animation restarts; a plain message
        // gets the smaller pair (27, 16).
        if (showAnimation) {
            tv_instruction.setTextSize(TypedValue.COMPLEX_UNIT_DIP, GeneralHelper.getMetricScreenDimension(this, 36, 20));
            tv_instruction.clearAnimation();
            tv_instruction.startAnimation(animationText);
        } else {
            tv_instruction.setTextSize(TypedValue.COMPLEX_UNIT_DIP, GeneralHelper.getMetricScreenDimension(this, 27, 16));
        }
        // text is a string resource id, while value is shown as given.
        tv_information.setText(getString(text));
        tv_instruction.setText(value);
    }

    @Override
    public void closeActivity(final String code) {
        // new Handler() binds to the calling thread's looper, so the result is set and the screen
        // finished 100 ms later on that thread.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                /* Return the close code to the calling activity. */
                Intent i = new Intent();
                i.setData(Uri.parse(code));
                // Result code 12 is what ConnectionListActivity.onActivityResult checks before it
                // reads the code string.
                setResult(12, i);
                finish();
            }
        }, TIME_WAIT);
    }

    @Override
    public void showButtonRetry(boolean retry) {
        // INVISIBLE rather than GONE keeps both views' space, so swapping them does not shift the
        // layout.
        if (retry) {
            bt_retry.setVisibility(View.VISIBLE);
            pb_loader.setVisibility(View.INVISIBLE);
        } else {
            bt_retry.setVisibility(View.INVISIBLE);
            pb_loader.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void showLoading(boolean value) {
        pb_loader.setVisibility(View.VISIBLE);
    }

    @Override
    public void showImage(boolean show) {
        iv_image_loader.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void preparateListenTurnOnDevice() {
        // Swaps the loader for the turn-on image and turns bt_cancel into an accept button:
        // tapping it starts a new attempt and then resetBtCancel restores the cancel text and
        // listener.
        pb_loader.setVisibility(View.GONE);
        iv_image_loader.setVisibility(View.VISIBLE);
        iv_image_loader.setImageResource(R.drawable.turn_on_suiff);

        bt_cancel.setText(getString(R.string.bt_accept));
        bt_cancel.setVisibility(View.VISIBLE);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.initConnect();
                resetBtCancel();
            }
        });
    }

    @Override
    public void preparateListenCheckCalibrate() {
        // Shows the turn-off image and reroutes bt_cancel to an information dialog; accepting it
        // closes with CODE_CLOSE_SUCCESS, declining leaves the screen as it is, and the button
        // label is left unchanged here.
        pb_loader.setVisibility(View.GONE);
        iv_image_loader.setVisibility(View.VISIBLE);
        iv_image_loader.setImageResource(R.drawable.turn_off_suiff);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomAlertDialog.showAlertDialog(
                        context,
                        R.string.bt_close,
                        0,
                        R.string.title_information,
                        getString(R.string.msg_turn_off_turn_on_device),
                        new CustomDialogInterface.DialogInterface() {
                            @Override
                            public void acceptAction(int action) {
                                closeActivity(CODE_CLOSE_SUCCESS);
                            }

                            @Override
                            public void cancelAction(int action) {
                            }
                        });

            }
        });
    }

    @Override
    public void showAlertDialog(int action) {

        // Only action 2, the location-off message, is handled; any other action shows nothing.
        if (action == 2) {
            CustomAlertDialog.showAlertDialog(
                    this,
                    this,
                    R.string.bt_accept,
                    0,
                    R.string.title_information,
                    R.string.msg_ubication_no_activate,
                    action);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result of 0 (RESULT_CANCELED) for request code 1 shows the location-off dialog through
        // action 2.
        if (requestCode == 1 && resultCode == 0) {
            showAlertDialog(2);
        }
    }

    /**
     * Dialogs from this screen need no follow-up here, so both callbacks are empty.
     */
    @Override
    public void acceptAction(int action) {

    }

    @Override
    public void cancelAction(int action) {

    }
}
