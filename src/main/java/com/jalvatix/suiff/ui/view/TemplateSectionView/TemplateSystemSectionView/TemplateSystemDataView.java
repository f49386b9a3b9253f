/*
 * The contract for a system template data screen: it refreshes data and reports its template type
 * string.
 */
package com.jalvatix.suiff.ui.view.TemplateSectionView.TemplateSystemSectionView;

public interface TemplateSystemDataView {
    void updateData();

    String getTemplateTipus();

}
