/*
 * Carries an objective's name_attribute and tipus_attribute for a given language and country;
 * those two go with the id and dates to GenericTranslationModel. Values are set once in the
 * constructor and read through the getters or the public fields.
 */
package com.jalvatix.suiff.bbdd.model.Objective;

import com.jalvatix.suiff.bbdd.model.GenericTranslationModel;

import java.sql.Date;

public class ObjectiveTranslationModel extends GenericTranslationModel {

    public String name_attribute;
    public String tipus_attribute;

    public ObjectiveTranslationModel(int id, String name_attribute, String tipus_attribute, String language, String country, Date dateCreate, Date dateUpdate) {
        super(id, language, country, dateCreate, dateUpdate);
        this.name_attribute = name_attribute;
        this.tipus_attribute = tipus_attribute;
    }

    public String getName_attribute() {
        return name_attribute;
    }

    public String getTipus_attribute() {
        return tipus_attribute;
    }
}
