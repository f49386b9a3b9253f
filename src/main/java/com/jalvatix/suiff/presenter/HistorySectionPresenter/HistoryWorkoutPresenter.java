package com.jalvatix.suiff.presenter.HistorySectionPresenter;

import android.content.Context;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.helper.LogHelper;
import com.jalvatix.suiff.helper.StringHelper;
import com.jalvatix.suiff.object.DBObject;
import com.jalvatix.suiff.object.GlobalVariables;
import com.jalvatix.suiff.object.Multimedia.Sound.Advice;
import com.jalvatix.suiff.object.Tonnage;
import com.jalvatix.suiff.object.history.HistoryWorkoutDetail.HistoryWorkoutDetailObject;
import com.jalvatix.suiff.presenter.ParentPresenter.InitParentPresenter;
import com.jalvatix.suiff.service.DBService.HistoryWorkoutDBService;
import com.jalvatix.suiff.ui.activity.HistorySectionActivity.HistoryWorkoutActivity;
import com.jalvatix.suiff.ui.interfaces.DBInterface;
import com.jalvatix.suiff.ui.view.HistorySectionView.HistoryWorkoutView;

/**
 * Loads the detail of one workout by id and, once it is loaded, can read out a spoken summary.
 * getData empties the workout's list and sends TAG_WORKOUT_GET through onDBExecute with the
 * HistoryWorkoutDetailObject. On a successful response while the view is set, configureSound
 * queues two audio messages, but only when history audio is on and mode is 2. After that the view
 * refreshes. The view must be a HistoryWorkoutActivity, which is passed to InitParentPresenter.
 * The Advice player is built from that parent activity. stopAudio halts playback, and onDestroy
 * nulls all references.
 */
public class HistoryWorkoutPresenter extends InitParentPresenter implements HistoryWorkout, DBInterface {

    private final String TAG = HistoryGlobalPresenter.class.getName();

    private HistoryWorkoutView view;
    private Context context;
    private HistoryWorkoutDetailObject workout;

    /**
     * Only used in configureSound, where a value of 2 enables the audio summary.
     */
    private int mode;

    private final String TAG_WORKOUT_GET = "TAG_WORKOUT_GET";

    private Advice advice;
    /**
     * Wait value passed to startCicleSound when playback starts.
     */
    private static final int DEFAULT_WAIT_SOUND = 500;

    public HistoryWorkoutPresenter(HistoryWorkoutView view, Context context, int id_WORKOUT, int mode) {
        // Casts the view before anything else, so a view of any other type throws
        // ClassCastException.
        super((HistoryWorkoutActivity) view);
        this.view = view;
        this.context = context;
        this.mode = mode;
        this.workout = new HistoryWorkoutDetailObject(id_WORKOUT);
        // Built after super so that getParentActivity returns the activity passed to it.
        this.advice = new Advice(getParentActivity(), 3);
    }

    //Private methods
    private void configureSound() {
        // If either condition fails, no audio is queued and no playback starts. Otherwise the
        // first message picks a text by whether the mode is "unilateral", and strips ".0" from the
        // formatted mean, so "80.0" becomes "80", before adding the unit.
        if(GlobalVariables.AUDIOSETTINGS().isHistoryActive()&&mode==2) {

            //Format tonnage
            Tonnage tonnage = new Tonnage(getWorkout().getForce().getTotal(), context);

            //Format text audio
            advice.addAudio(
                    context.getString(
                            (workout.getMode().equals("unilateral")) ? R.string.msg_average_force_excercise : R.string.msg_workout_force_mean,
                            GlobalVariables.SETTINGS().getMetricSystemString(workout.getForce().getMean()).replace(".0", "")
                    ) + StringHelper.getStringMetricSystemAudio(context, workout.getForce().getMean()),
                    1
            );
            // Second message: accumulated volume with ",0" stripped, so "1,0" becomes "1". It uses
            // the spoken tonnage word when the unit equals the tonnage unit string, and otherwise
            // the unit string itself.
            advice.addAudio(
                    context.getString(
                            R.string.msg_accumulated_volume, tonnage.getTonnage()).replace(",0", "") +
                            ((tonnage.getGetUnityMeasure().equals(context.getString(R.string.history_measure_tonnage_unity))) ? context.getString(R.string.txt_measure_tonnage) : tonnage.getGetUnityMeasure()), 2
            );

            //Start sound
            advice.startCicleSound(0, DEFAULT_WAIT_SOUND);
        }
    }

    //Public methods
    public void stopAudio(){
        // advice is null after onDestroy, so this check lets stopAudio be called after it.
        if (advice!=null) advice.stopAudio();
    }

    //Public methods implement interface
    @Override
    public void getData() {
        // Emptied before each request, so no entries from an earlier load remain while it runs.
        workout.getList().clear();
        onDBExecute(TAG_WORKOUT_GET);
    }

    //Implement methods
    @Override
    public void onDestroy() {
        view = null;
        context = null;
        workout = null;
        advice = null;
    }

    @Override
    public void onDBExecute(String TAG) {
        DBObject dbObj = new DBObject(TAG);
        switch (TAG) {
            case TAG_WORKOUT_GET:
                dbObj.setMsg_error(R.string.msg_data_get);
                HistoryWorkoutDBService.getWorkoutDetailHistory(context, this, dbObj, workout);
                break;
        }
    }

    @Override
    public void onDBResponse(DBObject dbObject) {
        LogHelper.printInfoLog(TAG, "LOG_CIRCUIT_WORKOUT -> ", dbObject.getOperation(), dbObject.isOk());
        // view is null after onDestroy, so late or failed responses trigger neither sound nor
        // refresh.
        if (dbObject.isOk() && view != null) {
            switch (dbObject.getOperation()) {
                case TAG_WORKOUT_GET:
                    // Sound is queued and started before the view refreshes.
                    configureSound();
                    view.updateData();
                    break;
            }
        }
    }

    //Getters setters
    public HistoryWorkoutDetailObject getWorkout() {
        return workout;
    }
}
