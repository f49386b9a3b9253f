/*
 * Declares a presenter contract for loading template data and tearing down.
 */
package com.jalvatix.suiff.presenter.TemplateSectionPresenter.TemplateSystemSectionPresenter;

interface TemplateSystemDetail {
    void getDataTemplate();
    void onDestroy();
}
