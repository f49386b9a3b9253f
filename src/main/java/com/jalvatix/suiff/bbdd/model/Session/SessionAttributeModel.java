/*
 * Holds one session attribute row, a name_attribute and a tipus_attribute string, with the id and
 * the creation and update dates handed to GenericModel. There are no setters, so the fields change
 * only by direct assignment.
 */
package com.jalvatix.suiff.bbdd.model.Session;

import com.jalvatix.suiff.bbdd.model.GenericModel;

import java.sql.Date;

public class SessionAttributeModel extends GenericModel {

    public String name_attribute;
    public String tipus_attribute;

    public SessionAttributeModel(int id, String name_attribute, String tipus_attribute, Date dateCreate, Date dateUpdate) {
        super(id, dateCreate, dateUpdate);
        this.name_attribute = name_attribute;
        this.tipus_attribute = tipus_attribute;
    }

    public String getName_attribute() {
        return name_attribute;
    }

    public String getTipus_attribute() {
        return tipus_attribute;
    }
}
