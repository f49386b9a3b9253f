/*
 * Keeps one raw data string linked to an exercise history entry by id_exercise_history. Unlike the
 * public-field models here, both fields are private and readable only through getters, with no
 * setters.
 */
package com.jalvatix.suiff.bbdd.model.Exercise;

import com.jalvatix.suiff.bbdd.model.GenericModel;

import java.sql.Date;

public class ExerciseRawModel extends GenericModel {

    private int id_exercise_history;
    private String data;

    public ExerciseRawModel(int id, int id_exercise_history, String data,
                            Date created_at, Date updated_at) {
        super(id, created_at, updated_at);
        this.id_exercise_history = id_exercise_history;
        this.data = data;
    }

    /**
     * Id-only form: no timestamps are passed to GenericModel.
     */
    public ExerciseRawModel(int id, int id_exercise_history, String data) {
        super(id);
        this.id_exercise_history = id_exercise_history;
        this.data = data;
    }

    public int getId_exercise_history() {
        return id_exercise_history;
    }

    public String getData() {
        return data;
    }
}
