/*
 * Carries the localized name_attribute of a session attribute for one language and country; unlike
 * SessionAttributeModel it has no tipus field.
 */
package com.jalvatix.suiff.bbdd.model.Session;

import com.jalvatix.suiff.bbdd.model.GenericTranslationModel;

import java.sql.Date;

public class SessionAttributeTranslationModel extends GenericTranslationModel {

    public String name_attribute;

    public SessionAttributeTranslationModel(int id, String name_attribute, String language, String country, Date dateCreate, Date dateUpdate) {
        super(id, language, country, dateCreate, dateUpdate);
        this.name_attribute = name_attribute;
    }

    public String getName_attribute() {
        return name_attribute;
    }
}
