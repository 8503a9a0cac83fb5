/*
 * Builds a message dialog entirely in code. An optional title sits above the message, with a row
 * of up to two equal-width buttons below. Builder collects the four strings and create() passes
 * them to the constructor; all the setter aliases write the same fields, so the last call wins.
 * All five listener setters store into one field. With no listener, either button simply
 * dismisses; with one, the button calls onConfirm or onCancel and the dialog stays open until the
 * listener dismisses it.
 */
package com.dranonia.im.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Message dialog with an optional title and up to two buttons. A button shows only when its text
 * is set; the listener gets onConfirm for the positive button and onCancel for the negative one.
 */
public class ActionDialog extends Dialog {

	public interface DialogButtonListener {
		void onConfirm(ActionDialog dialog);

		void onCancel(ActionDialog dialog);
	}

	private DialogButtonListener listener;
	final TextView titleView;
	final TextView messageView;
	final Button positiveButton;
	final Button negativeButton;

	/**
	 * Package-private, so outside code gets instances through Builder.
	 */
	ActionDialog(Context context, String title, String message, String positiveText, String negativeText) {
		super(context);
		// Must come before setContentView, because the window ignores feature requests once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		// Padding values are raw pixels, so the spacing changes with screen density.
		root.setPadding(40, 30, 40, 20);
		titleView = new TextView(context);
		// The unit here is sp, the default for setTextSize.
		titleView.setTextSize(18);
		titleView.setText(title);
		titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
		messageView = new TextView(context);
		messageView.setPadding(0, 20, 0, 20);
		messageView.setText(message);
		LinearLayout buttons = new LinearLayout(context);
		// Negative is added first, so it sits to the left of positive.
		negativeButton = addButton(buttons, negativeText, false);
		positiveButton = addButton(buttons, positiveText, true);
		root.addView(titleView);
		root.addView(messageView);
		root.addView(buttons);
		setContentView(root);
	}

	private Button addButton(LinearLayout parent, String text, final boolean positive) {
		Button button = new Button(getContext());
		button.setText(text);
		button.setVisibility(text == null ? View.GONE : View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is read at click time, so one set after create() still applies.
				if (listener == null) {
					dismiss();
				} else if (positive) {
					listener.onConfirm(ActionDialog.this);
				} else {
					listener.onCancel(ActionDialog.this);
				}
			}
		});
		// Zero width with weight 1 gives the visible buttons an equal share of the row; a GONE
		// button takes no space.
		parent.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		return button;
	}

	/**
	 * setButtonListener, setOnButtonClickListener, setActionListener and setDialogListener below
	 * all delegate here.
	 */
	public void setOnActionListener(DialogButtonListener listener) {
		this.listener = listener;
	}

	public void setButtonListener(DialogButtonListener listener) {
		setOnActionListener(listener);
	}

	public void setOnButtonClickListener(DialogButtonListener listener) {
		setOnActionListener(listener);
	}

	public void setActionListener(DialogButtonListener listener) {
		setOnActionListener(listener);
	}

	public void setDialogListener(DialogButtonListener listener) {
		setOnActionListener(listener);
	}

	/**
	 * Any field never set stays null, so the title or that button is hidden; a builder with
	 * neither button text set yields a dialog with no buttons.
	 */
	public static class Builder {
		private final Context context;
		private String title;
		private String message;
		private String positiveText;
		private String negativeText;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveText(String text) {
			this.positiveText = text;
			return this;
		}

		public Builder setPositiveButtonText(String text) {
			return setPositiveText(text);
		}

		public Builder setPositiveButton(String text) {
			return setPositiveText(text);
		}

		public Builder setConfirmText(String text) {
			return setPositiveText(text);
		}

		/** The text of the dialog's single button. */
		public Builder setButtonText(String text) {
			return setPositiveText(text);
		}

		public Builder setNegativeText(String text) {
			this.negativeText = text;
			return this;
		}

		public Builder setNegativeButtonText(String text) {
			return setNegativeText(text);
		}

		public Builder setNegativeButton(String text) {
			return setNegativeText(text);
		}

		public ActionDialog create() {
			return new ActionDialog(context, title, message, positiveText, negativeText);
		}

		public ActionDialog build() {
			return create();
		}
	}

	/**
	 * Adds nothing to Builder; it only offers a second name.
	 */
	public static class CustomDialogBuilder extends Builder {
		public CustomDialogBuilder(Context context) {
			super(context);
		}
	}
}
