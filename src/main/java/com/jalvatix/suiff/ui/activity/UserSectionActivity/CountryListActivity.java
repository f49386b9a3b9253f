/*
 * Shows a searchable, paged country list and returns the chosen country's attribute and name to
 * the caller. The adapter is built over the presenter's list, so the presenter fills that list and
 * calls updateList, which refreshes the adapter and clears the loading state. getData(true) runs
 * on every resume and after each search change. getData(false) runs when scrolling gets near the
 * end of the list, guarded by the loading flag.
 */
package com.jalvatix.suiff.ui.activity.UserSectionActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ProgressBar;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.object.Country;
import com.jalvatix.suiff.presenter.UserSectionPresenter.CountryListPresenter;
import com.jalvatix.suiff.resource.SimpleDividerItemDecoration;
import com.jalvatix.suiff.ui.activity.ParentAbstractActivity.ParentActivity;
import com.jalvatix.suiff.ui.adapter.CountryListAdapter;
import com.jalvatix.suiff.ui.view.UserSectionActivity.CountryListView;
import com.jalvatix.suiff.ui.view.custom.CustomEditText;
import com.jalvatix.suiff.ui.view.custom.CustomTextView;

import javax.inject.Inject;

public class CountryListActivity extends ParentActivity implements CountryListView{

    @Inject CountryListPresenter presenter;
    private RecyclerView rv_list;
    private CountryListAdapter adapter;
    private CustomEditText et_search;
    private TextWatcher textWatcher;
    private LinearLayoutManager linearLayoutManager;
    private ProgressBar pb_loader;
    private CustomTextView tv_info;
    private int lastVisibleItem, totalItemCount;
    /**
     * Set when a scroll-triggered load starts and cleared only in updateList, so only one such
     * request is in flight at a time.
     */
    private boolean loading;
    /**
     * How many items from the end of the list the last visible item may be before the next load
     * starts.
     */
    private final int THRESHOLD = 2;

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including the first one after onCreate, so the list is requested
        // again each time the screen comes back.
        presenter.getData(true);
        pb_loader.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
        presenter = null;
        // Detaches the adapter and drops references to views and listeners along with the
        // presenter.
        rv_list.setAdapter(null);
        adapter = null;
        rv_list = null;
        pb_loader = null;
        textWatcher = null;
        linearLayoutManager = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_list);

        presenter = new CountryListPresenter(this);
        pb_loader = (ProgressBar) findViewById(R.id.pb_loader);
        // Hidden here, then shown by onResume when the first request starts.
        pb_loader.setVisibility(View.INVISIBLE);

        configureView();
        configureToolbar();
    }

    private void configureToolbar() {
        super.configureToolbar(true);
        toolbar_title.setText(getString(R.string.title_activity_contry_list));
    }

    @Override
    public void updateList() {
        adapter.notifyDataSetChanged();
        pb_loader.setVisibility(View.INVISIBLE);
        // Re-enables scroll-triggered loading once the presenter has delivered data.
        loading = false;
    }

    @Override
    public void selectCountry(Country country) {
        Intent intent = new Intent();
        intent.putExtra("country_attr", country.getAttribute());
        intent.putExtra("country_name", country.getName());
        setResult(RESULT_OK, intent);
        finish();
    }

    private void configureView() {
        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        adapter = new CountryListAdapter(this, presenter.getList());
        et_search = (CustomEditText) findViewById(R.id.et_search);
        rv_list.setAdapter(adapter);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        rv_list.addItemDecoration(new SimpleDividerItemDecoration(this, R.drawable.line_divider));
        tv_info = (CustomTextView) findViewById(R.id.tv_info);
        tv_info.setText(getText(R.string.string_result_not_found));

        linearLayoutManager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
        // This manager replaces the one set just above, and it is the one the scroll listener
        // reads positions from.
        rv_list.setLayoutManager(linearLayoutManager);
        rv_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Fires on every scroll step, so the loading flag is what stops duplicate
                // requests.
                if (isCanChargeListData()) {
                    presenter.getData(false);
                    loading = true;
                    pb_loader.setVisibility(View.VISIBLE);
                }
            }
        });

        configureSearch();
    }

    private void configureSearch() {
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Deletions (count 0) always search, and so does clearing the field, which
                // searches with an empty string. An insertion searches unless the text now ends in
                // a space: typing "spa" searches on each letter, but then typing " " does not.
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

    private void search() {
        presenter.setSearch(et_search.getText().toString());
        presenter.getData(true);
    }

    private boolean isCanChargeListData(){
        // For example, with 20 items the load starts once the last visible position reaches 18 (20
        // <= 18 + 2), but not at 17.
        return !loading && totalItemCount <= (lastVisibleItem + THRESHOLD);
    }

}
