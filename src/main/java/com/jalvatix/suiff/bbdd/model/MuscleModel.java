/*
 * Muscle row whose constructor stores the given name in name_attribute.
 */
package com.jalvatix.suiff.bbdd.model;

import java.sql.Date;

public class MuscleModel extends GenericModel {


    /**
     * These three ids are not set by the constructor and stay 0 until assigned.
     */
    public int id_body_segment;
    public int id_ubication_overhead;
    public int id_ubication_front;
    public String name_attribute;

    public MuscleModel(int id, String name, Date created_at, Date updated_at){
        super(id, created_at, updated_at);
        this.name_attribute = name;
    }

    //GETTERS
    public String getName_attribute(){ return name_attribute; }
}
