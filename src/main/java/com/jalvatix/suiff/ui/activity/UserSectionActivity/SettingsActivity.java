/*
 * A settings screen that loads the stored unit and audio preferences into radios and switches,
 * lets the user change them, and saves them on back press. onCreate binds the widgets before
 * asking the presenter for data, and the updateData callback copies GlobalVariables.SETTINGS() and
 * AUDIOSETTINGS() into the controls. Clicks, switch toggles and the reset menu item change only
 * the widgets and the rep field. On back, saveSettings copies the widget states into this
 * activity's own AudioSettings and calls presenter.updateSettings(). The getters expose the chosen
 * unit, the live audio switch and that AudioSettings object.
 */
package com.jalvatix.suiff.ui.activity.UserSectionActivity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.object.GlobalVariables;
import com.jalvatix.suiff.object.User.AudioSettings;
import com.jalvatix.suiff.presenter.UserSectionPresenter.SettingsPresenter;
import com.jalvatix.suiff.ui.activity.ParentAbstractActivity.ParentActivity;
import com.jalvatix.suiff.ui.view.UserSectionActivity.SettingsView;
import com.jalvatix.suiff.ui.view.custom.CustomTextView;

import javax.inject.Inject;

public class SettingsActivity extends ParentActivity implements SettingsView, View.OnClickListener {

    /**
     * Set directly in onCreate with this activity as its view. onDestroy releases it and then sets
     * it to null.
     */
    @Inject
    SettingsPresenter presenter;

    private final String TAG = ProfileActivity.class.getSimpleName();

    private RadioButton rb_imperial,rb_metric;
    private LinearLayout ll_audio,ll_advice_aud,ll_count_rep;
    private RadioButton rb_5_rep,rb_10_rep,rb_15_rep;

    private TextView tv_pitido,tv_audio;

    private CustomTextView tv_version;

    private Switch sw_audio,sw_advice_aud,sw_count_rep,sw_tipus_rep;
    private Switch sw_screen_cal,sw_screen_count,sw_screen_exer,sw_screen_history;

    /**
     * Cached by getUnit_measure. It stays null until one of the unit radios is found checked.
     */
    private String unit_measure;
    /**
     * Interval picked in the repetition radios, kept in step with whichever of 5, 10 or 15 is
     * checked. It stays 0 until a radio click, reset or configureIntervalAudio sets it.
     */
    private int rep;

    /**
     * A fresh object that is not loaded from the stored settings. Its fields are written only by
     * saveSettings.
     */
    private AudioSettings audioSettings;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
        presenter = null;
    }

    @Override
    public void navigateNextActivity(int activityId) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // The presenter is created before the views are bound. getData is called only after
        // configureView, because the updateData callback dereferences every widget.
        presenter = new SettingsPresenter(SettingsActivity.this);
        audioSettings = new AudioSettings();
        configureToolbar();
        configureView();
        presenter.getData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.filter_settings, menu);
        // Only the second menu item is hidden. The item with id tv_reset is handled in
        // onOptionsItemSelected.
        menu.getItem(1).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // reset only changes the controls. The values reach the presenter on back press
            // through saveSettings.
            case R.id.tv_reset:
                reset();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed(). onDestroy, which nulls the presenter, comes later in
        // the lifecycle, so the widgets and the presenter are still set here.
        saveSettings();
    }

    @Override
    public void updateData() {

        // A non-metric setting checks the imperial radio, otherwise the metric one. Exactly one of
        // the two ends up checked.
        if(!GlobalVariables.SETTINGS().isMetric()){
            rb_imperial.setChecked(true);
            rb_metric.setChecked(false);
        }else{
            rb_imperial.setChecked(false);
            rb_metric.setChecked(true);
        }

        sw_audio.setChecked(GlobalVariables.AUDIOSETTINGS().isAudioActive());
        // Visibility is set explicitly because the switch listener fires only when the checked
        // state actually changes. If the stored value matches the switch's current state, no
        // callback runs.
        ll_audio.setVisibility((sw_audio.isChecked()) ? View.VISIBLE : View.GONE);

        sw_advice_aud.setChecked(GlobalVariables.AUDIOSETTINGS().isAdviceActive());
        ll_advice_aud.setVisibility((sw_advice_aud.isChecked()) ? View.VISIBLE : View.GONE);

        sw_screen_cal.setChecked(GlobalVariables.AUDIOSETTINGS().isCalibrationActive());
        sw_screen_count.setChecked(GlobalVariables.AUDIOSETTINGS().isCountDownActive());
        sw_screen_exer.setChecked(GlobalVariables.AUDIOSETTINGS().isRegisterActive());
        sw_screen_history.setChecked(GlobalVariables.AUDIOSETTINGS().isHistoryActive());

        sw_count_rep.setChecked(GlobalVariables.AUDIOSETTINGS().isCountRepetitionActive());
        ll_count_rep.setVisibility((sw_count_rep.isChecked()) ? View.VISIBLE : View.GONE);

        // A stored type of 1 leaves the switch off, and any other value turns it on. saveSettings
        // writes back 2 or 1, so a stored 3 would be saved as 2.
        sw_tipus_rep.setChecked(GlobalVariables.AUDIOSETTINGS().getRep_tipus() != 1);

        // When the switch is on, tv_pitido is greyed and tv_audio takes colorTerciary, and the
        // reverse when it is off. This matches the sw_tipus_rep listener, which may not fire here.
        tv_pitido.setTextColor((sw_tipus_rep.isChecked()) ? getResources().getColor(R.color.gray_dark_plus) :
                getResources().getColor(R.color.colorTerciary) );
        tv_audio.setTextColor((sw_tipus_rep.isChecked()) ? getResources().getColor(R.color.colorTerciary) :
                getResources().getColor(R.color.gray_dark_plus) );

        configureIntervalAudio();

    }

    @Override
    public void configureToolbar() {
        super.configureToolbar(true);
        toolbar_title.setText(getResources().getString(R.string.title_activity_settings));
    }

    @Override
    public void onClick(View view) {

        // Each group of radios is kept exclusive by hand: the clicked radio is checked and its
        // siblings are cleared. For the interval radios, rep is updated to the same number.
        switch (view.getId()) {
            case R.id.rb_imperial: {
                rb_imperial.setChecked(true);
                rb_metric.setChecked(false);
                break;
            }
            case R.id.rb_metric: {
                rb_imperial.setChecked(false);
                rb_metric.setChecked(true);
                break;
            }
            case R.id.rb_5_rep: {

                disableIntervalRadio();

                rb_5_rep.setChecked(true);
                rep = 5;

                break;
            }
            case R.id.rb_10_rep: {

                disableIntervalRadio();

                rb_10_rep.setChecked(true);
                rep = 10;

                break;
            }
            case R.id.rb_15_rep: {

                disableIntervalRadio();

                rb_15_rep.setChecked(true);
                rep = 15;

                break;
            }
        }

    }

    // -----------------------------------------------------------------------------------------------------//
    // PRIVATE METHODS
    // -----------------------------------------------------------------------------------------------------//

    private void configureView(){

        // Binds every widget and attaches the listeners. It must run before updateData or reset
        // touch any field.
        rb_imperial = (RadioButton) findViewById(R.id.rb_imperial);
        rb_metric = (RadioButton) findViewById(R.id.rb_metric);

        rb_imperial.setOnClickListener(this);
        rb_metric.setOnClickListener(this);

        ll_audio = (LinearLayout) findViewById(R.id.ll_audio);
        ll_advice_aud = (LinearLayout) findViewById(R.id.ll_advice_aud);
        ll_count_rep = (LinearLayout) findViewById(R.id.ll_count_rep);

        tv_audio = (TextView) findViewById(R.id.tv_audio);
        tv_pitido = (TextView) findViewById(R.id.tv_pitido);

        sw_audio = (Switch) findViewById(R.id.sw_audio);
        // The audio sub-section is shown only while the audio switch is on.
        sw_audio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                ll_audio.setVisibility((b) ? View.VISIBLE : View.GONE);
            }
        });

        sw_tipus_rep = (Switch) findViewById(R.id.sw_tipus_rep);
        // Toggling the repetition type swaps which of the two labels is highlighted.
        sw_tipus_rep.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                tv_pitido.setTextColor((b) ? getResources().getColor(R.color.gray_dark_plus) :
                        getResources().getColor(R.color.colorTerciary) );
                tv_audio.setTextColor((b) ? getResources().getColor(R.color.colorTerciary) :
                        getResources().getColor(R.color.gray_dark_plus) );

            }
        });

        sw_advice_aud = (Switch) findViewById(R.id.sw_advice_aud);
        sw_advice_aud.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                ll_advice_aud.setVisibility((b) ? View.VISIBLE : View.GONE);
            }
        });

        // These four switches have no listener. Their state is only read when saving.
        sw_screen_cal = (Switch) findViewById(R.id.sw_screen_cal);
        sw_screen_count = (Switch) findViewById(R.id.sw_screen_count);
        sw_screen_exer = (Switch) findViewById(R.id.sw_screen_exer);
        sw_screen_history = (Switch) findViewById(R.id.sw_screen_history);

        sw_count_rep = (Switch) findViewById(R.id.sw_count_rep);
        sw_count_rep.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                ll_count_rep.setVisibility((b) ? View.VISIBLE : View.GONE);
            }
        });

        rb_5_rep = (RadioButton) findViewById(R.id.rb_5_rep);
        rb_10_rep = (RadioButton) findViewById(R.id.rb_10_rep);
        rb_15_rep = (RadioButton) findViewById(R.id.rb_15_rep);

        rb_5_rep.setOnClickListener(this);
        rb_10_rep.setOnClickListener(this);
        rb_15_rep.setOnClickListener(this);

        tv_version = (CustomTextView) findViewById(R.id.tv_version);
        tv_version.setText("2.3.3");

    }

    /**
     * Copies each switch into audioSettings and then asks the presenter to update. The unit choice
     * is not written here; it is only reachable through getUnit_measure.
     */
    private void saveSettings(){

        // audio
        audioSettings.setAudio_active(sw_audio.isChecked());
        audioSettings.setAdvice_active(sw_advice_aud.isChecked());
        audioSettings.setCount_rept_active(sw_count_rep.isChecked());
        audioSettings.setAdvice_calibration_active(sw_screen_cal.isChecked());
        audioSettings.setAdvice_count_down_active(sw_screen_count.isChecked());
        audioSettings.setAdvice_register_active(sw_screen_exer.isChecked());
        audioSettings.setAdvice_history_active(sw_screen_history.isChecked());

        // On is stored as type 2, off as type 1.
        audioSettings.setRep_tipus((sw_tipus_rep.isChecked()) ? 2 : 1);
        // If rep was never set, for example because updateData never ran, 0 is saved as 5.
        audioSettings.setRep_num((rep == 0) ? 5 : rep);

        presenter.updateSettings();
    }

    /**
     * Unchecks all three interval radios so that the caller can check exactly one.
     */
    private void disableIntervalRadio(){

        rb_5_rep.setChecked(false);
        rb_10_rep.setChecked(false);
        rb_15_rep.setChecked(false);

    }

    /**
     * Restores default values in the controls and rep; nothing is saved until back is pressed. The
     * unit radios are left as they are.
     */
    private void reset(){

        sw_audio.setChecked(true);
        sw_advice_aud.setChecked(true);
        sw_count_rep.setChecked(true);
        sw_screen_cal.setChecked(true);
        sw_screen_count.setChecked(true);
        sw_screen_exer.setChecked(true);
        sw_screen_history.setChecked(true);

        sw_tipus_rep.setChecked(false);
        // The colours are set by hand because setChecked(false) calls the listener only if the
        // switch was on.
        tv_pitido.setTextColor((sw_tipus_rep.isChecked()) ? getResources().getColor(R.color.gray_dark_plus) :
                getResources().getColor(R.color.colorTerciary) );
        tv_audio.setTextColor((sw_tipus_rep.isChecked()) ? getResources().getColor(R.color.colorTerciary) :
                getResources().getColor(R.color.gray_dark_plus) );

        disableIntervalRadio();
        // An interval of 5, the same fallback that configureIntervalAudio uses.
        rb_5_rep.setChecked(true);
        rep = 5;
    }

    /**
     * Checks the radio matching the stored interval and mirrors it in rep. Any value other than 10
     * or 15, such as 0 or 20, selects 5.
     */
    private void configureIntervalAudio() {

        disableIntervalRadio();

        switch (GlobalVariables.AUDIOSETTINGS().getRep_num()){
            case 5:{
                rb_5_rep.setChecked(true);
                rep = 5;
                break;
            }
            case 10:{
                rb_10_rep.setChecked(true);
                rep = 10;
                break;
            }
            case 15:{
                rb_15_rep.setChecked(true);
                rep = 15;
                break;
            }
            default:{
                rb_5_rep.setChecked(true);
                rep = 5;
                break;
            }
        }

    }

    // -----------------------------------------------------------------------------------------------------//
    // SETTERS AND GETTERS
    // -----------------------------------------------------------------------------------------------------//

    public String getUnit_measure() {
        // Metric is tested first. If neither radio is checked, the previous cached value is
        // returned.
        if(rb_metric.isChecked()){
            unit_measure = "metric";
        }else if (rb_imperial.isChecked()){
            unit_measure = "imperial";
        }
        return unit_measure;
    }

    public boolean isAudio(){
        // Reads the live switch, not the saved setting, so it reflects unsaved changes.
        return sw_audio.isChecked();
    }

    public AudioSettings getAudioSettings() {
        // Holds values only after saveSettings has run. Before that, its fields are the
        // AudioSettings defaults.
        return audioSettings;
    }
}
