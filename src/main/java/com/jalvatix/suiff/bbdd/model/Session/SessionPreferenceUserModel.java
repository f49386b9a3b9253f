/*
 * Records one user's preference for one session: the user id, the session id and an int favorite
 * flag. The only constructor passes just the id to GenericModel, so no dates are set here. Every
 * field has both a getter and a setter.
 */
package com.jalvatix.suiff.bbdd.model.Session;

import com.jalvatix.suiff.bbdd.model.GenericModel;

public class SessionPreferenceUserModel extends GenericModel {


    public int id_user;

    public SessionPreferenceUserModel(int id, int id_user, int id_session, int favorite) {
        super(id);
        this.id_user = id_user;
        this.id_session = id_session;
        this.favorite = favorite;
    }

    public int id_session;
    public int favorite;

    public int getId_user() {
        return id_user;
    }

    public void setId_user(int id_user) {
        this.id_user = id_user;
    }

    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public int getId_session() {
        return id_session;
    }

    public void setId_session(int id_session) {
        this.id_session = id_session;
    }
}
