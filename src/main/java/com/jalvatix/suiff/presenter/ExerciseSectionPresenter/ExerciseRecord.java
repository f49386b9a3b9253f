/*
 * Operations the exercise recording screen needs from its presenter: execution timing, countdown
 * and other sounds, rest state, graph setup, audio control and cleanup.
 */
package com.jalvatix.suiff.presenter.ExerciseSectionPresenter;

import com.jjoe64.graphview.GraphView;

interface ExerciseRecord {
    void setExecute(String time);
    void getData();
    void soundCountDown(int timer);
    void stop();
    void pauseExecute();
    void configureGraph(GraphView graphView);
    void playSound(int timer);
    boolean isRepose();
    boolean isPlayAudio();
    void onDestroy();
    boolean isWorkout();
    void stopAudio();
}
