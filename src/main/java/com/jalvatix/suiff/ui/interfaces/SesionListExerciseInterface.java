/*
 * Contract for a list of session exercises: add, remove and check items by list position, where
 * existExercise returns an int rather than a flag. The other methods toggle favourites, item
 * enabling, a per-position video layout, blocking, video and animation, and update the session
 * count.
 */
package com.jalvatix.suiff.ui.interfaces;

import android.widget.RelativeLayout;

public interface SesionListExerciseInterface {
    void addExercise(int position);
    void removeExercise(int position);
    int existExercise(int position);
    boolean isActivate();
    void updateNumSesion(boolean finish);
    void updateAdapter();
    void setFavoriteImage(boolean option);
    void changeFavoriteExerciseBBDD(int id, int position, boolean favorite);
    void adjustPosition(int position);
    void disabledItems(int position, boolean disabledOthers);
    RelativeLayout getLayoutVideoPos(int position);
    void hideBlock(boolean option);
    void activateVideo(boolean option);
    void activateAnimation(boolean active);
}
