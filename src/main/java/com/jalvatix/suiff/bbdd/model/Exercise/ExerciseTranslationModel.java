/*
 * Holds a translated name and description for an exercise, with a tipus string and an integer
 * priority. The name, description, id and timestamps go to GenericTranslationModel.
 */
package com.jalvatix.suiff.bbdd.model.Exercise;

import com.jalvatix.suiff.bbdd.model.GenericTranslationModel;

import java.sql.Date;

public class ExerciseTranslationModel extends GenericTranslationModel {

    public int id_exercise;
    public String tipus;
    public int priority;

    public ExerciseTranslationModel(int id, int id_exercise, String tipus, int priority, String name, String description, Date created_at, Date updated_at) {
        super(id, name, description, created_at, updated_at);
        this.id_exercise = id_exercise;
        this.tipus = tipus;
        this.priority = priority;
    }
}
