/*
 * Handles each chunk pulled for the download in FileEvent.DOWNLOAD.message. It decodes the Base64
 * file_data, writes it at the reply's offset through FileManager.writeFile, adds the chunk length
 * to the message progress and reports it. A timeout, a transport failure, a null body, a nonzero
 * result_code, or any exception raised while parsing, decoding or writing all end in
 * abortDownload.
 */
package com.dranonia.im.imservice.callback;

import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.im.imservice.codec.Base64Util;
import com.dranonia.im.imservice.entity.FileMessage;
import com.dranonia.im.imservice.event.FileEvent;
import com.dranonia.im.imservice.file.IMFilePullDataRsp;
import com.dranonia.im.imservice.timeout.TimedCallback;
import com.google.gson.Gson;

/**
 * 拉取文件内容的回调，写入文件并更新进度
 */
class FilePullDataCallback extends TimedCallback {
	final FileManager manager;

	FilePullDataCallback(FileManager fileManager) {
		manager = fileManager;
	}

	@Override
	public void onTimeout() {
		Logger.info(manager.TAG,
				"IMFilePullDataReq # 请求拉取文件超时");
		manager.abortDownload();
	}

	@Override
	public void onSuccess(Object response) {
		String body = (String) response;
		if (body == null) {
			manager.abortDownload();
			return;
		}
		try {
			IMFilePullDataRsp rsp = new Gson().fromJson(
					body, IMFilePullDataRsp.class);
			if (rsp.result_code == 0) {
				Logger.info(manager.TAG,
								"IMFilePullDataReq#拉取服务器文件内容成功，续写文件");
				byte[] fileData = Base64Util.getInstance()
						.decode(rsp.file_data);
				manager.writeFile(rsp.task_id, fileData,
						rsp.offset);
				// When downloading is false after the write, the callback stops here, so no
				// progress is added and no event is posted.
				if (!manager.downloading) {
					return;
				}
				FileMessage message = FileEvent.DOWNLOAD.message;
				message.setFileTaskHash(message.getFileTaskHash());
				// Progress counts the bytes received: 131070 already stored plus a 50000-byte
				// chunk gives 181070.
				message.setProgress(message.getProgress()
						+ fileData.length);
				Logger.info(manager.TAG,
										"IMFilePullDataReq#写入文件成功，更新UI\n"
												+ "--------------------------完成一次下载-----------------------------");
				manager.onDownloadProgress(fileData.length);
				manager.notifySendEvent(FileEvent.DOWNLOAD);
			} else {
				Logger.info(manager.TAG,
								"IMFilePullDataReq#拉取服务器文件内容失败ResultCode = "
										+ rsp.result_code);
				manager.abortDownload();
			}
		} catch (Exception e) {
			Logger.error(manager.TAG,
							"IMFilePullDataReq# IOException");
			manager.abortDownload();
		}
	}

	@Override
	public void onFailure() {
		manager.abortDownload();
		Logger.error(
				manager.TAG,
				"IMFilePullDataReq#拉取服务器文件内容失败" );
	}
}
