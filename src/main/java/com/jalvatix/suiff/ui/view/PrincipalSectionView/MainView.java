/*
 * The contract for the main screen: it refreshes data, navigates by an integer code and shows
 * error text.
 */
package com.jalvatix.suiff.ui.view.PrincipalSectionView;

public interface MainView {
    void updateData();

    void navigateNextActivity(int myWorkout);

    void showMsgError(String text);

}
