/*
 * Holds one material row: its name_attribute, a tipus string and a gadget_suiff integer, with the
 * id and both dates handed to GenericModel's constructor. These fields are set only in the
 * constructor and have no setters, so later changes must go through the public fields.
 */
package com.jalvatix.suiff.bbdd.model.Material;

import com.jalvatix.suiff.bbdd.model.GenericModel;

import java.sql.Date;

public class MaterialModel extends GenericModel {

    public String name_attribute;
    public String tipus;
    public int gadget_suiff;

    public MaterialModel(int id, String name_attribute, String tipus, int gadget_suiff, Date dateCreate, Date dateUpdate) {
        super(id, dateCreate, dateUpdate);
        this.name_attribute = name_attribute;
        this.tipus = tipus;
        this.gadget_suiff = gadget_suiff;
    }

    public String getName_attribute() {
        return name_attribute;
    }

    public String getTipus() {
        return tipus;
    }

    public int getGadget_suiff() {
        return gadget_suiff;
    }
}
