// Stand-in for the tooltip library's Tooltip: shows a content view with a pointing tip next to an anchor view.
package com.fenchtose.tooltip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class Tooltip extends ViewGroup {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final Builder b;

    private Tooltip(Builder builder) {
        super(builder.context);
        b = builder;
        setWillNotDraw(false);
        addView(b.content);
        b.content.setOnClickListener(v -> dismiss());
        if (b.tip != null) {
            paint.setColor(b.tip.color);
            paint.setPathEffect(new CornerPathEffect(b.tip.radius));
        }
    }

    public void dismiss() {
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        measureChild(b.content, widthSpec, heightSpec);
        setMeasuredDimension(MeasureSpec.getSize(widthSpec), MeasureSpec.getSize(heightSpec));
    }

    /** Position 0 puts the content above the anchor, 1 below; autoAdjust flips it when it does not fit. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int bottom) {
        int[] anchor = new int[2], self = new int[2];
        b.anchor.getLocationInWindow(anchor);
        getLocationInWindow(self);
        int w = b.content.getMeasuredWidth(), h = b.content.getMeasuredHeight(), th = b.tip == null ? 0 : b.tip.height;
        int cx = anchor[0] - self[0] + b.anchor.getWidth() / 2, top = anchor[1] - self[1] - b.padding;
        int below = anchor[1] - self[1] + b.anchor.getHeight() + b.padding;
        boolean above = b.position == 0;
        // Only positions 0 and 1 (above or below) are handled; any other value is laid out below.
        if (b.autoAdjust && (above ? top - th - h < 0 : below + th + h > getHeight())) above = !above;
        int x = Math.max(b.padding, Math.min(cx - w / 2, getWidth() - w - b.padding));
        int y = above ? top - th - h : below + th;
        b.content.layout(x, y, x + w, y + h);
        int tipY = above ? top : below, baseY = above ? top - th : below + th, tw = b.tip == null ? 0 : b.tip.width / 2;
        path.reset();
        path.moveTo(cx, tipY);
        path.lineTo(cx - tw, baseY);
        path.lineTo(cx + tw, baseY);
        path.close();
        if (b.debug) Log.d("Tooltip", "anchor " + cx + "," + tipY + " content " + x + "," + y + " " + w + "x" + h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (b.tip != null) canvas.drawPath(path, paint);
    }

    /** Size (px), colour and corner radius (px) of the tip pointing at the anchor. */
    public static class Tip {
        final int width, height, color, radius;

        public Tip(int width, int height, int color, int radius) {
            this.width = width;
            this.height = height;
            this.color = color;
            this.radius = radius;
        }
    }

    public static class Builder {
        private final Context context;
        private TooltipAnimation animation;
        private View anchor, content;
        private ViewGroup root;
        private Tip tip;
        private int position, padding;
        private boolean autoAdjust, debug;

        public Builder(Context context) { this.context = context; }

        public Builder animate(TooltipAnimation animation) { this.animation = animation; return this; }
        public Builder anchor(View view, int position) { anchor = view; this.position = position; return this; }
        public Builder content(View view) { content = view; return this; }
        public Builder into(ViewGroup root) { this.root = root; return this; }
        public Builder withPadding(int padding) { this.padding = padding; return this; }
        public Builder withTip(Tip tip) { this.tip = tip; return this; }
        public Builder autoAdjust(boolean autoAdjust) { this.autoAdjust = autoAdjust; return this; }
        public Builder debug(boolean debug) { this.debug = debug; return this; }

        public Tooltip show() {
            Tooltip tooltip = new Tooltip(this);
            root.addView(tooltip, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Every animation type other than 0 becomes a plain fade-in here, whereas the library
            // animates according to the type.
            if (animation != null && animation.type != 0) {
                tooltip.setAlpha(0f);
                tooltip.animate().alpha(1f).setDuration(animation.duration);
            }
            return tooltip;
        }
    }
}
