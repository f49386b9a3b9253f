/*
 * Keeps process-wide state for the app as the Application subclass. onCreate stores the
 * application context in a static field. The static getters for settings, audio settings,
 * text-to-speech and media player build their object from that context on first call and return
 * the same object afterwards, so onCreate must have run before any of them is used. The video
 * cache proxy and the Device object are stored on the Application instance itself, which is
 * reached through context.getApplicationContext(). The remaining public static fields are shared
 * values that other code reads and assigns directly.
 */
package com.jalvatix.suiff.object;

import android.app.Application;
import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;
import com.jalvatix.suiff.helper.GeneralHelper;
import com.jalvatix.suiff.helper.PreferencesHelper;
import com.jalvatix.suiff.object.Multimedia.Sound.CustomMediaPlayer;
import com.jalvatix.suiff.object.Multimedia.Sound.CustomTextToSpeech;
import com.jalvatix.suiff.object.User.AudioSettings;
import com.jalvatix.suiff.object.User.Settings;
import com.jalvatix.suiff.object.User.User;
import com.jalvatix.suiff.object.session.Session;
import com.jalvatix.suiff.resource.CustomFileNameGenerator;
import com.jalvatix.suiff.service.BluetoothLeService.BluetoothLeService;

public class GlobalVariables extends Application {

    static {
        // A static initializer runs when the class is first loaded, so the native library is
        // available before onCreate or any static getter is used.
        System.loadLibrary("native-lib");
    }

    public static String VS_BBDD;

    public static final String NAME_APP = "suiff";
    public static final String NAME_DEVICE = "Suiff";
    public static final String URL_IMG_PROFILE = "profile_";
    public static final String NAME_IMG_SESSION_FILE = "session_";
    public static final String NAME_IMG_FILE = "exercise_";

    public static final int SIZE_PASSWORD = 9;

    public static final  String GENERAL_TOKEN_DEV = "YOUR_GENERAL_TOKEN";
    public static final  String GENERAL_TOKEN_PRE = "YOUR_GENERAL_TOKEN";
    public static final  String GENERAL_TOKEN_PRO = "YOUR_GENERAL_TOKEN";
    public static final  String GENERAL_TOKEN_LOCALHOST = "YOUR_GENERAL_TOKEN";
    public static String PASS_BLUETOOTH;

    public static final int NUM_REP_SCAN_DEVICE = 5;
    public static final int TIME_SCAN_DEVICE = 150;
    public static final int TIME_SCAN = 1;

    public static UbicationMuscle UBICATION_MUSCLE;
    public static User USER;
    public static Session SESSION;
    public static Boolean isGraphDebug = false;
    public static Boolean acceptTerms = false;

    private static String lang;
    private static Context mContext;
    private static int num_max_bars = 0;
    private Device device;
    private static Settings settings;
    private static AudioSettings audioSettings;
    private static CustomTextToSpeech customTextTospeach;
    private static CustomMediaPlayer customMediaPlayer;
    private HttpProxyCacheServer proxy;

    public static BluetoothLeService mBluetoothLeService;


    public static Context getContext() {
        return mContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The static getters have no Context parameter and read this field, so calling them before
        // this assignment passes null to their constructors.
        GlobalVariables.mContext = getApplicationContext();
    }

    /**
     * The cast works only when this class is the app's Application class. Otherwise it throws
     * ClassCastException. The proxy is built on the first call and reused on every later call
     * through the same application object.
     */
    public static HttpProxyCacheServer getProxy(Context context) {
        GlobalVariables application = (GlobalVariables) context.getApplicationContext();
        HttpProxyCacheServer proxy = application.proxy;
        if (proxy == null) {
            proxy = application.newProxy(context);
            application.proxy = proxy;
        }
        return proxy;
    }

    private HttpProxyCacheServer newProxy(Context context) {
        return new HttpProxyCacheServer.Builder(context)
                .fileNameGenerator(new CustomFileNameGenerator())
                .maxCacheSize(300 * 1024 * 1024)       // 300 Mb for cache
                .build();
    }

    /**
     * Zero means no value has been set. In that case the value comes from
     * GeneralHelper.getNumMaxBars() on every call and is not stored.
     */
    public static int getNum_max_bars() {
        if (num_max_bars == 0) {
            return GeneralHelper.getNumMaxBars();
        }
        return num_max_bars;
    }

    /**
     * Like getProxy, this creates a Device with no arguments on the first call and stores it on
     * the application, so later calls get the same instance.
     */
    public static Device getDevice (Context context) {
        GlobalVariables aux = ((GlobalVariables)context.getApplicationContext());
        Device device = aux.device;
        if(device == null){
            device = new Device();
            aux.device = device;
        }
        return device;
    }

    /**
     * Preferences are read only on the first call, and later calls return the cached object.
     */
    public static Settings SETTINGS() {
        if(settings == null){
            settings = PreferencesHelper.getSettings(GlobalVariables.mContext);
        }
        return settings;
    }

    public static AudioSettings AUDIOSETTINGS() {
        if(audioSettings == null){
            audioSettings = PreferencesHelper.getAudioSettingsSession(GlobalVariables.mContext);
        }
        return audioSettings;
    }

    /**
     * Built with the static context, so it depends on onCreate having already run.
     */
    public static CustomTextToSpeech TEXT_TO_SPEACH() {
        if(customTextTospeach == null){
            customTextTospeach = new CustomTextToSpeech(GlobalVariables.mContext);
        }
        return customTextTospeach;
    }

    public static CustomMediaPlayer SOUND_MEDIA_PLAYER() {
        if(customMediaPlayer == null){
            customMediaPlayer = new CustomMediaPlayer(GlobalVariables.mContext);
        }
        return customMediaPlayer;
    }

}
