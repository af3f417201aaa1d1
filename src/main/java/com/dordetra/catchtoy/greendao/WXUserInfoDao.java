/*
 * Maps WXUserInfo objects to the WXUSER_INFO table. Its columns are an openid text key, nickname
 * and headimgurl as text, and sex and errcode as NOT NULL integers. The Property ordinal, the
 * create order, the bind index minus one and the cursor offset name the same column in each place.
 * The key comes from the entity's openid, not from the SQLite row id.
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

import com.dordetra.catchtoy.modle.response.wx.WXUserInfo;

/**
 * DAO for table "WXUSER_INFO", in greenDAO's generated form, with each column bound once and read once.
 */
public class WXUserInfoDao extends AbstractDao<WXUserInfo, String> {

    public static final String TABLENAME = "WXUSER_INFO";

    public static class Properties {
        public final static Property Openid = new Property(0, String.class, "openid", true, "OPENID");
        public final static Property Nickname = new Property(1, String.class, "nickname", false, "NICKNAME");
        /**
         * A primitive int, so its column is INTEGER NOT NULL and is bound on every write.
         */
        public final static Property Sex = new Property(2, int.class, "sex", false, "SEX");
        public final static Property Headimgurl = new Property(3, String.class, "headimgurl", false, "HEADIMGURL");
        public final static Property Errcode = new Property(4, int.class, "errcode", false, "ERRCODE");
    }

    public WXUserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With ifNotExists true, the statement leaves an existing table in place instead of
        // failing.
        db.execSQL("CREATE TABLE " + constraint + "\"WXUSER_INFO\" (" +
                "\"OPENID\" TEXT PRIMARY KEY NOT NULL," +
                "\"NICKNAME\" TEXT," +
                "\"SEX\" INTEGER NOT NULL," +
                "\"HEADIMGURL\" TEXT," +
                "\"ERRCODE\" INTEGER NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WXUSER_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WXUserInfo entity) {
        // Clearing first makes each skipped null string bind as SQL NULL. A null openid leaves the
        // NOT NULL key column NULL, and the write fails.
        stmt.clearBindings();

        String openid = entity.getOpenid();
        if (openid != null) {
            stmt.bindString(1, openid);
        }

        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(2, nickname);
        }
        // sex is bound here and errcode below on every call, with no null check, which keeps both
        // NOT NULL columns filled.
        stmt.bindLong(3, entity.getSex());

        String headimgurl = entity.getHeadimgurl();
        if (headimgurl != null) {
            stmt.bindString(4, headimgurl);
        }
        stmt.bindLong(5, entity.getErrcode());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WXUserInfo entity) {
        // The same values, bound through greenDAO's wrapper of this statement.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Returns the openid at the start of this entity's columns, or null when it is SQL NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public WXUserInfo readEntity(Cursor cursor, int offset) {
        WXUserInfo entity = new WXUserInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WXUserInfo entity, int offset) {
        // offset marks where this entity's columns begin. With offset 0, openid is column 0 and
        // errcode is column 4; with offset 2, they are columns 2 and 6.
        entity.setOpenid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setNickname(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // getInt is used with no isNull check, because the column is declared NOT NULL.
        entity.setSex(cursor.getInt(offset + 2));
        entity.setHeadimgurl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setErrcode(cursor.getInt(offset + 4));
    }

    /**
     * The openid already identifies the row, so the SQLite rowId is not used.
     */
    @Override
    protected final String updateKeyAfterInsert(WXUserInfo entity, long rowId) {
        return entity.getOpenid();
    }

    @Override
    public String getKey(WXUserInfo entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getOpenid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WXUserInfo entity) {
        return entity.getOpenid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
