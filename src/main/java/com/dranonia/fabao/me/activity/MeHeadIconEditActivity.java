/*
 * Shows a local image for cropping and saves the crop. initViews reads the "imagepath" extra,
 * loads that file into the ClipImageView with a stretched scale type, and posts
 * HeadLayoutShowRunnable one second later. The select button checks that the file still exists,
 * takes the clipped bitmap, shows a loading dialog that ignores outside touches and hands the
 * bitmap to SaveHeadIconRunnable on TaskExecutor. saveBitmap clears old images from a directory
 * and writes a PNG. Cancel and back both report RESULT_CANCELED.
 */
package com.dranonia.fabao.me.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.dranonia.fabao.home.view.LoadingDialog;
import com.dranonia.fabao.me.widget.ClipImageView;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.fabao.publics.thread.TaskExecutor;
import com.dranonia.mfc.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.io.FileOutputStream;

/**
 * @ClassName: MeHeadIconEditActivity
 * @Description: 头像裁剪
 * 
 */
public class MeHeadIconEditActivity extends Activity implements
		View.OnClickListener {
	private Button cancelButton;
	private Button selectButton;
	private ClipImageView clipImageView;
	private LoadingDialog.LoadingDialogBuilder dialogBuilder;
	private String imagePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_headicon_edit_activity);
		initViews();
	}

	private void initViews() {

		cancelButton = (Button) findViewById(R.id.bt_cancel);
		selectButton = (Button) findViewById(R.id.bt_select);
		cancelButton.setOnClickListener(this);
		selectButton.setOnClickListener(this);

		clipImageView = (ClipImageView) findViewById(R.id.src_pic);
		imagePath = getIntent().getStringExtra("imagepath");
		DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
		// The image loader takes URIs, so the path gets a file scheme prefix.
		ImageLoader.getInstance().displayImage("file:///" + imagePath,
				clipImageView, displayImageOptions);
		// The Handler is created on the UI thread in onCreate, so the runnable runs on that thread
		// after 1000 ms.
		new Handler().postDelayed(new HeadLayoutShowRunnable(this), 1000);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_cancel:
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.bt_select:
			File file = new File(imagePath);
			// This stops the crop and save when the source file is missing, for example if it was
			// removed after the screen opened.
			if (!file.exists()) {
				ToastUtil.showReusableToast(this,
						getString(R.string.file_not_exit));
				return;
			}

			Bitmap bitmap = clipImageView.clip();

			// The dialog is kept in a field rather than a local, so it stays reachable after
			// onClick returns.
			dialogBuilder = new LoadingDialog.LoadingDialogBuilder(this);
			loadingDialog = dialogBuilder.create();
			loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.show();

			// The save work runs on TaskExecutor rather than in this click handler.
			TaskExecutor.getInstance().execute(new SaveHeadIconRunnable(this, bitmap));
			break;

		}
	}

	LoadingDialog loadingDialog;

	/**
	 * Creates delpath if it is missing; otherwise deletes every file in it whose path ends in .jpg
	 * or .png, then writes bitmap to path. Because deletion comes first, an old file at path
	 * inside delpath is removed before the new one is written. Errors are only printed, so the
	 * caller is not told about them.
	 */
	protected void saveBitmap(Bitmap bitmap, String path, String delpath) {
		File parent = new File(delpath);
		if (!parent.exists()) {
			parent.mkdirs();
		} else {
			File[] list = parent.listFiles();
			for (int i = 0; i < list.length; i++) {
				if (list[i].toString().endsWith(".jpg")
						|| list[i].toString().endsWith(".png")) {// jpg || png 删除
					list[i].delete();
				}
			}
		}

		FileOutputStream os = null;
		try {
			os = new FileOutputStream(path);
			if (os != null) {
				// PNG is lossless, so the quality value 90 has no effect on the output.
				bitmap.compress(Bitmap.CompressFormat.PNG, 90, os);
				os.flush();
			}
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Back returns RESULT_CANCELED, the same result as the cancel button.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		setResult(RESULT_CANCELED);
	}

}
