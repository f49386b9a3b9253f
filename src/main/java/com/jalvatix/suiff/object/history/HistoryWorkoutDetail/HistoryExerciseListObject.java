package com.jalvatix.suiff.object.history.HistoryWorkoutDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Section of a past workout's exercise list: header (mode, name, round number) and its exercises.
 */
public class HistoryExerciseListObject {

    private String mode;
    private String name;
    private int num;
    private List<HistoryExerciseObject> list = new ArrayList<>();

    public HistoryExerciseListObject(String mode, String name, int num) {
        this.mode = mode;
        this.name = name;
        this.num = num;
    }

    public String getMode() {
        return mode;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public List<HistoryExerciseObject> getList() {
        return list;
    }
}
