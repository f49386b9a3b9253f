/*
 * Reads and replaces the HEFObject filter, and refreshes data by part type or for measures.
 */
package com.jalvatix.suiff.ui.view.HistorySectionView;

import com.jalvatix.suiff.object.Filter.HEFObject;

public interface HistoryEvolutionView {
    void updateData(int typePart);
    void updateFilter(HEFObject filter);
    HEFObject getFilter();
    void updateDataMeasures();
}
