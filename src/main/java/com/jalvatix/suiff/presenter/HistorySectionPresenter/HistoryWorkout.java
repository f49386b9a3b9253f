/*
 * Contract for the workout detail presenter: load data, then release references.
 */
package com.jalvatix.suiff.presenter.HistorySectionPresenter;

interface HistoryWorkout {

    void getData();

    void onDestroy();
}
