/*
 * Holds one recorded exercise result: rep count, time, the list of force values and three
 * statistics computed from that list by MathHelper's mean, max and sum helpers. Only the full
 * constructor and setForce compute mean, best and tonnage. Changing the list returned by getForce
 * therefore leaves those three values as they were. Name and characteristics come from the linked
 * Exercise, which is set by the two-argument constructor or by setExercise, unless setName has
 * stored a non-empty name.
 */
package com.jalvatix.suiff.object.exercise;

import com.jalvatix.suiff.helper.DateHelper;
import com.jalvatix.suiff.helper.MathHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ExerciseHistoryResult {
    private int id;
    private int id_exercise;
    private int id_table;
    private Exercise exercise;
    private int num_rep;
    private int time;
    /**
     * Starts as an empty list, so an object built without force data still returns a non-null list
     * from getForce.
     */
    private List<Double> force = new ArrayList<>();
    private double mean;
    private double best;
    private double tonnage;
    private Date date;
    private int id_session_exercise;
    private String name;

    public ExerciseHistoryResult(){ }

    public ExerciseHistoryResult(int id){
        this.id = id;
    }

    /**
     * The stub Exercise exists only to carry the id for later name lookups; the id_exercise field
     * itself stays 0 with this constructor.
     */
    public ExerciseHistoryResult(int id, int id_exercise){
        this.id = id;
        this.exercise = new Exercise(id_exercise);
    }

    /**
     * The statistics are derived once here from list_force, which is stored by reference; the date
     * arrives as text and is parsed by DateHelper.
     */
    public ExerciseHistoryResult(int id, int id_exercise, int id_session_exercise, int num_rep, int time, List<Double> list_force, String date){
        this.id = id;
        this.id_exercise = id_exercise;
        this.num_rep = num_rep;
        this.time = time;
        this.force = list_force;
        this.mean = MathHelper.calculateMeanListDouble(list_force);
        this.best = MathHelper.calculateMaxListDouble(list_force);
        this.tonnage = MathHelper.calculateSumListDouble(list_force);
        this.date = DateHelper.convertStringToDate(date);
        this.id_session_exercise = id_session_exercise;
    }

    public int getId() {
        return id;
    }

    public int getId_exercise() {
        return id_exercise;
    }

    /**
     * A name set through setName wins when it is non-empty; otherwise exercise must be non-null,
     * or the delegation throws a NullPointerException.
     */
    public String getName(){
        if(name != null && !name.equals("")) return name;
        return exercise.getName();
    }

    /**
     * Joins equipment, action and body segment of the linked Exercise with " - "; like getName's
     * fallback, it needs exercise to be set.
     */
    public String getcharacteristics() {
        return (exercise.getEquipment() + " - " + exercise.getAction() + " - " + exercise.getBody_segment());
    }

    public int getNum_rep(){
        return num_rep;
    }

    public int getTime() {
        return time;
    }

    public List<Double> getForce(){
        return force;
    }

    public double getMean(){
        return mean;
    }

    public double getBest(){
        return best;
    }

    public double getTonnage(){
        return tonnage;
    }

    public Date getDate(){
        return date;
    }

    public void setId_exercise(int id_exercise) {
        this.id_exercise = id_exercise;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Exercise getExercise() {
        return exercise;
    }

    public void setExercise(Exercise exercise) {
        this.exercise = exercise;
    }

    public int getId_table() {
        return id_table;
    }

    public void setId_table(int id_table) {
        this.id_table = id_table;
    }

    public int getId_session_exercise() {
        return id_session_exercise;
    }

    public void setId_session_exercise(int id_session_exercise) {
        this.id_session_exercise = id_session_exercise;
    }

    public void setNum_rep(int num_rep) {
        this.num_rep = num_rep;
    }

    public void setTime(int time) {
        this.time = time;
    }

    /**
     * Replacing the list through this setter is what keeps mean, best and tonnage in step with
     * force; assigning the field any other way would leave stale statistics.
     */
    public void setForce(List<Double> force) {
        this.force = force;
        this.mean = MathHelper.calculateMeanListDouble(force);
        this.best = MathHelper.calculateMaxListDouble(force);
        this.tonnage = MathHelper.calculateSumListDouble(force);
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
