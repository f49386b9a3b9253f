/*
 * Plays three fixed short clips, each from its own MediaPlayer loaded from a raw resource, and
 * tells a listener when one finishes. playSound records which clip was started in sound_active and
 * starts its player. onCompletion is shared by all three players; it reports that recorded value
 * and then clears it. stopSound clears the record and stops one player, preparing it again so it
 * can restart.
 */
package com.jalvatix.suiff.object.Multimedia.Sound;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.IOException;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.ui.interfaces.Multimedia.CustomMediaPlayerInterface;

public class CustomMediaPlayer implements MediaPlayer.OnCompletionListener {



    public static final int SOUND_BEEP = 1;
    public static final int SOUND_DOUBLE_BEEP = 2;
    public static final int SOUND_GO = 3;
/*
*******************************************************************************************************************************************
*            ATRIBUTOS
*******************************************************************************************************************************************
*/
    private CustomMediaPlayerInterface listener;

    private MediaPlayer media_beep;
    private MediaPlayer media_double_beep;
    private MediaPlayer media_go;

    /**
     * 0 means idle; otherwise it holds the constant last passed to playSound. Only the latest call
     * is tracked, so if two clips overlap, the first completion reports the second one's value and
     * clears it.
     */
    private int sound_active;


/*
*******************************************************************************************************************************************
*            CONSTRUCTORS
*******************************************************************************************************************************************
*/

    public CustomMediaPlayer(Context ctx){
        // MediaPlayer.create returns an already prepared player, which is why playSound can call
        // start() without a prepare step.
        media_beep = MediaPlayer.create(ctx, R.raw.beep);
        media_double_beep = MediaPlayer.create(ctx, R.raw.beep_finish);
        media_go = MediaPlayer.create(ctx, R.raw.sound_go);

        media_beep.setOnCompletionListener(this);
        media_double_beep.setOnCompletionListener(this);
        media_go.setOnCompletionListener(this);
        sound_active = 0;
    }

/*
*******************************************************************************************************************************************
*            PUBLICS METHODS
*******************************************************************************************************************************************
*/

    public void playSound(int SOUND){
        // Recorded before the switch, so a value matching no case is still kept and makes
        // isPlayingSound true although nothing starts.
        sound_active = SOUND;
        switch (SOUND){
            case SOUND_BEEP:
                media_beep.start();
                break;
            case SOUND_DOUBLE_BEEP:
                media_double_beep.start();
                break;
            case SOUND_GO:
                media_go.start();
                break;
        }
    }

    public void stopSound(int SOUND){
        // The record is cleared even when SOUND names a clip other than the one currently playing.
        stop();
        switch (SOUND){
            case SOUND_BEEP:
                stopAndPrepare(media_beep);
                break;
            case SOUND_DOUBLE_BEEP:
                stopAndPrepare(media_double_beep);
                break;
            case SOUND_GO:
                stopAndPrepare(media_go);
                break;
        }
    }

/*
*******************************************************************************************************************************************
*            PRIVATES METHODS
*******************************************************************************************************************************************
*/

    @Override
    public void onCompletion(MediaPlayer player) {
        // The listener runs before stop(), so isPlayingSound is still true inside onFinishAudio.
        if(listener != null){
            listener.onFinishAudio(sound_active);
        }
        stop();
    }



    /*
*******************************************************************************************************************************************
*            GETTERS AND SETTERS
*******************************************************************************************************************************************
*/
    public void setListener(CustomMediaPlayerInterface newInterface){
        listener = newInterface;
    }

    public boolean isPlayingSound(){
        return sound_active > 0;
    }
    private void stop(){
        sound_active = 0;
    }

    /**
     * A stopped MediaPlayer must be prepared before start() works again. If prepare fails, the
     * stack trace is printed and the player stays stopped.
     */
    private void stopAndPrepare(MediaPlayer player){
        player.stop();
        try {
            player.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
