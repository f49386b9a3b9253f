package com.jalvatix.suiff.object.User;

import com.jalvatix.suiff.helper.MathHelper;

public class Settings {


    /* ---------------------------------------------------------------------
    *                           ATRIBUTS
    * ---------------------------------------------------------------------*/

    private String unit_measure;                // Pes: metric o imperial


    /* Constructor de la classe buida */
    public Settings() {

    }

    /**
     * "imperial" converts kg to pounds, and any other value is only rounded. A null unit_measure,
     * as the empty constructor leaves it, throws NullPointerException.
     */
    public float getMetricSystem(float value) {
        return ((unit_measure.equals("imperial"))?MathHelper.getKGtoPounds(value, 1):MathHelper.round(value, 1));
    }

    public String getMetricSystemString(float value) {
        return Float.toString(getMetricSystem(value));
    }


    /* Cosntructor de la classe */
    public Settings(String unit_measure) {
        this.unit_measure = unit_measure;
    }

    /* Condicio de la unitat de mesura metrica */
    public boolean isMetric(){
        // True only for exactly "metric". A value that is neither "metric" nor "imperial" is not
        // metric here, yet getMetricSystem treats it like metric.
        return(unit_measure.equals("metric"));
    }

    /* AtrIBUTS DE LA ClASSE */
    public String getUnit_measure() {
        return unit_measure;
    }

    public void setUnit_measure(String unit_measure) {
        this.unit_measure = unit_measure;
    }

}
