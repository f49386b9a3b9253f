/*
 * Builds and refreshes a combined bar-and-line chart from an EvolutionMeasureResumObject.
 * configGraphView must run before updateData, because it stores the chart and the x and left axes
 * in fields that updateData, updateDataXAxis and generateBarData then use. updateData makes one
 * bar per list item and, only when the summary's tipus is 2, a line over the same x positions. It
 * then puts each item's axis text under its bar and fixes the x range so the bars sit centred. An
 * empty list clears the chart so its no-data text shows instead.
 */
package com.jalvatix.suiff.object.Graph;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.helper.GeneralHelper;
import com.jalvatix.suiff.helper.MathHelper;
import com.jalvatix.suiff.object.EvolutionMeasureObject;
import com.jalvatix.suiff.object.EvolutionMeasureResumObject;
import com.jalvatix.suiff.object.GlobalVariables;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;

public class EvolutionGraphObject {

    public static final int TIPUS_UNITY_KG = 1;
    public static final int TIPUS_UNITY_TIME = 2;
    private final String TAG = EvolutionGraphObject.class.getName();
    private CombinedChart mChart;
    private Typeface mTfLight;
    /**
     * Bar width used for the starting axis minimum (-0.4) and for a lone bar's width: 0.8 / 10 * 1
     * = 0.08.
     */
    private float widhtBar = 0.8f;
    private Context context;
    private CombinedData combinedData;
    private XAxis xAxis;
    private YAxis leftAxis;


    /**
     * The context is later cast to Activity for the screen-size checks, so passing any other
     * Context fails there with a ClassCastException.
     */
    public EvolutionGraphObject(Context c) {
        context = c;
        mTfLight = Typeface.createFromAsset(context.getAssets(), "fonts/AlCgreSans-Regular.ttf");
    }

    /**
     * Metode per configurar la grafica
     *
     * @param mChartInit grafica a configurar
     */
    public void configGraphView(CombinedChart mChartInit) {

        mChart = mChartInit;
        mChart.getDescription().setEnabled(false);
        mChart.setBackgroundColor(Color.WHITE);
        mChart.setDrawGridBackground(false);
        mChart.setDrawBarShadow(false);
        mChart.setHighlightFullBarEnabled(false);
        mChart.setTouchEnabled(false);
        Legend l = mChart.getLegend();
        l.setEnabled(false);
        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setEnabled(false);

        leftAxis = mChart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setEnabled(false);

        xAxis = mChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setAxisLineColor(context.getResources().getColor(R.color.transparent));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // When getScreenDimension returns more than 6.5, larger text is used here and in the
        // data-set sizes below.
        if (GeneralHelper.getScreenDimension((Activity) context) > 6.5) {
            xAxis.setTextSize(20);
        } else {
            xAxis.setTextSize(10);
        }
        // Placeholder minimum; updateData replaces it with -0.5 whenever there is data.
        xAxis.setAxisMinimum(-widhtBar / 2);
        xAxis.setGranularity(1);
        xAxis.setLabelRotationAngle(-90);
        xAxis.setYOffset(10);

        // This text and the paint styled below are what the chart draws after updateData sets null
        // data.
        mChart.setNoDataText(context.getResources().getString(R.string.txt_no_results));
        Paint p = mChart.getPaint(Chart.PAINT_INFO);
        p.setColor(context.getResources().getColor(R.color.colorPrimary));
        p.setTextSize(context.getResources().getDimension(R.dimen.font_adapter_title));
        if (GeneralHelper.getScreenDimension((Activity) context) > 6.5) {
            p.setTextSize(context.getResources().getDimension(R.dimen.font_adapter_title_tablet));
        }
    }


    /**
     * Metode per actualitzar les dades de la grafica
     *
     * @param evolutionMeasureResumObject objecte amb les dades de la grafica
     */
    public void updateData(EvolutionMeasureResumObject evolutionMeasureResumObject) {
        // A fresh CombinedData on every call, so bars or a line from a previous call never carry
        // over.
        combinedData = new CombinedData();
        combinedData.setValueTypeface(mTfLight);
        if (evolutionMeasureResumObject.getList().size() > 0) {
            BarData barData = generateBarData(evolutionMeasureResumObject.getList(), evolutionMeasureResumObject);
            combinedData.setData(barData);
            // Linia
            if (evolutionMeasureResumObject.getTipus() == 2) {
                LineData lineData = generateLineData(evolutionMeasureResumObject.getList());
                combinedData.setData(lineData);
            }
            // Poso en eix X els noms
            updateDataXAxis(evolutionMeasureResumObject.getList());
            // Ajusto els marges per a que surti al centre la barra del grafic
            float barSpace = (barData.getBarWidth()) / 2f;

            mChart.setData(combinedData);
            mChart.setExtraBottomOffset(20);
            // Half a unit of margin on each side centres the bars at x = 0..n-1; for 3 items the
            // range is -0.5 to 2.5.
            xAxis.setAxisMinimum(-0.5f);
            xAxis.setAxisMaximum(evolutionMeasureResumObject.getList().size() - 0.5f);
        } else {
            mChart.setData(null);
        }

        // The chart is told its data changed before invalidate, so the redraw uses the new data
        // and axis range.
        mChart.notifyDataSetChanged();
        mChart.invalidate();
    }

    /**
     * Metode per actualitzar el eix de les x
     */
    private void updateDataXAxis(final List<EvolutionMeasureObject> evolutionMeasureObjectList) {
        // One label per item, matching the one bar per item placed at each whole x value.
        xAxis.setLabelCount(evolutionMeasureObjectList.size());
        xAxis.setValueFormatter(new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Bars sit at x = 0..n-1. The cast truncates toward zero, so margin values like
                // -0.5 map to index 0. The modulo keeps any value past the last bar inside the
                // list. The leading space pads the rotated label.
                return " " + evolutionMeasureObjectList.get((int) value % evolutionMeasureObjectList.size()).getAxis_x();
            }

        });
    }

    /**
     * Metode per retornar les dades amb el format per al grafic de barres
     */
    private BarData generateBarData(List<EvolutionMeasureObject> list, EvolutionMeasureResumObject resum) {

        ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
        List<String> nameList = new ArrayList<>();
        int cont = 0;
        for (EvolutionMeasureObject item : list) {
            // Values stay as stored when the metric setting is on or the summary is tipus 3;
            // otherwise they pass through getKGtoPounds. Every entry carries TIPUS_UNITY_KG as its
            // data object, whichever branch runs.
            if (GlobalVariables.SETTINGS().isMetric() || resum.getTipus() == 3) {
                entries.add(new BarEntry(cont, item.getMeasure_bar(), TIPUS_UNITY_KG));
            } else {
                entries.add(new BarEntry(cont, MathHelper.getKGtoPounds(item.getMeasure_bar(), 1), TIPUS_UNITY_KG));
            }

            nameList.add(item.getAxis_x());
            cont++;
        }

        BarDataSet set = new BarDataSet(entries, "Bar 1");
        set.setColor(context.getResources().getColor(R.color.gray_dark));
        set.setValueTextColor(context.getResources().getColor(R.color.gray_dark));
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        // Tipus 3 shows the bar values through the date formatter; every other tipus uses the bar
        // value formatter.
        if (resum.getTipus() == 3) {
            set.setValueFormatter(new GeneralHelper.dateValueFormatter(context));
        } else {
            set.setValueFormatter(new GeneralHelper.valueFormatterBar(context));
        }
        if (GeneralHelper.getScreenDimension((Activity) context) > 6.5) {
            set.setValueTextSize(22);
        } else {
            set.setValueTextSize(13);
        }

        BarData d = new BarData(set);
        d.addDataSet(set);
        // A single bar is narrowed to 0.08 wide. With two bars the left axis is pinned to start at
        // 0, and since nothing here resets that minimum, it stays for later updates with other
        // counts.
        if (entries.size() == 1) {
            d.setBarWidth(widhtBar / 10 * entries.size());
        } else if (entries.size() == 2) {
            leftAxis.setAxisMinimum(0f);
        }

        return d;
    }

    /**
     * Metode per retornar les dades amb el format per a la grafica de linies
     */
    private LineData generateLineData(List<EvolutionMeasureObject> listEvolution) {

        LineData d = new LineData();

        // Points use the same index positions as the bars (0, 1, 2...), so each line point sits
        // above its bar. BarEntry objects serve here as plain entries.
        ArrayList<com.github.mikephil.charting.data.Entry> entries = new ArrayList<Entry>();
        int cont = 0;
        for (EvolutionMeasureObject item : listEvolution) {
            entries.add(new BarEntry(cont, item.getMeasure_line()));
            cont++;
        }


        LineDataSet set = new LineDataSet(entries, "Line DataSet");
        set.setColor(context.getResources().getColor(R.color.colorPrimary));

        if (GeneralHelper.getScreenDimension((Activity) context) > 6.5) {
            set.setLineWidth(5);
        } else {
            set.setLineWidth(2f);
        }
        set.setCircleColor(context.getResources().getColor(R.color.colorPrimary));
        set.setMode(LineDataSet.Mode.LINEAR);
        // Only the line itself is drawn, with no value labels and no point circles.
        set.setDrawValues(false);
        set.setDrawCircles(false);
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        d.addDataSet(set);


        return d;
    }


}
