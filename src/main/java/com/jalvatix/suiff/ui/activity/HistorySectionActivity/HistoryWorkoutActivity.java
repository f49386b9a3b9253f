/*
 * Shows the details of one past workout: date, tonnage with its unit, total and active time,
 * active percentage, mode, description and its exercise list. onCreate builds the presenter from
 * the "id_workout" and "history_mode" extras, binds the views and places a HistoryDataFragment in
 * fm_body. Each onResume asks the presenter for data, and the presenter calls updateData to fill
 * the text views, pass the force data to the fragment and refresh the adapter. Presenter audio is
 * stopped on pause and on back. navigateNextActivity opens ExerciseHistoryActivity for one
 * exercise history entry.
 */
package com.jalvatix.suiff.ui.activity.HistorySectionActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.helper.DateHelper;
import com.jalvatix.suiff.helper.GeneralHelper;
import com.jalvatix.suiff.helper.MathHelper;
import com.jalvatix.suiff.helper.StringHelper;
import com.jalvatix.suiff.object.Tonnage;
import com.jalvatix.suiff.object.exercise.Exercise;
import com.jalvatix.suiff.presenter.HistorySectionPresenter.HistoryWorkoutPresenter;
import com.jalvatix.suiff.ui.activity.ExerciseSectionActivity.ExerciseHistoryActivity;
import com.jalvatix.suiff.ui.activity.ParentAbstractActivity.PendingMsgParentActivity;
import com.jalvatix.suiff.ui.adapter.HistoryWorkoutAdapter;
import com.jalvatix.suiff.ui.fragment.HistoryFragment.HistoryDataFragment;
import com.jalvatix.suiff.ui.interfaces.ConnectFragmentToActivityInterface;
import com.jalvatix.suiff.ui.view.HistorySectionView.HistoryWorkoutView;
import com.jalvatix.suiff.ui.view.custom.CustomTextView;

import javax.inject.Inject;

public class HistoryWorkoutActivity extends PendingMsgParentActivity implements HistoryWorkoutView, ConnectFragmentToActivityInterface {

    @Inject
    HistoryWorkoutPresenter presenter;

    private final String TAG = HistoryWorkoutActivity.class.getName();

    /**
     * Public mode values. This class only forwards the "history_mode" extra to the presenter,
     * which interprets it.
     */
    public static final int MODE_HISTORY = 1;
    public static final int MODE_HISTORY_REGISTER = 2;

    private HistoryDataFragment historyDataFragment;
    private CustomTextView tv_date;
    private CustomTextView tv_tonnage;
    private CustomTextView tv_tonnage_txt;
    private CustomTextView tv_time;
    private CustomTextView tv_time_active;
    private CustomTextView tv_percent_active;
    private CustomTextView tv_list_time;
    private CustomTextView tv_list_description;
    private CustomTextView tv_list_mode;
    private RecyclerView rv_list;
    private HistoryWorkoutAdapter adapter;

    /**
     * Rebuilt on every updateData from the workout's force total, to supply both the formatted
     * tonnage and its unit text.
     */
    private Tonnage tonnageTonelage;

    @Override
    public void onResume() {
        super.onResume();
        // Data is requested on every resume, so the screen is refilled when the user returns to
        // it.
        presenter.getData();
        pendingMsgExecute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
        presenter = null;
        historyDataFragment = null;
        rv_list.setAdapter(null);
        adapter = null;
        tonnageTonelage = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops presenter audio so that it does not keep playing once the screen is no longer in
        // the foreground.
        presenter.stopAudio();
    }

    @Override
    public void onBackPressed() {
        // Audio is stopped before super, because super closes the activity.
        presenter.stopAudio();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_workout);

        Bundle bundle = getIntent().getExtras();
        // The presenter must exist before the configure calls, because configureView and the
        // exception tag below both read presenter.getWorkout().
        presenter = new HistoryWorkoutPresenter(
                this,
                this,
                GeneralHelper.getIntParamBundle(bundle, "id_workout"),
                GeneralHelper.getIntParamBundle(bundle, "history_mode")
        );

        configureView();
        configureToolbar();
        configureDataFragment();

        // Tags the inherited exception object with the workout id.
        exception.setActualObject("id_workout", presenter.getWorkout().getId());
    }

    private void configureToolbar(){
        super.configureToolbar(true);
        toolbar_title.setText(getResources().getString(R.string.title_activity_history_workout));
    }

    private void configureView(){
        tv_date = (CustomTextView) findViewById(R.id.tv_date);
        tv_tonnage = (CustomTextView) findViewById(R.id.tv_tonnage);
        tv_tonnage_txt = (CustomTextView) findViewById(R.id.tv_tonnage_txt);
        tv_time = (CustomTextView) findViewById(R.id.tv_time);
        tv_time_active = (CustomTextView) findViewById(R.id.tv_time_active);
        tv_percent_active = (CustomTextView) findViewById(R.id.tv_percent_active);

        tv_list_time = (CustomTextView) findViewById(R.id.tv_list_time);
        tv_list_description = (CustomTextView) findViewById(R.id.tv_list_description);
        tv_list_mode = (CustomTextView) findViewById(R.id.tv_list_mode);

        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        adapter = new HistoryWorkoutAdapter(getActivity(), presenter.getWorkout().getList());
        rv_list.setAdapter(adapter);
        rv_list.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items, so this screen contributes no menu entries of its
        // own.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    private void configureDataFragment(){
        Bundle bundle = new Bundle();
        // Tells the fragment not to use percentage mode for this screen.
        bundle.putBoolean("isPercent", false);
        historyDataFragment = HistoryDataFragment.newInstance(bundle);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // replace uses HistoryDataFragment.TAG, so the fragment can be found by that tag.
        transaction.replace(R.id.fm_body, historyDataFragment, HistoryDataFragment.TAG);
        transaction.commit();
    }

    @Override
    public void onExecute(String msg) {

    }

    @Override
    public void updateData() {
        // The tonnage and unit are computed together from the force total, and the two text views
        // are filled from that one object.
        tonnageTonelage = new Tonnage(presenter.getWorkout().getForce().getTotal(), getApplicationContext());

        tv_date.setText(StringHelper.getDateWorkout(presenter.getWorkout().getDate()));
        tv_tonnage.setText(tonnageTonelage.getTonnage());
        tv_tonnage_txt.setText(tonnageTonelage.getGetUnityMeasure());
        tv_time.setText(DateHelper.convertSecondsToDate(presenter.getWorkout().getTime(), 0.5F, 1, this));
        tv_time_active.setText(DateHelper.convertSecondsToDate(presenter.getWorkout().getTime_active(), 0.5F, 1, this));
        // The percentage is cast to int, so the decimals are dropped (75.6 shows as "75 %"). The
        // "%%" prints a literal percent sign.
        tv_percent_active.setText(String.format("%s %%", (int) MathHelper.getPercent(presenter.getWorkout().getTime(), presenter.getWorkout().getTime_active())));
        // The fragment receives the same force object that the tonnage was computed from.
        historyDataFragment.updateData(presenter.getWorkout().getForce());

        tv_list_mode.setText(StringHelper.getStringWorkoutMode(this, presenter.getWorkout().getMode()));
        tv_list_description.setText(StringHelper.getStringDescription(this, presenter.getWorkout().getMode(), presenter.getWorkout().getNum_series(), presenter.getWorkout().getNum_exercises(), presenter.getWorkout().getTemplate_tipus()));
        tv_list_time.setText(DateHelper.convertSecondsToDate(presenter.getWorkout().getTime(), 1.0F, 1, this));

        toolbar_title.setText(presenter.getWorkout().getName());

        // The adapter was built over the workout's list in configureView, so a notify is enough to
        // show the loaded exercises.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void navigateNextActivity(int id, int idExercise) {
        // Opens the exercise history screen for one history entry. The user id extra is fixed at 0
        // and the visibility mode at 1.
        Intent i = new Intent(this, ExerciseHistoryActivity.class);
        i.putExtra("id_exercise", idExercise);
        i.putExtra("id_exercise_history", id);
        i.putExtra("id_session_user", 0);
        i.putExtra("tipus_visibility", 1);
        startActivity(i);
    }

    @Override
    public Exercise getExercise() {
        return null;
    }
}
