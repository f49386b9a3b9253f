/*
 * Marker interface for parent initial views, with no methods.
 */
package com.jalvatix.suiff.ui.view.ParentView;

public interface ParentInitView {
}
