/*
 * Holds the template filter being edited on a filter screen and loads the creator and objective
 * choices its spinners offer. The activity writes each criterion through the setters into the
 * STFObject, which may be handed in by the caller so edits land on that same object.
 * getDataCreatorFilter and getObjectiveFilter seed their lists and query SessionDBService, and
 * each successful response makes the activity rebuild its spinners. onDestroy releases the
 * activity, lists and filter.
 */
package com.jalvatix.suiff.presenter.TemplateSectionPresenter.TemplateSystemSectionPresenter;

import android.content.Context;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.object.DBObject;
import com.jalvatix.suiff.object.Filter.STFObject;
import com.jalvatix.suiff.object.Hash;
import com.jalvatix.suiff.service.DBService.SessionDBService;
import com.jalvatix.suiff.ui.activity.TemplateSectionActivity.TemplateSystemSectionActivity.TemplateSystemFilterActivity;
import com.jalvatix.suiff.ui.interfaces.DBInterface;
import com.jalvatix.suiff.ui.view.TemplateSectionView.TemplateSystemSectionView.TemplateSystemFilterView;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for Template System Filter.
 */
public class TemplateSystemFilterPresenter implements TemplateSystemFilter, DBInterface {

    private final String TAG = TemplateSystemFilterPresenter.class.getName();

    // Flags
    private final String TAG_CREATOR_FILTER_GET = "TAG_CREATOR_FILTER_GET";
    private final String TAG_OBJECTIVE_FILTER_GET = "TAG_OBJECTIVE_FILTER_GET";

    // -------- Vars ------- //
    private STFObject filter;

    /**
     * Option lists for the creator and objective spinners; each gets a blank entry with value "0"
     * before its query runs.
     */
    private List<Hash> creatorFilter;
    private List<Hash> objectFilter;

    private TemplateSystemFilterActivity activity;

    /**
     * Public constructor of Template System Filter.
     * @param view TemplateSystemFilterView. View of Template System Filter.
     * @param filter(STFObject) Current filter, a new one is created if null.
     * @param context(Context) Current context.
     */
    public TemplateSystemFilterPresenter(TemplateSystemFilterView view, STFObject filter, Context context) {
        // The view must be a TemplateSystemFilterActivity or this cast throws ClassCastException.
        activity = (TemplateSystemFilterActivity)view;
        creatorFilter = new ArrayList<>();
        objectFilter = new ArrayList<>();
        // A null filter is replaced with a fresh STFObject, so filter is non-null until onDestroy.
        if (filter == null) {
            this.filter = new STFObject();
        } else {
            this.filter = filter;
        }
    }

    // -------- Get and Set functions ------- //
    public STFObject getFilter() {
        return filter;
    }

    public void setFilter(STFObject filter) {
        this.filter = filter;
    }

    public List<Hash> getCreatorFilter() {
        return creatorFilter;
    }

    public void setCreatorFilter(List<Hash> creatorFilter) {
        this.creatorFilter = creatorFilter;
    }

    public List<Hash> getObjectFilter() {
        return objectFilter;
    }

    /**
     * Reads the flag on the current filter; after onDestroy filter is null and this throws
     * NullPointerException.
     */
    public boolean isFilterActive() {
        return filter.isFilterActivate();
    }

    // -------- Override functions ------- //
    @Override
    public void setDurationFilter(int options) {
        // The duration, difficulty, creator and objective setters only store their value; unlike
        // the mode and the two Last setters, they do not set the active flag.
        this.filter.setDurationTemplate(options);
    }
    @Override
    public void setDifficultyFilter(int options) {
        this.filter.setDifficultyTemplate(options);
    }
    /**
     * Sets the filter active before storing the mode, so choosing a mode alone turns the flag on.
     */
    @Override
    public void setModeFilter(int options) { this.filter.setFilterActivate(true); this.filter.setModeTemplate(options);}
    @Override
    public void setCreatorFilter(String creator) {
        this.filter.setCreatorTemplate(creator);
    }
    @Override
    public void setObjectiveFilter(String objective) {
        this.filter.setObjectiveTemplate(objective);
    }
    @Override
    public void setCreatorLastFilter(int options) {
        this.filter.setFilterActivate(true); this.filter.setCreatorTemplateLast(options);
    }
    @Override
    public void setObjectiveLastFilter(int options) {
        this.filter.setFilterActivate(true); this.filter.setObjectiveTemplateLast(options);
    }

    // -------- Public functions ------- //
    @Override
    public void setFilterActivate(boolean activate) {
        // Lets the screen clear the flag again, since several setters turn it on.
        filter.setFilterActivate(activate);
    }

    @Override
    public void onDestroy() {
        this.activity = null;
        this.creatorFilter = null;
        this.objectFilter = null;
        this.filter = null;
    }

    // -------- ParentInterface implementations ------- //
    @Override
    public void onDBExecute(String TAG_action) {
        DBObject dbObject = new DBObject(TAG_action);
        switch (TAG_action) {
            // Both queries use the same error message and differ only in the service call and the
            // list they are given.
            case TAG_CREATOR_FILTER_GET: {
                dbObject.setMsg_error(R.string.msg_data_get);
                SessionDBService.getCreatorSystemTemplate(activity, this, dbObject, creatorFilter);
                break;
            }
            case TAG_OBJECTIVE_FILTER_GET: {
                dbObject.setMsg_error(R.string.msg_data_get);
                SessionDBService.getObjectiveSystemTemplate(activity, this, dbObject, objectFilter);
                break;
            }
        }
    }

    public void getDataCreatorFilter() {
        // Each call adds one more blank entry before the query, so calling it twice leaves two
        // such entries.
        creatorFilter.add(new Hash("  ", "0"));
        onDBExecute(TAG_CREATOR_FILTER_GET);
    }

    public void getObjectiveFilter() {
        objectFilter.add(new Hash("  ", "0"));
        onDBExecute(TAG_OBJECTIVE_FILTER_GET);
    }

    @Override
    public void onDBResponse(DBObject dbObject) {
        // The operations are not told apart here: either successful load rebuilds the spinners,
        // and a load finishing after onDestroy is ignored.
        if (dbObject.isOk() && activity != null) {
            activity.configureSpinners();
        }
    }
}
