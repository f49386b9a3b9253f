/*
 * Drives the system template list screen: paged loading with search, filter and favorites-only
 * options, and marking a template as favorite. getData loads through SessionDBService into list,
 * which the view reads after updateList. A favorite change is first saved through
 * SessionDBService; when that succeeds it is posted over HTTP if a connection is available.
 * Otherwise, or when the post fails, it is queued through OperationPoolDBService. template_aux and
 * position carry the chosen template between these steps, so a second change before the first
 * finishes overwrites them.
 */
package com.jalvatix.suiff.presenter.TemplateSectionPresenter.TemplateSystemSectionPresenter;

import android.content.Context;
import android.widget.Toast;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.helper.GeneralHelper;
import com.jalvatix.suiff.object.DBObject;
import com.jalvatix.suiff.object.Filter.STFObject;
import com.jalvatix.suiff.object.Hash;
import com.jalvatix.suiff.object.HttpObject;
import com.jalvatix.suiff.object.session.TemplateList;
import com.jalvatix.suiff.resource.http.HttpPost;
import com.jalvatix.suiff.service.DBService.OperationPoolDBService;
import com.jalvatix.suiff.service.DBService.SessionDBService;
import com.jalvatix.suiff.ui.interfaces.DBInterface;
import com.jalvatix.suiff.ui.interfaces.HttpInterface;
import com.jalvatix.suiff.ui.view.TemplateSectionView.TemplateSystemSectionView.TemplateSystemListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for Template System List.
 */
public class TemplateSystemListPresenter implements TemplateListSystem, DBInterface, HttpInterface.HashHttpExecuteParamsInterface {


    private final String TAG = TemplateSystemListPresenter.class.getName();

    // Flags
    private final String TAG_TEMPLATE_LIST_GET = "TAG_TEMPLATE_LIST_GET";
    private final String TAG_TEMPLATE_FAVORITE = "TAG_TEMPLATE_FAVORITE";
    private final String TAG_POOL_TEMPLATE_SET_FAVORITE = "TAG_POOL_TEMPLATE_SET_FAVORITE";

    // -------- Vars ------- //
    private TemplateList template_aux;

    /**
     * Loaded templates; their count is the offset for the next page, and position indexes into
     * them.
     */
    private List<TemplateList> list;
    private TemplateSystemListView view;
    private STFObject filter;

    private Context context;

    private String search;

    private boolean isNewSearch;
    private boolean isFavorite;

    private int limit;
    /**
     * Index into list of the template whose favorite is changing; read when the HTTP params are
     * built.
     */
    private int position;

    /**
     * Public constructor of Template System List.
     * @param view TemplateSystemListView. View of Template System.
     * @param context Current context.
     */
    public TemplateSystemListPresenter(TemplateSystemListView view, Context context) {
        this.view = view;
        this.context = context;
        this.filter = new STFObject();
        isFavorite = false;

        this.limit = 10;
        this.list = new ArrayList<>();
    }

    // -------- Get and Set functions ------- //
    public List<TemplateList> getList() {
        return list;
    }

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public STFObject getFilter() {
        return filter;
    }

    public void setFilter(STFObject filter) {
        this.filter = filter;
    }

    // -------- Public functions ------- //

    @Override
    public void resetFilter() {
        filter.resetFilter();
    }

    @Override
    public void onDestroy() {
        // context is kept, but list and filter become null, so any later getData or filter call
        // throws NullPointerException.
        this.view = null;
        this.filter = null;
        this.template_aux = null;
        this.list = null;
    }

    @Override
    public void getData(boolean isNewSearch) {
        this.isNewSearch = isNewSearch;
        // A new search empties both the list and the view first, so the offset passed below is 0.
        if (isNewSearch) {
            list.clear();
            view.clearList();
        }
        onDBExecute(TAG_TEMPLATE_LIST_GET);
    }

    @Override
    public void changeFavoriteTemplateBBDD(int position, int id_session, int id_table, boolean favorite) {
        // The first argument is used as an index into list, while id_session, id_table and
        // favorite are bundled into template_aux for the save and the later sync.
        this.position = position;
        this.template_aux = new TemplateList(id_session, id_table, favorite);
        onDBExecute(TAG_TEMPLATE_FAVORITE);
    }

    @Override
    public void activateFilter() {
        filter.activateFilter();
    }

    @Override
    public boolean isFilterActivate() {
        return filter.isFilterActivate();
    }

    public void changeFilterFavorite() {
        // Toggling favorites-only changes which templates qualify, so the image is updated and the
        // list reloads from scratch.
        isFavorite = !isFavorite;
        view.setFavoriteImage(isFavorite);
        getData(true);
    }

    // -------- ParentInterface implementations ------- //
    @Override
    public void onDBExecute(String TAG_action) {
        DBObject dbObject = new DBObject(TAG_action);
        switch (TAG_action) {
            case TAG_TEMPLATE_LIST_GET: {
                dbObject.setMsg_error(R.string.msg_data_get);
                // Passes limit and list.size() for paging: with 20 templates loaded, a follow-up
                // call sends 10 and 20, while a new search sends 10 and 0.
                SessionDBService.getListTemplateSystem(context, this, dbObject, list, isNewSearch, search, limit, list.size(), isFavorite, filter);
                break;
            }
            case TAG_TEMPLATE_FAVORITE: {
                dbObject.setMsg_error(R.string.msg_user_exercise_favorite);
                SessionDBService.saveFavoriteTemplate(context, this, dbObject, template_aux);
                break;
            }
            case TAG_POOL_TEMPLATE_SET_FAVORITE: {
                dbObject.setMsg_error(R.string.msg_data_save);
                // Only the session id of template_aux is queued.
                OperationPoolDBService.sessionFavorite(context, this, dbObject, template_aux.getId_session());
                break;
            }
        }
    }

    @Override
    public void onDBResponse(DBObject dbObject) {
        // A failed DB operation leads to no view update and no sync attempt.
        if (dbObject.isOk()) {
            switch (dbObject.getOperation()) {
                case TAG_TEMPLATE_LIST_GET: {
                    if (view != null) {
                        view.updateList();
                    }
                    break;
                }
                case TAG_TEMPLATE_FAVORITE: {
                    // The post is tried only after the favorite was saved and a connection check
                    // passes; without a connection the change goes straight to the operation pool.
                    if (GeneralHelper.connectionVerify(context)) {
                        onHttpExecute(context.getApplicationContext(),
                                new HttpObject(template_aux.getId_session(), "session_preference_user",
                                        R.string.msg_exercise_user_error, "session/favorite",
                                        this.getHashHttpParams("exercise/favorite")));
                    } else {
                        onDBExecute(TAG_POOL_TEMPLATE_SET_FAVORITE);
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onHttpExecute(Context context, HttpObject httpObject) {
        HttpPost.execute(context, this, httpObject);
    }

    @Override
    public void onHttpResponse(HttpObject httpObject) {
        // A successful favorite post needs no further work; a failed one shows its error and is
        // queued through onHttpPoolExecute with is_repetition false.
        if (httpObject.isResponseOk()) {
            switch (httpObject.getUrl()) {
                case "session/favorite": {
                    break;
                }
            }
        } else {
            Toast.makeText(context.getApplicationContext(), httpObject.getMsg_error(), Toast.LENGTH_LONG).show();
            onHttpPoolExecute(context, httpObject, false);
        }
    }

    @Override
    public void onHttpPoolExecute(Context context, HttpObject httpObject, Boolean is_repetition) {
        // The message is shown only for a positive resource id on a first attempt, so repeated
        // queueing of the same request stays silent.
        if (httpObject.getMsg_error() > 0 && !is_repetition){
            Toast.makeText(context, context.getString(httpObject.getMsg_error()), Toast.LENGTH_LONG).show();
        }

        switch (httpObject.getUrl()) {
            case "session/favorite": {
                onDBExecute(TAG_POOL_TEMPLATE_SET_FAVORITE);
                break;
            }
        }
    }

    @Override
    public List<Hash> getHashHttpParams(String url) {
        List<Hash> params = new ArrayList<>();

        // The id_session parameter carries template_aux's id_table, and favorite is read as "1" or
        // "0" from the list entry at position, so position must still point at that template.
        params.add(new Hash("id_session", Integer.toString(template_aux.getId_table())));
        params.add(new Hash("favorite", (list.get(position).isFavorite() ? "1" : "0")));

        return params;
    }
}
