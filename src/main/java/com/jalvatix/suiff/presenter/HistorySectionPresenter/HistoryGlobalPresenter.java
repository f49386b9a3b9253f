/*
 * Loads overall workout history figures into one HystoryWorkoutGlobalObject that lives as long as
 * the presenter. getData sends TAG_GLOBAL_GET through onDBExecute, which passes that same object
 * to HistoryWorkoutDBService with this presenter as the callback. onDBResponse logs each outcome
 * and refreshes the view only on success while the view is still set. The view then reads the
 * figures through getGlobal. onDestroy nulls all references.
 */
package com.jalvatix.suiff.presenter.HistorySectionPresenter;

import android.content.Context;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.helper.LogHelper;
import com.jalvatix.suiff.object.DBObject;
import com.jalvatix.suiff.object.history.HistoryWorkoutGlobal.HystoryWorkoutGlobalObject;
import com.jalvatix.suiff.service.DBService.HistoryWorkoutDBService;
import com.jalvatix.suiff.ui.interfaces.DBInterface;
import com.jalvatix.suiff.ui.view.HistorySectionView.HistoryGlobalView;

public class HistoryGlobalPresenter implements HistoryGlobal, DBInterface {
    private final String TAG = HistoryGlobalPresenter.class.getName();

    private HistoryGlobalView view;
    private Context context;
    private HystoryWorkoutGlobalObject global;

    private final String TAG_GLOBAL_GET = "TAG_GLOBAL_GET";

    public HistoryGlobalPresenter(HistoryGlobalView view, Context context) {
        this.view = view;
        this.context = context;
        // The same instance is passed to the service and returned by getGlobal, so it exists
        // before the first request.
        global = new HystoryWorkoutGlobalObject();
    }

    //Public methods implement interface
    @Override
    public void getData() {
        onDBExecute(TAG_GLOBAL_GET);
    }

    //Implement methods
    @Override
    public void onDestroy() {
        view = null;
        context = null;
        global = null;
    }

    @Override
    public void onDBExecute(String TAG) {
        DBObject dbObj = new DBObject(TAG);
        switch (TAG) {
            case TAG_GLOBAL_GET:
                // The error message resource travels with the request in the DBObject.
                dbObj.setMsg_error(R.string.msg_data_get);
                HistoryWorkoutDBService.getWorkoutGlobalHistory(context, this, dbObj, global);
                break;
        }
    }

    @Override
    public void onDBResponse(DBObject dbObject) {
        // Logs every response, failed ones included, before the success check.
        LogHelper.printInfoLog(TAG, "LOG_CIRCUIT_WORKOUT -> ", dbObject.getOperation(), dbObject.isOk());
        if (dbObject.isOk()) {
            switch (dbObject.getOperation()) {
                // view is null after onDestroy, so late responses are dropped; failed responses
                // never reach this point.
                case TAG_GLOBAL_GET:if(view!=null){
                    view.updateData();
                    break;
                }
            }
        }
    }

    //Getters and Setters
    public HystoryWorkoutGlobalObject getGlobal() {
        return global;
    }
}
