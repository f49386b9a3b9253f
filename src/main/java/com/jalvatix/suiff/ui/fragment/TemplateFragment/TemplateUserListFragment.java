/*
 * Lists the user's own templates with search and swipe-to-delete, backed by a
 * TemplateUserListPresenter that owns the list. Each resume reloads from the first page and
 * freezes scrolling through canScroll until updateList arrives. Scrolling near the end then asks
 * for further pages, guarded by the loading flag. Swipes reach onSwiped through the
 * ItemTouchResource built in onCreateView; a swipe either marks the row for removal with undo or
 * removes it at once. The filter button is hidden, and the filter-related view callbacks do
 * nothing or return null.
 */
package com.jalvatix.suiff.ui.fragment.TemplateFragment;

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
import com.jalvatix.suiff.object.Filter.STFObject;
import com.jalvatix.suiff.presenter.TemplateSectionPresenter.TemplateUserSectionPresenter.TemplateUserListPresenter;
import com.jalvatix.suiff.resource.ItemTouchResource;
import com.jalvatix.suiff.resource.SimpleDividerItemDecoration;
import com.jalvatix.suiff.ui.adapter.SessionTemplateUserAdapter;
import com.jalvatix.suiff.ui.interfaces.ItemTouchResourceInterface;
import com.jalvatix.suiff.ui.view.TemplateSectionView.TemplateSystemSectionView.TemplateSystemListView;
import com.jalvatix.suiff.ui.view.custom.CustomEditText;
import com.jalvatix.suiff.ui.view.custom.CustomTextView;

import javax.inject.Inject;

/**
 * Desde esta clase se carga la lista de los templates del usuario, se permite buscar y eliminar templates
 */

public class TemplateUserListFragment extends Fragment implements TemplateSystemListView, View.OnClickListener, ItemTouchResourceInterface {

    private final String TAG = TemplateUserListFragment.class.getSimpleName();

    @Inject
    TemplateUserListPresenter presenter;

    private RecyclerView rv_list;
    private SessionTemplateUserAdapter adapter;
    private CustomEditText et_search;
    private ImageView img_filter;
    private CustomTextView tv_info;
    /**
     * loading guards page requests; canScroll is read by the layout manager to allow or block
     * vertical scrolling.
     */
    private boolean loading, canScroll;
    private LinearLayoutManager linearLayoutManager;
    private TextWatcher textWatcher;
    private ProgressBar pb_loader;
    private ItemTouchResource itemTouchResource;

    private int totalItemCount, lastVisibleItem;
    private final int THRESHOLD = 2; // Número de elementos restantes a partir de los cuales se pedirán más datos

    /**
     * Crea una nueva instancia de esta clase
     * @return Nueva instancia de la clase
     */
    public static TemplateUserListFragment newInstance() {
        TemplateUserListFragment fragment = new TemplateUserListFragment();
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Scrolling stays blocked during the reload until updateList re-enables it; onCreateView
        // runs before onResume, so pb_loader is already assigned here.
        canScroll = false;
        presenter.getData(true);
        pb_loader.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The presenter and view references are released; callbacks must not run after this.
        presenter.onDestroy();
        presenter = null;

        rv_list.setAdapter(null);
        adapter = null;
        rv_list = null;
        img_filter.setImageDrawable(null);
        linearLayoutManager = null;
        textWatcher = null;
        pb_loader = null;
        itemTouchResource = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_session_template_user, container, false);

        presenter = new TemplateUserListPresenter(this, getContext());

        configureView(view);
        // Unlike the system list, loading starts false, because the first request is made in
        // onResume rather than here.
        loading = false;
        canScroll = true;
        // Built after configureView because it needs rv_list.
        itemTouchResource = new ItemTouchResource(getContext(), this, rv_list);
        itemTouchResource.setDrag(false);
        return view;
    }

    private void configureView(View view){
        img_filter = (ImageView) view.findViewById(R.id.img_filter);
        et_search = (CustomEditText) view.findViewById(R.id.et_search);
        // Filtering is not offered here; the button is hidden and onClick does nothing.
        img_filter.setVisibility(View.INVISIBLE);

        rv_list = (RecyclerView) view.findViewById(R.id.list);
        tv_info = (CustomTextView) view.findViewById(R.id.tv_info);
        tv_info.setText(getText(R.string.string_result_not_found));

        adapter = new SessionTemplateUserAdapter(getActivity(), presenter.getList(), this);
        rv_list.setAdapter(adapter);
        rv_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_list.addItemDecoration(new SimpleDividerItemDecoration(getContext(), R.drawable.line_divider));

        // Anonymous subclass so that canScroll decides whether vertical scrolling is allowed; it
        // is then installed as the list's layout manager.
        linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false){
            @Override
            public boolean canScrollVertically() {
                return canScroll;
            }
        };
        rv_list.setLayoutManager(linearLayoutManager);

        rv_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Refreshed on every scroll so the threshold check uses the current item count.
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                if(isCanChargeListData()){
                    presenter.getData(false);
                    pb_loader.setVisibility(View.VISIBLE);
                    loading = true;
                }
            }
        });

        configureSearch();
        pb_loader = (ProgressBar) view.findViewById(R.id.pb_loader);
        pb_loader.setVisibility(View.INVISIBLE);
    }

    private boolean isCanChargeListData(){
        // Same rule as the system list: with 15 items and last visible position 13, 15 <= 15, so
        // the next page is requested unless one is pending.
        return !loading && totalItemCount <= (lastVisibleItem + THRESHOLD);
    }

    /**
     * Actualiza la vista para mostrar el mensaje que no se han encontrado resultados
     */
    private void configureNothingView(){
        // Only called after a row is removed, so the empty-result message follows deletions.
        tv_info.setVisibility(presenter.getList().size() == 0 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Se actualiza la lista
     */
    @Override
    public void updateList() {
        adapter.notifyDataSetChanged();
        pb_loader.setVisibility(View.INVISIBLE);
        loading = false;
        // Re-enables the scrolling that onResume disabled and allows further page requests.
        canScroll = true;
    }

    /**
     * Se configura el text change para buscar templates
     */
    private void configureSearch(){
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // i2 counts the characters just inserted. A search runs on deletions, or when the
                // text does not end in a space, so a trailing space alone triggers nothing.
                if (i2 == 0 || i2 > 0 && !charSequence.toString().substring(charSequence.length() - 1).equals(" ")) {
                    search();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        };
        et_search.addTextChangedListener(textWatcher);
    }

    /**
     * Se realiza la búsqueda del template por el texto recogido
     */
    private void search(){
        presenter.setSearch(et_search.getText().toString());
        // Restarts from the first page with the new search text.
        presenter.getData(true);
    }

    @Override
    public void deleteItem(int code) {
        // Deletion is handed to the presenter; deleteItemAdapter is the separate callback that
        // removes the row from the adapter.
        presenter.deleteItem(code);
    }

    @Override
    public void deleteItemAdapter(int code) {
        // Removes the row at that position and then updates the empty-result message.
        adapter.remove(code);
        configureNothingView();
    }

    @Override
    public void navigateNextActivity(int idTemplateShared) {

    }

    @Override
    public void updateFilter(STFObject filter) {

    }

    @Override
    public void changeFilter(boolean filterIsActivate) {

    }

    @Override
    public void setFavoriteImage(boolean isActivate) {

    }

    @Override
    public void getData(STFObject filter) {

    }

    @Override
    public void clearList() {

    }

    @Override
    public STFObject getFilter() {
        // This list keeps no filter, so callers get null.
        return null;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onMove(final RecyclerView.ViewHolder source, final RecyclerView.ViewHolder target) {

    }

    @Override
    public void onSwiped(int position) {
        // This local adapter is read from rv_list and shadows the field.
        SessionTemplateUserAdapter adapter = ((SessionTemplateUserAdapter)rv_list.getAdapter());
        // With undo enabled, the row is only marked for pending removal and the presenter's
        // session change is set to 2; otherwise the row is removed immediately.
        if (adapter.isUndoOn()) {
            adapter.pendingRemoval(position);

            presenter.setSession_change(2);
        } else {
            adapter.remove(position);
        }
    }
}
