/*
 * Handles the reply that lists file-server addresses for an upload. It stores the reply as
 * FileManager.currentTask, records the first address on the upload message and connects
 * secondarySender to it. FileSocketHandler then sees the connection result and uses counter to
 * move through the remaining addresses.
 */
package com.dranonia.im.imservice.callback;

import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.im.imservice.file.IMFileRsp;
import com.dranonia.im.imservice.file.IPAddr;
import com.dranonia.im.imservice.event.FileEvent;
import com.dranonia.im.imservice.timeout.TimedCallback;
import com.google.gson.Gson;

/**
 * 请求文件服务器地址的回调，成功后连接首个ip
 */
class FileRequestCallback extends TimedCallback {
	final FileManager manager;

	FileRequestCallback(FileManager fileManager) {
		manager = fileManager;
	}

	@Override
	public void onTimeout() {
		manager.abortSend();
	}

	@Override
	public void onSuccess(Object response) {
		manager.currentTask = new Gson().fromJson(
				(String) response, IMFileRsp.class);
		// A nonzero result_code is only logged; whether the upload goes on depends on the address
		// list.
		if (manager.currentTask.result_code != 0) {
			Logger.error("IMFileReq#链接成功,请求文件服务器失败");
		}
		if (manager.currentTask.ip_addr_list == null
				|| manager.currentTask.ip_addr_list
						.size() == 0) {
			Logger.error("IMFileReq#链接成功,服务器没有给ip");
			manager.abortSend();
			return;
		}
		manager.counter = 1;
		IPAddr addr = manager.currentTask.ip_addr_list
				.get(0);
		FileEvent.UPLOAD.message.setFileIP(addr.ip);
		FileEvent.UPLOAD.message
				.setFilePort(String.valueOf(addr.port));
		manager.secondarySender.connect(addr.ip,
				addr.port);
		Logger.info(manager.TAG,
						"IMFileReq#文件服务器IP地址请求成功");
	}

	@Override
	public void onFailure() {
		manager.abortSend();
	}
}
