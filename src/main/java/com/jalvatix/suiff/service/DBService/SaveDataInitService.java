/*
 * Applies a server sync payload to the local SQLite database on a background thread and reports
 * the outcome to an InitDataInterface on the main thread. The constructor starts an RxJava
 * Observable whose work is saveData. saveData opens one transaction, runs processData for the
 * insert, "updated", delete and information sections in that order, stores the server database
 * version, and commits only if no JSONException occurred. processData passes each section to
 * per-table setters. The setters share the array, size and result fields, and they translate
 * incoming ids into local ones through lookup helpers, so parent tables must be written before
 * their children and removed after them. The observer turns the boolean outcome into a message or
 * an error callback and then clears the instance's references; existData lets callers test a
 * payload beforehand.
 */
package com.jalvatix.suiff.service.DBService;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.bbdd.functions.DeviceDBFunctions;
import com.jalvatix.suiff.bbdd.functions.ExerciseDBFunctions;
import com.jalvatix.suiff.bbdd.functions.ExerciseHistoryDBFunctions;
import com.jalvatix.suiff.bbdd.functions.SessionDBFunctions;
import com.jalvatix.suiff.bbdd.functions.UserDBFunctions;
import com.jalvatix.suiff.bbdd.functions.operationPoolFunctions.SessionPoolDBFunctions;
import com.jalvatix.suiff.bbdd.model.AnchorPointModel;
import com.jalvatix.suiff.bbdd.model.CountryModel;
import com.jalvatix.suiff.bbdd.model.CountryProvinceTranslationModel;
import com.jalvatix.suiff.bbdd.model.DeviceModel;
import com.jalvatix.suiff.bbdd.model.Exercise.ExerciseAttributeModel;
import com.jalvatix.suiff.bbdd.model.Exercise.ExerciseAttributeTranslationModel;
import com.jalvatix.suiff.bbdd.model.Exercise.ExerciseDianaMuscleModel;
import com.jalvatix.suiff.bbdd.model.Exercise.ExerciseHistoryModel;
import com.jalvatix.suiff.bbdd.model.Exercise.ExerciseMaterialModel;
import com.jalvatix.suiff.bbdd.model.Exercise.ExerciseModel;
import com.jalvatix.suiff.bbdd.model.Exercise.ExercisePhotographyModel;
import com.jalvatix.suiff.bbdd.model.Exercise.ExerciseResistanceElasticBandModel;
import com.jalvatix.suiff.bbdd.model.Exercise.ExerciseTagModel;
import com.jalvatix.suiff.bbdd.model.Exercise.ExerciseTranslationModel;
import com.jalvatix.suiff.bbdd.model.Exercise.ExerciseUnilateralModel;
import com.jalvatix.suiff.bbdd.model.Exercise.ExerciseUserModel;
import com.jalvatix.suiff.bbdd.model.Exercise.ExerciseVideoModel;
import com.jalvatix.suiff.bbdd.model.Material.BandModel;
import com.jalvatix.suiff.bbdd.model.Material.MaterialModel;
import com.jalvatix.suiff.bbdd.model.Material.MaterialTranslationModel;
import com.jalvatix.suiff.bbdd.model.MuscleModel;
import com.jalvatix.suiff.bbdd.model.MuscleTranslationModel;
import com.jalvatix.suiff.bbdd.model.Objective.ObjectiveModel;
import com.jalvatix.suiff.bbdd.model.Objective.ObjectiveTranslationModel;
import com.jalvatix.suiff.bbdd.model.Objective.PurpouseModel;
import com.jalvatix.suiff.bbdd.model.ProfileModel;
import com.jalvatix.suiff.bbdd.model.Session.SessionAttributeModel;
import com.jalvatix.suiff.bbdd.model.Session.SessionAttributeTranslationModel;
import com.jalvatix.suiff.bbdd.model.Session.SessionExerciseModel;
import com.jalvatix.suiff.bbdd.model.Session.SessionModel;
import com.jalvatix.suiff.bbdd.model.Session.SessionPhotographyModel;
import com.jalvatix.suiff.bbdd.model.Session.SessionPreferenceUserModel;
import com.jalvatix.suiff.bbdd.model.Session.SessionPurpouseModel;
import com.jalvatix.suiff.bbdd.model.Session.SessionTranslationModel;
import com.jalvatix.suiff.bbdd.model.Session.SessionUserModel;
import com.jalvatix.suiff.bbdd.model.TagModel;
import com.jalvatix.suiff.bbdd.model.UserAttributeTranslationModel;
import com.jalvatix.suiff.bbdd.model.UserModel;
import com.jalvatix.suiff.bbdd.model.VideoModel;
import com.jalvatix.suiff.bbdd.sqlite.OperationsDB;
import com.jalvatix.suiff.helper.JsonHelper;
import com.jalvatix.suiff.helper.LogHelper;
import com.jalvatix.suiff.helper.PreferencesHelper;
import com.jalvatix.suiff.object.GlobalVariables;
import com.jalvatix.suiff.object.System.FilePoolObject;
import com.jalvatix.suiff.object.System.NotificationSystem;
import com.jalvatix.suiff.object.User.User;
import com.jalvatix.suiff.object.session.Session;
import com.jalvatix.suiff.bbdd.functions.operationPoolFunctions.FilePoolFunctions;
import com.jalvatix.suiff.ui.interfaces.InitDataInterface;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance handles one payload and cannot be reused: work begins in the constructor, and
 * onDestroy clears its references after a normal completion. Instance fields serve as scratch
 * state for the setters, so the setters must run one after another on one thread, which is how
 * saveData calls them.
 */
public class SaveDataInitService {

    /**
     * Final Transaction opertion type
     */
    static final String OPERATION_INSERT = "insert";
    /**
     * The update section of the payload is read under the key "updated", not "update". processData
     * and every setter switch on these same constants, so changing a value changes both where the
     * section is found and which branch handles it.
     */
    static final String OPERATION_UPDATE = "updated";
    static final String OPERATION_DELETE = "delete";
    /**
     * The information section carries no table rows; processData routes it only to
     * setNotification.
     */
    static final String OPERATION_INFORMATION = "information";

    /**
     * Static variables
     */
    static final String TAG = SaveDataInitService.class.getSimpleName();

    /**
     * saveData needs all four section keys to be present. JSONObject.get throws JSONException for
     * a missing key, and that makes the whole save return false with nothing committed.
     */
    private JSONObject data;
    private Context context;
    /**
     * Receives showMessage, onComplete or onError, always on the main thread because of observeOn
     * in the constructor.
     */
    private InitDataInterface initDataInterface;
    /**
     * Scratch array reused by every setter. Each setter reassigns it to its own section before its
     * loop, so its value is only meaningful inside the setter that last assigned it.
     */
    private JSONArray array;
    /**
     * Database access object whose exerciseOperations, sessionOperations, userOperations,
     * deviceOperations, dataOperations and historyOperations groups perform all writes, and whose
     * getDb() holds the transaction opened in saveData.
     */
    private OperationsDB db;
    /**
     * Created in saveData before any section is processed; every setter parses elements with it,
     * so no setter may run before saveData has assigned it.
     */
    private Gson gson;
    /**
     * Length of the current array, reassigned by each setter before its loop; the loops read it on
     * every iteration, so it must not be changed inside them.
     */
    private int size;
    /**
     * Return value of the latest database call. The upsert branches read it to decide whether to
     * insert (a 0 from the update triggers the insert), and every per-element log call receives it
     * together with result > 0 as the last argument.
     */
    private long result;
    /**
     * Set on the io thread in saveData when the payload version differs from
     * GlobalVariables.VS_BBDD. It is read in onNext on the main thread only after saveData has
     * returned its value, so the write always comes first.
     */
    private boolean isNewBBDDVersion;
    /**
     * Holds the last FilePoolObject built by setExercisePhotography or setSessionPhotography; each
     * one is handed to FilePoolFunctions.insertFilePool right after it is built.
     */
    private FilePoolObject file;

    /**
     * Construction starts the work: saveData runs on Schedulers.io(), and its boolean is delivered
     * on the Android main thread. The Disposable is not stored anywhere, so callers learn the
     * outcome only through initDataInterface.
     */
    public SaveDataInitService(Context context, InitDataInterface initDataInterface, final JSONObject data) {
        this.context = context;
        this.initDataInterface = initDataInterface;
        this.data = data;
        result = 0;
        isNewBBDDVersion = false;
        // db must be assigned before the Observable is created, because saveData reads it on the
        // io thread as soon as the subscription starts.
        db = OperationsDB.getInstance(context);

        Observable
                .create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                        // Any exception other than JSONException thrown inside saveData leaves
                        // this method. Observable.create routes it to the observer's onError
                        // instead of onNext, so the interface receives msg_error_update_and_close
                        // rather than msg_update_db_error.
                        emitter.onNext(saveData());
                        emitter.onComplete();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getObserver());
    }

    /**
     * On a normal run onNext is called once and then onComplete. An exception from saveData skips
     * both and calls onError.
     */
    private Observer<Boolean> getObserver() {
        return new Observer<Boolean>() {

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Boolean successfully) {
                // A false value means saveData caught a JSONException and closed the transaction
                // without marking it successful, so none of this payload's rows were committed.
                if (successfully) {
                    // The version message is shown only on success, and it is shown before
                    // onComplete, so the interface receives the message first.
                    if (isNewBBDDVersion) {
                        initDataInterface.showMessage(R.string.msg_update_db_success);
                    }
                    initDataInterface.onComplete();
                } else {
                    initDataInterface.onError(R.string.msg_update_db_error);
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "onError: ");
                // Only the tag is logged; the throwable's details are not passed on, and the
                // interface receives a fixed message resource.
                initDataInterface.onError(R.string.msg_error_update_and_close);
            }

            @Override
            public void onComplete() {
                Log.e(TAG, "onComplete: All Done!");
                // Reached only on the normal path, after onNext has finished using
                // initDataInterface, so clearing the references here cannot cut off a callback
                // still in progress.
                onDestroy();
            }
        };
    }

    /**
     * Save data
     */
    private boolean saveData() {
        // Stays true unless a JSONException is caught; other exceptions leave the method instead
        // of changing this flag.
        boolean successfully = true;
        // A fresh Gson is made for every save and kept in the field so that every setter called
        // below shares it.
        gson = new Gson();
        try {
            // Every write made by the four sections, along with the muscle cache load, runs inside
            // this one transaction. The writes are kept only if setTransactionSuccessful is
            // reached before endTransaction.
            db.getDb().beginTransaction();
            // Sections always run in the order insert, update, delete, information, so a payload
            // that inserts and deletes the same row ends without that row. A key whose value is
            // not a JSONObject, such as an array or JSON null, is skipped, but the key itself must
            // exist.
            if (data.get(OPERATION_INSERT) instanceof JSONObject)
                processData(data.getJSONObject(OPERATION_INSERT), OPERATION_INSERT);
            if (data.get(OPERATION_UPDATE) instanceof JSONObject)
                processData(data.getJSONObject(OPERATION_UPDATE), OPERATION_UPDATE);
            if (data.get(OPERATION_DELETE) instanceof JSONObject)
                processData(data.getJSONObject(OPERATION_DELETE), OPERATION_DELETE);
            if (data.get(OPERATION_INFORMATION) instanceof JSONObject)
                processData(data.getJSONObject(OPERATION_INFORMATION), OPERATION_INFORMATION);

            /**
             *  newVersion s the value of the version of the bbdd update
             *  and versionSBBDD s the bbdd value of version of the server
             */
            if (data.has("version")) { // Comprobamos que exiten la version de la bbdd
                // Plain string equality. For example, VS_BBDD "12" with payload version "13" sets
                // the flag, and onNext then shows msg_update_db_success; an equal string leaves
                // the flag false.
                if (!GlobalVariables.VS_BBDD.equals(data.getString("version"))) {
                    isNewBBDDVersion = true;
                }
                String newVersion = data.getString("version");
                // The version is stored whether or not it differed from VS_BBDD.
                PreferencesHelper.setVersionSBBDD(context, newVersion);
            }
            // Loaded only while the global cache is still null, and only after all sections have
            // run. Once set, later saves keep the cached value even if they change exercise
            // attributes.
            if (GlobalVariables.UBICATION_MUSCLE == null)
                GlobalVariables.UBICATION_MUSCLE = ExerciseDBFunctions.selectUbicationExerciseAttribute(context);
            // Reached only when every earlier step returned normally; without this call,
            // endTransaction discards every write of the payload.
            db.getDb().setTransactionSuccessful();
        } catch (JSONException jex) {
            // A missing key, a wrongly typed element or an unparsable value in any section lands
            // here. The sections after the failing one are not run.
            jex.printStackTrace();
            successfully = false;
        } finally {
            // Runs on every path, including exceptions that are not JSONException, so the
            // transaction is always closed. Only the success flag decides whether it commits.
            db.getDb().endTransaction();
        }
        return successfully;
    }

    /**
     * @param jsonData     json str for process
     * @param dataOperacio Group function by type
     * @throws JSONException error JSONArray
     */
    private void processData(JSONObject jsonData, String dataOperacio) throws JSONException {
        /**
         * Count element
         * 0 -> Insert
         * 1 -> Update
         * 2 -> Delete
         * 3 -> INFORMATION
         */
        int cont = -1;
        // Turns the section name into an index. saveData calls this only with the four constants,
        // so cont is always set to 0, 1, 2 or 3.
        switch (dataOperacio) {
            case OPERATION_INSERT:
                cont = 0;
                break;
            case OPERATION_UPDATE:
                cont = 1;
                break;
            case OPERATION_DELETE:
                cont = 2;
                break;
            case OPERATION_INFORMATION:
                cont = 3;
                break;
        }

        switch (cont) {
            // Insert and update share one order in which referenced rows come first: user before
            // exercise_user and session; session before session_user, session_exercise,
            // session_translation and session_purpouse; device, session_user and session_exercise
            // before exercise_history; material before band and exercise_material; objective
            // before purpouse. Child setters look up their parent's local id while saving, so
            // moving a child above its parent leaves it with the unresolved payload id or 0.
            case 0: // Insert
            case 1: // Update
                setExerciseAttribute(jsonData, dataOperacio);
                setExerciseAttributeTranslation(jsonData, dataOperacio);
                // In the update section, setExercise clears each updated exercise's tag,
                // diana-muscle and material links and its translations. setExerciseTranslation,
                // setExerciseTag, setExerciseDianaMuscle and setExerciseMaterial run after it and
                // rebuild those rows; moving setExercise below them would erase rows they had just
                // written.
                setExercise(jsonData, dataOperacio);
                setExerciseUnilateral(jsonData, dataOperacio);
                setExerciseTranslation(jsonData, dataOperacio);
                setExercisePhotography(jsonData, dataOperacio);
                setVideo(jsonData, dataOperacio);
                setExerciseVideo(jsonData, dataOperacio);
                setTag(jsonData, dataOperacio);
                setExerciseTag(jsonData, dataOperacio);
                setMuscle(jsonData, dataOperacio);
                setMuscleTranslation(jsonData, dataOperacio);
                setExerciseDianaMuscle(jsonData, dataOperacio);
                setAnchorPoint(jsonData,dataOperacio);
                setExerciseResistanceElasticBand(jsonData,dataOperacio);
                setUser(jsonData, dataOperacio);
                setDevice(jsonData, dataOperacio);
                setExerciseUser(jsonData, dataOperacio);
                // For updated sessions this clears session_purpouse rows and translations.
                // setSessionTranslation and setSessionPurpouse, further down the list, then write
                // the rows sent in the payload.
                setSession(jsonData, dataOperacio);
                setSessionUser(jsonData, dataOperacio);
                setSessionExercise(jsonData, dataOperacio);
                setExerciseHistory(jsonData, dataOperacio);
                setCountry(jsonData, dataOperacio);
                setCountryProvinceTranslation(jsonData, dataOperacio);
                setUserAttributeTranslation(jsonData, dataOperacio);
                setSessionPreferenceUser(jsonData, dataOperacio);
                setMaterial(jsonData, dataOperacio);
                setMaterialTranslation(jsonData, dataOperacio);
                setBand(jsonData, dataOperacio);
                setExerciseMaterial(jsonData, dataOperacio);
                setSessionPhotography(jsonData, dataOperacio);
                setSessionAttribute(jsonData, dataOperacio);
                setSessionAttributeTranslation(jsonData, dataOperacio);
                setSessionTranslation(jsonData, dataOperacio);
                setObjective(jsonData, dataOperacio);
                setObjectiveTranslation(jsonData, dataOperacio);
                setPurpouse(jsonData, dataOperacio);
                setSessionPurpouse(jsonData, dataOperacio);

                // Profile and profile image come last. setProfile resolves the user through
                // id_table, which needs any user rows from this payload to be saved already.
                setProfile(jsonData, dataOperacio);
                setImgProfile(jsonData, dataOperacio);

                break;
            // Delete runs broadly in reverse: link and child tables first, then exercise tables,
            // materials, history and session tables, devices and users, and finally purpouse
            // before objective. A key in a delete section is read only if its setter is called
            // below; other keys are ignored.
            case 2:
                setExerciseMaterial(jsonData, dataOperacio);
                setSessionPurpouse(jsonData, dataOperacio);
                setExerciseResistanceElasticBand(jsonData,dataOperacio);
                setAnchorPoint(jsonData,dataOperacio);
                setExerciseDianaMuscle(jsonData, dataOperacio);
                setMuscleTranslation(jsonData, dataOperacio);
                setMuscle(jsonData, dataOperacio);
                setExerciseTag(jsonData, dataOperacio);
                setTag(jsonData, dataOperacio);
                setExerciseVideo(jsonData, dataOperacio);
                setVideo(jsonData, dataOperacio);
                setExercisePhotography(jsonData, dataOperacio);
                setExerciseTranslation(jsonData, dataOperacio);
                setExerciseUnilateral(jsonData, dataOperacio);
                setExercise(jsonData, dataOperacio);
                setExerciseAttributeTranslation(jsonData, dataOperacio);
                setExerciseAttribute(jsonData, dataOperacio);
                setMaterial(jsonData, dataOperacio);
                setExerciseHistory(jsonData, dataOperacio);
                setSessionExercise(jsonData, dataOperacio);
                setSessionUser(jsonData, dataOperacio);
                setSession(jsonData, dataOperacio);
                setExerciseUser(jsonData, dataOperacio);
                setDevice(jsonData, dataOperacio);
                setUser(jsonData, dataOperacio);
                setCountry(jsonData, dataOperacio);
                setCountryProvinceTranslation(jsonData, dataOperacio);
                setUserAttributeTranslation(jsonData, dataOperacio);
                setPurpouse(jsonData, dataOperacio);
                setObjective(jsonData, dataOperacio);
                break;
            case 3:
                // Only notifications are read from the information section; any table keys in it
                // are ignored.
                setNotification(jsonData, dataOperacio);
                break;
        }
    }

    /**
     * @param data         insert data
     * @param dataOperacio Group function by type
     * @throws JSONException error JSONArray
     */
    private void setExerciseAttribute(JSONObject data, String dataOperacio) throws JSONException {
        // Every setter treats its key as optional, so a section without it leaves the table
        // untouched. Elements in the insert and update sections are JSON objects; in the delete
        // section they are bare numeric ids.
        if (data.has("exercise_attribute")) {
            array = data.getJSONArray("exercise_attribute");
            size = array.length();
            for (int i = 0; i < size; i++) {
                ExerciseAttributeModel exerciseAttribute;
                int cont = -1;
                // The index is recomputed for every element, although dataOperacio does not change
                // within a call. Only insert, update and delete are mapped; the information
                // section never reaches this setter.
                switch (dataOperacio) {
                    case OPERATION_INSERT:
                        cont = 0;
                        break;
                    case OPERATION_UPDATE:
                        cont = 1;
                        break;
                    case OPERATION_DELETE:
                        cont = 2;
                        break;
                }
                switch (cont) {
                    case 0:
                    case 1:
                        // The element is turned back into a string and parsed by Gson into the
                        // model. Payload fields with no matching model field are dropped.
                        exerciseAttribute = gson.fromJson(String.valueOf(array.getJSONObject(i)), ExerciseAttributeModel.class);
                        // Upsert: the update is tried first, and a result of 0 means no row
                        // matched, so the insert runs. This is why the insert and update sections
                        // give the same final row for this table.
                        result = db.exerciseOperations.updateExerciseAttribute(exerciseAttribute);
                        if (result == 0)
                            result = db.exerciseOperations.insertExerciseAttribute(exerciseAttribute);
                        break;
                    case 2:
                        // The cast needs the element to be an Integer. Any other value throws
                        // ClassCastException, which saveData does not catch, so the observer's
                        // onError fires and the transaction ends uncommitted.
                        int idExerciseAttirbute = (int) array.get(i);
                        // The table is named by a string literal, so it must match the schema
                        // table name exactly.
                        result = db.exerciseOperations.deleteTable(idExerciseAttirbute, "exercise_attribute");
                        break;
                }
                // One log line per element whatever the branch, built from the section name, the
                // table name and the latest result.
                LogHelper.printInfoLog("LOG_INIT_DATA -> ", dataOperacio + " - " + "exercise_attribute", " - " + Long.toString(result), result > 0);
            }
        }
    }

    /**
     * @param data         insert data
     * @param dataOperacio Group function by type
     * @throws JSONException error JSONArray
     */
    private void setExerciseAttributeTranslation(JSONObject data, String dataOperacio) throws JSONException {
        // Same upsert and delete-by-id pattern as setExerciseAttribute. In insert and update it
        // runs after the attributes; in delete it runs before them.
        if (data.has("exercise_attribute_translation")) {
            array = data.getJSONArray("exercise_attribute_translation");
            size = array.length();
            for (int i = 0; i < size; i++) {
                ExerciseAttributeTranslationModel exerciseAttributeTranslation;
                int cont = -1;
                switch (dataOperacio) {
                    case OPERATION_INSERT:
                        cont = 0;
                        break;
                    case OPERATION_UPDATE:
                        cont = 1;
                        break;
                    case OPERATION_DELETE:
                        cont = 2;
                        break;
                }

                switch (cont) {
                    case 0:
                    case 1:
                        // Translations are parsed independently of their attribute; nothing here
                        // checks that the attribute row exists.
                        exerciseAttributeTranslation = gson.fromJson(String.valueOf(array.getJSONObject(i)), ExerciseAttributeTranslationModel.class);
                        result = db.exerciseOperations.updateExerciseAttributeTranslation(exerciseAttributeTranslation);
                        if (result == 0)
                            result = db.exerciseOperations.insertExerciseAttributeTranslation(exerciseAttributeTranslation);
                        break;
                    case 2:
                        int idExerciseAttirbute = (int) array.get(i);
                        result = db.exerciseOperations.deleteTable(idExerciseAttirbute, "exercise_attribute_translation");
                        break;
                }
                LogHelper.printInfoLog("LOG_INIT_DATA -> ", dataOperacio + " - " + "exercise_attribute_translation", " - " + Long.toString(result), result > 0);
            }
        }
    }

    /**
     * @param data         insert data
     * @param dataOperacio Group function by type
     * @throws JSONException error JSONArray
     */
    private void setExerciseUnilateral(JSONObject data, String dataOperacio) throws JSONException {
        // Unilateral rows are also cleared for a whole exercise by deleteAllExercise when that
        // exercise's id is deleted.
        if (data.has("exercise_unilateral")) {
            array = data.getJSONArray("exercise_unilateral");
            size = array.length();
            for (int i = 0; i < size; i++) {
                ExerciseUnilateralModel exerciseUnilateral;
                int cont = -1;
                switch (dataOperacio) {
                    case OPERATION_INSERT:
                        cont = 0;
                        break;
                    case OPERATION_UPDATE:
                        cont = 1;
                        break;
                    case OPERATION_DELETE:
                        cont = 2;
                        break;
                }

                switch (cont) {
                    case 0:
                    case 1:
                        exerciseUnilateral = gson.fromJson(String.valueOf(array.getJSONObject(i)), ExerciseUnilateralModel.class);
                        result = db.exerciseOperations.updateExerciseUnilateral(exerciseUnilateral);
                        if (result == 0)
                            result = db.exerciseOperations.insertExerciseUnilateral(exerciseUnilateral);
                        break;
                    case 2:
                        int idExerciseAttirbute = (int) array.get(i);
                        result = db.exerciseOperations.deleteTable(idExerciseAttirbute, "exercise_unilateral");
                        break;
                }
                LogHelper.printInfoLog("LOG_INIT_DATA -> ", dataOperacio + " - " + "exercise_unilateral", " - " + Long.toString(result), result > 0);
            }
        }
    }

    /**
     * @param data         insert data
     * @param dataOperacio Group function by type
     * @throws JSONException error JSONArray
     */
    private void setExercise(JSONObject data, String dataOperacio) throws JSONException {
        // Exercise ids must reach this setter before the per-exercise child sections in insert and
        // update, because it clears those children first when updating.
        if (data.has("exercise")) {
            array = data.getJSONArray("exercise");

            size = array.length();
            for (int i = 0; i < size; i++) {
                ExerciseModel exercise;
                int cont = -1;
                switch (dataOperacio) {
                    case OPERATION_INSERT:
                        cont = 0;
                        break;
                    case OPERATION_UPDATE:
                        cont = 1;
                        break;
                    case OPERATION_DELETE:
                        cont = 2;
                        break;
                }
                switch (cont) {
                    case 0:
                    case 1:
                        exercise = gson.fromJson(String.valueOf(array.getJSONObject(i)), ExerciseModel.class);
                        // Only the update section clears relations and translations; the insert
                        // section writes the exercise row without touching existing links. The
                        // cleanup uses exercise.id exactly as received in the payload.
                        if (dataOperacio.equals(OPERATION_UPDATE)) {
                            deleteRelationTableExercise(exercise.id);
                            db.exerciseOperations.deleteAllExerciseTranslation(exercise.id);
                        }
                        // Upsert on the exercise row itself, done after the cleanup so that the
                        // row is written last.
                        result = db.exerciseOperations.updateExercise(exercise);
                        if (result == 0)
                            result = db.exerciseOperations.insertExercise(exercise);
                        break;
                    case 2:
                        // Deleting an exercise first removes its session_exercise rows through
                        // SessionPoolDBFunctions. deleteAllExercise then clears the per-exercise
                        // tables and finally the exercise row.
                        int idExercise = (int) array.get(i);
                        SessionPoolDBFunctions.deleteAllSessionExercise(context, idExercise);
                        deleteAllExercise(idExercise);
                        break;
                }
                LogHelper.printInfoLog("LOG_INIT_DATA -> ", dataOperacio + " - " + "exercise", " - " + Long.toString(result), result > 0);
            }
        }
    }

    /**
     * @param data         insert data
     * @param dataOperacio Group function by type
     * @throws JSONException error JSONArray
     */
    private void setExerciseTranslation(JSONObject data, String dataOperacio) throws JSONException {
        // In the update section this runs after setExercise has called
        // deleteAllExerciseTranslation for the updated exercises, so the payload's translations
        // are written on top of that cleanup.
        if (data.has("exercise_translation")) {
            array = data.getJSONArray("exercise_translation");
            size = array.length();
            for (int i = 0; i < size; i++) {
                ExerciseTranslationModel exerciseTranslation;
                int cont = -1;
                switch (dataOperacio) {
                    case OPERATION_INSERT:
                        cont = 0;
                        break;
                    case OPERATION_UPDATE:
                        cont = 1;
                        break;
                    case OPERATION_DELETE:
                        cont = 2;
                        break;
                }

                switch (cont) {
                    case 0:
                    case 1:
                        exerciseTranslation = gson.fromJson(String.valueOf(array.getJSONObject(i)), ExerciseTranslationModel.class);
                        result = db.exerciseOperations.updateExerciseTranslation(exerciseTranslation);
                        if (result == 0)
                            result = db.exerciseOperations.insertExerciseTranslation(exerciseTranslation);
                        break;
                    case 2:
                        int idExerciseAttirbute = (int) array.get(i);
                        result = db.exerciseOperations.deleteTable(idExerciseAttirbute, "exercise_translation");
                        break;
                }
                LogHelper.printInfoLog("LOG_INIT_DATA -> ", dataOperacio + " - " + "exercise_translation", " - " + Long.toString(result), result > 0);
            }
        }
    }

    /**
     * @param data         insert data
     * @param dataOperacio Group function by type
     * @throws JSONException error JSONArray
     */
    private void setExercisePhotography(JSONObject data, String dataOperacio) throws JSONException {
        if (data.has("exercise_photography")) {
            array = data.getJSONArray("exercise_photography");
            size = array.length();
            for (int i = 0; i < size; i++) {
                ExercisePhotographyModel photo;
                int cont = -1;
                switch (dataOperacio) {
                    case OPERATION_INSERT:
                        cont = 0;
                        break;
                    case OPERATION_UPDATE:
                        cont = 1;
                        break;
                    case OPERATION_DELETE:
                        cont = 2;
                        break;
                }
                switch (cont) {
                    case 0:
                    case 1:
                        // Parsed only for insert and update; the delete branch below reads a bare
                        // id instead.
                        photo = gson.fromJson(String.valueOf(array.getJSONObject(i)), ExercisePhotographyModel.class);
                        result = db.exerciseOperations.updatePhotography(photo);
                        if (result == 0)
                            result = db.exerciseOperations.insertPhotography(photo);

                        // A file pool entry is queued for every inserted or updated photo,
                        // whichever way the upsert went. The extension is "gif" when tipus equals
                        // "gif" and "jpg" otherwise; for example, tipus "png" gives "jpg".
                        // getTipus() must be non-null because equals is called on it, and
                        // GlobalVariables.USER must be set because its id is read.
                        file = new FilePoolObject(GlobalVariables.USER.getId(), photo.id_exercise, "exercise", photo.getTipus().equals("gif") ? "gif" : "jpg", 1, photo.getTipus(), photo.getPhoto_order());
                        FilePoolFunctions.insertFilePool(context, file.getFile());
                        break;
                    case 2:
                        int idExerciseAttirbute = (int) array.get(i);
                        // A deleted photo only loses its row; no file pool entry is queued for it.
                        result = db.exerciseOperations.deleteTable(idExerciseAttirbute, "exercise_photography");
                        break;
                }
                LogHelper.printInfoLog("LOG_INIT_DATA -> ", dataOperacio + " - " + "exercise_photography", " - " + Long.toString(result), result > 0);
            }
        }
    }

    /**
     * @param data         insert data
     * @param dataOperacio Group function by type
     * @throws JSONException error JSONArray
     */
    private void setVideo(JSONObject data, String dataOperacio) throws JSONException {
        // Video rows are written before exercise_video links in insert and update, and removed
        // after them in delete.
        if (data.has("video")) {
            array = data.getJSONArray("video");
            size = array.length();
            for (int i = 0; i < size; i++) {
                VideoModel video;
                int cont = -1;
                switch (dataOperacio) {
                    case OPERATION_INSERT:
                        cont = 0;
                        break;
                    case OPERATION_UPDATE:
                        cont = 1;
                        break;
                    case OPERATION_DELETE:
                        cont = 2;
                        break;
                }

                switch (cont) {
                    case 0:
                    case 1:
                        video = gson.fromJson(String.valueOf(array.getJSONObject(i)), VideoModel.class);
                        result = db.exerciseOperations.updateVideo(video);
                        if (result == 0)
                            result = db.exerciseOperations.insertVideo(video);
                        break;
                    case 2:
                        int idExerciseAttirbute = (int) array.get(i);
                        result = db.exerciseOperations.deleteTable(idExerciseAttirbute, "video");
                        break;
                }
                LogHelper.printInfoLog("LOG_INIT_DATA -> ", dataOperacio + " - " + "video", " - " + Long.toString(result), result > 0);
            }
        }
    }

    /**
     * @param data         insert data
     * @param dataOperacio Group function by type
     * @throws JSONException error JSONArray
     */
    private void setExerciseVideo(JSONObject data, String dataOperacio) throws JSONException {
        // Links are also cleared for a whole exercise by deleteAllExercise when the exercise
        // itself is deleted.
        if (data.has("exercise_video")) {
            array = data.getJSONArray("exercise_video");
            size = array.length();
            for (int i = 0; i < size; i++) {
                ExerciseVideoModel exerciseVideo;
                int cont = -1;
                switch (dataOperacio) {
                    case OPERATION_INSERT:
                        cont = 0;
                        break;
                    case OPERATION_UPDATE:
                        cont = 1;
                        break;
                    case OPERATION_DELETE:
                        cont = 2;
                        break;
                }
                switch (cont) {
                    case 0:
                    case 1:
                        exerciseVideo = gson.fromJson(String.valueOf(array.getJSONObject(i)), ExerciseVideoModel.class);
                        result = db.exerciseOperations.updateExerciseVideo(exerciseVideo);
                        if (result == 0)
                            result = db.exerciseOperations.insertExerciseVideo(exerciseVideo);
                        break;
                    case 2:
                        int idExerciseAttirbute = (int) array.get(i);
                        result = db.exerciseOperations.deleteTable(idExerciseAttirbute, "exercise_video");
                        break;
                }
                LogHelper.printInfoLog("LOG_INIT_DATA -> ", dataOperacio + " - " + "exercise_video", " - " + Long.toString(result), result > 0);
            }
        }
    }

    /**
     * @param data         insert data
     * @param dataOperacio Group function by type
     * @throws JSONException error JSONArray
     */
    private void setTag(JSONObject data, String dataOperacio) throws JSONException {
        // Tags are saved before exercise_tag links in insert and update, and removed after them in
        // delete.
        if (data.has("tag")) {
            array = data.getJSONArray("tag");
            size = array.length();
            for (int i = 0; i < size; i++) {
                TagModel tag;
                int cont = -1;
                switch (dataOperacio) {
                    case OPERATION_INSERT:
                        cont = 0;
                        break;
                    case OPERATION_UPDATE:
                        cont = 1;
                        break;
                    case OPERATION_DELETE:
                        cont = 2;
                        break;
                }
                switch (cont) {
                    case 0:
                    case 1:
                        tag = gson.fromJson(String.valueOf(array.getJSONObject(i)), TagModel.class);
                        result = db.exerciseOperations.updateTag(tag);
                        if (result == 0)
                            result = db.exerciseOperations.insertTag(tag);
                        break;
                    case 2:
                        // deleteTag removes the tag's exercise_tag links before the tag row.
                        int idTag = (int) array.get(i);
                        deleteTag(idTag);
                        break;
                }
                LogHelper.printInfoLog("LOG_INIT_DATA -> ", dataOperacio + " - " + "tag", " - " + Long.toString(result), result > 0);
            }
        }
    }

    /**
     * @param data         insert data
     * @param dataOperacio Group function by type
     * @throws JSONException error JSONArray
     */
    private void setExerciseTag(JSONObject data, String dataOperacio) throws JSONException {
        // In the update section, links for updated exercises were cleared by setExercise just
        // before, so these calls rebuild them from the payload.
        if (data.has("exercise_tag")) {
            array = data.getJSONArray("exercise_tag");
            size = array.length();
            for (int i = 0; i < size; i++) {
                ExerciseTagModel objectiveTranslation;
                int cont = -1;
                switch (dataOperacio) {
                    case OPERATION_INSERT:
                        cont = 0;
                        break;
                    case OPERATION_UPDATE:
                        cont = 1;
                        break;
                    case OPERATION_DELETE:
                        cont = 2;
                        break;
                }
                switch (cont) {
                    case 0:
                    case 1:
                        objectiveTranslation = gson.fromJson(String.valueOf(array.getJSONObject(i)), ExerciseTagModel.class);
                        result = db.exerciseOperations.updateExerciseTag(objectiveTranslation);
                        if (result == 0)
                            result = db.exerciseOperations.insertExerciseTag(objectiveTranslation);
                        break;
                    case 2:
                        int idExerciseAttirbute = (int) array.get(i);
                        result = db.exerciseOperations.deleteTable(idExerciseAttirbute, "exercise_tag");
                        break;
                }
                LogHelper.printInfoLog("LOG_INIT_DATA -> ", dataOperacio + " - " + "exercise_tag", " - " + Long.toString(result), result > 0);
            }
        }
    }

    /**
     * @param data         insert data
     * @param dataOperacio Group function by type
     * @throws JSONException error JSONArray
     */
    private void setMuscle(JSONObject data, String dataOperacio) throws JSONException {
        // Muscles are saved before their translations and diana-muscle links, and removed after
        // them in delete.
        if (data.has("muscle")) {
            array = data.getJSONArray("muscle");
            size = array.length();
            for (int i = 0; i < size; i++) {
                MuscleModel muscle;
                int cont = -1;
                switch (dataOperacio) {
                    case OPERATION_INSERT:
                        cont = 0;
                        break;
                    case OPERATION_UPDATE:
                        cont = 1;
                        break;
                    case OPERATION_DELETE:
                        cont = 2;
                        break;
                }
                switch (cont) {
                    case 0:
                    case 1:
                        muscle = gson.fromJson(String.valueOf(array.getJSONObject(i)), MuscleModel.class);
                        result = db.exerciseOperations.updateMuscle(muscle);
                        if (result == 0)
                            result = db.exerciseOperations.insertMuscle(muscle);
                        break;
                    case 2:
                        // deleteMuscle reads the muscle row before removing it, because its
                        // translations are found by name_attribute.
                        int idTag = (int) array.get(i);
                        deleteMuscle(idTag);
                        break;
                }
                LogHelper.printInfoLog("LOG_INIT_DATA -> ", dataOperacio + " - " + "muscle", " - " + Long.toString(result), result > 0);
            }
        }
    }

    /**
     * @param data         insert data
     * @param dataOperacio Group function by type
     * @throws JSONException error JSONArray
     */
    private void setMuscleTranslation(JSONObject data, String dataOperacio) throws JSONException {
        // The delete branch removes a single translation by its id; deleteMuscle removes all
        // translations sharing the muscle's name_attribute instead.
        if (data.has("muscle_translation")) {
            array = data.getJSONArray("muscle_translation");
            size = array.length();
            for (int i = 0; i < size; i++) {
                MuscleTranslationModel objectiveTranslation;
                int cont = -1;
                switch (dataOperacio) {
                    case OPERATION_INSERT:
                        cont = 0;
                        break;
                    case OPERATION_UPDATE:
                        cont = 1;
                        break;
                    case OPERATION_DELETE:
                        cont = 2;
                        break;
                }
                switch (cont) {
                    case 0:
                    case 1:
                        objectiveTranslation = gson.fromJson(String.valueOf(array.getJSONObject(i)), MuscleTranslationModel.class);
                        result = db.exerciseOperations.updateMuscleTranslation(objectiveTranslation);
                        if (result == 0)
                            result = db.exerciseOperations.insertMuscleTranslation(objectiveTranslation);
                        break;
                    case 2:
                        int idExerciseAttirbute = (int) array.get(i);
                        result = db.exerciseOperations.deleteTable(idExerciseAttirbute, "muscle_translation");
                        break;
                }
                LogHelper.printInfoLog("LOG_INIT_DATA -> ", dataOperacio + " - " + "muscle_translation", " - " + Long.toString(result), result > 0);
            }
        }
    }

    /**
     * @param data         insert data
     * @param dataOperacio Group function by type
     * @throws JSONException error JSONArray
     */
    private void setExerciseDianaMuscle(JSONObject data, String dataOperacio) throws JSONException {
        // Links for updated exercises were cleared by setExercise in the update section, so these
        // rows are written fresh after it.
        if (data.has("exercise_diana_muscle")) {
            array = data.getJSONArray("exercise_diana_muscle");
            size = array.length();
            for (int i = 0; i < size; i++) {
                ExerciseDianaMuscleModel object;
                int cont = -1;
                switch (dataOperacio) {
                    case OPERATION_INSERT:
                        cont = 0;
                        break;
                    case OPERATION_UPDATE:
                        cont = 1;
                        break;
                    case OPERATION_DELETE:
                        cont = 2;
                        break;
                }
                switch (cont) {
                    case 0:
                    case 1:
                        object = gson.fromJson(String.valueOf(array.getJSONObject(i)), ExerciseDianaMuscleModel.class);
                        result = db.exerciseOperations.updateExerciseDianaMuscle(object);
                        if (result == 0)
                            result = db.exerciseOperations.insertExerciseDianaMuscle(object);
                        break;
                    case 2:
                        int idExerciseAttirbute = (int) array.get(i);
                        result = db.exerciseOperations.deleteTable(idExerciseAttirbute, "exercise_diana_muscle");
                        break;
                }
                LogHelper.printInfoLog("LOG_INIT_DATA -> ", dataOperacio + " - " + "exercise_diana_muscle", " - " + Long.toString(result), result > 0);
            }
        }
    }

    /**
     * @param data         insert data
     * @param dataOperacio Group function by type
     * @throws JSONException error JSONArray
     */
    private void setAnchorPoint(JSONObject data, String dataOperacio) throws JSONException {
        // Same upsert and delete-by-id pattern, against anchor_point.
        if (data.has("anchor_point")) {
            array = data.getJSONArray("anchor_point");
            size = array.length();
            for (int i = 0; i < size; i++) {
                AnchorPointModel object;
                int cont = -1;
                switch (dataOperacio) {
                    case OPERATION_INSERT:
                        cont = 0;
                        break;
                    case OPERATION_UPDATE:
                        cont = 1;
                        break;
                    case OPERATION_DELETE:
                        cont = 2;
                        break;
                }
                switch (cont) {
                    case 0:
                    case 1:
                        object = gson.fromJson(String.valueOf(array.getJSONObject(i)), AnchorPointModel.class);
                        result = db.exerciseOperations.updateAnchorPoint(object);
                        if (result == 0)
                            result = db.exerciseOperations.insertAnchorPoint(object);
                        break;
                    case 2:
                        int idExerciseAttirbute = (int) array.get(i);
                        result = db.exerciseOperations.deleteTable(idExerciseAttirbute, "anchor_point");
                        break;
                }
                LogHelper.printInfoLog("LOG_INIT_DATA -> ", dataOperacio + " - " + "anchor_point", " - " + Long.toString(result), result > 0);
            }
        }
    }

    /**
     * @param data         insert data
     * @param dataOperacio Group function by type
     * @throws JSONException error JSONArray
     */
    private void setExerciseResistanceElasticBand(JSONObject data, String dataOperacio) throws JSONException {
        // In the delete section this runs before setExercise, so bands named here are gone before
        // deleteAllExercise clears the rest for removed exercises.
        if (data.has("exercise_resistance_elastic_band")) {
            array = data.getJSONArray("exercise_resistance_elastic_band");
            size = array.length();
            for (int i = 0; i < size; i++) {
                ExerciseResistanceElasticBandModel object;
                int cont = -1;
                switch (dataOperacio) {
                    case OPERATION_INSERT:
                        cont = 0;
                        break;
                    case OPERATION_UPDATE:
                        cont = 1;
                        break;
                    case OPERATION_DELETE:
                        cont = 2;
                        break;
                }
                switch (cont) {
                    case 0:
                    case 1:
                        object = gson.fromJson(String.valueOf(array.getJSONObject(i)), ExerciseResistanceElasticBandModel.class);
                        // Not an upsert: the delete for object.id_exercise always runs before the
                        // insert, and its return value is overwritten, so the log shows only the
                        // insert result.
                        result = db.exerciseOperations.deleteExerciseResistanceElasticBand(object.id_exercise);
                        result = db.exerciseOperations.insertExerciseResistanceElasticBand(object);
                        break;
                    case 2:
                        int idExerciseAttirbute = (int) array.get(i);
                        result = db.exerciseOperations.deleteTable(idExerciseAttirbute, "exercise_resistance_elastic_band");
                        break;
                }
                LogHelper.printInfoLog("LOG_INIT_DATA -> ", dataOperacio + " - " + "exercise_resistance_elastic_band", " - " + Long.toString(result), result > 0);
            }
        }
    }

    /**
     * @param data         insert data
     * @param dataOperacio Group function by type
     * @throws JSONException error JSONArray
     */
    private void setExerciseUser(JSONObject data, String dataOperacio) throws JSONException {
        // Users are written earlier in insert and update, so mails that refer to users in the same
        // payload are found.
        if (data.has("exercise_user")) {
            array = data.getJSONArray("exercise_user");
            size = array.length();
            for (int i = 0; i < size; i++) {
                ExerciseUserModel exerciseUser;
                int cont = -1;
                switch (dataOperacio) {
                    case OPERATION_INSERT:
                        cont = 0;
                        break;
                    case OPERATION_UPDATE:
                        cont = 1;
                        break;
                    case OPERATION_DELETE:
                        cont = 2;
                        break;
                }
                switch (cont) {
                    case 0:
                    case 1:
                        exerciseUser = gson.fromJson(String.valueOf(array.getJSONObject(i)), ExerciseUserModel.class);
                        // The payload names the user by mail. getIdUser returns 0 when no local
                        // user has that mail, and 0 is then stored as id_user.
                        exerciseUser.setId_user(getIdUser(exerciseUser.getMail_user()));
                        result = db.userOperations.updateExerciseUser(exerciseUser);
                        if (result == 0)
                            result = db.userOperations.insertExerciseUser(exerciseUser);
                        break;
                    case 2:
                        int idExerciseAttirbute = (int) array.get(i);
                        result = db.exerciseOperations.deleteTable(idExerciseAttirbute, "exercise_user");
                        break;
                }
                LogHelper.printInfoLog("LOG_INIT_DATA -> ", dataOperacio + " - " + "exercise_user", " - " + Long.toString(result), result > 0);
            }
        }
    }

    /**
     * @param data         insert data
     * @param dataOperacio Group function by type
     * @throws JSONException error JSONArray
     */
    private void setSession(JSONObject data, String dataOperacio) throws JSONException {
        if (data.has("session")) {
            array = data.getJSONArray("session");
            size = array.length();
            for (int i = 0; i < size; i++) {
                SessionModel session;
                int cont = -1;
                switch (dataOperacio) {
                    case OPERATION_INSERT:
                        cont = 0;
                        break;
                    case OPERATION_UPDATE:
                        cont = 1;
                        break;
                    case OPERATION_DELETE:
                        cont = 2;
                        break;
                }
                switch (cont) {
                    case 0:
                    case 1:
                        session = gson.fromJson(String.valueOf(array.getJSONObject(i)), SessionModel.class);
                        // The creator is resolved from its mail and becomes 0 when no local user
                        // matches.
                        session.setId_user_create(getIdUser(session.getMail_user_create()));

                        // A missing name falls back to tipus; if tipus is also null, the name
                        // stays null.
                        if (session.name == null)
                            session.name = session.tipus;

                        if (dataOperacio.equals(OPERATION_UPDATE)) {
                            // The cleanup uses the id resolved through id_table, while
                            // updateSession below receives the model with its payload id.
                            int sessionId = getIdSession(session.id);
                            deleteRelationTableSession(sessionId);
                            db.sessionOperations.deleteAllSessionTranslation(sessionId);
                        }
                        result = db.sessionOperations.updateSession(session);
                        if (result == 0)
                            result = db.sessionOperations.insertSession(session);
                        break;
                    case 2:
                        int idSessionAttirbute = (int) array.get(i);
                        // Sessions are removed through deleteLogicSession keyed on the id_table
                        // column, not through deleteTable like most tables here.
                        result = db.sessionOperations.deleteLogicSession(idSessionAttirbute, "id_table");
                        break;
                }
                LogHelper.printInfoLog("LOG_INIT_DATA -> ", dataOperacio + " - " + "session", " - " + Long.toString(result), result > 0);
            }
        }
    }

    /**
     * @param data         insert data
     * @param dataOperacio Group function by type
     * @throws JSONException error JSONArray
     */
    private void setSessionUser(JSONObject data, String dataOperacio) throws JSONException {
        if (data.has("session_user")) {
            array = data.getJSONArray("session_user");
            size = array.length();
            for (int i = 0; i < size; i++) {
                SessionUserModel sessionUser;
                int cont = -1;
                switch (dataOperacio) {
                    case OPERATION_INSERT:
                        cont = 0;
                        break;
                    case OPERATION_UPDATE:
                        cont = 1;
                        break;
                    case OPERATION_DELETE:
                        cont = 2;
                        break;
                }
                switch (cont) {
                    case 0:
                    case 1:
                        sessionUser = gson.fromJson(String.valueOf(array.getJSONObject(i)), SessionUserModel.class);
                        // Both references are rewritten before the upsert: the user from its mail
                        // (0 if unknown) and the session through getIdSession, which matches
                        // id_table.
                        sessionUser.setId_user(getIdUser(sessionUser.getMail_user()));
                        sessionUser.setId_session(getIdSession(sessionUser.getId_session()));

                        result = db.sessionOperations.updateSessionUser(sessionUser);
                        if (result == 0)
                            result = db.sessionOperations.insertSessionUser(sessionUser);
                        break;
                    case 2:
                        int idSessionUser = (int) array.get(i);
                        result = db.exerciseOperations.deleteTable(idSessionUser, "session_user");
                        break;
                }
                LogHelper.printInfoLog("LOG_INIT_DATA -> ", dataOperacio + " - " + "session_user", " - " + Long.toString(result), result > 0);
            }
        }
    }

    /**
     * @param data         insert data
     * @param dataOperacio Group function by type
     * @throws JSONException error JSONArray
     */
    private void setSessionExercise(JSONObject data, String dataOperacio) throws JSONException {
        if (data.has("session_exercise")) {
            array = data.getJSONArray("session_exercise");
            size = array.length();
            for (int i = 0; i < size; i++) {
                SessionExerciseModel sessionExercise;
                int cont = -1;
                switch (dataOperacio) {
                    case OPERATION_INSERT:
                        cont = 0;
                        break;
                    case OPERATION_UPDATE:
                        cont = 1;
                        break;
                    case OPERATION_DELETE:
                        cont = 2;
                        break;
                }
                switch (cont) {
                    case 0:
                    case 1:
                        sessionExercise = gson.fromJson(String.valueOf(array.getJSONObject(i)), SessionExerciseModel.class);
                        // The session reference is translated before the upsert, so
                        // updateSessionExercise and insertSessionExercise receive the resolved id.
                        sessionExercise.setId_session(getIdSession(sessionExercise.getId_session()));

                        result = db.sessionOperations.updateSessionExercise(sessionExercise);
                        // A second log line, under TAG, is written only when the row had to be
                        // inserted; it records the resolved session id and the row id.
                        if (result == 0) {
                            result = db.sessionOperations.insertSessionExercise(sessionExercise);
                            LogHelper.printInfoLog(TAG, "LOG_RECOVERY_DATA -> ", "id_session: " + Integer.toString(sessionExercise.id_session)
                                    + " id_session_exercise: " + Integer.toString(sessionExercise.id), result > 0);
                        }
                        break;
                    case 2:
                        int idExerciseAttirbute = (int) array.get(i);
                        result = db.exerciseOperations.deleteTable(idExerciseAttirbute, "session_exercise");
                        break;
                }
                LogHelper.printInfoLog("LOG_INIT_DATA -> ", dataOperacio + " - " + "session_exercise", " - " + Long.toString(result), result > 0);
            }
        }
    }

    /**
     * @param data         insert data
     * @param dataOperacio Group function by type
     * @throws JSONException error JSONArray
     */
    private void setExerciseHistory(JSONObject data, String dataOperacio) throws JSONException {
        if (data.has("exercise_history")) {
            array = data.getJSONArray("exercise_history");
            size = array.length();
            for (int i = 0; i < size; i++) {
                ExerciseHistoryModel exerciseHistory;
                int cont = -1;
                switch (dataOperacio) {
                    case OPERATION_INSERT:
                        cont = 0;
                        break;
                    case OPERATION_UPDATE:
                        cont = 1;
                        break;
                    case OPERATION_DELETE:
                        cont = 2;
                        break;
                }
                switch (cont) {
                    case 0:
                    case 1:
                        exerciseHistory = gson.fromJson(String.valueOf(array.getJSONObject(i)), ExerciseHistoryModel.class);
                        // Three references are resolved. session_exercise and session_user are
                        // matched by id_table and keep the payload value when nothing matches; the
                        // device is matched by MAC and becomes 0 when unknown. For example, an
                        // unknown session_user 57 stays 57, but an unknown MAC gives id_device 0.
                        exerciseHistory.setId_session_exercise(getIdSessionExercise(exerciseHistory.getId_session_exercise()));
                        exerciseHistory.setId_session_user(getSessionUser(exerciseHistory.getId_session_user()));
                        exerciseHistory.setId_device(getIdDevice(exerciseHistory.getMac()));

                        result = db.historyOperations.updateExerciseHistory(exerciseHistory);
                        if (result == 0)
                            result = db.historyOperations.insertExerciseHistory(exerciseHistory);
                        break;
                    case 2:
                        int idDevice = (int) array.get(i);
                        result = db.exerciseOperations.deleteTable(idDevice, "exercise_history");
                        break;
                }
                LogHelper.printInfoLog("LOG_INIT_DATA -> ", dataOperacio + " - " + "exercise_history", " - " + Long.toString(result), result > 0);
            }
        }
    }

    /**
     * @param data         insert data
     * @param dataOperacio Group function by type
     * @throws JSONException error JSONArray
     */
    private void setDevice(JSONObject data, String dataOperacio) throws JSONException {
        // Devices come before exercise_history in insert and update, so getIdDevice can find them
        // by MAC in the same run.
        if (data.has("device")) {
            array = data.getJSONArray("device");
            size = array.length();
            for (int i = 0; i < size; i++) {
                DeviceModel device;
                int cont = -1;
                switch (dataOperacio) {
                    case OPERATION_INSERT:
                        cont = 0;
                        break;
                    case OPERATION_UPDATE:
                        cont = 1;
                        break;
                    case OPERATION_DELETE:
                        cont = 2;
                        break;
                }
                switch (cont) {
                    case 0:
                    case 1:
                        device = gson.fromJson(String.valueOf(array.getJSONObject(i)), DeviceModel.class);
                        result = db.deviceOperations.updateDevice(device);
                        if (result == 0)
                            result = db.deviceOperations.insertDevice(device);
                        break;
                    case 2:
                        int idDevice = (int) array.get(i);
                        result = db.exerciseOperations.deleteTable(idDevice, "device");
                        break;
                }
                LogHelper.printInfoLog("LOG_INIT_DATA -> ", dataOperacio + " - " + "device", " - " + Long.toString(result), result > 0);
            }
        }
    }

    /**
     * @param data         insert data
     * @param dataOperacio Group function by type
     * @throws JSONException error JSONArray
     */
    private void setUser(JSONObject data, String dataOperacio) throws JSONException {
        // User rows come before every setter that resolves users by mail or id_table.
        if (data.has("user")) {
            array = data.getJSONArray("user");
            size = array.length();
            for (int i = 0; i < size; i++) {
                UserModel user;
                int cont = -1;
                switch (dataOperacio) {
                    case OPERATION_INSERT:
                        cont = 0;
                        break;
                    case OPERATION_UPDATE:
                        cont = 1;
                        break;
                    case OPERATION_DELETE:
                        cont = 2;
                        break;
                }
                switch (cont) {
                    case 0:
                    case 1:
                        user = gson.fromJson(String.valueOf(array.getJSONObject(i)), UserModel.class);
                        // Upsert with userOperations.updatetUser, falling back to insertUserModel
                        // when the update returns 0.
                        result = db.userOperations.updatetUser(user);
                        if (result == 0)
                            result = db.userOperations.insertUserModel(user);
                        break;
                    case 2:
                        int idUser = (int) array.get(i);
                        result = db.exerciseOperations.deleteTable(idUser, "user");
                        break;
                }
                LogHelper.printInfoLog("LOG_INIT_DATA -> ", dataOperacio + " - " + "user", " - " + Long.toString(result), result > 0);
            }
        }
    }

    /**
     * @param data         insert data
     * @param dataOperacio Group function by type
     * @throws JSONException error JSONArray
     */
    private void setCountry(JSONObject data, String dataOperacio) throws JSONException {
        if (data.has("country")) {
            array = data.getJSONArray("country");
            size = array.length();
            for (int i = 0; i < size; i++) {
                // Unlike most setters, the element is parsed before the branch, so delete elements
                // must also be JSON objects. getJSONObject throws JSONException on a bare id, and
                // the whole save then returns false.
                CountryModel country = gson.fromJson(String.valueOf(array.getJSONObject(i)), CountryModel.class);
                int cont = -1;
                switch (dataOperacio) {
                    case OPERATION_INSERT:
                        cont = 0;
                        break;
                    case OPERATION_UPDATE:
                        cont = 1;
                        break;
                    case OPERATION_DELETE:
                        cont = 2;
                        break;
                }
                switch (cont) {
                    case 0:
                    case 1:
                        result = db.dataOperations.updateCountry(country);
                        if (result == 0)
                            result = db.dataOperations.insertCountry(country);
                        break;
                    case 2:
                        // Countries are deleted by their country field, not by an id.
                        result = db.dataOperations.deleteCountry(country.country);
                        break;
                }
                LogHelper.printInfoLog("LOG_INIT_DATA -> ", dataOperacio + " - " + "country", " - " + Long.toString(result), result > 0);
            }
        }
    }

    /**
     * @param data         insert data
     * @param dataOperacio Group function by type
     * @throws JSONException error JSONArray
     */
    private void setCountryProvinceTranslation(JSONObject data, String dataOperacio) throws JSONException {
        if (data.has("country_province_translation")) {
            array = data.getJSONArray("country_province_translation");
            size = array.length();
            for (int i = 0; i < size; i++) {
                // Parsed before the branch, so delete elements are objects, as in setCountry.
                CountryProvinceTranslationModel countryProvinceTranslation = gson.fromJson(String.valueOf(array.getJSONObject(i)), CountryProvinceTranslationModel.class);
                int cont = -1;
                switch (dataOperacio) {
                    case OPERATION_INSERT:
                        cont = 0;
                        break;
                    case OPERATION_UPDATE:
                        cont = 1;
                        break;
                    case OPERATION_DELETE:
                        cont = 2;
                        break;
                }
                switch (cont) {
                    case 0:
                    case 1:
                        result = db.dataOperations.updateCountryProvinceTranslation(countryProvinceTranslation);
                        if (result == 0)
                            result = db.dataOperations.insertCountryProvinceTranslation(countryProvinceTranslation);
                        break;
                    case 2:
                        // Deletion is keyed on id_attribute, not on the row id.
                        result = db.dataOperations.deleteCountryProvinceTranslation(countryProvinceTranslation.id_attribute);
                        break;
                }
                LogHelper.printInfoLog("LOG_INIT_DATA -> ", dataOperacio + " - " + "country_province_translation", " - " + Long.toString(result), result > 0);
            }
        }
    }

    /**
     * @param data         insert data
     * @param dataOperacio Group function by type
     * @throws JSONException error JSONArray
     */
    private void setUserAttributeTranslation(JSONObject data, String dataOperacio) throws JSONException {
        if (data.has("user_attribute_translation")) {
            array = data.getJSONArray("user_attribute_translation");
            size = array.length();
            for (int i = 0; i < size; i++) {
                // Parsed before the branch; a delete element must be an object whose id field
                // names the row.
                UserAttributeTranslationModel userAttributeTranslation = gson.fromJson(String.valueOf(array.getJSONObject(i)), UserAttributeTranslationModel.class);
                int cont = -1;
                switch (dataOperacio) {
                    case OPERATION_INSERT:
                        cont = 0;
                        break;
                    case OPERATION_UPDATE:
                        cont = 1;
                        break;
                    case OPERATION_DELETE:
                        cont = 2;
                        break;
                }
                switch (cont) {
                    case 0:
                    case 1:
                        result = db.dataOperations.updateUserAttributeTranslationModel(userAttributeTranslation);
                        if (result == 0)
                            result = db.dataOperations.insertUserAttributeTranslationModel(userAttributeTranslation);
                        break;
                    case 2:
                        result = db.exerciseOperations.deleteTable(userAttributeTranslation.id, "user_attribute_translation");
                        break;
                }
                LogHelper.printInfoLog("LOG_INIT_DATA -> ", dataOperacio + " - " + "user_attribute_translation", " - " + Long.toString(result), result > 0);
            }
        }
    }

    /**
     * @param data         insert data
     * @param dataOperacio Group function by type
     * @throws JSONException error JSONArray
     */
    private void setSessionPreferenceUser(JSONObject data, String dataOperacio) throws JSONException {
        if (data.has("session_preference_user")) {
            array = data.getJSONArray("session_preference_user");
            size = array.length();
            for (int i = 0; i < size; i++) {
                SessionPreferenceUserModel sessionPreferenceUser = gson.fromJson(String.valueOf(array.getJSONObject(i)), SessionPreferenceUserModel.class);
                // Both references are resolved before the branch. The user is matched through the
                // id_table column rather than by mail and becomes 0 when unknown; the session goes
                // through getIdSession.
                sessionPreferenceUser.setId_session(getIdSession(sessionPreferenceUser.getId_session()));
                sessionPreferenceUser.setId_user(getIdUser(sessionPreferenceUser.getId_user(), "id_table"));

                int cont = -1;
                switch (dataOperacio) {
                    case OPERATION_INSERT:
                        cont = 0;
                        break;
                    case OPERATION_UPDATE:
                        cont = 1;
                        break;
                    case OPERATION_DELETE:
                        cont = 2;
                        break;
                }
                switch (cont) {
                    case 0:
                    case 1:
                        result = db.sessionOperations.updateSessionPreferenceUser(sessionPreferenceUser);
                        if (result == 0)
                            result = db.sessionOperations.insertSessionPreferenceUser(sessionPreferenceUser);
                        break;
                    case 2:
                        result = db.exerciseOperations.deleteTable(sessionPreferenceUser.id, "session_preference_user");
                        break;
                }
                LogHelper.printInfoLog("LOG_INIT_DATA -> ", dataOperacio + " - " + "session_preference_user", " - " + Long.toString(result), result > 0);
            }
        }
    }

    /**
     * @param data         insert data
     * @param dataOperacio Group function by type
     * @throws JSONException error JSONArray
     */
    private void setMaterial(JSONObject data, String dataOperacio) throws JSONException {
        if (data.has("material")) {
            array = data.getJSONArray("material");
            size = array.length();
            for (int i = 0; i < size; i++) {
                MaterialModel material;
                int cont = -1;
                switch (dataOperacio) {
                    case OPERATION_INSERT:
                        cont = 0;
                        break;
                    case OPERATION_UPDATE:
                        cont = 1;
                        break;
                    case OPERATION_DELETE:
                        cont = 2;
                        break;
                }
                switch (cont) {
                    case 0:
                    case 1:
                        material = gson.fromJson(String.valueOf(array.getJSONObject(i)), MaterialModel.class);
                        result = db.sessionOperations.updateMaterial(material);
                        if (result == 0)
                            result = db.sessionOperations.insertMaterial(material);
                        break;
                    case 2:
                        // deleteMaterial removes translations, exercise links and bands of the
                        // material before the material row.
                        int idMaterial = (int) array.get(i);
                        deleteMaterial(idMaterial);
                        break;
                }
                LogHelper.printInfoLog("LOG_INIT_DATA -> ", dataOperacio + " - " + "material", " - " + Long.toString(result), result > 0);
            }
        }
    }

    /**
     * @param data         insert data
     * @param dataOperacio Group function by type
     * @throws JSONException error JSONArray
     */
    private void setMaterialTranslation(JSONObject data, String dataOperacio) throws JSONException {
        if (data.has("material_translation")) {
            array = data.getJSONArray("material_translation");
            size = array.length();
            for (int i = 0; i < size; i++) {
                // Parsed before the branch, so delete elements must be objects carrying the
                // translation id.
                MaterialTranslationModel material = gson.fromJson(String.valueOf(array.getJSONObject(i)), MaterialTranslationModel.class);
                int cont = -1;
                switch (dataOperacio) {
                    case OPERATION_INSERT:
                        cont = 0;
                        break;
                    case OPERATION_UPDATE:
                        cont = 1;
                        break;
                    case OPERATION_DELETE:
                        cont = 2;
                        break;
                }
                switch (cont) {
                    case 0:
                    case 1:
                        result = db.sessionOperations.updateMaterialTranslation(material);
                        if (result == 0)
                            result = db.sessionOperations.insertMaterialTranslation(material);
                        break;
                    case 2:
                        result = db.exerciseOperations.deleteTable(material.id, "material_translation");
                        break;
                }
                LogHelper.printInfoLog("LOG_INIT_DATA -> ", dataOperacio + " - " + "material_translation", " - " + Long.toString(result), result > 0);
            }
        }
    }

    /**
     * @param data         insert data
     * @param dataOperacio Group function by type
     * @throws JSONException error of the insert type, null
     */
    private void setBand(JSONObject data, String dataOperacio) throws JSONException {
        if (data.has("band")) {
            array = data.getJSONArray("band");
            size = array.length();
            for (int i = 0; i < size; i++) {
                BandModel band = gson.fromJson(String.valueOf(array.getJSONObject(i)), BandModel.class);
                // id_material is rewritten through getIdMaterial, which keeps the payload value
                // when no material matches by id_table. Materials are saved just before bands in
                // insert and update.
                band.setId_material(getIdMaterial(band.getId_material()));

                int cont = -1;
                switch (dataOperacio) {
                    case OPERATION_INSERT:
                        cont = 0;
                        break;
                    case OPERATION_UPDATE:
                        cont = 1;
                        break;
                    case OPERATION_DELETE:
                        cont = 2;
                        break;
                }
                switch (cont) {
                    case 0:
                    case 1:
                        result = db.sessionOperations.updateBand(band);
                        if (result == 0)
                            result = db.sessionOperations.insertBand(band);
                        break;
                    case 2:
                        result = db.exerciseOperations.deleteTable(band.id, "band");
                        break;
                }
                LogHelper.printInfoLog("LOG_INIT_DATA -> ", dataOperacio + " - " + "band", " - " + Long.toString(result), result > 0);
            }
        }
    }

    /**
     * @param data         insert data
     * @param dataOperacio Group function by type
     * @throws JSONException error JSONArray
     */
    private void setExerciseMaterial(JSONObject data, String dataOperacio) throws JSONException {
        if (data.has("exercise_material")) {
            array = data.getJSONArray("exercise_material");
            size = array.length();
            for (int i = 0; i < size; i++) {
                ExerciseMaterialModel objective;
                int cont = -1;
                switch (dataOperacio) {
                    case OPERATION_INSERT:
                        cont = 0;
                        break;
                    case OPERATION_UPDATE:
                        cont = 1;
                        break;
                    case OPERATION_DELETE:
                        cont = 2;
                        break;
                }
                switch (cont) {
                    case 0:
                    case 1:
                        objective = gson.fromJson(String.valueOf(array.getJSONObject(i)), ExerciseMaterialModel.class);
                        // Both references are translated. id_material comes from getIdMaterial.
                        // id_table_internal comes from getIdTableExerciseMaterial, which uses
                        // name_table to choose the table and returns 0 when the table name or row
                        // is unknown, overwriting the payload value.
                        objective.setId_material(getIdMaterial(objective.getId_material()));
                        objective.setId_table_internal(getIdTableExerciseMaterial(objective));

                        result = db.sessionOperations.updateExerciseMaterial(objective);
                        if (result == 0)
                            result = db.sessionOperations.insertExerciseMaterial(objective);
                        break;
                    case 2:
                        int idExerciseAttirbute = (int) array.get(i);
                        result = db.exerciseOperations.deleteTable(idExerciseAttirbute, "exercise_material");
                        break;
                }
                LogHelper.printInfoLog("LOG_INIT_DATA -> ", dataOperacio + " - " + "exercise_material", " - " + Long.toString(result), result > 0);
            }
        }
    }

    /**
     * @param data         insert data
     * @param dataOperacio Group function by type
     * @throws JSONException error JSONArray
     */
    private void setSessionPhotography(JSONObject data, String dataOperacio) throws JSONException {
        if (data.has("session_photography")) {
            array = data.getJSONArray("session_photography");
            size = array.length();
            for (int i = 0; i < size; i++) {
                SessionPhotographyModel photo = gson.fromJson(String.valueOf(array.getJSONObject(i)), SessionPhotographyModel.class);
                // The payload session id is kept so that the file entry below uses it, while the
                // database row gets the id returned by getIdSession.
                int originalIdSession = photo.getId_session();
                photo.id_session = getIdSession(photo.getId_session());

                int cont = -1;
                switch (dataOperacio) {
                    case OPERATION_INSERT:
                        cont = 0;
                        break;
                    case OPERATION_UPDATE:
                        cont = 1;
                        break;
                    case OPERATION_DELETE:
                        cont = 2;
                        break;
                }
                switch (cont) {
                    case 0:
                    case 1:
                        result = db.sessionOperations.updateSessionPhotography(photo);
                        if (result == 0)
                            result = db.sessionOperations.insertSessionPhotography(photo);
                        break;
                    case 2:
                        result = db.exerciseOperations.deleteTable(photo.id, "session_photography");
                        break;
                }

                LogHelper.printInfoLog("LOG_INIT_DATA -> ", dataOperacio + " - " + "session_photography", " - " + Long.toString(result), result > 0);

                // Restored after the database write, so the queued file refers to the session id
                // as received. An entry is queued for every element, with extension "jpg", type 2
                // and order 0.
                photo.id_session = originalIdSession;
                file = new FilePoolObject(GlobalVariables.USER.getId(), photo.id_session, "session", "jpg", 2, photo.getTipus(), 0);
                FilePoolFunctions.insertFilePool(context, file.getFile());
            }
        }
    }

    /**
     * @param data         insert data
     * @param dataOperacio Group function by type
     * @throws JSONException error JSONArray
     */
    private void setSessionAttribute(JSONObject data, String dataOperacio) throws JSONException {
        if (data.has("session_attribute")) {
            array = data.getJSONArray("session_attribute");
            size = array.length();
            for (int i = 0; i < size; i++) {
                // Parsed before the branch; any delete element would need to be an object with an
                // id.
                SessionAttributeModel attribute = gson.fromJson(String.valueOf(array.getJSONObject(i)), SessionAttributeModel.class);

                int cont = -1;
                switch (dataOperacio) {
                    case OPERATION_INSERT:
                        cont = 0;
                        break;
                    case OPERATION_UPDATE:
                        cont = 1;
                        break;
                    case OPERATION_DELETE:
                        cont = 2;
                        break;
                }
                switch (cont) {
                    case 0:
                    case 1:
                        result = db.sessionOperations.updateSessionAttribute(attribute);
                        if (result == 0)
                            result = db.sessionOperations.insertSessionAttribute(attribute);
                        break;
                    case 2:
                        result = db.exerciseOperations.deleteTable(attribute.id, "session_attribute");
                        break;
                }
                LogHelper.printInfoLog("LOG_INIT_DATA -> ", dataOperacio + " - " + "session_attribute", " - " + Long.toString(result), result > 0);
            }
        }
    }

    /**
     * @param data         insert data
     * @param dataOperacio Group function by type
     * @throws JSONException error of the insert type, null
     */
    private void setSessionAttributeTranslation(JSONObject data, String dataOperacio) throws JSONException {
        if (data.has("session_attribute_translation")) {
            array = data.getJSONArray("session_attribute_translation");
            size = array.length();
            for (int i = 0; i < size; i++) {
                // Same pattern as setSessionAttribute, against session_attribute_translation; it
                // runs right after the attributes in insert and update.
                SessionAttributeTranslationModel attributeTranslation = gson.fromJson(String.valueOf(array.getJSONObject(i)), SessionAttributeTranslationModel.class);

                int cont = -1;
                switch (dataOperacio) {
                    case OPERATION_INSERT:
                        cont = 0;
                        break;
                    case OPERATION_UPDATE:
                        cont = 1;
                        break;
                    case OPERATION_DELETE:
                        cont = 2;
                        break;
                }
                switch (cont) {
                    case 0:
                    case 1:
                        result = db.sessionOperations.updateSessionAttributeTranslation(attributeTranslation);
                        if (result == 0)
                            result = db.sessionOperations.insertSessionAttributeTranslation(attributeTranslation);
                        break;
                    case 2:
                        result = db.exerciseOperations.deleteTable(attributeTranslation.id, "session_attribute_translation");
                        break;
                }
                LogHelper.printInfoLog("LOG_INIT_DATA -> ", dataOperacio + " - " + "session_attribute_translation", " - " + Long.toString(result), result > 0);
            }
        }
    }

    /**
     * @param data         insert data
     * @param dataOperacio Group function by type
     * @throws JSONException error JSONArray
     */
    private void setSessionTranslation(JSONObject data, String dataOperacio) throws JSONException {
        if (data.has("session_translation")) {
            array = data.getJSONArray("session_translation");
            size = array.length();
            for (int i = 0; i < size; i++) {
                SessionTranslationModel sessionTranslation = gson.fromJson(String.valueOf(array.getJSONObject(i)), SessionTranslationModel.class);
                // The session reference is translated before the upsert; sessions were written
                // earlier in the same section.
                sessionTranslation.id_session = getIdSession(sessionTranslation.getId_session());

                int cont = -1;
                switch (dataOperacio) {
                    case OPERATION_INSERT:
                        cont = 0;
                        break;
                    case OPERATION_UPDATE:
                        cont = 1;
                        break;
                    case OPERATION_DELETE:
                        cont = 2;
                        break;
                }
                switch (cont) {
                    case 0:
                    case 1:
                        result = db.sessionOperations.updateSessionTranslation(sessionTranslation);
                        if (result == 0)
                            result = db.sessionOperations.insertSessionTranslation(sessionTranslation);
                        break;
                    case 2:
                        result = db.exerciseOperations.deleteTable(sessionTranslation.id, "session_translation");
                        break;
                }
                LogHelper.printInfoLog("LOG_INIT_DATA -> ", dataOperacio + " - " + "session_translation", " - " + Long.toString(result), result > 0);
            }
        }
    }

    /**
     * @param data         insert data
     * @param dataOperacio Group function by type
     * @throws JSONException error JSONArray
     */
    private void setObjective(JSONObject data, String dataOperacio) throws JSONException {
        if (data.has("objective")) {
            array = data.getJSONArray("objective");
            size = array.length();
            for (int i = 0; i < size; i++) {
                ObjectiveModel objective;
                int cont = -1;
                switch (dataOperacio) {
                    case OPERATION_INSERT:
                        cont = 0;
                        break;
                    case OPERATION_UPDATE:
                        cont = 1;
                        break;
                    case OPERATION_DELETE:
                        cont = 2;
                        break;
                }
                switch (cont) {
                    case 0:
                    case 1:
                        objective = gson.fromJson(String.valueOf(array.getJSONObject(i)), ObjectiveModel.class);
                        result = db.sessionOperations.updateObjective(objective);
                        if (result == 0)
                            result = db.sessionOperations.insertObjective(objective);
                        break;
                    case 2:
                        int idExerciseAttirbute = (int) array.get(i);
                        // deleteObjective also removes the objective's purposes and translations.
                        // setPurpouse runs just before this in the delete section, so purposes
                        // named directly in the payload are handled first.
                        deleteObjective(idExerciseAttirbute);
                        break;
                }
                LogHelper.printInfoLog("LOG_INIT_DATA -> ", dataOperacio + " - " + "objective", " - " + Long.toString(result), result > 0);
            }
        }
    }

    /**
     * @param data         insert data
     * @param dataOperacio Group function by type
     * @throws JSONException error JSONArray
     */
    private void setObjectiveTranslation(JSONObject data, String dataOperacio) throws JSONException {
        // Same upsert and delete-by-id pattern, against objective_translation.
        if (data.has("objective_translation")) {
            array = data.getJSONArray("objective_translation");
            size = array.length();
            for (int i = 0; i < size; i++) {
                ObjectiveTranslationModel objectiveTranslation;
                int cont = -1;
                switch (dataOperacio) {
                    case OPERATION_INSERT:
                        cont = 0;
                        break;
                    case OPERATION_UPDATE:
                        cont = 1;
                        break;
                    case OPERATION_DELETE:
                        cont = 2;
                        break;
                }
                switch (cont) {
                    case 0:
                    case 1:
                        objectiveTranslation = gson.fromJson(String.valueOf(array.getJSONObject(i)), ObjectiveTranslationModel.class);
                        result = db.sessionOperations.updateObjectiveTranslation(objectiveTranslation);
                        if (result == 0)
                            result = db.sessionOperations.insertObjectiveTranslation(objectiveTranslation);
                        break;
                    case 2:
                        int idExerciseAttirbute = (int) array.get(i);
                        result = db.exerciseOperations.deleteTable(idExerciseAttirbute, "objective_translation");
                        break;
                }
                LogHelper.printInfoLog("LOG_INIT_DATA -> ", dataOperacio + " - " + "objective_translation", " - " + Long.toString(result), result > 0);
            }
        }
    }

    /**
     * @param data         insert data
     * @param dataOperacio Group function by type
     * @throws JSONException error JSONArray
     */
    private void setPurpouse(JSONObject data, String dataOperacio) throws JSONException {
        if (data.has("purpouse")) {
            array = data.getJSONArray("purpouse");
            size = array.length();
            for (int i = 0; i < size; i++) {
                PurpouseModel purpouse;
                int cont = -1;
                switch (dataOperacio) {
                    case OPERATION_INSERT:
                        cont = 0;
                        break;
                    case OPERATION_UPDATE:
                        cont = 1;
                        break;
                    case OPERATION_DELETE:
                        cont = 2;
                        break;
                }
                switch (cont) {
                    case 0:
                    case 1:
                        purpouse = gson.fromJson(String.valueOf(array.getJSONObject(i)), PurpouseModel.class);
                        // id_objective is translated through getIdObjective, which keeps the
                        // payload value if no objective matches; objectives are saved just before
                        // in insert and update.
                        purpouse.setId_objective(getIdObjective(purpouse.getId_objective()));
                        result = db.sessionOperations.updatePurpouse(purpouse);
                        if (result == 0)
                            result = db.sessionOperations.insertPurpouse(purpouse);
                        break;
                    case 2:
                        int idExerciseAttirbute = (int) array.get(i);
                        // Passing a null model makes deletePurpouse look the purpose up by
                        // id_table using this id.
                        deletePurpouse(idExerciseAttirbute, null);
                        break;
                }
                LogHelper.printInfoLog("LOG_INIT_DATA -> ", dataOperacio + " - " + "purpouse", " - " + Long.toString(result), result > 0);
            }
        }
    }

    /**
     * @param data         insert data
     * @param dataOperacio Group function by type
     * @throws JSONException error JSONArray
     */
    private void setSessionPurpouse(JSONObject data, String dataOperacio) throws JSONException {
        if (data.has("session_purpouse")) {
            array = data.getJSONArray("session_purpouse");
            size = array.length();
            for (int i = 0; i < size; i++) {
                SessionPurpouseModel sessionPurpouse;
                int cont = -1;
                switch (dataOperacio) {
                    case OPERATION_INSERT:
                        cont = 0;
                        break;
                    case OPERATION_UPDATE:
                        cont = 1;
                        break;
                    case OPERATION_DELETE:
                        cont = 2;
                        break;
                }
                switch (cont) {
                    case 0:
                    case 1:
                        sessionPurpouse = gson.fromJson(String.valueOf(array.getJSONObject(i)), SessionPurpouseModel.class);
                        // Session and purpose references are both translated through id_table; an
                        // unmatched purpose keeps its payload id.
                        sessionPurpouse.setId_session(getIdSession(sessionPurpouse.getId_session()));
                        sessionPurpouse.setId_purpouse(getIdPurpouse(sessionPurpouse.id_purpouse));
                        result = db.sessionOperations.updateSessionPurpouse(sessionPurpouse);
                        if (result == 0)
                            result = db.sessionOperations.insertSessionPurpouse(sessionPurpouse);
                        break;
                    case 2:
                        int idExerciseAttirbute = (int) array.get(i);
                        result = db.exerciseOperations.deleteTable(idExerciseAttirbute, "session_purpouse");
                        break;
                }
                LogHelper.printInfoLog("LOG_INIT_DATA -> ", dataOperacio + " - " + "session_purpouse", " - " + Long.toString(result), result > 0);
            }
        }
    }

    /**
     * @param data         insert data
     * @param dataOperacio Group function by type
     * @throws JSONException error JSONArray
     */
    private void setProfile(JSONObject data, String dataOperacio) throws JSONException {
        if (data.has("profile")) {
            array = data.getJSONArray("profile");
            size = array.length();
            for (int i = 0; i < size; i++) {
                // Profiles are not upserted: only updateProfile runs, in either section.
                // profile.id is replaced by the id of the local user matched through id_table, or
                // by 0.
                ProfileModel profile = gson.fromJson(String.valueOf(array.getJSONObject(i)), ProfileModel.class);
                profile.id = getIdUser(profile.id, "id_table");
                // The in-memory user also receives the raw JSON object, so GlobalVariables.USER
                // must be set. With several elements, the last one is what remains.
                GlobalVariables.USER.setProfile(array.getJSONObject(i));

                result = db.userOperations.updateProfile(profile);
                LogHelper.printInfoLog("LOG_INIT_DATA -> ", dataOperacio + " - " + "profile", " - " + Long.toString(result), result > 0);
            }
        }
    }

    /**
     * @param data         insert data
     * @param dataOperacio Group function by type
     * @throws JSONException error JSONArray
     */
    private void setImgProfile(JSONObject data, String dataOperacio) throws JSONException {
        if (data.has("profile_img")) {
            array = data.getJSONArray("profile_img");
            // Only the first element is used, and an empty array queues nothing.
            if (array.length() >= 1) {
                // The element must be an object with an integer id, or getInt throws JSONException
                // and fails the whole save. The entry uses the current user's id, table "user",
                // extension "png", type 3, an empty tipus and order 0.
                int id = ((JSONObject) array.get(0)).getInt("id");
                FilePoolObject file = new FilePoolObject(GlobalVariables.USER.getId(), id, "user", "png", 3, "", 0);
                FilePoolFunctions.insertFilePool(context, file.getFile());
            }
        }
    }

    /**
     * Clears an exercise's link rows before it is updated: exercise_tag and exercise_diana_muscle
     * by exercise id, and exercise_material through id_table_internal. The summed count is
     * returned, and setExercise does not use it.
     */
    private long deleteRelationTableExercise(int id){

        long result = 0;

        result += db.exerciseOperations.deleteTableIdExercise(id, "exercise_tag");
        result += db.exerciseOperations.deleteTableIdExercise(id, "exercise_diana_muscle");
        result += db.exerciseOperations.deleteExerciseMaterial(id, "id_table_internal");

        return result;
    }

    /**
     * Session counterpart of deleteRelationTableExercise: only session_purpouse rows are cleared,
     * and translations are cleared by the caller.
     */
    private long deleteRelationTableSession(int id) {
        return db.sessionOperations.deleteAllSessionPurpouse(id);
    }

    /**
     * Removes the exercise's rows from each per-exercise table and logs each count with its table
     * name. The exercise row itself is deleted last. The counts stay in a local variable, so the
     * result field is not changed.
     */
    private void deleteAllExercise(int idExercise) {
        long result = db.exerciseOperations.deleteTableIdExercise(idExercise, "exercise_video");
        LogHelper.printInfoLog("LOG_INIT_DATA -> ", "delete - " + "exercise_video", " - " + Long.toString(result), result > 0);

        result = db.exerciseOperations.deleteTableIdExercise(idExercise, "exercise_tag");
        LogHelper.printInfoLog("LOG_INIT_DATA -> ", "delete - " + "exercise_tag", " - " + Long.toString(result), result > 0);

        result = db.exerciseOperations.deleteTableIdExercise(idExercise, "exercise_diana_muscle");
        LogHelper.printInfoLog("LOG_INIT_DATA -> ", "delete - " + "exercise_diana_muscle", " - " + Long.toString(result), result > 0);

        result = db.exerciseOperations.deleteTableIdExercise(idExercise, "exercise_photography");
        LogHelper.printInfoLog("LOG_INIT_DATA -> ", "delete - " + "exercise_photography", " - " + Long.toString(result), result > 0);

        result = db.exerciseOperations.deleteTableIdExercise(idExercise, "exercise_translation");
        LogHelper.printInfoLog("LOG_INIT_DATA -> ", "delete - " + "exercise_translation", " - " + Long.toString(result), result > 0);

        result = db.exerciseOperations.deleteTableIdExercise(idExercise, "exercise_resistance_elastic_band");
        LogHelper.printInfoLog("LOG_INIT_DATA -> ", "delete - " + "exercise_resistance_elastic_band", " - " + Long.toString(result), result > 0);

        result = db.exerciseOperations.deleteExerciseUnilateral(idExercise);
        LogHelper.printInfoLog("LOG_INIT_DATA -> ", "delete - " + "exercise_unilateral", " - " + Long.toString(result), result > 0);

        // exercise_material rows are linked through id_table_internal, the same column
        // deleteRelationTableExercise clears.
        result = db.exerciseOperations.deleteExerciseMaterial(idExercise, "id_table_internal");
        LogHelper.printInfoLog("LOG_INIT_DATA -> ", "delete - " + "exercise_material", " - " + Long.toString(result), result > 0);

        result = db.exerciseOperations.deleteTable(idExercise, "exercise");
        LogHelper.printInfoLog("LOG_INIT_DATA -> ", "delete - " + "exercise", " - " + Long.toString(result), result > 0);
    }

    /**
     * Links are removed by tag id first, then the tag row, each with its own log line.
     */
    private void deleteTag (int idTag) {
        long result = db.exerciseOperations.deleteExerciseTag(idTag);
        LogHelper.printInfoLog("LOG_INIT_DATA -> ", "delete - " + "exercise_tag", " - " + Long.toString(result), result > 0);

        result = db.exerciseOperations.deleteTable(idTag, "tag");
        LogHelper.printInfoLog("LOG_INIT_DATA -> ", "delete - " + "tag", " - " + Long.toString(result), result > 0);
    }

    private void deleteMuscle (int idMuscle) {

        // The name has to be read before the muscle row is deleted, because translations are
        // removed by name_attribute rather than by id. If no row matches, getNameAttribute returns
        // an empty string.
        String nameMuscle = getNameAttributeMuscle(idMuscle);
        long result = db.exerciseOperations.deleteMuscleTranslation(nameMuscle);
        LogHelper.printInfoLog("LOG_INIT_DATA -> ", "delete - " + "muscle_translation", " - " + Long.toString(result), result > 0);

        result = db.exerciseOperations.deleteExerciseDianaMuscle(idMuscle);
        LogHelper.printInfoLog("LOG_INIT_DATA -> ", "delete - " + "exercise_diana_muscle", " - " + Long.toString(result), result > 0);

        result = db.exerciseOperations.deleteTable(idMuscle, "muscle");
        LogHelper.printInfoLog("LOG_INIT_DATA -> ", "delete - " + "muscle", " - " + Long.toString(result), result > 0);
    }

    private void deleteMaterial (int idMaterial) {

        // The material row is loaded first because its name_attribute and id drive the deletes of
        // its child rows; the final delete uses idMaterial as received.
        MaterialModel material = getMaterial(idMaterial);

        if (material != null) {

            long  result = db.exerciseOperations.deleteMaterialTranslation(material.name_attribute);
            LogHelper.printInfoLog("LOG_INIT_DATA -> ", "delete - " + "material_translation", " - " + Long.toString(result), result > 0);

            // exercise_material and band rows are removed through the id_material column, using
            // the loaded material's id.
            result = db.exerciseOperations.deleteExerciseMaterial(material.id, "id_material");
            LogHelper.printInfoLog("LOG_INIT_DATA -> ", "delete - " + "exercise_material", " - " + Long.toString(result), result > 0);

            result = db.exerciseOperations.deleteBand(material.id, "id_material");
            LogHelper.printInfoLog("LOG_INIT_DATA -> ", "delete - " + "band", " - " + Long.toString(result), result > 0);

            result = db.exerciseOperations.deleteTable(idMaterial, "material");
            LogHelper.printInfoLog("LOG_INIT_DATA -> ", "delete - " + "material", " - " + Long.toString(result), result > 0);
        } else {
            // When no material matches by id_table, nothing is deleted, and a not-found line is
            // logged with false.
            LogHelper.printInfoLog("LOG_INIT_DATA -> ", "delete - " + "Material", " - No se encuentra el material en bbdd", false);
        }
    }

    /**
     * An objective not stored locally deletes nothing and returns 0. Otherwise its purposes are
     * removed one by one, then the objective translations by
     * name_attribute, then the row. The summed count is returned, and setObjective ignores it.
     */
    private long deleteObjective(int idObjective) {
        ObjectiveModel objective = SessionDBFunctions.getObjective(context, idObjective, "id_table");

        long result = 0;
        if (objective == null)
            return result;

        // Each purpose is passed as a loaded model, so deletePurpouse skips its own lookup;
        // objective.id here is the stored row's id, not the id received.
        for (PurpouseModel purpouse: SessionDBFunctions.getPurpouseForObjective(context, objective.id)) {
            result += deletePurpouse(objective.id, purpouse);
        }

        // Objective and purpose translations go through the same delete call and are told apart by
        // its second argument.
        result += db.sessionOperations.deleteObjectiveTranslation(objective.name_attribute, "objective");
        result += db.exerciseOperations.deleteTable(idObjective, "objective");
        return result;
    }

    /**
     * Removes one purpose, its translations (matched by name_attribute) and its session_purpouse
     * links, returning the summed counts. A purpose that cannot be found deletes nothing and
     * returns 0.
     */
    private long deletePurpouse(int id_objective, PurpouseModel purpouse) {
        long result = 0;
        // From setPurpouse the model is null, and id_objective carries a purpouse id matched
        // against id_table. From deleteObjective the model is supplied, and id_objective is not
        // read.
        if (purpouse == null)
            purpouse = SessionDBFunctions.getPurpouse(context, id_objective, "id_table");

        if (purpouse != null) {
            result += db.sessionOperations.deleteObjectiveTranslation(purpouse.name_attribute, "purpouse");
            result += db.sessionOperations.deleteSessionPurpouse(purpouse.id);
            result += db.sessionOperations.deletePurpouse(purpouse.id, "id");
        }

        return result;
    }

    /**
     * Builds one NotificationSystem per section and passes it each notification object in array
     * order; dataOperacio is not used. An element that is not an object throws JSONException and
     * fails the whole save.
     */
    private void setNotification(JSONObject data, String dataOperacio) throws JSONException {
        if (data.has("notification")) {

            NotificationSystem system = new NotificationSystem(context);
            array = data.getJSONArray("notification");
            size = array.length();

            for (int i = 0; i < size; i++) {
                JSONObject json = array.getJSONObject(i);
                system.processNotification(json);
            }
        }
    }

    // region Get data BBDD
    /**
     *  Obtenemos el nombre del atributo de la tabla muscle para guardarlo en las traducciones con el mismo name_attribute
     * @param id id del musculo
     * @return name_attribute musculo
     */
    private String getNameAttributeMuscle(int id) {

        return getNameAttribute(db.exerciseOperations.selectMuscle(id));
    }

    /**
     * Obtenemos el nombre del atributo de la tabla material
     * @param mIdMaterial id del material
     * @return name_attribute material
     */
    private String getNameAttributeMaterial(int mIdMaterial) {
        return getNameAttribute(db.exerciseOperations.selectMaterial(mIdMaterial, "id_table"));
    }

    /**
     * Only the first matching row is read, and the cursor is closed. It returns an empty string
     * when no row matches.
     */
    private String getNameAttribute(Cursor cursor) {
        try {
            if(cursor.moveToNext())
                return cursor.getString(cursor.getColumnIndex("name_attribute"));

            return "";
        } finally {
            cursor.close();
        }
    }

    /**
     * @param data info ejercicio
     * @return ExerciseModel id
     * @throws JSONException error JSONArray
     */
    private int getIdExercise(JSONObject data) throws JSONException {
        array = data.getJSONArray("exercise");
        ExerciseModel exerciseTmp = null;
        int idExercise = 0;
        if (array.length() > 0)
            exerciseTmp = gson.fromJson(String.valueOf(array.getJSONObject(0)), ExerciseModel.class);
        if (exerciseTmp != null)
            idExercise = exerciseTmp.id;
        return idExercise;
    }

    /**
     * Chooses the table from name_table: "exercise", "session_exercise" and "exercise_history"
     * rows are matched by their id_table column and replaced by the stored row's id. Any other
     * name, or no matching row, gives 0. A null name_table makes the String switch throw
     * NullPointerException, which reaches onError.
     */
    private int getIdTableExerciseMaterial(ExerciseMaterialModel material) {
        int idTable = 0;

        switch (material.name_table) {
            case "exercise":
                ExerciseModel exercise = ExerciseDBFunctions.getExerciseModel(context, material.getId_table_internal(), "id_table");

                if (exercise != null)
                    idTable = exercise.getId();

                break;

            case "session_exercise":
                SessionExerciseModel sessionExercise = SessionDBFunctions.getSessionExercise(context, material.getId_table_internal(), "id_table");

                if (sessionExercise != null)
                    idTable = sessionExercise.getId();

                break;

            case "exercise_history":
                ExerciseHistoryModel exerciseHistory = ExerciseHistoryDBFunctions.getExerciseHistoryModel(context, material.getId_table_internal(), "id_table");

                if (exerciseHistory != null)
                    idTable = exerciseHistory.getId();
                break;
        }
        return idTable;
    }

    /**
     * @param idSession id session
     * @return SessionModel id
     */
    private int getIdSession(int idSession) {
        // getSession fills the Session object in place, matching the id against id_table; the
        // result is whatever session id the object holds afterwards.
        Session session = new Session(context, idSession);
        SessionDBFunctions.getSession(context, session, "id_table");

        return session.getId_session();
    }

    /**
     * Obtenemos la finalidad mediante el id_table; si no existe
     * se devuelve el id recibido
     *
     * @return id finalidad
     */
    private int getIdPurpouse(int idInitial) {
        PurpouseModel purpouse = SessionDBFunctions.getPurpouse(context, idInitial, "id_table");

        return purpouse != null ? purpouse.getId() : idInitial;
    }

    /**
     * Obtenemos el objetivo mediante el id_table; si no existe
     * se devuelve el id recibido
     *
     * @return id objetivo
     */
    private int getIdObjective(int idInitial) {
        ObjectiveModel objective = SessionDBFunctions.getObjective(context, idInitial, "id_table");

        return objective != null ? objective.getId() : idInitial;
    }

    /**
     * @param id_table session_exercise id
     * @return SessionExerciseModel id
     */
    private int getIdSessionExercise(int id_table) {
        // Falls back to the received value when no row matches, as getSessionUser, getIdPurpouse,
        // getIdObjective and getIdMaterial do; getIdUser and getIdDevice fall back to 0 instead.
        SessionExerciseModel sessionExercise = SessionDBFunctions.getSessionExercise(context, id_table, "id_table");

        return sessionExercise != null ? sessionExercise.getId() : id_table;
    }

    /**
     * @param id_table session_user id
     * @return SessionUserModel id
     */
    private int getSessionUser(int id_table) {
        SessionUserModel sessionUser = SessionDBFunctions.getSessionUser(context, id_table, "id_table");

        return sessionUser != null ? sessionUser.getId() : id_table;
    }

    /**
     * @param mail email user
     * @return UserModel id
     */
    private int getIdUser(String mail) {
        // An unknown mail yields 0 rather than an error, so dependent rows are still written, with
        // a user id of 0.
        User user = UserDBFunctions.getUser(context, mail);

        return user != null ? user.getId() : 0;
    }

    /**
     * Obtenemos el user mediante la columna indicada; si
     * no existe se devuelve 0
     *
     * @return id user
     */
    private int getIdUser(int idInitial, String column) {
        User user = UserDBFunctions.getUser(context, idInitial, column);

        return user != null ? user.getId() : 0;
    }

    /**
     * Obtenemos el material mediante el id_table; si no existe
     * se devuelve el id recibido
     *
     * @param idMaterial id material
     * @return id material
     */
    private int getIdMaterial(int idMaterial) {

        MaterialModel material = SessionDBFunctions.getMaterial(context, idMaterial, "id_table");

        return material != null ? material.getId() : idMaterial;
    }

    /**
     * Gives the stored material matched through id_table, or null when none matches;
     * deleteMaterial relies on that null to skip all deletes.
     */
    private MaterialModel getMaterial(int id) {
        MaterialModel result = null;

        MaterialModel material = SessionDBFunctions.getMaterial(context, id, "id_table");

        if (material != null)
            result = material;

        return result;
    }

    /**
     * @param mac direccion Mac
     * @return DeviceModel id
     */
    private int getIdDevice(String mac) {
        // Devices are matched by MAC address; when none is found the result is 0.
        DeviceModel device = DeviceDBFunctions.getDevice(context, mac);

        return device != null ? device.getId() : 0;
    }
    // endregion

    /**
     * Destroy all resource by garbage collector
     */
    private void onDestroy() {
        // Called only from onComplete. The cleared fields are the ones the setters and callbacks
        // use, so the instance cannot do further work after this.
        data = null;
        gson = null;
        db = null;
        initDataInterface = null;
        context = null;
        array = null;
    }

    /**
     * Comprobamos que en el json con has tenga dato los diferentes tipos
     * @param data datos del servidor
     * @return true o false
     */
    public static boolean existData(JSONObject data) {
        // Static, so a payload can be tested before constructing the service, which starts work at
        // once. It is true as soon as JsonHelper.existData reports data for one section, checking
        // insert, update, delete and information in that order and stopping at the first hit.
        return JsonHelper.existData(data,OPERATION_INSERT) ||
                JsonHelper.existData(data, OPERATION_UPDATE)||
                JsonHelper.existData(data, OPERATION_DELETE)||
                JsonHelper.existData(data, OPERATION_INFORMATION);
    }
}
