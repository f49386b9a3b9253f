/*
 * Base for session template entries: ids, name, mode, set and exercise counts, background image,
 * favorite flag and the session's photos. The full constructor builds a localized summary text
 * through saveDescriptionTemplate, so mode must be non-null there. The shorter constructors leave
 * most fields null or 0 and descriptionTemplate null until saveDescriptionTemplate is called.
 * getUrlImage builds a picture name from id_table and the photo list.
 */
package com.jalvatix.suiff.object.session;

import android.content.Context;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.object.Multimedia.Photo;

import java.util.List;

public abstract class Template {

    // TABLE
    private int id_session;
    private String name;

    private String mode;
    private int num_exercise;
    private int num_set;
    private String tipus;

    private String image_background;
    private String descriptionTemplate;
    private boolean favorite;
    private List<Photo> list_photo;

    /**
     * Used as the number in the "session_<id_table>_" prefix of image names.
     */
    private int id_table;

    public Template (int id_session) {
        this.id_session = id_session;
    }

    public Template (Context context, int id_session, String name, String mode, int num_set, int num_exercise, String image_background, List<Photo> list_photo, boolean favorite, int id_table) {
        this.id_session = id_session;
        this.name = name;
        this.mode = mode;
        this.num_set = num_set;
        this.num_exercise = num_exercise;
        this.image_background = image_background;
        this.list_photo = list_photo;
        this.favorite = favorite;
        this.id_table = id_table;
        saveDescriptionTemplate(context);
    }

    public Template (int id_session, int id_table, boolean favorite) {
        this.id_session = id_session;
        this.id_table = id_table;
        this.favorite = favorite;
    }

    public Template (int id_session, int id_table) {
        this.id_session = id_session;
        this.id_table = id_table;
    }

    /**
     * Scans the photos: a picture_one match wins at once and ends the loop, while a picture_two
     * match is kept but can still be overridden by a later picture_one. With id_table 12 and a
     * picture_one of "front" found, the result is "session_12_front" plus
     * Photo.getExtension("front"). Returns null, not "", when neither type is found. list_photo
     * must be non-null, and picture_two may be null to look for one type only.
     */
    public String getUrlImage (String picture_one, String picture_two) {
        String url_image = ""; // Stays empty if no picture is found
        String picture_url = ""; // Url of picture with priority to picture one
        String res = "session_" + Integer.toString(id_table) + "_";
        for (Photo photo : list_photo) {
            if (photo.getTipus().equals(picture_one)) {
                picture_url = picture_one + Photo.getExtension(picture_one);
                break;
            } else if (picture_two != null) {
                if (photo.getTipus().equals(picture_two)) {
                    picture_url = picture_two + Photo.getExtension(picture_two);
                }
            }
        }
        if (!picture_url.equals("")) {
            url_image = res + picture_url;
        }
        return (url_image.equals("")) ? null : url_image;
    }

    // BUILD THE DESCRIPTION TEXT OF THE TEMPLATE
    public void saveDescriptionTemplate (Context context) {
        String text = "";
        if (mode.equals("vertical")) {
            // The singular word is used only for exactly 1, so 0 exercises reads with the plural
            // word; e.g. 1 exercise gives the vertical label, " 1 " and the singular word.
            text += context.getString(R.string.txt_mode_vertical) + " " + num_exercise + " " + context.getString((num_exercise != 1)? R.string.exercises: R.string.txt_exercise);
        } else {
            text += context.getString(R.string.txt_mode_circuit) + " "
                    + num_set + " " + context.getString((num_set == 1)? R.string.txt_serie_capital_first: R.string.txt_series_capital_first) + " "
                    + num_exercise + " " + context.getString((num_exercise != 1)? R.string.exercises: R.string.txt_exercise);
        }
        descriptionTemplate = text;
    }

    /////////////////
    //// GETTERS ////
    /////////////////

    public int getId_session () {
        return id_session;
    }

    public void setId_session (int id_session) {
        this.id_session = id_session;
    }

    public String getName () {
        return name;
    }

    public void setName (String name) {
        this.name = name;
    }

    public String getMode () {
        return mode;
    }

    public void setMode (String mode) {
        this.mode = mode;
    }

    public int getNum_exercise () {
        return num_exercise;
    }

    public void setNum_exercise (int num_exercise) {
        this.num_exercise = num_exercise;
    }

    public int getNum_set () {
        return num_set;
    }

    public void setNum_set (int num_set) {
        this.num_set = num_set;
    }

    /**
     * Same id_session field as getId_session, under a second name.
     */
    public int getId_session_template () {
        return id_session;
    }

    public void setId_session_template (int id_session_template) {
        this.id_session = id_session_template;
    }

    public String getImage_background () {
        return image_background;
    }

    public void setImage_background (String image_background) {
        this.image_background = image_background;
    }

    public boolean isFavorite () {
        return favorite;
    }

    public void setFavorite (boolean favorite) {
        this.favorite = favorite;
    }

    public List<Photo> getList_photo () {
        return list_photo;
    }

    public void setList_photo (List<Photo> list_photo) {
        this.list_photo = list_photo;
    }

    public int getId_table () {
        return id_table;
    }

    public void setId_table (int id_table) {
        this.id_table = id_table;
    }

    public String getDescriptionTemplate () {
        return descriptionTemplate;
    }

    public String getTipus () {
        return tipus;
    }

    public void setTipus (String tipus) {
        this.tipus = tipus;
    }
}
