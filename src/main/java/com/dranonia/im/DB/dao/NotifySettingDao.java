/*
 * Maps NotifySetting objects to the NOTIFY_SETTING table. Properties lists the five columns,
 * createTable passes them with the table name to the inherited overload, and dropTable runs a
 * quoted DROP TABLE.
 */
package com.dranonia.im.DB.dao;

import android.database.sqlite.SQLiteDatabase;

import com.dranonia.im.DB.entity.NotifySetting;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO of table "NOTIFY_SETTING" (NotifySetting rows). */
public class NotifySettingDao extends EntityDao<NotifySetting> {

    public static final String TABLENAME = "NOTIFY_SETTING";

    public static class Properties {
        /**
         * The key is the login id itself, a primitive int in _id, so there is one row per login id
         * and the key can never be null, unlike the Long keys of MessageDao and SessionDao.
         */
        public final static Property LoginId = new Property(0, int.class, "loginId", true, "_id");
        /**
         * All four settings are declared Integer rather than int, so any of these columns may be
         * left null.
         */
        public final static Property SoundSetting = new Property(1, Integer.class, "soundSetting", false, "SOUND_SETTING");
        public final static Property VibrateSetting = new Property(2, Integer.class, "vibrateSetting", false, "VIBRATE_SETTING");
        public final static Property NotifySetting = new Property(3, Integer.class, "notifySetting", false, "NOTIFY_SETTING");
        public final static Property PreviewSetting = new Property(4, Integer.class, "previewSetting", false, "PREVIEW_SETTING");
    }

    public NotifySettingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, NotifySetting.class);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME, Properties.class);
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"");
    }
}
