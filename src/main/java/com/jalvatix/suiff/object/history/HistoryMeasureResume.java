/*
 * Carries the display strings for one measure summary: name, quantity, unit, mean and time unit,
 * plus a percent and a period code. The period code is one of the four TIME_ constants.
 * getLast_time(Context) turns that code into a localized string resource, and the no-argument
 * overload returns the raw code. The unit field is reached through getUnitiy and setUnitiy.
 */
package com.jalvatix.suiff.object.history;

import android.content.Context;

import com.jalvatix.suiff.R;

public class HistoryMeasureResume {

    /**
     * Period codes stored in last_time; each maps to one history_measure_ string resource in
     * getLast_time(Context).
     */
    public static final int TIME_DAY = 1;
    public static final int TIME_WEEK = 2;
    public static final int TIME_MONTH = 3;
    public static final int TIME_YEAR = 4;

    private String name;
    private String quantity;
    private String unity;
    private String quantity_mean;
    private String unity_time;
    private float percent;
    private int last_time;

    public HistoryMeasureResume() {
    }

    public HistoryMeasureResume(String name, String quantity, String unity, String quantity_mean, String unity_time, float percent, int last_time) {
        this.name = name;
        this.quantity = quantity;
        this.unity = unity;
        this.quantity_mean = quantity_mean;
        this.unity_time = unity_time;
        this.percent = percent;
        this.last_time = last_time;
    }

    /**
     * Needs a Context only to resolve the string resource for the stored code.
     */
    public String getLast_time(Context context) {
        String res = "";
        // Any code other than the four constants, including the default 0, matches no case and
        // returns an empty string.
        switch (last_time){
            case TIME_DAY:
                res = context.getString(R.string.history_measure_day);
                break;
            case TIME_WEEK:
                res = context.getString(R.string.history_measure_week);
                break;
            case TIME_MONTH:
                res = context.getString(R.string.history_measure_month);
                break;
            case TIME_YEAR:
                res = context.getString(R.string.history_measure_year);
                break;
        }

        return res;
    }

    /*--------------------------------------*/

    public int getLast_time() {
        return last_time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    /**
     * Spelled getUnitiy, but it returns the unity field.
     */
    public String getUnitiy() {
        return unity;
    }

    public void setUnitiy(String unitiy) {
        this.unity = unitiy;
    }

    public String getQuantity_mean() {
        return quantity_mean;
    }

    public void setQuantity_mean(String quantity_mean) {
        this.quantity_mean = quantity_mean;
    }

    public String getUnity_time() {
        return unity_time;
    }

    public void setUnity_time(String unity_time) {
        this.unity_time = unity_time;
    }

    public void setLast_time(int last_time) {
        this.last_time = last_time;
    }

    public float getPercent() {
        return percent;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }
}
