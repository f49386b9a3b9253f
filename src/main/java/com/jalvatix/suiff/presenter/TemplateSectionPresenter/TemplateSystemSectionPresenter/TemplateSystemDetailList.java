/*
 * Declares a presenter contract that exposes an exercise list and its session, with a data load
 * and teardown.
 */
package com.jalvatix.suiff.presenter.TemplateSectionPresenter.TemplateSystemSectionPresenter;

import com.jalvatix.suiff.object.exercise.ExerciseListObject;
import com.jalvatix.suiff.object.session.Session;

import java.util.List;

interface TemplateSystemDetailList {
    // -------- Getters ------- //
    List<ExerciseListObject> getList();
    Session getSession();

    void getData();
    void onDestroy();
}
