/*
 * Converts server JSON objects and group response beans into the app's database and message
 * entities, and checks the integer codes for message type, session type and group modification.
 * Every method is static and builds a fresh entity, and fields missing from the JSON get fixed
 * defaults through optInt and optString instead of failing. When the input carries no timestamp,
 * the time comes from ServerClock, and PinYinHelper fills pinyin for group and contact names.
 * Unknown codes raise exceptions from the type mappers and from parseMessageEntity, and only
 * parseSessionEntity catches them and returns null.
 */
package com.dranonia.im.convert;

import android.text.TextUtils;

import com.dranonia.fabao.publics.logging.FileUtil;
import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.im.DB.DBInterface;
import com.dranonia.im.DB.entity.ContactEntity;
import com.dranonia.im.DB.entity.ContactEntity2;
import com.dranonia.im.DB.entity.FriendRequest;
import com.dranonia.im.DB.entity.GroupEntity;
import com.dranonia.im.DB.entity.MessageEntity;
import com.dranonia.im.DB.entity.MessageRecord;
import com.dranonia.im.e.pinyin.PinYinHelper;
import com.dranonia.im.imservice.callback.ContactDataManager;
import com.dranonia.im.imservice.codec.Base64Util;
import com.dranonia.im.imservice.entity.AudioMessage;
import com.dranonia.im.imservice.entity.GroupInfo;
import com.dranonia.im.imservice.entity.MessageParser;
import com.dranonia.im.imservice.group.GroupInfoDetail;
import com.dranonia.im.imservice.group.GroupVersionInfo;
import com.dranonia.im.imservice.group.IMGroupChangeMemberRsp;
import com.dranonia.im.imservice.group.IMGroupCreateRsp;
import com.dranonia.im.session.ScreenUtils;
import com.dranonia.im.session.ServerClock;
import com.dranonia.im.session.UserSession;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtoBeanConverter {

	/**
	 * Builds a group ContactEntity from group_id, group_name and group_sort, with the group type
	 * fixed at 1 and both timestamps set to the current server time.
	 */
	public static ContactEntity parseGroupEntity(JSONObject groupInfo) {
		ContactEntity entity = new ContactEntity();

		int curTime = ServerClock.getInstance().currentTime();

		entity.setGroupId(groupInfo.optInt("group_id", 0));
		entity.setGroupName(groupInfo.optString("group_name", "group_name"));
		entity.setSortOrder(groupInfo.optInt("group_sort", 1));
		entity.setGroupType(1);

		entity.setCreateTime(curTime);
		entity.setUpdateTime(curTime);
		// Pinyin is derived after the defaults apply, so a missing group_name is indexed under the
		// literal default text "group_name".
		PinYinHelper.fillPinyin(entity.getGroupName(), entity.getPinyinElement());
		return entity;
	}

	/**
	 * Returns null for null input; otherwise the caller's curTime stamps both create and update
	 * time, and userId serves as both user ID and contact ID.
	 */
	public static ContactEntity2 parseUserEntity(JSONObject userInfo, int curTime) {
		ContactEntity2 entity = null;

		if (userInfo == null) {
			Logger.debug("_getUserEntity # userInfo is null ");
		} else {
			entity = new ContactEntity2();
			entity.setUserStatus(userInfo.optInt("user_status", 0));
			entity.setFriendStatus(userInfo.optInt("friend_status", -1));
			entity.setHeadLink(userInfo.optString("user_headlink", ""));
			entity.setCreateTime(curTime);
			entity.setUpdateTime(curTime);
			entity.setGender(userInfo.optInt("user_gender", 0));
			// A missing or empty nickname falls back to the user ID as text, e.g. uid 1024 gives
			// nickname "1024".
			String nickName = userInfo.optString("user_nickname", "");
			int userId = userInfo.optInt("user_uid", 88888888);
			if (!TextUtils.isEmpty(nickName)) {
				entity.setNickname(nickName);
			} else {
				entity.setNickname(userId + "");
			}
			entity.setRemark(userInfo.optString("friend_remark", ""));
			entity.setUserId(userId);
			entity.setType(1);
			entity.setPhone(userInfo.optString("user_phone", ""));
			entity.setContactId(userId);
			entity.setUserType(userInfo.optInt("user_type", 1));
			entity.setDesc(userInfo.optString("user_desc", ""));
			entity.setCheckFlag(userInfo.optInt("user_ischeck", 0));
			// The phone is used for pinyin only when the stored nickname is empty.
			if (!TextUtils.isEmpty(entity.getNickname())) {
				PinYinHelper.fillPinyin(entity.getNickname(), entity.getPinyinElement());
			} else {
				PinYinHelper.fillPinyin(entity.getPhone(), entity.getPinyinElement());
			}
			// Copies the pinyin string that fillPinyin just computed, so fillPinyin must run
			// before this line.
			entity.setPinyin(entity.getPinyinElement().pinyin);
		}
		return entity;
	}

	/**
	 * Any exception while building is printed and leaves the result null, because entity is
	 * assigned only after every step succeeds.
	 */
	public static MessageRecord parseSessionEntity(JSONObject sessionInfo) {
		MessageRecord entity = null;
		if (sessionInfo == null) {
			Logger.debug("_getSessionEntity # sessionInfo is null");
		} else {
			try {
				MessageRecord record = new MessageRecord();
				int msgType = sessionInfo.optInt("latest_msg_type", 1);
				record.setMsgType(msgType);
				// session_type has no default here, so a missing key reads as 0,
				// toProtoSessionType throws, and the catch turns that into a null result.
				record.setSessionType(toProtoSessionType(sessionInfo
						.optInt("session_type")));
				record.setSessionId(sessionInfo.optInt("session_id", 88888888));
				record.updateTimestamp();
				record.setFromUserId(sessionInfo.optInt("latest_msg_from_user_id", 999999999));
				record.setLatestMsgId(sessionInfo.optInt("latest_msg_id", 0));
				record.setUpdatedTime(sessionInfo.optInt("updated_time", 0));
				record.setLastMessageTime(record.getLastMessageTime());

				String msgData = sessionInfo.optString("latest_msg_data", "MSG_DATA");
				// For message types 1 and 17, MessageParser's summary replaces the raw data before
				// it is stored.
				if (msgType == 17 || msgType == 1) {
					msgData = MessageParser.summarizeMessageText(msgData);
				}
				record.setLatestMsgData(msgData);

				// 空消息内容时以空格占位并按文本类型处理
				if (TextUtils.isEmpty(record.getLatestMsgData())) {
					record.setLatestMsgData(" ");
					record.setMsgType(1);
				}

				// The display name is resolved in order: a cached contact with a non-empty
				// nickname, then a stored group with the same ID, then an empty string.
				ContactEntity2 userEntity = ContactDataManager.getInstance().getContactById(
						record.getSessionId());
				if (userEntity != null && !TextUtils.isEmpty(userEntity.getNickname())) {
					record.setName(userEntity.getNickname());
				} else {
					ContactEntity groupEntity = DBInterface.getInstance().getGroupById(
							record.getSessionId());
					if (groupEntity != null) {
						record.setName(groupEntity.getGroupName());
					} else {
						record.setName("");
					}
				}
				entity = record;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return entity;
	}

	/**
	 * userKey joins the group and user IDs, e.g. group 12 and user 7 give "12_7", and both
	 * timestamps are the server time as decimal strings.
	 */
	public static GroupEntity parseGroupMemberEntity(GroupInfoDetail infoDetail, int groupId) {
		GroupEntity groupEntity = new GroupEntity();
		int now = ServerClock.getInstance().currentTime();

		groupEntity.setCreatedAt(String.valueOf(now));
		groupEntity.setUpdatedAt(String.valueOf(now));
		groupEntity.setUserType(infoDetail.getUser_type());
		groupEntity.setUserKey(groupId + "_" + infoDetail.getUser_id());
		groupEntity.setGroupId(groupId);
		groupEntity.setGroupNickname(infoDetail.getUser_group_nickname());
		groupEntity.setHeadLink(infoDetail.getUser_headlike());
		groupEntity.setUserId(infoDetail.getUser_id());
		groupEntity.setNickname(infoDetail.getUser_nickname());
		groupEntity.setStatus(infoDetail.getStatus());
		groupEntity.setDeletePermission(infoDetail.getGroup_delete_prermissions());

		return groupEntity;
	}

	/**
	 * The owner key is the logged-in user's key, and group_type must be 1 or 2 or
	 * toProtoSessionTypeChecked throws.
	 */
	public static ContactEntity toGroupInfoEntity(GroupVersionInfo versionInfo) {
		ContactEntity entity = new ContactEntity();
		int curTime = ServerClock.getInstance().currentTime();
		entity.setCreatedTime(curTime);
		entity.setUpdatedTime(curTime);
		entity.setGroupName(versionInfo.group_name);
		entity.setOwnerKey(UserSession.getInstance().getLoginInfo().getUserKey());
		entity.setAvatar(versionInfo.group_avatar);
		entity.setCreatorId(versionInfo.group_creator_id);
		entity.setGroupId(versionInfo.group_id);
		entity.setGroupType(ProtoBeanConverter.toProtoSessionTypeChecked(versionInfo.group_type));
		entity.setStatus(versionInfo.status);
		entity.setUserCount(versionInfo.userCnt);
		entity.setVersion(versionInfo.version);
		entity.setDescription("");
		PinYinHelper.fillPinyin(entity.getGroupName(), entity.getPinyinElement());
		return entity;
	}

	/**
	 * Type is fixed at 2, status at 0 and version at 1, and the responding user becomes the
	 * creator; rsp.group_info is dereferenced unchecked, so it must be non-null.
	 */
	public static ContactEntity toCreateGroupEntity(IMGroupCreateRsp rsp) {
		ContactEntity entity = new ContactEntity();
		int curTime = ServerClock.getInstance().currentTime();
		entity.setGroupName(rsp.group_info.group_name);
		entity.setOwnerKey(UserSession.getInstance().getLoginInfo().getUserKey());
		// The count and the empty description are set only when the list is present, e.g. three
		// listed users give a count of 3.
		if (rsp.user_info_list != null) {
			entity.setDescription("");
			entity.setUserCount(rsp.user_info_list.size());
		}
		entity.setCreatorId(rsp.user_id);
		entity.setGroupId(rsp.group_info.group_id);
		entity.setCreatedTime(curTime);
		entity.setUpdatedTime(curTime);
		entity.setAvatar(rsp.group_info.group_avatar);
		entity.setGroupType(2);
		entity.setStatus(0);
		entity.setVersion(1);
		PinYinHelper.fillPinyin(entity.getGroupName(), entity.getPinyinElement());
		return entity;
	}

	/**
	 * Same shape as toCreateGroupEntity, but the member count comes from cur_user_info_list.
	 */
	public static ContactEntity toChangeMemberGroupEntity(IMGroupChangeMemberRsp rsp) {
		ContactEntity entity = new ContactEntity();
		int curTime = ServerClock.getInstance().currentTime();
		entity.setGroupName(rsp.group_info.group_name);
		entity.setOwnerKey(UserSession.getInstance().getLoginInfo().getUserKey());
		if (rsp.cur_user_info_list != null) {
			entity.setDescription("");
			entity.setUserCount(rsp.cur_user_info_list.size());
		}
		entity.setCreatorId(rsp.user_id);
		entity.setGroupId(rsp.group_info.group_id);
		entity.setCreatedTime(curTime);
		entity.setUpdatedTime(curTime);
		entity.setAvatar(rsp.group_info.group_avatar);
		entity.setGroupType(2);
		entity.setStatus(0);
		entity.setVersion(1);
		PinYinHelper.fillPinyin(entity.getGroupName(), entity.getPinyinElement());
		return entity;
	}

	/**
	 * Create and update time both take oper_time, the request ID equals the user ID, and friend
	 * status starts at -1.
	 */
	public static FriendRequest parseOperUserEntity(JSONObject friendRequest) {
		FriendRequest user = new FriendRequest();
		user.setUserId(friendRequest.optInt("user_uid", 88888888));
		user.setType(1);
		user.setNickname(friendRequest.optString("user_nickname"));
		if (TextUtils.isEmpty(user.getNickname())) {
			user.setNickname(String.valueOf(user.getUserId()));
		}
		user.setExtraInfo(friendRequest.optString("extra_info", ""));
		user.setHeadLink(friendRequest.optString("user_headlink", ""));
		user.setFriendStatus(-1);
		user.setCreateTime(friendRequest.optInt("oper_time", 0));
		user.setUpdateTime(friendRequest.optInt("oper_time", 0));
		user.setRequestId(user.getUserId());

		return user;
	}

	/**
	 * Stamps the current server time and keeps the nickname as given, which may be empty; reading
	 * user_uid twice makes the request ID equal the user ID.
	 */
	public static FriendRequest parseUserInfoEntity(JSONObject contactInfo) {
		int curTime = ServerClock.getInstance().currentTime();
		FriendRequest entity = new FriendRequest();
		entity.setUserId(contactInfo.optInt("user_uid", 88888888));
		entity.setHeadLink(contactInfo.optString("user_headlink", ""));
		entity.setType(1);
		entity.setNickname(contactInfo.optString("user_nickname", ""));
		entity.setFriendStatus(-1);
		entity.setExtraInfo(contactInfo.optString("extra_info", ""));
		entity.setCreateTime(curTime);
		entity.setUpdateTime(curTime);
		entity.setRequestId(contactInfo.optInt("user_uid", 88888888));
		return entity;
	}

	/**
	 * Codes are grouped onto shared parsers, e.g. 1 and 17 both go to parseTextMessage; a missing
	 * msg_type reads as 0 and, like any unlisted code, throws RuntimeException.
	 */
	public static MessageEntity parseMessageEntity(JSONObject message) {
		MessageEntity entity = null;
		int msgType = message.optInt("msg_type");
		switch (msgType) {
			case 1:
			case 17:
				entity = parseTextMessage(message);
				break;
			case 2:
			case 18:
				entity = parseAudioMessage(message);
				break;
			case 33:
			case 34:
			case 35:
			case 36:
			case 37:
			case 38:
			case 40:
			case 41:
			case 42:
			case 44:
				entity = parseCustomMessage(message);
				break;
			case 39:
			case 43:
				entity = parseSpecialMessage(message);
				break;
			case 49:
				entity = parseMediaMessage(message);
				break;
			case 50:
				entity = parseExtraMessage(message);
				break;
			default:
				throw new RuntimeException("ProtoBuf2JavaBean#getMessageEntity wrong type!");
		}
		return entity;
	}

	public static MessageEntity parseCustomMessage(JSONObject json) {
		return MessageParser.parseRawMessage(json);
	}

	public static MessageEntity parseMediaMessage(JSONObject json) {
		return MessageParser.parseBaseMessage(json);
	}

	public static MessageEntity parseExtraMessage(JSONObject json) {
		return MessageParser.parseFileMessage(json);
	}

	/**
	 * Codes 39 and 43 reach MessageParser.parseTextMessage, while codes 1 and 17 go through
	 * parseTextMessage below, which calls MessageParser.parseSessionMessage.
	 */
	public static MessageEntity parseSpecialMessage(JSONObject json) {
		return MessageParser.parseTextMessage(json);
	}

	public static MessageEntity parseTextMessage(JSONObject json) {
		return MessageParser.parseSessionMessage(json);
	}

	/**
	 * 语音entity:需要进一步处理
	 */
	public static AudioMessage parseAudioMessage(JSONObject json) {
		AudioMessage entity = new AudioMessage();
		// Both keys share the default 999999999, so from_session_id is read only when from_user_id
		// is absent.
		entity.setFromUserId(json.optInt("from_user_id", 999999999));
		if (entity.getFromUserId() == 999999999) {
			entity.setFromUserId(json.optInt("from_session_id", 999999999));
		}
		entity.setMsgId(json.optInt("msg_id", 0));
		entity.setMsgType(json.optInt("msg_type", 1));
		// Audio status starts at 1 and becomes 2 below when the payload is too short to hold a
		// length.
		entity.setSendStatus(3);
		entity.setAudioStatus(1);
		entity.setProtoMsgType(3);
		entity.setCreateTime(json.optInt("create_time", 0));
		entity.setUpdateTime(json.optInt("create_time", 0));
		entity.setToSessionId(json.optInt("to_session_id", 88888888));
		String msgData = json.optString("msg_data");
		// An empty or missing msg_data makes the method return null.
		if (TextUtils.isEmpty(msgData)) {
			entity = null;
			new NullPointerException("语音消息msg_data为null");
		} else {
			byte[] source = Base64Util.getInstance().decode(msgData);
			// A decoded payload under 4 bytes cannot hold the length prefix, so the message gets
			// empty content and zero length.
			if (source.length < 4) {
				entity.setAudioStatus(2);
				entity.setContent("");
				entity.setAudioLength(0);
			} else {
				// E.g. 1004 decoded bytes split into a 4-byte prefix, which ScreenUtils.bytesToInt
				// turns into the audio length, and 1000 bytes saved under the sender's ID; the
				// saved file's path becomes the content.
				int dataLength = source.length - 4;
				byte[] lengthData = new byte[4];
				byte[] audioData = new byte[dataLength];
				// 前四位长度前 后面是语音
				System.arraycopy(source, 0, lengthData, 0, 4);
				System.arraycopy(source, 4, audioData, 0, dataLength);
				int audioLength = ScreenUtils.bytesToInt(lengthData);
				String audioPath = FileUtil.saveToStorage(audioData, entity.getFromUserId());
				entity.setAudioLength(audioLength);
				entity.setContent(audioPath);
			}
			// msgData becomes a JSON object with audioPath, audiolength and readStatus; on
			// JSONException msgData stays unset.
			JSONObject jSessionsObject = new JSONObject();
			try {
				jSessionsObject.put("audioPath", entity.getAudioPath());
				jSessionsObject.put("audiolength", entity.getAudioLength());
				jSessionsObject.put("readStatus", entity.getReadStatus());
				entity.setMsgData(jSessionsObject.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return entity;
	}

	/**
	 * Unlike parseSessionEntity, session_type defaults to 1 here, and an unknown value throws out
	 * of this method; refresh is called after all fields are set.
	 */
	public static GroupInfo parseSessionItem(JSONObject json) {
		GroupInfo entity = new GroupInfo();
		entity.setSessionType(ProtoBeanConverter.toProtoSessionType(json.optInt(
				"session_type", 1)));
		entity.setLatestMsgData(json.optString("latest_msg_data", "MSG_DATA"));
		entity.setSessionId(json.optInt("session_id", 2));
		entity.setLatestMsgId(json.optInt("latest_msg_id", 0));
		entity.setUnreadCount(json.optInt("unread_cnt", 0));
		entity.setLatestMsgType(json.optInt("latest_msg_type", 1));
		entity.setLatestMsgTime(json.optInt("latest_msg_time", 0));
		entity.refresh();
		return entity;
	}

	/**
	 * Produces an unread MessageEntity, and toProtoMsgType throws if the latest type is not one of
	 * its listed codes.
	 */
	public static MessageEntity toMessageEntity(GroupInfo itemInfo) {
		MessageEntity entity = new MessageEntity();
		entity.setFromUserId(itemInfo.getFromUserId());
		entity.setSessionType(itemInfo.getSessionType());
		entity.setRead(false);
		entity.setMsgType(itemInfo.getLatestMsgType());
		entity.setMsgId(itemInfo.getLatestMsgId());
		entity.setCreateTime(itemInfo.getLatestMsgTime());
		entity.setUpdateTime(itemInfo.getLatestMsgTime());
		entity.setProtoMsgType(ProtoBeanConverter.toProtoMsgType(itemInfo.getLatestMsgType()));
		return entity;
	}

	/**
	 * session_id becomes the target session, and latest_msg_time fills both create and update time
	 * of this unread entity.
	 */
	public static MessageEntity parseLatestMessageEntity(JSONObject json) {
		MessageEntity entity = new MessageEntity();
		entity.setMsgData(json.optString("latest_msg_data", "MSG_DATA"));
		entity.setFromUserId(json.optInt("latest_msg_from_user_id", 999999999));
		entity.setMsgType(json.optInt("latest_msg_type", 1));
		entity.setMsgId(json.optInt("latest_msg_id", 0));
		entity.setCreateTime(json.optInt("latest_msg_time", 0));
		entity.setToSessionId(json.optInt("session_id", 88888888));
		entity.setUpdateTime(json.optInt("latest_msg_time", 0));
		entity.setProtoMsgType(ProtoBeanConverter.toProtoMsgType(json.optInt(
				"latest_msg_type", 1)));
		entity.setRead(false);
		return entity;
	}

	/**
	 * Returns the code unchanged when it is one of the 18 listed message types and throws
	 * IllegalArgumentException otherwise, so it works as a validity check.
	 */
	public static int toProtoMsgType(int messageType) {
		switch (messageType) {
			case 1:
				return 1;
			case 2:
				return 2;
			case 17:
				return 17;
			case 18:
				return 18;
			case 33:
				return 33;
			case 34:
				return 34;
			case 35:
				return 35;
			case 36:
				return 36;
			case 37:
				return 37;
			case 38:
				return 38;
			case 39:
				return 39;
			case 40:
				return 40;
			case 41:
				return 41;
			case 42:
				return 42;
			case 43:
				return 43;
			case 44:
				return 44;
			case 49:
				return 49;
			case 50:
				return 50;
			default:
				throw new IllegalArgumentException(
						"msgType is illegal,cause by #getProtoMsgType#" + messageType);
		}
	}

	/**
	 * True for every code from 33 to 44; 1, 2, 17, 18, 49 and 50 give false, and any other code
	 * throws from toProtoMsgType before the test.
	 */
	public static boolean isMediaMsgType(int msgType) {
		int protoMsgType = toProtoMsgType(msgType);
		return protoMsgType == 35
				|| protoMsgType == 34
				|| protoMsgType == 33
				|| protoMsgType == 38
				|| protoMsgType == 37
				|| protoMsgType == 36
				|| protoMsgType == 39
				|| protoMsgType == 40
				|| protoMsgType == 41
				|| protoMsgType == 42
				|| protoMsgType == 43
				|| protoMsgType == 44;
	}

	/**
	 * Accepts only 1 and 2, returned unchanged; any other value, including 0 from a missing key,
	 * throws.
	 */
	public static int toProtoSessionType(int sessionType) {
		int protoSessionType;
		switch (sessionType) {
			case 1:
				protoSessionType = 1;
				break;
			case 2:
				protoSessionType = 2;
				break;
			default:
				throw new IllegalArgumentException(
						"sessionType is illegal,cause by #getProtoSessionType#" + sessionType);
		}
		return protoSessionType;
	}

	/**
	 * Applies the same check as toProtoSessionType; toGroupInfoEntity calls this one.
	 */
	public static int toProtoSessionTypeChecked(int sessionType) {
		int protoSessionType;
		switch (sessionType) {
			case 1:
				protoSessionType = 1;
				break;
			case 2:
				protoSessionType = 2;
				break;
			default:
				throw new IllegalArgumentException(
						"sessionType is illegal,cause by #getProtoSessionType#" + sessionType);
		}
		return protoSessionType;
	}

	/**
	 * Maps modify type 1 to flag 0 and type 2 to flag 1; other values throw.
	 */
	public static int toGroupModifyFlag(int groupModifyType) {
		int flag;
		switch (groupModifyType) {
			case 1:
				flag = 0;
				break;
			case 2:
				flag = 1;
				break;
			default:
				throw new IllegalArgumentException("GroupModifyType is illegal,cause by "
						+ groupModifyType);
		}
		return flag;
	}

	/**
	 * Returns modify type 1 or 2 unchanged and throws for anything else.
	 */
	public static int toGroupModifyType(int groupModifyType) {
		int type;
		switch (groupModifyType) {
			case 1:
				type = 1;
				break;
			case 2:
				type = 2;
				break;
			default:
				throw new IllegalArgumentException("GroupModifyType is illegal,cause by "
						+ groupModifyType);
		}
		return type;
	}
}
