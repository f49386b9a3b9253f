package com.jalvatix.suiff.resource;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.jalvatix.suiff.ui.interfaces.ItemTouchResourceInterface;

/**
 * Attaches drag (long press, reorder) and swipe-left (remove) handling to a RecyclerView and
 * forwards both to the listener. Tracks whether the list is shown as a list or as a grid.
 */
public class ItemTouchResource extends ItemTouchHelper.Callback {

    private final ItemTouchResourceInterface listener;
    private boolean switchViewList = true;
    private boolean drag = true;

    public ItemTouchResource(Context context, ItemTouchResourceInterface listener, RecyclerView recyclerView) {
        this.listener = listener;
        new ItemTouchHelper(this).attachToRecyclerView(recyclerView);
    }

    /** True when the rows are shown as a list, false as a grid. */
    public boolean isSwitchViewList() {
        return switchViewList;
    }

    public void turnSwitchViewList() {
        switchViewList = !switchViewList;
    }

    public void setDrag(boolean drag) {
        this.drag = drag;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return drag;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        if (!switchViewList) dragFlags |= ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(drag ? dragFlags : 0, ItemTouchHelper.LEFT);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        listener.onMove(source, target);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        listener.onSwiped(viewHolder.getAdapterPosition());
    }
}
