package com.jalvatix.suiff.object.Graph;

import android.graphics.Color;

import com.jalvatix.suiff.object.exercise.Sample;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;

/**
 * Objecte encapsula els metodes de la grafica
 */
public class Graph {

    private final String TAG = Graph.class.getName();
    private final int MIN = 0;
    private final int MAX = 1;
    /**
     * When the number of samples passes this value, isLimitGraph clears the chart.
     */
    private final int LIMIT_GRAPH = 30000;
    private LineChart chart;
    private boolean printGraph;


    /**
     * The constructor installs an empty LineData, so printChart always finds chart data to append
     * to.
     */
    public Graph(LineChart c) {

        chart = c;
        printGraph = false;
        configureChart();
    }


    /**
     * Metode per configuar la grafica
     */
    private void configureChart() {

        chart.setDrawGridBackground(false);
        // no description text
        chart.getDescription().setEnabled(false);
        chart.getLegend().setEnabled(false);
        LineData data = new LineData();
        chart.setData(data);
        chart.invalidate();
    }

    /**
     * Metode per imprimir el Sample al grafic
     */
    public void printChart(Sample sample, int flag) {

        LineData data = chart.getData();
        // The single dataset lives at index 0 and is created on the first sample.
        ILineDataSet set = data.getDataSetByIndex(0);
        // Si no hi ha dataset el creo
        if (set == null) {
            set = createSet();
            data.addDataSet(set);
        }

        // x is the current entry count, so samples are placed at 0, 1, 2, ... whatever their
        // timing.
        Entry entry = new Entry(set.getEntryCount(), (float) sample.getForce());
        // afegir la entrada al dataset
        data.addEntry(entry, 0);
        // notificar el dataset
        data.notifyDataChanged();
        // notifyDataSetChanged a la grafica
        chart.notifyDataSetChanged();
        // limitar el visible creant un visable v de x punts
        chart.setVisibleXRangeMaximum(500.0F);
        // With the maximum and minimum both set to 500, the visible window is fixed at exactly 500
        // x units.
        chart.setVisibleXRangeMinimum(500.0F);
        // mobre el visible a l'ultim lloc
        chart.moveViewToX(sample.getFlag());
        chart.getAxisLeft().setSpaceTop(50);
        chart.getAxisLeft().setSpaceBottom(10);
        // A value of -1 means the sample has no minimum or maximum. The minimum is checked first,
        // so when both are set, only the green line is added. Limit lines accumulate on the X
        // axis, one for each marked sample.
        if (sample.getMin() != -1) {
            LimitLine mll = getLimitLine((int) sample.getMin(), MIN,
                    set.getEntryCount());
            chart.getXAxis().addLimitLine(mll);
        } else if (sample.getMax() != -1) {
            LimitLine mll = getLimitLine((int) sample.getMax(), MAX,
                    set.getEntryCount());
            chart.getXAxis().addLimitLine(mll);
        }


    }

    /**
     * Metode per crear una linea mes i la assignem a un lloc de la grafica
     *
     * @param x    posicio de la linea
     * @param flag tipus de linea MIN,MAX
     * @return linea creada
     */
    private LimitLine getLimitLine(int x, int flag, int max) {

        // x + (max - x - 6) always equals max - 6, so the incoming x does not affect the position.
        // Example: with 120 entries the line goes at 114.
        x += (max - x - 6);

        LimitLine l = new LimitLine(x);
        l.setLineColor((flag == MIN) ? Color.GREEN : Color.RED);
        l.setLineWidth(1.5f);
        return l;
    }

    /**
     * Metode per crear un set de dades per poder imprimir una grafica
     *
     * @return set de dades
     */
    private LineDataSet createSet() {

        LineDataSet set = new LineDataSet(null, "Dynamic Data");
        set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set.setDrawCircles(false);
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.setColor(ColorTemplate.getHoloBlue());
        set.setLineWidth(2f);
        set.setFillAlpha(65);
        set.setFillColor(ColorTemplate.getHoloBlue());
        set.setHighLightColor(Color.rgb(244, 117, 117));
        set.setValueTextColor(Color.WHITE);
        set.setValueTextSize(9f);
        set.setDrawValues(false);

        return set;
    }

    public void resetGraph() {
        chart.clearValues();
        chart.getXAxis().removeAllLimitLines();
        chart.destroyDrawingCache();
    }

    /**
     * Metode comprova que no sobrepassi el limit volcat de mesures a la grafica
     *
     * @return si ha sobrepassat el limit
     */
    public boolean isLimitGraph(int size) {
        // Above 30000 the chart is cleared and true is returned, so the caller knows the plotted
        // data was dropped.
        if (size > LIMIT_GRAPH) {
            resetGraph();
            return true;
        }
        return false;
    }

    public void activateGraph() {
        // Each call flips the flag.
        printGraph = (printGraph) ? false : true;
    }

}
