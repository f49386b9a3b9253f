/*
 * Shows how the user's measures evolve: a ViewPager with one MeasureSlidePage per measure from
 * HistoryEvolutionPresenter, a row of dot indicators that follow the current page, a CombinedChart
 * that EvolutionGraphObject redraws for the selected measure, and labels describing the
 * presenter's active filter. onCreateView creates the presenter, graph and indicator list before
 * wiring the views, requests the measures and then writes the filter labels. updateDataMeasures,
 * part of the view interface, rebuilds the pager adapter and the dots from the presenter's measure
 * list. updateFilter stores a new filter, reloads the measures and rewrites the labels, in that
 * order.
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
import com.jalvatix.suiff.helper.DateHelper;
import com.jalvatix.suiff.helper.GeneralHelper;
import com.jalvatix.suiff.object.EvolutionMeasureResumObject;
import com.jalvatix.suiff.object.Filter.HEFObject;
import com.jalvatix.suiff.object.Graph.EvolutionGraphObject;
import com.jalvatix.suiff.object.MeasureResumObject;
import com.jalvatix.suiff.presenter.HistorySectionPresenter.HistoryEvolutionPresenter;
import com.jalvatix.suiff.ui.ScreenSlidePage.MeasureSlidePage;
import com.jalvatix.suiff.ui.adapter.GeneralPagerAdapter;
import com.jalvatix.suiff.ui.view.HistorySectionView.HistoryEvolutionView;
import com.jalvatix.suiff.ui.view.custom.CustomTextView;
import com.github.mikephil.charting.charts.CombinedChart;

import java.util.ArrayList;

import javax.inject.Inject;

public class HistoryEvolutionFragment extends Fragment implements HistoryEvolutionView {

    @Inject
    HistoryEvolutionPresenter presenter;

    //Layout Init
    private View view;
    /**
     * Replaced by a new adapter on each updateDataMeasures call.
     */
    private GeneralPagerAdapter adapter;

    //Layout Config
    private ViewPager vp_measure;
    /**
     * Container that holds the dot indicators, one child per measure page.
     */
    private LinearLayout ll_index;
    private EvolutionGraphObject graph;
    /**
     * Dot views in page order, so pager position i corresponds to index.get(i).
     */
    private ArrayList<View> index;


    //***********************************//
    //********FRAGMENT FUNCTIONS*********//
    //***********************************//
    public static HistoryEvolutionFragment newInstance() {
        return new HistoryEvolutionFragment();
    }


    //*******************************************//
    //*************ACTIVITY LIFE CYCLE***********//
    //*******************************************//
    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
        presenter = null;
        // The adapter is detached from the pager before the fields are cleared.
        vp_measure.setAdapter(null);
        adapter = null;
        vp_measure = null;
        ll_index = null;
        index = null;
        graph = null;
        view = null;
    }

    //*******************************************//
    //******************CREATE VIEW**************//
    //*******************************************//
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_history_evolution, container, false);
        presenter = new HistoryEvolutionPresenter(this, getContext());
        // The graph and the index list must exist before configView, because configView sets up
        // the chart and the page listener reads index.
        graph = new EvolutionGraphObject(getContext());
        index = new ArrayList<>();
        configView(view);
        // Measures are requested before the labels are written; updateDataFilter reads
        // presenter.getFilter(), so the presenter must already hold a filter at this point.
        presenter.getDataMeasures();
        updateDataFilter();
        return view;
    }

    private void configView(View view) {
        vp_measure = (ViewPager) view.findViewById(R.id.vp_measure);
        ll_index = (LinearLayout) view.findViewById(R.id.ll_index);
        vp_measure.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageSelected(int position) {
                // The selected page's dot gets the highlighted drawable, and every other dot
                // returns to R.drawable.round. The loop bound is the presenter's measure count,
                // which after configureIndex equals the size of index. The chart is redrawn for
                // the selected position.
                index.get(position).setBackground(getContext().getResources().getDrawable(R.drawable.round_select_gray));
                for (int i = 0; i < presenter.getNumListMeasures(); i++) {
                    if (i != position) {
                        index.get(i).setBackground(getContext().getResources().getDrawable(R.drawable.round));
                        updateData(position);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) { }
        });
        // The chart is configured once here; later calls to updateData only feed it new data.
        graph.configGraphView((CombinedChart) view.findViewById(R.id.graph));
    }

    //*******************************************//
    //******************UPDATE DATA**************//
    //******************VIEW IMP****************//
    //*******************************************//
    @Override
    public void updateFilter(HEFObject filter) {
        // Order matters: the presenter gets the filter before reloading, so both the reload and
        // the relabelling use the new filter.
        presenter.setFilter(filter);
        presenter.getDataMeasures();
        updateDataFilter();
    }

    @Override
    public HEFObject getFilter() {
        return presenter.getFilter();
    }

    @Override
    public void updateData(int pos) {
        // pos indexes presenter.getData() with the same position as the pager page.
        graph.updateData(presenter.getData().get(pos));
    }

    @Override
    public void updateDataMeasures() {
        // Each call builds a fresh adapter on the activity's support fragment manager.
        adapter = new GeneralPagerAdapter(getActivity().getSupportFragmentManager());
        int numMeasures = presenter.getNumListMeasures();
        int position = 0;
        for (MeasureResumObject measureResumObject : presenter.getMeasures()) {
            // Each page receives the total and its own position, so 3 measures give pages (3,0),
            // (3,1) and (3,2).
            adapter.addFragment(MeasureSlidePage.newInstance(numMeasures, position, measureResumObject));
            position++;
        }
        // The dots are rebuilt before the adapter is attached, so index has an entry for every
        // page before any selection event arrives.
        configureIndex(numMeasures);
        adapter.notifyDataSetChanged();
        vp_measure.setAdapter(adapter);
    }

    private void configureIndex(int numMeasure) {
        LinearLayout.LayoutParams params;
        // Clearing both the list and the container stops repeated calls from adding extra dots.
        index.clear();
        ll_index.removeAllViews();
        // i runs from 1 to numMeasure, so the first dot (i == 1) starts highlighted to match page
        // 0, and index.get(i - 1) is the view just created. With zero measures no dots are added.
        for (int i = 1; i <= numMeasure; i++) {
            LinearLayout v = new LinearLayout(getContext());
            v.setOrientation(LinearLayout.VERTICAL);
            // Above 6.5 each dot has a fixed 30x30 size, and otherwise it wraps its content; both
            // cases get 5-pixel side margins.
            if(GeneralHelper.getScreenDimension((Activity) getContext()) > 6.5) {
                params = new LinearLayout.LayoutParams(30, 30);
            }else {
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            params.setMargins(5, 0, 5, 0);
            v.setBackground((i == 1) ? getContext().getResources().getDrawable(R.drawable.round_select_gray) : getContext().getResources().getDrawable(R.drawable.round));
            v.setLayoutParams(params);
            index.add(v);
            ll_index.addView(index.get(i - 1));
        }
    }

    private void updateDataFilter(){
        updateDataFilterContent();
        updateDataFilterPeriod();
    }
    private void updateDataFilterContent(){
        // Types 1 (template) and 2 (exercise) show the name of the first entry in list_content, so
        // that list must not be empty for them. Type 3 shows the global text without reading the
        // list. Any other value leaves both labels as they are.
        switch (presenter.getFilter().getTipusContent()){
            case 1: // template
                ((CustomTextView) view.findViewById(R.id.tv_content_name)).setText(getResources().getString(R.string.history_evolution_template)+':');
                ((CustomTextView) view.findViewById(R.id.tv_content_value)).setText(presenter.getFilter().getList_content().get(0).getName());
                break;
            case 2: // exercise
                ((CustomTextView) view.findViewById(R.id.tv_content_name)).setText(getResources().getString(R.string.txt_exercise)+':');
                ((CustomTextView) view.findViewById(R.id.tv_content_value)).setText(presenter.getFilter().getList_content().get(0).getName());
                break;
            case 3: // global
                ((CustomTextView) view.findViewById(R.id.tv_content_name)).setText(getResources().getString(R.string.filter_title_content)+':');
                ((CustomTextView) view.findViewById(R.id.tv_content_value)).setText(getResources().getString(R.string.txt_global));
                break;
        }
    }
    private void updateDataFilterPeriod(){
        // Only types 1 to 4 change the label; any other value leaves the previous text in place.
        switch (presenter.getFilter().getPeriod().getTipus()){
            case 4: // whole history
                ((CustomTextView) view.findViewById(R.id.tv_period_value)).setText(getResources().getString(R.string.txt_global));
                break;
            case 1: // date range
                // A null start date shows txt_start_in and a null end date shows txt_today; a set
                // date is formatted as dd/MM/yyyy. The label then reads "from <start> to <end>"
                // using the localized words.
                String date_init = (presenter.getFilter().getPeriod().getDate_init()==null)? getResources().getString(R.string.txt_start_in) : DateHelper.convertDateToString(presenter.getFilter().getPeriod().getDate_init(),"dd/MM/yyyy");
                String date_end = (presenter.getFilter().getPeriod().getDate_end()==null)? getResources().getString(R.string.txt_today) : DateHelper.convertDateToString(presenter.getFilter().getPeriod().getDate_end(),"dd/MM/yyyy");
                ((CustomTextView) view.findViewById(R.id.tv_period_value)).setText(getResources().getString(R.string.txt_from_filter)+" "+date_init+" "+getResources().getString(R.string.txt_to_filter)+" "+date_end);

                break;
            case 3: // last workouts
                ((CustomTextView) view.findViewById(R.id.tv_period_value)).setText(getResources().getString(R.string.txt_last_one)+" "+presenter.getFilter().getPeriod().getNum()+" "+ getContext().getString(R.string.period_workout));
                break;
            case 2: // last units of time
                ((CustomTextView) view.findViewById(R.id.tv_period_value)).setText(getResources().getString(R.string.txt_last_one)+" "+presenter.getFilter().getPeriod().getNum()+" "+ getContext().getString(presenter.getFilter().getPeriod().getStringUnitTime(false)));
                break;
        }
    }

}
