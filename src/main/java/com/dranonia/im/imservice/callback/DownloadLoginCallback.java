/*
 * Handles the file-server login made for a download. On success it asks for the first chunk of the
 * file held in FileEvent.DOWNLOAD.message. A timeout, a transport failure or a nonzero result_code
 * aborts the download through the FileManager.
 */
package com.dranonia.im.imservice.callback;

import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.im.imservice.entity.FileMessage;
import com.dranonia.im.imservice.event.FileEvent;
import com.dranonia.im.imservice.file.IMFileLoginRsp;
import com.dranonia.im.imservice.timeout.TimedCallback;
import com.google.gson.Gson;

/**
 * 下载时登录文件服务器的回调，成功后开始拉取文件内容
 */
class DownloadLoginCallback extends TimedCallback {
	final FileManager manager;
	DownloadLoginCallback(FileManager fileManager) {
		manager = fileManager;
	}

	@Override
	public void onTimeout() {
		Logger.info(manager.TAG,
				"IMFileLoginReq_download#登录文件服务器超时");
		manager.abortDownload();
	}

	@Override
	public void onSuccess(Object response) {
		IMFileLoginRsp rsp = new Gson().fromJson(
				(String) response, IMFileLoginRsp.class);
		if (rsp.result_code == 0) {
			FileMessage msg = FileEvent.DOWNLOAD.message;
			Logger.info(manager.TAG,
							"IMFileLoginReq_download#请求下载文件,登录文件服务器成功");
			// The first pull starts at offset 0 and asks for at most 131070 bytes: a 200000-byte
			// file requests 131070, and a 5000-byte file requests 5000.
			if (msg.getFileSize() > 131070) {
				manager.requestPullData(msg.getFileTaskID(),
						0, 131070);
			} else {
				manager.requestPullData(msg.getFileTaskID(),
						0, msg.getFileSize());
			}
		} else {
			Logger.info(manager.TAG,
							"IMFileLoginReq_download#登录文件服务器失败 resultCode = "
									+ rsp.result_code);
			manager.abortDownload();
		}
	}

	@Override
	public void onFailure() {
		manager.abortDownload();
		Logger.info(manager.TAG,
				"IMFileLoginReq_download#登录文件服务器失败");
	}
}
