/*
 * Adds a lang string and its matching txt to the base id and timestamps.
 */
package com.jalvatix.suiff.bbdd.model;

import java.sql.Date;

public class GenericTranslationModel extends GenericModel {

    public String lang;
    public String txt;

    public GenericTranslationModel (int id, String lang, String txt, Date created_at, Date updated_at){
        super(id, created_at, updated_at);
        this.lang = lang;
        this.txt = txt;
    }
}
