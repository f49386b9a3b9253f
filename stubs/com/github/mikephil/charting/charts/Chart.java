// Stand-in for MPAndroidChart's Chart: a view that lays out and plainly draws its data (bars, lines, axes, labels).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class Chart<T extends ChartData<?>> extends ViewGroup {
    public static final int PAINT_INFO = 7;

    /**
     * Never drawn in this stub; the library draws the legend below the chart by default.
     */
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint infoPaint = new Paint(Paint.ANTI_ALIAS_FLAG), paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat format = new DecimalFormat("0.#");
    private final float density;
    /**
     * Never drawn here; when enabled, the library draws the description text in the lower right
     * corner.
     */
    private Description description = new Description();
    private T data;
    private String noDataText = "No chart data available.";
    /**
     * The grid background is on by default here; in the library it is off by default.
     */
    private boolean drawGridBackground = true, touchEnabled = true, drawBarShadow, drawValueAboveBar = true,
            highlightFullBar, autoScaleMinMax;
    private float extraBottomOffset, visibleXMax, visibleXMin, viewX, xLo, yLo, scaleX, scaleY;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        density = getResources().getDisplayMetrics().density;
        infoPaint.setColor(Color.rgb(247, 189, 51));
        infoPaint.setTextAlign(Paint.Align.CENTER);
        infoPaint.setTextSize(12 * density);
    }

    public void setData(T data) {
        this.data = data;
        notifyDataSetChanged();
        invalidate();
    }

    public T getData() { return data; }

    public void notifyDataSetChanged() {
        if (data != null) data.notifyDataChanged();
    }

    public void clearValues() {
        if (data != null) data.clearValues();
        invalidate();
    }

    public Description getDescription() { return description; }
    public void setDescription(Description description) { this.description = description; }
    public Legend getLegend() { return legend; }
    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public void setNoDataText(String text) { noDataText = text; }
    /**
     * Any other constant gives null here; the library also returns paints for its other PAINT_
     * constants.
     */
    public Paint getPaint(int which) { return which == PAINT_INFO ? infoPaint : null; }
    public void setDrawGridBackground(boolean enabled) { drawGridBackground = enabled; }
    /**
     * Stored only. This stub has no touch handling, so there is no dragging, zooming or
     * highlighting, which the library does when touch is enabled.
     */
    public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }
    public void setDrawBarShadow(boolean enabled) { drawBarShadow = enabled; }
    public void setDrawValueAboveBar(boolean enabled) { drawValueAboveBar = enabled; }
    /**
     * This flag and the auto-scale flag below are stored but never read here.
     */
    public void setHighlightFullBarEnabled(boolean enabled) { highlightFullBar = enabled; }
    public void setAutoScaleMinMaxEnabled(boolean enabled) { autoScaleMinMax = enabled; }
    /** Extra room below the chart, in dp. */
    public void setExtraBottomOffset(float offset) { extraBottomOffset = offset; }
    public void setVisibleXRangeMaximum(float range) { visibleXMax = range; }
    public void setVisibleXRangeMinimum(float range) { visibleXMin = range; }

    /** Scrolls so the visible x range starts at x, as far as the data reaches. */
    public void moveViewToX(float x) {
        viewX = x;
        invalidate();
    }

    /**
     * Empty here; the library lays out its child views to the chart's bounds.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    protected void onDraw(Canvas c) {
        // Non-null data with no entries also shows the no-data text here; the library shows it
        // only when data is null and otherwise draws empty axes.
        if (data == null || data.getEntryCount() == 0) {
            c.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, infoPaint);
            return;
        }
        List<DataSet<?>> sets = data.getDataSets();
        float half = 0;
        for (DataSet<?> set : sets) if (set instanceof BarDataSet) half = data.getBarWidth() / 2;
        float xHi = Float.isNaN(xAxis.getAxisMaximum()) ? data.getXMax() + half : xAxis.getAxisMaximum();
        xLo = Float.isNaN(xAxis.getAxisMinimum()) ? data.getXMin() - half : xAxis.getAxisMinimum();
        if (xHi <= xLo) xHi = xLo + 1;
        float range = xHi - xLo;
        if (visibleXMax > 0 && range > visibleXMax) range = visibleXMax;
        if (range < visibleXMin) range = visibleXMin;
        xLo = Math.max(xLo, Math.min(viewX, xHi - range));
        xHi = xLo + range;
        float yHi = data.getYMax();
        yLo = axisLeft.isStartAtZero() ? Math.min(0, data.getYMin()) : data.getYMin();
        if (yHi <= yLo) { yLo -= 1; yHi += 1; }
        float span = yHi - yLo;
        yLo = Float.isNaN(axisLeft.getAxisMinimum()) ? yLo - span * axisLeft.getSpaceBottom() / 100 : axisLeft.getAxisMinimum();
        yHi = Float.isNaN(axisLeft.getAxisMaximum()) ? yHi + span * axisLeft.getSpaceTop() / 100 : axisLeft.getAxisMaximum();
        if (yHi <= yLo) yHi = yLo + 1;

        // Layout: room for the y labels at the sides and the x labels below.
        List<Float> xTicks = ticks(xLo, xHi, xAxis), yTicks = ticks(yLo, yHi, axisLeft);
        float pad = 8 * density, angle = xAxis.getLabelRotationAngle(), labelW = 0, labelH = 0;
        paint.setTextSize(axisLeft.getTextSize() * density);
        for (float v : yTicks) labelW = Math.max(labelW, paint.measureText(format.format(v)) + pad);
        paint.setTextSize(xAxis.getTextSize() * density);
        if (xAxis.isEnabled()) {
            labelH = paint.getTextSize();
            if (angle != 0) for (float v : xTicks) labelH = Math.max(labelH, paint.measureText(xLabel(v)));
            labelH += xAxis.getYOffset() * density;
        }
        RectF r = viewPortHandler.getContentRect();
        r.set(pad + (axisLeft.isEnabled() ? labelW : 0), pad, getWidth() - pad - (axisRight.isEnabled() ? labelW : 0),
                getHeight() - pad - labelH - extraBottomOffset * density);
        scaleX = r.width() / range;
        scaleY = r.height() / (yHi - yLo);

        paint.setStyle(Paint.Style.FILL);
        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            c.drawRect(r, paint);
        }
        paint.setColor(Color.LTGRAY);
        paint.setStrokeWidth(density / 2);
        if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled())
            for (float v : xTicks) c.drawLine(px(v), r.top, px(v), r.bottom, paint);
        if (axisLeft.isEnabled() && axisLeft.isDrawGridLinesEnabled())
            for (float v : yTicks) c.drawLine(r.left, py(v), r.right, py(v), paint);

        c.save();
        c.clipRect(r);
        float base = Math.max(yLo, Math.min(yHi, 0));
        for (DataSet<?> set : sets) {
            if (set instanceof LineDataSet) drawLine(c, (LineDataSet) set);
            else drawBars(c, set, half, base, r);
        }
        // Only x-axis limit lines are drawn here; the library draws y-axis limit lines as well.
        for (LimitLine line : xAxis.getLimitLines()) {
            paint.setColor(line.getLineColor());
            paint.setStrokeWidth(line.getLineWidth() * density);
            c.drawLine(px(line.getLimit()), r.top, px(line.getLimit()), r.bottom, paint);
        }
        c.restore();

        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(data.getValueTypeface());
        // Values are drawn whatever the entry count; the library hides them once visible entries
        // exceed its maximum visible count, which is 100 by default.
        for (int i = 0; i < sets.size(); i++) {
            DataSet<?> set = sets.get(i);
            if (!set.isDrawValuesEnabled()) continue;
            IValueFormatter f = set.getValueFormatter();
            paint.setColor(set.getValueTextColor());
            paint.setTextSize(set.getValueTextSize() * density);
            boolean inside = set instanceof BarDataSet && !drawValueAboveBar;
            for (Entry e : set.getValues()) {
                if (e.getX() < xLo || e.getX() > xHi) continue;
                String text = f != null ? f.getFormattedValue(e.getY(), e, i, viewPortHandler) : format.format(e.getY());
                c.drawText(text, px(e.getX()), py(e.getY()) + (inside ? paint.getTextSize() + 2 * density : -4 * density), paint);
            }
        }
        paint.setTypeface(null);

        paint.setStrokeWidth(density);
        if (xAxis.isEnabled() && xAxis.isDrawAxisLineEnabled()) {
            paint.setColor(xAxis.getAxisLineColor());
            c.drawLine(r.left, r.bottom, r.right, r.bottom, paint);
        }
        paint.setColor(Color.DKGRAY);
        if (xAxis.isEnabled()) {
            float y = r.bottom + xAxis.getYOffset() * density;
            paint.setTextSize(xAxis.getTextSize() * density);
            paint.setTextAlign(angle == 0 ? Paint.Align.CENTER : Paint.Align.RIGHT);
            for (float v : xTicks) {
                c.save();
                c.rotate(angle, px(v), y);
                c.drawText(xLabel(v), px(v), y + (angle == 0 ? paint.getTextSize() : paint.getTextSize() / 3), paint);
                c.restore();
            }
        }
        paint.setTextSize(axisLeft.getTextSize() * density);
        drawYAxis(c, axisLeft, yTicks, r.left, Paint.Align.RIGHT, -pad / 2);
        drawYAxis(c, axisRight, yTicks, r.right, Paint.Align.LEFT, pad / 2);
    }

    private void drawBars(Canvas c, DataSet<?> set, float half, float base, RectF r) {
        List<? extends Entry> values = set.getValues();
        for (int i = 0; i < values.size(); i++) {
            Entry e = values.get(i);
            if (drawBarShadow) {
                paint.setColor(Color.rgb(215, 215, 215));
                c.drawRect(px(e.getX() - half), r.top, px(e.getX() + half), r.bottom, paint);
            }
            paint.setColor(set.getColor(i));
            c.drawRect(px(e.getX() - half), py(Math.max(e.getY(), base)), px(e.getX() + half), py(Math.min(e.getY(), base)), paint);
        }
    }

    private void drawLine(Canvas c, LineDataSet set) {
        Path path = new Path();
        Entry prev = null;
        for (Entry e : set.getValues()) {
            float x = px(e.getX()), y = py(e.getY());
            if (prev == null) {
                path.moveTo(x, y);
            } else if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                float mid = (px(prev.getX()) + x) / 2;
                path.cubicTo(mid, py(prev.getY()), mid, y, x, y);
            } else {
                path.lineTo(x, y);
            }
            prev = e;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(set.getColor(0));
        paint.setStrokeWidth(set.getLineWidth() * density);
        c.drawPath(path, paint);
        paint.setStyle(Paint.Style.FILL);
        if (set.isDrawCirclesEnabled()) {
            paint.setColor(set.getCircleColor());
            // Circles here are solid with a fixed 3 dp radius; the library's default circle has an
            // 8 dp radius and a hole.
            for (Entry e : set.getValues()) c.drawCircle(px(e.getX()), py(e.getY()), 3 * density, paint);
        }
    }

    private void drawYAxis(Canvas c, YAxis axis, List<Float> ticks, float x, Paint.Align align, float gap) {
        if (!axis.isEnabled()) return;
        if (axis.isDrawAxisLineEnabled()) {
            paint.setColor(axis.getAxisLineColor());
            c.drawLine(x, viewPortHandler.getContentRect().top, x, viewPortHandler.getContentRect().bottom, paint);
        }
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(align);
        int n = axis.isDrawTopYLabelEntryEnabled() ? ticks.size() : ticks.size() - 1;
        for (int i = 0; i < n; i++) c.drawText(format.format(ticks.get(i)), x + gap, py(ticks.get(i)) + paint.getTextSize() / 3, paint);
    }

    /** Label positions from lo to hi: about getLabelCount() of them, on round steps no finer than the granularity. */
    private List<Float> ticks(float lo, float hi, AxisBase axis) {
        double step = (hi - lo) / Math.max(1, axis.getLabelCount());
        double unit = Math.pow(10, Math.floor(Math.log10(step)));
        step = Math.max(axis.getGranularity(), Math.ceil(step / unit) * unit);
        List<Float> ticks = new ArrayList<>();
        for (double v = Math.ceil(lo / step) * step; v <= hi + step / 1000; v += step) ticks.add((float) v);
        return ticks;
    }

    private String xLabel(float value) {
        return xAxis.getValueFormatter() != null ? xAxis.getValueFormatter().getFormattedValue(value, xAxis) : format.format(value);
    }

    private float px(float x) { return viewPortHandler.getContentRect().left + (x - xLo) * scaleX; }

    private float py(float y) { return viewPortHandler.getContentRect().bottom - (y - yLo) * scaleY; }
}
