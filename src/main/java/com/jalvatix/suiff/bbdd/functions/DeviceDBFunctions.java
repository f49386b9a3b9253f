/*
 * Static helpers that read and write device rows through OperationsDB.deviceOperations and map
 * each row to a DeviceModel. Every method first calls OperationsDB.getInstance(context) and only
 * then uses the static deviceOperations field. The last_connect column is converted with
 * DateHelper.convertStringToSqlDate. Failures inside the try blocks are logged, and the methods
 * return false or null instead of throwing. createDevice calls getDevice with the Bluetooth
 * address to choose between inserting a new row and updating the existing one.
 */
package com.jalvatix.suiff.bbdd.functions;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.jalvatix.suiff.bbdd.model.DeviceModel;
import com.jalvatix.suiff.bbdd.sqlite.OperationsDB;
import com.jalvatix.suiff.helper.DateHelper;
import com.jalvatix.suiff.object.Device;

import java.util.List;

/**
 * 
 * Todas las consultas de la base de datos en los que intervienen Devices
 * se encuentran contenidas en este Objeto.
 */
public class DeviceDBFunctions {
	final static String TAG = DeviceDBFunctions.class.getSimpleName();

	/**
	 * Consulta para obtener un listado de todos las dispositivos existentes en la base de datos.
	 * @param context
	 * @param models
	 * @return boolean
	 */
	public static boolean getListDevice (Context context, List<DeviceModel>models) {

		// This call sits outside the try, so an exception here reaches the caller instead of
		// turning into a false result.
		OperationsDB.getInstance(context);
		boolean result = true;
		try {
			Cursor 	cursor = OperationsDB.deviceOperations.selectListDevice();
			// An empty cursor skips the loop, which leaves models untouched and still returns
			// true.
			if (cursor.moveToFirst()) {
			    do {
					int id 						= cursor.getInt(cursor.getColumnIndex("id"));
					String name 				= cursor.getString(cursor.getColumnIndex("name"));
					String mac 					= cursor.getString(cursor.getColumnIndex("mac"));
					double sensibility 			= cursor.getDouble(cursor.getColumnIndex("sensibility"));
					double zero 				= cursor.getDouble(cursor.getColumnIndex("zero"));
					String last_connect 		= cursor.getString(cursor.getColumnIndex("last_connect"));

					DeviceModel model = new DeviceModel(
							id,
							name,
							mac,
							sensibility,
							zero,
							DateHelper.convertStringToSqlDate(last_connect),
							null,
							null
							);
					
					// Rows are appended without clearing the caller's list, so calling this twice
					// on the same list duplicates every device.
					models.add(model);
					
				} while(cursor.moveToNext());
			}
			cursor.close();
			
		} catch (Exception e) {
			e.printStackTrace();
			Log.i(TAG, e.toString(), e);
			result = false;
		}
		return result;
	}

	/**
	 * Consulta para obtener un dispositivo de la base de datos.
	 * @param context
	 * @param mac
	 * @return DeviceModel
	 */
	public static DeviceModel getDevice (Context context, String mac) {
		OperationsDB.getInstance(context);
		DeviceModel model = null;
		try {
			Cursor 	cursor = OperationsDB.deviceOperations.selectDeviceForMac(mac);
			// Only the first matching row is read. A null return means either that no row has this
			// mac or that reading failed.
			if (cursor.moveToNext()) {
				int id 					= cursor.getInt(cursor.getColumnIndex("id"));
				String name 			= cursor.getString(cursor.getColumnIndex("name"));
				double sensibility 	    = cursor.getDouble(cursor.getColumnIndex("sensibility"));
				double zero 			= cursor.getDouble(cursor.getColumnIndex("zero"));
				String last_connect 	= cursor.getString(cursor.getColumnIndex("last_connect"));

				// The mac argument is stored as given rather than read back from the cursor.
				model = new DeviceModel(
						id,
						name,
						mac,
						sensibility,
						zero,
						DateHelper.convertStringToSqlDate(last_connect),
						null,
						null
						);

			}
			cursor.close();

		} catch (Exception e) {
			e.printStackTrace();
			Log.i(TAG, e.toString(), e);
		}
		return model;
	}
	
	/**
	 * Consulta para obtener el ultimo dispositivo conectado por Bluetooth.
	 * @param context
	 * @param model
	 * @return boolean
	 */
	public static boolean getLastConnectDevice (Context context, DeviceModel model) {
		OperationsDB.getInstance(context);
		boolean result = true;
		try {
			Cursor 	cursor = OperationsDB.deviceOperations.selectLastConnectDevice();
			// The caller's model is filled in place. If no row exists, the model keeps its old
			// values and the method still returns true.
			if (cursor.moveToNext()) {
				int id 						= cursor.getInt(cursor.getColumnIndex("id"));
				String name 				= cursor.getString(cursor.getColumnIndex("name"));
				String mac 					= cursor.getString(cursor.getColumnIndex("mac"));
				double sensibility 			= cursor.getDouble(cursor.getColumnIndex("sensibility"));
				double zero 				= cursor.getDouble(cursor.getColumnIndex("zero"));
				String last_connect 		= cursor.getString(cursor.getColumnIndex("last_connect"));
				
				model.id = id;
				model.setName(name);
				model.setMac(mac);
				model.setSensibility(sensibility);
				model.setZero(zero);
				model.setLast_connect(DateHelper.convertStringToSqlDate(last_connect));
			}
			cursor.close();
			
		} catch (Exception e) {
			e.printStackTrace();
			Log.i(TAG, e.toString(), e);
			result = false;
		}
		return result;
	}
		
	
	/**
	 * Consulta para almacenar un dispositivo en la base de datos.
	 * @param context
	 * @param device
	 * @return boolean
	 */
	public static boolean createDevice (Context context, Device device) {
		OperationsDB.getInstance(context);
		// Result starts false, so an exception or an unexpected row count falls through to a false
		// return.
		boolean result = false;
		try {
			// An existing row with this Bluetooth address means an update. Otherwise a new row is
			// inserted.
			DeviceModel model =  getDevice (context, device.getBluetooth().getAddress());
			if (null == model) {
				long id = OperationsDB.deviceOperations.insertDevice(device);
				// A positive id counts as a successful insert. For example, id 5 is cast to int
				// and stored on the device.
				if(id > 0) {
					device.setId((int)id);
					result = true;
				}
			} else {
				long ok = OperationsDB.deviceOperations.updateDevice(model);
				// Success requires exactly one affected row. The stored model's id is then copied
				// onto the incoming device.
				if(ok == 1) {
					device.setId(model.getId());
					result = true;
				}				
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			Log.i(TAG, e.toString(), e);
		}
		return result;
	}	
}
