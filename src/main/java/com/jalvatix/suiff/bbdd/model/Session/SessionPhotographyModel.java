/*
 * Extends PhotographyModel with the session a photo belongs to and a tipus string. The first two
 * constructors pass url to the parent and then assign this.url again. The url-only form leaves
 * id_session at 0 and tipus null.
 */
package com.jalvatix.suiff.bbdd.model.Session;

import com.jalvatix.suiff.bbdd.model.PhotographyModel;

import java.sql.Date;

public class SessionPhotographyModel extends PhotographyModel {

    public int id_session;
    public String tipus;

    public SessionPhotographyModel(int id, int id_session, String url, String tipus, Date dateCreate, Date dateUpdate) {
        super(id, url, dateCreate, dateUpdate);
        this.id_session = id_session;
        this.url = url;
        this.tipus = tipus;
    }

    public SessionPhotographyModel(int id, int id_session, String url, String tipus) {
        super(id, url);
        this.id_session = id_session;
        this.url = url;
        this.tipus = tipus;
    }

    public SessionPhotographyModel(String url) {
        super(url);
    }

    /**
     * Overrides the parent setter by writing the inherited url field directly.
     */
    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    public String getTipus() {
        return tipus;
    }

    public void setTipus(String tipus) {
        this.tipus = tipus;
    }

    public int getId_session() {
        return id_session;
    }
}
