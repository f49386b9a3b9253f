/*
 * A checkbox whose background drawable follows its checked state: round_select when checked, round
 * otherwise.
 */
package com.jalvatix.suiff.ui.view.custom;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

import com.jalvatix.suiff.R;

public class CheckboxRound extends AppCompatCheckBox {


    public CheckboxRound(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Forces the unchecked state through the override so the round background is set from
        // construction.
        setChecked(false);
    }

    @Override
    public void setChecked(boolean checked) {
        if (checked) {
            this.setBackgroundResource(R.drawable.round_select);
        } else {
            this.setBackgroundResource(R.drawable.round);
        }
        super.setChecked(checked);
    }
}
