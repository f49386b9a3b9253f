package com.jalvatix.suiff.presenter.InitSectionPresenter;

/** It contains the methods needed to initiate a session as a user
 */
interface Login {

    /** It verifies that the fields are filled in and are valid the data,
     * then it runs the asynchronous task that logs in as a user in the application
     */
    void login();

    /** It verifies that the fields are filled in and are valid the data,
     * then it runs the asynchronous task that send email to reset password at user
     */
    void rememberPassword();

    /** It destroys the properties of the object that consume memory to avoid overflow  */
    void onDestroy();
}
