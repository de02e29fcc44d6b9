/*
 * Maps User objects to rows of the USER table for greenDAO and back again. Each column has a
 * Properties entry whose ordinal is its position in the table, and every method uses that same
 * order. bindValues writes column ordinal n to statement slot n+1, and both readEntity methods
 * read column n from cursor position offset+n. createTable defines the columns in that order and
 * adds a unique index on CUSTOM_ID. After an insert, the row id that SQLite assigns is written
 * back into the entity as its id.
 */
package com.obralia.biuapp.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class UserDao extends AbstractDao<User, Long> {

    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, kept in column _id; Property's arguments are ordinal, Java
         * type, field name, primary-key flag and column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CustomID = new Property(1, Long.class, "customID", false, "CUSTOM_ID");
        public final static Property LoginMail = new Property(2, String.class, "loginMail", false, "LOGIN_MAIL");
        public final static Property Password = new Property(3, String.class, "password", false, "PASSWORD");
        public final static Property FirstName = new Property(4, String.class, "firstName", false, "FIRST_NAME");
        public final static Property LastName = new Property(5, String.class, "lastName", false, "LAST_NAME");
        public final static Property Avatar = new Property(6, String.class, "avatar", false, "AVATAR");
        public final static Property Sex = new Property(7, String.class, "sex", false, "SEX");
        public final static Property Status = new Property(8, String.class, "status", false, "STATUS");
        public final static Property Token = new Property(9, String.class, "token", false, "TOKEN");
        /**
         * The only primitive column: it is declared INTEGER NOT NULL, always bound and read
         * without a null check, so a loaded User never has a missing value here.
         */
        public final static Property MemorialSum = new Property(10, int.class, "memorialSum", false, "MEMORIAL_SUM");
    }


    public UserDao(DaoConfig config) {
        super(config);
    }
    
    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "USER" (...; the
        // same prefix goes on the index, so a second call fails on neither.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must match the Properties ordinals, because bindValues and readEntity
        // address columns by position, not by name. The unique index that follows makes an insert
        // fail when another row already holds the same non-null CUSTOM_ID; SQLite lets several
        // rows share NULL there.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CUSTOM_ID\" INTEGER," + // 1: customID
                "\"LOGIN_MAIL\" TEXT," + // 2: loginMail
                "\"PASSWORD\" TEXT," + // 3: password
                "\"FIRST_NAME\" TEXT," + // 4: firstName
                "\"LAST_NAME\" TEXT," + // 5: lastName
                "\"AVATAR\" TEXT," + // 6: avatar
                "\"SEX\" TEXT," + // 7: sex
                "\"STATUS\" TEXT," + // 8: status
                "\"TOKEN\" TEXT," + // 9: token
                "\"MEMORIAL_SUM\" INTEGER NOT NULL );"); // 10: memorialSum
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_USER_CUSTOM_ID ON \"USER\"" +
                " (\"CUSTOM_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, User entity) {
        // Clears earlier bindings first because the statement may be reused: a null field is
        // simply not bound, and without this step the previous entity's value would stay in its
        // slot instead of NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves slot 1 as NULL, so on insert SQLite assigns the next AUTOINCREMENT
            // value; a non-null id is written as given.
            stmt.bindLong(1, id);
        }
 
        Long customID = entity.getCustomID();
        if (customID != null) {
            stmt.bindLong(2, customID);
        }
 
        String loginMail = entity.getLoginMail();
        if (loginMail != null) {
            stmt.bindString(3, loginMail);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(4, password);
        }
 
        String firstName = entity.getFirstName();
        if (firstName != null) {
            stmt.bindString(5, firstName);
        }
 
        String lastName = entity.getLastName();
        if (lastName != null) {
            stmt.bindString(6, lastName);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(7, avatar);
        }
 
        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(8, sex);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(9, status);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(10, token);
        }
        // Bound unconditionally, since memorialSum is an int and its column is NOT NULL.
        stmt.bindLong(11, entity.getMemorialSum());
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(SQLiteStatement stmt, User entity) {
        // Same bindings as the DatabaseStatement overload, but for Android's SQLiteStatement; the
        // two must change together, or the two paths would write different rows.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long customID = entity.getCustomID();
        if (customID != null) {
            stmt.bindLong(2, customID);
        }
 
        String loginMail = entity.getLoginMail();
        if (loginMail != null) {
            stmt.bindString(3, loginMail);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(4, password);
        }
 
        String firstName = entity.getFirstName();
        if (firstName != null) {
            stmt.bindString(5, firstName);
        }
 
        String lastName = entity.getLastName();
        if (lastName != null) {
            stmt.bindString(6, lastName);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(7, avatar);
        }
 
        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(8, sex);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(9, status);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(10, token);
        }
        stmt.bindLong(11, entity.getMemorialSum());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of the entity's columns, which start at offset; this lets a cursor
        // carry other columns before them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Builds the entity through its all-fields constructor, with arguments in column order;
        // each nullable column is tested with isNull, so a NULL CUSTOM_ID gives null rather than
        // 0.
        User entity = new User( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // customID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // loginMail
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // password
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // firstName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // lastName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // avatar
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // sex
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // status
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // token
            cursor.getInt(offset + 10) // memorialSum
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Refills an existing entity in place using the same column-to-field mapping as the
        // constructor form; every field is overwritten, nulls included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCustomID(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setLoginMail(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPassword(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFirstName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLastName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAvatar(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSex(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStatus(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setToken(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMemorialSum(cursor.getInt(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(User entity, long rowId) {
        // Stores the assigned row id in the entity, so a User inserted with a null id afterwards
        // carries that id and hasKey returns true.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(User entity) {
        // A null entity gives a null key here, whereas hasKey calls getId directly and needs a
        // non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(User entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        // Marks User as not read-only, so update calls are allowed for it.
        return true;
    }
    
}
