/*
 * Fetches a system template's data for a detail view through SessionDBService and tells the view
 * to update when the fetch succeeds. The caller sets the session id, calls getDataTemplate, and
 * later reads the result through getData; the TemplateData held in data is the object handed to
 * the service. Responses return through onDBResponse, matched on the operation tag stored in the
 * DBObject. onDestroy clears the view, context and data, so a response arriving later skips the
 * refresh.
 */
package com.jalvatix.suiff.presenter.TemplateSectionPresenter.TemplateSystemSectionPresenter;

import android.content.Context;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.object.DBObject;
import com.jalvatix.suiff.object.session.TemplateData;
import com.jalvatix.suiff.service.DBService.SessionDBService;
import com.jalvatix.suiff.ui.interfaces.DBInterface;
import com.jalvatix.suiff.ui.view.TemplateSectionView.TemplateSystemSectionView.TemplateSystemDataView;

/**
 * Presenter for Template System Detail.
 */
public class TemplateSystemDetailPresenter implements DBInterface, TemplateSystemDetail {

    private final String TAG = TemplateSystemDetailPresenter.class.getName();

    // Flags
    private final String TAG_GET_DATA = "TAG_GET_DATA";

    // -------- Vars ------- //
    private TemplateData data;
    /**
     * Read when the query is issued, so setId_session must run before getDataTemplate; if it is
     * never set, 0 is sent.
     */
    private int id_session;

    private Context context;
    private TemplateSystemDataView view;

    /**
     * Public constructor of Template System Detail.
     * @param view TemplateSystemDataView. View of Template System Detail.
     * @param context Context. Current context.
     */
    public TemplateSystemDetailPresenter(TemplateSystemDataView view, Context context) {
        this.view = view;
        this.context = context;
        this.data = new TemplateData(id_session);
    }

    // -------- Get and Set functions ------- //
    public TemplateData getData() {
        return data;
    }

    /**
     * Replacing data before getDataTemplate changes which object the service is given for that
     * fetch.
     */
    public void setData(TemplateData data) {
        this.data = data;
    }

    public int getId_session () {
        return id_session;
    }

    public void setId_session(int id_session) {
        this.id_session = id_session;
    }

    // -------- Public functions ------- //
    @Override
    public void getDataTemplate() {
        onDBExecute(TAG_GET_DATA);
    }

    @Override
    public void onDestroy() {
        this.context = null;
        this.view = null;
        this.data = null;
    }

    // -------- ParentInterface implementations ------- //
    @Override
    public void onDBExecute(String TAG_action) {
        DBObject dbObject = new DBObject(TAG_action);
        // An unknown action tag matches no case and issues no query.
        switch (TAG_action) {
            case TAG_GET_DATA: {
                dbObject.setMsg_error(R.string.msg_error_template_data);
                SessionDBService.getDataSystemTemplate(context, this, dbObject, data, id_session);
                break;
            }
        }
    }

    @Override
    public void onDBResponse(DBObject dbObject) {
        // As in the other presenters here, the view is refreshed only when
        // dbObject.isOk().
        switch (dbObject.getOperation()) {
            case TAG_GET_DATA: {
                if (view != null && dbObject.isOk()) {
                    view.updateData();
                }
                break;
            }
        }
    }
}
