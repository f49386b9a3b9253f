/*
 * The shared view contract: dialog visibility, error text, snackbar messages, exception reporting
 * by tag and type, and access to the hosting Activity.
 */
package com.jalvatix.suiff.ui.view.ParentView;

import android.app.Activity;

public interface ParentView {
   void showDialog();

   void hideDialog();

   void showMsgError(String text);

   Activity getActivity();

   void showSnackBar(String str);

   void setObjectException(String tag, int typeException);
}
