/*
 * A MessageEntity for plain text, either copied from a received or stored entity or built fresh
 * for sending. parseFromNet copies and forces status 3 and display type 1. parseFromDB and
 * parseFromStore copy only entities with display type 1 or 8 and throw otherwise. The send
 * builders take a fresh msgId and server clock time, and set status 1 and the sent and self flags.
 * getSendContent hands out the encrypted content as bytes.
 */
package com.dranonia.im.imservice.entity;

import com.dranonia.im.DB.DBInterface;
import com.dranonia.im.DB.entity.ContactEntity2;
import com.dranonia.im.DB.entity.MessageEntity;
import com.dranonia.im.DB.entity.MessageRecord;
import com.dranonia.im.Security;
import com.dranonia.im.imservice.support.ServiceConfig;
import com.dranonia.im.session.ServerClock;
import com.dranonia.im.session.UserSession;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

public class TextMessage extends MessageEntity implements Serializable {

	public TextMessage() {
		// Each new outgoing message takes the next id from ServiceConfig; the copy constructor
		// skips this and keeps the source's msgId.
		this.msgId = ServiceConfig.getInstance().nextMsgId();
	}

	/***
	 * 复制消息实体的各个字段
	 * 
	 * @param msg
	 */
	private TextMessage(MessageEntity msg) {
		// Only these eleven fields are copied; the send and self flags keep the values a new
		// instance starts with.
		this.id = msg.getId();
		this.msgId = msg.getMsgId();
		this.fromId = msg.getFromId();
		this.toId = msg.getToId();
		this.sessionKey = msg.getSessionKey();
		this.content = msg.getContent();
		this.msgType = msg.getMsgType();
		this.displayType = msg.getDisplayType();
		this.status = msg.getStatus();
		this.created = msg.getCreated();
		this.updated = msg.getUpdated();
	}

	public static TextMessage parseFromNet(MessageEntity msg) {
		TextMessage traceMsg = new TextMessage(msg);
		traceMsg.setStatus(3);
		traceMsg.setDisplayType(1);
		return traceMsg;
	}

	public static TextMessage parseFromDB(MessageEntity msg) {
		// E.g. an entity from parseBaseMessage, with display type 7, is rejected here.
		if (msg.getDisplayType() != 1
				&& msg.getDisplayType() != 8) {
			throw new RuntimeException(
					"#TextMessage# parseFromDB,not SHOW_ORIGIN_TEXT_TYPE");
		}
		return new TextMessage(msg);
	}
	
	public static TextMessage parseFromStore(MessageEntity msg){
		if (msg.getDisplayType() != 8
				&& msg.getDisplayType() != 1) {
			throw new RuntimeException(
					"#TextMessage# parseFromDB,not SHOW_ORIGIN_TEXT_TYPE");
		}
		
		return new TextMessage(msg);
		
	}

	public static TextMessage buildForSend(String text, ContactEntity2 sender,
			MessageRecord sessionEntity) {
		TextMessage traceMsg = new TextMessage();
		// One clock reading is used for both created and updated, so they match.
		int curTime = ServerClock.getInstance().currentTime();
		traceMsg.setFromId(sender.getUserId());

		traceMsg.setToId(sessionEntity.getPeerId());

		traceMsg.setUpdated(curTime);
		traceMsg.setCreated(curTime);

		traceMsg.setDisplayType(1);

		traceMsg.setSend(true);

		// Session type 2 sends as msg type 17; every other type sends as 1.
		traceMsg.setMsgType(sessionEntity.getType() == 2 ? 17 : 1);

		traceMsg.setStatus(1);

		traceMsg.setContent(text);
		traceMsg.setFromSelf(true);
		return traceMsg;
	}

	public static TextMessage buildInviteMessage(String inviteMsg, int toGroupId) {
		TextMessage traceMsg = new TextMessage();
		int curTime = ServerClock.getInstance().currentTime();

		// The sender is always the logged-in user, and the msg type is 1 whatever the target group
		// is.
		traceMsg.setFromId(UserSession.getInstance().getLoginInfo().getUserId());
		traceMsg.setToId(toGroupId);

		traceMsg.setUpdated(curTime);
		traceMsg.setCreated(curTime);

		traceMsg.setDisplayType(1);

		traceMsg.setSend(true);

		traceMsg.setMsgType(1);

		traceMsg.setStatus(1);

		traceMsg.setContent(inviteMsg);
		traceMsg.setFromSelf(true);
		return traceMsg;
	}

	@Override
	public String getContent() {
		return this.content;
	}

	@Override
	public byte[] getSendContent() {
		// The encrypted content becomes a String and is re-encoded as UTF-8. UTF-8 is a required
		// charset in Java, so bytes is not left null in practice.
		byte[] bytes = null;
		try {
			bytes = new String(Security.getInstance().EncryptMsg(this.content)).getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return bytes;
	}
}
