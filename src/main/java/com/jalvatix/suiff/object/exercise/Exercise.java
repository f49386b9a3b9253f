/*
 * Holds the catalogue data for one exercise: descriptive strings, tag and muscle arrays, and
 * photo, video and muscle lists. Beyond plain getters and setters it offers a few lookups. The two
 * getVideo methods pick a video path by type, preferring a first type and falling back to a
 * second. getUrlImage builds an image file name from the exercise id, the chosen photo type, a
 * caller-supplied number and the extension Photo gives for that type. getNameWithoutUnilateral
 * strips the localized right and left words from the name.
 */
package com.jalvatix.suiff.object.exercise;

import android.content.Context;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.object.GeneralObject.PriorityObject;
import com.jalvatix.suiff.object.Multimedia.Photo;
import com.jalvatix.suiff.object.Multimedia.Video;
import com.jalvatix.suiff.object.Muscle;

import java.util.ArrayList;
import java.util.List;

public class Exercise {

    private int id_exercise;
    /**
     * Boxed, so it stays null after the no-arg and the (id, name) constructors; isFavorite then
     * returns null, and unboxing that result throws NullPointerException.
     */
    private Boolean favorite;

    /*Exercise array*/
    private String[] tag;
    private String[] muscle;

    /**
     * Each id-taking constructor creates the photo, video and muscle lists empty, but the no-arg
     * constructor leaves them null. Only the instance getVideo and getUrlImage guard against that;
     * the getters hand back the null as is.
     */
    private List<Photo> list_photo;
    private List<Video> list_video;
    private List<Muscle> list_muscles;
    private List<PriorityObject> consideration;

    /*PRIORITIES ATTRIBUTES*/
    private String video;
    private String action;
    private String equipment;
    private String extremity;
    private String body_segment;
    private String execution_type;
    private String sensor_position;
    private String factor_force;
    private String complexity;
    private String degree_muscle_inv;
    private String side;

    /*OTHERS ATTRIBUTES*/
    private String photo_main;
    private String name;
    private String description;
    private String starting_position;
    private String execution;
    private String double_anchor;
    private String anchor_point;

    /**
     * Leaves every field unset, including favorite and all lists, for callers that fill the object
     * through setters.
     */
    public Exercise() {
    }

    public Exercise(int id_exercise) {
        this.id_exercise = id_exercise;
        this.favorite = false;
        this.list_muscles = new ArrayList<>();
        this.list_photo = new ArrayList<>();
        this.list_video = new ArrayList<>();
    }

    /**
     * Unlike the other two id constructors, this one does not set favorite, so it stays null.
     */
    public Exercise(int id_exercise, String name) {
        this.id_exercise = id_exercise;
        this.name = name;
        this.list_muscles = new ArrayList<>();
        this.list_photo = new ArrayList<>();
        this.list_video = new ArrayList<>();
    }

    public Exercise(int id_exercise, boolean favorite) {
        this.id_exercise = id_exercise;
        this.favorite = favorite;
        this.list_muscles = new ArrayList<>();
        this.list_photo = new ArrayList<>();
        this.list_video = new ArrayList<>();
    }

    /**
     * Scans list_video once: the first video whose type equals initial_video returns at once,
     * otherwise the last video matching final_video is used, and "" comes back when nothing
     * matches or the list is null. For types [A, B, C] with initial "B" and final "C", it returns
     * B's path as soon as B is reached; with initial "X" and final "C", it returns C's path.
     */
    public String getVideo(String initial_video, String final_video) {
        String string = "";
        if (list_video != null) {
            for (Video video : list_video) {
                if (video.getTipus().equals(initial_video)) {
                    return video.getPath();
                } else if (final_video != null && video.getTipus().equals(final_video)) {
                    string = video.getPath();
                }
            }
        }
        return string;

    }

    /**
     * Same selection as the instance getVideo over the given list, but a null list is not checked
     * and throws NullPointerException.
     */
    public static String getVideo(String initial_video, String final_video, List<Video> list_video) {
        String string = "";
        for (Video video : list_video) {
            if (video.getTipus().equals(initial_video)) {
                return video.getPath();
            } else if (final_video != null && video.getTipus().equals(final_video)) {
                string = video.getPath();
            }
        }
        return string;
    }

    /**
     * Returns "exercise_<id_exercise>_<type>_<id><extension>", where type is initial_image if any
     * photo has that type, otherwise final_image if one does. Returns null when no photo matches
     * either type or list_photo is null. With id_exercise 7, a photo of type "front" and id 3, the
     * result starts "exercise_7_front_3" and ends with Photo.getExtension("front").
     */
    public String getUrlImage(String initial_image, String final_image, int id) {
        String result = "exercise_" + Integer.toString(id_exercise) + "_";
        String imagePath = "";

        if (list_photo == null) {
            return null;
        }

        for (Photo photo : list_photo) {
            if (photo.getTipus().equals(initial_image)) {
                return result + initial_image + "_" + Integer.toString(id) + Photo.getExtension(initial_image);
            } else if (final_image != null && photo.getTipus().equals(final_image)) {
                // Only the part after the prefix is stored here; the prefix is added on return. A
                // later match of the final type replaces an earlier one.
                imagePath = final_image + "_" + Integer.toString(id) + Photo.getExtension(final_image);
            }
        }


        // An empty path means neither type matched any photo.
        if (imagePath.equals("")) {
            return null;
        } else {
            return result + imagePath;
        }
    }

    /**
     * Removes every occurrence of the localized right and left strings; a null name gives ""
     * instead.
     */
    public String getNameWithoutUnilateral(Context context) {
        if (name == null)
            return "";
        return name.replace(context.getResources().getString(R.string.exercise_detail_right), "").replace(context.getResources().getString(R.string.exercise_detail_left), "");
    }

    /**
     * Functions isExecution
     */

    public boolean isExecutionUnilateral() {
        // Requires execution_type to be set; a null value throws NullPointerException. isSideBoth
        // has the same requirement on side.
        return execution_type.equals("unilateral");
    }

    public boolean isSideBoth() {
        return side.equals("both");
    }



    public int getId_exercise() {
        return id_exercise;
    }

    public void setId_exercise(int id_exercise) {
        this.id_exercise = id_exercise;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getEquipment() {
        return equipment;
    }

    public void setEquipment(String equipment) {
        this.equipment = equipment;
    }

    public String getExtremity() {
        return extremity;
    }

    public void setExtremity(String extremity) {
        this.extremity = extremity;
    }

    public String getBody_segment() {
        return body_segment;
    }

    public void setBody_segment(String body_segment) {
        this.body_segment = body_segment;
    }

    public String getExecution_type() {
        return execution_type;
    }

    public void setExecution_type(String execution_type) {
        this.execution_type = execution_type;
    }

    public String getSensor_position() {
        return sensor_position;
    }

    public void setSensor_position(String sensor_position) {
        this.sensor_position = sensor_position;
    }

    public String getFactor_force() {
        return factor_force;
    }

    public void setFactor_force(String factor_force) {
        this.factor_force = factor_force;
    }

    public String getComplexity() {
        return complexity;
    }

    public void setComplexity(String complexity) {
        this.complexity = complexity;
    }

    public String getDegree_muscle_inv() {
        return degree_muscle_inv;
    }

    public void setDegree_muscle_inv(String degree_muscle_inv) {
        this.degree_muscle_inv = degree_muscle_inv;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getPhoto() {
        return photo_main;
    }

    public void setPhoto(String photo_main) {
        this.photo_main = photo_main;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStarting_position() {
        return starting_position;
    }

    public void setStarting_position(String starting_position) {
        this.starting_position = starting_position;
    }

    public String getExecution() {
        return execution;
    }

    public void setExecution(String execution) {
        this.execution = execution;
    }

    public List<PriorityObject> getConsideration() {
        return consideration;
    }

    public void setConsideration(List<PriorityObject> consideration) {
        this.consideration = consideration;
    }

    public String[] getMuscle() {
        return muscle;
    }

    public void setMuscle(String[] muscle) {
        this.muscle = muscle;
    }

    public String[] getTag() {
        return tag;
    }

    public void setTag(String[] tag) {
        this.tag = tag;
    }

    public String getDouble_anchor() {
        return double_anchor;
    }

    public void setDouble_anchor(String double_anchor) {
        this.double_anchor = double_anchor;
    }

    public String getAnchor_point() {
        return anchor_point;
    }

    public void setAnchor_point(String anchor_point) {
        this.anchor_point = anchor_point;
    }

    public Boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(Boolean favorite) {
        this.favorite = favorite;
    }

    public List<Photo> getList_photo() {
        return list_photo;
    }

    public void setList_photo(List<Photo> list_photo) {
        this.list_photo = list_photo;
    }

    public List<Video> getList_video() {
        return list_video;
    }

    public void setList_video(List<Video> list_video) {
        this.list_video = list_video;
    }

    public String getSide() {
        return side;
    }

    public void setSide(String side) {
        this.side = side;
    }

    public List<Muscle> getList_muscles() {
        return list_muscles;
    }

    public void setList_muscles(List<Muscle> list_muscles) {
        this.list_muscles = list_muscles;
    }

}
