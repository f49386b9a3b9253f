/*
 * Reads and writes rows of the operation_pool table through the helper set by setBD, using
 * Android's query, insert, update and delete with ? placeholders bound from whereArgs. Reads open
 * the readable database and return the Cursor as SQLite gives it, before the first row, for the
 * caller to move through and close. Writes open the writable database. Insert returns the new row
 * id or -1, while update and delete return the number of affected rows as a long. Inserts and
 * updates stamp updated_at with DateHelper's current date-time text, and inserts set created_at to
 * that same value.
 */
package com.jalvatix.suiff.bbdd.sqlite.operations;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalvatix.suiff.bbdd.model.System.SystemOperationModel;
import com.jalvatix.suiff.helper.DateHelper;

public class SystemOperations extends Operations{

    /**
     * Description: select all operations of a user
     * @param id
     * @return
     */
    public Cursor selectOperations(int id){
        // Selects the rows of one user; the values in whereArgs bind to the ? placeholders in
        // order.
        String where = String.format("%s=?",
                "id_user");
        String[] whereArgs = new String[]{Integer.toString(id)};
        // Sorts by id, then id_opeation, then updated_at. ASC is written only after the last key,
        // and SQLite's default order for the first two is ascending as well.
        String orderBy = String.format("%s, %s, %s %s",
                "id",
                "id_opeation",
                "updated_at", "ASC");

        SQLiteDatabase mDb = this.db.getReadableDatabase();

        // A null column array selects every column of the table.
        String[] columns = null;

        Cursor mCursor = mDb.query(
                "operation_pool", columns, where, whereArgs, null, null, orderBy);

        return mCursor;
    }

    /**
     * Description: Select operation
     * @param id_table
     * @param action
     * @return
     */
    public Cursor selectOperation(int id_table, String name_table, String action){
        // The placeholders run id_table, action, name_table, and whereArgs keeps that same order;
        // all three must match.
        String where = String.format("%s=? AND %s=? AND %s=?",
                "id_table",
                "action",
                "name_table");
        String[] whereArgs = new String[]{Integer.toString(id_table), action, name_table};

        SQLiteDatabase mDb = this.db.getReadableDatabase();

        String[] columns = null;

        Cursor mCursor = mDb.query(
                "operation_pool", columns, where, whereArgs, null, null, null);

        return mCursor;
    }

    public Cursor selectOperation(int id_table, String name_table){
        // Returns every operation recorded for the table row, whatever its action.
        String where = String.format("%s=? AND %s=?",
                "id_table",
                "name_table");
        String[] whereArgs = new String[]{Integer.toString(id_table), name_table};

        SQLiteDatabase mDb = this.db.getReadableDatabase();

        String[] columns = null;

        Cursor mCursor = mDb.query(
                "operation_pool", columns, where, whereArgs, null, null, null);

        return mCursor;
    }

    /**
     * Description: select the last operation registered
     * @return
     */
    public Cursor selectLastIdOperation(){
        // Returns one row with a single column named max; on an empty table that row is still
        // returned, with max NULL.
        String sql = "SELECT MAX(" + "id_opeation" + ") max " +
                "FROM " + "operation_pool";
        SQLiteDatabase mDb = this.db.getReadableDatabase();
        Cursor mCursor = mDb.rawQuery(sql, null);
        return mCursor;
    }

    /**
     * Description: select an operation by id
     * @param id
     * @return
     */
    public Cursor selectOperationForId(int id){

        // Matches the id column, not id_table.
        String where = String.format("%s=?",
                "id");
        String[] whereArgs = new String[]{Integer.toString(id)};

        SQLiteDatabase mDb = this.db.getReadableDatabase();

        String[] columns = null;

        Cursor mCursor = mDb.query(
                "operation_pool", columns, where, whereArgs, null, null, null);

        return mCursor;
    }

    /**
     * Description: insert operation
     * @param operation
     * @return
     */
    public long insertOperation(SystemOperationModel operation){
        // A single timestamp is taken, so created_at and updated_at are identical on a new row;
        // num_try is not written here.
        String date = DateHelper.getStringDateTime();
        ContentValues initialValues = new ContentValues();
        initialValues.put("id_table", operation.getId_table());
        initialValues.put("id_user", operation.getId_user());
        initialValues.put("id_opeation", operation.getId_operation());
        initialValues.put("name_table", operation.getName_table());
        initialValues.put("action", operation.getAction());
        initialValues.put("created_at", date);
        initialValues.put("updated_at", date);

        SQLiteDatabase mDb = this.db.getWritableDatabase();
        // Returns the new row id, or -1 when the insert fails.
        return mDb.insert("operation_pool", null, initialValues);
    }

    /**
     * Description: update an operation
     * @param operation
     * @return
     */
    public long updateOperation(SystemOperationModel operation){
        String date = DateHelper.getStringDateTime();
        ContentValues updateValues = new ContentValues();
        // Only action, id_opeation and updated_at change; id_table, id_user, name_table and
        // created_at keep their stored values.
        updateValues.put("action", operation.getAction());
        updateValues.put("id_opeation", operation.getId_operation());
        updateValues.put("updated_at", date);

        String where = String.format("%s=?",
                "id");
        // The row is found through the model's public id field.
        String[] whereArgs = new String[]{Integer.toString(operation.id)};

        SQLiteDatabase mDb = this.db.getWritableDatabase();
        return mDb.update("operation_pool", updateValues, where, whereArgs);
    }

    /**
     * Description: update number of try
     * @param id
     * @param num_try
     * @return
     */
    public long updateOperationNumTry(int id, int num_try){
        String date = DateHelper.getStringDateTime();
        ContentValues updateValues = new ContentValues();
        // The count is stored as given, not added to the current value.
        updateValues.put("num_try", num_try);
        updateValues.put("updated_at", date);

        String where = String.format("%s=?",
                "id");
        String[] whereArgs = new String[]{Integer.toString(id)};

        SQLiteDatabase mDb = this.db.getWritableDatabase();
        return mDb.update("operation_pool", updateValues, where, whereArgs);
    }

    /**
     * Description: delete an operation by id
     * @param id
     * @param AliesTableColumn
     * @return
     */
    public long deleteOperationId(int id, String AliesTableColumn){
        // The caller supplies the column name, which is formatted into the where text, while the
        // id is bound. For example, 'id_table' with 5 removes every row whose id_table is 5.
        String where = String.format("%s=?",
                AliesTableColumn);
        String[] whereArgs = new String[]{Integer.toString(id)};

        SQLiteDatabase mDb = this.db.getWritableDatabase();
        return mDb.delete("operation_pool", where, whereArgs);
    }

    /**
     * Description: delete operation
     * @param id_table
     * @param action
     * @return
     */
    public long deleteOperation(int id_table, int id_user, String name_table, String action){
        // All four conditions must hold, so only the entries for one user, table row, table name
        // and action are removed.
        String where = String.format("%s=? AND %s=? AND %s=? AND %s=?",
                "id_table",
                "id_user",
                "name_table",
                "action");
        String[] whereArgs = new String[]{Integer.toString(id_table), Integer.toString(id_user), name_table, action};

        SQLiteDatabase mDb = this.db.getWritableDatabase();
        return mDb.delete("operation_pool", where, whereArgs);
    }

    /**
     * Description: delete all operations of a table
     * @param idOperation
     * @param nameTable
     * @return
     */
    public long deleteOperations(int idOperation, String nameTable){
        // Removes every row that shares the operation number within the given table, whatever its
        // id_table or user.
        String where = String.format("%s=? AND %s=?",
                "id_opeation",
                "name_table");
        String[] whereArgs = new String[]{Integer.toString(idOperation), nameTable};

        SQLiteDatabase mDb = this.db.getWritableDatabase();
        return mDb.delete("operation_pool", where, whereArgs);
    }

}
