/*
 * Contract PresenterInit implements: getData starts the startup load, onDestroy releases
 * resources.
 */
package com.jalvatix.suiff.presenter.InitSectionPresenter;

interface Init {

    void getData();

    void onDestroy();

}
