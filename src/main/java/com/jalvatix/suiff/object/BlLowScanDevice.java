package com.jalvatix.suiff.object;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.android.volley.VolleyLog;

import java.util.List;

public class BlLowScanDevice {
	private BluetoothDevice bluetooth;
	private int rssi;
	public BlLowScanDevice(BluetoothDevice device, int rssi){
		this.bluetooth = device;
		this.rssi = rssi;
	}
	
	//EXIST LIST NAME
	public static boolean existList(String name, List<BlLowScanDevice> bluetooth){
		// Any exception, such as a scanned device whose name is null, is logged and treated as not
		// found.
		try {
			int size = bluetooth.size();
			for(int i=0; i<size; i++){
				if(bluetooth.get(i).getBluetooth().getName().equals(name)){
					return true;
				}
			}
		} catch (Exception e) {
			Log.e(VolleyLog.TAG, e.getMessage());
		}
		return false;
	}
	public static BluetoothDevice getNearDevice(List<BlLowScanDevice> bluetooth){
		// Returns the last entry whose RSSI is below -1000, or the first entry if none is. An
		// empty list throws.
		int save_position = 0;
		int size = bluetooth.size();
		for(int i=0; i<size; i++){
			if(bluetooth.get(i).getRssi() < -1000){
				save_position = i;
			}
		}			
		return bluetooth.get(save_position).getBluetooth();
	}
	
	public BluetoothDevice getBluetooth() {
		return bluetooth;
	}	
	public void setBluetooth(BluetoothDevice bluetooth) {
		this.bluetooth = bluetooth;
	}	
	public int getRssi() {
		return rssi;
	}	
	public void setRssi(int rssi) {
		this.rssi = rssi;
	}	
}
