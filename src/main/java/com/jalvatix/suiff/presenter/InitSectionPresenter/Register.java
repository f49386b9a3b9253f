package com.jalvatix.suiff.presenter.InitSectionPresenter;

/** It contains the methods needed to register users in the application
 */
interface Register {

    /** It checks the data entered and sends them by HTTP to register a user */
    void register();

    /** It destroys the properties of the object that consume memory to avoid overflow */
    void onDestroy();
}
