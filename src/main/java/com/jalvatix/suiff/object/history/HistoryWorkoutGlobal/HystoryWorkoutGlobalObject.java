package com.jalvatix.suiff.object.history.HistoryWorkoutGlobal;

import com.jalvatix.suiff.object.Force;

import java.util.ArrayList;
import java.util.List;

/**
 * Overall history summary: force figures and the list of global measures.
 */
public class HystoryWorkoutGlobalObject {

    private Force force;
    private List<HistoryMeasureObject> list;

    public HystoryWorkoutGlobalObject() {
        force = new Force();
        list = new ArrayList<>();
    }

    public Force getForce() {
        return force;
    }

    public List<HistoryMeasureObject> getList() {
        return list;
    }
}
