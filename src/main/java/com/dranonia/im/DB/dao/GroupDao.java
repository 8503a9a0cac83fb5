/*
 * Maps ContactEntity objects to GROUP_INFO, one row per group with its name, type, counts,
 * creator, avatar, description, times, owner key, shield and sort fields, and pinyin text. The
 * group id itself is the primary key column _id, so rows are keyed by the id the entity already
 * carries rather than one SQLite assigns. No column besides _id is UNIQUE.
 */
package com.dranonia.im.DB.dao;

import android.database.sqlite.SQLiteDatabase;

import com.dranonia.im.DB.entity.ContactEntity;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO of table "GROUP_INFO" (ContactEntity rows). */
public class GroupDao extends EntityDao<ContactEntity> {

    public static final String TABLENAME = "GROUP_INFO";

    public static class Properties {
        /**
         * groupId is a primitive int and is never null: getKey always yields its value, and an
         * insert binds it, even 0, instead of leaving _id for SQLite to assign.
         */
        public final static Property GroupId = new Property(0, int.class, "groupId", true, "_id");
        public final static Property GroupName = new Property(1, String.class, "groupName", false, "GROUP_NAME");
        public final static Property GroupType = new Property(2, int.class, "groupType", false, "GROUP_TYPE");
        public final static Property Status = new Property(3, int.class, "status", false, "STATUS");
        public final static Property Version = new Property(4, int.class, "version", false, "VERSION");
        public final static Property UserCount = new Property(5, int.class, "userCount", false, "USER_COUNT");
        public final static Property CreatorId = new Property(6, int.class, "creatorId", false, "CREATOR_ID");
        public final static Property Avatar = new Property(7, String.class, "avatar", false, "AVATAR");
        public final static Property Description = new Property(8, String.class, "description", false, "DESCRIPTION");
        public final static Property Created = new Property(9, int.class, "created", false, "CREATED");
        /**
         * Times are int fields in INTEGER columns; a NULL read leaves them at 0 on a freshly built
         * entity.
         */
        public final static Property Updated = new Property(10, int.class, "updated", false, "UPDATED");
        public final static Property OwnerKey = new Property(11, String.class, "ownerKey", false, "OWNER_KEY");
        public final static Property ShieldStatus = new Property(12, int.class, "shieldStatus", false, "SHIELD_STATUS");
        public final static Property SortOrder = new Property(13, int.class, "sortOrder", false, "SORT_ORDER");
        public final static Property Pinyin = new Property(14, String.class, "pinyin", false, "PINYIN");
    }

    public GroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, ContactEntity.class);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // No unique columns besides the primary key; the statement begins CREATE TABLE
        // "GROUP_INFO" ("_id" INTEGER PRIMARY KEY,"GROUP_NAME" TEXT,...
        createTable(db, ifNotExists, TABLENAME, Properties.class);
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"");
    }
}
