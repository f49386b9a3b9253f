/*
 * Describes a file tied to a row of another table, named by table name and row id, with its type,
 * location and a count of tries. The full constructor rebuilds a stored entry, while the short one
 * starts a new entry that advanceNumTry then counts up by one on each attempt.
 */
package com.jalvatix.suiff.bbdd.model.System;

import com.jalvatix.suiff.bbdd.model.GenericModel;

import java.sql.Date;

public class FilePoolModel extends GenericModel {
    public static final String TIPUS_FILE_PNG = "png";
    public static final String TIPUS_FILE_GIF = "gif";
    public static final String TIPUS_FILE_JPG = "jpg";

    public int id_user;
    public int id_table;
    public String name_table;
    public String tipus_file;
    public String url_file;
    public String name_file;
    public int num_try;

    public FilePoolModel(int id, int id_user, int id_table, String name_table, String tipus_file, String url_file, String name_file, int num_try, Date created_at, Date deleted_at) {
        super(id, created_at, deleted_at);
        this.id_user = id_user;
        this.id_table = id_table;
        this.name_table = name_table;
        this.tipus_file = tipus_file;
        this.url_file = url_file;
        this.name_file = name_file;
        this.num_try = num_try;
    }
    /**
     * Leaves url_file and name_file null and num_try at 0; with no explicit super call,
     * GenericModel's no-argument constructor runs implicitly.
     */
    public FilePoolModel(int id_user, int id_table, String name_table, String tipus_file){
        this.id_user = id_user;
        this.id_table = id_table;
        this.name_table = name_table;
        this.tipus_file = tipus_file;
    }

    public void advanceNumTry(){
        ++num_try;
    }
}
