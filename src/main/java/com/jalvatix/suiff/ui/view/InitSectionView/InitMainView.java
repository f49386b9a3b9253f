/*
 * Marker interface for the main initial screen, with no methods.
 */
package com.jalvatix.suiff.ui.view.InitSectionView;

public interface InitMainView {
}
