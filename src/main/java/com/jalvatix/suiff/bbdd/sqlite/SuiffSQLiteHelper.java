/*
 * Builds, migrates and opens the app's local SQLite database by extending Android's
 * SQLiteOpenHelper. The framework calls onCreate when no database file exists yet, and onCreate
 * runs one private builder per table. Each builder issues a single CREATE TABLE statement
 * assembled with String.format. The framework calls onUpgrade when the file's stored schema number
 * is below VERSION_ACTUAL, and it calls onOpen on every open to switch on foreign key enforcement
 * for writable connections. The builders share no state beyond the SQLiteDatabase handed to them.
 * Several of them splice constraint text from ForeignKey into a column definition, and a separate
 * teardown method issues DROP TABLE IF EXISTS for the tables by name.
 */
package com.jalvatix.suiff.bbdd.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

/**
 * The constructor does no database work. The first getWritableDatabase or getReadableDatabase call
 * opens the file and makes SQLiteOpenHelper choose between onCreate and onUpgrade by comparing the
 * number stored in the file with VERSION_ACTUAL. After that step it calls onOpen.
 */
public class SuiffSQLiteHelper extends SQLiteOpenHelper {

    /**
     * Schema number written into the database file after onCreate or onUpgrade succeeds. Raising
     * it makes SQLiteOpenHelper call onUpgrade on devices that hold an older file. Any column
     * added to a builder therefore also needs a matching step in onUpgrade, or upgraded devices
     * will lack it.
     */
    private static final int VERSION_ACTUAL = 2;
    /**
     * Used as the database file name inside the app's private database directory. A different name
     * would point the helper at a new file, which onCreate would then build from scratch.
     */
    private static final String NAME_BBDD = "Suiff";

    public SuiffSQLiteHelper(Context contexto) {
        // A null cursor factory makes queries return the framework's default cursors. The context
        // is only used to locate the database file.
        super(contexto, NAME_BBDD, null, VERSION_ACTUAL);
    }

    /**
     * Runs after onCreate or onUpgrade has finished, on every open. SQLite keeps foreign key
     * enforcement off by default and scopes the setting to one connection, so it has to be applied
     * again each time. As a result, the CREATE and ALTER statements in onCreate and onUpgrade run
     * before enforcement is switched on.
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // Foreign key checks only act on writes, so a read-only connection is left unchanged.
        if (!db.isReadOnly()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                db.setForeignKeyConstraintsEnabled(true);
            } else {
                db.execSQL("PRAGMA foreign_keys = ON");
            }
        }
    }

    // Se ejecuta la sentencia SQL de creación de la tabla
    @Override
    public void onCreate(SQLiteDatabase db) {
        /* EXERCISE */
        createTableExercise(db);
        // SQLiteOpenHelper wraps onCreate in a transaction. If any CREATE TABLE here throws, for
        // example through a malformed format string, every table created so far is rolled back and
        // no schema number is stored. The next open then runs onCreate again from an empty file.
        createTableExerciseUnilateral(db);
        createTableExerciseDianaMuscle(db);
        createTableMuscle(db);
        createTableMuscleTranslation(db);
        createTableExerciseTranslation(db);
        createTableExercisePhotography(db);
        createTableExerciseResistanceElasticBand(db);
        createTableExerciseMaterial(db);
        createTableAnchorPoint(db);
        createTableExerciseAttribute(db);
        createTableExerciseAttributeTranslation(db);
        createTableVideo(db);
        createTableExerciseVideo(db);
        createTableTag(db);
        createTableExerciseTag(db);
        /* USER */
        createTableUser(db);
        createTableUserAttributeTranslation(db);
        createTableExerciseUser(db);
        /* SESSION */
        createTableSession(db);
        createTableSessionTranslation(db);
        createTableSessionPurpouse(db);
        createTableSessionExercise(db);
        createTableSessionAttribute(db);
        createTableSessionAttributeTranslation(db);
        createTableSessionUser(db);
        createTableSessionPreferenceUser(db);
        createTableSessionPhotography(db);
        /* EXERCISE_HISTORY */
        createTableExerciseHistory(db);
        createTableExerciseRaw(db);
        /* OPERATION POOL */
        createTableOperation(db);
        /* DEVICE */
        createTableDevice(db);
        /* FILE_POOL */
        createTableFilePool(db);
        /* COUNTRY */
        createTableCountry(db);
        createTableCountryProvinceTranslation(db);
        /* MATERIAL */
        createTableMaterial(db);
        createTableMaterialTranslation(db);
        /* BAND */
        createTableBand(db);
        /* OBJECTIVE */
        createTableObjective(db);
        createTableObjectiveTranslation(db);
        /* PURPOUSE */
        createTablePurpouse(db);
        /* EXCEPTION LOG */
        createTableException(db);

    }

    // Se ejecuta cada vez que exista un cambio de versión del fichero bbdd
    @Override
    public void onUpgrade(SQLiteDatabase db, int version_antigua, int version_nueva) {
        // Only migrates files at schema 1. A fresh install never reaches this method, because
        // onCreate already declares priority on both translation tables. Example: a device holding
        // a schema-1 file opens with VERSION_ACTUAL 2, both ALTER statements run once, and the
        // helper then stores 2 so they are not repeated. A file already at 2 never enters
        // onUpgrade while VERSION_ACTUAL stays 2.
        if(version_antigua == 1 && version_nueva > 1)
        {
            // ADD COLUMN with DEFAULT 0 gives every existing row priority 0 without touching its
            // data. SQLite appends the new column after updated_at, whereas onCreate places
            // priority before created_at. Code reading these rows should therefore fetch columns
            // by name, not by position.
            db.execSQL(" ALTER TABLE exercise_translation ADD COLUMN priority INTEGER DEFAULT 0 ");
            // On upgraded files the added column is nullable and defaults to 0. The onCreate
            // definition declares priority INTEGER NOT NULL with no default, so inserts into
            // freshly created files must always supply a priority value.
            db.execSQL(" ALTER TABLE session_translation ADD COLUMN priority INTEGER DEFAULT 0 ");
        }
    }

    /*******************************************************************
     ***************************EXERCISE********************************
     ******************************************************************/

    private void createTableExercise(SQLiteDatabase db){
        // String.format fills the placeholders strictly left to right, so the argument list must
        // line up one to one with the column types in the template. Here 15 arguments fill 15
        // placeholders. Worked example: the eight consecutive INTEGER NOT NULL slots receive
        // id_action through id_degree_muscle_inv, side lands on the only TEXT slot, and visible
        // lands on the INTEGER slot after it. With too few arguments, String.format throws
        // MissingFormatArgumentException before any SQL is sent.
        db.execSQL(String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT,%s INTEGER UNIQUE NOT NULL,%s INTEGER NOT NULL,%s INTEGER NOT NULL,%s INTEGER NOT NULL,%s INTEGER NOT NULL,%s INTEGER NOT NULL,%s INTEGER NOT NULL,%s INTEGER NOT NULL,%s INTEGER NOT NULL,%s TEXT NOT NULL,%s INTEGER NOT NULL,%s DATETIME NOT NULL,%s DATETIME NOT NULL)",
                "exercise",
                "id",
                "id_table",
                "id_action",
                "id_equipment",
                "id_extremity",
                "id_execution_type",
                "id_sensor_position",
                "id_factor_force",
                "id_complexity",
                "id_degree_muscle_inv",
                "side",
                "visible",
                "created_at",
                "updated_at"));
    }

    /**
     * Each column that carries a constraint uses two placeholders, the column name and then the
     * spliced text, so the ForeignKey constant must directly follow its column name in the
     * arguments. Both id_exercise_r and id_exercise_l take ForeignKey.ID_EXERCISE.
     */
    private void createTableExerciseUnilateral(SQLiteDatabase db){
        db.execSQL(String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT,%s INTEGER UNIQUE NOT NULL,%s INTEGER NOT NULL %s,%s INTEGER NOT NULL %s,%s DATETIME NOT NULL,%s DATETIME NOT NULL)",
                "exercise_unilateral",
                "id",
                "id_table",
                "id_exercise_r",
                ForeignKey.ID_EXERCISE,
                "id_exercise_l",
                ForeignKey.ID_EXERCISE,
                "created_at",
                "updated_at"));
    }

    /**
     * Of the non-key columns, working_level is the only one declared without NOT NULL, so rows may
     * omit it. The two id columns each splice their own ForeignKey constant.
     */
    private void createTableExerciseDianaMuscle(SQLiteDatabase db){
        db.execSQL(String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT,%s INTEGER UNIQUE NOT NULL,%s INTEGER NOT NULL %s,%s INTEGER NOT NULL %s,%s INTEGER,%s DATETIME NOT NULL,%s DATETIME NOT NULL)",
                "exercise_diana_muscle",
                "id",
                "id_table",
                "id_exercise",
                ForeignKey.ID_EXERCISE,
                "id_muscle",
                ForeignKey.ID_MUSCLE,
                "working_level",
                "created_at",
                "updated_at"));
    }

    private void createTableMuscle(SQLiteDatabase db){
        // Three INTEGER NOT NULL columns follow name_attribute, and none of them takes a
        // ForeignKey fragment. The id_table value must be present and distinct for each row.
        db.execSQL(String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT,%s INTEGER UNIQUE NOT NULL,%s TEXT NOT NULL,%s INTEGER NOT NULL,%s INTEGER NOT NULL,%s INTEGER NOT NULL,%s DATETIME NOT NULL,%s DATETIME NOT NULL)",
                "muscle",
                "id",
                "id_table",
                "name_attribute",
                "id_body_segment",
                "id_ubication_front",
                "id_ubication_overhead",
                "created_at",
                "updated_at"));
    }

    private void createTableMuscleTranslation(SQLiteDatabase db){
        // This table contains no column that splices a ForeignKey constant. It carries a
        // name_attribute text column just as the muscle table does, alongside lang and name.
        db.execSQL(String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT,%s INTEGER UNIQUE NOT NULL,%s TEXT NOT NULL,%s TEXT NOT NULL,%s TEXT NOT NULL,%s DATETIME NOT NULL,%s DATETIME NOT NULL)",
                "muscle_translation",
                "id",
                "id_table",
                "name_attribute",
                "lang",
                "name",
                "created_at",
                "updated_at"));
    }

    private void createTableExerciseTranslation(SQLiteDatabase db){
        // Here id_table is UNIQUE but nullable. SQLite treats NULLs as distinct inside a UNIQUE
        // index, so any number of rows may leave id_table empty, while any two non-null values
        // must differ. This differs from the exercise table, where id_table is required.
        db.execSQL(String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT,%s INTEGER UNIQUE NULL,%s INTEGER NOT NULL %s,%s TEXT NOT NULL,%s TEXT NOT NULL,%s TEXT NOT NULL,%s INTEGER NOT NULL,%s DATETIME NOT NULL,%s DATETIME NOT NULL)",
                "exercise_translation",
                "id",
                "id_table",
                "id_exercise",
                ForeignKey.ID_EXERCISE,
                "tipus",
                "lang",
                "txt",
                "priority",
                "created_at",
                "updated_at"));
    }

    private void createTableExercisePhotography(SQLiteDatabase db){
        // Each row needs an INTEGER photo_order. The spaces after some commas in the template make
        // no difference to SQLite.
        db.execSQL(String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT,%s INTEGER UNIQUE NULL,%s INTEGER NOT NULL %s,%s TEXT NOT NULL, %s INTEGER NOT NULL, %s TEXT NOT NULL,%s DATETIME NOT NULL,%s DATETIME NOT NULL)",
                "exercise_photography",
                "id",
                "id_table",
                "id_exercise",
                ForeignKey.ID_EXERCISE,
                "url",
                "photo_order",
                "tipus",
                "created_at",
                "updated_at"));
    }

    private void createTableExerciseResistanceElasticBand(SQLiteDatabase db){
        // Both anchor_point and double_anchor are stored as required TEXT, not INTEGER.
        db.execSQL(String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT,%s INTEGER UNIQUE NULL,%s INTEGER NOT NULL %s,%s TEXT NOT NULL,%s TEXT NOT NULL,%s DATETIME NOT NULL,%s DATETIME NOT NULL)",
                "exercise_resistance_elastic_band",
                "id",
                "id_table",
                "id_exercise",
                ForeignKey.ID_EXERCISE,
                "anchor_point",
                "double_anchor",
                "created_at",
                "updated_at"));
    }

    private void createTableExerciseMaterial(SQLiteDatabase db){
        // This table pairs an INTEGER NOT NULL id_table_internal with a TEXT name_table column.
        // Only id_material splices a ForeignKey constant, in this case ForeignKey.ID_MATERIAL.
        db.execSQL(String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT,%s INTEGER UNIQUE NULL,%s INTEGER NOT NULL,%s INTEGER NOT NULL %s,%s TEXT NOT NULL,%s DATETIME NOT NULL,%s DATETIME NOT NULL)",
                "exercise_material",
                "id",
                "id_table",
                "id_table_internal",
                "id_material",
                ForeignKey.ID_MATERIAL,
                "name_table",
                "created_at",
                "updated_at"));
    }

    private void createTableAnchorPoint(SQLiteDatabase db){
        // The table name and one of its columns are both anchor_point. SQLite allows a column to
        // share its table's name, so queries can still select it.
        db.execSQL(String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT,%s INTEGER UNIQUE NULL,%s TEXT NOT NULL,%s TEXT NOT NULL,%s TEXT NOT NULL,%s DATETIME NOT NULL,%s DATETIME NOT NULL)",
                "anchor_point",
                "id",
                "id_table",
                "lang",
                "anchor_point",
                "txt",
                "created_at",
                "updated_at"));
    }


    private void createTableExerciseAttribute(SQLiteDatabase db){
        // This table holds only required text columns, apart from the keys and the timestamps.
        // DATETIME is not a native SQLite type, so these timestamp columns get NUMERIC affinity
        // and store whatever value the caller supplies.
        db.execSQL(String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT,%s INTEGER UNIQUE NULL,%s TEXT NOT NULL,%s TEXT NOT NULL,%s DATETIME NOT NULL,%s DATETIME NOT NULL)",
                "exercise_attribute",
                "id",
                "id_table",
                "name_attribute",
                "tipus_attribute",
                "created_at",
                "updated_at"));
    }

    private void createTableExerciseAttributeTranslation(SQLiteDatabase db){
        // The id_exercise_attribute column splices ForeignKey.ID_EXERCISE_ATTRIBUTE. Each row
        // requires lang and txt.
        db.execSQL(String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT,%s INTEGER UNIQUE NULL,%s INTEGER NOT NULL %s,%s TEXT NOT NULL,%s TEXT NOT NULL,%s DATETIME NOT NULL,%s DATETIME NOT NULL)",
                "exercise_attribute_translation",
                "id",
                "id_table",
                "id_exercise_attribute",
                ForeignKey.ID_EXERCISE_ATTRIBUTE,
                "lang",
                "txt",
                "created_at",
                "updated_at"));
    }

    private void createTableExerciseVideo(SQLiteDatabase db){
        // This table links exercise and video rows. Its two required INTEGER columns each splice
        // their own ForeignKey constant.
        db.execSQL(String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT,%s INTEGER UNIQUE NULL,%s INTEGER NOT NULL %s,%s INTEGER NOT NULL %s,%s DATETIME NOT NULL,%s DATETIME NOT NULL)",
                "exercise_video",
                "id",
                "id_table",
                "id_exercise",
                ForeignKey.ID_EXERCISE,
                "id_video",
                ForeignKey.ID_VIDEO,
                "created_at",
                "updated_at"));
    }

    private void createTableVideo(SQLiteDatabase db){
        // The duration, spoken_explanation and has_voice columns are explicitly nullable INTEGERs.
        // SQLite has no boolean type, so flags like these are stored as integers.
        db.execSQL(String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT,%s INTEGER UNIQUE NULL,%s TEXT NOT NULL,%s TEXT NOT NULL,%s INTEGER NULL,%s INTEGER NULL,%s INTEGER NULL,%s TEXT NOT NULL,%s DATETIME NOT NULL,%s DATETIME NOT NULL)",
                "video",
                "id",
                "id_table",
                "name",
                "path",
                "duration",
                "spoken_explanation",
                "has_voice",
                "tipus",
                "created_at",
                "updated_at"));
    }

    private void createTableExerciseTag(SQLiteDatabase db){
        // This table links exercise and tag rows through two required columns, each followed by
        // its own ForeignKey constant.
        db.execSQL(String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT,%s INTEGER UNIQUE NULL,%s INTEGER NOT NULL %s,%s INTEGER NOT NULL %s,%s DATETIME NOT NULL,%s DATETIME NOT NULL)",
                "exercise_tag",
                "id",
                "id_table",
                "id_exercise",
                ForeignKey.ID_EXERCISE,
                "id_tag",
                ForeignKey.ID_TAG,
                "created_at",
                "updated_at"));
    }

    private void createTableTag(SQLiteDatabase db){
        // This is the smallest table in the schema: keys, a required name, and the two timestamps.
        db.execSQL(String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT,%s INTEGER UNIQUE NULL,%s TEXT NOT NULL,%s DATETIME NOT NULL,%s DATETIME NOT NULL)",
                "tag",
                "id",
                "id_table",
                "name",
                "created_at",
                "updated_at"));
    }

    /*******************************************************************
     *******************************USER********************************
     ******************************************************************/

    private void createTableUser(SQLiteDatabase db){
        // Of the user attributes, only email is NOT NULL. Every other attribute, from token to
        // tipus, may be left empty. The template has 19 placeholders for 19 arguments; weight and
        // height land on the two REAL slots.
        db.execSQL(String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT,%s INTEGER UNIQUE NULL,%s TEXT NOT NULL,%s TEXT NULL,%s INTEGER NULL,%s TEXT NULL,%s TEXT NULL,%s TEXT NULL,%s TEXT NULL,%s TEXT NULL,%s REAL NULL,%s REAL NULL,%s INTEGER NULL,%s TEXT NULL,%s TEXT NULL,%s TEXT NULL,%s DATETIME NOT NULL,%s DATETIME NOT NULL)",
                "user",
                "id",
                "id_table",
                "email",
                "token",
                "remember",
                "name",
                "surname",
                "second_name",
                "birthday",
                "country",
                "weight",
                "height",
                "have_photo",
                "sex",
                "nick",
                "tipus",
                "created_at",
                "updated_at"));
    }

    private void createTableUserAttributeTranslation(SQLiteDatabase db){
        // Unlike most tables here, id_table is declared UNIQUE NOT NULL, so every row must carry a
        // distinct value.
        db.execSQL(String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT,%s INTEGER UNIQUE NOT NULL,%s TEXT NOT NULL,%s TEXT NOT NULL,%s TEXT NOT NULL,%s TEXT NOT NULL,%s DATETIME NOT NULL,%s DATETIME NOT NULL)",
                "user_attribute_translation",
                "id",
                "id_table",
                "tipus_attribute",
                "name_attribute",
                "lang",
                "txt",
                "created_at",
                "updated_at"));
    }

    private void createTableExerciseUser(SQLiteDatabase db){
        // This table has no id_table column. The only required columns are the two ids, each
        // followed by a ForeignKey constant, and favorite stays nullable.
        db.execSQL(String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT,%s INTEGER NOT NULL %s,%s INTEGER NOT NULL %s,%s INTEGER NULL,%s DATETIME NOT NULL,%s DATETIME NOT NULL)",
                "exercise_user",
                "id",
                "id_user",
                ForeignKey.ID_USER,
                "id_exercise",
                ForeignKey.ID_EXERCISE,
                "favorite",
                "created_at",
                "updated_at"));
    }

    /*******************************************************************
     *******************************SESSION*****************************
     ******************************************************************/

    private void createTableSession(SQLiteDatabase db){
        // The template has 20 placeholders for 20 arguments. Worked example: id_user_create takes
        // two slots because of its ForeignKey constant, num_serie through isEdition fill the four
        // INTEGER NOT NULL slots, and the next seven names fill the nullable INTEGER slots.
        // template_tipus then lands on the last TEXT NOT NULL slot.
        db.execSQL(String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT,%s INTEGER UNIQUE NULL,%s INTEGER NOT NULL %s,%s TEXT NOT NULL,%s INTEGER NOT NULL,%s INTEGER NOT NULL,%s INTEGER NOT NULL,%s INTEGER NOT NULL,%s INTEGER NULL,%s INTEGER NULL,%s INTEGER NULL,%s INTEGER NULL,%s INTEGER NULL,%s INTEGER NULL,%s INTEGER NULL,%s TEXT NOT NULL,%s DATETIME NOT NULL,%s DATETIME NOT NULL)",
                "session",
                "id",
                "id_table",
                "id_user_create",
                ForeignKey.ID_USER,
                "tipus",
                "num_serie",
                "time_wait",
                "template",
                "isEdition",
                "id_level_difficulty",
                "id_intensity",
                "id_level_user",
                "id_tipus_workout",
                "isDeleted",
                "duration",
                "num_advise_week",
                "template_tipus",
                "created_at",
                "updated_at"));
    }

    private void createTableSessionTranslation(SQLiteDatabase db){
        // The priority column is declared INTEGER NOT NULL without a default. Upgraded files gain
        // the same column through onUpgrade, with DEFAULT 0 and nullable instead.
        db.execSQL(String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT,%s INTEGER UNIQUE NULL,%s INTEGER NOT NULL %s,%s TEXT NOT NULL,%s TEXT NOT NULL,%s TEXT NOT NULL,%s INTEGER NOT NULL,%s DATETIME NOT NULL,%s DATETIME NOT NULL)",
                "session_translation",
                "id",
                "id_table",
                "id_session",
                ForeignKey.ID_SESSION,
                "tipus",
                "lang",
                "txt",
                "priority",
                "created_at",
                "updated_at"));
    }

    private void createTableSessionPurpouse(SQLiteDatabase db){
        // This table links session and purpouse rows through two required columns, each followed
        // by its own ForeignKey constant.
        db.execSQL(String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT,%s INTEGER UNIQUE NULL,%s INTEGER NOT NULL %s,%s INTEGER NOT NULL %s,%s DATETIME NOT NULL,%s DATETIME NOT NULL)",
                "session_purpouse",
                "id",
                "id_table",
                "id_session",
                ForeignKey.ID_SESSION,
                "id_purpouse",
                ForeignKey.ID_PURPOUSE,
                "created_at",
                "updated_at"));
    }

    private void createTableSessionUser(SQLiteDatabase db){
        // The session column is spelled id_sesion here and must be queried under that name. The
        // template has 22 placeholders for 22 arguments. The eight REAL slots receive force_mean
        // through fit_mean, and pos_actual_round and pos_actual_serie take the two trailing
        // INTEGER slots.
        db.execSQL(String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT,%s INTEGER UNIQUE NULL,%s INTEGER NOT NULL %s,%s INTEGER NOT NULL %s,%s TEXT NOT NULL,%s TEXT NULL,%s INTEGER NOT NULL,%s REAL,%s REAL,%s REAL,%s REAL,%s REAL,%s REAL,%s REAL,%s REAL,%s INTEGER,%s INTEGER,%s DATETIME NOT NULL,%s DATETIME NOT NULL)",
                "session_user",
                "id",
                "id_table",
                "id_sesion",
                ForeignKey.ID_SESSION,
                "id_user",
                ForeignKey.ID_USER,
                "state",
                "name",
                "time",
                "force_mean",
                "force_mean_upper_back",
                "force_mean_upper_front",
                "force_mean_lower_back",
                "force_mean_lower_front",
                "force_max",
                "density",
                "fit_mean",
                "pos_actual_round",
                "pos_actual_serie",
                "created_at",
                "updated_at"));
    }

    private void createTableSessionPreferenceUser(SQLiteDatabase db){
        // Has the same layout as exercise_user, but the user id is paired with a session id here.
        // There is no id_table column.
        db.execSQL(String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT,%s INTEGER NOT NULL %s,%s INTEGER NOT NULL %s,%s INTEGER NULL,%s DATETIME NOT NULL,%s DATETIME NOT NULL)",
                "session_preference_user",
                "id",
                "id_user",
                ForeignKey.ID_USER,
                "id_session",
                ForeignKey.ID_SESSION,
                "favorite",
                "created_at",
                "updated_at"));
    }

    private void createTableSessionPhotography(SQLiteDatabase db){
        // Unlike exercise_photography, this table has no ordering column. Rows carry only url and
        // tipus as required text.
        db.execSQL(String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT,%s INTEGER UNIQUE NULL,%s INTEGER NOT NULL %s,%s TEXT NOT NULL, %s TEXT NOT NULL,%s DATETIME NOT NULL,%s DATETIME NOT NULL)",
                "session_photography",
                "id",
                "id_table",
                "id_session",
                ForeignKey.ID_SESSION,
                "url",
                "tipus",
                "created_at",
                "updated_at"));
    }

    private void createTableSessionExercise(SQLiteDatabase db){
        // Only the two ids are required, and every per-exercise setting, from position to
        // id_intensity, is nullable. Callers therefore need to handle NULL when reading these
        // settings.
        db.execSQL(String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT,%s INTEGER UNIQUE NULL,%s INTEGER NOT NULL %s,%s INTEGER NOT NULL %s,%s INTEGER NULL,%s INTEGER NULL,%s INTEGER NULL,%s INTEGER NULL,%s INTEGER NULL,%s INTEGER NULL,%s INTEGER NULL,%s INTEGER NULL,%s DATETIME NOT NULL,%s DATETIME NOT NULL)",
                "session_exercise",
                "id",
                "id_table",
                "id_session",
                ForeignKey.ID_SESSION,
                "id_exercise",
                ForeignKey.ID_EXERCISE,
                "position",
                "series",
                "repetition",
                "duration",
                "time_wait_serie",
                "time_wait_exercise",
                "id_velocity",
                "id_intensity",
                "created_at",
                "updated_at"));
    }

    private void createTableSessionAttribute(SQLiteDatabase db){
        // Same column layout as exercise_attribute: two required text columns plus the keys and
        // timestamps.
        db.execSQL(String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT,%s INTEGER UNIQUE NULL,%s TEXT NOT NULL,%s TEXT NOT NULL,%s DATETIME NOT NULL,%s DATETIME NOT NULL)",
                "session_attribute",
                "id",
                "id_table",
                "name_attribute",
                "tipus_attribute",
                "created_at",
                "updated_at"));
    }

    private void createTableSessionAttributeTranslation(SQLiteDatabase db){
        // Unlike exercise_attribute_translation, this table splices no ForeignKey constant. It
        // stores name_attribute as text instead of an id column.
        db.execSQL(String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT,%s INTEGER UNIQUE NULL,%s TEXT NOT NULL,%s TEXT NOT NULL,%s TEXT NOT NULL,%s DATETIME NOT NULL,%s DATETIME NOT NULL)",
                "session_attribute_translation",
                "id",
                "id_table",
                "name_attribute",
                "lang",
                "txt",
                "created_at",
                "updated_at"));
    }

    /*******************************************************************
     **************************EXERCISE_HISTORY*************************
     ******************************************************************/

    private void createTableExerciseHistory(SQLiteDatabase db){
        // Three required columns each splice a ForeignKey constant: id_sesion_exercise,
        // id_session_user and id_device. The template has 16 placeholders for 16 arguments. Note
        // that force lands on a TEXT NOT NULL slot, while mechanical_impulse and fit_mean land on
        // the two nullable REAL slots.
        db.execSQL(String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT,%s INTEGER UNIQUE NULL,%s INTEGER NOT NULL %s,%s INTEGER NOT NULL %s,%s INTEGER NOT NULL %s,%s INTEGER NULL,%s INTEGER NULL,%s TEXT NOT NULL,%s REAL,%s REAL,%s DATETIME NOT NULL,%s DATETIME NOT NULL)",
                "exercise_history",
                "id",
                "id_table",
                "id_sesion_exercise",
                ForeignKey.ID_SESSION_EXERCISE,
                "id_session_user",
                ForeignKey.ID_SESSION_USER,
                "id_device",
                ForeignKey.ID_DEVICE,
                "num_serie",
                "time",
                "force",
                "mechanical_impulse",
                "fit_mean",
                "created_at",
                "updated_at"));
    }

    private void createTableExerciseRaw(SQLiteDatabase db){
        // Each row hangs off one history row through id_history, and the data payload is stored as
        // required text. This table has no id_table column.
        db.execSQL(String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT,%s INTEGER NOT NULL %s,%s TEXT NOT NULL, %s DATETIME NOT NULL,%s DATETIME NOT NULL)",
                "exercise_raw",
                "id",
                "id_history",
                ForeignKey.ID_EXERCISE_HISTORY,
                "data",
                "created_at",
                "updated_at"));
    }

    /*******************************************************************
     ****************************OPERATION******************************
     ******************************************************************/
    private void createTableOperation(SQLiteDatabase db){
        // Both id_table and id_opeation are nullable, so a row can exist before either value is
        // known. The num_try column is a nullable INTEGER, and name_table and action are required
        // text.
        db.execSQL(String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT,%s INTEGER NULL,%s INTEGER NULL,%s INTEGER NOT NULL %s,%s TEXT NOT NULL, %s TEXT NOT NULL, %s INTEGER NULL,%s DATETIME NOT NULL,%s DATETIME NOT NULL)",
                "operation_pool",
                "id",
                "id_table",
                "id_opeation",
                "id_user",
                ForeignKey.ID_USER,
                "name_table",
                "action",
                "num_try",
                "created_at",
                "updated_at"));
    }

    /*******************************************************************
     *****************************DEVICE********************************
     ******************************************************************/
    private void createTableDevice(SQLiteDatabase db){
        // The mac column carries no UNIQUE constraint, so the schema itself allows two rows with
        // the same address. All three DATETIME columns, last_connect included, must be supplied on
        // insert.
        db.execSQL(String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT,%s TEXT NOT NULL, %s TEXT NOT NULL, %s REAL,%s REAL,%s DATETIME NOT NULL,%s DATETIME NOT NULL,%s DATETIME NOT NULL)",
                "device",
                "id",
                "name",
                "mac",
                "sensibility",
                "zero",
                "last_connect",
                "created_at",
                "updated_at"));
    }

    /*******************************************************************
     ***************************FILE_POOL*******************************
     ******************************************************************/

    private void createTableFilePool(SQLiteDatabase db){
        // Here id_table is required but not unique, so several rows may share one value, unlike
        // the exercise group of tables.
        db.execSQL(String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT,%s INTEGER NOT NULL %s,%s INTEGER NOT NULL,%s TEXT NOT NULL, %s TEXT NOT NULL, %s TEXT NOT NULL, %s TEXT NOT NULL, %s INTEGER NULL,%s DATETIME NOT NULL,%s DATETIME NOT NULL)",
                "file_pool",
                "id",
                "id_user",
                ForeignKey.ID_USER,
                "id_table",
                "name_table",
                "tipus_file",
                "url_file",
                "name_file",
                "num_try",
                "created_at",
                "updated_at"));
    }

    /*******************************************************************
     ***************************COUNTRY*********************************
     ******************************************************************/

    private void createTableCountry(SQLiteDatabase db){
        // The table and its single text column are both named country.
        db.execSQL(String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT,%s TEXT NOT NULL, %s DATETIME NOT NULL,%s DATETIME NOT NULL)",
                "country",
                "id",
                "country",
                "created_at",
                "updated_at"));
    }

    private void createTableCountryProvinceTranslation(SQLiteDatabase db){
        // This table has an INTEGER NOT NULL column named attribute in addition to name_attribute,
        // lang and txt. It splices no ForeignKey constant.
        db.execSQL(String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT,%s INTEGER NOT NULL,%s TEXT NOT NULL, %s TEXT NOT NULL,%s TEXT NOT NULL,%s DATETIME NOT NULL,%s DATETIME NOT NULL)",
                "country_province_translation",
                "id",
                "attribute",
                "name_attribute",
                "lang",
                "txt",
                "created_at",
                "updated_at"));
    }

    /*******************************************************************
     ***************************MATERIAL*******************************
     ******************************************************************/

    private void createTableMaterial(SQLiteDatabase db){
        // Here id_table is INTEGER NOT NULL with no UNIQUE constraint, so duplicates are accepted.
        db.execSQL(String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT,%s INTEGER NOT NULL,%s TEXT NOT NULL, %s TEXT NOT NULL,%s TEXT NOT NULL,%s DATETIME NOT NULL,%s DATETIME NOT NULL)",
                "material",
                "id",
                "id_table",
                "name_attribute",
                "tipus",
                "gadget_suiff",
                "created_at",
                "updated_at"));
    }

    private void createTableMaterialTranslation(SQLiteDatabase db){
        // Has the same column layout as objective_translation: id_table, name_attribute,
        // tipus_attribute, lang and txt.
        db.execSQL(String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT,%s INTEGER NOT NULL,%s TEXT NOT NULL, %s TEXT NOT NULL,%s TEXT NOT NULL,%s TEXT NOT NULL,%s DATETIME NOT NULL,%s DATETIME NOT NULL)",
                "material_translation",
                "id",
                "id_table",
                "name_attribute",
                "tipus_attribute",
                "lang",
                "txt",
                "created_at",
                "updated_at"));
    }

    /*******************************************************************
     ***************************BAND*******************************
     ******************************************************************/

    private void createTableBand(SQLiteDatabase db){
        // The id_material column splices ForeignKey.ID_MATERIAL, just as exercise_material does.
        // The strees column is a nullable REAL.
        db.execSQL(String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT,%s INTEGER NOT NULL,%s INTEGER NOT NULL %s,%s REAL,%s DATETIME NOT NULL,%s DATETIME NOT NULL)",
                "band",
                "id",
                "id_table",
                "id_material",
                ForeignKey.ID_MATERIAL,
                "strees",
                "created_at",
                "updated_at"));
    }

    /*******************************************************************
     ***************************OBJECTIVE*******************************
     ******************************************************************/

    private void createTableObjective(SQLiteDatabase db){
        // The table holds only id_table and a required name_attribute text, besides id and the two
        // timestamps.
        db.execSQL(String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT,%s INTEGER NOT NULL,%s TEXT NOT NULL,%s DATETIME NOT NULL,%s DATETIME NOT NULL)",
                "objective",
                "id",
                "id_table",
                "name_attribute",
                "created_at",
                "updated_at"));
    }

    private void createTableObjectiveTranslation(SQLiteDatabase db){
        // Every column except id is required, and no ForeignKey constant is spliced in.
        db.execSQL(String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT,%s INTEGER NOT NULL,%s TEXT NOT NULL,%s TEXT NOT NULL,%s TEXT NOT NULL,%s TEXT NOT NULL,%s DATETIME NOT NULL,%s DATETIME NOT NULL)",
                "objective_translation",
                "id",
                "id_table",
                "name_attribute",
                "tipus_attribute",
                "lang",
                "txt",
                "created_at",
                "updated_at"));
    }

    /*******************************************************************
     ***************************PURPOUSE*******************************
     ******************************************************************/

    private void createTablePurpouse(SQLiteDatabase db){
        // The id_objective column splices ForeignKey.ID_OBJECTIVE. Because name_attribute is
        // declared REAL, SQLite gives it REAL affinity: text that looks numeric is converted to a
        // floating-point value, and other text is kept as text.
        db.execSQL(String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT,%s INTEGER NOT NULL,%s INTEGER NOT NULL %s,%s REAL,%s DATETIME NOT NULL,%s DATETIME NOT NULL)",
                "purpouse",
                "id",
                "id_table",
                "id_objective",
                ForeignKey.ID_OBJECTIVE,
                "name_attribute",
                "created_at",
                "updated_at"));
    }

    /*******************************************************************
     ****************************EXCEPCION******************************
     ******************************************************************/

    private void createTableException(SQLiteDatabase db){
        // Each row must reference a user through id_user, which splices ForeignKey.ID_USER, and
        // must carry both version and body as text.
        db.execSQL(String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT,%s INTEGER NOT NULL %s,%s TEXT NOT NULL,%s TEXT NOT NULL,%s DATETIME NOT NULL,%s DATETIME NOT NULL)",
                "exception",
                "id",
                "id_user",
                ForeignKey.ID_USER,
                "version",
                "body",
                "created_at",
                "updated_at"));
    }
    /*******************************************************************/
    /****************************DELETE*********************************/
    /*******************************************************************/

    private void deleteTables(SQLiteDatabase db){
        // IF EXISTS turns each statement into a no-op when the table is absent, so this can run
        // against a partly built file without throwing. The exercise table is dropped last, after
        // every table in this list that splices ForeignKey.ID_EXERCISE into its columns.
        db.execSQL("DROP TABLE IF EXISTS exercise_material");
        db.execSQL("DROP TABLE IF EXISTS exercise_translation");
        db.execSQL("DROP TABLE IF EXISTS exercise_photography");
        db.execSQL("DROP TABLE IF EXISTS exercise_diana_muscle");
        db.execSQL("DROP TABLE IF EXISTS muscle");
        db.execSQL("DROP TABLE IF EXISTS muscle_translation");
        db.execSQL("DROP TABLE IF EXISTS exercise_resistance_elastic_band");
        db.execSQL("DROP TABLE IF EXISTS anchor_point");
        db.execSQL("DROP TABLE IF EXISTS exercise_attribute");
        db.execSQL("DROP TABLE IF EXISTS exercise_attribute_translation");
        db.execSQL("DROP TABLE IF EXISTS exercise_video");
        db.execSQL("DROP TABLE IF EXISTS video");
        db.execSQL("DROP TABLE IF EXISTS exercise_tag");
        db.execSQL("DROP TABLE IF EXISTS tag");
        db.execSQL("DROP TABLE IF EXISTS session");
        db.execSQL("DROP TABLE IF EXISTS session_attribute");
        db.execSQL("DROP TABLE IF EXISTS session_attribute_translation");
        db.execSQL("DROP TABLE IF EXISTS session_translation");
        db.execSQL("DROP TABLE IF EXISTS session_preference_user");
        db.execSQL("DROP TABLE IF EXISTS session_photography");
        db.execSQL("DROP TABLE IF EXISTS session_exercise");
        db.execSQL("DROP TABLE IF EXISTS session_user");
        db.execSQL("DROP TABLE IF EXISTS exercise_history");
        db.execSQL("DROP TABLE IF EXISTS exercise_raw");
        db.execSQL("DROP TABLE IF EXISTS operation_pool");
        db.execSQL("DROP TABLE IF EXISTS device");
        db.execSQL("DROP TABLE IF EXISTS file_pool");
        db.execSQL("DROP TABLE IF EXISTS country");
        db.execSQL("DROP TABLE IF EXISTS country_province_translation");
        db.execSQL("DROP TABLE IF EXISTS user_attribute_translation");
        db.execSQL("DROP TABLE IF EXISTS user");
        db.execSQL("DROP TABLE IF EXISTS material");
        db.execSQL("DROP TABLE IF EXISTS material_translation");
        db.execSQL("DROP TABLE IF EXISTS band");
        db.execSQL("DROP TABLE IF EXISTS objective");
        db.execSQL("DROP TABLE IF EXISTS objective_translation");
        db.execSQL("DROP TABLE IF EXISTS purpouse");
        db.execSQL("DROP TABLE IF EXISTS session_purpouse");
        db.execSQL("DROP TABLE IF EXISTS exception");
        db.execSQL("DROP TABLE IF EXISTS exercise_user");
        db.execSQL("DROP TABLE IF EXISTS exercise_unilateral");
        db.execSQL("DROP TABLE IF EXISTS exercise");
    }
}
