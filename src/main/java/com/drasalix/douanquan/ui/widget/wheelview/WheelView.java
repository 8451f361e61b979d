/*
 * Draws visibleItems rows of adapter text with the current item in the middle row, each row twice
 * the text height. A drag adds up in scrollingOffset; every whole row of it moves currentItem
 * through setCurrentItem, which tells the changing listeners. Scrolling listeners hear of the
 * first move of a drag and of its up or cancel. The leftover offset shifts the drawn rows while
 * the finger moves and is dropped on release, so the text snaps back into its rows.
 */
package com.drasalix.douanquan.ui.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.drasalix.douanquan.ui.widget.wheelview.adapter.StringWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel showing the adapter's items with the current one in the middle row. Dragging
 * moves one item per row height; a cyclic wheel wraps from the last item to the first and back.
 */
public class WheelView extends View {

    /** Rows are this many times the text height. */
    private static final float ROW_SCALE = 2f;

    private StringWheelAdapter<?> viewAdapter;
    /**
     * Sets the measured height in rows and how many rows onDraw walks above and below the middle.
     */
    private int visibleItems = 5;
    private boolean cyclic;
    /**
     * Starts at 0 and is not clamped when a new adapter is set.
     */
    private int currentItem;

    private final List<ChangedListener> changingListeners = new ArrayList<>();
    private final List<ScrollingListener> scrollingListeners = new ArrayList<>();

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Y of the previous touch event, used to get the movement since then.
     */
    private float lastY;
    /** Drag distance not yet turned into a whole item. */
    private float scrollingOffset;
    /**
     * True from the first move of a drag until up or cancel, so the start is reported once per
     * gesture.
     */
    private boolean scrolling;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Keeps the current index, so callers reset it with setCurrentItem when the items change.
     */
    public void setViewAdapter(StringWheelAdapter<?> viewAdapter) {
        this.viewAdapter = viewAdapter;
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Out-of-range indexes wrap on a cyclic wheel and are ignored otherwise. A change is reported
     * to the changing listeners.
     */
    public void setCurrentItem(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // Wraps into range: with 5 items, -1 becomes ((-1 % 5) + 5) % 5 = 4 and 7 becomes 2.
            index = ((index % count) + count) % count;
        }
        // The same index gives no notification and no redraw.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // currentItem is updated before the listeners run, so getCurrentItem inside a callback
            // returns the new value.
            for (ChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    public void addChangingListener(ChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(ScrollingListener listener) {
        scrollingListeners.add(listener);
    }

    private float getRowHeight() {
        // Falls back to 17 sp without an adapter, the same as the adapter's default size.
        int textSize = viewAdapter != null ? viewAdapter.getTextSize() : 17;
        // Converts sp to pixels, then doubles: 17 sp at a scale of 2 is 34 px of text and a 68 px
        // row.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                getResources().getDisplayMetrics()) * ROW_SCALE;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // E.g. 68 px rows with 5 visible items give 340 px plus padding; the width takes the
        // suggested minimum, so it comes from the parent's spec.
        int height = (int) (getRowHeight() * visibleItems) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        float rowHeight = getRowHeight();
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // Dividing by ROW_SCALE gives back the adapter's sp size in pixels.
        textPaint.setTextSize(rowHeight / ROW_SCALE);
        // Baseline offset that centres the text on a row's middle.
        float baseline = -(textPaint.descent() + textPaint.ascent()) / 2;
        // One extra row on each side is drawn so rows sliding in during a drag already show; 5
        // visible items give half 3, so i runs from -3 to 3.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            // Rows away from the middle are drawn fainter.
            textPaint.setColor(viewAdapter.getTextColor());
            textPaint.setAlpha(i == 0 ? 255 : 110);
            // scrollingOffset moves every row with the finger between whole-row steps.
            canvas.drawText(viewAdapter.getItemText(index).toString(), centerX,
                    centerY + i * rowHeight + scrollingOffset + baseline, textPaint);
        }
        // Lines above and below the middle row mark the selection.
        textPaint.setAlpha(80);
        // The lines use the text colour at alpha 80, left on the paint from the step above.
        canvas.drawLine(0, centerY - rowHeight / 2, getWidth(), centerY - rowHeight / 2, textPaint);
        canvas.drawLine(0, centerY + rowHeight / 2, getWidth(), centerY + rowHeight / 2, textPaint);
    }

    /**
     * Dragging down by one row height moves to the previous item, dragging up to the next.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true even when nothing can scroll, so the events are consumed here.
        if (!isEnabled() || viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scrolling) {
                    scrolling = true;
                    for (ScrollingListener listener : scrollingListeners) {
                        listener.onScrollingStarted(this);
                    }
                }
                scrollingOffset += event.getY() - lastY;
                lastY = event.getY();
                float rowHeight = getRowHeight();
                // The int cast truncates toward zero, counting whole rows either way: with 68 px
                // rows an offset of 150 gives 2 steps and leaves 14, and -70 gives -1 and leaves
                // -2.
                int steps = (int) (scrollingOffset / rowHeight);
                if (steps != 0) {
                    scrollingOffset -= steps * rowHeight;
                    // Dragging down makes the offset positive and moves to a lower index.
                    int target = currentItem - steps;
                    if (!cyclic) {
                        // Clamped on a non-cyclic wheel because setCurrentItem ignores an
                        // out-of-range index instead of stopping at the end.
                        target = Math.max(0, Math.min(viewAdapter.getItemsCount() - 1, target));
                    }
                    setCurrentItem(target);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The part of a row not yet turned into a step is dropped, so the rows return to
                // their places.
                scrollingOffset = 0;
                invalidate();
                if (scrolling) {
                    scrolling = false;
                    for (ScrollingListener listener : scrollingListeners) {
                        listener.onScrollingFinished(this);
                    }
                }
                break;
        }
        return true;
    }
}
