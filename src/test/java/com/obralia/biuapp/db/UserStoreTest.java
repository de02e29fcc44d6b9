/*
 * Checks that DBManager keeps one user row per login mail. It also checks that opening a database
 * of the previous schema version through DaoSQLUpdateHelper upgrades it without losing users.
 */
package com.obralia.biuapp.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.obralia.biuapp.Screens;
import com.obralia.biuapp.utils.DaoSQLUpdateHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserStoreTest {

    private static final String MAIL = "cy@example.com";

    @Before
    public void fresh() {
        Screens.fresh();
    }

    @Test
    public void aUserIsSavedOnceAndFoundByLoginMail() {
        DBManager db = DBManager.getInstance();
        User first = new User();
        first.setLoginMail(MAIL);
        first.setToken("bearer one");
        // After the insert, the object carries its row id, which the second save must keep.
        db.insertOrUpdateUser(first);
        User again = new User();
        again.setLoginMail(MAIL);
        again.setToken("bearer two");
        // Same login mail, so this updates the existing row rather than adding one.
        db.insertOrUpdateUser(again);

        User found = db.queryUser(MAIL);
        assertEquals("bearer two", found.getToken());
        assertEquals(first.getId(), found.getId());
        assertNull(db.queryUser("nobody@example.com"));
        db.deleteUser(found);
        assertNull(db.queryUser(MAIL));
    }

    @Test
    public void anUpgradeOfTheDatabaseKeepsTheUsers() {
        Application app = RuntimeEnvironment.getApplication();
        // a database of the previous version, whose USER table had no MEMORIAL_SUM yet
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("old.db"), null);
        // The columns are quoted the same way the generated tables quote them.
        old.execSQL("CREATE TABLE \"USER\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, \"CUSTOM_ID\" INTEGER, \"LOGIN_MAIL\" TEXT,"
                + " \"PASSWORD\" TEXT, \"FIRST_NAME\" TEXT, \"LAST_NAME\" TEXT, \"AVATAR\" TEXT, \"SEX\" TEXT, \"STATUS\" TEXT, \"TOKEN\" TEXT)");
        old.execSQL("INSERT INTO \"USER\" (\"CUSTOM_ID\", \"LOGIN_MAIL\", \"FIRST_NAME\", \"TOKEN\") VALUES (7, '" + MAIL + "', 'Cy', 'bearer kept')");
        // One below SCHEMA_VERSION, so opening this file runs the upgrade path.
        old.setVersion(DaoMaster.SCHEMA_VERSION - 1);
        old.close();

        // getWritableDatabase on the helper runs the upgrade before the session is made.
        DaoSession session = new DaoMaster(new DaoSQLUpdateHelper(app, "old.db", null).getWritableDatabase()).newSession();
        User kept = session.getUserDao().queryBuilder().where(UserDao.Properties.LoginMail.eq(MAIL)).unique();
        assertEquals("bearer kept", kept.getToken());
        assertEquals("Cy", kept.getFirstName());
        assertEquals(7L, (long) kept.getCustomID());
        // The added column reads 0 for the old row, and the frame table exists but is empty.
        assertEquals(0, kept.getMemorialSum());
        assertEquals(0, session.getFrameDao().count());
    }
}
