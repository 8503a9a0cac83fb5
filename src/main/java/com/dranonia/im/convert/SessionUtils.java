/*
 * Builds a conversation record from a message, and builds or splits the string key that pairs a
 * session type with a peer ID.
 */
package com.dranonia.im.convert;

import android.text.TextUtils;

import com.dranonia.im.DB.entity.MessageEntity;
import com.dranonia.im.DB.entity.MessageRecord;

public class SessionUtils {

  public static MessageRecord toSessionEntity(MessageEntity messageEntity) {
    MessageRecord session = new MessageRecord();
    // Type 8 uses the file path as latest data. All other types (group text 17 too) use the content.
    if (messageEntity.getMsgType() != 8) {
      session.setLatestMsgData(messageEntity.getContent());
    } else {
      session.setLatestMsgData(messageEntity.getFilePath());
    }
    // The message's create time sets both the last-message time and the updated time.
    session.setLastMessageTime(messageEntity.getCreateTime());
    session.setUpdatedTime(messageEntity.getCreateTime());
    session.setLatestMsgId(messageEntity.getMsgId());
    session.setFromUserId(messageEntity.getFromUserId());
    session.setSessionType(messageEntity.getSessionType());
    session.setMsgType(messageEntity.getMsgType());
    return session;
  }

  // session key 拆开
  public static String[] splitSessionKey(String sessionKey) {
    // Splits at the first underscore only, e.g. "2_15" gives ["2", "15"] and "2_15_x" gives ["2",
    // "15_x"].
    if (TextUtils.isEmpty(sessionKey)) {
      throw new IllegalArgumentException(
          "spiltSessionKey error,cause by empty sessionKey");
    }
    return sessionKey.split("_", 2);
  }

  /**
   * The type comes first, e.g. peer 15 with type 2 gives "2_15", so splitSessionKey returns the
   * type at index 0.
   */
  public static String buildSessionKey(int peerId, int sessionType) {
    return new StringBuilder().append(sessionType).append("_").append(peerId)
        .toString();
  }

}
