/*
 * Backs the exercise filter screen by keeping the edited filter plus a working copy used for
 * counting matches. createFilter clones the filter into aux_filter and activates the copy.
 * searchNumExercises then asks UserExerciseDBService.getExerciseListCount how many exercises match
 * aux_filter, and onDBResponse passes count[0] to the view. The count reflects the copy from the
 * latest createFilter or setAux_filter call, not later edits to filter.
 */
package com.jalvatix.suiff.presenter.ExerciseSectionPresenter;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.object.DBObject;
import com.jalvatix.suiff.object.Filter.EFObject;
import com.jalvatix.suiff.presenter.ParentPresenter.InitParentPresenter;
import com.jalvatix.suiff.service.DBService.UserExerciseDBService;
import com.jalvatix.suiff.ui.activity.ExerciseSectionActivity.ExerciseFilterActivity;
import com.jalvatix.suiff.ui.interfaces.DBInterface;
import com.jalvatix.suiff.ui.view.ExerciseSectionView.ExerciseFilterView;

public class ExerciseFilterPresenter extends InitParentPresenter implements ExerciseFilter, DBInterface {
    public final String TAG = ExerciseFilterPresenter.class.getSimpleName();

    //DBService
    private final String TAG_GET_NUM_EXERCISES = "TAG_GET_NUM_EXERCISES";

    //aux Objects
    private EFObject aux_filter;

    //EFObjects
    private EFObject filter;

    //Value
    private int[] count;

    /**
     * The view must be an ExerciseFilterActivity because it is cast for the parent presenter. A
     * null filter is replaced by a fresh EFObject so the other methods always have one to use.
     */
    public ExerciseFilterPresenter(ExerciseFilterView view, EFObject filter) {
        super((ExerciseFilterActivity) view);
        this.view = view;
        this.filter = filter != null ? filter : new EFObject();
        // One-slot array handed to the count service; nothing in this class writes count[0], so
        // onDBResponse shows whatever that call stored there.
        this.count = new int[1];
    }

    private ExerciseFilterView view;

    @Override
    public void resetFilter() {
        filter.setFilterActivate();
    }

    @Override
    public void setFilter(EFObject filter) {
        this.filter = filter;
        filter.setFilterActivate();
    }

    @Override
    public void onDestroy() {
        this.view = null;
        this.filter = null;
        this.aux_filter = null;
    }

    @Override
    public void createFilter() {
        try {
            // If cloning throws, the assignment never runs and aux_filter keeps its previous copy,
            // or null if none was made.
            aux_filter = filter.clone();
            aux_filter.activeFilter();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDBExecute(String TAG) {
        DBObject dbObject = new DBObject(TAG);

        switch (TAG){
            case "TAG_GET_NUM_EXERCISES":
                dbObject.setMsg_error(R.string.msg_data_get);
                UserExerciseDBService.getExerciseListCount(getParentActivity(), this, dbObject, aux_filter, count);
                break;
        }
    }

    @Override
    public void onDBResponse(DBObject dbObject) {
        switch (dbObject.getOperation()){
            case "TAG_GET_NUM_EXERCISES":
                // onDestroy nulls view, so a count that arrives after the screen is gone is
                // dropped.
                if(count != null && view != null)
                    view.updateNumExercises(count[0]);
                break;
        }
    }

    @Override
    public void searchNumExercises() {
        onDBExecute(TAG_GET_NUM_EXERCISES);
    }

    public EFObject getFilter() {
        return filter;
    }

    public EFObject getAux_filter() {
        return aux_filter;
    }

    public void setAux_filter(EFObject aux_filter) {
        this.aux_filter = aux_filter;
    }
}
