package com.ixnonex.messenger._shared.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The container of a list row that can be swiped away. The list that holds the rows detects the
 * swipe and reports it, with the row's item, to an OnSwipeListener.
 */
public class SwipeableItem extends FrameLayout {

    public interface OnSwipeListener<T> {
        // direction is the swipe direction, e.g. ItemTouchHelper.LEFT or RIGHT
        void onSwipe(T item, int direction);
    }

    public SwipeableItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
