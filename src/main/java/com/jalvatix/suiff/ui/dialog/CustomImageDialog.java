/*
 * Shows a custom Dialog listing one image and one label per ImageList entry, stacked vertically
 * under an optional title and message. Tapping either view of a pair sends that view's id and the
 * entry's TAG string to nameDialogAcceptAction, then closes the dialog. The cancel button instead
 * calls nameDialogCancelAction with the constructor's int tag. Title, message and both buttons are
 * hidden when their id is 0 or less. The constructor does all the setup and shows the dialog at
 * once.
 */
package com.jalvatix.suiff.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.helper.GeneralHelper;
import com.jalvatix.suiff.object.Multimedia.ImageList;
import com.jalvatix.suiff.ui.interfaces.dialogInterface.NameDialogInterface;
import com.jalvatix.suiff.ui.view.custom.CustomTextView;

import java.util.List;

public class CustomImageDialog implements View.OnClickListener
{
    /**
     * The ll_options container, set in configureOptions and used as the inflation parent for every
     * row so rows get its layout params.
     */
    private LinearLayout layout;
    private Dialog imageOption;
    /**
     * Stored in a field because the shared onClick needs it after the constructor has returned.
     */
    private NameDialogInterface nameDialogInterfaceImage;

    public CustomImageDialog (final NameDialogInterface nameDialogInterface, Context context, int title, int msg, int btaccept, int btcancel, List<ImageList> images, final int tag)
    {
        nameDialogInterfaceImage = nameDialogInterface;
        imageOption = new Dialog (context,R.style.AppTheme_NoActionBar_Dialog);
        imageOption.setContentView(R.layout.dialog_custom);
        // This dialog can be closed by the back key or an outside touch, which calls neither
        // callback method.
        imageOption.setCancelable(true);
        configureTitleAndMsg(context, imageOption, title, msg);
        configureOptions(context,imageOption, images);
        final Button btCancel = (Button) imageOption.findViewById(R.id.bt_cancel);

        // A btcancel of 0 or less hides the button, so there is then no cancel callback at all.
        if(btcancel > 0)
        {
            btCancel.setText(btcancel);
            btCancel.setOnClickListener (new View.OnClickListener ()
            {
                public void onClick (View v)
                {
                    nameDialogInterface.nameDialogCancelAction(tag);
                    imageOption.dismiss();
                }
            });
        }
        else
        {
            btCancel.setVisibility(View.GONE);
        }

        final Button btAccept = (Button) imageOption.findViewById(R.id.bt_accept);

        // Choosing an entry goes through the image and label listeners, which report the selection
        // in onClick.
        if(btaccept > 0)
        {
            btAccept.setText(btaccept);
        }
        else
        {
            btAccept.setVisibility(View.GONE);
        }

        imageOption.show();
    }

    private void configureOptions(Context context,Dialog dialog,List<ImageList> images)
    {
        layout = (LinearLayout) dialog.findViewById(R.id.ll_options);
        layout.setOrientation (LinearLayout.VERTICAL);
        // Each entry adds two children, image then label, so three entries give six rows; both
        // carry the same TAG, so either tap reports the same entry.
        for (int i=0;i < images.size();i++)
        {
            layout.addView(AddImageView(context, images.get(i).getImage(), images.get(i).getTAG()));
            layout.addView(AddCustomView(context, images.get(i).getName(), images.get(i).getTAG()));
        }
    }

    /**
     * Inflating with attachToRoot false returns the row unattached, and the caller then adds it to
     * layout.
     */
    private View AddCustomView(Context context,String text, String tag)
    {
        // instancio el elemento a partir del layout content_custom_dialog.xml
        View ref = LayoutInflater.from (context).inflate(R.layout.content_custom_dialog, layout, false);
        //obtengo el textview del layout
        CustomTextView textview = (CustomTextView) ref.findViewById(R.id.tv_customContent);
        LinearLayout.LayoutParams layoutparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,  LinearLayout.LayoutParams.WRAP_CONTENT);
        textview.setText(text);
        textview.setTag(tag);
        textview.setOnClickListener(this);
        return ref;
    }

    /**
     * image is a drawable resource id that is set straight onto the ImageView.
     */
    private View AddImageView(Context context,int image, String tag)
    {
        // instancio el elemento a partir del layout content_custom_image.xml
        View ref = LayoutInflater.from (context).inflate(R.layout.content_custom_image, layout, false);
        //obtengo el imageview del layout y le asigno el recurso de imagen
        ImageView imageview = (ImageView) ref.findViewById(R.id.iv_customImage);
        imageview.setImageResource(image);
        imageview.setTag(tag);
        imageview.setOnClickListener(this);
        return ref;
    }

    private void configureTitleAndMsg(Context context,Dialog dialog,int title, int msg)
    {
        CustomTextView tvTitle = (CustomTextView) dialog.findViewById(R.id.tv_title);
        CustomTextView tvMsg = (CustomTextView) dialog.findViewById(R.id.tv_msg);
        Activity act = (Activity)context;
        // On the tablet branch the title and message go through getTitleModal with a size from the
        // tablet dimension divided by density; the other branch sets plain strings.
        if( GeneralHelper.getScreenDimension(act) >6.5 )
        {
            if(title > 0) {
                //Is Tablet
                int fontSize = (int) (context.getResources().getDimension(R.dimen.font_adapter_tablet) / context.getResources().getDisplayMetrics().density);
                tvTitle.setText(GeneralHelper.getTitleModal(context.getResources().getString(title), fontSize));
            }
            else {
                tvTitle.setVisibility (View.GONE);
            }
            if (msg > 0) {
                int fontSize = (int) (context.getResources().getDimension(R.dimen.font_adapter_tablet) / context.getResources().getDisplayMetrics().density);
                String str = context.getResources().getString(msg);
                tvMsg.setText(GeneralHelper.getTitleModal(str, fontSize));
            }else{
                tvMsg.setVisibility(View.GONE);
            }
        }
        else
        {
            if(title > 0) {
                //Is smartphone
                tvTitle.setText
                        (context.getResources().getString(title));
            }
            else {
                tvTitle.setVisibility (View.GONE);
            }

            if (msg > 0) {
                tvMsg.setText (context.getResources().getString(msg));
            }else{
                tvMsg.setVisibility (View.GONE);
            }
        }

    }

    /**
     * Shared by every image and label. The view id tells an image tap from a label tap, and the
     * tag must be a String because it is cast.
     */
    @Override
    public void onClick(View v) {
        nameDialogInterfaceImage.nameDialogAcceptAction(v.getId(),(String) v.getTag());
        imageOption.dismiss();
    }
}
