/*
 * Runs the recording screen for one exercise. A countdown fragment first fills the fmMeasure slot,
 * and fmMedia alternates between a media fragment and a bar-graph fragment. When the countdown
 * reports "TAG_GO", a measure fragment replaces the countdown and the presenter moves from
 * "STATE_CALIBRATE" to "STATE_INIT". The presenter is built in onCreate from three intent extras.
 * It holds the exercise data and drives Bluetooth reading, sounds and a chronometer service, which
 * onResume starts and binds and onDestroy unbinds. Every dialog carries one of the DIALOG_* codes,
 * and acceptAction and cancelAction switch on that code to choose what happens next.
 */
package com.jalvatix.suiff.ui.activity.ExerciseSectionActivity;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.object.GlobalVariables;
import com.jalvatix.suiff.object.Multimedia.Video;
import com.jalvatix.suiff.object.exercise.Exercise;
import com.jalvatix.suiff.object.exercise.ExerciseHistoryObject;
import com.jalvatix.suiff.object.exercise.Sample;
import com.jalvatix.suiff.object.session.Workout;
import com.jalvatix.suiff.presenter.ExerciseSectionPresenter.ExerciseRecordPresenter;
import com.jalvatix.suiff.service.Service.ChronometerService;
import com.jalvatix.suiff.ui.activity.ConnectionSectionActivity.ConnectionActivity;
import com.jalvatix.suiff.ui.activity.ParentAbstractActivity.ExerciseRegisterParentActivity;
import com.jalvatix.suiff.ui.dialog.CustomAlertDialog;
import com.jalvatix.suiff.ui.fragment.ExerciseFragment.BarGraphFragment;
import com.jalvatix.suiff.ui.fragment.ExerciseFragment.CountDownFragment;
import com.jalvatix.suiff.ui.fragment.ExerciseFragment.MeasureFragment;
import com.jalvatix.suiff.ui.fragment.ExerciseFragment.MediaFragment;
import com.jalvatix.suiff.ui.interfaces.ConnectFragmentToActivityInterface;
import com.jalvatix.suiff.ui.interfaces.CountDownInterface;
import com.jalvatix.suiff.ui.interfaces.GraphFragmentInterface;
import com.jalvatix.suiff.ui.interfaces.HandlerInterface;
import com.jalvatix.suiff.ui.interfaces.dialogInterface.CustomDialogInterface;
import com.jalvatix.suiff.ui.view.ExerciseSectionView.ExerciseRecordView;
import com.jjoe64.graphview.GraphView;

import javax.inject.Inject;

public class ExerciseRecordActivity extends ExerciseRegisterParentActivity implements ExerciseRecordView, ConnectFragmentToActivityInterface, HandlerInterface, CustomDialogInterface.DialogShowInterface, ChronometerService.Callbacks {

    public static final String TAG = ExerciseRecordActivity.class.getName();

    /**
     * COUNT_DOWN is the start value given to the countdown fragment as "time" and again through
     * configureData in printData; COUNT_DOWN_LIMIT is its end value, passed as "limit".
     */
    private final int COUNT_DOWN = 5;
    private final int COUNT_DOWN_LIMIT = 0;
    /**
     * These codes travel with each CustomAlertDialog and come back unchanged to acceptAction and
     * cancelAction, so they must stay distinct for the switch statements to route correctly.
     */
    private final int DIALOG_NOTHING_REPETITION = 0;
    private final int DIALOG_DEVICE_DESVINCULATE = 1;
    private final int DIALOG_DEVICE_NO_CONECTION = 2;
    private final int DIALOG_EXIT_SURE = 3;


    /**
     * Despite the annotation, onCreate assigns this field itself, before any other method here
     * reads it.
     */
    @Inject
    ExerciseRecordPresenter presenter;

    /**
     * On connect, the binder's service instance is handed to the presenter, and this activity
     * registers as a client so updateClient receives times. On disconnect, the reference is
     * cleared, which onDestroy checks before unbinding.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast only holds for the in-process LocalBinder that ChronometerService returns.
            ChronometerService.LocalBinder binder = (ChronometerService.LocalBinder) service;
            presenter.setChronometerService(binder.getServiceInstance()); //Get instance of your service!
            presenter.getChronometerService().registerClient(getActivity()); //Activity register in the service as client for callbacks!
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            presenter.setChronometerService(null);
        }

    };

    private CountDownFragment countDownFragment;
    private BarGraphFragment barGraphFragment;
    private MeasureFragment measureFragment;
    private MediaFragment mediaFragment;
    /**
     * isShowMedia records which fragment occupies fmMedia (true means media). isCounterFinish
     * turns true once the countdown reaches go, and from then on it changes the arguments the
     * media fragment is built with.
     */
    private boolean isShowMedia;
    private boolean isCounterFinish;

    /**
     * Override of onCreate function
     * Processes a set of visuals components of UI
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_record);

        // The extras must exist; getExtras returning null would throw here, and a missing key
        // makes Bundle.getInt return 0.
        Bundle bundle = getIntent().getExtras();
        presenter = new ExerciseRecordPresenter(this, bundle.getInt("id_exercise"), bundle.getInt("id_session_exercise"), bundle.getInt("id_session_user"));
        // Starts false so that the first showMedia call flips it to true and shows the media
        // fragment.
        isShowMedia = false;
        isCounterFinish = false;

        configureToolbar();
        // Both countDownFragment and mediaFragment must exist before the presenter delivers data,
        // because printData dereferences both without null checks.
        configureCountDownFragment();

        showMedia();

        presenter.getData();

        exception.setActualObject("id_workout", presenter.getWorkout().getId_workout());
    }

    /**
     * Each call flips the flag and rebuilds the matching fragment. Example: onCreate turns false
     * into true, giving media; TAG_GO turns true into false, giving the graph; a later tap relayed
     * through onExecute shows media again.
     */
    private void showMedia() {
        isShowMedia = !isShowMedia;
        if (isShowMedia) {
            configureMediaFragment();
        } else {
            configureGraphFragment();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The binding made in onResume is released here.
        if (presenter.getChronometerService() != null)
            unbindService(serviceConnection);
        // This runs before mediaFragment is set to null below, so the same fragment that
        // registered as a listener is the one removed.
        GlobalVariables.getProxy(getActivity()).unregisterCacheListener(mediaFragment);

        countDownFragment = null;
        barGraphFragment = null;
        measureFragment = null;
        mediaFragment = null;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Global reference data is loaded through the presenter only while UBICATION_MUSCLE has
        // not been filled yet.
        if (GlobalVariables.UBICATION_MUSCLE == null)
            presenter.startDBGlobalDataService();

        // Only when the presenter reports repose does recording start; otherwise the no-repetition
        // dialog lets the user reset or leave.
        if (presenter.isRepose()) {
            presenter.initBluetooth();
            // The service is started before it is bound with flags 0. Without BIND_AUTO_CREATE,
            // binding does not create the service, so the explicit start is what keeps it running.
            startService(presenter.getChronoIntent());
            bindService(presenter.getChronoIntent(),serviceConnection,0);
            presenter.startLecture();
            presenter.setExecute("STATE_CALIBRATE");
        } else {
            showAlertDialog(DIALOG_NOTHING_REPETITION);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The countdown, sensor reading and audio are halted whenever the activity leaves the
        // foreground; onResume restarts reading and resets the state to calibrate.
        countDownFragment.pauseTimer(false);
        presenter.stop();
        presenter.stopAudio();
    }

    /**
     * Override function onActivityResult for return activity Search Bluetooth Result
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 6 matches the request that getToConnectActivity starts. The wait screen
        // opens only for RESULT_OK with data string "1"; any other outcome closes this screen.
        if (requestCode == 6) {
            if (resultCode == Activity.RESULT_OK && data.getDataString().equals("1")) {
                getOnPracticeActivity();
            } else {
                finish();
            }
        }
    }

    /**
     * Redirects to ExerciseWaitActivity
     */
    private void getOnPracticeActivity() {
        Intent intent = new Intent(this, ExerciseWaitActivity.class);
        intent.putExtra("id_exercise", presenter.getExercise().getId_exercise());
        intent.putExtra("id_session_exercise", presenter.getEho().getId_sesion_exercise());
        startActivity(intent);
        finish();
    }

    /**
     * Restarts this same screen with the same exercise, session-exercise and session-user ids,
     * then finishes the current instance. Accepting the no-repetition dialog leads here.
     */
    public void resetActivity() {
        Intent intent = new Intent(this, ExerciseRecordActivity.class);
        intent.putExtra("id_exercise", presenter.getExercise().getId_exercise());
        intent.putExtra("id_session_exercise", presenter.getEho().getId_sesion_exercise());
        intent.putExtra("id_session_user", presenter.getEho().getId_session_user());
        startActivity(intent);
        finish();
    }


    /**
     * Modal of desvinculacion of device bluetooth. This modal display information about
     * device bluetooth is not connected.
     */
    private void showModalNoConnection() {
        // Passing 0 where other dialogs pass R.string.bt_cancel gives only an accept action, and
        // acceptAction finishes the activity for this code.
        CustomAlertDialog.showAlertDialog(this, this, R.string.bt_accept, 0, R.string.title_information, R.string.msg_bluetooth_reconnect,
                DIALOG_DEVICE_NO_CONECTION);
    }

    private void activateGraph() {
        barGraphFragment.activateGraph();
    }

    /**
     * A running execution is paused before the exit prompt appears, so cancelAction can resume it
     * when the user stays.
     */
    private void navigateBackActivity() {
        if (presenter.getIsStartExecute())
            presenter.pauseExecute();
        CustomAlertDialog.showAlertDialog(this, this, R.string.bt_accept, R.string.bt_cancel, R.string.title_information, R.string.msg_exit_sure,
                DIALOG_EXIT_SURE);
    }


    /**
     * Initialize ToolBar use.
     */
    @Override
    public void configureToolbar() {
        super.configureToolbar(false);

        toolbar_title.setText(getResources().getString(R.string.title_activity_exercise_record));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateBackActivity();
            }
        });
    }

    @Override
    public void printButtonBluetoothConnect(boolean value) {
        // Passing true hides the first toolbar menu item, and false shows it again; a toolbar
        // without menu items is left untouched.
        if (toolbar.getMenu().size() > 0)
            toolbar.getMenu().getItem(0).setVisible(!value);
    }

    @Override
    public void showInformativeModal(int idString) {
        CustomAlertDialog.showAlertDialog(this, this, R.string.bt_accept, R.string.bt_cancel, R.string.title_information, idString, DIALOG_NOTHING_REPETITION);
    }

    @Override
    public void showActualTime(int actualTime, int totalTime) {
        // measureFragment is null until the countdown reaches go, so time updates arriving earlier
        // are dropped.
        if (measureFragment != null)
            measureFragment.printBarTime(actualTime, totalTime);
    }

    @Override
    public void printMeasure(String weight, String repeat, String time) {
        // Unlike showActualTime, this has no null check, so it relies on measure data only
        // arriving after the countdown created measureFragment.
        measureFragment.printData(getApplicationContext(), weight, repeat, time);
    }

    @Override
    public void showModalConnect() {
        CustomAlertDialog.showAlertDialog(this, this, R.string.bt_accept, 0, R.string.title_information, R.string.bl_desvinculate, DIALOG_DEVICE_DESVINCULATE);
    }


    /**
     * Opens ExerciseHistoryActivity for the given exercise history
     */
    @Override
    public void goToNextActivity(int idExerciseHistory) {
        // The tipus_visibility value sent to the history screen is 2 for an exercise-only session
        // and 3 otherwise.
        int tipusVisibility = presenter.getEho().isOnlyExerciseSession() ? 2 : 3;
        Intent intent = new Intent(this, ExerciseHistoryActivity.class);
        intent.putExtra("id_exercise", presenter.getExercise().getId_exercise());
        intent.putExtra("id_exercise_history", idExerciseHistory);
        intent.putExtra("id_session_user", presenter.getEho().getId_session_user());
        intent.putExtra("tipus_visibility", tipusVisibility);
        startActivity(intent);
        finish();
    }

    @Override
    public void printData(Exercise exercise) {
        toolbar_title.setText(exercise.getName());
        countDownFragment.configureData(COUNT_DOWN, null);
        mediaFragment.configureMedia();
    }

    @Override
    public void printInfo(Sample sample, int numVarLeftRight) {
        barGraphFragment.printInfo(sample, numVarLeftRight);
    }

    @Override
    public void closeSession() {
    }

    @Override
    public void finishWorkout(Intent intent){
        // Stops whichever service the intent names; onBackActivity and onBackPressed pass the
        // presenter's chronometer intent.
        stopService(intent);
    }

    @Override
    public void pauseActivity() {
        // The countdown freezes and the no-connection dialog appears; accepting that dialog closes
        // the screen.
        countDownFragment.pauseCountDown();
        showModalNoConnection();
    }

    @Override
    public void getToConnectActivity() {
        Intent intent = new Intent(this, ConnectionActivity.class);
        startActivityForResult(intent, 6);
    }


    /**
     * configureCountDownFragment, show a counter reverse with fragment before the exercise starts.
     */
    private void configureCountDownFragment() {
        // The keys below, including "skype", are read by CountDownFragment. "desc" set true and
        // "exit" set false are fixed for this screen.
        Bundle args = new Bundle();
        args.putInt("time", COUNT_DOWN);
        args.putInt("limit", COUNT_DOWN_LIMIT);
        args.putBoolean("desc", true);
        args.putString("class", TAG);
        args.putBoolean("skype", false);
        args.putBoolean("exit", false);
        countDownFragment = CountDownFragment.newInstance(args);
        countDownFragment.setListener(new CountDownInterface() {
            @Override
            public void onCountDownExecute(String typeCounter) {
                /** If is finalize the counter down, activate the fragment graph **/
                if (typeCounter.equals("TAG_GO")) {
                    configureMeasureFragment();
                    presenter.setExecute("STATE_INIT");
                    presenter.playSound(1);
                    isCounterFinish = true;
                    showMedia();
                }
            }

            /**
             * This method play a count down sound
             *
             * @param second int
             */
            @Override
            public void onSoundExecute(int second) {
                presenter.soundCountDown(second);
            }

            @Override
            public void playCountDown() {
            }

            @Override
            public void pauseCountDown() {
            }
        });

        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fmMeasure, countDownFragment, CountDownFragment.TAG);
        fragmentTransaction.commit();
    }

    /**
     * configureGraphFragment, show a graph on screen
     */
    private void configureGraphFragment() {
        // The graph fragment reports taps to onExecute through setListenerConnect(this), and it
        // leaves GraphView setup to the presenter.
        Bundle args = new Bundle();
        args.putString("class", TAG);

        barGraphFragment = BarGraphFragment.newInstance(args);
        barGraphFragment.setListenerConnect(this);
        barGraphFragment.setListenerGraph(new GraphFragmentInterface() {
            @Override
            public void configureGraph(GraphView graph) {
                presenter.configureGraph(graph);
            }
        });

        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.animator.fragment_slide_up_enter, R.animator.fragment_slide_up_exit, R.animator.fragment_slide_down_enter, R.animator.fragment_slide_down_exit);
        fragmentTransaction.replace(R.id.fmMedia, barGraphFragment, BarGraphFragment.TAG);
        // commitAllowingStateLoss avoids the exception a plain commit throws after the activity
        // state is saved, at the cost of the change possibly not being restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void configureMeasureFragment() {
        Bundle args = new Bundle();

        measureFragment = MeasureFragment.newInstance(args);
        measureFragment.setListener(this);

        /** Set init value for load old values **/
        args.putInt("repInit", presenter.getEho().getSession_exercise().getRepetition());
        args.putInt("timeInit", presenter.getEho().getSession_exercise().getDuration());
        args.putBoolean("isShowBarTime", presenter.getEho().getTipus_execution() == ExerciseHistoryObject.EXECUTION_TIPUS_TIME);

        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.animator.fragment_slide_up_enter, R.animator.fragment_slide_up_exit, R.animator.fragment_slide_down_enter, R.animator.fragment_slide_down_exit);
        fragmentTransaction.replace(R.id.fmMeasure, measureFragment, MeasureFragment.TAG);
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void configureMediaFragment() {
        Bundle args = new Bundle();
        // Both flags are false for the first media fragment built in onCreate and true for any
        // media fragment shown after the countdown.
        args.putBoolean("isBtClose", isCounterFinish);
        args.putBoolean("isAutoShowVideo", isCounterFinish);
        args.putString("tipus_video", Video.TIPUS_SHORT);

        mediaFragment = MediaFragment.newInstance(args);
        mediaFragment.setListener(this);

        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.animator.fragment_slide_down_enter, R.animator.fragment_slide_down_exit, R.animator.fragment_slide_up_enter, R.animator.fragment_slide_up_exit);
        fragmentTransaction.replace(R.id.fmMedia, mediaFragment, MediaFragment.TAG);
        fragmentTransaction.commit();
    }

    /**
     * Calls super.onBackPressed directly, so this class's own onBackPressed is not run and the
     * workout cleanup happens exactly once. For a unilateral workout session, the chronometer
     * service is stopped and the maintenance service started before leaving.
     */
    private void onBackActivity() {
        if (presenter.isWorkout() && presenter.getEho().isUnilateralSession()) {
            finishWorkout(presenter.getChronoIntent());
            startMaintenanceService();
        }
        presenter.stopAudio();
        super.onBackPressed();
    }

    @Override
    public void onExecute(String typeFragment) {
        // Taps from the media or graph fragment swap the fmMedia content. A tap from the measure
        // fragment toggles the global graph debug flag and has the graph fragment reconfigure
        // itself.
        if (typeFragment.equals(MediaFragment.TAG) || typeFragment.equals(BarGraphFragment.TAG)) {
            showMedia();
        } else if (typeFragment.equals(MeasureFragment.TAG)) {
            GlobalVariables.isGraphDebug = !GlobalVariables.isGraphDebug;
            barGraphFragment.configureGraph();
        }
    }

    @Override
    public boolean isCondition(int idConditionCount) {
        // The condition id is ignored, and since isCalibrateOk always returns true, every
        // condition check passes.
        return isCalibrateOk();
    }

    @Override
    public void executeOK(int execute) {
        // A successful execution shows the wait message and the go animation; a failed one in
        // executeKO only emphasizes the current message.
        countDownFragment.setMsg(R.string.msg_thanks_wait);
        countDownFragment.animationGo();
    }

    @Override
    public void executeKO(int execute) {
        countDownFragment.accentuateMsg();
    }


    /**
     * Logs the time received from the chronometer service.
     *
     * @param time is a time of calculate actual activity register time.
     */
    @Override
    public void updateClient(long time) {
        // Times from the chronometer service are only logged here.
        Log.i(TAG, "time_activity_record:" + time);
    }

    @Override
    public Workout getIdSessionUser() {
        // Guarded so that a call arriving before onCreate assigns the presenter returns null
        // instead of throwing.
        return presenter == null ? null : presenter.getWorkout();
    }

    public boolean isCalibrateOk() {
        return true;
    }

    @Override
    public void showAlertDialog(int typeDialog) {
        // Only the no-repetition code produces a dialog here; any other code is ignored.
        if (typeDialog == DIALOG_NOTHING_REPETITION) {
            CustomAlertDialog.showAlertDialog(this, this, R.string.bt_accept, 0, R.string.title_information, R.string.msg_exercise_register_repeat,
                    typeDialog);
        }

    }

    @Override
    public void acceptAction(int idTypeDialog) {
        // Both Bluetooth dialogs close the screen. The exit confirmation goes back through
        // onBackActivity, and the no-repetition dialog restarts the activity.
        switch (idTypeDialog) {
            case DIALOG_DEVICE_DESVINCULATE:
            case DIALOG_DEVICE_NO_CONECTION: {
                finish();
                break;
            }
            case DIALOG_EXIT_SURE: {
                onBackActivity();
                break;
            }
            case DIALOG_NOTHING_REPETITION: {
                resetActivity();
                break;
            }
        }
    }

    @Override
    public void cancelAction(int idTypeDialog) {

        // Cancelling the no-repetition dialog leaves the screen. Codes without a case, including
        // the two single-button Bluetooth dialogs, do nothing on cancel.
        switch (idTypeDialog) {
            case DIALOG_EXIT_SURE: {
                // Only a run that the prompt paused is resumed; pauseExecute toggles it back.
                if (presenter.isPause()) {
                    presenter.pauseExecute();
                }
                break;
            }
            case DIALOG_NOTHING_REPETITION: {
                finish();
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key skips the exit confirmation that the toolbar arrow shows, but it
        // performs the same workout cleanup as onBackActivity.
        if (presenter.isWorkout() && presenter.getEho().isUnilateralSession()) {
            finishWorkout(presenter.getChronoIntent());
            startMaintenanceService();
        }
        presenter.stopAudio();
        super.onBackPressed();
    }

    @Override
    public Exercise getExercise() {
        return presenter.getExercise();
    }
}
