/*
 * Declares what a template system list presenter offers: paged data loads, filter reset,
 * activation and query, favorite changes and teardown.
 */
package com.jalvatix.suiff.presenter.TemplateSectionPresenter.TemplateSystemSectionPresenter;

interface TemplateListSystem {

    void resetFilter();
    void onDestroy();
    void getData(boolean isNewSearch);
    void changeFavoriteTemplateBBDD(int id_original, int id_session, int id_table, boolean favorite);
    void activateFilter();
    boolean isFilterActivate();

}
