/*
 * A view laid over the camera preview. Each draw asks CameraManager for the framing rectangle,
 * fills the four bands around it with the mask colour and strokes its outline in the frame colour.
 * Callers ask for a redraw through drawViewfinder.
 */
package com.drasalix.douanquan.ui.widget.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.drasalix.douanquan.R;
import com.drasalix.douanquan.ui.widget.zxing.camera.CameraManager;

/**
 * Darkens the preview outside the camera manager's framing square and draws its frame.
 */
public final class ViewfinderView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int maskColor;
    private final int frameColor;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskColor = ContextCompat.getColor(context, R.color.viewfinder_mask);
        frameColor = ContextCompat.getColor(context, R.color.viewfinder_frame);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without a manager there is no framing rectangle, so the view stays transparent.
        if (CameraManager.get() == null) {
            return;
        }
        Rect frame = CameraManager.get().getFramingRect();
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(maskColor);
        // The top and bottom bands span the full width and the sides only the frame's height, so
        // no pixel is masked twice. For example, a 1080x1920 canvas with frame (240,660,840,1260)
        // masks rows 0-660, columns 0-240 and 840-1080 beside it, then rows 1260-1920.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4.0f);
        paint.setColor(frameColor);
        // The stroke straddles the edges, so 2 px lie inside the frame and 2 px lie over the mask.
        canvas.drawRect(frame, paint);
    }

    public void drawViewfinder() {
        // Only schedules onDraw, so it is cheap to call once per decode request.
        invalidate();
    }
}
