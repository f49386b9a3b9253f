/*
 * Data-access helpers for workout sessions, their exercises, templates and related lookup tables
 * in the app's SQLite database. Read methods run a query through the statically imported
 * sessionOperations or exerciseOperations objects and copy cursor columns into model or list
 * objects. They close the cursor and, on an exception, log it and return false, null, 0 or a
 * possibly partial list instead of throwing. Write methods group their inserts, updates and
 * deletes in a transaction on the shared database from OperationsDB.getInstance(context).getDb(),
 * and some of them call other write methods here, which nests transactions on that same database.
 * Several methods read the current user id from GlobalVariables.USER, so it must be set before
 * they run. Exercise rows of a session are rebuilt by deleting and re-inserting them with
 * positions counted from 1, then reloading the list from the database so the in-memory objects
 * carry the stored ids.
 */
package com.jalvatix.suiff.bbdd.functions;

import static com.jalvatix.suiff.bbdd.sqlite.OperationsDB.exerciseOperations;
import static com.jalvatix.suiff.bbdd.sqlite.OperationsDB.sessionOperations;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.bbdd.functions.operationPoolFunctions.OperationPoolDBFunctions;
import com.jalvatix.suiff.bbdd.model.Material.MaterialModel;
import com.jalvatix.suiff.bbdd.model.Objective.ObjectiveModel;
import com.jalvatix.suiff.bbdd.model.Objective.PurpouseModel;
import com.jalvatix.suiff.bbdd.model.Session.SessionExerciseModel;
import com.jalvatix.suiff.bbdd.model.Session.SessionPreferenceUserModel;
import com.jalvatix.suiff.bbdd.model.Session.SessionTranslationModel;
import com.jalvatix.suiff.bbdd.model.Session.SessionUserModel;
import com.jalvatix.suiff.bbdd.sqlite.OperationsDB;
import com.jalvatix.suiff.helper.DateHelper;
import com.jalvatix.suiff.helper.LocalHelper;
import com.jalvatix.suiff.helper.StringHelper;
import com.jalvatix.suiff.object.Filter.EvolutionFilterObject;
import com.jalvatix.suiff.object.Filter.STFObject;
import com.jalvatix.suiff.object.GeneralObject.PriorityObject;
import com.jalvatix.suiff.object.GlobalVariables;
import com.jalvatix.suiff.object.Hash;
import com.jalvatix.suiff.object.Multimedia.Photo;
import com.jalvatix.suiff.object.exercise.Exercise;
import com.jalvatix.suiff.object.exercise.ExerciseListObject;
import com.jalvatix.suiff.object.session.Session;
import com.jalvatix.suiff.object.session.SessionListExercise;
import com.jalvatix.suiff.object.session.Template;
import com.jalvatix.suiff.object.session.TemplateData;
import com.jalvatix.suiff.object.session.TemplateList;
import com.jalvatix.suiff.object.session.Workout;

import java.util.ArrayList;
import java.sql.Date;
import java.util.List;

/**
 * Has no instance state. Each method fetches the database helper per call and works only through
 * its arguments, static query objects and the global user.
 */
public class SessionDBFunctions {

    /**
     * Log tag used by the Log.i and Log.e calls in the catch blocks below.
     */
    private static final String TAG = SessionDBFunctions.class.getSimpleName();

    private static final int SESSION_NUM_SERIES = 1;
    private static final int SESSION_TIME_WAIT = 30;

    /**
     * Stores the favorite flag of a template for the current user. It updates the user's existing
     * preference row, or inserts one when there is none. The returned Boolean is the update or
     * insert result, or false when an exception occurs.
     */
    public static Boolean saveFavorite (Context context, Template object) {
        Cursor cursor;
        OperationsDB operationsDB = OperationsDB.getInstance(context);
        Boolean valor = true;
        // Read outside the try block, so GlobalVariables.USER must be set. Otherwise the exception
        // reaches the caller instead of producing false.
        int idUser = GlobalVariables.USER.getId();

        try {
            // Template preferences of the user in the database.
            operationsDB.getDb().beginTransaction();
            // Looks up the (user, session) preference row. Whether it exists decides between the
            // update and the insert below, so the pair keeps a single preference row.
            cursor = sessionOperations.selectTemplateUserForId(idUser, object.getId_session());
            if (cursor.moveToNext()) {
                // Update if exist.
                valor = sessionOperations.updateTemplateUserFavorite(
                        idUser, object.getId_session(), object.isFavorite());
            } else {
                // Insert otherwise
                valor = sessionOperations.insertTemplateUserFavorite(
                        idUser, object.getId_session(), object.isFavorite());
            }
            // Marked successful only after the write returns. If anything above throws,
            // endTransaction in the finally block rolls the transaction back.
            operationsDB.getDb().setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            // Any exception, including one from the select, turns the result into false whatever
            // the write returned.
            valor = false;
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        } finally {
            operationsDB.getDb().endTransaction();
        }
        return valor;
    }
    /**
     * Get session information for the specified session in the database.
     * @param context   Application context.
     * @param object    Session object to set the session data.
     * @return              Boolean to indicate if all what's going fine.
     */
    public static boolean getSession(Context context, Session object, String field) {
        Cursor cursor;
        OperationsDB operationsDB = OperationsDB.getInstance(context);
        int id;
        String tipus;
        int num_serie;
        int time_wait;
        int id_user_create;
        int id_table;
        boolean template;
        String name;

        boolean isRealWorkout = false;

        try {
            // Session in the database.
            cursor = sessionOperations.selectSessionForId(object.getId_session(), field);
            // Only the first row is used. If the field value matches several rows, the rest are
            // ignored.
            if (cursor.moveToNext()) {
                id = cursor.getInt(cursor.getColumnIndex("id"));
                tipus = cursor.getString(cursor.getColumnIndex("tipus"));
                num_serie = cursor.getInt(cursor.getColumnIndex("num_serie"));
                time_wait = cursor.getInt(cursor.getColumnIndex("time_wait"));
                id_user_create = cursor.getInt(cursor.getColumnIndex("id_user_create"));
                id_table = cursor.getInt(cursor.getColumnIndex("id_table"));
                // The template column is stored as an integer. Only 1 maps to true, and 0 or any
                // other value maps to false.
                template = cursor.getInt(cursor.getColumnIndex("template")) == 1;
                name = cursor.getString(cursor.getColumnIndex("name"));

                object.setId_session(id);
                object.setTipus(tipus);
                object.setNum_serie(num_serie);
                object.setTime_wait(time_wait);
                object.setId_user_create(id_user_create);
                object.setId_table_session(id_table);
                object.setTemplate(template);

                // The stored name overwrites whatever name the object held. This is why several
                // writers below save the name before calling this method and restore it
                // afterwards.
                object.setName(name);
            }
            cursor.close();
            isRealWorkout = true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        }

        return isRealWorkout;
    }

    /**
     * Builds a fresh Session for the workout row identified by idSessionUser. It copies the same
     * columns as getSession, plus template_tipus into session_tipus. When no row matches, it
     * returns the new Session with its default values rather than null. Null means the query or a
     * column read threw.
     */
    public static Session getSessionForIdSessionUser(Context context, int idSessionUser) {
        Cursor cursor;
        OperationsDB operationsDB = OperationsDB.getInstance(context);
        int id;
        String tipus;
        int num_serie;
        int time_wait;
        int id_user_create;
        int id_table;
        boolean template;
        String name;
        String template_tipus;

        Session object = new Session(context);
        try {
            // Session of the workout in the database.
            cursor = sessionOperations.selectSessionForIdSessionUser(idSessionUser);
            if (cursor.moveToNext()) {
                id = cursor.getInt(cursor.getColumnIndex("id"));
                tipus = cursor.getString(cursor.getColumnIndex("tipus"));
                num_serie = cursor.getInt(cursor.getColumnIndex("num_serie"));
                time_wait = cursor.getInt(cursor.getColumnIndex("time_wait"));
                id_user_create = cursor.getInt(cursor.getColumnIndex("id_user_create"));
                id_table = cursor.getInt(cursor.getColumnIndex("id_table"));
                template = cursor.getInt(cursor.getColumnIndex("template")) == 1;
                name = cursor.getString(cursor.getColumnIndex("name"));
                template_tipus = cursor.getString(cursor.getColumnIndex("template_tipus"));

                object.setId_session(id);
                object.setTipus(tipus);
                object.setNum_serie(num_serie);
                object.setTime_wait(time_wait);
                object.setId_user_create(id_user_create);
                object.setId_table_session(id_table);
                object.setTemplate(template);

                object.setName(name);
                object.setSession_tipus(template_tipus);
            }
            cursor.close();
            return object;
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
            return null;
        }
    }

    /**
     * Get the number of exercises for the session.
     * @param context   Application context.
     * @param id_session    id_session to use.
     * @return              Number of exercises.
     */
    public static int getNumExerciseSession(Context context, int id_session) {
        Cursor cursor;
        OperationsDB operationsDB = OperationsDB.getInstance(context);
        int num_exercise = 0;

        try{
            cursor = sessionOperations.selectSessionExerciseForIdSession(id_session);
            if (cursor.moveToFirst()) {
                cursor.moveToFirst();
                while (true) {
                    num_exercise++;
                    if (!cursor.moveToNext()) break;
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        }
        return num_exercise;
    }

    /**
     * Fills object's list with the exercise ids of the session, leaving out exercises whose side
     * is "left". For example, rows for exercise 10 (right), 11 (left) and 12 (another side) give
     * [10, 12]. The list is replaced only when at least one row exists; with no rows the previous
     * list stays. A null side throws, which is caught, so the method returns false.
     */
    public static Boolean getListEditionSession(Context context, SessionListExercise object) {
        Cursor cursor;
        OperationsDB operationsDB = OperationsDB.getInstance(context);
        int id_exercise;

        List<Integer> list = new ArrayList<>();

        Exercise exercise;
        boolean isRealWorkout = false;

        try {
            // Session exercise in the database.
            cursor = sessionOperations.selectSessionExerciseForIdSession(object.getId_session());
            // A single Exercise instance is reused for every row. getExercise refills it from the
            // id set just before, so its fields always describe the current row.
            exercise = new Exercise();
            if (cursor.moveToFirst()) {
                do {
                    id_exercise = cursor.getInt(cursor.getColumnIndex("id_exercise"));
                    exercise.setId_exercise(id_exercise);
                    ExerciseDBFunctions.getExercise(context, exercise);
                    if (!exercise.getSide().equals("left"))
                        list.add(id_exercise);
                } while (cursor.moveToNext());
                object.setList(list);
            }
            cursor.close();
            isRealWorkout = true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        }
        return isRealWorkout;
    }

    /**
     * Get session information (name & description) for the specified session in the database.
     * @param context   Application context.
     * @param object    TemplateData object to set the session data.
     * @return              Boolean to indicate if all what's going fine.
     */
    public static boolean getDataSystemTemplate(Context context, TemplateData object, int id_session) {
        Cursor cursor;
        boolean isRealData = false;
        String name;
        String description;
        String tipus;
        String ideal_for;
        String equipment;
        String creator;
        int min_time;
        String difficulty;
        String intensity;
        int num_exercise;
        int num_set;
        List<Photo> list_photo;
        String template_tipus;

        int id_table;

        try {
            OperationsDB operationsDB = OperationsDB.getInstance(context);
            cursor = sessionOperations.selectDataTemplateIdSession(id_session);
            if (cursor.moveToFirst()) {
                name = cursor.getString(cursor.getColumnIndex("name"));
                description = cursor.getString(cursor.getColumnIndex("description"));
                tipus = cursor.getString(cursor.getColumnIndex("tipus"));
                // The value stored in the "purpouse" column is shown as the template's ideal_for
                // text.
                ideal_for = cursor.getString(cursor.getColumnIndex("purpouse"));
                equipment = cursor.getString(cursor.getColumnIndex("equipment"));
                creator = cursor.getString(cursor.getColumnIndex("creator"));
                min_time = cursor.getInt(cursor.getColumnIndex("duration"));
                difficulty = cursor.getString(cursor.getColumnIndex("difficulty"));
                intensity = cursor.getString(cursor.getColumnIndex("intensity"));
                template_tipus = cursor.getString(cursor.getColumnIndex("template_tipus"));
                id_table = cursor.getInt(cursor.getColumnIndex("id_table"));
                num_set = cursor.getInt(cursor.getColumnIndex("num_serie"));
                // Costs an extra query per template. The long count is cast to int for
                // TemplateData.
                num_exercise = (int) SessionDBFunctions.getNumSessionExercise(context, id_session);
                list_photo = SessionDBFunctions.getListPhotoSession(context, id_session);

                object.setName(name);
                object.setDescription(description);

                object.setMode(tipus);
                object.setNum_set(num_set);
                object.setNum_exercise(num_exercise);
                object.setIdeal_for(ideal_for);
                object.setEquipment(equipment);
                object.setCreator(creator);
                object.setMin_time(min_time);
                object.setDifficulty(difficulty);
                object.setIntensity(intensity);
                object.setList_photo(list_photo);
                object.setId_table(id_table);
                object.setTipus(template_tipus);
                // A null equipment column is replaced by the localized string resource. This
                // overrides the null value set a few lines above.
                if (cursor.getString(cursor.getColumnIndex("equipment")) == null)
                    object.setEquipment(context.getResources().getString(R.string.txt_no_need_equipment));
                // Called only after every field is set, so saveDescriptionTemplate sees the
                // complete data.
                object.saveDescriptionTemplate(context);
            }
            cursor.close();
            isRealData = true;
        } catch (Exception e) {
            // set data as not real
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        }
        return isRealData;
    }

    /**
     * Get all the exercises for the specified session in the database.
     *
     * @param context   Application context.
     * @param object    Exercise list object to set the exercise list.
     * @param session   Session object to set the last session of the user.
     * @return          Boolean to indicate if all what's going fine.
     */
    public static boolean getListExerciseEditionSession(Context context, Session object, Session session) {
        try {
            // get session info.
            getSession(context, object, "id");
            // A false result from getLastSessionUser leaves object's id_table unchanged. When the
            // user has no sessions it still returns true, and object then gets whatever id_table
            // session already held.
            if (object.isTemplate()) {
                if (SessionDBFunctions.getLastSessionUser(context, session, GlobalVariables.USER.getId()))
                    object.setId_table_session(session.getId_table_session());
            }
            return getOnlyListExerciseEditionSession(context, object);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        }
        return false;
    }

    /**
     * Get all the exercises for the specified session in the database.
     *
     * @param context   Application context.
     * @param object    Exercise list object to set the exercise list.
     * @return          Boolean to indicate if all what's going fine.
     */
    public static boolean getOnlyListExerciseEditionSession(Context context, Session object) {
        Cursor cursor;
        OperationsDB operationsDB = OperationsDB.getInstance(context);
        int id_table;
        int id_exercise;
        String exercise_name;
        String exercise_muscle;
        String exercise_complexity;
        String side;
        int position;
        String execution_type;

        List<Photo> list_photo;

        boolean isRealWorkout = false;

        ExerciseListObject object_exercise;
        object.getList().clear();
        // List of exercises in the database.
        cursor = sessionOperations.selecExercisesSession(object.getId_session());

        try {
            if (cursor.moveToFirst()) {
                do {
                    id_table = cursor.getInt(cursor.getColumnIndex("id_table"));
                    // In this query "id" is the exercise id and "txt" its display name. The
                    // session exercise id is not read here.
                    id_exercise = cursor.getInt(cursor.getColumnIndex("id"));
                    exercise_name = cursor.getString(cursor.getColumnIndex("txt"));
                    exercise_complexity = cursor.getString(cursor.getColumnIndex("complexity"));
                    exercise_muscle = cursor.getString(cursor.getColumnIndex("muscle"));
                    side = cursor.getString(cursor.getColumnIndex("side"));
                    position = cursor.getInt(cursor.getColumnIndex("position"));
                    execution_type = cursor.getString(cursor.getColumnIndex("id_execution_type"));
                    list_photo = ExerciseDBFunctions.getListPhoto(context, id_table);
                    object_exercise = new ExerciseListObject(id_table, id_exercise, exercise_name, exercise_complexity, exercise_muscle, list_photo, position, execution_type, side);
                    object.getList().add(object_exercise);
                } while (cursor.moveToNext());
            }
            cursor.close();
            isRealWorkout = true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        }

        return isRealWorkout;
    }

    /**
     * Get all the exercises for the specified workout in the database.
     *
     * @param context       Application context.
     * @param object        Exercise list object to set the exercise list.
     * @param id_workout    Workout to get the exercises.
     * @return              Boolean to indicate if all what's going fine.
     */
    public static boolean getListExerciseWorkout(Context context, Session object, int id_workout) {
        Cursor cursor;
        OperationsDB operationsDB = OperationsDB.getInstance(context);
        int id_table;
        int id_session_exercise;
        String exercise_name;
        int position;
        int serie;
        int repetition;
        int time_wait_serie;
        int duration;
        String side;
        String execution_type;
        List<Photo> list_photo;
        boolean isRealWorkout = false;
        List<ExerciseListObject> list = new ArrayList<>();

        ExerciseListObject object_exercise;
        try {
            // The id is stored as the session id before getSession. Both getSession and the
            // exercise query below therefore use the same value.
            object.setId_session(id_workout);
            getSession(context, object, "id");

            cursor = sessionOperations.selecExercisesWorkout(id_workout);
            // List of exercises in the database.
            if (cursor.moveToFirst()) {
                do {
                    id_table = cursor.getInt(cursor.getColumnIndex("id_table"));
                    // Here "id" is the session exercise id, unlike in
                    // getOnlyListExerciseEditionSession.
                    id_session_exercise = cursor.getInt(cursor.getColumnIndex("id"));
                    exercise_name = cursor.getString(cursor.getColumnIndex("txt"));
                    position = cursor.getInt(cursor.getColumnIndex("position"));
                    serie = cursor.getInt(cursor.getColumnIndex("series"));
                    repetition = cursor.getInt(cursor.getColumnIndex("repetition"));
                    time_wait_serie = cursor.getInt(cursor.getColumnIndex("time_wait_serie"));
                    execution_type = cursor.getString(cursor.getColumnIndex("execution_type"));
                    side = cursor.getString(cursor.getColumnIndex("side"));
                    duration = cursor.getInt(cursor.getColumnIndex("duration"));

                    list_photo = ExerciseDBFunctions.getListPhoto(context, id_table);
                    object_exercise = new ExerciseListObject(id_table, id_session_exercise, exercise_name, list_photo, position, serie, repetition, time_wait_serie, execution_type, side, 0 , duration);
                    list.add(object_exercise);
                } while (cursor.moveToNext());
            }
            isRealWorkout = true;
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        }
        // Runs after the try block, so object's list is replaced even when the query failed. In
        // that case it holds an empty or partial list while the method returns false.
        object.setList(list);

        return isRealWorkout;
    }

    /** ------------------------------------------------------
     * Get id_table for the specified session_exercise
     * @param context           Application context.
     * @param id_workout_exercise    id_workout_exercise to search.
     * @return                        id_table of the session exercise.
     * */
    public static int getIdTableExerciseSession(Context context, int id_workout_exercise) {
        Cursor cursor;
        OperationsDB operationsDB;
        int id_table = 0;
        try {
            operationsDB = OperationsDB.getInstance(context);
            cursor = sessionOperations.selectSessionExerciseForId(id_workout_exercise);
            if (cursor.moveToNext()) {
                id_table = cursor.getInt(cursor.getColumnIndex("id_table"));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        }
        return id_table;
    }

    /**
     * Get the session exercise for the specified criteria in the database.
     * @param context               Application context.
     * @param id                    ID to search the actual object for that ID.
     * @param tipus_attribute       The tipus of attribute to search the actual object for that ID.
     * @return                      SessionExerciseModel object of the specified ID criteria.
     */
    public static SessionExerciseModel getSessionExercise(Context context, int id, String tipus_attribute) {
        Cursor cursor;
        SessionExerciseModel object = null;

        int id_table;
        int id_session;
        int id_exercise;
        int position;
        int series;
        int repetition;
        int time_wait_serie;
        int time_wait_exercise;
        int id_velocity;
        int id_intenisty;
        int duration;

        try {
            OperationsDB operationsDB = OperationsDB.getInstance(context);
            cursor = sessionOperations.selectSessionExercise(id, tipus_attribute);
            if (cursor.moveToNext()) {
                // The id parameter is reused to hold the row's own id. When tipus_attribute names
                // another column, the model therefore gets the row id and not the searched value.
                id = cursor.getInt(cursor.getColumnIndex("id"));
                id_table = cursor.getInt(cursor.getColumnIndex("id_table"));
                id_session = cursor.getInt(cursor.getColumnIndex("id_session"));
                id_exercise = cursor.getInt(cursor.getColumnIndex("id_exercise"));
                position = cursor.getInt(cursor.getColumnIndex("position"));
                series = cursor.getInt(cursor.getColumnIndex("series"));
                repetition = cursor.getInt(cursor.getColumnIndex("repetition"));
                time_wait_serie = cursor.getInt(cursor.getColumnIndex("time_wait_serie"));
                time_wait_exercise = cursor.getInt(cursor.getColumnIndex("time_wait_exercise"));
                id_velocity = cursor.getInt(cursor.getColumnIndex("id_velocity"));
                id_intenisty = cursor.getInt(cursor.getColumnIndex("id_intensity"));
                duration = cursor.getInt(cursor.getColumnIndex("duration"));

                object = new SessionExerciseModel(id, id_session, id_exercise, id_table, position, series, repetition, time_wait_serie, time_wait_exercise, id_velocity, id_intenisty, duration);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        }
        return object;
    }

    /**
     * Get the session user (workout) for the specified criteria in the database.
     * @param context               Application context.
     * @param id                    ID to search the actual object for that ID.
     * @param tipus_attribute       The tipus of attribute to search the actual object for that ID.
     * @return                      SessionUserModel object of the specified ID criteria.
     */
    public static SessionUserModel getSessionUser(Context context, int id, String tipus_attribute) {
        Cursor cursor;
        SessionUserModel object = null;

        int id_table;
        int id_session;
        int id_user;
        String state;
        int time;
        String name;
        double force_mean;
        double force_mean_upper_left;
        double force_mean_bottom_left;
        double force_mean_upper_right;
        double force_mean_bottom_right;
        double force_max;
        double density;
        double fit_mean;
        int pos_round;
        int last_pos_round;
        String created_at;

        java.util.Date session_date;

        try {
            OperationsDB operationsDB = OperationsDB.getInstance(context);
            cursor = sessionOperations.selectSessionUser(id, tipus_attribute, false);
            if (cursor.moveToNext()) {
                id = cursor.getInt(cursor.getColumnIndex("id"));
                id_table = cursor.getInt(cursor.getColumnIndex("id_table"));
                // The column is spelled "id_sesion" in this table. deleteTemplateUser matches on
                // the same spelling.
                id_session = cursor.getInt(cursor.getColumnIndex("id_sesion"));
                id_user = cursor.getInt(cursor.getColumnIndex("id_user"));
                state = cursor.getString(cursor.getColumnIndex("state"));
                time = cursor.getInt(cursor.getColumnIndex("time"));
                name = cursor.getString(cursor.getColumnIndex("name"));

                force_mean = cursor.getDouble(cursor.getColumnIndex("force_mean"));
                // Column names map onto field names as follows: upper_back becomes upper_left,
                // upper_front becomes upper_right, lower_back becomes bottom_left and lower_front
                // becomes bottom_right.
                force_mean_upper_left = cursor.getDouble(cursor.getColumnIndex("force_mean_upper_back"));
                force_mean_upper_right = cursor.getDouble(cursor.getColumnIndex("force_mean_upper_front"));
                force_mean_bottom_left = cursor.getDouble(cursor.getColumnIndex("force_mean_lower_back"));
                force_mean_bottom_right = cursor.getDouble(cursor.getColumnIndex("force_mean_lower_front"));
                force_max = cursor.getDouble(cursor.getColumnIndex("force_max"));

                density = cursor.getDouble(cursor.getColumnIndex("density"));
                fit_mean = cursor.getDouble(cursor.getColumnIndex("fit_mean"));

                // pos_actual_round fills pos_round and pos_actual_serie fills last_pos_round. The
                // model constructor receives them in that order.
                pos_round = cursor.getInt(cursor.getColumnIndex("pos_actual_round"));
                last_pos_round = cursor.getInt(cursor.getColumnIndex("pos_actual_serie"));

                created_at = cursor.getString(cursor.getColumnIndex("created_at"));
                // Converted with DateHelper to a java.util.Date. The translation and lookup-table
                // readers below use java.sql.Date instead.
                session_date = DateHelper.convertStringToDate(created_at);

                // The constructor takes upper_right before bottom_left, which differs from the
                // order the locals are declared. Keep this argument order when changing the call.
                object = new SessionUserModel(id, id_session, id_table, id_user, state, time, name,
                        force_mean, force_mean_upper_left, force_mean_upper_right, force_mean_bottom_left,
                        force_mean_bottom_right, force_max, density, fit_mean, pos_round, last_pos_round, session_date);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        }
        return object;
    }

    /**
     * Get the number of exercises for the session.
     * @param context   Application context.
     * @param id_session    id_session to use.
     * @return              Number of exercises.
     */
    public static long getNumSessionExercise(Context context, int id_session) {
        Cursor cursor;
        OperationsDB operationsDB = OperationsDB.getInstance(context);
        long num_exercise = 0;

        try{
            cursor = sessionOperations.getNumSessionExercise(id_session);

            if (cursor.moveToNext())
                num_exercise = cursor.getInt(cursor.getColumnIndex("num_exercise"));

            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        }
        return num_exercise;
    }

    /**
     * Get information for each session of the db to stored in a list of sessions.
     * @param context                   Application context.
     * @param list_template             TemplateList object for storing the list.
     * @param not_limit                 flag to indicate if there is not limit for this search.
     * @param var_current_filter        the current filter to use.
     * @param exercise_max_num          the max num of results of this search.
     * @return                          Boolean that indicates if all what's going fine.
     */
    public static boolean getListTemplate(Context context,
                                          List<TemplateList> list_template,
                                          boolean not_limit,
                                          String var_current_filter,
                                          int exercise_max_num,
                                          int exercise_current_pos) {

        Cursor cursor;
        OperationsDB operationsDB;
        int id_table;
        int id;
        String name;
        String tipus;
        String updated_at_string;
        int num_serie;
        int numberGroupTemplate;
        List<Photo> list_photo;
        boolean isRealData = false;

        int id_user = GlobalVariables.USER.getId();

        TemplateList object;

        // With not_limit the list is cleared and the query starts at offset 0. Otherwise the new
        // page is appended after the entries already present. Resetting exercise_current_pos
        // changes only the local copy, not the caller's value.
        if (not_limit) {
            list_template.clear();
            exercise_current_pos = 0;
        }

        try {
            operationsDB = OperationsDB.getInstance(context);
            cursor = sessionOperations.selectSessionsForIdUser(id_user, var_current_filter, exercise_max_num, exercise_current_pos, "user");
            if(cursor.moveToFirst()) {
                do {
                    id = cursor.getInt(cursor.getColumnIndex("id"));
                    name = cursor.getString(cursor.getColumnIndex("name"));
                    tipus = cursor.getString(cursor.getColumnIndex("tipus"));
                    num_serie = cursor.getInt(cursor.getColumnIndex("num_serie"));
                    updated_at_string = cursor.getString(cursor.getColumnIndex("updated_at"));
                    id_table = cursor.getInt(cursor.getColumnIndex("id_table"));

                    // updated_at is parsed from the stored string so TemplateList receives a date
                    // object.
                    java.util.Date updated_at = DateHelper.convertStringToDate(updated_at_string);

                    numberGroupTemplate = (int) SessionDBFunctions.getNumSessionExercise(context, id);
                    list_photo = SessionDBFunctions.getListPhotoSession(context, id);

                    object = new TemplateList(context, id, name, tipus, num_serie, numberGroupTemplate, "0", list_photo, false, id_table, updated_at);
                    list_template.add(object);
                } while (cursor.moveToNext());
            }
            cursor.close();
            isRealData = true;
        } catch (Exception e) {
            // set data as not real
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        }
        return isRealData;
    }

    /**
     * Get information for each session of the db to stored in a list of sessions.
     * @param context                   Application context.
     * @param list_template             TemplateList object for storing the list.
     * @param not_limit                 flag to indicate if there is not limit for this search.
     * @param var_current_filter        the current filter to use.
     * @param exercise_max_num          the max num of results of this search.
     * @return                          Boolean that indicates if all what's going fine.
     */
    public static boolean getListTemplateSystem(Context context,
                                          List<TemplateList> list_template,
                                          boolean not_limit,
                                          String var_current_filter,
                                          int exercise_max_num,
                                          int exercise_current_pos,
                                          boolean is_favorite,
                                          STFObject object_filter) {

        Cursor cursor;
        OperationsDB operationsDB;
        int id_table;
        int id_session;
        int id_user;
        String name;
        String tipus;
        int num_serie;
        int favorite;
        int numberGroupTemplate;
        String image;
        List<Photo> list_photo;
        boolean isRealData = false;

        String intensity;
        String dificulty;
        int duration;

        id_user = GlobalVariables.USER.getId();

        TemplateList object;

        if (not_limit) {
            list_template.clear();
            exercise_current_pos = 0;
        }

        try {
            operationsDB = OperationsDB.getInstance(context);
            cursor = sessionOperations.selectSessionsSystem(var_current_filter, exercise_max_num, exercise_current_pos, is_favorite, id_user, object_filter);
            if(cursor.moveToFirst()) {
                do {
                    id_session = cursor.getInt(cursor.getColumnIndex("id"));
                    id_table = cursor.getInt(cursor.getColumnIndex("id_table"));
                    name = cursor.getString(cursor.getColumnIndex("name"));
                    tipus = cursor.getString(cursor.getColumnIndex("tipus"));
                    num_serie = cursor.getInt(cursor.getColumnIndex("num_serie"));
                    image = cursor.getString(cursor.getColumnIndex("photo"));

                    intensity = cursor.getString(cursor.getColumnIndex("intensity"));
                    dificulty = cursor.getString(cursor.getColumnIndex("difficulty"));
                    duration = cursor.getInt(cursor.getColumnIndex("duration"));

                    // The favorite column comes from the query joined for this user. Only 1 marks
                    // the template as favorite in the TemplateList.
                    favorite = cursor.getInt(cursor.getColumnIndex("favorite"));

                    list_photo = SessionDBFunctions.getListPhotoSession(context, id_session);
                    numberGroupTemplate = (int) SessionDBFunctions.getNumSessionExercise(context, id_session);

                    object = new TemplateList(context, id_session, name, tipus, num_serie, numberGroupTemplate, image, list_photo, favorite == 1, id_table, intensity, dificulty, duration);
                    list_template.add(object);
                } while (cursor.moveToNext());
            }
            isRealData = true;
            cursor.close();
        } catch (Exception e) {
            // set data as not real
            isRealData = false;
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        }
        return isRealData;
    }

    /**
     * Get all the photos for the specified session in the database.
     *
     * @param context   Application context.
     * @param id_session    Session to get the photos.
     * @return          List of photos of the session.
     */
    public static List<Photo> getListPhotoSession(Context context, int id_session) {
        Cursor cursor;
        OperationsDB operationsDB;
        Photo photo;
        List<Photo> list = new ArrayList<>();
        int position = 0;

        try {
            operationsDB = OperationsDB.getInstance(context);
            cursor = sessionOperations.selectPhotograph(id_session);
            if (cursor.moveToFirst()) {
                do {
                    int id_table = cursor.getInt(cursor.getColumnIndex("id_table"));
                    String url = cursor.getString(cursor.getColumnIndex("url"));
                    String tipus = cursor.getString(cursor.getColumnIndex("tipus"));
                    photo = new Photo (id_table, url, position, tipus);
                    list.add(photo);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        }
        return list;
    }

    /**
     * Fills list_evolution with sessions of the current user for a filter list, using the same
     * paging rules as getListTemplate. The query scope is "both" instead of "user". Each entry
     * gets a label of the sets text and the mode text joined by " | ". For example, if the helpers
     * returned "3 x 4" and "Circuit", the label would be "3 x 4 | Circuit".
     */
    public static boolean getListTemplateForFilter(Context context,
                                                   List<EvolutionFilterObject> list_evolution,
                                                   boolean not_limit,
                                                   String var_current_filter,
                                                   int exercise_max_num,
                                                   int exercise_current_pos) {

        Cursor cursor;
        OperationsDB operationsDB;
        int id;
        String name;
        String tipus;
        String updated_at_string;
        int num_serie;

        String num_sets;
        String tipus_def;
        int numberGroupTemplate;
        String sets;

        int id_user = GlobalVariables.USER.getId();

        EvolutionFilterObject object;

        if (not_limit) {
            list_evolution.clear();
            exercise_current_pos = 0;
        }

        try {
            operationsDB = OperationsDB.getInstance(context);
            cursor = sessionOperations.selectSessionsForIdUser(id_user, var_current_filter, exercise_max_num, exercise_current_pos, "both");
            if(cursor.moveToFirst()) {
                do {
                    id = cursor.getInt(cursor.getColumnIndex("id"));
                    name = cursor.getString(cursor.getColumnIndex("name"));
                    tipus = cursor.getString(cursor.getColumnIndex("tipus"));
                    num_serie = cursor.getInt(cursor.getColumnIndex("num_serie"));
                    updated_at_string = cursor.getString(cursor.getColumnIndex("updated_at"));
                    tipus_def = cursor.getString(cursor.getColumnIndex("template_tipus"));

                    // The stored string is parsed and then formatted again through DateHelper, so
                    // the displayed date uses DateHelper's output format rather than the raw
                    // column text.
                    java.util.Date updated_at = DateHelper.convertStringToDate(updated_at_string);

                    numberGroupTemplate = (int) SessionDBFunctions.getNumSessionExercise(context, id);

                    num_sets = StringHelper.getStringWorkoutMode (context, tipus);
                    // The sets text depends on the series count, the exercise count fetched just
                    // above, template_tipus and tipus.
                    sets = StringHelper.getStringSets(context, num_serie, numberGroupTemplate, tipus_def, tipus);

                    String date = DateHelper.convertDateToString(updated_at);

                    object = new EvolutionFilterObject (id, name, sets + " | " + num_sets, date, 1, "", false);
                    list_evolution.add(object);
                } while (cursor.moveToNext());
            }
            cursor.close();
            // Returns true from inside the try once the cursor is closed. False is reached only
            // through the catch block.
            return true;
        } catch (Exception e) {
            // set data as not real
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        }
        return false;
    }

    /**
     * Reads one session translation row. id is matched on the column named by id_attribute, and
     * tipus_attribute selects which translated attribute is wanted, for example "name" in
     * deleteSessionAndWorkout. It returns null when nothing matches or a read fails. The dates are
     * parsed to java.sql.Date.
     */
    public static SessionTranslationModel getSessionTranslation (Context context, int id, String id_attribute, String tipus_attribute) {

        Cursor cursor;
        SessionTranslationModel object = null;

        int id_translate;
        int id_session;
        String tipus;
        String lang;
        String txt;
        int priority;
        String created_at;
        String updated_at;
        Date created_at_date;
        Date updated_at_date;

        try {
            OperationsDB operationsDB = OperationsDB.getInstance(context);
            cursor = sessionOperations.selectSessionTranslation(id, id_attribute, tipus_attribute);

            if (cursor.moveToNext()) {
                id_translate = cursor.getInt(cursor.getColumnIndex("id"));
                id_session = cursor.getInt(cursor.getColumnIndex("id_session"));
                tipus = cursor.getString(cursor.getColumnIndex("tipus"));
                lang = cursor.getString(cursor.getColumnIndex("lang"));
                txt = cursor.getString(cursor.getColumnIndex("txt"));
                priority = cursor.getInt(cursor.getColumnIndex("priority"));

                created_at = cursor.getString(cursor.getColumnIndex("created_at"));
                created_at_date =  DateHelper.convertStringToSqlDate(created_at);

                updated_at = cursor.getString(cursor.getColumnIndex("updated_at"));
                updated_at_date = DateHelper.convertStringToSqlDate(updated_at);

                // The constructor takes tipus, then priority, then lang and txt. This is not the
                // order in which the columns are read.
                object = new SessionTranslationModel(id_translate, id_session, tipus, priority, lang, txt, created_at_date, updated_at_date);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        }
        return object;
    }

    /**
     * Returns the motivation text of a session with its priority, wrapped as a PriorityObject in a
     * list.
     */
    public static List<PriorityObject> getMotivations(Context context, int id_session) {

        Cursor cursor;
        OperationsDB operationsDB;
        String txt;
        int priority;

        List<PriorityObject> list_priority = new ArrayList<>();

        try {
            operationsDB = OperationsDB.getInstance(context);
            cursor = sessionOperations.selectSessionMotivation(id_session);

            // Only the first row is read, so the list holds at most one motivation. Any failure is
            // logged and yields an empty list.
            if (cursor.moveToNext()) {
                txt = cursor.getString(cursor.getColumnIndex("txt"));
                priority = cursor.getInt(cursor.getColumnIndex("priority"));

                list_priority.add(new PriorityObject(txt, priority));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        }
        return list_priority;
    }

    /**
     * Reads one objective row matched on the column named by tipus_attribute. It returns its id,
     * attribute name and parsed timestamps, or null when there is no row or an error occurs.
     */
    public static ObjectiveModel getObjective (Context context, int id, String tipus_attribute) {

        Cursor cursor;
        ObjectiveModel object = null;

        int id_objective;
        String name_attribute;
        String created_at;
        String updated_at;
        Date created_at_date;
        Date updated_at_date;

        try {
            OperationsDB operationsDB = OperationsDB.getInstance(context);
            cursor = sessionOperations.selectObjective(id, tipus_attribute);

            if (cursor.moveToNext()) {
                id_objective = cursor.getInt(cursor.getColumnIndex("id"));
                name_attribute = cursor.getString(cursor.getColumnIndex("name_attribute"));

                created_at = cursor.getString(cursor.getColumnIndex("created_at"));
                created_at_date =  DateHelper.convertStringToSqlDate(created_at);

                updated_at = cursor.getString(cursor.getColumnIndex("updated_at"));
                updated_at_date = DateHelper.convertStringToSqlDate(updated_at);

                object = new ObjectiveModel(id_objective, name_attribute, created_at_date, updated_at_date);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        }
        return object;
    }

    /**
     * Lists every purpose row that belongs to id_objective by matching the id_objective column. It
     * returns an empty list when there are none or on error. getPurpouse reuses the same query
     * with a caller-chosen column.
     */
    public static List<PurpouseModel> getPurpouseForObjective(Context context, int id_objective) {

        Cursor cursor;
        OperationsDB operationsDB;

        int id_objective_db;
        String name_attribute;
        int id_objective_purpouse;
        String created_at_string;
        String updated_at_string;
        Date created_at;
        Date updated_at;
        PurpouseModel object;

        List<PurpouseModel> list_purpouse = new ArrayList<>();

        try {
            operationsDB = OperationsDB.getInstance(context);
            cursor = sessionOperations.selectPurpouse(id_objective, "id_objective");
            if(cursor.moveToFirst()) {
                do {
                    id_objective_db = cursor.getInt(cursor.getColumnIndex("id"));
                    name_attribute = cursor.getString(cursor.getColumnIndex("name_attribute"));
                    id_objective_purpouse = cursor.getInt(cursor.getColumnIndex("id_objective"));

                    created_at_string = cursor.getString(cursor.getColumnIndex("created_at"));
                    created_at = DateHelper.convertStringToSqlDate(created_at_string);
                    updated_at_string = cursor.getString(cursor.getColumnIndex("updated_at"));
                    updated_at = DateHelper.convertStringToSqlDate(updated_at_string);

                    object = new PurpouseModel(id_objective_db, id_objective_purpouse, name_attribute, created_at, updated_at);
                    list_purpouse.add(object);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        }
        return list_purpouse;
    }

    /**
     * Reads a single purpose row matched on the column named by tipus_attribute. It returns null
     * when nothing matches or a read fails.
     */
    public static PurpouseModel getPurpouse (Context context, int id, String tipus_attribute) {

        Cursor cursor;
        PurpouseModel object = null;

        int id_objective_db;
        String name_attribute;
        int id_objective;
        String created_at;
        String updated_at;
        Date created_at_date;
        Date updated_at_date;

        try {
            OperationsDB operationsDB = OperationsDB.getInstance(context);
            cursor = sessionOperations.selectPurpouse(id, tipus_attribute);

            if (cursor.moveToNext()) {
                id_objective_db = cursor.getInt(cursor.getColumnIndex("id"));
                name_attribute = cursor.getString(cursor.getColumnIndex("name_attribute"));
                id_objective = cursor.getInt(cursor.getColumnIndex("id_objective"));

                created_at = cursor.getString(cursor.getColumnIndex("created_at"));
                created_at_date =  DateHelper.convertStringToSqlDate(created_at);

                updated_at = cursor.getString(cursor.getColumnIndex("updated_at"));
                updated_at_date = DateHelper.convertStringToSqlDate(updated_at);

                // The constructor takes the purpose id, then the objective id, then the attribute
                // name, which is not the order the columns are read in.
                object = new PurpouseModel(id_objective_db, id_objective, name_attribute, created_at_date, updated_at_date);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        }
        return object;
    }

    /**
     * Reads one material row matched on the column named by tipus_attribute. It returns null when
     * there is no row or on error. Unlike the other readers here, it queries through
     * exerciseOperations.
     */
    public static MaterialModel getMaterial (Context context, int id, String tipus_attribute) {

        Cursor cursor;
        MaterialModel object = null;

        int id_material;
        String name_attribute;
        String tipus;
        int gadget_suiff;
        String created_at;
        String updated_at;
        Date created_at_date;
        Date updated_at_date;

        try {
            OperationsDB operationsDB = OperationsDB.getInstance(context);
            cursor = exerciseOperations.selectMaterial(id, tipus_attribute);

            if (cursor.moveToNext()) {
                id_material = cursor.getInt(cursor.getColumnIndex("id"));
                name_attribute = cursor.getString(cursor.getColumnIndex("name_attribute"));
                tipus = cursor.getString(cursor.getColumnIndex("tipus"));
                gadget_suiff = cursor.getInt(cursor.getColumnIndex("gadget_suiff"));

                created_at = cursor.getString(cursor.getColumnIndex("created_at"));
                created_at_date =  DateHelper.convertStringToSqlDate(created_at);

                updated_at = cursor.getString(cursor.getColumnIndex("updated_at"));
                updated_at_date = DateHelper.convertStringToSqlDate(updated_at);

                object = new MaterialModel(id_material, name_attribute, tipus, gadget_suiff, created_at_date, updated_at_date);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        }
        return object;
    }

    /**
     * Appends one Hash(label, id) per template creator to list_filter. The label is the creator's
     * nick in lower case when one is stored. Otherwise it is the name and surname, each lowercased
     * and then given an upper-case first letter, so name "ab" and surname "cd" give "Ab Cd". An
     * empty or null name or surname throws, which is caught, so the method returns false with the
     * earlier entries kept.
     */
    public static boolean getCreatorSystemTemplate (Context context, List<Hash> list_filter) {

        Cursor cursor;
        String id;
        String name;
        String nick;
        String surname;

        boolean isRealData = false;

        try {
            OperationsDB operationsDB = OperationsDB.getInstance(context);
            cursor = sessionOperations.selectCreatorTemplate();
            if (cursor.moveToFirst()) {
                do {
                    id = cursor.getString(cursor.getColumnIndex("id"));
                    name = cursor.getString(cursor.getColumnIndex("name")).toLowerCase();

                    // A null nick is kept as null so the name-based label below is built. Calling
                    // toLowerCase on a null value would throw.
                    if (cursor.getString(cursor.getColumnIndex("nick")) == null)
                        nick = null;
                    else
                        nick = cursor.getString(cursor.getColumnIndex("nick")).toLowerCase();

                    surname = cursor.getString(cursor.getColumnIndex("surname")).toLowerCase();

                    if (nick == null)
                        nick = name.substring(0, 1).toUpperCase() + name.substring(1) + " " + surname.substring(0, 1).toUpperCase() + surname.substring(1);

                    list_filter.add(new Hash(nick, id));
                } while (cursor.moveToNext());
            }
            cursor.close();
            isRealData = true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        }
        return isRealData;
    }

    /**
     * Appends one Hash per objective to list_filter, with the translated txt as label and
     * name_attribute as key. It returns false only when the query or a read throws.
     */
    public static boolean getObjectiveSystemTemplate (Context context, List<Hash> list_filter) {

        Cursor cursor;
        String id;
        String name;

        boolean isRealData = false;

        try {
            OperationsDB operationsDB = OperationsDB.getInstance(context);
            cursor = sessionOperations.selectObjectiveFilter();
            if (cursor.moveToFirst()) {
                do {
                    id = cursor.getString(cursor.getColumnIndex("name_attribute"));
                    name = cursor.getString(cursor.getColumnIndex("txt"));

                    list_filter.add(new Hash(name, id));
                } while (cursor.moveToNext());
            }
            cursor.close();
            isRealData = true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        }
        return isRealData;
    }

    /**
     * Get the pending sessions of the specified user.
     *
     * @param context   Application context.
     * @param id_user   User to get the pending sessions.
     * @return          List of pending sessions.
     */
    public static List<Session> getPendingSession(Context context, int id_user) {
        OperationsDB operationsDB = OperationsDB.getInstance(context);

        List<Session> list = new ArrayList<>();

        Cursor cursor;
        int id;
        int id_table;
        String tipus;
        int num_serie;
        int template;

        try {
            cursor = sessionOperations.getSessionPending(id_user);
            if (cursor.moveToFirst()) {
                do {
                    id = cursor.getInt(cursor.getColumnIndex("id"));
                    id_table = cursor.getInt(cursor.getColumnIndex("id_table"));
                    tipus = cursor.getString(cursor.getColumnIndex("tipus"));
                    num_serie = cursor.getInt(cursor.getColumnIndex("num_serie"));
                    template = cursor.getInt(cursor.getColumnIndex("template"));
                    list.add(new Session(id, id_table, tipus, num_serie, template));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        }
        return list;
    }

    /**
     * Create a new session, insert it to the DB and set the session name and session id with
     * the results of insertion.
     *
     * @param context               Application context.
     * @param object                session to save in the DB
     * @param session_to_create     session to created with type and name for saving in the DB
     * @return                      Boolean to indicate if all what's going fine.
     */
    public static Boolean createSession(Context context, Session session_to_create, Session object) {
        OperationsDB operationsDB = OperationsDB.getInstance(context);

        long id;
        long id_translate;
        boolean isRealWorkout = false;

        try {
            operationsDB.getDb().beginTransaction();

            // Insert workout/session into DB.
            id = sessionOperations.insertSession(session_to_create.getTipus(), session_to_create.getNum_serie(), session_to_create.getTime_wait(), session_to_create.isTemplate(), false, GlobalVariables.USER.getId(), "user");
            // An id above 0 is taken as a successful insert. Otherwise nothing else is written,
            // yet the transaction still commits and the method returns true.
            if (id > 0) {
                // Set the session ID.
                object.setId_session((int) id);
                // Reads the new row back so object gets the stored values, such as id_table, and
                // not only the id.
                getSession(context, object, "id");
                id_translate = sessionOperations.insertSessionTranslation((int) id,
                        context.getString(R.string.txt_my_session),
                        "name",
                        LocalHelper.getLanguage(context));

                // Set the session translation ID.
                if (id_translate > 0) {
                    object.getNameTranslation().setId((int) id_translate);
                }

                // object takes the caller's list. createSessionExercise then inserts it and
                // replaces it with the list reloaded from the database. Its boolean result is not
                // checked.
                object.setList(session_to_create.getList());
                // Insert session exercise.
                createSessionExercise(context, object);
            }

            operationsDB.getDb().setTransactionSuccessful();
            isRealWorkout = true;
        } catch (Exception e) {
            isRealWorkout = false;
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        } finally {
            operationsDB.getDb().endTransaction();
        }
        return isRealWorkout;
    }

    /**
     * This function is executed when user play a unilateral exercise form the library.
     * Create a new template for the played exercise, insert it into data base.
     * Set the session name and session id with the results of insertion.
     *
     * @param context   Application context.
     * @param object    Session object to insert.
     * @return          Boolean to indicate if all what's going fine.
     */
    public static Boolean createSessionUnilateral(Context context, Session object) {
        OperationsDB operationsDB = OperationsDB.getInstance(context);

        long id;
        long id_translate;
        boolean isRealWorkout = false;

        try {
            operationsDB.getDb().beginTransaction();

            // Insert workout/session into DB.
            id = sessionOperations.insertSession(object.getTipus(), object.getNum_serie(), object.getTime_wait(), object.isTemplate(), false, GlobalVariables.USER.getId(), "user");
            if (id > 0) {
                String exercise_name;
                // getSession overwrites the object's name with the stored value. The caller's name
                // is saved here and restored right after, and it is then used as the translation
                // text.
                exercise_name = object.getName();
                // Set the session ID.
                object.setId_session((int) id);
                getSession(context, object, "id");
                object.setList(object.getList());
                object.setName(exercise_name);

                // Insert session translation.
                id_translate = sessionOperations.insertSessionTranslation((int) id, object.getName(), "name", LocalHelper.getLanguage(context));

                // Set the session translation ID.
                if (id_translate > 0) {
                    object.getNameTranslation().setId((int) id_translate);
                }

                // Insert the session exercises for both sides.
                id = sessionOperations.insertSessionExercise(object.getId_session(), object.getList().get(0).getId_exercise(), 1, 1, 12, 30);
                object.getList().get(0).setId_session_exercise((int) id);
                id = sessionOperations.insertSessionExercise(object.getId_session(), object.getList().get(1).getId_exercise(), 2, 1, 12, 30);
                object.getList().get(1).setId_session_exercise((int) id);
            }
            isRealWorkout = true;
            operationsDB.getDb().setTransactionSuccessful();
        } catch (Exception e) {
            isRealWorkout = false;
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        } finally {
            operationsDB.getDb().endTransaction();
        }
        return isRealWorkout;
    }

    /**
     * Create a new session, insert it to the DB and set the session ID with
     * the results of insertion.
     * In addition is needed to create exercises for the session.
     *
     * @param context   Application context.
     * @param template_to_create template to create
     * @param object    Session object to insert.
     *
     * @return          Boolean to indicate if all what's going fine.
     */
    public static Boolean createSessionEdition(Context context, Session template_to_create, Session object) {
        OperationsDB operationsDB = OperationsDB.getInstance(context);

        long id;
        long id_translate;

        boolean result = false;

        try {
            operationsDB.getDb().beginTransaction();

            if (!template_to_create.isTemplate())
                updateEditionSession(context, template_to_create,false);

            // Insert workout/session into DB.
            id = sessionOperations.insertSession(template_to_create.getTipus(), template_to_create.getNum_serie(), template_to_create.getTime_wait(), template_to_create.isTemplate(), false, GlobalVariables.USER.getId(), "user");
            if (id > 0) {
                // A null name falls back to the default localized session name. The attribute type
                // and language are taken from the template's existing name translation, so
                // getNameTranslation() must not be null.
                id_translate = sessionOperations.insertSessionTranslation((int) id,
                        template_to_create.getName() == null ?
                                context.getString(R.string.txt_my_session) :
                                template_to_create.getName(),
                        template_to_create.getNameTranslation().getTipus_attribute(),
                        template_to_create.getNameTranslation().getLang());
                object.setId_session((int) id);

                getSession(context, object, "id");
                // Reads the source exercise rows from the template's session id and writes them,
                // expanded by series, into the new session. The result of this call becomes the
                // method's result.
                result = createRealSessionExercise(context, object, template_to_create.getId_session());
                if (id_translate > 0) {
                    object.getNameTranslation().setId((int) id_translate);
                    // Restores the name after getSession and the reload in
                    // createRealSessionExercise replaced it with the stored value. This happens
                    // only when the translation insert returned an id.
                    object.setName(template_to_create.getName());
                }
                // Changes only the in-memory object. No database row is updated here.
                template_to_create.setTemplate(true);
            } else {
                // A failed session insert still counts as success: the transaction commits with
                // nothing inserted.
                result = true;
            }

            operationsDB.getDb().setTransactionSuccessful();
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        } finally {
            operationsDB.getDb().endTransaction();
        }

        return result;
    }

    /**
     * Create a new session with its exercises and then the workout for it.
     *
     * @param context       Application context.
     * @param object_session    Session object to insert.
     * @param object_workout    Workout object to insert.
     * @return              Boolean to indicate if all what's going fine.
     */
    public static Boolean createSessionAndWorkout(Context context, Session object_session, Workout object_workout) {
        if (createSessionUnilateral(context, object_session)) {
            return WorkoutDBFunctions.createWorkout(context, object_workout, object_session, false);
        } else
            return false;
    }

    /**
     * Update the session information in the DB.
     *
     * @param context   Application context.
     * @param object    Session object to update.
     * @param object_original   Original session whose exercises are copied.
     * @return          Boolean to indicate if all what's going fine.
     */
    public static Boolean updateSession(Context context, Session object, Session object_original) {
        OperationsDB operationsDB = OperationsDB.getInstance(context);
        boolean isRealData = false;
        String name;

        updateEditionSession(context, object_original, false);

        try {
            operationsDB.getDb().beginTransaction();

            sessionOperations.updateSession(object);
            // createRealSessionExercise ends by reloading object through getSession, which
            // replaces the name. The name is kept here and restored afterwards.
            name = object.getName();
            isRealData = createRealSessionExercise(context, object, object_original.getId_session());
            object.setName(name);
            operationsDB.getDb().setTransactionSuccessful();
        } catch (Exception e) {
            isRealData = false;
            Log.i(TAG, e.toString(), e);
            e.printStackTrace();
        } finally {
            operationsDB.getDb().endTransaction();
        }
        return isRealData;
    }

    /**
     * Update the session information and the exercises in the DB for the session.
     *
     * @param context Application context.
     * @param session Session object to set the session data.
     * @param force_only_session_user   true to update only the session, without its exercises.
     * @return Boolean to indicate if all what's going fine.
     */
    public static Boolean updateEditionSession(Context context, Session session, boolean force_only_session_user) {
        OperationsDB operationsDB = OperationsDB.getInstance(context);
        boolean isRealWorkout = true;

        try {
            operationsDB.getDb().beginTransaction();

            sessionOperations.updateSession(session);
            if (!force_only_session_user) {
                // The old rows are deleted before the list is re-inserted, so positions restart at
                // 1 and no stale rows remain.
                sessionOperations.deleteSessionExercise(session.getId_session());
                isRealWorkout = createSessionExercise(context, session);
            }
            operationsDB.getDb().setTransactionSuccessful();
        } catch (Exception e) {
            isRealWorkout = false;
            Log.i(TAG, e.toString(), e);
            e.printStackTrace();
        } finally {
            operationsDB.getDb().endTransaction();
        }
        return isRealWorkout;
    }

    /**
     * Update the session information in the DB.
     *
     * @param context   Application context.
     * @param object    Session object to set the session name.
     * @return          Boolean to indicate if all what's going fine.
     */
    public static Boolean updateOnlySession(Context context, Session object) {
        OperationsDB operationsDB = OperationsDB.getInstance(context);
        boolean isRealData = false;

        try {
            sessionOperations.updateSession(object);
            sessionOperations.updateSessionTranslation(object.getId_session(), object.getNameTranslation());

            isRealData = true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        }

        return isRealData;
    }

    /**
     * Update the session information in the DB.
     *
     * @param context   Application context.
     * @param object    Session object to set the session name.
     * @return          Boolean to indicate if all what's going fine.
     */
    public static boolean updateSessionAndListExercise(Context context, Session object) {
        OperationsDB operationsDB = OperationsDB.getInstance(context);
        boolean isRealData;

        try {
            isRealData = true;
            operationsDB.getDb().beginTransaction();
            sessionOperations.updateSession(object);
            sessionOperations.updateSessionTranslation(object.getId_session(), object.getNameTranslation());

            // Update each session list order exercise.
            int position = 1;
            for (ExerciseListObject exercise : object.getList()) {
                sessionOperations.updateOrderSessionExercise(object.getId_session(),
                        exercise.getId_exercise(),
                        position);
                position++;
            }
            operationsDB.getDb().setTransactionSuccessful();
        } catch (Exception e) {
            isRealData = false;
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        } finally {
            operationsDB.getDb().endTransaction();
        }
        return isRealData;
    }

    /**
     * Update the session and it's exercise with the new IDs for the ID table.
     *
     * @param context   Application context.
     * @param object    Session object with the new ID table.
     * @return          Boolean to indicate if all what's going fine.
     */
    public static Boolean saveIdTableSession(Context context, Session object) {
        OperationsDB operationsDB = OperationsDB.getInstance(context);
        boolean valor = false;

        try {
            // Session
            long session_id_table = sessionOperations.updateSessionIdTable(object.getId_session(), object.getId_table_session());
            // Session translation
            if (session_id_table > 0) {
                sessionOperations.updateSessionTranslationIdTable(object.getNameTranslation().getId(), object.getNameTranslation().getId_table());
                boolean valor_aux = true;
                for (ExerciseListObject exercise : object.getList()) {
                    // A zero count marks the result false but does not stop the loop, so the
                    // remaining exercises are still updated.
                    if (sessionOperations.updateSessionExercise(exercise.getId_session_exercise(), exercise.getId_session_exercise_table()) == 0)
                        valor_aux = false;
                }
                valor = valor_aux;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        }

        return valor;
    }

    /**
     * Update the session and it's exercise with the new IDs for the ID table.
     *
     * @param context       Application context.
     * @param object_session    Session object with the new ID table.
     * @param object_workout    Workout object with the new ID table.
     * @return              Boolean to indicate if all what's going fine.
     */
    public static Boolean saveIdTableSessionAndWorkout(Context context, Session object_session, Workout object_workout) {
        OperationsDB operationsDB = OperationsDB.getInstance(context);
        boolean valor = false;

        try {
            // Session
            long session_id_table = sessionOperations.updateSessionIdTable(object_session.getId_session(), object_session.getId_table_session());
            // Session translation
            if (session_id_table > 0) {
                sessionOperations.updateSessionTranslationIdTable(object_session.getNameTranslation().getId(), object_session.getNameTranslation().getId_table());
                boolean valor_aux = true;
                for (ExerciseListObject exercise : object_session.getList()) {
                    if (sessionOperations.updateSessionExercise(exercise.getId_session_exercise(), exercise.getId_session_exercise_table()) == 0)
                        valor_aux = false;
                }
                long workout_id_table = sessionOperations.updateWorkoutIdTable(object_workout.getId_workout(), object_workout.getId_table());
                if (workout_id_table > 0)
                    valor = valor_aux;
                else
                    valor = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        }

        return valor;
    }

    /**
     * Create a new session, insert it to the DB and set the session name and session id with
     * the results of insertion.
     *
     * @param context   Application context.
     * @param object    Session object to insert.
     * @return          Boolean to indicate if all what's going fine.
     */
    public static Boolean saveListEditionSession (Context context, SessionListExercise object) {
        OperationsDB operationsDB = OperationsDB.getInstance(context);

        long id;
        boolean isRealWorkout = true;

        try {
            operationsDB.getDb().beginTransaction();

            // Insert session into DB (first part), if don´t exist.
            if (object.getId_session() == 0) {
                // The new session gets tipus "vertical", 1 series and a 30 wait. The template flag
                // is false and the fifth flag is true, which differs from the false passed in the
                // other inserts. The returned id becomes the object's session id even if it is not
                // positive.
                id = sessionOperations.insertSession("vertical",1, 30, false, true, GlobalVariables.USER.getId(), "user");
                object.setId_session((int) id);
            } else {
                // Session already created, delete all exercises.
                id = object.getId_session();
                sessionOperations.deleteSessionExercise((int) id);
            }

            if (id > 0) {
                int item_position = 1;
                Exercise object_exercise = new Exercise();
                // Positions count up from 1 across all inserted rows. For ids [4, 8], where 4 is
                // unilateral and getUnilateralExercise returns true, the rows are 4 at position 1,
                // the exercise held by object_exercise after that call at position 2, and 8 at
                // position 3. Each row gets set 1, repetition 1 and a 30 wait.
                for (int id_exercise: object.getList()) {
                    // Insert session exercise into data base.
                    sessionOperations.insertSessionExercise(object.getId_session(), id_exercise, item_position++, 1, 1,30);
                    object_exercise.setId_exercise(id_exercise);
                    ExerciseDBFunctions.getExercise(context, object_exercise);
                    // The second row is inserted only for exercises whose execution type is
                    // "unilateral" and for which getUnilateralExercise succeeds.
                    if (object_exercise.getExecution_type().equals("unilateral")) {
                        if (ExerciseDBFunctions.getUnilateralExercise(context, object_exercise)) {
                            sessionOperations.insertSessionExercise(object.getId_session(), object_exercise.getId_exercise(), item_position++, 1, 1,30);
                        }
                    }
                }
            }
            operationsDB.getDb().setTransactionSuccessful();
        } catch (Exception e) {
            isRealWorkout = false;
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        } finally {
            operationsDB.getDb().endTransaction();
        }

        return isRealWorkout;
    }

    /**
     * Copy the workout data into a session user model and run the session maintenance with it.
     *
     * @param context   Application context.
     * @param session   Session of the workout.
     * @param workout   Workout to maintain.
     * @return          Boolean to indicate if all what's going fine.
     */
    public static boolean maintenanceSession(Context context, Session session, Workout workout) {
        SessionUserModel session_actual = new SessionUserModel();
        session_actual.id = workout.getId_workout();
        session_actual.name = workout.getName();

        session_actual.pos_actual_round = workout.getPos_actual_round();
        session_actual.pos_actual_serie = workout.getPos_actual_serie();

        // The cast to int truncates the workout time to a whole number.
        session_actual.time = (int) workout.getTime_workout();

        session_actual.density = workout.getDensity();
        session_actual.fit_mean = workout.getFit_mean();

        session_actual.force_mean = workout.getForce().getMean();
        session_actual.force_mean_upper_left = workout.getForce().getMean_upper_left();
        session_actual.force_mean_upper_right = workout.getForce().getMean_upper_right();
        session_actual.force_mean_bottom_left = workout.getForce().getMean_bottom_left();
        session_actual.force_mean_bottom_right = workout.getForce().getMean_bottom_right();

        session_actual.force_max = workout.getForce().getMax();

        boolean is_real_maintenance = maintenanceSession(context, session, session_actual);
        if (is_real_maintenance)
            workout.setState(5);
        return is_real_maintenance;

    }

    /**
     * Delete the workout when no exercise has been done; otherwise delete the exercises not done
     * and set the workout as finished.
     *
     * @param context   Application context.
     * @param object    Session object of the workout.
     * @param session_actual    Workout to maintain.
     * @return          Boolean to indicate if all what's going fine.
     */
    public static boolean maintenanceSession(Context context, Session object, SessionUserModel session_actual) {
        try{
            int num_real_exercise = HistoryDBFunctions.getRealNumExerciseHistory(context, session_actual.getId());
            if (!object.isTemplate()) {
                if (num_real_exercise == 0) {
                    deleteSessionAndWorkout(context, object, session_actual.getId());
                } else {
                    // Reloads object's exercise list in query order so the indexes below line up
                    // with the stored rows.
                    getListExerciseWorkout(context, object, object.getId_session());
                    int num_exercises = object.getList().size();
                    // A single ExerciseListObject is reused for every delete.
                    // deleteSessionExercise reads only its session exercise id.
                    ExerciseListObject object_exercise = new ExerciseListObject();
                    // Rows are deleted by list index starting at the done count. For example, with
                    // 5 rows and 3 done, the entries at indexes 3 and 4 are deleted. If the done
                    // count is at least the list size, nothing is deleted.
                    int i = num_real_exercise;
                    while (i < num_exercises) {
                        object_exercise.setId_session_exercise(object.getList().get(i).getId_session_exercise());
                        deleteSessionExercise(context, object_exercise);
                        i++;
                    }
                    session_actual.setState("finish");
                    WorkoutDBFunctions.updateOnlyWorkout(context, session_actual);
                }
            } else {
                if (num_real_exercise == 0) {
                    deleteWorkout(context, session_actual.getId());
                } else {
                    session_actual.setState("finish");
                    WorkoutDBFunctions.updateOnlyWorkout(context, session_actual);
                }
            }
            return true;
        } catch(Exception e){
            Log.e(TAG, e.getMessage());
            return false;
        }
    }

    /**
     * Delete the specified template from library.
     * @param context   application context
     * @param object    template to delete
     * @return          true to continue
     */
    public static boolean deleteTemplateUser(Context context, TemplateList object) {
        OperationsDB operationsDB = OperationsDB.getInstance(context);
        long valor;
        Boolean valor_general = true;
        Cursor cursor;
        try {
            cursor = sessionOperations.selectSessionUser(object.getId_session_template(), "id_sesion", false);
            // getCount is 0 when no workout row uses this template in its id_sesion column. That
            // is the only case where the rows are removed physically.
            if (cursor.getCount() == 0) {
                operationsDB.getDb().beginTransaction();
                // The Session/workout can be deleted.
                valor = sessionOperations.deleteSessionExercise(object.getId_session_template())
                        + sessionOperations.deleteSessionTranslate(object.getId_session_template())
                        + sessionOperations.deleteSession(object.getId_session_template());
                operationsDB.getDb().setTransactionSuccessful();
                operationsDB.getDb().endTransaction();
                if (valor > 0)
                    object.setOperation("delete_physic");
            } else {
                // The session/workout has been done by the user, it can't be deleted,
                // only is set as deleted.
                valor = sessionOperations.updateSessionIsDeleted(object.getId_session_template());
                if (valor > 0)
                    object.setOperation("delete_logic");
            }
            cursor.close();
            if (valor == 0) {
                valor_general = false;
            }
        } catch (Exception e) {
            valor_general = false;
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        }
        return valor_general;
    }

    /**
     * Delete the specified session and its exercises.
     *
     * @param context   Application context.
     * @param object    Session object to set the session id.
     * @return          Boolean to indicate if all what's going fine.
     */
    public static Boolean deleteListEditionSession(Context context, SessionListExercise object) {
        OperationsDB operationsDB = OperationsDB.getInstance(context);
        Boolean valor_general = true;
        try {
            operationsDB.getDb().beginTransaction();
            // Delete from database all the exercises of the session and the session.
            sessionOperations.deleteSessionExercise(object.getId_session());
            sessionOperations.deleteSession(object.getId_session());
            operationsDB.getDb().setTransactionSuccessful();
        } catch (Exception e) {
            valor_general = false;
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        }  finally {
            operationsDB.getDb().endTransaction();
        }
        return valor_general;
    }

    /**
     * Delete the specified session exercise, and the next one too when the exercise is unilateral.
     *
     * @param context   Application context.
     * @param position  The position to get the object in the list.
     * @param object_ex Session exercise to delete.
     * @return          Boolean to indicate if all what's going fine.
     */
    public static Boolean deleteSessionExerciseForPosition(Context context, int position, ExerciseListObject object_ex) {
        OperationsDB operationsDB = OperationsDB.getInstance(context);
        Boolean valor_general = true;

        try {
            long valor = sessionOperations.deleteSessionExerciseForId(object_ex.getId_session_exercise());
            Exercise object = new Exercise(object_ex.getId_exercise());
            ExerciseDBFunctions.getExercise(context, object);
            if (object.getExecution_type().equals("unilateral")) {
                if (ExerciseDBFunctions.getUnilateralExercise(context, object))
                    valor = sessionOperations.deleteSessionExerciseForId(object_ex.getId_session_exercise() + 1);
            }
            if (valor == 0)
                valor_general = false;
        } catch (Exception e) {
            valor_general = false;
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        }

        return valor_general;
    }

    /**
     * Delete the specified session, its exercises and translations.
     *
     * @param context   Application context.
     * @param object    Session object to set the session id.
     * @return          Boolean to indicate if all what's going fine.
     */
    public static Boolean deleteSession(Context context, Session object) {
        OperationsDB operationsDB = OperationsDB.getInstance(context);
        Boolean valor = true;
        try {
            operationsDB.getDb().beginTransaction();
            // Delete from database the pending session create operations for the session.
            OperationPoolDBFunctions.deleteSessionOperations(context, object, "ACTION_SESSION_CREATE");
            sessionOperations.deleteSessionExercise(object.getId_session());
            sessionOperations.deleteSessionTranslate(object.getId_session());
            sessionOperations.deleteSession(object.getId_session());
            operationsDB.getDb().setTransactionSuccessful();
        } catch (Exception e) {
            valor = false;
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        }  finally {
            operationsDB.getDb().endTransaction();
        }
        return valor;
    }

    /**
     * Delete the specified session, its workout and all their data.
     *
     * @param context   Application context.
     * @param object    Session object to set the session id.
     * @param id_user_session_actual    Workout to delete.
     * @return          Boolean to indicate if all what's going fine.
     */
    public static Boolean deleteSessionAndWorkout(Context context, Session object, int id_user_session_actual) {
        OperationsDB operationsDB = OperationsDB.getInstance(context);
        Boolean valor = true;
        try {
            // Looked up before anything is deleted, because the translation row is removed below
            // and its id is still needed to clear its system operation.
            SessionTranslationModel object_session_translate = getSessionTranslation(context, object.getId_session(), "id_session", "name");

            operationsDB.getDb().beginTransaction();
            // Delete from database ALL the history of the session_user and it's data.
            OperationsDB.historyOperations.deleteExerciseHistoryForIdWorkout(id_user_session_actual);
            // Delete from database all the session exercises.
            sessionOperations.deleteSessionExercise(object.getId_session());
            // Delete from database the session_user of the session.
            sessionOperations.deleteSessionUserForIdSession(object.getId_session());
            // Delete from database translation session
            sessionOperations.deleteSessionTranslate(object.getId_session());
            // Delete from database the session.
            sessionOperations.deleteSession(object.getId_session());

            // System Operations
            // Delete exercises
            for (ExerciseListObject i: object.getList())
                operationsDB.systemOperations.deleteOperationId(i.getId_session_exercise(), "id_table");
            // Delete session
            operationsDB.systemOperations.deleteOperationId(object.getId_session(), "id_table");
            operationsDB.systemOperations.deleteOperationId(id_user_session_actual, "id_table");
            // The translation lookup returns null when there is none or when it failed. In that
            // case its operation cleanup is skipped.
            if (object_session_translate != null)
                operationsDB.systemOperations.deleteOperationId(object_session_translate.id, "id_table");
            operationsDB.getDb().setTransactionSuccessful();
        } catch (Exception e) {
            valor = false;
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        }  finally {
            operationsDB.getDb().endTransaction();
        }

        return valor;
    }

    /**
     * Delete the specified workout.
     * @param context   Application context.
     * @param id_user_session_actual    Workout to delete.
     * @return          Boolean to indicate if all what's going fine.
     */
    public static Boolean deleteWorkout(Context context, int id_user_session_actual) {
        OperationsDB operationsDB = OperationsDB.getInstance(context);

        Boolean valor = true;

        try {
            operationsDB.getDb().beginTransaction();
            // Delete from database the session_user (workout).
            sessionOperations.deleteSessionUser(id_user_session_actual);
            // System Operations
            operationsDB.systemOperations.deleteOperationId(id_user_session_actual, "id_table");
            operationsDB.getDb().setTransactionSuccessful();
        } catch (Exception e) {
            valor = false;
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        }  finally {
            operationsDB.getDb().endTransaction();
        }

        return valor;
    }

    /**
     * Delete the specified session exercise and its pending operations.
     * @param context   Application context.
     * @param object    Session exercise to delete.
     * @return          Boolean to indicate if all what's going fine.
     */
    public static Boolean deleteSessionExercise(Context context, ExerciseListObject object) {
        OperationsDB operationsDB = OperationsDB.getInstance(context);
        Boolean valor_general = true;
        try {
            operationsDB.getDb().beginTransaction();
            long valor = sessionOperations.deleteSessionExerciseForId(object.getId_session_exercise()) +
                    operationsDB.systemOperations.deleteOperationId(object.getId_session_exercise(), "id_table");
            operationsDB.getDb().setTransactionSuccessful();
            if (valor == 0)
                valor_general = false;
        } catch (Exception e) {
            valor_general = false;
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        }  finally {
            operationsDB.getDb().endTransaction();
        }

        return valor_general;
    }

    /**
     * Insert a session exercise for each exercise of the session list into the DB and reload
     * the list of exercises of the session.
     *
     * @param context   Application context.
     * @param object    Session object to insert.
     * @return          Boolean to indicate if all what's going fine.
     */
    private static boolean createSessionExercise(Context context, Session object) {
        long id;
        OperationsDB operationsDB = OperationsDB.getInstance(context);

        int item_position = 1;
        // Insert session exercise into database.
        for(ExerciseListObject i : object.getList()) {
            id = sessionOperations.insertSessionExercise(object.getId_session(), i.getId_exercise(), item_position++, i.getSet(), i.getRepetition(),i.getTime_wait());
            // The side must not be null. This method has no try block, so the exception reaches
            // the caller's catch and rolls back its transaction.
            if (i.getSide().equals("right")) {
                Exercise object_exercise = new Exercise(i.getId_exercise());
                if (ExerciseDBFunctions.getUnilateralExercise(context, object_exercise))
                    id = sessionOperations.insertSessionExercise(object.getId_session(), object_exercise.getId_exercise(), item_position++, i.getSet(), i.getRepetition(),i.getTime_wait());
            }
            // An id below 1 from an insert stops the loop, so the remaining entries are skipped.
            // The reload below still runs.
            if (id < 1)
                break;
        }
        return getOnlyListExerciseEditionSession(context, object);
    }

    /**
     * Replaces object's exercise rows with rows expanded from the stored exercises of session
     * id_session according to object's tipus and series count. Each inserted row has 12
     * repetitions, a 30 wait and the serie number in the set argument. Afterwards object is
     * reloaded through getListExerciseWorkout, which refreshes its session fields and list.
     */
    private static boolean createRealSessionExercise(Context context, Session object, int id_session) {
        OperationsDB operationsDB = OperationsDB.getInstance(context);

        // The source rows are read before object's rows are deleted. If id_session is object's own
        // session, the list is still intact when the new rows are built.
        List<ExerciseListObject> list_exercise_session_real = getListExerciseSessionReal(context, id_session);
        sessionOperations.deleteSessionExercise(object.getId_session());

        int item_position = 1;
        // Only "vertical" and "circuit" insert rows. Any other tipus leaves the session with no
        // exercises after the delete above. A series count of 0 also inserts nothing.
        if (object.getTipus().equals("vertical")) {
            ExerciseListObject object_right_active = null;
            for (ExerciseListObject exercise_actual_session : list_exercise_session_real) {
                // A "right" row is not inserted on its own. It is held until the following "left"
                // row and then emitted interleaved with it, so object_right_active must be set
                // before a "left" row is reached.
                if (exercise_actual_session.getSide().equals("right")) {
                    object_right_active = exercise_actual_session;
                    continue;
                }
                // Unilateral exercise: insert the right side before the left one for each serie.
                if (exercise_actual_session.getSide().equals("left")) {
                    // With 3 series and source [R, L, X], the rows are R s1, L s1, R s2, L s2, R
                    // s3, L s3 at positions 1 to 6, then X s1, X s2, X s3 at positions 7 to 9.
                    int j = 0;
                    int i = 1;
                    while (j < object.getNum_serie()) {
                        sessionOperations.insertSessionExercise(object.getId_session(), object_right_active.getId_exercise(), item_position++, i, 12, 30);
                        sessionOperations.insertSessionExercise(object.getId_session(), exercise_actual_session.getId_exercise(), item_position++, i, 12, 30);
                        i++;
                        j++;
                    }
                } else {
                    int j = 0;
                    int i = 1;
                    while (j < object.getNum_serie()) {
                        sessionOperations.insertSessionExercise(object.getId_session(), exercise_actual_session.getId_exercise(), item_position++, i, 12, 30);
                        i++;
                        j++;
                    }
                }
            }
        } else if (object.getTipus().equals("circuit")) {
            // The circuit mode loops over rounds. Each round inserts every source exercise in
            // order with the round number, and sides are not treated specially. With 2 series and
            // [A, B, C], the rows are A1, B1, C1, A2, B2, C2 at positions 1 to 6.
            int i = 1;
            for (int j = 0; j < object.getNum_serie(); j++) {
                for (ExerciseListObject exercise_actual_session : list_exercise_session_real) {
                    sessionOperations.insertSessionExercise(object.getId_session(), exercise_actual_session.getId_exercise(), item_position++, i, 12, 30);
                }
                i++;
            }
        }
        return getListExerciseWorkout(context, object, object.getId_session());
    }


    /**
     * Reads the stored exercise rows of a session as bare ExerciseListObjects, with no names or
     * photos, in query order. It returns an empty list when there are none or when the query
     * fails.
     */
    private static List<ExerciseListObject> getListExerciseSessionReal(Context context, int id_session) {
        OperationsDB operationsDB = OperationsDB.getInstance(context);
        Cursor cursor;

        List<ExerciseListObject> list_of_exercises_real = new ArrayList<>();
        try {
            // Get each exercise for this session.
            cursor = sessionOperations.selectSessionExerciseForIdSession(id_session);
            if (cursor.moveToFirst()) {
                do {
                    // Session exercise.
                    int id_session_exercise_table_session = cursor.getInt(cursor.getColumnIndex("id"));
                    int id_table_exercise = cursor.getInt(cursor.getColumnIndex("id_table"));
                    int id_exercise = cursor.getInt(cursor.getColumnIndex("id_exercise"));

                    int position = cursor.getInt(cursor.getColumnIndex("position"));
                    int series = cursor.getInt(cursor.getColumnIndex("series"));
                    int repetition = cursor.getInt(cursor.getColumnIndex("repetition"));

                    int time_wait_serie = cursor.getInt(cursor.getColumnIndex("time_wait_serie"));
                    String side = cursor.getString(cursor.getColumnIndex("side"));

                    ExerciseListObject object = new ExerciseListObject(id_session_exercise_table_session, id_table_exercise, id_exercise, position, series, repetition, time_wait_serie, side);
                    list_of_exercises_real.add(object);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch(Exception e){
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        }
        return list_of_exercises_real;
    }

    /**
     * Fills object with the most recent session the query returns for id_user, including its raw
     * exercise list. It returns true when the reads complete, even if the user has no sessions and
     * object is left untouched.
     */
    public static boolean getLastSessionUser(Context context, Session object, int id_user) {
        Cursor cursor;
        OperationsDB operationsDB;

        int id_session;
        int id_table;
        String name;
        String tipus;
        int num_serie;
        int template;
        int time_wait;

        boolean isRealWorkout = false;

        try {
            operationsDB = OperationsDB.getInstance(context);
            cursor = sessionOperations.selectLastSessionsForIdUser(id_user);
            if (cursor.moveToNext()) {
                id_session = cursor.getInt(cursor.getColumnIndex("id"));
                id_table = cursor.getInt(cursor.getColumnIndex("id_table"));
                name = cursor.getString(cursor.getColumnIndex("name"));
                tipus = cursor.getString(cursor.getColumnIndex("tipus"));
                num_serie = cursor.getInt(cursor.getColumnIndex("num_serie"));
                time_wait = cursor.getInt(cursor.getColumnIndex("time_wait"));
                template = cursor.getInt(cursor.getColumnIndex("template"));

                object.setId_session(id_session);
                object.setId_table_session(id_table);
                object.setName(name);
                object.setTipus(tipus);
                object.setNum_serie(num_serie);
                object.setTime_wait(time_wait);
                // The creator is set from the id_user argument, not from a column of the row.
                object.setId_user_create(id_user);
                object.setTemplate(template == 1);
                object.setList(getListExerciseSessionReal(context, id_session));
            }
            cursor.close();
            isRealWorkout = true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        }
        return isRealWorkout;
    }

    /**
     * Returns the favorite preference row of id_user for id_session, or null when none exists or a
     * read fails. The query runs before the try block, so an exception it throws reaches the
     * caller.
     */
    public static SessionPreferenceUserModel selectTemplateUserForIdSession(Context context, int id_user, int id_session) {
        OperationsDB operationsDB = OperationsDB.getInstance(context);
        Cursor cursor = sessionOperations.selectTemplateUserForId(id_user, id_session);

        SessionPreferenceUserModel object_preference = null;

        try {
            if (cursor.moveToNext()) {
                int favorite = cursor.getInt(cursor.getColumnIndex("favorite"));
                int id_template_user = cursor.getInt(cursor.getColumnIndex("id"));
                object_preference = new SessionPreferenceUserModel(id_template_user, id_user, id_session, favorite);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        }

        return object_preference;
    }

    /**
     * Looks up a template preference by its own id, id_template. The id_user argument is not part
     * of the query. It is only copied into the returned model, whose session id and favorite flag
     * come from the row. It returns null when there is no row.
     */
    public static SessionPreferenceUserModel selectTemplateUser(Context context, int id_user, int id_template) {
        OperationsDB operationsDB = OperationsDB.getInstance(context);
        Cursor cursor = sessionOperations.selectTemplateUser(id_template);

        SessionPreferenceUserModel object_preference = null;

        try {
            if (cursor.moveToNext()) {
                int favorite = cursor.getInt(cursor.getColumnIndex("favorite"));
                int id_session = cursor.getInt(cursor.getColumnIndex("id_session"));
                object_preference = new SessionPreferenceUserModel(id_template, id_user, id_session, favorite);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        }

        return object_preference;
    }
}
