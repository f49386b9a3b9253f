/*
 * Base for the row models: an int id plus creation and update times, held as java.util.Date and as
 * text. The subclasses pass java.sql.Date values, which are accepted here as subclasses of
 * java.util.Date.
 */
package com.jalvatix.suiff.bbdd.model;

import java.util.Date;

public class GenericModel {

    public int id;
    /**
     * No constructor sets the text forms, so they stay null unless assigned directly.
     */
    public String created_at_txt;
    public String updated_at_txt;
    public Date created_at;
    public Date updated_at;

    public GenericModel(int id, Date created_at, Date updated_at){
        this.id = id;
        this.created_at = created_at;
        this.updated_at = updated_at;
    }

    public GenericModel(int id, Date created_at){
        this.id = id;
        this.created_at = created_at;
    }

    public GenericModel(int id){
        this.id = id;
    }

    public GenericModel(){

    }

    //GETTERS
    public int getId() {
        return id;
    }
    public Date getUpdated_at() {
        return updated_at;
    }
    public String getUpdate_at_txt(){ return updated_at_txt; }
    public String getCreated_at_txt(){ return created_at_txt; }


}
