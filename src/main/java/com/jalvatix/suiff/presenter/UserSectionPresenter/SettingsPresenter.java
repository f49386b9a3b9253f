/*
 * Moves the values shown on the settings screen into the app-wide settings objects and stores them
 * in preferences. getData only asks the activity to display its data. updateSettings copies the
 * unit of measure, then every audio option, and persists each group right after copying it.
 */
package com.jalvatix.suiff.presenter.UserSectionPresenter;

import com.jalvatix.suiff.helper.PreferencesHelper;
import com.jalvatix.suiff.object.GlobalVariables;
import com.jalvatix.suiff.ui.activity.UserSectionActivity.SettingsActivity;
import com.jalvatix.suiff.ui.view.UserSectionActivity.SettingsView;

public class SettingsPresenter implements Settings{

    private SettingsActivity activity;

    /**
     * The view must be a SettingsActivity, since every later step reads values through the cast
     * reference.
     */
    public SettingsPresenter(SettingsView view) {
        activity = (SettingsActivity) view;
    }
    @Override
    public void updateSettings() {
        // Both steps read from activity, so this must not run after onDestroy has cleared it.
        updateGlobalSettings();
        updateAudioSettings();
    }
    @Override
    public void getData() {
        activity.updateData();
    }
    @Override
    public void onDestroy() {
        activity = null;
    }


    private void updateGlobalSettings() {
        // Only the unit of measure is taken from the screen; the other fields of the global
        // settings keep their current values when the whole object is saved.
        GlobalVariables.SETTINGS().setUnit_measure(activity.getUnit_measure());
        PreferencesHelper.setProfileSettings(activity, GlobalVariables.SETTINGS());
    }
    private void updateAudioSettings() {
        // Each audio flag and both repetition values are read from the activity's audio settings
        // and written one by one into the global copy, which is then saved as a whole.
        GlobalVariables.AUDIOSETTINGS().setAudio_active(activity.getAudioSettings().isAudioActive());
        GlobalVariables.AUDIOSETTINGS().setAdvice_active(activity.getAudioSettings().isAdviceActive());
        GlobalVariables.AUDIOSETTINGS().setCount_rept_active(activity.getAudioSettings().isCountRepetitionActive());
        GlobalVariables.AUDIOSETTINGS().setAdvice_calibration_active(activity.getAudioSettings().isCalibrationActive());
        GlobalVariables.AUDIOSETTINGS().setAdvice_count_down_active(activity.getAudioSettings().isCountDownActive());
        GlobalVariables.AUDIOSETTINGS().setAdvice_register_active(activity.getAudioSettings().isRegisterActive());
        GlobalVariables.AUDIOSETTINGS().setAdvice_history_active(activity.getAudioSettings().isHistoryActive());
        GlobalVariables.AUDIOSETTINGS().setRep_num(activity.getAudioSettings().getRep_num());
        GlobalVariables.AUDIOSETTINGS().setRep_tipus(activity.getAudioSettings().getRep_tipus());
        PreferencesHelper.setAudioSettings(activity, GlobalVariables.AUDIOSETTINGS());
    }
}
