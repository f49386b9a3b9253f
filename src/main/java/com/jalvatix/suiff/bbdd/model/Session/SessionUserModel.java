/*
 * Records one user's run of a session on a table: the state string, time, name, force readings,
 * density, fit mean and the current round and serie positions. Unlike the other models here it
 * imports java.util.Date, and its full constructor passes a single date to GenericModel instead of
 * a creation and update pair. mail_user is set by no constructor and is filled only through
 * setMail_user or its public field.
 */
package com.jalvatix.suiff.bbdd.model.Session;

import com.jalvatix.suiff.bbdd.model.GenericModel;

import java.util.Date;

public class SessionUserModel extends GenericModel {

    public int id_session;
    public int id_table;
    public int id_user;
    public String state;
    public int time;
    public String name;
    /**
     * Overall mean force; the four fields after it split the mean into upper and bottom, left and
     * right, and each of those has its own getter and setter.
     */
    public double force_mean;
    public double force_mean_upper_left;
    public double force_mean_upper_right;
    public double force_mean_bottom_left;
    public double force_mean_bottom_right;
    public double force_max;
    public double density;
    public double fit_mean;
    public int pos_actual_round;
    public int pos_actual_serie;
    public String mail_user;

    /**
     * Leaves every int and double at 0 and every string null. id_table, time, force_mean,
     * force_max, density, fit_mean and both position fields have no setter, so after this
     * constructor they must be assigned directly.
     */
    public SessionUserModel() {
    }

    /**
     * Fills the sixteen fields in declaration order, every one except mail_user, between the id
     * and the date. The id and that single date go to GenericModel's id-and-date constructor.
     */
    public SessionUserModel(int id, int id_session, int id_table, int id_user, String state, int time, String name, double force_mean, double force_mean_upper_left, double force_mean_upper_right, double force_mean_bottom_left, double force_mean_bottom_right, double force_max, double density, double fit_mean, int pos_actual_round, int pos_actual_serie, Date date) {
        super(id, date);
        this.id_session = id_session;
        this.id_table = id_table;
        this.id_user = id_user;
        this.state = state;
        this.time = time;
        this.name = name;
        this.force_mean = force_mean;
        this.force_mean_upper_left = force_mean_upper_left;
        this.force_mean_upper_right = force_mean_upper_right;
        this.force_mean_bottom_left = force_mean_bottom_left;
        this.force_mean_bottom_right = force_mean_bottom_right;
        this.force_max = force_max;
        this.density = density;
        this.fit_mean = fit_mean;
        this.pos_actual_round = pos_actual_round;
        this.pos_actual_serie = pos_actual_serie;
    }

    public int getId_session() {
        return id_session;
    }

    public int getId_table() {
        return id_table;
    }

    public int getId_user() {
        return id_user;
    }

    public String getState() {
        return state;
    }

    public int getTime() {
        return time;
    }

    public String getName() {
        return name;
    }

    public double getForce_mean() {
        return force_mean;
    }

    public double getForce_max() {
        return force_max;
    }

    public double getDensity() {
        return density;
    }

    public double getFit_mean() {
        return fit_mean;
    }

    public int getPos_actual_round() {
        return pos_actual_round;
    }

    public int getPos_actual_serie() {
        return pos_actual_serie;
    }

    /**
     * Returns null unless setMail_user or a direct assignment has filled it.
     */
    public String getMail_user() {
        return mail_user;
    }

    public void setMail_user(String mail_user) {
        this.mail_user = mail_user;
    }

    public void setId_user(int id_user) {
        this.id_user = id_user;
    }

    public void setId_session(int id_session) {
        this.id_session = id_session;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getForce_mean_upper_left() {
        return force_mean_upper_left;
    }

    public void setForce_mean_upper_left(double force_mean_upper_left) {
        this.force_mean_upper_left = force_mean_upper_left;
    }

    public double getForce_mean_upper_right() {
        return force_mean_upper_right;
    }

    public void setForce_mean_upper_right(double force_mean_upper_right) {
        this.force_mean_upper_right = force_mean_upper_right;
    }

    public double getForce_mean_bottom_left() {
        return force_mean_bottom_left;
    }

    public void setForce_mean_bottom_left(double force_mean_bottom_left) {
        this.force_mean_bottom_left = force_mean_bottom_left;
    }

    public double getForce_mean_bottom_right() {
        return force_mean_bottom_right;
    }

    public void setForce_mean_bottom_right(double force_mean_bottom_right) {
        this.force_mean_bottom_right = force_mean_bottom_right;
    }
}
