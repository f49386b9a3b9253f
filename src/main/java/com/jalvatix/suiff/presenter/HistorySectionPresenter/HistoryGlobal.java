/*
 * Contract for the global history presenter: load data, then release references.
 */
package com.jalvatix.suiff.presenter.HistorySectionPresenter;

interface HistoryGlobal {

    void getData();

    void onDestroy();
}
