package com.dranonia.im.application;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.io.File;

/**
 * Downloads the new version of the app with a progress dialog, then opens the installer for it.
 */
public class UpdateDetection {
	final Activity activity;

	public UpdateDetection(Activity activity) {
		this.activity = activity;
	}

	/** url: the package to download; info: the version the app has now. */
	public void checkUpdateInfo(String url, String info) {
		ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setTitle("正在下载新版本");
		dialog.setMessage("当前版本 " + info);
		dialog.setCancelable(false);
		dialog.show();
		File target = new File(activity.getExternalCacheDir() != null ? activity.getExternalCacheDir()
				: activity.getCacheDir(), "fabao.apk");
		new UpdateDownloadTask(this, dialog, target).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
	}
}
