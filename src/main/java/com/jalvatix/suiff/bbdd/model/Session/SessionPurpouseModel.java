/*
 * Links a session and a table to a purpouse by id. The single constructor passes only the id to
 * GenericModel and sets all three link ids. Each link id also has a setter, so an instance can be
 * pointed elsewhere after it is created.
 */
package com.jalvatix.suiff.bbdd.model.Session;

import com.jalvatix.suiff.bbdd.model.GenericModel;

public class SessionPurpouseModel extends GenericModel {

    public int id_table;
    public int id_session;
    public int getId_table() {
        return id_table;
    }

    public int getId_session() {
        return id_session;
    }

    public int getId_purpouse() {
        return id_purpouse;
    }
    public int id_purpouse;

    public SessionPurpouseModel(int id, int id_table, int id_session, int id_purpouse) {
        super(id);
        this.id_table = id_table;
        this.id_session = id_session;
        this.id_purpouse = id_purpouse;
    }

    public void setId_table(int id_table) {
        this.id_table = id_table;
    }

    public void setId_session(int id_session) {
        this.id_session = id_session;
    }

    public void setId_purpouse(int id_purpouse) {
        this.id_purpouse = id_purpouse;
    }
}
