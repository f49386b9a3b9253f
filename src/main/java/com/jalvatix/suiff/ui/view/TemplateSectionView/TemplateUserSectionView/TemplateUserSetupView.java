/*
 * The contract for the user template setup screen, which only renders its data.
 */
package com.jalvatix.suiff.ui.view.TemplateSectionView.TemplateUserSectionView;

public interface TemplateUserSetupView {
    void printData();

}
