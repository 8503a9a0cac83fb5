/*
 * Runnable, rescheduled on FileManager.downloadPoster, that starts queued downloads one at a time;
 * the downloading flag stops it from taking a new message while one is in progress. It resets the
 * per-file state and takes the queue head, then saves it with type 11. It then publishes the
 * message in FileEvent.DOWNLOAD.message for the download callbacks and calls resumeFile.
 */
package com.dranonia.im.imservice.callback;

import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.im.DB.DBInterface;
import com.dranonia.im.imservice.entity.FileMessage;
import com.dranonia.im.imservice.event.FileEvent;

/**
 * 轮询下载队列，逐个开始下载
 */
class DownloadPollTask implements Runnable {
	final FileManager manager;
	DownloadPollTask(FileManager fileManager) {
		manager = fileManager;
	}

	@Override
	public void run() {
		Logger.info(manager.TAG,
						"DownLoadFileTimer#下载轮询器正在运行...");
		if (manager.downloading == false
				&& manager.downloadQueue != null
				&& manager.downloadQueue.size() > 0) {
			manager.localFile = null;
			manager.downloadedBytes = 0;
			manager.downloading = true;
			FileMessage message = manager.downloadQueue
					.remove(0);
			// 标记为正在下载
			message.setFileMsgType(11);
			message.setContent(message.toJsonString());
			// 更新DB
			DBInterface.getInstance().saveMessage(message);
			// 执行下载
			FileEvent.DOWNLOAD.message = message;
			manager.notifyDownloadEvent(FileEvent.DOWNLOAD);
			manager.stopOnNetworkLoss();
			FileManager.getInstance()
					.resumeFile(message);
		}
		// Polling continues only while messages remain queued; otherwise pending runs of this task
		// are removed.
		if (manager.downloadQueue.size() > 0) {
			FileManager.downloadPoster.postDelayed(
					this, manager.pollDelay);
		} else {
			FileManager.downloadPoster
					.removeCallbacks(this);
		}
	}
}
