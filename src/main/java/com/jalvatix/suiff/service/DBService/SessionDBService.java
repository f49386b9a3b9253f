/*
 * Runs each session and template database operation off the main thread and reports its outcome
 * back on it. Every public static method follows the same pattern. Observable.create wraps one
 * call to a SessionDBFunctions method and emits its Boolean result with onNext.
 * subscribeOn(Schedulers.io()) moves that call onto the IO pool,
 * observeOn(AndroidSchedulers.mainThread()) hands the emission to the main thread, and the
 * observer built by CustomObserver.getObserver from the caller's context, DBInterface and DBObject
 * receives it. The class holds no state of its own, and the objects passed in are shared between
 * the caller and the worker thread.
 */
package com.jalvatix.suiff.service.DBService;

import android.content.Context;

import com.jalvatix.suiff.bbdd.functions.SessionDBFunctions;
import com.jalvatix.suiff.object.DBObject;
import com.jalvatix.suiff.object.Filter.EvolutionFilterObject;
import com.jalvatix.suiff.object.Filter.STFObject;
import com.jalvatix.suiff.object.Hash;
import com.jalvatix.suiff.object.exercise.ExerciseListObject;
import com.jalvatix.suiff.object.session.Session;
import com.jalvatix.suiff.object.session.SessionListExercise;
import com.jalvatix.suiff.object.session.TemplateData;
import com.jalvatix.suiff.object.session.TemplateList;
import com.jalvatix.suiff.object.session.Workout;
import com.jalvatix.suiff.resource.CustomObserver;
import com.jalvatix.suiff.ui.interfaces.DBInterface;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SessionDBService {
    /**
     * Holds the simple class name, "SessionDBService", in the usual form of an Android log tag.
     */
    final static String TAG = SessionDBService.class.getSimpleName();

    /**
     * The subscription happens inside this call, so the method returns at once and the result
     * arrives later on the main thread. The parameters are final because the anonymous
     * ObservableOnSubscribe captures them. The literal "id" is fixed here and is not a caller
     * choice.
     */
    public static void getSession(final Context context, final DBInterface dbInterface, final DBObject dbObject, final Session session){
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            // This subscribe does not declare throws Exception, unlike the ones in UserDBService,
            // so it compiles only because the SessionDBFunctions methods called from it declare no
            // checked exceptions.
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                // Any unchecked exception thrown by the DB call is caught by Observable.create and
                // sent to the observer's onError instead of onNext, so a failure never reaches the
                // caller of getSession as a thrown exception.
                emitter.onNext(SessionDBFunctions.getSession(context, session, "id"));
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(CustomObserver.getObserver(context, dbInterface, dbObject));
    }

    /**
     * isNewSearch, search, limit and offset are forwarded untouched and in this order, which
     * differs from the order used by the exercise list calls in UserExerciseDBService. The list
     * instance itself is handed to the IO thread.
     */
    public static void getListTemplate(final Context context, final DBInterface dbInterface, final DBObject dbObject, final List<TemplateList> list, final boolean isNewSearch, final String search, final int limit, final int offset){
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                emitter.onNext(SessionDBFunctions.getListTemplate(context, list, isNewSearch, search, limit, offset));
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(CustomObserver.getObserver(context, dbInterface, dbObject));
    }

    /**
     * Wired like getListTemplate, with isFavorite and the STFObject appended after offset in the
     * forwarded call.
     */
    public static void getListTemplateSystem(final Context context, final DBInterface dbInterface, final DBObject dbObject, final List<TemplateList> list, final boolean isNewSearch, final String search, final int limit, final int offset, final boolean isFavorite, final STFObject stfObject){
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                emitter.onNext(SessionDBFunctions.getListTemplateSystem(context, list, isNewSearch, search, limit, offset, isFavorite, stfObject));
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(CustomObserver.getObserver(context, dbInterface, dbObject));
    }

    /**
     * Forwards to SessionDBFunctions.saveFavorite, and only its Boolean result travels back, so
     * the observer gets no other payload from this call.
     */
    public static void saveFavoriteTemplate(final Context context, final DBInterface dbInterface, final DBObject dbObject, final TemplateList templateList){
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                emitter.onNext(SessionDBFunctions.saveFavorite(context, templateList));
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(CustomObserver.getObserver(context, dbInterface, dbObject));
    }

    /**
     * The template id is an int captured by value, so unlike the TemplateData object it cannot
     * change after this call returns.
     */
    public static void getDataSystemTemplate(final Context context, final DBInterface dbInterface, final DBObject dbObject, final TemplateData templateData, final int id_template_session){
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                emitter.onNext(SessionDBFunctions.getDataSystemTemplate(context, templateData, id_template_session));
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(CustomObserver.getObserver(context, dbInterface, dbObject));
    }

    /**
     * Nothing is disposed or returned here, so once started the deletion cannot be cancelled from
     * the caller.
     */
    public static void deleteTemplateUser(final Context context, final DBInterface dbInterface, final DBObject dbObject, final TemplateList templateList){
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                emitter.onNext(SessionDBFunctions.deleteTemplateUser(context, templateList));
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(CustomObserver.getObserver(context, dbInterface, dbObject));
    }

    /**
     * Takes a list of EvolutionFilterObject rather than TemplateList, and forwards the remaining
     * arguments in the same order as getListTemplate.
     */
    public static void getListTemplateForFilter(final Context context, final DBInterface dbInterface, final DBObject dbObject, final List<EvolutionFilterObject> list, final boolean isNewSearch, final String search, final int limit, final int offset){
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                emitter.onNext(SessionDBFunctions.getListTemplateForFilter(context, list, isNewSearch, search, limit, offset));
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(CustomObserver.getObserver(context, dbInterface, dbObject));
    }

    /**
     * Apart from the context, the SessionListExercise is the only object shared with the DB call.
     */
    public static void getListEditionSession(final Context context, final DBInterface dbInterface, final DBObject dbObject, final SessionListExercise sessionListObject){
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                emitter.onNext(SessionDBFunctions.getListEditionSession(context, sessionListObject));
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(CustomObserver.getObserver(context, dbInterface, dbObject));
    }

    /**
     * Both Session objects are forwarded with sessionEdition first and session second, the reverse
     * of the order that updateSession uses.
     */
    public static void getListExerciseEditionSession(final Context context, final DBInterface dbInterface, final DBObject dbObject, final Session sessionEdition, final Session session){
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                emitter.onNext(SessionDBFunctions.getListExerciseEditionSession(context, sessionEdition, session));
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(CustomObserver.getObserver(context, dbInterface, dbObject));
    }

    /**
     * Hands the caller's List<Hash> to the DB call on the IO thread, and
     * getObjectiveSystemTemplate below takes the same argument shape.
     */
    public static void getCreatorSystemTemplate(final Context context, final DBInterface dbInterface, final DBObject dbObject, final List<Hash> hashArray){
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                emitter.onNext(SessionDBFunctions.getCreatorSystemTemplate(context, hashArray));
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(CustomObserver.getObserver(context, dbInterface, dbObject));
    }

    /**
     * Wired like getCreatorSystemTemplate and differs only in the SessionDBFunctions method it
     * calls.
     */
    public static void getObjectiveSystemTemplate(final Context context, final DBInterface dbInterface, final DBObject dbObject, final List<Hash> hashArray){
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                emitter.onNext(SessionDBFunctions.getObjectiveSystemTemplate(context, hashArray));
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(CustomObserver.getObserver(context, dbInterface, dbObject));
    }

    /**
     * The DB method called is createSessionEdition, not one named createSession, and it receives
     * sessionEdition before session.
     */
    public static void createSession(final Context context, final DBInterface dbInterface, final DBObject dbObject, final Session sessionEdition, final Session session){
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                emitter.onNext(SessionDBFunctions.createSessionEdition(context, sessionEdition, session));
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(CustomObserver.getObserver(context, dbInterface, dbObject));
    }

    /**
     * Session and Workout go to one SessionDBFunctions call, so a single Boolean reports the
     * outcome for both.
     */
    public static void createSessionAndWorkout(final Context context, final DBInterface dbInterface, final DBObject dbObject, final Session session, final Workout workout){
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                emitter.onNext(SessionDBFunctions.createSessionAndWorkout(context, session, workout));
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(CustomObserver.getObserver(context, dbInterface, dbObject));
    }

    /**
     * Each call here gets its own subscription on Schedulers.io(), which may run it on a different
     * thread from earlier calls. Calling this right after another method therefore does not
     * guarantee that the earlier one has finished, so wait for the observer before chaining
     * dependent steps.
     */
    public static void saveIdTableSession(final Context context, final DBInterface dbInterface, final DBObject dbObject, final Session session){
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                emitter.onNext(SessionDBFunctions.saveIdTableSession(context, session));
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(CustomObserver.getObserver(context, dbInterface, dbObject));
    }

    /**
     * Takes the same Session and Workout pair as createSessionAndWorkout and forwards them in the
     * same order.
     */
    public static void saveIdTableSessionAndWorkout(final Context context, final DBInterface dbInterface, final DBObject dbObject, final Session session, final Workout workout){
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                emitter.onNext(SessionDBFunctions.saveIdTableSessionAndWorkout(context, session, workout));
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(CustomObserver.getObserver(context, dbInterface, dbObject));
    }

    /**
     * saveListEditionSession and deleteListEditionSession take the same SessionListExercise as
     * getListEditionSession and differ only in the function they call.
     */
    public static void saveListEditionSession(final Context context, final DBInterface dbInterface, final DBObject dbObject, final SessionListExercise sessionListObject){
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                emitter.onNext(SessionDBFunctions.saveListEditionSession(context, sessionListObject));
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(CustomObserver.getObserver(context, dbInterface, dbObject));
    }

    public static void deleteListEditionSession(final Context context, final DBInterface dbInterface, final DBObject dbObject, final SessionListExercise sessionListObject){
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                emitter.onNext(SessionDBFunctions.deleteListEditionSession(context, sessionListObject));
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(CustomObserver.getObserver(context, dbInterface, dbObject));
    }

    /**
     * id_session is captured by value as an int, while the ExerciseListObject is shared by
     * reference with the DB call.
     */
    public static void deleteSessionExerciseForPosition(final Context context, final DBInterface dbInterface, final DBObject dbObject, final int id_session, final ExerciseListObject exerciseListObject){
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                emitter.onNext(SessionDBFunctions.deleteSessionExerciseForPosition(context, id_session, exerciseListObject));
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(CustomObserver.getObserver(context, dbInterface, dbObject));
    }

    /**
     * Only the Boolean from SessionDBFunctions.deleteSession reaches the observer, and it arrives
     * on the main thread through observeOn.
     */
    public static void deleteSession(final Context context, final DBInterface dbInterface, final DBObject dbObject, final Session session){
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                emitter.onNext(SessionDBFunctions.deleteSession(context, session));
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(CustomObserver.getObserver(context, dbInterface, dbObject));
    }

    /**
     * updateSessionAndListExercise and updateOnlySession each take only a Session, while
     * updateEditionSession below selects its behaviour through a Boolean argument instead.
     */
    public static void updateSessionAndListExercise(final Context context, final DBInterface dbInterface, final DBObject dbObject, final Session session){
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                emitter.onNext(SessionDBFunctions.updateSessionAndListExercise(context, session));
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(CustomObserver.getObserver(context, dbInterface, dbObject));
    }

    public static void updateOnlySession(final Context context, final DBInterface dbInterface, final DBObject dbObject, final Session session){
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                emitter.onNext(SessionDBFunctions.updateOnlySession(context, session));
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(CustomObserver.getObserver(context, dbInterface, dbObject));
    }

    /**
     * Forwards session and then sessionEdition, matching its own parameter order, unlike
     * createSession and getListExerciseEditionSession, which pass sessionEdition first.
     */
    public static void updateSession(final Context context, final DBInterface dbInterface, final DBObject dbObject, final Session session, final Session sessionEdition){
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                emitter.onNext(SessionDBFunctions.updateSession(context, session, sessionEdition));
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(CustomObserver.getObserver(context, dbInterface, dbObject));
    }

    /**
     * isOnlySession is a boxed Boolean and is passed to updateEditionSession as it is, with no
     * unboxing here.
     */
    public static void updateEditionSession(final Context context, final DBInterface dbInterface, final DBObject dbObject, final Session session, final Boolean isOnlySession){
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                emitter.onNext(SessionDBFunctions.updateEditionSession(context, session, isOnlySession));
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(CustomObserver.getObserver(context, dbInterface, dbObject));
    }

    /**
     * Takes the same Session and Workout pair as createSessionAndWorkout and forwards them in the
     * same order.
     */
    public static void maintenanceSession(final Context context, final DBInterface dbInterface, final DBObject dbObject, final Session session, final Workout workout){
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                emitter.onNext(SessionDBFunctions.maintenanceSession(context, session, workout));
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(CustomObserver.getObserver(context, dbInterface, dbObject));
    }

}
