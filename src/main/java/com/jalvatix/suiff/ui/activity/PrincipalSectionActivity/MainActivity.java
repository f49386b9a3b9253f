/*
 * Dashboard screen. onCreate sets the layout, creates the presenter, builds a RecyclerView whose
 * adapter is given presenter.getList(), sets up the drawer and toolbar, and only then asks the
 * presenter to load data. The presenter signals new data through updateData, which redraws the
 * list. The presenter must exist before configureView, because the adapter is built from its list.
 * onResume calls pendingMsgExecute every time the screen comes back, not only once.
 */
package com.jalvatix.suiff.ui.activity.PrincipalSectionActivity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.helper.ActivityHelper;
import com.jalvatix.suiff.presenter.PrincipalSectionPresenter.MainPresenter;
import com.jalvatix.suiff.ui.activity.ParentAbstractActivity.NavigationDrawerActivity;
import com.jalvatix.suiff.ui.adapter.DashboardAdapter;
import com.jalvatix.suiff.ui.view.PrincipalSectionView.MainView;

import javax.inject.Inject;

public class MainActivity extends NavigationDrawerActivity
        implements MainView {

    private final String TAG = MainActivity.class.getSimpleName();

    /**
     * Although marked for injection, the field is assigned directly in onCreate.
     */
    @Inject MainPresenter presenter;

    private RecyclerView list;
    private DashboardAdapter adapter;

    /**
     * Life of activity cycle Overrided.
     * Removes all variables used
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
        presenter = null;
        // The adapter is detached from the RecyclerView before the references are cleared.
        list.setAdapter(null);
        list = null;
        adapter = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        pendingMsgExecute();
    }

    /**
     * Life of activity cycle Overrided.
     * Configures the view, menu drawer and toolbar and loads the data
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        presenter = new MainPresenter(this);

        configureView();
        configureMenuDrawer();
        configureToolbar();

        presenter.getData();
    }

    /**
     * Inits and configure all view
     */
    private void configureView() {
        list = (RecyclerView)findViewById(R.id.list);
        // The anonymous manager reports vertical scrolling as always possible.
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        });
        // The adapter receives presenter.getList() once here, so later updates reach the screen
        // only through updateData.
        adapter = new DashboardAdapter(this, presenter.getList());
        list.setAdapter(adapter);
    }

    @Override
    public void navigateNextActivity(int idActivity) {
        ActivityHelper.goToNextActivity(this, idActivity, null, 0, 0);
    }

    public void openURLBrowser(String url) {
        ActivityHelper.openURLBrowser(this, url);
    }

    @Override
    public void updateData() {
        // notifyDataSetChanged rebinds every row rather than the changed ones.
        adapter.notifyDataSetChanged();
    }

}
