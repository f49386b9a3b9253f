/*
 * The contract for the registration screen: it exposes name, surname, mail, both password fields
 * and the terms and information checkboxes, and shows errors, loading state, the toolbar and a
 * registration modal for a given mail.
 */
package com.jalvatix.suiff.ui.view.InitSectionView;

public interface RegisterView {

    void showRegisterModal(String mail);

    String getTextName();

    String getTextSurname();

    String getTextRegister(int mode);

    String getTextMail();

    String getTextPassword();

    String getTextRepPassword();

    boolean getIsCheckTerms();

    boolean getIsCheckInformation();

    void showMsgError(String text);

    void configureToolbar();

    void showLoading(boolean show);

}
