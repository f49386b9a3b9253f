package com.jalvatix.suiff.resource;

/**
 * Adapter side of drag-to-reorder and swipe-to-dismiss.
 */
public interface ItemTouchHelperAdapter {
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
