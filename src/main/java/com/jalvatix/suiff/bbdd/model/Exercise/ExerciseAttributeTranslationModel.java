/*
 * Holds a translated name and description for one exercise attribute. GenericTranslationModel
 * stores the id, text and timestamps, and this class adds the id_exercise_attribute link.
 */
package com.jalvatix.suiff.bbdd.model.Exercise;

import com.jalvatix.suiff.bbdd.model.GenericTranslationModel;

import java.sql.Date;

public class ExerciseAttributeTranslationModel extends GenericTranslationModel {

    public int id_exercise_attribute;

    public ExerciseAttributeTranslationModel(int id, int id_exercise_attribute, String name, String description, Date created_at, Date updated_at) {
        super(id, name, description, created_at, updated_at);
        this.id_exercise_attribute = id_exercise_attribute;
    }
}
