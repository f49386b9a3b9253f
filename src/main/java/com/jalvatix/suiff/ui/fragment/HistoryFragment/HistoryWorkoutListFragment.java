/*
 * Shows the workout history as a paged RecyclerView with a text search box and a filter icon,
 * driven by HistoryWorkoutListPresenter. Full reloads (onResume, search, filter reset) reset
 * totalRows to -1 and call getData(true), while the scroll listener asks for the next page with
 * getData(false) once the end of the list is in view. The presenter answers through updateList,
 * which clears loading, re-enables scrolling, hides the loader and refreshes the adapter. The
 * filter screen is opened with the current filter, and updateFilter and changeFilter only store a
 * filter or swap the icon.
 */
package com.jalvatix.suiff.ui.fragment.HistoryFragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.helper.ActivityHelper;
import com.jalvatix.suiff.helper.ImageHelper;
import com.jalvatix.suiff.object.Filter.HWFObject;
import com.jalvatix.suiff.object.Hash;
import com.jalvatix.suiff.object.history.HistoryWorkoutList.HistoryWorkoutListObject;
import com.jalvatix.suiff.presenter.HistorySectionPresenter.HistoryWorkoutListPresenter;
import com.jalvatix.suiff.ui.activity.HistorySectionActivity.HistoryWorkoutFilterActivity;
import com.jalvatix.suiff.ui.adapter.HistoryWorkoutListAdapter;
import com.jalvatix.suiff.ui.view.HistorySectionView.HistoryWorkoutListView;
import com.jalvatix.suiff.ui.view.custom.CustomEditText;
import com.jalvatix.suiff.ui.view.custom.CustomTextView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class HistoryWorkoutListFragment extends Fragment implements HistoryWorkoutListView, View.OnClickListener {
    private final String TAG = HistoryWorkoutListFragment.class.getName();
    @Inject
    HistoryWorkoutListPresenter presenter;
    private HistoryWorkoutListAdapter adapter;
    private RecyclerView rv_list;
    private TextWatcher textWatcher;
    private CustomEditText et_search;
    private CustomTextView tv_info;
    private ProgressBar pb_loader;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Last values read from the layout manager on each scroll, compared in isCanChargeListData.
     */
    private int totalItemCount;
    private int lastVisibleItem;
    /**
     * True from a page request until updateList runs, and blocks further page requests meanwhile.
     */
    private boolean loading;
    /**
     * Returned by the custom layout manager's canScrollVertically: onResume turns it off before
     * reloading and updateList turns it back on.
     */
    private boolean canScroll;
    /**
     * Nested workout count when the last page was requested; -1 means no page has been asked for
     * since a reload, and it always differs from a real count of zero or more.
     */
    private int totalRows;
    private ImageView img_filter;
    /**
     * Rows of slack before the end: with 20 items, a page is requested once item 19, the last, is
     * visible, since 20 <= 19 + 1.
     */
    private final int THRESHOLD = 1;

    public HistoryWorkoutListFragment() {
    }

    public static HistoryWorkoutListFragment newInstance() {
        HistoryWorkoutListFragment fragment = new HistoryWorkoutListFragment();
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Scrolling stays locked and the loader stays shown until the presenter calls updateList.
        canScroll = false;
        totalRows = -1;
        presenter.getData(true);
        pb_loader.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter.onDestroy runs before the reference is dropped, and the adapter is detached
        // from the list before both are released.
        presenter.onDestroy();
        presenter = null;
        rv_list.setAdapter(null);
        adapter = null;
        rv_list = null;
        textWatcher = null;
        pb_loader = null;
        linearLayoutManager = null;
        img_filter.setImageDrawable(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history_workout, container, false);
        presenter = new HistoryWorkoutListPresenter(this, getContext());
        loading = false;
        canScroll = true;
        configureView(view);
        return view;
    }

    private void configureView(View view) {
        pb_loader = (ProgressBar) view.findViewById(R.id.pb_loader);
        pb_loader.setVisibility(View.INVISIBLE);

        rv_list = (RecyclerView) view.findViewById(R.id.list);
        et_search = (CustomEditText) view.findViewById(R.id.et_search);
        img_filter = (ImageView) view.findViewById(R.id.img_filter);
        img_filter.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // A long press clears the filter: a fresh HWFObject with tipus 3, then a full
                // reload and the plain filter icon.
                presenter.setFilter(new HWFObject());
                presenter.getFilter().getContent().setTipus(3);
                totalRows = -1;
                presenter.getData(true);
                img_filter.setImageBitmap(ImageHelper.getBimapForMipmap(getContext(), R.drawable.filter));
                return true;
            }
        });
        img_filter.setOnClickListener(this);

        // The adapter is built on the presenter's list; updateList only notifies it and never
        // passes a new list.
        adapter = new HistoryWorkoutListAdapter(getActivity(), presenter.getList());
        rv_list.setAdapter(adapter);
        rv_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        tv_info = (CustomTextView) view.findViewById(R.id.tv_info);
        tv_info.setText(getText(R.string.string_result_not_found));
        // This layout manager replaces the one set just above, and its canScrollVertically reads
        // canScroll.
        linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return canScroll;
            }
        };
        rv_list.setLayoutManager(linearLayoutManager);
        // Starts at the current row count, so the first scroll to the bottom loads only if the
        // count has changed since.
        totalRows = getSizeAdapter();
        rv_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                int newRows = getSizeAdapter();
                // A page is requested only near the end, with no request pending and a row count
                // that changed since the last request; if a page adds no rows the count stays
                // equal and paging stops until a reload resets totalRows.
                if (isCanChargeListData() && totalRows != newRows) {
                    presenter.getData(false);
                    pb_loader.setVisibility(View.VISIBLE);
                    loading = true;
                    // Stores the count from before the new page arrives, which the next check
                    // compares against.
                    totalRows = newRows;
                }
            }
        });
        configureSearch();
    }

    private boolean isCanChargeListData() {
        return !loading && totalItemCount <= (lastVisibleItem + THRESHOLD);
    }

    @Override
    public void navigateNextActivity(int workoutId) {
        List<Hash> params = new ArrayList<>();
        // Both values travel as strings in Hash pairs through ActivityHelper.
        params.add(new Hash("id_workout", Integer.toString(workoutId)));
        params.add(new Hash("history_mode", Integer.toString(1)));

        new ActivityHelper.Builder().setActualActivity(getActivity())
                .setParams(params).setNextActivity(ActivityHelper.HISTORY_WORKOUT_ACTIVITY)
                .goToNextActivity();
    }

    @Override
    public void updateFilter(HWFObject element) {
        presenter.setFilter(element);
        // The icon shows plain when the filter screen's reset was pressed and shows selected
        // otherwise.
        img_filter.setImageBitmap(HistoryWorkoutFilterActivity.isPressReset() ?
                ImageHelper.getBimapForMipmap(getContext(), R.drawable.filter) : ImageHelper.getBimapForMipmap(getContext(), R.drawable.filter_select));
    }

    @Override
    public void changeFilter(boolean state) {
        img_filter.setImageBitmap(state ? ImageHelper.getBimapForMipmap(getContext(), R.drawable.filter_select) :
                ImageHelper.getBimapForMipmap(getContext(), R.drawable.filter));
    }

    @Override
    public HWFObject getFilter() {
        return presenter.getFilter();
    }

    @Override
    public void updateList() {
        // An empty result hides the list and shows the not-found text set in configureView.
        if (presenter.getList().size() > 0) {
            rv_list.setVisibility(View.VISIBLE);
            tv_info.setVisibility(View.GONE);
        } else {
            tv_info.setVisibility(View.VISIBLE);
            rv_list.setVisibility(View.GONE);
        }
        loading = false;
        adapter.notifyDataSetChanged();
        pb_loader.setVisibility(View.INVISIBLE);
        canScroll = true;
    }

    /**
     * Sums the sizes of each element's getList_workout, so two groups of 3 and 4 workouts give 7.
     */
    private int getSizeAdapter() {
        int rows = 0;
        for (HistoryWorkoutListObject element : presenter.getList()) {
            rows += element.getList_workout().size();
        }
        return rows;
    }

    private void configureSearch() {
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // i2 is the number of characters just inserted: a deletion (0) always searches,
                // while an insert ending in a space does not, so typing "run " searches at each
                // letter but not at the space.
                if (i2 == 0 || (i2 > 0 && !charSequence.toString().substring(charSequence.length() - 1).equals(" "))) {
                    search();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        pb_loader.setVisibility(View.INVISIBLE);
        et_search.addTextChangedListener(textWatcher);
    }

    private void search() {
        presenter.setSearch(et_search.getText().toString());
        // Resets the page marker so the next scroll to the bottom after the new results can
        // request a page.
        totalRows = -1;
        presenter.getData(true);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img_filter) {
            Intent intent = new Intent(view.getContext(), HistoryWorkoutFilterActivity.class);
            intent.putExtra("filter", presenter.getFilter());
            startActivityForResult(intent, 26);
        }
    }
}
