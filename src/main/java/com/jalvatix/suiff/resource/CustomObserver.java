package com.jalvatix.suiff.resource;

import android.content.Context;
import android.util.Log;

import com.jalvatix.suiff.object.DBObject;
import com.jalvatix.suiff.ui.interfaces.DBInterface;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer shared by the DB services: puts {"ok"} or {"ko", msg_error text} in the DBObject and
 * hands it to the listener on the thread it is observed on.
 */
public class CustomObserver {

    private static final String TAG = CustomObserver.class.getSimpleName();

    public static Observer<Boolean> getObserver(final Context context, final DBInterface listener, final DBObject dbObject) {
        return new Observer<Boolean>() {
            @Override public void onSubscribe(Disposable d) {}
            @Override public void onComplete() {}

            @Override
            public void onNext(Boolean ok) {
                response(ok != null && ok);
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, dbObject.getOperation(), e);
                response(false);
            }

            private void response(boolean ok) {
                // Without a message id the response has one element, and getMsg() gives its fallback text.
                dbObject.setResponse(ok ? new String[]{"ok"} : dbObject.getMsg_error() != 0 ?
                        new String[]{"ko", context.getString(dbObject.getMsg_error())} : new String[]{"ko"});
                listener.onDBResponse(dbObject);
            }
        };
    }
}
