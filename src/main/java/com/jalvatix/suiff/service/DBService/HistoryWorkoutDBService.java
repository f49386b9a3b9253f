/*
 * Loads workout history in four forms: a paged, filtered list, one workout's detail, a global
 * object and a list of evolution measures. Each method wraps a single HistoryDBFunctions call in
 * an Observable that emits its Boolean result. The work runs on Schedulers.io() and is observed on
 * the Android main thread by the observer CustomObserver.getObserver makes from context, dbi and
 * dbo. The lists and objects belong to the caller and go to the database functions as given; the
 * observer receives only the Boolean.
 */
package com.jalvatix.suiff.service.DBService;

import android.content.Context;

import com.jalvatix.suiff.bbdd.functions.HistoryDBFunctions;
import com.jalvatix.suiff.object.DBObject;
import com.jalvatix.suiff.object.EvolutionMeasureResumObject;
import com.jalvatix.suiff.object.Filter.HEFObject;
import com.jalvatix.suiff.object.Filter.HWFObject;
import com.jalvatix.suiff.object.history.HistoryWorkoutDetail.HistoryWorkoutDetailObject;
import com.jalvatix.suiff.object.history.HistoryWorkoutGlobal.HystoryWorkoutGlobalObject;
import com.jalvatix.suiff.object.history.HistoryWorkoutList.HistoryWorkoutListObject;
import com.jalvatix.suiff.resource.CustomObserver;
import com.jalvatix.suiff.ui.interfaces.DBInterface;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class HistoryWorkoutDBService {

    static final String TAG = HistoryWorkoutDBService.class.getSimpleName();

    /**
     * filterType, isNewSearch, search, size, offset and hwf all pass unchanged to
     * HistoryDBFunctions.getWorkoutHistory, so paging and filtering happen there. The caller picks
     * size and offset for each page.
     */
    public static void getWorkoutHistory(final Context context, final DBInterface dbi, DBObject dbo, final List<HistoryWorkoutListObject> listWorkoutHistory, final int filterType, final boolean isNewSearch, final String search, final int size, final int offset, final HWFObject hwf) {
        Observable<Boolean> observable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                emitter.onNext(HistoryDBFunctions.getWorkoutHistory(context, listWorkoutHistory, filterType, isNewSearch, search, size, offset, hwf));
            }
        });

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CustomObserver.getObserver(context, dbi, dbo));
    }

    public static void getWorkoutDetailHistory(final Context context, final DBInterface dbi, DBObject dbo, final HistoryWorkoutDetailObject hwdObject) {
        Observable<Boolean> observable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // This uses the getWorkoutHistory overload that takes a
                // HistoryWorkoutDetailObject. Java chooses it by argument type, so it is a
                // different method from the list version used above despite the shared name.
                emitter.onNext(HistoryDBFunctions.getWorkoutHistory(context, hwdObject));
            }
        });

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CustomObserver.getObserver(context, dbi, dbo));
    }

    public static void getWorkoutGlobalHistory(final Context context, final DBInterface dbi, DBObject dbo, final HystoryWorkoutGlobalObject hwgObject) {
        Observable<Boolean> observable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // hwgObject is the caller's object, passed as is; this method only schedules the
                // call and forwards its Boolean.
                emitter.onNext(HistoryDBFunctions.getWorkoutGlobalHistory(context, hwgObject));
            }
        });

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CustomObserver.getObserver(context, dbi, dbo));
    }

    /**
     * filter comes before listEvolution here, in the same order
     * HistoryDBFunctions.getWorkoutEvolutionHistory takes them. Keep that order when adding
     * parameters, because both are objects of different types and a swap would not compile.
     */
    public static void getWorkoutEvolutionHistory(final Context context, final DBInterface dbi, DBObject dbo, final HEFObject filter, final List<EvolutionMeasureResumObject> listEvolution) {
        Observable<Boolean> observable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                emitter.onNext(HistoryDBFunctions.getWorkoutEvolutionHistory(context, filter, listEvolution));
            }
        });

        // The method returns right after subscribing, while the io thread may still be running the
        // query. Read listEvolution only once the observer reports the result.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CustomObserver.getObserver(context, dbi, dbo));
    }

}
