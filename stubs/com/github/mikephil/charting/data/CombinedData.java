// Stand-in for MPAndroidChart's CombinedData: bar and line data shown together.
package com.github.mikephil.charting.data;

public class CombinedData extends ChartData<DataSet<?>> {
    private BarData barData;
    private LineData lineData;

    public void setData(BarData data) {
        barData = data;
        // Copied once, so later setBarWidth calls on that BarData don't reach the chart.
        barWidth = data.getBarWidth();
        combine();
    }

    public void setData(LineData data) {
        lineData = data;
        combine();
    }

    private void combine() {
        sets.clear();
        if (barData != null) sets.addAll(barData.getDataSets());
        if (lineData != null) sets.addAll(lineData.getDataSets());
        notifyDataChanged();
    }
}
