/*
 * setProgress clamps the value and redraws. onMeasure takes all offered width and a height of 1.5
 * times the text size plus vertical padding. onDraw splits the padded width, less the label and a
 * 10px gap, into a 4px reached bar, the label 5px after it, and a 2px unreached bar after the
 * label.
 */
package com.dranonia.fabao.publics.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal progress bar (0..100) with the percentage written after the reached part.
 */
public class NumberProgressBar extends View {
	private int progress;
	private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public NumberProgressBar(Context context) {
		this(context, null);
	}

	public NumberProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		reachedPaint.setColor(Color.rgb(66, 145, 241));
		unreachedPaint.setColor(Color.rgb(204, 204, 204));
		textPaint.setColor(Color.rgb(66, 145, 241));
		textPaint.setTextSize(24);
	}

	public void setProgress(int progress) {
		// Out-of-range values are clamped: 150 becomes 100 and -5 becomes 0.
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	public void setProgress(long progress) {
		setProgress((int) progress);
	}

	public int getProgress() {
		return progress;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With the 24px text and no padding this asks for 36px, which resolveSize fits to the
		// parent's limit.
		int height = (int) (textPaint.getTextSize() * 1.5f) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		String text = progress + "%";
		float textWidth = textPaint.measureText(text);
		float left = getPaddingLeft();
		// Example: view width 400, no padding, label width 30 gives a bar width of 360. At 50%
		// reachedEnd is 180, the label starts at 185, and the unreached bar runs from 220 to 400.
		float width = getWidth() - getPaddingLeft() - getPaddingRight() - textWidth - 10;
		float centerY = getHeight() / 2f;
		float reachedEnd = left + width * progress / 100f;
		canvas.drawRect(left, centerY - 2, reachedEnd, centerY + 2, reachedPaint);
		canvas.drawText(text, reachedEnd + 5, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
		canvas.drawRect(reachedEnd + textWidth + 10, centerY - 1, left + width + textWidth + 10, centerY + 1, unreachedPaint);
	}
}
