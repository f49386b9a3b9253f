/*
 * Declares what an editing screen can ask of its presenter for one session's exercise list:
 * loading it, deleting items, checking setup changes, and saving, creating or deleting the
 * session.
 */
package com.jalvatix.suiff.presenter.TemplateSectionPresenter.TemplateUserSectionPresenter;

import com.jalvatix.suiff.object.exercise.ExerciseListObject;
import com.jalvatix.suiff.object.session.Session;

import java.util.List;

interface TemplateUserEditionList {

    List<ExerciseListObject> getList();

    void getData();

    Session getSession();

    Session getNewSession();

    void deleteItem(int position);

    void updateSession();

    boolean isChange(String tipus, int numSerie, int timeWait);

    void deleteSession();

    boolean isSessionChange();

    void updateEditionSession();

    void onDestroy();

    void createSession();
}
