/*
 * Reacts to the download socket's connection result carried in arg1: 0 sends the download login
 * request for the task in FileEvent.DOWNLOAD.message, and any other value aborts the download.
 */
package com.dranonia.im.imservice.callback;

import android.os.Handler;
import android.os.Message;

import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.im.imservice.event.FileEvent;

/**
 * 下载时文件服务器连接状态的处理
 */
class DownloadSocketHandler extends Handler {
	final FileManager manager;
	DownloadSocketHandler(FileManager fileManager) {
		manager = fileManager;
	}

	@Override
	public void handleMessage(Message msg) {
		switch ((msg.arg1)) {
		case 0: {// 链接成功
			Logger.error(manager.TAG,
							"下载#mDownloadSocketHandler开始登录文件服务器");
			manager.requestDownload(FileEvent.DOWNLOAD.message
					.getFileTaskID(), 4);
		}
			break;
		default:
			manager.abortDownload();
		}
	}
}
