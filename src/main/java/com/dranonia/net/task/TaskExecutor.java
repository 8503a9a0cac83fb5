/*
 * Starts the network tasks on one shared thread pool, with a lazily created singleton as the entry
 * point. Each execute method builds a new task, starts it with executeOnExecutor and returns null.
 */
package com.dranonia.net.task;

import android.content.Context;
import android.text.TextUtils;

import com.dranonia.fabao.home.entity.UploadImg;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {
	private static TaskExecutor instance;
	private static Executor executor;
	private Context context;
	private boolean showDialog;

	/**
	 * The context field keeps only the first caller's value; the execute methods give tasks their
	 * own context argument where a task takes one.
	 */
	public static TaskExecutor getInstance(Context context) {
		if (instance == null) {
			instance = new TaskExecutor(context);
		}
		if (executor == null) {
			// Because the LinkedBlockingQueue is unbounded, the pool never grows past its 20 core
			// threads; further tasks wait in the queue.
			executor = new ThreadPoolExecutor(20, 50, 10L, TimeUnit.SECONDS,
					new LinkedBlockingQueue());
		}
		return instance;
	}

	private TaskExecutor(Context context) {
		this.context = context;
	}

	public <K> TaskExecutor executeSoap(String method, String requestCode,
			AjaxJsonCallback callback, boolean showDialog, Context context) {
		this.showDialog = showDialog;
		new SoapTask(callback, context, this.showDialog).executeOnExecutor(
				executor, new String[] { requestCode, method });
		return null;
	}

	public <K> TaskExecutor executeSoapWithDialog(String method,String requestCode,
												  AjaxJsonCallback callback, Context context) {
		this.showDialog = true;
		new SoapTask(callback, context, this.showDialog).executeOnExecutor(
				executor, new String[] { requestCode, method });
		return null;
	}

	public <K> TaskExecutor executeFileDownload(AjaxJsonCallback callback,
			boolean isCanceled, UploadImg uImg, String dir, Context context) {
		new FileDownloadTask(callback, isCanceled, dir).executeOnExecutor(
				executor, uImg);
		return null;
	}

	public <K> TaskExecutor executeWebNew(AjaxJsonCallback callback,
			boolean showDialog, Context context, String urlString) {
		this.showDialog = showDialog;
		new HttpGetTask(callback, context,
				this.showDialog, urlString).executeOnExecutor(executor, new String[0]);
		return null;
	}
	
	public <K> TaskExecutor executeUpload(UploadImg uImg,
			AjaxJsonCallback callback, Context context) {
		// An empty isUpload defaults to "0"; any other non-numeric value makes Integer.parseInt
		// throw NumberFormatException before the task starts.
		if(TextUtils.isEmpty(uImg.isUpload)){
			uImg.isUpload="0";
		}
		new WebUploadTask(callback, context,Integer.parseInt(uImg.isUpload))
				.executeOnExecutor(executor, uImg);
		return null;
	}
}
