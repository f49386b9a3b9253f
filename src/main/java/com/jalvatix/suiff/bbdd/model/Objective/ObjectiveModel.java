/*
 * Holds one objective row with only a name_attribute of its own; the id and the creation and
 * update dates are passed to GenericModel's constructor.
 */
package com.jalvatix.suiff.bbdd.model.Objective;

import com.jalvatix.suiff.bbdd.model.GenericModel;

import java.sql.Date;

public class ObjectiveModel extends GenericModel {

    public String name_attribute;

    public ObjectiveModel(int id, String name_attribute, Date dateCreate, Date dateUpdate) {
        super(id, dateCreate, dateUpdate);
        this.name_attribute = name_attribute;
    }

    public String getName_attribute() {
        return name_attribute;
    }
}
