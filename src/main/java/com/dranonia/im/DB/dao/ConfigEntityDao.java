/*
 * Maps ConfigEntity objects to a three-column table: a Long primary key plus KEY and VALUE text
 * columns, with all row reading and binding done by EntityDao.
 */
package com.dranonia.im.DB.dao;

import android.database.sqlite.SQLiteDatabase;

import com.dranonia.im.DB.entity.ConfigEntity;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO of table "CONFIG_ENTITY" (ConfigEntity rows). */
public class ConfigEntityDao extends EntityDao<ConfigEntity> {

    public static final String TABLENAME = "CONFIG_ENTITY";

    public static class Properties {
        /**
         * Ordinals give the column order; _id is a Long, so inserting with a null id binds NULL
         * and SQLite assigns the rowid.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Key = new Property(1, String.class, "key", false, "KEY");
        public final static Property Value = new Property(2, String.class, "value", false, "VALUE");
    }

    public ConfigEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, ConfigEntity.class);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // KEY gets a UNIQUE constraint, so a plain insert of a second row with the same key fails.
        createTable(db, ifNotExists, TABLENAME, Properties.class, "KEY");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // All rows are lost; with ifExists false, a missing table is an SQL error.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"");
    }
}
