/*
 * Single callback that asks the UI to set up its toolbar.
 */
package com.jalvatix.suiff.ui.view.HistorySectionView;

public interface HistoryWorkoutFilterView {
    void configureToolbar();
}
