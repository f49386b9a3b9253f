/*
 * Holds one band record: the id of the material it belongs to and a float strees value, with the
 * id and both dates passed to GenericModel's constructor.
 */
package com.jalvatix.suiff.bbdd.model.Material;

import com.jalvatix.suiff.bbdd.model.GenericModel;

import java.sql.Date;

public class BandModel extends GenericModel {

    public int id_material;
    public float strees;

    public BandModel(int id, int id_material, float strees, Date dateCreate, Date dateUpdate) {
        super(id, dateCreate, dateUpdate);
        this.id_material = id_material;
        this.strees = strees;
    }

    public int getId_material() {
        return id_material;
    }

    public float getStrees() {
        return strees;
    }

    /**
     * Only id_material has a setter, so strees changes only through its public field.
     */
    public void setId_material(int id_material) {
        this.id_material = id_material;
    }
}
