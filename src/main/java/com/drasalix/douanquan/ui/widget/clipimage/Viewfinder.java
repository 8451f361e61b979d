package com.drasalix.douanquan.ui.widget.clipimage;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.drasalix.douanquan.R;

/**
 * A view which displays a viewfinder to help user align photo contents.
 */
public class Viewfinder extends View {

    /**
     * Both ratios default to 1 and are read by styleable index: 0 is width, 1 is height, 2 is the
     * text, 3 is the text size (24 px by default). ratioWidth must not be 0.
     */
    private final int ratioHeight;
    private final int ratioWidth;

    private Rect border = new Rect();
    private final String text;
    private final int maskColor;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Viewfinder(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Set a paint
        paint.setColor(0xFFFFFFFF);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Viewfinder);
        ratioHeight = ta.getInteger(1, 1);
        ratioWidth = ta.getInteger(0, 1);
        text = ta.getString(2);
        int textSize = ta.getDimensionPixelSize(3, 24);
        paint.setTextSize(textSize);
        ta.recycle();
        paint.setDither(true);
        maskColor = ContextCompat.getColor(getContext(), R.color.viewfinder_mask);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        int w = getWidth();
        int h = getHeight();

        // Border height is the view width times ratioHeight over ratioWidth, using integer
        // division. For example, w=1080 with ratio 4:3 gives 810.
        int bw = (w * ratioHeight / ratioWidth);

        // border.left stays 0, so the border spans the full width and is centred vertically. For
        // example, h=1920 and bw=1080 give top 420 and bottom 1500.
        border.right = w;
        border.top = (h - bw) / 2;
        border.bottom = border.top + bw;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();

        // Draw the mask above and below the border
        paint.setColor(maskColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(0, 0, w, border.top, paint);
        canvas.drawRect(0, border.bottom, w, h, paint);

        // Draw border
        paint.setColor(0xFFFFFFFF);
        paint.setStrokeWidth(1.0f);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(border.left, border.top, border.right, border.bottom, paint);

        // Write the text
        if (text != null) {
            float left = (w - paint.measureText(text)) / 2.0f;
            Paint.FontMetrics fm = paint.getFontMetrics();
            // The lower mask is as tall as the upper one (border.top), so this puts the text about
            // halfway down it. For example, 1500 + 420/2 - 30/2 = 1695.
            float top = border.bottom + (border.top / 2) - (fm.descent - fm.ascent) / 2;
            paint.setStyle(Paint.Style.FILL);
            canvas.drawText(text, left, top, paint);
        }
    }

    /**
     * Returns the field itself, so changes made by a caller also change what is drawn.
     */
    public Rect getBorder() {
        return border;
    }
}
