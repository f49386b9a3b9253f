/*
 * Runs workout database operations off the main thread and reports each result to a UI listener.
 * Every public method wraps one boolean call in an Observable that runs on the RxJava io
 * scheduler. The result is delivered on the Android main thread to the observer that
 * CustomObserver.getObserver builds from the context, listener and dbObject. Three public methods
 * delegate to private overloads with the same name, so createWorkout, getWorkout and
 * createOnlyWorkout each name two different methods here.
 */
package com.jalvatix.suiff.service.DBService;

import android.content.Context;

import com.jalvatix.suiff.bbdd.functions.SessionDBFunctions;
import com.jalvatix.suiff.bbdd.functions.WorkoutDBFunctions;
import com.jalvatix.suiff.object.DBObject;
import com.jalvatix.suiff.object.exercise.Exercise;
import com.jalvatix.suiff.object.exercise.ExerciseHistoryObject;
import com.jalvatix.suiff.object.session.Session;
import com.jalvatix.suiff.object.session.Workout;
import com.jalvatix.suiff.resource.CustomObserver;
import com.jalvatix.suiff.ui.interfaces.DBInterface;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class WorkoutDBService {

    static final String TAG = WorkoutDBService.class.getSimpleName();

    /**
     * The three-argument call inside resolves to the private overload below, not to this method.
     * That overload loads the session's exercise list before building the workout.
     */
    public static void createWorkout(final Context context, DBInterface listener, DBObject dbObject, final Workout workout, final Session session){
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                // Observable.create sends an exception thrown in subscribe to the observer's
                // onError. A false from the database call reaches the observer as an ordinary
                // value.
                e.onNext(createWorkout(context,workout,session));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(CustomObserver.getObserver(context, listener, dbObject));
    }

    /**
     * Goes through the private overload, which runs only WorkoutDBFunctions.createWorkout. It
     * touches neither the exercise list nor createWorkoutForSession.
     */
    public static void createOnlyWorkout(final Context context, DBInterface listener, DBObject dbObject, final Workout workout, final Session session){
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                e.onNext(createOnlyWorkout(context,workout,session));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(CustomObserver.getObserver(context, listener, dbObject));
    }

    /**
     * Delegates to the private getWorkout, which runs three dependent steps. The emitted value is
     * true only if all three succeed.
     */
    public static void getWorkout(final Context context, DBInterface listener, DBObject dbObject, final Workout workout, final Session session){
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                e.onNext(getWorkout(context,workout,session));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(CustomObserver.getObserver(context, listener, dbObject));
    }

    public static void updateWorkout(final Context context, DBInterface listener, DBObject dbObject, final Workout workout, final Session session){
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                e.onNext(WorkoutDBFunctions.updateWorkout(context,workout,session));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(CustomObserver.getObserver(context, listener, dbObject));
    }

    public static void saveIdTableWorkOut(final Context context, DBInterface listener, DBObject dbObject, final Workout workout){
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                e.onNext(WorkoutDBFunctions.saveIdTableWorkout(context,workout));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(CustomObserver.getObserver(context, listener, dbObject));
    }

    public static void getWorkoutExercise(final Context context, DBInterface listener, DBObject dbObject, final Exercise exercise,
                                          final Workout workout, final ExerciseHistoryObject eho){
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                e.onNext(WorkoutDBFunctions.getWorkoutExercise(context,exercise,workout,eho));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(CustomObserver.getObserver(context, listener, dbObject));
    }

    /**
     * Calls workout.createWorkoutForSession directly, without first loading the session's exercise
     * list as createWorkout does.
     */
    public static void createWorkoutForSession(final Context context, DBInterface listener,DBObject dbObject, final Workout workout, final Session session){
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                e.onNext(workout.createWorkoutForSession(context,session));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(CustomObserver.getObserver(context, listener, dbObject));
    }

    public static void deleteWorkout(final Context context, DBInterface listener, DBObject dbObject, final Workout workout, final Session session){
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                e.onNext(WorkoutDBFunctions.deleteWorkout(context,workout,session));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(CustomObserver.getObserver(context, listener, dbObject));
    }

    /**
     * Loads the workout, then the exercises of its session, then builds the workout for that
     * session. Each step runs only if the previous one returned true, so the first false ends the
     * chain with false.
     */
    private static boolean getWorkout(Context context, Workout workout, Session session){
        boolean response = WorkoutDBFunctions.getWorkout(context, workout, false);
        if(response){
            // The exercise query is keyed by session.getId_session(), so the id must be copied
            // from the loaded workout first. Without this step the query would use whatever id the
            // session came in with.
            session.setId_session(workout.getId_session());
            response = SessionDBFunctions.getListExerciseWorkout(context, session, session.getId_session());
        }
        if(response)
            return workout.createWorkoutForSession(context, session);
        else
            return false;
    }



    /**
     * Nothing here sets the session id, so the caller's session must already carry it. The workout
     * is built only if the exercise list loaded.
     */
    private static boolean createWorkout(Context context, Workout workout, Session session){


        boolean response = SessionDBFunctions.getListExerciseWorkout(context, session, session.getId_session());
        if(response)
            response = workout.createWorkoutForSession(context, session);
        else
            response = false;
        return response;

    }

    private static boolean createOnlyWorkout(Context context, Workout workout, Session session){

        boolean response = WorkoutDBFunctions.createWorkout(context, workout, session, true);
        return response;

    }

}
