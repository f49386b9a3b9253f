/*
 * Country row holding only its name, in the country field, beside the inherited id and timestamps.
 */
package com.jalvatix.suiff.bbdd.model;

import java.sql.Date;

public class CountryModel extends GenericModel {

    public String country;

    public CountryModel(int id, String name, Date created_at, Date updated_at){
        super(id, created_at, updated_at);
        this.country = name;
    }
}
