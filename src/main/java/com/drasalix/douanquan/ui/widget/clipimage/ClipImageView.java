/*
 * An ImageView drawn through its own Matrix, with a square clip border as wide as the view,
 * centred vertically, and a mask painted above and below it. updateDisplay fits the image to cover
 * the border and sets the scale limits. Drags, pinches and gestures the GestureDetector takes then
 * edit the same matrix, and each change runs checkBorder so the image keeps covering the border.
 * While autoScaling is true, drags and pinches leave the matrix alone. clip() maps the border back
 * through the inverse matrix to cut the matching pixels out of the bitmap.
 */
package com.drasalix.douanquan.ui.widget.clipimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.drasalix.douanquan.R;

/**
 * Shows an image under a square clip border spanning the view's width. The image can be dragged,
 * pinched and double-tapped, and always covers the border; clip() cuts out what the border shows.
 */
public class ClipImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener {

    /**
     * Scale limits in matrix units. updateDisplay replaces them with the cover scale and its 2x
     * and 4x multiples once an image and a border size are known.
     */
    float minScale = 1.0f;
    float midScale = 2.0f;
    private float maxScale = 4.0f;
    /**
     * While true, drags and pinches leave the matrix alone; AutoScaleRunnable clears it when it
     * reaches its target.
     */
    boolean autoScaling;

    /**
     * The single matrix every gesture edits in place before handing it to setImageMatrix; getScale
     * and clip() read it back.
     */
    private final Matrix matrix = new Matrix();
    private final Rect clipBorder = new Rect();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int maskColor;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private int maxOutputWidth;
    private float lastX;
    private float lastY;
    /**
     * Pointer count of the previous event. It is set to 0 on lift, so the next touch starts a new
     * drag from its own position.
     */
    private int lastPointerCount;

    public ClipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX is needed for setImageMatrix to control placement; any other scale type would lay
        // out the image itself.
        setScaleType(ScaleType.MATRIX);
        maskColor = ContextCompat.getColor(context, R.color.viewfinder_mask);
        gestureDetector = new GestureDetector(context, new DoubleTapListener(this));
        scaleDetector = new ScaleGestureDetector(context, this);
    }

    /**
     * 0 keeps the clipped size; otherwise clip() scales wider results down to this width.
     */
    public void setMaxOutputWidth(int width) {
        maxOutputWidth = width;
    }

    public Rect getClipBorder() {
        return clipBorder;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        post(new ZoomRunnable(this));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int w = getWidth();
        int h = getHeight();
        // Full width, vertically centred square; for example, a 1080 x 1920 view gives top 420 and
        // bottom 1500.
        clipBorder.set(0, (h - w) / 2, w, (h - w) / 2 + w);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(maskColor);
        // Only the bands above and below are masked, since the border spans the full width and
        // leaves no side bands.
        canvas.drawRect(0, 0, getWidth(), clipBorder.top, paint);
        canvas.drawRect(0, clipBorder.bottom, getWidth(), getHeight(), paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1.0f);
        // Opaque white, drawn as a 1 px outline over the edges of the mask.
        paint.setColor(0xFFFFFFFF);
        canvas.drawRect(clipBorder, paint);
    }

    /**
     * Fits the image to cover the clip border and centres it there.
     */
    void updateDisplay() {
        Drawable d = getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        // Taking the larger ratio makes the image cover the square in both directions. For
        // example, a 2000 x 1000 image and a 1000 px border give max(0.5, 1.0) = 1.0, so the
        // height fits and the width overflows.
        minScale = Math.max((float) clipBorder.width() / dw, (float) clipBorder.height() / dh);
        midScale = minScale * 2;
        maxScale = minScale * 4;
        // The reset discards earlier drags and zooms. The image is then scaled about the origin
        // and shifted so its centre meets the border's centre.
        matrix.reset();
        matrix.postScale(minScale, minScale);
        matrix.postTranslate(clipBorder.centerX() - dw * minScale / 2,
                clipBorder.centerY() - dh * minScale / 2);
        setImageMatrix(matrix);
    }

    float getScale() {
        // Reads only MSCALE_X because every scale applied in this class uses equal x and y
        // factors.
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Moves the image back so it covers the whole clip border.
     */
    private void checkBorder() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        // The image bounds in view coordinates under the current matrix.
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(rect);
        float dx = 0;
        float dy = 0;
        // A gap on the left is fixed first, and the right edge is checked only when the left edge
        // is fine. For example, left at 30 with the border's left at 0 gives dx = -30.
        if (rect.left > clipBorder.left) {
            dx = clipBorder.left - rect.left;
        } else if (rect.right < clipBorder.right) {
            dx = clipBorder.right - rect.right;
        }
        if (rect.top > clipBorder.top) {
            dy = clipBorder.top - rect.top;
        } else if (rect.bottom < clipBorder.bottom) {
            dy = clipBorder.bottom - rect.bottom;
        }
        // Does not call setImageMatrix; each caller applies the matrix itself afterwards.
        matrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events the GestureDetector consumes stop here, before any scaling or dragging.
        if (getDrawable() == null || gestureDetector.onTouchEvent(event)) {
            return true;
        }
        // The scale detector sees every remaining event so it can track pinches; the drag below
        // still runs for the same event.
        scaleDetector.onTouchEvent(event);

        // Drag with the centre of all pointers; a change of pointer count restarts the drag.
        float x = 0;
        float y = 0;
        int count = event.getPointerCount();
        for (int i = 0; i < count; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= count;
        y /= count;
        // Without this reset, the jump in the centre when a second finger lands or lifts would
        // move the image by that jump.
        if (count != lastPointerCount) {
            lastX = x;
            lastY = y;
            lastPointerCount = count;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!autoScaling) {
                    // Moves by the centre's change since the previous event, then clamps to the
                    // border before showing the result.
                    matrix.postTranslate(x - lastX, y - lastY);
                    checkBorder();
                    setImageMatrix(matrix);
                }
                // Updated even during autoScaling, so the first drag after an animated zoom does
                // not jump.
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Makes the next touch's first event differ from this count, which resets lastX
                // and lastY.
                lastPointerCount = 0;
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (autoScaling) {
            return true;
        }
        float scale = getScale();
        float factor = detector.getScaleFactor();
        // Clamps the factor so the result lands exactly on the limit. For example, with the
        // default limits, scale 3.8 and factor 1.1 would give 4.18, so the factor becomes 4.0 /
        // 3.8 ≈ 1.053.
        if (scale * factor < minScale) {
            factor = minScale / scale;
        } else if (scale * factor > maxScale) {
            factor = maxScale / scale;
        }
        // Scaling about the pinch focus keeps the point between the fingers still; checkBorder
        // then closes any gap this opens.
        matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
        checkBorder();
        setImageMatrix(matrix);
        // Returning true tells the detector the factor was used, so the next factor is measured
        // from this event.
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Accepts every pinch, so onScale calls follow.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    /**
     * Cuts out the part of the shown bitmap under the clip border.
     */
    Bitmap clip() {
        // The cast throws for any drawable that is not a BitmapDrawable.
        Bitmap source = ((BitmapDrawable) getDrawable()).getBitmap();
        RectF rect = new RectF(clipBorder);
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        // The inverse matrix turns border coordinates into bitmap pixels. For example, at scale 2
        // with the image shifted by (-100, -300), a border from (0, 420) to (1080, 1500) maps to
        // (50, 360) to (590, 900).
        inverse.mapRect(rect);
        Rect area = new Rect();
        rect.round(area);
        // intersect trims any rounding overshoot to the bitmap; when the rectangles do not overlap
        // at all, the whole bitmap is used instead.
        if (!area.intersect(0, 0, source.getWidth(), source.getHeight())) {
            area.set(0, 0, source.getWidth(), source.getHeight());
        }
        Matrix scale = null;
        // For example, a 1200 px wide area with maxOutputWidth 800 gives s ≈ 0.667 and an 800 px
        // wide result. Passing true to createBitmap filters the downscale.
        if (maxOutputWidth > 0 && area.width() > maxOutputWidth) {
            float s = (float) maxOutputWidth / area.width();
            scale = new Matrix();
            scale.setScale(s, s);
        }
        Bitmap clipped = Bitmap.createBitmap(source, area.left, area.top, area.width(),
                area.height(), scale, true);
        // The caller recycles the result, so it must not be the bitmap still on screen.
        return clipped == source ? source.copy(source.getConfig(), false) : clipped;
    }

    /**
     * Zooms step by step to targetScale around (x, y), one frame at a time.
     */
    class AutoScaleRunnable implements Runnable {

        /**
         * Zoom ratio per frame; at 16 ms a frame, doubling the scale takes about 11 frames.
         */
        private static final float STEP = 1.07f;

        private final float targetScale;
        private final float x;
        private final float y;
        private final float step;

        AutoScaleRunnable(float targetScale, float x, float y) {
            this.targetScale = targetScale;
            this.x = x;
            this.y = y;
            // The direction is fixed when the runnable is built. A target equal to the current
            // scale gets 1/STEP and finishes on its first run.
            this.step = getScale() < targetScale ? STEP : 1 / STEP;
        }

        @Override
        public void run() {
            matrix.postScale(step, step, x, y);
            float scale = getScale();
            // Keeps stepping while the target is not yet passed, clamping to the border every
            // frame so the zoom never shows a gap.
            if ((step > 1 && scale < targetScale) || (step < 1 && scale > targetScale)) {
                checkBorder();
                setImageMatrix(matrix);
                postDelayed(this, 16);
            } else {
                // The last step may overshoot, so a correction factor lands exactly on
                // targetScale; for example, scale 2.1 toward 2.0 gives 2.0 / 2.1 ≈ 0.952.
                float last = targetScale / scale;
                matrix.postScale(last, last, x, y);
                checkBorder();
                setImageMatrix(matrix);
                autoScaling = false;
            }
        }
    }
}
