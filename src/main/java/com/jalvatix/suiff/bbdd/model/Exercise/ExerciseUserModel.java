/*
 * Links a user to an exercise with a favorite flag stored as an int. Only an id is passed to
 * GenericModel, so no timestamps are set.
 */
package com.jalvatix.suiff.bbdd.model.Exercise;

import com.jalvatix.suiff.bbdd.model.GenericModel;

public class ExerciseUserModel extends GenericModel {

    public int favorite;

    public int id_user;
    public int id_exercise;
    /**
     * The constructor never sets mail_user and there is no setter, so it stays null unless the
     * public field is assigned.
     */
    public String mail_user;

    public ExerciseUserModel(int id, int id_user, int id_exercise, int favorite) {
        super(id);
        this.id_user = id_user;
        this.id_exercise = id_exercise;
        this.favorite = favorite;
    }

    public int getId_user() {
        return id_user;
    }

    public void setId_user(int id_user) {
        this.id_user = id_user;
    }

    public int getId_exercise() {
        return id_exercise;
    }

    public void setId_exercise(int id_exercise) {
        this.id_exercise = id_exercise;
    }

    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public String getMail_user() { return mail_user; }
}
