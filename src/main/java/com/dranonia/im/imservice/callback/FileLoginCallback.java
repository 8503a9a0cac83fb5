/*
 * Handles the file-server login made for an upload: the reply is parsed with Gson into
 * IMFileLoginRsp and passed to FileManager.handleLoginRsp, which decides what follows. A timeout
 * or transport failure logs a warning and aborts the send.
 */
package com.dranonia.im.imservice.callback;

import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.im.imservice.file.IMFileLoginRsp;
import com.dranonia.im.imservice.timeout.TimedCallback;
import com.google.gson.Gson;

/**
 * 上传时登录文件服务器的回调
 */
class FileLoginCallback extends TimedCallback {
	final FileManager manager;

	FileLoginCallback(FileManager fileManager) {
		manager = fileManager;
	}

	@Override
	public void onTimeout() {
		Logger.warn(manager.TAG,
				"IMFileLoginReq#登录文件服务器超时");
		manager.abortSend();
	}

	@Override
	public void onSuccess(Object response) {
		IMFileLoginRsp rsp = new Gson().fromJson(
				(String) response, IMFileLoginRsp.class);
		manager.handleLoginRsp(rsp);
	}

	@Override
	public void onFailure() {
		Logger.warn(manager.TAG,
				"IMFileLoginReq#登录文件服务器失败");
		manager.abortSend();
	}
}
