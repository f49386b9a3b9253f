/*
 * A RecyclerView used for exercise lists. It passes touch events and listener registration
 * straight to RecyclerView, stores a height limit through a setter, and replaces absolute
 * scrolling with a logged error.
 */
package com.jalvatix.suiff.ui.view.custom;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

public class ExerciseListRecyclerView extends RecyclerView {
    private int cont = 0;
    /**
     * The log tag, which is the fully qualified class name, used by scrollTo.
     */
    private final String TAG = ExerciseListRecyclerView.class.getName();
    /**
     * Set only through setLimitHeight; nothing shown here reads it.
     */
    private int limit_height;

    public ExerciseListRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExerciseListRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ExerciseListRecyclerView(Context context) {
        super(context);
    }

    /**
     * Same result as the superclass, so child views receive touches exactly as in a plain
     * RecyclerView.
     */
    public boolean onInterceptTouchEvent (MotionEvent e) {

        // intercept touch events, if the call returns true you touch won't reach your child views
        return super.onInterceptTouchEvent(e);
    }

    /**
     * Delegates unchanged; touch scrolling behaves as in RecyclerView.
     */
    public boolean onTouchEvent (MotionEvent e) {
            return super.onTouchEvent(e);
    }




    /**
     * Pass-through override that adds the listener exactly as RecyclerView does.
     */
    public void addOnScrollListener (RecyclerView.OnScrollListener listener) {
        super.addOnScrollListener(listener);
    }

    /**
     * Pass-through override that registers the attach/detach listener unchanged.
     */
    public void addOnChildAttachStateChangeListener (RecyclerView.OnChildAttachStateChangeListener listener) {
        super.addOnChildAttachStateChangeListener(listener);
    }

    public void setLimitHeight(int limit){
        limit_height = limit;
    }

    /**
     * An absolute scroll is ignored. The call only logs an error and leaves the position as it is,
     * so callers must use RecyclerView's position-based scrolling.
     */
    public void scrollTo(int x, int y) {
        Log.e(TAG, "CustomRecyclerView does not support scrolling to an absolute position.");
    }
}
