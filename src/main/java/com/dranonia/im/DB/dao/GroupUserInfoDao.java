/*
 * Maps GroupEntity objects to GROUP_USER_INFO, one row per group member with ids, names, avatar,
 * gender, status, permission, role and time text. _id is a Long that SQLite assigns when it is
 * left null. KEY is a UNIQUE text column, so each KEY value can appear in only one row.
 */
package com.dranonia.im.DB.dao;

import android.database.sqlite.SQLiteDatabase;

import com.dranonia.im.DB.entity.GroupEntity;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO of table "GROUP_USER_INFO" (GroupEntity rows). */
public class GroupUserInfoDao extends EntityDao<GroupEntity> {

    public static final String TABLENAME = "GROUP_USER_INFO";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Key = new Property(1, String.class, "key", false, "KEY");
        public final static Property GroupId = new Property(2, int.class, "groupId", false, "GROUP_ID");
        /**
         * USER_ID, STATUS and DELETE_PERMISSION map to Integer fields, so a NULL column reads back
         * as null, while the int fields beside them keep 0 on a freshly built entity.
         */
        public final static Property UserId = new Property(3, Integer.class, "userId", false, "USER_ID");
        public final static Property NickName = new Property(4, String.class, "nickName", false, "NICK_NAME");
        public final static Property GroupNickname = new Property(5, String.class, "groupNickname", false, "GROUP_NICKNAME");
        public final static Property Avatar = new Property(6, String.class, "avatar", false, "AVATAR");
        public final static Property Gender = new Property(7, int.class, "gender", false, "GENDER");
        public final static Property Status = new Property(8, Integer.class, "status", false, "STATUS");
        public final static Property DeletePermission = new Property(9, Integer.class, "deletePermission", false, "DELETE_PERMISSION");
        public final static Property UserType = new Property(10, int.class, "userType", false, "USER_TYPE");
        /**
         * Creation and update times are kept as strings in TEXT columns, so ordering by them is
         * text ordering.
         */
        public final static Property CreatedAt = new Property(11, String.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(12, String.class, "updatedAt", false, "UPDATED_AT");
        public final static Property GroupRole = new Property(13, int.class, "groupRole", false, "GROUP_ROLE");
    }

    public GroupUserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, GroupEntity.class);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // KEY is UNIQUE: a plain insert of a second member row with an existing KEY fails, while
        // insertOrReplace replaces the old row.
        createTable(db, ifNotExists, TABLENAME, Properties.class, "KEY");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"");
    }
}
