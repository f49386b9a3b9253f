/*
 * Plain holder for a force value together with the raw string, tipus and position it came with.
 */
package com.jalvatix.suiff.object.exercise;

public class SampleRaw {
    
    // Value
    private double force;

    private String raw;
    private int tipus;
    private int position;

    /**
     * Sets all four fields as given; nothing is parsed or checked, so force need not match raw.
     */
    public SampleRaw(double force, int tipus, String raw, int position){
        this.force = force;
        this.tipus = tipus;
        this.raw = raw;
        this.position = position;
    }

    public double getForce() {
        return force;
    }

    public void setForce(double force) {
        this.force = force;
    }

    public String getRaw() {
        return raw;
    }

    public void setRaw(String raw) {
        this.raw = raw;
    }

    public int getTipus() {
        return tipus;
    }

    public void setTipus(int tipus) {
        this.tipus = tipus;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
