/*
 * Presenter contract for loading dashboard data and releasing it.
 */
package com.jalvatix.suiff.presenter.PrincipalSectionPresenter;

interface Main {


    void getData();

    void onDestroy();
}
