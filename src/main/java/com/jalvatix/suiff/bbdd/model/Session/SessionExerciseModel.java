/*
 * Describes one exercise placed in a session: its position, set and repetition counts, wait times,
 * velocity and intensity ids, and duration. Several constructors fill different subsets of these
 * fields, and any int field not passed keeps Java's default of 0. copyModel overwrites the
 * exercise fields of this instance from another one, so the same object can be refreshed in place
 * while other code still holds a reference to it.
 */
package com.jalvatix.suiff.bbdd.model.Session;

import com.jalvatix.suiff.bbdd.model.GenericModel;

import java.sql.Date;

public class SessionExerciseModel extends GenericModel {

    public int id_session;
    public int id_exercise;
    public int order;
    public int set;
    public int repetition;
    public int time_wait_serie;
    public int id_table;
    public int time_wait_exercise;
    public int id_velocity;
    public int id_intensity;
    public int duration;

    /**
     * Leaves every int field declared here at 0 until it is assigned directly or filled by
     * copyModel.
     */
    public SessionExerciseModel() {
    }

    /**
     * Sets only the session and exercise links plus the dates; order, set, repetition and the
     * remaining ints stay 0.
     */
    public SessionExerciseModel(int id, int id_session, int id_exercise, Date dateCreate, Date dateUpdate) {
        super(id, dateCreate, dateUpdate);
        this.id_session = id_session;
        this.id_exercise = id_exercise;
    }

    /**
     * Full form without dates: calls GenericModel's id-only constructor and fills every exercise
     * field. id_table comes right after id_exercise in the argument list, before order, so a call
     * that swaps these ints still compiles.
     */
    public SessionExerciseModel(int id, int id_session, int id_exercise, int id_table, int order, int set, int repetition, int time_wait_serie, int time_wait_exercise, int id_velocity, int id_intensity, int duration) {
        super(id);
        this.id_session = id_session;
        this.id_exercise = id_exercise;
        this.id_table = id_table;
        this.order = order;
        this.set = set;
        this.repetition = repetition;
        this.time_wait_serie = time_wait_serie;
        this.time_wait_exercise = time_wait_exercise;
        this.id_velocity = id_velocity;
        this.id_intensity = id_intensity;
        this.duration = duration;
    }

    /**
     * Shorter form without table, wait between exercises, velocity, intensity or duration; those
     * fields stay 0.
     */
    public SessionExerciseModel(int id, int id_session, int id_exercise, int order, int set, int repetition, int time_wait_serie) {
        super(id);
        this.id_session = id_session;
        this.id_exercise = id_exercise;
        this.order = order;
        this.set = set;
        this.repetition = repetition;
        this.time_wait_serie = time_wait_serie;
    }

    public SessionExerciseModel(int id) {
        super(id);
    }

    /**
     * Copies the id and all eleven exercise fields from model, but not the dates held in
     * GenericModel. A null model throws NullPointerException on the first read.
     */
    public void copyModel(SessionExerciseModel model) {
        this.id = model.id;
        this.id_session = model.id_session;
        this.id_exercise = model.id_exercise;
        this.id_table = model.id_table;
        this.order = model.order;
        this.set = model.set;
        this.repetition = model.repetition;
        this.time_wait_serie = model.time_wait_serie;
        this.time_wait_exercise = model.time_wait_exercise;
        this.id_velocity = model.id_velocity;
        this.id_intensity = model.id_intensity;
        this.duration = model.duration;
    }

    public int getId_session() {
        return id_session;
    }

    public int getId_exercise() {
        return id_exercise;
    }

    public int getId_table() {
        return id_table;
    }

    public int getOrder() {
        return order;
    }

    public void setId_session(int id_session) {
        this.id_session = id_session;
    }

    public int getSet() {
        return set;
    }

    public int getRepetition() {
        return repetition;
    }

    public int getTime_wait_serie() {
        return time_wait_serie;
    }

    public int getTime_wait_exercise() {
        return time_wait_exercise;
    }

    public int getId_velocity() {
        return id_velocity;
    }

    public int getId_intensity() {
        return id_intensity;
    }

    public int getDuration() {
        return duration;
    }

    public void setId_exercise(int id_exercise) {
        this.id_exercise = id_exercise;
    }
}
