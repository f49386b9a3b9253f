/*
 * Drives the exercise list screen: paged loading with search text, an EFObject filter and a
 * favorites-only switch; marking exercises as favorites; and saving, loading and clearing a
 * session built from the list. Each database step goes through onDBExecute with a tag and comes
 * back through onDBResponse under the same tag. Pages of LIMIT rows are loaded into the shared
 * list that the activity reads via getList. A favorite change is saved locally first, then posted
 * to exercise/favorite when online. When offline, or when the request fails, it goes to
 * OperationPoolDBService, and a failed local save flips the item's flag back.
 */
package com.jalvatix.suiff.presenter.ExerciseSectionPresenter;

import android.content.Context;
import android.widget.Toast;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.helper.GeneralHelper;
import com.jalvatix.suiff.helper.LogHelper;
import com.jalvatix.suiff.object.DBObject;
import com.jalvatix.suiff.object.Filter.EFObject;
import com.jalvatix.suiff.object.Hash;
import com.jalvatix.suiff.object.HttpObject;
import com.jalvatix.suiff.object.exercise.Exercise;
import com.jalvatix.suiff.object.exercise.ExerciseListObject;
import com.jalvatix.suiff.object.session.SessionListExercise;
import com.jalvatix.suiff.presenter.ParentPresenter.InitParentPresenter;
import com.jalvatix.suiff.resource.http.HttpPost;
import com.jalvatix.suiff.service.DBService.OperationPoolDBService;
import com.jalvatix.suiff.service.DBService.SessionDBService;
import com.jalvatix.suiff.service.DBService.UserExerciseDBService;
import com.jalvatix.suiff.ui.activity.ExerciseSectionActivity.ExerciseListActivity;
import com.jalvatix.suiff.ui.activity.ParentAbstractActivity.ParentActivity;
import com.jalvatix.suiff.ui.interfaces.DBInterface;
import com.jalvatix.suiff.ui.interfaces.HttpInterface;
import com.jalvatix.suiff.ui.view.ExerciseSectionView.ExerciseListView;

import java.util.ArrayList;
import java.util.List;

public class ExerciseListPresenter extends InitParentPresenter implements ExerciseList, HttpInterface.HashHttpExecuteParamsInterface, DBInterface {

    private final String TAG = ExerciseListPresenter.class.getName();

    //DBService
    private final String TAG_SESSION_CREATE = "SESSION_LIST_EDITION_CREATE";
    private final String TAG_SESSION_GET = "SESSION_LIST_EDITION_GET";
    private final String TAG_SESSION_DELETE = "SESSION_LIST_EDITION_DELETE";

    private final String TAG_EXERCISE_SET_FAVORITE = "EXERCISE_SET_FAVORITE";
    private final String TAG_EXERCISE_LIST = "EXERCISE_LIST";
    private final String TAG_POOL_EXERCISE_SET_FAVORITE = "TAG_POOL_EXERCISE_SET_FAVORITE";

    private final int LIMIT = 10;

    //Objects
    private ExerciseListActivity activity;

    //List
    private List<ExerciseListObject> list;

    //aux boolean
    private boolean isNewSearch;
    private boolean isFavorite;

    //aux Objects
    private Exercise exercise_aux;

    //Position
    private int position;

    //String
    private String search;

    //EFObjects
    private EFObject filter;

    private SessionListExercise session;

    public ExerciseListPresenter(ExerciseListView view) {
        super((ParentActivity) view);
        this.activity = (ExerciseListActivity) view;
        this.list = new ArrayList<>();
        this.filter = new EFObject();
        this.isFavorite = false;
        this.session = new SessionListExercise();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.list = null;
        this.filter = null;
        this.session = null;
        this.exercise_aux = null;
    }

    public List<ExerciseListObject> getList() {
        return list;
    }

    /**
     * Replacing the list changes the offset of the next page, since the load uses the list's size.
     */
    public void setList(List<ExerciseListObject> list) {
        this.list = list;
    }

    /**
     * isNewSearch is kept in a field because onDBExecute takes only a tag; the list service
     * receives it with the rest of the query state.
     */
    public void getDataList(boolean isNewSearch) {
        this.isNewSearch = isNewSearch;
        onDBExecute(TAG_EXERCISE_LIST);
    }

    public void pushFilter() {
        // Requests the opposite of the current activation state, then tells the activity which
        // state the filter ended up in.
        filter.activateFilter(activity, !filter.isFilterActivate());
        activity.changeFilter(filter.isFilterActivate());
    }

    public void changeFavoriteExerciseBBDD(int position, int exercise_id, boolean favorite) {
        // Position and exercise are stored for the asynchronous callbacks that read them later, so
        // a second call before the first finishes replaces them.
        this.position = position;
        this.exercise_aux = new Exercise(exercise_id, favorite);
        onDBExecute(TAG_EXERCISE_SET_FAVORITE);
    }

    public void saveListSesion(){ onDBExecute(TAG_SESSION_CREATE); }

    public void changeFilterFavorite(){
        // Toggling the favorites-only flag reloads the list with isNewSearch set.
        isFavorite = !isFavorite;
        activity.setFavoriteImage(isFavorite);
        getDataList(true);
    }

    public boolean isFilterFavorite() { return this.isFavorite; }

    public SessionListExercise getSesion() { return session; }

    public void configureListSession() {
        // The session's list is reset before the service is asked to load it again.
        session.resetList();
        onDBExecute(TAG_SESSION_GET);
    }

    public void resetSession() {onDBExecute(TAG_SESSION_DELETE);}

    @Override
    public void onHttpExecute(Context context, HttpObject httpObject) {
        HttpPost.execute(context, this, httpObject);
    }

    @Override
    public void onHttpResponse(HttpObject httpObject) {
        if (httpObject.isResponseOk()) {
            switch (httpObject.getUrl()) {
                // A successful favorite sync needs no further action.
                case "exercise/favorite":

                    break;
            }
        }
        else {
            Toast.makeText(activity, httpObject.getMsg_error(), Toast.LENGTH_LONG).show();
            // A failed request falls back to the pool path, which records the favorite change
            // through OperationPoolDBService.
            onHttpPoolExecute(getParentActivity(), httpObject, false);
        }
    }

    @Override
    public void onHttpPoolExecute(Context context, HttpObject httpObject, Boolean silent) {
        // A message id of 0 or less means there is no message, and silent callers suppress the
        // toast.
        if (httpObject.getMsg_error() > 0 && !silent)
            Toast.makeText(activity, context.getString(httpObject.getMsg_error()), Toast.LENGTH_LONG).show();

        switch(httpObject.getUrl()){
            case "exercise/favorite":
                onDBExecute(TAG_POOL_EXERCISE_SET_FAVORITE);
                break;
        }

    }

    @Override
    public List<Hash> getHashHttpParams(String url) {
        List<Hash> parameters = new ArrayList<Hash>();
        parameters.add(new Hash("id_exercise", Integer.toString(exercise_aux.getId_exercise())));
        parameters.add(new Hash("favorite", this.list.get(position).isFavorite() ? "1" : "0"));

        return parameters;
    }

    @Override
    public void onDBExecute(String TAG) {
        DBObject dbObject = new DBObject(TAG);

        switch (TAG){
            case TAG_SESSION_CREATE:
                dbObject.setMsg_error(R.string.msg_db_session_list_edition_create);
                SessionDBService.saveListEditionSession(getParentActivity(), this, dbObject, session);
                break;
            case TAG_SESSION_GET:
                dbObject.setMsg_error(R.string.msg_data_get);
                SessionDBService.getListEditionSession(getParentActivity(), this, dbObject, session);
                break;
            case TAG_SESSION_DELETE:
                dbObject.setMsg_error(R.string.msg_data_delete);
                SessionDBService.deleteListEditionSession(getParentActivity(), this, dbObject, session);
                break;

            case TAG_EXERCISE_SET_FAVORITE:
                dbObject.setMsg_error(R.string.msg_user_exercise_favorite);
                UserExerciseDBService.saveFavoriteExercise(getParentActivity(), this, dbObject, exercise_aux);
                break;
            case TAG_EXERCISE_LIST:
                dbObject.setMsg_error(R.string.msg_data_get);
                // The current list size is the offset for the next page of LIMIT rows, so the
                // first load starts at 0 and the next at 10 once ten rows are held.
                UserExerciseDBService.getExerciseList(getParentActivity(), this, dbObject, this.list, LIMIT, this.list.size(), isFavorite, isNewSearch, search, filter);
                break;

            case TAG_POOL_EXERCISE_SET_FAVORITE:
                dbObject.setMsg_error(R.string.msg_data_save);
                OperationPoolDBService.favoriteExercise(getParentActivity(), this, dbObject, exercise_aux.getId_exercise());
                break;
        }
    }

    @Override
    public void onDBResponse(DBObject dbObject) {
        LogHelper.printInfoLog(this.TAG, "LOG_CIRCUIT_WORKOUT -> ", dbObject.getOperation(),
                dbObject.isOk());

        if(dbObject.isOk()){
            switch (dbObject.getOperation()){
                case TAG_SESSION_CREATE:
                    activity.navigateNextActivity(3, -1);
                    break;
                case TAG_SESSION_GET:
                    activity.updateNumSesion(false);
                    activity.updateAdapter();
                    break;
                case TAG_SESSION_DELETE:
                        session.reset();
                        activity.updateAdapter();
                    break;

                case TAG_EXERCISE_SET_FAVORITE:
                    // After the local save succeeds, the change is sent to the server when a
                    // connection exists; otherwise it is recorded through the pool operation.
                    if (GeneralHelper.connectionVerify(getParentActivity()))
                        onHttpExecute(this.activity, new HttpObject(exercise_aux.getId_exercise(),
                                "exercise_user", R.string.msg_exercise_user_error, "exercise/favorite", getHashHttpParams("exercise/favorite")));
                    else
                        onDBExecute(TAG_POOL_EXERCISE_SET_FAVORITE);
                    break;
                case TAG_EXERCISE_LIST:
                    activity.updateList();
                    break;
            }
        } else {
            // Every failed database step shows its message; only a failed favorite save also
            // undoes the item's flag.
            Toast.makeText(activity.getApplicationContext(), dbObject.getMsg(), Toast.LENGTH_LONG).show();

            switch(dbObject.getOperation()) {
                case TAG_EXERCISE_SET_FAVORITE:
                    // Restore favorite value if it is failed
                    list.get(position).setFavorite(!list.get(position).isFavorite());
                    ((ExerciseListActivity) getParentActivity()).updateAdapter();
                    break;
            }
        }
    }

    public String getSearch() {
        return search;
    }

    /**
     * The search text is read only when the next list load is executed.
     */
    public void setSearch(String search) {
        this.search = search;
    }

    public EFObject getFilter() {
        return filter;
    }

    public void setFilter(EFObject filter) {
        this.filter = filter;
    }
}
