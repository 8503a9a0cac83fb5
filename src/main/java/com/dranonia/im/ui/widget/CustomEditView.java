/*
 * An EditText that offers each key press to an optional outside listener before the default
 * handling. If the listener returns true, the key counts as consumed; otherwise the normal
 * EditText behaviour runs.
 */
package com.dranonia.im.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/** 输入框，按键先交给外部监听 */
public class CustomEditView extends EditText {

	public interface OnKeyDownListener {
		boolean onKeyDown(int keyCode, KeyEvent event);
	}

	public interface EditViewListen {
		void onEditAction();
	}

	private OnKeyDownListener keyDownListener;

	public CustomEditView(Context context) {
		super(context);
	}

	public CustomEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnKeyDownListener(OnKeyDownListener listener) {
		this.keyDownListener = listener;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When no listener is set, or it returns false, the key falls through to EditText's own
		// handling.
		if (keyDownListener != null && keyDownListener.onKeyDown(keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
