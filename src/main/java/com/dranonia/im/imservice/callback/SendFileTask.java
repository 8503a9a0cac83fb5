/*
 * Polls the manager's send queue on its sendHandler. When no file is being sent, it takes the
 * first queued message, marks the manager as sending, makes that message the shared send event's
 * message and requests the send. It reposts itself every pollDelay ms while files remain queued.
 */
package com.dranonia.im.imservice.callback;

import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.im.imservice.entity.FileMessage;
import com.dranonia.im.imservice.event.FileEvent;

class SendFileTask implements Runnable {
    final FileManager manager;

    SendFileTask(FileManager fileManager) {
        manager = fileManager;
    }

    @Override
    public void run() {
        Logger.info(manager.TAG, "SendFileTimerTask#\u53d1\u9001\u6587\u4ef6\u8f6e\u8be2\u5668\uff0c\u6b63\u5728\u8f6e\u8be2\u4e2d...");
        /**
         * 队列非空时每隔pollDelay毫秒轮询一次，空闲时取出下一个文件发送
         */
        if (!manager.sending && manager.sendQueue != null && manager.sendQueue.size() > 0) {
            manager.sending = true;
            FileMessage message = manager.sendQueue.remove(0);
            Logger.info(manager.TAG, "SendFileTimerTask#\u7b26\u5408\u53d1\u9001\u6587\u4ef6\u6761\u4ef6\uff0c\u51c6\u5907\u53d1\u9001:FileName => " + message.getFileName());
            FileEvent.sendEvent.message = message;
            manager.requestSendFile(message);
        }

        // Polling continues while the queue is non-empty; sending is cleared elsewhere when a file
        // finishes or aborts, so a later run can pick up the next file.
        if (manager.sendQueue.size() != 0 && manager.sendQueue != null) {
            manager.sendHandler.postDelayed(this, manager.pollDelay);
        } else {
            manager.sendHandler.removeCallbacks(this);
        }
    }
}
