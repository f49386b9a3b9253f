/*
 * Holds one measure line for a workout history summary: a name, a quantity with its unit, a mean
 * quantity with a time unit, a percent and a period code. The period code is meant to be one of
 * the four TIME_ constants. getLast_time(Context) turns that code into a localized label from
 * string resources, while getLast_time() returns the raw number. The remaining accessors store and
 * return values without any checks.
 */
package com.jalvatix.suiff.object.history.HistoryWorkoutGlobal;

import android.content.Context;

import com.jalvatix.suiff.R;

public class HistoryMeasureObject {

    private String name;
    private String quantity;
    private String unity;

    private String quantity_mean;
    private String unity_time;
    private float percent;
    private int last_time;

    /**
     * Period codes for last_time, resolved to labels by getLast_time(Context). They start at 1, so
     * the 0 left by the no-argument constructor matches no period.
     */
    public final static int TIME_DAY = 1;
    public final static int TIME_WEEK = 2;
    public final static int TIME_MONTH = 3;
    public final static int TIME_YEAR = 4;

    public HistoryMeasureObject () {
    }

    public HistoryMeasureObject (String name, String quantity, String unity, String quantity_mean, String unity_time, float percent, int last_time) {
        this.name = name;
        this.quantity = quantity;
        this.unity = unity;
        this.quantity_mean = quantity_mean;
        this.unity_time = unity_time;
        this.percent = percent;
        this.last_time = last_time;
    }

    /**
     * Maps the stored code to its string resource, e.g. last_time 2 gives the history_measure_week
     * text. Any code outside 1..4, including 0, yields an empty string rather than an error, so
     * callers can show it as-is.
     */
    public String getLast_time (Context context) {
        String text;
        switch (last_time) {
            case TIME_DAY:
                text = context.getString(R.string.history_measure_day);
                break;
            case TIME_WEEK:
                text = context.getString(R.string.history_measure_week);
                break;
            case TIME_MONTH:
                text = context.getString(R.string.history_measure_month);
                break;
            case TIME_YEAR:
                text = context.getString(R.string.history_measure_year);
                break;
            default:
                text = "";
        }
        return text;
    }

    public int getLast_time () {
        return last_time;
    }

    public String getName () {
        return name;
    }

    public void setName (String name) {
        this.name = name;
    }

    public String getQuantity () {
        return quantity;
    }

    public void setQuantity (String quantity) {
        this.quantity = quantity;
    }

    public String getUnitiy () {
        return unity;
    }

    public void setUnitiy (String unitiy) {
        this.unity = unitiy;
    }

    public String getQuantity_mean () {
        return quantity_mean;
    }

    public void setQuantity_mean (String quantity_mean) {
        this.quantity_mean = quantity_mean;
    }

    public String getUnity_time () {
        return unity_time;
    }

    public void setUnity_time (String unity_time) {
        this.unity_time = unity_time;
    }

    public void setLast_time (int last_time) {
        this.last_time = last_time;
    }

    public float getPercent () {
        return percent;
    }

    public void setPercent (float percent) {
        this.percent = percent;
    }
}
