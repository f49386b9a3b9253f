/*
 * Edits a template filter (an STFObject passed in under "filter") and hands it back to the caller.
 * onCreate builds the presenter around that filter, sets 90 as the top duration, loads the spinner
 * lists, binds the widgets and their listeners, then copies the filter's saved values back into
 * the widgets. Difficulty buttons are kept exclusive in onClick and mode buttons through a
 * checked-change listener; the slider turns progress into a duration starting at 1, and each
 * spinner stores both the chosen value and its position in the presenter. The Reset menu item
 * restores defaults with a new STFObject, and Apply returns the presenter's filter and closes the
 * screen.
 */
package com.jalvatix.suiff.ui.activity.TemplateSectionActivity.TemplateSystemSectionActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.object.Filter.STFObject;
import com.jalvatix.suiff.object.Hash;
import com.jalvatix.suiff.presenter.TemplateSectionPresenter.TemplateSystemSectionPresenter.TemplateSystemFilterPresenter;
import com.jalvatix.suiff.ui.activity.ParentAbstractActivity.ParentActivity;
import com.jalvatix.suiff.ui.view.TemplateSectionView.TemplateSystemSectionView.TemplateSystemFilterView;
import com.jalvatix.suiff.ui.view.custom.CustomTextView;

import javax.inject.Inject;

public class TemplateSystemFilterActivity extends ParentActivity implements View.OnClickListener, TemplateSystemFilterView {

    // Minimum value to filter
    private int minimumValue = 1;
    // Maximum value to filter
    private int valueFilter;

    @Inject
    TemplateSystemFilterPresenter presenter;

    /**
     * Set to true by reset and back to false by the duration slider listener.
     */
    private Boolean pressReset;
    private RadioButton rb_difficulty_global, rb_difficulty_easy, rb_difficulty_medium, rb_difficulty_hard;
    private RadioButton rb_mode_both, rb_mode_circuit, rb_mode_vertical;
    private LinearLayout ll_objective, ll_creator;
    private Spinner sp_objective, sp_creator;
    private CustomTextView tv_min_duration, tv_max_duration;
    private SeekBar sk_duration;

    /**
     * The mode button checked last; onRadioButtonCheckedListener unchecks it when another mode is
     * checked, so one mode stays checked at a time.
     */
    private CompoundButton previousCheckedCompoundButton;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
        presenter = null;
        previousCheckedCompoundButton = null;
        sp_objective = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_session_template_filter);

        Bundle extras = getIntent().getExtras();
        // The extras must hold an STFObject under "filter"; the presenter keeps it as the filter
        // that the widgets edit and that Apply returns.
        presenter = new TemplateSystemFilterPresenter(TemplateSystemFilterActivity.this, (STFObject) extras.getParcelable("filter"), this);
        pressReset = false;
        // Set before configureView, which derives the slider maximum from it.
        valueFilter = 90;

        configureToolbar();
        // Runs before configureView, because configureSpinners builds its adapters from the
        // presenter's creator and objective lists.
        fullDataObjects();
        configureView();
        // Restores the widgets from the incoming filter; configureSpinners has already done this
        // once, and this call repeats it.
        printDataContent();
    }

    CompoundButton.OnCheckedChangeListener onRadioButtonCheckedListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // When changing the status of check as a result of a selection
            if (!isChecked) {
                // Unchecking the previous button below fires this listener again with isChecked
                // false; returning here keeps that second call from touching any state.
                return;
            }

            // The earlier mode is unchecked before the new one is recorded; on the first check
            // there is none to uncheck.
            if (previousCheckedCompoundButton != null) {
                previousCheckedCompoundButton.setChecked(false);
                previousCheckedCompoundButton = buttonView;
            } else previousCheckedCompoundButton = buttonView;

            // Mode codes are 1 both, 2 circuit, 3 vertical, the same mapping printDataContent
            // reads back.
            switch (buttonView.getId()) {
                case R.id.rb_mode_both:
                    presenter.setModeFilter(1);
                    break;

                case R.id.rb_mode_circuit:
                    presenter.setModeFilter(2);
                    break;

                case R.id.rb_mode_vertical:
                    presenter.setModeFilter(3);
                    break;
            }

        }
    };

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
                reset();
                return true;

            case R.id.tv_apply:
                // The edited filter goes back under the same "filter" key it came in with, and the
                // result code is 27.
                Intent returnIntent = new Intent();
                returnIntent.putExtra("filter", presenter.getFilter());
                setResult(27, returnIntent);
                TemplateSystemFilterActivity.this.finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void configureToolbar() {
        super.configureToolbar(true);
        toolbar_title.setText(getResources().getString(R.string.title_activity_session_template_filter));
    }

    @Override
    public void onClick(View v) {
        // Every click, including one that only opens a spinner, marks the filter as active.
        presenter.setFilterActivate(true);
        // Open the selected spinner or select the difficulty
        switch (v.getId()) {
            case R.id.ll_objective:
                // Clicking the row opens the spinner's dropdown, as if the spinner itself were
                // tapped.
                sp_objective.performClick();
                break;

            case R.id.ll_creator:
                sp_creator.performClick();
                break;

            case R.id.rb_difficulty_global:
                // All four difficulty buttons are unchecked first so only the clicked one stays
                // checked; codes run 0 global, 1 easy, 2 medium, 3 hard.
                disableCheckoutDifficulty();
                rb_difficulty_global.setChecked(true);
                presenter.setDifficultyFilter(0);
                break;

            case R.id.rb_difficulty_easy:
                disableCheckoutDifficulty();
                rb_difficulty_easy.setChecked(true);
                presenter.setDifficultyFilter(1);
                break;

            case R.id.rb_difficulty_medium:
                disableCheckoutDifficulty();
                rb_difficulty_medium.setChecked(true);
                presenter.setDifficultyFilter(2);
                break;

            case R.id.rb_difficulty_hard:
                disableCheckoutDifficulty();
                rb_difficulty_hard.setChecked(true);
                presenter.setDifficultyFilter(3);
                break;
        }
    }

    /**
     * Unchecks all difficulty filters.
     */
    private void disableCheckoutDifficulty() {
        rb_difficulty_global.setChecked(false);
        rb_difficulty_easy.setChecked(false);
        rb_difficulty_medium.setChecked(false);
        rb_difficulty_hard.setChecked(false);
    }

    /**
     * Fill in the data for the spinners.
     */
    private void fullDataObjects() {
        // Objectives filter
        presenter.getObjectiveFilter();

        // Creator filter
        presenter.getDataCreatorFilter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Link all elements with their respective view.
     */
    private void configureView() {
        ll_objective = (LinearLayout) findViewById(R.id.ll_objective);
        ll_objective.setOnClickListener(this);
        rb_difficulty_global = (RadioButton) findViewById(R.id.rb_difficulty_global);
        rb_difficulty_easy = (RadioButton) findViewById(R.id.rb_difficulty_easy);
        rb_difficulty_medium = (RadioButton) findViewById(R.id.rb_difficulty_medium);
        rb_difficulty_hard = (RadioButton) findViewById(R.id.rb_difficulty_hard);
        rb_difficulty_global.setOnClickListener(this);
        rb_difficulty_easy.setOnClickListener(this);
        rb_difficulty_medium.setOnClickListener(this);
        rb_difficulty_hard.setOnClickListener(this);

        rb_mode_both = (RadioButton) findViewById(R.id.rb_mode_both);
        rb_mode_circuit = (RadioButton) findViewById(R.id.rb_mode_circuit);
        rb_mode_vertical = (RadioButton) findViewById(R.id.rb_mode_vertical);
        rb_mode_both.setOnClickListener(this);
        rb_mode_circuit.setOnClickListener(this);
        rb_mode_vertical.setOnClickListener(this);
        // Mode buttons also get the checked listener, which sets the presenter's mode; difficulty
        // buttons are handled only in onClick.
        rb_mode_both.setOnCheckedChangeListener(onRadioButtonCheckedListener);
        rb_mode_circuit.setOnCheckedChangeListener(onRadioButtonCheckedListener);
        rb_mode_vertical.setOnCheckedChangeListener(onRadioButtonCheckedListener);

        ll_creator = (LinearLayout) findViewById(R.id.ll_creator);
        ll_creator.setOnClickListener(this);

        // Generate Duration Params
        tv_min_duration = (CustomTextView) findViewById(R.id.tv_min_duration);
        tv_max_duration = (CustomTextView) findViewById(R.id.tv_max_duration);

        sk_duration = (SeekBar) findViewById(R.id.sk_duration);
        // Progress runs from 0 to valueFilter - 1 and is shifted by minimumValue, so with 90 the
        // slider covers durations 1 to 90.
        sk_duration.setMax((valueFilter - 1));

        sk_duration.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int progressChanged = minimumValue;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress starts at 0, so shift it by the minimum duration value
                progressChanged = minimumValue + progress;
                tv_min_duration.setText("" + progressChanged);
                // fromUser is not checked, so setProgress from printDataContent or reset also
                // lands here, marks the filter active and writes the duration.
                presenter.setFilterActivate(true);
                presenter.setDurationFilter(progressChanged);
                setPressReset(false);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Select the difficulty Global by default
        rb_difficulty_global.setChecked(true);

        // Create the spinners
        configureSpinners();
    }

    /**
     * Create the content to be inserted in the spinners.
     */
    public void configureSpinners() {
        // Declaring spinner filter
        sp_creator = (Spinner) findViewById(R.id.sp_creator);
        // ArrayAdapter shows each Hash through its toString; the list comes from the presenter,
        // which fullDataObjects asked to load it.
        ArrayAdapter<Hash> spinnerAdapter = new ArrayAdapter<>(this, R.layout.custom_simple_list_item, presenter.getCreatorFilter());
        sp_creator.setAdapter(spinnerAdapter);
        sp_creator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The item's value becomes the creator filter, and its position is kept so
                // printDataContent can reselect it later.
                Hash hashValue = (Hash) parent.getItemAtPosition(position);
                presenter.setCreatorFilter(hashValue.getValue());
                presenter.setCreatorLastFilter(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Spinner without selection event
            }
        });

        sp_objective = (Spinner) findViewById(R.id.sp_objective);
        ArrayAdapter<Hash> spinnerAdapter1 = new ArrayAdapter<>(this, R.layout.custom_simple_list_item, presenter.getObjectFilter());
        sp_objective.setAdapter(spinnerAdapter1);
        sp_objective.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Hash hashValue = (Hash) parent.getItemAtPosition(position);
                // As with the creator spinner, the value sets the objective filter and the
                // position is kept for restoring.
                presenter.setObjectiveFilter(hashValue.getValue());
                presenter.setObjectiveLastFilter(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Spinner without selection event
            }

        });
        // Load data content
        printDataContent();
    }

    /**
     * Reset the values selected, both spinners, sliders and other selections.
     */
    private void reset() {
        setPressReset(true);
        // Reset the slider of the duration
        sk_duration.setProgress(0);
        // Replaced after the slider reset, so the duration written by the slider listener goes
        // into the old filter and the fresh STFObject takes its place.
        presenter.setFilter(new STFObject());
        // Clear checks on difficulty filter
        disableCheckoutDifficulty();
        // Select both modes by default
        rb_mode_both.setChecked(true);
        // Select the difficulty Global by default
        rb_difficulty_global.setChecked(true);
        // Reset the spinners to their first item
        sp_creator.setSelection(0);
        // Both spinners go back to their first entry; if the selection changes, the listeners
        // write that entry into the new filter.
        sp_objective.setSelection(0);
        // Cleared last, because the slider listener reached through setProgress(0) above can set
        // the flag to true.
        presenter.setFilterActivate(false);
    }

    /**
     * Load the content when we entered the screen.
     */
    private void printDataContent() {
        // sp_objective and sp_creator are only assigned in configureSpinners, so this must not run
        // before it; a spinner is restored from its saved position only when the filter holds a
        // value.
        if (presenter.getFilter().getObjectiveTemplate() != null)
            sp_objective.setSelection(presenter.getFilter().getObjectiveTemplateLast());
        if (presenter.getFilter().getCreatorTemplate() != null)
            sp_creator.setSelection(presenter.getFilter().getCreatorTemplateLast());
        if (presenter.getFilter().getDurationTemplate() != 0) {
            // A stored duration maps back to slider progress by removing the offset; for example
            // 30 becomes progress 29.
            int progreso1 = presenter.getFilter().getDurationTemplate() - minimumValue;
            sk_duration.setProgress(progreso1);
        }

        // Load records difficulty
        disableCheckoutDifficulty();
        // A difficulty code outside 0 to 3 leaves all four buttons unchecked.
        switch (presenter.getFilter().getDifficultyTemplate()) {
            case 0:
                rb_difficulty_global.setChecked(true);
                break;

            case 1:
                rb_difficulty_easy.setChecked(true);
                break;

            case 2:
                rb_difficulty_medium.setChecked(true);
                break;

            case 3:
                rb_difficulty_hard.setChecked(true);
                break;
        }
        // Load records RB filter mode
        switch (presenter.getFilter().getModeTemplate()) {
            case 1:
                rb_mode_both.setChecked(true);
                break;

            case 2:
                rb_mode_circuit.setChecked(true);
                break;

            case 3:
                rb_mode_vertical.setChecked(true);
                break;
        }
    }

    /**
     * Set pressReset.
     *
     * @param pressReset True if reset button is pressed, false otherwise.
     */
    public void setPressReset(boolean pressReset) {
        this.pressReset = pressReset;
    }
}
