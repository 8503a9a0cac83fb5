/*
 * Draws adapter texts as a vertical column centered on the current index, between two divider
 * lines, and turns touch drags and taps into index changes. onMeasure sizes the height to
 * visibleItems rows of itemHeight, and onDraw paints the rows around currentItem. onTouchEvent
 * adds finger travel to dragged and calls setCurrentItem once per full row. setCurrentItem clamps
 * the index, notifies the change listeners and redraws. Until an adapter is set, nothing is drawn
 * and the index cannot move.
 */
package com.dranonia.fabao.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dranonia.fabao.wheel.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel: shows visibleItems rows around the current item (drawn in the middle) and
 * moves one item per row height dragged. Listeners hear every change of the current item.
 */
public class WheelView extends View {
    private static final int ITEM_HEIGHT_DP = 36;

    private ArrayWheelAdapter<?> adapter;
    private int currentItem = 0;
    private int visibleItems = 5;
    private final List<OnWheelChangedListener> changeListeners = new ArrayList<OnWheelChangedListener>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final int itemHeight;
    /**
     * Drag state kept between touch events: lastY is the previous finger Y, dragged is upward
     * travel not yet spent on a row step, and moved says whether any step happened in this
     * gesture.
     */
    private float lastY;
    private float dragged;
    private boolean moved;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Truncated to whole pixels, e.g. 36 dp at density 2.0 gives 72 px; every row offset,
        // divider position and drag step uses this value.
        itemHeight = (int) (ITEM_HEIGHT_DP * density);
        textPaint.setTextSize(16 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.DKGRAY);
        linePaint.setColor(Color.LTGRAY);
    }

    public void addChangeListener(OnWheelChangedListener listener) {
        changeListeners.add(listener);
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        // currentItem is kept as it is; only a redraw is requested.
        invalidate();
    }

    public void setVisibleItems(int count) {
        this.visibleItems = count;
        // The height depends on visibleItems, so a new measure pass is needed, not just a redraw.
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Moves to index (kept inside the items); listeners are told when it changes. */
    public void setCurrentItem(int index) {
        // With no adapter or no items the index stays put and no listener is called.
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        // Clamped to 0..count-1, e.g. 7 with 5 items becomes 4 and -2 becomes 0; listeners fire
        // only if the clamped value differs from the current one.
        index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // Iterates over a copy, so a listener may add listeners during the callback without a
            // ConcurrentModificationException.
            for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changeListeners)) {
                listener.onWheelChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // The wanted height is visibleItems rows, e.g. 5 x 72 = 360 px; resolveSize caps it by an
        // AT_MOST spec or replaces it with an EXACTLY one.
        setMeasuredDimension(width, resolveSize(itemHeight * visibleItems, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null) {
            return;
        }
        int centerY = getHeight() / 2;
        // The two lines bracket the middle row, half a row above and half a row below the vertical
        // center.
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
        // Rows run from currentItem-half to currentItem+half, so 5 gives 5 rows and an even 4 also
        // gives 5; indexes outside the adapter still reach getItemText and are drawn only when it
        // returns non-null text.
        int half = visibleItems / 2;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            CharSequence text = adapter.getItemText(i);
            if (text != null) {
                // Row i sits (i - currentItem) rows from the center. Subtracting half of
                // descent+ascent (ascent is negative) shifts the baseline so the glyphs are
                // centered on that row.
                float y = centerY + (i - currentItem) * itemHeight - (textPaint.descent() + textPaint.ascent()) / 2;
                textPaint.setColor(i == currentItem ? Color.BLACK : Color.GRAY);
                canvas.drawText(text.toString(), getWidth() / 2f, y, textPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragged = 0;
                moved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Upward finger motion counts as positive, so dragging up moves to higher indexes.
                dragged += lastY - event.getY();
                lastY = event.getY();
                // Whole rows only, truncated toward zero: 80 px with 72 px rows gives one step and
                // leaves 8 px in dragged, while -80 gives -1 and leaves -8.
                int steps = (int) (dragged / itemHeight);
                if (steps != 0) {
                    dragged -= steps * itemHeight;
                    moved = true;
                    setCurrentItem(currentItem + steps);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A tap above or below the middle row moves to the tapped row.
                if (!moved && Math.abs(dragged) < itemHeight / 4f) {
                    // It counts as a tap only if no step happened and leftover travel is under a
                    // quarter row (18 px at 72 px rows). The offset from center in rows is
                    // rounded: a tap at y 300 in a 360 px view gives round(120/72) = 2, two items
                    // ahead. A tap inside the middle row rounds to 0 and changes nothing.
                    int rows = Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                    setCurrentItem(currentItem + rows);
                }
                return true;
            default:
                // Other actions, including ACTION_CANCEL, go to View's default handling.
                return super.onTouchEvent(event);
        }
    }
}
