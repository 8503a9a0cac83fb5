/*
 * Maps FriendRequest objects to FRIENDVERIFY, a table of integer ids, status codes and times plus
 * nickname, head link and extra info text, with all row conversion done by EntityDao. The primary
 * key is the last column, _id, while FBID carries a UNIQUE constraint.
 */
package com.dranonia.im.DB.dao;

import android.database.sqlite.SQLiteDatabase;

import com.dranonia.im.DB.entity.FriendRequest;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO of table "FRIENDVERIFY" (FriendRequest rows). */
public class FriendVerifyDao extends EntityDao<FriendRequest> {

    public static final String TABLENAME = "FRIENDVERIFY";

    public static class Properties {
        /**
         * FBID comes first in column order, so readEntity reads it at offset + 0.
         */
        public final static Property FbId = new Property(0, int.class, "fbId", false, "FBID");
        public final static Property UserId = new Property(1, int.class, "userId", false, "USER_ID");
        public final static Property RequestId = new Property(2, int.class, "requestId", false, "REQUEST_ID");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
        public final static Property Nickname = new Property(4, String.class, "nickname", false, "NICKNAME");
        public final static Property HeadLink = new Property(5, String.class, "headLink", false, "HEAD_LINK");
        public final static Property ExtraInfo = new Property(6, String.class, "extraInfo", false, "EXTRA_INFO");
        public final static Property FriendStatus = new Property(7, int.class, "friendStatus", false, "FRIEND_STATUS");
        public final static Property Status = new Property(8, int.class, "status", false, "STATUS");
        public final static Property State = new Property(9, int.class, "state", false, "STATE");
        /**
         * CREATED and UPDATE_TIME are int fields in INTEGER columns; a NULL in these int columns
         * leaves the field at 0 on a freshly built entity.
         */
        public final static Property Created = new Property(10, int.class, "created", false, "CREATED");
        public final static Property UpdateTime = new Property(11, int.class, "updateTime", false, "UPDATE_TIME");
        /**
         * Ordinal 12 makes pk 12 in EntityDao, so readKey reads column offset + 12; as a Long, a
         * null id binds NULL and SQLite assigns the rowid.
         */
        public final static Property Id = new Property(12, Long.class, "id", true, "_id");
    }

    public FriendVerifyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, FriendRequest.class);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // FBID is UNIQUE, so a plain insert of a second request with the same FBID fails, while
        // greenDAO's insertOrReplace replaces the older row.
        createTable(db, ifNotExists, TABLENAME, Properties.class, "FBID");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"");
    }
}
