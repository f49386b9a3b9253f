/*
 * Runs one pool database function per public method on an RxJava background thread and reports its
 * Boolean result back on the main thread. Each method wraps its call in an ObservableOnSubscribe
 * that emits that Boolean, then hands it to execute, which subscribes at once, so the method
 * returns before the database work has run. CustomObserver writes {"ok"} or {"ko", ...} into the
 * same DBObject the caller passed in and then calls listener.onDBResponse with it, so that
 * DBObject is shared between the caller and the callback. A false result and a thrown exception
 * both end as "ko".
 */
package com.jalvatix.suiff.service.DBService;

import android.content.Context;

import com.jalvatix.suiff.bbdd.functions.operationPoolFunctions.ExercisePoolDBFunctions;
import com.jalvatix.suiff.bbdd.functions.operationPoolFunctions.SessionPoolDBFunctions;
import com.jalvatix.suiff.bbdd.functions.operationPoolFunctions.UserPoolDBFunctions;
import com.jalvatix.suiff.bbdd.functions.operationPoolFunctions.WorkoutPoolDBFunctions;
import com.jalvatix.suiff.object.DBObject;
import com.jalvatix.suiff.object.System.NotificationObject;
import com.jalvatix.suiff.object.User.User;
import com.jalvatix.suiff.object.exercise.ExerciseHistoryObject;
import com.jalvatix.suiff.object.session.Session;
import com.jalvatix.suiff.object.session.TemplateList;
import com.jalvatix.suiff.object.session.Workout;
import com.jalvatix.suiff.resource.CustomObserver;
import com.jalvatix.suiff.ui.interfaces.DBInterface;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Queues operations for a later sync with the server (operation pool), off the main thread. The
 * result reaches the listener through CustomObserver on the main thread.
 */
public class OperationPoolDBService {

    /**
     * Context is final because the anonymous source captures it; listener and dbObject are only
     * passed on to execute, so they need not be.
     */
    public static void favoriteExercise(final Context context, DBInterface listener, DBObject dbObject, final int id_exercise){
        execute(context, listener, dbObject, new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                // If insertFavorite throws, Observable.create catches the exception and routes it
                // to onError, so the listener still gets a response, marked "ko".
                e.onNext(ExercisePoolDBFunctions.insertFavorite(context, id_exercise));
            }
        });
    }

    public static void registerExercise(final Context context, DBInterface listener, DBObject dbObject, final ExerciseHistoryObject eho){
        execute(context, listener, dbObject, new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                e.onNext(ExercisePoolDBFunctions.insertRegisterExercise(context, eho));
            }
        });
    }

    /**
     * The Session object goes to the pool function as is; the caller gets no id or copy back, only
     * the ok or ko response in dbObject.
     */
    public static void sessionCreate(final Context context, DBInterface listener, DBObject dbObject, final Session session){
        execute(context, listener, dbObject, new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                e.onNext(SessionPoolDBFunctions.createSession(context, session));
            }
        });
    }

    /**
     * Takes the same Session type as sessionCreate; the only difference is which
     * SessionPoolDBFunctions call runs.
     */
    public static void sessionUpdate(final Context context, DBInterface listener, DBObject dbObject, final Session session){
        execute(context, listener, dbObject, new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                e.onNext(SessionPoolDBFunctions.updateSession(context, session));
            }
        });
    }

    public static void sessionFavorite(final Context context, DBInterface listener, DBObject dbObject, final int id_session){
        execute(context, listener, dbObject, new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                e.onNext(SessionPoolDBFunctions.insertFavorite(context, id_session));
            }
        });
    }

    public static void templateUpdate(final Context context, DBInterface listener, DBObject dbObject, final Session session){
        execute(context, listener, dbObject, new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                e.onNext(SessionPoolDBFunctions.updateTemplate(context, session));
            }
        });
    }

    /**
     * Deletion takes the TemplateList entry, while templateUpdate takes a full Session.
     */
    public static void templateDelete(final Context context, DBInterface listener, DBObject dbObject, final TemplateList template){
        execute(context, listener, dbObject, new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                e.onNext(SessionPoolDBFunctions.deleteTemplate(context, template));
            }
        });
    }

    /**
     * workoutCreate, workoutUpdate and workoutDelete all take a Workout and differ only in the
     * WorkoutPoolDBFunctions call they make.
     */
    public static void workoutCreate(final Context context, DBInterface listener, DBObject dbObject, final Workout workout){
        execute(context, listener, dbObject, new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                e.onNext(WorkoutPoolDBFunctions.createWorkout(context, workout));
            }
        });
    }

    public static void workoutUpdate(final Context context, DBInterface listener, DBObject dbObject, final Workout workout){
        execute(context, listener, dbObject, new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                e.onNext(WorkoutPoolDBFunctions.updateWorkout(context, workout));
            }
        });
    }

    public static void workoutDelete(final Context context, DBInterface listener, DBObject dbObject, final Workout workout){
        execute(context, listener, dbObject, new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                e.onNext(WorkoutPoolDBFunctions.deleteWorkout(context, workout));
            }
        });
    }

    public static void profileUpdate(final Context context, DBInterface listener, DBObject dbObject, final User user){
        execute(context, listener, dbObject, new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                e.onNext(UserPoolDBFunctions.updateUser(context, user));
            }
        });
    }

    /**
     * Only the context reaches the pool function here; unlike the other methods, no object is
     * passed in.
     */
    public static void profileUpdateImg(final Context context, DBInterface listener, DBObject dbObject){
        execute(context, listener, dbObject, new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                e.onNext(UserPoolDBFunctions.updateProfileImg(context));
            }
        });
    }

    /**
     * The notification goes to UserPoolDBFunctions, like the profile updates above, not to a
     * separate notification pool.
     */
    public static void notificationUpdate(final Context context, DBInterface listener, DBObject dbObject, final NotificationObject notification){
        execute(context, listener, dbObject, new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                e.onNext(UserPoolDBFunctions.updateNotificationUser(context, notification));
            }
        });
    }

    /**
     * Shared plumbing for every public method. CustomObserver answers in onNext and ignores
     * onComplete, so a source only has to emit its one value.
     */
    private static void execute(Context context, DBInterface listener, DBObject dbObject, ObservableOnSubscribe<Boolean> source){
        // subscribeOn(io) makes subscribe, and so the database call, run on an IO pool thread.
        // observeOn(mainThread) moves onNext and onError to the main thread, so listener code may
        // update views. Without observeOn, the listener would run on the IO thread.
        Observable.create(source).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(CustomObserver.getObserver(context, listener, dbObject));
    }
}
