/*
 * The contract for the settings screen: it navigates, refreshes data and sets up the toolbar.
 */
package com.jalvatix.suiff.ui.view.UserSectionActivity;

public interface SettingsView {
    void navigateNextActivity(int myWorkout);

    void updateData();

    void configureToolbar();

}
