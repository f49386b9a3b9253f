/*
 * Static helpers that store and rebuild a user's workout row and its exercise history. getWorkout
 * fills a Workout object from a stored row. getWorkoutExercise builds on it to find the session
 * exercise for the current round and to compute the rest time through getTimeWait. createWorkout,
 * updateWorkout, updateOnlyWorkout and saveIdTableWorkout write the row.
 * calculateActualDataWorkout recomputes force statistics from comma-separated history values.
 * deleteWorkout removes history, raw data, pool operations and the workout row inside one
 * transaction.
 */
package com.jalvatix.suiff.bbdd.functions;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.jalvatix.suiff.bbdd.functions.operationPoolFunctions.OperationPoolDBFunctions;
import com.jalvatix.suiff.bbdd.model.Exercise.ExerciseHistoryModel;
import com.jalvatix.suiff.bbdd.model.Exercise.ExerciseRawModel;
import com.jalvatix.suiff.bbdd.model.Session.SessionExerciseModel;
import com.jalvatix.suiff.bbdd.model.Session.SessionUserModel;
import com.jalvatix.suiff.bbdd.sqlite.OperationsDB;
import com.jalvatix.suiff.helper.DateHelper;
import com.jalvatix.suiff.helper.MathHelper;
import com.jalvatix.suiff.helper.StringHelper;
import com.jalvatix.suiff.object.Force;
import com.jalvatix.suiff.object.GlobalVariables;
import com.jalvatix.suiff.object.Muscle;
import com.jalvatix.suiff.object.exercise.Exercise;
import com.jalvatix.suiff.object.exercise.ExerciseHistoryObject;
import com.jalvatix.suiff.object.exercise.ExerciseWorkout;
import com.jalvatix.suiff.object.session.Session;
import com.jalvatix.suiff.object.session.Workout;

import java.util.ArrayList;
import java.util.List;

public class WorkoutDBFunctions {

    static final String TAG = WorkoutDBFunctions.class.getSimpleName();

    public static Boolean getWorkout(Context context, Workout workout, boolean last) {
        Boolean result = true;
        // The returned instance is discarded. The call is made before the static sessionOperations
        // field is used below.
        OperationsDB.getInstance(context);
        try {
            Cursor cursor;
            // With last set to true, the workout's own id is ignored and the current global user's
            // most recent workout is loaded instead.
            if(last) cursor = OperationsDB.sessionOperations.selectLastWorkout(GlobalVariables.USER.getId(), false);
            else cursor = OperationsDB.sessionOperations.selectWorkout(workout.getId_workout());

            if(cursor.moveToNext()) {
                int id_session = cursor.getInt(cursor.getColumnIndex("id"));
                // The "tipus" column feeds setMode, while the "state" column feeds setStateNum
                // further down, so the two names are crossed.
                String state = cursor.getString(cursor.getColumnIndex("tipus"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                int id_workout_table = cursor.getInt(cursor.getColumnIndex("id_table"));
                int id_workout = cursor.getInt(cursor.getColumnIndex("id_workout"));
                int pos_actual_round = cursor.getInt(cursor.getColumnIndex("pos_actual_round"));
                int pos_actual_serie = cursor.getInt(cursor.getColumnIndex("pos_actual_serie"));
                int num_series = cursor.getInt(cursor.getColumnIndex("num_serie"));
                int time_wait_local = cursor.getInt(cursor.getColumnIndex("time_wait"));
                String state_workout = cursor.getString(cursor.getColumnIndex("state"));
                int time_workout = cursor.getInt(cursor.getColumnIndex("time"));
                double force_mean = cursor.getDouble(cursor.getColumnIndex("force_mean"));
                double _force_mean_upper_back = cursor.getDouble(cursor.getColumnIndex("force_mean_upper_back"));
                double _force_mean_upper_front = cursor.getDouble(cursor.getColumnIndex("force_mean_upper_front"));
                double _force_mean_lower_back = cursor.getDouble(cursor.getColumnIndex("force_mean_lower_back"));
                double _force_mean_lower_front = cursor.getDouble(cursor.getColumnIndex("force_mean_lower_front"));
                double _force_max = cursor.getDouble(cursor.getColumnIndex("force_max"));
                double _density = cursor.getDouble(cursor.getColumnIndex("density"));
                double _fit_mean = cursor.getDouble(cursor.getColumnIndex("fit_mean"));
                String template = cursor.getString(cursor.getColumnIndex("template_tipus"));

                workout.setId_workout(id_workout);
                workout.setId_table(id_workout_table);
                workout.setId_session(id_session);
                workout.setPos_actual_round(pos_actual_round);
                workout.setPos_actual_serie(pos_actual_serie);
                workout.setNum_serie(num_series);
                workout.setTime_wait(time_wait_local);
                workout.setMode(state);
                workout.setStateNum(state_workout);
                workout.setName(name);
                // Back and front columns map onto left and right fields: upper_back becomes
                // upper_left, upper_front becomes upper_right, lower_back becomes bottom_left, and
                // lower_front becomes bottom_right. The doubles are narrowed to float.
                workout.getForce().setMean_upper_left((float) _force_mean_upper_back);
                workout.getForce().setMean_upper_right((float) _force_mean_upper_front);
                workout.getForce().setMean_bottom_left((float) _force_mean_lower_back);
                workout.getForce().setMean_bottom_right((float) _force_mean_lower_front);
                workout.setTime_workout(time_workout);
                workout.getForce().setMean((float) force_mean);
                workout.getForce().setMax((float) _force_max);
                workout.setDensity(_density);
                workout.setFit_mean(_fit_mean);
                workout.setTipus_template(template);
            }
            else{
                // When no row is found the workout object is left unchanged, and the caller only
                // sees false.
                result = false;
            }
            cursor.close();
        } catch (Exception e) {
            result = false;
            //Excepcion
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        }
        return result;
    }

    public static Boolean getWorkoutExercise(Context context, Exercise exercise, Workout workoutUser, ExerciseHistoryObject history) {
        Boolean result = false;
        OperationsDB.getInstance(context);

        try {
            // The workout is loaded by its own id_workout (last is false), so that id must already
            // be set on workoutUser.
            result = getWorkout(context, workoutUser, false);
            if(result) {
                // Picks the session exercise whose order equals the current round position within
                // this session.
                Cursor cursor = OperationsDB.sessionOperations.selectSessionExerciseForOrder(workoutUser.getId_session(), workoutUser.getPos_actual_round());
                if (cursor.moveToNext()) {
                    int id_local = cursor.getInt(cursor.getColumnIndex("id"));
                    int id_exercise = cursor.getInt(cursor.getColumnIndex("id_exercise"));
                    // id_session on the workout is overwritten with the session-exercise row id,
                    // and the next call reads it back as that id. If no row matched, the value is
                    // still the session id.
                    workoutUser.setId_session(id_local);
                    exercise.setId_exercise(id_exercise);
                }
                cursor.close();
                //SESIÓN EJERCICIO
                SessionExerciseModel sexercise = SessionDBFunctions.getSessionExercise(context, workoutUser.getId_session(), "id");
                history.setDuration(sexercise.duration);
                history.setNum_repetition(sexercise.repetition);
                history.setSession_tipus(workoutUser.getTipus_template());
                // For templates other than "user", the rest time is recomputed. Round 1 keeps this
                // exercise's time_wait_exercise, while later rounds compare against the previous
                // round in getTimeWait.
                if(!workoutUser.getTipus_template().equals("user")){
                    int time = sexercise.getTime_wait_exercise();
                    if(workoutUser.getPos_actual_round() > 1) time = getTimeWait(context, workoutUser, sexercise);
                    workoutUser.setTime_wait(time);
                }
            }
        } catch (Exception e) {
            result = false;
            //Excepcion
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        }
        return result;
    }

    public static int getTimeWait(Context context, Workout workout, SessionExerciseModel exerciseSession) {
        // Starts from the workout's current wait time. That value is returned unchanged when there
        // is no previous-round row or a query fails.
        int time = workout.getTime_wait();
        OperationsDB.getInstance(context);
        try {
            // The previous round is pos_actual_round - 1, looked up in the same session as
            // exerciseSession. For example, round 3 compares against order 2.
            Cursor cursor = OperationsDB.sessionOperations.selectSessionExerciseForOrder(exerciseSession.getId_session(), workout.getPos_actual_round() - 1);
            if (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                // A model is built from the id alone, then filled by copying the values loaded
                // from the database.
                SessionExerciseModel sessionExercise = new SessionExerciseModel(id);
                SessionExerciseModel sexerciseActual = SessionDBFunctions.getSessionExercise(context, id, "id");
                sessionExercise.copyModel(sexerciseActual);

                // The current exercise, not the previous one, is loaded so that its unilateral
                // flag can be checked.
                Exercise exercise = new Exercise(exerciseSession.id_exercise);
                ExerciseDBFunctions.getExercise(context, exercise);

                // In mode 1, the previous row's time_wait_serie is used when the previous and
                // current rows share an exercise id (for example 7 and 7), or when the ids differ
                // but the current exercise is unilateral. Otherwise the current row's
                // time_wait_exercise is used.
                if(workout.getMode() == 1){
                    if((exerciseSession.id_exercise == sessionExercise.id_exercise)
                            || (exerciseSession.id_exercise != sessionExercise.id_exercise && exercise.isExecutionUnilateral())){
                        time = sessionExercise.time_wait_serie;
                    }
                    else{
                        time = exerciseSession.time_wait_exercise;
                    }
                }
                else {
                    // In every other mode the set field decides. Different sets (for example 1
                    // then 2) take the current row's time_wait_exercise. The same set takes the
                    // previous row's time_wait_serie.
                    if(exerciseSession.set != sessionExercise.set){
                        time = exerciseSession.time_wait_exercise;
                    }
                    else {
                        time = sessionExercise.time_wait_serie;
                    }
                }
            }
            cursor.close();
        } catch (Exception e) {
            //Excepcion
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        }
        return time;
    }

    public static Boolean createWorkout(Context context, Workout workout, Session session, boolean import_template) {
        Boolean result = true;
        OperationsDB OPdb = OperationsDB.getInstance(context);
        try {
            OPdb.getDb().beginTransaction();
            // When importing a template, the session is reloaded by id first, so the name and id
            // written below come from the stored session.
            if (import_template) {
                SessionDBFunctions.getSession(context, session, "id");
            }

            // Inserts a new row in state "start", with the fixed numeric initial values passed by
            // position. Their order must match insertSessionUser's parameters.
            int id = (int) OPdb.sessionOperations.insertSessionUser
                    (
                            session.getId_session(),
                            GlobalVariables.USER.getId(),
                            session.getName(),
                            "start",
                            0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1
                    );
            // The workout id is set only for a positive new row id. Otherwise it keeps its old
            // value, yet result is still true.
            if (id > 0) {
                workout.setId_workout(id);
            }
            OPdb.getDb().setTransactionSuccessful();
        } catch (Exception e) {
            result = false;
            //Excepcion
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        } finally {
            OPdb.getDb().endTransaction();
        }
        return result;
    }

    public static Boolean updateWorkout(Context context, Workout workout, Session session) {
        Boolean result = true;
        OperationsDB OPdb = OperationsDB.getInstance(context);
        try {
            OPdb.getDb().beginTransaction();
            // The state is written as text through getStateText, and the workout time is cast to
            // int, dropping any fraction.
            OPdb.sessionOperations.updateWorkout(
                    workout.getId_workout(),
                    workout.getName(),
                    workout.getStateText(),
                    workout.getPos_actual_round(),
                    workout.getPos_actual_serie(),
                    (int)workout.getTime_workout(),
                    workout.getForce().getMean(),
                    workout.getForce().getMean_upper_left(),
                    workout.getForce().getMean_upper_right(),
                    workout.getForce().getMean_bottom_left(),
                    workout.getForce().getMean_bottom_right(),
                    workout.getForce().getMax(),
                    workout.getDensity(),
                    workout.getFit_mean()
            );
            // The session is reloaded only when its table id is 0, and this happens inside the
            // same transaction as the update.
            if(session.getId_table_session() == 0) SessionDBFunctions.getSession(context, session, "id");

            OPdb.getDb().setTransactionSuccessful();
        } catch (Exception e) {
            result = false;
            //Excepcion
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        }finally {
            OPdb.getDb().endTransaction();
        }
        return result;
    }

    public static Boolean updateOnlyWorkout(Context context, SessionUserModel workout){
        OperationsDB OPdb = OperationsDB.getInstance(context);
        Boolean result = true;
        try {
            // Unlike updateWorkout, no transaction is opened and the session is not reloaded. The
            // values come straight from a SessionUserModel.
            OPdb.sessionOperations.updateWorkout(
                    workout.getId(),
                    workout.getName(),
                    workout.getState(),
                    workout.getPos_actual_round(),
                    workout.getPos_actual_serie(),
                    workout.getTime(),
                    workout.getForce_mean(),
                    workout.getForce_mean_upper_left(),
                    workout.getForce_mean_upper_right(),
                    workout.getForce_mean_bottom_left(),
                    workout.getForce_mean_bottom_right(),
                    workout.getForce_max(),
                    workout.getDensity(),
                    workout.getFit_mean()
            );
        } catch (Exception e) {
            result = false;
            //Excepcion
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        }
        return result;
    }

    public static Boolean saveIdTableWorkout(Context context, Workout workout) {
        OperationsDB OPdb = OperationsDB.getInstance(context);
        Boolean result = false;
        try{
            int id = (int) OPdb.sessionOperations.updateWorkoutIdTable(
                    workout.getId_workout(),
                    workout.getId_table()
            );
            // result is true only when the update call returns a non-zero value after the cast to
            // int.
            if (id != 0) result = true;
        } catch (Exception e) {
            //Excepcion
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        }
        return result;
    }




    public static Boolean getExerciseHistoryWorkout(Context context, int id_exercise, int id_exercise_session, ExerciseWorkout object) {
        OperationsDB OPdb = OperationsDB.getInstance(context);
        Boolean result = true;
        try {
            // Only the first history row matching this exercise and session exercise is used.
            Cursor cursor = OPdb.exerciseOperations.selectExerciseHistory(id_exercise, id_exercise_session);
            try {
            if (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                int time = cursor.getInt(cursor.getColumnIndex("time"));
                String force = cursor.getString(cursor.getColumnIndex("force"));
                int num_rep = cursor.getInt(cursor.getColumnIndex("num_serie"));

                object.setId_exercise_history(id);
                object.setTime(time);
                // The force column is split on commas into doubles. Their mean becomes the mean
                // force and their sum becomes the tonnage, each passed to MathHelper.round with 2
                // places.
                double fm = MathHelper.calculateMeanListDouble(StringHelper.convertStringToListDouble(force, ","));
                fm = MathHelper.round(fm, 2);
                object.setMean_force(fm);

                double tn = MathHelper.calculateSumListDouble(StringHelper.convertStringToListDouble(force, ","));
                tn = MathHelper.round(tn, 2);
                object.setTonnage(tn);

                object.setNum_rep(num_rep);
                // The state is set to 4 only when a row was found. With no row the object is
                // untouched and result stays true.
                object.setState(4);
            }
            } finally {
                // The inner finally closes the cursor even when parsing throws. The outer catch
                // then turns that into false.
                cursor.close();
            }
        } catch (Exception e) {
            result = false;
            //Excepcion
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        }
        return result;
    }

    public static boolean calculateActualDataWorkout(Context context, Workout workout) {
        OperationsDB OPdb = OperationsDB.getInstance(context);
        boolean result = true;
        try {
            Cursor cursor = OPdb.exerciseOperations.selectExerciseHistoryForIdSessionUser(workout.getId_workout());
            try {
            List<Double> values_all = new ArrayList<>();
            List<Force> list_forces = new ArrayList<>();

            // With no history rows, the workout's force values are left as they were and the
            // method returns true.
            if (cursor.moveToFirst()) {
                do {
                    int id_exercise = cursor.getInt(cursor.getColumnIndex("id_exercise"));
                    // Muscles are queried once per history row, so that each row's force can be
                    // placed on the body areas of its own exercise.
                    List<Muscle> muscles = ExerciseDBFunctions.getMuscles(context, id_exercise);

                    Force force = new Force();
                    String _force = cursor.getString(cursor.getColumnIndex("force"));
                    List<Double> values = StringHelper.convertStringToListDouble(_force, ",");
                    // values_all pools every raw value across rows for the overall maximum, while
                    // each row also gets its own Force with its own mean.
                    values_all.addAll(values);
                    force.calculateMean(values);

                    Workout.setMeanUbication(muscles, force);
                    list_forces.add(force);
                } while (cursor.moveToNext());

                // The maximum is rounded to 1 decimal place, while the other figures in this file
                // use 2.
                double max = MathHelper.round(MathHelper.calculateMaxListDouble(values_all), 1);
                workout.getForce().setMax((float) max);

                // The overall mean is computed from the per-row Force objects, not from the pooled
                // values_all list.
                double mean = MathHelper.calculateMeanListDoubleNew(list_forces);
                workout.getForce().setMean((float) mean);

                //Calcular media ubicación
                workout.getForce().calculateMeanUbication(list_forces);
            }
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            result = false;
            //Excepcion
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        }
        return result;
    }

    public static boolean deleteWorkout(Context context, Workout workout, Session session) {
        boolean result = deleteWorkout(context, workout);

        // The session itself is deleted only after the workout deletion succeeds, and only when
        // the session is not a template.
        if(result && !session.isTemplate()){
            SessionDBFunctions.deleteSession(context, session);
        }
        return result;
    }

    public static boolean deleteWorkout(Context context, Workout workout) {
        boolean result = true;

        OperationsDB OPdb = OperationsDB.getInstance(context);
        try {
            OPdb.getDb().beginTransaction();
            // The history rows are read inside the transaction, so every deletion below commits or
            // rolls back together.
            List<ExerciseHistoryModel> list_history = ExerciseHistoryDBFunctions.getExerciseHistoryModelForIdWorkout(context, workout.getId_workout());
            for (ExerciseHistoryModel history : list_history) {
                // The raw row is found by the history id in the "id_history" column.
                ExerciseRawModel raw = ExerciseHistoryDBFunctions.getExerciseRaw(context, history.getId(), "id_history");

                // The pool operation that refers to this history and raw pair is removed before
                // the rows themselves are deleted.
                OperationPoolDBFunctions.deleteExerciseExecuteOperation(context, history, raw, "ACTION_EXECUTE_EXERCISE");

                // Raw data goes first, then its history row. The workout's session row is deleted
                // last, after its pool operation.
                OPdb.exerciseOperations.deleteExerciseRaw(raw.getId()); //Delete exercise raw
                OPdb.exerciseOperations.deleteExerciseHistory(history.getId()); //Delete exercise history
            }

            OperationPoolDBFunctions.deleteWorkoutOperation(context, workout);

            OPdb.sessionOperations.deleteSessionUser(workout.getId_workout()); //Delete session
            OPdb.getDb().setTransactionSuccessful();
        } catch (Exception e) {
            result = false;
            //Excepcion
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        } finally {
            // Any exception skips setTransactionSuccessful, so every deletion in this call is
            // rolled back.
            OPdb.getDb().endTransaction();
        }

        return result;
    }

    /**
     * Returns an empty list when there are no rows or the query fails. If an exception is thrown
     * mid-loop, the rows already added are still returned.
     */
    public static List<SessionUserModel> getPendingWorkout(Context context, int id_user) {
        List<SessionUserModel> workoutList = new ArrayList<>();
        OperationsDB OPdb = OperationsDB.getInstance(context);

        try {
            Cursor cursor = OPdb.sessionOperations.selectWorkoutPending(id_user);
            if(cursor.moveToFirst()) {
                do {
                    int id = cursor.getInt(cursor.getColumnIndex("id"));
                    int id_table = cursor.getInt(cursor.getColumnIndex("id_table"));
                    // The column name here is spelled "id_sesion".
                    int id_session = cursor.getInt(cursor.getColumnIndex("id_sesion"));
                    String state = cursor.getString(cursor.getColumnIndex("state"));
                    int time = cursor.getInt(cursor.getColumnIndex("time"));
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    double f_mean = cursor.getDouble(cursor.getColumnIndex("force_mean"));
                    // The back and front force columns map onto ul, ur, bl and br in the same way
                    // as in getWorkout.
                    double f_ul = cursor.getDouble(cursor.getColumnIndex("force_mean_upper_back"));
                    double f_ur = cursor.getDouble(cursor.getColumnIndex("force_mean_upper_front"));
                    double f_bl = cursor.getDouble(cursor.getColumnIndex("force_mean_lower_back"));
                    double f_br = cursor.getDouble(cursor.getColumnIndex("force_mean_lower_front"));
                    double f_max = cursor.getDouble(cursor.getColumnIndex("force_max"));
                    double density = cursor.getDouble(cursor.getColumnIndex("density"));
                    double fit_mean = cursor.getDouble(cursor.getColumnIndex("fit_mean"));
                    int pr = cursor.getInt(cursor.getColumnIndex("pos_actual_round"));
                    int ps = cursor.getInt(cursor.getColumnIndex("pos_actual_serie"));
                    String created = cursor.getString(cursor.getColumnIndex("created_at"));

                    // The user id comes from the argument rather than the cursor, and created_at
                    // is converted from its stored string through DateHelper.
                    workoutList.add(new SessionUserModel(id, id_session, id_table, id_user, state, time, name, f_mean, f_ul, f_ur, f_bl, f_br, f_max, density, fit_mean, pr, ps, DateHelper.convertStringToDate(created)));
                } while (cursor.moveToNext());
            }
            cursor.close();

        } catch (Exception e) {
            //Excepcion
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        }
        return workoutList;
    }



}
