/*
 * Creates a device record and loads the device list or the last connected device, each on a
 * background thread. Every method has the same shape: an Observable emits the Boolean from one
 * DeviceDBFunctions call, subscribeOn(Schedulers.io()) moves that call off the caller's thread,
 * and observeOn(AndroidSchedulers.mainThread()) hands the value to the observer
 * CustomObserver.getObserver creates. Methods return as soon as they subscribe, before the
 * database call has run.
 */
package com.jalvatix.suiff.service.DBService;

import android.content.Context;

import com.jalvatix.suiff.bbdd.functions.DeviceDBFunctions;
import com.jalvatix.suiff.bbdd.model.DeviceModel;
import com.jalvatix.suiff.object.DBObject;
import com.jalvatix.suiff.object.Device;
import com.jalvatix.suiff.resource.CustomObserver;
import com.jalvatix.suiff.ui.interfaces.DBInterface;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class DeviceDBService {
    static final String TAG = DeviceDBService.class.getSimpleName();

    public static void createDevice(final Context context, final DBInterface dbi, DBObject dbo, final Device d) {
        Observable<Boolean> observable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {

                // The Boolean from createDevice is the only value emitted. Observable.create
                // passes an exception thrown in subscribe to the observer's onError, so a failing
                // insert reaches the UI as an error rather than as false.
                emitter.onNext(DeviceDBFunctions.createDevice(context, d));
            }
        });

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CustomObserver.getObserver(context, dbi, dbo));
    }

    public static void getListDevice(final Context context, final DBInterface dbi, DBObject dbo, final List<DeviceModel> deviceList) {
        Observable<Boolean> observable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {

                // deviceList is passed to the database function as is, and the observer gets only
                // the Boolean. The list should therefore be read only after the observer is
                // notified.
                emitter.onNext(DeviceDBFunctions.getListDevice(context, deviceList));
            }
        });

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CustomObserver.getObserver(context, dbi, dbo));
    }

    public static void getLastConnectDevice(final Context context, final DBInterface dbi, DBObject dbo, final DeviceModel device) {
        Observable<Boolean> observable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {

                // device is the caller's object, handed to getLastConnectDevice as is; the Boolean
                // it returns is what the observer receives on the main thread.
                emitter.onNext(DeviceDBFunctions.getLastConnectDevice(context, device));
            }
        });

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CustomObserver.getObserver(context, dbi, dbo));
    }

}
