/*
 * Tracks one exercise while a workout runs: the plan values given to the constructor (id, names,
 * photos, target reps, state, side, mode, duration) plus result values that setters fill in later.
 * The single constructor zeroes mean_force, best and tonnage; time, date and id_exercise_history
 * keep their defaults until set. state is meant to take the STATE_* constants, but the class
 * stores whatever it is given and checks no transitions. Image names are resolved by the same
 * exact-then-alternative photo scan used in ExerciseListObject.
 */
package com.jalvatix.suiff.object.exercise;

import com.jalvatix.suiff.object.Multimedia.Photo;
import com.jalvatix.suiff.object.session.Set;

import java.util.Date;
import java.util.List;

public class ExerciseWorkout {

    private final String TAG = Set.class.getName();

    private int id_exercise;
    private String name;
    private List<Photo> list_photo;
    private int num_rep;
    private int time;
    private double mean_force;
    private double best;
    private double tonnage;
    private Date date;
    /**
     * Kept apart from name; the constructor takes name_exercise before name, so swapping those two
     * arguments compiles silently.
     */
    private String name_exercise;
    private int id_exercise_history;
    private String side;

    /**
     * Holds one of STATE_PENDING, STATE_ACTUAL, STATE_CANCEL or STATE_FINISH; setState accepts any
     * int.
     */
    private int state;
    public static final int STATE_PENDING = 1;
    public static final int STATE_ACTUAL = 2;
    public static final int STATE_CANCEL = 3;
    public static final int STATE_FINISH = 4;

    /**
     * Same numbers as ExerciseListObject.MODE_EXERCISE_REP and MODE_EXERCISE_TIME, so mode values
     * carried over from a list entry keep their meaning.
     */
    public static final int MODE_EXERCISE_REP = 1;
    public static final int MODE_EXERCISE_TIME = 2;

    private int mode;
    private int duration;

    /**
     * Results start at zero so a pending exercise reports no force until setMean_force, setBest
     * and setTonnage are called. list_photo is stored by reference.
     */
    public ExerciseWorkout(int id_exercise, String name_exercise, String name, List<Photo> list_photo, int num_rep, int state, String side, int mode, int duration){
        this.id_exercise = id_exercise;
        this.name = name;
        this.name_exercise = name_exercise;
        this.list_photo = list_photo;
        this.num_rep = num_rep;
        this.state = state;
        this.side = side;
        this.mean_force = 0;
        this.best = 0;
        this.tonnage =0;
        this.mode = mode;
        this.duration = duration;

    }

    /**
     * The name is built from the arguments, and the list only decides presence: id_exercise 7,
     * tipus "a", posicio 2 gives "exercise_7_a_2" followed by Photo.getExtension("a"). list_photo
     * must be non-null, and the last alternative-type match is the one used.
     */
    public String getUrlImage(String tipus, String tipusAlt, int posicio) {
        String path = "exercise_" + Integer.toString(id_exercise) + "_";

        String pathAlt = "";

        for (Photo photo : list_photo) {
            if (photo.getTipus().equals(tipus))
                return path + tipus + "_" + Integer.toString(posicio) + Photo.getExtension(tipus);

            if (tipusAlt != null && photo.getTipus().equals(tipusAlt))
                pathAlt = (tipusAlt + "_" + Integer.toString(posicio) + Photo.getExtension(tipusAlt));
        }

        // Empty pathAlt after the loop means neither the exact nor the alternative type was found.
        if (pathAlt.equals("")) return null;
        return path + pathAlt;
    }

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

    public List<Photo> getList_photo() {
        return list_photo;
    }

    public void setList_photo(List<Photo> list_photo) {
        this.list_photo = list_photo;
    }

    public int getNum_rep() {
        return num_rep;
    }

    public void setNum_rep(int num_rep) {
        this.num_rep = num_rep;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public double getMean_force() {
        return mean_force;
    }

    public void setMean_force(double mean_force) {
        this.mean_force = mean_force;
    }

    public double getBest() {
        return best;
    }

    public void setBest(double best) {
        this.best = best;
    }

    public double getTonnage() {
        return tonnage;
    }

    public void setTonnage(double tonnage) {
        this.tonnage = tonnage;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getName_exercise() {
        return name_exercise;
    }

    public void setName_exercise(String name_exercise) {
        this.name_exercise = name_exercise;
    }

    public int getId_exercise_history() {
        return id_exercise_history;
    }

    public void setId_exercise_history(int id_exercise_history) {
        this.id_exercise_history = id_exercise_history;
    }

    public String getSide() {
        return side;
    }

    public void setSide(String side) {
        this.side = side;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public static int getModeExerciseRep() {
        return MODE_EXERCISE_REP;
    }

    public static int getModeExerciseTime() {
        return MODE_EXERCISE_TIME;
    }
}
