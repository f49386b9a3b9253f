/*
 * Supplies the three pages of the history screen (global, workout list and evolution) through a
 * FragmentPagerAdapter, and builds the custom tab views that show their titles. getItem creates
 * each fragment on its first request and keeps it in a field, so later calls for that position
 * return the same instance. getPageTitle reads titles loaded once in the constructor. getTabView
 * wraps a title in an inflated tab layout and enlarges it on larger screens.
 */
package com.jalvatix.suiff.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.helper.GeneralHelper;
import com.jalvatix.suiff.ui.fragment.HistoryFragment.HistoryEvolutionFragment;
import com.jalvatix.suiff.ui.fragment.HistoryFragment.HistoryGlobalFragment;
import com.jalvatix.suiff.ui.fragment.HistoryFragment.HistoryWorkoutListFragment;
import com.jalvatix.suiff.ui.view.custom.CustomTextView;

public class HistoryFragmentPageAdapter extends FragmentPagerAdapter {
    // Number of Tabs
    final int PAGE_COUNT = 3;

    // Tab Titles
    private String[] tabTitles;
    /**
     * This context supplies strings, resources and inflation. getTabView casts it to Activity, so
     * it must be an Activity by the time tab views are built.
     */
    private Context context;

    private HistoryGlobalFragment historyGlobalFragment;
    private HistoryWorkoutListFragment historyWorkoutListFragment;
    private HistoryEvolutionFragment historyEvolutionFragment;

    public HistoryFragmentPageAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;

        // Set Tab Titles
        tabTitles = new String[]{
                context.getString(R.string.title_fragment_global),
                context.getString(R.string.title_fragment_workout),
                context.getString(R.string.title_fragment_graph)


        };
    }

    /**
     * Positions 0, 1 and 2 map to the global, workout list and evolution fragments, and any other
     * position falls back to the global fragment.
     */
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                if (historyGlobalFragment == null)
                    historyGlobalFragment = HistoryGlobalFragment.newInstance();
                return historyGlobalFragment;

            case 1:
                if (historyWorkoutListFragment == null)
                    historyWorkoutListFragment = HistoryWorkoutListFragment.newInstance();
                return historyWorkoutListFragment;
            case 2:
                if (historyEvolutionFragment == null)
                    historyEvolutionFragment = HistoryEvolutionFragment.newInstance();
                return historyEvolutionFragment;

            default:
                if (historyGlobalFragment == null)
                    historyGlobalFragment = HistoryGlobalFragment.newInstance();
                return historyGlobalFragment;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The order of tabTitles matches getItem: 0 is global, 1 is workout and 2 is graph.
        return tabTitles[position];
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    public View getTabView(int position) {
        // The view is inflated with a null parent, so the root layout params from the tab layout
        // are not applied here.
        View tab = LayoutInflater.from(context).inflate(R.layout.custom_tab, null);
        CustomTextView tv = tab.findViewById(R.id.textView);
        tv.setText(getPageTitle(position));

        // When GeneralHelper reports a screen dimension above 6.5, the title uses the tablet font
        // size and a fixed width of 750 pixels. getDimension already returns pixels, which is why
        // the size is set in COMPLEX_UNIT_PX.
        if (GeneralHelper.getScreenDimension((Activity) context) > 6.5) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.font_tab_title_history_tablet));
            tv.setWidth(750);
        }

        return tab;
    }
}
