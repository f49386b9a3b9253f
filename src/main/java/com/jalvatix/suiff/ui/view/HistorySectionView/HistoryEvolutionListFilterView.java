/*
 * UI callbacks to refresh data, report a filter change, select an EvolutionFilterObject, set the
 * favourite image, and return the current filter element as an int.
 */
package com.jalvatix.suiff.ui.view.HistorySectionView;

import com.jalvatix.suiff.object.Filter.EvolutionFilterObject;

public interface HistoryEvolutionListFilterView {
    void updateData();
    void changeFilter(boolean ended);
    void selectElement(EvolutionFilterObject elementSelected);
    void setFavoriteImage(boolean isDelete);
    int getFilterElement();
}
