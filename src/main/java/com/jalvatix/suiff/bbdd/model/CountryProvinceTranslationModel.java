/*
 * Translation row carrying two attribute strings, id_attribute and name_attribute, next to the
 * inherited language, text, id and timestamps.
 */
package com.jalvatix.suiff.bbdd.model;

import java.sql.Date;

public class CountryProvinceTranslationModel extends GenericTranslationModel{

    public String id_attribute;
    public String name_attribute;

    public CountryProvinceTranslationModel (int id, String id_attr, String name_attr, String lang, String txt, Date created_at, Date updated_at){
        super(id, lang, txt, created_at, updated_at);
        this.id_attribute = id_attr;
        this.name_attribute = name_attr;
    }
}
