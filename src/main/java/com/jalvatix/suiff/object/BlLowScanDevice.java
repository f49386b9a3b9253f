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
	
	//EXIST LIST ADDRESS
	public static boolean existList(String address, List<BlLowScanDevice> bluetooth){
		// Devices are told apart by address; any exception is logged and treated as not found.
		try {
			int size = bluetooth.size();
			for(int i=0; i<size; i++){
				if(address.equals(bluetooth.get(i).getBluetooth().getAddress())){
					return true;
				}
			}
		} catch (Exception e) {
			Log.e(VolleyLog.TAG, e.getMessage());
		}
		return false;
	}
	public static BluetoothDevice getNearDevice(List<BlLowScanDevice> bluetooth){
		// Returns the entry with the highest RSSI, the first such on a tie. An
		// empty list throws.
		int save_position = 0;
		int size = bluetooth.size();
		for(int i=0; i<size; i++){
			if(bluetooth.get(i).getRssi() > bluetooth.get(save_position).getRssi()){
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
