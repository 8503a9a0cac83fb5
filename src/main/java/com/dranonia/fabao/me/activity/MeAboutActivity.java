/*
 * Shows the app's About screen: the version label, a title bar with its save button hidden, and
 * rows that go back, open an introduction or customer-service web page, or share the app through
 * ShareSDK's one-key share dialog. onCreate logs the Umeng push registration id and then binds
 * every view in initViews. Three further views get their own listener objects, each built with
 * this activity. uploadLog sends the crash log file through UploadApi with an UploadLogCallback,
 * but only when the file is longer than one byte.
 */
package com.dranonia.fabao.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.dranonia.api.callback.UploadApi;
import com.dranonia.config.AppConfig;
import com.dranonia.config.ServiceUrls;
import com.dranonia.fabao.home.entity.FabaoNewActivity;
import com.dranonia.fabao.home.entity.UploadImg;
import com.dranonia.fabao.me.wallet.MeUtils;
import com.dranonia.fabao.publics.base.BaseFragmentActivity;
import com.dranonia.fabao.publics.logging.FileNameUtil;
import com.dranonia.fabao.publics.logging.LogFileUtil;
import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.fabao.publics.logging.StorageManager;
import com.dranonia.im.imservice.callback.LoginManager;
import com.dranonia.im.session.UserSession;
import com.dranonia.mfc.R;
import com.umeng.message.UmengRegistrar;

import java.io.File;

public class MeAboutActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private TextView versionText;
	int unusedCounter = 0;
	/**
	 * Set back to 0 by uploadLog each time it starts an upload.
	 */
	int state = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_about_activity);
		// Runs on every creation and writes the push registration id under the tag "yu".
		Logger.d("yu", "token" + UmengRegistrar.getRegistrationId(this));
		initViews();
	}

	private void initViews() {
		versionText = (TextView) findViewById(R.id.app_ver_textview);
		// The label is the fixed prefix "版本号:" followed by the app_ver string resource.
		versionText.setText("版本号:" + getString(R.string.app_ver));
		TextView chartTitle = (TextView) findViewById(R.id.chart_title);
		findViewById(R.id.chart_save).setVisibility(View.GONE);
		chartTitle.setText(getResources().getString(R.string.about));
		findViewById(R.id.iv_goback).setOnClickListener(this);
		findViewById(R.id.introduce_module).setOnClickListener(this);
		findViewById(R.id.custmor_service).setOnClickListener(this);
		findViewById(R.id.share_module).setOnClickListener(this);

		// These three views do not go through this activity's onClick; each gets its own listener
		// instance, which receives this activity.
		findViewById(R.id.me_about_text).setOnClickListener(
				new AboutTextClickListener(this));
		findViewById(R.id.meabout_img).setOnClickListener(
				new AboutImgClickListener(this));
		findViewById(R.id.dffx_app_name).setOnClickListener(
				new AboutClickListener(this));
	}

	final void uploadLog() {
		Logger.log("yu", "lll");
		// The path is the storage manager's "log" directory string joined directly with the crash
		// log name, so that directory string must end with a separator.
		File logFile = new File(StorageManager.getInstance().getDirPath("log")
				+ LogFileUtil.crashLogName);
		// File.length() returns 0 for a missing file, so a missing, empty or one-byte log skips
		// the upload entirely.
		if (logFile.length() > 1) {
			state = 0;
			UploadImg uploadImg = new UploadImg();
			uploadImg.isUpload = "0";
			// The shared retry counter is reset before each new upload, and the file is sent with
			// upload type "9".
			AppConfig.retryCount = 0;
			uploadImg.setFilePaht(logFile.getAbsolutePath());
			uploadImg.setFilename(FileNameUtil.getFileName(logFile.getAbsolutePath()));
			uploadImg.setType("9");
			new UploadApi(this).uploadImage(uploadImg,
					new UploadLogCallback(this, this));
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.iv_goback:
			finish();
			break;
		case R.id.introduce_module:
			intent = new Intent(this, FabaoNewActivity.class);
			// User types 0 and 1 get the personal introduction page, and every other type gets the
			// lawyer page; for example, type 2 opens introduce_lawyer.html under
			// MeUtils.portalUrl.
			if (UserSession.getInstance().getLoginInfo().getUserType() == 0
					|| UserSession.getInstance().getLoginInfo().getUserType() == 1) {
				intent.putExtra("url",
						MeUtils.portalUrl + "other/introduce_personal.html");
			} else {
				intent.putExtra("url",
						MeUtils.portalUrl + "other/introduce_lawyer.html");
			}
			startActivityToBase(intent, false);
			break;
		case R.id.custmor_service:
			// Customer service opens only for a logged-in user; otherwise the tap goes to the
			// login flow, and the page is not opened afterwards.
			if (LoginManager.getInstance().isLoggedIn()) {
				intent = new Intent(this, FabaoNewActivity.class);
				Logger.d("客服url", ServiceUrls.customServiceUrl);
				intent.putExtra("url", ServiceUrls.customServiceUrl);
				startActivityToBase(intent, false);
			} else {
				LoginManager.getInstance().goToLogin(this);
			}
			break;
		case R.id.share_module:
			shareApp();
			break;
		}
	}

	private void shareApp() {
		// ShareSDK is initialised on each share tap, before the share dialog is built.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// Single sign-on is disabled during authorisation, and the share UI is shown as a dialog.
		oks.disableSSOWhenAuthorize();
		oks.setDialogMode();
		oks.setTitle(getString(R.string.share_title));
		oks.setTitleUrl("http://m.portal.example/");
		// The same shared_msg string is used as both the share text and the comment.
		oks.setText(getString(R.string.shared_msg));
		oks.setImageUrl(getString(R.string.logoUrl));
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl("http://m.portal.example/");
		oks.setUrl("http://m.portal.example/");
		oks.setComment(getString(R.string.shared_msg));
		oks.show(this);
	}
}
