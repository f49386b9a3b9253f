/*
 * The contract for the login screen: it supplies the mail, password and remember flag, and shows
 * responses, errors, progress and the move to the initial activity.
 */
package com.jalvatix.suiff.ui.view.InitSectionView;

public interface LoginView {
    void showResponse(int typeResponse);

    void showMsgError(String text);

    void showProgressBar(boolean show);

    String getTextMail();

    String getTextPassword();

    boolean getIsCheckRemember();

    void goToInitActivity();
}
