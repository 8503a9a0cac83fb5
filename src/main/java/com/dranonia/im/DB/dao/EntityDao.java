/*
 * Gives each table DAO a reflection-based greenDAO mapping: column i of a row is the entity field
 * named by property i. Rows are read from a Cursor and bound to a SQLiteStatement, and the
 * property marked as primary key supplies the Long key. The constructor resolves the Field objects
 * once, so reads and binds only loop over them. createTable builds CREATE TABLE from the same
 * Properties in ordinal order, which keeps table columns and field indexes aligned. Subclasses
 * supply the table name, the Properties and the entity type.
 */
package com.dranonia.im.DB.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.lang.reflect.Field;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.DaoException;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Common part of the DAO classes: reads and binds the entity fields that the DAO's Properties
 * name, in their ordinal order (the work the generated DAO code does field by field).
 */
abstract class EntityDao<T> extends AbstractDao<T, Long> {

    /**
     * Instantiated by readEntity, so each entity class needs a no-argument constructor that
     * newInstance can call.
     */
    private final Class<T> type;
    private final Property[] props;
    private final Field[] fields;
    /**
     * Index into fields of the property marked primaryKey. If several are marked the last wins,
     * and if none is marked it stays -1, so the key methods need exactly one marked property.
     */
    private final int pk;

    EntityDao(DaoConfig config, DaoSession daoSession, Class<T> type) {
        super(config, daoSession);
        this.type = type;
        this.props = config.properties;
        this.fields = new Field[props.length];
        int pkIndex = -1;
        for (int i = 0; i < props.length; i++) {
            // A property name with no matching field in the type or its superclasses throws
            // DaoException here, when the DAO is built.
            fields[i] = field(type, props[i].name);
            if (props[i].primaryKey) {
                pkIndex = i;
            }
        }
        this.pk = pkIndex;
    }

    private static Field field(Class<?> c, String name) {
        // Walks up to Object so inherited fields count; setAccessible lets private fields be read
        // and written.
        for (Class<?> k = c; k != null; k = k.getSuperclass()) {
            try {
                Field f = k.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new DaoException("No field " + name + " in " + c);
    }

    /** CREATE TABLE from the Properties of a DAO; the columns listed in unique get a UNIQUE constraint. */
    static void createTable(SQLiteDatabase db, boolean ifNotExists, String table, Class<?> properties,
                            String... unique) {
        // Slots are filled by ordinal, so ordinals must run 0..n-1 with no gap or repeat; a gap
        // leaves a null slot that fails when the columns are built.
        Property[] ps = new Property[properties.getFields().length];
        try {
            for (Field f : properties.getFields()) {
                Property p = (Property) f.get(null);
                ps[p.ordinal] = p;
            }
        } catch (IllegalAccessException e) {
            throw new DaoException(e);
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE ").append(ifNotExists ? "IF NOT EXISTS " : "")
                .append('"').append(table).append("\" (");
        for (int i = 0; i < ps.length; i++) {
            Property p = ps[i];
            Class<?> t = p.type;
            // Type mapping: String to TEXT, float and double (boxed or not) to REAL, byte[] to
            // BLOB, and everything else, including boolean, short, int and long, to INTEGER.
            String sqlType = t == String.class ? "TEXT" : (t == double.class || t == Double.class
                    || t == float.class || t == Float.class) ? "REAL" : t == byte[].class ? "BLOB" : "INTEGER";
            // For ConfigEntityDao this builds CREATE TABLE "CONFIG_ENTITY" ("_id" INTEGER PRIMARY
            // KEY,"KEY" TEXT UNIQUE,"VALUE" TEXT);
            sql.append(i == 0 ? "" : ",").append('"').append(p.columnName).append("\" ").append(sqlType);
            if (p.primaryKey) {
                // In SQLite an INTEGER PRIMARY KEY column is the rowid, so NULL there on insert
                // gets a new id.
                sql.append(" PRIMARY KEY");
            }
            for (String u : unique) {
                if (u.equals(p.columnName)) {
                    sql.append(" UNIQUE");
                }
            }
        }
        db.execSQL(sql.append(");").toString());
    }

    @Override
    protected T readEntity(Cursor cursor, int offset) {
        try {
            // newInstance needs an accessible no-argument constructor; its exceptions are rethrown
            // as DaoException.
            T entity = type.newInstance();
            readEntity(cursor, entity, offset);
            return entity;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new DaoException(e);
        }
    }

    @Override
    protected void readEntity(Cursor cursor, T entity, int offset) {
        try {
            for (int i = 0; i < fields.length; i++) {
                Field f = fields[i];
                Class<?> t = f.getType();
                // The column index is offset plus the property index, so the query's columns must
                // follow property order starting at offset.
                int c = offset + i;
                if (cursor.isNull(c)) {
                    // A NULL column sets object fields to null but leaves primitive fields at
                    // their current value, which is the default after newInstance.
                    if (!t.isPrimitive()) {
                        f.set(entity, null);
                    }
                } else if (t == String.class) {
                    f.set(entity, cursor.getString(c));
                } else if (t == int.class || t == Integer.class) {
                    f.set(entity, cursor.getInt(c));
                } else if (t == long.class || t == Long.class) {
                    f.set(entity, cursor.getLong(c));
                } else if (t == short.class || t == Short.class) {
                    f.set(entity, cursor.getShort(c));
                } else if (t == boolean.class || t == Boolean.class) {
                    // Booleans are stored as integers; any non-zero value reads as true.
                    f.set(entity, cursor.getShort(c) != 0);
                } else if (t == double.class || t == Double.class) {
                    f.set(entity, cursor.getDouble(c));
                } else if (t == byte[].class) {
                    f.set(entity, cursor.getBlob(c));
                }
            }
        } catch (IllegalAccessException e) {
            throw new DaoException(e);
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, T entity) {
        // clearBindings sets every parameter to NULL, so a null field value, which matches no
        // branch below, is stored as NULL.
        stmt.clearBindings();
        try {
            for (int i = 0; i < fields.length; i++) {
                Object v = fields[i].get(entity);
                if (v instanceof String) {
                    stmt.bindString(i + 1, (String) v);
                } else if (v instanceof Boolean) {
                    // true binds 1 and false binds 0, matching the non-zero test in readEntity.
                    stmt.bindLong(i + 1, ((Boolean) v) ? 1 : 0);
                } else if (v instanceof Double) {
                    stmt.bindDouble(i + 1, (Double) v);
                } else if (v instanceof Number) {
                    // Integer, Long and Short values go through longValue and bind as integers.
                    stmt.bindLong(i + 1, ((Number) v).longValue());
                } else if (v instanceof byte[]) {
                    stmt.bindBlob(i + 1, (byte[]) v);
                }
            }
        } catch (IllegalAccessException e) {
            throw new DaoException(e);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // The key is read at the primary key's position after offset, e.g. offset 0 and pk 12 in
        // FriendVerifyDao read column 12.
        return cursor.isNull(offset + pk) ? null : cursor.getLong(offset + pk);
    }

    @Override
    protected Long updateKeyAfterInsert(T entity, long rowId) {
        try {
            Field f = fields[pk];
            Class<?> t = f.getType();
            // int key fields get the rowid cast to int and other key fields get a Long; the cast
            // keeps only the low 32 bits of a rowid beyond int range.
            f.set(entity, t == int.class || t == Integer.class ? (Object) (int) rowId : (Object) rowId);
        } catch (IllegalAccessException e) {
            throw new DaoException(e);
        }
        return rowId;
    }

    @Override
    protected Long getKey(T entity) {
        try {
            Object v = entity == null ? null : fields[pk].get(entity);
            // A null entity or a null key field gives a null key; int keys are widened to long.
            return v == null ? null : ((Number) v).longValue();
        } catch (IllegalAccessException e) {
            throw new DaoException(e);
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
