/*
 * Links an exercise to a video by id_exercise and id_video, with GenericModel keeping the row id
 * and timestamps.
 */
package com.jalvatix.suiff.bbdd.model.Exercise;

import com.jalvatix.suiff.bbdd.model.GenericModel;

import java.sql.Date;

public class ExerciseVideoModel extends GenericModel {

    public int id_exercise;
    public int id_video;

    public ExerciseVideoModel(int id, int id_exercise, int id_video, Date created_at, Date updated_at) {
        super(id, created_at, updated_at);
        this.id_exercise = id_exercise;
        this.id_video = id_video;
    }
}
