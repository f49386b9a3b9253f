/*
 * A ProgressDialog subclass configured entirely in its constructor: a message from a string
 * resource, a background color resource, non-cancelable mode and a cancel button that only
 * dismisses. On the tablet branch the message goes through GeneralHelper.getTitleModal with a
 * density-adjusted size; otherwise it is the plain string. Callers show and dismiss it with the
 * inherited ProgressDialog methods.
 */
package com.jalvatix.suiff.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.helper.GeneralHelper;

public class CustomProgressDialog extends ProgressDialog
{
    public final String TAG = CustomProgressDialog.class.getSimpleName();

    public CustomProgressDialog(Activity context,int msg)
    {
        super(context);
        setup(context,msg);
    }

    private void setup(Activity context,int msg)
    {
        setMessage(context,msg);
        this.getWindow().setBackgroundDrawableResource(R.color.colorSecondary);
        // The back key cannot close it; the cancel button is the only user way out, and it
        // notifies nobody.
        this.setCancelable(false);
        setupButton(context);
    }

    private void setupButton(Activity context)
    {
        String negativeButton = context.getString(R.string.bt_cancel);
        this.setButton (AlertDialog.BUTTON_NEGATIVE,
                negativeButton,
                new DialogInterface.OnClickListener()
                {
                    public void onClick (DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * A resource-id overload of the inherited setMessage; the inner setMessage calls take a
     * CharSequence and so go to the inherited one.
     */
    private void setMessage(Activity context,int msg)
    {
        if( GeneralHelper.getScreenDimension(context) >6.5 )
        {
            //Is Tablet
            int fontSize = (int) (context.getResources().getDimension(R.dimen.font_adapter_tablet) / context.getResources().getDisplayMetrics().density);
            SpannableStringBuilder str = GeneralHelper.getTitleModal(context.getString(msg),fontSize);
            this.setMessage(str);
        }
        else
        {
            //Is smartphone
            this.setMessage(context.getString(msg));
        }
    }
}
