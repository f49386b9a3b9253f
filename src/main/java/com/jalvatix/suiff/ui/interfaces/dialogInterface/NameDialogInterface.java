/*
 * Dialog callbacks for accept, which passes the entered text, and for cancel, both with response
 * codes.
 */
package com.jalvatix.suiff.ui.interfaces.dialogInterface;

public interface NameDialogInterface {
    void nameDialogAcceptAction(int responseCode, String input);
    void nameDialogCancelAction(int responseCode);
}
