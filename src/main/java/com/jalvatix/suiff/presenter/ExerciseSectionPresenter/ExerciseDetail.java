/*
 * Contract that ExerciseDetailPresenter fulfils: loading the exercise, favourites, media playback,
 * building a unilateral session, and teardown.
 */
package com.jalvatix.suiff.presenter.ExerciseSectionPresenter;

interface ExerciseDetail {

    String getConsideration();
    void getData();
    void changeFavoriteExerciseBBDD();
    void startMultimedia();
    void getDataUnilateralExercise();
    void createunilateralSession();
    void onDestroy();
}
