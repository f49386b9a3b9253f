/*
 * Runs exercise queries and favorite saves on the IO pool and reports each Boolean outcome on the
 * main thread to the observer from CustomObserver.getObserver. Each method forwards its arguments
 * to one static database function: saveFavoriteExercise goes to UserExerciseDBFunctions and the
 * rest go to ExerciseDBFunctions. The chain is the same for all of them. Observable.create emits
 * one Boolean, subscribeOn(Schedulers.io()) sets where the call runs, and
 * observeOn(AndroidSchedulers.mainThread()) sets where the result is delivered.
 */
package com.jalvatix.suiff.service.DBService;

import android.content.Context;

import com.jalvatix.suiff.bbdd.functions.ExerciseDBFunctions;
import com.jalvatix.suiff.bbdd.functions.UserExerciseDBFunctions;
import com.jalvatix.suiff.object.DBObject;
import com.jalvatix.suiff.object.Filter.EFObject;
import com.jalvatix.suiff.object.Filter.EvolutionFilterObject;
import com.jalvatix.suiff.object.exercise.Exercise;
import com.jalvatix.suiff.object.exercise.ExerciseHistoryObject;
import com.jalvatix.suiff.object.exercise.ExerciseListObject;
import com.jalvatix.suiff.resource.CustomObserver;
import com.jalvatix.suiff.ui.interfaces.DBInterface;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class UserExerciseDBService {

    /**
     * Holds the simple class name, "UserExerciseDBService", in the usual form of an Android log
     * tag.
     */
    final static String TAG = UserExerciseDBService.class.getSimpleName();

    /**
     * This is the only method here that uses UserExerciseDBFunctions, and every other method calls
     * ExerciseDBFunctions.
     */
    public static void saveFavoriteExercise(final Context context, final DBInterface dbInterface, final DBObject dbObject, final Exercise exercise){
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // An exception from the save, checked or not, is caught by Observable.create and
                // reaches the observer's onError on the main thread.
                emitter.onNext(UserExerciseDBFunctions.saveFavorite(context, exercise));
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(CustomObserver.getObserver(context, dbInterface, dbObject));
    }

    /**
     * Forwards list, limit, offset, isFavorite, isNewSearch, search and efObject in that order,
     * which differs from the order in the template list calls of SessionDBService. Keep it matched
     * to ExerciseDBFunctions.getExerciseList when changing parameters.
     */
    public static void getExerciseList(final Context context, final DBInterface dbInterface, final DBObject dbObject, final List<ExerciseListObject> list, final int limit, final int offset, final boolean isFavorite, final boolean isNewSearch, final String search, final EFObject efObject){
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                emitter.onNext(ExerciseDBFunctions.getExerciseList(context, list, limit, offset, isFavorite, isNewSearch, search, efObject));
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(CustomObserver.getObserver(context, dbInterface, dbObject));
    }

    /**
     * The int array is shared by reference with the DB call on the IO thread, while the stream
     * carries only a Boolean. The observer firing is therefore the point after which that call has
     * returned and the array can be read.
     */
    public static void getExerciseListCount(final Context context, final DBInterface dbInterface, final DBObject dbObject, final EFObject efObject, final int[] array){
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                emitter.onNext(ExerciseDBFunctions.getExerciseListCount(context, efObject, array));
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(CustomObserver.getObserver(context, dbInterface, dbObject));
    }


    /**
     * Forwards its arguments in the same order as getExerciseList but with a list of
     * EvolutionFilterObject. Its chain is only indented differently and behaves the same.
     */
    public static void getExerciseListForFilter(final Context context, final DBInterface dbInterface, final DBObject dbObject, final List<EvolutionFilterObject> list, final int limit, final int offset, final boolean isFavorite, final boolean isNewSearch, final String search, final EFObject efObject){
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                emitter.onNext(ExerciseDBFunctions.getExerciseListForFilter(context, list, limit, offset, isFavorite, isNewSearch, search, efObject));
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CustomObserver.getObserver(context, dbInterface, dbObject));
    }

    /**
     * Only the Exercise and the context reach ExerciseDBFunctions.getExercise, and the observer
     * sees nothing but its Boolean.
     */
    public static void getExercise(final Context context, final DBInterface dbInterface, final DBObject dbObject, final Exercise exercise){
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                emitter.onNext(ExerciseDBFunctions.getExercise(context, exercise));
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(CustomObserver.getObserver(context, dbInterface, dbObject));
    }

    /**
     * The Exercise and the ExerciseHistoryObject go to a single DB call, so one Boolean reports
     * the outcome for both.
     */
    public static void getExerciseAndSessionExercise(final Context context, final DBInterface dbInterface, final DBObject dbObject, final Exercise exercise, final ExerciseHistoryObject exerciseHistoryObject){
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                emitter.onNext(ExerciseDBFunctions.getExerciseAndSessionExercise(context, exercise, exerciseHistoryObject));
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(CustomObserver.getObserver(context, dbInterface, dbObject));
    }

    /**
     * Wired like getExercise and differs only in calling
     * ExerciseDBFunctions.getUnilateralExercise.
     */
    public static void getUnilateralExercise(final Context context, final DBInterface dbInterface, final DBObject dbObject, final Exercise exercise){
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                emitter.onNext(ExerciseDBFunctions.getUnilateralExercise(context, exercise));
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(CustomObserver.getObserver(context, dbInterface, dbObject));
    }

}
