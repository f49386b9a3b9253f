/*
 * Checks that a freshly created SuiffSQLiteHelper database holds a table for every name in Tables.
 * The table names are read from sqlite_master. Each public field of Tables is then read by
 * reflection as a String and must be among them, and the field name is the failure message.
 */
package com.jalvatix.suiff.bbdd;

import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalvatix.suiff.bbdd.sqlite.SuiffSQLiteHelper;
import com.jalvatix.suiff.bbdd.sqlite.interfaces.Tables;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SuiffSQLiteHelperTest {

    @Test
    public void freshDatabaseHasEveryTable() throws Exception {
        SQLiteDatabase db = new SuiffSQLiteHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        Set<String> tables = new HashSet<>();
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null)) {
            while (c.moveToNext()) tables.add(c.getString(0));
        }
        // get(null) works because interface fields are static; a field that is not a String fails
        // the cast, not the assertion.
        for (Field f : Tables.class.getFields()) {
            assertTrue(f.getName(), tables.contains((String) f.get(null)));
        }
    }
}
