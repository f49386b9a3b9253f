/*
 * Static helpers that read exercise data from the local SQLite store through
 * OperationsDB.exerciseOperations and turn each cursor row into app objects: paged list entries,
 * filter entries, a full exercise, an exercise model, photos, videos, muscles, tags and
 * considerations. Every method calls OperationsDB.getInstance(context) before it uses the static
 * exerciseOperations field, walks the returned cursor from its first row and closes it. Results
 * are mostly handed back through objects the caller passes in (a list, an int[] slot, an
 * Exercise), with a Boolean reporting whether an exception was caught. The list and detail readers
 * call getListPhoto, getListVideo and getConsiderations for each exercise, so one list page costs
 * one query plus extra queries per row.
 */
package com.jalvatix.suiff.bbdd.functions;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.jalvatix.suiff.bbdd.model.Exercise.ExerciseModel;
import com.jalvatix.suiff.bbdd.model.Session.SessionExerciseModel;
import com.jalvatix.suiff.bbdd.sqlite.OperationsDB;
import com.jalvatix.suiff.helper.DateHelper;
import com.jalvatix.suiff.object.Filter.EFObject;
import com.jalvatix.suiff.object.Filter.EvolutionFilterObject;
import com.jalvatix.suiff.object.GeneralObject.PriorityObject;
import com.jalvatix.suiff.object.GlobalVariables;
import com.jalvatix.suiff.object.Multimedia.Photo;
import com.jalvatix.suiff.object.Multimedia.Video;
import com.jalvatix.suiff.object.Muscle;
import com.jalvatix.suiff.object.UbicationMuscle;
import com.jalvatix.suiff.object.exercise.Exercise;
import com.jalvatix.suiff.object.exercise.ExerciseHistoryObject;
import com.jalvatix.suiff.object.exercise.ExerciseListObject;
import com.jalvatix.suiff.object.session.Session;
import com.jalvatix.suiff.object.session.Workout;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state apart from TAG; every method is static and opens its own cursor.
 */
public class ExerciseDBFunctions {

    /**
     * Used as the log tag in every catch block below.
     */
    final static String TAG = ExerciseDBFunctions.class.getSimpleName();

    /**
     * Appends one ExerciseListObject per row of a paged query to the caller's list and returns
     * true unless an exception was caught. Each row triggers a photo query and a video query, so a
     * page of 20 rows costs 41 queries. If a failure happens partway through, the rows already
     * added stay in the list.
     */
    public static Boolean getExerciseList(Context context, List<ExerciseListObject> listExercise, int limit, int offset,
                                          boolean isFavorite, boolean isRefresh, String search, EFObject filters) {
        Boolean returnObject = true;

        // Read before the try block, so an exception from reading the current user reaches the
        // caller instead of becoming a false result.
        int id_user = GlobalVariables.USER.getId();
        // A refresh empties the list and restarts from offset 0. Otherwise rows are appended, so the
        // caller's list grows page by page.
        if(isRefresh) {
            listExercise.clear();
            offset = 0;
        }

        try {
            OperationsDB.getInstance(context);

            // The false flag before context asks for exercise rows; getExerciseListCount passes
            // true with the same filters to get a count instead.
            Cursor mCursor = OperationsDB.exerciseOperations.selectListExercise(offset,limit,id_user,isFavorite,search, filters, false, context);

            // moveToFirst is false for an empty result, so the loop is skipped and the list is
            // left as it was (already emptied if this was a refresh).
            if (mCursor.moveToFirst()) {

                do {
                    int id_table = mCursor.getInt(mCursor.getColumnIndex("id_table"));
                    String txt = mCursor.getString(mCursor.getColumnIndex("txt"));
                    int favorite = mCursor.getInt(mCursor.getColumnIndex("favorite"));
                    String tag = mCursor.getString(mCursor.getColumnIndex("tag"));
                    String muscle = mCursor.getString(mCursor.getColumnIndex("muscle"));
                    String complexity = mCursor.getString(mCursor.getColumnIndex("complexity"));

                    List<Photo> listPhotograph = getListPhoto(context, id_table);
                    List<Video> listVideo = getListVideo(context, id_table);

                    // The favorite column is an integer, and only the value 1 becomes true; the
                    // fourth argument is always false here.
                    ExerciseListObject exerciseObject = new ExerciseListObject(
                            id_table,
                            txt,
                            favorite == 1,
                            false,
                            tag,
                            muscle,
                            complexity,
                            listPhotograph,
                            listVideo);

                    listExercise.add(exerciseObject);

                } while (mCursor.moveToNext());
            }
            mCursor.close();

        } catch (Exception e) {
            returnObject = false;
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        }

        return returnObject;
    }

    /**
     * Writes the number of exercises matching filters into count[0], so the caller must pass an
     * array of at least one element. Offset, limit, favorite and search are fixed to 0, 0, false
     * and null, so only filters narrow the count. If the query yields no row, count[0] keeps
     * whatever value the caller put there.
     */
    public static Boolean getExerciseListCount(Context context, EFObject filters, int[] count){
        Boolean returnObject = true;

        int id_user = GlobalVariables.USER.getId();

        try {
            OperationsDB.getInstance(context);

            Cursor mCursor = OperationsDB.exerciseOperations.selectListExercise(0,0,id_user,false,null, filters,true, context);

            if (mCursor.moveToFirst()) {

                // The count query returns its total in a column named "num".
                int counter = mCursor.getInt(mCursor.getColumnIndex("num"));
                count[0] = counter;
            }
            mCursor.close();

        } catch (Exception e) {
            returnObject = false;
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        }

        return returnObject;
    }

    /**
     * Uses the same paging and refresh rules and the same row query as getExerciseList, but builds
     * EvolutionFilterObject entries. It loads only the photos for each row, not videos, to pick
     * one image URL, so a row costs a single extra query.
     */
    public static Boolean getExerciseListForFilter(Context context, List<EvolutionFilterObject> listEvolutionFilterObject, int limit, int offset,
                                          boolean isFavorite, boolean isRefresh, String search, EFObject filters) {
        Boolean returnObject = true;

        int id_user = GlobalVariables.USER.getId();
        if(isRefresh) {
            listEvolutionFilterObject.clear();
            offset = 0;
        }

        try {
            OperationsDB.getInstance(context);

            Cursor mCursor = OperationsDB.exerciseOperations.selectListExercise(offset,limit,id_user,isFavorite,search, filters, false, context);

            if (mCursor.moveToFirst()) {

                do {
                    int id_exercise = mCursor.getInt(mCursor.getColumnIndex("id_table"));
                    String txt = mCursor.getString(mCursor.getColumnIndex("txt"));
                    int favorite = mCursor.getInt(mCursor.getColumnIndex("favorite"));
                    String muscle = mCursor.getString(mCursor.getColumnIndex("muscle"));
                    String complexity = mCursor.getString(mCursor.getColumnIndex("complexity"));

                    List<Photo> listPhotograph = getListPhoto(context, id_exercise);

                    // The URL is chosen from the photo list loaded just above for this same
                    // exercise id.
                    String principal_small = ExerciseListObject.getUrlImage(id_exercise, "principal_small", "principal", 1, listPhotograph);

                    EvolutionFilterObject evolutionFilterObject = new EvolutionFilterObject(
                            id_exercise,
                            txt,
                            muscle,
                            complexity,
                            2,
                            principal_small,
                            favorite == 1
                    );

                    listEvolutionFilterObject.add(evolutionFilterObject);

                } while (mCursor.moveToNext());
            }
            mCursor.close();

        } catch (Exception e) {
            returnObject = false;
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        }

        return returnObject;
    }

    /**
     * Fills the passed Exercise in place from the first row found by its id, handing fillExercise
     * the photos, videos and considerations from three separate queries. If no row matches, the
     * object is left unchanged and the method still returns true.
     */
    public static Boolean getExercise(Context context, Exercise exercice) {
        Boolean returnObject = true;

        // Both calls sit outside the try, so an exception from either reaches the caller instead
        // of producing false.
        OperationsDB.getInstance(context);
        int id_user = GlobalVariables.USER.getId();

        try {

            Cursor mCursor = OperationsDB.exerciseOperations.selectExercise(exercice.getId_exercise());

            if (mCursor.moveToNext()) {

                ExerciseModel.fillExercise(
                        context,
                        mCursor,
                        exercice,
                        id_user,
                        getListPhoto(context, exercice.getId_exercise()),
                        getListVideo(context, exercice.getId_exercise()),
                        getConsiderations(context, exercice.getId_exercise()));
            }
            mCursor.close();

        } catch (Exception e) {
            returnObject = false;
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        }

        return returnObject;
    }

    /**
     * Returns a new ExerciseModel built from the first matching row, or null when there is no row
     * or an exception was caught. idColumn is passed through to the two-argument selectExercise
     * together with id_exercise.
     */
    public static ExerciseModel getExerciseModel(Context context, int id_exercise, String idColumn) {
        ExerciseModel exercise = null;

        try {
            OperationsDB.getInstance(context);

            Cursor mCursor = OperationsDB.exerciseOperations.selectExercise(id_exercise, idColumn);

            if (mCursor.moveToNext()) {

                int id_table = mCursor.getInt(mCursor.getColumnIndex("id_table"));
                int id_action = mCursor.getInt(mCursor.getColumnIndex("id_action"));
                int id_equipment = mCursor.getInt(mCursor.getColumnIndex("id_equipment"));
                int id_extremity = mCursor.getInt(mCursor.getColumnIndex("id_extremity"));
                // The column read is id_execution_type, stored under the local name
                // id_exercise_type.
                int id_exercise_type = mCursor.getInt(mCursor.getColumnIndex("id_execution_type"));
                int id_sensor_position = mCursor.getInt(mCursor.getColumnIndex("id_sensor_position"));
                int id_factor_force = mCursor.getInt(mCursor.getColumnIndex("id_factor_force"));
                int id_complexity = mCursor.getInt(mCursor.getColumnIndex("id_complexity"));
                int id_degree_muscle_inv = mCursor.getInt(mCursor.getColumnIndex("id_degree_muscle_inv"));
                String side = mCursor.getString(mCursor.getColumnIndex("side"));
                int visible = mCursor.getInt(mCursor.getColumnIndex("visible"));
                String created_at = mCursor.getString(mCursor.getColumnIndex("created_at"));
                String updated_at = mCursor.getString(mCursor.getColumnIndex("updated_at"));

                exercise = new ExerciseModel(
                        id_table,
                        id_action,
                        id_equipment,
                        id_extremity,
                        0,
                        id_exercise_type,
                        id_sensor_position,
                        id_factor_force,
                        id_complexity,
                        id_degree_muscle_inv,
                        side,
                        visible,
                        DateHelper.convertStringToSqlDate(created_at),
                        DateHelper.convertStringToSqlDate(updated_at)
                );
            }
            mCursor.close();

        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        }
        return exercise;
    }

    /**
     * Looks up the unilateral pairing row for the exercise's current id and replaces that id with
     * the row's id_exercise_l value. With no matching row the id is left unchanged. The method
     * returns false only when an exception is caught.
     */
    public static Boolean getUnilateralExercise(Context context, Exercise exerciseMainData) {

        OperationsDB.getInstance(context);
        GlobalVariables.USER.getId();

        try {

            Cursor mCursor = OperationsDB.exerciseOperations.selectUnilateralExercise(exerciseMainData.getId_exercise());

            if (mCursor.moveToNext()) {

                mCursor.getInt(mCursor.getColumnIndex("id_exercise_r"));
                int id_exercise_l = mCursor.getInt(mCursor.getColumnIndex("id_exercise_l"));

                // The caller's object is modified in place, so any later lookup that uses it reads
                // id_exercise_l rather than the id it started with.
                exerciseMainData.setId_exercise(id_exercise_l);
            }
            mCursor.close();

        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
            return false;
        }

        return true;
    }

    /**
     * Loads an exercise together with its session context into exerciseHistoryObject, in a fixed
     * order. First the session fixes tipus, then the exercise is filled, then the session exercise
     * is chosen according to tipus, and last the workout's id_table is copied. Any exception in
     * these steps ends the method with false and leaves the earlier steps' changes in place.
     */
    public static Boolean getExerciseAndSessionExercise(Context context, Exercise exercice, ExerciseHistoryObject exerciseHistoryObject) {
        Boolean returnObject = true;
        int id_user = GlobalVariables.USER.getId();

        Cursor mCursor = null;
        try {
            // The session object is dereferenced straight away, so a null result throws and is
            // reported as false.
            Session session = SessionDBFunctions.getSessionForIdSessionUser(context, exerciseHistoryObject.getId_session_user());

            // These two lines must run before the session exercise step, which branches on the
            // tipus set here.
            exerciseHistoryObject.setTipus(session.getTipus() != null ? session.getTipus() : "only_exercise");
            // The fallback depends on getTipus(), not on getSession_tipus(): when tipus is null,
            // session_tipus becomes "user" no matter what getSession_tipus() holds.
            exerciseHistoryObject.setSession_tipus(session.getTipus() != null ? session.getSession_tipus() : "user");

            // Exercise
            OperationsDB.getInstance(context);

            mCursor = OperationsDB.exerciseOperations.selectExercise(exercice.getId_exercise());

            if (mCursor.moveToNext()) {

                ExerciseModel.fillExercise(
                        context,
                        mCursor,
                        exercice,
                        id_user,
                        getListPhoto(context, exercice.getId_exercise()),
                        getListVideo(context, exercice.getId_exercise()),
                        getConsiderations(context, exercice.getId_exercise()));

            }
            mCursor.close();

            // Session Exercise -> Si només treballem amb exercici no fa falta.
            SessionExerciseModel sessionExerciseModel = "only_exercise".equals(exerciseHistoryObject.getTipus()) ? new SessionExerciseModel() :
                    SessionDBFunctions.getSessionExercise(context, exerciseHistoryObject.getId_sesion_exercise(), "id");
            exerciseHistoryObject.setSession_exercise(sessionExerciseModel);

            // The workout lookup runs only for a positive session-user id, so 0 or a negative id
            // leaves id_table as it was.
            if(exerciseHistoryObject.getId_session_user() > 0) {
                Workout workout = new Workout(exerciseHistoryObject.getId_session_user());
                WorkoutDBFunctions.getWorkout(context, workout, false);

                exerciseHistoryObject.setId_table(workout.getId_table());
            }

        } catch (Exception e) {
            returnObject = false;
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        }

        return returnObject;
    }

    /**
     * Returns every photo row for the exercise in cursor order. No rows gives an empty list, and
     * an exception returns whatever was collected before it. The list readers call this once per
     * exercise row.
     */
    public static List<Photo> getListPhoto(Context context, int id_exercise) {
        List<Photo> listPhotograph = new ArrayList<>();

        try {
            OperationsDB.getInstance(context);

            Cursor mCursor = OperationsDB.exerciseOperations.selectPhotograph(id_exercise);

            if (mCursor.moveToFirst()) {

                do {
                    int id_table = mCursor.getInt(mCursor.getColumnIndex("id_table"));
                    String url = mCursor.getString(mCursor.getColumnIndex("url"));
                    // photo_order is copied as stored; the list is not re-sorted here.
                    int photo_order = mCursor.getInt(mCursor.getColumnIndex("photo_order"));
                    String tipus = mCursor.getString(mCursor.getColumnIndex("tipus"));

                    Photo photograph = new Photo(id_table, url, photo_order, tipus);

                    listPhotograph.add(photograph);

                } while (mCursor.moveToNext());
            }
            mCursor.close();

        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        }

        return listPhotograph;
    }

    /**
     * Returns every video row for the exercise in cursor order, with an empty list for no rows and
     * a partial list if an exception interrupts the loop.
     */
    public static List<Video> getListVideo(Context context, int id_exercise) {
        List<Video> listVideo = new ArrayList<>();

        try {
            OperationsDB.getInstance(context);

            Cursor mCursor = OperationsDB.exerciseOperations.selectVideo(id_exercise);

            if (mCursor.moveToFirst()) {

                do {

                    Video video = null;

                    int id_table = mCursor.getInt(mCursor.getColumnIndex("id_table"));
                    String name = mCursor.getString(mCursor.getColumnIndex("name"));
                    String path = mCursor.getString(mCursor.getColumnIndex("path"));
                    int duration = mCursor.getInt(mCursor.getColumnIndex("duration"));
                    int spoken_explanation = mCursor.getInt(mCursor.getColumnIndex("spoken_explanation"));
                    int has_voice = mCursor.getInt(mCursor.getColumnIndex("has_voice"));
                    String tipus = mCursor.getString(mCursor.getColumnIndex("tipus"));

                    // has_voice becomes true only for 1, while spoken_explanation is passed on as
                    // the raw integer.
                    video = new Video(id_table, name, path, duration, spoken_explanation, has_voice == 1, tipus);

                    listVideo.add(video);


                } while (mCursor.moveToNext());
            }
            mCursor.close();

        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        }

        return listVideo;
    }

    /**
     * Collects attribute ids into one UbicationMuscle by matching each row's name_attribute
     * against five fixed names. For rows (3,"upper") and (5,"front") the result has
     * over-head-upper 3 and front-front 5, and the other fields keep their defaults. It returns
     * null when the query has no rows or fails before the first row.
     */
    public static UbicationMuscle selectUbicationExerciseAttribute(Context context) {
        UbicationMuscle ubicationMuscle = null;
        try {
            OperationsDB.getInstance(context);

            Cursor mCursor = OperationsDB.exerciseOperations.selectUbicationExerciseAttribute();

            if (mCursor.moveToFirst()) {

                ubicationMuscle = new UbicationMuscle();
                do {
                    int id_table = mCursor.getInt(mCursor.getColumnIndex("id_table"));
                    String name_attribute = mCursor.getString(mCursor.getColumnIndex("name_attribute"));

                    // Names outside the five cases are ignored, and a repeated name lets the later
                    // row overwrite the earlier id. A null name throws inside switch, which is
                    // caught, so the object is returned only as far as it was filled.
                    switch (name_attribute){
                        case "upper":
                            ubicationMuscle.setId_over_head_upper(id_table);
                            break;
                        case "lower":
                            ubicationMuscle.setId_over_head_lower(id_table);
                            break;
                        case "front":
                            ubicationMuscle.setId_front_front(id_table);
                            break;
                        case "back":
                            ubicationMuscle.setId_front_back(id_table);
                            break;
                        case "both":
                            ubicationMuscle.setId_front_both(id_table);
                            break;
                    }
                }
                while (mCursor.moveToNext());
            }
            mCursor.close();

        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        }

        return ubicationMuscle;
    }

    /**
     * Builds one Muscle per row linked to the exercise. With no try block, any database or column
     * error reaches the caller; no rows gives an empty list.
     */
    public static List<Muscle> getMuscles(Context context, int id_exercise){

        OperationsDB.getInstance(context);
        Cursor mCursor = OperationsDB.exerciseOperations.selectExerciseMuscle(id_exercise);

        List<Muscle> muscles = new ArrayList<>();

        if (mCursor.moveToFirst()) {

            do{
                // The muscle id comes from a column named "id", not "id_table" as in the other
                // readers.
                int id_muscle = mCursor.getInt(mCursor.getColumnIndex("id"));
                String name_muscle = mCursor.getString(mCursor.getColumnIndex("name"));
                int id_ubication_overhead = mCursor.getInt(mCursor.getColumnIndex("id_ubication_overhead"));
                int id_ubication_front = mCursor.getInt(mCursor.getColumnIndex("id_ubication_front"));
                int working_level = mCursor.getInt(mCursor.getColumnIndex("working_level"));
                int id_body_segment = mCursor.getInt(mCursor.getColumnIndex("id_body_segment"));

                // The constructor order differs from the read order: the body segment is the third
                // argument, ahead of both ubication ids.
                Muscle muscle = new Muscle(
                        id_muscle,
                        name_muscle,
                        id_body_segment,
                        id_ubication_overhead,
                        id_ubication_front,
                        working_level
                );

                muscles.add(muscle);
            }
            while(mCursor.moveToNext());
        }
        mCursor.close();

        return muscles;
    }

    /**
     * Returns the tag names as an array sized by getCount(), so each row fills exactly one slot;
     * zero rows gives a zero-length array. As in getMuscles, exceptions are not caught here.
     */
    public static String[] getTags(Context context, int id_exercise){
        OperationsDB.getInstance(context);
        Cursor mCursor = OperationsDB.exerciseOperations.selectTag(id_exercise);

        String[] tags = new String[mCursor.getCount()];

        if (mCursor.moveToFirst()) {

            int counter = 0;
            mCursor.moveToFirst();
            do {
                String name = mCursor.getString(mCursor.getColumnIndex("name"));
                tags[counter] = name;
                counter++;
            } while (mCursor.moveToNext());
        }
        mCursor.close();

        return tags;
    }

    /**
     * Returns the text and priority of each consideration row for the exercise in cursor order. No
     * rows gives an empty list, and an exception returns the entries gathered so far.
     */
    public static List<PriorityObject> getConsiderations(Context context, int id_exercise){

        List<PriorityObject> considerations = new ArrayList<>();

        try {
            OperationsDB.getInstance(context);

            Cursor mCursor = OperationsDB.exerciseOperations.selectExerciseConsideration(id_exercise);

            if (mCursor.moveToFirst()) {

                do {
                    String txt = mCursor.getString(mCursor.getColumnIndex("txt"));
                    int priority = mCursor.getInt(mCursor.getColumnIndex("priority"));

                    considerations.add(new PriorityObject(txt, priority));

                } while (mCursor.moveToNext());
            }
            mCursor.close();
        }
        catch(Exception e){
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        }

        return considerations;
    }
}
