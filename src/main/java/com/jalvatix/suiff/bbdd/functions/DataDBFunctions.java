package com.jalvatix.suiff.bbdd.functions;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.jalvatix.suiff.bbdd.sqlite.OperationsDB;
import com.jalvatix.suiff.helper.LocalHelper;
import com.jalvatix.suiff.object.Country;
import com.jalvatix.suiff.object.Hash;

import java.util.List;

/**
 * 
 * Todas las consultas de la base de datos en los que intervienen Data
 * se encuentran contenidas en este Objeto.
 */
public class DataDBFunctions {
	private final static String TAG = DataDBFunctions.class.getSimpleName();

	/**
	 * Consulta para obtener un listado de todos las paises existentes en la base de datos.
	 * @param context
	 * @param listCountry
	 * @return boolean
	 */
	public static boolean getCountrys (Context context, List<Country> listCountry, boolean initList, String text, int limit, int offset) {

		// Rows are only appended. Returns false only when the query or row reading throws, and an
		// empty result still returns true.
		boolean result = true;
		if (initList) {
			listCountry.clear();
			// Starting a new list also restarts paging at the first row.
			offset = 0;
		}
		
		try {		
			// Sets up the shared OperationsDB before its static dataOperations is used.
			OperationsDB.getInstance(context);
			Cursor cursor = OperationsDB.dataOperations.selectCountrys(text, limit, offset);
			if (cursor.moveToFirst()) {
			    do {
					String value = cursor.getString(cursor.getColumnIndex("attribute"));
					String txt = cursor.getString(cursor.getColumnIndex("txt"));


					Country country = new Country(value, txt);

					listCountry.add(country);
				} while(cursor.moveToNext());
			}
			cursor.close();

		} catch (Exception e) {
			Log.d(TAG, String.valueOf(e.getMessage()));
			result = false;
		}
		return result;
	}
	
		
	/**
	 * Consulta para obtener un listado de opciones de sexo (Masculino/Femenino)
	 * @param context
	 * @param positions
	 * @return boolean
	 */	
	public static boolean getListSex (Context context, List<Hash> positions) {
		
		boolean result = true;
		
		try {		
			OperationsDB.getInstance(context);
			// The sex options are fetched in the app's current language.
			String lang = LocalHelper.getLanguage(context);
			Cursor cursor = OperationsDB.dataOperations.selectSex(lang);
			if (cursor.moveToFirst()) {
			    do {
					String name_attribute = cursor.getString(cursor.getColumnIndex("name_attribute"));
					String txt = cursor.getString(cursor.getColumnIndex("txt"));
					
					// Hash takes the display text first and the attribute code second.
					Hash position = new Hash(txt, name_attribute);
					
					positions.add(position);
				} while(cursor.moveToNext());
			}
			cursor.close();
			
		} catch (Exception e) {
			Log.d(TAG, String.valueOf(e.getMessage())); 
			result = false;
		}
		return result;
	}
}
