package com.jalvatix.suiff.ui.view.custom;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * Button drawn with the app font (see CustomTextView).
 */
public class CustomButton extends AppCompatButton {

    public CustomButton(Context context) {
        super(context);
        CustomTextView.applyFont(this);
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        CustomTextView.applyFont(this);
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        CustomTextView.applyFont(this);
    }
}
