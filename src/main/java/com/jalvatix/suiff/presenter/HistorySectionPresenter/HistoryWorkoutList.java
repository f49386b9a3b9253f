/*
 * Contract for the paged workout list presenter: load a page, then release references.
 */
package com.jalvatix.suiff.presenter.HistorySectionPresenter;

interface HistoryWorkoutList {

    void getData(boolean isNewSearch);

    void onDestroy();

}
