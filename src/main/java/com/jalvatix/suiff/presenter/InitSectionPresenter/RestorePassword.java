package com.jalvatix.suiff.presenter.InitSectionPresenter;

/** It contains the methods needed to restore password from a user  */
interface RestorePassword {

    /** It update the user password
     * @param pass
     * @param rePass
     */
    void updatePassword(String pass, String rePass);

    /** It destroys the properties of the object that consume memory to avoid overflow  */
    void onDestroy();
}
