/*
 * Maps RecyclerView's flat positions onto sections, each taking one header row plus
 * getItemCount(section) item rows, empty sections included. Subclasses give the counts and bind by
 * section. The final overrides turn every flat position into a section and relative index through
 * locate before calling them.
 */
package com.jalvatix.suiff.resource;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * RecyclerView adapter made of sections: each section is a header row followed by its item rows.
 */
public abstract class SectionRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;

    public abstract int getSectionCount();

    public abstract int getItemCount(int section);

    public abstract void onBindHeaderViewHolder(VH holder, int section);

    public abstract void onBindViewHolder(VH holder, int section, int relativePosition, int absolutePosition);

    public abstract VH onCreateViewHolder(ViewGroup parent, boolean isHeader);

    /** Returns {section, position inside the section}; the position is -1 for the header row. */
    private int[] locate(int position) {
        // Walks the sections on each call, so a lookup costs one pass over them. Example, sections
        // of 2 and 0 items: position 2 gives end 2 and {0, 1}; position 3 gives start 3, end 3 and
        // {1, -1}, the header of section 1.
        for (int s = 0, start = 0; s < getSectionCount(); s++) {
            int end = start + getItemCount(s);
            if (position <= end) return new int[]{s, position - start - 1};
            start = end + 1;
        }
        // Reached only for a position at or past the total from getItemCount().
        throw new IndexOutOfBoundsException("position " + position);
    }

    @Override
    public final int getItemCount() {
        int count = 0;
        // One header row is counted for each section even when it has no items.
        for (int s = 0; s < getSectionCount(); s++) count += 1 + getItemCount(s);
        return count;
    }

    @Override
    public final int getItemViewType(int position) {
        return locate(position)[1] < 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
    }

    @Override
    public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // The int view type is turned back into the boolean that subclasses create holders by.
        return onCreateViewHolder(parent, viewType == VIEW_TYPE_HEADER);
    }

    @Override
    public final void onBindViewHolder(VH holder, int position) {
        int[] p = locate(position);
        if (p[1] < 0) onBindHeaderViewHolder(holder, p[0]);
        else onBindViewHolder(holder, p[0], p[1], position);
    }
}
