/*
 * Shows the sets of one system template session in a list and lets the user start that session or
 * open an exercise. onCreate reads the "id_session" extra, builds the presenter and asks it for
 * data, then sets the toolbar, adds the data fragment, binds the views and wraps the presenter's
 * workout set list in the adapter. updateList refreshes that adapter and puts the workout name in
 * the title, and getTipusTemplate reads from the fragment. onDestroy tells the presenter to
 * release itself and drops the view references.
 */
package com.jalvatix.suiff.ui.activity.TemplateSectionActivity.TemplateSystemSectionActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.helper.ActivityHelper;
import com.jalvatix.suiff.helper.GeneralHelper;
import com.jalvatix.suiff.object.Hash;
import com.jalvatix.suiff.presenter.TemplateSectionPresenter.TemplateSystemSectionPresenter.TemplateSystemDetailListPresenter;
import com.jalvatix.suiff.ui.activity.ExerciseSectionActivity.ExerciseDetailActivity;
import com.jalvatix.suiff.ui.activity.ParentAbstractActivity.ParentActivity;
import com.jalvatix.suiff.ui.adapter.SessionTemplateSystemListAdapter;
import com.jalvatix.suiff.ui.fragment.TemplateFragment.TemplateSystemDetailFragment;
import com.jalvatix.suiff.ui.view.TemplateSectionView.TemplateSystemSectionView.TemplateSystemDetailView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class TemplateSystemDetailActivity extends ParentActivity implements View.OnClickListener, TemplateSystemDetailView {

    @Inject
    TemplateSystemDetailListPresenter presenter;

    private RecyclerView rv_list;
    private SessionTemplateSystemListAdapter adapter;
    private ImageView bt_go;
    private TemplateSystemDetailFragment fragment;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is told to release first, while the reference is still set; after that it
        // is cleared along with the views and the adapter.
        presenter.onDestroy();
        presenter = null;
        rv_list.setAdapter(null);
        adapter = null;
        rv_list = null;
        bt_go.setImageDrawable(null);
        fragment = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_session_template_system);

        Bundle extras = getIntent().getExtras();
        // The session id comes from the extras under "id_session"; the presenter is built here
        // with this activity passed in, replacing whatever the injected field held.
        presenter = new TemplateSystemDetailListPresenter(TemplateSystemDetailActivity.this, GeneralHelper.getIntParamBundle(extras, "id_session"));
        // Must run before prepareRecyclerView, which dereferences presenter.getWorkout() to get
        // the set list for the adapter.
        presenter.getData();

        configureToolbar();
        configureDataFragment();
        // configureView assigns rv_list, so it has to come before prepareRecyclerView attaches the
        // adapter to it.
        configureView();
        prepareRecyclerView();
    }

    /**
     * Navigates to the next activity based on the given activity code.
     *
     * @param container  The activity code: 0 opens the session, 1 opens the exercise detail.
     * @param idExercise Exercise passed to the exercise detail.
     * @param idSession  Session passed to the session screen.
     */
    @Override
    public void navigateNextActivity(int container, int idExercise, int idSession) {
        switch (container) {
            case 0:
                // Code 0: the session id and a "last_activity" value of 30 are passed as string
                // Hash pairs to the template workout screen.
                List<Hash> params = new ArrayList<>();
                params.add(new Hash("id_session", Integer.toString(idSession)));
                params.add(new Hash("last_activity", Integer.toString(30)));

                ActivityHelper.goToNextActivity(getActivity(), ActivityHelper.TEMPLATE_WORKOUT_ACTIVITY, params, ActivityHelper.STATE_CLOSE_NONE_ACTIVITY, 0);
                break;

            case 1:
                // Code 1 opens the exercise detail with "disable_go" set to true; any other code
                // falls through the switch and does nothing.
                Intent intent = new Intent(this, ExerciseDetailActivity.class);
                intent.putExtra("id_exercise", idExercise);
                intent.putExtra("disable_go", true);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void configureToolbar() {
        super.configureToolbar(true);
        toolbar_title.setText(getResources().getString(R.string.title_activity_template_system));
    }

    @Override
    public void updateList() {
        adapter.notifyDataSetChanged();
        // Replaces the fixed title set in configureToolbar with the loaded workout's name.
        toolbar_title.setText(presenter.getWorkout().getName());
    }

    @Override
    public String getTipusTemplate() {
        return fragment.getTemplateTipus();
    }

    private void configureView() {
        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        bt_go = (ImageView) findViewById(R.id.bt_go);
        bt_go.setOnClickListener(this);
    }

    private void configureDataFragment() {
        fragment = new TemplateSystemDetailFragment();
        // The fragment is placed in fm_data_template; commit schedules the transaction rather than
        // running it at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.fm_data_template, fragment).commit();
    }

    private void prepareRecyclerView() {
        adapter = new SessionTemplateSystemListAdapter(this, presenter.getWorkout().getList_set());
        rv_list.setAdapter(adapter);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_go:
                // The go button always uses code 0, so the exercise id argument is ignored and
                // only the presenter's session id is passed on.
                navigateNextActivity(0, 0, presenter.getSession().getId_session());
                break;
        }
    }

    /**
     * Get presenter.
     *
     * @return The presenter instance.
     */
    public TemplateSystemDetailListPresenter getPresenter() {
        return presenter;
    }

    /**
     * Set presenter.
     *
     * @param presenter The presenter to set.
     */
    public void setPresenter(TemplateSystemDetailListPresenter presenter) {
        this.presenter = presenter;
    }
}
