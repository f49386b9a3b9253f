/*
 * The contract for the password-restore screen, which only toggles a loading indicator.
 */
package com.jalvatix.suiff.ui.view.InitSectionView;

public interface RestorePasswordView {
    void showLoading(boolean show);

}
