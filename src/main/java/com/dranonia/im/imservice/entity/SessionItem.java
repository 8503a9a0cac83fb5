/*
 * Holds one row of a session list: the last message's id, type, status, content and time, plus
 * name, member count, members and flags. Both full constructors copy these from a MessageRecord.
 * The ContactEntity one sets chat type 2 and takes the mute flag from the contact. The
 * ContactEntity2 one sets chat type 1 and reads encryption from the record.
 */
package com.dranonia.im.imservice.entity;

import com.dranonia.im.DB.entity.ContactEntity;
import com.dranonia.im.DB.entity.ContactEntity2;
import com.dranonia.im.DB.entity.MessageRecord;

import java.util.ArrayList;
import java.util.List;

public class SessionItem {

	private String sessionKey; // sessionID
	private int msgId; // 最后消息的Id
	private int chatType; // 单聊(1)或者群聊(2)标识
	private String content;//最后一条消息的内容
	private int msgType; // 最后一条消息的类型
	private int status; // 消息状态
	private int createTime; // 消息创建时间
	private String name;
	private int count;
	private List<String> members; // 成员列表
	private boolean encrypted;
	private boolean selected=false;
	private boolean muted=false;
	private String remark;
	public SessionItem(){
		
	}
	public SessionItem(MessageRecord messageRecord,ContactEntity contact,GroupInfo groupInfo) {
		this.sessionKey = messageRecord.getSessionKey();
		this.msgId = messageRecord.getMsgId();
		this.chatType = 2;
		this.msgType = messageRecord.getMsgType();
		this.status = messageRecord.getStatus();
		this.content = messageRecord.getContent();
		this.createTime = messageRecord.getCreateTime();
		// Without group info the count stays 0.
		if(groupInfo!=null){
			this.count = groupInfo.getCount();
		}
		if(contact!=null){
			this.name = contact.getName();
			// Only a mute flag of 1 mutes the session; any other value leaves it unmuted.
			if(contact.getMuteFlag()==1){
				this.muted=true;
			}
			// The member list holds just this contact's member id; with no contact it stays null.
			this.members = new ArrayList<String>();
			this.members.add(contact.getMemberId());
		}else{
			// Without a contact the record's own name is used; the ContactEntity2 constructor has
			// no such fallback and leaves the name null.
			this.name =messageRecord.getName(); 
		}
	}
	
	
	public SessionItem(MessageRecord messageRecord,ContactEntity2 contact,GroupInfo groupInfo) {
		this.sessionKey = messageRecord.getSessionKey();
		this.msgId = messageRecord.getMsgId();
		this.chatType = 1;
		this.msgType = messageRecord.getMsgType();
		this.status = messageRecord.getStatus();
		this.content = messageRecord.getContent();
		this.createTime = messageRecord.getCreateTime();
		try{
			// Any exception from isEncrypted makes the session count as encrypted.
			this.encrypted = messageRecord.isEncrypted();
		}catch(Exception e){
			this.encrypted=true;
		}
		if(groupInfo!=null){
			this.count = groupInfo.getCount();
		}
		if(contact!=null){
			this.name = contact.getName();
			this.members = new ArrayList<String>();
			this.members.add(contact.getMemberId());
		}
	}
	public String getSessionKey() {
		return sessionKey;
	}
	public int getMsgId() {
		return msgId;
	}
	public int getChatType() {
		return chatType;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public int getCreateTime() {
		return createTime;
	}
	public int getCount() {
		return count;
	}
	public String getName() {
		return name;
	}
	/**
	 * Returns the internal list itself, which is null when no contact was given.
	 */
	public List<String> getMembers() {
		return members;
	}
	public boolean isSelected() {
		return selected;
	}
	public boolean isMuted() {
		return muted;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	public void setMuted(boolean muted) {
		this.muted = muted;
	}
	
	public boolean isEncrypted() {
		return encrypted;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	
	
	
}
