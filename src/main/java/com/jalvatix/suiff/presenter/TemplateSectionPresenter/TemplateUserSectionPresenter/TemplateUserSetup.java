/*
 * Teardown action of the user template setup presenter.
 */
package com.jalvatix.suiff.presenter.TemplateSectionPresenter.TemplateUserSectionPresenter;

interface TemplateUserSetup {
    void onDestroy();
}
