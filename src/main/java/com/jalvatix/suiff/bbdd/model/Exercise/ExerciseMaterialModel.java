/*
 * Pairs a material id with id_table_internal and a name_table string. Only an id reaches
 * GenericModel, so no timestamps are set.
 */
package com.jalvatix.suiff.bbdd.model.Exercise;

import com.jalvatix.suiff.bbdd.model.GenericModel;

public class ExerciseMaterialModel extends GenericModel {

    public int id_table_internal;
    public int id_material;
    public String name_table;

    public ExerciseMaterialModel(int id, int id_table_internal, int id_material, String name_table) {
        super(id);
        this.id_table_internal = id_table_internal;
        this.id_material = id_material;
        this.name_table = name_table;
    }

    public int getId_table_internal() {return id_table_internal; }

    public int getId_material() {
        return id_material;
    }

    public String getName_table() {
        return name_table;
    }

    public void setId_table_internal(int id_table_internal) { this.id_table_internal = id_table_internal; }

    /**
     * name_table has a getter but no setter, so after construction it changes only through the
     * public field.
     */
    public void setId_material(int id_material) {
        this.id_material = id_material;
    }
}
