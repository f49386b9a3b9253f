/*
 * Checks network connectivity on an RxJava I/O thread and reports the result to an
 * OperationInterface on the Android main thread, passing back the caller's operation code
 * unchanged. A failed check and an offline device both lead to operationKO with the same
 * no-connection message. isOnline can also be called directly for a synchronous answer.
 */
package com.jalvatix.suiff.resource.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.ui.interfaces.GeneralInterface.OperationInterface;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class HttpCheckConnection {

    /**
     * Checks the connection off the main thread, then calls operationOk(operation) on the main
     * thread, or operationKO(operation, msg_not_connection) when offline or the check fails.
     */
    public static void execute(final Context context, final OperationInterface listener, final int operation) {
        // The emitter sends a single value and never completes; the observer only acts on that
        // first value.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                e.onNext(isOnline(context));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            // The Disposable is not kept, so once started the check runs to its end and the
            // listener is always called.
            @Override public void onSubscribe(Disposable d) {}
            @Override public void onComplete() {}

            @Override
            public void onNext(Boolean isOnline) {
                if (isOnline)
                    listener.operationOk(operation);
                else
                    listener.operationKO(operation, R.string.msg_not_connection);
            }

            @Override
            public void onError(Throwable e) {
                // Any exception thrown by isOnline while emitting arrives here and is treated like
                // being offline.
                listener.operationKO(operation, R.string.msg_not_connection);
            }
        });
    }

    /**
     * True when the device has a connected network.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
