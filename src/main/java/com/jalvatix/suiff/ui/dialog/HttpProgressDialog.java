/*
 * Wraps a ProgressDialog with a message from a string resource, a background color, non-cancelable
 * mode and a cancel button that only dismisses. show catches and logs exceptions from
 * ProgressDialog.show, and hide hides without dismissing. setMessage is public, so callers can
 * change the text of an existing instance with the same tablet or smartphone sizing rule.
 */
package com.jalvatix.suiff.ui.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.util.Log;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.helper.GeneralHelper;

public class HttpProgressDialog
{
    public final String TAG = HttpProgressDialog.class.getSimpleName();

    private ProgressDialog dialog;

    public HttpProgressDialog(Activity context)
    {
        // With no message given, the title_information string is used as the message.
        this.dialog = new ProgressDialog(context);
        setup(context,R.string.title_information);
        setupButton(context);
    }

    public HttpProgressDialog(Activity context,int msg)
    {
        this.dialog = new ProgressDialog(context);
        setup(context,msg);
        setupButton(context);
    }

    private void setup(Activity context,int msg)
    {
        setMessage(context,msg);
        this.dialog.getWindow().setBackgroundDrawableResource(R.color.colorSecondary);
        this.dialog.setCancelable(false);
    }

    private void setupButton(Activity context)
    {
        String negativeButton = context.getResources().getString(R.string.bt_cancel);
        this.dialog.setButton (ProgressDialog.BUTTON_NEGATIVE,
                negativeButton,
                new DialogInterface.OnClickListener()
                {
                    public void onClick (DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                });
    }

    public void show()
    {
        // Any exception from show is caught and logged under TAG, so the caller never sees it and
        // the dialog stays hidden.
        try
        {
            this.dialog.show();
        }
        catch(Exception e)
        {
            Log.d(TAG,e.getMessage().toString());
        }
    }

    public void hide()
    {
        // hide keeps the dialog attached, so a later show can bring it back.
        this.dialog.hide();
    }

    private String getMsg (Activity activity,int identificador)
    {
        // Every identificador, including 0, returns the title_information string.
        switch (identificador)
        {
            case 0:
                return activity.getResources().getString(R.string.title_information);
        }

        return activity.getResources().getString(R.string.title_information);
    }

    /**
     * Can be called after construction to replace the text; the tablet branch sizes it with the
     * tablet dimension divided by density, the other sets the plain string.
     */
    public void setMessage(Activity context,int msg)
    {
        if( GeneralHelper.getScreenDimension(context) >6.5 )
        {
            //Is Tablet
            int fontSize = (int) (context.getResources().getDimension(R.dimen.font_adapter_tablet) / context.getResources().getDisplayMetrics().density);
            SpannableStringBuilder str = GeneralHelper.getTitleModal(context.getString(msg),fontSize);
            this.dialog.setMessage(str);
        }
        else
        {
            //Is smartphone
            this.dialog.setMessage(context.getString(msg));
        }
    }

}
