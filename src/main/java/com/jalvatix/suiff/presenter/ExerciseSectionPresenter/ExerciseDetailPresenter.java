/*
 * Drives the exercise detail screen: it loads an exercise from the local database, picks a cached
 * or streamed video or a gif to show, and toggles playback together with the screen timer. Work
 * runs as tagged steps: onDBExecute starts a database task keyed by a tag, and onDBResponse reads
 * that tag back to start the next step. Marking a favourite saves it locally and then posts it to
 * the server; a failed post queues the change in the operation pool. Building a unilateral session
 * loads the paired exercise, saves a session and workout locally, posts them, and stores the
 * server ids once the reply arrives.
 */
package com.jalvatix.suiff.presenter.ExerciseSectionPresenter;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.util.Log;

import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.jalvatix.suiff.R;
import com.jalvatix.suiff.helper.GeneralHelper;
import com.jalvatix.suiff.helper.HttpHelper;
import com.jalvatix.suiff.helper.LogHelper;
import com.jalvatix.suiff.object.DBObject;
import com.jalvatix.suiff.object.GlobalVariables;
import com.jalvatix.suiff.object.Hash;
import com.jalvatix.suiff.object.HttpObject;
import com.jalvatix.suiff.object.Multimedia.Video;
import com.jalvatix.suiff.object.exercise.Exercise;
import com.jalvatix.suiff.object.exercise.ExerciseListObject;
import com.jalvatix.suiff.object.session.Session;
import com.jalvatix.suiff.object.session.Workout;
import com.jalvatix.suiff.presenter.ParentPresenter.BLEParentPresenter;
import com.jalvatix.suiff.resource.http.HttpPost;
import com.jalvatix.suiff.service.DBService.OperationPoolDBService;
import com.jalvatix.suiff.service.DBService.SessionDBService;
import com.jalvatix.suiff.service.DBService.UserExerciseDBService;
import com.jalvatix.suiff.service.DBService.WorkoutDBService;
import com.jalvatix.suiff.service.MultimediaService.VideoService;
import com.jalvatix.suiff.service.Service.ChronometerService;
import com.jalvatix.suiff.ui.activity.ExerciseSectionActivity.ExerciseDetailActivity;
import com.jalvatix.suiff.ui.activity.ParentAbstractActivity.ParentActivity;
import com.jalvatix.suiff.ui.interfaces.BluetoothInterfaces.BLEInterface;
import com.jalvatix.suiff.ui.interfaces.DBInterface;
import com.jalvatix.suiff.ui.interfaces.HttpInterface;
import com.jalvatix.suiff.ui.view.ExerciseSectionView.ExerciseDetailView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExerciseDetailPresenter extends BLEParentPresenter implements ExerciseDetail, HttpInterface.HashHttpExecuteParamsInterface, DBInterface, CacheListener, BLEInterface
{
    private final String TAG = ExerciseDetailPresenter.class.getName();
    /**
     * Starts as "right"; this class only reads and writes it through its getter and setter.
     */
    private String session_side;
    /**
     * Flipped by each startMultimedia call; true means the media plays and the timer is paused
     * with that same flag.
     */
    private boolean isVideoVisible;
    /**
     * Holds TAG_MULTIMEDIA_VIDEO or TAG_MULTIMEDIA_GIF once configureVideo finds media, and stays
     * 0 until then.
     */
    private int tipus_multimedia;
    /**
     * The database fills unilateralExercise with the paired exercise, which becomes the second
     * entry of the unilateral session.
     */
    private Exercise exercise, unilateralExercise;
    private ChronometerService chronometerService;
    /**
     * Built by the TAG_SESSION_AND_WORKOUT_CREATE step and given server ids in saveDataServer;
     * getData clears both.
     */
    private Session session;
    private Workout workout;
    private ExerciseDetailActivity activity;
    /**
     * Shared caching proxy: the video plays through its local URL, so the file is stored while it
     * streams.
     */
    private HttpProxyCacheServer proxy;
    /**
     * The DBObject carries its tag back into onDBResponse, which uses it to choose the next step.
     */
    private final String TAG_EXERCISE_SET_FAVORITE = "EXERCISE_SET_FAVORITE";
    private final String TAG_EXERCISE_GET = "EXERCISE_GET";
    private final String TAG_GIF_CHARGE = "TAG_GIF_CHARGE";
    private final String TAG_GET_UNILATERAL = "TAG_GET_UNILATERAL";
    private final String TAG_GET_UNILATERAL_AND_CREATE_SESSION = "TAG_GET_UNILATERAL_AND_CREATE_SESSION";
    private final String TAG_SESSION_AND_WORKOUT_CREATE = "TAG_SESSION_AND_WORKOUT_CREATE";
    private final String TAG_SESSION_AND_WORKOUT_SAVE_ID_TABLE = "TAG_SESSION_AND_WORKOUT_SAVE_ID_TABLE";
    private final String TAG_WORKOUT_CREATE = "TAG_WORKOUT_CREATE";
    private final String TAG_WORKOUT_SAVE_ID_TABLE = "TAG_WORKOUT_SAVE_ID_TABLE";

    /**
     * Pool tags queue an operation for later when its server post fails.
     */
    private final String TAG_POOL_EXERCISE_SET_FAVORITE = "TAG_POOL_EXERCISE_SET_FAVORITE";
    private final String TAG_POOL_SESSION_CREATE = "TAG_POOL_SESSION_CREATE";
    private final String TAG_POOL_WORKOUT_CREATE = "TAG_POOL_WORKOUT_CREATE";
    /**
     * Rest time applied to the unilateral session and to both of its exercise entries.
     */
    private static final int SESSION_TIME_WAIT = 30;

    /**
     * Values for tipus_multimedia; 0 means neither a video nor a gif was chosen.
     */
    private final int TAG_MULTIMEDIA_VIDEO = 1;
    private final int TAG_MULTIMEDIA_GIF = 2;

    /**
     * Intent for ChronometerService, started when the workout-only step runs.
     */
    private Intent serviceIntent;

    public ExerciseDetailPresenter(ExerciseDetailView view, int id_exercise)
    {
        super((ParentActivity) view);
        activity = (ExerciseDetailActivity) view;
        // Only the id is known here; the other fields arrive when getData runs the
        // TAG_EXERCISE_GET task.
        this.exercise =  new Exercise(id_exercise);
        proxy = GlobalVariables.getProxy(getParentActivity());
        isVideoVisible = false;
        session_side = "right";
        this.serviceIntent = new Intent(activity, ChronometerService.class);
    }

    /*************************************************************/
    /**--------------------  CONFIGURACIÓ  --------------------**/
    /*************************************************************/

    private void configureVideo()
    {
        // Picks media in order of preference: a video already in the proxy cache, a video to
        // stream when online, the exercise gif, or nothing. For example, an uncached video while
        // offline falls through to the gif if one exists.
        String url_video = getUrlVideo();
        String urlImage = exercise.getUrlImage("gif", null , 1);

        // A cached video can play at once, so the screen goes straight to state 3, the same state
        // shown once streaming finishes.
        if(url_video != null && proxy.isCached(url_video))
        {
            activity.printMultimedia(3);
            this.tipus_multimedia = TAG_MULTIMEDIA_VIDEO;
        }
        else if(url_video != null && GeneralHelper.connectionVerify(getParentActivity()))
        {
            activity.printMultimedia(2);
            // The listener reports download progress to onCacheAvailable, which switches to state
            // 3 at 100 percent.
            proxy.registerCacheListener(this, url_video);
            this.tipus_multimedia = TAG_MULTIMEDIA_VIDEO;
        }
        else if(urlImage != null)
        {
            activity.printMultimedia(2);
            // The gif loads in a database task; its TAG_GIF_CHARGE response moves the screen to
            // state 3.
            onDBExecute(TAG_GIF_CHARGE);
            this.tipus_multimedia = TAG_MULTIMEDIA_GIF;
        }
        else
            activity.printMultimedia(1);


        /**Comprovem si partim d'un video o un gif**/
        if(tipus_multimedia == TAG_MULTIMEDIA_VIDEO)
        {
            // The proxy URL serves the cached copy when present and otherwise streams and caches
            // the remote file.
            activity.getVideoView().setVideoPath(proxy.getProxyUrl(url_video));
            activity.getVideoView().setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // Loops the clip so it keeps repeating while shown.
                    mediaPlayer.setLooping(true);
                }
            });
            activity.getVideoView().setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                    // Returning true marks the error as handled, so VideoView shows no error
                    // dialog and does not call its completion listener.
                    return true;
                }
            });
        }
    }

    /**
     * Returns the absolute request URL of the exercise video, passing the long type before the
     * short one, or null when Exercise.getVideo returns an empty string.
     */
    private String getUrlVideo()
    {
        String video = Exercise.getVideo(Video.TIPUS_LONG, Video.TIPUS_SHORT, getExercise().getList_video());

        if(video.equals(""))
            return null;

        return HttpHelper.getUrlPetition(video,  true);
    }

    /*************************************************************/
    /**------------------  GESTIO DE DADES  -------------------**/
    /*************************************************************/

    private void saveDataServer(JSONObject data)
    {
        // Copies the ids the server assigned into the local session, its name translation, each
        // session exercise and the workout, so the next step can store them. Only the first
        // translation is read, and session_exercise entry i is matched to local list entry i, so
        // the reply must keep the local order and have no more entries than the list. A
        // JSONException stops the copy midway, leaving later ids unset, and shows the error.
        try
        {
            JSONObject jsonSession = data.getJSONObject("session");
            session.setId_table_session(jsonSession.getInt("id"));

            JSONArray jsonTraductions = data.getJSONArray("translation");
            JSONObject jsonTranslation = jsonTraductions.getJSONObject(0);
            session.getNameTranslation().setId_table(jsonTranslation.getInt("id"));

            JSONArray jsonSessionExercises = data.getJSONArray("session_exercise");
            for (int i = 0, size = jsonSessionExercises.length(); i < size; i++)
            {
                JSONObject jsonSessionExercise = jsonSessionExercises.getJSONObject(i);
                session.getList().get(i).setId_session_exercise_table(jsonSessionExercise.getInt("id"));
            }

            JSONObject jsonWorkOut = data.getJSONObject("workout");
            workout.setId_table(jsonWorkOut.getInt("id"));
        }
        catch (JSONException e) {

            activity.showMsgError(e.toString());
            e.printStackTrace();
            Log.e(TAG, e.toString(), e);
        }
    }

    /**Metode per crear la sessió del exercis unilateral**/
    private void createUnilateralSession(Context context)
    {
        // Builds a one-series, non-template session of type unilateral that holds the shown
        // exercise first and its pair second, each with SESSION_TIME_WAIT; unilateralExercise must
        // already be loaded.
        session = new Session(context);
        session.getList().add(new ExerciseListObject(exercise.getId_exercise(), 1, 1, 0, SESSION_TIME_WAIT));
        session.getList().add(new ExerciseListObject(unilateralExercise.getId_exercise(), 2, 1, 0, SESSION_TIME_WAIT));
        session.setNum_serie(1);
        session.setTime_wait(SESSION_TIME_WAIT);
        session.setTemplate(false);
        session.setTipus("unilateral");

        /**Al ser un exercis unilateral agafem nomes el nom sense el right o left**/
        session.setName(exercise.getNameWithoutUnilateral(activity.getApplicationContext()));
    }

    /*************************************************************/
    /**----------------  INTERFACE PRESENTADOR -----------------**/
    /*************************************************************/

    @Override
    public String getConsideration()
    {
        // Numbers each consideration from 1 on its own line: considerations A and B give "1. A\n2.
        // B\n", and an empty list gives an empty string.
        String consideration = "";

        for (int i = 0, j = 1; i < exercise.getConsideration().size(); i++, j++)
        {
            consideration += j + ". " + exercise.getConsideration().get(i).getName() + "\n";
        }

        return consideration;
    }

    @Override
    public void getData() {

        // Clears results of an earlier unilateral run, so the reloaded exercise does not reuse an
        // old session, pair or workout.
        session = null;
        unilateralExercise = null;
        workout = null;

        onDBExecute(TAG_EXERCISE_GET);
    }

    @Override
    public void changeFavoriteExerciseBBDD()
    {
        // The save writes the exercise's current favourite flag; onDBResponse then posts it, or
        // flips it back when the save fails.
        onDBExecute(TAG_EXERCISE_SET_FAVORITE);
    }

    @Override
    public void startMultimedia()
    {
        // The first call gives true, which starts the media and pauses the timer. When no video or
        // gif was chosen, nothing starts, but the timer still receives the flag.
        this.isVideoVisible = !(this.isVideoVisible);

        if(tipus_multimedia == TAG_MULTIMEDIA_VIDEO)
            activity.startVideo(isVideoVisible);
        else if(tipus_multimedia == TAG_MULTIMEDIA_GIF)
            activity.startGif(isVideoVisible);

        activity.pauseTimer(isVideoVisible);
    }

    //Crida a la BB.DD per demanar dades del exercis unilateral
    @Override
    public void getDataUnilateralExercise() {

        // The response leads only to the Bluetooth check and navigation; no session is created.
        onDBExecute(TAG_GET_UNILATERAL);
    }

    //Crida a la BB.DD per crear la sessió i demanar dades del exercis unilateral
    @Override
    public void createunilateralSession() {
        // The response chains into TAG_SESSION_AND_WORKOUT_CREATE, which builds, saves and posts
        // the session.
        onDBExecute(TAG_GET_UNILATERAL_AND_CREATE_SESSION);
    }

    @Override
    public void onDestroy()
    {
        // The cache listener is unregistered before proxy is nulled below, so a late
        // onCacheAvailable finds proxy null and skips unregistering.
        super.onDestroy();

        /* PER PROXY */
        proxy.unregisterCacheListener(this);

        if(chronometerService != null)
        {
            // Stops the counter, destroys the service and drops the reference; the null check
            // covers a service that was never set.
            chronometerService.stopCounter();

            chronometerService.onDestroy();
            chronometerService = null;
        }

        serviceIntent = null;
        exercise = null;
        proxy = null;
        unilateralExercise = null;
        workout = null;
    }

    /*************************************************************/
    /**---------------  INTERFACE BASES DE DADES  --------------**/
    /*************************************************************/

    @Override
    public void onDBExecute(String tag) {

        // Each DBObject carries its tag, which onDBResponse reads to pick the next step, plus the
        // error message set on it before the service call.
        DBObject dbObject = new DBObject(tag);
        switch (tag)
        {
            case TAG_EXERCISE_GET:
                dbObject.setMsg_error(R.string.msg_exercise_get);
                UserExerciseDBService.getExercise(getParentActivity(), this, dbObject, this.exercise);
                break;

            case TAG_POOL_EXERCISE_SET_FAVORITE:
                dbObject.setMsg_error(R.string.msg_data_save);
                OperationPoolDBService.favoriteExercise(getParentActivity(), this, dbObject, exercise.getId_exercise());
                break;

            case TAG_EXERCISE_SET_FAVORITE:
                dbObject.setMsg_error(R.string.msg_user_exercise_favorite);
                UserExerciseDBService.saveFavoriteExercise(getParentActivity(), this, dbObject, this.exercise);
                break;

            case TAG_GIF_CHARGE:
                dbObject.setMsg_error(R.string.msg_gif_charge_error);
                VideoService.chargeGifVideo(
                        getParentActivity(),
                        this,
                        dbObject,
                        getExercise().getUrlImage("gif", null, 1),
                        activity.getImgGif());
                break;

            case TAG_GET_UNILATERAL:
                // Seeded with the shown exercise's id; the service fills it with the paired
                // exercise. Both unilateral tags run this same load and differ only in what
                // onDBResponse does afterwards.
                unilateralExercise = new Exercise(exercise.getId_exercise());
                dbObject.setMsg_error(R.string.msg_exercise_get);
                UserExerciseDBService.getUnilateralExercise(getParentActivity(), this, dbObject, this.unilateralExercise);
                break;

            case TAG_GET_UNILATERAL_AND_CREATE_SESSION:
                unilateralExercise = new Exercise(exercise.getId_exercise());
                dbObject.setMsg_error(R.string.msg_exercise_get);
                UserExerciseDBService.getUnilateralExercise(getParentActivity(), this, dbObject, this.unilateralExercise);
                break;

            case TAG_SESSION_AND_WORKOUT_CREATE:

                dbObject.setMsg_error(R.string.msg_db_session_list_edition_create);
                // Needs unilateralExercise from the previous step; the workout is then built from
                // the new session.
                createUnilateralSession(activity.getApplicationContext());
                workout = new Workout(0, session.getId_session());
                workout.setState(1);
                workout.setMode(4);
                // Replaces the name set in createUnilateralSession with the exercise name minus
                // its last four characters: a 12-character name keeps 8. A name shorter than four
                // characters throws StringIndexOutOfBoundsException.
                session.setName(exercise.getName().substring(0, exercise.getName().length() - 4 ));
                // This second message replaces the one set above, so a failed save carries
                // msg_data_save.
                dbObject.setMsg_error(R.string.msg_data_save);
                SessionDBService.createSessionAndWorkout(activity, this, dbObject, session, workout);
                break;

            case TAG_WORKOUT_CREATE:
                // Starts ChronometerService through serviceIntent, then saves only a workout for
                // the existing session.
                activity.startService(serviceIntent);

                workout = new Workout(0, session.getId_session());
                workout.setState(1);
                workout.setMode(4);
                dbObject.setMsg_error(R.string.msg_workout_create);
                WorkoutDBService.createOnlyWorkout(activity, this, dbObject, workout, session);
                break;

            case TAG_SESSION_AND_WORKOUT_SAVE_ID_TABLE:
                dbObject.setMsg_error(R.string.msg_data_save);
                // Stores the server ids that saveDataServer copied into session and workout.
                SessionDBService.saveIdTableSessionAndWorkout(activity, this, dbObject, session, workout);
                break;

            case TAG_WORKOUT_SAVE_ID_TABLE:
                dbObject.setMsg_error(R.string.msg_data_save);
                WorkoutDBService.saveIdTableWorkOut(activity, this, dbObject, workout);
                break;

            case TAG_POOL_SESSION_CREATE:
                dbObject.setMsg_error(R.string.msg_data_update);
                // Queues the session for later upload after session/create failed; on success,
                // onDBResponse queues the workout too.
                OperationPoolDBService.sessionCreate(activity, this, dbObject, session);
                break;

            case TAG_POOL_WORKOUT_CREATE:
                dbObject.setMsg_error(R.string.msg_data_update);
                OperationPoolDBService.workoutCreate(activity, this, dbObject, workout);
                break;
        }
    }

    @Override
    public void onDBResponse(DBObject dbObject)
    {
        LogHelper.printInfoLog(TAG, "LOG_CIRCUIT_WORKOUT -> ", dbObject.getOperation(), dbObject.isOk());

        if(dbObject.isOk())
        {
            switch (dbObject.getOperation())
            {
               case TAG_EXERCISE_GET:
                    // Media is configured only now, because the video list and the gif URL arrive
                    // with the loaded exercise.
                    configureVideo();
                    activity.printData(exercise);
                    break;

                case TAG_EXERCISE_SET_FAVORITE:
                    // Posts the exercise id and the favourite flag built by getHashHttpParams; the
                    // reply is handled in onHttpResponse.
                    onHttpExecute(getParentActivity(), new HttpObject(exercise.getId_exercise(), "exercise_user", 
                            R.string.msg_exercise_user_error, "exercise/favorite", getHashHttpParams("exercise/favorite")));
                    break;

                case TAG_GIF_CHARGE:
                    // The gif has loaded, so the screen moves to state 3.
                    activity.printMultimedia(3);
                    break;

                case TAG_GET_UNILATERAL_AND_CREATE_SESSION:
                    onDBExecute(TAG_SESSION_AND_WORKOUT_CREATE);
                    break;

                // With Bluetooth off, the view opens the activation dialog; otherwise it navigates
                // with 10 when a device is connected and 12 when not.
                case TAG_GET_UNILATERAL:

                    /**Comprovem si esta el Bluetooth activat per si ho esta i preparat o no**/
                    if (!isBluetoothActivate())
                        activity.openActivateBluetoothModal();
                    else
                        activity.navigateNextActivity((isBluetoothConnect()) ? 10 : 12);
                    break;

                case TAG_SESSION_AND_WORKOUT_CREATE:
                    // Posts the session, its exercise list and its workout as JSON, then starts
                    // the chronometer without waiting for the reply; the server ids arrive later
                    // in onHttpResponse.
                    onHttpExecute(activity, new HttpObject(R.string.msg_data_save, "session/create", getHttpObjectParams("session/create")));
                    activity.startChronometer();

                    /**Comprovem si esta el Bluetooth activat per si ho esta i preparat o no**/
                    if (!isBluetoothActivate())
                        activity.openActivateBluetoothModal();
                    else
                        activity.navigateNextActivity((isBluetoothConnect()) ? 10 : 12);
                    break;

                case TAG_POOL_SESSION_CREATE:
                    // The workout is queued only after the session is in the pool.
                    onDBExecute(TAG_POOL_WORKOUT_CREATE);
                    break;
            }
        }
        else
        {
            if(dbObject.getOperation() == TAG_EXERCISE_SET_FAVORITE)
            {
                // A failed favourite save flips the flag back and redraws the icon, so the screen
                // matches the stored value.
                exercise.setFavorite(!exercise.isFavorite());
                ((ExerciseDetailActivity) getParentActivity()).printImageFavorite();
            }
        }
    }
    /*************************************************************/
    /**---------------  INTERFACE HTTP SERVIDOR  ---------------**/
    /*************************************************************/

    @Override
    public void onHttpExecute(Context context, HttpObject httpObject) {

        // HttpPost reports back through onHttpResponse, where the url of the HttpObject selects
        // the follow-up.
        HttpPost.execute(context, this, httpObject);
    }

    @Override
    public void onHttpResponse(HttpObject httpObject) {

        // Any failed post goes to onHttpPoolExecute with silence false, so the error is logged and
        // the operation queued.
        if(httpObject.isResponseOk())
        {
            switch (httpObject.getUrl())
            {
                case "exercise/favorite":
                    // Nothing more to do: the favourite was already saved locally.
                    break;

                case "session/create":
                    // Copies the server ids into session and workout, then stores them locally.
                    saveDataServer(httpObject.getData());
                    onDBExecute(TAG_SESSION_AND_WORKOUT_SAVE_ID_TABLE);
                    break;
            }
        }
        else
            onHttpPoolExecute(getParentActivity(), httpObject, false);
    }

    @Override
    public void onHttpPoolExecute(Context context, HttpObject httpObject, Boolean silence)
    {
        // Logs only when an error message resource is set and silence is false.
        if(httpObject.getMsg_error() > 0 && !silence)
            LogHelper.printInfoLog(TAG, "LOG_CIRCUIT_WORKOUT -> ", httpObject.getUrl() + " : " + context.getString(httpObject.getMsg_error()), false);

        // Queues the failed operation by its url; posts with other urls are not queued.
        switch (httpObject.getUrl())
        {
            case "exercise/favorite":
                onDBExecute(TAG_POOL_EXERCISE_SET_FAVORITE);
                break;

            case "session/create":
                onDBExecute(TAG_POOL_SESSION_CREATE);
                break;
        }
    }


    /*************************************************************/
    /**----------  INTERFACE DE PROXY DE DESCARREGA  -----------**/
    /*************************************************************/

    @Override
    public void onCacheAvailable(File file, String url, int percentsAvailable)
    {
        // Fires as the proxy downloads. At 100 percent the video is fully cached, so the screen
        // shows state 3 and the listener is removed; the null check covers a callback after
        // onDestroy cleared proxy.
        if(percentsAvailable == 100)
        {
            activity.printMultimedia(3);
            if(proxy != null)
                proxy.unregisterCacheListener(this);
        }
    }

    /*************************************************************/
    /**-------------------  GETTERS I SETTERS  ------------------**/
    /*************************************************************/

    @Override
    public List<Hash> getHashHttpParams(String tag)
    {
        // Builds form fields for a url tag; an unknown tag gives an empty list. The favourite flag
        // is sent as 1 or 0, and session/create sends the exercise list as
        // session.getStringList(1).
        List<Hash> values = new ArrayList<>();

        switch (tag)
        {
            case "exercise/favorite":
                values.add(new Hash("id_exercise", Integer.toString(exercise.getId_exercise())));
                values.add(new Hash("favorite", ((exercise.isFavorite()) ?"1" : "0")));
                break;

            case "session/create":
                values.add(new Hash("id_session", Integer.toString(session.getId_table_session())));
                values.add(new Hash("name", session.getName()));
                values.add(new Hash("description", session.getDescription()));
                values.add(new Hash("num_rep", Integer.toString(session.getNum_serie())));
                values.add(new Hash("time_wait", Integer.toString(session.getTime_wait())));
                values.add(new Hash("template", ((session.isTemplate()) ? "1" : "0")));
                values.add(new Hash("tipus", session.getTipus()));
                values.add(new Hash("exercises", session.getStringList(1)));
                break;
        }

        return values;
    }

    private JSONObject getHttpObjectParams(String tag)
    {
        // Builds the JSON body for session/create: the session fields, one entry per listed
        // exercise carrying the session id, and the workout state, position and time. Needs
        // session and workout already built; any other tag returns an empty object, and a
        // JSONException leaves the body partly filled.
        JSONObject params = new JSONObject();

        switch (tag)
        {
            case "session/create":
                try {
                    /** Get Params Session Object */
                    params.put("id_session", session.getId_table_session());
                    params.put("name", session.getName());
                    params.put("description", session.getDescription());
                    params.put("tipus", session.getTipus());
                    params.put("num_rep", session.getNum_serie());
                    params.put("time_wait", session.getTime_wait());
                    params.put("template", ((session.isTemplate()) ? 1 : 0));

                    /** Get Params List Exercise */
                    JSONArray JSONExercise = new JSONArray();
                    // This loop variable hides the exercise field, so each entry read here is a
                    // list item, not the shown exercise.
                    for (ExerciseListObject exercise : session.getList()) {
                        JSONObject JSONList = new JSONObject();

                        JSONList.put("id_session", session.getId_table_session());
                        JSONList.put("id_exercise", exercise.getId_exercise());
                        JSONList.put("order", exercise.getOrder());
                        JSONList.put("set", exercise.getSet());
                        JSONList.put("repetition", exercise.getRepetition());
                        JSONList.put("time_wait", exercise.getTime_wait());

                        JSONExercise.put(JSONList);
                    }
                    params.put("list", JSONExercise);

                    /** Get Params Workout */
                    JSONObject JSONWorkout = new JSONObject();
                    JSONWorkout.put("name", session.getName());
                    JSONWorkout.put("state", workout.getStateText());
                    JSONWorkout.put("round", workout.getPos_actual_round());
                    JSONWorkout.put("serie", workout.getPos_actual_serie());
                    JSONWorkout.put("time", workout.getTime_workout());
                    params.put("workout", JSONWorkout);
                }
                catch (JSONException e) { e.printStackTrace(); }
                break;
        }

        return params;
    }

    public Exercise getExercise() { return exercise; }

    /**
     * Null before a unilateral session is built and again after getData.
     */
    public Session getSession () {
        return session;
    }

    public Intent getServiceIntent() {
        return serviceIntent;
    }

    public ChronometerService getChronometerService() {
        return chronometerService;
    }

    /**
     * Set from outside; onDestroy stops and destroys whichever service is set here.
     */
    public void setChronometerService(ChronometerService chronometerService) {
        this.chronometerService = chronometerService;
    }

    public Workout getWorkout() {
        return workout;
    }

    public String getSession_side() {
        return session_side;
    }

    public void setSession_side(String session_side) {
        this.session_side = session_side;
    }

    /**
     * Null until a unilateral load starts.
     */
    public Exercise getUnilateralExercise() {
        return unilateralExercise;
    }



    /**
     * per compatibilitat amb bluethood
     * */
    @Override
    public void desvinculateBluetooth() {
    }

    /**
     * The Bluetooth callbacks and getData(String) have empty bodies in this presenter.
     */
    @Override
    public void activateBluetooth() {

    }

    @Override
    public void desactivateBluetooth() {

    }

    @Override
    public void vinculateBluetooth() {

    }

    @Override
    public void getData(String tag) {

    }
}
