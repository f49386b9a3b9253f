/*
 * Reads and writes the locally stored user and profile through OperationsDB.userOperations. Each
 * method calls OperationsDB.getInstance first, handles exceptions by logging, and returns null, 0
 * or false instead of throwing. saveData inserts or updates a user by email and then reads back
 * the assigned id, while getProfile fills an existing User object in place.
 */
package com.jalvatix.suiff.bbdd.functions;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.jalvatix.suiff.bbdd.sqlite.OperationsDB;
import com.jalvatix.suiff.helper.DateHelper;
import com.jalvatix.suiff.object.Country;
import com.jalvatix.suiff.object.GlobalVariables;
import com.jalvatix.suiff.object.User.User;

import java.util.Date;

/**
 * Classe per gestionar informacio relacionada amb l'usuari.
 */

public class UserDBFunctions {

    private static final String TAG = UserDBFunctions.class.getSimpleName();

    /**
     * Obtenir un objecte User a traves del seu email.
     */
    public static User getUser(Context context, String email){
        // Null when no row has this email or when the query throws.
        User user = null;
        try{
            OperationsDB.getInstance(context);
            Cursor cursor= OperationsDB.userOperations.selectUser(email);
            if(cursor.moveToNext()){
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                String token = cursor.getString(cursor.getColumnIndex("token"));
                int remember = cursor.getInt(cursor.getColumnIndex("remember"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String surname = cursor.getString(cursor.getColumnIndex("surname"));
                String second_name = cursor.getString(cursor.getColumnIndex("second_name"));

                // The email comes from the argument and not from the row, which was matched on it.
                user = new User(id, email, token, remember, name, surname, second_name);
            }
            cursor.close();
        }catch(Exception e){Log.d(TAG, String.valueOf(e.getMessage()));}

        return user;
    }

    /**
     * Obtenir un objecte User a traves del seu id i la columna.
     */
    public static User getUser(Context context, int id, String column){
        // Both id and column are passed through to selectUser; the User is built from the first
        // matching row, or null if none.
        User user = null;
        try{
            OperationsDB.getInstance(context);
            Cursor cursor= OperationsDB.userOperations.selectUser(id, column);
            if(cursor.moveToNext()){
                int id2 = cursor.getInt(cursor.getColumnIndex("id"));
                String email = cursor.getString(cursor.getColumnIndex("email"));
                String token2 = cursor.getString(cursor.getColumnIndex("token"));
                int remember = cursor.getInt(cursor.getColumnIndex("remember"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String surname = cursor.getString(cursor.getColumnIndex("surname"));
                String second_name = cursor.getString(cursor.getColumnIndex("second_name"));

                user = new User(id2, email, token2, remember, name, surname, second_name);
            }
            cursor.close();
        }catch(Exception e){Log.d(TAG, String.valueOf(e.getMessage()));}

        return user;
    }

    /**
     * Obtenir el perfil en una taula a traves del id de l'usuari.
     */
    public static Boolean getProfile(Context context, User user){
        // The user must be non-null with its id set; otherwise the exception is caught and false
        // is returned.
        boolean success = false;
        try{
            OperationsDB.getInstance(context);
            Cursor cursor= OperationsDB.userOperations.selectProfile(user.getId());
            if(cursor.moveToNext()){
                // The u_id value is read but not used; the user's id is left as it was.
                cursor.getInt(cursor.getColumnIndex("u_id"));
                String email = cursor.getString(cursor.getColumnIndex("email"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String surname = cursor.getString(cursor.getColumnIndex("surname"));
                String second_name = cursor.getString(cursor.getColumnIndex("second_name"));
                String birthday = cursor.getString(cursor.getColumnIndex("birthday"));
                String country = cursor.getString(cursor.getColumnIndex("country"));
                String cpt_txt = cursor.getString(cursor.getColumnIndex("cpt_txt"));
                float weight = cursor.getFloat(cursor.getColumnIndex("weight"));
                float height = cursor.getFloat(cursor.getColumnIndex("height"));
                String sex = cursor.getString(cursor.getColumnIndex("sex"));
                String nick = cursor.getString(cursor.getColumnIndex("nick"));
                int have_photo = cursor.getInt(cursor.getColumnIndex("have_photo"));

                // A null birthday stays null instead of being passed to the date parser.
                Date date = (birthday == null)? null:DateHelper.convertStringSqlToDate(birthday);

                user.setEmail(email);
                user.setName(name);
                user.setSurname(surname);
                user.setSecond_name(second_name);
                user.setBirthday(date);
                user.setCountry(new Country(country, cpt_txt));
                user.setWeight(weight);
                user.setHeight(height);
                // The literal text "null" stored for sex is turned into a real null.
                user.setSex("null".equals(sex)? null: sex);
                user.setNick(nick);
                // Only the value 1 counts as having a photo; 0 or any other number gives false.
                user.setHavePhoto(have_photo == 1? true:false);
            }
            cursor.close();

            // True even when no profile row exists, and then the user is left unchanged.
            success =  true;

        }catch(Exception e){Log.d(TAG, String.valueOf(e.getMessage()));}

        return success;
    }

    /**
     * Obtenir el id_table de l'usuari.
     */
    public static int getIdTableUser(Context context){
        // Returns 0 when the current user has no row or the query fails, so 0 cannot be told apart
        // from a missing value.
        int id_table = 0;
        try{
            OperationsDB.getInstance(context);
            // Uses the single-int selectUser overload with the id of GlobalVariables.USER.
            Cursor cursor= OperationsDB.userOperations.selectUser(GlobalVariables.USER.getId());
            if(cursor.moveToNext()){
                id_table = cursor.getInt(cursor.getColumnIndex("id_table"));
            }
            cursor.close();
        }catch(Exception e){Log.d(TAG, String.valueOf(e.getMessage()));}

        return id_table;
    }

    /**
     * Guardar un usuari en la taula de usuaris. Gestio segons l'inici de sessio o el registr.
     */
    public static boolean  saveData(Context context, User user){
        boolean success = false;

        try{
            OperationsDB.getInstance(context);

            // Whether the user exists is decided only by email; the cursor is closed before the
            // write.
            Cursor cursor = OperationsDB.userOperations.selectUser(user.getEmail());
            boolean existUser = cursor.moveToNext();
            cursor.close();

            // Si existeix l'actualitzem, si no el creem
            if(existUser){
                OperationsDB.userOperations.updateUser(user);
            }else{
                OperationsDB.userOperations.insertUser(user);
            }

            // Seleccionem el id assignat a l'usuari
            Cursor cursor2 = OperationsDB.userOperations.selectUser(user.getEmail());
            if(cursor2.moveToNext()) {
                int id_user = cursor2.getInt(cursor2.getColumnIndex("id"));
                user.setId(id_user);
            }
            cursor2.close();
            // Becomes true even if the second query finds no row, in which case the user's id is
            // left unchanged.
            success = true;
        }catch(Exception e){Log.d(TAG, String.valueOf(e.getMessage()));}

        return success;
    }

    /**
     * Actualitzar els camps relacionats amb el perfil d'un usuari.
     */
    public static boolean updateProfile(Context context, User user){
        boolean success = false;
        try{
            OperationsDB.getInstance(context);
            // The result is whatever userOperations.updateProfile returns; an exception leaves it
            // false.
            success = OperationsDB.userOperations.updateProfile(user);
        }catch(Exception e){Log.d(TAG, String.valueOf(e.getMessage()));}

        return success;
    }

    /**
     * Actualitzar l'email d'un usuari coneguent el seu id
     */
    public static boolean updateEmail(Context context, User user){
        boolean success = false;
        try{
            OperationsDB.getInstance(context);
            success = OperationsDB.userOperations.updateEmail(user);
        }catch(Exception e){Log.d(TAG, String.valueOf(e.getMessage()));}

        return success;
    }

    /**
     * Actualitzar el nick d'un usuari coneguent el seu id
     */
    public static boolean updateNick(Context context, User user){
        boolean success = false;
        try{
            OperationsDB.getInstance(context);
            success = OperationsDB.userOperations.updateNick(user);
        }catch(Exception e){Log.d(TAG, String.valueOf(e.getMessage()));}

        return success;
    }

    /**
     * Guarda al usuari si te actualment foto de perfil.
     */
    public static Boolean updateHavePhoto(Context context, int id_user, boolean have_photo){
        boolean success = false;

        // Called outside the try, so an exception from getInstance reaches the caller instead of
        // being logged.
        OperationsDB.getInstance(context);
        try {
            OperationsDB.userOperations.updateHavePhoto(id_user, have_photo);
            // Set as soon as the update call returns without throwing; that call's own result is
            // not checked.
            success = true;
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.i(TAG, ex.toString(), ex);
        }

        return success;
    }

}
