/*
 * Tag row holding just a name beside the inherited id and timestamps.
 */
package com.jalvatix.suiff.bbdd.model;

import java.sql.Date;

public class TagModel extends GenericModel {

    public String name;

    public TagModel(int id, String name, Date created_at, Date updated_at){
        super(id, created_at, updated_at);
        this.name = name;
    }
}
