/*
 * The contract for the user template list screen: it exposes its edition-list presenter and
 * current operation code, refreshes the list and view, removes adapter items, configures the
 * button mode and shows errors.
 */
package com.jalvatix.suiff.ui.view.TemplateSectionView.TemplateUserSectionView;

import com.jalvatix.suiff.presenter.TemplateSectionPresenter.TemplateUserSectionPresenter.TemplateUserEditionListPresenter;

public interface TemplateUserListView {
    void updateList();

    void navigateNextActivity(int myWorkout);

    TemplateUserEditionListPresenter getPresenter();

    void configureButtonMode();

    void deleteItemAdapter(int position);

    void updateView();

    int getOperation();

    void showMsgError(String text);
}
