/*
 * Opens the greenDAO database, and when the schema version changes, rebuilds it through
 * MigrationHelper instead of simply dropping tables. The listener hands MigrationHelper the
 * generated DaoMaster create and drop routines.
 */
package com.obralia.biuapp.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.github.yuweiguocn.library.greendao.MigrationHelper;
import com.obralia.biuapp.db.CloudLocalMediaDao;
import com.obralia.biuapp.db.DaoMaster;
import com.obralia.biuapp.db.UserDao;

import org.greenrobot.greendao.database.Database;

public class DaoSQLUpdateHelper extends DaoMaster.OpenHelper {

    public DaoSQLUpdateHelper(Context context, String name, SQLiteDatabase.CursorFactory factory){
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // 迁移数据：重建所有表并保留 CloudLocalMedia 和 User 表的数据
        MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
            @Override
            public void onCreateAllTables(Database database, boolean ifNotExists) {
                DaoMaster.createAllTables(database, ifNotExists);
            }
            @Override
            public void onDropAllTables(Database database, boolean ifExists) {
                DaoMaster.dropAllTables(database, ifExists);
            }
        }, CloudLocalMediaDao.class , UserDao.class);
    }

}
