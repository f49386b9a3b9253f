/*
 * Runs the wait screen shown before an exercise: it loads the exercise (and the workout exercise
 * first when the workout id is above 0), fills the view and queues spoken audio for the upcoming
 * set. getData starts the flow through onDBExecute, and each database service reports back to
 * onDBResponse with the same tag. A successful TAG_EXERCISE_WORKOUT_GET response chains into
 * TAG_EXERCISE_GET, whose success sets up the execution type, queues audio, prints the data and
 * may start the countdown. The audio listener reads the timer field, so setTimer must keep it
 * current for audio gating to work. A Bluetooth unlink pauses the activity.
 */
package com.jalvatix.suiff.presenter.ExerciseSectionPresenter;

import android.content.Intent;
import android.widget.Toast;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.helper.LogHelper;
import com.jalvatix.suiff.helper.MathHelper;
import com.jalvatix.suiff.object.DBObject;
import com.jalvatix.suiff.object.GlobalVariables;
import com.jalvatix.suiff.object.Multimedia.Sound.Advice;
import com.jalvatix.suiff.object.exercise.Exercise;
import com.jalvatix.suiff.object.exercise.ExerciseHistoryObject;
import com.jalvatix.suiff.object.session.Workout;
import com.jalvatix.suiff.presenter.ParentPresenter.BLEParentPresenter;
import com.jalvatix.suiff.service.DBService.UserExerciseDBService;
import com.jalvatix.suiff.service.DBService.WorkoutDBService;
import com.jalvatix.suiff.service.Service.ChronometerService;
import com.jalvatix.suiff.ui.activity.ExerciseSectionActivity.ExerciseWaitActivity;
import com.jalvatix.suiff.ui.activity.ParentAbstractActivity.ParentActivity;
import com.jalvatix.suiff.ui.interfaces.BluetoothInterfaces.BLEInterface;
import com.jalvatix.suiff.ui.interfaces.DBInterface;
import com.jalvatix.suiff.ui.interfaces.Multimedia.AudioInterface;
import com.jalvatix.suiff.ui.view.ExerciseSectionView.ExerciseWaitView;

/**
 * Presenter of the exercise wait screen
 */
public class ExerciseWaitPresenter extends BLEParentPresenter implements ExerciseWait,DBInterface {

    /**
     * Used only as the log tag in onDBResponse.
     */
    private String TAG = ExerciseWaitPresenter.class.getName();

    private final int MIN_TIME_AUDIO = 7;
    private final int MIN_TIME_AUDIO_LAST_CONSIDERATION = 9;
    private final int MIN_TIME_EXERCISE = 2000;

    /**
     * Each tag is the operation key that onDBExecute switches on and that onDBResponse reads back
     * from the DBObject.
     */
    private final String TAG_EXERCISE_GET = "EXERCISE_GET";
    private final String TAG_EXERCISE_WORKOUT_GET = "TAG_EXERCISE_WORKOUT_GET";

    private ExerciseWaitActivity activity;
    private Advice advice;
    /**
     * Seconds left on the wait, pushed in through setTimer; the audio listener compares it against
     * the two minimum-time constants.
     */
    private int timer;
    /**
     * Set from outside through setChronometerService; the presenter never starts or stops the
     * service itself, it only exposes the intent built in the constructor.
     */
    private ChronometerService chronometerService;

    private Workout workout;
    private Exercise exercise;
    /**
     * Filled by the workout exercise query and then configured on the exercise response; its
     * execution type, duration and repetitions decide the session audio.
     */
    private ExerciseHistoryObject eho;
    private boolean isOnlyExercise;
    private Intent serviceIntent;

    public ExerciseWaitPresenter(ExerciseWaitView view, int id_exercise, int id_workout) {
        super((ParentActivity)view);
        activity = (ExerciseWaitActivity)view;
        configureBluetoothListener();
        configureAudio();
        workout = new Workout(id_workout);
        exercise = new Exercise(id_exercise);
        eho = new ExerciseHistoryObject();
        serviceIntent = new Intent(activity, ChronometerService.class);
        // Note the flag is true when a workout id above 0 was passed, and it selects the longer
        // two-query path in getData.
        isOnlyExercise = (workout.getId_workout() > 0)?true:false;
    }

    /**
     * function that get the exercise object
     */
    @Override
    public void getData(){

        if(isOnlyExercise){
            onDBExecute(TAG_EXERCISE_WORKOUT_GET);
        }else{
            // With no workout loaded from the database, the wait time is fixed here at 30 before
            // the single exercise query runs.
            workout.setTime_wait(30);
            onDBExecute(TAG_EXERCISE_GET);
        }

    }

    /**
     * function that return the exercise object
     * @return exercise object
     */
    @Override
    public Exercise getExercise(){
        return this.exercise;
    }

    /**
     * function that check if the session has circuit mode
     * @return circuit mode
     */
    @Override
    public boolean isWorkout() {
        // Modes 1 and 2 both count as a workout; any other mode value returns false.
        return workout.getMode() == 2 || workout.getMode() == 1;
    }

    /**
     * function that stops the audio
     */
    @Override
    public void stopAudio() {
        if(advice != null){
            advice.stopAudio();
        }
    }

    /**
     * function that starts the count down audio cycle
     */
    @Override
    public void playAudio() {
        if(GlobalVariables.AUDIOSETTINGS().isCountDownActive()){
            // The condition is checked again here, so the call from onDBResponse passes the
            // setting check twice; callers from the view are also gated.
            advice.startCicleSound(0, MIN_TIME_EXERCISE);
        }
    }

    public Workout getWorkout() {
        return workout;
    }

    /**
     * function that destroy the elements and vars
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        chronometerService = null;
        serviceIntent = null;
        exercise = null;
        workout = null;
        // Audio is stopped before advice is nulled; after that, the audio listener's null check
        // makes isCondition return false.
        advice.stopAudio();
        advice = null;
    }

    /**
     * function that execute the response with the services database
     * @param tag tag selector
     */
    @Override
    public void onDBExecute(String tag) {

        DBObject obj = new DBObject(tag);

        switch (tag) {
            case TAG_EXERCISE_GET:
                obj.setMsg_error(R.string.msg_exercise_get);
                UserExerciseDBService.getExercise(activity,this,obj,exercise);
                break;
            case TAG_EXERCISE_WORKOUT_GET:
                obj.setMsg_error(R.string.msg_exercise_get);
                // Loads exercise, workout and eho together; on success onDBResponse issues
                // TAG_EXERCISE_GET, so this path always queries twice.
                WorkoutDBService.getWorkoutExercise(activity,this,obj,exercise,workout,eho);
                break;
        }
    }

    /**
     * function that process all response data in user object
     *
     * @param obj obj
     */
    @Override
    public void onDBResponse(DBObject obj) {
        LogHelper.printInfoLog(TAG,"LOG_CIRCUIT_WORKOUT -> ",obj.getOperation(),obj.isOk());

        if(obj.isOk()){
            switch (obj.getOperation()) {
                case TAG_EXERCISE_GET:
                    // Runs before the audio setup because configureAudioSession reads the
                    // execution type from eho.
                    eho.configureTipusExecution();
                    configureAudiosExercise();

                    // The view receives the loaded exercise and eho only after a successful
                    // exercise query; the workout query alone never prints.
                    activity.printData(exercise,eho);
                    if(GlobalVariables.AUDIOSETTINGS().isCountDownActive()){
                        playAudio();
                    }
                    break;
                case TAG_EXERCISE_WORKOUT_GET:
                    onDBExecute(TAG_EXERCISE_GET);
                    break;
            }
        } else{
            // Any failed operation only shows the message stored in the DBObject; nothing is
            // retried and the chain stops.
            Toast.makeText(activity,obj.getMsg(),Toast.LENGTH_LONG).show();
        }
    }

    /**
     * function that get the service for the classes
     * @return chronometer service
     */
    public ChronometerService getChronometerService() {
        return chronometerService;
    }

    /**
     * function that set the service variable
     * @param chronometerService class
     */
    public void setChronometerService(ChronometerService chronometerService) {
        this.chronometerService = chronometerService;
    }

    /**
     * function that get the chronometer service intent
     * @return chronometer service intent
     */
    public Intent getServiceIntent() {
        return serviceIntent;
    }

    /**
     * function that configure the listener for ble
     */
    private void configureBluetoothListener() {
        // Of the five callbacks only an unlink does anything; activation, deactivation, linking
        // and incoming JSON are ignored on this screen.
        setListener(new BLEInterface() {

            @Override
            public void activateBluetooth() {}

            @Override
            public void desactivateBluetooth() {}

            @Override
            public void getData(String json) {}

            @Override
            public void vinculateBluetooth() {}

            @Override
            public void desvinculateBluetooth() {
                activity.pauseActivity();
            }
        });
    }

    /**
     * function that change the value of the timer
     */
    public void setTimer(int timer) {
        this.timer = timer;
    }

    /**
     * function that get the eho of the data
     * @return eho object
     */
    public ExerciseHistoryObject getEho() {
        return eho;
    }

    /**
     * function that configure the all exercise audio
     */
    private void configureAudio(){

        advice = new Advice(getParentActivity(),2);
        advice.setListener(new AudioInterface() {
            @Override
            public boolean isCondition(int type) {

                // Guards the window after onDestroy has set advice to null while a sound cycle may
                // still ask for permission.
                if(advice == null){
                    return false;
                }

                // The last sound is allowed while timer is above 9, the others while it is above
                // 7.
                if(!advice.isLastSound() || timer <= MIN_TIME_AUDIO_LAST_CONSIDERATION) {
                    // Example: with timer 8 an ordinary sound is allowed (8 > 7) but the last
                    // sound is refused (8 <= 9); with timer 10 both play.
                    if(timer <= (advice.isLastSound() ? MIN_TIME_AUDIO_LAST_CONSIDERATION : MIN_TIME_AUDIO)){
                        return false;
                    }else{
                        return true;
                    }
                }
                return true;
            }

            @Override
            public void finalizeAudio(int type) {

            }

        });
    }

    /**
     * function that creare all audios funcions, secuence of audio
     */
    private void configureAudioSession(){

        // EXECUTION_TIPUS_TIME queues the duration message, EXECUTION_TIPUS_REPS the repetition count, and any other
        // type queues nothing. All of these use slot 4.
        if(eho.getTipus_execution() == ExerciseHistoryObject.EXECUTION_TIPUS_TIME){
            // The duration is formatted into a randomly picked time phrase, while repetitions use
            // one fixed string resource.
            advice.addAudio(activity.getString(advice.getRandomTime(-1), String.valueOf(eho.getDuration())), 4);
        }else if(eho.getTipus_execution() == ExerciseHistoryObject.EXECUTION_TIPUS_REPS) {
            advice.addAudio(activity.getString(R.string.msg_n_repetitions_audio, String.valueOf(eho.getNum_repetition())), 4);
        }

    }

    /**
     * function that queues the preparation, exercise and consideration audios depending on the side
     */
    private void configureAudiosExercise(){
        // Computed once before the switch; first rounds use consideration 0 instead, so this index
        // only matters for later rounds and the left-side change case. Every branch reads at least
        // one entry, so the consideration list must not be empty.
        int pos_cons = (int)MathHelper.getRandom(exercise.getConsideration().size() - 1,(exercise.getConsideration().size() > 1)?1:0);

        // Session audio goes into slot 4 first, then the side-specific audio fills slots 1 to 3
        // below.
        configureAudioSession();

        switch (exercise.getSide()){
            case "both" :
                // Round 1 always uses preparation argument 0 and the first consideration; later
                // rounds switch to argument -1 and the random index.
                if(workout.getPos_actual_round() == 1){

                    advice.addAudio(advice.getRandomPreparation(0), 1);
                    advice.addAudio(exercise.getNameWithoutUnilateral(activity), 2);
                    advice.addAudio(exercise.getConsideration().get(0).getName(), 3);
                }else{

                    advice.addAudio(advice.getRandomPreparation(-1), 1);
                    advice.addAudio(exercise.getNameWithoutUnilateral(activity), 2);
                    advice.addAudio(exercise.getConsideration().get(pos_cons).getName(), 3);
                }
                break;
            case "left":
                // Without the workout id flag the left side gets the full introduction; with it,
                // only a side-change message and a consideration are queued, and the exercise name
                // is left out.
                if(!isOnlyExercise){

                    advice.addAudio(advice.getRandomPreparation(0), 1);
                    advice.addAudio(exercise.getNameWithoutUnilateral(activity) + " " + activity.getString(R.string.msg_left_side_audio),2);

                    int pos;
                    if(workout.getPos_actual_round() == 1){
                        pos = 0;
                    }else{
                        pos = pos_cons;
                    }

                    advice.addAudio(exercise.getConsideration().get(pos).getName(),3);

                }else {
                    advice.addAudio(R.string.msg_change_left_side_audio,1);

                    // Example: a non-system template with three considerations uses index 1, and
                    // with one consideration it uses index 0; system templates use the random
                    // index.
                    int pos = (workout.getTipus_template().equals("system")?pos_cons:(exercise.getConsideration().size() > 1)?1:0);
                    advice.addAudio(exercise.getConsideration().get(pos).getName(), 2);
                }
                break;
            case "right":
                if(workout.getPos_actual_round() == 1){

                    advice.addAudio(advice.getRandomPreparation(0), 1);
                    advice.addAudio(exercise.getNameWithoutUnilateral(activity) + " " + activity.getString(R.string.msg_right_side_audio), 2);
                    advice.addAudio(exercise.getConsideration().get(0).getName(), 3);
                }else{

                    advice.addAudio(advice.getRandomPreparation(-1), 1);
                    advice.addAudio(exercise.getNameWithoutUnilateral(activity) + " " + activity.getString(R.string.msg_right_side_audio), 2);
                    advice.addAudio(exercise.getConsideration().get(pos_cons).getName(), 3);
                }
                // A side value other than both, left or right queues only the slot 4 session
                // audio.
                break;
        }

        // Called once after every slot is queued, so it sees the complete set for this screen.
        advice.shortArray();
    }

}
