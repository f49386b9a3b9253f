/*
 * Holds a session definition: name, creator, table, tipus, series count and wait, template flags,
 * difficulty, intensity, user level, workout type, duration, weekly advice count and a deletion
 * marker. Three constructors fill decreasing subsets of these fields and pass the id and dates to
 * GenericModel; any field not passed stays 0 or null. mail_user_create and edition are set by no
 * constructor and have no setter, so they hold only what is written to their public fields.
 */
package com.jalvatix.suiff.bbdd.model.Session;

import com.jalvatix.suiff.bbdd.model.GenericModel;

import java.sql.Date;

public class SessionModel extends GenericModel {

    public String name;
    public int id_user_create;
    public int id_table;
    public String tipus;
    public int num_serie;
    public int time_wait;
    public int edition;
    public int template;
    public int id_level_difficulty;
    public int id_intensity;
    public int id_level_user;
    public int id_tipus_workout;
    public int duration;
    public int num_advise_week;
    public int is_deleted;
    public String template_tipus;

    public String getMail_user_create() {
        return mail_user_create;
    }
    /**
     * Because no constructor sets it, getMail_user_create returns null until this public field is
     * assigned.
     */
    public String mail_user_create;

    /**
     * id_table comes before id_user_create in the argument list, the reverse of the field order;
     * swapping these two ints compiles without error.
     */
    public SessionModel(int id, String name, int id_table, int id_user_create, String tipus, int num_serie, int time_wait, int template, int id_level_difficulty, int id_intensity, int id_level_user, int id_tipus_workout, int duration, int num_advise_week, int is_deleted, String template_tipus, Date dateCreate, Date dateUpdate) {
        super(id, dateCreate, dateUpdate);
        this.name = name;
        this.id_user_create = id_user_create;
        this.id_table = id_table;
        this.tipus = tipus;
        this.num_serie = num_serie;
        this.time_wait = time_wait;
        this.template = template;
        this.id_level_difficulty = id_level_difficulty;
        this.id_intensity = id_intensity;
        this.id_level_user = id_level_user;
        this.id_tipus_workout = id_tipus_workout;
        this.duration = duration;
        this.num_advise_week = num_advise_week;
        this.is_deleted = is_deleted;
        this.template_tipus = template_tipus;
    }

    /**
     * Leaves num_serie through template_tipus at their defaults, 0 for the ints and null for
     * template_tipus.
     */
    public SessionModel(int id, String name, int id_table, int id_user_create, String tipus, Date dateCreate, Date dateUpdate) {
        super(id, dateCreate, dateUpdate);
        this.name = name;
        this.id_user_create = id_user_create;
        this.id_table = id_table;
        this.tipus = tipus;
    }

    /**
     * Same as the previous form but also leaves tipus null.
     */
    public SessionModel(int id, String name, int id_table, int id_user_create, Date dateCreate, Date dateUpdate) {
        super(id, dateCreate, dateUpdate);
        this.name = name;
        this.id_user_create = id_user_create;
        this.id_table = id_table;
    }

    public String getName() {
        return name;
    }

    /**
     * getId_user_created and getId_user_create both return id_user_create.
     */
    public int getId_user_created() {
        return id_user_create;
    }

    public int getId_table() {
        return id_table;
    }

    public String getTipus() {
        return tipus;
    }

    public int getNum_serie() {
        return num_serie;
    }

    public int getTime_wait() {
        return time_wait;
    }

    public int getTemplate() {
        return template;
    }

    public void setId_user_create(int id_user_create) {
        this.id_user_create = id_user_create;
    }

    public int getId_user_create() {
        return id_user_create;
    }

    public int getId_level_difficulty() {
        return id_level_difficulty;
    }

    public int getId_intensity() {
        return id_intensity;
    }

    public int getId_level_user() {
        return id_level_user;
    }

    public int getId_tipus_workout() {
        return id_tipus_workout;
    }

    public int getDuration() {
        return duration;
    }

    public int getNum_advise_week() {
        return num_advise_week;
    }

    public int getIs_deleted() {
        return is_deleted;
    }

    public String getTemplate_tipus() {
        return template_tipus;
    }
}
