/*
 * Contract for the paged filter list; first marks a new search.
 */
package com.jalvatix.suiff.presenter.HistorySectionPresenter;

/**
 * interface for HistorySectionPresenter
 */
interface HistoryEvolutionListFilter {

    void getData(boolean first);
    void onDestroy();
}
