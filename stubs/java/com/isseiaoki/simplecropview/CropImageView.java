// Stand-in for SimpleCropView's com.isseiaoki.simplecropview.CropImageView (not served): shows a
// bitmap fitted in the view with a square frame the user can move (drag inside) and resize (drag
// a corner handle); getCroppedBitmap cuts that square out of the bitmap. In CIRCLE_SQUARE mode the
// shade outside the frame has a round hole; the crop stays square.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    /**
     * Only two of SimpleCropView's crop modes exist here; as in the library, CIRCLE_SQUARE draws a
     * round frame but still crops a square.
     */
    public enum CropMode { SQUARE, CIRCLE_SQUARE }

    /**
     * The library's SHOW_ON_TOUCH mode is absent here.
     */
    public enum ShowMode { SHOW_ALWAYS, NOT_SHOW }

    private static final int NONE = -1;
    private static final int MOVE = 4;

    private final float density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF imageRect = new RectF();
    private final RectF frame = new RectF();
    private CropMode cropMode = CropMode.SQUARE;
    private ShowMode guideShowMode = ShowMode.SHOW_ALWAYS;
    private int frameColor = Color.WHITE;
    private int handleColor = Color.WHITE;
    private float handleSize;
    private float touchPadding;
    // NONE, a corner (0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left) or MOVE
    private int dragging = NONE;
    private float lastX;
    private float lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        // The attributes reach only ImageView; the library's own scv_ XML attributes are not read,
        // so colours, modes and sizes can be set only through the setters.
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        handleSize = 8 * density;
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setCropMode(CropMode cropMode) {
        this.cropMode = cropMode;
        invalidate();
    }

    public void setGuideShowMode(ShowMode guideShowMode) {
        this.guideShowMode = guideShowMode;
        invalidate();
    }

    public void setFrameColor(int frameColor) {
        this.frameColor = frameColor;
        invalidate();
    }

    public void setHandleColor(int handleColor) {
        this.handleColor = handleColor;
        invalidate();
    }

    /** The handles' radius. */
    public void setHandleSizeInDp(int dp) {
        handleSize = dp * density;
        invalidate();
    }

    /** How far outside a handle a touch still grabs it. */
    public void setTouchPaddingInDp(int dp) {
        touchPadding = dp * density;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        frame.setEmpty();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        frame.setEmpty();
    }

    private Bitmap getBitmap() {
        Drawable drawable = getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    /** Places the bitmap as FIT_CENTER shows it and the frame on it; false when nothing is shown. */
    private boolean layoutImage() {
        Bitmap bitmap = getBitmap();
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0 || w <= 0 || h <= 0) {
            return false;
        }
        float scale = Math.min(w / bitmap.getWidth(), h / bitmap.getHeight());
        float left = getPaddingLeft() + (w - bitmap.getWidth() * scale) / 2;
        float top = getPaddingTop() + (h - bitmap.getHeight() * scale) / 2;
        imageRect.set(left, top, left + bitmap.getWidth() * scale, top + bitmap.getHeight() * scale);
        if (frame.isEmpty()) {
            float side = 0.8f * Math.min(imageRect.width(), imageRect.height());
            frame.set(imageRect.centerX() - side / 2, imageRect.centerY() - side / 2,
                    imageRect.centerX() + side / 2, imageRect.centerY() + side / 2);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!layoutImage()) {
            return;
        }
        Path shade = new Path();
        shade.setFillType(Path.FillType.EVEN_ODD);
        shade.addRect(imageRect, Path.Direction.CW);
        if (cropMode == CropMode.CIRCLE_SQUARE) {
            shade.addCircle(frame.centerX(), frame.centerY(), frame.width() / 2, Path.Direction.CW);
        } else {
            shade.addRect(frame, Path.Direction.CW);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xaa000000);
        canvas.drawPath(shade, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(frameColor);
        canvas.drawRect(frame, paint);
        if (guideShowMode == ShowMode.SHOW_ALWAYS) {
            for (int i = 1; i < 3; i++) {
                float x = frame.left + frame.width() * i / 3;
                float y = frame.top + frame.height() * i / 3;
                canvas.drawLine(x, frame.top, x, frame.bottom, paint);
                canvas.drawLine(frame.left, y, frame.right, y, paint);
            }
        }

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(handleColor);
        for (int corner = 0; corner < 4; corner++) {
            canvas.drawCircle(cornerX(corner), cornerY(corner), handleSize, paint);
        }
    }

    private float cornerX(int corner) {
        return corner == 0 || corner == 3 ? frame.left : frame.right;
    }

    private float cornerY(int corner) {
        return corner < 2 ? frame.top : frame.bottom;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!layoutImage()) {
                    return false;
                }
                dragging = NONE;
                float reach = handleSize + touchPadding;
                for (int corner = 0; corner < 4 && dragging == NONE; corner++) {
                    if (Math.abs(x - cornerX(corner)) <= reach && Math.abs(y - cornerY(corner)) <= reach) {
                        dragging = corner;
                    }
                }
                if (dragging == NONE && frame.contains(x, y)) {
                    dragging = MOVE;
                }
                if (dragging == NONE) {
                    return false;
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging == MOVE) {
                    float dx = Math.max(imageRect.left - frame.left, Math.min(imageRect.right - frame.right, x - lastX));
                    float dy = Math.max(imageRect.top - frame.top, Math.min(imageRect.bottom - frame.bottom, y - lastY));
                    frame.offset(dx, dy);
                } else if (dragging != NONE) {
                    resize(dragging, x, y);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return dragging != NONE;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean handled = dragging != NONE;
                dragging = NONE;
                return handled;
            default:
                return dragging != NONE;
        }
    }

    /** Moves one corner towards (x, y); the opposite corner stays and the frame stays square. */
    private void resize(int corner, float x, float y) {
        int opposite = (corner + 2) % 4;
        float anchorX = cornerX(opposite);
        float anchorY = cornerY(opposite);
        boolean right = corner == 1 || corner == 2;
        boolean down = corner >= 2;
        float maxSide = Math.min(right ? imageRect.right - anchorX : anchorX - imageRect.left,
                down ? imageRect.bottom - anchorY : anchorY - imageRect.top);
        // The smallest frame side is four handle radii, capped by the room left, and cannot be
        // changed, unlike the library, which offers setMinFrameSizeInDp for it.
        float minSide = Math.min(maxSide, 4 * handleSize);
        float side = Math.max(Math.abs(x - anchorX), Math.abs(y - anchorY));
        side = Math.max(minSide, Math.min(maxSide, side));
        frame.set(right ? anchorX : anchorX - side, down ? anchorY : anchorY - side,
                right ? anchorX + side : anchorX, down ? anchorY + side : anchorY);
    }

    /**
     * The part of the bitmap inside the frame; before the view is laid out, the centred square of
     * the bitmap. Null without a bitmap.
     */
    public Bitmap getCroppedBitmap() {
        Bitmap bitmap = getBitmap();
        if (bitmap == null) {
            return null;
        }
        int side;
        int left;
        int top;
        if (layoutImage()) {
            float scale = bitmap.getWidth() / imageRect.width();
            side = Math.round(frame.width() * scale);
            left = Math.round((frame.left - imageRect.left) * scale);
            top = Math.round((frame.top - imageRect.top) * scale);
        } else {
            side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            left = (bitmap.getWidth() - side) / 2;
            top = (bitmap.getHeight() - side) / 2;
        }
        side = Math.max(1, Math.min(side, Math.min(bitmap.getWidth(), bitmap.getHeight())));
        left = Math.max(0, Math.min(left, bitmap.getWidth() - side));
        top = Math.max(0, Math.min(top, bitmap.getHeight() - side));
        return Bitmap.createBitmap(bitmap, left, top, side, side);
    }
}
