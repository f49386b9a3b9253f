/*
 * Shows a modal dialog that asks for a new password twice and hands the typed password to a
 * NameDialogInterface only when both fields agree. The constructor builds and shows the dialog at
 * once, so creating the object is the whole job. The accept button runs checks in a fixed order
 * and keeps the dialog open on any failure; cancel reports the caller's tag and closes it. Two
 * private helpers fill the title, message and input fields from resource ids before the buttons
 * are wired.
 */
package com.jalvatix.suiff.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.helper.GeneralHelper;
import com.jalvatix.suiff.object.GlobalVariables;
import com.jalvatix.suiff.ui.interfaces.dialogInterface.NameDialogInterface;
import com.jalvatix.suiff.ui.view.custom.CustomEditText;
import com.jalvatix.suiff.ui.view.custom.CustomTextView;

public class PasswordDialog {

    // ----------------------------------------------------------------------------------------------------------------------------------------------------------------
    // region Attributes
    public final String TAG = PasswordDialog.class.getSimpleName();
    // endregion

    public PasswordDialog(final NameDialogInterface nameDialogInterface, final Context context, int title, int msg, int accept, int cancel, final int tag, final boolean isRequired) {
        // The caller's context is later cast to Activity in configureTitleAndMsg, so it must be an
        // Activity or building the dialog throws a ClassCastException.
        final Dialog dialog = new Dialog(context, R.style.AppTheme_NoActionBar_Dialog);

        dialog.setContentView(R.layout.dialog_password);
        // With cancelling turned off, back and outside taps do nothing, so the accept and cancel
        // buttons are the only ways to close the dialog and each reports back through
        // nameDialogInterface.
        dialog.setCancelable(false);

        // Passing a hint of 0 and empty text leaves both fields as the layout defines them.
        final CustomEditText new_password = configureInput(context, dialog, 0, "", R.id.et_password_new);
        final CustomEditText repet_password = configureInput(context, dialog, 0, "", R.id.et_repeat_password);

        configureTitleAndMsg(context, dialog, title, msg);

        Button bt_accept = (Button) dialog.findViewById(R.id.bt_accept);
        bt_accept.setText(accept);
        bt_accept.requestFocus();
        Button bt_cancel = (Button) dialog.findViewById(R.id.bt_cancel);
        bt_cancel.setText(cancel);

        // Only the first check that fails shows a toast, and the dialog stays open. For example
        // "abc1" and "abc2" fail the equality check before length is ever tested.
        bt_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String result = "";
                String result2 = "";

                if(!new_password.getText().equals("")){
                    result = new_password.getText().toString();
                }
                if (!repet_password.getText().equals("")){
                    result2 = repet_password.getText().toString();
                }
                // The emptiness check applies only when isRequired is set. Otherwise an empty pair
                // still matches and falls through to the minimum length test against
                // GlobalVariables.SIZE_PASSWORD.
                if (isRequired && new_password.getText().toString().equals("")){
                    Toast.makeText(context, context.getString(R.string.txt_info_error_one_vacio), Toast.LENGTH_LONG).show();
                }else if (!result.equals(result2)){
                    Toast.makeText(context, context.getString(R.string.msg_password_equal), Toast.LENGTH_LONG).show();
                }else if(result.length() < GlobalVariables.SIZE_PASSWORD){
                    Toast.makeText(context, context.getString(R.string.msg_password_minim) + " " + String.valueOf(GlobalVariables.SIZE_PASSWORD), Toast.LENGTH_SHORT).show();
                } else {
                    // The listener is told first and the dialog is dismissed afterwards, so the
                    // callback runs while the dialog is still showing.
                    nameDialogInterface.nameDialogAcceptAction(tag, result);
                    dialog.dismiss();
                }
            }
        });
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nameDialogInterface.nameDialogCancelAction(tag);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    // ----------------------------------------------------------------------------------------------------------------------------------------------------------------
    // region Configure Dialog Fragment
    private void configureTitleAndMsg(Context context, Dialog dialog, int title, int msg) {
        CustomTextView tv_title = (CustomTextView)dialog.findViewById(R.id.tv_title);
        CustomTextView tv_msg = (CustomTextView)dialog.findViewById(R.id.tv_msg);

        // Screens reported above 6.5 by GeneralHelper.getScreenDimension take the tablet path.
        // There the font size is the tablet dimension converted from pixels back to dp by dividing
        // by the display density before getTitleModal formats the text.
        if(GeneralHelper.getScreenDimension((Activity)context) > 6.5){
            tv_title.setText(GeneralHelper.getTitleModal(context.getResources().getString(title), (int) (context.getResources().getDimension(R.dimen.font_adapter_tablet) / context.getResources().getDisplayMetrics().density)));
            // A msg id of 0 or below means no message, and the message view is removed from the
            // layout with GONE instead of being left empty.
            if(msg > 0){
                tv_msg.setText(GeneralHelper.getTitleModal(context.getResources().getString(msg), (int) (context.getResources().getDimension(R.dimen.font_adapter_tablet) / context.getResources().getDisplayMetrics().density)));
            }else {
                tv_msg.setVisibility(View.GONE);
            }

        }else {
            tv_title.setText(context.getResources().getString(title));
            if (msg > 0) {
                tv_msg.setText(context.getResources().getString(msg));
            }else {
                tv_msg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Looks up the edit text by id and changes only what the caller supplies: a hint id of 0 and
     * an empty text both leave the field untouched.
     */
    private CustomEditText configureInput(Context context, Dialog dialog, int hint, String text, int id_et) {
        CustomEditText et_hint = (CustomEditText)dialog.findViewById(id_et);
        if(hint != 0){
            et_hint.setHint(hint);
        }
        if(!text.equals("")){
            et_hint.setText(text);
        }
        return et_hint;
    }
    // endregion
}
