/*
 * Operations the exercise history screen needs from its presenter: data loading, graph setup,
 * timer control, unilateral-workout state and audio shutdown.
 */
package com.jalvatix.suiff.presenter.ExerciseSectionPresenter;

import com.jjoe64.graphview.GraphView;

interface ExerciseHistory {
    void getData();
    boolean pauseTimer();
    void stopTimer();
    void configureGraph(GraphView graphView);
    void onDestroy();
    boolean isFinishUnilateral();
    boolean isNotFinishUnilateral();
    void stopAudio();
}
