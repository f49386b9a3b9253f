/*
 * Empty interface: implementers take on the type but no methods.
 */
package com.jalvatix.suiff.ui.view.HistorySectionView;

public interface HistoryEvolutionFilterView {
}
