/*
 * Runs an on-screen countdown before an exercise, driven by a Chronometer that calls back into
 * this fragment through CronoConnectInterface. printTimer shows each tick and reports it to the
 * CountDownInterface listener, and executeTask ends the count. For the record activity it plays a
 * "go" animation before signalling TAG_GO, and otherwise it signals TAG directly. Tapping the
 * number pauses or resumes with a brief play or pause overlay, and a skip control can end the
 * count early. The arguments bundle supplies time, limit, direction, skip visibility and the
 * caller's class tag, and setListener must be called before the countdown ticks.
 */
package com.jalvatix.suiff.ui.fragment.ExerciseFragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.helper.ImageHelper;
import com.jalvatix.suiff.object.Chronometer;
import com.jalvatix.suiff.object.exercise.ExerciseHistoryObject;
import com.jalvatix.suiff.ui.activity.ExerciseSectionActivity.ExerciseRecordActivity;
import com.jalvatix.suiff.ui.interfaces.CountDownInterface;
import com.jalvatix.suiff.ui.interfaces.CronoConnectInterface;
import com.jalvatix.suiff.ui.view.custom.CustomTextView;

public class CountDownFragment extends Fragment implements CronoConnectInterface, View.OnClickListener {

    // ----------------------------------------------------------------------------------------------------------------------------------------------------------------
    // region Public Constants
    public static final String TAG = CountDownFragment.class.getName();
    public static final int PROCESS_INIT = 1;
    public static final int PROCESS_TIME = 2;
    public static final int PROCESS_FINISH = 3;
    public static final String TAG_GET_TIMER = "TAG_GET_TIMER";
    public static final String TAG_GO = "TAG_GO";
    // endregion

    private CountDownInterface listener;

    public void setListener(CountDownInterface listener) {
        this.listener = listener;
    }

    // ----------------------------------------------------------------------------------------------------------------------------------------------------------------
    // region Private Constants
    private final int COUNT_PANEL = 650;
    /**
     * When the shown number equals 3 in the record activity, the skip control is made visible.
     */
    private final int LIMIT_COUNT = 3;
    /**
     * Ticks of 2 or lower play the tick sound, so with a count of 3 the sound starts at 2.
     */
    private final int LIMIT_COUNT_AUDIO = 2;

    /**
     * Skip only ends the count when the chronometer value is 0 or more.
     */
    private final int MIN_TIME = 0;
    // endregion

    // ----------------------------------------------------------------------------------------------------------------------------------------------------------------
    // region UI Objects
    public CustomTextView et_count_down;
    public CustomTextView tv_execution_num;
    public CustomTextView tv_execution_text;
    private CustomTextView tv_instruction;
    private RelativeLayout ll_skipe;
    private LinearLayout ll_template;
    private Animation animation;
    private Animation animation_calibrate;
    private View v_panel;
    private View v_count;
    // endregion

    private Chronometer chronometer;
    /**
     * Read from the "class" argument and compared with ExerciseRecordActivity.TAG to pick how the
     * count ends, so that argument must be present.
     */
    private String nameClass;
    private boolean exit;

    // ----------------------------------------------------------------------------------------------------------------------------------------------------------------
    // region Constructor
    public static CountDownFragment newInstance(Bundle bundle) {
        CountDownFragment fragment = new CountDownFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }
    // endregion

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen while the chronometer is active simulates a tap on the number, which
        // runs the same pause path as a user tap, overlay and listener call included.
        if(chronometer.isActive()) {
            et_count_down.performClick();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_countdown, container, false);

        // getArguments must return a bundle here: a fragment made through newInstance with a null
        // bundle has no arguments and fails on the first read.
        Bundle bundle = getArguments();
        int time = bundle.getInt("time");
        int limit = bundle.getInt("limit");
        boolean desc = bundle.getBoolean("desc");
        boolean skype = bundle.getBoolean("skype");
        nameClass = bundle.getString("class");
        exit = bundle.getBoolean("exit");

        configureView(view);
        activateButtonSkipe(skype);
        chronometer = new Chronometer(this, time, limit, 1000, desc);
        animation = AnimationUtils.loadAnimation(getActivity(), R.anim.count_down_panel);
        animation_calibrate = AnimationUtils.loadAnimation(getActivity(), R.anim.danger_calibrate);

        // A time of 5 marks the initial position step: the exercise template is hidden and a
        // different instruction text is shown.
        if(time == 5) {
            ll_template.setVisibility(View.GONE);
            configureInstruction(getString(R.string.fragment_initial_position));
        }else{
            configureInstruction(getString(R.string.fragment_count_down_instruction));
        }

        return view;
    }

    /**
     * Sets the chronometer to the given repetitions and starts it, then fills the template.
     * Repetition count goes with the reps label and duration with the time label. The template is
     * hidden for any other execution type or a null history object.
     */
    public void configureData(int repetitions, ExerciseHistoryObject exerciseHistoryObject) {
        chronometer.setTimer(repetitions);
        chronometer.startTimer();
        if(exerciseHistoryObject != null) {
            ll_template.setVisibility(View.VISIBLE);
            if(exerciseHistoryObject.getTipus_execution() == ExerciseHistoryObject.EXECUTION_TIPUS_REPS) {
                tv_execution_num.setText(String.valueOf(exerciseHistoryObject.getSession_exercise().getRepetition()));
                tv_execution_text.setText(getView().getContext().getString(R.string.reps));
            }else if(exerciseHistoryObject.getTipus_execution() == ExerciseHistoryObject.EXECUTION_TIPUS_TIME) {
                tv_execution_num.setText(String.valueOf(exerciseHistoryObject.getSession_exercise().getDuration()));
                tv_execution_text.setText(getView().getContext().getString(R.string.time));
            }else{
                ll_template.setVisibility(View.GONE);
            }
        }else{
            ll_template.setVisibility(View.GONE);
        }
    }

    private void configureView(View view) {
        et_count_down = (CustomTextView) view.findViewById(R.id.et_count_down);
        et_count_down.setOnClickListener(this);
        ll_skipe = (RelativeLayout) view.findViewById(R.id.ll_skip);
        ll_skipe.setOnClickListener(this);
        v_count = view.findViewById(R.id.v_count);
        v_panel = view.findViewById(R.id.v_panel);
        v_panel.setVisibility(View.INVISIBLE);
        tv_instruction = (CustomTextView)view.findViewById(R.id.tv_instruction);
        ll_template = (LinearLayout)view.findViewById(R.id.ll_template);
        tv_execution_num = (CustomTextView)view.findViewById(R.id.tv_execution_num);
        tv_execution_text = (CustomTextView)view.findViewById(R.id.tv_execution_text);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.et_count_down:
                chronometer.pauseTimer();
                pauseTimer(true);
                break;
            case R.id.ll_skip:
                // The skip listener removes itself first, so a second fast tap cannot start
                // executeTask twice.
                ll_skipe.setOnClickListener(null);
                if(chronometer.getTimer() >= MIN_TIME){
                    executeTask();
                }
                break;
            default:
                break;
        }
    }

    public void configureInstruction(String text) {
        tv_instruction.setText(text);
    }

    public void pauseTimer(boolean show) {
        if(!show) {
            return;
        }

        // The overlay shows the play icon when the chronometer reports it is started and the pause
        // icon otherwise.
        int img = chronometer.isStart() ? R.drawable.play : R.drawable.pause;
        v_panel.setBackground(ImageHelper.getDrawable(getActivity(), img));

        v_panel.setVisibility(View.VISIBLE);
        final Handler handler;
        v_panel.startAnimation(animation);
        handler = new Handler();
        // The overlay is hidden again after COUNT_PANEL, that is 650 ms, no matter how the
        // animation ends.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                v_panel.setVisibility(View.INVISIBLE);
            }
        }, COUNT_PANEL);

        // Without a listener the overlay still shows, but no play or pause event is sent.
        if(listener == null) {
            return;
        }

        if(chronometer.isStart()){
            listener.playCountDown();
        }else{
            listener.pauseCountDown();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The chronometer is destroyed before being dropped so it stops calling printTimer and
        // executeTask on a destroyed fragment.
        chronometer.destroy();
        chronometer = null;
        ll_skipe = null;
        listener = null;
        animation = null;
        animation_calibrate = null;
        tv_instruction = null;
        nameClass = null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Calls startTimer on the chronometer only while it is active, and does nothing once onDestroy
     * has cleared it.
     */
    public void pauseCountDown() {
        if (chronometer != null && chronometer.isActive()) {
            chronometer.startTimer();
        }
    }

    public void animationGo() {
        if(getActivity() == null) {
            return;
        }
        // Removes the skip listener so the go sequence cannot be started again. After 650 ms
        // TAG_GO is sent only if the listener has not been cleared by onDestroy in the meantime.
        ll_skipe.setOnClickListener(null);
        listener.onSoundExecute(3);
        Animation countdown = AnimationUtils.loadAnimation(getActivity(), R.anim.record_go);
        et_count_down.setText(getResources().getString(R.string.txt_go));
        et_count_down.startAnimation(countdown);
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(listener != null) {
                    listener.onCountDownExecute(TAG_GO);
                }
            }
        }, COUNT_PANEL);
    }

    @Override
    public void executeTask(){
        // The chronometer is stopped and destroyed before the attachment check, so the count ends
        // even when the fragment has no activity any more.
        chronometer.pauseTimer();
        chronometer.destroy();
        if(getActivity() == null) {
            return;
        }
        if(nameClass.equals(ExerciseRecordActivity.TAG)) {
            animationGo();
        } else {
            listener.onCountDownExecute(TAG);
        }
    }

    @Override
    public void printTimer(int timer) {
        // Called through CronoConnectInterface once per value: shows the number, then reports
        // TAG_GET_TIMER so the listener can read it with getTimer.
        et_count_down.setText(Integer.toString(timer));

        listener.onCountDownExecute(TAG_GET_TIMER);
        if(timer <= LIMIT_COUNT_AUDIO) {
            listener.onSoundExecute(2);
        }
        if(nameClass.equals(ExerciseRecordActivity.TAG)) {
            if(timer == LIMIT_COUNT) {
                ll_skipe.setVisibility(View.VISIBLE);
            }
        }
    }

    public void resetCountDown() {
        chronometer.startTimer();
    }

    public void activateButtonSkipe(boolean show){
        // INVISIBLE rather than GONE keeps the skip control's space in the layout, so showing it
        // later at a count of 3 does not shift other views.
        ll_skipe.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    public void accentuateMsg() {
        tv_instruction.setText(getString(R.string.please_not_move));
        tv_instruction.startAnimation(animation_calibrate);
    }

    public void setMsg(int msg) {
        tv_instruction.setText(getString(msg));
    }

    public int getTimer() {
        return chronometer.getTimer();
    }

}
