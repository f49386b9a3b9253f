/*
 * The contract for the system template detail screen: it refreshes the list, navigates with three
 * integer arguments, reports the template type and sets up the toolbar.
 */
package com.jalvatix.suiff.ui.view.TemplateSectionView.TemplateSystemSectionView;

public interface TemplateSystemDetailView {
    void updateList();

    void navigateNextActivity(int myWorkout, int i, int pos);

    String getTipusTemplate();

    void configureToolbar();

}
