package com.jalvatix.suiff.ui.view.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView drawn with the app font (assets fonts/GothamBook-Regular.ttf), keeping the XML text style.
 */
public class CustomTextView extends AppCompatTextView {

    private static Typeface font;

    public CustomTextView(Context context) {
        super(context);
        applyFont(this);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(this);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(this);
    }

    static Typeface getFont(Context context) {
        if (font == null) font = Typeface.createFromAsset(context.getAssets(), "fonts/GothamBook-Regular.ttf");
        return font;
    }

    static void applyFont(TextView view) {
        Typeface current = view.getTypeface();
        view.setTypeface(getFont(view.getContext()), current == null ? Typeface.NORMAL : current.getStyle());
    }
}
