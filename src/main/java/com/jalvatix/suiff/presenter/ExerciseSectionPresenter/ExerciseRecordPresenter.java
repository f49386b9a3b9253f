/*
 * Runs one recorded strength exercise: force samples arrive over Bluetooth, are measured and shown
 * as bars and repetition counts, and the finished set is saved locally and then sent to a server.
 * Loading begins with getData, whose database reply fills the exercise and its history object and
 * sets up execution and audio. Each Bluetooth packet feeds ExerciseExecute and pushes two measured
 * samples through an RxJava observer. A sentinel force value then chains these steps: raw-file
 * processing, local history creation, an HTTP post, and either a local update with the server ids
 * or a fallback into the operation pool. The exercise, workout, history object and execute engine
 * are shared by all these callbacks, and onDestroy clears them.
 */
package com.jalvatix.suiff.presenter.ExerciseSectionPresenter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.helper.DateHelper;
import com.jalvatix.suiff.helper.GeneralHelper;
import com.jalvatix.suiff.helper.LogHelper;
import com.jalvatix.suiff.helper.MathHelper;
import com.jalvatix.suiff.object.DBObject;
import com.jalvatix.suiff.object.Device;
import com.jalvatix.suiff.object.GlobalVariables;
import com.jalvatix.suiff.object.Graph.BarGraph;
import com.jalvatix.suiff.object.HttpObject;
import com.jalvatix.suiff.object.Multimedia.Sound.Advice;
import com.jalvatix.suiff.object.exercise.Exercise;
import com.jalvatix.suiff.object.exercise.ExerciseExecute;
import com.jalvatix.suiff.object.exercise.ExerciseHistoryObject;
import com.jalvatix.suiff.object.exercise.Sample;
import com.jalvatix.suiff.object.session.Session;
import com.jalvatix.suiff.object.session.Workout;
import com.jalvatix.suiff.presenter.ParentPresenter.BLEParentPresenter;
import com.jalvatix.suiff.resource.http.HttpPost;
import com.jalvatix.suiff.service.DBService.ExerciseHistoryDBService;
import com.jalvatix.suiff.service.DBService.OperationPoolDBService;
import com.jalvatix.suiff.service.DBService.UserExerciseDBService;
import com.jalvatix.suiff.service.DBService.WorkoutDBService;
import com.jalvatix.suiff.service.FileInternalService.GetMultipleFilesAndSetOnString;
import com.jalvatix.suiff.service.Service.ChronometerService;
import com.jalvatix.suiff.ui.activity.ParentAbstractActivity.ParentActivity;
import com.jalvatix.suiff.ui.interfaces.BluetoothInterfaces.BLEInterface;
import com.jalvatix.suiff.ui.interfaces.DBInterface;
import com.jalvatix.suiff.ui.interfaces.ExerciseRecordInterface;
import com.jalvatix.suiff.ui.interfaces.HttpInterface;
import com.jalvatix.suiff.ui.interfaces.Multimedia.AudioInterface;
import com.jalvatix.suiff.ui.interfaces.Multimedia.CustomMediaPlayerInterface;
import com.jalvatix.suiff.ui.interfaces.ProcessRawInterface;
import com.jalvatix.suiff.ui.view.ExerciseSectionView.ExerciseRecordView;
import com.jjoe64.graphview.GraphView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as caller and callback for the database and HTTP services, so each request's tag or
 * URL is matched again in the matching response method to decide the next step.
 */
public class ExerciseRecordPresenter extends BLEParentPresenter implements ExerciseRecord, DBInterface, HttpInterface.JsonParamsExecuteInterface, ExerciseRecordInterface {

    private final String TAG = ExerciseRecordPresenter.class.getName();
    /**
     * The tag constants are passed as the DBObject operation name, and onDBExecute and
     * onDBResponse route on them by string value.
     */
    private final String TAG_EXERCISE_GET = "EXERCISE_GET";
    private final String TAG_EXERCISE_HISTORY_CREATE = "TAG_EXERCISE_HISTORY_CREATE";
    private final String TAG_WORKOUT_UPDATE = "TAG_WORKOUT_UPDATE";
    private final String TAG_POOL_EXERCISE_HISTORY_CREATE = "TAG_POOL_EXERCISE_HISTORY_CREATE";
    private final String TAG_EXERCISE_HISTORY_UPDATE = "TAG_EXERCISE_HISTORY_UPDATE";

    public static final String STATE_INIT = "STATE_INIT";
    public static final String STATE_CALIBRATE = "STATE_CALIBRATE";
    /**
     * Audio codes for playSound; infoActualTime passes the literal 5, which matches
     * TAG_ADVICE_TEN_SECONDS.
     */
    public static final int TAG_ADVICE_CONSIDERATION = 1;
    public static final int TAG_ADIVCE_FINISH_EXERCISE = 2;
    public static final int TAG_ADVICE_TEN_SECONDS = 5;

    private ExerciseExecute execute;
    private ExerciseRecordView view;
    private BarGraph barGraph;
    private Exercise exercise;
    private Workout workout;
    private ExerciseHistoryObject eho;
    private Intent chronoIntent;
    private ChronometerService chronometerService;
    private Handler handler;
    /**
     * Seconds value last computed by infoActualTime; canPlayConsideration reads it for
     * duration-based sessions.
     */
    private int timer;
    /**
     * Running index passed to the view with each sample while graph debugging is on.
     */
    public int cont;
    /**
     * Stays null unless countdown audio was active when configureSound ran after the exercise
     * loaded.
     */
    private Advice advice;

    /**
     * id_workout 0 means a standalone exercise, which gets a fresh Workout plus fixed history
     * values: tipus "only_exercise", state "finish", series 1. Any other id loads the Workout with
     * that id.
     */
    public ExerciseRecordPresenter(ExerciseRecordView context, int id_exercise, int tipus, int id_workout) {
        super((ParentActivity) context);
        view = context;
        configureBluetoothListener();
        // Asks the shared BLE service to deliver sample-characteristic data, which arrives through
        // the listener configured just above; stop turns it off again.
        if(GlobalVariables.mBluetoothLeService != null)
            GlobalVariables.mBluetoothLeService.activateReadSampleCharacteristic(true);
        execute = new ExerciseExecute(getParentActivity(), this);
        barGraph = new BarGraph(getParentActivity(), true);
        exercise = new Exercise(id_exercise);
        handler = new Handler();
        eho = new ExerciseHistoryObject(getParentActivity(), id_workout, tipus);
        eho.setId_exercise(id_exercise);
        cont = 0;

        if(id_workout == 0){
            eho.setTipus("only_exercise");
            eho.setState("finish");
            eho.setNum_serie(1);
            workout = new Workout();
        }else{
            workout = new Workout(id_workout);
        }

        chronoIntent = new Intent(getParentActivity(), ChronometerService.class);
        // Starts database synchronisation only when GeneralHelper reports a connection.
        if (GeneralHelper.connectionVerify(getParentActivity()))
            startDBSynchronizeService();

        addActionData();
        soundInitPosition();
    }

    @Override
    public void getData(){onDBExecute(TAG_EXERCISE_GET);}

    @Override
    public void setExecute(String state) {
        // STATE_INIT toggles start/pause on the execute engine; any other state runs calibration.
        if (state == STATE_INIT){
            execute.startPause();
        }else{
            execute.calibrate();}
    }

    @Override
    public void configureGraph(GraphView v) {
        barGraph.configureGraph(v, false, false, true);
    }

    @Override
    public boolean isWorkout(){
        // True for standalone-exercise or unilateral sessions, the same test isSessionOnlyExercise
        // makes.
        return getEho().isOnlyExerciseSession() || getEho().isUnilateralSession();
    }

    /**************************************************************************************
     ******************************************LIFECYCLE***********************************
     **************************************************************************************/
    @Override
    public void onDestroy(){
        // Releases the graph and drops every reference; the Bluetooth data callback checks execute
        // for null so packets arriving afterwards are ignored.
        super.onDestroy();
        if(barGraph != null){
            barGraph.destroy();
            barGraph = null;
        }
        execute = null;
        exercise = null;
        eho = null;
        workout = null;
        chronoIntent = null;
        chronometerService = null;
        handler = null;
    }

    @Override
    public void stop(){
        super.stop();

        if (execute != null)
            execute.destroy();

        // Undoes the characteristic activation made in the constructor so samples stop being sent.
        if(GlobalVariables.mBluetoothLeService != null)
            GlobalVariables.mBluetoothLeService.activateReadSampleCharacteristic(false);
    }

    /**************************************************************************************
     ******************************************INTERFACES**********************************
     **************************************************************************************/

    Observable<Sample> observableMeasure = Observable.create(new ObservableOnSubscribe<Sample>() {
        @Override
        public void subscribe(ObservableEmitter<Sample> emitter){
            emitter.onNext(execute.calculateMeasure(getParentActivity(),1));
            emitter.onNext(execute.calculateMeasure(getParentActivity(),2));
        }
    });

    Observer<Sample> observerMeasure = new Observer<Sample>() {
        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(Sample sample) {
            // Samples are handled only while execute reports started. A force of exactly -10000.0
            // marks the end of the exercise, and samples with empty raw text are dropped.
            if(execute.isStart() && sample != null){
                if(sample.getForce() == -10000.0) {
                    saveExercise();
                    playSound(TAG_ADIVCE_FINISH_EXERCISE);
                } else if(!sample.getRaw().equals("")){
                    if(GlobalVariables.isGraphDebug) {
                        // Debug mode prints every sample to the view, including zero-force ones;
                        // normal mode only draws samples with positive processed force.
                        view.printInfo(sample, cont++);
                    }else if(sample.getForce_processed() > 0){
                        printMeasure(sample);
                    }
                }
            }
        }

        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onComplete() {
        }
    };

    private void configureBluetoothListener(){
        setListener(new BLEInterface() {
            @Override
            public void activateBluetooth() {

            }

            @Override
            public void desactivateBluetooth() {

            }

            @Override
            public void vinculateBluetooth() { }

            // On disconnect during a running exercise, recording is stopped and the exercise timer
            // restarted before the reconnect modal is shown. Otherwise the activity is just
            // paused.
            @Override
            public void desvinculateBluetooth() {
                if(execute.isStartExercise()){
                    stopExercise();
                    finishLecture();
                    execute.startTimeExercise();
                    view.showModalConnect();
                }else{
                    view.pauseActivity();
                }
            }

            @Override
            public void getData(String data) {
                if (execute == null) {
                    return;
                }
                // Packets received before the exercise starts are discarded.
                if(execute.isStartExercise())
                    addSample(data);

            }
        });
    }

    /**************************************************************************************
     *******************************************METODOS************************************
     **************************************************************************************/

    private void stopExercise(){
        execute.stop();
    }

    /**
     * Feeds the packet to the engine first, then subscribes the observer so both measurements
     * reflect the new data; each packet creates a new subscription.
     */
    private void addSample(String data){
        execute.addSample(data);
        observableMeasure.subscribe(observerMeasure);
    }

    private void printMeasure(Sample sample){
        //Mostrar medida en la vista
        barGraph.printBar(MathHelper.round(sample.getForce_processed(), 1));
        String mass = GlobalVariables.SETTINGS().getMetricSystemString((float)sample.getForce_processed());
        // The best-mass text is passed only when the engine reports this sample as the best so
        // far, otherwise null.
        String bestMass = execute.isBest() ? mass : null;
        // With EXECUTION_TIPUS_REPS the view counts down. Example: 12 session repetitions with 5 done
        // shows 7. Otherwise it shows the repetitions done.
        int count = eho.getTipus_execution() == ExerciseHistoryObject.EXECUTION_TIPUS_REPS ? getSessionRepetition() - execute.getNumRep() : execute.getNumRep();

        view.printMeasure(mass, bestMass, Integer.toString(count));
        // Repetition audio uses the same number the view shows, so in countdown mode it counts
        // remaining repetitions.
        playSoundCountRepetition(count);
    }

    /***********************************GENERAR RAW*******************************************/
    private void startProcessRaw(String FILE_NAME, final int num_file, String raw_completed){
        // Callback run once the raw sample files are merged; storing the path before creating the
        // history row makes the saved record and the JSON sent later include it.
        ProcessRawInterface processRawInterface = new ProcessRawInterface() {
            @Override
            public void postProcessRaw(String path) {
                eho.setRaw(path);
                onDBExecute(TAG_EXERCISE_HISTORY_CREATE);
            }
        };

        GetMultipleFilesAndSetOnString.execute(processRawInterface, getParentActivity(), FILE_NAME, num_file, raw_completed);
    }

    private void fillWorkout(){
        // Standalone exercises have no real workout, so one is built from this set. It gets state
        // 5, the set's time, mean force ignoring zero values, maximum force, the exercise muscles,
        // and round and series 1.
        if(eho.isOnlyExerciseSession()){
            workout.setName(exercise.getName());
            workout.setState(5);
            workout.setTime_workout(eho.getTime());
            workout.getForce().setMean((float) MathHelper.calculateMeanListDoubleMinusZero(eho.getForce()));
            workout.setMeanUbication(exercise.getList_muscles());
            workout.getForce().setMax((float)MathHelper.calculateMaxListDouble(eho.getForce()));
            workout.setFit_mean(0);
            workout.setDensity(0);
            workout.setPos_actual_round(1);
            workout.setPos_actual_serie(1);
        }else{
            workout.setState(1);
            // Workout sessions take their time from the chronometer service, which must be set
            // through setChronometerService before saving.
            workout.setTime_workout(chronometerService.getSeconds());
        }
    }

    /**
     * Returns true when the set belongs to a workout but the workout's server id or the
     * session-exercise table id is still 0. onHttpExecute then skips the post and pools the
     * record.
     */
    private boolean isDataForServerComplete(){ return !eho.isOnlyExerciseSession() && (workout.getId_table() == 0 || eho.getId_session_exercise_table() == 0); }

    /**
     * Called on the end sentinel. Recording stops before anything is read, and a set with zero
     * repetitions is not saved; the user gets a modal instead.
     */
    private void saveExercise(){
        stopExercise();
        finishLecture();

        if (execute.getNumRep() == 0){
            view.showInformativeModal(R.string.msg_exercise_register_minim_one_rep);
        }else{
            eho.setNum_repetition(execute.getNumRep());
            // Time is asked for with a flag that is false for free execution. A result of 0 or
            // less is stored as 1 second.
            int time = execute.getTimeExercise(!eho.isExecutionFree());
            time = time <= 0 ? 1 : time;
            eho.setTime(time);
            eho.setAllForce(execute.getForce());
            eho.setId_sesion(0);
            // The raw file name, file count and completed text describe the recorded raw data.
            // Saving continues asynchronously in startProcessRaw's callback.
            startProcessRaw(execute.getRaw().getFILE_NAME(), execute.getRaw().getNum_file(), execute.getRaw().getRaw_completed());
        }
    }

    /***************************************SONIDOS*******************************************/
    private boolean canPlayConsideration(){
        // Allows the next spoken consideration only after more than ten repetitions per advice
        // already played, plus five. At advice position 1 that means more than 15 repetitions.
        boolean result = false;
        if (advice != null) {
            if (eho.getSession_exercise().getDuration() > 0)
                result = execute.getNumRep() > (advice.getActual_pos() * 10 + 5) && timer > 5;
            else if (eho.getSession_exercise().getRepetition() > 0) {
                // For repetition targets it also needs more than 2 repetitions left: with a target
                // of 20, 17 done passes but 18 done does not.
                result = execute.getNumRep() > (advice.getActual_pos() * 10 + 5) && (getSessionRepetition() - execute.getNumRep()) > 2;
            }else
                result = execute.getNumRep() > (advice.getActual_pos() * 10);
        }
        return result;
    }

    /**
     * Null-checks execute because it is read from an audio callback that can run after onDestroy.
     */
    private boolean isAnyRepetition(){return execute != null && execute.getNumRep() > 0;}

    @Override
    public boolean isRepose() {
        return execute.isRepose();
    }

    public boolean isPause() {
        return execute.isPause();
    }

    @Override
    public void pauseExecute() {
        execute.pause();
    }

    private void soundInitPosition(){
        if (GlobalVariables.AUDIOSETTINGS().isCountDownActive()) {
            // Speaks the initial-position prompt half a second after construction, only when
            // countdown audio is enabled.
            handler.postDelayed(new Runnable() {
                public void run() {
                    GlobalVariables.TEXT_TO_SPEACH().speak(R.string.fragment_initial_position);
                }
            }, 500);
        }
    }

    private void configureSound() {
        if (GlobalVariables.AUDIOSETTINGS().isCountDownActive()) {
            // Queues one audio item per exercise consideration, indexed by list position, and
            // gates playback on canPlayConsideration.
            advice = new Advice(getParentActivity(), 2);
            advice.setListener(new AudioInterface() {
                @Override
                public boolean isCondition(int arg) {
                    return canPlayConsideration();
                }

                @Override
                public void finalizeAudio(int arg) {}
            });
            for (int i = 0; i < exercise.getConsideration().size(); i++) {
                advice.addAudio(exercise.getConsideration().get(i).getName(), i);
            }
        }
    }

    @Override
    public void soundCountDown(int second) {
        if (GlobalVariables.AUDIOSETTINGS().isCountDownActive()) {
            // At second 3 any ongoing speech is cut off and sound 3 is played; every other second
            // plays sound 1.
            if (second == 3){
                stopAudio();
                GlobalVariables.SOUND_MEDIA_PLAYER().playSound(3);
            }else{
                GlobalVariables.SOUND_MEDIA_PLAYER().playSound(1);
            }
        }
    }

    @Override
    public boolean isPlayAudio() {
        return GlobalVariables.TEXT_TO_SPEACH().isSpeaking();
    }

    @Override
    public void stopAudio() {
        GlobalVariables.TEXT_TO_SPEACH().stopAudio();
    }

    @Override
    public void playSound(int code){
        switch (code){
            case TAG_ADVICE_TEN_SECONDS:
                if(GlobalVariables.AUDIOSETTINGS().isRegisterActive()) GlobalVariables.TEXT_TO_SPEACH().speak(R.string.msg_ten_seconds);
                break;
            case TAG_ADVICE_CONSIDERATION:
                // Starts the consideration audio cycle; advice is created only when countdown
                // audio was active at load time.
                if(GlobalVariables.AUDIOSETTINGS().isRegisterActive()) advice.startCicleSound(1, 1000);
                break;
            case TAG_ADIVCE_FINISH_EXERCISE:
                if(GlobalVariables.AUDIOSETTINGS().isRegisterActive()) {
                    // Navigation waits until the finish sound ends, and happens only if
                    // repetitions were recorded. The listener removes itself so later sounds do
                    // not navigate again. When register audio is off, onDBResponse navigates
                    // instead.
                    GlobalVariables.SOUND_MEDIA_PLAYER().setListener(new CustomMediaPlayerInterface() {
                        @Override
                        public void onFinishAudio(int code) {
                            if(isAnyRepetition()){
                                view.goToNextActivity(eho.getId_exercise_history());
                            }
                            GlobalVariables.SOUND_MEDIA_PLAYER().setListener(null);
                        }
                    });

                    GlobalVariables.SOUND_MEDIA_PLAYER().playSound(2);
                }
                break;
        }
    }

    private void playSoundCountRepetition(int num_rep){
        // Speaks or beeps every rep_num-th count unless speech is already playing. With rep_num 5,
        // counts 5, 10 and 0 qualify.
        if (GlobalVariables.AUDIOSETTINGS().isCountRepetitionActive() && num_rep % GlobalVariables.AUDIOSETTINGS().getRep_num() == 0 && !isPlayAudio()) {
            if(GlobalVariables.AUDIOSETTINGS().isCountRepetitionSound())
                GlobalVariables.SOUND_MEDIA_PLAYER().playSound(1);
            else
                GlobalVariables.TEXT_TO_SPEACH().speak(String.valueOf(num_rep));
        }
    }

    @Override
    public boolean isSessionOnlyExercise() {
        return eho.isOnlyExerciseSession() || eho.isUnilateralSession();
    }

    @Override
    public boolean isSessionUser(){
        return eho.isSessionUser();
    }

    @Override
    public int getSessionDuration(){
        return eho.getSession_exercise().getDuration();
    }

    @Override
    public int getSessionRepetition(){
        return eho.getSession_exercise().getRepetition();
    }

    @Override
    public void infoActualTime(int time, int execute_time) {
        // Progress stays -1 unless the execution is time-based, which also stops the ten-second
        // warning in other modes.
        int progress = -1;

        if(eho.isExecutioTime()) {
            // Progress is in thousandths and timer in remaining seconds. Example: duration 30,
            // execute_time 20, time 200 gives progress 200/600*1000 = 333 and timer 30 - 10 = 20.
            progress = (int) (((float) time / (getSessionDuration() * execute_time)) * 1000);
            timer = (int)(getSessionDuration() - ((float) time / execute_time));
        } else
            timer = time / 20;

        if(progress > -1 && timer == 10)
            playSound(5);

        view.showActualTime(timer, progress);

    }

    //Metodos - Communicationes
    @Override
    public void onDBExecute(String tag) {//Ejecutar operaciones de inserccion o consulta de datos
        DBObject dbo = new DBObject(tag);
        // The tag string is mapped to an index first; an unknown tag stays -1 and runs no
        // operation.
        int swhichInt = -1;
        switch (tag) {
            case TAG_EXERCISE_GET:
                swhichInt = 0;
                break;
            case TAG_EXERCISE_HISTORY_CREATE:
                swhichInt = 1;
                break;
            case TAG_EXERCISE_HISTORY_UPDATE:
                swhichInt = 2;
                break;
            case TAG_WORKOUT_UPDATE:
                swhichInt = 3;
                break;
            case TAG_POOL_EXERCISE_HISTORY_CREATE:
                swhichInt = 4;
                break;
        }
        switch (swhichInt) {
            case 0:
                 dbo.setMsg_error(R.string.msg_exercise_get);
                UserExerciseDBService.getExerciseAndSessionExercise(getParentActivity(), this, dbo, exercise, eho);
                break;
            case 1:
                // The workout summary must be filled before the history row is created, because
                // the service receives the workout too.
                fillWorkout();
                dbo.setMsg_error(R.string.msg_save_exercise_history);
                ExerciseHistoryDBService.createExerciseHistory(getParentActivity(), this, dbo, eho, workout, GlobalVariables.getDevice(this.parentActivity), exercise);
                break;
            case 2:
                dbo.setMsg_error(R.string.msg_save_exercise_history);
                ExerciseHistoryDBService.updateExerciseHistory(getParentActivity(), this, dbo, eho);
                break;
            case 3:
                dbo.setMsg_error(R.string.msg_data_update);
                // Builds the Session from the workout's session id so the update has its context;
                // nothing here sends TAG_WORKOUT_UPDATE.
                WorkoutDBService.updateWorkout(getParentActivity(), this, dbo, workout, new Session(getParentActivity().getApplicationContext(), workout.getId_session()));
                break;
             case 4:
                dbo.setMsg_error(R.string.msg_save_exercise_history);
                OperationPoolDBService.registerExercise(getParentActivity(), this, dbo, eho);
                break;
        }

    }

    @Override
    public void onDBResponse(DBObject dbo) {//Respuesta ya sea positiva o negativo de la operacion realizada
        // Every reply is logged, but only successful ones move the flow on; failures show the
        // service message in a long toast.
        LogHelper.printInfoLog(TAG, "LOG_CIRCUIT_WORKOUT -> ", dbo.getOperation(), dbo.isOk());
        if (dbo.isOk()) {
            int swhichInt =-1;
            // TAG_WORKOUT_UPDATE has no mapping here, and history-update and pool replies map to
            // indexes with no case, so only loading and creation have follow-ups.
            switch (dbo.getOperation()) {
                case TAG_EXERCISE_GET:
                    swhichInt = 0;
                    break;
                case TAG_EXERCISE_HISTORY_CREATE:
                    swhichInt = 1;
                    break;
                case TAG_EXERCISE_HISTORY_UPDATE:
                    swhichInt = 2;
                    break;
                case TAG_POOL_EXERCISE_HISTORY_CREATE:
                    swhichInt = 3;
                    break;
            }
            switch (swhichInt) {
                case 0:
                    workout.setMode(eho.getTipus());
                    // User sessions use an inactivity time of 400, others 800. Execution type is
                    // configured before audio and the view read it.
                    execute.setTime_inactive(eho.isSessionUser() ? 400 : 800);
                    eho.configureTipusExecution();

                    configureSound();

                    view.printData(exercise);

                    execute.setFactor_force(exercise.getFactor_force());

                    // Only repetition-based executions keep the loaded repetition target; other
                    // types reset it to 0.
                    if(!eho.isExecutionRep())
                        eho.setNum_repetition(0);

                    break;
                case 1:
                    // After a local save the result is posted to the server, whose reply returns
                    // the table ids.
                    onHttpExecute(getParentActivity(), new HttpObject(R.string.msg_exercise_user_error, "exercise/resultExercise", getJsonObjectParams("exercise/resultExercise")));
                    // Only mode 4 with state 5 (the state fillWorkout sets for standalone
                    // exercises) finishes the workout and stops the chronometer.
                    if(workout.getMode() == 4 && workout.getState() == 5 && chronometerService != null){
                        view.finishWorkout(chronoIntent);
                        chronometerService.stopCounter();
                    }

                    if(!GlobalVariables.AUDIOSETTINGS().isRegisterActive())
                        view.goToNextActivity(eho.getId_exercise_history());
                    break;
            }

        } else {
            Toast.makeText(getParentActivity(), dbo.getMsg(), Toast.LENGTH_LONG).show();
        }
    }

    //Metodos - Communication server
    @Override
    public void onHttpExecute(Context context, HttpObject httpObject) {//Ejecutar peticion http send informacion
        // When server ids are missing the request is marked ko with a fixed reason and sent to the
        // pool path instead of the network.
        if(isDataForServerComplete()){
            httpObject.setResponse(new String[]{"ko", "isDataForServerNotComplete"});
            onHttpPoolExecute(getParentActivity(), httpObject, false);
            return;
        }
        HttpPost.execute(context, this, httpObject);
    }

    @Override
    public void onHttpResponse(HttpObject httpObject) {//Respuesta peticion http
        if (httpObject.isResponseOk()) {
            int swhichInt =-1;
            switch (httpObject.getUrl()) {
                case "exercise/resultExercise":
                    swhichInt = 0;
                    break;
            }
            switch (swhichInt) {
                case 0:
                    //Recibe un objecto json con la informacion justificativa de la grabacion de esa operacion
                    try {
                        JSONObject resultCreate = httpObject.getData();
                        // Stores the four server ids on the history object and then updates the
                        // local record with them. A missing key throws JSONException, which is
                        // only logged, so no update runs.
                        eho.setId_table_session(resultCreate.getInt("id_table_session"));
                        eho.setId_session_exercise_table(resultCreate.getInt("id_table_session_exercise"));
                        eho.setId_table_session_user(resultCreate.getInt("id_table_session_user"));
                        eho.setId_table(resultCreate.getInt("id_table_exercise_history"));
                        onDBExecute(TAG_EXERCISE_HISTORY_UPDATE);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e(TAG, e.toString(), e);
                    }
                    break;
            }

        } else {
            // Any failed response for this URL takes the same pool path as a request that was
            // never sent.
            onHttpPoolExecute(getParentActivity(), httpObject, false);
        }
    }

    @Override
    public void onHttpPoolExecute(Context context, HttpObject httpObject, Boolean response) {
        // Logs the error only for failures that carry a message resource and did not come from a
        // response.
        if (httpObject.getMsg_error() > 0 && !response) {
            LogHelper.printInfoLog(TAG, "LOG_CIRCUIT_WORKOUT -> ", httpObject.getUrl() + " : " + httpObject.getResponseError(), false);
        }
        int swhichInt = -1;
        switch (httpObject.getUrl()) {
            case "exercise/resultExercise":
                swhichInt = 0;
                break;
        }
        switch (swhichInt) {
            case 0:
                // Keeps the exercise history in the local operation pool so it can be sent later.
                onDBExecute(TAG_POOL_EXERCISE_HISTORY_CREATE);
                break;
        }

    }

    @Override
    public JSONObject getJsonObjectParams(String tag) {

        //Se instancia un JSONObject para factores principales
        JSONObject params = new JSONObject();
        try {
            //Atributos JSONObject
            JSONObject forceWorkout = new JSONObject();
            forceWorkout.put("mean", workout.getForce().getMean());
            forceWorkout.put("force_mean_upper_left", workout.getForce().getMean_upper_left());
            forceWorkout.put("force_mean_upper_right", workout.getForce().getMean_upper_right());
            forceWorkout.put("force_mean_bottom_left", workout.getForce().getMean_bottom_left());
            forceWorkout.put("force_mean_bottom_right", workout.getForce().getMean_bottom_right());
            forceWorkout.put("force_max", workout.getForce().getMax());

            JSONObject workoutJson = new JSONObject();
            workoutJson.put("id_workout", workout.getId_table());
            workoutJson.put("name", workout.getName());
            workoutJson.put("actual_round", workout.getPos_actual_round());
            workoutJson.put("actual_set", workout.getPos_actual_serie());
            workoutJson.put("time", workout.getTime_workout());
            workoutJson.put("force", forceWorkout);
            workoutJson.put("density", workout.getDensity());
            workoutJson.put("fit_mean", workout.getFit_mean());
            workoutJson.put("state", workout.getStateText());

            //Atributos JSONObject
            JSONObject sessionJson = new JSONObject();
            // The session section always sends a 30 second wait and template false, along with the
            // ids and type from the history object.
            sessionJson.put("time_wait", 30);
            sessionJson.put("template", false);
            sessionJson.put("id_session", eho.getId_table_session());
            sessionJson.put("id_session_exercise", eho.getId_session_exercise_table());
            sessionJson.put("tipus", eho.getTipus());

            //Atributos JSONObject
            JSONObject exerciseHistoryJson = new JSONObject();
            exerciseHistoryJson.put("id_exercise", eho.getId_exercise());
            exerciseHistoryJson.put("num_rep", eho.getNum_repetition());
            exerciseHistoryJson.put("num_set", eho.getNum_serie());
            exerciseHistoryJson.put("time", eho.getTime());
            exerciseHistoryJson.put("force", eho.getForce_data());
            exerciseHistoryJson.put("raw", eho.getRaw());
            exerciseHistoryJson.put("tipus", eho.getTipus());
            // The creation time is taken when the JSON is built, not when the set ended.
            exerciseHistoryJson.put("created_at", DateHelper.getStringDateTime());

            //Atributos JSONObject
            JSONObject device = new JSONObject();
            // Identifies the recording device by the Bluetooth address of the current device.
            device.put("mac", GlobalVariables.getDevice(getParentActivity()).getBluetooth().getAddress());


            params.put("workout", workoutJson);
            params.put("session", sessionJson);
            params.put("exercise", exerciseHistoryJson);
            params.put("device", device);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    public ExerciseHistoryObject getEho(){
        return eho;
    }

    public Intent getChronoIntent() {
        return chronoIntent;
    }

    /**
     * Has to be set before saving a workout-session set, because fillWorkout and the finish step
     * read it.
     */
    public void setChronometerService(ChronometerService chronometerService) {
        this.chronometerService = chronometerService;
    }

    public Exercise getExercise() {
        return exercise;
    }

    public Device getDevice() {
        return GlobalVariables.getDevice(getParentActivity());
    }

    public ChronometerService getChronometerService() {
        return chronometerService;
    }

    public Workout getWorkout() {
        return workout;
    }

    public boolean getIsStartExecute() {
        // Delegates to the engine, so it is only valid before onDestroy.
        return execute.isStart();
    }
}
