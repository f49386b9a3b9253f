/*
 * Carries one exercise entry for catalogue lists and session plans: catalogue data (name, tags,
 * muscle, complexity, photos, videos) and plan data (order, sets, repetitions, wait time, side,
 * mode, duration, session ids). Each constructor fills a different subset, and fields it skips
 * keep Java defaults (null, 0, false), so a caller must build with the constructor that covers
 * what it later reads. Media lookups scan list_photo or list_video for a type match: an exact
 * match returns at once, while a match on the alternative type is only remembered and used if no
 * exact match turns up. The static getUrlImage and getVideo variants run the same scan over lists
 * passed in, for callers without an instance.
 */
package com.jalvatix.suiff.object.exercise;

import com.jalvatix.suiff.object.Multimedia.Photo;
import com.jalvatix.suiff.object.Multimedia.Video;

import java.util.List;

public class ExerciseListObject {

    private List<Photo> list_photo;
    private List<Video> list_video;
    private String name;
    private String tags;
    private String muscle;
    private String complexity;

    private String side;
    private String executionType;

    private int id_exercise;

    private int order;

    private int set;
    private int repetition;
    private int time_wait;
    private int mode;
    private int duration;

    private int id_session_exercise;
    private int id_session_exercise_table;

    /**
     * Meant to hold TIPUS_MULTIMEDIA_VIDEO or TIPUS_MULTIMEDIA_GIF; no constructor sets it, so it
     * is 0 until setTipus_multimedia is called.
     */
    private int tipus_multimedia;
    public static final int TIPUS_MULTIMEDIA_VIDEO = 1;
    public static final int TIPUS_MULTIMEDIA_GIF = 2;

    /**
     * Values for mode; ExerciseWorkout declares the same two numbers.
     */
    public static final int MODE_EXERCISE_REP = 1;
    public static final int MODE_EXERCISE_TIME = 2;

    private boolean favorite;
    private boolean sesion;
    private boolean chargeMultimedia;

    private boolean startVideo;

    public ExerciseListObject(){ }

    public ExerciseListObject(int id_exercise) {
        this.id_exercise = id_exercise;
    }

    public ExerciseListObject(int id_exercise, String name, boolean favorite, boolean sesion, String tags) {
        this.id_exercise = id_exercise;
        this.name = name;
        this.favorite = favorite;
        this.sesion = sesion;
        this.startVideo = false;
        this.tags =  tags;
    }

    /**
     * The only constructor that fills both media lists and the catalogue fields muscle and
     * complexity; with any other constructor list_video stays null, so getIdVideo and
     * getVideo(String, String) need setVideo first.
     */
    public ExerciseListObject(int id_exercise, String name, boolean favorite, boolean sesion, String tags, String muscle, String complexity, List<Photo> list_photo, List<Video> list_video) {
        this.id_exercise = id_exercise;
        this.name = name;
        this.favorite = favorite;
        this.sesion = sesion;
        this.startVideo = false;
        this.tags =  tags;
        this.muscle = muscle;
        this.complexity = complexity;
        this.list_photo = list_photo;
        this.list_video = list_video;
        this.chargeMultimedia = false;
    }

    /**
     * Plan-style constructors from here on store photos but no videos and leave favorite, sesion
     * and tags at their defaults.
     */
    public ExerciseListObject(int id_exercise, int id_session_exercise, String name, List<Photo> list_photo, int order) {
        this.id_exercise = id_exercise;
        this.name = name;
        this.order = order;
        this.id_session_exercise = id_session_exercise;
        this.list_photo = list_photo;
    }

    public ExerciseListObject(int id_exercise, int id_session_exercise, String name, List<Photo> list_photo, int order, String executionType) {
        this.id_exercise = id_exercise;
        this.name = name;
        this.order = order;
        this.id_session_exercise = id_session_exercise;
        this.list_photo = list_photo;
        this.executionType= executionType;
    }

    /**
     * The only constructor that sets mode and duration together with the set, repetition and wait
     * values.
     */
    public ExerciseListObject(int id_exercise, int id_session_exercise, String name, List<Photo> list_photo, int order, int set, int repetition, int time_wait, String executionType, String side, int mode, int duration) {
        this.id_exercise = id_exercise;
        this.name = name;
        this.order = order;
        this.id_session_exercise = id_session_exercise;
        this.list_photo = list_photo;
        this.executionType = executionType;
        this.side = side;
        this.set = set;
        this.repetition = repetition;
        this.time_wait = time_wait;
        this.mode = mode;
        this.duration = duration;
    }

    /**
     * Unlike the neighbouring constructors, complexity comes before muscle here, and both precede
     * the photo list.
     */
    public ExerciseListObject(int id_exercise, int id_session_exercise, String name, String complexity, String muscle, List<Photo> list_photo, int order, String executionType, String side) {
        this.id_exercise = id_exercise;
        this.name = name;
        this.complexity = complexity;
        this.muscle = muscle;
        this.order = order;
        this.id_session_exercise = id_session_exercise;
        this.list_photo = list_photo;
        this.executionType= executionType;
        this.side = side;
    }

    public ExerciseListObject(int id_exercise, String name, int order) {
        this.id_exercise = id_exercise;
        this.name = name;
        this.order = order;
    }

    public ExerciseListObject(int id_exercise, int id_session_exercise, String name, int order) {
        this.id_exercise = id_exercise;
        this.name = name;
        this.order = order;
        this.id_session_exercise = id_session_exercise;
    }

    public ExerciseListObject(int id_exercise, boolean favorite) {
        this.id_exercise = id_exercise;
        this.favorite = favorite;
    }

    public ExerciseListObject(int id_exercise, int id_session_exercise){
        this.id_exercise = id_exercise;
        this.id_session_exercise = id_session_exercise;
    }

    /**
     * Argument order differs from the others: the session exercise id comes first and id_exercise
     * third. This is also the only constructor that sets id_session_exercise_table.
     */
    public ExerciseListObject(int id_session_exercise, int id_session_exercise_table, int id_exercise, int order, int set, int repetition, int time_wait, String side) {
        this.id_session_exercise = id_session_exercise;
        this.id_session_exercise_table = id_session_exercise_table;
        this.id_exercise = id_exercise;
        this.order = order;
        this.set = set;
        this.repetition = repetition;
        this.time_wait = time_wait;
        this.side = side;
    }

    /**
     * No session id and no name; with the three-argument (id, name, order) constructor, overloads
     * are told apart only by parameter types, so argument order matters.
     */
    public ExerciseListObject(int id_exercise, int order, int set, int repetition, int time_wait) {
        this.id_exercise = id_exercise;
        this.order = order;
        this.set = set;
        this.repetition = repetition;
        this.time_wait = time_wait;
    }

    public ExerciseListObject(int id_exercise, int id_session_exercise, int order, int set, int repetition, int time_wait) {
        this.id_exercise = id_exercise;
        this.order = order;
        this.id_session_exercise = id_session_exercise;
        this.set = set;
        this.repetition = repetition;
        this.time_wait = time_wait;
    }

    /**
     * The int argument is boxed before equals, so it only matches if getTipus returns an equal
     * Integer. The first match's URL is returned, and "" is returned when nothing matches;
     * list_photo must be non-null.
     */
    public String getIdPhoto(int tipus){
        for(Photo photo:list_photo){
            if(photo.getTipus().equals(tipus)) return photo.getUrl();
        }
        return "";
    }

    /**
     * Same scan as getIdPhoto but returns the video's path; it needs list_video, which only one
     * constructor or setVideo provides.
     */
    public String getIdVideo(int tipus){
        for(Video video:list_video){
            if(video.getTipus().equals(tipus)) return video.getPath();
        }
        return "";
    }

    /**
     * The returned name is built from the arguments; the photo list only decides which type is
     * present. With id_exercise 7, tipus "a" and posicio 2, an exact match gives "exercise_7_a_2"
     * followed by Photo.getExtension("a"). If only "b" (tipusAlt) is present, the result is
     * "exercise_7_b_2" followed by that extension. When several photos have the alternative type,
     * the last one seen wins.
     */
    public String getUrlImage(String tipus, String tipusAlt, int posicio){
        String path = "exercise_" + Integer.toString(id_exercise) +"_";

        String pathAlt = "";

        for(Photo photo:list_photo){
            if(photo.getTipus().equals(tipus))
                return path + tipus + "_" + Integer.toString(posicio) + Photo.getExtension(tipus);

            if(tipusAlt!=null && photo.getTipus().equals(tipusAlt))
                pathAlt = (tipusAlt + "_" + Integer.toString(posicio) + Photo.getExtension(tipusAlt));
        }

        // An exact match would already have returned, so an empty pathAlt means neither type
        // exists and null is the answer.
        if(pathAlt.equals("")) return null;
        return path + pathAlt;
    }

    /**
     * Returns the exact type's path, or else the path of the last alternative match, or else null;
     * a null tipusAlt disables the fallback.
     */
    public String getVideo(String tipus, String tipusAlt){

        String path = null;

        for(Video video:list_video){
            if(video.getTipus().equals(tipus))
                return video.getPath();

            if(tipusAlt!=null && video.getTipus().equals(tipusAlt))
                path = video.getPath();
        }

        return path;
    }

    /**
     * Same algorithm and the same null-on-miss result as the instance version, with the exercise
     * id and photo list supplied by the caller.
     */
    public static String getUrlImage(int idExercise, String tipus, String tipusAlt, int posicio, List<Photo> list_photo){
        String path = "exercise_" + Integer.toString(idExercise) + "_";

        String pathAlt = "";

        for(Photo photo:list_photo){
            if(photo.getTipus().equals(tipus))
                return path + tipus + "_" + Integer.toString(posicio) + Photo.getExtension(tipus);

            if(tipusAlt!=null && photo.getTipus().equals(tipusAlt))
                pathAlt = (tipusAlt + "_" + Integer.toString(posicio) + Photo.getExtension(tipusAlt));
        }

        if(pathAlt.equals("")) return null;
        return path + pathAlt;
    }

    /**
     * Same scan as the instance getVideo, but a miss yields "" instead of null, so callers
     * checking for null will not detect the absence here.
     */
    public static String getVideo(String tipus, String tipusAlt, List<Video> list_video){

        String path = "";
        for(Video video:list_video){
            if(video.getTipus().equals(tipus))
                return video.getPath();

            if(tipusAlt!=null && video.getTipus().equals(tipusAlt))
                path = video.getPath();
        }

        return path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isSesion() {
        return sesion;
    }

    public void setSesion(boolean sesion) {
        this.sesion = sesion;
    }

    public int getOrder() {
        return order;
    }

    public int getId_session_exercise() {
        return id_session_exercise;
    }

    public void setId_session_exercise(int id_session_exercise) {
        this.id_session_exercise = id_session_exercise;
    }

    public int getId_session_exercise_table() {
        return id_session_exercise_table;
    }

    public void setId_session_exercise_table(int id_session_exercise_table) {
        this.id_session_exercise_table = id_session_exercise_table;
    }

    /**
     * Calls equals on executionType, so it needs a constructor or setter that set it; the
     * comparison is case-sensitive against "unilateral".
     */
    public boolean isExecutionUnilateral(){
        return getExecutionType().equals("unilateral");
    }

    public String getTags() {
        return tags;
    }

    public String getMuscle() {
        return muscle;
    }

    public String getComplexity() {
        return complexity;
    }

    public List<Photo> getPhoto() {
        return list_photo;
    }

    public void setPhoto(List<Photo> list_photo) {
        this.list_photo = list_photo;
    }

    public List<Video> getVideo() {
        return list_video;
    }

    public void setVideo(List<Video> list_video) {
        this.list_video = list_video;
    }

    public boolean isChargeMultimedia() {
        return chargeMultimedia;
    }

    public void setChargeMultimedia(boolean chargeMultimedia) {
        this.chargeMultimedia = chargeMultimedia;
    }

    public int getTipus_multimedia() {
        return tipus_multimedia;
    }

    public void setTipus_multimedia(int tipus_multimedia) {
        this.tipus_multimedia = tipus_multimedia;
    }

    public String getExecutionType() {
        return executionType;
    }

    public void setExecutionType(String executionType) {
        this.executionType = executionType;
    }

    public String getSide() {
        return side;
    }

    public void setSide(String side) {
        this.side = side;
    }

    public int getId_exercise() {
        return id_exercise;
    }

    public void setId_exercise(int id_exercise) {
        this.id_exercise = id_exercise;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getSet() {
        return set;
    }

    public void setSet(int set) {
        this.set = set;
    }

    public int getRepetition() {
        return repetition;
    }

    public void setRepetition(int repetition) {
        this.repetition = repetition;
    }

    public int getTime_wait() {
        return time_wait;
    }

    public void setTime_wait(int time_wait) {
        this.time_wait = time_wait;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Static accessors expose the mode constants, for example for callers comparing against
     * getMode().
     */
    public static int getModeExerciseRep() {
        return MODE_EXERCISE_REP;
    }

    public static int getModeExerciseTime() {
        return MODE_EXERCISE_TIME;
    }
}
