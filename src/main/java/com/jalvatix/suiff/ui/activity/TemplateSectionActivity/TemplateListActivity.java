/*
 * Template list screen built from a ViewPager with fixed tabs. Each tab uses a custom view taken
 * from the page adapter. The first menu item starts hidden and becomes visible only while page 1
 * is selected. Selecting any menu item opens the exercise list for a result. A result code of 27
 * carries a "filter" extra that reloads the system templates, and the fragment at page 0 is
 * treated as the system template list for favourites and the loading flag.
 */
package com.jalvatix.suiff.ui.activity.TemplateSectionActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.helper.ActivityHelper;
import com.jalvatix.suiff.object.Filter.STFObject;
import com.jalvatix.suiff.object.Hash;
import com.jalvatix.suiff.ui.activity.ParentAbstractActivity.NavigationDrawerActivity;
import com.jalvatix.suiff.ui.adapter.TemplateListFragmentPageAdapter;
import com.jalvatix.suiff.ui.fragment.TemplateFragment.TemplateSystemListFragment;
import com.jalvatix.suiff.ui.view.TemplateSectionView.TemplateSystemSectionView.TemplateSystemView;

import java.util.ArrayList;
import java.util.List;

public class TemplateListActivity extends NavigationDrawerActivity
        implements TemplateSystemView {

    private final String TAG = TemplateListActivity.class.getName();

    private Menu menuToolbar;

    private TemplateListFragmentPageAdapter pageAdapter;

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Life of activity cycle Overrided.
     * Configures the menu drawer, view and toolbar
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_session_template);

        // configureView creates pageAdapter, so it must run before anything that uses pageAdapter.
        configureMenuDrawer();
        configureView();
        configureToolbar();
    }

    /**
     * Life of activity cycle Overrided.
     * Removes all variables used
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        pageAdapter = null;
        menuToolbar = null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.template_menu, menu);
        // Page 0 is shown first and onPageSelected does not fire for it, so the item is hidden
        // here to match position 0.
        menu.getItem(0).setVisible(false);
        // The menu is kept so the page listener can toggle its first item later; until this runs,
        // menuToolbar is null.
        menuToolbar = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item selection takes this path, whichever item it is. It opens the exercise list with
        // session_activate "19" and result 19.
        List<Hash> params = new ArrayList<>();
        params.add(new Hash("session_activate", Integer.toString(19)));
        new ActivityHelper.Builder()
                .setActualActivity(TemplateListActivity.this)
                .setParams(params)
                .setNextActivity(ActivityHelper.EXERCISE_LIST_ACTIVITY)
                .setResult(19)
                .goToNextActivity();
        // Navigation has already started by this point; the superclass result is what the caller
        // receives.
        return super.onOptionsItemSelected(item);
    }

    /**
     * When get result activity
     * reloads the system templates with the returned filter
     *
     * @param requestCode Contains id of activity that make a request
     * @param resultCode  Contains number of result
     * @param data        Contains the returned filter
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode is checked and requestCode is ignored. For example, a return with code
        // 27 takes the "filter" parcel and hands it to the system list fragment, while any other
        // code does nothing.
        if (resultCode == 27) {
            STFObject stfObject = data.getParcelableExtra("filter");
            pageAdapter.getSessionTemplateSystemListFragment().getData(stfObject);
        }
    }

    @Override
    protected void configureToolbar() {
        super.configureToolbar();
        // This runs after super.configureToolbar, so toolbar_title refers to an existing view.
        toolbar_title.setText(getString(R.string.title_activity_session_template));
    }

    private void configureView() {
        ViewPager mViewPager = (ViewPager) findViewById(R.id.viewpager);
        pageAdapter = new TemplateListFragmentPageAdapter(getSupportFragmentManager(), this);
        mViewPager.setAdapter(pageAdapter);
        // Keeping two pages on each side of the current one alive means the fragments are not
        // rebuilt on every swipe.
        mViewPager.setOffscreenPageLimit(2);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tablayout);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setupWithViewPager(mViewPager);
        // setupWithViewPager creates the tabs from the adapter, so custom views can only be set
        // afterwards, one per tab index.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setCustomView(pageAdapter.getTabView(i));
        }
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The page can change before onCreateOptionsMenu has run, so a missing menu is
                // treated as nothing to update.
                MenuItem item = menuToolbar == null ? null : menuToolbar.getItem(0);
                if (item == null) {
                    return;
                }
                // For example, position 1 shows the item, while positions 0 and 2 hide it.
                item.setVisible(position == 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void navigateNextActivity(int idSession) {
        List<Hash> params = new ArrayList<>();
        // The session id travels as a string, together with last_activity "19", to the workout screen.
        params.add(new Hash("id_session", Integer.toString(idSession)));
        params.add(new Hash("last_activity", Integer.toString(19)));
        new ActivityHelper.Builder()
                .setActualActivity(this)
                .setParams(params)
                .setNextActivity(ActivityHelper.TEMPLATE_WORKOUT_ACTIVITY)
                .goToNextActivity();
    }

    @Override
    public Fragment getItem(int position) {
        return pageAdapter.getItem(position);
    }

    @Override
    public void changeFavoriteTemplateBBDD(int position, int idTemplate, int idSession, boolean isFavorite) {
        // The cast assumes page 0 is always the system template list; the call is forwarded there
        // unchanged.
        TemplateSystemListFragment fragment = (TemplateSystemListFragment) pageAdapter.getItem(0);
        fragment.changeFavoriteTemplateBBDD(position, idTemplate, idSession, isFavorite);
    }

    @Override
    public void showAlertDialog(int idTemplate) {

    }

    /**
     * The loading state lives in the page 0 fragment; this getter and setLoadingSystem only
     * delegate to it.
     */
    public boolean isLoadingSystem() {
        return ((TemplateSystemListFragment) pageAdapter.getItem(0)).isLoading();
    }

    public void setLoadingSystem(boolean isLoading) {
        ((TemplateSystemListFragment) pageAdapter.getItem(0)).setLoading(isLoading);
    }

}
