/*
 * The calls a caller makes to drive the initial screen: progress, toasts, navigation, tag and
 * toolbar setup.
 */
package com.jalvatix.suiff.ui.view.InitSectionView;

public interface InitView {

    void showProgressBar(boolean show);
    void showToast(int msg);
    void goToNextActivity(int id);
    String getTag();
    void configureToolbar();

}
