/*
 * Nests dialog callbacks: accept and cancel, each with a response code, and a subtype that can
 * also show an alert dialog of a given type.
 */
package com.jalvatix.suiff.ui.interfaces.dialogInterface;

public class CustomDialogInterface {
    public interface DialogInterface {
        void acceptAction(int ResponseCode);
        void cancelAction(int ResponseCode);
    }

    public interface DialogShowInterface extends DialogInterface {
        void showAlertDialog(int type);
    }
}
