/*
 * The contract for a navigation drawer host: it sets up the menu and shows or hides a dialog.
 */
package com.jalvatix.suiff.ui.view.ParentView;

public interface NavigationDrawerView {
    void configureMenuDrawer();

    void showDialog();

    void hideDialog();

}
