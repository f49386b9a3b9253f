/*
 * Reads and writes the country and province translation table and the user attribute translation
 * table, plus the country table itself. Each method builds its filter as a column template with ?
 * placeholders and bound arguments, then runs it on a readable or writable handle from the db
 * helper inherited from Operations. Inserts stamp created_at and updated_at with one shared
 * timestamp, and updates refresh only updated_at. Selects hand back a Cursor that the caller must
 * close.
 */
package com.jalvatix.suiff.bbdd.sqlite.operations;

import android.content.ContentValues;
import android.database.Cursor;

import com.jalvatix.suiff.bbdd.model.CountryModel;
import com.jalvatix.suiff.bbdd.model.CountryProvinceTranslationModel;
import com.jalvatix.suiff.bbdd.model.UserAttributeTranslationModel;
import com.jalvatix.suiff.helper.DateHelper;
import com.jalvatix.suiff.helper.LocalHelper;
import com.jalvatix.suiff.helper.StringHelper;

@SuppressWarnings("unused")
public class DataOperations extends Operations {

    /**
     * Select countrys
     */
    public Cursor selectCountrys(String text, int limit, int skip) {
        String query = "";
        String[] selectionArgs = null;
        // Only rows whose name_attribute is 'country' and whose lang equals the current language
        // from LocalHelper are returned; the language is written into the SQL text, not bound as
        // an argument.
        query += "select * from country_province_translation WHERE name_attribute= 'country' AND lang= '" + LocalHelper.getLanguage(context) + "' ";
        // When text is null no LIKE clause is added and selectionArgs stays null, which rawQuery
        // accepts because the query then has no placeholders.
        if (text != null) {
            query += "AND ( " + replaceAccent("txt") + " LIKE ?) ";
            // The term is trimmed, lowercased and stripped of accents, then wrapped in wildcards,
            // so "  Perú " becomes "%peru%"; txt is compared stripped the same way.
            selectionArgs = new String[]{"%" + StringHelper.stripAccents(text.trim().toLowerCase()) + "%"};
        }
        // Sorting on lower(txt) makes the order ignore case, so it stays fixed from one page
        // request to the next.
        query += "order by lower(txt) ASC ";
        // limit and skip page through the sorted list; limit 20 with skip 40 returns rows 41 to
        // 60, the third page of 20.
        query += "limit " + limit + " offset " + skip + " ";

        return db.getReadableDatabase().rawQuery(query, selectionArgs);
    }

    /**
     * Select sex
     */
    public Cursor selectSex(String lang) {
        // Filters on both tipus_attribute and lang, so only the 'sex' entries in the requested
        // language come back, in no set order.
        String selection = String.format("%s=? AND %s=?", "tipus_attribute", "lang");
        String[] selectionArgs = {"sex", lang};

        return db.getReadableDatabase().query("user_attribute_translation",
                null, selection, selectionArgs, null, null, null);
    }

    /* INSERT DATA IN TABLES */

    /**
     * Insert country
     */
    public long insertCountry(CountryModel country) {
        // Both timestamps use the same value, so a new row starts with created_at equal to
        // updated_at.
        String now = DateHelper.getStringDateTime();

        ContentValues values = new ContentValues();
        values.put("country", country.country);
        values.put("created_at", now);
        values.put("updated_at", now);

        // Returns the new row ID, or -1 if SQLite rejects the insert.
        return db.getWritableDatabase().insert("country", null, values);
    }

    /**
     * Insert country translation
     */
    public long insertCountryProvinceTranslation(CountryProvinceTranslationModel data) {
        String now = DateHelper.getStringDateTime();

        ContentValues values = new ContentValues();
        // The model's id_attribute is stored in the attribute column, which
        // deleteCountryProvinceTranslation later matches on.
        values.put("attribute", data.id_attribute);
        values.put("name_attribute", data.name_attribute);
        values.put("lang", data.lang);
        values.put("txt", data.txt);
        values.put("created_at", now);
        values.put("updated_at", now);

        return db.getWritableDatabase().insert("country_province_translation", null, values);
    }

    /**
     * Insert user attribute translation
     */
    public long insertUserAttributeTranslationModel(UserAttributeTranslationModel data) {
        String now = DateHelper.getStringDateTime();

        ContentValues values = new ContentValues();
        // The model's id goes into id_table, the column that updateUserAttributeTranslationModel
        // uses to find the row again.
        values.put("id_table", data.id);
        values.put("tipus_attribute", data.tipus_attribute);
        values.put("name_attribute", data.name_attribute);
        values.put("lang", data.lang);
        values.put("txt", data.txt);
        values.put("created_at", now);
        values.put("updated_at", now);

        return db.getWritableDatabase().insert("user_attribute_translation", null, values);
    }

    /* UPDATE DATA IN TABLES */

    /**
     * Update country
     */
    public long updateCountry(CountryModel country) {
        String now = DateHelper.getStringDateTime();

        ContentValues values = new ContentValues();
        values.put("country", country.country);
        values.put("updated_at", now);

        // The row is matched on the same country value that is written back, so the only visible
        // change is updated_at.
        String selection = String.format("%s=?", "country");
        String[] selectionArgs = {country.country};

        // The count of rows changed is an int, widened to long; it is 0 when no country matches.
        return db.getWritableDatabase().update("country",
                values, selection, selectionArgs);
    }

    /**
     * Update user attribute translation
     */
    public long updateUserAttributeTranslationModel(UserAttributeTranslationModel data) {
        String now = DateHelper.getStringDateTime();

        ContentValues values = new ContentValues();
        values.put("tipus_attribute", data.tipus_attribute);
        values.put("name_attribute", data.name_attribute);
        values.put("lang", data.lang);
        values.put("txt", data.txt);
        values.put("updated_at", now);

        // Rows are found by id_table, not by the table's own id column.
        String selection = String.format("%s=?", "id_table");
        String[] selectionArgs = {Integer.toString(data.id)};

        return db.getWritableDatabase().update("user_attribute_translation",
                values, selection, selectionArgs);
    }

    /**
     * update country translation
     */
    public long updateCountryProvinceTranslation(CountryProvinceTranslationModel data) {
        String now = DateHelper.getStringDateTime();

        ContentValues values = new ContentValues();
        values.put("attribute", data.id_attribute);
        values.put("name_attribute", data.name_attribute);
        values.put("lang", data.lang);
        values.put("txt", data.txt);
        values.put("updated_at", now);

        // Unlike the user attribute update, this matches on the id column, which the insert above
        // does not write.
        String selection = String.format("%s=?", "id");
        String[] selectionArgs = {Integer.toString(data.id)};

        return db.getWritableDatabase().update("country_province_translation",
                values, selection, selectionArgs);
    }

    /* DELETE DATA IN TABLES */

    /**
     * Delete country
     */
    public long deleteCountry(String country) {
        String selection = String.format("%s=?", "country");
        String[] selectionArgs = {country};

        return db.getWritableDatabase().delete("country",
                selection, selectionArgs);
    }

    /**
     * Delete country translation
     */
    public long deleteCountryProvinceTranslation(String attribute) {
        // Every row sharing this attribute is removed, whatever its lang or name_attribute, and
        // the count of deleted rows is returned.
        String selection = String.format("%s=?", "attribute");
        String[] selectionArgs = {attribute};

        return db.getWritableDatabase().delete("country_province_translation",
                selection, selectionArgs);
    }
}
