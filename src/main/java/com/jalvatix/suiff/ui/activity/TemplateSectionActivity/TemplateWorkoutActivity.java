/*
 * Runs one workout session on screen. It loads the workout through TemplateWorkoutPresenter, lists
 * its sets, keeps an elapsed-time chronometer in a started and bound ChronometerService, and walks
 * the user through the finish, exit and save dialogs. onCreate builds the presenter from the
 * intent extras. Each onResume starts and binds the service and, unless it is returning from the
 * connection flow, shows the progress dialog and asks the presenter for data. The presenter is
 * given this activity and answers through the TemplateWorkoutView methods, such as updateList,
 * finishWorkout and closeSession. Every dialog carries one of the tag constants, and acceptAction,
 * nameDialogAcceptAction and nameDialogCancelAction branch on those tags, so the workout state (0
 * not started, 5 closed) and the isBound and isConnection flags tie the flows together.
 */
package com.jalvatix.suiff.ui.activity.TemplateSectionActivity;

import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.helper.ActivityHelper;
import com.jalvatix.suiff.helper.GeneralHelper;
import com.jalvatix.suiff.helper.StringHelper;
import com.jalvatix.suiff.object.Clock;
import com.jalvatix.suiff.object.GlobalVariables;
import com.jalvatix.suiff.object.Hash;
import com.jalvatix.suiff.object.session.Workout;
import com.jalvatix.suiff.presenter.TemplateSectionPresenter.TemplateWorkoutPresenter;
import com.jalvatix.suiff.service.Service.ChronometerService;
import com.jalvatix.suiff.ui.activity.ExerciseSectionActivity.ExerciseHistoryActivity;
import com.jalvatix.suiff.ui.activity.ParentAbstractActivity.ParentActivity;
import com.jalvatix.suiff.ui.adapter.WorkoutListAdapter;
import com.jalvatix.suiff.ui.dialog.CustomAlertDialog;
import com.jalvatix.suiff.ui.dialog.CustomProgressDialog;
import com.jalvatix.suiff.ui.dialog.InputNameDialog;
import com.jalvatix.suiff.ui.interfaces.dialogInterface.CustomDialogInterface;
import com.jalvatix.suiff.ui.interfaces.dialogInterface.NameDialogInterface;
import com.jalvatix.suiff.ui.view.TemplateSectionView.TemplateWorkoutView;
import com.jalvatix.suiff.ui.view.custom.CustomButton;
import com.jalvatix.suiff.ui.view.custom.CustomTextView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class TemplateWorkoutActivity extends ParentActivity implements TemplateWorkoutView, View.OnClickListener, ChronometerService.Callbacks, CustomDialogInterface.DialogShowInterface, NameDialogInterface {

    private final String TAG = TemplateWorkoutActivity.class.getSimpleName();

    /**
     * These tags travel with each alert or name dialog so the callbacks can tell which question
     * was answered. TAG_DIALOG_EXIT and TAG_DIALOG_TERMINATE are reused for the follow-up name
     * dialog, so the same tag reaches the alert callbacks first and then the name callbacks.
     */
    private final int
            TAG_DIALOG_EXIT = 1,
            TAG_DIALOG_TERMINATE = 2,
            TAG_DIALOG_NAME = 3,
            TAG_DIALOG_SAVE_WORKOUT = 4,
            TAG_DIALOG_SAVE_TEMPLATE = 5,
            TAG_DIALOG_CONNECT_ERROR = 6;

    /**
     * The field is marked for injection, but onCreate also assigns it from the extras. Every
     * method below reads it, and onDestroy sets it to null only after calling presenter.onDestroy.
     */
    @Inject
    TemplateWorkoutPresenter presenter;

    /**
     * A new adapter is created on every updateList call, in prepareRecyclerView.
     */
    private WorkoutListAdapter adapter;
    private RecyclerView rv_list;
    /**
     * Set to true just before the exercise wait screen opens after a successful connection result.
     * The next onResume then skips one data reload and sets the flag back to false.
     */
    private boolean isConnection;
    private CustomTextView tv_time;
    private CustomButton bt_finish, bt_continue;
    private CustomProgressDialog progressDialog;
    private int lastActivity;
    /**
     * Set to true after each bindService call. It guards unbindService in stopChronometer and
     * onDestroy, and stopChronometer sets it back to false so the service is not unbound twice.
     */
    private boolean isBound;

    /********************************************************************************************************/
    /*************************************** Workout Chronometer ********************************************/
    /********************************************************************************************************/

    private ServiceConnection serviceConnection = new ServiceConnection() {
        // The binder is cast to ChronometerService.LocalBinder, so this connection works only with
        // that service's own binder.
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            ChronometerService.LocalBinder binder = (ChronometerService.LocalBinder) service;

            presenter.setChronometerService(binder.getServiceInstance()); //Get instance of your service!

            presenter.getChronometerService().registerClient(getActivity()); //Activity register in the service as client for callbacks!

            // When a backed-up workout is restored, this shows its stored elapsed time before any
            // tick arrives. time_workout is in seconds and updateClient takes milliseconds, so 90
            // s is passed as 90000 ms.
            if (presenter.isWorkoutBackup()) {

                updateClient(presenter.getWorkout().getTime_workout() * 1000L);

            }

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // With the reference cleared, both the delayed start in startChronometer and the work
            // in stopChronometer are skipped until the service connects again.
            presenter.setChronometerService(null);
        }
    };

    /********************************************************************************************************/
    /******************************************* General Methods ********************************************/
    /********************************************************************************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_session_workout);

        Bundle extras = getIntent().getExtras();

        // Last activity decides whether the exit modal is shown for template sessions
        lastActivity = GeneralHelper.getIntParamBundle(extras, "last_activity");

        // configureView disables both buttons until data arrives. The toolbar listener set up in
        // configureToolbar reads the presenter only when clicked, so both can run before the
        // presenter is assigned below.
        configureView();
        configureToolbar();

        // Created once here. onResume shows it before loading data, and updateList,
        // navigateNextActivity and getToConnectActivity dismiss it.
        progressDialog = new CustomProgressDialog(this, R.string.msg_prepare_pool_data);

        // Configure Workout
        presenter = new TemplateWorkoutPresenter(this, GeneralHelper.getIntParamBundle(extras, "id_session"), GeneralHelper.getIntParamBundle(extras, "id_session_user"));

        // Starting at false makes the first onResume load the workout data.
        isConnection = false;

        // Add data to exception
        if (presenter.getWorkout().getId_workout() > 0) {

            // The workout id is attached to the parent's exception object only when a positive id
            // is already known. updateData sets it again later.
            exception.setActualObject("id_workout", presenter.getWorkout().getId_workout());

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // bindService below is called with flags 0, which does not create the service, so the
        // service is started explicitly first. onServiceConnected then registers this activity as
        // a client.
        startService(presenter.getServiceIntent());
        bindService(presenter.getServiceIntent(), serviceConnection, 0);
        // Set right after the bind call so that onDestroy unbinds the connection.
        isBound = true;

        // When a service instance is still held from an earlier connection, this registers the
        // activity at once instead of waiting for onServiceConnected.
        if (presenter.getChronometerService() != null) {

            presenter.getChronometerService().registerClient(this); //Activity register in the service as client for callbacks!

        }

        /** Returning from the connection flow: skip reloading the data */
        if (isConnection) {

            isConnection = false;

        } else {

            // The dialog stays up until the presenter answers, for example through updateList,
            // which dismisses it.
            progressDialog.show();
            presenter.getData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // stopChronometer may already have unbound the connection and cleared the flag, in which
        // case nothing is unbound here.
        if (isBound)
            unbindService(serviceConnection);

        // presenter.onDestroy runs while the field is still set. After this line the presenter and
        // the views are released.
        presenter.onDestroy();
        presenter = null;
        rv_list.setAdapter(null);
        adapter = null;
        rv_list = null;
        progressDialog = null;

        GlobalVariables.TEXT_TO_SPEACH().stopAudio();
    }

    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.workout_menu, menu);

        // Runs after inflating, so the menu items it toggles by index exist.
        configureMenu();

        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {

        // Both menu entries go through navigateNextActivity, with code 20 for the connection list
        // and 29 for settings. Other ids, such as the home button, fall through to the superclass.
        switch (item.getItemId()) {

            case R.id.bt_device_connection:

                navigateNextActivity(20, 0, 0);

                return true;

            case R.id.bt_settings:

                navigateNextActivity(29, 0, 0);

                return true;

            default:

                return super.onOptionsItemSelected(item);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The switch is on resultCode, not requestCode. 0 and -1 are Android's cancelled and OK
        // results, and 12 is the result the connection screen returns for request 15.
        switch (resultCode) {
            case 0:

                // Refusing the Bluetooth enable request (request 12) shows an alert tagged
                // TAG_DIALOG_EXIT. Accepting it therefore runs the exit flow in acceptAction,
                // which stops the chronometer and may delete the session. A cancelled result for
                // any other request does nothing.
                if (requestCode == 12)
                    CustomAlertDialog.showAlertDialog(this, this, R.string.bt_accept, 0, R.string.title_information, R.string.msg_bluetooth_no_activate, TAG_DIALOG_EXIT);

                break;

            // Any OK result, such as Bluetooth having been switched on, leads straight to the
            // connection step.
            case -1:

                getToConnectActivity();

                break;

            case 12:

                // A data string of "1" on request 15 marks the return from the connection flow, so
                // the next onResume skips reloading, and then opens the exercise wait screen. Case
                // 12 reads the data string, so it expects a result Intent with data.
                if (data.getDataString().equals("1")) {

                    if (requestCode == 15) {

                        isConnection = true;

                        navigateNextActivity(10, 0, 0);

                    }

                } else if (data.getDataString().equals("3")) {

                    // The connection-error alert is tagged TAG_DIALOG_CONNECT_ERROR, so pressing
                    // reconnect calls getToConnectActivity again.
                    CustomAlertDialog.showAlertDialog(this, this, R.string.bt_reconnect, R.string.bt_cancel, R.string.title_information, R.string.error_connect_bluetooth, TAG_DIALOG_CONNECT_ERROR);

                }

                break;

        }


    }

    @SuppressWarnings("ConstantConditions")
    private void prepareRecyclerView() {

        // The adapter wraps the workout's current set list. A new adapter and layout manager are
        // set on each load, so the list always reflects the latest workout object.
        adapter = new WorkoutListAdapter(this, presenter.getWorkout().getList_set());

        rv_list.setAdapter(adapter);

        rv_list.setLayoutManager(new LinearLayoutManager(this));

    }

    private void configureToolbar() {

        super.configureToolbar(false);

        toolbar_title.setText(getResources().getString(R.string.title_activity_workout));
        // Follows the same rule as onBackPressed. A workout in state 0 leaves without asking only
        // when isQuestionExit is false; any other state always asks through the exit modal.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (presenter.getWorkout().getState() == 0) {

                    if (isQuestionExit()) {

                        showCloseModal(R.string.msg_session_terminate_sure, TAG_DIALOG_EXIT);

                    } else {

                        onBackPressed();

                    }

                } else {

                    showCloseModal(R.string.msg_session_terminate_sure, TAG_DIALOG_EXIT);

                }
            }
        });

    }

    /**
     * True for every non-template session, and for a template session only when last_activity was
     * 13. For example, a template opened with last_activity 5 gives false, so back leaves without
     * a prompt while the workout is in state 0.
     */
    private boolean isQuestionExit() {
        return (!presenter.getSession().isTemplate() || (presenter.getSession().isTemplate() && lastActivity == 13));
    }

    private void configureView() {

        tv_time = (CustomTextView) findViewById(R.id.et_time);

        bt_finish = (CustomButton) findViewById(R.id.bt_finish);
        bt_finish.setOnClickListener(this);

        bt_continue = (CustomButton) findViewById(R.id.bt_continue);
        bt_continue.setOnClickListener(this);

        rv_list = (RecyclerView) findViewById(R.id.rv_list);

        // Both buttons start disabled and grey. configureButtons enables them once updateList has
        // data.
        changeStateBtContinue(false);
        changeStateBtFinish(false);

    }

    private void configureMenu() {

        // The size check skips the toggling when the menu is empty, because getItem(0) and
        // getItem(1) would otherwise be out of range.
        if (toolbar.getMenu().size() > 0) {

            // Modes 1 and 4 show only the first menu item; every other mode shows only the second.
            if (presenter.getWorkout().getMode() == 1 || presenter.getWorkout().getMode() == 4) {

                toolbar.getMenu().getItem(0).setVisible(true);
                toolbar.getMenu().getItem(1).setVisible(false);

            } else {

                toolbar.getMenu().getItem(0).setVisible(false);
                toolbar.getMenu().getItem(1).setVisible(true);

            }

        }

    }

    private void configureButtons() {

        // State 0 means the workout has not started: the button reads Start and finish stays
        // disabled. Any other state relabels it Continue and enables finish.
        if (presenter.getWorkout().getState()== 0) {

            bt_continue.setText(getString(R.string.bt_start));

            changeStateBtFinish(false);

        } else {

            changeStateBtFinish(true);

            bt_continue.setText(getString(R.string.bt_continue));

        }

        // State 5 is set by the terminate, exit and closeSession paths. For state 5, continue
        // keeps whatever enabled state it had before, which after configureView or finishWorkout
        // is disabled.
        if (presenter.getWorkout().getState() != 5) {
            changeStateBtContinue(true);
        }

    }

    /********************************************************************************************************/
    /***************************************** Workout Chronometer ******************************************/
    /********************************************************************************************************/

    /**
     * Procedimiento que nos permite conocer cuanto tiempo a pasado desde el inicio del entrenamiento hasta la finalización del mismo.
     */
    private void startChronometer(final long seconds) {

        // Inicializamos el servicio que contiene el cronometro
        startService(presenter.getServiceIntent());
        // Unlike onResume, this bind uses BIND_AUTO_CREATE, so the connection creates the service
        // if it is not already running.
        bindService(presenter.getServiceIntent(), serviceConnection, Context.BIND_AUTO_CREATE);
        isBound = true;

        // Esperamos unos milisegundos para que se cree el servicio su ejecute el metodo
        new Handler().postDelayed(new Runnable() {
            public void run() {

                // When the service has not connected within the 50 ms delay, this call does not
                // start the counter. seconds is the starting offset, either 0 or the stored time
                // of a backed-up workout.
                if (presenter.getChronometerService() != null) {

                    presenter.getChronometerService().startCounter(seconds);

                }

            }
        }, 50);

    }

    /**
     * Procedimiento para finalizar el cronometro y así conocer el tiempo del entrenamiento.
     */
    private void stopChronometer() {

        // Nothing happens unless a service instance is held. The counter is stopped before the
        // service is stopped and unbound.
        if (presenter.getChronometerService() != null) {

            presenter.getChronometerService().stopCounter();

            // The service was started explicitly, so it must be stopped explicitly as well as
            // unbound.
            stopService(presenter.getServiceIntent());

            if (serviceConnection != null && isBound) {
                unbindService(serviceConnection);
                isBound = false;
            }
        }

    }

    /**
     * Funció que mostra un modal de confirmació
     *
     * @param message_id: identificador del missatge
     * @param operation:  operació que es volia realitzar:
     *                    1- Exit Session
     *                    2- Finish Session
     */
    private void showCloseModal(int message_id, int operation) {

        // The yes/no answer comes back to acceptAction or cancelAction with operation as the tag.
        CustomAlertDialog.showAlertDialog(this, this, R.string.bt_yes, R.string.bt_no, R.string.title_information, message_id, operation);

    }

    /********************************************************************************************************/
    /******************************************** Events Listeners ******************************************/
    /********************************************************************************************************/

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.bt_continue:

                // A backed-up workout resumes from its stored seconds; for example, time_workout
                // 120 starts the counter at 120 s. A fresh workout in state 0 starts from 0. In
                // any other state the running chronometer is left alone.
                if (presenter.isWorkoutBackup()) {

                    startChronometer(presenter.getWorkout().getTime_workout());

                } else {

                    if (presenter.getWorkout().getState() == 0) {

                        startChronometer(0);

                    }

                }

                // Every press saves with no name and false as the second argument. The name
                // dialogs save with a name and true instead.
                presenter.saveWorkout(null, false);

                break;

            case R.id.bt_finish:

                showCloseModal(R.string.msg_session_terminate_sure, TAG_DIALOG_TERMINATE);

                break;

        }

    }

    /********************************************************************************************************/
    /******************************************** TemplateWorkoutView ******************************************/
    /********************************************************************************************************/

    @Override
    public void updateList() {

        // Dismissing first closes the loading dialog opened in onResume. The list, the toolbar
        // title and the button states are then rebuilt from the loaded workout.
        progressDialog.dismiss();
        prepareRecyclerView();
        adapter.notifyDataSetChanged();

        /** Update Tile Toolbar */
        toolbar_title.setText(presenter.getWorkout().getName());

        /** Configure Buttons */
        configureButtons();

    }

    @Override
    public void showMsgError(String msg) {

        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();

    }

    @Override
    public void navigateNextActivity(int next, int id_exercise_history, int id_exercise) {

        // The progress dialog is dismissed for every code, including codes that match no case
        // below.
        progressDialog.dismiss();

        switch (next) {
            case 10:

                List<Hash> params = new ArrayList<>();
                // The wait screen receives the workout id under the key id_session_user.
                params.add(new Hash("id_session_user", Integer.toString(presenter.getWorkout().getId_workout())));

                new ActivityHelper.Builder()
                        .setActualActivity(this)
                        .setParams(params)
                        .setNextActivity(ActivityHelper.EXERCISE_WAIT_ACTIVITY)
                        .goToNextActivity();

                break;

            case 11:

                // Code 11 opens the exercise history screen for the given exercise and history
                // ids, with tipus_visibility 1.
                Intent intent = new Intent(this, ExerciseHistoryActivity.class);
                intent.putExtra("id_exercise", id_exercise);
                intent.putExtra("id_exercise_history", id_exercise_history);
                intent.putExtra("id_session_user", presenter.getWorkout().getId_workout());
                intent.putExtra("tipus_visibility", 1);

                startActivity(intent);

                break;

            case 20:

                new ActivityHelper.Builder()
                        .setActualActivity(this)
                        .setParams(null)
                        .setNextActivity(ActivityHelper.CONNECTION_LIST_ACTIVITY)
                        .goToNextActivity();

                break;

            case 29:

                new ActivityHelper.Builder()
                        .setActualActivity(this)
                        .setParams(null)
                        .setNextActivity(ActivityHelper.SETTINGS_ACTIVITY)
                        .goToNextActivity();

                break;

        }

    }

    @Override
    public void changeStateBtContinue(boolean enabled) {

        if (enabled) {

            bt_continue.setBackground(getResources().getDrawable(R.drawable.background_round));
            bt_continue.setEnabled(true);

        } else {

            bt_continue.setBackground(getResources().getDrawable(R.drawable.background_round_gray));
            bt_continue.setEnabled(false);

        }

    }

    @Override
    public void changeStateBtFinish(boolean enabled) {

        if (enabled) {

            bt_finish.setBackground(getResources().getDrawable(R.drawable.background_round));
            bt_finish.setEnabled(true);

        } else {

            bt_finish.setBackground(getResources().getDrawable(R.drawable.background_round_gray));
            bt_finish.setEnabled(false);

        }

    }

    @Override
    public void getToConnectActivity() {

        progressDialog.dismiss();

        // When Bluetooth is on, the connection screen opens with request code 15, and its answer
        // returns as result 12 in onActivityResult. Otherwise the user is asked to enable
        // Bluetooth, and that answer returns as request 12.
        if (presenter.isBluetoothActivate()) {

            new ActivityHelper.Builder()
                    .setActualActivity(this)
                    .setNextActivity(ActivityHelper.CONNECTION_ACTIVITY)
                    .setResult(15)
                    .goToNextActivity();

        } else {

            openActivateBluetoothModal();

        }

    }

    @Override
    public void openActivateBluetoothModal() {

        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // The answer arrives as result 0 or -1 in onActivityResult. Only the result 0 branch of
        // that switch looks at this request code.
        startActivityForResult(enableBtIntent, 12);

    }

    @Override
    public void updateData() {

        // Keeps the exception object's id_workout in step with the presenter's workout, which
        // onCreate records only when the id is already positive.
        exception.setActualObject("id_workout", presenter.getWorkout().getId_workout());

    }

    @Override
    public void finishWorkout() {

        // Both buttons are disabled and the chronometer is stopped before the congratulation sound
        // and the save prompt.
        changeStateBtContinue(false);
        changeStateBtFinish(false);

        stopChronometer();

        /** Play Sound  congratulations */
        presenter.playSoundCongratulations();

        /** Show Congratulations */
        new InputNameDialog(this, this, R.string.msg_session_congratulations_finish, R.string.msg_save_workout, R.string.msg_input_name, presenter.getSession().isTemplate() ? presenter.getSession().getName() : StringHelper.getDefaultWorkout(this), R.string.bt_yes, R.string.bt_no, TAG_DIALOG_SAVE_WORKOUT, true);

    }

    @Override
    public void saveTemplate() {

        // Accepting saves a template under the typed name through presenter.saveTemplate.
        // Declining is handled in nameDialogCancelAction.
        new InputNameDialog(this, this, R.string.title_information, R.string.msg_question_save_template, R.string.msg_input_name, StringHelper.getDefaultSession(this), R.string.bt_yes, R.string.bt_no, TAG_DIALOG_SAVE_TEMPLATE, true);

    }

    @Override
    public void updateClient(long millisUntilFinished) {

        // Receives elapsed milliseconds from the service's callbacks and from onServiceConnected,
        // and shows them formatted by Clock.updateClock.
        tv_time.setText(Clock.updateClock(millisUntilFinished));

    }

    @Override
    public void closeSession() {

        // The chronometer is stopped before the state is set to 5, the reverse of the terminate
        // path in acceptAction.
        stopChronometer();

        /** Tanquem amb estat canceled */
        presenter.getWorkout().setState(5);

        /** Mirem si existeix algun registre, si no existex cap es esborra la sessió */
        if (!presenter.getWorkout().existOneRegister()) {

            // With no register the workout is deleted and the screen closes. The alert's single
            // button triggers both steps.
            CustomAlertDialog.showAlertDialog(this, new CustomDialogInterface.DialogInterface() {
                @Override
                public void acceptAction(int tag) {

                    /** Eliminem sessió */
                    presenter.deleteWorkout();

                    /** Close Session */
                    getActivity().finish();

                }

                @Override
                public void cancelAction(int tag) {

                }

            }, R.string.bt_close, 0, R.string.title_information, getString(R.string.msg_pending_delete_workout));

        } else {

            // With registers the workout is saved with true as the second argument, under the
            // template's own name or the generated default workout name.
            CustomAlertDialog.showAlertDialog(this, new CustomDialogInterface.DialogInterface() {
                @Override
                public void acceptAction(int tag) {

                    /** Guardem amb tots els registres que hi hagi fins al moment */
                    presenter.saveWorkout(presenter.getSession().isTemplate() ? presenter.getSession().getName() : StringHelper.getDefaultWorkout(getActivity()), true);

                }

                @Override
                public void cancelAction(int tag) {

                }

            }, R.string.bt_close, 0, R.string.title_information, getString(R.string.msg_pending_save_workout));

        }

    }

    @Override
    public void showAlertDialog(int tag) {

    }

    @Override
    public Workout getIdSessionUser() {
        // Returns the presenter's whole Workout object.
        return presenter.getWorkout();
    }

    /********************************************************************************************************/
    /**************************************** DialogInterface **********************************************/
    /********************************************************************************************************/

    @Override
    public void acceptAction(int tag) {

        switch (tag) {
            case TAG_DIALOG_EXIT:

                // The chronometer is stopped before any branch, so the same happens even when this
                // tag comes from the Bluetooth-refused alert.
                stopChronometer();

                // A workout still in state 0 was never started, so the whole session is deleted
                // rather than just the workout.
                if (presenter.getWorkout().getState() == 0) {

                    presenter.deleteSession();
                    finish();

                } else {

                    // A started workout with no registers is deleted outright. With registers it
                    // is marked state 5 and the user is asked for a name; that name dialog reuses
                    // TAG_DIALOG_EXIT, so the user either saves under that name or deletes the
                    // workout.
                    if (!presenter.getWorkout().existOneRegister()) {

                        presenter.deleteWorkout();
                        finish();

                    } else {

                        /** Tanquem amb estat canceled */
                        presenter.getWorkout().setState(5);

                        /** Guardar Workout */
                        new InputNameDialog(this, this, R.string.msg_save_actual_workout, R.string.msg_input_name, 0, presenter.getSession().isTemplate() ? presenter.getSession().getName() : StringHelper.getDefaultWorkout(this), R.string.bt_yes, R.string.bt_no, TAG_DIALOG_EXIT, true);

                    }

                }

                break;

            // Terminate follows the exit flow without the state 0 branch. The finish button that
            // leads here is enabled only outside state 0, and the state is set to 5 before the
            // chronometer stops.
            case TAG_DIALOG_TERMINATE:

                /** Tanquem amb estat canceled */
                presenter.getWorkout().setState(5);

                /** Parem el cronometre */
                stopChronometer();

                /** Mirem si existeix algun registre, si no existex cap es esborra la sessió */
                if (!presenter.getWorkout().existOneRegister()) {

                    /** Eliminar Workout si no ha cap registre */
                    presenter.deleteWorkout();
                    finish();

                } else {

                    /** Guardar Workout */
                    new InputNameDialog(this, this, R.string.msg_save_actual_workout, R.string.msg_input_name, 0, presenter.getSession().isTemplate() ? presenter.getSession().getName() : StringHelper.getDefaultWorkout(this), R.string.bt_yes, R.string.bt_no, TAG_DIALOG_TERMINATE, true);

                }

                break;

            // Pressing reconnect on the connection-error alert retries the whole connect step,
            // including the Bluetooth check.
            case TAG_DIALOG_CONNECT_ERROR:

                getToConnectActivity();

                break;

        }

    }

    /**
     * Declining any yes/no alert leaves the workout, the chronometer and the screen as they were.
     */
    @Override
    public void cancelAction(int tag) {

    }

    /********************************************************************************************************/
    /*************************************** NameDialogInterface ********************************************/
    /********************************************************************************************************/

    @Override
    public void nameDialogAcceptAction(int tag, String value) {

        switch (tag) {

            case TAG_DIALOG_EXIT:
            case TAG_DIALOG_TERMINATE:
            case TAG_DIALOG_SAVE_WORKOUT:

                // Exit, terminate and the finish congratulation all save under the typed name,
                // with true as the second argument.
                presenter.saveWorkout(value, true);

                break;

            case TAG_DIALOG_SAVE_TEMPLATE:

                // The typed name becomes the template's name.
                presenter.saveTemplate(value);

                break;

        }
    }

    @Override
    public void nameDialogCancelAction(int tag) {


        // For the three workout tags, declining the name deletes the workout and closes the
        // screen. Declining a template save opens the history screen instead.
        switch (tag) {

            case TAG_DIALOG_EXIT:
            case TAG_DIALOG_TERMINATE:
            case TAG_DIALOG_SAVE_WORKOUT:

                /** Eliminar Workout si no vol guardarlo */
                presenter.deleteWorkout();
                finish();

                break;

            case TAG_DIALOG_SAVE_TEMPLATE:

                // Declining to save a template opens the history screen for this workout in
                // history mode 2.
                List<Hash> params = new ArrayList<>();
                params.add(new Hash("id_workout", Integer.toString(presenter.getWorkout().getId_workout())));
                params.add(new Hash("history_mode", Integer.toString(2)));

                new ActivityHelper.Builder()
                        .setActualActivity(this)
                        .setParams(params)
                        .setNextActivity(ActivityHelper.HISTORY_WORKOUT_ACTIVITY)
                        .setClose(ActivityHelper.STATE_CLOSE_LAST_ACTIVITY)
                        .goToNextActivity();

                break;


        }

    }

    @Override
    public void onBackPressed() {

        // The only path to the default back behaviour is a workout in state 0 with isQuestionExit
        // false. Every other case asks first through the exit modal.
        if (presenter.getWorkout().getState() == 0) {

            if (isQuestionExit()) {

                showCloseModal(R.string.msg_session_terminate_sure, TAG_DIALOG_EXIT);

            } else {

                super.onBackPressed();

            }

        } else {

            showCloseModal(R.string.msg_session_terminate_sure, TAG_DIALOG_EXIT);

        }
    }

    /********************************************************************************************************/
    /******************************************** Getters & Setters *****************************************/
    /********************************************************************************************************/

    public TemplateWorkoutPresenter getPresenter() {
        return presenter;
    }

    /**
     * Returns the last_activity extra read in onCreate, the value that isQuestionExit compares
     * with 13.
     */
    public int getLastActivity() {
        return lastActivity;
    }
}
