/*
 * Records exercise results and reads them back through the OperationsDB singleton and its static
 * exerciseOperations, sessionOperations and deviceOperations members. createExerciseHistory runs
 * in one transaction and takes one of two paths. For a standalone exercise it builds a whole
 * session chain: session, translation, session exercise, session user and history row. Otherwise
 * it adds a history row to an existing session and saves the workout's progress. Both paths then
 * store a raw force row. updateExerciseHistory later writes the id_table values into those rows
 * and deletes the raw row. The query methods read the first cursor row, or every row for the
 * per-workout list, and on errors they log and return false, null, zero or a partial list.
 */
package com.jalvatix.suiff.bbdd.functions;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.jalvatix.suiff.bbdd.model.Exercise.ExerciseHistoryModel;
import com.jalvatix.suiff.bbdd.model.Exercise.ExerciseRawModel;
import com.jalvatix.suiff.bbdd.model.Session.SessionModel;
import com.jalvatix.suiff.bbdd.sqlite.OperationsDB;
import com.jalvatix.suiff.helper.DateHelper;
import com.jalvatix.suiff.helper.LocalHelper;
import com.jalvatix.suiff.helper.LogHelper;
import com.jalvatix.suiff.helper.StringHelper;
import com.jalvatix.suiff.object.Device;
import com.jalvatix.suiff.object.GlobalVariables;
import com.jalvatix.suiff.object.exercise.Exercise;
import com.jalvatix.suiff.object.exercise.ExerciseHistoryObject;
import com.jalvatix.suiff.object.exercise.ExerciseHistoryResult;
import com.jalvatix.suiff.object.session.Workout;

import java.util.ArrayList;
import java.util.List;

public class ExerciseHistoryDBFunctions {

    static final String TAG = ExerciseHistoryDBFunctions.class.getSimpleName();

    /**
     * Built from TAG by appending "_update", giving "ExerciseHistoryDBFunctions_update".
     */
    public static final String TAG_UPDATE = TAG + "_update";

    /**
     * Series count used for the standalone session and its single session exercise.
     */
    private static final int SESSION_NUM_SERIES = 1;
    /**
     * Wait value passed to both insertSession and insertSessionExercise when a standalone session
     * is built.
     */
    private static final int SESSION_TIME_WAIT = 30;

    /*
    CREATE
     */
    public static boolean createExerciseHistory(Context context, ExerciseHistoryObject exercise, Workout mWorkout, Device disp, Exercise ex){
        // Stays false unless every step in the try completes; it is returned after endTransaction
        // has run.
        boolean success = false;

        // Obtenim una instancia de la BBDD
        OperationsDB operationsDB = OperationsDB.getInstance(context);

        try
        {
            // Every insert and update below joins this transaction, so the standalone session
            // rows, history, workout update and raw row are committed together or rolled back
            // together.
            operationsDB.getDb().beginTransaction();

            // Mirem si el execici realitzat no pertany a cap tipus de session
            if(exercise.isOnlyExerciseSession())
            {
                //Creem una sessio nomes amb aquest exercici
                long id_sesion = OperationsDB.sessionOperations.insertSession("only_exercise", SESSION_NUM_SERIES, SESSION_TIME_WAIT, false, false, GlobalVariables.USER.getId(), "user");
                // Each new row id is narrowed to int and written back into the exercise object.
                // Later steps here and updateExerciseHistory read these ids from the object
                // instead of querying again.
                exercise.setId_sesion((int)id_sesion);
                // The session gets its display name from the exercise's name, stored under the
                // "name" key for the app's current language.
                OperationsDB.sessionOperations.insertSessionTranslation(exercise.getId_sesion(), ex.getName(), "name", LocalHelper.getLanguage(context));

                // Associem un uic execici a la sesion creada
                long id_sesion_exercise = OperationsDB.sessionOperations.insertSessionExercise(exercise.getId_sesion(), exercise.getId_exercise(), SESSION_NUM_SERIES, 1, 0, SESSION_TIME_WAIT);
                // This id becomes the id_sesion_exercise of the history row inserted below and is
                // also used to look up the session exercise's id_table at the end.
                exercise.setId_sesion_exercise((int)id_sesion_exercise);

                // Creem un workout de la sesion
                mWorkout.setId_session(exercise.getId_sesion());
                // mWorkout's session id was set on the line above, so the new session user row
                // points at the session just created; its metrics are copied from the in-memory
                // workout.
                long id_session_user = OperationsDB.sessionOperations.insertSessionUser(
                        mWorkout.getId_session(),
                        GlobalVariables.USER.getId(),
                        mWorkout.getName(),
                        mWorkout.getStateText(),
                        (int)mWorkout.getTime_workout(),
                        mWorkout.getForce().getMean(),
                        mWorkout.getForce().getMean_upper_left(),
                        mWorkout.getForce().getMean_upper_right(),
                        mWorkout.getForce().getMean_bottom_left(),
                        mWorkout.getForce().getMean_bottom_right(),
                        mWorkout.getForce().getMax(),
                        mWorkout.getDensity(),
                        mWorkout.getFit_mean(),
                        mWorkout.getPos_actual_round(),
                        mWorkout.getPos_actual_serie());

                // This id links the history row to the workout row just created.
                exercise.setId_session_user((int)id_session_user);

                // Creem una entrada amb la informacio de l'historial de l'exercici
                long id_exercise_history = OperationsDB.exerciseOperations.insertExerciseHistory(
                        exercise.getId_sesion_exercise(),
                        exercise.getId_session_user(),
                        exercise.getNum_repetition(),
                        exercise.getTime(),
                        exercise.getForce_data(),
                        disp.getId());
                // Both branches set this id before the shared raw-force insert below, which uses
                // it as its parent.
                exercise.setId_exercise_history((int)id_exercise_history);
            }
            else {

                // Obtenim la informacio de la sessio per separat.
                SessionModel sessionModel = getSesion(context, exercise);
                // If no session is found for the session exercise id, the name and ids on the
                // exercise stay as they were, and the history row is still inserted.
                if(sessionModel != null){
                    exercise.setName_session(sessionModel.getName());
                    exercise.setId_sesion(sessionModel.getId());
                    exercise.setId_table_session(sessionModel.getId_table());
                }

                // Creem una entrada amb la informacio de l'historial de l'exercici
                long id_exercise_history = OperationsDB.exerciseOperations.insertExerciseHistory(
                        exercise.getId_sesion_exercise(),
                        exercise.getId_session_user(),
                        exercise.getNum_repetition(),
                        exercise.getTime(),
                        exercise.getForce_data(),
                        disp.getId());

                // The history row reuses the id_sesion_exercise and id_session_user that the
                // caller had already set on the exercise.
                exercise.setId_exercise_history((int)id_exercise_history);


                // Informació de general del workout
                long time_workout = mWorkout.getTime_workout();
                // Reloading the workout from the database can replace the in-memory time. The
                // value saved on the line above is restored on the next line, so updateWorkout
                // writes the current elapsed time and not the stored one.
                WorkoutDBFunctions.getWorkout(context, mWorkout, false);
                mWorkout.setTime_workout(time_workout);
                // Informacio de l'actual del workout.
                WorkoutDBFunctions.calculateActualDataWorkout(context, mWorkout);

                //Posem el seguent punt de la session
                mWorkout.advanceStep(SessionDBFunctions.getNumExerciseSession(context, mWorkout.getId_session()));

                // Actualitzem la informacio de la taula workout
                OperationsDB.sessionOperations.updateWorkout(
                        mWorkout.getId_workout(),
                        mWorkout.getName(),
                        mWorkout.getStateText(),
                        mWorkout.getPos_actual_round(),
                        0,
                        (int)mWorkout.getTime_workout(),
                        mWorkout.getForce().getMean(),
                        mWorkout.getForce().getMean_upper_left(),
                        mWorkout.getForce().getMean_upper_right(),
                        mWorkout.getForce().getMean_bottom_left(),
                        mWorkout.getForce().getMean_bottom_right(),
                        mWorkout.getForce().getMax(),
                        mWorkout.getDensity(),
                        mWorkout.getFit_mean());

            }

            // Creem una entrada amb la informacio de la forca
            long id_exercise_raw = OperationsDB.exerciseOperations.insertExerciseRaw(exercise.getId_exercise_history(), exercise.getRaw());
            // In both branches the raw force data is attached to the history id set earlier.
            exercise.setId_exercise_raw((int)id_exercise_raw);

            // The session exercise's id_table is stored on the object for updateExerciseHistory to
            // use later.
            exercise.setId_session_exercise_table(SessionDBFunctions.getIdTableExerciseSession(context, exercise.getId_sesion_exercise()));

            // Marking success is the last database step. Any exception before this line skips it,
            // so the endTransaction in finally rolls back every row written in this call,
            // including a newly built standalone session.
            operationsDB.getDb().setTransactionSuccessful();

            success = true;

        }catch (Exception e) {
            // The error is only logged, so the caller sees nothing but the false return.
            Log.e(TAG, "Error: executeCreateExerciseHistoryOperation -> " + e.toString());
        } finally {
            // This runs on both success and failure. It commits only if setTransactionSuccessful
            // was reached, and otherwise rolls back.
            operationsDB.getDb().endTransaction();
        }

        return success;
    }

    /*
    UPDATE
     */
    public static boolean updateExerciseHistory(Context context, ExerciseHistoryObject exercise){
        // Returns true only when all updates and the raw-row delete run without an exception
        // inside the transaction.
        boolean success = false;

        // Obtenim una instancia de la BBDD
        OperationsDB operationsDB = OperationsDB.getInstance(context);

        try
        {
            operationsDB.getDb().beginTransaction();

            // Only the standalone branch of createExerciseHistory creates its own session, session
            // exercise and session user rows, so only then are their id_table columns set here.
            if(exercise.isOnlyExerciseSession()){
                // Actualitzem el camps relacionats amb la informacio de les taules
                // Sesion
                OperationsDB.sessionOperations.updateSessionIdTable(exercise.getId_sesion(), exercise.getId_table_session());
                // Session exercise
                OperationsDB.sessionOperations.updateSessionExercise(exercise.getId_sesion_exercise(), exercise.getId_session_exercise_table());
                // Session user
                OperationsDB.sessionOperations.updateSessionUser(exercise.getId_session_user(), exercise.getId_table_session_user());
            }

            // Exercise history
            OperationsDB.exerciseOperations.updateExerciseHistory(exercise.getId_exercise_history(), exercise.getId_table());
            // Logs the pair of ids just written, so the local history id can be matched to its
            // id_table in the log.
            LogHelper.printInfoLog(TAG, "LOG_CIRCUIT_WORKOUT -> ", "exerciseOperations.updateExerciseHistory : id_ex_h: " +exercise.getId_exercise_history() +  " id_table: " + exercise.getId_table(), true);
            // Eliminem la informacio relativa a la forca
            OperationsDB.exerciseOperations.deleteExerciseRaw(exercise.getId_exercise_history());

            // The raw force row is deleted within the same transaction as the id_table update, so
            // either both happen or neither does.
            operationsDB.getDb().setTransactionSuccessful();

            success = true;


        }catch (Exception e) {
            //Capturem error
            Log.e(TAG, "Error: executeUpdateExerciseHistoryOperation -> " + e.toString());
        } finally {
            //Finalitzem transaccio
            operationsDB.getDb().endTransaction();
        }

        return success;
    }


    /*
    QUERIES
     */
    public static final SessionModel getSesion(Context context, ExerciseHistoryObject exercise){

        // Stays null when no session matches; createExerciseHistory handles that case.
        SessionModel session = null;

        // Obtenim una instancia de la BBDD
        OperationsDB.getInstance(context);

        // Obtenim la sessio a partir del id de la sessio exercici.
        Cursor cursor = OperationsDB.exerciseOperations.selectSesionForIdSesionExercise(exercise.getId_sesion_exercise());

        // Only the first matching row is read.
        if(cursor.moveToNext()){
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            int id_table = cursor.getInt(cursor.getColumnIndex("id_table"));
            int id_user_create = cursor.getInt(cursor.getColumnIndex("id_user_create"));
            String tipus = cursor.getString(cursor.getColumnIndex("tipus"));
            String name= cursor.getString(cursor.getColumnIndex("name"));
            String created_at = cursor.getString(cursor.getColumnIndex("created_at"));
            String updated_at = cursor.getString(cursor.getColumnIndex("updated_at"));

            session = new SessionModel(id, name, id_table, id_user_create, tipus, DateHelper.convertStringToSqlDate(created_at), DateHelper.convertStringToSqlDate(updated_at));
        }

        // There is no try here, so a cursor or date-parsing exception reaches the caller; inside
        // createExerciseHistory that rolls back the whole transaction.
        cursor.close();

        return session;
    }

    public static Boolean getExerciseHistory(Context context, ExerciseHistoryResult exercise){

        // Becomes true even when no row matches, and the exercise is then left unchanged, so true
        // only means the query ran.
        boolean success = false;

        // Obtenim una instancia de la BBDD
        OperationsDB.getInstance(context);

        try {
            // Obtenim l'historial previ a partir del id de l'exercici.
            Cursor cursor = OperationsDB.exerciseOperations.selectExerciseHistory(exercise.getId());

            if(cursor.moveToNext()){

                int id_table= cursor.getInt(cursor.getColumnIndex("id_table"));
                // The row's "id" column is stored as the session exercise id on the result.
                int id_session_exercise = cursor.getInt(cursor.getColumnIndex("id"));
                int num_rep = cursor.getInt(cursor.getColumnIndex("num_serie"));
                int time = cursor.getInt(cursor.getColumnIndex("time"));
                String force = cursor.getString(cursor.getColumnIndex("force"));
                String created_at = cursor.getString(cursor.getColumnIndex("created_at"));

                exercise.setId_table(id_table);
                exercise.setId_session_exercise(id_session_exercise);
                exercise.setNum_rep(num_rep);
                exercise.setTime(time);
                // The force column is a single string parsed into a list of doubles with "," as
                // the separator.
                exercise.setForce(StringHelper.convertStringToListDouble(force, ","));

                // Afegim la data de creacio de l'execici.
                exercise.setDate(DateHelper.convertStringToDate(created_at));
            }

            cursor.close();

            success = true;
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.i(TAG, ex.toString(), ex);
        }

        return success;

    }

    public static Boolean getLastExerciseHistory(Context context, ExerciseHistoryResult exercise, int id_session_user){
        boolean success = false;

        // Reads the current user from GlobalVariables.USER, which must already be set or the call
        // throws before the try.
        int id_user = GlobalVariables.USER.getId();

        // Obtenim una instancia de la BBDD
        OperationsDB.getInstance(context);

        try {
            // Obtenim l'ultim historial de l'usuari.
            Cursor cursor = OperationsDB.exerciseOperations.selectLastExerciseHistory(id_user, id_session_user);

            if(cursor.moveToNext()){

                int id_table= cursor.getInt(cursor.getColumnIndex("id_table"));
                int id_session_exercise = cursor.getInt(cursor.getColumnIndex("id"));
                int num_rep = cursor.getInt(cursor.getColumnIndex("num_serie"));
                int time = cursor.getInt(cursor.getColumnIndex("time"));
                String force = cursor.getString(cursor.getColumnIndex("force"));
                // Unlike getExerciseHistory, the result's date comes from updated_at and not from
                // created_at.
                String updated_at = cursor.getString(cursor.getColumnIndex("updated_at"));

                exercise.setId_table(id_table);
                exercise.setId_session_exercise(id_session_exercise);
                exercise.setNum_rep(num_rep);
                exercise.setTime(time);
                exercise.setForce(StringHelper.convertStringToListDouble(force, ","));

                // Afegim la data d'actualitzacio de l'execici.
                exercise.setDate(DateHelper.convertStringToDate(updated_at));
            }

            cursor.close();

            success = true;
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.i(TAG, ex.toString(), ex);
        }

        return success;
    }

    public static ExerciseHistoryModel getExerciseHistoryModel(Context context, int id_table, String column){

        // Returned as null when no history row matches or any step fails.
        ExerciseHistoryModel exercise = null;
        int id_disp = 0;

        // Obtenim una instancia de la BBDD
        OperationsDB.getInstance(context);

        try {
            // Obtenim l'historial a partir del id_table i la columna.
            Cursor cursor = OperationsDB.exerciseOperations.selectExerciseHistory(id_table, column);

            if(cursor.moveToNext()){

                int id = cursor.getInt(cursor.getColumnIndex("id"));
                int id_table2 = cursor.getInt(cursor.getColumnIndex("id_table"));
                int id_sesion_exercise = cursor.getInt(cursor.getColumnIndex("id_sesion_exercise"));
                int id_session_user = cursor.getInt(cursor.getColumnIndex("id_session_user"));
                int num_serie = cursor.getInt(cursor.getColumnIndex("num_serie"));
                int time = cursor.getInt(cursor.getColumnIndex("time"));
                String force = cursor.getString(cursor.getColumnIndex("force"));
                // id_disp is kept outside the row block so the device query below can use it; it
                // stays 0 when no history row was found.
                id_disp = cursor.getInt(cursor.getColumnIndex("id_device"));
                String created_at = cursor.getString(cursor.getColumnIndex("created_at"));

                exercise = new ExerciseHistoryModel(id, id_sesion_exercise, id_session_user, num_serie, time, id_table2, force, DateHelper.convertStringToDate(created_at));
            }

            cursor.close();

            // The mac set on the model is read from the device row found by id_device.
            Cursor cursor2 = OperationsDB.deviceOperations.selectDeviceForId(id_disp);

            if(cursor2.moveToNext()) {
                String mac2 = cursor2.getString(cursor2.getColumnIndex("mac"));
                exercise.setMac(mac2);
            }

            // Both cursors are closed only on the normal path.
            cursor2.close();

        } catch (Exception ex) {
            ex.printStackTrace();
            Log.i(TAG, ex.toString(), ex);
        }

        return exercise;
    }

    public static ExerciseRawModel getExerciseRaw(Context context, int id_table, String column){

        // Null when no raw row matches the id and column, or on an exception.
        ExerciseRawModel exercise = null;

        // Obtenim una instancia de la BBDD
        OperationsDB.getInstance(context);

        try {
            // Obtenim les dades en brut a partir del id_table i la columna.
            Cursor cursor = OperationsDB.exerciseOperations.selectExerciseRawForId(id_table, column);

            // Only the first row is read; the data string is stored on the model as read.
            if(cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                int id_history = cursor.getInt(cursor.getColumnIndex("id_history"));
                String data = cursor.getString(cursor.getColumnIndex("data"));

                exercise = new ExerciseRawModel(id, id_history, data);
            }

            cursor.close();

        } catch (Exception ex) {
            ex.printStackTrace();
            Log.i(TAG, ex.toString(), ex);
        }

        return exercise;
    }

    public static long getNumExerciseHistory(Context context, int id_session_user){

        // Any exception is swallowed without logging, so 0 means either no history rows or a
        // failed count.
        long num = 0;
        try {
            // Obtenim una instancia de la BBDD
            OperationsDB.getInstance(context);

            num = OperationsDB.exerciseOperations.countNumExerciseHistory(id_session_user);

        }catch (Exception e){}

        return num;
    }

    public static List<ExerciseHistoryModel> getExerciseHistoryModelForIdWorkout(Context context, int id_session_user){

        // Rows added before an exception stay in the returned list, and no rows gives an empty
        // list, never null.
        List<ExerciseHistoryModel> listado = new ArrayList<>();

        // Obtenim una instancia de la BBDD
        OperationsDB.getInstance(context);

        try {

            // Obtenim l'historial a partir del id del workout.
            Cursor cursor = OperationsDB.exerciseOperations.selectExerciseHistoryForIdSessionUser(id_session_user);

            // moveToFirst guards the do-while, so an empty cursor adds nothing; each row becomes
            // one model, kept in cursor order.
            if(cursor.moveToFirst()){
                do{
                    int id = cursor.getInt(cursor.getColumnIndex("id"));
                    int id_table = cursor.getInt(cursor.getColumnIndex("id_table"));
                    int id_sesion_exercise = cursor.getInt(cursor.getColumnIndex("id_sesion_exercise"));
                    int id_session_user2 = cursor.getInt(cursor.getColumnIndex("id_session_user"));
                    int num_serie = cursor.getInt(cursor.getColumnIndex("num_serie"));
                    int time = cursor.getInt(cursor.getColumnIndex("time"));
                    String force = cursor.getString(cursor.getColumnIndex("force"));
                    String created_at = cursor.getString(cursor.getColumnIndex("created_at"));

                    ExerciseHistoryModel eh = new ExerciseHistoryModel(id, id_sesion_exercise, id_session_user2, num_serie, time, id_table, force, DateHelper.convertStringToDate(created_at));

                    listado.add(eh);
                }
                while(cursor.moveToNext());
            }

            cursor.close();

        } catch (Exception ex) {
            ex.printStackTrace();
            Log.i(TAG, ex.toString(), ex);
        }

        return listado;
    }
}
