/*
 * Opens the app database through DBHelper and counts tables by name in sqlite_master. One test
 * checks that every table the helper creates is present. The other drops two tables and inserts a
 * row in AlarmClock. It then calls onUpgrade from 2 to 3 and checks that the dropped tables come
 * back while the row remains.
 */
package com.sz.vidonn2.dbhelp;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    private static int tables(SQLiteDatabase db, String names) {
        // The names string is spliced straight into the IN list, so callers pass quoted names
        // separated by commas.
        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name IN (" + names + ")", null);
        // Each listed table that exists yields one row; missing names simply do not count.
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void createsEveryTable() {
        SQLiteDatabase db = new DBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        assertEquals(5, tables(db, "'AlarmClock','Trend_Day','Trend_Week','Trend_Month','Trend_Sleep'"));
        assertEquals(3, tables(db, "'FriendsListData','PKData','AppPackage_Notification'"));
        assertEquals(8, tables(db, "'WeekData0','WeekData1','WeekData2','WeekData3','WeekData4','WeekData5',"
                + "'WeekData6','WeekData_X6'"));
        db.close();
    }

    @Test
    public void upgradeAddsTheNewTablesAndKeepsRows() {
        DBHelper helper = new DBHelper(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("DROP TABLE AppPackage_Notification");
        db.execSQL("DROP TABLE WeekData_X6");
        db.execSQL("INSERT INTO AlarmClock (ID, NAME) VALUES (1, 'Clock1')");
        // onUpgrade is called directly, so the version numbers only select the upgrade path and
        // the database's stored version does not change.
        helper.onUpgrade(db, 2, 3);
        assertEquals(2, tables(db, "'AppPackage_Notification','WeekData_X6'"));
        Cursor c = db.rawQuery("SELECT NAME FROM AlarmClock", null);
        // The single row must survive, showing the upgrade leaves AlarmClock and its data in
        // place.
        assertEquals(1, c.getCount());
        c.close();
        db.close();
    }
}
