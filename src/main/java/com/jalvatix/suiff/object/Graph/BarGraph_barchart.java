/*
 * Shows float values as bars in an MPAndroidChart BarChart found in the given view, with axes,
 * legend, description, grid, shadows and touch all turned off. The constructor builds a single
 * data set colored with colorPrimary, wraps it in BarData and binds it to the chart. createEntry
 * appends a bar at the next index and changeValueBar rewrites an existing one. Both then notify
 * the chart and invalidate it so it redraws. cont counts the appended bars.
 */
package com.jalvatix.suiff.object.Graph;

import android.view.View;

import com.jalvatix.suiff.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;

public class BarGraph_barchart {
    private static String TAG = BarGraph_barchart.class.getName();

    // VARIABLES
    private static float WIDTH_BAR = 0.85f;
    private static float SCALE_X = 1f;
    private static float SCALE_Y = 1f;
    private static float SIZE_TEXT = 11f;


    private int cont;
    private ArrayList<BarEntry> list = new ArrayList<>();
    /**
     * list backs the only data set; BarData wraps it in the constructor.
     */
    private BarDataSet dataset = new BarDataSet(list, "");
    private BarData data;

    private BarChart barChart;

    /**
     * The view must contain R.id.barChart; the color and bar sizes are set before the chart
     * receives the data.
     */
    public BarGraph_barchart(View view) {
        dataset.setColors(new int[]{view.getResources().getColor(R.color.colorPrimary)});
        data = new BarData(dataset);

        data.setBarWidth(WIDTH_BAR);
        data.setValueTextSize(SIZE_TEXT);

        configureChart(view);

        cont = 0;
    }

    private void configureChart(View view) {
        barChart = (BarChart) view.findViewById(R.id.barChart);
        barChart.setData(data);
        barChart.setAutoScaleMinMaxEnabled(false);

        barChart.setDescription(null);
        barChart.setDrawValueAboveBar(false);
        barChart.setTouchEnabled(false);
        barChart.setDrawBarShadow(false);
        barChart.setDrawGridBackground(false);

        barChart.getLegend().setEnabled(false);

        configureAxisX();
        configureAxisY();
    }

    private void configureAxisX(){
        XAxis xAxisX = barChart.getXAxis();
        xAxisX.setEnabled(false);
        xAxisX.setDrawAxisLine(false);
    }

    private void configureAxisY(){
        YAxis yAxis = barChart.getAxisLeft();
        // Both y axes are hidden and not forced to start at zero.
        yAxis.setStartAtZero(false);
        yAxis.setDrawGridLines(false);
        yAxis.setDrawTopYLabelEntry(false);
        yAxis.setDrawAxisLine(false);
        yAxis.setEnabled(false);

        YAxis yAxisR = barChart.getAxisRight();
        yAxisR.setStartAtZero(false);
        yAxisR.setDrawTopYLabelEntry(false);
        yAxisR.setDrawGridLines(false);
        yAxisR.setDrawAxisLine(false);
        yAxisR.setEnabled(false);
    }

    public void createEntry(float value){
        // The x value is the current entry count, so bars take positions 0, 1, 2 and so on, all in
        // data set 0, the only one.
        this.data.addEntry(new BarEntry(this.data.getEntryCount(), value), 0);
        // The chart must recompute from the changed data before invalidate redraws it.
        this.barChart.notifyDataSetChanged();
        this.barChart.invalidate();
        this.cont++;
    }

    /**
     * id is the entry's index in the data set, so the first bar created is 0.
     */
    public void changeValueBar(float value, int id){
        this.dataset.getEntryForIndex(id).setY(value);
        // Data-level and chart-level notifications both run so recalculated bounds reach the chart
        // before it redraws.
        this.data.notifyDataChanged();
        this.barChart.notifyDataSetChanged();
        this.barChart.invalidate();
    }
}
