/*
 * Refreshes data and navigates with a part type and an exercise id.
 */
package com.jalvatix.suiff.ui.view.HistorySectionView;

public interface HistoryWorkoutView {
    void updateData();
    void navigateNextActivity(int typePart, int exerciseId);
}
