/*
 * Static helpers that read and write the per-user exercise row, which holds a favorite flag,
 * through the OperationsDB singleton's userOperations. saveFavorite does an update-or-insert for
 * the global current user inside a transaction. The two select methods build an ExerciseUserModel
 * from the first cursor row, or return null when there is none. selectFavorite turns the stored
 * int into a boolean. Apart from selectFavorite, errors are logged and reported as false or null
 * rather than thrown.
 */
package com.jalvatix.suiff.bbdd.functions;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.jalvatix.suiff.bbdd.model.Exercise.ExerciseUserModel;
import com.jalvatix.suiff.bbdd.sqlite.OperationsDB;
import com.jalvatix.suiff.object.GlobalVariables;
import com.jalvatix.suiff.object.exercise.Exercise;

public class UserExerciseDBFunctions {

    static final String TAG = UserExerciseDBFunctions.class.getSimpleName();

    // Funciones USER EXERCISE
    public static Boolean saveFavorite(Context context, Exercise exercise){
        OperationsDB OPdb = OperationsDB.getInstance(context);
        Boolean result = true;
        // The user id comes from GlobalVariables.USER, not from a parameter, so a user must be set
        // before this is called.
        int idUser = GlobalVariables.USER.getId();
        try {
            OPdb.getDb().beginTransaction();
            Cursor cursor = OPdb.userOperations.selectExerciseUserForId(idUser, exercise.getId_exercise());
            // If a row already exists for this user and exercise, only its favorite flag is
            // updated; otherwise a new row is inserted carrying the flag.
            if(cursor.moveToNext()) {
                result = OPdb.userOperations.updateExerciseUserFavorite(idUser,exercise.getId_exercise(), exercise.isFavorite());
            }
            else{
                result = OPdb.userOperations.insertExerciseUserFavorite(idUser,exercise.getId_exercise(),exercise.isFavorite());
            }
            // A false result from the update or insert still commits. Only an exception skips this
            // call, so endTransaction in the finally block rolls the work back.
            OPdb.getDb().setTransactionSuccessful();
            cursor.close();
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

    public static ExerciseUserModel selectExerciseUser(Context context, int id_user, int id_exercise_user){
        ExerciseUserModel object = null;
        OperationsDB OPdb = OperationsDB.getInstance(context);
        // The lookup uses only the row id; id_user is not part of the query and is just copied
        // into the returned model.
        Cursor cursor = OPdb.userOperations.selectExerciseUser(id_exercise_user);
        try {
            if (cursor.moveToNext()) {
                int favorite = cursor.getInt(cursor.getColumnIndex("favorite"));
                int id_exercise = cursor.getInt(cursor.getColumnIndex("id_exercise"));

                object = new ExerciseUserModel(
                        id_exercise_user,
                        id_user,
                        id_exercise,
                        favorite);
            }
            cursor.close();
        } catch (Exception e) {
            //Excepcion
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        }
        return object;
    }

    public static ExerciseUserModel selectExerciseUserForIdExercise(Context context, int id_user, int id_exercise){
        ExerciseUserModel object = null;
        OperationsDB OPdb = OperationsDB.getInstance(context);
        Cursor cursor = OPdb.userOperations.selectExerciseUserForId(id_user, id_exercise);
        try {
            if (cursor.moveToNext()) {
                int favorite = cursor.getInt(cursor.getColumnIndex("favorite"));
                // Unlike selectExerciseUser, the row id here is read from the cursor, while the
                // user and exercise ids are taken from the arguments.
                int id = cursor.getInt(cursor.getColumnIndex("id"));

                object = new ExerciseUserModel(
                        id,
                        id_user,
                        id_exercise,
                        favorite);
            }
            cursor.close();
        } catch (Exception e) {
            //Excepcion
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        }
        return object;
    }

    public static boolean selectFavorite(Context context, int id_user, int id_exercise){
        OperationsDB OPdb = OperationsDB.getInstance(context);
        Cursor cursor = OPdb.userOperations.selectExerciseUser(id_user, id_exercise);
        boolean favorite = false;
        if(cursor.moveToNext()) {
            int favoriteInt= cursor.getInt(cursor.getColumnIndex("favorite"));
            // Only a stored value of 1 counts as favorite. Any other value, or a missing row,
            // gives false. There is no try/catch here, so query errors reach the caller.
            if( favoriteInt == 1) favorite = true;
        }
        cursor.close();
        return favorite;
    }



}
