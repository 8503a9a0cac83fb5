/*
 * Handles clicks on the reply-file button as a three-state switch driven by the activity's
 * needDownloadFile and fileDownloadPending flags. When both are true, it starts a download through
 * OrderApi.uploadImage with FileDownloadCallback and shows a loading label. When both are false,
 * it opens activity.localFile. Any mixed state shows a hint toast instead.
 */
package com.dranonia.fabao.order.activity;

import android.view.View;

import com.dranonia.fabao.home.entity.UploadImg;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.im.session.FileOpener;
import com.dranonia.mfc.R;
import com.dranonia.api.callback.OrderApi;
import com.dranonia.config.AppConfig;

/** 下载文件的点击事件监听器 */
class FileDownloadClickListener implements View.OnClickListener {
	
	final OrderDetailsActivity activity;

	FileDownloadClickListener(OrderDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.needDownloadFile && activity.fileDownloadPending) {
			//需要下载文件
			activity.fileDownloadPending = true;
			// Clearing needDownloadFile while fileDownloadPending stays true gives the mixed
			// state. Repeated clicks during the request therefore only show the hint toast until
			// FileDownloadCallback resets the flags.
			activity.needDownloadFile = false;
			UploadImg upload = new UploadImg();
			upload.setType("7");
			upload.setFilename(activity.replyFileUrl);
			upload.setPointer("0");
			// CloseClickListener and the order result callbacks set this flag back to false.
			AppConfig.debug = true;
			OrderApi orderApi = new OrderApi(activity);
			orderApi.uploadImage(upload, new FileDownloadCallback(this, activity));
			activity.delFileButton.setText(activity.getString(R.string.order_user_file_load));
		} else if (!activity.needDownloadFile && !activity.fileDownloadPending) {
			//打开文件
			FileOpener fileOpener = new FileOpener();
			fileOpener.openFile(activity.localFile, activity);
		} else {
			//文件正在下载
			ToastUtil.showReusableToast(activity,
					activity.getString(R.string.order_user_file_hint));
		}
	}
}
