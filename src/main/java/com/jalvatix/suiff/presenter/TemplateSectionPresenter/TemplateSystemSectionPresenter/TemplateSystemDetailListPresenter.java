/*
 * Loads a session's exercise list for a template detail screen by running a workout creation
 * through WorkoutDBService, then refreshes the hosting activity when that succeeds. getData starts
 * the DB call through onDBExecute, and the result comes back through onDBResponse, which marks the
 * workout and asks the activity to redraw. The list that getList exposes belongs to the Session
 * object, so the activity reads it after updateList. onDestroy drops the activity, workout and
 * session, after which late responses are ignored.
 */
package com.jalvatix.suiff.presenter.TemplateSectionPresenter.TemplateSystemSectionPresenter;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.helper.LogHelper;
import com.jalvatix.suiff.object.DBObject;
import com.jalvatix.suiff.object.exercise.ExerciseListObject;
import com.jalvatix.suiff.object.session.Session;
import com.jalvatix.suiff.object.session.Workout;
import com.jalvatix.suiff.presenter.ParentPresenter.InitParentPresenter;
import com.jalvatix.suiff.service.DBService.WorkoutDBService;
import com.jalvatix.suiff.ui.activity.ParentAbstractActivity.ParentActivity;
import com.jalvatix.suiff.ui.activity.TemplateSectionActivity.TemplateSystemSectionActivity.TemplateSystemDetailActivity;
import com.jalvatix.suiff.ui.interfaces.DBInterface;
import com.jalvatix.suiff.ui.view.TemplateSectionView.TemplateSystemSectionView.TemplateSystemDetailView;

import java.util.List;

/**
 * Presenter for Template System Detail List.
 */
public class TemplateSystemDetailListPresenter extends InitParentPresenter implements DBInterface, TemplateSystemDetailList {

    private final String TAG = TemplateSystemDetailPresenter.class.getName();

    // Flags
    private final String TAG_GET_LIST = "TAG_GET_LIST";

    // -------- Vars ------- //
    private Session session;
    private Workout workout;

    private TemplateSystemDetailActivity activity;

    /**
     * Public constructor of Template System Detail List.
     * @param view TemplateSystemDetailView. View of Template System Detail.
     * @param id_session Integer. Session identifier of template system.
     */
    public TemplateSystemDetailListPresenter(TemplateSystemDetailView view, int id_session) {
        // The view must be a TemplateSystemDetailActivity; both casts throw ClassCastException for
        // any other view.
        super((ParentActivity)view);
        activity = (TemplateSystemDetailActivity) view;
        // The session is built from the application context, and the workout gets 0 as its first
        // argument and the same session id.
        this.session = new Session(activity.getApplicationContext(), id_session);
        this.workout = new Workout(0, id_session);
    }

    // -------- ParentInterface implementations ------- //
    @Override
    public void onDBExecute(String TAG_action) {
        DBObject dbObject = new DBObject(TAG_action);
        switch (TAG_action) {
            case TAG_GET_LIST: {
                dbObject.setMsg_error(R.string.msg_workout_create);
                WorkoutDBService.createWorkout(activity, this, dbObject, workout, session);
                break;
            }
        }
    }

    @Override
    public void onDBResponse(DBObject dbObject) {
        LogHelper.printInfoLog(TAG, "LOG_CIRCUIT_WORKOUT -> ", dbObject.getOperation(), dbObject.isOk());
        // Checking activity first keeps a response that arrives after onDestroy from touching the
        // workout, which is null by then.
        if (dbObject.isOk() && activity != null) {
            switch (dbObject.getOperation()) {
                case TAG_GET_LIST: {
                    workout.setActualExercise(true);
                    activity.updateList();
                    break;
                }
            }
        }
    }

    // -------- Get and Set functions ------- //
    @Override
    public List<ExerciseListObject> getList () {
        return session.getList();
    }

    // -------- Public functions ------- //
    @Override
    public void getData() {
        onDBExecute(TAG_GET_LIST);
    }

    @Override
    public Session getSession() {
        return session;
    }

    @Override
    public void onDestroy() {
        // super.onDestroy runs before the fields are cleared; getList or getSession after this
        // point either throws NullPointerException or returns null.
        super.onDestroy();
        this.activity = null;
        this.workout = null;
        this.session = null;
    }

    // -------- Getters ------- //
    public Workout getWorkout() {
        return workout;
    }
}
