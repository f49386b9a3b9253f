/*
 * Single callback that is handed a GraphView from the GraphView library to set up.
 */
package com.jalvatix.suiff.ui.interfaces;

import com.jjoe64.graphview.GraphView;

public interface GraphFragmentInterface {
    void configureGraph(GraphView mGraph);
}
