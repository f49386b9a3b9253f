/*
 * Shows a waiting screen before an exercise is recorded. onCreate reads the exercise and workout
 * ids from the intent, builds the presenter, adds a media fragment and a count-down fragment, then
 * asks the presenter for data; printData later fills the title and both fragments. Bluetooth
 * reading starts in onStart, and onResume starts and binds the chronometer service, whose binder
 * reaches the presenter through serviceConnection. onPause halts presenter work, the timer and the
 * audio, while onDestroy releases the cache listener, the binding and every reference. When the
 * count-down fragment reports anything other than a timer request, gotoNextActivity opens
 * ExerciseRecordActivity with the same ids and closes this screen.
 */
package com.jalvatix.suiff.ui.activity.ExerciseSectionActivity;

import android.app.FragmentTransaction;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.helper.GeneralHelper;
import com.jalvatix.suiff.object.GlobalVariables;
import com.jalvatix.suiff.object.Multimedia.Video;
import com.jalvatix.suiff.object.exercise.Exercise;
import com.jalvatix.suiff.object.exercise.ExerciseHistoryObject;
import com.jalvatix.suiff.object.session.Workout;
import com.jalvatix.suiff.presenter.ExerciseSectionPresenter.ExerciseWaitPresenter;
import com.jalvatix.suiff.service.Service.ChronometerService;
import com.jalvatix.suiff.ui.activity.ParentAbstractActivity.ExerciseRegisterParentActivity;
import com.jalvatix.suiff.ui.dialog.CustomAlertDialog;
import com.jalvatix.suiff.ui.fragment.ExerciseFragment.CountDownFragment;
import com.jalvatix.suiff.ui.fragment.ExerciseFragment.MediaFragment;
import com.jalvatix.suiff.ui.interfaces.ConnectFragmentToActivityInterface;
import com.jalvatix.suiff.ui.interfaces.CountDownInterface;
import com.jalvatix.suiff.ui.interfaces.dialogInterface.CustomDialogInterface;
import com.jalvatix.suiff.ui.view.ExerciseSectionView.ExerciseWaitView;

import javax.inject.Inject;

public class ExerciseWaitActivity extends ExerciseRegisterParentActivity implements ExerciseWaitView, ChronometerService.Callbacks {

    /**
     * Used as the log tag and also sent to the count-down fragment under the "class" key.
     */
    public final String TAG = ExerciseWaitActivity.class.getSimpleName();
    /**
     * Fragments
     */
    private MediaFragment mediaFragment;
    private CountDownFragment countDownFragment;

    /**
     * Pesenter
     */
    @Inject
    ExerciseWaitPresenter presenter;

    /**
     * Dades
     */

    public static final int COUNT_DOWN = 30; // segons
    /**
     * Passed to the count-down fragment as its "limit" value, in seconds.
     */
    private final int COUNT_DOWN_LIMIT = 5; // segons

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_wait);

        Bundle bs = getIntent().getExtras();
        // These extras use the same keys that gotoNextActivity later sends on, so the ids flow
        // unchanged from screen to screen.
        int id_exercise = GeneralHelper.getIntParamBundle(bs, "id_exercise");
        int id_workout = GeneralHelper.getIntParamBundle(bs, "id_session_user");

        // The presenter is built here with the view and both ids, and it replaces whatever
        // instance injection may have set.
        presenter = new ExerciseWaitPresenter(this, id_exercise, id_workout);


        // Inicialitzar variables globals i components de la UI
        configureView();

        // Configura la barra d'aplicació
        configureToolbar();

        presenter.getData();

        // Relies on getWorkout returning a workout once getData has run; a null workout would
        // throw here.
        exception.setActualObject("id_workout", presenter.getWorkout().getId_workout());

    }

    @Override
    protected void onPause() {

        // The binding made in onResume is not released here; only background work, the count-down
        // timer and the instruction audio are halted while the screen is hidden.
        super.onPause();

        // para el proceso en segundo plano
        presenter.stop();
        // para la Alarma
        countDownFragment.pauseTimer(false);
        // detiene el audio instrucciones ejercicio
        presenter.stopAudio();

    }

    @Override
    protected void onStart() {
        // Bluetooth reading starts again each time the screen becomes visible.
        super.onStart();
        // lee los datos del BT
        presenter.initBluetooth();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The video cache listener is unregistered before mediaFragment is nulled, because the
        // proxy call needs that reference.
        super.onDestroy();
        // para la descarga del video desde el proxy
        GlobalVariables.getProxy(getActivity()).unregisterCacheListener(mediaFragment);
        // The binding made in onResume is released here, unless finishWorkout already did it.
        if (presenter.getChronometerService() != null)
            unbindService(serviceConnection);
        // getIdSessionUser checks for this null and returns null once the screen is destroyed.
        presenter.onDestroy();
        presenter = null;
        mediaFragment = null;
        countDownFragment = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // arranca y enlaza el servicio del cronómetro
        startService(presenter.getServiceIntent());
        // startService keeps the chronometer running on its own, and flag 0 makes bindService
        // attach without creating the service; the binder arrives in serviceConnection.
        bindService(presenter.getServiceIntent(), serviceConnection, 0);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void configureToolbar() {
        super.configureToolbar(false);
        toolbar_title.setText(getResources().getString(R.string.title_activity_exercise_record));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // solo mostrar dialogo si es sesion y no ha enviado crono
                if (presenter.getWorkout().getMode() == 4 && presenter.getWorkout().getState() != 5) {
                    // A confirmation dialog appears only for workout mode 4 with a state other
                    // than 5: accepting goes back and cancelling does nothing. Any other mode or
                    // state goes back at once.
                    final CustomDialogInterface.DialogInterface dialogInterface = new CustomDialogInterface.DialogInterface() {
                        @Override
                        public void acceptAction(int from) {
                            onBackPressed();
                        }

                        @Override
                        public void cancelAction(int from) {
                        }
                    };

                    // The trailing 0 is passed through as the "from" value that the dialog
                    // callbacks receive.
                    CustomAlertDialog.showAlertDialog(getActivity(), dialogInterface, R.string.bt_accept, R.string.bt_cancel, R.string.title_information, R.string.msg_exit_sure, 0);
                } else {
                    onBackPressed();
                }


            }
        });
    }

    /**
     * On connection the service instance is stored in the presenter and this activity registers as
     * its client, so updateClient receives the times. On disconnection the reference is cleared,
     * and finishWorkout and onDestroy test that reference before they unbind.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            ChronometerService.LocalBinder binder = (ChronometerService.LocalBinder) service;
            presenter.setChronometerService(binder.getServiceInstance());
            presenter.getChronometerService().registerClient(getActivity());
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            presenter.setChronometerService(null);
        }
    };

    @Override
    public void updateClient(long data) {
        // Elapsed values from the chronometer are only logged; nothing on screen changes.
        Log.i(TAG, "time_activity_wait:" + data);
    }

    @Override
    public void closeSession() {
    }

    @Override
    public Workout getIdSessionUser() {
        // The presenter is nulled in onDestroy, so later callers get null rather than an
        // exception.
        if(presenter == null) return null;
        return presenter.getWorkout();
    }

    @Override
    public void finishWorkout() {
        // The null check stops a second unbind, because unbindService throws
        // IllegalArgumentException for a connection that is no longer bound.
        if (presenter.getChronometerService() != null) {
            unbindService(serviceConnection);
            stopService(presenter.getServiceIntent());
            // The presenter still holds the service instance after unbind and stop, so the counter
            // can be stopped here. The reference is then cleared, as the binding is gone.
            presenter.getChronometerService().stopCounter();
            presenter.setChronometerService(null);
        }
    }

    @Override
    public void pauseActivity() {

        // The count-down is paused before the reconnect dialog opens; the dialog has no listener,
        // so accepting only dismisses it.
        countDownFragment.pauseCountDown(); // para cualquier cosa que se esta mostrando, para cuenta atrás

        CustomAlertDialog.showAlertDialog(this, null, R.string.bt_accept, 0, R.string.title_information, R.string.msg_bluetooth_reconnect, 0);
    }

    /***************************************************************************************************
     ************************************ PRIVATE FUNCTIONS ********************************************
     ***************************************************************************************************/

    private void configureView() {
        configureMediaFragment();
        configureCoundDownFragment();
    }

    private void configureCoundDownFragment() {
        Bundle bundle = new Bundle();
        // These keys set up the count-down fragment: 30 seconds of time, a 5-second limit, and the
        // TAG that identifies this screen.
        bundle.putInt("time", COUNT_DOWN);
        bundle.putInt("limit", COUNT_DOWN_LIMIT);
        bundle.putBoolean("desc", true);
        bundle.putString("class", TAG); // especificos de esta activity o clase
        bundle.putBoolean("exit", true);
        bundle.putBoolean("skype", true);

        countDownFragment = CountDownFragment.newInstance(bundle);
        countDownFragment.setListener(new CountDownInterface() {

            @Override
            public void onCountDownExecute(String from) {
                // "TAG_GET_TIMER" copies the fragment's current timer into the presenter. Any
                // other value, such as the end of the count-down, moves on to the record screen.
                switch (from) {
                    case "TAG_GET_TIMER":
                        presenter.setTimer(countDownFragment.getTimer());
                        break;
                    default:
                        gotoNextActivity();
                        break;
                }
            }

            // Pausing and resuming the count-down is mirrored on the exercise instruction audio.
            @Override
            public void pauseCountDown() {
                // pausa el audio
                presenter.stopAudio();
            }

            @Override
            public void playCountDown() {
                // reanuda el audio
                presenter.playAudio();
            }

            @Override
            public void onSoundExecute(int isSoundLess) {
            }


        });
        // commit runs the transaction asynchronously, so the fragment is not yet attached when
        // this method returns.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.fmCoundDown, countDownFragment, CountDownFragment.TAG);
        transaction.commit();
    }

    private void configureMediaFragment() {

        Bundle bundle = new Bundle();
        bundle.putBoolean("isBtClose", false);
        bundle.putBoolean("isAutoShowVideo", true);
        // The fragment is told to use the long video type, to show the video on its own and to
        // hide its close button.
        bundle.putString("tipus_video", Video.TIPUS_LONG);
        mediaFragment = MediaFragment.newInstance(bundle);

        mediaFragment.setListener(new ConnectFragmentToActivityInterface() {

            @Override
            public void onExecute(String from) {

            }

            // The media fragment takes the exercise from the presenter when it needs it, so it
            // sees the data loaded by getData.
            @Override
            public Exercise getExercise() {
                return presenter.getExercise();
            }
        });

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.fmMedia, mediaFragment, MediaFragment.TAG);
        transaction.commit();
    }

    /**
     * In workout mode 4 the maintenance service is started first. finishWorkout then stops the
     * chronometer before the screen goes back.
     */
    private void onBackActivity() {

        if (presenter.getWorkout().getMode() == 4) {
            startMaintenanceService();
        }
        finishWorkout();
        onBackPressed();
    }

    /***************************************************************************************************
     **************************************** OVERRIDE FUNCTIONS ****************************************
     ***************************************************************************************************/

    public void gotoNextActivity() {
        // The exercise id, session id and workout id are sent on for ExerciseRecordActivity to
        // read.
        Intent intent = new Intent(this, ExerciseRecordActivity.class);
        intent.putExtra("id_exercise", presenter.getExercise().getId_exercise());
        intent.putExtra("id_session_exercise", presenter.getWorkout().getId_session());
        intent.putExtra("id_session_user", presenter.getWorkout().getId_workout());
        startActivity(intent);

        // This waiting screen is finished, so going back from the record screen does not return to
        // it.
        finish();
    }


    /**
     * Sets the exercise name as the title and prepares the media. It also gives the count-down the
     * workout's wait time together with the exercise history.
     */
    public void printData(Exercise exercise, ExerciseHistoryObject exerciseHistory) {

        toolbar_title.setText(exercise.getName());

        mediaFragment.configureMedia();

        countDownFragment.configureData(presenter.getWorkout().getTime_wait(), exerciseHistory);
    }


}
