/*
 * Maps UserDetailEntity rows to USER_DETAIL_INFO, four columns keyed by a Long _id, with the usual
 * create and drop helpers. createTable also forwards the column name FB_ID to the inherited
 * overload, as SessionDao does with SESSION_KEY.
 */
package com.dranonia.im.DB.dao;

import android.database.sqlite.SQLiteDatabase;

import com.dranonia.im.DB.entity.UserDetailEntity;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO of table "USER_DETAIL_INFO" (UserDetailEntity rows). */
public class UserDetailInfoDao extends EntityDao<UserDetailEntity> {

    public static final String TABLENAME = "USER_DETAIL_INFO";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The user id is an ordinary int column here; the primary key stays the separate Long _id.
         */
        public final static Property FbId = new Property(1, int.class, "fbId", false, "FB_ID");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property Updated = new Property(3, int.class, "updated", false, "UPDATED");
    }

    public UserDetailInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, UserDetailEntity.class);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME, Properties.class, "FB_ID");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"");
    }
}
