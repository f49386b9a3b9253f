/*
 * Holds one exercise history row: links to a session exercise and a session user, a rep number, a
 * time and a force string. The two constructors fill different subsets of these fields. A field
 * that a constructor skips keeps its Java default (0, 0.0f or null) until a setter or a direct
 * field assignment changes it. No constructor takes id_device or mac, so they get values only that
 * way.
 */
package com.jalvatix.suiff.bbdd.model.Exercise;

import com.jalvatix.suiff.bbdd.model.GenericModel;

import java.util.Date;

public class ExerciseHistoryModel extends GenericModel {

    public int id_session_exercise;
    public int id_session_user;
    public int num_rep;
    public int time;
    public int id_table;
    public String force;
    public int id_device;
    public String mac;
    public float mechanical_impulse;
    public float fit_mean;

    /**
     * Full-row form: GenericModel gets the id and both timestamps. This form sets
     * mechanical_impulse and fit_mean but leaves id_table at 0.
     */
    public ExerciseHistoryModel(int id, int id_session_exercise, int id_session_user, int num_rep, int time, String force,
                                float mechanical_impulse, float fit_mean,
                                Date created_at, Date updated_at) {
        super(id, created_at, updated_at);
        this.id_session_exercise = id_session_exercise;
        this.id_session_user = id_session_user;
        this.num_rep = num_rep;
        this.time = time;
        this.force = force;
        this.mechanical_impulse = mechanical_impulse;
        this.fit_mean = fit_mean;
    }

    /**
     * Short form: GenericModel gets only the id, and created_at is then assigned here from a
     * java.util.Date. No updated_at is passed, and mechanical_impulse and fit_mean stay 0.0f.
     */
    public ExerciseHistoryModel(int id, int id_session_exercise, int id_session_user, int num_rep, int time, int id_table, String force,
                                Date created_at) {
        super(id);
        this.id_session_exercise = id_session_exercise;
        this.id_session_user = id_session_user;
        this.num_rep = num_rep;
        this.time = time;
        this.id_table = id_table;
        this.force = force;
        this.created_at = created_at;
    }

    public int getId_session_exercise() {
        return id_session_exercise;
    }

    public void setId_session_exercise(int id_session_exercise) {
        this.id_session_exercise = id_session_exercise;
    }

    public int getId_session_user() {
        return id_session_user;
    }

    public void setId_session_user(int id_session_user) {
        this.id_session_user = id_session_user;
    }

    /**
     * Reads num_rep, and the setter below writes num_rep; there is no separate series field.
     */
    public int getNum_serie() {
        return num_rep;
    }

    public void setNum_serie(int num_serie) {
        this.num_rep = num_serie;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getId_table() {
        return id_table;
    }

    public void setId_table(int id_table) {
        this.id_table = id_table;
    }

    public String getForce() {
        return force;
    }

    public void setForce(String force) {
        this.force = force;
    }

    public int getId_device() {
        return id_device;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setId_device(int id_device) { this.id_device = id_device; }


}
