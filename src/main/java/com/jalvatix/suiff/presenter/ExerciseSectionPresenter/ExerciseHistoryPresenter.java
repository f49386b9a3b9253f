/*
 * Drives the screen that shows the result of one exercise execution. The constructor builds a bar
 * graph, a result holder keyed by exercise and result ids, a workout for the session, an Advice
 * audio queue and the ChronometerService intent, and in template mode a countdown. getData starts
 * ExerciseHistoryDBService.getExerciseHistory. On success, onDBResponse prints the activity's
 * data, draws one bar per force value and queues spoken summaries; in template mode it also starts
 * the countdown, whose expiry sends the activity onward. onDestroy releases the graph, timer and
 * audio and nulls the shared objects, so replies that arrive later are ignored.
 */
package com.jalvatix.suiff.presenter.ExerciseSectionPresenter;

import android.content.Intent;
import android.widget.Toast;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.helper.LogHelper;
import com.jalvatix.suiff.helper.StringHelper;
import com.jalvatix.suiff.object.Chronometer;
import com.jalvatix.suiff.object.DBObject;
import com.jalvatix.suiff.object.GlobalVariables;
import com.jalvatix.suiff.object.Graph.BarGraph;
import com.jalvatix.suiff.object.Multimedia.Sound.Advice;
import com.jalvatix.suiff.object.exercise.ExerciseHistoryResult;
import com.jalvatix.suiff.object.session.Workout;
import com.jalvatix.suiff.presenter.ParentPresenter.InitParentPresenter;
import com.jalvatix.suiff.service.DBService.ExerciseHistoryDBService;
import com.jalvatix.suiff.service.Service.ChronometerService;
import com.jalvatix.suiff.ui.activity.ExerciseSectionActivity.ExerciseHistoryActivity;
import com.jalvatix.suiff.ui.activity.ParentAbstractActivity.ParentActivity;
import com.jalvatix.suiff.ui.interfaces.CronoConnectInterface;
import com.jalvatix.suiff.ui.interfaces.DBInterface;
import com.jalvatix.suiff.ui.view.ExerciseSectionView.ExerciseHistoryView;
import com.jjoe64.graphview.GraphView;

import java.util.List;

public class ExerciseHistoryPresenter extends InitParentPresenter implements ExerciseHistory, DBInterface {

    private final String TAG = ExerciseHistoryPresenter.class.getSimpleName();

    private final String EXERCISE_HISTORY_GET = "EXERCISE_HISTORY_GET";
    private final int TIME_CONTINUE = 5;
    private final int MIN_TIME_EXERCISE = 750;

    //Objects
    private ExerciseHistoryActivity activity;
    /**
     * Created only when the activity reports isTemplate() at construction, and null otherwise.
     */
    private Chronometer chronometer;
    private BarGraph barGraph;

    //Services
    private ChronometerService chronometerService;
    private Intent serviceIntent;

    //aux Objects
    private ExerciseHistoryResult exerciseHistoryResult;

    //DTO
    private Workout workout;
    private Advice advice;

    public ExerciseHistoryPresenter(ExerciseHistoryView view, int idExerciseHistoryResult, int idExercise, int idSession) {
        super((ParentActivity) view);
        this.activity = (ExerciseHistoryActivity) view;
        this.barGraph = new BarGraph(activity, false);
        this.exerciseHistoryResult = new ExerciseHistoryResult(idExercise, idExerciseHistoryResult);
        this.workout = new Workout(idSession);
        this.advice = new Advice(getParentActivity(), 3);

        serviceIntent = new Intent(activity, ChronometerService.class);

        configChronometer();
    }

    @Override
    public void configureGraph(GraphView graphView) {
        barGraph.configureGraph(graphView, false, false, false);
    }

    @Override
    public void getData() {
        onDBExecute(EXERCISE_HISTORY_GET);
    }

    @Override
    public boolean pauseTimer(){
        chronometer.pauseTimer();
        // Returns whether the chronometer still counts as started after the pause request, so the
        // caller learns the resulting state.
        return chronometer.isStart();
    }

    @Override
    public void stopTimer(){
        chronometer.stopTimer();
    }

    @Override
    public boolean isFinishUnilateral(){
        // Both this and isNotFinishUnilateral return false for a non-unilateral workout, so they
        // are not each other's negation.
        return (workout.isWorkoutUnilateral() && workout.isWorkoutFinish());
    }

    @Override
    public boolean isNotFinishUnilateral() { return (workout.isWorkoutUnilateral() && !workout.isWorkoutFinish());}

    @Override
    public void onDestroy() {
        barGraph.destroy();
        if(chronometer != null){
            chronometer.destroy();
            chronometer = null;
        }
        this.chronometerService = null;
        this.serviceIntent = null;
        this.barGraph = null;
        this.exerciseHistoryResult = null;
        this.workout = null;
        // stopAudio checks advice for null, so it has to run before advice is cleared to silence
        // playback.
        stopAudio();
        this.advice = null;
    }

    @Override
    public void stopAudio() {
        if(advice != null)
            advice.stopAudio();
    }

    private void configChronometer(){
        if(activity.isTemplate())
            chronometer = new Chronometer(new CronoConnectInterface() {
                @Override
                public void executeTask() {
                    // On expiry the chronometer stops and frees itself before the activity
                    // advances to its next screen.
                    chronometer.stopTimer();
                    chronometer.destroy();
                    activity.goToNextActivity();
                }

                @Override
                public void printTimer(int second) {
                    activity.printTimer(second, false);
                }
            }, TIME_CONTINUE, 0, 1000, true);
    }

    private void printDataBar() {
        // Each force value becomes one bar, converted to the user's unit system first. The width
        // is precalculated only after all bars have been added.
        List<Double> lst = exerciseHistoryResult.getForce();
        for (int i = 0, iSize = lst.size(); i < iSize; i++)
            barGraph.printBar(GlobalVariables.SETTINGS().getMetricSystem(lst.get(i).floatValue()));

        barGraph.preCalculateWidth();
    }

    private int getStringMeanObject(){
        // Unilateral executions announce the mean per series; all others announce it per exercise.
        int text_object = exerciseHistoryResult.getExercise().isExecutionUnilateral() ? R.string.msg_average_force_serie :
               R.string.msg_average_force_excercise;

        return text_object;
    }

    private String getStringMetricSystem(){
        // Stripping ".0" makes a whole value such as 80.0 read as 80, and the unit phrase for the
        // same mean is then appended.
        String text_object_metric = GlobalVariables.SETTINGS().getMetricSystemString((float) exerciseHistoryResult.getMean()).replace(".0", "") +
                    StringHelper.getStringMetricSystemAudio(activity, (float) exerciseHistoryResult.getMean());

        return text_object_metric;
    }

    private String getAllStringMeanObject(){
        String text = activity.getString(getStringMeanObject(), getStringMetricSystem());

        return text;
    }

    private String getStringVolumeAcumulate(){
        // getSplitStr() supplies the value in slot 0 and its unit in slot 1. Removing ",0" turns a
        // text like 2,0 into 2, and the short tonnage unit is swapped for the full tonnage
        // wording.
        String text_mean = activity.getString(R.string.msg_accumulated_volume, activity.getSplitStr()[0]);

        text_mean = text_mean.replace(",0","");

        String text_metric = activity.getSplitStr()[1].equals(activity.getString(R.string.history_measure_tonnage_unity)) ?
                activity.getString(R.string.txt_measure_tonnage) : activity.getSplitStr()[1];

        return text_mean.concat(text_metric);
    }

    private void configureSound() {
        // Audio plays only when history audio is enabled in settings and the screen is not
        // query-only. The accumulated volume is queued, after the mean, only for a single exercise
        // done on both sides.
        if(GlobalVariables.AUDIOSETTINGS().isHistoryActive() && !activity.isOnlyQuery()){
            advice.addAudio(getAllStringMeanObject(), 1);

            if(activity.isOneExercise() && exerciseHistoryResult.getExercise().isSideBoth())
                advice.addAudio(getStringVolumeAcumulate(), 2);

            advice.startCicleSound(0, MIN_TIME_EXERCISE);
        }
    }

    @Override
    public void onDBExecute(String TAG) {
        DBObject dbObject = new DBObject(TAG);

        switch(TAG){
            case EXERCISE_HISTORY_GET:
                dbObject.setMsg_error(R.string.msg_exercise_get);
                // The response handler reads force values and the mean from exerciseHistoryResult,
                // which this call is given to populate along with workout.
                ExerciseHistoryDBService.getExerciseHistory(getParentActivity(), this, dbObject, exerciseHistoryResult, workout);
                break;
        }
    }

    @Override
    public void onDBResponse(DBObject dbObject) {
        LogHelper.printInfoLog(this.TAG, "LOG_CIRCUIT_WORKOUT -> ", dbObject.getOperation(),
                dbObject.isOk());

        // After onDestroy these fields are null, so a late database reply is ignored instead of
        // drawing on a released graph.
        if(barGraph == null || exerciseHistoryResult == null)
            return;

        if(dbObject.isOk()){
            switch (dbObject.getOperation()){
                case EXERCISE_HISTORY_GET:
                    activity.printData(activity.getApplicationContext());
                    printDataBar();
                    configureSound();

                    // Mirrors the condition under which configChronometer built the chronometer.
                    if(activity.isTemplate())
                        chronometer.startTimer();
                    break;
            }
        } else
            Toast.makeText(activity, dbObject.getMsg(), Toast.LENGTH_LONG).show();
    }

    public ExerciseHistoryResult getExerciseHistoryResult() {
        return exerciseHistoryResult;
    }

    public Workout getWorkout() {
        return workout;
    }

    public void setChronometerService(ChronometerService chronometerService) {
        this.chronometerService = chronometerService;
    }

    public ChronometerService getChronometerService() {
        return chronometerService;
    }

    public Intent getServiceIntent() {
        return serviceIntent;
    }

    public Chronometer getChronometer() {
        return chronometer;
    }
}
