/*
 * Describes one exercise entry within a workout history record. It is identified by id, id_table
 * and id_exercise, and holds the repetition counts, force, tonnage, time, set, side, order and
 * date. The longer constructor fills every field. The shorter one leaves tonnage, order and set at
 * 0. order, side and set have getters only, so they are fixed once built. The static counter works
 * on a list of these objects and skips entries whose side is "left".
 */
package com.jalvatix.suiff.object.history.HistoryWorkoutDetail;

import java.util.Date;
import java.util.List;

public class HistoryExerciseObject {

    private int id_exercise;
    private String name;
    private int[] num_rep;
    private float force;
    private int time;
    private int id;
    private int id_table;
    private int set;
    private Date date;
    private float tonnage;
    private String side;
    private int order;

    /**
     * The num_rep array and date are stored as given, not copied, so later changes by the caller
     * show through this object.
     */
    public HistoryExerciseObject(int id, int id_table, int id_exercise, String name, int[] num_rep, float force, float tonnage, int time, int order, int set, String side, Date date) {
        this.id_exercise = id_exercise;
        this.name = name;
        this.num_rep = num_rep;
        this.force = force;
        this.tonnage = tonnage;
        this.time = time;
        this.id = id;
        this.id_table = id_table;
        this.date = date;
        this.order = order;
        this.side = side;
        this.set = set;
    }

    /**
     * Leaves tonnage, order and set at their default 0.
     */
    public HistoryExerciseObject(int id, int id_table, int id_exercise, String name, int[] num_rep, float force, int time, String side, Date date) {
        this.id_exercise = id_exercise;
        this.name = name;
        this.num_rep = num_rep;
        this.force = force;
        this.time = time;
        this.id = id;
        this.id_table = id_table;
        this.date = date;
        this.side = side;
    }

    /**
     * Counts entries whose side is not "left"; e.g. sides right, left, right give 2. A null side
     * throws a NullPointerException at equals.
     */
    public static int getNumExerciseWithoutUnilateral(List<HistoryExerciseObject> list) {
        int res = 0;

        for (HistoryExerciseObject ho : list) {
            if (!ho.getSide().equals("left"))
                res++;
        }

        return res;
    }

    /*-------*/

    public int getId_exercise() {
        return id_exercise;
    }

    public void setId_exercise(int id_exercise) {
        this.id_exercise = id_exercise;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int[] getNum_rep() {
        return num_rep;
    }

    public void setNum_rep(int[] num_rep) {
        this.num_rep = num_rep;
    }

    public float getForce() {
        return force;
    }

    public void setForce(float force) {
        this.force = force;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId_table() {
        return id_table;
    }

    public void setId_table(int id_table) {
        this.id_table = id_table;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public float getTonnage() {
        return tonnage;
    }

    public void setTonnage(float tonnage) {
        this.tonnage = tonnage;
    }

    public int getOrder() {
        return order;
    }

    public String getSide() {
        return side;
    }

    public int getSet() {
        return set;
    }

}
