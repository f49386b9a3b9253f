/*
 * Lets the user edit a history workout filter that arrives as the "filter" parcelable extra, and
 * hands the edited filter back as the activity result when apply is chosen. onCreate builds the
 * presenter around that filter and wires every view in configureView. printContent then copies the
 * filter's content type, period and workout type onto radio buttons, date fields, spinner and seek
 * bar. Clicks and listeners write each choice back through presenter setters. Choosing a template
 * opens a list screen with request code 25, and its result replaces the filter's content. A static
 * pressReset flag records whether reset was the last action, and isPressReset exposes it.
 */
package com.jalvatix.suiff.ui.activity.HistorySectionActivity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Toast;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.helper.ActivityHelper;
import com.jalvatix.suiff.helper.GeneralHelper;
import com.jalvatix.suiff.object.Enum.Period;
import com.jalvatix.suiff.object.Filter.EvolutionFilterObject;
import com.jalvatix.suiff.object.Filter.HWFObject;
import com.jalvatix.suiff.object.Hash;
import com.jalvatix.suiff.presenter.HistorySectionPresenter.HistoryWorkoutFilterPresenter;
import com.jalvatix.suiff.ui.activity.ParentAbstractActivity.ParentActivity;
import com.jalvatix.suiff.ui.view.HistorySectionView.HistoryWorkoutFilterView;
import com.jalvatix.suiff.ui.view.custom.CustomEditText;
import com.jalvatix.suiff.ui.view.custom.CustomTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

/**
 * Serves as the view for its presenter and as the single click listener for the date fields, icons
 * and radio buttons wired in configureView.
 */
public class HistoryWorkoutFilterActivity extends ParentActivity implements HistoryWorkoutFilterView, View.OnClickListener {
    private final String TAG = HistoryWorkoutFilterActivity.class.getSimpleName();
    @Inject
    HistoryWorkoutFilterPresenter presenter;
    private Calendar myCalendar;
    private SimpleDateFormat sdf;
    private CustomEditText et_from, et_to;
    private Context context;
    private ImageView iv_from, iv_to, iv_clear_lapse_to, iv_clear_lapse_from;
    private CustomTextView content_name, content_value;
    private SeekBar sk_time;
    private CustomTextView tv_min_last_time, tv_max_last_time;
    private Spinner sp_time;
    private String myFormat;
    private RadioButton rb_type_global, rb_type_circuit, rb_type_vertical, rb_type_exercise, rb_global, rb_template, rb_lapse, rb_last_time, rb_global_period;
    private LinearLayout ll_lapse, ll_last_time, ll_last_period;
    /**
     * Static, so every instance shares it and isPressReset can read it without an instance; reset
     * sets it, while content, date and seek bar changes clear it.
     */
    private static boolean pressReset;
    private Date currentTime;
    /**
     * minimumValue is the smallest selectable count, and seek bar progress is the count minus
     * minimumValue, so progress 0 means 1; lastvalue holds the progress derived from the stored
     * count.
     */
    private int minimumValue = 1, lastvalue = 0;
    /**
     * Upper bound for the count, read in onCreate and used by refreshMaxSpinner.
     */
    private int valueFilter;
    /**
     * Last period radio button checked, kept so the shared checked listener can uncheck it when
     * another one is checked.
     */
    private CompoundButton previousCheckedCompoundButton;

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The presenter is told to tear down before this activity drops its reference to it.
        presenter.onDestroy();
        this.presenter = null;
        sk_time = null;
        sp_time = null;
        sdf = null;

        sdf = null;
        myFormat = null;
        currentTime = null;
        myCalendar = null;
        previousCheckedCompoundButton = null;

        iv_clear_lapse_from.setImageDrawable(null);
        iv_clear_lapse_from.setImageDrawable(null);
        iv_from.setImageDrawable(null);
        iv_to.setImageDrawable(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_workout_filter);
        Intent in = this.getIntent();

        Bundle extras = in.getExtras();
        // Must be read before configureView and printContent, because refreshMaxSpinner uses it to
        // size the seek bar.
        valueFilter = GeneralHelper.getNumMaxBars();

        myFormat = "dd/MM/yyyy";
        // The fixed dd/MM/yyyy pattern matters beyond display: datePickerDialog splits formatted
        // dates on "/" into day, month and year.
        sdf = new SimpleDateFormat(myFormat, Locale.ENGLISH);
        pressReset = false;
        context = getApplicationContext();
        // The launching intent must carry a "filter" extra; if it has no extras at all, extras is
        // null and this line throws.
        presenter = new HistoryWorkoutFilterPresenter(this, (HWFObject) extras.getParcelable("filter"));
        configureToolbar();

        // Views must be found before printContent writes to them; configureView checks the global
        // defaults, which printContent then overrides from the filter.
        configureView();

        printContent();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.filter_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.tv_reset:
                // Restores default choices but keeps the screen open, unlike apply.
                reset();
                return true;
            case R.id.tv_apply: {
                // Returns the presenter's current filter under the same "filter" key it was
                // received with.
                Intent returnIntent = new Intent();
                returnIntent.putExtra("filter", this.presenter.getFilter());
                setResult(RESULT_OK, returnIntent);
                finish();
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 25 is the request code used when rb_template opens the list screen. A returned content
        // makes the content type 1 and forces the workout type back to global, because a template
        // and a specific workout type exclude each other here.
        if (requestCode == 25 && resultCode == RESULT_OK) {
            if (data != null) {
                this.presenter.getFilter().setContent((EvolutionFilterObject) data.getParcelableExtra("filter"));
                disableWorkoutCheck();
                presenter.setTipusContentFilter(1);
                presenter.setTipusWorkoutFilter(HWFObject.TIPUS_GLOBAL_WORKOUT);
                rb_type_global.setChecked(true);
            }
            // Runs even when no data came back, so the labels always reflect the presenter's
            // state.
            printDataContent();
        } else if (content_value.getText().toString().equals("")) {
            rb_global.setChecked(true);
            presenter.setTipusContentFilter(3);
        } else if (content_name.getText().toString().equals(context.getString(R.string.txt_template_checkbox_filter))) {
            rb_template.setChecked(true);
            presenter.setTipusWorkoutFilter(HWFObject.TIPUS_GLOBAL_WORKOUT);
        }
    }

    /**
     * Content type 0 clears both labels, 3 shows the global label with no value, and any other
     * value shows the content's name, with 1 also checking the template button. Period tipus 1
     * fills the date fields, 2 fills the count and unit, and anything else selects the global
     * period.
     */
    private void printContent() {
        if (presenter.getTipusContentFilter() == 0) {
            content_name.setText("");
            content_value.setText("");
        } else if (this.presenter.getTipusContentFilter() == 3) {
            content_name.setText(getString(R.string.txt_global));
            content_value.setText("");
        } else {
            setPressReset(false);
            content_name.setText(getString(this.presenter.getTipusContentFilter() == 1 ? R.string.history_evolution_template : R.string.txt_global));
            if (this.presenter.getTipusContentFilter() == 1) {
                this.rb_template.setChecked(true);
            }
            content_value.setText(this.presenter.getFilter().getContent().getName());
        }
        if (this.presenter.getFilter().getPeriod().getTipus() == 1) {
            rb_lapse.setChecked(true);
            if (this.presenter.getFilter().getPeriod().getDate_init() != null) {
                et_from.setText(sdf.format(this.presenter.getFilter().getPeriod().getDate_init()));
            }
            if (this.presenter.getFilter().getPeriod().getDate_end() != null) {
                et_to.setText(sdf.format(this.presenter.getFilter().getPeriod().getDate_end()));
            }
        } else {
            if (this.presenter.getFilter().getPeriod().getTipus() == 2) {
                rb_last_time.setChecked(true);
                tv_min_last_time.setText(this.presenter.getFilter().getPeriod().getNum()+"");
                // Stored count 5 with minimumValue 1 gives progress 4.
                lastvalue = (this.presenter.getFilter().getPeriod().getNum()-minimumValue);
                // unit_time is 1-based and spinner positions are 0-based, so unit 1 selects the
                // first Period entry; the selection later fires onItemSelected, which stores the
                // unit again.
                sp_time.setSelection(this.presenter.getFilter().getPeriod().getUnit_time() - 1);
                // The maximum is set before the progress, since SeekBar clamps the progress to its
                // current max.
                refreshMaxSpinner(this.presenter.getFilter().getPeriod().getUnit_time());
                // If the progress changes, the seek bar listener writes the count back to the
                // presenter and clears pressReset.
                sk_time.setProgress(lastvalue);
            } else {
                rb_global_period.setChecked(true);
            }
        }
        // Workout type buttons have no shared listener, so all four are unchecked first and only
        // the one matching the filter is then checked.
        disableWorkoutCheck();
        if (this.presenter.getFilter().getType_workout() == HWFObject.TIPUS_VERTICAL_WORKOUT) {
            rb_type_vertical.setChecked(true);
        } else if (this.presenter.getFilter().getType_workout() == HWFObject.TIPUS_CIRCUIT_WORKOUT) {
            rb_type_circuit.setChecked(true);
        } else if (this.presenter.getFilter().getType_workout() == HWFObject.TIPUS_EXCERCISE_WORKOUT) {
            rb_type_exercise.setChecked(true);
        } else {
            rb_type_global.setChecked(true);
        }
    }

    private void configureView() {
        myCalendar = Calendar.getInstance();

        content_name = (CustomTextView) findViewById(R.id.content_name);
        content_value = (CustomTextView) findViewById(R.id.content_value);
        ll_lapse = (LinearLayout) findViewById(R.id.ll_lapse);
        ll_last_time = (LinearLayout) findViewById(R.id.ll_last_time);
        ll_last_period = (LinearLayout) findViewById(R.id.ll_last_period);
        ll_last_period.setOnClickListener(this);

        et_from = (CustomEditText) findViewById(R.id.et_from);
        et_to = (CustomEditText) findViewById(R.id.et_to);
        et_from.setOnClickListener(this);
        et_to.setOnClickListener(this);

        iv_from = (ImageView) findViewById(R.id.iv_from);
        iv_to = (ImageView) findViewById(R.id.iv_to);
        iv_clear_lapse_to = (ImageView) findViewById(R.id.iv_clear_lapse_to);
        iv_clear_lapse_from = (ImageView) findViewById(R.id.iv_clear_lapse_from);

        iv_from.setOnClickListener(this);
        iv_to.setOnClickListener(this);
        iv_clear_lapse_to.setOnClickListener(this);
        iv_clear_lapse_from.setOnClickListener(this);

        rb_type_global = (RadioButton) findViewById(R.id.rb_type_global);
        rb_type_circuit = (RadioButton) findViewById(R.id.rb_type_circuit);
        rb_type_vertical = (RadioButton) findViewById(R.id.rb_type_vertical);
        rb_type_exercise = (RadioButton) findViewById(R.id.rb_type_exercise);
        rb_type_global.setOnClickListener(this);
        rb_type_circuit.setOnClickListener(this);
        rb_type_vertical.setOnClickListener(this);
        rb_type_exercise.setOnClickListener(this);

        rb_global = (RadioButton) findViewById(R.id.rb_global);
        rb_template = (RadioButton) findViewById(R.id.rb_template);
        rb_global.setOnClickListener(this);
        rb_template.setOnClickListener(this);

        tv_max_last_time = (CustomTextView) findViewById(R.id.tv_max_last_time);
        tv_min_last_time = (CustomTextView) findViewById(R.id.tv_min_last_time);

        rb_global_period = (RadioButton) findViewById(R.id.rb_global_period);
        rb_lapse = (RadioButton) findViewById(R.id.rb_lapse);
        rb_last_time = (RadioButton) findViewById(R.id.rb_last_time);

        // The shared checked listener keeps one period button checked and shows its panel; the
        // separate click listeners below write the period type to the presenter only on user taps.
        rb_global_period.setOnCheckedChangeListener(onRadioButtonCheckedListener);
        rb_lapse.setOnCheckedChangeListener(onRadioButtonCheckedListener);
        rb_last_time.setOnCheckedChangeListener(onRadioButtonCheckedListener);

        rb_global_period.setOnClickListener(this);
        rb_lapse.setOnClickListener(this);
        rb_last_time.setOnClickListener(this);

        sp_time = (Spinner) findViewById(R.id.sp_time);
        // The spinner lists every Period value in declaration order, and each selection passes its
        // getValue() on as the unit.
        ArrayAdapter<Period> arrayAdapterUnits = new ArrayAdapter<Period>(this, R.layout.custom_simple_list_item, Period.values());
        sp_time.setAdapter(arrayAdapterUnits);
        sp_time.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Period period = (Period) parent.getItemAtPosition(position);
                // The seek bar range is adjusted for the new unit before the unit is stored.
                refreshMaxSpinner(period.getValue());
                presenter.setPeriodUnitTime(period.getValue());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        sk_time = (SeekBar) findViewById(R.id.sk_time);
        sk_time.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Starts at minimumValue and is overwritten on the first progress change.
            int progressChanged = minimumValue;

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 gives a count of 1 and progress 4 gives 5; the count goes to the
                // label and the presenter.
                progressChanged = minimumValue + progress;
                tv_min_last_time.setText(progressChanged + "");
                presenter.setPeriodNum(progressChanged);
                setPressReset(false);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Defaults for a fresh screen; checking rb_global_period runs the shared listener, which
        // hides both period panels and records the button as previous.
        rb_global_period.setChecked(true);
        rb_type_global.setChecked(true);
    }

    /**
     * Makes the three period buttons act as one group: checking a new one unchecks the previous
     * one, then shows the panel that matches the new choice.
     */
    CompoundButton.OnCheckedChangeListener onRadioButtonCheckedListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // only the checking event matters here
            if (!isChecked) {
                return;
            }
            // Unchecking the previous button fires this listener with isChecked false, and that
            // call returns at once without recursing further.
            if (previousCheckedCompoundButton != null) {
                previousCheckedCompoundButton.setChecked(false);
                previousCheckedCompoundButton = buttonView;
            } else {
                // first button checked
                previousCheckedCompoundButton = buttonView;
            }

            switch (buttonView.getId()) {
                case R.id.rb_global_period:
                    disableAll();
                    break;
                case R.id.rb_lapse:
                    disableAll();
                    ll_lapse.setVisibility(View.VISIBLE);
                    break;
                case R.id.rb_last_time:
                    disableAll();
                    ll_last_time.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Hides both period panels; the global period choice shows neither.
     */
    private void disableAll() {
        ll_last_time.setVisibility(View.GONE);
        ll_lapse.setVisibility(View.GONE);
    }

    /**
     * Each of the units 1 to 4 sets the same range, counts from minimumValue to valueFilter; with
     * valueFilter 10 the max progress is 9 and the label reads 10. Any other unit leaves the seek
     * bar unchanged.
     */
    private void refreshMaxSpinner(int position) {
        switch (position) {
            case 1:
                sk_time.setMax(valueFilter - minimumValue);
                tv_max_last_time.setText(String.valueOf(valueFilter));
                break;
            case 2:
                sk_time.setMax(valueFilter - minimumValue);
                tv_max_last_time.setText(String.valueOf(valueFilter));
                break;
            case 3:
                sk_time.setMax(valueFilter - minimumValue);
                tv_max_last_time.setText(String.valueOf(valueFilter));
                break;
            case 4:
                sk_time.setMax(valueFilter - minimumValue);
                tv_max_last_time.setText(String.valueOf(valueFilter));
                break;
        }
    }

    private void reset() {
        setPressReset(true);
        // Replaces the filter with a new one and marks its content as global (3) before the views
        // are re-synced.
        this.presenter.setFilter(new HWFObject());
        this.presenter.getFilter().getContent().setTipus(3);
        // The radio buttons are set to the same defaults a fresh screen shows.
        disableWorkoutCheck();
        rb_global.setChecked(true);
        rb_global_period.setChecked(true);
        rb_type_global.setChecked(true);
        et_from.setText("");
        et_to.setText("");
        // If the progress actually changes, the listener stores a count of minimumValue and clears
        // pressReset, so the flag is raised again below.
        sk_time.setProgress(0);
        // Re-reads the new filter so the labels and period controls match it.
        printDataContent();
        setPressReset(true);

        // Cleared last so that it overrides any label printDataContent wrote.
        this.content_name.setText("");
    }

    @Override
    public void onClick(View view) {
        // Used only by the template case, to pass filter_element to the list screen.
        List<Hash> extras = new ArrayList();
        switch (view.getId()) {
            case R.id.et_from:
            case R.id.iv_from:
                datePickerDialog(et_from);
                break;
            case R.id.et_to:
            case R.id.iv_to:
                datePickerDialog(et_to);
                break;
            case R.id.iv_clear_lapse_to:
                et_to.setText("");
                // The second argument selects the end date (2) or the start date (1), matching the
                // indices used in updateDate.
                this.presenter.setPeriodCalendar(null, 2);
                break;
            case R.id.iv_clear_lapse_from:
                et_from.setText("");
                this.presenter.setPeriodCalendar(null, 1);
                break;
            case R.id.rb_global:
                checkGlobalContent();
                break;
            case R.id.rb_template:
                // Content type 1 is set before the list screen opens; its result arrives in
                // onActivityResult under request code 25.
                presenter.setTipusContentFilter(1);
                extras.add(new Hash("filter_element", Integer.toString(1)));
                ActivityHelper.goToNextActivity(this,ActivityHelper.HISTORY_EVOLUTION_LIST_FILTER,extras,ActivityHelper.STATE_CLOSE_NONE_ACTIVITY,25);
                break;
            case R.id.rb_type_global:
                disableWorkoutCheck();
                rb_type_global.setChecked(true);
                presenter.setTipusWorkoutFilter(HWFObject.TIPUS_GLOBAL_WORKOUT);
                break;
            case R.id.rb_type_vertical:
                disableWorkoutCheck();
                rb_type_vertical.setChecked(true);
                presenter.setTipusWorkoutFilter(HWFObject.TIPUS_VERTICAL_WORKOUT);
                // Picking a specific workout type forces the content back to global, the reverse
                // of what a template result does.
                checkGlobalContent();
                break;
            case R.id.rb_type_circuit:
                disableWorkoutCheck();
                rb_type_circuit.setChecked(true);
                presenter.setTipusWorkoutFilter(HWFObject.TIPUS_CIRCUIT_WORKOUT);
                checkGlobalContent();
                break;
            case R.id.rb_type_exercise:
                disableWorkoutCheck();
                rb_type_exercise.setChecked(true);
                presenter.setTipusWorkoutFilter(HWFObject.TIPUS_EXCERCISE_WORKOUT);
                checkGlobalContent();
                break;
            case R.id.rb_lapse:
                // Period codes are 1 for a date range, 2 for last time and 4 for global;
                // printContent treats any code other than 1 or 2 as global.
                presenter.setTipusPeriodFilter(1);
                break;
            case R.id.rb_last_time:
                presenter.setTipusPeriodFilter(2);
                break;
            case R.id.ll_last_period: {
                // Tapping the row opens the unit spinner's dropdown.
                sp_time.performClick();
                break;
            }
            case R.id.rb_global_period:
                presenter.setTipusPeriodFilter(4);
                break;
            default:
                break;
        }
    }

    /**
     * Clears both content labels, sets content type 3 and checks the global content button, so the
     * labels show no stale template name.
     */
    private void checkGlobalContent() {
        content_name.setText("");
        content_value.setText("");
        presenter.setTipusContentFilter(3);
        rb_global.setChecked(true);
    }

    /**
     * Callers check the wanted workout button right after this, so only one of the four stays
     * checked.
     */
    private void disableWorkoutCheck() {
        rb_type_circuit.setChecked(false);
        rb_type_exercise.setChecked(false);
        rb_type_global.setChecked(false);
        rb_type_vertical.setChecked(false);
    }

    private void datePickerDialog(final CustomEditText customEdit) {
        // Taken when the dialog opens; the picked date must fall before this moment, otherwise
        // message 1 is shown and nothing is stored.
        currentTime = Calendar.getInstance().getTime();
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                // Only year, month and day are set, so myCalendar keeps the time of day it had
                // when created in configureView, and today's date compares as earlier than now.
                if (currentTime.getTime() > myCalendar.getTimeInMillis()) {
                    updateDate(customEdit);
                } else {
                    Toast.makeText(context, "" + msgErrores(1), Toast.LENGTH_SHORT).show();
                }
            }
        };

        // Opens the picker on the stored start date: the dd/MM/yyyy text splits into day, month
        // and year, and the month is reduced by one because Calendar months are 0-based, so "03"
        // becomes 2.
        if ((presenter.getFilter().getPeriod().getDate_init() != null) && customEdit.getId() == R.id.et_from) {
            String[] separated = sdf.format(this.presenter.getFilter().getPeriod().getDate_init()).split("/");
            myCalendar.set(Calendar.YEAR, Integer.parseInt(separated[2]));
            myCalendar.set(Calendar.MONTH, Integer.parseInt(separated[1]) - 1);
            myCalendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(separated[0]));
        }

        // Same for the end field and the stored end date; with no stored date the picker opens on
        // whatever myCalendar last held.
        if ((presenter.getFilter().getPeriod().getDate_end() != null) && customEdit.getId() == R.id.et_to) {
            String[] separated = sdf.format(this.presenter.getFilter().getPeriod().getDate_end()).split("/");
            myCalendar.set(Calendar.YEAR, Integer.parseInt(separated[2]));
            myCalendar.set(Calendar.MONTH, Integer.parseInt(separated[1]) - 1);
            myCalendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(separated[0]));
        }

        DatePickerDialog d = new DatePickerDialog(this, date, myCalendar.get(Calendar.YEAR), myCalendar
                .get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));

        d.show();

    }

    /**
     * Stores the picked date as start (1) or end (2) only if it keeps the start no later than the
     * end; otherwise the matching message is shown and the field keeps its old text.
     */
    private void updateDate(CustomEditText customEdit) {
        switch (customEdit.getId()) {
            case R.id.et_from:
                if (!et_to.getText().toString().equals("")) {
                    setPressReset(false);
                    try {
                        // The picked date is formatted and parsed again to drop its time of day,
                        // so a start on the same day as the end is accepted.
                        if (sdf.parse(et_to.getText().toString()).getTime() < sdf.parse(sdf.format(myCalendar.getTime())).getTime()) {
                            Toast.makeText(context, "" + msgErrores(2), Toast.LENGTH_SHORT).show();
                        } else {
                            customEdit.setText(sdf.format(myCalendar.getTime()));
                            this.presenter.setPeriodCalendar(myCalendar.getTime(), 1);
                        }
                    } catch (ParseException e) {
                        // An unparsable field only logs, and the picked date is then not stored.
                        e.printStackTrace();
                    }
                } else {
                    customEdit.setText(sdf.format(myCalendar.getTime()));
                    this.presenter.setPeriodCalendar(myCalendar.getTime(), 1);
                }
                break;
            case R.id.et_to:
                if (!et_from.getText().toString().equals("")) {
                    setPressReset(false);
                    try {
                        // The start parses to midnight while the picked end keeps its time of day,
                        // so an end on the start's day passes.
                        if (sdf.parse(et_from.getText().toString()).getTime() > myCalendar.getTimeInMillis()) {
                            Toast.makeText(context, "" + msgErrores(3), Toast.LENGTH_SHORT).show();
                        } else {
                            customEdit.setText(sdf.format(myCalendar.getTime()));
                            this.presenter.setPeriodCalendar(myCalendar.getTime(), 2);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    customEdit.setText(sdf.format(myCalendar.getTime()));
                    this.presenter.setPeriodCalendar(myCalendar.getTime(), 2);
                }
                break;
        }
    }

    /**
     * Maps codes 1 to 3 to the range, start and end error strings; any other code yields an empty
     * message.
     */
    private String msgErrores(int param) {
        String msg = "";

        switch (param) {
            case 1:
                msg = context.getResources().getString(R.string.msg_wrong_date_range);
                break;
            case 2:
                msg = context.getResources().getString(R.string.msg_wrong_from_date);
                break;
            case 3:
                msg = context.getResources().getString(R.string.msg_wrong_to_date);
                break;
        }
        return msg;
    }

    /**
     * Repeats the content and period syncing of printContent but leaves the workout type buttons
     * untouched, which lets reset and onActivityResult set those themselves.
     */
    private void printDataContent() {
        if (presenter.getTipusContentFilter() == 0) {
            content_name.setText("");
            content_value.setText("");
        } else if (this.presenter.getTipusContentFilter() == 3) {
            content_name.setText(getString(R.string.txt_global));
            content_value.setText("");
        } else {
            setPressReset(false);
            content_name.setText(getString(this.presenter.getTipusContentFilter() == 1 ? R.string.history_evolution_template : R.string.txt_global));
            if (this.presenter.getTipusContentFilter() == 1) {
                this.rb_template.setChecked(true);
            }
            content_value.setText(this.presenter.getFilter().getContent().getName());
        }

        if (this.presenter.getFilter().getPeriod().getTipus() == 1) {
            rb_lapse.setChecked(true);
            if (this.presenter.getFilter().getPeriod().getDate_init() != null) {
                et_from.setText(sdf.format(this.presenter.getFilter().getPeriod().getDate_init()));
            }
            if (this.presenter.getFilter().getPeriod().getDate_end() != null) {
                et_to.setText(sdf.format(this.presenter.getFilter().getPeriod().getDate_end()));
            }
        } else {
            if (this.presenter.getFilter().getPeriod().getTipus() == 2) {
                rb_last_time.setChecked(true);
                tv_min_last_time.setText(this.presenter.getFilter().getPeriod().getNum()+"");
                // Same derivation as in printContent: stored count minus minimumValue gives the
                // seek bar progress.
                lastvalue = (this.presenter.getFilter().getPeriod().getNum()-minimumValue);
                sp_time.setSelection(this.presenter.getFilter().getPeriod().getUnit_time() - 1);
                refreshMaxSpinner(this.presenter.getFilter().getPeriod().getUnit_time());
                sk_time.setProgress(lastvalue);
            } else {
                rb_global_period.setChecked(true);
            }
        }

    }

    @Override
    public void configureToolbar() {
        // true is passed to the parent toolbar setup, and the title is then set from this screen's
        // string.
        super.configureToolbar(true);
        toolbar_title.setText(getResources().getString(R.string.title_activity_history_workout_filter));
    }

    /**
     * Static so other code can read the flag without a reference to this activity.
     */
    public static boolean isPressReset() {
        return pressReset;
    }

    public void setPressReset(boolean pressReset) {
        HistoryWorkoutFilterActivity.pressReset = pressReset;
    }
}
