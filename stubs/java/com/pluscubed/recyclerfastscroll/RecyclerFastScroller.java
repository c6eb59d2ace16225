// Stand-in for RecyclerFastScroller (com.pluscubed.recyclerfastscroll; not served): a thumb along
// the right edge that follows the attached RecyclerView's scroll position and, when dragged,
// scrolls the list to the matching place.
package com.pluscubed.recyclerfastscroll;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class RecyclerFastScroller extends FrameLayout {

    private final View thumb;
    private final int thumbHeight;
    private final int touchWidth;
    private RecyclerView recyclerView;
    private boolean dragging;

    /**
     * The attributes reach only FrameLayout. The library reads its colors and sizes from its own
     * XML attributes, but this stub always uses the theme's accent color and fixed sizes, and it
     * draws no bar behind the handle.
     */
    public RecyclerFastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        thumbHeight = Math.round(48 * density);
        touchWidth = Math.round(24 * density);
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(accentColor(context));
        shape.setCornerRadius(4 * density);
        thumb = new View(context);
        thumb.setBackground(shape);
        addView(thumb, new LayoutParams(Math.round(8 * density), thumbHeight, Gravity.END | Gravity.TOP));
        thumb.setVisibility(INVISIBLE);
    }

    private static int accentColor(Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.colorAccent, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return 0xff888888;
    }

    public void attachRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                updateThumb();
            }
        });
        recyclerView.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> updateThumb());
        updateThumb();
    }

    /** How far the list can scroll, 0 when it fits. */
    private int scrollableRange() {
        return Math.max(0, recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent());
    }

    /**
     * The thumb stays visible whenever the list can scroll. The library's scroller instead hides
     * its handle after a delay once scrolling stops.
     */
    private void updateThumb() {
        int range = scrollableRange();
        thumb.setVisibility(range > 0 ? VISIBLE : INVISIBLE);
        if (range > 0) {
            float fraction = Math.min(1f, recyclerView.computeVerticalScrollOffset() / (float) range);
            thumb.setTranslationY(fraction * Math.max(0, getHeight() - thumbHeight));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only the strip along the edge grabs touches; the rest pass to the views below.
                dragging = recyclerView != null && thumb.getVisibility() == VISIBLE
                        && event.getX() >= getWidth() - touchWidth;
                if (!dragging) {
                    return false;
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                dragTo(event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    dragTo(event.getY());
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasDragging = dragging;
                dragging = false;
                return wasDragging;
            default:
                return dragging;
        }
    }

    private void dragTo(float y) {
        float track = Math.max(1, getHeight() - thumbHeight);
        float fraction = Math.max(0f, Math.min(1f, (y - thumbHeight / 2f) / track));
        int target = Math.round(fraction * scrollableRange());
        recyclerView.scrollBy(0, target - recyclerView.computeVerticalScrollOffset());
        updateThumb();
    }
}
