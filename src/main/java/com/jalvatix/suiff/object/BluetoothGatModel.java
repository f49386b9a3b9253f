/*
 * Holds the broadcast action names and intent extra keys for GATT events, the service,
 * characteristic and descriptor UUID strings, and the integer ids that isCorrectCharacteristic
 * tests. The UUID strings are assigned in the static initializer. They are public, static and not
 * final, so any code can reassign them.
 */
package com.jalvatix.suiff.object;

import java.util.HashMap;

public class BluetoothGatModel {	
	/**
	 * Receivers match intents against these constants with equals, so a changed value must change
	 * for sender and receiver alike.
	 */
	public static final String ACTION_GATT_CONNECTED = "com.jalvatix.suiff.Service.ACTION_GATT_CONNECTED";
	public static final String ACTION_GATT_DISCONNECTED = "com.jalvatix.suiff.Service.ACTION_GATT_DISCONNECTED";
	public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.jalvatix.suiff.Service.ACTION_GATT_SERVICES_DISCOVERED";
	public static final String ACTION_DATA_AVAILABLE = "com.jalvatix.suiff.Service.ACTION_DATA_AVAILABLE";
	//EXTRAS INTENT
	public static final String SENSOR_DATA = "com.jalvatix.suiff.Service.EXTRA_DATA";
	public static final String ADC_DATA = "com.jalvatix.suiff.Service.ADC_DATA";
	public static final String BATTERY_DATA = "com.jalvatix.suiff.Service.BATTERY_DATA";
	public static final String PASS_DATA = "com.jalvatix.suiff.Service.UUID_PASS";
	public static final String STATE_DATA = "com.jalvatix.suiff.Service.UUID_STATE";	
	public static final String LIST_UUID = "UUID";

	//SERVICE
	public static String UUID_SERVICE_NAME;	
	public static String CHARACTERISTIC_MEASURES;
	public static String DESCRIPTOR_MEASURES;
	public static String CHARACTERISTIC_BATTERY;
	public static String DESCRIPTOR_BATTERY;
	public static String CHARACTERISTIC_CALIBRATION;
	public static String DESCRIPTOR_CALIBRATION;
	
	static {
		UUID_SERVICE_NAME = "0000fff0-0000-1000-8000-00805f9b34fb";
		CHARACTERISTIC_MEASURES = "0000fff1-0000-1000-8000-00805f9b34fb";
		DESCRIPTOR_MEASURES = "00002902-0000-1000-8000-00805f9b34fb";
		CHARACTERISTIC_BATTERY = "0000fff3-0000-1000-8000-00805f9b34fb";
		DESCRIPTOR_BATTERY = "00002901-0000-1000-8000-00805f9b34fb";
		CHARACTERISTIC_CALIBRATION = "0000fff5-0000-1000-8000-00805f9b34fb";
		// This holds the same string as DESCRIPTOR_BATTERY, so the two cannot be told apart by
		// value.
		DESCRIPTOR_CALIBRATION = "00002901-0000-1000-8000-00805f9b34fb";
	}	
	
	//LIST SERVICE AND CHARACTERISTICS
	public static final String CLIENT_CHARACTERISTIC_CONFIG = "00002902";
	public static final int UUID_SERVICE = 		65520;//FFF0
	public static final int UUID_SENSOR = 		65521;//FFF1
	public static final int UUID_BATTERY = 		65523;//FFF3
	public static final int UUID_ADC = 			65525;//FFF5
	public static final int UUID_PASS = 		65527;//FFF7
	public static final int UUID_STATE = 		65529;//FFF9
	private static HashMap<String, String> attributes = new HashMap<>();
	
	/**
	 * Returns the mapped name for key d, or default_name when the map holds no entry for it.
	 */
	public static String lookup(String d, String default_name) {
		String name = attributes.get(d);
		return name == null ? default_name : name;
	}	
	
	/**
	 * True only for UUID_SENSOR, UUID_BATTERY, UUID_ADC, UUID_PASS and UUID_STATE. UUID_SERVICE
	 * and any other value give false.
	 */
	public static boolean isCorrectCharacteristic(int UUID){
		if(UUID == BluetoothGatModel.UUID_BATTERY || UUID == BluetoothGatModel.UUID_SENSOR || UUID == BluetoothGatModel.UUID_PASS || UUID == BluetoothGatModel.UUID_STATE || UUID == BluetoothGatModel.UUID_ADC){
			return true;
		}else{
			return false;
		}
	}
}
