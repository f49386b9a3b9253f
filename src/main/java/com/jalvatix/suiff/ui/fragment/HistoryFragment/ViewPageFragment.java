/*
 * Hosts a ViewPager of history summary pages under a row of GLOBAL_NUM_INFO dot indicators.
 * onCreateView builds the pager and its GeneralPagerAdapter, then the dots with the first one
 * highlighted, and selecting a page highlights the dot at the same position. Pages are added later
 * through updateResumeAdapter, one per HistoryMeasureObject. If setListener was called before the
 * view was created, the listener gets TAG_GO once the pager is ready.
 */
package com.jalvatix.suiff.ui.fragment.HistoryFragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.helper.GeneralHelper;
import com.jalvatix.suiff.object.history.HistoryWorkoutGlobal.HistoryMeasureObject;
import com.jalvatix.suiff.ui.ScreenSlidePage.HistoryResumeScreenSlidePage;
import com.jalvatix.suiff.ui.adapter.GeneralPagerAdapter;
import com.jalvatix.suiff.ui.interfaces.ConnectFragmentToActivityInterface;

import java.util.ArrayList;
import java.util.List;

public class ViewPageFragment extends Fragment {
    public static final String TAG_GO = "TAG_GO";
    public static final String TAG = ViewPageFragment.class.getName();
    private ViewPager viewPager;
    private GeneralPagerAdapter adapter;
    private ConnectFragmentToActivityInterface listener;
    private ArrayList<View> index;
    private LinearLayout ll_index;
    /**
     * Number of dots built by configureIndex and restyled on each page change.
     */
    private final int GLOBAL_NUM_INFO = 3;
    private LinearLayout ll_view_pager;

    public ViewPageFragment() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the adapter before the pager and adapter references are dropped.
        viewPager.setAdapter(null);
        viewPager = null;
        adapter = null;
        ll_index = null;
        index = null;
    }

    /**
     * Must be set before onCreateView runs for the listener to receive the TAG_GO call from
     * configureView.
     */
    public void setListener(ConnectFragmentToActivityInterface listener) {
        this.listener = listener;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible();
    }

    public static ViewPageFragment newInstance() {
        ViewPageFragment fragment = new ViewPageFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_view_page, container, false);
        // index must exist before configureIndex fills it and before any page selection reads it.
        index = new ArrayList<>();
        configureView(view);
        configureIndex();
        return view;
    }

    public void updateResumeAdapter(List<HistoryMeasureObject> listHistoryMeasure) {
        // Pages are numbered from 1, so three measures give pages 1, 2 and 3, each also given
        // GLOBAL_NUM_INFO; they are appended to pages already in the adapter.
        int NUM_PAGES = 1;
        for (HistoryMeasureObject element : listHistoryMeasure) {
            adapter.addFragment(HistoryResumeScreenSlidePage.newInstance(GLOBAL_NUM_INFO,
                    NUM_PAGES, element));
            NUM_PAGES++;
        }
        adapter.notifyDataSetChanged();
    }

    private void configureView(View view) {
        ll_view_pager = (LinearLayout) view.findViewById(R.id.ll_view_pager);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager_data);
        ll_index = (LinearLayout) view.findViewById(R.id.ll_index);
        // Uses the activity's fragment manager, not this fragment's child manager.
        adapter = new GeneralPagerAdapter(getActivity().getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Gives the dot at the selected position the gray selected background and every
                // other dot the plain round one.
                index.get(position).setBackground(getContext().getResources().getDrawable(R.drawable.round_select_gray));
                for (int i = 0; i < GLOBAL_NUM_INFO; i++) {
                    if (i != position) {
                        index.get(i).setBackground(getContext().getResources().getDrawable(R.drawable.round));
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Sent only after the pager and adapter exist, so updateResumeAdapter can be called from
        // here on.
        if (listener != null) {
            listener.onExecute(TAG_GO);
        }
    }

    public void configureIndex() {
        LinearLayout.LayoutParams layout;
        LinearLayout ll;
        for (int i = 1; i <= GLOBAL_NUM_INFO; i++) {
            ll = new LinearLayout(getContext());
            ll.setOrientation(LinearLayout.VERTICAL);
            // Above 6.5 from GeneralHelper.getScreenDimension each dot gets a fixed 30x30 pixel
            // size; otherwise it wraps its background drawable.
            if (GeneralHelper.getScreenDimension((Activity) getContext()) > 6.5) {
                layout = new LinearLayout.LayoutParams(30, 30);
            } else {
                layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            // 5 pixels on each side separate the dots.
            layout.setMargins(5, 0, 5, 0);
            // Dot 1 starts selected, matching the pager's first page.
            ll.setBackground(i == 1 ? getContext().getResources().getDrawable(R.drawable.round_select_gray) : getContext().getResources().getDrawable(R.drawable.round));
            ll.setLayoutParams(layout);
            index.add(ll);
            // i runs from 1, so the dot just added sits at i - 1.
            ll_index.addView(index.get(i - 1));
        }
    }
}
