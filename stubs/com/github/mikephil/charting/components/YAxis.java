// Stand-in for MPAndroidChart's YAxis: a vertical axis.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    private boolean startAtZero, drawTopYLabelEntry = true;
    private float spaceTop = 10f, spaceBottom = 10f;

    public enum AxisDependency { LEFT }

    public void setStartAtZero(boolean startAtZero) { this.startAtZero = startAtZero; }
    public boolean isStartAtZero() { return startAtZero; }
    public void setDrawTopYLabelEntry(boolean enabled) { drawTopYLabelEntry = enabled; }
    public boolean isDrawTopYLabelEntryEnabled() { return drawTopYLabelEntry; }
    /** Extra room above the data, in percent of its range. */
    public void setSpaceTop(float percent) { spaceTop = percent; }
    public float getSpaceTop() { return spaceTop; }
    public void setSpaceBottom(float percent) { spaceBottom = percent; }
    public float getSpaceBottom() { return spaceBottom; }
}
