/*
 * Builds a titleless dialog in code with a spinner and a loading label. A caller can attach the
 * AsyncTask it runs through setTask, so that cancelling the dialog cancels that task. Both builder
 * classes only construct a new dialog, and build returns the same as create.
 */
package com.dranonia.fabao.home.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Busy dialog shown while a request runs. Cancelling it (back key) cancels the task set on it.
 */
public class LoadingDialog extends Dialog {

	private AsyncTask<?, ?, ?> task;

	public LoadingDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(context);
		root.setGravity(Gravity.CENTER_VERTICAL);
		root.setPadding(40, 30, 40, 30);
		root.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setPadding(30, 0, 0, 0);
		text.setText("加载中...");
		root.addView(text);
		setContentView(root);
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// With no task set, cancelling only closes the dialog; cancel(true) also lets the
				// task's thread be interrupted.
				if (task != null) {
					task.cancel(true);
				}
			}
		});
	}

	/**
	 * Set it before the dialog can be cancelled; a later call replaces the earlier task.
	 */
	public void setTask(AsyncTask<?, ?, ?> task) {
		this.task = task;
	}

	public static class Builder {
		private final Context context;

		public Builder(Context context) {
			this.context = context;
		}

		public LoadingDialog create() {
			return new LoadingDialog(context);
		}

		public LoadingDialog build() {
			return create();
		}
	}

	public static class LoadingDialogBuilder extends Builder {
		public LoadingDialogBuilder(Context context) {
			super(context);
		}
	}
}
