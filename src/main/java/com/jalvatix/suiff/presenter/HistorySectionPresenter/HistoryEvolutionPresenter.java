/*
 * Builds the exercise evolution summary for the current HEFObject filter. getDataMeasures routes
 * TAG_GET_DATA through onDBExecute, which hands the filter and the shared data list to
 * HistoryWorkoutDBService with this presenter as the callback. On the response, getResumeMeasures
 * reads data entries 0, 1 and 2 into three MeasureResumObject groups (tonnage, force and active
 * time) and tells the view to refresh. The view reads the groups back through getMeasures and
 * getNumListMeasures. onDestroy nulls every reference, so a response that arrives afterwards does
 * nothing.
 */
package com.jalvatix.suiff.presenter.HistorySectionPresenter;

import android.content.Context;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.object.DBObject;
import com.jalvatix.suiff.object.EvolutionMeasureResumObject;
import com.jalvatix.suiff.object.Filter.HEFObject;
import com.jalvatix.suiff.object.MeasureObject;
import com.jalvatix.suiff.object.MeasureResumObject;
import com.jalvatix.suiff.service.DBService.HistoryWorkoutDBService;
import com.jalvatix.suiff.ui.interfaces.DBInterface;
import com.jalvatix.suiff.ui.view.HistorySectionView.HistoryEvolutionView;

import java.util.ArrayList;
import java.util.List;

public class HistoryEvolutionPresenter implements HistoryEvolution, DBInterface {
    private final String TAG = HistoryEvolutionPresenter.class.getName();

    private HistoryEvolutionView view;
    private Context context;
    /**
     * Summary groups, cleared and rebuilt on each processed response; after a full rebuild it
     * holds exactly three entries.
     */
    private List<MeasureResumObject> measures;
    /**
     * List handed to the database call and read by fixed index afterwards, so entries 0, 1 and 2
     * must be present in that order.
     */
    private List<EvolutionMeasureResumObject> data;
    private HEFObject filter;

    private final String TAG_GET_DATA = "TAG_GET_DATA";

    public HistoryEvolutionPresenter(HistoryEvolutionView view, Context context) {
        this.view = view;
        this.context = context;
        measures = new ArrayList<>();
        data = new ArrayList<>();
        filter = new HEFObject();
    }

    //Public methods implement interface
    @Override
    public void getDataMeasures() {
        // Routes through onDBExecute so the request and its error message are built in one place.
        onDBExecute(TAG_GET_DATA);
    }

    //Private methods
    private void getResumeMeasures(){
        // This refers to the field; the null check covers the state after onDestroy.
        if( measures!=null )measures.clear();

        //Total tonnage
        List<MeasureObject> measures = new ArrayList<MeasureObject>();
        // Tonnage group from entry 0, in the order total, best, mean; every measure in a group
        // passes the same trailing integer (1 here, 3 for force, 2 for time).
        measures.add(new MeasureObject(
                context,
                context.getResources().getString(R.string.history_measure_total),
                data.get(0).getTotal(),
                1
        ));
        measures.add(new MeasureObject(
                context,
                context.getResources().getString(R.string.measure_best),
                data.get(0).getMax(),
                1
        ));
        measures.add(new MeasureObject(
                context,
                context.getResources().getString(R.string.mean),
                data.get(0).getMean(),
                1
        ));
        String unity_measure_fat = context.getResources().getString(R.string.history_measure_tonnage);
        this.measures.add(new MeasureResumObject(measures, unity_measure_fat));

        //Total Force
        measures = new ArrayList<MeasureObject>();
        // Force group from entry 1 has no total, and lists mean before best.
        measures.add(new MeasureObject(
                context,
                context.getResources().getString(R.string.mean),
                data.get(1).getMean(),
                3
        ));
        measures.add(new MeasureObject(
                context,
                context.getResources().getString(R.string.measure_best),
                data.get(1).getMax(),
                3
        ));
        unity_measure_fat = context.getResources().getString(R.string.mean_force);
        this.measures.add(new MeasureResumObject(measures, unity_measure_fat));

        //Total minutes
        measures = new ArrayList<MeasureObject>();
        measures.add(new MeasureObject(
                context,
                context.getResources().getString(R.string.history_measure_total),
                data.get(2).getTotal(),
                2
        ));
        measures.add(new MeasureObject(
                context,
                context.getResources().getString(R.string.mean),
                data.get(2).getMean(),
                2
        ));
        unity_measure_fat = context.getResources().getString(R.string.history_measure_active_time);
        this.measures.add(new MeasureResumObject(measures, unity_measure_fat));

        // Notifies the view only after all three groups are added, so it never sees a partial
        // summary.
        view.updateDataMeasures();
    }
    //Public methods

    public int getNumListMeasures(){return measures.size();}

    //Implement methods
    @Override
    public void onDestroy() {
        view = null;
        context = null;
        measures = null;
        data = null;
        filter = null;
    }

    @Override
    public void onDBExecute(String TAG) {
        // The DBObject carries the tag, which onDBResponse switches on to route the result.
        DBObject dbObj = new DBObject(TAG);
        switch (TAG) {
            case TAG_GET_DATA:
                // The error message resource is attached before the call so it travels with the
                // request.
                dbObj.setMsg_error(R.string.msg_exercise_get);
                HistoryWorkoutDBService.getWorkoutEvolutionHistory(context, this, dbObj, filter, data);
                break;
        }
    }

    @Override
    public void onDBResponse(DBObject dbObject) {
        switch (dbObject.getOperation()) {
            // view is null after onDestroy, so a response that arrives later is ignored.
            // A response with fewer than three entries cannot fill the summary groups, so it is ignored.
            case TAG_GET_DATA:if(view!=null && data.size()>=3) {
                this.getResumeMeasures();
                // The summary is rebuilt first, then the view refreshes starting at index 0.
                view.updateData(0);
                break;
            }
        }
    }

    //Getters and Setters
    public List<MeasureResumObject> getMeasures() {
        return measures;
    }

    public HEFObject getFilter() {
        return filter;
    }

    public void setFilter(HEFObject filter) {
        this.filter = filter;
    }

    public List<EvolutionMeasureResumObject> getData() {
        return data;
    }
}
