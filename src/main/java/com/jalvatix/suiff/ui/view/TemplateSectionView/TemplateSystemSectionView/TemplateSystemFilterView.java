/*
 * The contract for the system template filter screen, which only sets up its toolbar.
 */
package com.jalvatix.suiff.ui.view.TemplateSectionView.TemplateSystemSectionView;

public interface TemplateSystemFilterView {
    void configureToolbar();
}
