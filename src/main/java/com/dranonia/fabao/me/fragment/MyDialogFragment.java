/*
 * Builds a small confirm dialog in code, with no layout file: an optional title, the message and a
 * row of buttons. The style chosen at construction decides whether the message is split into
 * title, text and button label, and whether a cancel button appears. Confirm runs the callback
 * before the dialog closes.
 */
package com.dranonia.fabao.me.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Prompt dialog fragment of the "me" screens. Style 1 (notice) and 4 (help, message written as
 * "title-text-button") have one button; other styles add a cancel button. Confirm tells the
 * callback, then closes.
 */
public class MyDialogFragment extends DialogFragment {

	public interface DialogCallback {
		void onConfirm();
	}

	/**
	 * Held only in fields, so they are lost when the fragment is rebuilt.
	 */
	private int style;
	private String message;
	private DialogCallback callback;

	public MyDialogFragment() {
	}

	public MyDialogFragment(int style, String message, DialogCallback callback) {
		this.style = style;
		this.message = message;
		this.callback = callback;
	}

	/** One rebuilt with its activity has lost its message and callback, so it closes. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			setShowsDialog(false);
			dismiss();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		String title = null;
		String text = message;
		String confirmText = "确定";
		// Example: "Help-Read this-OK" gives the title "Help", the text "Read this" and the button
		// "OK". A message that splits into any other count of parts, such as "a-b", is shown whole
		// with the default button.
		if (style == 4 && message != null && message.split("-").length == 3) {
			String[] parts = message.split("-");
			title = parts[0];
			text = parts[1];
			confirmText = parts[2];
		}
		Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		// These paddings are raw pixels, and the title size is in sp; neither is scaled from dp.
		root.setPadding(40, 30, 40, 20);
		if (title != null) {
			TextView titleView = new TextView(getActivity());
			titleView.setTextSize(18);
			titleView.setText(title);
			root.addView(titleView);
		}
		TextView messageView = new TextView(getActivity());
		messageView.setPadding(0, 20, 0, 20);
		messageView.setText(text);
		root.addView(messageView);
		LinearLayout buttons = new LinearLayout(getActivity());
		if (style != 1 && style != 4) {
			Button cancel = new Button(getActivity());
			cancel.setText("取消");
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			// Zero width with weight 1 lets cancel and confirm split the row equally, and confirm
			// fills the row when it is alone.
			buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		Button confirm = new Button(getActivity());
		confirm.setText(confirmText);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null callback still lets confirm close the dialog.
				if (callback != null) {
					callback.onConfirm();
				}
				dismiss();
			}
		});
		buttons.addView(confirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons);
		dialog.setContentView(root);
		return dialog;
	}
}
