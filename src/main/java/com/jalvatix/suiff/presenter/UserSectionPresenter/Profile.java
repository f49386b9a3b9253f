/*
 * Contract for loading, saving and password-changing a user profile, plus teardown.
 */
package com.jalvatix.suiff.presenter.UserSectionPresenter;

interface Profile {
    void getData();
    void updateProfile(boolean isBackActivity);
    void updatePassword(String password_new);
    void onDestroy();
}
