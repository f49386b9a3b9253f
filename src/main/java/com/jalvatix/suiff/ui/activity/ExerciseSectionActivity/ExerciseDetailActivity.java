/*
 * Shows one exercise's details and media, lets the user mark it as a favorite, and starts the
 * Bluetooth connect and wait flow for it. The presenter is created in onCreate from the
 * "id_exercise" extra. It loads data in onStart and calls back into the view methods printData,
 * printMultimedia, pauseTimer, startVideo and startGif. The bt_go button leads either through the
 * unilateral side dialog or straight to goToConnectActivity, which requests Bluetooth, opens the
 * connection screen, or opens the wait screen. onActivityResult then routes on the result code.
 * startChronometer starts and binds the chronometer service, and onDestroy unbinds it. The handler
 * and runnable fields are shared by pauseTimer and onDestroy.
 */
package com.jalvatix.suiff.ui.activity.ExerciseSectionActivity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.helper.ActivityHelper;
import com.jalvatix.suiff.helper.GeneralHelper;
import com.jalvatix.suiff.helper.ImageHelper;
import com.jalvatix.suiff.helper.StringHelper;
import com.jalvatix.suiff.object.Hash;
import com.jalvatix.suiff.object.exercise.Exercise;
import com.jalvatix.suiff.object.exercise.ExerciseListObject;
import com.jalvatix.suiff.object.session.Workout;
import com.jalvatix.suiff.presenter.ExerciseSectionPresenter.ExerciseDetailPresenter;
import com.jalvatix.suiff.service.GeneralService.HandlerService;
import com.jalvatix.suiff.service.Service.ChronometerService;
import com.jalvatix.suiff.ui.activity.ParentAbstractActivity.ExerciseRegisterParentActivity;
import com.jalvatix.suiff.ui.dialog.CustomAlertDialog;
import com.jalvatix.suiff.ui.dialog.UnilateralDialog;
import com.jalvatix.suiff.ui.interfaces.HandlerInterface;
import com.jalvatix.suiff.ui.interfaces.dialogInterface.CustomDialogInterface;
import com.jalvatix.suiff.ui.interfaces.dialogInterface.NameDialogInterface;
import com.jalvatix.suiff.ui.view.ExerciseSectionView.ExerciseDetailView;
import com.felipecsl.gifimageview.library.GifImageView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ExerciseDetailActivity extends ExerciseRegisterParentActivity implements ExerciseDetailView, HandlerInterface, ChronometerService.Callbacks, CustomDialogInterface.DialogShowInterface {
    @Inject
    ExerciseDetailPresenter presenter;
    // TEXTVIEW SESSION
    private TextView tv_equipment;
    private TextView tv_action;
    private TextView tv_body_segment;
    private TextView tv_muscle;
    private TextView tv_description;
    private TextView tv_starting_position;
    private TextView tv_consideration;
    private TextView tv_execution;

    //Multimedia
    private ImageView img_photo;
    private VideoView video;
    private GifImageView img_gif;
    private ImageView img_play;
    private Animation animation;
    private View v_panel;
    private ProgressBar loading;
    private FrameLayout ll_frame;

    //go activity connect
    private ImageView bt_go;

    /**
     * Values printMultimedia switches on to choose between still image, loading spinner and
     * playable media.
     */
    public static final int TAG_MULTIMEDIA_ONLY_IMG = 1, TAG_MULTIMEDIA_ONLY_CHARGE = 2, TAG_MULTIMEDIA_CHARGE = 3; // tag multimedia
    /**
     * Tag handed to HandlerService in startVideo and matched again in executeOK to hide the still
     * photo.
     */
    private static int TAG_VIDEO_VISIBLE = 1; // start video visible
    /**
     * TAG_DIALOG_NAME is used by both the Bluetooth-refused alert and the unilateral side dialog;
     * acceptAction reacts only to TAG_DIALOG_CONNECT_ERROR.
     */
    private final int TAG_DIALOG_NAME = 1, TAG_DIALOG_CONNECT_ERROR = 2; // Tag dialogs
    private static final String TAG = ExerciseDetailActivity.class.getSimpleName(); //Tag for LOG
    /**
     * Delay before pauseTimer's runnable hides the play/pause panel and makes the media frame
     * clickable again.
     */
    private static int COUNT_PANEL = 1200; // millis
    /**
     * handler and runnable hold the pending panel-hiding task so that onDestroy can cancel it.
     */
    private Handler handler;
    private Runnable runnable;
    /**
     * Only created by startVideo(true), so it stays null until a video has been started.
     */
    private HandlerService handlerService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_detail);
        Bundle extras = getIntent().getExtras();
        // The presenter is built here with this activity as its view and the id taken from the
        // "id_exercise" extra, so every later presenter call depends on onCreate having run.
        presenter = new ExerciseDetailPresenter(this, extras.getInt("id_exercise"));
        handler = new Handler();
        configureView();//Configure views
        configureViewMultimedia();
        configureToolbar();
        // Loaded after the views exist; pauseTimer replays it on v_panel each time.
        animation = AnimationUtils.loadAnimation(this.getActivity(), R.anim.count_down_panel);//animation count exercise
        //If disable_go is true hide bt_go
        if(extras.getBoolean("disable_go"))
            bt_go.setVisibility(View.GONE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Called on every start, so the data reloads whenever the user returns to this screen.
        presenter.getData();//Get data
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The binding made in startChronometer is released here.
        if (presenter.getChronometerService() != null)
            unbindService(serviceConnection);
        presenter.onDestroy();
        presenter = null;
        video.stopPlayback();
        img_gif.stopAnimation();
        img_gif.setImageDrawable(null);
        img_photo.setImageDrawable(null);
        img_play.setImageDrawable(null);
        video = null;
        animation.cancel();
        animation = null;
        loading = null;
        ll_frame = null;
        // The pending runnable touches v_panel, ll_frame and video, so it is removed before the
        // handler is dropped to keep it from running on released views.
        handler.removeCallbacks(runnable);
        handler = null;
        if (handlerService != null) {
            handlerService.onDestroy();
            handlerService = null;
        }
    }

    @Override
    public void configureToolbar(){

        super.configureToolbar(false);

        this.toolbar_title.setText(getResources().getString(R.string.title_exercise_detail));
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When both a session and a workout exist, a "unilateral" session whose workout
                // state is 1 calls startMaintenanceService before going back; in every other case
                // the button just goes back.
                if(ExerciseDetailActivity.this.presenter.getSession() != null && ExerciseDetailActivity.this.presenter.getWorkout() != null){
                    if(ExerciseDetailActivity.this.presenter.getSession().getTipus().equals("unilateral") && ExerciseDetailActivity.this.presenter.getWorkout().getState() == 1) {
                        startMaintenanceService();
                    }
                    ExerciseDetailActivity.this.onBackPressed();
                } else{
                    ExerciseDetailActivity.this.onBackPressed();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.exercise_menu, menu);
        // The menu can be created after printData has already run, so the favorite icon is
        // refreshed here too; printImageFavorite skips the work while the menu is still empty.
        printImageFavorite();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Only the favorite item is handled here; every other item falls through to the parent.
        if(id == R.id.img_favorite){
            changeFavorite();
        }
        else
            return super.onOptionsItemSelected(item);

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        // This switch reads resultCode, not requestCode. RESULT_OK and RESULT_CANCELED come from
        // the Bluetooth enable request, and 12 is the connection screen's result. With result code
        // 12, a data string of "1" opens the wait screen and "3" offers a reconnect; any other
        // string does nothing.
        switch (resultCode){
            case Activity.RESULT_OK:    // bluetooth activated, go scan
                navigateNextActivity(12);
                break;
            case Activity.RESULT_CANCELED:  // if bluetooth is not activated
                CustomAlertDialog.showAlertDialog(this, this, R.string.bt_accept, 0, R.string.title_information,
                        R.string.msg_bluetooth_no_activate, TAG_DIALOG_NAME);
                break;
            case 12: // result of scan: connected or connect error
                if(data.getDataString().equals("1")){
                    navigateNextActivity(10);
                }
                else if(data.getDataString().equals("3")){
                    CustomAlertDialog.showAlertDialog(this, this, R.string.bt_reconnect, R.string.bt_cancel, R.string.title_information,
                            R.string.error_connect_bluetooth, TAG_DIALOG_CONNECT_ERROR);
                }
                break;
        }
    }
    //Configure body view
    private void configureView(){
        this.tv_equipment = (TextView) findViewById(R.id.tv_equipment);
        this.tv_action = (TextView) findViewById(R.id.tv_action);
        this.tv_body_segment = (TextView) findViewById(R.id.tv_body_segment);
        this.tv_muscle = (TextView) findViewById(R.id.tv_muscle);
        this.tv_description = (TextView) findViewById(R.id.tv_description);
        this.tv_starting_position = (TextView) findViewById(R.id.tv_starting_position);
        this.tv_consideration = (TextView) findViewById(R.id.tv_consideration);
        this.tv_execution = (TextView) findViewById(R.id.tv_execution);
        bt_go = (ImageView) findViewById(R.id.bt_go);
        // Go activity connect if exercise is not unilateral
        bt_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unilateral exercises first ask which side to train; all others go straight to
                // the connection logic.
                if(presenter.getExercise().getExecution_type().equals("unilateral")){
                    showUnilateralDialog();
                } else{
                    goToConnectActivity();
                }
            }
        });
    }
    // Go activity connect with action bt_go
    private void goToConnectActivity(){
        if(presenter.isBluetoothActivate()){
            if(presenter.isBluetoothConnect()){
                navigateNextActivity(10);
            }else{
                navigateNextActivity(12);
            }
        }
        else{
            openActivateBluetoothModal();
        }
    }

    private void configureViewMultimedia(){
        this.img_photo = (ImageView) findViewById(R.id.img_photo);
        this.video = (VideoView) findViewById(R.id.video);
        this.img_play = (ImageView) findViewById(R.id.img_play);
        this.v_panel = findViewById(R.id.v_panel);
        this.v_panel.setVisibility(View.INVISIBLE);
        this.ll_frame = (FrameLayout) findViewById(R.id.ll_frame);
        // A tap on the media frame asks the presenter to start or toggle playback;
        // activatePlayVideo and pauseTimer control when this frame is clickable.
        this.ll_frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.startMultimedia();
            }
        });
        this.loading = (ProgressBar) findViewById(R.id.loading);
        this.img_gif = (GifImageView)findViewById(R.id.img_gif);
        this.img_gif.setVisibility(View.INVISIBLE);
    }
    //change playVideo icon visible or no visible
    private void activatePlayVideo(boolean visible){
        this.img_play.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        // Clickability follows the play icon, so taps only reach presenter.startMultimedia while
        // the icon is shown.
        this.ll_frame.setClickable(visible);
    }

    //ChangeFavorite exercise and bbdd
    private void changeFavorite(){
        // The flag is flipped in memory first so the icon refresh reads the new value, and only
        // then is it written through the presenter.
        presenter.getExercise().setFavorite(!presenter.getExercise().isFavorite());
        printImageFavorite();
        presenter.changeFavoriteExerciseBBDD();
    }
    //Get image exercise and printImage in the view
    private void printImageExercise() {
        // Builds the main photo URL from the exercise id and its photo list using the "principal"
        // keys and index 1, then loads it into img_photo through Picasso.
        String urlImage = ExerciseListObject.getUrlImage(presenter.getExercise().getId_exercise(), "principal", "principal", 1, presenter.getExercise().getList_photo());
        ImageHelper.setImagePicasso(getActivity(), urlImage, img_photo);
    }
    // If user click bt_go and exercise is unilateral, the question right or left
    private void showUnilateralDialog(){
        // The side is asked only while there is no session yet; with a session, the dialog is
        // skipped.
        if(presenter.getSession() == null){
            new UnilateralDialog(new NameDialogInterface() {
                @Override
                public void nameDialogAcceptAction(int tag, String data) {
                    // The chosen side is stored before branching because navigateNextActivity
                    // later reads it to pick which exercise id to send. "right" connects at once,
                    // "left" loads the paired unilateral exercise, and "both" creates a unilateral
                    // session.
                    presenter.setSession_side(data);
                    if(data.equals("right")){
                        goToConnectActivity();
                    }
                    else if(data.equals("left")){
                        presenter.getDataUnilateralExercise();
                    }
                    else if(data.equals("both")){
                        presenter.createunilateralSession();
                    }
                }

                @Override
                public void nameDialogCancelAction(int tag) {

                }
            }, this, TAG_DIALOG_NAME);
        }
        else{
            goToConnectActivity();
        }
    }
    //Start and bind the chronometer service, then start the counter
    public void startChronometer(){
        //Bind service
        startService(presenter.getServiceIntent());
        bindService(presenter.getServiceIntent(), serviceConnection, 0);
        // The counter is started 50 ms later, after the service connection has had a chance to
        // arrive. If onServiceConnected has not run by then, the null check skips startCounter.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(presenter.getChronometerService() != null)
                    presenter.getChronometerService().startCounter(0L);
            }
        }, 50L);
    }
    //Connection service
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // Cast the IBinder and get the ChronometerService instance
            ChronometerService.LocalBinder binder = (ChronometerService.LocalBinder) service;
            // The bound service is kept in the presenter, and this activity registers as its
            // client so it receives updateClient and getIdSessionUser calls.
            presenter.setChronometerService(binder.getServiceInstance()); //Get service
            presenter.getChronometerService().registerClient(ExerciseDetailActivity.this.getActivity());  //Pass the activity as context
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // Clearing the reference makes onDestroy skip unbinding and makes startChronometer's
            // delayed check skip the counter.
            presenter.setChronometerService(null);
        }
    };
    //Print data exercise chosen
    @Override
    public void printData(Exercise exercise) {
        // Combines the difficulty label with the complexity value, separated by a single space.
        String action = getApplicationContext().getResources().getString(R.string.exercise_difficullty) + " " + exercise.getComplexity();
        this.toolbar_title.setText(exercise.getNameWithoutUnilateral(getApplicationContext()));
        this.tv_equipment.setText(exercise.getEquipment());
        this.tv_action.setText(action);
        this.tv_body_segment.setText(exercise.getBody_segment());
        this.tv_description.setText(exercise.getDescription());
        this.tv_starting_position.setText(exercise.getStarting_position());
        this.tv_muscle.setText(StringHelper.getStringToArrayString(exercise.getMuscle()));
        // The consideration text comes from the presenter rather than the exercise object.
        this.tv_consideration.setText(presenter.getConsideration());
        this.tv_execution.setText(exercise.getExecution());
        printImageFavorite();
        printImageExercise();
    }
    //print image favorite exercise
    @Override
    public void printImageFavorite() {
        // Item 0 is taken to be the favorite item from exercise_menu. A filled star marks a
        // favorite; an empty border star is shown otherwise, including while the exercise has not
        // loaded yet.
        if(toolbar.getMenu().size() > 0){
            if (presenter.getExercise() != null && presenter.getExercise().isFavorite()) {
                toolbar.getMenu().getItem(0).setIcon(getResources().getDrawable(R.drawable.start_white_fill));
            } else {
                toolbar.getMenu().getItem(0).setIcon(getResources().getDrawable(R.drawable.start_white_border));
            }
        }
    }

    @Override
    public void printMultimedia(int exercise_state) {
        switch (exercise_state){
            case TAG_MULTIMEDIA_ONLY_IMG: // only img
                loading.setVisibility(View.INVISIBLE);
                activatePlayVideo(false);
                break;
            case TAG_MULTIMEDIA_ONLY_CHARGE: // only charge
                loading.setVisibility(View.VISIBLE);
                activatePlayVideo(false);
                break;
            case TAG_MULTIMEDIA_CHARGE: // charge & visible play video
                // loading is nulled in onDestroy, so a late presenter callback with this state
                // returns early instead of touching a released view.
                if(loading == null)
                    return;
                loading.setVisibility(View.INVISIBLE);
                activatePlayVideo(true);
                break;
        }
    }

    //START ANIMATION COUNT DOWN
    @Override
    public void pauseTimer(final boolean state) {
        // A true state shows the play drawable and false shows pause. The frame stays unclickable
        // for the COUNT_PANEL 1200 ms animation, so repeated taps cannot start another toggle.
        this.v_panel.setBackground(ImageHelper.getDrawable(this, state ? R.drawable.play : R.drawable.pause));
        this.v_panel.setVisibility(View.VISIBLE);
        img_play.setVisibility(View.INVISIBLE);
        this.v_panel.startAnimation(animation);
        ll_frame.setClickable(false);
        // The runnable is kept in a field for onDestroy to remove. When it runs after a pause
        // (state false), it hides the video and the gif and brings back the play icon.
        handler.postDelayed(runnable = new Runnable() {
            @Override
            public void run() {
                ExerciseDetailActivity.this.v_panel.setVisibility(View.INVISIBLE);
                ExerciseDetailActivity.this.ll_frame.setClickable(true);
                if(!state){
                    ExerciseDetailActivity.this.video.setVisibility(View.INVISIBLE);
                    ExerciseDetailActivity.this.img_gif.setVisibility(View.INVISIBLE);
                    ExerciseDetailActivity.this.img_play.setVisibility(View.VISIBLE);
                }
            }
        }, COUNT_PANEL);
    }

    @Override
    public void startVideo(final boolean state) {
        if(state){
            video.setVisibility(View.VISIBLE);
            video.start();
            // HandlerService receives this activity as its HandlerInterface, a tag and a wait from
            // GeneralHelper.calculateWait. isCondition and executeOK below answer it, hiding the
            // still photo once playback has moved past position 1.
            handlerService = new HandlerService(this, TAG_VIDEO_VISIBLE, GeneralHelper.calculateWait(video));
        }else{
            video.pause();
            // When paused, the still photo is shown again over the video.
            img_photo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void startGif(final boolean state) {
        // The gif and the still photo are always toggled opposite to each other.
        if(state){  //start
            img_gif.setVisibility(View.VISIBLE);
            img_gif.startAnimation();
            img_photo.setVisibility(View.INVISIBLE);
        }
        else{   //stop
            img_gif.setVisibility(View.INVISIBLE);
            img_gif.stopAnimation();
            img_photo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void navigateNextActivity(int destination) {
        List<Hash> extras = new ArrayList<>();
        switch (destination){
            case 10:
                // Without a workout, the wait screen gets an exercise id. A session side of
                // "right" sends the main exercise's id; any other side, including null, sends the
                // unilateral exercise's id. With a workout, only its id is passed, as
                // "id_session_user".
                if(presenter.getWorkout() == null){
                    int id = "right".equals(presenter.getSession_side())  ?   // if tipe exercise is unilateral and side is rigth
                            presenter.getExercise().getId_exercise() : presenter.getUnilateralExercise().getId_exercise();
                    extras.add(new Hash("id_exercise", Integer.toString(id)));
                }
                else{
                    extras.add(new Hash("id_session_user", Integer.toString(presenter.getWorkout().getId_workout())));
                }
                ActivityHelper.goToNextActivity(this, ActivityHelper.EXERCISE_WAIT_ACTIVITY, extras, ActivityHelper.STATE_CLOSE_NONE_ACTIVITY, 0);
                break;
            case 12:
                // Request code 12 matches the result code handled in onActivityResult, and no
                // extras are sent.
                ActivityHelper.goToNextActivity(this, ActivityHelper.CONNECTION_ACTIVITY, null, ActivityHelper.STATE_CLOSE_NONE_ACTIVITY, 12);
                break;
        }
    }
    @Override
    public void showMsgError(String error) {
        Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void openActivateBluetoothModal() {
        Intent turnOn = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // The system answers with RESULT_OK or RESULT_CANCELED, which onActivityResult maps to
        // opening the connection screen or showing an information alert.
        startActivityForResult(turnOn, 12);
    }
    // Implementation HandlerInterface
    @Override
    public boolean isCondition(int tag) {
        // The tag is ignored; the result is true only once the video exists and its position is
        // past 1 ms.
        if(video != null && video.getCurrentPosition() > 1){
            return true;
        }
        return false;
    }
    @Override
    public void executeOK(int tag) {
        if(tag == TAG_VIDEO_VISIBLE){ //visible video
            img_photo.setVisibility(View.INVISIBLE);
        }
    }
    @Override
    public void executeKO(int tag) {
        // Override just for implements HandlerInterface
    }
    //Implementation ChronometerService.Callbacks
    @Override
    public void updateClient(long time) {
        Log.i(TAG, "time_activity_detail: " + time);
    }
    @Override
    public Workout getIdSessionUser() {
        // Returns null once onDestroy has released the presenter, so service callbacks arriving
        // afterwards do not dereference it.
        if (this.presenter == null)
            return null;
        return presenter.getWorkout();
    }
    //Override CustomDialogInterface.DialogShowInterface
    @Override
    public void showAlertDialog(int tag) {}
    @Override
    public void acceptAction(int tag) {
        // Only the connection-error alert acts on accept: it retries the whole goToConnectActivity
        // check.
        switch (tag){
            case TAG_DIALOG_CONNECT_ERROR:
                goToConnectActivity();
                break;
        }
    }
    @Override
    public void cancelAction(int tag) {

    }
    @Override
    public void closeSession() {

    }

    //GETTERS
    public GifImageView getImgGif() {
        // Both getters return the live views; video is null after onDestroy.
        return img_gif;
    }
    public VideoView getVideoView(){
        return this.video;
    }
}
