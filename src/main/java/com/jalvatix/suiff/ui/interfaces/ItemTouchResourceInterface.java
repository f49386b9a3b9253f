/*
 * Callbacks for RecyclerView item gestures: moving one item's view holder to another's, and a
 * swipe on the item at a position.
 */
package com.jalvatix.suiff.ui.interfaces;

import android.support.v7.widget.RecyclerView;

public interface ItemTouchResourceInterface {
    void onMove(RecyclerView.ViewHolder fromViewHolder, RecyclerView.ViewHolder toViewHolder);
    void onSwiped(int position);
}
