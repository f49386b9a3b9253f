/*
 * The contract for the system template list screen, built around an STFObject filter that is read,
 * updated and passed to getData. It also clears, refreshes and prunes list items, navigates by
 * position, and switches the filter and favorite images by boolean state.
 */
package com.jalvatix.suiff.ui.view.TemplateSectionView.TemplateSystemSectionView;

import com.jalvatix.suiff.object.Filter.STFObject;

public interface TemplateSystemListView {

    STFObject getFilter();
    void updateFilter(STFObject item);

    void updateList();

    void getData(STFObject myFilterObject);

    /**
     * Two delete calls exist, one taking the list position and one targeting the adapter, so the
     * caller decides which layer is changed.
     */
    void deleteItem(int myPosition);

    void deleteItemAdapter(int position);

    void navigateNextActivity(int pos);

    void clearList();

    void changeFilter(boolean pressed);

    void setFavoriteImage(boolean isFavorite);

}
