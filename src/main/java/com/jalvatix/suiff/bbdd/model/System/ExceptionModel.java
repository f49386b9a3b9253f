/*
 * Holds one recorded exception as a data row: the user id, a version string and the exception
 * body, with id and the two timestamps passed up to GenericModel.
 */
package com.jalvatix.suiff.bbdd.model.System;

import com.jalvatix.suiff.bbdd.model.GenericModel;

import java.util.Date;

public class ExceptionModel extends GenericModel {

    public int id_user;
    public String version;
    public String body;

    public ExceptionModel(int id, int id_user,String version, String body, Date created_at, Date updated_at) {
        super(id, created_at, updated_at);
        this.id_user = id_user;
        this.version = version;
        this.body = body;
    }
}
