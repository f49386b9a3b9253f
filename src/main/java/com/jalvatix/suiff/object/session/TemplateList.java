/*
 * Template entry with extra list data: intensity, difficulty, minimum time, a pending operation
 * name and a date. Each constructor fills a different subset, and fields not given stay null or 0.
 * The two full constructors go through Template's, so they also build the description text and
 * need a non-null mode. The (id_session, id_table, String) constructor records an operation such
 * as DELETE_LOGIC or DELETE_PHYSIC.
 */
package com.jalvatix.suiff.object.session;

import android.content.Context;

import com.jalvatix.suiff.object.Multimedia.Photo;

import java.util.Date;
import java.util.List;

public class TemplateList extends Template {

    private String intensity;
    private String difficulty;
    private int min_time;

    /**
     * Operation values; this class only stores the chosen one and does not act on it.
     */
    public final static String DELETE_LOGIC = "delete_logic";
    public final static String DELETE_PHYSIC = "delete_physic";

    private String operation;
    private Date date;

    /**
     * Sets only the ids and favorite flag; name, mode, photos and description stay null.
     */
    public TemplateList (int id_session, int id_table, boolean favorite) {
        super(id_session, id_table, favorite);
    }

    /**
     * Carries an operation string; the base favorite flag stays false.
     */
    public TemplateList (int id_session, int id_table, String operation) {
        super(id_session, id_table);
        this.operation = operation;
    }

    public TemplateList (int id_session) {
        super(id_session);
    }

    /**
     * Sets intensity, difficulty and min_time; operation and date stay null.
     */
    public TemplateList (Context context, int id_session, String name, String mode, int num_set, int num_exercise, String image_background, List<Photo> list_photo, boolean favorite, int id_table, String intensity, String difficulty, int min_time) {
        super(context, id_session, name, mode, num_set, num_exercise, image_background, list_photo, favorite, id_table);
        this.intensity = intensity;
        this.difficulty = difficulty;
        this.min_time = min_time;
    }

    /**
     * Sets the date only; intensity and difficulty stay null and min_time stays 0.
     */
    public TemplateList (Context context, int id_session, String name, String mode, int num_set, int num_exercise, String image_background, List<Photo> list_photo, boolean favorite, int id_table, Date date) {
        super(context, id_session, name, mode, num_set, num_exercise, image_background, list_photo, favorite, id_table);
        this.date = date;
    }

    public String getIntensity () {
        return intensity;
    }

    public void setIntensity (String intensity) {
        this.intensity = intensity;
    }

    public String getDifficulty () {
        return difficulty;
    }

    public void setDifficulty (String difficulty) {
        this.difficulty = difficulty;
    }

    public int getMin_time () {
        return min_time;
    }

    public void setMin_time (int min_time) {
        this.min_time = min_time;
    }

    public String getOperation () {
        return operation;
    }

    public void setOperation (String operation) {
        this.operation = operation;
    }

    public Date getDate () {
        return date;
    }

    public void setDate (Date date) {
        this.date = date;
    }

}
