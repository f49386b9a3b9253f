/*
 * Contract for loading a country list, fresh or continued, and for teardown.
 */
package com.jalvatix.suiff.presenter.UserSectionPresenter;

interface CountryList {
    void getData(boolean isNewSearch);
    void onDestroy();
}
