/*
 * Lets the user edit a workout session's settings (vertical or circuit mode, number of series and
 * rest time), then returns them to the calling screen. onCreate builds the presenter from the
 * intent extras "tipus", "serie" and "wait". It then binds the widgets in configureView before
 * printData renders the values, so the order matters: printData reads fields that configureView
 * sets. Every click handler writes into the one config object held by the presenter, and only the
 * save button validates the typed numbers. If they pass, returnActivity sends the config back with
 * RESULT_OK under "sessionConfig".
 */
package com.jalvatix.suiff.ui.activity.TemplateSectionActivity.TemplateUserSectionActivity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.helper.GeneralHelper;
import com.jalvatix.suiff.helper.ImageHelper;
import com.jalvatix.suiff.presenter.TemplateSectionPresenter.TemplateUserSectionPresenter.TemplateUserSetupPresenter;
import com.jalvatix.suiff.ui.activity.ParentAbstractActivity.ParentActivity;
import com.jalvatix.suiff.ui.view.TemplateSectionView.TemplateUserSectionView.TemplateUserSetupView;
import com.jalvatix.suiff.ui.view.custom.CustomButton;
import com.jalvatix.suiff.ui.view.custom.CustomEditText;
import com.jalvatix.suiff.ui.view.custom.CustomTextView;

import javax.inject.Inject;

public class TemplateUserSetupActivity extends ParentActivity implements TemplateUserSetupView, View.OnClickListener {

    private final String TAG = TemplateUserEditionListActivity.class.getSimpleName();

    /**
     * Reassigned in onCreate with the values read from the launching intent.
     */
    @Inject TemplateUserSetupPresenter presenter;

    private CustomEditText et_num_serie;
    private CustomEditText et_num_wait;

    private CustomButton bt_circuit;
    private CustomButton bt_vertical;

    private CustomButton bt_serie_1;
    private CustomButton bt_serie_2;
    private CustomButton bt_serie_3;
    private CustomButton bt_serie_4;

    private CustomButton bt_wait_1;
    private CustomButton bt_wait_2;
    private CustomButton bt_wait_3;

    private ImageView img_info;

    /**
     * Inclusive bounds for the series count checked on save.
     */
    private final int LIMIT_MIN_SERIE = 1;
    private final int LIMIT_MAX_SERIE = 20;

    /**
     * Inclusive bounds for the rest time checked on save.
     */
    private final int LIMIT_MIN_WAIT = 30;
    private final int LIMIT_MAX_WAIT = 120;

    /**
     * Series counts written by the four preset series buttons, also used to pick which of them is
     * highlighted.
     */
    private final int SERIE_1 = 2;
    private final int SERIE_2 = 4;
    private final int SERIE_3 = 6;
    private final int SERIE_4 = 8;

    /**
     * Rest times written by the three preset rest buttons, also used to pick which of them is
     * highlighted.
     */
    private final int WAIT_1 = 30;
    private final int WAIT_2 = 60;
    private final int WAIT_3 = 90;

    /**
     * Selectors for getErrorText, telling it which message to build.
     */
    private final int TAG_ERROR_SERIE = 0;
    private final int TAG_ERROR_DESCANSO = 1;
    private final int TAG_ERROR_CAMPO_VACIO = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_session_setup);

        // getExtras is dereferenced without a check, so the launching intent is expected to carry
        // these extras.
        Bundle bundle = getIntent().getExtras();
        //Create the presenter
        presenter = new TemplateUserSetupPresenter(this, bundle.getString("tipus"),
                GeneralHelper.getIntParamBundle(bundle,"serie"), GeneralHelper.getIntParamBundle(bundle,"wait"));

        configureView();
        configureToolbar();
        printData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter before dropping the reference.
        presenter.onDestroy();
        presenter = null;
    }

    private void configureToolbar() {
        super.configureToolbar(true);
        toolbar_title.setText(getResources().getString(R.string.title_activity_session_setup));
    }

    @Override
    public void printData() {
        // Defaults to circuit (1), so any tipus other than exactly "vertical" is shown as circuit,
        // and configureButtonsMode then writes "circuit" back into the config.
        int typeSession = 1;

        if(presenter.getConfig().getTipus().equals("vertical")){
            typeSession = 0;
        }

        configureButtonsMode(typeSession);
        et_num_serie.setText(Integer.toString(presenter.getConfig().getNum_set()));
        // A value that matches no preset, such as 5, leaves all four series buttons grey.
        configColorSerieButton(presenter.getConfig().getNum_set());
        et_num_wait.setText(Integer.toString(presenter.getConfig().getTime_wait()));
        configColorWaitButton(presenter.getConfig().getTime_wait());

    }

    /**
     * Configura la vista
     */
    private void configureView() {
        et_num_serie = (CustomEditText) findViewById(R.id.et_num_serie);
        et_num_wait = (CustomEditText) findViewById(R.id.et_num_wait);

        bt_circuit = (CustomButton) findViewById(R.id.bt_circuit);
        bt_circuit.setOnClickListener(this);
        bt_vertical = (CustomButton) findViewById(R.id.bt_vertical);
        bt_vertical.setOnClickListener(this);

        bt_serie_1 = (CustomButton) findViewById(R.id.bt_serie_1);
        bt_serie_1.setOnClickListener(this);
        bt_serie_2 = (CustomButton) findViewById(R.id.bt_serie_2);
        bt_serie_2.setOnClickListener(this);
        bt_serie_3 = (CustomButton) findViewById(R.id.bt_serie_3);
        bt_serie_3.setOnClickListener(this);
        bt_serie_4 = (CustomButton) findViewById(R.id.bt_serie_4);
        bt_serie_4.setOnClickListener(this);

        bt_wait_1 = (CustomButton) findViewById(R.id.bt_wait_1);
        bt_wait_1.setOnClickListener(this);
        bt_wait_2 = (CustomButton) findViewById(R.id.bt_wait_2);
        bt_wait_2.setOnClickListener(this);
        bt_wait_3 = (CustomButton) findViewById(R.id.bt_wait_3);
        bt_wait_3.setOnClickListener(this);

        findViewById(R.id.bt_save).setOnClickListener(this);

        img_info = (ImageView) findViewById(R.id.img_info);
        img_info.setOnClickListener(this);
        // The info icon is wired to its dialog but starts hidden, so it cannot be tapped until
        // something makes it visible.
        img_info.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_circuit:
                configureButtonsMode(1);
                break;

            case R.id.bt_vertical:
                configureButtonsMode(0);
                break;

            // Each preset updates three things together: the text field, the config and the
            // highlight. That keeps the screen in sync with the value that will be saved.
            case R.id.bt_serie_1:
                et_num_serie.setText(Integer.toString(SERIE_1));
                presenter.getConfig().setNum_set(SERIE_1);
                configColorSerieButton(SERIE_1);
                break;

            case R.id.bt_serie_2:
                et_num_serie.setText(Integer.toString(SERIE_2));
                presenter.getConfig().setNum_set(SERIE_2);
                configColorSerieButton(SERIE_2);
                break;

            case R.id.bt_serie_3:
                et_num_serie.setText(Integer.toString(SERIE_3));
                presenter.getConfig().setNum_set(SERIE_3);
                configColorSerieButton(SERIE_3);
                break;

            case R.id.bt_serie_4:
                et_num_serie.setText(Integer.toString(SERIE_4));
                presenter.getConfig().setNum_set(SERIE_4);
                configColorSerieButton(SERIE_4);
                break;

            case R.id.bt_wait_1:
                et_num_wait.setText(Integer.toString(WAIT_1));
                presenter.getConfig().setTime_wait(WAIT_1);
                configColorWaitButton(WAIT_1);
                break;

            case R.id.bt_wait_2:
                et_num_wait.setText(Integer.toString(WAIT_2));
                presenter.getConfig().setTime_wait(WAIT_2);
                configColorWaitButton(WAIT_2);
                break;

            case R.id.bt_wait_3:
                et_num_wait.setText(Integer.toString(WAIT_3));
                presenter.getConfig().setTime_wait(WAIT_3);
                configColorWaitButton(WAIT_3);
                break;

            case R.id.bt_save:
                // Typed values reach the config only here. An empty field in either box shows the
                // empty-field message and saves nothing.
                if (!et_num_serie.getText().toString().isEmpty() && !et_num_wait.getText().toString().isEmpty()) {
                    int numSerie = Integer.parseInt(et_num_serie.getText().toString());
                    int numWait = Integer.parseInt(et_num_wait.getText().toString());

                    // Series are checked before rest time, so only one error shows at a time. For
                    // example, 25 series with a 10 second rest reports only the series limit.
                    if (numSerie < LIMIT_MIN_SERIE || numSerie > LIMIT_MAX_SERIE) {
                        getErrorText(TAG_ERROR_SERIE, numSerie);
                    } else if (numWait < LIMIT_MIN_WAIT || numWait > LIMIT_MAX_WAIT) {
                        getErrorText(TAG_ERROR_DESCANSO, numWait);
                    } else {
                        // Values are stored only when both are in range, and then the screen
                        // closes with the result.
                        presenter.getConfig().setNum_set(numSerie);
                        presenter.getConfig().setTime_wait(numWait);
                        returnActivity();
                    }
                } else {
                    getErrorText(TAG_ERROR_CAMPO_VACIO, 0);
                }
                break;

            case R.id.img_info:
                openModalInfoSession();
                break;
        }
    }

    /**
     * Builds a localized message from the tag and shows it in a snackbar. An unknown tag returns
     * without showing anything.
     */
    private void getErrorText(int tag, int num) {
        String error_text = "";

        switch (tag) {

            case TAG_ERROR_SERIE:
                String limit_text_min = getString(R.string.txt_min) + " " + Integer.toString(LIMIT_MIN_SERIE);

                // Callers only pass values that are out of range, so a value at or above the
                // minimum must have broken the maximum. For example, 25 gives the max text with
                // 20, and 0 gives the min text with 1.
                if (num >= LIMIT_MIN_SERIE) {
                    limit_text_min = getString(R.string.txt_max) + " " + Integer.toString(LIMIT_MAX_SERIE);
                }
                error_text = getString(R.string.txt_info_error_serie) + " " + limit_text_min;
                break;

            case TAG_ERROR_DESCANSO:
                String limit_text_min_wait = getString(R.string.txt_min) + " " + Integer.toString(LIMIT_MIN_WAIT);

                // Same rule for rest time: 150 reports the maximum of 120, and 10 reports the
                // minimum of 30.
                if (num >= LIMIT_MIN_WAIT) {
                    limit_text_min_wait = getString(R.string.txt_max) + " " + Integer.toString(LIMIT_MAX_WAIT);
                }
                error_text = getString(R.string.txt_info_error_wait) + " " + limit_text_min_wait;
                break;

            case TAG_ERROR_CAMPO_VACIO:
                error_text = getString(R.string.txt_info_error_vacio);
                break;

            default:
                return;
        }
        showSnackBar(error_text);
    }

    /**
     * Highlights the series button whose preset equals serieNum and greys the rest, so at most one
     * is in the primary color.
     */
    private void configColorSerieButton(int serieNum) {
        bt_serie_1.setTextColor(getResources().getColor(serieNum == SERIE_1 ? R.color.colorPrimary : R.color.gray_letter));
        bt_serie_2.setTextColor(getResources().getColor(serieNum == SERIE_2 ? R.color.colorPrimary : R.color.gray_letter));
        bt_serie_3.setTextColor(getResources().getColor(serieNum == SERIE_3 ? R.color.colorPrimary : R.color.gray_letter));
        bt_serie_4.setTextColor(getResources().getColor(serieNum == SERIE_4 ? R.color.colorPrimary : R.color.gray_letter));
    }

    /**
     * Same highlighting rule for the three rest presets.
     */
    private void configColorWaitButton(int waitNum) {
        bt_wait_1.setTextColor(getResources().getColor(waitNum == WAIT_1 ? R.color.colorPrimary : R.color.gray_letter));
        bt_wait_2.setTextColor(getResources().getColor(waitNum == WAIT_2 ? R.color.colorPrimary : R.color.gray_letter));
        bt_wait_3.setTextColor(getResources().getColor(waitNum == WAIT_3 ? R.color.colorPrimary : R.color.gray_letter));
    }

    /**
     * Configura el modo del botón
     *
     * @param mode 0 vertical, otro valor circuito
     */
    private void configureButtonsMode(int mode) {
        // Writes the mode into the config as well as swapping the two backgrounds. Tapping a mode
        // button therefore changes the config at once, even though the numbers wait for save.
        if (mode == 0) { //Vertical
            presenter.getConfig().setTipus("vertical");
            bt_vertical.setBackground(ImageHelper.getDrawable(this, R.drawable.background_round));
            bt_circuit.setBackground(ImageHelper.getDrawable(this, R.drawable.background_round_gray));
        } else {
            presenter.getConfig().setTipus("circuit");
            bt_vertical.setBackground(ImageHelper.getDrawable(this, R.drawable.background_round_gray));
            bt_circuit.setBackground(ImageHelper.getDrawable(this, R.drawable.background_round));
        }
    }

    /**
     * The config goes into the intent as an extra, so its type must be Serializable or Parcelable.
     */
    public void returnActivity() {
        Intent intent = new Intent();
        intent.putExtra("sessionConfig", presenter.getConfig());
        setResult(RESULT_OK, intent);
        finish();
    }

    private void openModalInfoSession() {
        final Dialog customDialog = new Dialog(this, R.style.AppTheme_NoActionBar_Dialog);
        // Not cancelable, so back or an outside tap does nothing and only the close button
        // dismisses it.
        customDialog.setCancelable(false);
        customDialog.setContentView(R.layout.dialog_info);

        CustomTextView txt_title = (CustomTextView) customDialog.findViewById(R.id.txt_info);
        txt_title.setText(getString(R.string.msg_info_work_out));
        customDialog.findViewById(R.id.txt_info).getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;

        customDialog.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
        // A transparent window background lets the dialog layout's own shape show instead of the
        // default dialog frame.
        customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        customDialog.show();
    }

}
