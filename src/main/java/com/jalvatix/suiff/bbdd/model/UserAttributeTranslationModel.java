/*
 * Translation row for a user attribute, carrying tipus_attribute and name_attribute beside the
 * inherited language and text.
 */
package com.jalvatix.suiff.bbdd.model;

import java.sql.Date;

public class UserAttributeTranslationModel extends GenericTranslationModel {

    public String tipus_attribute;
    public String name_attribute;

    public UserAttributeTranslationModel (int id, String tipus_attr, String name_attr, String lang, String txt, Date created_at, Date updated_at){
        super(id, lang, txt, created_at, updated_at);
        this.tipus_attribute = tipus_attr;
        this.name_attribute = name_attr;
    }
}
