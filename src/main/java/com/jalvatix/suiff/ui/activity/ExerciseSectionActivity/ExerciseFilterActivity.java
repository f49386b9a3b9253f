/*
 * Lets the user pick exercise filter criteria in five checkbox groups: equipment, body segment,
 * difficulty, extremity and anchor point. onCreate reads an optional "filter" parcelable from the
 * launching intent, builds the presenter around it, binds every row and box, and copies the
 * filter's flags into the boxes. The boxes are the working state. Each row tap toggles one box, or
 * a whole group from its header row. The tap then copies all child boxes into the presenter's aux
 * filter and asks the presenter for a new count, which comes back through updateNumExercises. The
 * apply menu item copies the boxes into the presenter's main filter and returns it as a RESULT_OK
 * extra named "filter"; reset clears every box.
 */
package com.jalvatix.suiff.ui.activity.ExerciseSectionActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.object.Filter.EFObject;
import com.jalvatix.suiff.presenter.ExerciseSectionPresenter.ExerciseFilterPresenter;
import com.jalvatix.suiff.ui.activity.ParentAbstractActivity.ParentActivity;
import com.jalvatix.suiff.ui.view.ExerciseSectionView.ExerciseFilterView;
import com.jalvatix.suiff.ui.view.custom.CheckboxRound;
import com.jalvatix.suiff.ui.view.custom.CustomTextView;

import javax.inject.Inject;

/**
 * One instance serves as the presenter's view and as the click listener for every row, so onClick
 * tells rows apart by view id alone.
 */
public class ExerciseFilterActivity
        extends ParentActivity
        implements ExerciseFilterView, View.OnClickListener {

    /**
     * Assigned directly in onCreate from this activity and the incoming filter, and set to null in
     * onDestroy after the presenter is told to tear down.
     */
    @Inject
    ExerciseFilterPresenter presenter;

    /**
     * Tappable rows, one per option plus one header row per group; each is bound in the configure
     * methods and routes its clicks to onClick.
     */
    private LinearLayout ll_training;
    private LinearLayout ll_strength;
    private LinearLayout ll_weight_loss;
    private LinearLayout ll_endurance;
    private LinearLayout ll_hypertrophy;

    private LinearLayout ll_equipment;
    private LinearLayout ll_resistance;
    private LinearLayout ll_gravitational;
    private LinearLayout ll_pneumatic;
    private LinearLayout ll_rotational;
    private LinearLayout ll_suspension;

    private LinearLayout ll_body_segment;
    private LinearLayout ll_body_segment_chest;
    private LinearLayout ll_body_segment_hips;
    private LinearLayout ll_body_segment_back;
    private LinearLayout ll_body_segment_thigs;
    private LinearLayout ll_body_segment_abdomen;
    private LinearLayout ll_body_segment_leg;
    private LinearLayout ll_body_segment_forearms;
    private LinearLayout ll_body_segment_uper_arms;
    private LinearLayout ll_body_segment_shoulder;

    private LinearLayout ll_difficulty;
    private LinearLayout ll_difficulty_low;
    private LinearLayout ll_difficulty_half;
    private LinearLayout ll_difficulty_high;
    private LinearLayout ll_difficulty_very_high;

    private LinearLayout ll_extremity;
    private LinearLayout ll_extremity_top;
    private LinearLayout ll_extremity_bottom;
    private LinearLayout ll_extremity_both;

    private LinearLayout ll_anchor_point;
    private LinearLayout ll_anchor_point_body;
    private LinearLayout ll_anchor_point_fixed;

    /**
     * Round checkboxes inside the rows, made non-clickable so only their rows toggle them; their
     * checked states are what applyFilter copies into an EFObject.
     */
    private CheckboxRound cb_training;
    private CheckboxRound cb_strength;
    private CheckboxRound cb_weight_loss;
    private CheckboxRound cb_endurance;
    private CheckboxRound cb_hypertrophy;

    private CheckboxRound cb_equipment;
    private CheckboxRound cb_resistance;
    private CheckboxRound cb_gravitational;
    private CheckboxRound cb_pneumatic;
    private CheckboxRound cb_rotational;
    private CheckboxRound cb_suspension;

    private CheckboxRound cb_body_segment;
    private CheckboxRound cb_body_segment_chest;
    private CheckboxRound cb_body_segment_hips;
    private CheckboxRound cb_body_segment_back;
    private CheckboxRound cb_body_segment_thigs;
    private CheckboxRound cb_body_segment_abdomen;
    private CheckboxRound cb_body_segment_leg;
    private CheckboxRound cb_body_segment_forearms;
    private CheckboxRound cb_body_segment_uper_arms;
    private CheckboxRound cb_body_segment_shoulder;

    private CheckboxRound cb_difficulty;
    private CheckboxRound cb_difficulty_low;
    private CheckboxRound cb_difficulty_half;
    private CheckboxRound cb_difficulty_high;
    private CheckboxRound cb_difficulty_very_high;

    private CheckboxRound cb_extremity;
    private CheckboxRound cb_extremity_top;
    private CheckboxRound cb_extremity_bottom;
    private CheckboxRound cb_extremity_both;

    private CheckboxRound cb_anchor_point;
    private CheckboxRound cb_anchor_point_body;
    private CheckboxRound cb_anchor_point_fixed;

    /**
     * Count display: the number and its word are two separate text views that updateNumExercises
     * fills together.
     */
    private CustomTextView tv_num_exercises;
    private CustomTextView tv_text_exercises;
    private ProgressBar pb_loader;

    public final String TAG = ExerciseFilterActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before configureView, because every findViewById call there looks
        // up views in this layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_filter);

        // getExtras returns null when the intent carries no extras at all, so the filter stays
        // null in that case and is handed to the presenter as null.
        Bundle extras = getIntent().getExtras();
        EFObject filter = null;

        if (extras != null){
            filter = extras.getParcelable("filter");
        }

        // The presenter must exist before fillFilter, which reads every flag through
        // presenter.getFilter().
        presenter = new ExerciseFilterPresenter(this, filter);

        // Toolbar first, then view binding, then filling; fillFilter writes to the checkbox
        // fields, so it can only run after configureView has assigned them.
        configureToolbar();
        configureView();
        fillFilter();
    }

    @Override
    protected void onResume(){
        super.onResume();

        // Runs on every resume, not only the first. The boxes are filled once in onCreate, so
        // edits made before a pause are kept and the count matches what is shown.
        presenter.searchNumExercises();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // The presenter is torn down before the reference is dropped, so its own onDestroy still
        // runs on a live object.
        presenter.onDestroy();
        presenter = null;
        pb_loader = null;
    }

    @Override
    public void configureToolbar(){
        // Passing true to the parent's toolbar setup, then replacing the title text with this
        // screen's string resource.
        super.configureToolbar(true);
        toolbar_title.setText(getResources().getString(R.string.title_activity_filter));
    }

    @Override
    public void updateNumExercises(int count){

        // Integer.toString keeps the number free of any locale grouping, so 1200 shows as "1200".
        tv_num_exercises.setText(Integer.toString(count));

        // Picks the singular string only for exactly one: a count of 1 shows "1" plus the singular
        // word, while 0 or 7 show the plural. The leading space separates the word from the number
        // view, and toLowerCase lowers whatever case the resource has.
        tv_text_exercises.setText( " " +
                this.getString(
                        count != 1 ? R.string.exercises :  R.string.txt_exercise
                ).toLowerCase());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.filter_menu, menu);
        // Returning true makes the inflated reset and apply items show in the action bar.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        switch (item.getItemId()) {
            case R.id.tv_reset:
                // Consumes the event so the parent class does not also handle it.
                reset();
                return true;
            case R.id.tv_apply:
                // The boxes are copied into the main filter first, so the intent built by
                // returnActivity carries exactly what is checked now, not the aux filter used for
                // counting.
                applyFilter(presenter.getFilter());
                returnActivity();
                return true;
            default:
                // Any other item, such as the toolbar's home button, is left to the parent
                // activity.
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Binds all five groups; the equipment group is bound inline here, the other four in their own
     * methods, and the count views first.
     */
    private void configureView(){

        configureFilterNumExercises();
        configureFilterBodySegment();
        configureFilterDifficulty();
        configureFilterExtremity();
        configureFilterAnchorPoint();

        //Filter equipment
        ll_equipment = (LinearLayout) findViewById(R.id.ll_equipment);
        // Each row is made clickable and given this activity as listener; the id switch in onClick
        // then decides which box to toggle.
        ll_equipment.setClickable(true);
        ll_equipment.setOnClickListener(this);

        ll_resistance = (LinearLayout) findViewById(R.id.ll_resistance);
        ll_resistance.setClickable(true);
        ll_resistance.setOnClickListener(this);
        
        ll_gravitational = (LinearLayout) findViewById(R.id.ll_gravitational);
        ll_gravitational.setClickable(true);
        ll_gravitational.setOnClickListener(this);

        ll_pneumatic = (LinearLayout) findViewById(R.id.ll_pneumatic);
        ll_pneumatic.setClickable(true);
        ll_pneumatic.setOnClickListener(this);

        ll_rotational= (LinearLayout) findViewById(R.id.ll_rotational);
        ll_rotational.setClickable(true);
        ll_rotational.setOnClickListener(this);

        ll_suspension = (LinearLayout) findViewById(R.id.ll_suspension);
        ll_suspension.setClickable(true);
        ll_suspension.setOnClickListener(this);


        //Checkboxes
        cb_equipment = (CheckboxRound) findViewById(R.id.cb_equipment);
        // With the box not clickable, a touch on it is not consumed by the box and reaches the
        // row, so every toggle goes through onClick and its recount.
        cb_equipment.setClickable(false);

        cb_resistance = (CheckboxRound) findViewById(R.id.cb_resistance);
        cb_resistance.setClickable(false);

        cb_gravitational = (CheckboxRound) findViewById(R.id.cb_gravitational);
        cb_gravitational.setClickable(false);

        cb_pneumatic = (CheckboxRound) findViewById(R.id.cb_pneumatic);
        cb_pneumatic.setClickable(false);

        cb_rotational = (CheckboxRound) findViewById(R.id.cb_rotational);
        cb_rotational.setClickable(false);

        cb_suspension = (CheckboxRound) findViewById(R.id.cb_suspension);
        cb_suspension.setClickable(false);

    }

    /**
     * Binds the count number, its word and the loader.
     */
    private void configureFilterNumExercises(){

        tv_num_exercises = (CustomTextView) findViewById(R.id.tv_num_exercises);
        tv_text_exercises = (CustomTextView) findViewById(R.id.tv_text_exerecises);
        pb_loader = (ProgressBar) findViewById(R.id.pb_loader);
        // INVISIBLE hides the loader but keeps its layout space, so the count views do not shift
        // when its visibility changes.
        pb_loader.setVisibility(View.INVISIBLE);

    }

    /**
     * Binds the body segment header row, the nine part rows and their boxes, following the same
     * clickable-row and non-clickable-box pattern.
     */
    private void configureFilterBodySegment(){

        ll_body_segment = (LinearLayout) findViewById(R.id.ll_body_segment);
        ll_body_segment.setClickable(true);
        ll_body_segment.setOnClickListener(this);

        ll_body_segment_chest = (LinearLayout) findViewById(R.id.ll_chest);
        ll_body_segment_chest.setClickable(true);
        ll_body_segment_chest.setOnClickListener(this);

        ll_body_segment_hips = (LinearLayout) findViewById(R.id.ll_hips);
        ll_body_segment_hips.setClickable(true);
        ll_body_segment_hips.setOnClickListener(this);

        ll_body_segment_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_body_segment_back.setClickable(true);
        ll_body_segment_back.setOnClickListener(this);

        ll_body_segment_thigs = (LinearLayout) findViewById(R.id.ll_thighs);
        ll_body_segment_thigs.setClickable(true);
        ll_body_segment_thigs.setOnClickListener(this);

        ll_body_segment_abdomen= (LinearLayout) findViewById(R.id.ll_abdomen);
        ll_body_segment_abdomen.setClickable(true);
        ll_body_segment_abdomen.setOnClickListener(this);

        ll_body_segment_leg = (LinearLayout) findViewById(R.id.ll_leg);
        ll_body_segment_leg.setClickable(true);
        ll_body_segment_leg.setOnClickListener(this);

        ll_body_segment_forearms = (LinearLayout) findViewById(R.id.ll_forearms);
        ll_body_segment_forearms.setClickable(true);
        ll_body_segment_forearms.setOnClickListener(this);

        ll_body_segment_uper_arms = (LinearLayout) findViewById(R.id.ll_uper_arms);
        ll_body_segment_uper_arms.setClickable(true);
        ll_body_segment_uper_arms.setOnClickListener(this);

        ll_body_segment_shoulder = (LinearLayout) findViewById(R.id.ll_shoulder);
        ll_body_segment_shoulder.setClickable(true);
        ll_body_segment_shoulder.setOnClickListener(this);


        //Body Segment
        cb_body_segment = (CheckboxRound) findViewById(R.id.cb_body_segment);
        // The header box only mirrors the group switch; applyFilter never reads it, only the nine
        // part boxes.
        cb_body_segment.setClickable(false);

        cb_body_segment_chest = (CheckboxRound) findViewById(R.id.cb_chest);
        cb_body_segment_chest.setClickable(false);

        cb_body_segment_hips = (CheckboxRound) findViewById(R.id.cb_hips);
        cb_body_segment_hips.setClickable(false);

        cb_body_segment_back = (CheckboxRound) findViewById(R.id.cb_back);
        cb_body_segment_back.setClickable(false);

        cb_body_segment_thigs = (CheckboxRound) findViewById(R.id.cb_thighs);
        cb_body_segment_thigs.setClickable(false);

        cb_body_segment_abdomen= (CheckboxRound) findViewById(R.id.cb_abdomen);
        cb_body_segment_abdomen.setClickable(false);

        cb_body_segment_leg = (CheckboxRound) findViewById(R.id.cb_leg);
        cb_body_segment_leg.setClickable(false);

        cb_body_segment_forearms = (CheckboxRound) findViewById(R.id.cb_forearms);
        cb_body_segment_forearms.setClickable(false);

        cb_body_segment_uper_arms = (CheckboxRound) findViewById(R.id.cb_uper_arms);
        cb_body_segment_uper_arms.setClickable(false);

        cb_body_segment_shoulder = (CheckboxRound) findViewById(R.id.cb_shoulder);
        cb_body_segment_shoulder.setClickable(false);

    }

    /**
     * Binds the difficulty header and its four levels with the same row and box pattern.
     */
    private void configureFilterDifficulty(){

        ll_difficulty = (LinearLayout) findViewById(R.id.ll_difficulty);
        ll_difficulty.setClickable(true);
        ll_difficulty.setOnClickListener(this);

        ll_difficulty_low = (LinearLayout) findViewById(R.id.ll_difficulty_low);
        ll_difficulty_low.setClickable(true);
        ll_difficulty_low.setOnClickListener(this);

        ll_difficulty_half = (LinearLayout) findViewById(R.id.ll_difficulty_half);
        ll_difficulty_half.setClickable(true);
        ll_difficulty_half.setOnClickListener(this);

        ll_difficulty_high = (LinearLayout) findViewById(R.id.ll_difficulty_high);
        ll_difficulty_high.setClickable(true);
        ll_difficulty_high.setOnClickListener(this);

        ll_difficulty_very_high = (LinearLayout) findViewById(R.id.ll_difficulty_very_high);
        ll_difficulty_very_high.setClickable(true);
        ll_difficulty_very_high.setOnClickListener(this);


        // Header box for the group; setCheckDifficulty sets it along with the four level boxes.
        cb_difficulty = (CheckboxRound) findViewById(R.id.cb_difficulty);
        cb_difficulty.setClickable(false);

        cb_difficulty_low = (CheckboxRound) findViewById(R.id.cb_difficulty_low);
        cb_difficulty_low.setClickable(false);

        cb_difficulty_half = (CheckboxRound) findViewById(R.id.cb_difficulty_half);
        cb_difficulty_half.setClickable(false);

        cb_difficulty_high = (CheckboxRound) findViewById(R.id.cb_difficulty_high);
        cb_difficulty_high.setClickable(false);

        cb_difficulty_very_high = (CheckboxRound) findViewById(R.id.cb_difficulty_very_high);
        cb_difficulty_very_high.setClickable(false);

    }

    /**
     * Binds the extremity header and its three options: top, bottom and both.
     */
    private void configureFilterExtremity(){

        ll_extremity = (LinearLayout) findViewById(R.id.ll_extremity);
        ll_extremity.setClickable(true);
        ll_extremity.setOnClickListener(this);

        ll_extremity_top = (LinearLayout) findViewById(R.id.ll_extremity_top);
        ll_extremity_top.setClickable(true);
        ll_extremity_top.setOnClickListener(this);

        ll_extremity_bottom= (LinearLayout) findViewById(R.id.ll_extremity_bottom);
        ll_extremity_bottom.setClickable(true);
        ll_extremity_bottom.setOnClickListener(this);

        ll_extremity_both = (LinearLayout) findViewById(R.id.ll_extremity_both);
        ll_extremity_both.setClickable(true);
        ll_extremity_both.setOnClickListener(this);

        cb_extremity = (CheckboxRound) findViewById(R.id.cb_extremity);
        cb_extremity.setClickable(false);

        cb_extremity_top = (CheckboxRound) findViewById(R.id.cb_extremity_top);
        cb_extremity_top.setClickable(false);

        cb_extremity_bottom= (CheckboxRound) findViewById(R.id.cb_extremity_bottom);
        cb_extremity_bottom.setClickable(false);

        cb_extremity_both = (CheckboxRound) findViewById(R.id.cb_extremity_both);
        cb_extremity_both.setClickable(false);


    }

    /**
     * Binds the anchor point header and its two options, body and fixed.
     */
    private void configureFilterAnchorPoint(){

        ll_anchor_point = (LinearLayout) findViewById(R.id.ll_anchor_point);
        ll_anchor_point.setClickable(true);
        ll_anchor_point.setOnClickListener(this);

        ll_anchor_point_body = (LinearLayout) findViewById(R.id.ll_anchor_point_body);
        ll_anchor_point_body.setClickable(true);
        ll_anchor_point_body.setOnClickListener(this);

        ll_anchor_point_fixed= (LinearLayout) findViewById(R.id.ll_anchor_point_fixed);
        ll_anchor_point_fixed.setClickable(true);
        ll_anchor_point_fixed.setOnClickListener(this);

        cb_anchor_point = (CheckboxRound) findViewById(R.id.cb_anchor_point);
        cb_anchor_point.setClickable(false);

        cb_anchor_point_body = (CheckboxRound) findViewById(R.id.cb_anchor_point_body);
        cb_anchor_point_body.setClickable(false);

        cb_anchor_point_fixed= (CheckboxRound) findViewById(R.id.cb_anchor_point_fixed);
        cb_anchor_point_fixed.setClickable(false);


    }

    /**
     * Handles every row tap. Each case flips one box; header cases also push the new value to
     * every child box of the group. After the switch, every child box is copied into the aux
     * filter and a recount is requested, for any id, even one no case matches.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            //==============================//
            //==============================//
            case R.id.tv_reset:
                reset();
                break;

            //==============================//
            //==============================//
            //FILTER EQUIPMENT
            case R.id.ll_equipment:
                // The header is flipped first and its new state then read back, so the children
                // follow the header. Example: header off with two of five boxes on; one tap turns
                // the header and all five boxes on, and the next tap turns all six off.
                cb_equipment.setChecked(!cb_equipment.isChecked());
                setCheckEquipment(cb_equipment.isChecked());
                break;

            case R.id.ll_resistance:
                // Child rows flip only their own box; the header box keeps its state even when
                // every child ends up checked or unchecked.
                cb_resistance.setChecked(!cb_resistance.isChecked());
                break;
            
            case R.id.ll_gravitational:
                cb_gravitational.setChecked(!cb_gravitational.isChecked());
                break;

            case R.id.ll_pneumatic:
                cb_pneumatic.setChecked(!cb_pneumatic.isChecked());
                break;

            case R.id.ll_rotational:
                cb_rotational.setChecked(!cb_rotational.isChecked());
                break;
                
            case R.id.ll_suspension:
                cb_suspension.setChecked(!cb_suspension.isChecked());
                break;

            //==============================//
            //==============================//
            //FILTER BODY SEGMENT
            case R.id.ll_body_segment:
                // Same header pattern as equipment, over the nine body part boxes.
                cb_body_segment.setChecked(!cb_body_segment.isChecked());
                setCheckBodySegment(cb_body_segment.isChecked());
                break;

            case R.id.ll_chest:
                cb_body_segment_chest.setChecked(!cb_body_segment_chest.isChecked());
                // Body part rows also write their new state straight into the main filter at once,
                // besides the aux copy made after the switch.
                presenter.getFilter().setCb_body_segment_chest(cb_body_segment_chest.isChecked());
                break;

            case R.id.ll_hips:
                cb_body_segment_hips.setChecked(!cb_body_segment_hips.isChecked());
                presenter.getFilter().setCb_body_segment_hips(cb_body_segment_hips.isChecked());
                break;

            case R.id.ll_back:
                cb_body_segment_back.setChecked(!cb_body_segment_back.isChecked());
                presenter.getFilter().setCb_body_segment_back(cb_body_segment_back.isChecked());
                break;

            case R.id.ll_thighs:
                cb_body_segment_thigs.setChecked(!cb_body_segment_thigs.isChecked());
                presenter.getFilter().setCb_body_segment_thigs(cb_body_segment_thigs.isChecked());
                break;

            case R.id.ll_abdomen:
                cb_body_segment_abdomen.setChecked(!cb_body_segment_abdomen.isChecked());
                presenter.getFilter().setCb_body_segment_abdomen(cb_body_segment_abdomen.isChecked());
                break;

            case R.id.ll_leg:
                cb_body_segment_leg.setChecked(!cb_body_segment_leg.isChecked());
                presenter.getFilter().setCb_body_segment_leg(cb_body_segment_leg.isChecked());
                break;

            case R.id.ll_forearms:
                cb_body_segment_forearms.setChecked(!cb_body_segment_forearms.isChecked());
                presenter.getFilter().setCb_body_segment_forearms(cb_body_segment_forearms.isChecked());
                break;

            case R.id.ll_uper_arms:
                cb_body_segment_uper_arms.setChecked(!cb_body_segment_uper_arms.isChecked());
                presenter.getFilter().setCb_body_segment_uper_arms(cb_body_segment_uper_arms.isChecked());
                break;

            case R.id.ll_shoulder:
                cb_body_segment_shoulder.setChecked(!cb_body_segment_shoulder.isChecked());
                presenter.getFilter().setCb_body_segment_shoulder(cb_body_segment_shoulder.isChecked());
                break;

            //==============================//
            //==============================//
            //FILTER DIFFICULTY
            case R.id.ll_difficulty:
                // setCheckDifficulty also sets cb_difficulty itself, to the value it already has
                // after this flip.
                cb_difficulty.setChecked(!cb_difficulty.isChecked());
                setCheckDifficulty(cb_difficulty.isChecked());
                break;

            case R.id.ll_difficulty_low:
                cb_difficulty_low.setChecked(!cb_difficulty_low.isChecked());
                break;

            case R.id.ll_difficulty_half:
                cb_difficulty_half.setChecked(!cb_difficulty_half.isChecked());
                break;

            case R.id.ll_difficulty_high:
                cb_difficulty_high.setChecked(!cb_difficulty_high.isChecked());
                break;

            case R.id.ll_difficulty_very_high:
                cb_difficulty_very_high.setChecked(!cb_difficulty_very_high.isChecked());
                break;

            //==============================//
            //==============================//
            //FILTER EXTREMITY
            case R.id.ll_extremity:
                // Same header pattern; setCheckExtremity rewrites the header box to its new value
                // along with the three options.
                cb_extremity.setChecked(!cb_extremity.isChecked());
                setCheckExtremity(cb_extremity.isChecked());
                break;

            case R.id.ll_extremity_both:
                cb_extremity_both.setChecked(!cb_extremity_both.isChecked());
                break;

            case R.id.ll_extremity_bottom:
                cb_extremity_bottom.setChecked(!cb_extremity_bottom.isChecked());
                break;

            case R.id.ll_extremity_top:
                cb_extremity_top.setChecked(!cb_extremity_top.isChecked());
                break;
                
            //==============================//
            //==============================//
            //FILTER ANCHOR POINT
            case R.id.ll_anchor_point:
                // Same header pattern; setCheckAnchorPoint rewrites the header box along with its
                // two options.
                cb_anchor_point.setChecked(!cb_anchor_point.isChecked());
                setCheckAnchorPoint(cb_anchor_point.isChecked());
                break;

            case R.id.ll_anchor_point_body:
                cb_anchor_point_body.setChecked(!cb_anchor_point_body.isChecked());
                break;

            case R.id.ll_anchor_point_fixed:
                cb_anchor_point_fixed.setChecked(!cb_anchor_point_fixed.isChecked());
                break;

        }

        // The aux filter is refreshed from every child box before the count request, so the
        // request follows the boxes as they are after this tap.
        applyFilter(presenter.getAux_filter());
        // Triggers a new count; the result comes back through updateNumExercises.
        presenter.searchNumExercises();

    }

    private void setCheckTraining(boolean checked){
        cb_strength.setChecked(checked);
        cb_weight_loss.setChecked(checked);
        cb_endurance.setChecked(checked);
        cb_hypertrophy.setChecked(checked);

    }

    /**
     * Sets all five equipment option boxes to one value; the equipment header box is not touched
     * here.
     */
    private void setCheckEquipment(boolean checked){

        cb_resistance.setChecked(checked);
        cb_gravitational.setChecked(checked);
        cb_pneumatic.setChecked(checked);
        cb_rotational.setChecked(checked);
        cb_suspension.setChecked(checked);
    }

    /**
     * Sets all nine body part boxes to one value, leaving the body segment header box alone.
     */
    private void setCheckBodySegment(boolean checked){

        cb_body_segment_chest.setChecked(checked);
        cb_body_segment_hips.setChecked(checked);
        cb_body_segment_back.setChecked(checked);
        cb_body_segment_thigs.setChecked(checked);
        cb_body_segment_abdomen.setChecked(checked);
        cb_body_segment_leg.setChecked(checked);
        cb_body_segment_forearms.setChecked(checked);
        cb_body_segment_uper_arms.setChecked(checked);
        cb_body_segment_shoulder.setChecked(checked);
    }

    /**
     * Unlike the equipment and body segment helpers, this one also sets the group's header box.
     */
    private void setCheckDifficulty(boolean checked){

        cb_difficulty.setChecked(checked);
        cb_difficulty_low.setChecked(checked);
        cb_difficulty_half.setChecked(checked);
        cb_difficulty_high.setChecked(checked);
        cb_difficulty_very_high.setChecked(checked);

    }

    /**
     * Sets the extremity header box and its three option boxes to the same value.
     */
    private void setCheckExtremity(boolean checked){

        cb_extremity.setChecked(checked);
        cb_extremity_top.setChecked(checked);
        cb_extremity_bottom.setChecked(checked);
        cb_extremity_both.setChecked(checked);

    }

    /**
     * Sets the anchor point header box and its two option boxes to the same value.
     */
    private void setCheckAnchorPoint(boolean checked){

        cb_anchor_point.setChecked(checked);
        cb_anchor_point_body.setChecked(checked);
        cb_anchor_point_fixed.setChecked(checked);

    }

    /**
     * Unchecks every group. The difficulty, extremity and anchor point helpers clear their own
     * header boxes, so only the equipment and body segment headers need the explicit calls that
     * follow.
     */
    private void reset(){

        setCheckEquipment(false);
        setCheckBodySegment(false);
        setCheckDifficulty(false);
        setCheckExtremity(false);
        setCheckAnchorPoint(false);

        cb_equipment.setChecked(false);
        cb_body_segment.setChecked(false);

        // The presenter's reset runs after the boxes are cleared and before the aux filter is
        // copied from them.
        presenter.resetFilter();

        // Rewrites the aux filter from the now unchecked boxes, so every child flag it holds is
        // false before the recount.
        applyFilter(presenter.getAux_filter());

        presenter.searchNumExercises();

    }

    /**
     * Copies the checked state of the child boxes of five groups (equipment, body segment,
     * difficulty, extremity, anchor point) into the given filter. Header boxes are not read here.
     */
    private void applyFilter(EFObject filter){

        // Only child option boxes are read; header boxes never reach the filter directly.
        applyFilterEquipment(filter);
        applyFilterBodySegment(filter);
        applyFilterDifficulty(filter);
        applyFilterExtremity(filter);
        applyFilterAnchorPoint(filter);

        // Runs last, after the equipment, body segment, difficulty, extremity and anchor point
        // flags have all been written into this filter.
        filter.setFilterActivate();
    }

    private void applyFilterEquipment(EFObject filter){

        // Equipment flags go straight into public fields, while the other groups go through
        // setters.
        filter.cb_resistance = cb_resistance.isChecked();
        filter.cb_gravitational = cb_gravitational.isChecked();
        filter.cb_pneumatic = cb_pneumatic.isChecked();
        filter.cb_rotational = cb_rotational.isChecked();
        filter.cb_suspension = cb_suspension.isChecked();

    }

    /**
     * Copies the nine body part boxes into the filter through its setters, one flag per box.
     */
    private void applyFilterBodySegment(EFObject filter){

        filter.setCb_body_segment_chest(cb_body_segment_chest.isChecked());
        filter.setCb_body_segment_hips(cb_body_segment_hips.isChecked());
        filter.setCb_body_segment_back(cb_body_segment_back.isChecked());
        filter.setCb_body_segment_thigs(cb_body_segment_thigs.isChecked());
        filter.setCb_body_segment_abdomen(cb_body_segment_abdomen.isChecked());
        filter.setCb_body_segment_leg(cb_body_segment_leg.isChecked());
        filter.setCb_body_segment_forearms(cb_body_segment_forearms.isChecked());
        filter.setCb_body_segment_uper_arms(cb_body_segment_uper_arms.isChecked());
        filter.setCb_body_segment_shoulder(cb_body_segment_shoulder.isChecked());

    }

    /**
     * Copies the four difficulty level boxes; the difficulty header box is not read.
     */
    private void applyFilterDifficulty(EFObject filter){

        filter.setCb_difficulty_low(cb_difficulty_low.isChecked());
        filter.setCb_difficulty_half(cb_difficulty_half.isChecked());
        filter.setCb_difficulty_high(cb_difficulty_high.isChecked());
        filter.setCb_difficulty_very_high(cb_difficulty_very_high.isChecked());

    }

    /**
     * Copies the top, bottom and both boxes into the filter.
     */
    private void applyFilterExtremity(EFObject filter){

        filter.setCb_extremity_top(cb_extremity_top.isChecked());
        filter.setCb_extremity_bottom(cb_extremity_bottom.isChecked());
        filter.setCb_extremity_both(cb_extremity_both.isChecked());

    }

    /**
     * Copies the body and fixed anchor boxes into the filter.
     */
    private void applyFilterAnchorPoint(EFObject filter){

        filter.setCb_anchor_point_body(cb_anchor_point_body.isChecked());
        filter.setCb_anchor_point_fixed(cb_anchor_point_fixed.isChecked());

    }

    /**
     * Ends the screen and hands the main filter back to the caller under the same "filter" key
     * that onCreate reads.
     */
    private void returnActivity(){
        Intent intent = new Intent();
        intent.putExtra("filter", presenter.getFilter());

        setResult(Activity.RESULT_OK, intent);
        // finish runs after setResult, so the caller receives RESULT_OK together with the intent.
        finish();
    }

    /**
     * Copies the presenter's main filter into the boxes. The equipment and body segment header
     * boxes take values from the filter's group flags. The difficulty, extremity and anchor point
     * headers are left unchecked here, as they are after binding.
     */
    private void fillFilter(){

        // The header box takes the filter's equipment group flag, independent of the five option
        // boxes below.
        cb_equipment.setChecked(presenter.getFilter().isFilterEquipment());
        cb_resistance.setChecked(presenter.getFilter().isCb_resistance());
        cb_gravitational.setChecked(presenter.getFilter().isCb_gravitational());
        cb_pneumatic.setChecked(presenter.getFilter().isCb_pneumatic());
        cb_rotational.setChecked(presenter.getFilter().isCb_rotational());
        cb_suspension.setChecked(presenter.getFilter().isCb_suspension());

        fillFilterBodySegment();
        fillFilterDifficulty();
        fillFilterExtremity();
        fillFilterAnchorPoint();

        // Runs only after every box shows the incoming filter's state.
        presenter.createFilter();

    }

    /**
     * Fills the body segment header from the filter's group flag, then each of the nine part boxes
     * from its own getter.
     */
    private void fillFilterBodySegment(){

        cb_body_segment.setChecked(presenter.getFilter().isFilterBodySegment());
        cb_body_segment_chest.setChecked(presenter.getFilter().isCb_body_segment_chest());
        cb_body_segment_hips.setChecked(presenter.getFilter().isCb_body_segment_hips());
        cb_body_segment_back.setChecked(presenter.getFilter().isCb_body_segment_back());
        cb_body_segment_thigs.setChecked(presenter.getFilter().isCb_body_segment_thigs());
        cb_body_segment_abdomen.setChecked(presenter.getFilter().isCb_body_segment_abdomen());
        cb_body_segment_leg.setChecked(presenter.getFilter().isCb_body_segment_leg());
        cb_body_segment_forearms.setChecked(presenter.getFilter().isCb_body_segment_forearms());
        cb_body_segment_uper_arms.setChecked(presenter.getFilter().isCb_body_segment_uper_arms());
        cb_body_segment_shoulder.setChecked(presenter.getFilter().isCb_body_segment_shoulder());

    }

    /**
     * Fills the four difficulty level boxes from the filter's getters; the header box is left as
     * it is.
     */
    private void fillFilterDifficulty(){

        cb_difficulty_low.setChecked(presenter.getFilter().isCb_difficulty_low());
        cb_difficulty_half.setChecked(presenter.getFilter().isCb_difficulty_half());
        cb_difficulty_high.setChecked(presenter.getFilter().isCb_difficulty_high());
        cb_difficulty_very_high.setChecked(presenter.getFilter().isCb_difficulty_very_high());

    }

    /**
     * Fills the top, bottom and both boxes from the filter's getters.
     */
    private void fillFilterExtremity(){

        cb_extremity_top.setChecked(presenter.getFilter().isCb_extremity_top());
        cb_extremity_bottom.setChecked(presenter.getFilter().isCb_extremity_bottom());
        cb_extremity_both.setChecked(presenter.getFilter().isCb_extremity_both());

    }

    /**
     * Fills the body and fixed anchor boxes from the filter's getters.
     */
    private void fillFilterAnchorPoint(){

        cb_anchor_point_body.setChecked(presenter.getFilter().isCb_anchor_point_body());
        cb_anchor_point_fixed.setChecked(presenter.getFilter().isCb_anchor_point_fixed());

    }

}
