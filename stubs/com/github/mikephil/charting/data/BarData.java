// Stand-in for MPAndroidChart's BarData: the bar data sets of a chart and their bar width.
package com.github.mikephil.charting.data;

public class BarData extends ChartData<BarDataSet> {

    public BarData(BarDataSet set) { addDataSet(set); }

    /** Width of each bar in x-axis units. */
    public void setBarWidth(float width) { barWidth = width; }
}
