/*
 * Maps Frame objects to and from the SQLite table "FEAME" through greenDAO's AbstractDao, keyed by
 * a Long id. Properties gives each field an ordinal and a column name. That ordinal is the cursor
 * index, counted from offset, when reading, and one less than the parameter index when binding.
 * createTable's column list, Properties, both bindValues methods and both readEntity methods must
 * therefore stay in the same order. Writes bind only non-null fields, reads turn SQL NULL back
 * into null, and Booleans travel as INTEGER 1 or 0. After an insert, the new row id is copied back
 * into the entity so later updates and deletes can find it.
 */
package com.obralia.biuapp.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @description 操作数据库的类
 */
public class FrameDao extends AbstractDao<Frame, Long>  {


    /**
     * createTable and dropTable repeat this name as a literal instead of using the constant, so a
     * rename has to touch all three places.
     */
    public static final String TABLENAME = "FEAME";


    /**
     * Each Property holds an ordinal, Java type, field name, primary-key flag and column name.
     * Only Id is flagged as the key, mapped to the _id column. Query conditions built on these
     * objects use the column names given here.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property User = new Property(1, Long.class, "user", false, "user");
        public final static Property FrameId = new Property(2, Long.class, "frameId", false, "FrameId");
        public final static Property AccountId = new Property(3, Long.class, "accountId", false, "AccountId");
        public final static Property UserId = new Property(4, Long.class, "userId", false, "UserId");
        public final static Property DeviceId = new Property(5, String.class, "deviceId", false, "DeviceId");
        public final static Property Nickname = new Property(6, String.class, "nickname", false, "Nickname");
        /**
         * Declared Boolean even though the column is INTEGER; bindValues and readEntity do the 1/0
         * conversion.
         */
        public final static Property Online = new Property(7, Boolean.class, "online", false, "Online");
        public final static Property Group = new Property(8, String.class, "group", false, "Group");
        public final static Property Email = new Property(9, String.class, "email", false, "Email");
        public final static Property FwVersion = new Property(10, String.class, "fwVersion", false, "FWVersion");
        public final static Property Master = new Property(11, Boolean.class, "master", false, "Master");
        public final static Property Status = new Property(12, String.class, "status", false, "Status");
        public final static Property State = new Property(13, String.class, "state", false, "State");
        public final static Property OutBytes = new Property(14, Long.class, "outBytes", false, "OutBytes");
        public final static Property MaxOutBytes = new Property(15, Long.class, "maxOutBytes", false, "MaxOutBytes");
        public final static Property ServiceInDays = new Property(16, Long.class, "serviceInDays", false, "ServiceInDays");
        /**
         * Unlike its neighbours, this column name starts lower-case; it must match the quoted name
         * in createTable exactly.
         */
        public final static Property IsItAboutToExpire = new Property(17, Boolean.class, "isItAboutToExpire", false, "isItAboutToExpire");
        public final static Property MaxAiImages = new Property(18, Long.class, "maxAiImages", false, "MaxAiImages");
        public final static Property AiImages = new Property(19, Long.class, "aiImages", false, "AiImages");
        public final static Property Base64Image = new Property(20, String.class, "base64Image", false, "Base64Image");
        public final static Property Base64ImageTwo = new Property(21, String.class, "base64ImageTwo", false, "Base64ImageTwo");
    }

    /**
     * With ifNotExists true, running this against an existing table does nothing. With false,
     * SQLite raises an error if "FEAME" already exists.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // 创建表的SQL语句---其中带有\"开头和结尾的变量是数据库表名称，其后面为数据库列名称以及数据类型
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every name is double-quoted, which keeps "Group" legal even though GROUP is an SQL
        // keyword. AUTOINCREMENT on the INTEGER PRIMARY KEY makes SQLite assign ids that are not
        // reused after deletes. The 22 columns follow the Properties ordinals.
        String SQL = "CREATE TABLE " + constraint+ "\"FEAME\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 主键自增
                "\"user\" INTEGER," +
                "\"FrameId\" INTEGER," +
                "\"AccountId\" INTEGER," +
                "\"UserId\" INTEGER," +
                "\"DeviceId\" TEXT," +
                "\"Nickname\" TEXT," +
                "\"Online\" INTEGER," +
                "\"Group\" TEXT," +
                "\"Email\" TEXT," +
                "\"FWVersion\" TEXT," +
                "\"Master\" INTEGER," +
                "\"Status\" TEXT," +
                "\"State\" TEXT," +
                "\"OutBytes\" INTEGER," +
                "\"MaxOutBytes\" INTEGER," +
                "\"ServiceInDays\" INTEGER," +
                "\"isItAboutToExpire\" INTEGER," +
                "\"MaxAiImages\" INTEGER," +
                "\"AiImages\" INTEGER," +
                "\"Base64Image\" TEXT," +
                "\"Base64ImageTwo\" TEXT);";
        // 执行创建表的SQL语句
        db.execSQL(SQL);
    }

    /**
     * 删除表
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite raises an error when the table is absent; every row is lost
        // either way.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FEAME\"";
        db.execSQL(sql);
    }


    /**
     * DAO without a session.
     */
    public FrameDao(DaoConfig config) {
        super(config);
    }

    /**
     * Ties this DAO to a DaoSession.
     */
    public FrameDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * SQLite parameters are 1-based, so each field binds at its Properties ordinal plus one, for
     * example nickname (ordinal 6) at index 7. A null field is skipped and its parameter stays
     * NULL.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, Frame entity) {
        // Needed because the statement is reused. Without clearing, a slot skipped for a null
        // field would keep the previous entity's value.
        stmt.clearBindings();

        // When id is null, slot 1 stays NULL and SQLite assigns the next AUTOINCREMENT value.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long user = entity.getUser();
        if (user != null) {
            stmt.bindLong(2, user);
        }

        Long frameId = entity.getFrameId();
        if (frameId != null) {
            stmt.bindLong(3, frameId);
        }

        Long accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindLong(4, accountId);
        }

        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(5, userId);
        }

        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(6, deviceId);
        }

        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(7, nickname);
        }

        Boolean online = entity.getOnline();
        if (online != null) {
            // Boolean true becomes 1 and false becomes 0, and readEntity reverses this. The same
            // rule holds for master at 12 and isItAboutToExpire at 18.
            stmt.bindLong(8, online ? 1L: 0L);
        }

        String group = entity.getGroup();
        if (group != null) {
            stmt.bindString(9, group);
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(10, email);
        }

        String fwVersion = entity.getFwVersion();
        if (fwVersion != null) {
            stmt.bindString(11, fwVersion);
        }

        Boolean master = entity.getMaster();
        if (master != null) {
            stmt.bindLong(12, master ? 1L: 0L);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(13, status);
        }

        String state = entity.getState();
        if (state != null) {
            stmt.bindString(14, state);
        }

        Long outBytes = entity.getOutBytes();
        if (outBytes != null) {
            stmt.bindLong(15, outBytes);
        }

        Long maxOutBytes = entity.getMaxOutBytes();
        if (maxOutBytes != null) {
            stmt.bindLong(16, maxOutBytes);
        }

        Long serviceInDays = entity.getServiceInDays();
        if (serviceInDays != null) {
            stmt.bindLong(17, serviceInDays);
        }

        Boolean isItAboutToExpire = entity.getIsItAboutToExpire();
        if (isItAboutToExpire != null) {
            stmt.bindLong(18, isItAboutToExpire ? 1L: 0L);
        }

        Long maxAiImages = entity.getMaxAiImages();
        if (maxAiImages != null) {
            stmt.bindLong(19, maxAiImages);
        }

        Long aiImages = entity.getAiImages();
        if (aiImages != null) {
            stmt.bindLong(20, aiImages);
        }

        String base64Image = entity.getBase64Image();
        if (base64Image != null) {
            stmt.bindString(21, base64Image);
        }

        String base64ImageTwo = entity.getBase64ImageTwo();
        if (base64ImageTwo != null) {
            stmt.bindString(22, base64ImageTwo);
        }
    }

    /**
     * The key is the first entity column, at offset, so this works when the entity's columns begin
     * partway through a wider cursor row.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Frame readEntity(Cursor cursor, int offset) {
        // Reads column offset + n for constructor argument n, mapping SQL NULL to null. Booleans
        // come from getShort, and any non-zero value means true. Example: offset 0 with a stored 2
        // in column 7 gives online = true.
        Frame entity = new Frame(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // user
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // frameId
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // accountId
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // userId
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // deviceId
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // nickname
                cursor.isNull(offset + 7) ? null : Boolean.valueOf(cursor.getShort(offset + 7) != 0), // online
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // group
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // email
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // fwVersion
                cursor.isNull(offset + 11) ? null : Boolean.valueOf( cursor.getShort(offset + 11)!= 0), // master
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // status
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // state
                cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // outBytes
                cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // maxOutBytes
                cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // serviceInDays
                cursor.isNull(offset + 17) ? null : Boolean.valueOf(cursor.getShort(offset + 17) != 0), // isItAboutToExpire
                cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18), // maxAiImages
                cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19), // aiImages
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // base64Image
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21) // base64ImageTwo
        );
        return entity;
    }

    /**
     * Refills an existing object in place. It calls every setter, including with null, so no stale
     * value from earlier survives the refresh.
     */
    @Override
    public void readEntity(Cursor cursor, Frame entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setFrameId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setAccountId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setUserId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setDeviceId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNickname(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setOnline(cursor.isNull(offset + 7) ? null : Boolean.valueOf(cursor.getShort(offset + 7) != 0));
        entity.setGroup(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setEmail(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setFwVersion(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setMaster(cursor.isNull(offset + 11) ? null : Boolean.valueOf(cursor.getShort(offset + 11)!= 0));
        entity.setStatus(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setState(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setOutBytes(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setMaxOutBytes(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setServiceInDays(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setIsItAboutToExpire(cursor.isNull(offset + 17) ? null : Boolean.valueOf(cursor.getShort(offset + 17) != 0));
        entity.setMaxAiImages(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
        entity.setAiImages(cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19));
        entity.setBase64Image(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setBase64ImageTwo(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
    }

    /**
     * Gives the entity the row id SQLite reports after the insert. Because _id is an INTEGER
     * PRIMARY KEY, that row id is the _id value itself.
     */
    @Override
    public final Long updateKeyAfterInsert(Frame entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Returns null for a null entity instead of throwing.
     */
    @Override
    public Long getKey(Frame entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this does not check for a null entity and fails on one.
     */
    @Override
    public boolean hasKey(Frame entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true lets AbstractDao run update and refresh on Frame rows, which rely on getKey
     * and on readEntity(cursor, entity, offset).
     */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Same bindings as the SQLiteStatement version, but on greenDAO's DatabaseStatement wrapper.
     * Which one runs depends on the statement type, so both must change together.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, Frame entity) {
        // Clears earlier bindings for the same reason as the other bindValues.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves slot 1 unbound so SQLite picks the key.
            stmt.bindLong(1, id);
        }

        Long user = entity.getUser();
        if (user != null) {
            stmt.bindLong(2, user);
        }

        Long frameId = entity.getFrameId();
        if (frameId != null) {
            stmt.bindLong(3, frameId);
        }

        Long accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindLong(4, accountId);
        }

        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(5, userId);
        }

        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(6, deviceId);
        }

        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(7, nickname);
        }

        Boolean online = entity.getOnline();
        if (online != null) {
            // Same 1/0 encoding as the other bindValues; readEntity treats any non-zero value as
            // true.
            stmt.bindLong(8, online ? 1L: 0L);
        }

        String group = entity.getGroup();
        if (group != null) {
            stmt.bindString(9, group);
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(10, email);
        }

        String fwVersion = entity.getFwVersion();
        if (fwVersion != null) {
            stmt.bindString(11, fwVersion);
        }

        Boolean master = entity.getMaster();
        if (master != null) {
            stmt.bindLong(12, master ? 1L: 0L);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(13, status);
        }

        String state = entity.getState();
        if (state != null) {
            stmt.bindString(14, state);
        }

        Long outBytes = entity.getOutBytes();
        if (outBytes != null) {
            stmt.bindLong(15, outBytes);
        }

        Long maxOutBytes = entity.getMaxOutBytes();
        if (maxOutBytes != null) {
            stmt.bindLong(16, maxOutBytes);
        }

        Long serviceInDays = entity.getServiceInDays();
        if (serviceInDays != null) {
            stmt.bindLong(17, serviceInDays);
        }

        Boolean isItAboutToExpire = entity.getIsItAboutToExpire();
        if (isItAboutToExpire != null) {
            stmt.bindLong(18, isItAboutToExpire ? 1L: 0L);
        }

        Long maxAiImages = entity.getMaxAiImages();
        if (maxAiImages != null) {
            stmt.bindLong(19, maxAiImages);
        }

        Long aiImages = entity.getAiImages();
        if (aiImages != null) {
            stmt.bindLong(20, aiImages);
        }

        String base64Image = entity.getBase64Image();
        if (base64Image != null) {
            stmt.bindString(21, base64Image);
        }

        String base64ImageTwo = entity.getBase64ImageTwo();
        if (base64ImageTwo != null) {
            stmt.bindString(22, base64ImageTwo);
        }
    }

}
