package com.jalvatix.suiff.presenter.HistorySectionPresenter;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.object.DBObject;
import com.jalvatix.suiff.object.Filter.EFObject;
import com.jalvatix.suiff.object.Filter.EvolutionFilterObject;
import com.jalvatix.suiff.service.DBService.SessionDBService;
import com.jalvatix.suiff.service.DBService.UserExerciseDBService;
import com.jalvatix.suiff.ui.activity.HistorySectionActivity.HistoryEvolutionListFilterActivity;
import com.jalvatix.suiff.ui.interfaces.DBInterface;
import com.jalvatix.suiff.ui.view.HistorySectionView.HistoryEvolutionListFilterView;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of the history section
 */
public class HistoryEvolutionListFilterPresenter implements HistoryEvolutionListFilter, DBInterface {

    public static final int TAG_FILTER_TEMPLATE = 1;
    public static final int TAG_FILTER_EXERCISE = 2;

    private final String TAG_GET_DATA_LIST = "TAG_GET_DATA_LIST";
    private String TAG = HistoryEvolutionListFilterPresenter.class.getName();
    /**
     * Page size, sent together with list.size(). For example, after 20 loaded rows the next call
     * passes 10 and 20.
     */
    private final int LIMIT = 10;

    private HistoryEvolutionListFilterActivity activity;
    private EFObject ef_filter;

    private List<EvolutionFilterObject> list;
    private int filter_element;
    private boolean isFavorite;
    private String search;
    private boolean isNewSearch;
    private int position;

    public HistoryEvolutionListFilterPresenter(HistoryEvolutionListFilterView view, int filter_element) {
        this.filter_element = filter_element;
        activity = (HistoryEvolutionListFilterActivity)view;

        // Template mode leaves ef_filter null unless setEf_filter is called, and pushFilter needs
        // it.
        if(filter_element == TAG_FILTER_EXERCISE){
            ef_filter = new EFObject();
        }

        isFavorite = false;
        list = new ArrayList<>();
    }

    /**
     * function that execute the response with the services database
     * @param tag tag selector
     */
    @Override
    public void onDBExecute(String tag) {

        DBObject obj = new DBObject(tag);

        // The request is chosen by filter_element, not by tag; the tag only labels the DBObject.
        // Other values send no request.
        switch (filter_element){
            case TAG_FILTER_TEMPLATE:
                obj.setMsg_error(R.string.msg_data_get);
                // The service receives the list itself; onDBResponse does not copy anything back
                // before refreshing the view.
                SessionDBService.getListTemplateForFilter(activity, this, obj, list, isNewSearch,search,LIMIT,list.size());
                break;
            case TAG_FILTER_EXERCISE:
                obj.setMsg_error(R.string.msg_data_get);
                UserExerciseDBService.getExerciseListForFilter(activity, this, obj, list, LIMIT,list.size(),isFavorite,isNewSearch, search,ef_filter);
                break;
        }
    }


    /**
     * function that process all response data in user object
     *
     * @param obj obj
     */
    @Override
    public void onDBResponse(DBObject obj){
        // The view refreshes for every response without reading obj, unless onDestroy ran.
        if (list != null) activity.updateData();
    }

    /**
     * function that change the favorite filter
     */
    public void changeFilterFavorite(){
        isFavorite = !isFavorite;
        activity.setFavoriteImage(isFavorite);

        // Toggling favourites starts a new search rather than appending to the current list.
        getData(true);
    }

    /**
     * function that get the list of all data
     */
    @Override
    public void getData(boolean first) {
        isNewSearch = first;
        onDBExecute(TAG_GET_DATA_LIST);
    }


    /**
     * function that push the ef filter
     */
    public void pushFilter() {
        ef_filter.activateFilter(activity,!ef_filter.isFilterActivate());
        activity.changeFilter(ef_filter.isFilterActivate());

    }

    /**
     * function that get the list with evolution objects of the history of user
     * @return list of evolution filter objects
     */
    public List<EvolutionFilterObject> getList() {
        return list;
    }

    /**
     * set the list of the history evolution
     * @param list object
     */
    public void setList(List<EvolutionFilterObject> list) {
        this.list = list;
    }

    public int getFilter_element() {
        return filter_element;
    }

    /**
     * function that get the ef filter
     * @return object
     */
    public EFObject getEf_filter() {
        return ef_filter;
    }

    /**
     * function that set the ef filter
     * @param ef_filter object
     */
    public void setEf_filter(EFObject ef_filter) {
        this.ef_filter = ef_filter;
    }

    /**
     * function that get the search string
     * @return string
     */
    public String getSearch() {
        return search;
    }

    /**
     * function that set the search string
     * @param search object
     */
    public void setSearch(String search) {
        this.search = search;
    }

    /**
     * function that destroy the elements and vars
     */
    @Override
    public void onDestroy() {
        // getData and onDBExecute read list.size(), so no calls may follow this.
        ef_filter = null;
        search = null;
        list = null;
    }
}
