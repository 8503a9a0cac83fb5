/*
 * Message entity for file, image and video transfers that keeps the transfer details as a JSON
 * object inside the stored content column. toJsonString writes those fields, substituting "-1" for
 * empty strings, and parseFromDB reads them back with defaults after copying the stored columns.
 * The static builders make an outgoing message from a picked Document, Video or ImageItem: they
 * stamp server time and session key, derive the task hash from path, creation time and name, then
 * serialise the content, so the hash must be set before serialising.
 */
package com.dranonia.im.imservice.entity;

import android.text.TextUtils;

import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.im.DB.entity.MessageEntity;
import com.dranonia.im.DB.entity.MessageRecord;
import com.dranonia.im.DB.entity.ContactEntity2;
import com.dranonia.im.imservice.support.ServiceConfig;
import com.dranonia.im.session.ServerClock;
import com.dranonia.im.ui.helper.FileIconHelper;
import com.dranonia.im.ui.adapter.album.ImageItem;
import com.dranonia.im.ui.entity.Document;
import com.dranonia.im.ui.entity.FileTypeConfig;
import com.dranonia.im.ui.entity.Video;
import com.google.gson.JsonObject;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class FileMessage extends MessageEntity implements Serializable {

	public FileMessage() {

	}

	/**
	 * Copies the stored columns only; the transfer fields keep their defaults until parseFromDB
	 * fills them from content.
	 */
	public FileMessage(MessageEntity entity) {
		super();
		id = entity.getId();
		msgId = entity.getMsgId();
		fromId = entity.getFromId();
		toId = entity.getToId();
		sessionKey = entity.getSessionKey();
		content = entity.getContent();
		msgType = entity.getMsgType();
		displayType = entity.getDisplayType();
		status = entity.getStatus();
		created = entity.getCreated();
		updated = entity.getUpdated();
	}

	/** 发送的时候文件的路径 */
	private String path = "";

	/** Icon of the file's category (not stored). */
	private int icon;

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	private String fileName;

	private int progress;

	private int fileSize;

	/** 文件本地状态 */
	private int fileState;

	/** 文件TaskHash */
	private long fileTaskHash;

	/**
	 * Negative values read as 0; setProgress stores its argument as given.
	 */
	public int getProgress() {
		return progress < 0 ? 0 : progress;
	}

	public void setProgress(int progress) {
		if (this.progress < 0)
			this.progress = 0;
		this.progress = progress;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * Kept as strings; "-1" is written and read back when no value is known.
	 */
	private String fileIP;
	private String filePort;

	public int getFileSize() {
		return fileSize;
	}

	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	public void setFileState(int fileState) {
		this.fileState = fileState;
	}

	/**
	 * Derives and caches the hash from path, creation time and name when none is set; for path
	 * "/a.jpg", created 100 and name "a.jpg" the hashed string is "/a.jpg100a.jpg". A stored 0
	 * counts as unset and is recomputed.
	 */
	public long getFileTaskHash() {
		if (fileTaskHash == 0) {
			this.fileTaskHash = FileIconHelper.hash(getPath() + getCreated()
					+ getFileName());
		}
		return fileTaskHash;
	}

	public void setFileTaskHash(long fileTaskHash) {
		this.fileTaskHash = fileTaskHash;
	}

	public String getFileIP() {
		return fileIP;
	}

	public void setFileIP(String fileIP) {
		this.fileIP = fileIP;
	}

	public String getFilePort() {
		return filePort;
	}

	public void setFilePort(String filePort) {
		this.filePort = filePort;
	}

	/**
	 * Like fileIP, "-1" marks an unknown task id in the content.
	 */
	private String fileTaskID;

	public String getFileTaskID() {
		return fileTaskID;
	}

	public void setFileTaskID(String fileTaskID) {
		this.fileTaskID = fileTaskID;
	}

	/**
	 * The builders set it from FileTypeConfig.IMAGE, video.getType() or document.getDoc_type();
	 * parseFromDB defaults it to 1.
	 */
	private int fileType;

	public int getFileType() {
		return fileType;
	}

	public void setFileType(int fileType) {
		this.fileType = fileType;
	}

	/**
	 * 文件传输表示状态
	 */
	private int fileMsgType;

	public int getFileMsgType() {
		return fileMsgType;
	}

	public void setFileMsgType(int fileMsgType) {
		this.fileMsgType = fileMsgType;
	}

	private String extra = "";

	/**
	 * These accessors use this class's own field, which starts as an empty string.
	 */
	@Override
	public String getExtra() {
		return this.extra;
	}

	@Override
	public void setExtra(String extra) {
		this.extra = extra;
	}

	/**
	 * Null or empty strings become "-1" and an empty path stays "", numbers are written as they
	 * are, and a zero hash is computed through getFileTaskHash, which also caches it. Any
	 * exception yields an empty string instead of propagating.
	 */
	public String toJsonString() {
		try {
			JsonObject jsonObj = new JsonObject();
			jsonObj.addProperty("fileIP", TextUtils.isEmpty(fileIP) ? "-1" : fileIP);
			jsonObj.addProperty("fileMsgType", fileMsgType);
			jsonObj.addProperty("fileName", TextUtils.isEmpty(fileName) ? "-1" : fileName);
			jsonObj.addProperty("filePort", TextUtils.isEmpty(filePort) ? "-1" : filePort);
			jsonObj.addProperty("fileSize", fileSize);
			jsonObj.addProperty("fileTaskID", TextUtils.isEmpty(fileTaskID) ? "-1"
					: fileTaskID);
			jsonObj.addProperty("fileState", fileState);
			jsonObj.addProperty("progress", progress);
			jsonObj.addProperty("fileTaskHash", fileTaskHash == 0 ? getFileTaskHash()
					: fileTaskHash);
			jsonObj.addProperty("fileType", getFileType());
			jsonObj.addProperty("path", TextUtils.isEmpty(path) ? "" : path);
			return jsonObj.toString();
		} catch (Exception e) {
			Logger.d("fileMessage", "构建文件信息出错， 返回空");
			return "";
		}
	}

	// -----------------------------解析
	public static FileMessage parseFromDB(MessageEntity dbEntity) {
		if (dbEntity.getDisplayType() != 6) {
			new RuntimeException("#FileMessage# parseFromDB,not SHOW_FILE_TYPE");
		}

		// The stored columns are copied first, so content that is not valid JSON still yields a
		// message with those columns and default transfer fields; the JSONException is only
		// logged.
		FileMessage fileMessage = new FileMessage(dbEntity);
		try {
			JSONObject jsonObject = new JSONObject(dbEntity.getContent());
			fileMessage.setFileIP(jsonObject.optString("fileIP", "-1"));
			fileMessage.setFilePort(jsonObject.optString("filePort", "-1"));
			fileMessage.setFileName(jsonObject.optString("fileName", "-1"));
			fileMessage
					.setFileTaskID(jsonObject.optString("fileTaskID", "-1"));
			// Numeric fields are read as strings and parsed, so both numbers and numeric strings
			// work; a non-numeric string throws NumberFormatException out of this method, since
			// only JSONException is caught.
			fileMessage.setFileSize(Integer.parseInt(jsonObject.optString(
					"fileSize", "0")));
			fileMessage.setFileMsgType(Integer.parseInt(jsonObject.optString(
					"fileMsgType", "-1")));
			fileMessage.setFileTaskHash(Long.parseLong(jsonObject.optString(
					"fileTaskHash", "0")));
			fileMessage.setPath(jsonObject.optString("path", ""));
			// Missing keys fall back to fileType 1, progress 0, fileState 0, an empty path, and
			// "-1" for the string fields.
			fileMessage.setFileType(jsonObject.optInt("fileType", 1));
			fileMessage.setProgress(jsonObject.optInt("progress", 0));
			fileMessage.setFileState(jsonObject.optInt("fileState", 0));
		} catch (JSONException e) {
			Logger.d(FileMessage.class.toString(), "parseFromDB#文件Json格式错误");
		}
		return fileMessage;
	}

	/**
	 * Dispatches on the runtime type of obj; any other type, including null, returns null. fromId
	 * is passed along, but the builders do not store it.
	 */
	public static FileMessage createFromObject(int fromId, Object obj,
			ContactEntity2 toContact, MessageRecord sessionEntity) {
		FileMessage message = null;
		if (obj instanceof Document) {
			Document document = (Document) obj;
			message = createDocumentMessage(fromId, document, toContact,
					sessionEntity);
		} else if (obj instanceof Video) {
			Video video = (Video) obj;
			message = createVideoMessage(fromId, video, toContact,
					sessionEntity);

		} else if (obj instanceof ImageItem) {
			ImageItem item = (ImageItem) obj;

			message = createImageMessage(fromId, item, toContact, sessionEntity);
		}

		return message;
	}

	/**
	 * The seed-based task hash and the first fileType of 1 are overwritten further down by the
	 * path, time and name hash and by FileTypeConfig.IMAGE.
	 */
	private static FileMessage createImageMessage(int fromId, ImageItem item,
			ContactEntity2 toContact, MessageRecord sessionEntity) {
		FileMessage fileMessage = new FileMessage();
		// database attr
		fileMessage.setToId(toContact.getPeerId());
		fileMessage.setSessionKey(sessionEntity.getSessionKey());
		fileMessage.setFileTaskHash(ServiceConfig.getInstance().getSeed());
		fileMessage.setCreated(ServerClock.getInstance().currentTime());
		fileMessage.setUpdated(fileMessage.getCreated());

		fileMessage.setFileName(item.getName());// filename;
		fileMessage.setFileSize(item.getSize());
		fileMessage.setFileIP("-1");
		fileMessage.setFilePort("-1");
		fileMessage.setPath(item.getPath());// filePath;

		// -----文件协议
		fileMessage.setFileType(1);
		fileMessage.setFileTaskID("-1");
		// ----MessageEntity协议
		// 此处为图片
		fileMessage.setDisplayType(6);
		fileMessage.setFileType(FileTypeConfig.IMAGE);
		fileMessage.setMsgType(50);
		fileMessage.setStatus(1);
		// --------------文件传输协议
		fileMessage
				.setFileMsgType(7);
		// The hash needs path, created and fileName already set, and the following toJsonString
		// needs the final hash, so these steps must keep this order.
		fileMessage.setFileTaskHash(FileIconHelper.hash(fileMessage.getPath()
				+ fileMessage.getCreated() + fileMessage.getFileName()));
		// 重新设置content内容
		fileMessage.setContent(fileMessage.toJsonString());
		// 设置文件状态
		fileMessage.setFileState(201);
		// The file state 201 was set after the content was serialised, so the content records
		// fileState 0 while this object holds 201.
		fileMessage.setSend(true);
		return fileMessage;
	}

	/**
	 * Same sequence as the image builder, but the file type comes from video.getType() and the
	 * size is narrowed to int, so sizes above Integer.MAX_VALUE wrap to a wrong value.
	 */
	private static FileMessage createVideoMessage(int fromId, Video video,
			ContactEntity2 toContact, MessageRecord sessionEntity) {

		FileMessage fileMessage = new FileMessage();

		// database attr
		fileMessage.setToId(toContact.getPeerId());
		fileMessage.setSessionKey(sessionEntity.getSessionKey());
		fileMessage.setFileTaskHash(ServiceConfig.getInstance().getSeed());

		fileMessage.setCreated(ServerClock.getInstance().currentTime());
		fileMessage.setUpdated(fileMessage.getCreated());

		fileMessage.setFileName(video.getDisplayName());// filename;
		fileMessage.setPath(video.getPath());
		fileMessage.setFileSize((int) video.getSize());// filesize;

		fileMessage.setFileIP("-1");
		fileMessage.setFilePort("-1");

		// -----文件协议
		fileMessage.setFileType(1);
		fileMessage.setFileTaskID("-1");
		// ----MessageEntity协议
		// 此处为文件
		fileMessage.setDisplayType(6);
		fileMessage.setFileType(video.getType());
		fileMessage.setMsgType(50);

		fileMessage.setStatus(1);

		// --------------文件传输协议
		// 设置一个TaskHash
		fileMessage.setFileTaskHash(FileIconHelper.hash(fileMessage.getPath()
				+ fileMessage.getCreated() + fileMessage.getFileName()));
		fileMessage
				.setFileMsgType(7);
		// As in the image builder, content is serialised after the hash and before the 201 file
		// state is set.
		fileMessage.setContent(fileMessage.toJsonString());
		// 设置文件状态
		fileMessage.setFileState(201);
		fileMessage.setSend(true);
		return fileMessage;

	}

	/**
	 * Builds a document message in the same order as the video builder; the file type comes from
	 * document.getDoc_type() and the size is narrowed to int.
	 */
	private static FileMessage createDocumentMessage(int fromId,
			Document document, ContactEntity2 toContact,
			MessageRecord sessionEntity) {

		FileMessage fileMessage = new FileMessage();
		// database attr
		fileMessage.setToId(toContact.getPeerId());
		fileMessage.setSessionKey(sessionEntity.getSessionKey());
		fileMessage.setFileTaskHash(ServiceConfig.getInstance().getSeed());
		fileMessage.setCreated(ServerClock.getInstance().currentTime());
		fileMessage.setUpdated(fileMessage.getCreated());

		fileMessage.setFileName(document.getDisplayName());// filename;
		fileMessage.setFileSize((int) document.getSize());// filesize;
		fileMessage.setPath(document.getPath());

		// -----文件协议
		fileMessage.setFileType(1);
		fileMessage.setFileTaskID("-1");
		fileMessage.setFileIP("-1");
		fileMessage.setFilePort("-1");

		// ----MessageEntity协议
		// 此处为文件
		fileMessage.setDisplayType(6);
		fileMessage.setFileType(document.getDoc_type());
		fileMessage.setMsgType(50);
		fileMessage.setStatus(1);

		// --------------文件传输协议
		// 设置一个TaskHash
		fileMessage.setFileTaskHash(FileIconHelper.hash(fileMessage.getPath()
				+ fileMessage.getCreated() + fileMessage.getFileName()));
		fileMessage.setFileMsgType(7);
		// -------重新设置文件的框架
		fileMessage.setContent(fileMessage.toJsonString());

		// 设置文件状态
		fileMessage.setFileState(201);
		fileMessage.setSend(true);
		return fileMessage;
	}

	/**
	 * Unlike createImageMessage, this sets the 201 file state before serialising, so the content
	 * carries 201, and it never sets status. The early file message type 0 is overwritten by 7
	 * before it is used.
	 */
	public static FileMessage createFromImage(ImageItem item,
			ContactEntity2 toContact, MessageRecord sessionEntity) {
		FileMessage fileMessage = new FileMessage();
		// The clock is read once, so created and updated hold the same value.
		int time = ServerClock.getInstance().currentTime();
		fileMessage.setCreated(time);
		fileMessage.setUpdated(time);
		// database attr
		fileMessage.setToId(toContact.getPeerId());
		fileMessage.setSessionKey(sessionEntity.getSessionKey());
		fileMessage.setFileTaskHash(ServiceConfig.getInstance().getSeed());

		fileMessage.setFileName(item.getName());// filename;
		fileMessage.setFileSize(item.getSize());
		fileMessage.setPath(item.getPath());// filePath;
		fileMessage
				.setFileMsgType(0);
		fileMessage.setFileIP("-1");
		fileMessage.setFilePort("-1");
		// -----文件协议
		fileMessage.setFileTaskID("-1");
		fileMessage.setFileType(1);
		fileMessage.setFileMsgType(7);

		// ----MessageEntity协议
		// 此处为图片
		fileMessage.setDisplayType(6);
		fileMessage.setFileType(FileTypeConfig.IMAGE);
		fileMessage.setMsgType(50);
		// --------------文件传输协议
		fileMessage.setFileState(201);
		fileMessage.setFileTaskHash(FileIconHelper.hash(fileMessage.getPath()
				+ fileMessage.getCreated() + fileMessage.getFileName()));
		// Serialising here writes the hash computed just above and the 201 state into the content.
		fileMessage.setContent(fileMessage.toJsonString());
		fileMessage.setSend(true);
		return fileMessage;
	}

}
