/*
 * Collects ready-made SQL REFERENCES clauses for column definitions in the SQLite schema, each
 * built once by String.format when the interface is initialised. For example ID_EXERCISE becomes
 * "REFERENCES exercise(id_table)"; the first five constants target an id_table column and the rest
 * target id.
 */
package com.jalvatix.suiff.bbdd.sqlite;

/**
 * Interface constants,
 * <p>
 * used in order to have some common constants
 * for the foreign key of the differts tables
 */
interface ForeignKey {
    /**
     * The interface is package-private and its fields are implicitly public static final, so only
     * classes in this package can append these clauses.
     */
    String ID_EXERCISE = String.format("REFERENCES %s(%s)", "exercise", "id_table");
    String ID_EXERCISE_ATTRIBUTE = String.format("REFERENCES %s(%s)", "exercise_attribute", "id_table");
    String ID_VIDEO = String.format("REFERENCES %s(%s)", "video", "id_table");
    String ID_TAG = String.format("REFERENCES %s(%s)", "tag", "id_table");
    String ID_MUSCLE = String.format("REFERENCES %s(%s)", "muscle", "id_table");
    String ID_USER = String.format("REFERENCES %s(%s)", "user", "id");
    String ID_SESSION = String.format("REFERENCES %s(%s)", "session", "id");
    String ID_SESSION_EXERCISE = String.format("REFERENCES %s(%s)", "session_exercise", "id");
    String ID_EXERCISE_HISTORY = String.format("REFERENCES %s(%s)", "exercise_history", "id");
    String ID_SESSION_USER = String.format("REFERENCES %s(%s)", "session_user", "id");
    String ID_DEVICE = String.format("REFERENCES %s(%s)", "device", "id");
    String ID_MATERIAL = String.format("REFERENCES %s(%s)", "material", "id");
    String ID_OBJECTIVE = String.format("REFERENCES %s(%s)", "objective", "id");
    String ID_PURPOUSE = String.format("REFERENCES %s(%s)", "purpouse", "id");
}
