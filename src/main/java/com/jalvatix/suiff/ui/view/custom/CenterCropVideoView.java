/*
 * A VideoView that fills its box like a center crop. onMeasure lets VideoView size itself, then
 * stretches the short side to the available space while keeping the aspect ratio, and records how
 * much the result overflows. layout then shifts the view by half that overflow on each axis, so
 * the excess is cut evenly from both edges. The offsets are shared state between the two calls, so
 * layout depends on the most recent measure pass.
 */
package com.jalvatix.suiff.ui.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class CenterCropVideoView extends VideoView {

    /**
     * The negative offset applied to top and bottom in layout, set in onMeasure. It is zero unless
     * the height overflows.
     */
    private int topAdjustment;
    /**
     * The negative offset applied to left and right in layout, set in onMeasure. It is zero unless
     * the width overflows.
     */
    private int leftAdjustment;


    public CenterCropVideoView(final Context context) {
        super(context);
    }

    public CenterCropVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CenterCropVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // VideoView's own measure fits the video aspect inside the spec, and the resulting ratio
        // drives the scaling below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int measuredHeight = getMeasuredHeight();
        final int measuredWidth = getMeasuredWidth();

        // getDefaultSize returns the spec size for EXACTLY and AT_MOST, and 0 for UNSPECIFIED.
        final int screenWidth = getDefaultSize(0, widthMeasureSpec);
        final int screenHeight = getDefaultSize(0, heightMeasureSpec);

        int scaleX;
        int scaleY;

        // The offsets are reset on every pass so a previous pass's shift cannot carry over.
        topAdjustment = 0;
        leftAdjustment = 0;

        // When width already fills the space, the video was fit by width, so height is raised to
        // fill and width grows. For example, 1080x608 in 1080x1920 gives scaleX = (1080/608)*1920
        // = 3410 and leftAdjustment = -(2330)/2 = -1165.
        if (measuredWidth == screenWidth) {

            scaleY = screenHeight;
            scaleX = (int) (((float) measuredWidth / measuredHeight) * screenHeight);

            setMeasuredDimension(scaleX, scaleY);

            leftAdjustment = -(scaleX - screenWidth) / 2;

        } else {

            // Otherwise width is stretched to the space and height grows. For example, 900x1920 in
            // 1080x1920 gives scaleY = 2304 and topAdjustment = -192.
            scaleX = screenWidth;
            scaleY = (int) (((float) measuredHeight / measuredWidth) * screenWidth);

            setMeasuredDimension(scaleX, scaleY);
            topAdjustment = -(scaleY - screenHeight) / 2;

        }
    }

    @Override
    public void layout(int l, int t, int r, int b) {
        // All four edges move by the same offsets, so the size set in onMeasure is kept and only
        // the position shifts.
        super.layout(l + leftAdjustment, t + topAdjustment, r + leftAdjustment, b + topAdjustment);
    }
}
