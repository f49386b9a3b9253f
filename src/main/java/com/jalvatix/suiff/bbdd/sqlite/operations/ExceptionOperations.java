/*
 * Stores exception records (user id, version and body) in the exception table, and reads or
 * deletes them by row id. The insert stamps both timestamps with one time value, and the read
 * returns a Cursor the caller must close.
 */
package com.jalvatix.suiff.bbdd.sqlite.operations;

import android.content.ContentValues;
import android.database.Cursor;

import com.jalvatix.suiff.bbdd.model.System.ExceptionModel;
import com.jalvatix.suiff.helper.DateHelper;

@SuppressWarnings("unused")
public class ExceptionOperations extends Operations {

    public ExceptionOperations() {
    }

    /**
     * Insert exception
     */
    public long insertException(ExceptionModel exception) {
        String now = DateHelper.getStringDateTime();

        ContentValues values = new ContentValues();
        values.put("id_user", exception.id_user);
        values.put("version", exception.version);
        values.put("body", exception.body);
        values.put("created_at", now);
        values.put("updated_at", now);

        // Returns the new row ID, or -1 on failure; that ID is what selectException and
        // deleteException look rows up by.
        return db.getWritableDatabase().insert("exception", null, values);
    }

    /**
     * Select exception for id
     */
    public Cursor selectException(int id) {
        String selection = String.format("%s=?", "id");
        String[] selectionArgs = {Integer.toString(id)};

        return db.getReadableDatabase().query("exception", null, selection, selectionArgs, null, null, null);
    }

    /**
     * Delete exception
     */
    public long deleteException(int id) {
        String selection = String.format("%s=?", "id");
        String[] selectionArgs = {Integer.toString(id)};

        // Returns how many rows were deleted, 0 if the id is absent.
        return db.getWritableDatabase().delete("exception", selection, selectionArgs);
    }
}
