/*
 * Holds one history entry for an executed exercise: session and table identifiers, the series
 * number, time, state strings, per-repetition force values and raw data. Repetition count,
 * duration and session-exercise id are not stored here but read from and written to the contained
 * SessionExerciseModel. The session_tipus string together with that model's repetition count
 * decides the execution type through configureTipusExecution, which the isExecution* checks then
 * read.
 */
package com.jalvatix.suiff.object.exercise;

import android.content.Context;

import com.jalvatix.suiff.bbdd.model.Session.SessionExerciseModel;
import com.jalvatix.suiff.helper.LocalHelper;
import com.jalvatix.suiff.helper.StringHelper;
import com.jalvatix.suiff.object.Translation;

import java.util.List;

public class ExerciseHistoryObject {

    private int id_sesion, id_session_user, id_exercise_history, num_serie, id_exercise, time,
            id_table, id_exercise_raw, id_table_session_user, id_table_session;
    private String name_session, tipus, state, session_tipus, force_data;
    /**
     * force and force_data are kept in step only by setAllForce; setForce and setForce_data each
     * change just one of them.
     */
    private List<Double> force;

    public static final int EXECUTION_TIPUS_FREE = 1;
    public static final int EXECUTION_TIPUS_REPS = 2;
    public static final int EXECUTION_TIPUS_TIME = 3;

    private Translation session_name;
    private SessionExerciseModel session_exercise;
    /**
     * Starts at 0, which matches no EXECUTION_TIPUS value, so every isExecution* check is false
     * until configureTipusExecution or setTipus_execution runs.
     */
    private int tipus_execution;

    //raw
    private String raw;

    public ExerciseHistoryObject() {
        session_exercise = new SessionExerciseModel();
    }

    public ExerciseHistoryObject(int exercise_id) {
        this.id_exercise_history = exercise_id;
        session_exercise = new SessionExerciseModel();
    }

    public ExerciseHistoryObject(int id_instance, String name_session) {
        this.id_sesion = id_instance;
        this.name_session = name_session;
        session_exercise = new SessionExerciseModel();
    }

    /**
     * Builds the session model from the session-exercise id and a Translation for "name" in the
     * language LocalHelper reports for the context; id_session goes to id_session_user, not
     * id_sesion.
     */
    public ExerciseHistoryObject(Context context, int id_session, int id_session_exercise) {
        this.id_session_user = id_session;
        this.session_exercise = new SessionExerciseModel(id_session_exercise);
        this.session_name = new Translation("name", LocalHelper.getLanguage(context));
    }

    /**
     * These type checks are null-safe: an unset string simply yields false.
     */
    public boolean isOnlyExerciseSession() {
        return (tipus != null && tipus.equals("only_exercise"));
    }

    public boolean isUnilateralSession() {
        return (tipus != null && tipus.equals("unilateral"));
    }

    public boolean isSessionUser() {
        return (session_tipus != null && session_tipus.equals("user"));
    }

    /**
     * Stores the list and its text form joined with ","; this is the only setter that fills both
     * fields together.
     */
    public void setAllForce(List<Double> force) {
        this.force = force;
        this.force_data = StringHelper.convertListDoubleToString(force, ",");
    }

    /**
     * A "system" session with repetition 5 becomes REPS, and with repetition 0 it becomes TIME;
     * any other or null session_tipus becomes FREE. session_exercise must not be null; every
     * constructor creates one, but setSession_exercise(null) would break this.
     */
    public void configureTipusExecution() {

        if (session_tipus != null && session_tipus.equals("system")) {
            if (session_exercise.repetition > 0) {
                tipus_execution = EXECUTION_TIPUS_REPS;
            } else {
                tipus_execution = EXECUTION_TIPUS_TIME;
            }
        } else {
            this.tipus_execution = EXECUTION_TIPUS_FREE;
        }
    }

    public boolean isExecutionRep() {
        return (tipus_execution == EXECUTION_TIPUS_REPS);
    }

    public boolean isExecutioTime() {
        return (tipus_execution == EXECUTION_TIPUS_TIME);
    }

    public boolean isExecutionFree() {
        return (tipus_execution == EXECUTION_TIPUS_FREE);
    }

    /**
     * GETTERS
     */
    public int getId_exercise() {
        return id_exercise;
    }

    public int getNum_serie() {
        return num_serie;
    }

    public int getTime() {
        return time;
    }

    public List<Double> getForce() {
        return force;
    }

    public String getForce_data() {
        return force_data;
    }

    public int getId_sesion() {
        return id_sesion;
    }

    /**
     * Reads through getId() while setId_sesion_exercise writes the id field directly, so both go
     * to the same contained model.
     */
    public int getId_sesion_exercise() {
        return session_exercise.getId();
    }

    public String getRaw() {
        return raw;
    }

    public void setRaw(String raw) {
        this.raw = raw;
    }

    /**
     * SETTERS
     */
    public void setId_sesion(int id_sesion) {
        this.id_sesion = id_sesion;
    }


    public void setId_sesion_exercise(int id_sesion_exercise) {
        this.getSession_exercise().id = id_sesion_exercise;
    }

    public int getId_exercise_history() {
        return id_exercise_history;
    }

    public void setId_exercise_history(int id) {
        this.id_exercise_history = id;
    }

    public String getName_session() {
        return name_session;
    }

    public void setName_session(String name_session) {
        this.name_session = name_session;
    }

    public int getId_table() {
        return id_table;
    }

    public void setId_table(int id_table) {
        this.id_table = id_table;
    }

    public int getId_exercise_raw() {
        return id_exercise_raw;
    }

    public void setId_exercise_raw(int id_exercise_raw) {
        this.id_exercise_raw = id_exercise_raw;
    }

    public void setId_exercise(int id_exercise) {
        this.id_exercise = id_exercise;
    }

    public void setNum_serie(int num_serie) {
        this.num_serie = num_serie;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setForce_data(String force_data) {
        this.force_data = force_data;
    }

    public int getId_session_user() {
        return id_session_user;
    }

    public void setId_session_user(int id_session) {
        this.id_session_user = id_session;
    }

    public String getTipus() {
        return tipus;
    }

    public String getState() {
        return state;
    }

    public int getId_session_exercise_table() {
        return session_exercise.id_table;
    }

    public void setId_session_exercise_table(int id_session_exercise_table) {
        this.getSession_exercise().id_table = id_session_exercise_table;
    }

    public void setTipus(String tipus) {
        this.tipus = tipus;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getId_table_session() {
        return id_table_session;
    }

    public void setId_table_session(int id_table_session) {
        this.id_table_session = id_table_session;
    }

    public int getId_table_session_user() {
        return id_table_session_user;
    }

    public void setId_table_session_user(int id_table_session_user) {
        this.id_table_session_user = id_table_session_user;
    }

    public void setForce(List<Double> force) {
        this.force = force;
    }

    /**
     * Repetition count and duration live in the session model, so changing them here also changes
     * what configureTipusExecution sees.
     */
    public int getNum_repetition() {
        return this.session_exercise.repetition;
    }

    public void setNum_repetition(int num_repetition) {
        this.session_exercise.repetition = num_repetition;
    }

    public int getDuration() {
        return this.session_exercise.getDuration();
    }

    public void setDuration(int duration) {
        this.session_exercise.duration = duration;
    }

    public Translation getSession_name() {
        return session_name;
    }

    public SessionExerciseModel getSession_exercise() {
        return session_exercise;
    }

    public void setSession_exercise(SessionExerciseModel session_exercise) {
        this.session_exercise = session_exercise;
    }

    public String getSession_tipus() {
        return session_tipus;
    }

    public void setSession_tipus(String session_tipus) {
        this.session_tipus = session_tipus;
    }

    public int getTipus_execution() {
        return tipus_execution;
    }

    public void setTipus_execution(int tipus_execution) {
        this.tipus_execution = tipus_execution;
    }

    public int getEXECUTION_TIPUS_FREE() {
        return EXECUTION_TIPUS_FREE;
    }

    public int getEXECUTION_TIPUS_REPS() {
        return EXECUTION_TIPUS_REPS;
    }

    public int getEXECUTION_TIPUS_TIME() {
        return EXECUTION_TIPUS_TIME;
    }

}
