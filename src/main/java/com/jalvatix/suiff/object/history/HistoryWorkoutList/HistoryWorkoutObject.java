/*
 * Read-only record of one past workout for the history list. All nine values are passed once to
 * the constructor and only read afterwards, so showing a changed workout means building a new
 * object.
 */
package com.jalvatix.suiff.object.history.HistoryWorkoutList;

import java.util.Date;

/**
 * One past workout in the history list.
 */
public class HistoryWorkoutObject {

    private int id_workout;
    private int id_table;
    private String name;
    private String mode;
    private int num_exercise;
    private int num_serie;
    private int time;
    /**
     * The Date is stored as given and getDate returns that same instance, so changing it in the
     * caller also changes this record.
     */
    private Date date;
    private String template_tipus;

    /**
     * No argument is checked here. A null name, mode, date or template_tipus is kept and reaches
     * the getters unchanged.
     */
    public HistoryWorkoutObject(int id_workout, int id_table, String name, String mode, int num_exercise, int num_serie, int time, Date date, String template_tipus) {
        this.id_workout = id_workout;
        this.id_table = id_table;
        this.name = name;
        this.mode = mode;
        this.num_exercise = num_exercise;
        this.num_serie = num_serie;
        this.time = time;
        this.date = date;
        this.template_tipus = template_tipus;
    }

    public int getId_workout() {
        return id_workout;
    }

    public String getName() {
        return name;
    }

    public String getMode() {
        return mode;
    }

    public int getNum_exercise() {
        return num_exercise;
    }

    public int getNum_serie() {
        return num_serie;
    }

    public int getTime() {
        return time;
    }

    public Date getDate() {
        return date;
    }

    public String getTemplate_tipus() {
        return template_tipus;
    }
}
