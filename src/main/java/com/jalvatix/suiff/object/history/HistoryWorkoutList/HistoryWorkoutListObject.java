/*
 * Groups the workouts of one date and keeps two summaries of that list: their count in num and the
 * sum of their getTime() values in time. The list-taking constructor computes both at once. After
 * the list is replaced through setList_workout or changed through getList_workout, setTotalNum and
 * setTotalTime must be called to bring the summaries back in line, since nothing else updates
 * them.
 */
package com.jalvatix.suiff.object.history.HistoryWorkoutList;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HistoryWorkoutListObject {

    private Date date;
    private int time;
    private int num;
    private List<HistoryWorkoutObject> list_workout = new ArrayList<>();

    public HistoryWorkoutListObject () {

    }

    public HistoryWorkoutListObject (Date date) {
        this.date = date;
    }

    public HistoryWorkoutListObject (Date date, List<HistoryWorkoutObject> list_workout) {
        this.date = date;
        this.list_workout = list_workout;
        this.num = list_workout.size();
        // Adds onto time, which starts at 0 for a new object, so it gives the true total only
        // because it runs once, here.
        getTotalTime();
    }

    private void getTotalTime () {
        for (HistoryWorkoutObject history : list_workout) {
            time += history.getTime();
        }
    }

    public int getNum () {
        return num;
    }

    public void setNum (int num) {
        this.num = num;
    }

    public int getTime () {
        return time;
    }

    public void setTime (int time) {
        this.time = time;
    }

    public Date getDate () {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public List<HistoryWorkoutObject> getList_workout () {
        return list_workout;
    }

    public void setList_workout (List<HistoryWorkoutObject> list_workout) {
        this.list_workout = list_workout;
    }

    public void setTotalNum() {
        this.num = list_workout.size();
    }

    /**
     * Recomputes from zero, so repeated calls give the same total; e.g. workouts of 300 and 450
     * give 750.
     */
    public void setTotalTime() {
        int time = 0;
        for (HistoryWorkoutObject history : list_workout) {
            time += history.getTime();
        }
        this.time = time;
    }

    /**
     * Reads the live list size, which can differ from num until setTotalNum runs.
     */
    public int getSize () {
        return list_workout.size();
    }
}
