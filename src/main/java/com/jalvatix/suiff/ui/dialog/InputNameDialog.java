/*
 * Shows a non-cancelable custom Dialog with a text field, title, message and accept and cancel
 * buttons, all set up in the constructor. Accept sends the entered text with the int tag to
 * nameDialogAcceptAction and closes. When required is true and the field is empty, it shows a
 * Toast instead and keeps the dialog open. Cancel calls nameDialogCancelAction with the tag and
 * closes. title, msg, btaccept and btcancel are always resolved, so each must be a valid string
 * resource.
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
import com.jalvatix.suiff.ui.interfaces.dialogInterface.NameDialogInterface;
import com.jalvatix.suiff.ui.view.custom.CustomEditText;
import com.jalvatix.suiff.ui.view.custom.CustomTextView;

public class InputNameDialog
{
    public final String TAG = InputNameDialog.class.getSimpleName();

    public InputNameDialog (final NameDialogInterface nameDialogInterface, Context context, int title, int msg, int hint, String text, int btaccept, int btcancel, final int tag, final boolean required)
    {
        final Dialog customDialog = new Dialog (context,R.style.AppTheme_NoActionBar_Dialog);
        customDialog.setContentView(R.layout.dialog_name);
        customDialog.setCancelable(false);

        // The field is held in a final local so the accept listener can read it when clicked.
        final CustomEditText input_name = configureInput(context, customDialog, hint, text);
        configureTitleAndMsg(context, customDialog, title, msg);

        Button btAccept = (Button) customDialog.findViewById(R.id.bt_accept);
        btAccept.setText(btaccept);
        // Initial focus goes to the accept button rather than the text field.
        btAccept.requestFocus();

        Button btCancel = (Button) customDialog.findViewById(R.id.bt_cancel);
        btCancel.setText(btcancel);

        btAccept.setOnClickListener (new View.OnClickListener ()
        {
            public void onClick (View v)
            {

                String text = "";

                // With required false, accept always succeeds, even when empty, sending "". With
                // required true and "abc" typed, it sends "abc". With required true and an empty
                // field, the Toast branch runs.
                if( !required || !input_name.getText ().toString ().equals ("") )
                {

                    // The typed text is copied into text here; with an empty field it is the empty
                    // string either way.
                    if( !input_name.getText ().equals ("") )
                    {
                        text = input_name.getText ().toString ();
                    }

                    nameDialogInterface.nameDialogAcceptAction (tag, text);

                    customDialog.dismiss();
                }
                else if(required)
                {
                    // The dialog is not dismissed, so the user can type a value and press accept
                    // again.
                    Toast.makeText(context,context.getString (R.string.txt_info_error_one_vacio), Toast.LENGTH_LONG).show();
                }

            }
        });

        btCancel.setOnClickListener (new View.OnClickListener ()
        {
            public void onClick (View v)
            {
                nameDialogInterface.nameDialogCancelAction (tag);

                customDialog.dismiss();
            }
        });

        customDialog.show();
    }

    /**
     * A hint of 0 keeps the layout's own hint, and an empty text leaves the field as inflated;
     * text must be non-null because equals is called on it.
     */
    private CustomEditText configureInput(Context context,Dialog dialog, int hint, String text)
    {
        CustomEditText input_name = (CustomEditText)dialog.findViewById (R.id.input);

        if (hint != 0)
            input_name.setHint(hint);

        if (!text.equals (""))
            input_name.setText(text);

        return input_name;
    }

    private void configureTitleAndMsg(Context context,Dialog dialog,int title, int msg)
    {
        CustomTextView tvTitle = (CustomTextView) dialog.findViewById(R.id.tv_title);
        CustomTextView tvMsg = (CustomTextView) dialog.findViewById(R.id.tv_msg);
        // The tablet branch uses the same computed size for both title and message.
        if( GeneralHelper.getScreenDimension((Activity)context) >6.5 )
        {
            //Is Tablet
            int fontSize = (int) (context.getResources().getDimension(R.dimen.font_adapter_tablet) / context.getResources().getDisplayMetrics().density);
            tvTitle.setText(GeneralHelper.getTitleModal(context.getResources().getString(title), fontSize));
            String str = context.getResources().getString(msg);
            tvMsg.setText(GeneralHelper.getTitleModal(str, fontSize));
        }
        else
        {
            //Is smartphone
            tvTitle.setText(context.getResources().getString(title));
            tvMsg.setText(context.getResources().getString(msg));
        }
    }
}
