/*
 * Actions of a user template list: delete by position, and teardown.
 */
package com.jalvatix.suiff.presenter.TemplateSectionPresenter.TemplateUserSectionPresenter;

interface TemplateUserList {
    void deleteItem(int position);
    void onDestroy();
}
