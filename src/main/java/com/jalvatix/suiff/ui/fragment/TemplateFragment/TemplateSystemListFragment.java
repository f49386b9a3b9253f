/*
 * Lists system templates in a paged RecyclerView with search, a filter screen and a favourites
 * toggle, all backed by a TemplateSystemListPresenter that owns the list and the filter. The first
 * load, a search, the long-press filter toggle and a filter received through getData all call
 * presenter.getData(true), which restarts from the first page. The scroll listener instead calls
 * getData(false) to append the next page. The loading flag is the shared guard: it is set when a
 * page request goes out and cleared by updateList, clearList or onResume, so scrolling issues no
 * second request while one is pending. The presenter reports back through the
 * TemplateSystemListView callbacks, mainly updateList.
 */
package com.jalvatix.suiff.ui.fragment.TemplateFragment;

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
import com.jalvatix.suiff.helper.ImageHelper;
import com.jalvatix.suiff.object.Filter.STFObject;
import com.jalvatix.suiff.presenter.TemplateSectionPresenter.TemplateSystemSectionPresenter.TemplateSystemListPresenter;
import com.jalvatix.suiff.ui.activity.TemplateSectionActivity.TemplateSystemSectionActivity.TemplateSystemFilterActivity;
import com.jalvatix.suiff.ui.adapter.SessionTemplateSystemAdapter;
import com.jalvatix.suiff.ui.view.TemplateSectionView.TemplateSystemSectionView.TemplateSystemListView;
import com.jalvatix.suiff.ui.view.custom.CustomEditText;
import com.jalvatix.suiff.ui.view.custom.CustomTextView;

import javax.inject.Inject;

/**
 * Desde esta clase se carga la lista de los templates del sistema. Se muestra la lis del sistema
 */

public class TemplateSystemListFragment extends Fragment implements TemplateSystemListView, View.OnClickListener {

    private final String TAG = TemplateSystemListFragment.class.getSimpleName();

    @Inject
    TemplateSystemListPresenter presenter;

    /**
     * Same value as Activity.RESULT_OK.
     */
    public static final int RESULT_OK = -1;

    private RecyclerView rv_list;
    private LinearLayoutManager linearLayoutManager;
    private SessionTemplateSystemAdapter adapter;
    private CustomEditText et_search;
    private ImageView img_filter, img_favorite;
    private CustomTextView tv_info;
    /**
     * True while a page request is pending; while it is true, scrolling requests nothing more.
     */
    private boolean loading;
    private TextWatcher textWatcher;
    private ProgressBar pb_loader;

    private int totalItemCount, lastVisibleItem;
    private final int THRESHOLD = 2; // Número de elementos restantes a partir de los cuales se pedirán más datos
    /**
     * Request code passed to startActivityForResult when the filter screen is opened from onClick.
     */
    private static final int FILTER_REQUEST_CODE = 27;

    /**
     * Crea una nueva instancia de esta clase
     * @return Nueva instancia de la clase
     */
    public static TemplateSystemListFragment newInstance() {
        TemplateSystemListFragment fragment = new TemplateSystemListFragment();
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reset on each resume so scrolling can request pages again even if an earlier request
        // left the flag set.
        loading = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The presenter is torn down and the view references are released; the view callbacks
        // below dereference them, so they must not run after this.
        presenter.onDestroy();
        presenter = null;

        rv_list.setAdapter(null);
        adapter = null;
        rv_list = null;
        img_filter.setImageDrawable(null);
        img_favorite.setImageDrawable(null);
        textWatcher = null;
        pb_loader = null;
        linearLayoutManager = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_session_template_system, container, false);

        presenter = new TemplateSystemListPresenter(this, getContext());

        configureView(view);

        // Set before the first request so scroll events during the initial load cannot issue a
        // second, appending request. configureView must run first because it assigns pb_loader and
        // leaves it hidden; the loader is then shown here.
        loading = true;
        presenter.getData(true);
        pb_loader.setVisibility(View.VISIBLE);
        return view;
    }

    private void configureView(View view){
        rv_list = (RecyclerView) view.findViewById(R.id.rv_list);
        et_search = (CustomEditText) view.findViewById(R.id.et_search);
        img_filter = (ImageView) view.findViewById(R.id.img_filter);
        // A long press toggles the filter in place and reloads, whereas a normal click opens the
        // filter screen.
        img_filter.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                activateFilter();
                return true;
            }
        });
        img_filter.setOnClickListener(this);
        img_favorite = (ImageView) view.findViewById(R.id.img_favorite);
        img_favorite.setOnClickListener(this);

        // The adapter is given the presenter's list, so the presenter's changes appear once
        // updateList calls notifyDataSetChanged.
        adapter = new SessionTemplateSystemAdapter(getActivity(), presenter.getList());

        tv_info = (CustomTextView) view.findViewById(R.id.tv_info);
        tv_info.setText(getText(R.string.string_result_not_found));

        rv_list.setAdapter(adapter);
        rv_list.setLayoutManager(new LinearLayoutManager(getActivity()));

        linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rv_list.setLayoutManager(linearLayoutManager);

        rv_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Recomputed on each scroll so isCanChargeListData compares against the current
                // list size.
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                if(isCanChargeListData()){
                    presenter.getData(false);
                    pb_loader.setVisibility(View.VISIBLE);
                    loading = true;
                }
            }
        });

        // Assigned after the scroll listener is registered, which is enough because the listener
        // only touches pb_loader when a scroll happens.
        pb_loader = (ProgressBar) view.findViewById(R.id.pb_loader);
        pb_loader.setVisibility(View.INVISIBLE);

        configureSearch();
    }

    private boolean isCanChargeListData(){
        // Asks for more when no load is pending and the last visible position is within THRESHOLD
        // of the item count. With 20 items, last visible position 18 gives 20 <= 20, so a page is
        // requested; position 17 gives 20 <= 19, so nothing is requested.
        return !loading && totalItemCount <= (lastVisibleItem + THRESHOLD);
    }

    public void configureNothingView(){
        // Shows the "not found" message only when the presenter's list is empty.
        tv_info.setVisibility(presenter.getList().size() == 0 ? View.VISIBLE : View.INVISIBLE);
    }

    private void configureSearch(){
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // i2 is the number of characters just inserted. A search runs on pure deletions
                // (i2 == 0), or when the whole text does not end in a space. Typing "run "
                // therefore searches after "r", "ru" and "run" but not after the space, and the
                // next letter searches again. When i2 > 0 the text is non-empty, so length() - 1
                // is a valid index.
                if (i2 == 0 || i2 > 0 && !charSequence.toString().substring(charSequence.length() - 1).equals(" ")) {
                    search();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        };
        et_search.addTextChangedListener(textWatcher);
    }

    private void search(){
        presenter.setSearch(et_search.getText().toString());
        // A search always restarts paging from the first page.
        presenter.getData(true);
    }

    private void activateFilter(){
        presenter.activateFilter();

        // The icon is chosen from the presenter's state after the toggle.
        img_filter.setImageBitmap(ImageHelper.getBimapForMipmap(getContext(), presenter.isFilterActivate() ? R.drawable.filter_select : R.drawable.filter));

        presenter.getData(true);
    }

    @Override
    public void deleteItem(int code) {

    }

    @Override
    public void updateList() {
        // Hides the loader, re-enables scroll paging and refreshes the empty-result message after
        // the adapter is notified.
        adapter.notifyDataSetChanged();
        pb_loader.setVisibility(View.INVISIBLE);
        loading = false;

        configureNothingView();
    }

    @Override
    public void deleteItemAdapter(int code) {

    }

    @Override
    public void navigateNextActivity(int idTemplateShared) {

    }

    @Override
    public void updateFilter(STFObject filter) {
        presenter.setFilter(filter);

        changeFilter(presenter.getFilter().isFilterActivate());
    }

    @Override
    public void changeFilter(boolean filterIsActivate) {
        // Shows the selected icon only when both the argument and the presenter's current filter
        // say the filter is active.
        img_filter.setImageBitmap(ImageHelper.getBimapForMipmap(getContext(), filterIsActivate && presenter.getFilter().isFilterActivate() ? R.drawable.filter_select : R.drawable.filter));
    }

    @Override
    public void setFavoriteImage(boolean isActivate){
        img_favorite.setImageBitmap(ImageHelper.getBimapForMipmap(getContext(), isActivate ? R.drawable.start_select : R.drawable.start));
    }

    /**
     * Recibe un filtro y actualiza la lista
     * @param filter Filtro con el que se quieren escoger los datos
     */
    @Override
    public void getData(STFObject filter) {
        // The filter is stored first so that the reload that follows uses it.
        updateFilter(filter);
        presenter.getData(true);
    }

    @Override
    public void clearList() {
        loading = false;
        // Clearing the recycled pool stops old row views from being reused after the list content
        // is replaced.
        rv_list.getRecycledViewPool().clear();
    }

    @Override
    public STFObject getFilter() {
        return presenter.getFilter();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.img_filter:
                Intent intent = new Intent(getActivity(), TemplateSystemFilterActivity.class);
                // The current filter is passed under the "filter" key so the filter screen starts
                // from it; the result comes back tagged with FILTER_REQUEST_CODE.
                intent.putExtra("filter", presenter.getFilter());

                startActivityForResult(intent, FILTER_REQUEST_CODE);
                break;
            case R.id.img_favorite:
                presenter.changeFilterFavorite();
                break;
        }
    }

    /**
     * Modificamos el valor mostrandose en la lista (si se muestra en ella) y en la BBDD
     * @param id_session_template Identificador del servidor de la sesión que se quiere modificar
     * @param intValueFavorite Valor del tipo de favorito que se quiere modificar
     * @param intValueValoration Valor de la valoración que se quiere modificar
     * @param changePosition Si la posición del elemento dentro de la lista cambia
     */
    public void changeFavoriteTemplateBBDD(int id_session_template, int intValueFavorite, int intValueValoration, boolean changePosition){
        presenter.changeFavoriteTemplateBBDD(id_session_template, intValueFavorite, intValueValoration, changePosition);
    }

    /**
     * Devuelve si la lista se está cargando
     * @return Verdadero para indicar que se está cargando la lista y falso para indicar que la lista no se está cargando
     */
    public boolean isLoading() {
        return loading;
    }

    /**
     * Se modifica el valor de carga de la lista
     * @param loading Nuevo valor de carga de la lista
     */
    public void setLoading(boolean loading) {
        // Setting true blocks scroll-triggered loads until updateList, clearList or onResume
        // resets the flag.
        this.loading = loading;
    }
}
