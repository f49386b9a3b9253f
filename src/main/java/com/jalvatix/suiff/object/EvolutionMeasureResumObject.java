package com.jalvatix.suiff.object;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One evolution chart (tipus 1 tonnage, 2 force, 3 time): its bars and their total, max and mean.
 */
public class EvolutionMeasureResumObject {

    private int tipus;
    private List<EvolutionMeasureObject> list;
    private float total;
    private float max;
    private float mean;

    public EvolutionMeasureResumObject(int tipus) {
        this.tipus = tipus;
        list = new ArrayList<>();
    }

    /**
     * The mean counts only the non-empty bars.
     */
    public void calculateParams(List<EvolutionMeasureObject> list) {
        total = 0;
        max = 0;
        int count = 0;
        for (EvolutionMeasureObject item : list) {
            total += item.getMeasure_bar();
            if (item.getMeasure_bar() > max) max = item.getMeasure_bar();
            if (item.getMeasure_bar() != 0) count++;
        }
        mean = count == 0 ? 0 : total / count;
    }

    public void cleanZeroValues() {
        Iterator<EvolutionMeasureObject> it = list.iterator();
        while (it.hasNext()) {
            if (it.next().getMeasure_bar() == 0) it.remove();
        }
    }

    /**
     * The line holds the least-squares trend of the bars; with fewer than two bars it is left as is.
     */
    public void calculateLinearRegresion() {
        if (list.size() < 2) return;
        List<Double> y = new ArrayList<>();
        for (EvolutionMeasureObject item : list) {
            y.add((double) item.getMeasure_bar());
        }
        List<Double> line = new LinearRegression(null, y).getfPointY();
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setMeasure_line(line.get(i).floatValue());
        }
    }

    public int getTipus() {
        return tipus;
    }

    public List<EvolutionMeasureObject> getList() {
        return list;
    }

    public float getTotal() {
        return total;
    }

    public float getMax() {
        return max;
    }

    public float getMean() {
        return mean;
    }
}
