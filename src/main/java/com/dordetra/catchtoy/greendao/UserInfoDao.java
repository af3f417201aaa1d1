/*
 * Maps UserInfo objects to the USER_INFO table: ten text columns keyed by the id string. The
 * Properties ordinal, the column order in createTable, the bind index minus one and the cursor
 * offset all name the same column. A column that is added or moved must therefore change in all
 * four places. Writes go through bindValues and reads through readEntity, and the key is the
 * entity's own id rather than the SQLite row id.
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

import com.dordetra.catchtoy.modle.response.UserInfo;

/**
 * DAO for table "USER_INFO", in greenDAO's generated form, with each column bound once and read once.
 */
public class UserInfoDao extends AbstractDao<UserInfo, String> {

    /**
     * Table name, matching the quoted name in the create and drop statements.
     */
    public static final String TABLENAME = "USER_INFO";

    /**
     * The Property arguments are: ordinal, Java type, field name, primary-key flag and column
     * name. Only Id is the key.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Sign = new Property(1, String.class, "sign", false, "SIGN");
        public final static Property Openid = new Property(2, String.class, "openid", false, "OPENID");
        public final static Property Nickname = new Property(3, String.class, "nickname", false, "NICKNAME");
        public final static Property Sex = new Property(4, String.class, "sex", false, "SEX");
        public final static Property Headimgurl = new Property(5, String.class, "headimgurl", false, "HEADIMGURL");
        public final static Property Gold = new Property(6, String.class, "gold", false, "GOLD");
        public final static Property Money = new Property(7, String.class, "money", false, "MONEY");
        public final static Property Profit = new Property(8, String.class, "profit", false, "PROFIT");
        public final static Property Vip = new Property(9, String.class, "vip", false, "VIP");
    }

    public UserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With true, the statement skips a table that already exists instead of raising an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_INFO\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL," +
                "\"SIGN\" TEXT," +
                "\"OPENID\" TEXT," +
                "\"NICKNAME\" TEXT," +
                "\"SEX\" TEXT," +
                "\"HEADIMGURL\" TEXT," +
                "\"GOLD\" TEXT," +
                "\"MONEY\" TEXT," +
                "\"PROFIT\" TEXT," +
                "\"VIP\" TEXT );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfo entity) {
        // Clearing first leaves every skipped null field bound as SQL NULL, not as a value left
        // from the previous row. For example, an entity with only id and nickname set binds
        // parameters 1 and 4 and writes NULL to the other eight columns. A null id leaves the NOT
        // NULL key column NULL, and SQLite rejects the row.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String sign = entity.getSign();
        if (sign != null) {
            stmt.bindString(2, sign);
        }

        String openid = entity.getOpenid();
        if (openid != null) {
            stmt.bindString(3, openid);
        }

        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(4, nickname);
        }

        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(5, sex);
        }

        String headimgurl = entity.getHeadimgurl();
        if (headimgurl != null) {
            stmt.bindString(6, headimgurl);
        }

        String gold = entity.getGold();
        if (gold != null) {
            stmt.bindString(7, gold);
        }

        String money = entity.getMoney();
        if (money != null) {
            stmt.bindString(8, money);
        }

        String profit = entity.getProfit();
        if (profit != null) {
            stmt.bindString(9, profit);
        }

        String vip = entity.getVip();
        if (vip != null) {
            stmt.bindString(10, vip);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfo entity) {
        // The same values, bound through greenDAO's wrapper of this statement.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, read as null when that column is SQL
        // NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public UserInfo readEntity(Cursor cursor, int offset) {
        // Builds an empty UserInfo and fills it through the three-argument form, so both read
        // paths share one mapping.
        UserInfo entity = new UserInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserInfo entity, int offset) {
        // offset is where this entity's columns begin in the cursor. With offset 0, id is column 0
        // and vip is column 9; with offset 3, they are columns 3 and 12.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSign(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOpenid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNickname(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSex(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHeadimgurl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setGold(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMoney(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setProfit(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setVip(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    }

    /**
     * The key is a string the entity already carries, so the SQLite rowId is ignored.
     */
    @Override
    protected final String updateKeyAfterInsert(UserInfo entity, long rowId) {
        return entity.getId();
    }

    @Override
    public String getKey(UserInfo entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
