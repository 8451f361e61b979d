/*
 * Full-window overlay that fills itself with backgroundColor and draws a circle over the target
 * view, with a diameter equal to the target's shorter side. It is built only through
 * TipsViewBuilder, added with show and taken off with removeTipsView. The circle's centre is
 * worked out again on every draw from the screen positions of both views, so it follows the target
 * once that has been laid out.
 */
package com.drasalix.douanquan.ui.widget.tips;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

/**
 * 盖在窗口上的提示层: 整屏底色, 目标控件处画一个圆
 */
public class TipsView extends View {
    private int backgroundColor;
    private View target;
    private Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused buffer for the target's screen position, so a draw allocates one array instead of
     * two.
     */
    private int[] location = new int[2];

    /**
     * Package-private, so instances come from TipsViewBuilder.
     */
    TipsView(Context context, int backgroundColor, View target, int circleColor) {
        super(context);
        this.backgroundColor = backgroundColor;
        this.target = target;
        circlePaint.setColor(circleColor);
    }

    /**
     * Adds the overlay on top of the activity's window; a second call while shown does nothing.
     */
    public void show(Activity activity) {
        // addView without an index appends the overlay as the decor view's last child, so it is
        // drawn above the window's content.
        if (getParent() == null) {
            ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void removeTipsView() {
        // Safe to call when the overlay is not shown; then nothing happens.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(backgroundColor);
        // A width of 0 means the target is not laid out yet, so only the background is drawn.
        if (target != null && target.getWidth() > 0) {
            int[] own = new int[2];
            getLocationOnScreen(own);
            target.getLocationOnScreen(location);
            // Screen positions are subtracted to get the overlay's own coordinates; e.g. target at
            // screen x 300 with width 100 and overlay at x 0 gives cx 350.
            float cx = location[0] - own[0] + target.getWidth() / 2f;
            float cy = location[1] - own[1] + target.getHeight() / 2f;
            // Radius is half the shorter side: a 100x60 target gets radius 30.
            canvas.drawCircle(cx, cy, Math.min(target.getWidth(), target.getHeight()) / 2f, circlePaint);
        }
    }
}
