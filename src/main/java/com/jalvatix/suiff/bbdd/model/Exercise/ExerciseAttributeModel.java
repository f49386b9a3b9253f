/*
 * Holds one exercise attribute row. GenericModel receives the id and timestamps. The attribute's
 * name and tipus are kept as public strings that the constructor fills.
 */
package com.jalvatix.suiff.bbdd.model.Exercise;

import com.jalvatix.suiff.bbdd.model.GenericModel;

import java.sql.Date;

public class ExerciseAttributeModel extends GenericModel {

    public String name_attribute;
    public String tipus_attribute;

    public ExerciseAttributeModel(int id, String name_attribute, String tipus_attribute, Date created_at, Date updated_at) {
        super(id, created_at, updated_at);
        this.name_attribute = name_attribute;
        this.tipus_attribute = tipus_attribute;
    }
}
