/*
 * Shows a non-cancelable custom Dialog listing one tappable label per Hash entry, each displaying
 * the entry's value and tagged with its name. Tapping a label or the accept button calls
 * nameDialogAcceptAction with the clicked view's id and tag, then dismisses. The cancel button
 * calls nameDialogCancelAction with the constructor's int tag. All setup runs in the constructor,
 * which ends by showing the dialog.
 */
package com.jalvatix.suiff.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.helper.GeneralHelper;
import com.jalvatix.suiff.object.Hash;
import com.jalvatix.suiff.ui.interfaces.dialogInterface.NameDialogInterface;
import com.jalvatix.suiff.ui.view.custom.CustomTextView;

import java.util.List;

public class CustomOptionDialog implements View.OnClickListener
{
    private LinearLayout layout;
    private Dialog customOption;
    private NameDialogInterface nameDialogInterfaceProfile;

    public CustomOptionDialog (final NameDialogInterface nameDialogInterface, Context context, int title, int msg, int btaccept, int btcancel, List<Hash> values, final int tag)
    {
        nameDialogInterfaceProfile = nameDialogInterface;
        customOption = new Dialog (context,R.style.AppTheme_NoActionBar_Dialog);
        customOption.setContentView(R.layout.dialog_custom);
        // Not cancelable, so it closes only through a label or one of the two buttons.
        customOption.setCancelable(false);
        configureTitleAndMsg(context, customOption, title, msg);
        configureOptions(context,customOption,values);
        final Button btCancel = (Button) customOption.findViewById(R.id.bt_cancel);

        // Cancel is always shown, with no check on btcancel, so it must be a valid string
        // resource.
        btCancel.setText(btcancel);
        btCancel.setOnClickListener (new View.OnClickListener ()
        {
            public void onClick (View v)
            {
                nameDialogInterface.nameDialogCancelAction(tag);
                customOption.dismiss();
            }
        });

        final Button btAccept = (Button) customOption.findViewById(R.id.bt_accept);

        if(btaccept > 0)
        {
            btAccept.setText(btaccept);
            // Reuses the shared onClick, so an accept press is reported like a label tap and the
            // listener tells them apart by view id.
            btAccept.setOnClickListener(this);
        }
        else
        {
            btAccept.setVisibility(View.GONE);
        }

        customOption.show();
    }

    private void configureOptions(Context context,Dialog dialog, List<Hash> values)
    {
        layout = (LinearLayout) dialog.findViewById(R.id.ll_options);
        layout.setOrientation (LinearLayout.VERTICAL);
        // Label text is getValue() while the tag is getName(), so the name is what reaches the
        // listener.
        for (int i=0;i < values.size();i++)
        {
            layout.addView(AddTextView(context, values.get(i).getValue(), values.get(i).getName()));
        }
    }

    /**
     * Inflated against layout without attaching, so the row gets LinearLayout params before
     * addView.
     */
    private View AddTextView(Context context,String text, String tag)
    {
        // instancio el elemento a partir del layout content_custom_dialog.xml
        View ref = LayoutInflater.from (context).inflate(R.layout.content_custom_dialog, layout, false);
        //obtengo el textview del layout
        CustomTextView textview = (CustomTextView) ref.findViewById(R.id.tv_customContent);
        textview.setText(text);
        textview.setTag(tag);
        textview.setOnClickListener(this);
        return ref;
    }
    private void configureTitleAndMsg(Context context,Dialog dialog,int title, int msg)
    {
        CustomTextView tvTitle = (CustomTextView) dialog.findViewById(R.id.tv_title);
        CustomTextView tvMsg = (CustomTextView) dialog.findViewById(R.id.tv_msg);
        Activity act = (Activity)context;
        // title is resolved in both branches and must be a valid resource; only the message is
        // hidden when msg is 0 or less.
        if( GeneralHelper.getScreenDimension(act) >6.5 )
        {
            //Is Tablet
            int fontSize = (int) (context.getResources().getDimension(R.dimen.font_adapter_tablet) / context.getResources().getDisplayMetrics().density);
            tvTitle.setText(GeneralHelper.getTitleModal(context.getResources().getString(title), fontSize));
            if (msg > 0) {
                int fontSizez = (int) (context.getResources().getDimension(R.dimen.font_adapter_tablet) / context.getResources().getDisplayMetrics().density);
                String str = context.getResources().getString(msg);
                tvMsg.setText(GeneralHelper.getTitleModal(str, fontSizez));
            }else{
                tvMsg.setVisibility(View.GONE);
            }
        }
        else
        {
            //Is smartphone
            tvTitle.setText(context.getResources().getString(title));
            if(msg > 0) {
                tvMsg.setText(context.getResources().getString(msg));
            }
            else {
                tvMsg.setVisibility (View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        // The tag is cast to String, so any tag on a clicked view must be a String or null.
        nameDialogInterfaceProfile.nameDialogAcceptAction(v.getId(),(String) v.getTag());
        customOption.dismiss();
    }
}
