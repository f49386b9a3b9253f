/*
 * Stores an exercise's anchor_point and double_anchor strings as a row keyed by id_exercise.
 * ExerciseModel.fillExercise reads cursor columns with these same names.
 */
package com.jalvatix.suiff.bbdd.model.Exercise;

import com.jalvatix.suiff.bbdd.model.GenericModel;

import java.sql.Date;

public class ExerciseResistanceElasticBandModel extends GenericModel {

    public int id_exercise;
    public String anchor_point;
    public String double_anchor;

    public ExerciseResistanceElasticBandModel(int id, int id_exercise, String anchor_point, String double_anchor, Date created_at, Date updated_at) {
        super(id, created_at, updated_at);
        this.id_exercise = id_exercise;
        this.anchor_point = anchor_point;
        this.double_anchor = double_anchor;
    }
}
