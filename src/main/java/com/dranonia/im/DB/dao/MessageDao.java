/*
 * Maps MessageEntity objects to the MESSAGE table for greenDAO. The nested Properties class
 * describes each column, and two static helpers create and drop the table on a SQLiteDatabase.
 * createTable forwards the table name and the Properties class to an inherited overload, while
 * dropTable builds its own SQL. Row access goes through the EntityDao base that the constructor
 * configures.
 */
package com.dranonia.im.DB.dao;

import android.database.sqlite.SQLiteDatabase;

import com.dranonia.im.DB.entity.MessageEntity;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO of table "MESSAGE" (MessageEntity rows). */
public class MessageDao extends EntityDao<MessageEntity> {

    public static final String TABLENAME = "MESSAGE";

    /**
     * Each Property gives, in order, the column ordinal, the Java type, the entity property name,
     * the primary-key flag and the SQL column name; ordinals run 0 to 15 in declaration order.
     * MessageEntity fields with no entry here, such as sessionType, read, filePath and peerId, get
     * no Property.
     */
    public static class Properties {
        /**
         * The only primary key is a Long, so it can be null, and it is stored in the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MsgId = new Property(1, int.class, "msgId", false, "MSG_ID");
        public final static Property FromId = new Property(2, int.class, "fromId", false, "FROM_ID");
        public final static Property ToId = new Property(3, int.class, "toId", false, "TO_ID");
        public final static Property SessionKey = new Property(4, String.class, "sessionKey", false, "SESSION_KEY");
        public final static Property Content = new Property(5, String.class, "content", false, "CONTENT");
        public final static Property MsgType = new Property(6, int.class, "msgType", false, "MSG_TYPE");
        public final static Property DisplayType = new Property(7, int.class, "displayType", false, "DISPLAY_TYPE");
        public final static Property Status = new Property(8, int.class, "status", false, "STATUS");
        public final static Property Longitude = new Property(9, String.class, "longitude", false, "LONGITUDE");
        public final static Property Latitude = new Property(10, String.class, "latitude", false, "LATITUDE");
        public final static Property Url = new Property(11, String.class, "url", false, "URL");
        public final static Property AddressName = new Property(12, String.class, "addressName", false, "ADDRESSNAME");
        public final static Property Encrypt = new Property(13, int.class, "encrypt", false, "ENCRYPT");
        public final static Property Created = new Property(14, int.class, "created", false, "CREATED");
        public final static Property Updated = new Property(15, int.class, "updated", false, "UPDATED");
    }

    public MessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, MessageEntity.class);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME, Properties.class);
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // The table name is wrapped in double quotes. For example, dropTable(db, true) runs DROP
        // TABLE IF EXISTS "MESSAGE"; with false, a missing table makes execSQL throw.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"");
    }
}
