/*
 * Shows the user's history in a ViewPager with three tabs, built by HistoryFragmentPageAdapter,
 * and a tab bar with custom tab views. A filter item in the toolbar is visible only on the page at
 * index 2. Tapping it sends that page's current filter to HistoryEvolutionFilterActivity with
 * request code 24. onActivityResult passes the returned filter back to the fragment at index 2 for
 * that code, or to the fragment at index 1 for any other successful result, and it switches the
 * filter icon to show whether a filter is active. A session lookup runs on every resume.
 */
package com.jalvatix.suiff.ui.activity.HistorySectionActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.helper.ActivityHelper;
import com.jalvatix.suiff.object.Filter.HEFObject;
import com.jalvatix.suiff.object.Filter.HWFObject;
import com.jalvatix.suiff.object.Hash;
import com.jalvatix.suiff.ui.activity.ParentAbstractActivity.NavigationDrawerActivity;
import com.jalvatix.suiff.ui.adapter.HistoryFragmentPageAdapter;
import com.jalvatix.suiff.ui.fragment.HistoryFragment.HistoryEvolutionFragment;
import com.jalvatix.suiff.ui.fragment.HistoryFragment.HistoryWorkoutListFragment;
import com.jalvatix.suiff.ui.view.HistorySectionView.HistoryView;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity que te mostra l'historial
 */

public class HistoryActivity extends NavigationDrawerActivity implements HistoryView{

    /* Constants */
    private final String TAG = HistoryActivity.class.getName();

    /* Adaptadors */
    private HistoryFragmentPageAdapter historyFragmentPageAdapter;

    /* Atributs */
    private Menu menuToolbar;

    /**
     * CICLE DE VIDA
     */
    @Override
    protected void onResume() {
        // getSession runs on every resume, not only on the first creation.
        super.onResume();
        getSession();
    }

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_history);

        configureView();
        configureMenuDrawer();
        configureToolbar();
    }


    /**
     * VIEWS
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.history_menu, menu);
        // The filter item starts hidden and only page index 2 makes it visible. The menu is kept
        // so the page listener and onActivityResult can reach the item.
        menu.getItem(0).setVisible(false);
        menuToolbar = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id)
        {
            case R.id.tv_menu_filter:
            // The fragment at index 2 is cast to HistoryEvolutionFragment, and its current filter
            // is sent so the filter screen opens with the current values.
            if(historyFragmentPageAdapter.getItem(2) != null) {
                // filtros
                Intent filters = new Intent(this, HistoryEvolutionFilterActivity.class);
                filters.putExtra("filter", ((HistoryEvolutionFragment) historyFragmentPageAdapter.getItem(2)).getFilter());
                // Request code 24 is the value onActivityResult checks to tell this result apart
                // from others.
                startActivityForResult(filters, 24);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        historyFragmentPageAdapter = null;
        menuToolbar = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For code 24 the icon first changes to the full filter image. If the filter screen
        // reports a reset, it goes back to the plain image after the new filter is applied. Any
        // other successful result that carries data is treated as a workout-list filter and sent
        // to the fragment at index 1.
        if(requestCode == 24 && resultCode == RESULT_OK){
            if(menuToolbar != null) {
                menuToolbar.getItem(0).setIcon(ContextCompat.getDrawable(this, R.drawable.white_filter_full));
            }
            if(data != null) {
                ((HistoryEvolutionFragment)historyFragmentPageAdapter.getItem(2)).updateFilter((HEFObject)data.getParcelableExtra("filter"));

                if(HistoryEvolutionFilterActivity.isPressReset() && menuToolbar != null){
                    menuToolbar.getItem(0).setIcon(ContextCompat.getDrawable(this,R.drawable.white_filter));
                }
            }

        }else if(resultCode == RESULT_OK && data != null){
            ((HistoryWorkoutListFragment)historyFragmentPageAdapter.getItem(1)).updateFilter((HWFObject)data.getParcelableExtra("filter"));
        }
    }

    /****************************************************
     * FUNCIONS INICIALITZAR LES VISTES
     */
    @Override
    protected void configureToolbar() {
        super.configureToolbar();
        toolbar_title.setText(getString(R.string.title_activity_history));
    }

    private void configureView() {
        // Obtenim el ViewPager i l'assignem l'adapter
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        historyFragmentPageAdapter = new HistoryFragmentPageAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(historyFragmentPageAdapter);
        // With three pages, a limit of 2 keeps every page in memory whichever page is selected.
        viewPager.setOffscreenPageLimit(2);

        //Obtenim el TabLayout i associem a ViewPager
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tablayout);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setupWithViewPager(viewPager);

        // getTabAt returns null for a tab that does not exist, so the adapter must supply at least
        // three pages.
        tabLayout.getTabAt(0).setCustomView(historyFragmentPageAdapter.getTabView(0));
        tabLayout.getTabAt(1).setCustomView(historyFragmentPageAdapter.getTabView(1));
        tabLayout.getTabAt(2).setCustomView(historyFragmentPageAdapter.getTabView(2));

        // el filtre només es mostra a la pestanya d'evolució
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The filter item is shown for position 2 only, which hides it on the other two
                // tabs.
                menuToolbar.getItem(0).setVisible(position == 2);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * OVERRIDE
     */

    @Override
    public void navigateNextActivity(int id_workout) {
        // s'ha trobat la sessió i s'envia el display resum
        List<Hash> lHash = new ArrayList<>();
        // The workout id is passed as a string parameter named "id_workout" to the history workout
        // screen.
        lHash.add(new Hash("id_workout", Integer.toString(id_workout)));
        ActivityHelper.Builder b = new ActivityHelper.Builder();
        b.setActualActivity(this).setParams(lHash).setNextActivity(ActivityHelper.HISTORY_WORKOUT_ACTIVITY).goToNextActivity();
    }

    @Override
    public void showAlertDialog(int code) {

    }
}
