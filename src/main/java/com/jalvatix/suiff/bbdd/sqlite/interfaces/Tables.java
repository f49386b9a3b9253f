/*
 * Names each database table as a string constant, with blank lines grouping related tables such as
 * the exercise, session and material families. For most entries SuiffBBDD has a nested interface
 * with the matching name that lists that table's columns. Generic and Columns there have no entry
 * here. These values are compile-time constants as well, copied into the classes that use them.
 */
package com.jalvatix.suiff.bbdd.sqlite.interfaces;

/**
 * Conté totes les taules.
 */
public interface Tables {
     String FILE_POOL = "file_pool";
     String OPERATION_POOL = "operation_pool";

     String EXERCISE = "exercise";
     String EXERCISE_TRANSLATION = "exercise_translation";
     String EXERCISE_DIANA_MUSCLE = "exercise_diana_muscle";
     String EXERCISE_PHOTOGRAPHY = "exercise_photography";
     String EXERCISE_ATTRIBUTE = "exercise_attribute";
     String EXERCISE_ATTRIBUTE_TRANSLATION = "exercise_attribute_translation";
     String EXERCISE_VIDEO = "exercise_video";
     String EXERCISE_MATERIAL = "exercise_material";
     String EXERCISE_TAG = "exercise_tag";
     String EXERCISE_RESISTANCE_ELASTIC_BAND = "exercise_resistance_elastic_band";
     String EXERCISE_USER= "exercise_user";
     String EXERCISE_UNILATERAL= "exercise_unilateral";

     String MUSCLE = "muscle";
     String MUSCLE_TRANSLATION = "muscle_translation";

     String VIDEO = "video";

     String TAG = "tag";

     String SESSION = "session";
     String SESSION_TRANSLATION = "session_translation";
     String SESSION_PURPOUSE = "session_purpouse";
     String SESSION_ATTRIBUTE = "session_attribute";
     String SESSION_ATTRIBUTE_TRANSLATION = "session_attribute_translation";
     String SESSION_EXERCISE = "session_exercise";
     String SESSION_PREFERENCE_USER = "session_preference_user";
     String SESSION_PHOTOGRAPHY = "session_photography";
     String SESSION_USER = "session_user";

     String EXERCISE_HISTORY = "exercise_history";
     String EXERCISE_RAW = "exercise_raw";

     /**
      * anchor_point is both this table's name and a column value in SuiffBBDD.AnchorPoint and
      * SuiffBBDD.ExerciseResistanceElasticBand.
      */
     String ANCHOR_POINT = "anchor_point";

     String USER = "user";
     String USER_ATTRIBUTE_TRANSLATION = "user_attribute_translation";

     String DEVICE = "device";

     String OBJECTIVE = "objective";
     String OBJECTIVE_TRANSLATION = "objective_translation";
     String PURPOUSE = "purpouse";

     String BAND = "band";
     String MATERIAL = "material";
     String MATERIAL_TRANSLATION = "material_translation";

     String COUNTRY_PROVINCE_TRANSLATION = "country_province_translation";
     /**
      * The same string as the column SuiffBBDD.Country.COUNTRY.
      */
     String COUNTRY = "country";

     String EXCEPTION = "exception";
}
