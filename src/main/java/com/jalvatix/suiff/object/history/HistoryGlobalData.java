/*
 * Sums a value over a date range. acumulate is the total, quantity the number of entries, and
 * first_day and last_day bound the range. Two averages are derived from these: a mean per entry
 * and a mean per day, with the day count taken from DateHelper.daysBetween. The mean field is
 * separate from both and changes only through setMean.
 */
package com.jalvatix.suiff.object.history;

import com.jalvatix.suiff.helper.DateHelper;

public class HistoryGlobalData {

    private float acumulate;
    private int quantity;

    private String first_day;
    private String last_day;

    private float mean;

    public HistoryGlobalData() {
    }

    public HistoryGlobalData(float acumulate, int quantity, String first_day, String last_day) {
        this.acumulate = acumulate;
        this.quantity = quantity;
        this.first_day = first_day;
        this.last_day = last_day;
    }

    /**
     * Only the dates are supplied here; acumulate and quantity keep their default 0 until their
     * setters are called.
     */
    public HistoryGlobalData(String first_day, String last_day) {
        this.acumulate = acumulate;
        this.quantity = quantity;
        this.first_day = first_day;
        this.last_day = last_day;
    }

    /**
     * Returns 0 when either date is null, otherwise whatever DateHelper.daysBetween gives.
     */
    public int getNumDays(){
        int res = 0;

        if(last_day != null && first_day != null){
            res = DateHelper.daysBetween(first_day, last_day);
        }

        return res;
    }

    /**
     * Float division, so a zero quantity gives Infinity or NaN rather than an exception; e.g. 120
     * / 8 = 15.
     */
    public float getAcumulateMean(){
        float mean = acumulate/quantity;
        return mean;
    }

    public float getMeanForDays(){
        float days = getNumDays();
        // A range of zero or negative days divides by 1; e.g. 90 over 30 days gives 3, while 90 on
        // one day gives 90.
        float mean = acumulate/(days > 0 ? days : 1);
        return mean;
    }

    /*----------------------------------------*/

    public float getAcumulate() {
        return acumulate;
    }

    public void setAcumulate(float acumulate) {
        this.acumulate = acumulate;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getFirst_day() {
        return first_day;
    }

    public void setFirst_day(String first_day) {
        this.first_day = first_day;
    }

    public String getLast_day() {
        return last_day;
    }

    public void setLast_day(String last_day) {
        this.last_day = last_day;
    }

    public float getMean() {
        return mean;
    }

    public void setMean(float mean) {
        this.mean = mean;
    }
}
