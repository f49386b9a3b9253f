/*
 * Holds an exercise's catalogue row as integer ids plus side and visible, and provides
 * fillExercise, which copies a cursor row into an Exercise object. fillExercise first reads text
 * columns from the cursor's current row. It then runs database lookups for the favorite flag, tags
 * and muscles, keyed by the exercise's existing id. Finally it pushes all of this, plus the
 * photos, videos and considerations the caller supplies, into the Exercise setters. The caller
 * must position the cursor on a row and set the exercise id beforehand.
 */
package com.jalvatix.suiff.bbdd.model.Exercise;

import android.content.Context;
import android.database.Cursor;

import com.jalvatix.suiff.bbdd.functions.ExerciseDBFunctions;
import com.jalvatix.suiff.bbdd.functions.UserExerciseDBFunctions;
import com.jalvatix.suiff.bbdd.model.GenericModel;
import com.jalvatix.suiff.object.GeneralObject.PriorityObject;
import com.jalvatix.suiff.object.Multimedia.Photo;
import com.jalvatix.suiff.object.Multimedia.Video;
import com.jalvatix.suiff.object.Muscle;
import com.jalvatix.suiff.object.exercise.Exercise;

import java.sql.Date;
import java.util.List;

public class ExerciseModel extends GenericModel {

    public int id_action;
    public int id_equipment;
    public int id_extremity;
    public int id_body_segment;
    public int id_execution_type;
    public int id_sensor_position;
    public int id_factor_force;
    public int id_complexity;
    public int id_degree_muscle_inv;
    public String side;
    public int visible;

    public ExerciseModel(int id, int id_action, int id_equipment, int id_extremity, int id_body_segment, int id_execution_type,
                         int id_sensor_position, int id_factor_force, int id_complexity, int id_degree_muscle_inv,
                         String side, int visible, Date created_at, Date updated_at) {
        super(id, created_at, updated_at);
        this.id_action = id_action;
        this.id_equipment = id_equipment;
        this.id_extremity = id_extremity;
        this.id_body_segment = id_body_segment;
        this.id_execution_type = id_execution_type;
        this.id_sensor_position = id_sensor_position;
        this.id_factor_force = id_factor_force;
        this.id_complexity = id_complexity;
        this.id_degree_muscle_inv = id_degree_muscle_inv;
        this.side = side;
        this.visible = visible;
    }

    /**
     * The cursor must already be on a row that has every column read below. These columns carry
     * text such as action and equipment, not the ids this model stores. Photos, videos and
     * considerations are not read here and are stored exactly as passed.
     */
    public static void fillExercise(Context context, Cursor cursor, Exercise exercise, int id_user,
                                     List<Photo> photos, List<Video> videos, List<PriorityObject> considerations) {
        String name = cursor.getString(cursor.getColumnIndex("name"));
        String description = cursor.getString(cursor.getColumnIndex("description"));
        String execution = cursor.getString(cursor.getColumnIndex("execution"));
        String starting_position = cursor.getString(cursor.getColumnIndex("starting_position"));
        String action = cursor.getString(cursor.getColumnIndex("action"));
        String equipment = cursor.getString(cursor.getColumnIndex("equipment"));
        String extremity = cursor.getString(cursor.getColumnIndex("extremity"));
        String body_segment = cursor.getString(cursor.getColumnIndex("body_segment"));
        String execution_type = cursor.getString(cursor.getColumnIndex("execution_type"));
        // The cursor column is named position_sensor, but its value goes to setSensor_position.
        String sensor_position = cursor.getString(cursor.getColumnIndex("position_sensor"));
        String factor_force = cursor.getString(cursor.getColumnIndex("factor_force"));
        String complexity = cursor.getString(cursor.getColumnIndex("complexity"));
        String degree_muscle_inv = cursor.getString(cursor.getColumnIndex("degree_muscle_inv"));
        String double_anchor = cursor.getString(cursor.getColumnIndex("double_anchor"));
        String anchor_point = cursor.getString(cursor.getColumnIndex("anchor_point"));
        String side = cursor.getString(cursor.getColumnIndex("side"));
        // Each call makes three extra database lookups, all keyed by exercise.getId_exercise(), so
        // that id must be set before this runs. Calling this for every row of a list repeats these
        // queries once per row.
        boolean is_favorite = UserExerciseDBFunctions.selectFavorite(context, id_user, exercise.getId_exercise());
        String[] tags = ExerciseDBFunctions.getTags(context, exercise.getId_exercise());
        // The muscle list must be stored first, because the next line derives the names from
        // exercise.getList_muscles(). Swapping the two lines would read whatever list the exercise
        // held before.
        exercise.setList_muscles(ExerciseDBFunctions.getMuscles(context, exercise.getId_exercise()));
        String[] nameMuscles = Muscle.getNameMuscles(exercise.getList_muscles());

        exercise.setName(name);
        exercise.setDescription(description);
        exercise.setExecution(execution);
        exercise.setStarting_position(starting_position);
        exercise.setAction(action);
        exercise.setEquipment(equipment);
        exercise.setExtremity(extremity);
        exercise.setBody_segment(body_segment);
        exercise.setExecution_type(execution_type);
        exercise.setSensor_position(sensor_position);
        exercise.setFactor_force(factor_force);
        exercise.setComplexity(complexity);
        exercise.setDegree_muscle_inv(degree_muscle_inv);
        exercise.setDouble_anchor(double_anchor);
        exercise.setAnchor_point(anchor_point);
        exercise.setTag(tags);
        exercise.setMuscle(nameMuscles);
        exercise.setFavorite(is_favorite);
        exercise.setSide(side);
        exercise.setConsideration(considerations);
        exercise.setList_photo(photos);
        exercise.setList_video(videos);
    }
}
