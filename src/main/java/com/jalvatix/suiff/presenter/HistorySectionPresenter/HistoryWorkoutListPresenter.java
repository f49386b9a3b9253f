/*
 * Pages through workout history into a list shared with the view. getData records whether this is
 * a new search, then onDBExecute calls HistoryWorkoutDBService with the list, calendar, search
 * text, row limit, current list size and filter. On a successful response it counts workout rows
 * across all groups and raises the limit by 20 when the count has reached it, then refreshes the
 * view. The view reads results via getList. onDestroy nulls references, and a null list makes
 * later responses do nothing.
 */
package com.jalvatix.suiff.presenter.HistorySectionPresenter;

import android.content.Context;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.helper.LogHelper;
import com.jalvatix.suiff.object.DBObject;
import com.jalvatix.suiff.object.Filter.HWFObject;
import com.jalvatix.suiff.object.history.HistoryWorkoutList.HistoryWorkoutListObject;
import com.jalvatix.suiff.service.DBService.HistoryWorkoutDBService;
import com.jalvatix.suiff.ui.interfaces.DBInterface;
import com.jalvatix.suiff.ui.view.HistorySectionView.HistoryWorkoutListView;

import java.util.ArrayList;
import java.util.List;

public class HistoryWorkoutListPresenter implements HistoryWorkoutList, DBInterface {
    private final String TAG = HistoryWorkoutListPresenter.class.getName();

    private HistoryWorkoutListView view;
    private Context context;
    private HWFObject filter;
    private String search;
    private List<HistoryWorkoutListObject> list;
    /**
     * Always 2, assigned again in the constructor, and passed unchanged to the service.
     */
    private int calendar = 2;

    /**
     * Starts at 20 and only grows, in steps of 20, after a response fills it.
     */
    private int limit;
    /**
     * Stored by getData because onDBExecute only receives the tag.
     */
    private boolean isNewSearch;

    private final String TAG_WORKOUT_GET = "TAG_WORKOUT_GET";

    public HistoryWorkoutListPresenter(HistoryWorkoutListView view, Context context) {
        this.view = view;
        this.context = context;
        this.calendar = 2;
        this.limit = 20;//Limit rows
        this.list = new ArrayList<>();
        this.filter = new HWFObject();
    }

    //Public methods implement interface
    @Override
    public void getData(boolean isNewSeach) {
        // The flag must be set before onDBExecute reads it for the request.
        this.isNewSearch = isNewSeach;
        onDBExecute(TAG_WORKOUT_GET);
    }

    //Implement methods
    @Override
    public void onDestroy() {
        view = null;
        list = null;
        context = null;
        filter = null;
    }

    @Override
    public void onDBExecute(String TAG) {
        DBObject dbObj = new DBObject(TAG);
        switch (TAG) {
            case TAG_WORKOUT_GET:
                dbObj.setMsg_error(R.string.msg_data_get);
                // list.size() counts groups, not workout rows, and is read at request time.
                HistoryWorkoutDBService.getWorkoutHistory(context, this, dbObj, list, calendar, isNewSearch, search, limit, list.size(), filter);
                break;
        }
    }

    @Override
    public void onDBResponse(DBObject dbObject) {
        LogHelper.printInfoLog(TAG, "LOG_CIRCUIT_WORKOUT -> ", dbObject.getOperation(), dbObject.isOk());
        if (dbObject.isOk()) {
            switch (dbObject.getOperation()) {
                // list is null after onDestroy, so this check drops late responses.
                case TAG_WORKOUT_GET:if(list!=null){

                    int rows = 0;
                    // For example, groups of 12 and 8 workouts give 20 rows, so with limit 20 the
                    // next request uses 40; 19 rows would leave it at 20.
                    for(HistoryWorkoutListObject obj:list){rows+=obj.getList_workout().size();}
                    if(rows >= limit) limit += 20;
                    view.updateList();
                    break;
                }
            }
        }
    }

    //Getters and Setters
    public HWFObject getFilter() {
        return filter;
    }

    public void setFilter(HWFObject filter) {
        this.filter = filter;
    }

    public List<HistoryWorkoutListObject> getList() {
        return list;
    }

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }
}
