/*
 * Maps UploadRecord objects to rows of the UPLOADRECORD SQLite table through greenDAO. createTable
 * and dropTable manage the table and its unique index on LocalUploadTime. The bindValues methods
 * write an entity's fields into a prepared statement's 13 parameters, and the readEntity methods
 * build or refill an entity from a cursor row. One column order links four places: the Properties
 * ordinals, the CREATE TABLE column list, the bind indices (ordinal + 1) and the cursor reads
 * (offset + ordinal), so any column change must be made in all four. After an insert,
 * updateKeyAfterInsert copies the new row id back into the entity.
 */
package com.obralia.biuapp.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class UploadRecordDao extends AbstractDao<UploadRecord, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "UPLOADRECORD";

    /**
     * Properties of entity UploadRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position, so bindValues uses index 1 and readEntity
         * uses offset + 0 for this column. The true flag marks it as the primary key, stored in
         * column "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LoginMail = new Property(1, String.class, "loginMail", false, "LoginMail");
        public final static Property FrameId = new Property(2, String.class, "frameId", false, "FrameId");
        public final static Property LocalUploadTime = new Property(3, Long.class, "localUploadTime", false, "LocalUploadTime");
        public final static Property LocalFileList = new Property(4, String.class, "localFileList", false, "LocalFileList");
        public final static Property LocalFileSize = new Property(5, Long.class, "localFileSize", false, "LocalFileSize");
        public final static Property OSSFileSize = new Property(6, Long.class, "OSSFileSize", false, "OSSFileSize");
        public final static Property LocalFileCount = new Property(7, Integer.class, "localFileCount", false, "LocalFileCount");
        public final static Property OSSFileCount = new Property(8, Integer.class, "OSSFileCount", false, "OSSFileCount");
        public final static Property IsUploadOSS = new Property(9, Boolean.class, "isUploadOSS", false, "IsUploadOSS");
        /**
         * The Java name ossFileList maps to column OSSFileList. This is a separate column from
         * OSSFileSize, even though the prefix looks alike.
         */
        public final static Property OssFileList = new Property(10, String.class, "ossFileList", false, "OSSFileList");
        public final static Property UploadMsg = new Property(11, String.class, "uploadMsg", false, "UploadMsg");
        /**
         * The column name is lowercase here but matches the "listenerkey" column in createTable,
         * because SQLite compares identifiers without regard to case.
         */
        public final static Property ListenerKey = new Property(12, String.class, "listenerKey", false, "listenerkey");
    }


    /**
     * Builds the DAO without a session.
     */
    public UploadRecordDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the owning DaoSession to greenDAO along with the table config.
     */
    public UploadRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is used for both the table and the index, so with ifNotExists both
        // statements quietly skip objects that already exist.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"UPLOADRECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"LoginMail\" TEXT," + // 1: loginMail
                "\"FrameId\" TEXT," + // 2: frameId
                "\"LocalUploadTime\" INTEGER," + // 3: localUploadTime
                "\"LocalFileList\" TEXT," + // 4: localFileList
                "\"LocalFileSize\" INTEGER," + // 5: localFileSize
                "\"OSSFileSize\" INTEGER," + // 6: OSSFileSize
                "\"LocalFileCount\" INTEGER," + // 7: localFileCount
                "\"OSSFileCount\" INTEGER," + // 8: OSSFileCount
                "\"IsUploadOSS\" INTEGER," + // 9: isUploadOSS
                "\"OSSFileList\" TEXT," + // 10: ossFileList
                "\"UploadMsg\" TEXT," + // 11: uploadMsg
                "\"listenerkey\" TEXT);"); // 12: listenerKey
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_UPLOADRECORD_LocalUploadTime ON \"UPLOADRECORD\"" +
                " (\"LocalUploadTime\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes SQLite raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UPLOADRECORD\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, UploadRecord entity) {
        // The statement may be reused across entities. Clearing first means any null field below
        // leaves its parameter unbound, so SQLite stores NULL instead of a value left over from
        // the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 as NULL, so SQLite's AUTOINCREMENT assigns a new row id
            // on insert.
            stmt.bindLong(1, id);
        }
 
        String loginMail = entity.getLoginMail();
        if (loginMail != null) {
            stmt.bindString(2, loginMail);
        }
 
        String frameId = entity.getFrameId();
        if (frameId != null) {
            stmt.bindString(3, frameId);
        }
 
        Long localUploadTime = entity.getLocalUploadTime();
        if (localUploadTime != null) {
            // This value must be unique across rows because of the unique index. SQLite still
            // allows several rows whose value is NULL.
            stmt.bindLong(4, localUploadTime);
        }
 
        String localFileList = entity.getLocalFileList();
        if (localFileList != null) {
            stmt.bindString(5, localFileList);
        }
 
        Long localFileSize = entity.getLocalFileSize();
        if (localFileSize != null) {
            stmt.bindLong(6, localFileSize);
        }
 
        Long OSSFileSize = entity.getOSSFileSize();
        if (OSSFileSize != null) {
            stmt.bindLong(7, OSSFileSize);
        }
 
        Integer localFileCount = entity.getLocalFileCount();
        if (localFileCount != null) {
            // Integer counts are widened to long, since the statement binds all integer columns as
            // 64-bit.
            stmt.bindLong(8, localFileCount);
        }
 
        Integer OSSFileCount = entity.getOSSFileCount();
        if (OSSFileCount != null) {
            stmt.bindLong(9, OSSFileCount);
        }
 
        Boolean isUploadOSS = entity.getIsUploadOSS();
        if (isUploadOSS != null) {
            // The Boolean is stored as 1 or 0, and null stays NULL. readEntity turns it back into
            // a Boolean with getShort != 0, so any non-zero stored value reads as true.
            stmt.bindLong(10, isUploadOSS ? 1L: 0L);
        }
 
        String ossFileList = entity.getOssFileList();
        if (ossFileList != null) {
            stmt.bindString(11, ossFileList);
        }
 
        String uploadMsg = entity.getUploadMsg();
        if (uploadMsg != null) {
            stmt.bindString(12, uploadMsg);
        }
 
        String listenerKey = entity.getListenerKey();
        if (listenerKey != null) {
            stmt.bindString(13, listenerKey);
        }
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(SQLiteStatement stmt, UploadRecord entity) {
        // Same mapping as the DatabaseStatement overload, written against Android's
        // SQLiteStatement. Both overloads must stay in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String loginMail = entity.getLoginMail();
        if (loginMail != null) {
            stmt.bindString(2, loginMail);
        }
 
        String frameId = entity.getFrameId();
        if (frameId != null) {
            stmt.bindString(3, frameId);
        }
 
        Long localUploadTime = entity.getLocalUploadTime();
        if (localUploadTime != null) {
            stmt.bindLong(4, localUploadTime);
        }
 
        String localFileList = entity.getLocalFileList();
        if (localFileList != null) {
            stmt.bindString(5, localFileList);
        }
 
        Long localFileSize = entity.getLocalFileSize();
        if (localFileSize != null) {
            stmt.bindLong(6, localFileSize);
        }
 
        Long OSSFileSize = entity.getOSSFileSize();
        if (OSSFileSize != null) {
            stmt.bindLong(7, OSSFileSize);
        }
 
        Integer localFileCount = entity.getLocalFileCount();
        if (localFileCount != null) {
            stmt.bindLong(8, localFileCount);
        }
 
        Integer OSSFileCount = entity.getOSSFileCount();
        if (OSSFileCount != null) {
            stmt.bindLong(9, OSSFileCount);
        }
 
        Boolean isUploadOSS = entity.getIsUploadOSS();
        if (isUploadOSS != null) {
            stmt.bindLong(10, isUploadOSS ? 1L: 0L);
        }
 
        String ossFileList = entity.getOssFileList();
        if (ossFileList != null) {
            stmt.bindString(11, ossFileList);
        }
 
        String uploadMsg = entity.getUploadMsg();
        if (uploadMsg != null) {
            stmt.bindString(12, uploadMsg);
        }
 
        String listenerKey = entity.getListenerKey();
        if (listenerKey != null) {
            stmt.bindString(13, listenerKey);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the primary key from the first entity column. A NULL column gives a null key
        // rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UploadRecord readEntity(Cursor cursor, int offset) {
        // The offset lets entity columns start partway through a wider row. For example, with
        // offset 5, id is read from column 5 and listenerKey from column 17. Each column is
        // checked with isNull first, so NULL becomes null rather than 0 or false.
        UploadRecord entity = new UploadRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // loginMail
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // frameId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // localUploadTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // localFileList
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // localFileSize
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // OSSFileSize
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // localFileCount
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // OSSFileCount
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // isUploadOSS
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // ossFileList
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // uploadMsg
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // listenerKey
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UploadRecord entity, int offset) {
        // Overwrites every field of an existing entity in place, using the same column order as
        // the constructor call above. Null columns reset fields to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLoginMail(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFrameId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLocalUploadTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setLocalFileList(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLocalFileSize(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setOSSFileSize(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setLocalFileCount(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setOSSFileCount(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setIsUploadOSS(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setOssFileList(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUploadMsg(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setListenerKey(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(UploadRecord entity, long rowId) {
        // The rowId that SQLite returns after an insert becomes the entity's id, so later updates
        // and deletes can find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UploadRecord entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(UploadRecord entity) {
        // Unlike getKey, this dereferences the entity, so the caller must pass a non-null entity.
        // A record that has not yet been inserted reports false.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run UPDATE statements against this table.
        return true;
    }
    
}
