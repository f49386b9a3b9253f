/*
 * Carries a session's localized tipus text and a priority for one language and country, along with
 * the session id; the id and dates go to GenericTranslationModel. priority has no getter and is
 * read only through its public field.
 */
package com.jalvatix.suiff.bbdd.model.Session;

import com.jalvatix.suiff.bbdd.model.GenericTranslationModel;

import java.sql.Date;

public class SessionTranslationModel extends GenericTranslationModel {

    public int id_session;
    public String tipus;
    public int priority;

    public SessionTranslationModel(int id, int id_session, String tipus, int priority, String language, String country, Date dateCreate, Date dateUpdate) {
        super(id, language, country, dateCreate, dateUpdate);
        this.id_session = id_session;
        this.tipus = tipus;
        this.priority = priority;
    }

    public int getId_session() {
        return id_session;
    }

    public String getTipus() {
        return tipus;
    }
}
