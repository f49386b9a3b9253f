/*
 * Carries a material's localized name_attribute and tipus_attribute for one language and country,
 * which go with the id and dates to GenericTranslationModel.
 */
package com.jalvatix.suiff.bbdd.model.Material;

import com.jalvatix.suiff.bbdd.model.GenericTranslationModel;

import java.sql.Date;

public class MaterialTranslationModel extends GenericTranslationModel {

    public String name_attribute;
    public String tipus_attribute;

    public MaterialTranslationModel(int id, String name_attribute, String tipus_attribute, String language, String country, Date dateCreate, Date dateUpdate) {
        super(id, language, country, dateCreate, dateUpdate);
        this.name_attribute = name_attribute;
        this.tipus_attribute = tipus_attribute;
    }

    public String getName_attribute() {
        return name_attribute;
    }

    /**
     * Named getTipus, like the getter in MaterialModel, although the field it returns is
     * tipus_attribute.
     */
    public String getTipus() {
        return tipus_attribute;
    }
}
