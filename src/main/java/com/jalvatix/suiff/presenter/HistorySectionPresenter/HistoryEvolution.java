/*
 * Contract for the evolution presenter: load measures, count them, release state.
 */
package com.jalvatix.suiff.presenter.HistorySectionPresenter;

/**
 * interface for HistorySectionPresenter
 */
interface HistoryEvolution {

    void getDataMeasures();
    int getNumListMeasures();
    void onDestroy();
}
