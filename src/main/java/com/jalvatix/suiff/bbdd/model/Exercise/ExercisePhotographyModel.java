/*
 * Ties a photo URL to an exercise with an integer photo_order and a tipus string. PhotographyModel
 * receives the url and, depending on the constructor, the id and timestamps. The getters and
 * setters give plain access to these fields.
 */
package com.jalvatix.suiff.bbdd.model.Exercise;

import com.jalvatix.suiff.bbdd.model.PhotographyModel;

import java.sql.Date;

public class ExercisePhotographyModel extends PhotographyModel {

    public int id_exercise;
    public int photo_order;
    public String tipus;

    /**
     * url is passed to PhotographyModel and then assigned again here, so the url field holds the
     * argument whatever the superclass does with it.
     */
    public ExercisePhotographyModel(int id, int id_exercise, String url, int photo_order, String tipus, Date created_at, Date updated_at) {
        super(id, url, created_at, updated_at);
        this.id_exercise = id_exercise;
        this.url = url;
        this.photo_order = photo_order;
        this.tipus = tipus;
    }

    public ExercisePhotographyModel(int id, int id_exercise, String url, int photo_order, String tipus) {
        super(id, url);
        this.id_exercise = id_exercise;
        this.url = url;
        this.photo_order = photo_order;
        this.tipus = tipus;
    }

    /**
     * URL-only form: id_exercise and photo_order stay 0 and tipus stays null.
     */
    public ExercisePhotographyModel(String url) {
        super(url);
    }

    public int getId_exercise() {
        return id_exercise;
    }

    public void setId_exercise(int id_exercise) {
        this.id_exercise = id_exercise;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    public int getPhoto_order() {
        return photo_order;
    }

    public void setPhoto_order(int photo_order) {
        this.photo_order = photo_order;
    }

    public String getTipus() {
        return tipus;
    }

    public void setTipus(String tipus) {
        this.tipus = tipus;
    }
}
