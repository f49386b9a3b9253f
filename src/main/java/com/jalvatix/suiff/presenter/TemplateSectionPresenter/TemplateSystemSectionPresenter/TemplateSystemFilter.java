/*
 * Declares setters for each template filter criterion, an explicit activation switch and teardown;
 * most take int options, while creator and objective can also be set by string.
 */
package com.jalvatix.suiff.presenter.TemplateSectionPresenter.TemplateSystemSectionPresenter;

interface TemplateSystemFilter {

    void setDurationFilter(int options);
    void setDifficultyFilter(int options);
    void setModeFilter(int options);
    void setCreatorFilter(String creator);
    void setObjectiveFilter(String objective);
    void setCreatorLastFilter(int options);
    void setObjectiveLastFilter(int options);

    void setFilterActivate(boolean activate);

    void onDestroy ();
}
