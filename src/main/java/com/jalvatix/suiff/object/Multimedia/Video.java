/*
 * Describes a video clip with metadata such as name, path, duration and tipus, and tracks a
 * playback state of repose, charge, start or pause. Both constructors start in repose. The state
 * then changes only through the changeState methods, turnPlayStop or setState, and isVideoCharge
 * and isPlaying read it back. haveVideo reports whether a non-empty path is set.
 */
package com.jalvatix.suiff.object.Multimedia;

public class Video {

    public static String TIPUS_SHORT = "short";
    public static String TIPUS_LONG = "long";

/*
*******************************************************************************************************************************************
*        ATRIBUTS
*******************************************************************************************************************************************
*/
    private int id;
    /**
     * These constants are private, so outside callers use the changeState methods or pass the same
     * raw ints 1 to 4 to setState.
     */
    private final int STATE_REPOSE = 1;
    private final int STATE_CHARGE = 2;
    private final int STATE_START = 3;
    private final int STATE_PAUSE = 4;
    private String name;
    private String path;
    private int duration;
    private int spoken_explanation;
    private boolean has_voice;
    private int state;  // 1 : Reposo, 2: carregat, 3: Start, 4: pause
    private int position;
    private String tipus;


/*
*******************************************************************************************************************************************
*        CONSTRUCTOR
*******************************************************************************************************************************************
*/

    public Video(int id, String name, String path, int duration, int spoken_explanation, boolean has_voice, String tipus) {
        this.name = name;
        this.path = path;
        this.duration = duration;
        this.spoken_explanation = spoken_explanation;
        this.id = id;
        this.has_voice = has_voice;
        this.state = STATE_REPOSE;
        this.position = position;
        this.tipus = tipus;
    }

    /**
     * Path-only form: name and tipus stay null, the ints stay 0 and has_voice stays false until
     * set.
     */
    public Video(String path) {
        this.path = path;
        this.state = STATE_REPOSE;
    }
/*
*******************************************************************************************************************************************
*        GET I SET
*******************************************************************************************************************************************
*/

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getSpoken_explanation() {
        return spoken_explanation;
    }

    public void setSpoken_explanation(int spoken_explanation) {
        this.spoken_explanation = spoken_explanation;
    }

    public boolean isHas_voice() {
        return has_voice;
    }

    public void setHas_voice(boolean has_voice) {
        this.has_voice = has_voice;
    }

    public int getState() {
        return state;
    }

    /**
     * No range check is made. A value outside 1 to 4 makes isPlaying false and isVideoCharge true.
     */
    public void setState(int state) {
        this.state = state;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getTipus() {
        return tipus;
    }

    public void setTipus(String tipus) {
        this.tipus = tipus;
    }

    public void setPath(String path) {
        this.path = path;
    }
    /*
*******************************************************************************************************************************************
*        FUNCIONS
*******************************************************************************************************************************************
*/

    public void changeStateCharge(){
        state = STATE_CHARGE;
    }

    public void changeStateStart(){
        state = STATE_START;
    }

    public void changeStatePause(){
        state = STATE_PAUSE;
    }

    /**
     * This is true for every state except repose, including start and pause.
     */
    public boolean isVideoCharge(){
        if(state == STATE_REPOSE){
            return false;
        }
        return true;
    }

    /**
     * Only pause goes to start; every other state, including repose and charge, goes to pause. Two
     * calls from repose therefore end at start.
     */
    public void turnPlayStop(){
        if(state == STATE_PAUSE){
            state = STATE_START;
        }else{
            state = STATE_PAUSE;
        }
    }

    /**
     * True only in start; pause, charge and repose all count as not playing.
     */
    public boolean isPlaying(){
        if(state == STATE_START){
            return true;
        }
        return false;
    }

    public boolean haveVideo(){
        // A null or empty path means no video; any other string, even one made of spaces, counts
        // as present.
        if(path == null || path.equals("")){
            return false;
        }
        return true;
    }
}
