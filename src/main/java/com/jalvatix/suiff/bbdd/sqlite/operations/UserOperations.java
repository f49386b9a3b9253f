/*
 * Stores and reads user accounts in the user table and per-user exercise state in exercise_user,
 * through the helper and context set by setBD. Lookups return raw Cursors for the caller to read
 * and close. selectProfile also joins in the country name translated into the device language.
 * Writes build ContentValues and stamp updated_at, and created_at on insert, with DateHelper's
 * current time, except where an ExerciseUserModel supplies its own updated_at text. Writes report
 * either the raw row id or affected count, or a boolean that is true when at least one row was
 * written.
 */
package com.jalvatix.suiff.bbdd.sqlite.operations;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import com.jalvatix.suiff.bbdd.model.Exercise.ExerciseUserModel;
import com.jalvatix.suiff.bbdd.model.ProfileModel;
import com.jalvatix.suiff.bbdd.model.UserModel;
import com.jalvatix.suiff.helper.DateHelper;
import com.jalvatix.suiff.helper.LocalHelper;
import com.jalvatix.suiff.object.User.User;

public class UserOperations extends Operations{

    /**
     *  USER OPERATIONS
     */

    /**
     * Description: select user for email
     * @param email
     * @return
     */
    public Cursor selectUser(String email) {
        // The email is bound as an argument; an unknown email gives an empty cursor.
        String where = String.format("%s=?",
                "email");
        String[] whereArgs = new String[]{email};

        SQLiteDatabase mDb = this.db.getReadableDatabase();

        String[] columns = null;

        Cursor mCursor = mDb.query(
                "user", columns, where, whereArgs, null, null, null);

        return mCursor;
    }

    /**
     * Description: select user for id
     * @param id
     * @return
     */
    public Cursor selectUser(int id) {
        String where = String.format("%s=?",
                "id");
        String[] whereArgs = new String[]{Integer.toString(id)};

        SQLiteDatabase mDb = this.db.getReadableDatabase();

        String[] columns = null;

        Cursor mCursor = mDb.query(
                "user", columns, where, whereArgs, null, null, null);

        return mCursor;
    }

    /**
     * Description: select user by the given column
     * @param idn
     * @param columnName
     * @return
     */
    public Cursor selectUser(int idn, String columnName) {
        // The column name is formatted into the where text and the int is bound as a string, e.g.
        // (7, 'id_table') returns users whose id_table is 7.
        String where = String.format("%s=?",
                columnName);
        String[] whereArgs = new String[]{Integer.toString(idn)};

        SQLiteDatabase mDb = this.db.getReadableDatabase();

        String[] columns = null;

        Cursor mCursor = mDb.query(
                "user", columns, where, whereArgs, null, null, null);

        return mCursor;
    }

    /**
     * Description: select exercise user for id user and id exercise
     * @param idUser
     * @param idExercise
     * @return
     */
    public Cursor selectExerciseUserForId(int idUser, int idExercise){
        // Runs the same query as selectExerciseUser(int, int): the user's row for one exercise.
        String where = String.format("%s=? AND %s=?",
                "id_user",
                "id_exercise");
        String[] whereArgs = new String[]{Integer.toString(idUser), Integer.toString(idExercise)};

        SQLiteDatabase mDb = this.db.getReadableDatabase();

        String[] columns = null;

        Cursor mCursor = mDb.query(
                "exercise_user", columns, where, whereArgs, null, null, null);

        return mCursor;
    }

    /**
     * Description: select exercise user for id
     * @param idn
     * @return
     */
    public Cursor selectExerciseUser(int idn){
        // Matches the exercise_user row's own id column.
        String where = String.format("%s=?",
                "id");
        String[] whereArgs = new String[]{Integer.toString(idn)};

        SQLiteDatabase mDb = this.db.getReadableDatabase();

        String[] columns = null;

        Cursor mCursor = mDb.query(
                "exercise_user", columns, where, whereArgs, null, null, null);

        return mCursor;
    }

    /**
     * Description: select exercise user for id user and id exercise
     * @param idUser
     * @param idExercise
     * @return
     */
    public Cursor selectExerciseUser(int idUser, int idExercise){
        String where = String.format("%s=? AND %s=?",
                "id_user",
                "id_exercise");
        String[] whereArgs = new String[]{Integer.toString(idUser), Integer.toString(idExercise)};

        SQLiteDatabase mDb = this.db.getReadableDatabase();

        String[] columns = null;

        Cursor mCursor = mDb.query(
                "exercise_user", columns, where, whereArgs, null, null, null);

        return mCursor;
    }

    public Cursor selectExerciseId(int idUser, int idExercise){
        // The second value is compared with the exercise_user id column, not id_exercise, so this
        // finds one of the user's rows by its row id.
        String where = String.format("%s=? AND %s=?",
                "id_user",
                "id");
        String[] whereArgs = new String[]{Integer.toString(idUser), Integer.toString(idExercise)};

        SQLiteDatabase mDb = this.db.getReadableDatabase();

        String[] columns = null;

        Cursor mCursor = mDb.query(
                "exercise_user", columns, where, whereArgs, null, null, null);

        return mCursor;
    }

    /**
     * Description: select profile user
     * @param id
     * @return
     */
    public Cursor selectProfile(int id){

        // The LEFT JOIN keeps the user when the country has no translation, leaving cpt_txt null.
        // The name_attribute and lang conditions sit in the ON clause, so they filter translations
        // without dropping the user. The language is concatenated into the table text.
        String tables = "user" + " as u " +
                "LEFT JOIN " + "country_province_translation" + " as cpt " +
                "ON u." + "country" + " = cpt." + "attribute" + " " +
                "and cpt." + "name_attribute" + " = '" + "country" + "' " +
                "and cpt." + "lang" + " = '" + LocalHelper.getLanguage(context) + "'";

        // u_id and cpt_txt give the user id and the translated country name fixed column names
        // next to the user's own columns.
        String[] projectionJoin = new String[] {
                "u.*",
                "u."+"id"+" as u_"+"id",
                "cpt."+"txt"+" as cpt_"+"txt"};

        String where = String.format("%s=?",
                "u."+"id");
        String[] whereArgs = new String[]{Integer.toString(id)};

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        qb.setTables(tables);

        SQLiteDatabase mDb = this.db.getReadableDatabase();

        // The builder combines the joined table text with the projection and where clause;
        // groupBy, having and orderBy are null.
        Cursor mCursor = qb.query(mDb,projectionJoin, where, whereArgs, null, null, null);

        return mCursor;
    }

    /**
     * Description: insert user
     * @param user
     * @return
     */
    public long insertUser(User user){
        // created_at and updated_at share one timestamp.
        String date = DateHelper.getStringDateTime();
        ContentValues initialValues = new ContentValues();
        initialValues.put("email", user.getEmail());
        initialValues.put("token", user.getToken());
        initialValues.put("id_table", user.getId_table());
        initialValues.put("remember", user.getRemember());
        initialValues.put("name", user.getName());
        initialValues.put("surname", user.getSurname());
        initialValues.put("second_name", user.getSecond_name());
        initialValues.put("birthday", DateHelper.convertDateToString(user.getBirthday()));
        // Stores the country's attribute code, or NULL when the user has no country.
        initialValues.put("country", user.getCountry() == null?null:user.getCountry().getAttribute());
        initialValues.put("weight", user.getWeight());
        initialValues.put("height", user.getHeight());
        // The flag is stored as the text '1' or '0'.
        initialValues.put("have_photo", user.isHavePhoto() ? "1" : "0");
        initialValues.put("sex", user.getSex());
        initialValues.put("nick", user.getNick());
        // tipus is always 'user' here, whatever the User object holds; updateUser writes
        // user.getTipus() instead.
        initialValues.put("tipus", "user");
        initialValues.put("created_at", date);
        initialValues.put("updated_at", date);

        SQLiteDatabase mDb = this.db.getWritableDatabase();
        return mDb.insert("user", null, initialValues);
    }

    /**
     * Description: insert exercise favorite
     * @param idUser
     * @param idExercise
     * @param favorite
     * @return
     */
    public boolean insertExerciseUserFavorite(int idUser, int idExercise, boolean favorite){
        String date = DateHelper.getStringDateTime();
        ContentValues initialValues = new ContentValues();
        initialValues.put("id_user", idUser);
        initialValues.put("id_exercise", idExercise);
        initialValues.put("favorite", favorite);
        initialValues.put("created_at", date);
        initialValues.put("updated_at", date);

        SQLiteDatabase mDb = this.db.getWritableDatabase();
        // insert returns -1 on failure and a positive row id otherwise, so the comparison turns
        // that into false or true.
        return mDb.insert("exercise_user", null, initialValues) > 0;
    }

    /**
     * Description: insert exercise user
     * @param exerciseUser
     * @return
     */
    public long insertExerciseUser(ExerciseUserModel exerciseUser) {
        String date = DateHelper.getStringDateTime();
        ContentValues initialValues = new ContentValues();
        initialValues.put("id_user", exerciseUser.getId_user());
        initialValues.put("id_exercise", exerciseUser.getId_exercise());
        initialValues.put("favorite", exerciseUser.getFavorite());
        initialValues.put("created_at", date);
        // updated_at is copied from the model's text while created_at is the current time, so the
        // two can differ on a new row.
        initialValues.put("updated_at", exerciseUser.getUpdate_at_txt());

        SQLiteDatabase mDb = this.db.getWritableDatabase();
        return mDb.insert("exercise_user", null, initialValues);
    }

    /**
     * Description: insert user model
     * @param user
     * @return
     */
    public long insertUserModel(UserModel user) {
        String date = DateHelper.getStringDateTime();
        ContentValues initialValues = new ContentValues();
        // Writes only the identity fields and tipus; token, profile and body data are left unset.
        initialValues.put("email", user.getEmail());
        initialValues.put("name", user.getName());
        initialValues.put("surname", user.getSurname());
        initialValues.put("second_name", user.getSecond_name());
        initialValues.put("tipus", user.getTipus());
        initialValues.put("created_at", date);
        initialValues.put("updated_at", date);

        SQLiteDatabase mDb = this.db.getWritableDatabase();
        return mDb.insert("user", null, initialValues);
    }

    /**
     * Description: update user
     * @param user
     * @return
     */
    public boolean updateUser(User user) {
        SQLiteDatabase mDb = this.db.getWritableDatabase();
        String date = DateHelper.getStringDateTime();
        ContentValues updateValues = new ContentValues();
        updateValues.put("token", user.getToken());
        updateValues.put("remember", user.getRemember());
        updateValues.put("name", user.getName());
        updateValues.put("surname", user.getSurname());
        updateValues.put("second_name", user.getSecond_name());
        updateValues.put("birthday", DateHelper.convertDateToString(user.getBirthday()));
        // A missing country is stored as an empty string here, whereas insertUser stores NULL.
        updateValues.put("country", user.getCountry() == null?"":user.getCountry().getAttribute());
        updateValues.put("weight", user.getWeight());
        updateValues.put("height", user.getHeight());
        updateValues.put("have_photo", user.isHavePhoto() ? "1" : "0");
        updateValues.put("sex", user.getSex());
        updateValues.put("nick", user.getNick());
        updateValues.put("tipus", user.getTipus());
        updateValues.put("updated_at", date);


        // Rows are matched by email, and email is not among the updated values, so this call never
        // changes the email.
        int affected = mDb.update("user", updateValues, String.format("%s=?", "email"), new String[]{user.getEmail()});

        return affected > 0;
    }

    /**
     * Description: update profile
     * @param user
     * @return
     */
    public boolean updateProfile(User user) {
        SQLiteDatabase mDb = this.db.getWritableDatabase();
        String date = DateHelper.getStringDateTime();
        ContentValues updateValues = new ContentValues();
        // Changes profile data only: token, remember, nick, tipus and email keep their stored
        // values, and the row is found by id.
        updateValues.put("name", user.getName());
        updateValues.put("surname", user.getSurname());
        updateValues.put("second_name", user.getSecond_name());
        updateValues.put("birthday", DateHelper.convertDateToString(user.getBirthday()));
        updateValues.put("country", user.getCountry() == null?"":user.getCountry().getAttribute());
        updateValues.put("weight", user.getWeight());
        updateValues.put("height", user.getHeight());
        updateValues.put("have_photo", user.isHavePhoto() ? "1" : "0");
        updateValues.put("sex", user.getSex());
        updateValues.put("updated_at", date);

        int affected = mDb.update("user", updateValues, String.format("%s=?", "id"), new String[]{Integer.toString(user.getId())});

        return affected > 0;
    }

    /**
     * Description: update profile
     * @param profile
     * @return
     */
    public long updateProfile(ProfileModel profile) {
        SQLiteDatabase mDb = this.db.getWritableDatabase();
        String date = DateHelper.getStringDateTime();
        ContentValues updateValues = new ContentValues();
        updateValues.put("email", profile.getEmail());
        updateValues.put("name", profile.getName());
        updateValues.put("surname", profile.getSurname());
        updateValues.put("second_name", profile.getSecond_name());
        updateValues.put("birthday", profile.getBirthday());
        // The model's country value is written directly, with an empty string standing for none.
        updateValues.put("country", profile.getCountry() == null?"":profile.getCountry());
        updateValues.put("weight", profile.getWeight());
        updateValues.put("height", profile.getHeight());
        // have_photo is '0' only for a non-null empty url_img: null gives '1', '' gives '0',
        // 'p.jpg' gives '1'.
        updateValues.put("have_photo", profile.getUrl_img() != null && profile.getUrl_img().equals("")?"0":"1");
        updateValues.put("sex", profile.getSex());
        updateValues.put("nick", profile.getNick());
        updateValues.put("updated_at", date);

        // Returns the affected row count rather than a boolean, unlike updateProfile(User).
        return mDb.update("user", updateValues, String.format("%s=?", "id"), new String[]{Integer.toString(profile.getId())});
    }

    /**
     * Description: update email
     * @param user
     * @return
     */
    public boolean updateEmail(User user) {
        SQLiteDatabase mDb = this.db.getWritableDatabase();
        String date = DateHelper.getStringDateTime();
        ContentValues updateValues = new ContentValues();
        updateValues.put("email", user.getEmail());
        updateValues.put("updated_at", date);

        // Matching by id lets the email change; updateUser matches by email and cannot change it.
        int affected = mDb.update("user", updateValues, String.format("%s=?", "id"), new String[]{Integer.toString(user.getId())});

        return affected > 0;
    }

    /**
     * Description: update nickname
     * @param user
     * @return
     */
    public boolean updateNick(User user) {
        SQLiteDatabase mDb = this.db.getWritableDatabase();
        String date = DateHelper.getStringDateTime();
        ContentValues updateValues = new ContentValues();
        updateValues.put("nick", user.getNick());
        updateValues.put("updated_at", date);

        // The nick is changed for the row with this id, with the other columns left as stored.
        int affected = mDb.update("user", updateValues, String.format("%s=?", "id"), new String[]{Integer.toString(user.getId())});

        return affected > 0;
    }

    /**
     * Description: update have photo
     * @param id
     * @param havePhoto
     * @return
     */
    public boolean updateHavePhoto(int id, boolean havePhoto) {
        SQLiteDatabase mDb = this.db.getWritableDatabase();
        String date = DateHelper.getStringDateTime();
        ContentValues updateValues = new ContentValues();
        updateValues.put("have_photo", havePhoto ? "1" : "0");
        updateValues.put("updated_at", date);

        // Uses the same '1' or '0' text flag that insertUser writes.
        int affected = mDb.update("user", updateValues, String.format("%s=?", "id"), new String[]{Integer.toString(id)});

        return affected > 0;
    }

    /**
     * Description: update exercise user favorite
     * @param idUser
     * @param idExercise
     * @param favorite
     * @return
     */
    public boolean updateExerciseUserFavorite(int idUser, int idExercise, boolean favorite){
        // Only favorite and updated_at change here; rows for a user and exercise pair are created
        // by insertExerciseUserFavorite or insertExerciseUser.
        String date = DateHelper.getStringDateTime();
        ContentValues updateValues = new ContentValues();
        // The result is false when no row exists for the user and exercise pair.
        updateValues.put("favorite", favorite);
        updateValues.put("updated_at", date);

        String where = String.format("%s=? AND %s=?",
                "id_user",
                "id_exercise");
        String[] whereArgs = new String[]{Integer.toString(idUser), Integer.toString(idExercise)};

        SQLiteDatabase mDb = this.db.getWritableDatabase();

        return mDb.update("exercise_user", updateValues, where, whereArgs) > 0;
    }

    /**
     * Description: update exercise user
     * @param exerciseUser
     * @return
     */
    public long updateExerciseUser(ExerciseUserModel exerciseUser){
        // There is no DateHelper call here: updated_at takes the model's text, so the stored time
        // is whatever the model carries.
        ContentValues updateValues = new ContentValues();
        updateValues.put("favorite", exerciseUser.getFavorite());
        updateValues.put("updated_at", exerciseUser.getUpdate_at_txt());

        String where = String.format("%s=? AND %s=?",
                "id_user",
                "id_exercise");
        // The row is matched on the user and exercise pair taken from the model, not on the row
        // id.
        String[] whereArgs = new String[]{Integer.toString(exerciseUser.getId_user()), Integer.toString(exerciseUser.getId_exercise())};

        SQLiteDatabase mDb = this.db.getWritableDatabase();

        return mDb.update("exercise_user", updateValues, where, whereArgs);
    }

    /**
     * Description: update user model by email
     * @param user
     * @return
     */
    public long updatetUser(UserModel user) {
        String date = DateHelper.getStringDateTime();
        ContentValues updateValues = new ContentValues();
        // email is both the match key and a written value; since they are the same string, the
        // stored email stays unchanged.
        updateValues.put("email", user.getEmail());
        updateValues.put("name", user.getName());
        updateValues.put("surname", user.getSurname());
        updateValues.put("second_name", user.getSecond_name());
        updateValues.put("tipus", user.getTipus());
        updateValues.put("updated_at", date);

        String where = String.format("%s=?",
                "email");
        String[] whereArgs = new String[]{user.getEmail()};

        SQLiteDatabase mDb = this.db.getWritableDatabase();

        // Returns the number of rows matched by that email.
        return mDb.update("user", updateValues, where, whereArgs);
    }

}
