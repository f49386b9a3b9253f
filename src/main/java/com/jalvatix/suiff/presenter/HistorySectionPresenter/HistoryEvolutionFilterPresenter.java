package com.jalvatix.suiff.presenter.HistorySectionPresenter;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.object.DBObject;
import com.jalvatix.suiff.object.Filter.EvolutionFilterObject;
import com.jalvatix.suiff.object.Filter.HEFObject;
import com.jalvatix.suiff.object.exercise.Exercise;
import com.jalvatix.suiff.service.DBService.UserExerciseDBService;
import com.jalvatix.suiff.ui.activity.HistorySectionActivity.HistoryEvolutionFilterActivity;
import com.jalvatix.suiff.ui.interfaces.DBInterface;
import com.jalvatix.suiff.ui.view.HistorySectionView.HistoryEvolutionFilterView;

import java.util.Date;

/**
 * Presenter of the history section
 */
public class HistoryEvolutionFilterPresenter implements HistoryEvolutionFilter, DBInterface {

    private String TAG = HistoryEvolutionFilterPresenter.class.getName();
    /**
     * The trailing space is part of the tag. onDBExecute and onDBResponse both compare against
     * this same constant.
     */
    private final String TAG_GET_UNILATERAL_EXERCISE = "TAG_GET_UNILATERAL_EXERCISE ";

    private HistoryEvolutionFilterActivity activity;
    private HEFObject filter;
    private Exercise exercise;

    /**
     * the constructor
     *
     * @param view the view object
     * @param object the filter object
     */
    public HistoryEvolutionFilterPresenter(HistoryEvolutionFilterView view, HEFObject object) {
        activity = (HistoryEvolutionFilterActivity)view;

        // A null argument is replaced by a new HEFObject, so later methods use filter without a
        // null check until onDestroy.
        filter = (object == null)?new HEFObject():object;
    }

    /**
     * function that get the content of filter of the user object
     * @return filter content type
     */
    @Override
    public int getTipusContentFilter() {
        // The content getter and setter work on element 0; they throw if the content list is
        // empty.
        return filter.getList_content().get(0).getTipus();
    }

    /**
     * function that set the filter of the user object
     * @param tipus filter selection
     */
    @Override
    public void setTipusContentFilter(int tipus) {
        filter.getList_content().get(0).setTipus(tipus);
    }

    /**
     * function that set the filter time of the user object
     * @param tipus filter selection
     */
    @Override
    public void setTipusPeriodFilter(int tipus) {
        filter.getPeriod().setTipus(tipus);
    }

    /**
     * function that set the filter time of  of the user object
     * @param unit_time filter selection
     */
    @Override
    public void setPeriodUnitTime(int unit_time) {
        filter.getPeriod().setUnit_time(unit_time);
    }

    /**
     * function that set the filter time (from,to) of the user object
     * @param date the date calendar
     * @param id_calendar the id calendar selection
     */
    @Override
    public void setPeriodCalendar(Date date, int id_calendar) {
        // Only 1 and 2 are recognised; any other id leaves both dates unchanged.
        if(id_calendar == 1){
            filter.getPeriod().setDate_init(date);
        }else if(id_calendar == 2){
            filter.getPeriod().setDate_end(date);
        }
    }

    /**
     * function that set the filter time (number) of the user object
     * @param num filter number
     */
    @Override
    public void setPeriodNum(int num) {
        filter.getPeriod().setNum(num);
    }

    /**
     * the get the last saving filter data
     * @param efo contents filter
     */
    @Override
    public void saveFilterContent(EvolutionFilterObject efo){
        // efo is added after resetFilterContent, and the other content methods read element 0.
        filter.resetFilterContent();
        filter.getList_content().add(efo);

        // Exercise filters also look up the related unilateral exercise, which may add a second
        // content entry.
        if(filter.isFilterExercise()){
            onDBExecute(TAG_GET_UNILATERAL_EXERCISE);
        }
    }

    /**
     * function that get the filter of the user object
     * @return filter object
     */
    public HEFObject getFilter() {
        return filter;
    }

    /**
     * function that set the filter of the user object
     * @param filter object
     */
    public void setFilter(HEFObject filter) {
        this.filter = filter;
    }

    /**
     * function that destroy the elements and vars
     */
    @Override
    public void onDestroy() {
        // After this, every filter method would dereference null, so nothing may be called once
        // the view is gone.
        filter = null;
        exercise = null;
    }

    /**
     * function that execute the response with the services database
     * @param tag tag selector
     */
    @Override
    public void onDBExecute(String tag) {

        DBObject obj = new DBObject(tag);

        switch (tag) {
            case TAG_GET_UNILATERAL_EXERCISE:
                // Built from element 0's id; the database call fills in this object.
                exercise = new Exercise(filter.getList_content().get(0).getId());

                obj.setMsg_error(R.string.msg_exercise_get);
                UserExerciseDBService.getUnilateralExercise(activity,this,obj,exercise);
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
        switch (obj.getOperation()) {
            case TAG_GET_UNILATERAL_EXERCISE:
                // A different id from the lookup adds a clone of element 0 with that id, so the
                // filter covers both exercises. An equal id adds nothing.
                if(exercise != null && !(exercise.getId_exercise() == filter.getList_content().get(0).getId())){
                    EvolutionFilterObject efo2 = (EvolutionFilterObject)filter.getList_content().get(0).clone();
                    efo2.setId(exercise.getId_exercise());
                    filter.getList_content().add(efo2);
                }
                break;
        }
    }
}
