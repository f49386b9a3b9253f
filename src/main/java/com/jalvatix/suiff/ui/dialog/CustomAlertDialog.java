/*
 * Builds and shows AlertDialogs whose body view comes from GeneralHelper.getTextModal and whose
 * title is a styled span sized by screen class. The public overloads take the message as a string
 * resource or a String and all funnel into one private method. That method styles the title, adds
 * whichever buttons were requested, shows the dialog and only then restyles the buttons. Button
 * clicks report to the optional CustomDialogInterface callback with the caller's tag before
 * dismissing. Every path casts the context to Activity, so callers must pass one.
 */
package com.jalvatix.suiff.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.helper.GeneralHelper;
import com.jalvatix.suiff.ui.interfaces.dialogInterface.CustomDialogInterface;
import com.jalvatix.suiff.ui.view.custom.CustomTypeFaceSpan;

public class CustomAlertDialog
{
    /**
     * Same as the overload below with the callback as the last argument; the tag is fixed at 0.
     */
    public static void showAlertDialog(Context context,int positive, int negative, int title, String msg, final CustomDialogInterface.DialogInterface dialogInterface)
    {
        CustomAlertDialog.showAlertDialog(context,dialogInterface,positive,negative,title,msg,0);
    }

    /**
     * String message with tag 0; forwards to the tagged String overload.
     */
    public static void showAlertDialog(Context context,CustomDialogInterface.DialogInterface dialogInterface,int positive, int negative, int title, String msg)
    {
        CustomAlertDialog.showAlertDialog(context, dialogInterface, positive, negative, title, msg, 0);
    }

    /**
     * Resolves the message resource to text before building the body view, so msg must be a valid
     * string resource.
     */
    public static void showAlertDialog(final Context context, final CustomDialogInterface.DialogInterface dialogInterface, final int positive, final int negative, final int title, final int msg, final int tag)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(GeneralHelper.getTextModal((Activity)context,context.getString(msg),context));
        showAlertDialog(context, dialogInterface, positive, negative, title, tag, builder);
    }

    public static void showAlertDialog(final Context context, final CustomDialogInterface.DialogInterface dialogInterface, final int positive, final int negative, final int title, final String msg, final int tag)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(GeneralHelper.getTextModal((Activity)context,msg,context));
        showAlertDialog(context, dialogInterface, positive, negative, title, tag, builder);
    }

    /**
     * Shared path: a positive or negative id of 0 or less leaves that button out, while title is
     * always resolved and must be a valid string resource.
     */
    private static void showAlertDialog(final Context context, final CustomDialogInterface.DialogInterface dialogInterface, final int positive, final int negative, final int title, final int tag, AlertDialog.Builder builder)
    {
        CustomTypeFaceSpan typefaceSpan=new CustomTypeFaceSpan("",Typeface.createFromAsset(context.getAssets(), "fonts/GothamBook-Regular.ttf"));
        ForegroundColorSpan color = new ForegroundColorSpan(context.getResources().getColor(R.color.gray_dark_plus));
        SpannableStringBuilder str;
        Activity act = (Activity)context;
        // getDimension returns pixels, so dividing by density gives a density-independent size;
        // for example 36 px at density 2.0 gives 18. Only the dimension resource differs between
        // the two branches.
        if( GeneralHelper.getScreenDimension(act) > 6.5 )
        {
            //Is Tablet
            int fontSize = (int) (context.getResources().getDimension(R.dimen.font_adapter_tablet) / context.getResources().getDisplayMetrics().density);
            str = GeneralHelper.getTitleModal(context.getResources().getString(title), fontSize);
        }
        else
        {
            //Is smartphone
            int fontSize = (int) (context.getResources().getDimension(R.dimen.font_adapter_title) / context.getResources().getDisplayMetrics().density);
            str = GeneralHelper.getTitleModal(context.getResources().getString(title), fontSize);
        }
        // Both spans cover the whole title text; the color span is inclusive at both ends, the
        // typeface span exclusive at the start.
        str.setSpan(color, 0, context.getResources().getString(title).length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        str.setSpan (typefaceSpan, 0, context.getString(title).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setTitle (str);
        // Not cancelable, so the dialog closes only through its buttons, and each button reports
        // to the callback.
        builder.setCancelable (false);

        if (positive > 0) {
            builder.setPositiveButton (context.getResources().getString(positive), new DialogInterface.OnClickListener() {
                public void onClick (DialogInterface dialog, int which)
                {
                    // The callback is optional; with null the button still closes the dialog.
                    if (dialogInterface != null)
                    {
                        dialogInterface.acceptAction(tag);
                    }
                    dialog.dismiss();
                }
            });
        }

        if (negative > 0) {
            builder.setNegativeButton (context.getResources().getString(negative), new DialogInterface.OnClickListener() {
                public void onClick (DialogInterface dialog, int which)
                {
                    if (dialogInterface != null)
                    {
                        dialogInterface.cancelAction(tag);
                    }
                    dialog.dismiss();
                }
            });
        }

        AlertDialog alertDialog = builder.create();
        // AlertDialog creates its button views when it is shown, so the button styling below has
        // to come after show().
        alertDialog.show();

        if( GeneralHelper.getScreenDimension(act) > 6.5 ) {
            // The dimension is already in pixels and is applied with COMPLEX_UNIT_PX, so no
            // further density scaling happens.
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.font_button_dialog_tablet));
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.font_button_dialog_tablet));
        }
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.colorPrimary));
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.colorPrimary));

        // The typeface is loaded from assets again for each button instead of reusing the one
        // built for the title span.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTypeface(Typeface.createFromAsset(context.getResources().getAssets(), "fonts/GothamBook-Regular.ttf"));
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTypeface(Typeface.createFromAsset(context.getResources().getAssets(), "fonts/GothamBook-Regular.ttf"));
    }
}
