/*
 * Single callback that asks the UI to refresh its data.
 */
package com.jalvatix.suiff.ui.view.HistorySectionView;

public interface HistoryGlobalView {
    void updateData();
}
