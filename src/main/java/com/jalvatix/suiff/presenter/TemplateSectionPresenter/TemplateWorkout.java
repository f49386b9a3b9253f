/*
 * Declares what a workout screen asks of its presenter: loading data, saving a workout or
 * template, deleting, checking for a backup, sound and cleanup.
 */
package com.jalvatix.suiff.presenter.TemplateSectionPresenter;

import com.jalvatix.suiff.object.session.Session;

interface TemplateWorkout {

    void getData();
    void saveWorkout(String name, boolean finish);
    void saveTemplate(String name);
    void deleteWorkout();
    void deleteSession();
    boolean isWorkoutBackup();
    void playSoundCongratulations();
    void onDestroy();
    Session getSession();
}
