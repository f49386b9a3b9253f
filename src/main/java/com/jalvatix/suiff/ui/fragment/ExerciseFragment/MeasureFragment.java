/*
 * Displays one exercise's live figures: the current and best measurement, the repetition text and
 * a countdown time with an optional progress bar. onCreateView reads the starting repetitions,
 * starting seconds and bar flag from the arguments, binds the views, then calls reset() to show
 * those starting values. While the exercise runs, the host calls printData() for each new reading
 * and printBarTime() for each clock tick, and it may call reset() again to return to the starting
 * state.
 */
package com.jalvatix.suiff.ui.fragment.ExerciseFragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.helper.DateHelper;
import com.jalvatix.suiff.helper.GeneralHelper;
import com.jalvatix.suiff.helper.MathHelper;
import com.jalvatix.suiff.helper.StringHelper;
import com.jalvatix.suiff.ui.interfaces.ConnectFragmentToActivityInterface;
import com.jalvatix.suiff.ui.view.custom.CustomTextView;

public class MeasureFragment extends Fragment {
    public static final String TAG = MeasureFragment.class.getName();

    private ConnectFragmentToActivityInterface listener;

    private TextView tv_best, tv_now, tv_rep;
    private CustomTextView tv_best_measure, tv_now_measure, tv_time;
    private Animation animation_heart, animation_heart_small;
    /**
     * Starting values read once from the arguments; reset() shows them again each time it is
     * called.
     */
    private int rep_init, time_init;
    private ProgressBar progressBarCountDown;

    private LinearLayout ll_best;

    /**
     * Read before configureView runs, because configureView uses it to hide the countdown bar.
     */
    private boolean isShowBarTime;

    public void setListener(ConnectFragmentToActivityInterface listener) {
        this.listener = listener;
    }

    /**
     * A null Bundle leaves the fragment with no arguments; onCreateView then calls getInt on a
     * null Bundle.
     */
    public static MeasureFragment newInstance(Bundle arguments) {
        MeasureFragment f = new MeasureFragment();
        if (arguments != null){
            f.setArguments(arguments);
        }
        return f;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops the host callback and the two animations so they are not held after the fragment
        // is destroyed.
        listener = null;
        animation_heart = null;
        animation_heart_small = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_measure, container, false);
        // Keys that are missing read as 0 or false, so the display would start from 0 repetitions
        // and 0 seconds with the bar hidden.
        Bundle bundle = getArguments();
        rep_init = bundle.getInt("repInit");
        time_init = bundle.getInt("timeInit");
        isShowBarTime = bundle.getBoolean("isShowBarTime");

        animation_heart = AnimationUtils.loadAnimation(getActivity(), R.anim.heart);
        animation_heart_small = AnimationUtils.loadAnimation(getActivity(), R.anim.heart_small);
        // configureView must run before reset(), because reset() writes into the text views that
        // configureView looks up.
        configureView(view);
        reset();

        return view;
    }

    private void configureView(View view) {
        tv_best = (TextView) view.findViewById(R.id.tv_best);
        tv_now = (TextView) view.findViewById(R.id.tv_now);
        tv_rep = (TextView) view.findViewById(R.id.tv_rep);

        tv_now_measure = (CustomTextView) view.findViewById(R.id.tv_now_measure);
            tv_now_measure.setText(StringHelper.getStringMetricSystem(view.getContext()));
        tv_best_measure = (CustomTextView) view.findViewById(R.id.tv_best_measure);
            tv_best_measure.setText(StringHelper.getStringMetricSystem(view.getContext()));

        tv_time = (CustomTextView) view.findViewById(R.id.tv_time);
        progressBarCountDown = (ProgressBar) view.findViewById(R.id.progressBarCountDown);
            // GONE rather than INVISIBLE, so the hidden bar takes no space in the layout.
            if (!isShowBarTime) progressBarCountDown.setVisibility(View.GONE);

        ll_best = (LinearLayout) view.findViewById(R.id.ll_best);
            // The best-value row only forwards clicks to the host, with this fragment's TAG, in
            // debug builds.
            if (GeneralHelper.isDebug()){
                ll_best.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onExecute(TAG);
                    }
                });
            }
    }

    /**
     * Both values are parsed with Float.parseFloat, so a non-numeric string throws
     * NumberFormatException and a null force throws NullPointerException; each value is rounded by
     * MathHelper.round to one place and passed through StringHelper.colonToDot before display.
     * Only force is logged.
     */
    public void printData(Context context, String force, String best, String rep){
        Log.i(TAG, "force_bars: " + force);
        Log.i(TAG, "force_bars-------------------------------------------------------------");

        // A null best keeps the previous best on screen and skips its animation; the current value
        // always updates and plays the smaller heart animation.
        if (best != null){
            // Print value best
            tv_best.setText(StringHelper.colonToDot(context, Float.toString(MathHelper.round(Float.parseFloat(best), 1))));
            tv_best.startAnimation(animation_heart);
        }

        // Print value now
        tv_now.setText(StringHelper.colonToDot(context, Float.toString(MathHelper.round(Float.parseFloat(force), 1))));
        tv_now.startAnimation(animation_heart_small);

        // Print value rep
        tv_rep.setText(rep);
    }

    /**
     * The zero placeholders are fixed strings, so they are not formatted the way printData formats
     * its values.
     */
    public void reset(){
        tv_best.setText("00,0");
        tv_now.setText("00,0");
        tv_rep.setText(Integer.toString(rep_init));
        tv_time.setText(DateHelper.getMinutesFromSec(time_init));
    }

    public void printBarTime(int sec, int number_ball){
        if (progressBarCountDown != null){
            // A negative number_ball such as -1 leaves the bar where it is while still updating
            // the time text, e.g. printBarTime(75, -1) changes only the text.
            if (number_ball > -1){
                progressBarCountDown.setProgress(number_ball);
            }
            tv_time.setText(DateHelper.getMinutesFromSec(sec));
        }
    }
}
