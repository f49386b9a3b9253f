/*
 * Speaks a list of Audio messages one after another, pacing them with a Handler and
 * HandlerService. startCicleSound posts a delayed run that plays the item at actual_pos.
 * executeFinishSound then waits until speech has ended and advances actual_pos. Depending on mode,
 * it then notifies the listener, waits on listener.isCondition, or chains straight to the next
 * item. isActive and cancelActualSound are shared by these callbacks and stopAudio. Two further
 * lists of string resource ids supply preparation and timing phrases.
 */
package com.jalvatix.suiff.object.Multimedia.Sound;

import android.content.Context;
import android.os.Handler;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.helper.MathHelper;
import com.jalvatix.suiff.service.GeneralService.HandlerService;
import com.jalvatix.suiff.ui.interfaces.HandlerInterface;
import com.jalvatix.suiff.ui.interfaces.Multimedia.AudioInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Advice {

/*
*******************************************************************************************************************************************
*       CONSTANTES
*******************************************************************************************************************************************
*/
    public static final int SOUND_MODE_ONE = 1;
    public static final int SOUND_MODE_CONDITION = 2;
    public static final int SOUND_MODE_COMPLETE = 3;

/*
*******************************************************************************************************************************************
*       ATRIBUTES
*******************************************************************************************************************************************
*/
    private List<Audio> list;
    private List<Integer> list_preparation;
    private List<Integer> list_time;
    private int actual_pos;
    private boolean isActive;
    private boolean cancelActualSound;
    private AudioInterface listener;
    private int mode;

    private Context context;
    private Handler handler;
/*
*******************************************************************************************************************************************
*       CONSTRUCTOR
*******************************************************************************************************************************************
*/
    public Advice(Context context){
        configAdvice(context, SOUND_MODE_ONE);
    }

    public Advice(Context context, int mode){
        configAdvice(context, mode);
    }


/*
*******************************************************************************************************************************************
*       PUBLIC FUNCIONS
*******************************************************************************************************************************************
*/
    public void startCicleSound(int customTag, int timeIni){
        isActive = true;
        cancelActualSound = false;
        // A timeIni of 0 becomes 50 ms, the delay the one-argument overload uses. The same value
        // is also passed on as the delay for every later item and condition check.
        timeIni = timeIni == 0 ? 50 : timeIni;
        startNextSound(customTag, timeIni);
    }

    public void startCicleSound(int customTag){
        isActive = true;
        cancelActualSound = false;
        startNextSound(customTag, 50);
    }

    public void addAudio(String text, int priority){
        list.add(new Audio(text, priority));
    }

    public void addAudio(int text, int priority){
        // The resource id is resolved here with the Context, so the stored Audio holds text rather
        // than an id.
        list.add(new Audio(context.getString(text), priority));
    }

    public void playAudio(int pos){
        list.get(pos).playAudio();
    }

    public void playAudio(){
        getActualSound().playAudio();
    }

    public void playLastAudio(){
        list.get(list.size() - 1).playAudio();
    }

    public void stopAudio(){
        // Clearing isActive makes isNextSoundPreparated false, so pending runs and finish checks
        // stop advancing. The bounds check avoids indexing past the end after the last item.
        isActive = false;
        cancelActualSound = true;
        if(actual_pos < list.size()){
            getActualSound().stopAudio();
        }
    }

     public boolean isSpeaking(){
         // list is null only after setList(null). isActiveText reports the shared speaker, not
         // just this item.
         if(list == null){
             return false;
         }
         if(actual_pos < list.size()){
             return list.get(actual_pos).isActiveText();
         }else{
             return false;
         }

     }

    /**
     * Sorts ascending by priority with Integer.compareTo, so priorities 3, 1, 2 become 1, 2, 3.
     * Equal priorities keep insertion order because Collections.sort is stable. actual_pos is not
     * adjusted.
     */
    public void shortArray(){
        Collections.sort(list, new Comparator<Audio>() {
            @Override
            public int compare(Audio o1, Audio o2) {
                return Integer.valueOf(o1.getPriority()).compareTo(o2.getPriority());
            }
        });
    }

    public int getRandomTime(int pos){
        return getRandomList(list_time, pos);
    }

    public int getRandomPreparation(int pos){
        return getRandomList(list_preparation, pos);
    }


/*
*******************************************************************************************************************************************
*       PRIVATE FUNCIONS
*******************************************************************************************************************************************
*/
    private void configAdvice(Context context, int mode){
        this.context = context;
        this.mode = mode;
        list = new ArrayList<>();
        list_preparation = new ArrayList<>();
        list_time = new ArrayList<>();
        // new Handler() binds to the calling thread's Looper, so Advice must be built on a thread
        // that has one, and every posted run executes there.
        handler = new Handler();
        actual_pos = 0;
        isActive = false;
        fillAudioList();
    }

    /**
     * False on an empty list, where size() - 1 is -1. Also false once actual_pos has moved past
     * the last index.
     */
    public boolean isLastSound(){
        return actual_pos == list.size() - 1;
    }

    private boolean isNextSoundPreparated(){
        return actual_pos < list.size() && isActive;
    }

    private void startNextSound(final int customTag, final int timeIni) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
               if(isNextSoundPreparated()){
                   // cancelActualSound stays set until a posted run finds the cycle active or a new
                   // cycle starts. Such a run only clears the flag and plays nothing.
                   if(!cancelActualSound){
                       playAudio();
                       executeFinishSound(customTag, timeIni);
                   }else{
                       cancelActualSound = false;
                   }

               }
            }
        }, timeIni);
    }

    /**
     * isCondition is true when the current speech has ended, and also when the cycle is stopped or
     * exhausted. executeOK increments actual_pos before acting on mode. For example, after item 0
     * of 3 it becomes 1, and COMPLETE then posts item 1.
     */
    private void executeFinishSound(final int customTag, final  int timeIni){
        new HandlerService(new HandlerInterface() {
            @Override
            public boolean isCondition(int Tag) {
                if(!isNextSoundPreparated()){
                    return true;
                }
                return isFinishSound();
            }

            @Override
            public void executeOK(int Tag) {
                actual_pos++;
                switch (mode){
                    case SOUND_MODE_ONE:
                        if(listener != null){
                            listener.finalizeAudio(Tag);
                        }
                        break;
                    case SOUND_MODE_CONDITION:
                        executeNextSound(Tag, timeIni);
                        break;
                    case SOUND_MODE_COMPLETE:
                        startNextSound(Tag, timeIni);
                        break;
                }
            }

            @Override
            public void executeKO(int Tag) {

            }
        }, customTag, timeIni);
    }

    /**
     * Finished means the shared speaker is silent, so any other speech still playing delays the
     * advance.
     */
    private boolean isFinishSound(){
        return !getActualSound().isActiveText();
    }

    /**
     * Used only in SOUND_MODE_CONDITION. listener is dereferenced without a null check, so it must
     * be set before such a cycle.
     */
    private void executeNextSound(final int customTag, final int timeOut){
         new HandlerService(new HandlerInterface() {
             @Override
             public boolean isCondition(int Tag) {
                 return listener.isCondition(customTag);
             }

             @Override
             public void executeOK(int Tag) {
                 startNextSound(Tag, timeOut);
             }

             @Override
             public void executeKO(int Tag) {

             }
         }, customTag, timeOut);
    }


    private void fillAudioList(){
        if(list_preparation.size() <= 6) {
            list_preparation.add(R.string.msg_prepare_audio);
            list_preparation.add(R.string.msg_prepare_for_audio);
            list_preparation.add(R.string.msg_next_audio);
            list_preparation.add(R.string.msg_next_exercise_audio);
            list_preparation.add(R.string.msg_then_audio);
            list_preparation.add(R.string.msg_move_on_audio);

            list_time.add(R.string.msg_n_seconds_audio);
            list_time.add(R.string.msg_for_n_seconds_audio);
        }
    }

    /**
     * A null list gives 0. customized -1 picks an index through MathHelper.getRandom(list.size() -
     * 1, 1.0F). Any other value is used directly as the index, so getRandomTime(1) returns
     * R.string.msg_for_n_seconds_audio.
     */
    private int getRandomList(List<Integer> list, int customized){
        if(list == null){
            return 0;
        }else{
            if(customized == -1){
                return list.get((int) MathHelper.getRandom(list.size() - 1, 1.0F));
            }else{
                return list.get(customized);
            }
        }
    }

    private Audio getActualSound(){
        return list.get(actual_pos);
    }


/*
*******************************************************************************************************************************************
*       GETTERS && SETTERS
*******************************************************************************************************************************************
*/
    public int getActual_pos() {
        return actual_pos;
    }

    /**
     * Stores the given list itself and leaves actual_pos as it is.
     */
    public void setList(List<Audio> list) {
        this.list = list;
    }

    public List<Audio> getList() {
        return list;
    }

    public void setListener(AudioInterface listener) {
        this.listener = listener;
    }
}
