/*
 * Holds a purpouse row that points to an objective through id_objective and carries its own
 * name_attribute; the id and dates go to GenericModel.
 */
package com.jalvatix.suiff.bbdd.model.Objective;

import com.jalvatix.suiff.bbdd.model.GenericModel;

import java.sql.Date;

public class PurpouseModel extends GenericModel {

    public String name_attribute;
    public int id_objective;

    /**
     * id_objective comes before name_attribute in the argument list, the reverse of the field
     * declaration order.
     */
    public PurpouseModel(int id, int id_objective, String name_attribute, Date dateCreate, Date dateUpdate) {
        super(id, dateCreate, dateUpdate);
        this.name_attribute = name_attribute;
        this.id_objective = id_objective;
    }

    public int getId_objective() {
        return id_objective;
    }

    public String getName_attribute() {
        return name_attribute;
    }

    public void setId_objective(int id_objective) {
        this.id_objective = id_objective;
    }
}
