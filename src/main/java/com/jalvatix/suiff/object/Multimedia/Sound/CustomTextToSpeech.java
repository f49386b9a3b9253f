/*
 * Wraps an Android TextToSpeech bound to the engine package named in engine; it configures voice,
 * rate and pitch, and speaks strings or string resources. Voice setup happens in the asynchronous
 * onInit callback. The engine check and pitch are applied straight away in the constructor. speak,
 * stopAudio and isSpeaking pass directly to the wrapped instance.
 */
package com.jalvatix.suiff.object.Multimedia.Sound;

import android.content.Context;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.widget.Toast;

import com.jalvatix.suiff.helper.LocalHelper;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class CustomTextToSpeech {
/*
*******************************************************************************************************************************************
*         ATRIBUTOS
*******************************************************************************************************************************************
*/
    private static final String engine = "com.google.android.tts";
    private TextToSpeech textToSpeech;
    private Context context;
/*
*******************************************************************************************************************************************
*         CONSTRUCTOR
*******************************************************************************************************************************************
*/
    public CustomTextToSpeech(final Context ctx){
        this.context = ctx;
        textToSpeech = new TextToSpeech(ctx, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    // Voice and setVoice exist from API 21, so older devices only get a Locale
                    // built from the app language code.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                        Set<String> features = new HashSet<>();
                        features.add("male");

                        Voice voice;
                        // An app language of "ES" selects a Spanish voice with rate 1.6; any other
                        // value selects a US English voice with rate 0.9.
                        if(LocalHelper.getLanguage(ctx).equals("ES")) {
                            voice = new Voice("es-es-x-ana#female_3-local", new Locale("es", "ES"), 500, 200, true, features);
                            textToSpeech.setSpeechRate((float) 1.6);
                        }else{
                            voice = new Voice("en-us-x-sfg-network", new Locale("en", "US"), 500, 200, true, features);
                            textToSpeech.setSpeechRate((float) 0.9);
                        }

                        textToSpeech.setVoice(voice);
                    }else{
                        textToSpeech.setLanguage(new Locale(LocalHelper.getLanguage(ctx)));
                    }
                }else if (status == TextToSpeech.ERROR) {
                    Toast.makeText(ctx, "Sorry Text To Speach fail", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected void finalize() throws Throwable {
                super.finalize();
            }
        }, engine);
        // Rate 1.2 is set only when at most one engine is installed and the default engine differs
        // from engine. For example, a single installed engine other than engine triggers it, while
        // a second installed engine prevents it.
        if (!(textToSpeech.getEngines().size() > 1) && !textToSpeech.getDefaultEngine().equals(engine)) {
            textToSpeech.setSpeechRate((float) 1.2);
        }
        textToSpeech.setPitch(0);
    }

/*
*******************************************************************************************************************************************
*         FUNCIONES
*******************************************************************************************************************************************
*/

    public void speak(String text){
        // QUEUE_FLUSH drops whatever is queued or speaking, so each call interrupts the previous
        // message.
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }

    public void speak(int text){
        textToSpeech.speak(context.getString(text), TextToSpeech.QUEUE_FLUSH, null);
    }

    public void stopAudio(){
        textToSpeech.stop();
    }
    public boolean isSpeaking(){
        return textToSpeech.isSpeaking();
    }
}
