// Stand-in for MPAndroidChart's LineDataSet: entries drawn as a line.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {
    private Mode mode = Mode.LINEAR;
    private boolean drawCircles = true;
    private int circleColor = ColorTemplate.getHoloBlue(), fillColor = ColorTemplate.getHoloBlue(), fillAlpha = 85, highLightColor;
    /**
     * Defaults to 1 here; the library's default line width is 2.5.
     */
    private float lineWidth = 1f;

    public enum Mode { LINEAR, CUBIC_BEZIER }

    public LineDataSet(List<Entry> values, String label) { super(values, label); }

    public void setMode(Mode mode) { this.mode = mode; }
    public Mode getMode() { return mode; }
    public void setDrawCircles(boolean enabled) { drawCircles = enabled; }
    public boolean isDrawCirclesEnabled() { return drawCircles; }
    public void setCircleColor(int color) { circleColor = color; }
    public int getCircleColor() { return circleColor; }
    public void setLineWidth(float width) { lineWidth = width; }
    public float getLineWidth() { return lineWidth; }
    /**
     * Fill colour and alpha are only stored; this stub never fills below the line.
     */
    public void setFillColor(int color) { fillColor = color; }
    public void setFillAlpha(int alpha) { fillAlpha = alpha; }
    public void setHighLightColor(int color) { highLightColor = color; }
}
