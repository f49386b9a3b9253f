/*
 * Reacts to the GATT-disconnected broadcast by marking the shared Bluetooth LE service as not
 * connected and showing a long toast; any other action is ignored.
 */
package com.jalvatix.suiff.object;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.jalvatix.suiff.R;

/*-----------------*/
/*	BROADCAST RECEIVER  */
/*-----------------*/

public class BReceiver extends BroadcastReceiver{	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		// Calling equals on the constant means a null action simply fails the match.
		if(BluetoothGatModel.ACTION_GATT_DISCONNECTED.equals(intent.getAction())){
			GlobalVariables.mBluetoothLeService.setMConnected(false);
			Toast.makeText(context, context.getString(R.string.bl_desvinculate), Toast.LENGTH_LONG).show();			
		}
	}	
}
