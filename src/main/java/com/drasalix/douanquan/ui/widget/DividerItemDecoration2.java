/*
 * Draws dividers between RecyclerView items. getItemOffsets reserves space after each item, and
 * onDraw paints into that space for every child shown. The first constructor takes the theme's
 * divider drawable and its natural size. The second takes a thickness and a color. drawDivider
 * uses the paint when it exists and the drawable otherwise.
 */
package com.drasalix.douanquan.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView分隔线：默认用主题的android:listDivider，也可指定高度（像素）和颜色
 */
public class DividerItemDecoration2 extends RecyclerView.ItemDecoration {

    /**
     * The attribute read to get the theme's divider drawable.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private Drawable divider;
    /**
     * Set only by the color constructor; when it is null, drawDivider uses the drawable.
     */
    private Paint paint;

    /**
     * 分隔线的粗细（像素）
     */
    private int dividerHeight;

    /**
     * {@link LinearLayoutManager#HORIZONTAL} 或 {@link LinearLayoutManager#VERTICAL}
     */
    private final int orientation;

    public DividerItemDecoration2(Context context, int orientation) {
        this.orientation = orientation;
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        a.recycle();
        // A vertical list takes the drawable's natural height as the thickness, and any other
        // orientation takes its width.
        dividerHeight = orientation == LinearLayoutManager.VERTICAL
                ? divider.getIntrinsicHeight() : divider.getIntrinsicWidth();
    }

    public DividerItemDecoration2(Context context, int orientation, int dividerHeight, int dividerColor) {
        this.orientation = orientation;
        this.dividerHeight = dividerHeight;
        // Anti-aliased fill in the given color; divider stays null in this mode.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Only the bottom edge is offset, so every item, the last one too, gets space for a
            // divider below it.
            outRect.set(0, 0, 0, dividerHeight);
        } else {
            // Any orientation other than VERTICAL puts the space on the right edge.
            outRect.set(0, 0, dividerHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The divider starts below the child's bottom margin. For example, a child bottom
                // of 100, a bottom margin of 8 and a thickness of 2 give a strip from 108 to 110
                // across the padded width.
                int top = child.getBottom() + params.bottomMargin;
                drawDivider(c, left, top, right, top + dividerHeight);
            }
        } else {
            int top = parent.getPaddingTop();
            int bottom = parent.getHeight() - parent.getPaddingBottom();
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The horizontal case is the same on the x axis: the strip starts after the right
                // margin and runs the padded height.
                int left = child.getRight() + params.rightMargin;
                drawDivider(c, left, top, left + dividerHeight, bottom);
            }
        }
    }

    private void drawDivider(Canvas c, int left, int top, int right, int bottom) {
        if (paint != null) {
            // With a color given, a filled rectangle is drawn.
            c.drawRect(left, top, right, bottom, paint);
        } else {
            // The drawable is moved to the strip's bounds each time, since one drawable serves
            // every child.
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
