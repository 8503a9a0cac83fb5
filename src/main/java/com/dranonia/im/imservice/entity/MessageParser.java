/*
 * Turns server message JSON into MessageEntity objects. Every parse method reads the same header:
 * create_time for both created and updated, from_user_id falling back to from_session_id, and
 * msg_id. Each then sets the type, status and content for its kind of message. parseSessionMessage
 * passes msg_data through splitMixedContent, which calls createEntityForContent for each piece cut
 * at the ImageMessage.START/END markers, and returns one piece, a MixMessage of several, or a
 * TextMessage. summarizeMessageText builds a short list label from the same markers.
 */
package com.dranonia.im.imservice.entity;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.im.DB.entity.MessageEntity;
import com.dranonia.im.session.UserSession;
import com.dranonia.im.ui.helper.FileIconHelper;
import com.dranonia.im.ui.entity.FileTypeConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageParser {
	/**
	 * Returns text unchanged unless it holds a complete opening/closing marker pair. Only the last
	 * complete pair sets the label: "[图片]" when nothing is before or after it, otherwise "[图文消息]".
	 * An emoji name alone ("[emo_01]") reads "[表情]".
	 */
	public static String summarizeMessageText(String text) {
		// The pattern must cover the whole text, so "hi[emo_01]" is not caught here and falls
		// through to the marker scan.
		if (text.matches("\\[emo_\\d\\d\\]")) {
			return "[表情]";
		}
		// 过滤掉图片的信息
		String messageText  = text;
		String relaXString = null;
		int beginpos;
		while (!text.isEmpty()
				&& (beginpos = text.indexOf(ImageMessage.START)) >= 0) {
			String leftStr = text.substring(beginpos);
			int endpos = leftStr.indexOf(ImageMessage.END);
			if (endpos < 0) {
				// An opening marker with no closing marker ends the scan, so the label from
				// earlier pairs stays, or the original text if no pair was found.
				break;
			}

			relaXString = text.substring(0, beginpos);

			// Only the text after this closing marker is kept, so the next pass's prefix is just
			// the text between two pairs.
			text = leftStr.substring(((endpos + ImageMessage.END.length())));
			// With two adjacent pairs and nothing else, the first pass sees a non-empty remainder
			// and gives "[图文消息]", but the second pass sees an empty prefix and an empty remainder
			// and gives "[图片]".
			if (TextUtils.isEmpty(relaXString) && TextUtils.isEmpty(text))
				messageText  = "[图片]";
			else
				messageText  = "[图文消息]";

		}
		return messageText ;
	}

	/**
	 * Builds a location-style entity with msg type 49, status 3 and display type 7, then reads
	 * extra fields from msg_data as JSON.
	 */
	public static MessageEntity parseBaseMessage(JSONObject baseMessageJson) {
		MessageEntity msgEntity = new MessageEntity();
		/** 先创建一个最基础的对象 */
		msgEntity.setCreated(baseMessageJson.optInt("create_time", 0));
		msgEntity.setUpdated(baseMessageJson.optInt("create_time", 0));
		// 999999999 marks a missing key so the next check can tell absence; a real id of that
		// value would also trigger the fallback.
		msgEntity.setFromId(baseMessageJson.optInt("from_user_id",
				999999999));

		/** 没有from_user_id时改用from_session_id */
		if (msgEntity.getFromId() == 999999999) {
			msgEntity.setFromId(baseMessageJson.optInt("from_session_id",
					999999999));
		}
		msgEntity.setMsgId(baseMessageJson.optInt("msg_id", 0));

		msgEntity.setMsgType(49);
		msgEntity.setStatus(3);
		msgEntity.setDisplayType(7);
		// A missing msg_data yields "MSG_DATA", which is not JSON, so the parse below throws and
		// the entity keeps that string as content.
		msgEntity.setContent(baseMessageJson.optString("msg_data", "MSG_DATA"));
		// Fields set before a JSONException stay set; the entity is returned either way.
		try {
			JSONObject baseMsg = new JSONObject(msgEntity.getContent());

			if (baseMsg.has("longitude")) {
				msgEntity.setLongitude(baseMsg.getString("longitude"));
			}
			if (baseMsg.has("latitude")) {
				msgEntity.setLatitude(baseMsg.getString("latitude"));
			}
			if (baseMsg.has("url")) {
				String url = baseMsg.getString("url");
				// Only the text between the first opening marker and the next closing marker is
				// stored, e.g. START+"abc"+END gives "abc"; without markers the url stays unset.
				int urlBegin = url.indexOf(ImageMessage.START);
				if (urlBegin >= 0) {
					urlBegin += ImageMessage.START.length();
					// Searching from urlBegin means the result is either -1 or at least urlBegin.
					int urlEnd = url.indexOf(ImageMessage.END, urlBegin);
					if (urlEnd >= urlBegin) {
						msgEntity.setUrl(url.substring(urlBegin, urlEnd));
						Logger.d(MessageParser.class.toString(), msgEntity.getUrl());
					}
				}
			}
			if (baseMsg.has("addressName")) {
				msgEntity.setAddress(baseMsg.getString("addressName"));
				// Content is replaced by the address name, so the JSON text is no longer held
				// after this point.
				msgEntity.setContent(baseMsg.getString("addressName"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return msgEntity;
	}

	// 解析文件消息，只处理fileMsgType为1的消息，其余情况返回null
	@SuppressLint("DefaultLocale")
	public static MessageEntity parseFileMessage(JSONObject baseMessageJson) {
		FileMessage parsedMessage = null;
		try {
			JSONObject fileMessageJson = new JSONObject(
					baseMessageJson.optString("msg_data", "MSG_DATA"));
			
			// getInt throws when fileMsgType is absent, and the catch then leads to a null return.
			int fileMsgType = fileMessageJson.getInt("fileMsgType");
			if (fileMsgType == 1) {
				FileMessage fileMessage = new FileMessage();
				// This msg_type value is overwritten with 50 below.
				fileMessage.setMsgType(baseMessageJson.optInt("msg_type",
						1));
				fileMessage.setCreated(baseMessageJson.optInt("create_time",0));
				fileMessage.setUpdated(baseMessageJson.optInt("create_time",0));
				fileMessage.setFromId(baseMessageJson.optInt(
						"from_user_id", 999999999));
				/** 没有from_user_id时改用from_session_id */
				if (fileMessage.getFromId() == 999999999) {
					fileMessage.setFromId(baseMessageJson.optInt(
							"from_session_id", 999999999));
				}
				fileMessage.setMsgId(baseMessageJson.optInt("msg_id",
						0));
				fileMessage.setMsgType(50);

				/** 不是当前用户发送的文件消息，fileMsgType统一改为14 */
				int currentUserId = UserSession.getInstance().getLoginInfo().getUserId();
				if (fileMessage.getFromId() != currentUserId) {
					// The JSON is changed before setFileMsgType reads it, so both the field and
					// the saved content carry 14.
					fileMessageJson.put("fileMsgType", 14);
				}

				fileMessage.setFileIP(fileMessageJson.optString("fileIP", "-1"));
				fileMessage.setFilePort(fileMessageJson.optString("filePort", "-1"));
				fileMessage.setFileMsgType(fileMessageJson.optInt("fileMsgType", 0));
				fileMessage.setFileSize(fileMessageJson.optInt("fileSize", 0));
				// getString throws when fileTaskID is absent, so such a message parses to null.
				fileMessage.setFileTaskID(fileMessageJson.getString("fileTaskID"));
				fileMessage.setFileName(fileMessageJson.optString("fileName", "未知文件"));
				fileMessage.setProgress(fileMessageJson.optInt("progress", 0));

				// 根据文件扩展名确定文件类型，没有扩展名时为1
				int mark = fileMessage.getFileName().lastIndexOf(".");
				if (mark == -1) {
					fileMessage.setFileType(1);
				} else {
					fileMessage.setFileType(FileTypeConfig.getFileType(fileMessage
							.getFileName().substring(mark + 1, fileMessage.getFileName().length())
							.toUpperCase()));
				}

				// The computed type is written back so the serialized content below carries it.
				fileMessageJson.put("fileType", fileMessage.getFileType());

				fileMessage.setStatus(3);

				fileMessage.setFileState(101);
				fileMessage.setDisplayType(6);
				fileMessage.setContent(fileMessageJson.toString());
				fileMessage.setIcon(FileIconHelper.getIcon(fileMessage.getFileType()));
				// Assigned only after every step succeeds, so any exception above returns null.
				parsedMessage = fileMessage;

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return parsedMessage;
	}

	// 创建纯文本消息，文本直接保存在msg_data中
	public static MessageEntity parseTextMessage(
			JSONObject baseMessageJson) {
		// A plain entity whose content is the raw msg_data text, with display type -1 and status
		// 3.
		MessageEntity msgEntity = new MessageEntity();
		msgEntity.setContent(baseMessageJson.optString("msg_data", "MSG_DATA"));
		msgEntity.setMsgType(baseMessageJson.optInt("msg_type",
				1));
		msgEntity.setCreated(baseMessageJson.optInt("create_time", 0));
		msgEntity.setUpdated(baseMessageJson.optInt("create_time", 0));
		msgEntity.setFromId(baseMessageJson.optInt("from_user_id",
				999999999));

		/** 没有from_user_id时改用from_session_id */
		if (msgEntity.getFromId() == 999999999) {
			msgEntity.setFromId(baseMessageJson.optInt("from_session_id",
					999999999));
		}

		msgEntity.setMsgId(baseMessageJson.optInt("msg_id", 0));
		msgEntity.setStatus(3);
		msgEntity.setDisplayType(-1);
		return msgEntity;
	}

	/**
	 * Same header fields as parseTextMessage, but the display type is not set.
	 */
	public static MessageEntity parseRawMessage(JSONObject baseMessageJson) {
		MessageEntity msgEntity = new MessageEntity();
		msgEntity.setMsgType(baseMessageJson.optInt("msg_type",
				1));
		msgEntity.setCreated(baseMessageJson.optInt("create_time", 0));
		msgEntity.setUpdated(baseMessageJson.optInt("create_time", 0));
		msgEntity.setFromId(baseMessageJson.optInt("from_user_id",
				999999999));

		/** 没有from_user_id时改用from_session_id */
		if (msgEntity.getFromId() == 999999999) {
			msgEntity.setFromId(baseMessageJson.optInt("from_session_id",
					999999999));
		}
		msgEntity.setMsgId(baseMessageJson.optInt("msg_id", 0));
		msgEntity.setStatus(3);
		msgEntity.setContent(baseMessageJson.optString("msg_data",
				"MSG_DATA"));
		return msgEntity;
	}

	// 在这个方法里parse消息，通过分析msg_data，拆分为文本、图片或图文混合消息
	public static MessageEntity parseSessionMessage(
			JSONObject baseMessageJson) {
		MessageEntity msgEntity = new MessageEntity();
		msgEntity.setCreated(baseMessageJson.optInt("create_time", 0));
		msgEntity.setUpdated(baseMessageJson.optInt("create_time", 0));
		msgEntity.setFromId(baseMessageJson.optInt("from_user_id",
				999999999));

		/** 没有from_user_id时改用from_session_id */
		if (msgEntity.getFromId() == 999999999) {
			msgEntity.setFromId(baseMessageJson.optInt("from_session_id",
					999999999));
		}
		// 88888888 is the value used when to_session_id is absent.
		msgEntity.setToId(baseMessageJson.optInt("to_session_id",
				88888888));
		msgEntity.setMsgId(baseMessageJson.optInt("msg_id", 0));
		msgEntity.setMsgType(baseMessageJson.optInt(
				"msg_type", 1));

		msgEntity.setStatus(3);
		msgEntity.setContent(baseMessageJson.optString("msg_data", "MSG_DATA"));
		MessageEntity retEntity;
		if (!TextUtils.isEmpty(msgEntity.getContent())) {
			List<MessageEntity> chatList = splitMixedContent(msgEntity);
			if (chatList.size() > 1) {
				retEntity = new MixMessage(chatList);
			} else if (chatList.size() == 0) {
				retEntity = TextMessage.parseFromNet(msgEntity);
			} else {
				retEntity = chatList.get(0);
			}
		} else {
			retEntity = TextMessage.parseFromNet(msgEntity);
		}
		return retEntity;
	}

	// 收到纯文本消息，可能是普通消息也可能是图文消息
	private static List<MessageEntity> splitMixedContent(
			MessageEntity msgEntity) {
		// E.g. "hi"+START+"p"+END+"bye" yields a text item "hi", an image item START+"p"+END, and
		// a text item "bye".
		List<MessageEntity> chatItemEntityList = new ArrayList<>();
		String text = msgEntity.getContent();
		while (!TextUtils.isEmpty(text)) {
			int begpos = text.indexOf(ImageMessage.START);
			if (begpos < 0) {
				// 纯文本消息，后面没有图片内容
				MessageEntity itemEntity = createEntityForContent(msgEntity,
						text);
				if (itemEntity != null) {
					chatItemEntityList.add(itemEntity);
				}
				break;
			}
			String relaXString = text.substring(begpos);
			int distpos = relaXString.indexOf(ImageMessage.END);
			// With an opening marker but no closing one, the rest of the text, marker included,
			// becomes one text item.
			if (distpos < 0) {
				// 没有标记图片内容的结束，这是一个普通文本item
				MessageEntity itemEntity = createEntityForContent(msgEntity,
						text);

				if (itemEntity != null) {
					chatItemEntityList.add(itemEntity);
				}
				break;
			}
			// 这段是普通文本
			MessageEntity textItemEntity = createEntityForContent(msgEntity,
					text.substring(0, begpos));
			if (textItemEntity != null) {
				chatItemEntityList.add(textItemEntity);
			}
			// 这段是图片
			MessageEntity emotionItemEntity = createEntityForContent(
					msgEntity,
					relaXString.substring(
							0,
							distpos
									+ ImageMessage.END.length()));
			if (emotionItemEntity != null) {
				chatItemEntityList.add(emotionItemEntity);
			}
			// 将后段之后的部分保存
			text = relaXString.substring(distpos
					+ ImageMessage.END.length());
		}
		return chatItemEntityList;
	}

	
	/**
	 * Returns null for blank text or an image piece that fails to parse; callers drop those nulls.
	 */
	public static MessageEntity createEntityForContent(
			MessageEntity msgEntity, String text) {
		MessageEntity msgObj = null;
		if (!TextUtils.isEmpty(text.trim())) {
			// This overwrites the shared entity's content, so after a split it holds the last
			// non-blank piece; TextMessage.parseFromNet copies the fields at call time.
			msgEntity.setContent(text);
			// Only a piece that both starts and ends with the markers counts as an image;
			// splitMixedContent's image pieces always do.
			if (text.startsWith(ImageMessage.START) && text.endsWith(ImageMessage.END)) {
				try {
					msgObj = ImageMessage.parseFromNet(msgEntity);
				} catch (JSONException e) {
				}
			} else {
				msgObj = TextMessage.parseFromNet(msgEntity);
			}
		}
		return msgObj;
	}
}
