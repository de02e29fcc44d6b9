/*
 * Maps CropInfoBean objects to rows of CROP_INFO_BEAN for greenDAO. Column order is fixed by the
 * Properties ordinals: _id, VIDEO_PATH, VIDEO_START_POSITION, VIDEO_END_POSITION. bindValues
 * writes ordinal n to statement slot n+1, and readEntity reads it from cursor position offset+n.
 * Only the id and the path can be null; the two positions are primitives and their columns are NOT
 * NULL. After an insert, the assigned row id is stored back in the entity.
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

public class CropInfoBeanDao extends AbstractDao<CropInfoBean, Long> {

    public static final String TABLENAME = "CROP_INFO_BEAN";

    /**
     * Properties of entity CropInfoBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals must stay 0 to 3 in table order, because binding and reading go by position.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property VideoPath = new Property(1, String.class, "videoPath", false, "VIDEO_PATH");
        public final static Property VideoStartPosition = new Property(2, long.class, "videoStartPosition", false, "VIDEO_START_POSITION");
        public final static Property VideoEndPosition = new Property(3, long.class, "videoEndPosition", false, "VIDEO_END_POSITION");
    }


    public CropInfoBeanDao(DaoConfig config) {
        super(config);
    }
    
    public CropInfoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true adds IF NOT EXISTS, so creating the table a second time does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CROP_INFO_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"VIDEO_PATH\" TEXT," + // 1: videoPath
                "\"VIDEO_START_POSITION\" INTEGER NOT NULL ," + // 2: videoStartPosition
                "\"VIDEO_END_POSITION\" INTEGER NOT NULL );"); // 3: videoEndPosition
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CROP_INFO_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, CropInfoBean entity) {
        // Clears the previous entity's values first, since a null id or path is left unbound and
        // must come out as NULL rather than as a stale value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String videoPath = entity.getVideoPath();
        if (videoPath != null) {
            stmt.bindString(2, videoPath);
        }
        // Positions are bound unconditionally; a bean whose start and end were never set stores 0
        // and 0.
        stmt.bindLong(3, entity.getVideoStartPosition());
        stmt.bindLong(4, entity.getVideoEndPosition());
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, CropInfoBean entity) {
        // Same mapping as the DatabaseStatement overload, but for Android's SQLiteStatement; keep
        // both in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String videoPath = entity.getVideoPath();
        if (videoPath != null) {
            stmt.bindString(2, videoPath);
        }
        stmt.bindLong(3, entity.getVideoStartPosition());
        stmt.bindLong(4, entity.getVideoEndPosition());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CropInfoBean readEntity(Cursor cursor, int offset) {
        // Uses the four-argument constructor in column order; the position columns are read with
        // getLong directly because they are NOT NULL.
        CropInfoBean entity = new CropInfoBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // videoPath
            cursor.getLong(offset + 2), // videoStartPosition
            cursor.getLong(offset + 3) // videoEndPosition
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CropInfoBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVideoPath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVideoStartPosition(cursor.getLong(offset + 2));
        entity.setVideoEndPosition(cursor.getLong(offset + 3));
     }
    
    @Override
    public final Long updateKeyAfterInsert(CropInfoBean entity, long rowId) {
        // A bean inserted with a null id now carries the row id, so hasKey becomes true and later
        // updates target this row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CropInfoBean entity) {
        // Returns null for a null entity; hasKey, by contrast, needs a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CropInfoBean entity) {
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
