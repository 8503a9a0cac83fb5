/*
 * Reacts to the upload socket's connection result in arg1: 0 starts the file-server login for
 * currentTask, 1 tries the next address, and any other value is ignored.
 */
package com.dranonia.im.imservice.callback;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.im.imservice.event.FileEvent;
import com.dranonia.im.imservice.file.IPAddr;

/**
 * 上传时文件服务器连接状态的处理
 */
class FileSocketHandler extends Handler {
	final FileManager manager;
	FileSocketHandler(FileManager fileManager) {
		manager = fileManager;
	}

	@Override
	public void handleMessage(Message msg) {
		switch ((msg.arg1)) {
		case 0: {// 链接成功
			if (manager.currentTask == null
					|| TextUtils.isEmpty(manager.currentTask.task_id)) {
				manager.abortSend();
				break;
			}
			manager.requestFileServerLogin(manager.currentTask.task_id,
					2, 1);
			Logger.info(manager.TAG,
							"mFileSocketHandler#链接文件服务器成功");
		}
			break;
		case 1: {// 链接失败，尝试下一个ip
			// counter is the index of the next address to try and is set to 1 once index 0 is in
			// use. With three addresses, the next failures connect indexes 1 and 2, and the third
			// failure sees 3 >= 3 and aborts.
			if (manager.counter >= manager.currentTask.ip_addr_list.size()) {
				// Fail
				Logger.error(manager.TAG,
								"mFileSocketHandler#链接文件服务器失败");
				manager.abortSend();
				break;
			}
			IPAddr addr = manager.currentTask.ip_addr_list
					.get(manager.counter);
			manager.secondarySender.connect(addr.ip,
					addr.port);
			FileEvent.UPLOAD.message.setFileIP(addr.ip);
			FileEvent.UPLOAD.message.setFilePort(String.valueOf(addr.port));
			manager.counter++;
		}
			break;
		}
	}
}
