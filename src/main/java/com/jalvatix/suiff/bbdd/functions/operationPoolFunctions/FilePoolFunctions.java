/*
 * Keeps a per-user pool of file entries in the local operations store; each entry ties a table row
 * to a file URL, name, type, try count and timestamps. The reader methods turn cursor rows into
 * FilePoolModel objects. insertFilePool adds a new entry, or for an id already pooled advances its
 * try count up to NUM_TRY and writes it back through updateFilePool. Errors are caught and logged,
 * so callers get an empty list, null or false instead of an exception, while deleteFilePool only
 * logs.
 */
package com.jalvatix.suiff.bbdd.functions.operationPoolFunctions;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.jalvatix.suiff.bbdd.model.System.FilePoolModel;
import com.jalvatix.suiff.bbdd.sqlite.OperationsDB;
import com.jalvatix.suiff.helper.DateHelper;
import com.jalvatix.suiff.object.GlobalVariables;

import java.util.ArrayList;
import java.util.List;

public class FilePoolFunctions {

    private static final String TAG = FilePoolFunctions.class.getName();

    /**
     * Ceiling for num_try. A pooled file with 2 tries is advanced to 3, but one already at 3 would
     * reach 4, which exceeds this, so it is left unchanged.
     */
    private static final int NUM_TRY = 3;

    /**
     * Returns every pool entry for the current user; the user id in each model comes from
     * GlobalVariables.USER, not from the cursor.
     */
    public static List<FilePoolModel> getFilePool(Context context) {
        int id_table;
        String name_table;
        String url;
        String name_file;
        int num_try;
        String tipus_file;
        String created_at;
        String updated_at;

        List<FilePoolModel> list = new ArrayList<>();

        int id_user = GlobalVariables.USER.getId();

        final OperationsDB operations = OperationsDB.getInstance(context);

        try {
            // Creamos las operaciones sqlite
            Cursor cursor = operations.fileOperations.selectFilePool(id_user);

            // An empty cursor fails moveToFirst and leaves the list empty; an exception part way
            // through returns the entries read so far.
            if (cursor.moveToFirst()) {
                do {
                    int id = cursor.getInt(cursor.getColumnIndex("id"));
                    id_table = cursor.getInt(cursor.getColumnIndex("id_table"));
                    name_table = cursor.getString(cursor.getColumnIndex("name_table"));
                    url = cursor.getString(cursor.getColumnIndex("url_file"));
                    name_file = cursor.getString(cursor.getColumnIndex("name_file"));
                    tipus_file = cursor.getString(cursor.getColumnIndex("tipus_file"));
                    num_try = cursor.getInt(cursor.getColumnIndex("num_try"));

                    created_at = cursor.getString(cursor.getColumnIndex("created_at"));
                    updated_at = cursor.getString(cursor.getColumnIndex("updated_at"));

                    // Stored timestamp strings are converted to SQL dates through DateHelper
                    // before the model is built.
                    FilePoolModel file = new FilePoolModel(id, id_user, id_table, name_table, tipus_file, url, name_file, num_try, DateHelper.convertStringToSqlDate(created_at), DateHelper.convertStringToSqlDate(updated_at));
                    list.add(file);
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
     * Reads the entry with this pool id, including its owning user. Returns null when no row
     * matches or reading fails.
     */
    public static FilePoolModel getFilePoolId(Context context, int id) {

        int id_user;
        int id_table;
        String name_table;
        String url;
        String name_file;
        int num_try;
        String tipus_file;
        String created_at;
        String updated_at;

        FilePoolModel file = null;

        final OperationsDB db = OperationsDB.getInstance(context);

        try {
            // Creamos las operaciones sqlite
            Cursor cursor = db.fileOperations.selectFilePoolId(id);
            // On a fresh cursor moveToNext lands on the first row, so only the first match is
            // used.
            if(cursor.moveToNext()) {
                id_user = cursor.getInt        (cursor.getColumnIndex("id_user"));
                id_table = cursor.getInt    (cursor.getColumnIndex("id_table"));
                name_table = cursor.getString(cursor.getColumnIndex("name_table"));
                url = cursor.getString    (cursor.getColumnIndex("url_file"));
                name_file = cursor.getString(cursor.getColumnIndex("name_file"));
                tipus_file = cursor.getString(cursor.getColumnIndex("tipus_file"));
                num_try = cursor.getInt(cursor.getColumnIndex("num_try"));

                created_at = cursor.getString(cursor.getColumnIndex("created_at"));
                updated_at = cursor.getString(cursor.getColumnIndex("updated_at"));

                file = new FilePoolModel(id, id_user, id_table, name_table, tipus_file, url, name_file, num_try, DateHelper.convertStringToSqlDate(created_at), DateHelper.convertStringToSqlDate(updated_at));
            }
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        }

        return file;
    }

    /**
     * Returns true only for a fresh insert. For an entry already in the pool it returns false,
     * even when the try count was advanced and saved.
     */
    public static boolean insertFilePool(Context context, FilePoolModel file) {

        // Duplicates are detected by the pool id of the incoming model, not by URL or by table
        // row.
        FilePoolModel stored_file = getFilePoolId(context, file.getId());

        boolean insert = false;

        long id = 0;
        try {
            if(stored_file != null) {
                // Already pooled: only count another try, nothing is inserted
                if(stored_file.num_try+1 <= NUM_TRY) {
                    stored_file.advanceNumTry();

                    FilePoolFunctions.updateFilePool(context, stored_file);
                }

            }
            else {
                final OperationsDB operations = OperationsDB.getInstance(context);
                // A returned row id above zero counts as inserted; any other value leaves the
                // result false.
                id = operations.fileOperations.insertFilePool(file);
                if(id > 0) insert = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        }

        return insert;
    }

    /**
     * True when the store reports at least one row changed; zero rows or an exception give false.
     */
    public static boolean updateFilePool(Context context, FilePoolModel file) {

        long update = 0;

        boolean result = false;

        try {
            final OperationsDB operations = OperationsDB.getInstance(context);

            update = operations.fileOperations.updateFilePool(file);

            if (update > 0) result = true;

        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        }

        return result;
    }

    /**
     * Returns nothing, so a failed delete is visible only in the log.
     */
    public static void deleteFilePool(Context context, FilePoolModel file) {
        try {
            final OperationsDB operations = OperationsDB.getInstance(context);
            operations.fileOperations.deleteFilePoolId(file);
        }
        catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        }
    }
}
