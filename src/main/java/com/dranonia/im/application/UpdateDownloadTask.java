/*
 * Runs a download on a background thread. doInBackground streams the URL's body into the target
 * file and publishes a percentage as it goes, and onProgressUpdate moves the dialog's bar.
 * onPostExecute, on the main thread, dismisses the dialog and then either opens the package
 * installer or shows a failure toast. A null result is the only failure signal; it covers any
 * non-200 status and any IOException.
 */
package com.dranonia.im.application;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the package into the target file, showing the progress; then opens the installer, or
 * says the download failed.
 */
class UpdateDownloadTask extends AsyncTask<String, Integer, File> {

	UpdateDownloadTask(UpdateDetection owner, ProgressDialog dialog, File target) {
		this.owner = owner;
		this.dialog = dialog;
		this.target = target;
	}

	@Override
	protected File doInBackground(String... urls) {
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(urls[0]).openConnection();
			// Any other status, including a redirect, gives up before the body is read.
			if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
				con.disconnect();
				return null;
			}
			// This is -1 when the server sends no length; progress is then not published at all.
			int length = con.getContentLength();
			InputStream in = con.getInputStream();
			OutputStream out;
			try {
				out = new FileOutputStream(target);
			} catch (IOException e) {
				in.close();
				con.disconnect();
				throw e;
			}
			try {
				byte[] buf = new byte[8192];
				int done = 0;
				for (int count; (count = in.read(buf)) > 0;) {
					out.write(buf, 0, count);
					done += count;
					if (length > 0) {
						// The 100L makes the multiplication long so it cannot overflow an int. For
						// example, 30,000,000 bytes times 100 is beyond the int range, and 4,096
						// of 8,192 bytes gives 50.
						publishProgress((int) (done * 100L / length));
					}
				}
			} finally {
				out.close();
				in.close();
				con.disconnect();
			}
			return target;
		} catch (IOException e) {
			return null;
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		dialog.setProgress(values[0]);
	}

	@Override
	protected void onPostExecute(File file) {
		dialog.dismiss();
		if (file == null) {
			Toast.makeText(owner.activity, "下载失败", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		// Needed here because the installer is started as a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		owner.activity.startActivity(intent);
	}

	final UpdateDetection owner;
	private final ProgressDialog dialog;
	private final File target;
}
