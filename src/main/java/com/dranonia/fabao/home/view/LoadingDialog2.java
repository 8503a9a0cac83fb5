/*
 * Builds a non-cancelable progress dialog in code: a message, a horizontal progress bar and two
 * equal-width buttons. setFailed switches between the sending and failed states, and showResult
 * shows a final message with the bar hidden and the cancel button relabelled. The several setter
 * names for the cancel and resend actions each store one shared listener, so the last call wins.
 * Callers move the bar through setMax and setProgress or updateProgress.
 */
package com.dranonia.fabao.home.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dranonia.fabao.home.entity.BaseForm;

/**
 * Upload/submit progress dialog: a message, a progress bar, a cancel button and a resend button
 * that shows only after a failure. Without a cancel click listener, the cancel button closes the
 * dialog and tells the OnDialogCancelListener, then the OnDialogCompleteListener.
 */
public class LoadingDialog2 extends Dialog {

	private final TextView messageView;
	private final ProgressBar progressBar;
	private final Button cancelButton;
	private final Button resendButton;
	private View.OnClickListener cancelClickListener;
	private OnDialogCancelListener cancelListener;
	private OnDialogCompleteListener completeListener;

	public LoadingDialog2(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The back key and outside touches do not close it; only the cancel button, close or
		// dismiss do.
		setCancelable(false);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(40, 30, 40, 20);
		messageView = new TextView(context);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		LinearLayout buttons = new LinearLayout(context);
		cancelButton = new Button(context);
		cancelButton.setText("取消");
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A custom cancel click listener replaces the whole default action, so the dialog
				// stays open unless that listener closes it.
				if (cancelClickListener != null) {
					cancelClickListener.onClick(v);
					return;
				}
				dismiss();
				if (cancelListener != null) {
					cancelListener.onCancel();
				}
				if (completeListener != null) {
					// The result carries only the text shown at that moment, for example the final
					// message after showResult or the failure text.
					BaseForm result = new BaseForm();
					result.msg = messageView.getText().toString();
					completeListener.onFinish(result);
				}
			}
		});
		resendButton = new Button(context);
		resendButton.setText("重新发送");
		buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(resendButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		root.addView(messageView);
		root.addView(progressBar);
		root.addView(buttons);
		setContentView(root);
		// Starts in the sending state, so the resend button is hidden before the first show.
		setFailed(false);
	}

	/** Shows the dialog in its sending state. */
	public void init() {
		setFailed(false);
		show();
	}

	public void showLoading() {
		init();
	}

	/** Shows the server's final message in place of the progress. */
	public void showResult(String msg, boolean free) {
		messageView.setText(msg);
		progressBar.setVisibility(View.GONE);
		resendButton.setVisibility(View.GONE);
		// The button now reads as a confirm, but its click still runs the same cancel action.
		cancelButton.setText("确定");
		show();
	}

	/** Failed: says so and offers resend; not failed: back to the sending state. */
	public void setFailed(boolean failed) {
		messageView.setText(failed ? "发送失败" : "正在发送...");
		// Makes the bar visible again, undoing the hide done by showResult.
		progressBar.setVisibility(View.VISIBLE);
		resendButton.setVisibility(failed ? View.VISIBLE : View.GONE);
		cancelButton.setText("取消");
	}

	public void setMax(int max) {
		progressBar.setMax(max);
	}

	public void setProgress(int progress) {
		progressBar.setProgress(progress);
	}

	public void updateProgress(int progress) {
		setProgress(progress);
	}

	public int getProgress() {
		return progressBar.getProgress();
	}

	public void close() {
		dismiss();
	}

	public void setCancelClickListener(View.OnClickListener listener) {
		this.cancelClickListener = listener;
	}

	public void setOnCancelClickListener(View.OnClickListener listener) {
		setCancelClickListener(listener);
	}

	/**
	 * This takes a click listener and sets the cancel button's action, not the
	 * OnDialogCancelListener stored by setCancelListener.
	 */
	public void setOnCancelListener(View.OnClickListener listener) {
		setCancelClickListener(listener);
	}

	public void setUploadListener(View.OnClickListener listener) {
		setCancelClickListener(listener);
	}

	public void setResendClickListener(View.OnClickListener listener) {
		// The resend button has no action until one of these three setters is called.
		resendButton.setOnClickListener(listener);
	}

	public void setOnRetryClickListener(View.OnClickListener listener) {
		setResendClickListener(listener);
	}

	public void setOnResendListener(View.OnClickListener listener) {
		setResendClickListener(listener);
	}

	public void setCancelListener(OnDialogCancelListener listener) {
		this.cancelListener = listener;
	}

	public void setCompleteListener(OnDialogCompleteListener listener) {
		this.completeListener = listener;
	}
}
