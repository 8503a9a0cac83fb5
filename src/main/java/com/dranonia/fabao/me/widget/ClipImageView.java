/*
 * The view draws its drawable through an image matrix and shades everything outside a centred
 * square frame. Touch events edit a copy of that matrix: one finger moves the image and two
 * fingers scale it about the view centre. clip() renders the drawable with the current matrix into
 * an offscreen bitmap and crops it to the frame. The frame is worked out again from the view size
 * on every draw and clip, so it follows layout changes.
 */
package com.dranonia.fabao.me.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows a picture the user can drag and pinch under a square frame; clip() returns what lies inside
 * the frame (the avatar).
 */
public class ClipImageView extends ImageView {
	/**
	 * White 3px outline of the frame.
	 */
	private final Paint framePaint = new Paint();
	/**
	 * Translucent black for the area outside the frame.
	 */
	private final Paint shadePaint = new Paint();
	/**
	 * Last finger position; each move is measured against it.
	 */
	private final PointF last = new PointF();
	/**
	 * Distance between the first two pointers at the last pinch step; it stays 0 until a second
	 * finger goes down.
	 */
	private float lastSpread;

	public ClipImageView(Context context) {
		this(context, null);
	}

	public ClipImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// With MATRIX scale type the view draws through the image matrix, which is what the touch
		// handling changes.
		setScaleType(ScaleType.MATRIX);
		framePaint.setColor(Color.WHITE);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(3);
		shadePaint.setColor(0x99000000);
	}

	/** The square frame: 4/5 of the shorter side, in the middle. */
	Rect frame() {
		// For a 1000x800 view: side = 800*4/5 = 640, left = (1000-640)/2 = 180, top = (800-640)/2
		// = 80.
		int side = Math.min(getWidth(), getHeight()) * 4 / 5;
		int left = (getWidth() - side) / 2, top = (getHeight() - side) / 2;
		return new Rect(left, top, left + side, top + side);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Rect f = frame();
		// The four bands above, below, left and right of the frame shade everything except the
		// frame itself.
		canvas.drawRect(0, 0, getWidth(), f.top, shadePaint);
		canvas.drawRect(0, f.bottom, getWidth(), getHeight(), shadePaint);
		canvas.drawRect(0, f.top, f.left, f.bottom, shadePaint);
		canvas.drawRect(f.right, f.top, getWidth(), f.bottom, shadePaint);
		canvas.drawRect(f, framePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			last.set(ev.getX(), ev.getY());
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			lastSpread = spread(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			// The matrix is copied, changed, and then set back, so the view receives a new matrix.
			android.graphics.Matrix m = new android.graphics.Matrix(getImageMatrix());
			if (ev.getPointerCount() > 1 && lastSpread > 0) {
				float s = spread(ev);
				// The ratio of the new spread to the old one scales the image about the view
				// centre; a spread going from 200 to 220 scales it by 1.1.
				m.postScale(s / lastSpread, s / lastSpread, getWidth() / 2f, getHeight() / 2f);
				lastSpread = s;
			} else {
				m.postTranslate(ev.getX() - last.x, ev.getY() - last.y);
			}
			// This runs after a pinch step too, so a later one-finger drag starts from the current
			// position.
			last.set(ev.getX(), ev.getY());
			setImageMatrix(m);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// The remaining finger becomes the drag anchor, so the image doesn't jump when one of
			// two fingers lifts.
			int keep = ev.getActionIndex() == 0 ? 1 : 0;
			last.set(ev.getX(keep), ev.getY(keep));
			break;
		default:
			break;
		}
		return true;
	}

	private static float spread(MotionEvent ev) {
		float dx = ev.getX(0) - ev.getX(1), dy = ev.getY(0) - ev.getY(1);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	/** What lies inside the frame, as a bitmap of the frame's size. */
	public Bitmap clip() {
		Rect f = frame();
		// The max(1) guards keep the sizes at 1 or more, because Bitmap.createBitmap rejects a
		// width or height of 0 before layout.
		int side = Math.max(1, f.width());
		Bitmap whole = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(whole);
		canvas.concat(getImageMatrix());
		if (getDrawable() != null) {
			getDrawable().draw(canvas);
		}
		// The crop is clamped to the bitmap's bounds.
		return Bitmap.createBitmap(whole, Math.max(0, f.left), Math.max(0, f.top), side, Math.min(side, whole.getHeight()));
	}
}
