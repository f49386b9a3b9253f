/*
 * Single callback to navigate onward with an exercise id.
 */
package com.jalvatix.suiff.ui.view.HistorySectionView;

public interface HistoryView {
    void navigateNextActivity(int exerciseId);
}
