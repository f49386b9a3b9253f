/*
 * Loads countries from the local database in pages of a fixed size and tells the country list
 * screen to refresh when a load succeeds. getData records whether the search starts over, then
 * dispatches through onDBExecute. onDBExecute hands DataDBService the shared list, the current
 * search text, the page size and the list's current size, with this presenter as the callback
 * whose onDBResponse reacts to the result. The activity reads the countries through getList, and
 * the search text is set beforehand with setSearch.
 */
package com.jalvatix.suiff.presenter.UserSectionPresenter;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.helper.LogHelper;
import com.jalvatix.suiff.object.Country;
import com.jalvatix.suiff.object.DBObject;
import com.jalvatix.suiff.service.DBService.DataDBService;
import com.jalvatix.suiff.ui.activity.UserSectionActivity.CountryListActivity;
import com.jalvatix.suiff.ui.interfaces.DBInterface;
import com.jalvatix.suiff.ui.view.UserSectionActivity.CountryListView;

import java.util.ArrayList;
import java.util.List;

public class CountryListPresenter implements CountryList, DBInterface {

    private final String TAG = CountryListPresenter.class.getSimpleName();

    /**
     * Used both as the DBObject's operation and as a case label in onDBExecute and onDBResponse,
     * so it must stay a compile-time constant string.
     */
    private final String TAG_GET_COUNTRY    = "TAG_GET_COUNTRY";

    /**
     * Number of rows requested on every call to DataDBService.
     */
    private final int LIMIT = 30;

    private CountryListActivity activity;

    private boolean isNewSearch;

    private List<Country> list;
    private String search;

    /**
     * The view must really be a CountryListActivity, otherwise the cast throws ClassCastException;
     * the list starts empty, so the first load passes size 0.
     */
    public CountryListPresenter(CountryListView view) {
        activity = (CountryListActivity) view;

        list = new ArrayList<>();
    }

    @Override
    public void getData(boolean isNewSearch) {

        // Kept in a field because onDBExecute takes only a tag and reads the flag from here.
        this.isNewSearch = isNewSearch;

        onDBExecute(TAG_GET_COUNTRY);
    }

    @Override
    public void onDestroy() {
        // After this, getData can no longer be called, since onDBExecute dereferences list.
        list = null;
        activity = null;
        search = null;
    }

    @Override
    public void onDBExecute(String Tag) {
        DBObject dbObject = new DBObject(Tag);
        switch (Tag){
            case TAG_GET_COUNTRY:
                // String resource attached to the request as its error message.
                dbObject.setMsg_error(R.string.msg_data_get);
                // list.size() goes with LIMIT, so with 30 rows already loaded the next call passes
                // 30; isNewSearch and search are read from the fields at call time.
                DataDBService.getCountrys(activity, this, dbObject, list, isNewSearch, search, LIMIT, list.size());
                break;
        }
    }
    @Override
    public void onDBResponse(DBObject object) {
        LogHelper.printInfoLog(TAG, "LOG_CIRCUIT_WORKOUT -> ", object.getOperation(), object.isOk());
        // Only successful loads refresh the screen; a failed response is logged and otherwise
        // ignored.
        if(object.isOk()) {
            switch (object.getOperation()) {
                case TAG_GET_COUNTRY:
                    activity.updateList();
                    break;
            }
        }
    }

    public List<Country> getList() {
        return list;
    }
    public String getSearch() {
        return search;
    }
    /**
     * The new text takes effect only on the next getData call.
     */
    public void setSearch(String search) {
        this.search = search;
    }
}
