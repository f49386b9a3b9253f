package com.jalvatix.suiff.bbdd.functions;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.jalvatix.suiff.bbdd.model.System.ExceptionModel;
import com.jalvatix.suiff.bbdd.sqlite.OperationsDB;
import com.jalvatix.suiff.helper.DateHelper;

/**
 * 
 * Todas las consultas de la base de datos en los que intervienen Exception
 * se encuentran contenidas en este Objeto.
 */

public class ExceptionDBFunctions {
	private static final String TAG = ExceptionDBFunctions.class.getSimpleName();

	/**
	 * Consulta para almacenar un "Exception" en la base de datos.
	 * @param context Context => Instancia de la clase.
	 * @param data ExceptionModel => Model para almacenar en la base de datos.
	 * @return boolean => Devuelve True cuando se a realizado, de lo contrario False.
	 */
	public static boolean createException (Context context, ExceptionModel data) {
		// getInstance sits outside the try, so its failures reach the caller.
		OperationsDB.getInstance(context);
		boolean result = false;
		try {
			long id = OperationsDB.exceptionOperations.insertException(data);
			// A non-positive id is treated as a failed insert. data.id is then left unchanged and
			// false is returned.
			if(id > 0) {
				// On success the new row id is written back into data, narrowed to int.
				data.id = (int) id;
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.i(TAG, e.toString(), e);
		}
		return result;
	}
	
	/**
	 * Consulta para obtener un "Exception" de la base de datos.
	 * @param context Context => Instancia de la clase.
	 * @param id_exception int => Identificador del "Exception".
	 * @return ExceptionModel => Objeto guardado en la base de datos.
	 */
	public static ExceptionModel getException (Context context, int id_exception) {
		// Returns null when no row has the given id or the query throws.
		OperationsDB.getInstance(context);
		ExceptionModel exp = null;
		try {
			Cursor 	cursor = OperationsDB.exceptionOperations.selectException(id_exception);
			// Only the first row is read.
			if (cursor.moveToNext()) {
				int id 			= cursor.getInt(cursor.getColumnIndex("id"));
				int id_user 	= cursor.getInt(cursor.getColumnIndex("id_user"));
				String version 	= cursor.getString(cursor.getColumnIndex("version"));
				String body 	= cursor.getString(cursor.getColumnIndex("body"));
				String cretaed 	= cursor.getString(cursor.getColumnIndex("created_at"));
				String updated 	= cursor.getString(cursor.getColumnIndex("updated_at"));
				
				// created_at and updated_at are converted from their stored text into SQL dates.
				exp = new ExceptionModel(
						id, 
						id_user, 
						version,
						body, 
						DateHelper.convertStringToSqlDate(cretaed), 
						DateHelper.convertStringToSqlDate(updated)
						);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			Log.i(TAG, e.toString(), e);
		}
		return exp;
	}

	/**
	 * Consulta para eliminar un "Exception" de la base de datos.
	 * @param context Context => Instancia de la clase.
	 * @param id int => Identificador del "Exception" a eliminar.
	 * @return boolean => Devuelve True cuando se a realizado, de lo contrario False.
	 */
	public static boolean deleteException (Context context, int id) {
		OperationsDB.getInstance(context);
		boolean result = false;
		try {
			long ok = OperationsDB.exceptionOperations.deleteException(id);
			// Any positive count of removed rows counts as success. Removing nothing returns
			// false.
			if(ok > 0) {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.i(TAG, e.toString(), e);
		}
		return result;
	}
	
}
