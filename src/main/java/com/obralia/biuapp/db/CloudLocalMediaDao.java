/*
 * Maps CloudLocalMedia objects to rows of one SQLite table through the greenDAO AbstractDao base
 * class. Properties gives each field a fixed index, and that index serves three purposes: it is
 * the column's position in createTable, its cursor offset in readEntity, and one less than its
 * bind position in bindValues. Writes go through bindValues, reads go through the two readEntity
 * overloads, and the autoincrement _id column is the key that updateKeyAfterInsert, getKey and
 * hasKey work with. Those index positions have to stay consistent across every method whenever a
 * column is added or reordered.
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
 * DAO for table "CLOUDLOCALMEDIA".
*/
public class CloudLocalMediaDao extends AbstractDao<CloudLocalMedia, Long> {

    /**
     * Table name, which createTable and dropTable also spell out literally, so all three must be
     * changed together.
     */
    public static final String TABLENAME = "CLOUDLOCALMEDIA";

    /**
     * Properties of entity CloudLocalMedia.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column index used for cursor offsets, and bind positions are
         * that index plus one; for example FileName at 16 reads from offset + 16 and binds at 17.
         * Only _id has the primary-key flag set to true.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property TaskTime = new Property(1, Long.class, "taskTime", false, "TASK_TIME");
        public final static Property UserID = new Property(2, Long.class, "userID", false, "USER_ID");
        public final static Property LoginMail = new Property(3, String.class, "loginMail", false, "LOGIN_MAIL");
        /**
         * Separate from the _id key: a primitive long kept in a NOT NULL column, so it is always
         * bound and is read without a null check.
         */
        public final static Property Id = new Property(4, long.class, "id", false, "ID");
        public final static Property Path = new Property(5, String.class, "path", false, "PATH");
        public final static Property RealPath = new Property(6, String.class, "realPath", false, "REAL_PATH");
        public final static Property OriginalPath = new Property(7, String.class, "originalPath", false, "ORIGINAL_PATH");
        public final static Property CompressPath = new Property(8, String.class, "compressPath", false, "COMPRESS_PATH");
        public final static Property CutPath = new Property(9, String.class, "cutPath", false, "CUT_PATH");
        /**
         * The column name ANDROID_QTO_PATH here must match the spelling in createTable, or queries
         * built from this property would name a missing column.
         */
        public final static Property AndroidQToPath = new Property(10, String.class, "androidQToPath", false, "ANDROID_QTO_PATH");
        public final static Property IsCut = new Property(11, boolean.class, "isCut", false, "IS_CUT");
        public final static Property MimeType = new Property(12, String.class, "mimeType", false, "MIME_TYPE");
        public final static Property Compressed = new Property(13, boolean.class, "compressed", false, "COMPRESSED");
        public final static Property Size = new Property(14, long.class, "size", false, "SIZE");
        public final static Property IsOriginal = new Property(15, boolean.class, "isOriginal", false, "IS_ORIGINAL");
        public final static Property FileName = new Property(16, String.class, "fileName", false, "FILE_NAME");
    }


    /**
     * Creates the DAO without a session.
     */
    public CloudLocalMediaDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Creates the DAO attached to the given session.
     */
    public CloudLocalMediaDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With IF NOT EXISTS, calling this on a database that already has the table does nothing
        // instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Wrapper types (Long, String) become nullable columns, while primitive fields become NOT
        // NULL; booleans are stored as INTEGER 0 or 1, and the AUTOINCREMENT key keeps SQLite from
        // reusing row ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"CLOUDLOCALMEDIA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"TASK_TIME\" INTEGER," + // 1: taskTime
                "\"USER_ID\" INTEGER," + // 2: userID
                "\"LOGIN_MAIL\" TEXT," + // 3: loginMail
                "\"ID\" INTEGER NOT NULL ," + // 4: id
                "\"PATH\" TEXT," + // 5: path
                "\"REAL_PATH\" TEXT," + // 6: realPath
                "\"ORIGINAL_PATH\" TEXT," + // 7: originalPath
                "\"COMPRESS_PATH\" TEXT," + // 8: compressPath
                "\"CUT_PATH\" TEXT," + // 9: cutPath
                "\"ANDROID_QTO_PATH\" TEXT," + // 10: androidQToPath
                "\"IS_CUT\" INTEGER NOT NULL ," + // 11: isCut
                "\"MIME_TYPE\" TEXT," + // 12: mimeType
                "\"COMPRESSED\" INTEGER NOT NULL ," + // 13: compressed
                "\"SIZE\" INTEGER NOT NULL ," + // 14: size
                "\"IS_ORIGINAL\" INTEGER NOT NULL ," + // 15: isOriginal
                "\"FILE_NAME\" TEXT);"); // 16: fileName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With IF EXISTS, dropping a table that is not there does not raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CLOUDLOCALMEDIA\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, CloudLocalMedia entity) {
        // Clearing first resets every position to NULL, so a statement reused for several entities
        // never keeps a value from the previous one in a position skipped below for null.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        // A null _id leaves position 1 NULL, so on insert SQLite assigns the next key itself.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        Long taskTime = entity.getTaskTime();
        if (taskTime != null) {
            stmt.bindLong(2, taskTime);
        }
 
        Long userID = entity.getUserID();
        if (userID != null) {
            stmt.bindLong(3, userID);
        }
 
        String loginMail = entity.getLoginMail();
        if (loginMail != null) {
            stmt.bindString(4, loginMail);
        }
        // The primitive columns (id, flags, size) are bound without null checks, matching their
        // NOT NULL constraints.
        stmt.bindLong(5, entity.getId());
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(6, path);
        }
 
        String realPath = entity.getRealPath();
        if (realPath != null) {
            stmt.bindString(7, realPath);
        }
 
        String originalPath = entity.getOriginalPath();
        if (originalPath != null) {
            stmt.bindString(8, originalPath);
        }
 
        String compressPath = entity.getCompressPath();
        if (compressPath != null) {
            stmt.bindString(9, compressPath);
        }
 
        String cutPath = entity.getCutPath();
        if (cutPath != null) {
            stmt.bindString(10, cutPath);
        }
 
        String androidQToPath = entity.getAndroidQToPath();
        if (androidQToPath != null) {
            stmt.bindString(11, androidQToPath);
        }
        // Booleans are written as 1L for true and 0L for false; readEntity turns any non-zero
        // value back into true.
        stmt.bindLong(12, entity.getIsCut() ? 1L: 0L);
 
        String mimeType = entity.getMimeType();
        if (mimeType != null) {
            stmt.bindString(13, mimeType);
        }
        stmt.bindLong(14, entity.getCompressed() ? 1L: 0L);
        stmt.bindLong(15, entity.getSize());
        stmt.bindLong(16, entity.getIsOriginal() ? 1L: 0L);
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(17, fileName);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, CloudLocalMedia entity) {
        // Same bindings as the DatabaseStatement overload, one position for one position, so a
        // change in either method has to be made in the other as well.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        Long taskTime = entity.getTaskTime();
        if (taskTime != null) {
            stmt.bindLong(2, taskTime);
        }
 
        Long userID = entity.getUserID();
        if (userID != null) {
            stmt.bindLong(3, userID);
        }
 
        String loginMail = entity.getLoginMail();
        if (loginMail != null) {
            stmt.bindString(4, loginMail);
        }
        stmt.bindLong(5, entity.getId());
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(6, path);
        }
 
        String realPath = entity.getRealPath();
        if (realPath != null) {
            stmt.bindString(7, realPath);
        }
 
        String originalPath = entity.getOriginalPath();
        if (originalPath != null) {
            stmt.bindString(8, originalPath);
        }
 
        String compressPath = entity.getCompressPath();
        if (compressPath != null) {
            stmt.bindString(9, compressPath);
        }
 
        String cutPath = entity.getCutPath();
        if (cutPath != null) {
            stmt.bindString(10, cutPath);
        }
 
        String androidQToPath = entity.getAndroidQToPath();
        if (androidQToPath != null) {
            stmt.bindString(11, androidQToPath);
        }
        stmt.bindLong(12, entity.getIsCut() ? 1L: 0L);
 
        String mimeType = entity.getMimeType();
        if (mimeType != null) {
            stmt.bindString(13, mimeType);
        }
        stmt.bindLong(14, entity.getCompressed() ? 1L: 0L);
        stmt.bindLong(15, entity.getSize());
        stmt.bindLong(16, entity.getIsOriginal() ? 1L: 0L);
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(17, fileName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the column at offset + 0; a NULL there returns null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CloudLocalMedia readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's positional order, and offset shifts every column
        // index, so with offset 3, _id comes from column 3 and fileName from column 19. Nullable
        // columns are checked with isNull first, while NOT NULL columns are read directly; flags
        // use getShort(...) != 0, so a stored 1 becomes true.
        CloudLocalMedia entity = new CloudLocalMedia( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // taskTime
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // userID
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // loginMail
            cursor.getLong(offset + 4), // id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // path
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // realPath
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // originalPath
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // compressPath
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // cutPath
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // androidQToPath
            cursor.getShort(offset + 11) != 0, // isCut
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // mimeType
            cursor.getShort(offset + 13) != 0, // compressed
            cursor.getLong(offset + 14), // size
            cursor.getShort(offset + 15) != 0, // isOriginal
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16) // fileName
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CloudLocalMedia entity, int offset) {
        // Overwrites every field of an existing instance using the same column mapping as the
        // constructing overload, including resetting fields to null where the column is NULL.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTaskTime(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUserID(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setLoginMail(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setId(cursor.getLong(offset + 4));
        entity.setPath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRealPath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setOriginalPath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCompressPath(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCutPath(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAndroidQToPath(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIsCut(cursor.getShort(offset + 11) != 0);
        entity.setMimeType(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCompressed(cursor.getShort(offset + 13) != 0);
        entity.setSize(cursor.getLong(offset + 14));
        entity.setIsOriginal(cursor.getShort(offset + 15) != 0);
        entity.setFileName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(CloudLocalMedia entity, long rowId) {
        // After an insert, the new SQLite row id is written into the entity; because _id is an
        // INTEGER PRIMARY KEY, the row id and the key are the same value.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CloudLocalMedia entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CloudLocalMedia entity) {
        // An entity whose _id is still null counts as not yet stored.
        return entity.get_id() != null;
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        // Returning true allows stored rows of this table to be updated through this DAO.
        return true;
    }
    
}
