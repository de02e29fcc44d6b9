/*
 * Maps LocalMedia objects to rows of the SELECTEDPICTURE SQLite table so that greenDAO's
 * AbstractDao can insert, update, load and delete them. Each Properties ordinal fixes one column's
 * position, and the same order is used in four places: the CREATE TABLE text, the 1-based bind
 * indices in both bindValues overloads (ordinal + 1), and the cursor columns read at offset +
 * ordinal. The _id column is the key. A row inserted without one gets a value from SQLite, and
 * updateKeyAfterInsert copies that value back into the entity. Booleans are stored as the integers
 * 1 and 0, and only the wrapper and String fields may be NULL.
 */
package com.obralia.biuapp.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obralia.biuapp.db.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The generic arguments make LocalMedia the entity type and a nullable Long its key, which is why
 * the key methods below return Long and can return null.
 */
public class LocalMediaDao extends AbstractDao<LocalMedia, Long> {

    /**
     * The same table name is also written as a literal inside createTable and dropTable, so
     * renaming the table means changing all three places.
     */
    public static final String TABLENAME = "SELECTEDPICTURE";

    /**
     * Properties of entity LocalMedia.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property gives its ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal is the column's position, so inserting or reordering an entry shifts
         * every bind index and cursor offset after it. Only _id is flagged as the primary key.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property AddTime = new Property(1, long.class, "addTime", false, "ADD_TIME");
        public final static Property TaskTime = new Property(2, Long.class, "taskTime", false, "TASK_TIME");
        /**
         * Id is a separate NOT NULL long stored in the ID column and is distinct from the _id row
         * key. None of the key methods in this class read it.
         */
        public final static Property Id = new Property(3, long.class, "id", false, "ID");
        public final static Property Path = new Property(4, String.class, "path", false, "PATH");
        public final static Property RealPath = new Property(5, String.class, "realPath", false, "REAL_PATH");
        public final static Property OriginalPath = new Property(6, String.class, "originalPath", false, "ORIGINAL_PATH");
        public final static Property CompressPath = new Property(7, String.class, "compressPath", false, "COMPRESS_PATH");
        public final static Property CutPath = new Property(8, String.class, "cutPath", false, "CUT_PATH");
        public final static Property AndroidQToPath = new Property(9, String.class, "androidQToPath", false, "ANDROID_QTO_PATH");
        public final static Property Duration = new Property(10, long.class, "duration", false, "DURATION");
        /**
         * Each boolean property maps to an INTEGER column that holds 1 or 0.
         */
        public final static Property IsChecked = new Property(11, boolean.class, "isChecked", false, "IS_CHECKED");
        public final static Property IsCut = new Property(12, boolean.class, "isCut", false, "IS_CUT");
        public final static Property Position = new Property(13, int.class, "position", false, "POSITION");
        public final static Property Num = new Property(14, int.class, "num", false, "NUM");
        public final static Property MimeType = new Property(15, String.class, "mimeType", false, "MIME_TYPE");
        public final static Property ChooseModel = new Property(16, int.class, "chooseModel", false, "CHOOSE_MODEL");
        public final static Property Compressed = new Property(17, boolean.class, "compressed", false, "COMPRESSED");
        public final static Property Width = new Property(18, int.class, "width", false, "WIDTH");
        public final static Property Height = new Property(19, int.class, "height", false, "HEIGHT");
        public final static Property Size = new Property(20, long.class, "size", false, "SIZE");
        public final static Property IsOriginal = new Property(21, boolean.class, "isOriginal", false, "IS_ORIGINAL");
        public final static Property FileName = new Property(22, String.class, "fileName", false, "FILE_NAME");
        public final static Property ParentFolderName = new Property(23, String.class, "parentFolderName", false, "PARENT_FOLDER_NAME");
        public final static Property FolderTime = new Property(24, long.class, "FolderTime", false, "FOLDER_TIME");
        public final static Property Orientation = new Property(25, int.class, "orientation", false, "ORIENTATION");
        public final static Property BucketId = new Property(26, long.class, "bucketId", false, "BUCKET_ID");
        public final static Property IsCloud = new Property(27, boolean.class, "isCloud", false, "IS_CLOUD");
        public final static Property IsMaxSelectEnabledMask = new Property(28, boolean.class, "isMaxSelectEnabledMask", false, "IS_MAX_SELECT_ENABLED_MASK");
        public final static Property CreateTime = new Property(29, long.class, "createTime", false, "CREATE_TIME");
        public final static Property Latitude = new Property(30, double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(31, double.class, "longitude", false, "LONGITUDE");
        public final static Property MarginLeft = new Property(32, double.class, "marginLeft", false, "MARGIN_LEFT");
        public final static Property MarginTop = new Property(33, double.class, "marginTop", false, "MARGIN_TOP");
        public final static Property MarginRatio = new Property(34, String.class, "marginRatio", false, "MARGIN_RATIO");
        public final static Property CropInfoData = new Property(35, String.class, "cropInfoData", false, "CROP_INFO_DATA");
    }


    public LocalMediaDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also passes the owning DaoSession to AbstractDao; the single-argument constructor above
     * passes only the table config.
     */
    public LocalMediaDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are declared in Properties ordinal order. Primitive fields get NOT NULL, while
        // wrapper and String fields stay nullable. AUTOINCREMENT on _id makes SQLite pick the key
        // for a row inserted with _id NULL and stops keys of deleted rows from being reused.
        db.execSQL("CREATE TABLE " + constraint + "\"SELECTEDPICTURE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"ADD_TIME\" INTEGER NOT NULL ," + // 1: addTime
                "\"TASK_TIME\" INTEGER," + // 2: taskTime
                "\"ID\" INTEGER NOT NULL ," + // 3: id
                "\"PATH\" TEXT," + // 4: path
                "\"REAL_PATH\" TEXT," + // 5: realPath
                "\"ORIGINAL_PATH\" TEXT," + // 6: originalPath
                "\"COMPRESS_PATH\" TEXT," + // 7: compressPath
                "\"CUT_PATH\" TEXT," + // 8: cutPath
                "\"ANDROID_QTO_PATH\" TEXT," + // 9: androidQToPath
                "\"DURATION\" INTEGER NOT NULL ," + // 10: duration
                "\"IS_CHECKED\" INTEGER NOT NULL ," + // 11: isChecked
                "\"IS_CUT\" INTEGER NOT NULL ," + // 12: isCut
                "\"POSITION\" INTEGER NOT NULL ," + // 13: position
                "\"NUM\" INTEGER NOT NULL ," + // 14: num
                "\"MIME_TYPE\" TEXT," + // 15: mimeType
                "\"CHOOSE_MODEL\" INTEGER NOT NULL ," + // 16: chooseModel
                "\"COMPRESSED\" INTEGER NOT NULL ," + // 17: compressed
                "\"WIDTH\" INTEGER NOT NULL ," + // 18: width
                "\"HEIGHT\" INTEGER NOT NULL ," + // 19: height
                "\"SIZE\" INTEGER NOT NULL ," + // 20: size
                "\"IS_ORIGINAL\" INTEGER NOT NULL ," + // 21: isOriginal
                "\"FILE_NAME\" TEXT," + // 22: fileName
                "\"PARENT_FOLDER_NAME\" TEXT," + // 23: parentFolderName
                "\"FOLDER_TIME\" INTEGER NOT NULL ," + // 24: FolderTime
                "\"ORIENTATION\" INTEGER NOT NULL ," + // 25: orientation
                "\"BUCKET_ID\" INTEGER NOT NULL ," + // 26: bucketId
                "\"IS_CLOUD\" INTEGER NOT NULL ," + // 27: isCloud
                "\"IS_MAX_SELECT_ENABLED_MASK\" INTEGER NOT NULL ," + // 28: isMaxSelectEnabledMask
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 29: createTime
                "\"LATITUDE\" REAL NOT NULL ," + // 30: latitude
                "\"LONGITUDE\" REAL NOT NULL ," + // 31: longitude
                "\"MARGIN_LEFT\" REAL NOT NULL ," + // 32: marginLeft
                "\"MARGIN_TOP\" REAL NOT NULL ," + // 33: marginTop
                "\"MARGIN_RATIO\" TEXT," + // 34: marginRatio
                "\"CROP_INFO_DATA\" TEXT);"); // 35: cropInfoData
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there succeeds. Without it, the
        // statement fails when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SELECTEDPICTURE\"";
        db.execSQL(sql);
    }

    /**
     * Fills a prepared insert or update statement from the entity. Parameter n takes the property
     * whose ordinal is n - 1, so Path (ordinal 4) goes to parameter 5 and CropInfoData (ordinal
     * 35) goes to parameter 36.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, LocalMedia entity) {
        // Bindings are cleared first because a null field skips its bind. Without clearing, that
        // parameter would keep whatever value it last held instead of becoming NULL.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        // A null _id leaves parameter 1 NULL, so SQLite assigns the key on insert.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getAddTime());
 
        // Apart from _id, taskTime is the only nullable numeric column. Leaving it unbound stores
        // NULL, and readEntity turns that back into null.
        Long taskTime = entity.getTaskTime();
        if (taskTime != null) {
            stmt.bindLong(3, taskTime);
        }
        stmt.bindLong(4, entity.getId());
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(5, path);
        }
 
        String realPath = entity.getRealPath();
        if (realPath != null) {
            stmt.bindString(6, realPath);
        }
 
        String originalPath = entity.getOriginalPath();
        if (originalPath != null) {
            stmt.bindString(7, originalPath);
        }
 
        String compressPath = entity.getCompressPath();
        if (compressPath != null) {
            stmt.bindString(8, compressPath);
        }
 
        String cutPath = entity.getCutPath();
        if (cutPath != null) {
            stmt.bindString(9, cutPath);
        }
 
        String androidQToPath = entity.getAndroidQToPath();
        if (androidQToPath != null) {
            stmt.bindString(10, androidQToPath);
        }
        stmt.bindLong(11, entity.getDuration());
        // Booleans are bound as 1 or 0. The readers treat any nonzero value as true.
        stmt.bindLong(12, entity.getIsChecked() ? 1L: 0L);
        stmt.bindLong(13, entity.getIsCut() ? 1L: 0L);
        stmt.bindLong(14, entity.getPosition());
        stmt.bindLong(15, entity.getNum());
 
        String mimeType = entity.getMimeType();
        if (mimeType != null) {
            stmt.bindString(16, mimeType);
        }
        stmt.bindLong(17, entity.getChooseModel());
        stmt.bindLong(18, entity.getCompressed() ? 1L: 0L);
        stmt.bindLong(19, entity.getWidth());
        stmt.bindLong(20, entity.getHeight());
        stmt.bindLong(21, entity.getSize());
        stmt.bindLong(22, entity.getIsOriginal() ? 1L: 0L);
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(23, fileName);
        }
 
        String parentFolderName = entity.getParentFolderName();
        if (parentFolderName != null) {
            stmt.bindString(24, parentFolderName);
        }
        stmt.bindLong(25, entity.getFolderTime());
        stmt.bindLong(26, entity.getOrientation());
        stmt.bindLong(27, entity.getBucketId());
        stmt.bindLong(28, entity.getIsCloud() ? 1L: 0L);
        stmt.bindLong(29, entity.getIsMaxSelectEnabledMask() ? 1L: 0L);
        stmt.bindLong(30, entity.getCreateTime());
        // Latitude, longitude and the two margins go into NOT NULL REAL columns, so they are
        // always bound, even when they are 0.0.
        stmt.bindDouble(31, entity.getLatitude());
        stmt.bindDouble(32, entity.getLongitude());
        stmt.bindDouble(33, entity.getMarginLeft());
        stmt.bindDouble(34, entity.getMarginTop());
 
        String marginRatio = entity.getMarginRatio();
        if (marginRatio != null) {
            stmt.bindString(35, marginRatio);
        }
 
        String cropInfoData = entity.getCropInfoData();
        if (cropInfoData != null) {
            stmt.bindString(36, cropInfoData);
        }
    }

    /**
     * Performs the same binding as the DatabaseStatement overload, but for a raw Android
     * SQLiteStatement. Both overloads must be edited together, or the two statement paths will
     * write columns differently.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, LocalMedia entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getAddTime());
 
        Long taskTime = entity.getTaskTime();
        if (taskTime != null) {
            stmt.bindLong(3, taskTime);
        }
        stmt.bindLong(4, entity.getId());
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(5, path);
        }
 
        String realPath = entity.getRealPath();
        if (realPath != null) {
            stmt.bindString(6, realPath);
        }
 
        String originalPath = entity.getOriginalPath();
        if (originalPath != null) {
            stmt.bindString(7, originalPath);
        }
 
        String compressPath = entity.getCompressPath();
        if (compressPath != null) {
            stmt.bindString(8, compressPath);
        }
 
        String cutPath = entity.getCutPath();
        if (cutPath != null) {
            stmt.bindString(9, cutPath);
        }
 
        String androidQToPath = entity.getAndroidQToPath();
        if (androidQToPath != null) {
            stmt.bindString(10, androidQToPath);
        }
        stmt.bindLong(11, entity.getDuration());
        stmt.bindLong(12, entity.getIsChecked() ? 1L: 0L);
        stmt.bindLong(13, entity.getIsCut() ? 1L: 0L);
        stmt.bindLong(14, entity.getPosition());
        stmt.bindLong(15, entity.getNum());
 
        String mimeType = entity.getMimeType();
        if (mimeType != null) {
            stmt.bindString(16, mimeType);
        }
        stmt.bindLong(17, entity.getChooseModel());
        stmt.bindLong(18, entity.getCompressed() ? 1L: 0L);
        stmt.bindLong(19, entity.getWidth());
        stmt.bindLong(20, entity.getHeight());
        stmt.bindLong(21, entity.getSize());
        stmt.bindLong(22, entity.getIsOriginal() ? 1L: 0L);
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(23, fileName);
        }
 
        String parentFolderName = entity.getParentFolderName();
        if (parentFolderName != null) {
            stmt.bindString(24, parentFolderName);
        }
        stmt.bindLong(25, entity.getFolderTime());
        stmt.bindLong(26, entity.getOrientation());
        stmt.bindLong(27, entity.getBucketId());
        stmt.bindLong(28, entity.getIsCloud() ? 1L: 0L);
        stmt.bindLong(29, entity.getIsMaxSelectEnabledMask() ? 1L: 0L);
        stmt.bindLong(30, entity.getCreateTime());
        stmt.bindDouble(31, entity.getLatitude());
        stmt.bindDouble(32, entity.getLongitude());
        stmt.bindDouble(33, entity.getMarginLeft());
        stmt.bindDouble(34, entity.getMarginTop());
 
        String marginRatio = entity.getMarginRatio();
        if (marginRatio != null) {
            stmt.bindString(35, marginRatio);
        }
 
        String cropInfoData = entity.getCropInfoData();
        if (cropInfoData != null) {
            stmt.bindString(36, cropInfoData);
        }
    }

    /**
     * Reads only the key column at offset. It returns null when the row's _id is NULL rather than
     * passing a NULL value to getLong.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from the row, starting at column offset; offset is nonzero when this
     * entity's columns do not begin the row. For example, with offset 0 the path comes from column
     * 4, and a NULL there yields a null path. The argument order must match the LocalMedia
     * constructor's parameter order exactly.
     */
    @Override
    public LocalMedia readEntity(Cursor cursor, int offset) {
        LocalMedia entity = new LocalMedia(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.getLong(offset + 1), // addTime
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // taskTime
            cursor.getLong(offset + 3), // id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // path
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // realPath
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // originalPath
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // compressPath
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // cutPath
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // androidQToPath
            cursor.getLong(offset + 10), // duration
            cursor.getShort(offset + 11) != 0, // isChecked
            cursor.getShort(offset + 12) != 0, // isCut
            cursor.getInt(offset + 13), // position
            cursor.getInt(offset + 14), // num
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // mimeType
            cursor.getInt(offset + 16), // chooseModel
            cursor.getShort(offset + 17) != 0, // compressed
            cursor.getInt(offset + 18), // width
            cursor.getInt(offset + 19), // height
            cursor.getLong(offset + 20), // size
            cursor.getShort(offset + 21) != 0, // isOriginal
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // fileName
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // parentFolderName
            cursor.getLong(offset + 24), // FolderTime
            cursor.getInt(offset + 25), // orientation
            cursor.getLong(offset + 26), // bucketId
            cursor.getShort(offset + 27) != 0, // isCloud
            cursor.getShort(offset + 28) != 0, // isMaxSelectEnabledMask
            cursor.getLong(offset + 29), // createTime
            cursor.getDouble(offset + 30), // latitude
            cursor.getDouble(offset + 31), // longitude
            cursor.getDouble(offset + 32), // marginLeft
            cursor.getDouble(offset + 33), // marginTop
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // marginRatio
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35) // cropInfoData
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the row instead of creating a new one. It
     * uses the same offset-plus-ordinal layout, so it must stay in step with the other readEntity
     * and with Properties.
     */
    @Override
    public void readEntity(Cursor cursor, LocalMedia entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAddTime(cursor.getLong(offset + 1));
        entity.setTaskTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setId(cursor.getLong(offset + 3));
        entity.setPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRealPath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setOriginalPath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCompressPath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCutPath(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAndroidQToPath(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDuration(cursor.getLong(offset + 10));
        // getShort(...) != 0 reverses the 1/0 written by bindValues, so a stored 1 reads back as
        // true.
        entity.setIsChecked(cursor.getShort(offset + 11) != 0);
        entity.setIsCut(cursor.getShort(offset + 12) != 0);
        entity.setPosition(cursor.getInt(offset + 13));
        entity.setNum(cursor.getInt(offset + 14));
        entity.setMimeType(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setChooseModel(cursor.getInt(offset + 16));
        entity.setCompressed(cursor.getShort(offset + 17) != 0);
        entity.setWidth(cursor.getInt(offset + 18));
        entity.setHeight(cursor.getInt(offset + 19));
        entity.setSize(cursor.getLong(offset + 20));
        entity.setIsOriginal(cursor.getShort(offset + 21) != 0);
        entity.setFileName(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setParentFolderName(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setFolderTime(cursor.getLong(offset + 24));
        entity.setOrientation(cursor.getInt(offset + 25));
        entity.setBucketId(cursor.getLong(offset + 26));
        entity.setIsCloud(cursor.getShort(offset + 27) != 0);
        entity.setIsMaxSelectEnabledMask(cursor.getShort(offset + 28) != 0);
        entity.setCreateTime(cursor.getLong(offset + 29));
        entity.setLatitude(cursor.getDouble(offset + 30));
        entity.setLongitude(cursor.getDouble(offset + 31));
        entity.setMarginLeft(cursor.getDouble(offset + 32));
        entity.setMarginTop(cursor.getDouble(offset + 33));
        entity.setMarginRatio(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setCropInfoData(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
     }
    
    /**
     * Called after an insert with the row id SQLite produced. Because _id is INTEGER PRIMARY KEY,
     * that row id is the key. Storing it in the entity lets later updates and deletes by key find
     * this row, and the same value is returned as the new key.
     */
    @Override
    public final Long updateKeyAfterInsert(LocalMedia entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }
    
    /**
     * Returns null both for a null entity and for an entity that has no _id yet.
     */
    @Override
    public Long getKey(LocalMedia entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this requires a non-null entity. It returns false until _id is set, for
     * example before the entity's first insert.
     */
    @Override
    public boolean hasKey(LocalMedia entity) {
        return entity.get_id() != null;
    }

    /**
     * Returning true tells AbstractDao that these entities can be changed in place, such as having
     * their key written by updateKeyAfterInsert.
     */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
