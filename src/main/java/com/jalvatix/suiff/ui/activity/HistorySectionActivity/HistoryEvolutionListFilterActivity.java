/*
 * Shows a pageable, searchable list of filter choices for the history evolution view and returns
 * the chosen one to the caller. onCreate passes the "filter_element" extra to a new presenter,
 * which owns the list shown by the adapter and calls updateData when a load finishes. Every load
 * shows the loader. The loading and canScroll flags keep the scroll listener from asking for
 * another page while one is pending. Mode 1 hides the favorite and filter controls. Mode 2 lets
 * the filter icon open ExerciseFilterActivity and applies the filter it returns.
 */
package com.jalvatix.suiff.ui.activity.HistorySectionActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.helper.GeneralHelper;
import com.jalvatix.suiff.helper.ImageHelper;
import com.jalvatix.suiff.object.Filter.EFObject;
import com.jalvatix.suiff.object.Filter.EvolutionFilterObject;
import com.jalvatix.suiff.presenter.HistorySectionPresenter.HistoryEvolutionListFilterPresenter;
import com.jalvatix.suiff.resource.SimpleDividerItemDecoration;
import com.jalvatix.suiff.ui.activity.ExerciseSectionActivity.ExerciseFilterActivity;
import com.jalvatix.suiff.ui.activity.ParentAbstractActivity.ParentActivity;
import com.jalvatix.suiff.ui.adapter.HistoryEvolutionFilterListdapter;
import com.jalvatix.suiff.ui.view.HistorySectionView.HistoryEvolutionListFilterView;
import com.jalvatix.suiff.ui.view.custom.CustomEditText;
import com.jalvatix.suiff.ui.view.custom.CustomTextView;

import javax.inject.Inject;

public class HistoryEvolutionListFilterActivity extends ParentActivity implements HistoryEvolutionListFilterView,
        View.OnClickListener{

    @Inject
    HistoryEvolutionListFilterPresenter presenter;

    private final String TAG = HistoryEvolutionListFilterActivity.class.getSimpleName();

    private LinearLayout ll_line_middle;
    private CustomTextView tv_info;
    private CustomEditText et_search;

    private ImageView img_favorite;
    private ImageView img_filter;

    private RecyclerView rv_list;
    private HistoryEvolutionFilterListdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private ProgressBar pb_loader;
    private TextWatcher textWatcher;
    /**
     * True from the moment the scroll listener requests the next page until updateData reports the
     * data arrived, so only one page request is pending at a time.
     */
    private boolean loading;
    /**
     * Read by the layout manager to allow or block user scrolling. It is false from onResume until
     * the first updateData.
     */
    private boolean canScroll;
    /**
     * Example: with 20 items, the next page is requested once item 19 is visible, since 20 <= 19 +
     * 1. At item 18, 20 <= 19 is false, so nothing is requested.
     */
    private final int THRESHOLD = 1;
    private int totalItemCount, lastVisibleItem;

    @Override
    protected void onResume() {
        super.onResume();
        // Blocks scrolling while the list reloads from the start. Passing true here, and on search
        // and filter changes, starts a fresh load; the scroll listener passes false to request the
        // next page.
        canScroll = false;
        presenter.getData(true);
        pb_loader.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is told first, while it is still referenced. The view references are then
        // dropped, and detaching the adapter releases the RecyclerView's hold on it.
        presenter.onDestroy();
        presenter = null;
        rv_list.setAdapter(null);
        adapter = null;
        rv_list = null;
        linearLayoutManager = null;
        pb_loader = null;
        textWatcher = null;
        img_favorite.setImageDrawable(null);
        img_filter.setImageDrawable(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_evolution_list_filter);
        Bundle bundle = getIntent().getExtras();
        // Selects the screen mode: 1 hides the favorite and filter controls, and 2 enables the
        // exercise filter screen and handling of its result.
        int filter_element = GeneralHelper.getIntParamBundle(bundle, "filter_element");
        presenter = new HistoryEvolutionListFilterPresenter(this, filter_element);

        pb_loader = (ProgressBar) findViewById(R.id.pb_loader);
        // The loader stays hidden until onResume requests data.
        pb_loader.setVisibility(View.INVISIBLE);

        configureToolbar();
        configureView();

        loading = false;
        canScroll = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 9 matches the one used in onClick. The returned filter is applied only in
        // mode 2 and only when the caller confirmed with RESULT_OK.
        if (requestCode == 9 && resultCode == RESULT_OK
                && data != null && presenter.getFilter_element() == 2){
           EFObject efObject = data.getParcelableExtra("filter");
            presenter.setEf_filter(efObject);
            presenter.getData(true);
            // Refreshes the filter icon so it shows whether the returned filter is active.
            changeFilter(presenter.getEf_filter().isFilterActivate());
        }
    }

    private void configureToolbar(){
        super.configureToolbar(true);

        toolbar_title.setText(getResources().getString(R.string.title_activity_history_evolution_list_filter));
    }

    private void configureView() {
        ll_line_middle = (LinearLayout) findViewById(R.id.ll_line_middle);
        tv_info = (CustomTextView) findViewById(R.id.tv_info);
        et_search = (CustomEditText) findViewById(R.id.et_search);

        img_filter = (ImageView) findViewById(R.id.img_filter);
        img_filter.setOnClickListener(this);
        // A long press calls pushFilter and reloads from the first page. Returning true consumes
        // the event, so the plain click that opens the filter screen does not fire as well.
        img_filter.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                presenter.pushFilter();
                presenter.getData(true);
                return true;
            }
        });

        img_favorite = (ImageView) findViewById(R.id.img_favorite);
        img_favorite.setOnClickListener(this);

        if (presenter.getFilter_element() == 1){
            img_favorite.setVisibility(View.INVISIBLE);
            img_filter.setVisibility(View.INVISIBLE);
            ll_line_middle.setVisibility(View.INVISIBLE);
        }

        // The adapter is built over the presenter's list, so updateData only needs
        // notifyDataSetChanged, not a new list.
        adapter = new HistoryEvolutionFilterListdapter(getActivity(), presenter.getList(), getFilterElement());

        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        rv_list.addItemDecoration(new SimpleDividerItemDecoration(this, R.drawable.line_divider));
        rv_list.setAdapter(adapter);

        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                // Lets canScroll freeze the list while a reload is pending.
                return canScroll;
            }
        };

        rv_list.setLayoutManager(linearLayoutManager);

        rv_list.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The count and the last visible position are re-read on every scroll event,
                // because each loaded page changes them.
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                if (isCanChargeListData()) {
                    presenter.getData(false);
                    pb_loader.setVisibility(View.VISIBLE);
                    loading = true;
                }
            }
        });

        configureSearch();
    }

    private void configureSearch(){
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Searches after deletions (count 0) and after typed text that does not end in a
                // space. Typing "ab " searches after "a" and "b" but not after the space. When
                // count > 0 the text is non-empty, so s.length() - 1 is a valid index.
                if (count == 0 || (count > 0 && !s.toString().substring(s.length() - 1).equals(" "))) {
                    search();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        et_search.addTextChangedListener(textWatcher);
    }

    private boolean isCanChargeListData(){
        // Allows a page load only when no load is pending and the last visible position plus
        // THRESHOLD has reached the item count.
        if (loading || !(totalItemCount <= (lastVisibleItem + THRESHOLD))){
            return false;
        }else {
            return true;
        }
    }

    private void search(){
        // Stores the query on the presenter before the reload so that the reload uses it.
        presenter.setSearch(et_search.getText().toString());
        presenter.getData(true);
    }

    @Override
    public void setFavoriteImage(boolean isFavorite) {
        if (isFavorite){
            img_favorite.setImageBitmap(ImageHelper.getBimapForMipmap(this, R.drawable.start_select));
        }else{
            img_favorite.setImageBitmap(ImageHelper.getBimapForMipmap(this, R.drawable.start));
        }
    }

    @Override
    public void changeFilter(boolean isFilterActivate) {
        if (isFilterActivate){
            img_filter.setImageBitmap(ImageHelper.getBimapForMipmap(this, R.drawable.filter_select));
        }else{
            img_filter.setImageBitmap(ImageHelper.getBimapForMipmap(this, R.drawable.filter));
        }
    }

    @Override
    public void updateData() {
        adapter.notifyDataSetChanged();
        pb_loader.setVisibility(View.INVISIBLE);
        loading = false;
        canScroll = true;
    }

    @Override
    public void selectElement(EvolutionFilterObject evolutionFilterObject) {
        // Returns the chosen item to the calling activity under the "filter" extra and closes this
        // screen.
        Intent data = new Intent();
        data.putExtra("filter", evolutionFilterObject);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public int getFilterElement() {
        return presenter.getFilter_element();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_favorite:
                presenter.changeFilterFavorite();
                break;
            case R.id.img_filter:
                // Only mode 2 opens the exercise filter screen, passing the current filter. The
                // result arrives in onActivityResult with code 9.
                if (presenter.getFilter_element() == 2){
                    Intent i = new Intent(this, ExerciseFilterActivity.class);
                    i.putExtra("filter", presenter.getEf_filter());
                    startActivityForResult(i, 9);
                }
                break;
        }
    }
}
