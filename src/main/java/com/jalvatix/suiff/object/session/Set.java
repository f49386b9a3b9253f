package com.jalvatix.suiff.object.session;

import com.jalvatix.suiff.object.exercise.ExerciseWorkout;

import java.util.List;

/**
 * Section of a workout (a set or an exercise group) with its exercises and progress state.
 */
public class Set {

    public static final int STATE_ACTUAL = ExerciseWorkout.STATE_ACTUAL;
    public static final int STATE_FINISH = ExerciseWorkout.STATE_FINISH;

    private String name;
    private int state;
    private List<ExerciseWorkout> list;

    public Set(String name, int state, List<ExerciseWorkout> list) {
        this.name = name;
        this.state = state;
        this.list = list;
    }

    public String getName() {
        return name;
    }

    public void setState(int state) {
        this.state = state;
    }

    public List<ExerciseWorkout> getList() {
        return list;
    }
}
