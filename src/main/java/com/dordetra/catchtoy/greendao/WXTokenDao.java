/*
 * Maps WXToken objects to the WXTOKEN table, keyed by the openid string, with two text token
 * columns and an integer errcode. The Property ordinal, the create order, the bind index minus one
 * and the cursor offset name the same column in each place. The key comes from the entity's
 * openid, not from the SQLite row id.
 */
package com.dordetra.catchtoy.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.dordetra.catchtoy.modle.response.wx.WXToken;

/**
 * DAO for table "WXTOKEN", in greenDAO's generated form, with each column bound once and read once.
 */
public class WXTokenDao extends AbstractDao<WXToken, String> {

    public static final String TABLENAME = "WXTOKEN";

    public static class Properties {
        public final static Property Openid = new Property(0, String.class, "openid", true, "OPENID");
        public final static Property Access_token = new Property(1, String.class, "access_token", false, "ACCESS_TOKEN");
        public final static Property Refresh_token = new Property(2, String.class, "refresh_token", false, "REFRESH_TOKEN");
        /**
         * int.class gives an INTEGER NOT NULL column, because a primitive always has a value.
         */
        public final static Property Errcode = new Property(3, int.class, "errcode", false, "ERRCODE");
    }

    public WXTokenDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With ifNotExists true, the statement leaves an existing table in place instead of
        // failing.
        db.execSQL("CREATE TABLE " + constraint + "\"WXTOKEN\" (" +
                "\"OPENID\" TEXT PRIMARY KEY NOT NULL," +
                "\"ACCESS_TOKEN\" TEXT," +
                "\"REFRESH_TOKEN\" TEXT," +
                "\"ERRCODE\" INTEGER NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WXTOKEN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WXToken entity) {
        // Clearing first makes each skipped null string bind as SQL NULL. A null openid leaves the
        // NOT NULL key column NULL, and the write fails.
        stmt.clearBindings();

        String openid = entity.getOpenid();
        if (openid != null) {
            stmt.bindString(1, openid);
        }

        String access_token = entity.getAccess_token();
        if (access_token != null) {
            stmt.bindString(2, access_token);
        }

        String refresh_token = entity.getRefresh_token();
        if (refresh_token != null) {
            stmt.bindString(3, refresh_token);
        }
        // The primitive errcode is bound on every call with no null check, which keeps its NOT
        // NULL column filled.
        stmt.bindLong(4, entity.getErrcode());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WXToken entity) {
        // The same values, bound through greenDAO's wrapper of this statement.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Returns the openid at the start of this entity's columns, or null when it is SQL NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public WXToken readEntity(Cursor cursor, int offset) {
        WXToken entity = new WXToken();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WXToken entity, int offset) {
        // offset marks where this entity's columns begin: with offset 0, openid is column 0 and
        // errcode is column 3.
        entity.setOpenid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAccess_token(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRefresh_token(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // No isNull check is made, because the column is declared NOT NULL and getInt suits a
        // primitive.
        entity.setErrcode(cursor.getInt(offset + 3));
    }

    /**
     * The openid already identifies the row, so the SQLite rowId is not used.
     */
    @Override
    protected final String updateKeyAfterInsert(WXToken entity, long rowId) {
        return entity.getOpenid();
    }

    @Override
    public String getKey(WXToken entity) {
        if (entity != null) {
            return entity.getOpenid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WXToken entity) {
        return entity.getOpenid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
