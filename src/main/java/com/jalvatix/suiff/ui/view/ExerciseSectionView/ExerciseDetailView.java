/*
 * UI callbacks to print an Exercise and its favourite image, set up the toolbar, show errors by
 * message code, start a GIF or a video in normal or maximized form, pause the timer, prompt
 * Bluetooth activation and navigate by exercise id.
 */
package com.jalvatix.suiff.ui.view.ExerciseSectionView;

import com.jalvatix.suiff.object.exercise.Exercise;

/**
 * Interface to communicate the calls to the UI
 *
 */
public interface ExerciseDetailView {
    void pauseTimer(boolean isEditText);
    void printData(Exercise exercise);
    void printImageFavorite();
    void showMsgError(String msgCode);
    void configureToolbar();
    void navigateNextActivity(int exerciseId);
    void startGif(boolean maximize);
    void startVideo(boolean maximize);
    void printMultimedia(int flagResults);
    void openActivateBluetoothModal();
}
