// Stand-in for MPAndroidChart's ChartData: the data sets a chart shows and the bounds of their entries.
package com.github.mikephil.charting.data;

import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

public class ChartData<T> {
    protected final List<T> sets = new ArrayList<>();
    protected float barWidth = 0.85f;
    private float xMin, xMax, yMin, yMax;
    private Typeface valueTypeface;

    public void addDataSet(T set) {
        sets.add(set);
        notifyDataChanged();
    }

    /**
     * A negative index throws here; the library returns null.
     */
    public T getDataSetByIndex(int index) { return index < sets.size() ? sets.get(index) : null; }

    /**
     * An out-of-range index throws here; the library logs an error and skips the entry.
     */
    @SuppressWarnings("unchecked")
    public void addEntry(Entry entry, int dataSetIndex) {
        ((DataSet<Entry>) sets.get(dataSetIndex)).addEntry(entry);
        notifyDataChanged();
    }

    @SuppressWarnings("unchecked")
    public List<DataSet<?>> getDataSets() { return (List<DataSet<?>>) (List<?>) sets; }

    public int getEntryCount() {
        int count = 0;
        for (DataSet<?> set : getDataSets()) count += set.getEntryCount();
        return count;
    }

    public void clearValues() {
        sets.clear();
        notifyDataChanged();
    }

    public void notifyDataChanged() {
        xMin = yMin = Float.MAX_VALUE;
        xMax = yMax = -Float.MAX_VALUE;
        for (DataSet<?> set : getDataSets()) {
            for (Entry e : set.getValues()) {
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
    }

    public void setValueTextSize(float size) {
        for (DataSet<?> set : getDataSets()) set.setValueTextSize(size);
    }

    public void setValueTypeface(Typeface typeface) { valueTypeface = typeface; }
    public Typeface getValueTypeface() { return valueTypeface; }
    public float getBarWidth() { return barWidth; }
    public float getXMin() { return xMin; }
    public float getXMax() { return xMax; }
    public float getYMin() { return yMin; }
    public float getYMax() { return yMax; }
}
