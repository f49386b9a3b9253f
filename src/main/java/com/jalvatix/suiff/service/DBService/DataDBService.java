/*
 * Runs the country and sex lookups off the main thread and hands each outcome to the UI. Each
 * method wraps one DataDBFunctions call in an Observable that emits the Boolean it returns. The
 * call runs on Schedulers.io() and the value is delivered on the Android main thread to the
 * observer that CustomObserver.getObserver builds from context, dbi and dbo.
 */
package com.jalvatix.suiff.service.DBService;

import android.content.Context;

import com.jalvatix.suiff.bbdd.functions.DataDBFunctions;
import com.jalvatix.suiff.object.Country;
import com.jalvatix.suiff.object.DBObject;
import com.jalvatix.suiff.object.Hash;
import com.jalvatix.suiff.resource.CustomObserver;
import com.jalvatix.suiff.ui.interfaces.DBInterface;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class DataDBService {
    static final String TAG = DataDBService.class.getSimpleName();

    /**
     * Parameters read inside the anonymous subscriber are final so the inner class can capture
     * them; dbo is used only outside it. isNewSearch, search, limit and offset pass unchanged to
     * DataDBFunctions.getCountrys.
     */
    public static void getCountrys(final Context context, final DBInterface dbi, DBObject dbo, final List<Country> countries, final boolean isNewSearch, final String search, final int limit, final int offset) {
        Observable<Boolean> observable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {

                emitter.onNext(DataDBFunctions.getCountrys(context, countries, isNewSearch, search, limit, offset));
            }
        });

        // Nothing runs before this subscribe call, and the method returns right after it, so the
        // caller must wait for the observer before reading countries.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CustomObserver.getObserver(context, dbi, dbo));
    }

    public static void getListSex(final Context context, final DBInterface dbi, DBObject dbo, final List<Hash> sexList) {
        Observable<Boolean> observable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {

                emitter.onNext(DataDBFunctions.getListSex(context, sexList));
            }
        });

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CustomObserver.getObserver(context, dbi, dbo));
    }

}
