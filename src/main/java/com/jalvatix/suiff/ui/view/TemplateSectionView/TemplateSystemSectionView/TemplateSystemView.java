/*
 * The contract for the system template pager: it returns a Fragment per position, navigates by
 * position, and changes a template's favorite state given position, type, id and an image flag.
 */
package com.jalvatix.suiff.ui.view.TemplateSectionView.TemplateSystemSectionView;

import android.support.v4.app.Fragment;

public interface TemplateSystemView {
    void navigateNextActivity(int pos);

    void changeFavoriteTemplateBBDD(int pos, int tipus, int id, boolean tipusImage);

    Fragment getItem(int position);
}
