/*
 * Contract for showing, saving and releasing the user's app settings.
 */
package com.jalvatix.suiff.presenter.UserSectionPresenter;

interface Settings {
    void updateSettings();
    void getData();
    void onDestroy();
}
