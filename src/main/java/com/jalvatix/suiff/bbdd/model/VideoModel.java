/*
 * Video row with a name, a path, an int duration and a tipus string. spoken_explanation and
 * has_voice are stored as ints rather than booleans.
 */
package com.jalvatix.suiff.bbdd.model;

import java.sql.Date;

public class VideoModel extends GenericModel {

    public String name;
    public String path;
    public int duration;
    public int spoken_explanation;
    public int has_voice;
    public String tipus;

    public VideoModel(int id, String name, String path, int duration, int spoken_explanation, int has_voice, String tipus, Date created_at, Date updated_at){
        super(id, created_at, updated_at);
        this.name = name;
        this.path = path;
        this.duration = duration;
        this.spoken_explanation = spoken_explanation;
        this.has_voice = has_voice;
        this.tipus = tipus;
    }
}
