/*
 * Holds the HWFObject being edited on the workout filter screen. Each setter writes one value into
 * the filter itself or into its content or period part. getFilter hands the edited object back to
 * the caller. The constructor takes the view, which must be a HistoryWorkoutFilterActivity, and an
 * optional starting filter. onDestroy drops both references.
 */
package com.jalvatix.suiff.presenter.HistorySectionPresenter;

import com.jalvatix.suiff.object.Filter.HWFObject;
import com.jalvatix.suiff.ui.activity.HistorySectionActivity.HistoryWorkoutFilterActivity;
import com.jalvatix.suiff.ui.view.HistorySectionView.HistoryWorkoutFilterView;

import java.util.Date;

public class HistoryWorkoutFilterPresenter implements HistoryWorkoutFilter {
    private final String TAG = HistoryEvolutionFilterPresenter.class.getName();

    private HistoryWorkoutFilterActivity activity;
    private HWFObject filter;

    public HistoryWorkoutFilterPresenter(HistoryWorkoutFilterView view, HWFObject filter) {
        // The view is cast to the activity, so any other HistoryWorkoutFilterView implementation
        // throws ClassCastException here.
        this.activity = (HistoryWorkoutFilterActivity) view;
        // A null filter is replaced by a new HWFObject, so later calls always have an object to
        // write to.
        if( filter==null) this.filter = new HWFObject();
        else this.filter = filter;
    }

    //Public methods implement interface
    @Override
    public void resetFilter() {

    }

    @Override
    public void setContentFilter() {

    }

    @Override
    public int getTipusContentFilter() {return filter.getContent().getTipus();}

    @Override
    public void setTipusContentFilter(int tipus) {
        filter.getContent().setTipus(tipus);
    }

    @Override
    public void setTipusWorkoutFilter(int tipus){
        filter.setType_workout(tipus);
    }

    @Override
    public void setPeriodFilter() {

    }

    @Override
    public void setTipusPeriodFilter(int tipus) {filter.getPeriod().setTipus(tipus);}

    @Override
    public void setPeriodUnitTime(int unitTime){
        filter.getPeriod().setUnit_time(unitTime);
    }

    @Override
    public void setPeriodNum(int num){
        filter.getPeriod().setNum(num);
    }

    // 1 = start calendar, 2 = end calendar
    @Override
    public void setPeriodCalendar(Date date, int id_CALENDAR) {
        // Any id other than 1 or 2 leaves both dates unchanged.
        if(id_CALENDAR == 1)
            filter.getPeriod().setDate_init(date);
        else if(id_CALENDAR == 2)
            filter.getPeriod().setDate_end(date);
    }

    //Implement methods
    @Override
    public void onDestroy() { activity = null;filter = null; }

    //Getters and Setters
    public HWFObject getFilter() {
        return filter;
    }

    /**
     * Replaces the object that every setter writes to; later edits go to the new one.
     */
    public void setFilter(HWFObject filter) {
        this.filter = filter;
    }
}
