/*
 * Ties the ten table DAOs of one SQLite database to schema version 1. createAllTables and
 * dropAllTables run each DAO's static table method. OpenHelper creates the tables when Android
 * first creates the database file, and DevOpenHelper rebuilds them empty on a version change. The
 * constructor registers each DAO class so newSession can hand the collected configs to a
 * DaoSession; a DAO left out of registerDaoClass has no config there.
 */
package com.dranonia.im.DB.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/** Master of the per-login IM database: schema, tables and sessions. */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to SQLiteOpenHelper; raising it makes Android call onUpgrade on existing databases.
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * With ifNotExists false, an existing table makes execSQL throw and stops the remaining
     * creations.
     */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        ConfigEntityDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
        GroupDao.createTable(db, ifNotExists);
        GroupUserInfoDao.createTable(db, ifNotExists);
        SessionDao.createTable(db, ifNotExists);
        MessageDao.createTable(db, ifNotExists);
        IMUserPersonalDao.createTable(db, ifNotExists);
        FriendVerifyDao.createTable(db, ifNotExists);
        UserDetailInfoDao.createTable(db, ifNotExists);
        NotifySettingDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        ConfigEntityDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
        GroupDao.dropTable(db, ifExists);
        GroupUserInfoDao.dropTable(db, ifExists);
        SessionDao.dropTable(db, ifExists);
        MessageDao.dropTable(db, ifExists);
        IMUserPersonalDao.dropTable(db, ifExists);
        FriendVerifyDao.dropTable(db, ifExists);
        UserDetailInfoDao.dropTable(db, ifExists);
        NotifySettingDao.dropTable(db, ifExists);
    }

    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            // The version is fixed to SCHEMA_VERSION; onUpgrade is left to subclasses.
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when the database file is new, so plain CREATE TABLE cannot meet an
            // existing table.
            createAllTables(db, false);
        }
    }

    /** Drops and recreates all tables on a schema upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Every row in every table is lost; oldVersion and newVersion are not used.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        // Each registerDaoClass builds a DaoConfig for that DAO and stores it in daoConfigMap,
        // keyed by the DAO class.
        super(db, SCHEMA_VERSION);
        registerDaoClass(ConfigEntityDao.class);
        registerDaoClass(UserDao.class);
        registerDaoClass(GroupDao.class);
        registerDaoClass(GroupUserInfoDao.class);
        registerDaoClass(SessionDao.class);
        registerDaoClass(MessageDao.class);
        registerDaoClass(IMUserPersonalDao.class);
        registerDaoClass(FriendVerifyDao.class);
        registerDaoClass(UserDetailInfoDao.class);
        registerDaoClass(NotifySettingDao.class);
    }

    public DaoSession newSession() {
        // No identity scope: each query builds new entity objects instead of reusing cached ones
        // with the same key.
        return new DaoSession(db, IdentityScopeType.None, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
