/*
 * Names the columns of the database as string constants, with one nested interface per table, so
 * code can refer to a column as SuiffBBDD.Session.STATE instead of writing the literal. Interface
 * fields are implicitly public, static and final. Each one is a compile-time constant, so Java
 * copies its value into every class that reads it, and a changed value takes effect only once
 * those classes are recompiled. The same string often appears in several groups, such as lang, txt
 * or name_attribute. The group says which table the name belongs to; it does not make the value
 * distinct. Nothing here reads or checks the real schema, so a value that does not match a column
 * is not caught by this class.
 */
package com.jalvatix.suiff.bbdd.sqlite.interfaces;

/**
 * Conté tots els atributs de la base de dades.
 */
public class SuiffBBDD {
    /**
     * Column names shared across tables. Groups such as ExerciseTranslation repeat ID_EXERCISE
     * with the same value id_exercise, so either constant gives the identical string.
     */
    public interface Generic {
        String ID_EXERCISE = "id_exercise";
        String ID_SESSION = "id_session";
        String ID_USER = "id_user";
        String NAME = "name";
        String ID_TABLE = "id_table";
        String ID = "id";
        String CREATED_AT = "created_at";
        String UPDATED_AT = "updated_at";
    }

    /**
     * Lists no id or name column. Those strings are available from Generic.ID and Generic.NAME.
     */
    public interface Exercise {
        String ID_EQUIPMENT = "id_equipment";
        String ID_COMPLEXITY = "id_complexity";
        String ID_EXECUTION_TYPE = "id_execution_type";
        String ID_ACTION = "id_action";
        String ID_EXTREMITY = "id_extremity";
        String ID_FACTOR_FORCE = "id_factor_force";
        String ID_DEGREE_MUSCLE_INV = "id_degree_muscle_inv";
        String ID_SENSOR_POSITION = "id_sensor_position";
        String SIDE = "side";
        String VISIBLE = "visible";
    }

    public interface ExerciseTranslation {
        String ID_EXERCISE = "id_exercise";
        String TIPUS = "tipus";
        String LANG = "lang";
        String TXT = "txt";
        String PRIORITY = "priority";
    }

    /**
     * Two exercise id columns in one row, told apart only by the _r and _l suffix of their values.
     */
    public interface ExerciseUnilateral {
        String ID_EXERCISE_R = "id_exercise_r";
        String ID_EXERCISE_L = "id_exercise_l";
    }

    public interface ExerciseDianaMuscle {
        String ID_EXERCISE = "id_exercise";
        String ID_MUSCLE = "id_muscle";
        String WORKING_LEVEL = "working_level"; //Nivell de treball del músuc.
    }

    public interface Muscle {
        String ID_BODY_SEGMENT = "id_body_segment";
        String ID_UBICATION_FRONT = "id_ubication_front";
        String ID_UBICATION_OVERHEAD = "id_ubication_overhead";
        String NAME_ATTRIBUTE = "name_attribute";
    }

    public interface MuscleTranslation {
        String NAME_ATTRIBUTE = "name_attribute";
        String NAME = "name";
        String LANG = "lang";
    }

    public interface ExercisePhotography {
        String ID_EXERCISE = "id_exercise";
        String TIPUS = "tipus";
        String URL = "url";
        /**
         * The value is photo_order, not order. ORDER is an SQL keyword, so a column named only
         * order would need quoting in a query.
         */
        String ORDER = "photo_order";
    }

    public interface ExerciseAttribute {
        String NAME_ATTRIBUTE = "name_attribute";
        String TIPUS_ATTRIBUTE = "tipus_attribute";
    }

    public interface ExerciseAttributeTranslation {
        String ID_EXERCISE_ATTRIBUTE = "id_exercise_attribute";
        String LANG = "lang";
        String TXT = "txt";
        /**
         * Same string as Generic.ID.
         */
        String ID = "id";
    }

    public interface Video {
        String TIPUS = "tipus";
        String PATH = "path";
        String HAS_VOICE = "has_voice";
        String SPOKEN_EXPLANATION = "spoken_explanation";
        String NAME = "name";
        String DURATION = "duration";
    }

    public interface ExerciseVideo {
        String ID_EXERCISE = "id_exercise";
        String ID_VIDEO = "id_video";
    }

    public interface ExerciseMaterial {
        String ID_MATERIAL = "id_material";
        String NAME_TABLE = "name_table";
        String ID_TABLE_INTERNAL = "id_table_internal";
    }

    public interface Tag {
        String NAME = "name";
    }

    public interface ExerciseTag {
        String ID_EXERCISE = "id_exercise";
        String ID_TAG = "id_tag"; //Id de la taula Tag.
    }

    public interface ExerciseResistanceElasticBand {
        String ID_EXERCISE = "id_exercise";
        String DOUBLE_ANCHOR = "double_anchor";
        String ANCHOR_POINT = "anchor_point";
    }

    /**
     * anchor_point here is also the value of Tables.ANCHOR_POINT and of
     * ExerciseResistanceElasticBand.ANCHOR_POINT, so one string serves as both a table name and a
     * column name.
     */
    public interface AnchorPoint {
        String ANCHOR_POINT = "anchor_point";
        String LANG = "lang";
        String TXT = "txt";
    }

    public interface User {
        String TIPUS = "tipus";
        String TOKEN = "token";
        String NAME = "name";
        String SECOND_NAME = "second_name";
        String SURNAME = "surname";
        String SEX = "sex";
        String COUNTRY = "country";
        String EMAIL = "email";
        String REMEMBER = "remember";
        String NICK = "nick";
        String HEIGHT = "height";
        String WEIGHT = "weight";
        String HAVE_PHOTO = "have_photo";
        String BIRTHDAY = "birthday";
    }

    public interface UserAttributeTranslation {
        String NAME_ATTRIBUTE = "name_attribute";
        String TIPUS_ATTRIBUTE = "tipus_attribute";
        String LANG = "lang";
        String TXT = "txt";
    }

    public interface ExerciseUser {
        String ID_USER = "id_user";
        String FAVORITE = "favorite";
        String ID_EXERCISE = "id_exercise";
    }

    public interface Session {
        String ID_USER_CREATE = "id_user_create";
        /**
         * Unlike the other values in this class, which are lowercase with underscores, isEdition
         * and isDeleted are camelCase. They must be written exactly as given.
         */
        String EDITION = "isEdition";
        String IS_DELETED = "isDeleted";
        String TEMPLATE = "template";
        String TEMPLATE_TIPUS = "template_tipus";
        String TIPUS = "tipus";
        String ID_LEVEL_USER = "id_level_user";
        String ID_LEVEL_DIFFICULTY = "id_level_difficulty";
        String NUM_SERIE = "num_serie";
        String TIME_WAIT = "time_wait";
        String DURATION = "duration";
        String STATE = "state";
        String NUM_ADVISE_WEEK = "num_advise_week";
        String ID_TIPUS_WORKOUT = "id_tipus_workout";
        String ID_INTENSITY = "id_intensity";
    }


    public interface SessionTranslation {
        String ID_SESSION = "id_session";
        String TIPUS = "tipus";
        String LANG = "lang";
        String PRIORITY = "priority";
        String TXT = "txt";
    }

    public interface SessionPurpouse {
        String ID_SESSION = "id_session";
        String ID_PURPOPUSE = "id_purpouse";
    }

    public interface SessionAttribute {
        String NAME_ATTRIBUTE = "name_attribute";
        String TIPUS_ATTRIBUTE = "tipus_attribute";
    }

    public interface SessionAttributeTranslation {
        String NAME_ATTRIBUTE = "name_attribute";
        String LANG = "lang";
        String TXT = "txt";
    }

    public interface SessionExercise {
        String ID_SESSION = "id_session";
        String ID_EXERCISE = "id_exercise";
        /**
         * The values series and position differ from the constant names SET and ORDER, both of
         * which are SQL keywords. Code that builds a column name from the field name would not
         * match the column.
         */
        String SET = "series";
        String ORDER = "position";
        String TIME_WAIT_SERIE = "time_wait_serie";
        String REPETITION = "repetition";
        String DURATION = "duration";
        String TIME_WAIT_EXERCISE = "time_wait_exercise";
        String ID_VELOCITY = "id_velocity";
        String ID_INTENSITY = "id_intensity";
    }

    public interface SessionUser {
        String ID_SESSION = "id_sesion";
        String ID_USER = "id_user";
        String DENSITY = "density";
        String TIME = "time";
        String FORCE_MEAN = "force_mean";
        String FIT_MEAN = "fit_mean";
        String FORCE_MEAN_UPPER_BACK = "force_mean_upper_back";
        String FORCE_MEAN_LOWER_BACK = "force_mean_lower_back";
        String FORCE_MEAN_UPPER_FRONT = "force_mean_upper_front";
        String FORCE_MEAN_LOWER_FRONT = "force_mean_lower_front";
        String FORCE_MAX = "force_max";
        String POS_ACTUAL_ROUND = "pos_actual_round";
        String POS_ACTUAL_SERIE = "pos_actual_serie";
        String STATE = "state";
        String NAME = "name";
    }

    public interface SessionPreferenceUser {
        String ID_SESSION = "id_session";
        String FAVORITE = "favorite";
    }

    public interface SessionPhotography {
        String ID_SESSION = "id_session";
        String TIPUS = "tipus";
        String URL = "url";
    }

    public interface ExerciseHistory {
        String FORCE = "force";
        String FIT_MEAN = "fit_mean";
        String NUM_SERIE = "num_serie";
        String ID_SESSION_USER = "id_session_user";
        String TIME = "time";
        String ID_DEVICE = "id_device";
        String ID_SESSION_EXERCISE = "id_sesion_exercise";
        String MECHANICAL_IMPULSE = "mechanical_impulse";
    }

    public interface ExerciseRaw {
        String ID_HISTORY = "id_history";
        String DATA = "data";
    }

    public interface Device {
        String NAME = "name";
        String MAC = "mac";
        String LAST_CONNECT = "last_connect";
        String SENSIBILITY = "sensibility";
        String ZERO = "zero";
    }

    public interface OperationPool {
        String NAME_TABLE = "name_table";
        String ACTION = "action";
        String ID_OPERATION = "id_opeation";
        String ID_USER = "id_user";
        String NUM_TRY = "num_try";
    }

    public interface Objective {
        String NAME_ATTRIBUTE = "name_attribute";
    }

    public interface ObjectiveTranslation {
        String LANG = "lang";
        String TXT = "txt";
        String NAME_ATTRIBUTE = "name_attribute";
        String TIPUS_ATTRIBUTE = "tipus_attribute";
    }

    public interface Purpouse {
        String ID_OBJECTIVE = "id_objective";
        String NAME_ATTRIBUTE = "name_attribute";
    }

    /**
     * Tables has no entry with this group's name, so these strings are not tied to a single table.
     * max, sum, count and min are also the names of SQL aggregate functions.
     */
    public interface Columns {
        String MAX = "max";
        String SUM = "sum";
        String COUNT = "count";
        String MIN = "min";
        String NUM_EXERCISE = "num_exercise";
        String ID_UNILATERAL = "id_unilateral";
        String COMPLEXITY = "complexity";
        String EXECUTION_TYPE = "execution_type";
    }


    public interface Band {
        String STREES = "strees";
        String ID_MATERIAL = "id_material";
    }


    public interface MaterialTranslation {
        String NAME_ATTRIBUTE = "name_attribute";
        String TIPUS_ATTRIBUTE = "tipus_attribute";
        String LANG = "lang";
        String TXT = "txt";
    }


    public interface Material {
        String GADGET_SUIFF = "gadget_suiff";
        String TIPUS = "tipus";
        String NAME_ATTRIBUTE = "name_attribute";
    }

    public interface CountryProvinceTranslation {
        /**
         * The value is attribute, without the id_ prefix in the constant's name. It is a different
         * column from NAME_ATTRIBUTE below.
         */
        String ID_ATTRIBUTE = "attribute";
        String LANG = "lang";
        String TXT = "txt";
        String NAME_ATTRIBUTE = "name_attribute";

    }

    /**
     * country is also the value of Tables.COUNTRY, so the table and this column share one string.
     */
    public interface Country {
        String COUNTRY = "country";
    }

    public interface FilePool {
        String NAME_FILE = "name_file";
        String NAME_TABLE = "name_table";
        String URL_FILE = "url_file";
        String TIPUS_FILE = "tipus_file";
        String NUM_TRY = "num_try";
        /**
         * Holds file_pool, the same string as Tables.FILE_POOL, unlike the other entries of this
         * group.
         */
        String NAME = "file_pool";
    }

    /**
     * Inside SuiffBBDD the simple name Exception refers to this interface and hides
     * java.lang.Exception. Code in this class that means the standard type has to write
     * java.lang.Exception in full.
     */
    public interface Exception {
        String VERSION = "version";
        String BODY = "body";
    }
}
