/*
 * The contract for the terms screen, which only sets up its toolbar.
 */
package com.jalvatix.suiff.ui.view.InitSectionView;

public interface TermsView {
    void configureToolbar();
}
