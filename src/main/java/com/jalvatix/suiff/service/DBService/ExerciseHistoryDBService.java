/*
 * Creates, updates and loads exercise history entries on a background thread and reports each
 * outcome on the main thread. Every public method builds an Observable that emits one Boolean,
 * runs it on Schedulers.io() and delivers it to CustomObserver.getObserver(context, dbi, dbo).
 * Loading is the only multi-step case: the public getExerciseHistory delegates to a private
 * overload that chains three database reads in a fixed order.
 */
package com.jalvatix.suiff.service.DBService;

import android.content.Context;

import com.jalvatix.suiff.bbdd.functions.ExerciseDBFunctions;
import com.jalvatix.suiff.bbdd.functions.ExerciseHistoryDBFunctions;
import com.jalvatix.suiff.bbdd.functions.WorkoutDBFunctions;
import com.jalvatix.suiff.object.DBObject;
import com.jalvatix.suiff.object.Device;
import com.jalvatix.suiff.object.exercise.Exercise;
import com.jalvatix.suiff.object.exercise.ExerciseHistoryObject;
import com.jalvatix.suiff.object.exercise.ExerciseHistoryResult;
import com.jalvatix.suiff.object.session.Workout;
import com.jalvatix.suiff.resource.CustomObserver;
import com.jalvatix.suiff.ui.interfaces.DBInterface;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ExerciseHistoryDBService {
    static final String TAG = ExerciseHistoryDBService.class.getSimpleName();

    /**
     * workout, device and exercise are passed with ehObject to
     * ExerciseHistoryDBFunctions.createExerciseHistory. They are final because the anonymous
     * subscriber captures them.
     */
    public static void createExerciseHistory(final Context context, final DBInterface dbi, DBObject dbo, final ExerciseHistoryObject ehObject, final Workout workout, final Device device, final Exercise exercise) {
        Observable<Boolean> observable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                emitter.onNext(ExerciseHistoryDBFunctions.createExerciseHistory(context, ehObject, workout, device, exercise));
            }
        });

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CustomObserver.getObserver(context, dbi, dbo));
    }

    public static void updateExerciseHistory(final Context context, final DBInterface dbi, DBObject dbo, final ExerciseHistoryObject eho) {
        Observable<Boolean> observable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {

                emitter.onNext(ExerciseHistoryDBFunctions.updateExerciseHistory(context, eho));
            }
        });

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CustomObserver.getObserver(context, dbi, dbo));
    }

    public static void getExerciseHistory(final Context context, final DBInterface dbi, DBObject dbo, final ExerciseHistoryResult ehr, final Workout workout) {
        Observable<Boolean> observable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {

                // Called with three arguments, this resolves to the private overload below, not to
                // this five-argument method, so the whole chain runs on the io thread.
                emitter.onNext(getExerciseHistory(context, ehr, workout));
            }
        });

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CustomObserver.getObserver(context, dbi, dbo));
    }

    /**
     * Reads the history into ehr, then the exercise that ehr returns, then the workout. Each step
     * runs only if the one before returned true. For example, if the history read returns true and
     * the exercise read returns false, the result is false and the workout is never read.
     */
    private static boolean getExerciseHistory(Context context, ExerciseHistoryResult ehr, Workout workout) {
        boolean result = false;

        result = ExerciseHistoryDBFunctions.getExerciseHistory(context, ehr);
        if (result)
            result = ExerciseDBFunctions.getExercise(context, ehr.getExercise());
        if (result)
            WorkoutDBFunctions.getWorkout(context, workout, false);
        return result;
    }
}
