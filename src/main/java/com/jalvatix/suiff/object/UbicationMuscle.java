/*
 * Holds the five reference ids used by Muscle's static predicates: two for the overhead level and
 * three for front, back and both. The shared instance lives in GlobalVariables.UBICATION_MUSCLE.
 * Every id defaults to 0.
 */
package com.jalvatix.suiff.object;

public class UbicationMuscle {
    public int id_over_head_upper = 0;
    public int id_over_head_lower = 0;
    public int id_front_front = 0;
    public int id_front_back = 0;
    public int id_front_both = 0;

    /**
     * All ids stay 0, so location pair (0,0) makes all four Muscle predicates return true.
     */
    public UbicationMuscle(){}

    /**
     * The argument order is upper, lower, front, back, both, and it must match the getters the
     * predicates call.
     */
    public UbicationMuscle(int id_over_head_upper, int id_over_head_lower, int id_front_front, int id_front_back, int id_front_both) {
        this.id_over_head_upper = id_over_head_upper;
        this.id_over_head_lower = id_over_head_lower;
        this.id_front_front = id_front_front;
        this.id_front_back = id_front_back;
        this.id_front_both = id_front_both;
    }

    public int getId_over_head_upper() {
        return id_over_head_upper;
    }

    public void setId_over_head_upper(int id_over_head_upper) {
        this.id_over_head_upper = id_over_head_upper;
    }

    public int getId_over_head_lower() {
        return id_over_head_lower;
    }

    public void setId_over_head_lower(int id_over_head_lower) {
        this.id_over_head_lower = id_over_head_lower;
    }

    public int getId_front_front() {
        return id_front_front;
    }

    public void setId_front_front(int id_front_front) {
        this.id_front_front = id_front_front;
    }

    public int getId_front_back() {
        return id_front_back;
    }

    public void setId_front_back(int id_front_back) {
        this.id_front_back = id_front_back;
    }

    public int getId_front_both() {
        return id_front_both;
    }

    public void setId_front_both(int id_front_both) {
        this.id_front_both = id_front_both;
    }
}
