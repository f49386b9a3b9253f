/*
 * The contract for the profile screen: it refreshes data and sex, navigates, reports back presses,
 * shows loading, and shows responses as a list of integer codes with a message.
 */
package com.jalvatix.suiff.ui.view.UserSectionActivity;

import java.util.List;

public interface ProfileView {
    void updateData();

    void updateSex();

    void navigateNextActivity(int myWorkout);

    void isBackPressed(boolean myPressed);

    void showResponse(List<Integer> myResponse, String msg);

    void showLoading(boolean isLoading);
}
