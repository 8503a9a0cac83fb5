/*
 * Small working replacement for the RedDotFace DragLayout (com.bluemor.reddotface.view): a side
 * drawer. Child 0 is the menu, child 1 the main content; a horizontal drag of the content (or
 * open()/close()) slides it right to show the menu, and the listener hears onDrag/onOpen/onClose.
 */
package com.bluemor.reddotface.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class DragLayout extends FrameLayout {

	public interface DragListener {
		void onOpen();

		void onClose();

		void onDrag(float percent);
	}

	public enum Status {
		Drag, Open, Close
	}

	private DragListener dragListener;
	private Status status = Status.Close;
	private final int touchSlop;
	private float downX;
	private float startOffset;
	private boolean dragging;

	public DragLayout(Context context) {
		this(context, null);
	}

	public DragLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setDragListener(DragListener dragListener) {
		this.dragListener = dragListener;
	}

	public Status getStatus() {
		return status;
	}

	private View mainView() {
		return getChildAt(getChildCount() - 1);
	}

	/** How far the content may slide: 60% of the width. */
	private int range() {
		return (int) (getWidth() * 0.6f);
	}

	public void open() {
		moveTo(range());
	}

	public void close() {
		moveTo(0);
	}

	private void moveTo(float offset) {
		View main = mainView();
		if (main == null) {
			return;
		}
		int range = Math.max(range(), 1);
		offset = Math.max(0, Math.min(offset, range));
		main.setTranslationX(offset);
		float percent = offset / range;
		if (dragListener != null) {
			dragListener.onDrag(percent);
		}
		Status now = percent <= 0f ? Status.Close : percent >= 1f ? Status.Open : Status.Drag;
		if (now != status) {
			status = now;
			if (dragListener != null && now == Status.Open) {
				dragListener.onOpen();
			} else if (dragListener != null && now == Status.Close) {
				dragListener.onClose();
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		View main = mainView();
		if (main == null) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			startOffset = main.getTranslationX();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			if ((dx > touchSlop && startOffset < range()) || (dx < -touchSlop && startOffset > 0)) {
				dragging = true;
			}
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!dragging) {
			return false;
		}
		float offset = startOffset + ev.getX() - downX;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			moveTo(offset);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			moveTo(offset > range() / 2f ? range() : 0);
			break;
		}
		return true;
	}
}
