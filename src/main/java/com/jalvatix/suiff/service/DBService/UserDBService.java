/*
 * Runs User profile reads and writes through UserDBFunctions on the IO pool and delivers each
 * Boolean result on the main thread to the observer from CustomObserver.getObserver. Every method
 * is the same chain of Observable.create, subscribeOn, observeOn and subscribe. The User passed in
 * is the only data object shared with the worker thread.
 */
package com.jalvatix.suiff.service.DBService;

import android.content.Context;

import com.jalvatix.suiff.bbdd.functions.UserDBFunctions;
import com.jalvatix.suiff.object.DBObject;
import com.jalvatix.suiff.object.User.User;
import com.jalvatix.suiff.resource.CustomObserver;
import com.jalvatix.suiff.ui.interfaces.DBInterface;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class UserDBService {

    /**
     * Holds the simple class name, "UserDBService", in the usual form of an Android log tag.
     */
    final static String TAG = UserDBService.class.getSimpleName();

    /// This function is called to save the data of User
    public static void saveUser(final Context context, final DBInterface dbInterface, final DBObject dbObject, final User user){
        // The subscription happens here, so the method returns before the save runs, and the
        // caller learns the outcome only through the DBInterface and DBObject given to
        // CustomObserver.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // Because subscribe declares throws Exception, checked and unchecked exceptions
                // from UserDBFunctions alike are caught by Observable.create and sent to onError
                // rather than onNext.
                emitter.onNext(UserDBFunctions.saveData(context, user));
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(CustomObserver.getObserver(context, dbInterface, dbObject));
    }

    /// This function is called to get the data of User
    public static void getProfile(final Context context, final DBInterface dbInterface, final DBObject dbObject, final User user){
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // Only a Boolean is emitted, so the stream does not carry the profile data itself,
                // and the User object is the only other value handed to the call.
                emitter.onNext(UserDBFunctions.getProfile(context, user));
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(CustomObserver.getObserver(context, dbInterface, dbObject));
    }

    /// This function is called to update the data of User
    public static void updateProfile(final Context context, final DBInterface dbInterface, final DBObject dbObject, final User user){
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                emitter.onNext(UserDBFunctions.updateProfile(context, user));
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(CustomObserver.getObserver(context, dbInterface, dbObject));
    }

    /// This function is called to update the email of User
    public static void updateEmail(final Context context, final DBInterface dbInterface, final DBObject dbObject, final User user){
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // updateEmail and updateNick take the whole User, not just the field being
                // changed, and the DB function decides which fields it reads.
                emitter.onNext(UserDBFunctions.updateEmail(context, user));
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(CustomObserver.getObserver(context, dbInterface, dbObject));
    }

    /// This function is called to update the nick of User
    public static void updateNick(final Context context, final DBInterface dbInterface, final DBObject dbObject, final User user){
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                emitter.onNext(UserDBFunctions.updateNick(context, user));
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(CustomObserver.getObserver(context, dbInterface, dbObject));
    }

}
