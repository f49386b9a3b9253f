/*
 * Links an exercise to a tag by their two ids, with GenericModel keeping the row id and
 * timestamps.
 */
package com.jalvatix.suiff.bbdd.model.Exercise;

import com.jalvatix.suiff.bbdd.model.GenericModel;

import java.sql.Date;

public class ExerciseTagModel extends GenericModel {

    public int id_exercise;
    public int id_tag;

    public ExerciseTagModel(int id, int id_exercise, int id_tag, Date created_at, Date updated_at) {
        super(id, created_at, updated_at);
        this.id_exercise = id_exercise;
        this.id_tag = id_tag;
    }
}
