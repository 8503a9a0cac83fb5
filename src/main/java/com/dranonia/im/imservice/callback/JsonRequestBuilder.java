/*
 * Builds the JSON request objects sent to the IM server and parses JSON text and arrays back into
 * org.json types. Each build method creates a new JSONObject, puts fixed snake_case keys from its
 * arguments, and returns it. A JSONException is printed rather than thrown, so callers get back
 * whatever keys were put before the failure. The parse helpers return null instead of throwing, so
 * their results must be null-checked. Apart from the eager singleton the class holds no state, so
 * its methods can be called in any order.
 */
package com.dranonia.im.imservice.callback;

import android.text.TextUtils;

import com.dranonia.config.AppConfig;
import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.im.DB.entity.MessageEntity;
import com.dranonia.im.convert.ProtoTypes;
import com.dranonia.im.imservice.codec.Base64Util;
import com.dranonia.im.imservice.entity.AudioMessage;
import com.dranonia.im.imservice.entity.ImageMessage;
import com.dranonia.im.imservice.file.IMFileAddOfflineReq;
import com.dranonia.im.imservice.file.IPAddr;
import com.google.gson.Gson;

import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonRequestBuilder {

	/**
	 * Created when the class loads. The class has no other fields, so sharing this instance
	 * carries nothing from one call to the next.
	 */
	private static JsonRequestBuilder instance = new JsonRequestBuilder();

	public static JsonRequestBuilder getInstance() {
		return instance;
	}

	/**
	 * Returns null in two cases: when the text is null or empty (TextUtils.isEmpty), or when it is
	 * not a JSON object. For example, "[1,2]" fails because JSONObject requires a top-level
	 * object. logTagName only prefixes the debug log line.
	 */
	public JSONObject parseJson(String jsonStr, String logTagName) {
		JSONObject jsonObject = null;
		if (TextUtils.isEmpty(jsonStr)) {
			Logger.d(logTagName + " # String 2 json is null");
		} else {
			try {
				jsonObject = new JSONObject(jsonStr);
			} catch (JSONException e) {
				e.printStackTrace();
				Logger.d(logTagName + " # String 2 json JSONException == > "
						+ e.getMessage());
			}
		}
		return jsonObject;
	}

	/**
	 * Returns null in four cases: the object is null, the key is empty, the value is missing or
	 * JSON null, or the value is not an array. Because isNull covers both absent keys and explicit
	 * nulls, getJSONArray only throws when a value is present but of the wrong type, e.g.
	 * {"list":"x"}. The from string only prefixes the log line.
	 */
	public JSONArray parseJsonArray(JSONObject jobj, String child, String from) {
		JSONArray jsonArray = null;
		if (jobj == null) {
			Logger.d(from + " # jobj is null ");
		} else if (TextUtils.isEmpty(child)) {
			Logger.d(from + " # jobj child is null");
		} else if (jobj.isNull(child)) {
			Logger.d(from + " # jobj no child ==> " + child);
		} else {
			try {
				jsonArray = jobj.getJSONArray(child);
			} catch (JSONException e) {
				e.printStackTrace();
				Logger.d(from + " # jsonArray is null" + child);
			}
		}
		return jsonArray;
	}

	/**
	 * online_status 1 and client_type 18 are constants. client_version comes from
	 * AppConfig.appVersion.
	 */
	public JSONObject buildLoginRequest(String userName, String password) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("user_name", userName);
			jsonObject.put("password", password);
			jsonObject.put("online_status", 1);
			jsonObject.put("client_type", 18);
			jsonObject.put("client_version", AppConfig.appVersion);
		} catch (JSONException e) {
			e.printStackTrace();
			Logger.d("IMJsonManager # IMLogin exception");
		}
		return jsonObject;
	}

	public JSONObject buildEmptyJson() {
		return new JSONObject();
	}

	/**
	 * Unlike the login request, the client type is the caller's value rather than a fixed 18.
	 */
	public JSONObject buildDeviceTokenRequest(int userId, String deviceToken,
			int clientType) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("user_id", userId);
			jsonObject.put("device_token", deviceToken);
			jsonObject.put("client_type", clientType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * Produces the same two keys as buildUpdateTimeRequest.
	 */
	public JSONObject buildLatestUpdateRequest(int userId,
			int latestUpdateTime) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("user_id", userId);
			jsonObject.put("latest_update_time", latestUpdateTime);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * Ids are copied in list order, and duplicates are kept. Every exception is swallowed here,
	 * including a null list, which leaves an object holding only user_id.
	 */
	public JSONObject buildUserIdListRequest(int userId,
			List<Integer> user_id_list) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("user_id", userId);
			JSONArray array = new JSONArray();
			for (int i = 0; i < user_id_list.size(); i++) {
				array.put(user_id_list.get(i));
			}
			jsonObject.put("user_id_list", array);
		} catch (Exception e) {
		}
		return jsonObject;
	}

	public JSONObject buildUpdateTimeRequest(int userId, int updateTime) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("user_id", userId);
			jsonObject.put("latest_update_time", updateTime);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	public JSONObject buildFindUserRequest(int userId, String findString) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("user_id", userId);
			jsonObject.put("find_string", findString);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * The sender id is read from LoginManager and written twice, as from_user_id and user_uid. The
	 * remaining profile fields are fixed values: group 1, nickname "MSG_DATA", gender 0, and empty
	 * strings.
	 */
	public JSONObject buildAddFriendRequest(int to_user_id, String extraInfo) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("from_user_id", LoginManager.getInstance()
					.getUserId());
			jsonObject.put("to_user_id", to_user_id);
			jsonObject.put("extra_info", extraInfo);
			jsonObject.put("friend_groupid", 1);
			jsonObject.put("friend_remark", "");
			jsonObject.put("user_nickname", "MSG_DATA");
			jsonObject.put("user_headlink", "");
			jsonObject.put("user_gender", 0);
			jsonObject.put("user_uid", LoginManager.getInstance().getUserId());
			jsonObject.put("attach_data", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	public JSONObject buildFromToUserRequest(int userId, int reqUserId) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("from_user_id", userId);
			jsonObject.put("to_user_id", reqUserId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * The status picks the extra keys. Status 0 adds friend_groupid 1 and the remark, status 1
	 * adds refuse_reason, and any other status sends only the three base keys. With org.json,
	 * putting a null value removes the key, so a null remark or reason is left out. For example,
	 * status 1 with reason "busy" yields from_user_id, to_user_id, friendres_status_type 1 and
	 * refuse_reason "busy".
	 */
	public JSONObject buildFriendResponseRequest(int reqUserId, int status,
			String friendremark, String refuseReason) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("from_user_id", LoginManager.getInstance()
					.getUserId());
			jsonObject.put("to_user_id", reqUserId);
			jsonObject.put("friendres_status_type", status);

			switch (status) {
			case 0:
				jsonObject.put("friend_groupid", 1);
				jsonObject.put("friend_remark", friendremark);
				break;
			case 1:
				jsonObject.put("refuse_reason", refuseReason);
				break;
			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	public JSONObject buildFriendNickRequest(int userId, int friendId,
			String friendNick) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("user_id", userId);
			jsonObject.put("friend_id", friendId);
			jsonObject.put("friend_nick", friendNick);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	public JSONObject buildResultCodeRequest(int userId, int resultCode) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("user_id", userId);
			jsonObject.put("result_code", resultCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * Key order differs from the other builders, but JSON object keys carry no order meaning.
	 */
	public JSONObject buildMessageAckRequest(int userId, int msgId,
			int sessionId, int sessionType) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("msg_id", msgId);
			jsonObject.put("user_id", userId);
			jsonObject.put("session_id", sessionId);
			jsonObject.put("session_type", sessionType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * session_type is sent as given, with no ProtoTypes conversion, unlike
	 * buildMessageHistoryRequest.
	 */
	public JSONObject buildSessionRequest(int userId, int session_type,
			int session_id) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("user_id", userId);
			jsonObject.put("session_type", session_type);
			jsonObject.put("session_id", session_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	public JSONObject buildMessageJson(MessageEntity msg) {
		JSONObject jsonObject = new JSONObject();
		try {
			int nMsgType = msg.getMsgType();
			// The stored message type is mapped to the protocol's numbering before it is sent as
			// msg_type.
			int protoType = ProtoTypes.toProtoMsgType(nMsgType);
			int from_user_id = 0;
			int to_session_id = 0;
			int createTime = 0;
			int msg_id = 0;
			int msg_type = 0;
			String msgData = "";
			from_user_id = msg.getFromId();
			to_session_id = msg.getToId();
			createTime = msg.getCreated();
			// msg_id is always 0 in outgoing messages. The message's own id is not read here.
			msg_id = 0;
			msg_type = protoType;
			// audio payloads are encoded, image messages send their own data field
			if (msg instanceof AudioMessage) {
				msgData = Base64Util.getInstance().encode(msg.getSendContent());
			} else if (msg instanceof ImageMessage) {
				// The cast reads the content through ImageMessage's own getter rather than the
				// base entity's.
				msgData = ((ImageMessage) msg).getContent();
			} else {
				msgData = msg.getContent();
			}
			// from_user_id and to_session_id come straight from the entity's from and to ids.
			// create_time comes from getCreated.
			jsonObject.put("from_user_id", from_user_id);
			jsonObject.put("to_session_id", to_session_id);
			jsonObject.put("create_time", createTime);
			jsonObject.put("msg_id", msg_id);
			jsonObject.put("msg_type", msg_type);
			jsonObject.put("msg_data", msgData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	public JSONObject buildMessageHistoryRequest(int userId,
			int session_id, int session_type, int msg_id_begin, int msg_cnt) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("user_id", userId);
			// The session type is converted with ProtoTypes.toProtoSessionType, so callers pass
			// the local value.
			jsonObject.put("session_type",
					ProtoTypes.toProtoSessionType(session_type));
			jsonObject.put("session_id", session_id);
			jsonObject.put("msg_id_begin", msg_id_begin);
			jsonObject.put("msg_cnt", msg_cnt);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * attach_data is always an empty string.
	 */
	public JSONObject buildAttachUpdateRequest(int userId, int latestUpdateTime) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("user_id", userId);
			jsonObject.put("attach_data", "");
			jsonObject.put("latest_update_time", latestUpdateTime);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	public JSONObject buildUserIdRequest(int userId) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("user_id", userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * Produces the same object as buildUserIdRequest.
	 */
	public JSONObject buildUserOnlyRequest(int userId) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("user_id", userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * orderlist_is_null is an int passed through unchanged. A null attach_data omits the key.
	 */
	public JSONObject buildOrderListRequest(int userId, int order_id,
			int orderlist_is_null, String attach_data) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("user_id", userId);
			jsonObject.put("order_id", order_id);
			jsonObject.put("orderlist_is_null", orderlist_is_null);
			jsonObject.put("attach_data", attach_data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/** Logout carries no fields; the server ends the session of the socket. */
	public JSONObject buildLogoutRequest() {
		// Returns a fresh empty object on each call, the same as buildEmptyJson.
		return buildEmptyObject();
	}

	public JSONObject buildEmptyObject() {
		return new JSONObject();
	}

	/**
	 * All five values are passed through unchanged, and file_size is limited to int range.
	 */
	public JSONObject buildFileTransferRequest(String file_name, int file_size,
			int from_user_id, int to_user_id, int trans_mode) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("trans_mode", trans_mode);
			jsonObject.put("file_name", file_name);
			jsonObject.put("file_size", file_size);
			jsonObject.put("from_user_id", from_user_id);
			jsonObject.put("to_user_id", to_user_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * taskId is a string, while the user id and role are ints.
	 */
	public JSONObject buildFileRoleRequest(int userId, String taskId,
			int fileRole) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("user_id", userId);
			jsonObject.put("task_id", taskId);
			jsonObject.put("file_role", fileRole);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * Carries the task id with both party ids and no user_id key.
	 */
	public JSONObject buildFileTaskRequest(int fromUserId, int toUserId,
			String taskId) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("task_id", taskId);
			jsonObject.put("from_user_id", fromUserId);
			jsonObject.put("to_user_id", toUserId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * Unlike the other builders, this one fills an IMFileAddOfflineReq and converts it with Gson.
	 * The keys therefore follow Gson's serialization of that class, not literal put calls.
	 */
	public JSONObject buildOfflineFileRequest(int from_user_id,
			int to_user_id, String task_id, String file_name, int file_size,
			String ip, int port) {
		JSONObject jsonObject = null;
		IMFileAddOfflineReq offlineReq = new IMFileAddOfflineReq();
		offlineReq.from_user_id = from_user_id;
		offlineReq.to_user_id = to_user_id;
		offlineReq.task_id = task_id;
		offlineReq.file_name = file_name;
		offlineReq.file_size = file_size;
		// Exactly one address entry is added, built from the given ip and port.
		offlineReq.ip_addr_list.add(new IPAddr(ip, port));

		String json = new Gson().toJson(offlineReq);
		try {
			// If reparsing the Gson output fails, the method returns null rather than an empty
			// object.
			jsonObject = new JSONObject(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * The session id is sent under the group_id key.
	 */
	public JSONObject buildGroupShieldRequest(int userId, int session_id,
			int shield_status) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("user_id", userId);
			jsonObject.put("group_id", session_id);
			jsonObject.put("shield_status", shield_status);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * Member ids come from the set in its iteration order. Being a set, it carries no duplicates.
	 * attach_data is fixed to an empty string.
	 */
	public JSONObject buildGroupMembersRequest(int userId, int groupType,
			String groupName, String avatar, Set<Integer> memberIds) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("group_type", groupType);
			jsonObject.put("user_id", userId);
			JSONArray array = new JSONArray();
			for (int id : memberIds) {
				array.put(id);
			}
			jsonObject.put("member_id_list", array);
			jsonObject.put("group_name", groupName);
			jsonObject.put("group_avatar", avatar);
			jsonObject.put("attach_data", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * The changed ids go under member_id_list, and changeType tells the server what to do with
	 * them.
	 */
	public JSONObject buildGroupChangeRequest(int groupId, int userId,
			int changeType, Set<Integer> changeList) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("change_type", changeType);
			JSONArray array = new JSONArray();
			for (int id : changeList) {
				array.put(id);
			}
			jsonObject.put("member_id_list", array);
			jsonObject.put("user_id", userId);
			jsonObject.put("group_id", groupId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * fileData is sent as a string, with offset and result_code as ints.
	 */
	public JSONObject buildFileDataRequest(int resultCode, String taskId,
			int userId, int offset, String fileData) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("user_id", userId);
			jsonObject.put("offset", offset);
			jsonObject.put("file_data", fileData);
			jsonObject.put("result_code", resultCode);
			jsonObject.put("task_id", taskId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * offset and data_size describe the requested chunk, and both are limited to int range.
	 */
	public JSONObject buildFileChunkRequest(String taskId, int offset,
			int transMode, int userId, int dataSize) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("task_id", taskId);
			jsonObject.put("user_id", userId);
			jsonObject.put("trans_mode", transMode);
			jsonObject.put("offset", offset);
			jsonObject.put("data_size", dataSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
}
