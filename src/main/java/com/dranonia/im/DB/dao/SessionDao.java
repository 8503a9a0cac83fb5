/*
 * Maps MessageRecord objects to the SESSION table, whose rows carry a session key, a session id
 * and type, and latest-message columns. Properties describes the fourteen columns in ordinal order
 * 0 to 13. createTable hands them to the inherited overload together with the extra column name
 * SESSION_KEY. dropTable runs a quoted DROP TABLE, with IF EXISTS only when asked.
 */
package com.dranonia.im.DB.dao;

import android.database.sqlite.SQLiteDatabase;

import com.dranonia.im.DB.entity.MessageRecord;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO of table "SESSION" (MessageRecord rows). */
public class SessionDao extends EntityDao<MessageRecord> {

    public static final String TABLENAME = "SESSION";

    public static class Properties {
        /**
         * The primary key is a Long in _id; SESSION_KEY is a separate string column and not the
         * key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * MESSAGE has a SESSION_KEY column with the same name and type, and
         * ContactEntity2.getSessionKey builds keys of this kind for single chats.
         */
        public final static Property SessionKey = new Property(1, String.class, "sessionKey", false, "SESSION_KEY");
        public final static Property SessionId = new Property(2, int.class, "sessionId", false, "SESSION_ID");
        public final static Property SessionType = new Property(3, int.class, "sessionType", false, "SESSION_TYPE");
        public final static Property LatestMsgData = new Property(4, String.class, "latestMsgData", false, "LATEST_MSG_DATA");
        public final static Property LatestMsgType = new Property(5, int.class, "latestMsgType", false, "LATEST_MSG_TYPE");
        public final static Property LatestMsgId = new Property(6, int.class, "latestMsgId", false, "LATEST_MSG_ID");
        public final static Property FromUserId = new Property(7, int.class, "fromUserId", false, "FROM_USER_ID");
        public final static Property Updated = new Property(8, int.class, "updated", false, "UPDATED");
        public final static Property LastMessageTime = new Property(9, int.class, "lastMessageTime", false, "LAST_MESSAGE_TIME");
        public final static Property CreateTime = new Property(10, int.class, "createTime", false, "CREATE_TIME");
        public final static Property Name = new Property(11, String.class, "name", false, "NAME");
        public final static Property Status = new Property(12, int.class, "status", false, "STATUS");
        public final static Property Encrypt = new Property(13, int.class, "encrypt", false, "ENCRYPT");
    }

    public SessionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, MessageRecord.class);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Unlike MessageDao and UserDao, this passes the column name SESSION_KEY as an extra
        // argument to the inherited createTable; UserDetailInfoDao does the same with FB_ID.
        createTable(db, ifNotExists, TABLENAME, Properties.class, "SESSION_KEY");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"");
    }
}
