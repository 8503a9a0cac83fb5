/*
 * Records how a send-message request ended by changing the given MessageEntity in place and
 * passing that same object in the posted MessageEvent. On success with saveToDb set, it stores the
 * server msg_id and status 3, writes the message and its session, and posts ACK_SEND_MESSAGE_OK.
 * On failure or timeout it stores status 2 and posts the matching failure or timeout event.
 */
package com.dranonia.im.imservice.callback;

import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.im.DB.entity.MessageEntity;
import com.dranonia.im.imservice.event.MessageEvent;
import com.dranonia.im.imservice.timeout.TimedCallback;

import org.json.JSONObject;

class SendMessageCallback extends TimedCallback {
    final MessageManager manager;

    private final boolean saveToDb;
    private final MessageEntity message;

    SendMessageCallback(MessageManager manager, boolean saveToDb, MessageEntity requestMessage) {

        this.manager = manager;
        this.saveToDb = saveToDb;
        this.message = requestMessage;
    }

    @Override
    public void onSuccess(Object response) {
        Logger.d("发送的消息，收到响应了，，是否存储数据库 : " + this.saveToDb);

        // When saveToDb is false a reply leaves the message, database and events untouched.
        if (saveToDb) {
            JSONObject parsedJson = JsonRequestBuilder.getInstance().parseJson((String) response, "imMsgData");
            int msgServerId = parsedJson.optInt("msg_id", 0);
            // A missing msg_id reads as 0, so it or any non-positive id throws here before the
            // status, id or database change.
            if (msgServerId <= 0) {
                throw new RuntimeException("Msg ack error,cause by msgId <=0");
            }
            message.setStatus(3);
            message.setMsgId(msgServerId);

            manager.messageDb.insertOrUpdateMessage(message);

            manager.sessionDb.updateSession(message);
            manager.postEvent(new MessageEvent(MessageEvent.Event.ACK_SEND_MESSAGE_OK, message));
        }

    }

    @Override
    public void onFailure() {
        message.setStatus(2);
        manager.messageDb.insertOrUpdateMessage(message);
        manager.postEvent(new MessageEvent(MessageEvent.Event.ACK_SEND_MESSAGE_FAILURE, message));
    }

    @Override
    public void onTimeout() {
        message.setStatus(2);
        manager.messageDb.insertOrUpdateMessage(message);
        manager.postEvent(new MessageEvent(MessageEvent.Event.ACK_SEND_MESSAGE_TIME_OUT, message));
    }

}
