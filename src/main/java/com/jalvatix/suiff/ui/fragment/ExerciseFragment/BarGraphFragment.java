/*
 * Hosts two charts in one layout and shows just one of them, chosen by
 * GlobalVariables.isGraphDebug. onCreateView inflates the layout, lets the GraphFragmentInterface
 * set up the GraphView, and wraps the LineChart in a Graph object that printInfo later draws
 * samples into. A tap on the down arrow is reported to the owning activity through
 * ConnectFragmentToActivityInterface with this fragment's TAG. Both listeners must be set through
 * their setters before the view is created or clicked, and onDestroy drops all references.
 */
package com.jalvatix.suiff.ui.fragment.ExerciseFragment;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.object.GlobalVariables;
import com.jalvatix.suiff.object.Graph.Graph;
import com.jalvatix.suiff.object.exercise.Sample;
import com.github.mikephil.charting.charts.LineChart;
import com.jalvatix.suiff.ui.interfaces.ConnectFragmentToActivityInterface;
import com.jalvatix.suiff.ui.interfaces.GraphFragmentInterface;
import com.jjoe64.graphview.GraphView;

/**
 * Fragments made through newInstance get the bundle as their arguments only when it is not null.
 */
public class BarGraphFragment extends Fragment {

    public static final String TAG = BarGraphFragment.class.getName();

    // ----------------------------------------------------------------------------------------------------------------------------------------------------------------
    // region Variables
    public Graph line_graph;
    public GraphView graph;
    private ImageView img_down;
    private LineChart chart;
    private Sample sample;
    // endregion

    private boolean printGraph;
    private ConnectFragmentToActivityInterface listener;
    /**
     * Used inside onCreateView, so setListenerGraph has to be called before the fragment creates
     * its view, or configureGraph on it throws a NullPointerException.
     */
    private GraphFragmentInterface graphListener;

    public void setListenerConnect(ConnectFragmentToActivityInterface listener) {
        this.listener = listener;
    }
    public void setListenerGraph(GraphFragmentInterface listener) { this.graphListener = listener; }
    public BarGraphFragment() { }
    public static BarGraphFragment newInstance(Bundle bundle) {
        BarGraphFragment fragment = new BarGraphFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bar_graph, container, false);
        graph = (GraphView) view.findViewById(R.id.barChart);
        // The listener configures the GraphView before configureGraph decides which chart is
        // visible.
        graphListener.configureGraph(graph);
        chart = (LineChart) view.findViewById(R.id.lineChart);
        // line_graph wraps the LineChart and is the drawing target for printInfo.
        line_graph = new Graph(chart);
        configureGraph();
        sample = new Sample();
        configureView(view);
        // activateGraph flips printGraph instead of setting it, so each view creation toggles it;
        // after the first one it is true.
        activateGraph();

        return view;
    }

    /**
     * Exactly one chart is visible at a time: the debug flag shows the line chart and hides the
     * bar graph, and without it the reverse.
     */
    public void configureGraph() {
        if(GlobalVariables.isGraphDebug){
            graph.setVisibility(View.GONE);
            chart.setVisibility(View.VISIBLE);
        }else {
            chart.setVisibility(View.GONE);
            graph.setVisibility(View.VISIBLE);
        }
    }

    private void configureView(View v) {
        img_down = (ImageView) v.findViewById(R.id.img_down);
        // The click forwards this fragment's TAG so the activity can tell which fragment asked to
        // act.
        img_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onExecute(TAG);
            }
        });
    }

    public interface FragmentIterationListener {
        void onFragmentIteration(Bundle persesLogin);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Fields are cleared so the destroyed fragment no longer keeps the charts, views or
        // listeners alive. The arrow image is cleared at the end because img_down itself is not
        // nulled.
        line_graph = null;
        chart = null;
        sample = null;
        graph = null;
        listener = null;
        graphListener = null;
        img_down.setImageDrawable(null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void activateGraph() {
        printGraph = !printGraph;
    }

    /**
     * Any exception from drawing is caught and only logged under TAG, so a bad sample never
     * reaches the caller. If line_graph is already null after onDestroy, the resulting exception
     * is logged the same way.
     */
    public void printInfo(Sample sample, int limit) {
        try { line_graph.printChart(sample, limit); }
        catch (Exception e) { Log.e(TAG, e.getMessage()); }
    }
}
