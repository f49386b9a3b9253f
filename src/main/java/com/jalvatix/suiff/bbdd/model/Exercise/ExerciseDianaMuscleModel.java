/*
 * Links one exercise to one muscle with an integer working_level, while GenericModel keeps the row
 * id and timestamps. All fields are public and are filled by the constructor.
 */
package com.jalvatix.suiff.bbdd.model.Exercise;

import com.jalvatix.suiff.bbdd.model.GenericModel;

import java.sql.Date;

public class ExerciseDianaMuscleModel extends GenericModel {

    public int id_exercise;
    public int id_muscle;
    public int working_level;

    public ExerciseDianaMuscleModel(int id, int id_exercise, int id_muscle, int working_level, Date created_at, Date updated_at) {
        super(id, created_at, updated_at);
        this.id_exercise = id_exercise;
        this.id_muscle = id_muscle;
        this.working_level = working_level;
    }
}
