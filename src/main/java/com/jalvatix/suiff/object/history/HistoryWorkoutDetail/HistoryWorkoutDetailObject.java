/*
 * Holds the detail of one workout. This covers ids, name, date, mode, state and template_tipus,
 * the totals for tonnage, time and active time, the series and exercise counts, density, fit_mean,
 * points, a Force object and a list of HistoryExerciseListObject entries. The constructor sets
 * only id and creates a new Force. Every other field stays at its default until a setter is
 * called. Callers fill the object field by field and read it back through the getters; there is no
 * derived computation here.
 */
package com.jalvatix.suiff.object.history.HistoryWorkoutDetail;

import com.jalvatix.suiff.object.Force;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HistoryWorkoutDetailObject {

    private int id;
    private int id_table;
    private String name;
    private Date date;
    private float tonnage;
    private int time;
    private int time_active;
    private String mode;
    private int num_series;
    private int num_exercises;
    private String state;
    private float density;
    private float fit_mean;
    private String template_tipus;
    private int id_session;

    private Force force;

    private int points;

    /**
     * Starts as an empty ArrayList, so getList returns a list until setList replaces it.
     */
    private List<HistoryExerciseListObject> list = new ArrayList<>();

    /**
     * Gives force a fresh Force from its no-argument constructor, so getForce returns an object
     * even before setForce is called.
     */
    public HistoryWorkoutDetailObject(int id) {
        this.id = id;
        force = new Force();
    }


    /*--------------*/
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getTime_active() {
        return time_active;
    }

    public void setTime_active(int time_active) {
        this.time_active = time_active;
    }

    public Force getForce() {
        return force;
    }

    public void setForce(Force force) {
        this.force = force;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public int getNum_series() {
        return num_series;
    }

    public void setNum_series(int num_series) {
        this.num_series = num_series;
    }

    public int getNum_exercises() {
        return num_exercises;
    }

    public void setNum_exercises(int num_exercises) {
        this.num_exercises = num_exercises;
    }

    /**
     * Returns the stored list itself, so adding to or removing from it changes this object's
     * exercises.
     */
    public List<HistoryExerciseListObject> getList() {
        return list;
    }

    /**
     * Replaces the list reference; the previous list is no longer held, and passing null makes
     * getList return null.
     */
    public void setList(List<HistoryExerciseListObject> list) {
        this.list = list;
    }

    public int getId_table() {
        return id_table;
    }

    public void setId_table(int id_table) {
        this.id_table = id_table;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public float getDensity() {
        return density;
    }

    public void setDensity(float density) {
        this.density = density;
    }

    public float getFit_mean() {
        return fit_mean;
    }

    public void setFit_mean(float fit_mean) {
        this.fit_mean = fit_mean;
    }

    public int getId_session() {
        return id_session;
    }

    public void setId_session(int id_session) {
        this.id_session = id_session;
    }

    public String getTemplate_tipus() {
        return template_tipus;
    }

    public void setTemplate_tipus(String template_tipus) {
        this.template_tipus = template_tipus;
    }
}
