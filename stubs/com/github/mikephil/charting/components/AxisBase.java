// Stand-in for MPAndroidChart's AxisBase: the settings an axis holds (range, labels, lines).
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;

public class AxisBase extends ComponentBase {
    private final List<LimitLine> limitLines = new ArrayList<>();
    private IAxisValueFormatter valueFormatter;
    private boolean drawGridLines = true, drawAxisLine = true;
    private int axisLineColor = Color.GRAY, labelCount = 6;
    private float axisMinimum = Float.NaN, axisMaximum = Float.NaN, granularity, textSize = 10f, yOffset = 5f;

    public void setDrawGridLines(boolean enabled) { drawGridLines = enabled; }
    public boolean isDrawGridLinesEnabled() { return drawGridLines; }
    public void setDrawAxisLine(boolean enabled) { drawAxisLine = enabled; }
    public boolean isDrawAxisLineEnabled() { return drawAxisLine; }
    public void setAxisLineColor(int color) { axisLineColor = color; }
    public int getAxisLineColor() { return axisLineColor; }
    public void setAxisMinimum(float min) { axisMinimum = min; }
    public float getAxisMinimum() { return axisMinimum; }
    public void setAxisMaximum(float max) { axisMaximum = max; }
    public float getAxisMaximum() { return axisMaximum; }
    public void setGranularity(float granularity) { this.granularity = granularity; }
    public float getGranularity() { return granularity; }
    /**
     * Not clamped here; the library keeps the label count between 2 and 25.
     */
    public void setLabelCount(int count) { labelCount = count; }
    public int getLabelCount() { return labelCount; }
    /**
     * Not clamped here; the library keeps text size between 6 and 24.
     */
    public void setTextSize(float size) { textSize = size; }
    public float getTextSize() { return textSize; }
    public void setYOffset(float offset) { yOffset = offset; }
    public float getYOffset() { return yOffset; }
    public void setValueFormatter(IAxisValueFormatter formatter) { valueFormatter = formatter; }
    public IAxisValueFormatter getValueFormatter() { return valueFormatter; }
    public void addLimitLine(LimitLine line) { limitLines.add(line); }
    public void removeAllLimitLines() { limitLines.clear(); }
    public List<LimitLine> getLimitLines() { return limitLines; }
}
