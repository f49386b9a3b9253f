/*
 * Groups the fixed string values stored in text columns, one nested interface per column or
 * concept, each constant implicitly public static final. The values are plain lowercase words and
 * several groups reuse the same word, so a stored value only has meaning together with the column
 * it came from.
 */
package com.jalvatix.suiff.bbdd.sqlite.interfaces;

/**
 * Class EnumsBBDD
 * <p>
 * The enum description for all the different columns in the database
 */
public class EnumsBBDD {
    /**
     * SESSION_UNILATERAL shares the value "unilateral" with ExecutionType.UNILATERAL.
     */
    public interface Session {
        String SESSION_CIRCUIT = "circuit";
        String SESSION_VERTICAL = "vertical";
        String SESSION_ONLY_EXERCISE = "only_exercise";
        String SESSION_UNILATERAL = "unilateral";
        String SESSION_CREATOR = "creator";
    }

    /**
     * "both" here is also the value of Side.SIDE_BOTH, ubication.BOTH and extremity.BOTH.
     */
    public interface SessionTipus {
        String BOTH = "both";
        String USER = "user";
        String SYSTEM = "system";
    }

    /**
     * ALTERNING stores "alternating", so matching stored text must use the constant's value, not
     * its name.
     */
    public interface ExecutionType {
        String UNILATERAL = "unilateral";
        String BILATERAL = "bilateral";
        String ALTERNING = "alternating";
    }

    /**
     * Values are table names; exercise and exercise_history also appear as REFERENCES targets in
     * ForeignKey.
     */
    public interface ExerciseMaterialTable {
        String EXERCISE_SESSION = "exercise_session";
        String EXERCISE_HISTORY = "exercise_history";
        String EXERCISE = "exercise";
    }

    public interface Side {
        String SIDE_BOTH = "both";
        String SIDE_RIGHT = "right";
        String SIDE_LEFT = "left";
    }

    public interface SessionUser {
        String SESSION_USER_START = "start";
        String SESSION_USER_INIT = "init";
        String SESSION_USER_FINISH = "finish";
        String SESSION_USER_CANCEL = "cancel";

    }

    public interface equipment {
        String EQUIPMENT = "equipment";
        String GRAVITATIONAL = "gravitational";
        String ROTATIONAL = "rotational";
        String SUSPENSION = "suspension";
        String PNEUMATIC = "pneumatic";
        String RESISTANCE_BANDS = "band";
    }

    /**
     * Several values differ from their constant names, for example HIPS stores "hip" and UPER_ARMS
     * stores "upper_arm".
     */
    public interface bodySegment {
        String SHOULDER = "shoulder";
        String CHEST = "chest";
        String BACK = "back";
        String HIPS = "hip";
        String ABDOMEN = "abdomen";
        String UPER_ARMS = "upper_arm";
        String FOREARMS = "forearm";
        String LEG = "leg";
        String THIGS = "thigh";
        String HAMSTRINGS = "hamstrings";
    }

    /**
     * BACK repeats bodySegment.BACK, and UPPER and LOWER repeat extremity's values, so these words
     * are not unique across groups.
     */
    public interface ubication {
        String FRONT = "front";
        String BACK = "back";
        String BOTH = "both";
        String UPPER = "upper";
        String LOWER = "lower";
    }

    public interface difficulty {
        String LOW = "low";
        String MODERATE = "moderate";
        String HIGH = "high";
        String VERY_HIGH = "very_high";
    }

    public interface extremity {
        String UPPER = "upper";
        String LOWER = "lower";
        String BOTH = "both";
    }

    public interface anchor_point {
        String BODY = "body";
        String FIXED_POINT = "fixed_point";
    }

    /**
     * SQL fragments padded with a space on both sides so they can be concatenated between clauses
     * without extra separators, e.g. "a=1" + AND + "b=2" gives "a=1 and b=2". JOIN and LEFT_JOIN
     * are upper case while the others are lower; SQLite keywords ignore case, so both forms work.
     */
    public interface bbdd {
        String AND = " and ";
        String OR = " or ";
        String WHERE = " where ";
        String JOIN = " JOIN ";
        String LEFT_JOIN = " LEFT JOIN ";
    }

    public interface exerciseTranslation {
        String STARTING_POSITION = "starting_position";
        String EXECUTION = "execution";
        String NAME = "name";
        String DESCRIPTION = "description";
        String COMPLEXITY = "complexity";
        String CONSIDERATION = "consideration";
    }

    public interface sessionAttribute {
        String LEVEL_USER = "level_user";
        String DIFFICULTY = "difficulty";
        String INTENSITY = "intensity";
        String TIPUS_WORKOUT = "tipus_workout";
        String TIPUS_SESSION = "tipus_session";
    }

    public interface materialTranslation {
        String NAME_MATERIAL = "name_material";
        String PURPOUSE = "purpouse";
        String TIPUS_MATERIAL = "tipus_material";
        String NAME_ATTRIBUTE = "name_attribute";
    }

    public interface sessionPhotography {
        String PRINCIPAL = "principal";
        String PHOTO = "photo";
    }

    /**
     * DESCRIPTION and NAME repeat the values of the same constants in exerciseTranslation.
     */
    public interface sessionTranslation {
        String DESCRIPTION = "description";
        String NAME = "name";
        String MOTIVATION = "motivation";
    }

    /**
     * Has no png, unlike the file type constants in FilePoolModel, which also declare jpg and gif.
     */
    public interface tipus_file {
        String JPG = "jpg";
        String GIF = "gif";
    }

    public interface country_attribute {
        String COUNTRY = "country";
    }

    public interface user_attribute {
        String SEX = "sex";
        String PHYSICAL_STATE = "physical_state";
    }

    public interface sex {
        String MALE = "male";
        String FEMALE = "female";
    }

    public interface userTipus {
        String USER = "user";
        String TRAINER = "trainer";
    }

    /**
     * The constant named none stores the text "no", not an empty or null value.
     */
    public interface factor_force {
        String none = "no";
        String x2 = "x2";
    }

    public interface metric_sistem {
        String METRIC = "metric";
        String IMPERIAL = "imperial";
    }

    /**
     * PURPOUSE shares the value "purpouse" with materialTranslation.PURPOUSE.
     */
    public interface objective_translation {
        String OBJECTIVE = "objective";
        String PURPOUSE = "purpouse";
    }

    public interface audio_settings {
        String AUDIO = "audio";
    }
}
