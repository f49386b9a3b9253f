/*
 * Shows one recorded exercise result: name, characteristics, date, tonnage, mean and best force,
 * repetitions, time, and a graph that the presenter configures, with a horizontal line drawn at
 * the mean. onCreate reads the intent extras, builds the presenter with three ids and asks it for
 * data; printData then fills every view from the presenter's result. On each resume the
 * chronometer service is started and bound, and the bound service is held by the presenter until
 * finishWorkout, onServiceDisconnected or onDestroy releases it. The "tipus_visibility" extra
 * picks the mode, and only the template mode shows the continue row with its pause and next-step
 * controls.
 */
package com.jalvatix.suiff.ui.activity.ExerciseSectionActivity;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.helper.ActivityHelper;
import com.jalvatix.suiff.helper.DateHelper;
import com.jalvatix.suiff.helper.GeneralHelper;
import com.jalvatix.suiff.helper.MathHelper;
import com.jalvatix.suiff.helper.StringHelper;
import com.jalvatix.suiff.object.GlobalVariables;
import com.jalvatix.suiff.object.Hash;
import com.jalvatix.suiff.object.session.Workout;
import com.jalvatix.suiff.presenter.ExerciseSectionPresenter.ExerciseHistoryPresenter;
import com.jalvatix.suiff.service.Service.ChronometerService;
import com.jalvatix.suiff.ui.activity.ParentAbstractActivity.ExerciseRegisterParentActivity;
import com.jalvatix.suiff.ui.dialog.CustomAlertDialog;
import com.jalvatix.suiff.ui.interfaces.dialogInterface.CustomDialogInterface;
import com.jalvatix.suiff.ui.view.ExerciseSectionView.ExerciseHistoryView;
import com.jalvatix.suiff.ui.view.custom.CustomTextView;
import com.jjoe64.graphview.GraphView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ExerciseHistoryActivity extends ExerciseRegisterParentActivity implements ExerciseHistoryView, ChronometerService.Callbacks {

    /**
     * Log tag, used only by updateClient.
     */
    public final String  TAG= ExerciseHistoryActivity.class.getSimpleName();
    @Inject
    ExerciseHistoryPresenter presenter;

    /**
     * Possible values of the "tipus_visibility" extra, compared by isOnlyQuery, isOneExercise and
     * isTemplate.
     */
    public static final int TIPUS_QUERY = 1;
    public static final int TIPUS_RESULT_ONE_EXERCISE = 2;
    public static final int TIPUS_RESULT_EXERCISES = 3;
    private GraphView graph;

    /**
     * Action id handed to the exit confirmation dialog in navigateBackActivity.
     */
    private final int DIALOG_EXIT_SURE = 3;
    /**
     * Pixel gap kept between the mean line and its label, and also the smallest top margin the
     * label gets when the line sits near the top.
     */
    private final int OFFSET_GRAPH_LINE = 50;
    
    private CustomTextView tv_best, tv_info, tv_date, tv_rep, tv_time ,tv_mean, tv_best_metric,tv_mean_tonnage,tv_tonnage_measure ,tv_mean_txt, tv_tonnage, tv_continue;
    private View view_line;
	private CustomTextView tv_graph_mean;
    private ImageView bt_left, bt_right, bt_continue, bt_go;
    private LinearLayout ll_continue;
    private int tipus;
    /**
     * Formatted tonnage split on whitespace: index 0 holds the number and index 1 the unit. It
     * stays null until printData runs.
     */
    private String[] splitStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_history);

        final Bundle bundle = getIntent().getExtras();
        // Bundle.getInt returns 0 for a missing key, which matches none of the three modes, so
        // every is-mode check would return false.
        tipus = bundle.getInt("tipus_visibility");
        presenter=new ExerciseHistoryPresenter(this,bundle.getInt("id_exercise"),bundle.getInt("id_exercise_history"),bundle.getInt("id_session_user"));
        this.presenter.getData();
        configureView();
        configureToolbar();
        // Tags the workout id on the inherited exception object once the presenter holds a
        // workout.
        exception.setActualObject("id_workout",presenter.getWorkout().getId_workout());
	}

    @Override
    protected void onResume() {
        super.onResume();
        // The service is started before it is bound because a bind with flags 0 does not create
        // the service, and starting it keeps it running when the binding is released.
        startService(presenter.getServiceIntent());
        bindService(presenter.getServiceIntent(), serviceConnection , 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Audio is stopped whenever the screen leaves the foreground, not only when it is
        // destroyed.
        presenter.stopAudio();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A workout left without finishing is still bound; the binding is released here.
        if (presenter.getChronometerService() != null)
            unbindService(serviceConnection);
        presenter.onDestroy();
        // getIdSessionUser checks for this null, so it returns null after destruction.
        presenter=null;
        graph = null;
        bt_left.setImageDrawable(null);
        bt_right.setImageDrawable(null);
        bt_continue.setImageDrawable(null);
    }

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.exercise_history_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		item.getItemId();

		return super.onOptionsItemSelected(item);
	}


    @Override
    public void finishWorkout() {
        // The service is only non-null while bound, from onServiceConnected until
        // onServiceDisconnected or the unbind here, so unbinding and stopping happen only once.
        if (presenter.getChronometerService() != null) {
            unbindService(serviceConnection);
            stopService(presenter.getServiceIntent());
            // The counter is stopped through the reference still held, before it is cleared on the
            // next lines; after setChronometerService(null) getChronometerService would return
            // null.
            presenter.getChronometerService().stopCounter();
            presenter.getChronometer().destroy();
            presenter.setChronometerService(null);
        }
    }

    private void configureView(){
        tv_date = (CustomTextView)findViewById(R.id.tv_date);
        tv_best = (CustomTextView)findViewById(R.id.tv_best);
        tv_rep = (CustomTextView)findViewById(R.id.tv_rep);
        tv_time = (CustomTextView)findViewById(R.id.tv_time);
        tv_mean_txt = (CustomTextView)findViewById(R.id.tv_mean_txt);
        tv_info = (CustomTextView)findViewById(R.id.tv_info);
        tv_best_metric = (CustomTextView)findViewById(R.id.tv_best_metric);
        tv_mean = (CustomTextView)findViewById(R.id.tv_mean);
        tv_mean_tonnage = (CustomTextView)findViewById(R.id.tv_mean_tonnage);

        tv_tonnage = (CustomTextView)findViewById(R.id.tv_tonnage);
        tv_tonnage_measure = (CustomTextView)findViewById(R.id.tv_tonnage_measure);

        bt_left = (ImageView)findViewById(R.id.bt_left);
        bt_right = (ImageView)findViewById(R.id.bt_right);
        bt_go = (ImageView)findViewById(R.id.bt_go);
        tv_continue = (CustomTextView)findViewById(R.id.tv_continue);
        bt_continue = (ImageView)findViewById(R.id.bt_continue);
        ll_continue = (LinearLayout)findViewById(R.id.ll_continue);
        view_line = findViewById(R.id.view_line);
        tv_graph_mean = (CustomTextView)findViewById(R.id.tv_graph_mean);
    }

    @Override
    public void configureToolbar() {
        super.configureToolbar(false);
        toolbar_title.setText(getResources().getString(R.string.title_activity_exercise_record));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackActivity();
            }
        });
    }

	@Override
	public void printData(Context context) {
		// Replaces the generic title set by configureToolbar with the exercise name.
		toolbar_title.setText(presenter.getExerciseHistoryResult().getName());
		tv_info.setText(presenter.getExerciseHistoryResult().getcharacteristics());

		printTxtDate();
        printButtons();
		// The formatted tonnage must contain at least one whitespace, since index 1 is read next,
		// so that the number and the unit can go to separate views.
		splitStr = MathHelper.kgOrTonsMetric(context, (float) presenter.getExerciseHistoryResult().getTonnage(),1, GlobalVariables.SETTINGS().isMetric()).split("\\s+");
		String tmp_tonnage = splitStr[0], tmp_tonnage_metric = splitStr[1];
		// Mean and best are converted by the metric setting to a string and passed through
		// colonToDot before display.
		tv_mean.setText(StringHelper.colonToDot(context,GlobalVariables.SETTINGS().getMetricSystemString((float) presenter.getExerciseHistoryResult().getMean())));
		tv_best.setText(StringHelper.colonToDot(context,GlobalVariables.SETTINGS().getMetricSystemString((float) presenter.getExerciseHistoryResult().getBest())));

		tv_tonnage.setText(tmp_tonnage);
		tv_tonnage_measure.setText(tmp_tonnage_metric);
		tv_mean_tonnage.setText(StringHelper.getStringMetricSystem(this));
		tv_best_metric.setText(StringHelper.getStringMetricSystem(this));
		tv_rep.setText(Integer.toString(presenter.getExerciseHistoryResult().getNum_rep()));
		tv_time.setText(Integer.toString(presenter.getExerciseHistoryResult().getTime()));
		tv_mean_txt.setText(getString(R.string.mean_force));

		// The graph is configured before printGraphLineMean, which positions the mean line inside
		// the enclosing ll_graph layout.
		graph = (GraphView) findViewById(R.id.barChart);
        presenter.configureGraph(graph);
        configureButtonContinue();
        printGraphLineMean();
	}

    @Override
    public void printTimer(int seconds, boolean stop) {
        // A stopped timer shows the pause text; a running one shows the continue text with the
        // remaining seconds.
        tv_continue.setText(stop ? getString(R.string.txt_workout_time_pause) : getString(R.string.txt_workout_continue, Integer.toString(seconds)));
    }

    @Override
    public void goToNextActivity() {
        // A finished unilateral workout opens the workout history with history_mode 2, a workout
        // in state 5 just goes back, and any other workout goes to the wait screen, which gets the
        // workout id under the key "id_session_user".
        if (presenter.isFinishUnilateral()){
            List<Hash> extras = new ArrayList<>();
            extras.add(new Hash("id_workout", Integer.toString(presenter.getWorkout().getId_workout())));
            extras.add(new Hash("history_mode", Integer.toString(2)));
            ActivityHelper.goToNextActivity(this, ActivityHelper.HISTORY_WORKOUT_ACTIVITY, extras, ActivityHelper.STATE_CLOSE_LAST_ACTIVITY,0);
        }
        else if (presenter.getWorkout().getState() == 5){
            onBackPressed();
        }
        else{
            List<Hash> extras=new ArrayList<>();
            extras.add(new Hash("id_session_user", Integer.toString(presenter.getWorkout().getId_workout())));
            ActivityHelper.goToNextActivity(this, ActivityHelper.EXERCISE_WAIT_ACTIVITY, extras, ActivityHelper.STATE_CLOSE_LAST_ACTIVITY, 0);
        }
    }

    @Override
    public boolean isOnlyQuery() {
        return tipus == TIPUS_QUERY;
    }

    @Override
    public boolean isOneExercise() {
        return tipus == TIPUS_RESULT_ONE_EXERCISE;
    }

    @Override
    public boolean isTemplate() {
        return tipus == TIPUS_RESULT_EXERCISES;
    }

    @Override
    public void updateButtonContinue(boolean stop) {
        // The flag returned by presenter.pauseTimer arrives here, and true shows the pause icon.
        int res = stop ? R.drawable.pause_white : R.drawable.play_white;
        bt_continue.setImageDrawable(getResources().getDrawable(res));
    }

    /**
     * Hands the bound service to the presenter and registers this activity, which implements
     * ChronometerService.Callbacks, as its client. A disconnect clears the reference, which
     * finishWorkout and onDestroy test before unbinding.
     */
    final private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            ChronometerService.LocalBinder b = (ChronometerService.LocalBinder) service;
            presenter.setChronometerService(b.getServiceInstance());
            presenter.getChronometerService().registerClient(getActivity());
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            presenter.setChronometerService(null);

        }
    };

    /**
     * Leaving while a unilateral workout is not finished asks for confirmation first; otherwise it
     * is a plain back press.
     */
    private void onBackActivity(){
        if (presenter.isNotFinishUnilateral())
            navigateBackActivity();
        else
            onBackPressed();
    }

    private void printGraphLineMean(){

        // getHeight is 0 until the layout has been measured, and then the line falls 15 px from
        // the top.
        int heightGraph = ((RelativeLayout)findViewById(R.id.ll_graph)).getHeight();

        double best = GlobalVariables.SETTINGS().getMetricSystem((float)presenter.getExerciseHistoryResult().getBest());
        double mean = GlobalVariables.SETTINGS().getMetricSystem((float)presenter.getExerciseHistoryResult().getMean());
        double div = 0;

        int heightLine = 0;
        int heightTxtMean = 0;
        RelativeLayout.LayoutParams rlp;

        // The line sits below the top in proportion to mean/best: heightGraph 400, mean 60, best
        // 100 gives 400 - 240 + 15 = 175 px of top margin.
        mean = heightGraph * mean;
        div = (mean / best);
        div = heightGraph - div + 15; //15 pixels más abajo desde top

        heightLine = (int)div;

        // The label goes 80 px above the line, 175 - 50 - 30 = 95 in the example. If the line is
        // closer than 50 px to the top, the label is pinned at 50.
        heightTxtMean = (div<OFFSET_GRAPH_LINE) ? OFFSET_GRAPH_LINE : (int)(div-OFFSET_GRAPH_LINE-30);

        // On phones the line is 5 px thick and the figures use the smaller dimensions; on tablets
        // the line is 10 px and the fonts are left as they are.
        if (!GeneralHelper.isTablet(this)) {
            rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 5);
            tv_tonnage.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_numer_workout_small));
            tv_mean.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_numer_workout_small));
            tv_best.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_numer_workout_small));
            tv_rep.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_numbers_workout_small));
            tv_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_numbers_workout_small));
        }
        else
            rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 10);

        rlp.setMargins(0, heightLine, 0, 0);
        view_line.setLayoutParams(rlp);

        rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The label margin is at least -30 here, and values below -15 (a line at 50 to 64 px) are
        // shifted down 20, so a div of 60 gives -20 + 20 = 0.
        heightTxtMean = (heightTxtMean < -15) ? heightTxtMean + 20 : heightTxtMean;
        rlp.setMargins(0, heightTxtMean, 0, 0);
        tv_graph_mean.setLayoutParams(rlp);
    }

    private void printTxtDate(){
        tv_date.setText(DateHelper.convertDateToString(presenter.getExerciseHistoryResult().getDate()));
    }

    private void printButtons(){
        bt_left.setVisibility(View.GONE);
        bt_right.setVisibility(View.GONE);
        // Navigation arrows are removed from the layout, while bt_go stays invisible but keeps its
        // space.
        bt_go.setVisibility(View.INVISIBLE);
    }
    /**
     * Only in template mode does the continue row appear. Its button toggles the timer, and a tap
     * on the row stops the timer and moves to the next screen.
     */
    private void configureButtonContinue() {
        if (isTemplate()) {
            ll_continue.setVisibility(View.VISIBLE);
            bt_continue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateButtonContinue(presenter.pauseTimer());
                }
            });
            ll_continue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.stopTimer();
                    goToNextActivity();
                }
            });
        } else ll_continue.setVisibility(View.GONE);
    }

    private void navigateBackActivity() {
        CustomAlertDialog.showAlertDialog(this, new CustomDialogInterface.DialogInterface() {
            @Override
            public void acceptAction(int actionID) {
                // Only for workout mode 4 is the maintenance service started and the chronometer
                // released before leaving.
                if (presenter.getWorkout().getMode() == 4) {
                    startMaintenanceService();
                    finishWorkout();
                }
                onBackPressed();
            }

            @Override
            public void cancelAction(int actionID) {

            }
        }, R.string.bt_accept, R.string.bt_cancel, R.string.title_information, R.string.msg_exit_sure, DIALOG_EXIT_SURE);
    }


    @Override
    public void updateClient(long data) {
        // Chronometer ticks are only logged here and not shown.
        Log.i(TAG,"time_activity_history:"+data);
    }

    @Override
    public void closeSession() {

    }

    @Override
    public Workout getIdSessionUser() {
        return presenter==null?null:presenter.getWorkout();
    }

    /**
     * Returns null until printData has run.
     */
    public String[] getSplitStr() {
        return splitStr;
    }
}
