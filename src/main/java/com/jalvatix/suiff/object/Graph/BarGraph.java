/*
 * Draws a growing run of values as bars in a GraphView, each new bar 10 x-units right of the one
 * before. The constructor makes an empty series, configureGraph attaches it and sets viewport,
 * labels, colors and tap handling, and printBar appends values. After each append, calculateWidth
 * refits the visible x range and the y maximum. In non-dynamic mode a quick double click also
 * refits the viewport. reset starts a fresh series and counter, and destroy drops the graph and
 * series references.
 */
package com.jalvatix.suiff.object.Graph;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.helper.LogHelper;
import com.jalvatix.suiff.helper.MathHelper;
import com.jalvatix.suiff.helper.StringHelper;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GridLabelRenderer;
import com.jjoe64.graphview.ValueDependentColor;
import com.jjoe64.graphview.series.BarGraphSeries;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.DataPointInterface;
import com.jjoe64.graphview.series.OnDataPointTapListener;
import com.jjoe64.graphview.series.Series;

public class BarGraph {
    private static String TAG = BarGraph.class.getName();

    // VARIABLES
    private final double X_MIN_VIEWPORT = -5;
    private final double X_MAX_VIEWPORT = 100;
    /**
     * Margin added past the x of the newest bar when it is colored; the result is kept in
     * actual_x_max.
     */
    private final float MULTIPLE_VIEW_GRAPH = 15f;
    private final int LIMIT_NUM_BAR = 15;

    /**
     * Number of bars appended since the last reset; bar n sits at x = 10 * n.
     */
    private int pos;
    /**
     * Passed to appendData as its scroll-to-end flag; when true, no double-click listener is
     * installed.
     */
    private boolean isDinamic;
    private boolean lastDifferent;

    private double actual_x_max;

    /**
     * The times of the last two clicks, compared to spot a double click.
     */
    private long lastTouchTime;
    private long currentTouchTime;

    private BarGraphSeries<DataPoint> series;
    private GraphView graph;


    private Context context;

    // CONSTRUCTOR
    public BarGraph(Context context, boolean isDinamic){
        this.context = context;
        this.isDinamic = isDinamic;

        this.actual_x_max = X_MAX_VIEWPORT;

        this.lastTouchTime = 0;
        this.currentTouchTime = 0;

        // reset creates the series that configureGraph later adds to the graph, so it must run
        // before configuration.
        reset();
    }

    // CONFIGURATION
    public void configureGraph(GraphView graph, final boolean scrollable, final boolean scalable, final boolean lastDifferent) {
        this.graph = graph;
        // configureGraph must run before printBar or preCalculateWidth, because calculateWidth
        // dereferences graph.
        this.graph.addSeries(this.series);

        // SETTING VIEWPORT
        this.graph.getViewport().setBackgroundColor(context.getResources().getColor(R.color.colorSecondary));
        this.graph.getViewport().setMinX(X_MIN_VIEWPORT);
        this.graph.getViewport().setMaxX(X_MAX_VIEWPORT);
        this.graph.getViewport().setMinY(0);
        this.graph.getViewport().setScrollable(scrollable); // enables horizontal scrolling
        this.graph.getViewport().setScalable(scalable); // enables horizontal zooming and scrolling

        this.graph.getGridLabelRenderer().setVerticalLabelsVisible(false);
        this.graph.getGridLabelRenderer().setHorizontalLabelsVisible(false);
        this.graph.getGridLabelRenderer().setGridStyle(GridLabelRenderer.GridStyle.NONE);

        this.lastDifferent = lastDifferent;

        configureSeries();

        if(!isDinamic){
            // If 11 or more bars were appended before configuration, the viewport is refitted at
            // once.
            if(pos>=11) calculateWidth();
            graph.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lastTouchTime = currentTouchTime;
                    currentTouchTime = System.currentTimeMillis();

                    // Clicks under 250 ms apart count as a double click, for example clicks at
                    // 1000 and 1200 ms give 200. Both times are then zeroed so a third click
                    // cannot pair with the second.
                    if (currentTouchTime - lastTouchTime < 250) {
                        lastTouchTime = 0;
                        currentTouchTime = 0;
                        calculateWidth();
                    }
                }
            });
        }
    }

    private void configureSeries(){
        // CONFIGURE SERIES
        this.series.setDataWidth(7);
        this.series.setColor(context.getResources().getColor(R.color.gray_background));
        this.series.setDrawValuesOnTop(true);
        this.series.setOnDataPointTapListener(new OnDataPointTapListener() {
            @Override
            public void onTap(Series series, DataPointInterface dataPoint) {
                // Shows the tapped bar's value followed by the unit text from StringHelper.
                Toast.makeText(context.getApplicationContext(), dataPoint.getY() + StringHelper.getStringMetricSystem(context), Toast.LENGTH_SHORT).show();
            }
        });
    }

    // METHODS
    public void printBar(double num){
        // final so the color callback below can compare each point with this bar's x.
        final double x = 10 * (double) (pos);

        // The value is rounded to one decimal, isDinamic decides whether the view scrolls to the
        // end, and appendData keeps at most 1000 points.
        series.appendData(new DataPoint(x, MathHelper.round(num, 1)), isDinamic, 1000);
        // The callback is replaced on every append and captures only the newest x, so with
        // lastDifferent on, only the latest bar is gray_64 and all others gray_166.
        series.setValueDependentColor(new ValueDependentColor<DataPoint>() {
            @Override
            public int get(DataPoint data) {
                if(lastDifferent) {
                    if (data.getX() == x) {
                        actual_x_max = data.getX() + MULTIPLE_VIEW_GRAPH;
                        return context.getResources().getColor(R.color.gray_64);
                    } else {
                        return context.getResources().getColor(R.color.gray_166);
                    }
                }
                return context.getResources().getColor(R.color.gray_64);
            }
        });
        // Incremented after the append so the next bar lands 10 units further right.
        pos++;

        calculateWidth();
    }

    /**
     * Defers a refit by 50 ms; new Handler() binds to the calling thread's Looper, so this must be
     * called from a thread that has one, such as the main thread.
     */
    public void preCalculateWidth(){
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                calculateWidth();
            }
        }, 50);
    }

    /**
     * Example: pos 8 sets maxX to 80, while pos 3 keeps a fixed maxX of 60 so a few bars are not
     * stretched across the view. minX then becomes the lowest data x minus 5, which is -5 when the
     * first bar is at 0.
     */
    private void calculateWidth() {
        if(pos>=6) {
            actual_x_max = 10 * (double) (pos);
            graph.getViewport().setMaxX(actual_x_max);
        }else{
            graph.getViewport().setMaxX(60);
        }

        graph.getViewport().setMinX(graph.getViewport().getMinX(true)-5);

        LogHelper.printInfoLog(TAG, "MinX-true", Double.toString(graph.getViewport().getMinX(true)), true);
        LogHelper.printInfoLog(TAG, "MinX-false", Double.toString(graph.getViewport().getMinX(false)), true);

        graph.getViewport().setMinY(0);
        // Scales y from 0 up to the tallest bar.
        graph.getViewport().setMaxY(series.getHighestValueY());

        graph.invalidate();
    }

    public void reset() {
        // Only the field is replaced; a graph already configured keeps the series it was given.
        this.series = new BarGraphSeries<>();
        this.pos = 0;
    }

    /**
     * After this, printBar and calculateWidth would dereference null fields.
     */
    public void destroy() {
        this.graph = null;
        this.series = null;
    }
}
