/*
 * Small working replacement for the handmark PullToRefresh library (com.handmark.pulltorefresh.library):
 * a vertical container around one refreshable view. A drag down at the top (or up at the end) past
 * a threshold calls the refresh listener; onRefreshComplete ends the refresh.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout implements ILoadingLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

		boolean allowsStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean allowsEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	protected final T refreshableView;
	protected final TextView headerLabel;
	protected final TextView footerLabel;
	private Mode mode = Mode.PULL_FROM_START;
	private Mode currentMode;
	private boolean refreshing;
	private boolean overScrollEnabled = true;
	private OnRefreshListener<T> listener;
	private OnRefreshListener2<T> listener2;
	private CharSequence pullLabel = "Pull to refresh";
	private CharSequence refreshingLabel = "Loading...";
	private CharSequence releaseLabel = "Release to refresh";
	private final int touchSlop;
	private float downY;
	private Mode pulling;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		headerLabel = newLabel(context);
		footerLabel = newLabel(context);
		refreshableView = createRefreshableView(context, attrs);
		super.addView(refreshableView, -1, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		addLoadingViews(headerLabel, footerLabel);
	}

	private static TextView newLabel(Context context) {
		TextView label = new TextView(context);
		label.setGravity(android.view.Gravity.CENTER);
		label.setPadding(0, 16, 0, 16);
		label.setVisibility(View.GONE);
		return label;
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** The scroll state of the refreshable view: may a pull from its start / end begin now? */
	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	/** Places the indicator labels; by default above and below the refreshable view. */
	protected void addLoadingViews(View header, View footer) {
		super.addView(header, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		super.addView(footer, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/** Children given in a layout go into the refreshable view. */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (refreshableView instanceof ViewGroup) {
			((ViewGroup) refreshableView).addView(child, index, params);
		} else {
			throw new UnsupportedOperationException("Refreshable View is not a ViewGroup");
		}
	}

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	public final Mode getMode() {
		return mode;
	}

	public final Mode getCurrentMode() {
		return currentMode;
	}

	public final boolean isRefreshing() {
		return refreshing;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		this.listener = listener;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.listener2 = listener;
	}

	public final void setPullToRefreshOverScrollEnabled(boolean enabled) {
		overScrollEnabled = enabled;
	}

	public final boolean isPullToRefreshOverScrollEnabled() {
		return overScrollEnabled;
	}

	public final ILoadingLayout getLoadingLayoutProxy() {
		return this;
	}

	@Override
	public void setLoadingDrawable(Drawable drawable) {
		headerLabel.setCompoundDrawables(drawable, null, null, null);
		footerLabel.setCompoundDrawables(drawable, null, null, null);
	}

	@Override
	public void setPullLabel(CharSequence label) {
		pullLabel = label;
	}

	@Override
	public void setRefreshingLabel(CharSequence label) {
		refreshingLabel = label;
	}

	@Override
	public void setReleaseLabel(CharSequence label) {
		releaseLabel = label;
	}

	/** Ends the refresh the listener was called for and hides the indicator. */
	public final void onRefreshComplete() {
		// This stub hides the indicator at once; the library scrolls the header or footer back out
		// of view with an animation.
		refreshing = false;
		currentMode = null;
		headerLabel.setVisibility(View.GONE);
		footerLabel.setVisibility(View.GONE);
	}

	private TextView labelFor(Mode m) {
		return m == Mode.PULL_FROM_START ? headerLabel : footerLabel;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While a refresh runs, this stub lets touches through to the refreshable view; the
		// library by default intercepts them, so the content cannot scroll until the refresh ends.
		if (!isEnabled() || refreshing) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pulling = null;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - downY;
			if (dy > touchSlop && mode.allowsStart() && isReadyForPullStart()) {
				pulling = Mode.PULL_FROM_START;
			} else if (dy < -touchSlop && mode.allowsEnd() && isReadyForPullEnd()) {
				pulling = Mode.PULL_FROM_END;
			}
			return pulling != null;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (pulling == null) {
			return ev.getActionMasked() == MotionEvent.ACTION_DOWN && !refreshing && isEnabled();
		}
		float distance = Math.abs(ev.getY() - downY);
		// A pull counts as far enough after four touch slops, and the content never moves; the
		// library instead scrolls the header or footer into view as the finger moves and refreshes
		// once it is pulled past that view's size.
		boolean far = distance > touchSlop * 4;
		TextView label = labelFor(pulling);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			label.setText(far ? releaseLabel : pullLabel);
			label.setVisibility(View.VISIBLE);
			return true;
		case MotionEvent.ACTION_UP:
			Mode pulled = pulling;
			pulling = null;
			if (far) {
				startRefresh(pulled);
			} else {
				label.setVisibility(View.GONE);
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			pulling = null;
			label.setVisibility(View.GONE);
			return true;
		}
		return true;
	}

	private void startRefresh(Mode pulled) {
		refreshing = true;
		currentMode = pulled;
		TextView label = labelFor(pulled);
		label.setText(refreshingLabel);
		label.setVisibility(View.VISIBLE);
		if (listener != null) {
			listener.onRefresh(this);
		} else if (listener2 != null) {
			if (pulled == Mode.PULL_FROM_START) {
				listener2.onPullDownToRefresh(this);
			} else {
				listener2.onPullUpToRefresh(this);
			}
		}
	}
}
