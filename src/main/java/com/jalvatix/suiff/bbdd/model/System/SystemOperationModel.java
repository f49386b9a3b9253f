/*
 * Records an operation on a row of some table: which table and row, which user, an operation id
 * and one of the ACTION_ names, plus a try count. Three constructors serve different steps: one
 * with a known id, one for a new record before it has an id, and one carrying only the id and try
 * count. Getters and a few setters expose the private fields.
 */
package com.jalvatix.suiff.bbdd.model.System;

import com.jalvatix.suiff.bbdd.model.GenericModel;

public class SystemOperationModel extends GenericModel {
    /**
     * Action values kept in the action field; each string equals its constant's name, so a stored
     * value reads the same as the code that wrote it.
     */
    public final static String ACTION_WORKOUT_CREATE = "ACTION_WORKOUT_CREATE";
    public final static String ACTION_WORKOUT_DELETE = "ACTION_WORKOUT_DELETE";
    public final static String ACTION_WORKOUT_UPDATE = "ACTION_WORKOUT_UPDATE";
    public final static String ACTION_EXECUTE_EXERCISE = "ACTION_EXECUTE_EXERCISE";
    public final static String ACTION_SESSION_CREATE = "ACTION_SESSION_CREATE";
    public final static String ACTION_SESSION_UPDATE = "ACTION_SESSION_UPDATE";
    public final static String ACTION_SESSION_FAVORITE = "ACTION_SESSION_FAVORITE";
    public final static String ACTION_PROFILE_UPDATE = "ACTION_PROFILE_UPDATE";
    public final static String ACTION_PROFILE_IMG_UPDATE = "ACTION_PROFILE_IMG_UPDATE";
    public final static String ACTION_NOTIFICATION_UPDATE = "ACTION_NOTIFICATION_UPDATE";
    public final static String ACTION_EXCEPTION_CREATE = "ACTION_EXCEPTION_CREATE";
    public final static String ACTION_MAINTENANCE_SESSION_DELETE = "ACTION_MAINTENANCE_SESSION_DELETE";
    public final static String ACTION_EXERCISE_USER_UPDATE = "ACTION_EXERCISE_USER_UPDATE";
    public final static String ACTION_TEMPLATE_DELETE_PHYSIC = "ACTION_TEMPLATE_DELETE_PHYSIC";
    public final static String ACTION_TEMPLATE_DELETE_LOGIC = "ACTION_TEMPLATE_DELETE_LOGIC";
    public final static String ACTION_TEMPLATE_UPDATE = "ACTION_TEMPLATE_UPDATE";

    /**
     * num_try is set only by the last constructor and setNum_try; the other two constructors leave
     * it at 0.
     */
    private int id_table, id_user, id_operation, num_try;
    private String name_table, action;

    public SystemOperationModel(int id, int id_table, int id_user, String name_table, int id_operation, String action){
        super(id);
        this.id_table = id_table;
        this.id_user = id_user;
        this.name_table = name_table;
        this.action = action;
        this.id_operation = id_operation;
    }
    /**
     * No id is passed here, so GenericModel's no-argument constructor runs implicitly.
     */
    public SystemOperationModel(int id_table, int id_user, String name_table, int id_operation, String action){
        this.id_table = id_table;
        this.id_user = id_user;
        this.name_table = name_table;
        this.action = action;
        this.id_operation = id_operation;
    }

    /**
     * Writes the inherited id field directly rather than through super(id); name_table and action
     * stay null and every int field other than num_try stays 0.
     */
    public SystemOperationModel(int id, int num_try){
        this.id = id;
        this.num_try = num_try;
    }

    public int getId_table() {
        return id_table;
    }

    public int getId_operation() {
        return id_operation;
    }

    public int getId_user() {
        return id_user;
    }

    public String getName_table() {
        return name_table;
    }

    public String getAction() {
        return action;
    }
    public void setId_operation(int id_operation) {
        this.id_operation = id_operation;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getNum_try() {
        return num_try;
    }

    public void setNum_try(int num_try) {
        this.num_try = num_try;
    }
}
