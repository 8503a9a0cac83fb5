package com.dranonia.fabao.publics.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Message dialog fragment with a confirm button and, when asked for, a cancel button. The buttons
 * only tell the listener (which closes the dialog); with no listener they close it.
 */
public class AlertDialogsButton extends DialogFragment {

	public interface OnButtonClickListener {
		void onConfirm();

		void onCancel();
	}

	private boolean showCancel;
	private String message;
	private OnButtonClickListener listener;

	public AlertDialogsButton() {
	}

	public AlertDialogsButton(boolean showCancel, String message) {
		this.showCancel = showCancel;
		this.message = message;
	}

	public void setButtonListener(OnButtonClickListener listener) {
		this.listener = listener;
	}

	public void setOnButtonClickListener(OnButtonClickListener listener) {
		this.listener = listener;
	}

	/** One rebuilt with its activity has lost its message and listener, so it closes. */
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
		Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		return dialog;
	}

	/** The content; DialogFragment puts it into the dialog once the dialog's window is set up. */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(40, 30, 40, 20);
		TextView messageView = new TextView(getActivity());
		messageView.setPadding(0, 0, 0, 20);
		messageView.setText(message);
		root.addView(messageView);
		LinearLayout buttons = new LinearLayout(getActivity());
		if (showCancel) {
			addButton(buttons, "取消", false);
		}
		addButton(buttons, "确定", true);
		root.addView(buttons);
		return root;
	}

	private void addButton(LinearLayout parent, String text, final boolean confirm) {
		Button button = new Button(getActivity());
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener == null) {
					dismiss();
				} else if (confirm) {
					listener.onConfirm();
				} else {
					listener.onCancel();
				}
			}
		});
		parent.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
	}
}
