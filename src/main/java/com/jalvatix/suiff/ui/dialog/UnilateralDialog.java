/*
 * Shows a modal dialog where the user picks right, left or both, and reports the choice as one of
 * the strings "right", "left" or "both". The constructor builds, wires and shows the dialog in one
 * go, and the class itself is the click listener for the three rows and their round checkboxes.
 * onClick keeps the shared option field and the three checkboxes in step, so exactly one box is
 * checked. The accept button reads option at the moment it is pressed.
 */
package com.jalvatix.suiff.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.helper.GeneralHelper;
import com.jalvatix.suiff.ui.interfaces.dialogInterface.NameDialogInterface;
import com.jalvatix.suiff.ui.view.custom.CheckboxRound;

/**
 * Each instance owns one dialog. The fields exist so onClick, which runs later, can reach the
 * views and the current choice.
 */
public class UnilateralDialog implements View.OnClickListener {
    // ----------------------------------------------------------------------------------------------------------------------------------------------------------------
    // region Attributes
    public final String TAG = UnilateralDialog.class.getSimpleName();
    private LinearLayout ll_right;
    private LinearLayout ll_left;
    private LinearLayout ll_both;
    private CheckboxRound cb_right;
    private CheckboxRound cb_left;
    private CheckboxRound cb_both;
    /**
     * Holds the string passed to nameDialogAcceptAction; it starts as "both" to match the checkbox
     * checked at creation.
     */
    private String option;
    // endregion

    public UnilateralDialog(final NameDialogInterface nameDialogInterface, final Context context, final int tag) {

        final Dialog dialog = new Dialog(context, R.style.AppTheme_NoActionBar_Dialog);

        dialog.setContentView(R.layout.dialog_unilateral);
        dialog.setCancelable(false);


        ll_right = (LinearLayout) dialog.findViewById(R.id.ll_right);
        ll_left = (LinearLayout) dialog.findViewById(R.id.ll_left);
        ll_both = (LinearLayout) dialog.findViewById(R.id.ll_both);
        // Both the row layout and its checkbox get this listener, so tapping anywhere on a row
        // selects it.
        ll_right.setOnClickListener(this);
        ll_left.setOnClickListener(this);
        ll_both.setOnClickListener(this);
        cb_right = (CheckboxRound) dialog.findViewById(R.id.cb_unilateral_right);
        cb_left = (CheckboxRound) dialog.findViewById(R.id.cb_unilateral_left);
        cb_both = (CheckboxRound) dialog.findViewById(R.id.cb_unilateral_both);
        cb_right.setOnClickListener(this);
        cb_left.setOnClickListener(this);
        cb_both.setOnClickListener(this);
        option = "both";
        cb_both.setChecked(true);

        final Button bt_accept = (Button) dialog.findViewById(R.id.bt_accept);
        bt_accept.requestFocus();
        final Button bt_cancel = (Button) dialog.findViewById(R.id.bt_cancel);

        bt_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // option is read only when accept is pressed, so the last row or checkbox tapped
                // decides the result.
                nameDialogInterface.nameDialogAcceptAction(tag, option);
                dialog.dismiss();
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

        // Button text sizes for large screens are set only after show(). getDimension returns
        // pixels, so the size is applied with COMPLEX_UNIT_PX. The Activity cast means the context
        // must be an Activity.
        if(GeneralHelper.getScreenDimension((Activity)context) > 6.5){
            bt_accept.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.font_button_dialog_tablet));
            bt_cancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.font_button_dialog_tablet));
        }
    }

    @Override
    public void onClick(View view) {
        // Each branch sets option and then checks one box and clears the other two, so the choice
        // and the visible state never disagree.
        switch (view.getId()){
            case R.id.ll_right:
            case R.id.cb_unilateral_right:
                option = "right";
                cb_right.setChecked(true);
                cb_left.setChecked(false);
                cb_both.setChecked(false);
                break;
            case R.id.ll_left:
            case R.id.cb_unilateral_left:
                option = "left";
                cb_left.setChecked(true);
                cb_right.setChecked(false);
                cb_both.setChecked(false);
                break;
            case R.id.ll_both:
                option = "both";
                cb_both.setChecked(true);
                cb_right.setChecked(false);
                cb_left.setChecked(false);
                break;
            // cb_unilateral_both has no case of its own, so its clicks land here. option becomes
            // "both", right and left are cleared, and cb_both is checked again from this branch.
            default:
                option = "both";
                cb_both.setChecked(true);
                cb_right.setChecked(false);
                cb_left.setChecked(false);
                break;
        }
    }
}
