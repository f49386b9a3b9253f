/*
 * Stores and reads the signed-in user's session in the private "sesion" SharedPreferences file,
 * and keeps one id in a separate "fcm" file. setSesion writes the user's fields and sets "active"
 * to "1", then calls getDataSesion. getDataSesion reads the id back and, when one is present,
 * rebuilds GlobalVariables.USER and sets VS_BBDD and PASS_BLUETOOTH. The profile, email, nick,
 * unit, audio, version and Bluetooth setters each write only their own keys, and the version and
 * Bluetooth setters also update the matching global so no reload is needed. logout resets only the
 * active flag, id and token, so mail, "remember", profile and settings remain for the next
 * sign-in.
 */
package com.jalvatix.suiff.helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.jalvatix.suiff.object.GlobalVariables;
import com.jalvatix.suiff.object.User.AudioSettings;
import com.jalvatix.suiff.object.User.Settings;
import com.jalvatix.suiff.object.User.User;

/**
 * This object is to set, get or close user session
 */

public class PreferencesHelper {

    /**
     * Log tag holding the fully qualified class name.
     */
    private final static String TAG = PreferencesHelper.class.getName();

    /**
     * Only the string "1" written by setSesion counts as active; both a missing key, read as "",
     * and logout's "0" give false.
     */
    public static boolean isSesionActive(Activity activity) {
        boolean sesionActive = false;
        SharedPreferences prefs = activity.getSharedPreferences("sesion", Context.MODE_PRIVATE);
        String sesion = prefs.getString("active", "");               // Si no hay datos, false

        if (sesion.equals("1")) {
            sesionActive = true;
        }
        return sesionActive;
    }

    /**
     * Returns whether an id is stored; the "active" flag is not read here, so this method and
     * isSesionActive check different keys.
     */
    public static boolean getDataSesion(Context context) {
        boolean sesionActive = false;
        SharedPreferences prefs = context.getSharedPreferences("sesion", Context.MODE_PRIVATE);

        String id = prefs.getString("id", "");
        String token = prefs.getString("token", "");
        String mail = prefs.getString("mail", "");
        String versio = prefs.getString("vs_bbdd", "00.00.00");                 // Default version: 00.00.00
        String pass_bluetooth = prefs.getString("pass_bluetooth", "");          // Default: empty
        String name = prefs.getString("name", "");          // Default: empty
        String surname = prefs.getString("surname", "");          // Default: empty
        String sex = prefs.getString("sex", "");          // Default: empty
        String nick = prefs.getString("nick", "");          // Default: empty
        Boolean have_photo = prefs.getBoolean("have_photo", false);          // Default: false


        // logout puts null for "id", which SharedPreferences treats as removing the key, so after
        // logout the id reads as "" and no user is restored. A stored id that is not a decimal
        // integer makes Integer.parseInt throw NumberFormatException.
        if (id == null || id.equals("")) {
            Log.d(TAG, "Error id");
        } else {
            sesionActive = true;
            // "remember" is not loaded into the user here; mail, token and the profile strings
            // fall back to "" and have_photo to false when absent.
            GlobalVariables.USER = new User(Integer.parseInt(id), mail, token, name, surname, have_photo, sex, nick);
            GlobalVariables.VS_BBDD = versio;
            GlobalVariables.PASS_BLUETOOTH = pass_bluetooth;
            getAudioSettingsSession(context);
        }

        return sesionActive;
    }

    /**
     * Reads "sesion", the file setProfileSettings writes. An absent unit falls back to "metric".
     */
    public static Settings getSettings(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("sesion", Context.MODE_PRIVATE);
        String unit_measure = prefs.getString("unit_measure", "metric");  // Default metric
        return new Settings(unit_measure);
    }

    /**
     * Builds AudioSettings from the keys that setAudioSettings writes; a user who never saved them
     * gets every flag on, rep_num 5 and rep_tipus 1.
     */
    public static AudioSettings getAudioSettingsSession(Context context) {
        AudioSettings audioSettings;
        SharedPreferences prefs = context.getSharedPreferences("sesion", Context.MODE_PRIVATE);
        boolean audio_active = prefs.getBoolean("audio_active", true);  // Default: true
        boolean advice_active = prefs.getBoolean("advice_active", true);  // Default: true
        boolean count_rept_active = prefs.getBoolean("count_rept_active", true);  // Default: true
        boolean advice_calibration_active = prefs.getBoolean("advice_calibration_active", true);  // Default: true
        boolean advice_count_down_active = prefs.getBoolean("advice_count_down_active", true);  // Default: true
        boolean advice_register_active = prefs.getBoolean("advice_register_active", true);  // Default: true
        boolean advice_history_active = prefs.getBoolean("advice_history_active", true);  // Default: true
        int rep_num = prefs.getInt("rep_num", 5);  // Default: 5
        int rep_tipus = prefs.getInt("rep_tipus", 1);          // Default: 1
        audioSettings = new AudioSettings(audio_active, advice_active, count_rept_active, advice_calibration_active,
                advice_count_down_active, advice_register_active, advice_history_active,
                rep_num, rep_tipus);
        return audioSettings;
    }

    /**
     * Reads the last email and the "remember" flag, both of which logout leaves in place.
     * "remember" is stored as a string, so an absent value gives 0 and a non-integer one throws
     * NumberFormatException.
     */
    public static User getDataLastSesion(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("sesion", Context.MODE_PRIVATE);
        if (prefs == null) return null;

        String mail = prefs.getString("mail", "");           // Default: empty
        String remember = prefs.getString("remember", "0");           // Default 0

        return new User(mail, Integer.parseInt(remember));
    }

    /**
     * GlobalVariables.USER is rebuilt from storage by the final getDataSesion call, not from the
     * passed user object. "vs_bbdd" and "pass_bluetooth" are not written here, so those globals
     * get their stored values or defaults.
     */
    public static void setSesion(Activity activity, User user) {
        SharedPreferences prefs = activity.getSharedPreferences("sesion", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString("active", "1");
        editor.putString("id", Integer.toString(user.getId()));
        editor.putString("mail", user.getEmail());
        editor.putString("token", user.getToken());
        editor.putString("remember", Integer.toString(user.getRemember()));
        editor.putString("name", user.getName());
        editor.putString("surname", user.getSurname());
        editor.putBoolean("have_photo", user.isHavePhoto());
        editor.putString("remember", Integer.toString(user.getRemember()));
        editor.putString("sex", user.getSex());
        editor.putString("nick", user.getNick());

        // commit writes synchronously, so the values are stored before getDataSesion reads them
        // back.
        editor.commit();

        getDataSesion(activity);
    }


    /**
     * Updates only name, surname, have_photo and sex; GlobalVariables.USER is not touched, and the
     * nick and email have their own setters.
     */
    public static void setProfileSession(Context context, User user) {
        SharedPreferences prefs = context.getSharedPreferences("sesion", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString("name", user.getName());
        editor.putString("surname", user.getSurname());
        editor.putBoolean("have_photo", user.isHavePhoto());
        editor.putString("sex", user.getSex());

        editor.commit();
    }

    /**
     * Writes only the unit key; no global is updated here.
     */
    public static void setProfileSettings(Context context, Settings settings) {
        SharedPreferences prefs = context.getSharedPreferences("sesion", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString("unit_measure", settings.getUnit_measure());
        editor.commit();
    }

    public static void setAudioSettings(Context context, AudioSettings audioSettings) {
        SharedPreferences prefs = context.getSharedPreferences("sesion", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putBoolean("audio_active", audioSettings.isAudioActive());
        editor.putBoolean("advice_active", audioSettings.isAdviceActive());
        editor.putBoolean("count_rept_active", audioSettings.isCountRepetitionActive());
        editor.putBoolean("advice_calibration_active", audioSettings.isCalibrationActive());
        editor.putBoolean("advice_count_down_active", audioSettings.isCountDownActive());
        editor.putBoolean("advice_register_active", audioSettings.isRegisterActive());
        editor.putBoolean("advice_history_active", audioSettings.isHistoryActive());
        editor.putInt("rep_num", audioSettings.getRep_num());
        editor.putInt("rep_tipus", audioSettings.getRep_tipus());
        // apply writes to disk in the background, unlike the other setters' commit; the in-memory
        // values are already visible to the next getAudioSettingsSession.
        editor.apply();
    }

    public static void setProfileEmailSession(Context context, String email) {
        SharedPreferences prefs = context.getSharedPreferences("sesion", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString("mail", email);
        editor.commit();
    }

    public static void setProfileNickSession(Context context, String nick) {
        SharedPreferences prefs = context.getSharedPreferences("sesion", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString("nick", nick);
        editor.commit();
    }

    /**
     * Stores the version and mirrors it into GlobalVariables.VS_BBDD, so callers see it without
     * calling getDataSesion again.
     */
    public static void setVersionSBBDD(Context context, String versioBBDD) {
        SharedPreferences prefs = context.getSharedPreferences("sesion", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString("vs_bbdd", versioBBDD);
        editor.commit();
        GlobalVariables.VS_BBDD = versioBBDD;
    }

    /**
     * Same pattern as setVersionSBBDD, for GlobalVariables.PASS_BLUETOOTH.
     */
    public static void savePassBluetooth(Context context, String password) {
        SharedPreferences prefs = context.getSharedPreferences("sesion", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString("pass_bluetooth", password);
        editor.commit();
        GlobalVariables.PASS_BLUETOOTH = password;
    }

    /**
     * Kept in the "fcm" file rather than "sesion", so logout does not touch it; deleteIDFcm is
     * what removes it.
     */
    public static void saveIdFcm(Context context, String Id) {
        SharedPreferences prefs = context.getSharedPreferences("fcm", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString("id_fcm", Id);
        editor.commit();
    }

    /**
     * Returns "" when no id has been saved or after deleteIDFcm.
     */
    public static String getIdFcm(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("fcm", Context.MODE_PRIVATE);
        if (prefs == null) return null;
        return prefs.getString("id_fcm", "");
    }

    /**
     * Putting null removes id and token, so getDataSesion then finds no id, while mail and
     * "remember" stay for getDataLastSesion.
     */
    public static void logout(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences("sesion", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString("active", "0");        // False
        editor.putString("id", null);       // Default  null
        editor.putString("token", null);

        editor.commit();
    }


    /**
     * Removes only "id_fcm" from the "fcm" file and commits; the "sesion" file is left alone.
     */
    public static boolean deleteIDFcm(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("fcm", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.remove("id_fcm");
        editor.commit();
        editor.clear();
        return true;
    }
}
