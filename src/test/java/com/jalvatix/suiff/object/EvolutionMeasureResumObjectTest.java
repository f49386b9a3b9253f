/*
 * Checks EvolutionMeasureResumObject's chart figures and trend line on small bar lists built by
 * chart(). calculateParams gives total, maximum and a mean over non-zero bars only.
 * cleanZeroValues must run before calculateLinearRegresion so that zero bars do not pull the line.
 * Charts with only zero bars or a single bar must not produce odd figures.
 */
package com.jalvatix.suiff.object;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.List;

public class EvolutionMeasureResumObjectTest {

    private static EvolutionMeasureResumObject chart(float... bars) {
        EvolutionMeasureResumObject chart = new EvolutionMeasureResumObject(2);
        for (int i = 0; i < bars.length; i++) chart.getList().add(new EvolutionMeasureObject(bars[i], 0, "w" + i));
        return chart;
    }

    @Test
    public void figuresSkipEmptyBarsAndTheLineFollowsTheTrend() {
        EvolutionMeasureResumObject chart = chart(2, 0, 4, 9);
        chart.calculateParams(chart.getList());
        assertEquals(15, chart.getTotal(), 1e-6);
        assertEquals(9, chart.getMax(), 1e-6);
        // Mean 5 = 15 / 3: the zero bar is left out of the count (15 / 4 would be 3.75).
        assertEquals(5, chart.getMean(), 1e-6);

        chart.cleanZeroValues();
        chart.calculateLinearRegresion();
        List<EvolutionMeasureObject> bars = chart.getList();
        assertEquals(3, bars.size());
        // Least squares over x = 0, 1, 2 and y = 2, 4, 9: slope 7 / 2 = 3.5, intercept 5 - 3.5 =
        // 1.5, so the line reads 1.5, 5, 8.5.
        float[] line = {1.5f, 5, 8.5f};
        for (int i = 0; i < 3; i++) assertEquals(line[i], bars.get(i).getMeasure_line(), 1e-5);
    }

    @Test
    public void emptyOrSingleBarChartsKeepTheirValues() {
        EvolutionMeasureResumObject chart = chart(0, 0);
        chart.calculateParams(chart.getList());
        // With no non-zero bar, the mean must be exactly 0 rather than NaN from 0 / 0.
        assertEquals(0, chart.getMean(), 0);

        chart = chart(7);
        chart.getList().get(0).setMeasure_line(7);
        chart.calculateLinearRegresion();
        // A lone bar gives no slope, so its line value must stay 7.
        assertEquals(7, chart.getList().get(0).getMeasure_line(), 0);
    }
}
