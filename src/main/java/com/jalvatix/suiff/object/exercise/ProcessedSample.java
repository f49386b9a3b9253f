package com.jalvatix.suiff.object.exercise;

/**
 * Built by the native processElastic: x is the filtered force in kg, min and max the position of
 * the valley or peak confirmed at this sample, or -1 when there is none.
 */
public class ProcessedSample {

    double x;
    double min;
    double max;

    public ProcessedSample(double x, double min, double max) {
        this.x = x;
        this.min = min;
        this.max = max;
    }

    public double getX() {
        return x;
    }

    public double getMin() {
        return min;
    }

    public double getMax() {
        return max;
    }
}
