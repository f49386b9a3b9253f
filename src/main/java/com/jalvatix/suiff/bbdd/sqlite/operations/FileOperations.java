/*
 * Manages file_pool rows that describe a file (URL, type and name), the table and row it belongs
 * to, its owning user, and a retry count in num_try. selectFilePool lists a user's entries with
 * the least recently updated first. Because updateFilePool rewrites every column and moves
 * updated_at to now, an entry that has just been updated drops to the end of that list. Rows are
 * looked up, updated and deleted by their id column.
 */
package com.jalvatix.suiff.bbdd.sqlite.operations;

import android.content.ContentValues;
import android.database.Cursor;

import com.jalvatix.suiff.bbdd.model.System.FilePoolModel;
import com.jalvatix.suiff.helper.DateHelper;

@SuppressWarnings("unused")
public class FileOperations extends Operations {

    public FileOperations() {
    }

    /* SELECT DATA TABLES */
    public Cursor selectFilePool(int id_user) {
        String selection = String.format("%s=?", "id_user");
        String[] selectionArgs = {Integer.toString(id_user)};
        // ASC on updated_at puts the entries untouched the longest at the front of the list.
        String orderBy = String.format("%s %s", "updated_at", "ASC");

        return db.getReadableDatabase().query("file_pool",
                null, selection, selectionArgs, null, null, orderBy);
    }

    public Cursor selectFilePoolId(int id) {
        String selection = String.format("%s=?", "id");
        String[] selectionArgs = {Integer.toString(id)};

        return db.getReadableDatabase().query("file_pool",
                null, selection, selectionArgs, null, null, null);
    }

    /* INSERT DATA TABLES */
    public long insertFilePool(FilePoolModel data) {
        String now = DateHelper.getStringDateTime();

        ContentValues values = new ContentValues();
        values.put("id_user", data.id_user);
        values.put("id_table", data.id_table);
        values.put("name_table", data.name_table);
        values.put("url_file", data.url_file);
        values.put("tipus_file", data.tipus_file);
        values.put("name_file", data.name_file);
        // num_try is stored exactly as the model holds it; nothing in this file increments it.
        values.put("num_try", data.num_try);
        values.put("created_at", now);
        values.put("updated_at", now);

        return db.getWritableDatabase().insert("file_pool", null, values);
    }

    /* UPDATE DATA TABLES */
    public long updateFilePool(FilePoolModel data) {
        String now = DateHelper.getStringDateTime();

        ContentValues values = new ContentValues();
        values.put("id_user", data.id_user);
        values.put("id_table", data.id_table);
        values.put("name_table", data.name_table);
        values.put("url_file", data.url_file);
        values.put("tipus_file", data.tipus_file);
        values.put("name_file", data.name_file);
        values.put("num_try", data.num_try);
        // created_at is left out here, so it keeps its insert time while updated_at advances.
        values.put("updated_at", now);

        String selection = String.format("%s=?", "id");
        String[] selectionArgs = {Integer.toString(data.id)};

        return db.getWritableDatabase().update("file_pool", values, selection, selectionArgs);
    }

    /* DELETE DATA TABLES */
    public long deleteFilePoolId(FilePoolModel data) {
        String selection = String.format("%s=?", "id");
        // Only the model's id is used; its other fields do not affect which row is deleted.
        String[] selectionArgs = {Integer.toString(data.getId())};

        return db.getWritableDatabase().delete("file_pool", selection, selectionArgs);
    }

}
