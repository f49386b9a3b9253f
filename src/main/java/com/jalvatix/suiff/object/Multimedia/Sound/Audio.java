/*
 * Wraps one message for the shared speech output from GlobalVariables.TEXT_TO_SPEACH(), either as
 * literal text or as a resource id, with a priority used for ordering. Playing, stopping and the
 * speaking check all go to that shared speaker. They therefore act on, and report, any speech in
 * progress, not only this item's.
 */
package com.jalvatix.suiff.object.Multimedia.Sound;

import com.jalvatix.suiff.object.GlobalVariables;

public class Audio {
/*
*******************************************************************************************************************************************
*        ATRIBUTS
*******************************************************************************************************************************************
*/
    private String sound_text;
    /**
     * A resource id, or 0 for text items. playAudio speaks the id only when it is above 0, so the
     * text constructor's 0 selects sound_text.
     */
    private int sound;
    private int priority;

/*
*******************************************************************************************************************************************
*        CONSTRUCTOR
*******************************************************************************************************************************************
*/
    public Audio(String sound_text, int priority){
        this.sound_text = sound_text;
        this.sound = 0;
        this.priority = priority;
    }

    /**
     * Leaves sound_text null, so an id of 0 or less would make playAudio pass that null text.
     */
    public Audio(int sound, int priority){
        this.sound = sound;
        this.priority = priority;
    }

/*
*******************************************************************************************************************************************
*       FUNCIONS
*******************************************************************************************************************************************
*/
    public void playAudio(){
        if(sound > 0) {
            GlobalVariables.TEXT_TO_SPEACH().speak(sound);
        }else{
            GlobalVariables.TEXT_TO_SPEACH().speak(sound_text);
        }
    }

    public void stopAudio(){
        GlobalVariables.TEXT_TO_SPEACH().stopAudio();
    }

    public boolean isActiveText(){
        return GlobalVariables.TEXT_TO_SPEACH().isSpeaking();
    }

/*
*******************************************************************************************************************************************
*       GET I SETTERS
*******************************************************************************************************************************************
*/

    public int getPriority() {
        return priority;
    }
}
