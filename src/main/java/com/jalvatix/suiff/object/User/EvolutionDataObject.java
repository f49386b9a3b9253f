/*
 * Accumulates force readings for one date as a running sum and count, so getMeanForce can return
 * their average.
 */
package com.jalvatix.suiff.object.User;

import java.util.Date;

public class EvolutionDataObject {

    /* ---------------------------------------------------------------------
    *                           ATRIBUTS
    * ---------------------------------------------------------------------*/
    private int id;
    private float force;
    private Date date;
    private int count;


    /**
     * The count starts at 1 for this first reading. For example, force 10 and then addForce(20)
     * give sum 30, count 2 and mean 15.
     */
    public EvolutionDataObject(int id, float force, Date date) {
        this.id     = id;
        this.force  = force;
        this.date   = date;
        this.count = 1;
    }

    /**
     * Force and count stay 0, so getMeanForce yields NaN (0/0) until addForce is called. One
     * addForce(8) then gives a mean of 8.
     */
    public EvolutionDataObject(Date date) {
        this.date   = date;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public float getForce() {
        return force;
    }

    /**
     * Replaces the sum without touching the count, so the mean divides the new value by the old
     * count.
     */
    public void setForce(float force) {
        this.force = force;
    }

    public void addForce(float force) {
        this.force += force;
        this.count++;
    }

    public float getMeanForce() {
        return this.force / (float) this.count;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

}
