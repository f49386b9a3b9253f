/*
 * The contract for the workout screen: it refreshes the list and data, enables or disables the
 * continue and finish buttons, saves or finishes the template, navigates, and opens the connect
 * activity or a Bluetooth activation modal.
 */
package com.jalvatix.suiff.ui.view.TemplateSectionView;

public interface TemplateWorkoutView {
    void updateList();

    void finishWorkout();

    void getToConnectActivity();

    void navigateNextActivity(int option, int activity, int positionExercise);

    void changeStateBtContinue(boolean isActive);

    void changeStateBtFinish(boolean isActive);

    void showMsgError(String text);

    void saveTemplate();

    void updateData();

    void openActivateBluetoothModal();

}
