/*
 * Maps UserEntity objects to IM_USER_PERSONAL, which holds a user's profile: names, avatar, phone,
 * gender and status codes, balance and wallet text, company and job data, location, verification
 * flags and user name. The user id is the primary key column _id, so a row is keyed by the id the
 * entity already holds. EntityDao converts every column according to the field type listed here.
 */
package com.dranonia.im.DB.dao;

import android.database.sqlite.SQLiteDatabase;

import com.dranonia.im.DB.entity.UserEntity;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO of table "IM_USER_PERSONAL" (UserEntity rows). */
public class IMUserPersonalDao extends EntityDao<UserEntity> {

    public static final String TABLENAME = "IM_USER_PERSONAL";

    public static class Properties {
        /**
         * An int key: an insert binds the entity's id as _id, and updateKeyAfterInsert writes the
         * rowid back cast to int.
         */
        public final static Property Id = new Property(0, int.class, "id", true, "_id");
        public final static Property RealName = new Property(1, String.class, "realName", false, "REAL_NAME");
        public final static Property NickName = new Property(2, String.class, "nickName", false, "NICK_NAME");
        public final static Property Avatar = new Property(3, String.class, "avatar", false, "AVATAR");
        public final static Property Phone = new Property(4, String.class, "phone", false, "PHONE");
        /**
         * short fields go through getShort on read and longValue on bind; a NULL read leaves
         * gender and status at 0 on a freshly built entity.
         */
        public final static Property Gender = new Property(5, short.class, "gender", false, "GENDER");
        public final static Property Status = new Property(6, short.class, "status", false, "STATUS");
        /**
         * Boxed Short fields such as USER_TYPE read a NULL column as null.
         */
        public final static Property UserType = new Property(7, Short.class, "userType", false, "USER_TYPE");
        /**
         * Balance and WALLET_CASH are TEXT columns, so amounts are stored as strings, not numbers.
         */
        public final static Property Balance = new Property(8, String.class, "balance", false, "BALANCE");
        public final static Property Description = new Property(9, String.class, "description", false, "DESCRIPTION");
        public final static Property QrCode = new Property(10, String.class, "qrCode", false, "QR_CODE");
        public final static Property CompanyId = new Property(11, Short.class, "companyId", false, "COMPANY_ID");
        public final static Property CompanyName = new Property(12, String.class, "companyName", false, "COMPANY_NAME");
        public final static Property Department = new Property(13, String.class, "department", false, "DEPARTMENT");
        public final static Property JobTitle = new Property(14, String.class, "jobTitle", false, "JOB_TITLE");
        public final static Property Location = new Property(15, String.class, "location", false, "LOCATION");
        public final static Property Address = new Property(16, String.class, "address", false, "ADDRESS");
        public final static Property Card = new Property(17, String.class, "card", false, "CARD");
        public final static Property VerifyStatus = new Property(18, Short.class, "verifyStatus", false, "VERIFY_STATUS");
        public final static Property AuthStatus = new Property(19, Short.class, "authStatus", false, "AUTH_STATUS");
        public final static Property ExistPwd = new Property(20, String.class, "existPwd", false, "EXIST_PWD");
        public final static Property UserName = new Property(21, String.class, "userName", false, "USER_NAME");
        public final static Property WalletCash = new Property(22, String.class, "walletCash", false, "WALLET_CASH");
        public final static Property UserId = new Property(23, int.class, "id", false, "USER_ID");
    }

    public IMUserPersonalDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, UserEntity.class);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With no unique columns, only _id rejects duplicates; the statement has "_id" INTEGER
        // PRIMARY KEY followed by 23 plain columns.
        createTable(db, ifNotExists, TABLENAME, Properties.class);
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"");
    }
}
