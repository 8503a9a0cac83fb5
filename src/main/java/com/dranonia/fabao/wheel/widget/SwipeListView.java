package com.dranonia.fabao.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * A list whose rows slide left on a horizontal swipe to show a right-hand view (e.g. a delete
 * button) of rightViewWidth pixels; a swipe back or a touch on another row closes it. Rows are laid
 * out wider than the list by that width, the right view beyond the edge.
 */
public class SwipeListView extends ListView {
	private int rightViewWidth;
	private float downX, downY;
	private View touchedRow, openRow;
	private boolean swiping;

	public SwipeListView(Context context) {
		super(context);
	}

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setRightViewWidth(int width) {
		rightViewWidth = width;
	}

	public int getRightViewWidth() {
		return rightViewWidth;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			swiping = false;
			int position = pointToPosition((int) downX, (int) downY);
			touchedRow = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
			if (openRow != null && openRow != touchedRow) {
				openRow.scrollTo(0, 0);
				openRow = null;
			}
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && isHorizontal(ev)) {
			swiping = true;
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	private boolean isHorizontal(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - downX), dy = Math.abs(ev.getY() - downY);
		return touchedRow != null && rightViewWidth > 0 && dx > 20 && dx > 2 * dy;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!swiping && ev.getAction() == MotionEvent.ACTION_MOVE && isHorizontal(ev)) {
			swiping = true;
		}
		if (!swiping) {
			return super.onTouchEvent(ev);
		}
		float dx = downX - ev.getX();
		int base = touchedRow == openRow ? rightViewWidth : 0;
		int x = (int) Math.max(0, Math.min(rightViewWidth, base + dx));
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			touchedRow.scrollTo(x, 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			boolean open = x > rightViewWidth / 2;
			touchedRow.scrollTo(open ? rightViewWidth : 0, 0);
			openRow = open ? touchedRow : null;
			swiping = false;
			break;
		default:
			break;
		}
		return true;
	}
}
