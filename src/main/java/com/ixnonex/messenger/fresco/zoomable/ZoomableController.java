/*
 * Declares a controller that turns touch events into a Matrix transform for image bounds inside
 * view bounds, reports transform changes to a Listener and exposes the current scale factor.
 */
package com.ixnonex.messenger.fresco.zoomable;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;

public interface ZoomableController {

    interface Listener {
        void onTransformChanged(Matrix transform);
    }

    void setViewBounds(RectF viewBounds);

    void setImageBounds(RectF imageBounds);

    void setListener(Listener listener);

    void setEnabled(boolean enabled);

    boolean isEnabled();

    boolean onTouchEvent(MotionEvent event);

    Matrix getTransform();

    float getScaleFactor();

}
