/*
 * Loads the user's templates into a list shown by the view and deletes them both locally and on
 * the server. getData and deleteItem send a tag through onDBExecute to SessionDBService.
 * onDBResponse then refreshes the view, or after a local delete removes the row and posts
 * "session/delete". A failed post is rebuilt from its own parameters and passed to
 * OperationPoolDBService. onDestroy drops the view, context and list, and the DB and HTTP response
 * callbacks check view or context for null before using them.
 */
package com.jalvatix.suiff.presenter.TemplateSectionPresenter.TemplateUserSectionPresenter;

import android.content.Context;
import android.widget.Toast;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.helper.LogHelper;
import com.jalvatix.suiff.object.DBObject;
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

public class TemplateUserListPresenter implements TemplateUserList, DBInterface, HttpInterface.HashHttpExecuteParamsInterface {

    public static final int CHANGE_EDITION = 2;

    private final String TAG = TemplateUserListPresenter.class.getName();
    private final String TAG_TEMPLATE_LIST_GET = "TAG_TEMPLATE_LIST_GET";
    private final String TAG_SESSION_ITEM_DELETE = "TAG_SESSION_ITEM_DELETE";
    private final String TAG_POOL_TEMPLATE_DELETE = "TAG_POOL_TEMPLATE_DELETE";

    /**
     * Maximum rows asked for per load, sent together with the current list size.
     */
    private final int LIMIT = 20;

    private int position, session_change;
    /**
     * Set by getData and read when the load runs, telling SessionDBService whether this is a new
     * search.
     */
    private boolean isNewSearch;
    private List<TemplateList> list;
    /**
     * template holds the row from the latest delete and is read when the server params are built;
     * template_pool holds the row rebuilt from a failed request.
     */
    private TemplateList template, template_pool;
    /**
     * Search text passed to each load; null until setSearch is called.
     */
    private String search;
    private TemplateSystemListView view;
    private Context context;

    public TemplateUserListPresenter(TemplateSystemListView view, Context context) {
        this.view = view;
        this.context = context;
        list = new ArrayList<>();
    }

    //DATA
    public void getData(boolean isNewSearch) {
        this.isNewSearch = isNewSearch;
        onDBExecute(TAG_TEMPLATE_LIST_GET);
    }

    @Override
    public void deleteItem(int position) {
        this.position = position;
        onDBExecute(TAG_SESSION_ITEM_DELETE);
    }

    @Override
    public void onDestroy() {
        view = null;
        context = null;
        template = null;
        list = null;
    }

    //DB
    @Override
    public void onDBExecute(String operation) {
        DBObject dbObject = new DBObject(operation);
        switch (operation) {
            case TAG_TEMPLATE_LIST_GET:
                dbObject.setMsg_error(R.string.msg_data_get);
                // The same list object that getList returns is passed to the service, together
                // with LIMIT and the list's current size.
                SessionDBService.getListTemplate(context, this, dbObject, list, isNewSearch, search, LIMIT, list.size());
                break;
            case TAG_SESSION_ITEM_DELETE:
                dbObject.setMsg_error(R.string.msg_data_delete);
                // The deleted template is kept so that the server request refers to it after
                // position is reset.
                template = list.get(position);
                SessionDBService.deleteTemplateUser(context, this, dbObject, template);
                break;
            case TAG_POOL_TEMPLATE_DELETE:
                dbObject.setMsg_error(R.string.msg_data_update);
                OperationPoolDBService.templateDelete(context, this, dbObject, template_pool);
                break;
        }
    }

    @Override
    public void onDBResponse(DBObject dbObject) {
        LogHelper.printInfoLog(TAG, "LOG_CIRCUIT_WORKOUT -> ", dbObject.getOperation(), dbObject.isOk());
        if (dbObject.isOk()) {
            switch (dbObject.getOperation()) {
                case TAG_TEMPLATE_LIST_GET:
                    if(view!=null) view.updateList();
                    break;
                case TAG_SESSION_ITEM_DELETE:
                    // After onDestroy the row is not removed and the server delete is not posted.
                    if(view==null) break;
                    view.deleteItemAdapter(position);
                    position = 0;
                    // The error message resource and params travel with the request, so a failed
                    // request can still be queued later.
                    onHttpExecute(context, new HttpObject(R.string.msg_exercise_user_error, "session/delete", getHashHttpParams("session/delete")));
                    break;
            }
        }
    }

    //HTTP
    @Override
    public void onHttpExecute(Context context, HttpObject httpObject) {
        HttpPost.execute(context, this, httpObject);
    }

    @Override
    public void onHttpResponse(HttpObject object) {
        if(object.isResponseOk()){
            switch (object.getUrl()){
                case "session/delete":
                    // A confirmation toast only, skipped once onDestroy has cleared the context.
                    if(context!=null) Toast.makeText(context,context.getString(R.string.txt_delete_template_list),Toast.LENGTH_SHORT).show();
                    break;
            }
        }else{
            onHttpPoolExecute(context, object, false);
        }
    }

    @Override public void onHttpPoolExecute(Context context, HttpObject httpObject, Boolean silent) {
        // Relies on getHashHttpParams adding id_session first and operation_delete second; the id
        // string is parsed back to an int.
        switch (httpObject.getUrl()){
            case "session/delete":
                // The failed request's own parameters say which template to queue, since template
                // may already hold a later delete.
                template_pool = new TemplateList(0, Integer.parseInt(httpObject.getParams().get(0).getValue()), httpObject.getParams().get(1).getValue());
                onDBExecute(TAG_POOL_TEMPLATE_DELETE);
                break;
        }
    }

    @Override
    public List<Hash> getHashHttpParams(String url) {
        // Unknown urls give an empty list; "session/delete" needs template to have been set by a
        // delete first.
        List<Hash> hashParams = new ArrayList<>();
        switch (url){
            case "session/delete":
                hashParams.add(new Hash("id_session", Integer.toString(template.getId_table())));
                hashParams.add(new Hash("operation_delete", template.getOperation()));
                break;
        }
        return hashParams;
    }

    public String getSearch() {
        return search;
    }
    public void setSearch(String search) {
        this.search = search;
    }
    public void setSession_change(int session_change) {
        this.session_change = session_change;
    }
    public List<TemplateList> getList() {
        return list;
    }
}
