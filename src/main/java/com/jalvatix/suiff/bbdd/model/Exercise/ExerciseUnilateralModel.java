/*
 * Pairs two exercise ids, id_exercise_r and id_exercise_l, in one row, with GenericModel keeping
 * the row id and timestamps.
 */
package com.jalvatix.suiff.bbdd.model.Exercise;

import com.jalvatix.suiff.bbdd.model.GenericModel;

import java.sql.Date;

public class ExerciseUnilateralModel extends GenericModel {

    public int id_exercise_r;
    public int id_exercise_l;

    public ExerciseUnilateralModel(int id, int id_exercise_r, int id_exercise_l, Date created_at, Date updated_at) {
        super(id, created_at, updated_at);
        this.id_exercise_r = id_exercise_r;
        this.id_exercise_l = id_exercise_l;
    }
}
