/*
 * Writes the Bluetooth password to the connected device off the main thread and reports the
 * outcome through OperationInterface. sendPassword wraps sendingPassword in an RxJava Observable
 * subscribed on the io scheduler. It delivers the boolean on the Android main thread, where the
 * observer calls operationOk for true. It calls operationKO with code 0 for false, null or an
 * error.
 */
package com.jalvatix.suiff.service.BluetoothLeService;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.util.Log;

import com.jalvatix.suiff.helper.MathHelper;
import com.jalvatix.suiff.object.GlobalVariables;
import com.jalvatix.suiff.ui.interfaces.GeneralInterface.OperationInterface;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class BLSendPasswordService {

    /* Tag */
    static final String TAG = BLSendPasswordService.class.getSimpleName();

    /**
     * Send password to read device
     * @param context Current context
     * @param opInterface Interface
     * @param operation Operation to connect device
     */
    public static void sendPassword(final Context context, final OperationInterface opInterface, final int operation) {

        // Create observable RxAndroid
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) {

                // Emits a single value and never calls onComplete. sendingPassword catches its own
                // exceptions, so a failed write normally arrives here as false rather than through
                // onError.
                e.onNext(sendingPassword());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(getObserver(context, opInterface, operation));
    }

    /**
     * Method which create a Observer to RxAndroid
     * @param context Current context
     * @param opInterface Interface
     * @param operation int value
     */
    private static Observer getObserver(final Context context, final OperationInterface opInterface, final int operation) {

        return new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Boolean result) {

                // The null check comes before unboxing, so a null result takes the KO path.
                if (result != null && result) {
                    opInterface.operationOk(operation);
                } else {
                    opInterface.operationKO(operation, 0);
                }
            }

            @Override
            public void onError(Throwable e) {

                Log.e(TAG, e.getMessage().toString());
                opInterface.operationKO(operation, 0);
            }

            @Override
            public void onComplete() {
            }
        };
    }

    /**
     * Send password
     */
    private static boolean sendingPassword() {

        try {
            BluetoothGattCharacteristic gattCharacteristic;
            // Takes the characteristic at (3, 4) from the global BLE service. Any exception while
            // getting, setting or writing it is caught below and returns false.
            gattCharacteristic = GlobalVariables.mBluetoothLeService.getCharacteristic(3, 4);

            // Convert password to hexa bytes and send
            gattCharacteristic.setValue(MathHelper.hexStringToByteArray(GlobalVariables.PASS_BLUETOOTH));
            // GATT writeCharacteristic returns whether the write was initiated, not whether the
            // device acknowledged it.
            boolean result = GlobalVariables.mBluetoothLeService.getmBluetoothGatt().writeCharacteristic(gattCharacteristic);

            return result;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            return false;
        }
    }
}
