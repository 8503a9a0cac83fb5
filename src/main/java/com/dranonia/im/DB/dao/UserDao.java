/*
 * Maps ContactEntity2 contacts to the USER table. Properties lists twenty-six columns, createTable
 * passes them with the table name to the inherited overload, and dropTable runs a quoted DROP
 * TABLE, adding IF EXISTS when asked.
 */
package com.dranonia.im.DB.dao;

import android.database.sqlite.SQLiteDatabase;

import com.dranonia.im.DB.entity.ContactEntity2;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO of table "USER" (ContactEntity2 rows). */
public class UserDao extends EntityDao<ContactEntity2> {

    public static final String TABLENAME = "USER";

    /**
     * Ordinals 0 to 25 follow declaration order. Id is the only primary key, a primitive int in
     * _id. It is the same value ContactEntity2 exposes as its user, contact, peer and entity id.
     */
    public static class Properties {
        public final static Property Id = new Property(0, int.class, "id", true, "_id");
        public final static Property NickName = new Property(1, String.class, "nickName", false, "NICK_NAME");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Remark = new Property(3, String.class, "remark", false, "REMARK");
        public final static Property Avatar = new Property(4, String.class, "avatar", false, "AVATAR");
        public final static Property Gender = new Property(5, int.class, "gender", false, "GENDER");
        public final static Property Phone = new Property(6, String.class, "phone", false, "PHONE");
        public final static Property Card = new Property(7, String.class, "card", false, "CARD");
        public final static Property Code = new Property(8, int.class, "code", false, "CODE");
        public final static Property Department = new Property(9, String.class, "department", false, "DEPARTMENT");
        public final static Property CompanyName = new Property(10, String.class, "companyName", false, "COMPANY_NAME");
        public final static Property AuthStatus = new Property(11, int.class, "authStatus", false, "AUTH_STATUS");
        /**
         * VerifyStatus is the only Integer column here, matching ContactEntity2.verifyStatus,
         * which starts at 0 but can be set to null. Every other numeric column is a primitive int,
         * and the text columns are String.
         */
        public final static Property VerifyStatus = new Property(12, Integer.class, "verifyStatus", false, "VERIFY_STATUS");
        public final static Property Version = new Property(13, int.class, "version", false, "VERSION");
        public final static Property Status = new Property(14, int.class, "status", false, "STATUS");
        public final static Property UserStatus = new Property(15, int.class, "userStatus", false, "USER_STATUS");
        public final static Property FriendStatus = new Property(16, int.class, "friendStatus", false, "FRIEND_STATUS");
        public final static Property Type = new Property(17, int.class, "type", false, "TYPE");
        public final static Property UserType = new Property(18, int.class, "userType", false, "USER_TYPE");
        public final static Property Desc = new Property(19, String.class, "desc", false, "DESC");
        public final static Property CheckFlag = new Property(20, int.class, "checkFlag", false, "CHECK_FLAG");
        public final static Property Created = new Property(21, int.class, "created", false, "CREATED");
        public final static Property Updated = new Property(22, int.class, "updated", false, "UPDATED");
        public final static Property RelationLevel = new Property(23, int.class, "relationLevel", false, "RELATION_LEVEL");
        /**
         * Pinyin stores the text form only; the entity's pinyinElement object has no Property and
         * so no column.
         */
        public final static Property Pinyin = new Property(24, String.class, "pinyin", false, "PINYIN");
        public final static Property FbId = new Property(25, int.class, "id", false, "FB_ID");
    }

    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, ContactEntity2.class);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Passes no extra column name, unlike SessionDao and UserDetailInfoDao.
        createTable(db, ifNotExists, TABLENAME, Properties.class);
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"");
    }
}
