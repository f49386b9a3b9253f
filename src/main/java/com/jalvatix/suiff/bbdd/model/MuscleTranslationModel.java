/*
 * Translation row that keeps the name twice, as the inherited txt and in its own name field,
 * beside name_attribute.
 */
package com.jalvatix.suiff.bbdd.model;

import java.sql.Date;

public class MuscleTranslationModel extends GenericTranslationModel {

    public String name_attribute;
    public String name;

    public MuscleTranslationModel (int id, String name_attr, String lang, String name, Date created_at, Date updated_at){
        super(id, lang, name, created_at, updated_at);
        this.name_attribute = name_attr;
        this.name = name;
    }
}
