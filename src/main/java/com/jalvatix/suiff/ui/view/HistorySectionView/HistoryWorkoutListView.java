/*
 * Reads and replaces the HWFObject filter, refreshes the list, reports filter changes and
 * navigates by exercise id.
 */
package com.jalvatix.suiff.ui.view.HistorySectionView;

import com.jalvatix.suiff.object.Filter.HWFObject;

public interface HistoryWorkoutListView {
    void updateList();
    HWFObject getFilter();
    void updateFilter(HWFObject filter);
    void changeFilter(boolean ended);
    void navigateNextActivity(int exerciseId);
}
