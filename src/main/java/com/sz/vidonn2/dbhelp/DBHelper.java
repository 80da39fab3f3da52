/*
 * Defines the local SQLite database used by the app, including alarm, trend, sleep, friends, PK,
 * per-day hourly and notification-package tables. The Android framework calls onCreate when the
 * database file does not exist yet and onUpgrade when the stored schema version is lower than
 * DATABASE_VERSION. Both callbacks use CREATE TABLE IF NOT EXISTS, so running a statement against
 * a table that already exists changes nothing. onCreate builds every table, while onUpgrade adds
 * only the notification-package table and WeekData_X6 and leaves all other existing tables and
 * their rows as they were.
 */
package com.sz.vidonn2.dbhelp;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

	/**
	 * The file name under the app's databases directory; a different name would make the helper
	 * open a separate, empty database.
	 */
	private static final String DATABASE_NAME = "vidonn2.db";

	/**
	 * Raising this number makes onUpgrade run on devices that hold an older file. onUpgrade
	 * creates only two tables, so a table added only to onCreate would exist on fresh installs but
	 * not on upgraded devices.
	 */
	private static final int DATABASE_VERSION = 3;

	/**
	 * A null CursorFactory selects the default cursor. Creating the helper does not open the file;
	 * that happens on the first getReadableDatabase or getWritableDatabase call, which is also
	 * when onCreate or onUpgrade runs.
	 */
	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Runs once, when the database file is first created, and builds the full schema in this
	 * order.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

        // ID is an INTEGER PRIMARY KEY, so it is the row's rowid; an insert that gives no ID gets
        // the next free value.
        db.execSQL("CREATE TABLE IF NOT EXISTS " +
        		"AlarmClock" +
        		"(ID INTEGER PRIMARY KEY, " +
                "NAME TEXT, " +
                "TYPE INTEGER," +
                "ENABLE INTEGER," +
                "WEEK INTEGER," +
                "HOUR INTEGER," +
                "MINUTE INTEGER" +
                ")"
        );

        // Trend_Day, Trend_Week and Trend_Month have the same columns, all declared TEXT. SQLite
        // therefore compares and sorts these values as strings, so "10" sorts before "9".
        db.execSQL("CREATE TABLE IF NOT EXISTS " +
                "Trend_Day" +
                "(ID INTEGER PRIMARY KEY, " +
                "Steps TEXT, " +
                "Distance TEXT, " +
                "Calorie TEXT, " +
                "Storey TEXT, " +
                "Sleep TEXT, "+
                "Acttime TEXT"+
                ")"
        );

        // Same column set as Trend_Day.
        db.execSQL("CREATE TABLE IF NOT EXISTS " +
                "Trend_Week" +
                "(ID INTEGER PRIMARY KEY, " +
                "Steps TEXT, " +
                "Distance TEXT, " +
                "Calorie TEXT, " +
                "Storey TEXT, " +
                "Sleep TEXT, "+
                "Acttime TEXT"+
                ")"
        );

        // Same column set as Trend_Day.
        db.execSQL("CREATE TABLE IF NOT EXISTS " +
                "Trend_Month" +
                "(ID INTEGER PRIMARY KEY, " +
                "Steps TEXT, " +
                "Distance TEXT, " +
                "Calorie TEXT, " +
                "Storey TEXT, " +
                "Sleep TEXT, "+
                "Acttime TEXT"+
                ")"
        );

	    // Besides the start and stop text and a Count, this table has 24 columns H0 to H23 and
	    // another 24 columns YH0 to YH23, one column per hour index 0 to 23 in each group.
	    db.execSQL("CREATE TABLE IF NOT EXISTS " +
			                                   "Trend_Sleep" +
			                                   "(ID INTEGER PRIMARY KEY, " +
			                                    "StartDate TEXT, " +
			                                    "StopDate TEXT,"+
			                                    "Count INTEGER," +
			                                    "H0 INTEGER, "+
			                                    "H1 INTEGER,"+
			                                    "H2 INTEGER,"+
			                                    "H3 INTEGER,"+
			                                    "H4 INTEGER,"+
			                                    "H5 INTEGER,"+
			                                    "H6 INTEGER,"+
			                                    "H7 INTEGER,"+
			                                    "H8 INTEGER,"+
			                                    "H9 INTEGER,"+
			                                    "H10 INTEGER,"+
			                                    "H11 INTEGER,"+
			                                    "H12 INTEGER,"+
			                                    "H13 INTEGER,"+
			                                    "H14 INTEGER,"+
			                                    "H15 INTEGER,"+
			                                    "H16 INTEGER,"+
			                                    "H17 INTEGER,"+
			                                    "H18 INTEGER,"+
			                                    "H19 INTEGER,"+
			                                    "H20 INTEGER,"+
			                                    "H21 INTEGER,"+
			                                    "H22 INTEGER,"+
			                                    "H23 INTEGER,"+
	                                            "YH0 INTEGER, "+
			                                    "YH1 INTEGER,"+
			                                    "YH2 INTEGER,"+
			                                    "YH3 INTEGER,"+
			                                    "YH4 INTEGER,"+
			                                    "YH5 INTEGER,"+
			                                    "YH6 INTEGER,"+
			                                    "YH7 INTEGER,"+
			                                    "YH8 INTEGER,"+
			                                    "YH9 INTEGER,"+
			                                    "YH10 INTEGER,"+
			                                    "YH11 INTEGER,"+
			                                    "YH12 INTEGER,"+
			                                    "YH13 INTEGER,"+
			                                    "YH14 INTEGER,"+
			                                    "YH15 INTEGER,"+
			                                    "YH16 INTEGER,"+
			                                    "YH17 INTEGER,"+
			                                    "YH18 INTEGER,"+
			                                    "YH19 INTEGER,"+
			                                    "YH20 INTEGER,"+
			                                    "YH21 INTEGER,"+
			                                    "YH22 INTEGER,"+
			                                    "YH23 INTEGER" +
			                                    ")"
	                         );

        // With AUTOINCREMENT, SQLite records the largest ID it has handed out, so the ID of a
        // deleted friend row is never given to a later insert.
        db.execSQL("CREATE TABLE IF NOT EXISTS "+
                        "FriendsListData" +
                        "(ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "LoginID TEXT, " +
                        "Name TEXT, " +
                        "HeadImgURL TEXT, " +
                        "Sex TEXT, " +
                        "Ranking TEXT, " +
                        "LevenEn TEXT, " +
                        "Steps TEXT, " +
                        "Mobile TEXT" +
                        ")"
        );
        // Also AUTOINCREMENT. Every data column is TEXT, so step counts and the remaining time are
        // stored and compared as strings.
        db.execSQL("CREATE TABLE IF NOT EXISTS "+
                        "PKData" +
                        "(ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "myID TEXT, " +
                        "myName TEXT, " +
                        "myHeadImg TEXT, " +
                        "compID TEXT, " +
                        "compName TEXT, " +
                        "compHeadImg TEXT, " +
                        "vScore TEXT, " +
                        "mySteps TEXT, " +
                        "compSteps TEXT, " +
                        "remainingTime TEXT" +
                        ")"
        );

        // One table per day of the week, keyed by hour
        db.execSQL("CREATE TABLE IF NOT EXISTS " +
        		"WeekData0" +
        		"(Hour INTEGER PRIMARY KEY, " +
                "Steps INTEGER," +
                "Distance INTEGER, "  +
                "Date TEXT" +
                ")"
        );
        // Hour is the INTEGER PRIMARY KEY in each of the seven WeekData tables, so a table holds
        // at most one row per hour value. A second plain insert with the same Hour fails the key
        // constraint instead of adding a row.
        db.execSQL("CREATE TABLE IF NOT EXISTS " +
        		"WeekData1" +
        		"(Hour INTEGER PRIMARY KEY, " +
                "Steps INTEGER," +
                "Distance INTEGER, "  +
                "Date TEXT" +
                ")"
        );
        db.execSQL("CREATE TABLE IF NOT EXISTS " +
        		"WeekData2" +
        		"(Hour INTEGER PRIMARY KEY, " +
                "Steps INTEGER," +
                "Distance INTEGER, "  +
                "Date TEXT" +
                ")"
        );
        db.execSQL("CREATE TABLE IF NOT EXISTS " +
        		"WeekData3" +
        		"(Hour INTEGER PRIMARY KEY, " +
                "Steps INTEGER," +
                "Distance INTEGER, "  +
                "Date TEXT" +
                ")"
        );

        db.execSQL("CREATE TABLE IF NOT EXISTS " +
        		"WeekData4" +
        		"(Hour INTEGER PRIMARY KEY, " +
                "Steps INTEGER," +
                "Distance INTEGER, "  +
                "Date TEXT" +
                ")"
        );
        db.execSQL("CREATE TABLE IF NOT EXISTS " +
        		"WeekData5" +
        		"(Hour INTEGER PRIMARY KEY, " +
                "Steps INTEGER," +
                "Distance INTEGER, "  +
                "Date TEXT" +
                ")"
        );
        // The last of the seven day tables; the names run WeekData0 to WeekData6.
        db.execSQL("CREATE TABLE IF NOT EXISTS " +
        		"WeekData6" +
        		"(Hour INTEGER PRIMARY KEY, " +
                "Steps INTEGER," +
                "Distance INTEGER, "  +
                "Date TEXT" +
                ")"
        );

        // A single-column table whose primary key is the package name, so a package name can
        // appear only once. A second insert of the same name violates the constraint.
        db.execSQL("CREATE TABLE IF NOT EXISTS " +
                "AppPackage_Notification" +
                "(APPPACKAGENAME TEXT PRIMARY KEY" +
                ")"
        );

        // After ID, Date, BlockID and Hour, the row holds 30 Steps/Type column pairs numbered 0 to
        // 29. An index n in that range maps to the columns "Steps" + n and "Type" + n.
        db.execSQL("CREATE TABLE IF NOT EXISTS " +
                "WeekData_X6" +
                "(ID INTEGER PRIMARY KEY, " +
                "Date INTEGER," +
                "BlockID INTEGER,"  +
                "Hour INTEGER,"  +
                "Steps0 INTEGER, " +
                "Type0 INTEGER," +
                "Steps1 INTEGER, " +
                "Type1 INTEGER," +
				"Steps2 INTEGER, " +
                "Type2 INTEGER," +
				"Steps3 INTEGER, " +
                "Type3 INTEGER," +
                "Steps4 INTEGER, " +
                "Type4 INTEGER," +
                "Steps5 INTEGER, " +
                "Type5 INTEGER," +
                "Steps6 INTEGER, " +
                "Type6 INTEGER," +
                "Steps7 INTEGER, " +
                "Type7 INTEGER," +
                "Steps8 INTEGER, " +
                "Type8 INTEGER," +
                "Steps9 INTEGER, " +
                "Type9 INTEGER," +

                "Steps10 INTEGER, " +
                "Type10 INTEGER," +
                "Steps11 INTEGER, " +
                "Type11 INTEGER," +
                "Steps12 INTEGER, " +
                "Type12 INTEGER," +
                "Steps13 INTEGER, " +
                "Type13 INTEGER," +
                "Steps14 INTEGER, " +
                "Type14 INTEGER," +
                "Steps15 INTEGER, " +
                "Type15 INTEGER," +
                "Steps16 INTEGER, " +
                "Type16 INTEGER," +
                "Steps17 INTEGER, " +
                "Type17 INTEGER," +
                "Steps18 INTEGER, " +
                "Type18 INTEGER," +
                "Steps19 INTEGER, " +
                "Type19 INTEGER," +

                "Steps20 INTEGER, " +
                "Type20 INTEGER," +
                "Steps21 INTEGER, " +
                "Type21 INTEGER," +
                "Steps22 INTEGER, " +
                "Type22 INTEGER," +
                "Steps23 INTEGER, " +
                "Type23 INTEGER," +
                "Steps24 INTEGER, " +
                "Type24 INTEGER," +
                "Steps25 INTEGER, " +
                "Type25 INTEGER," +
                "Steps26 INTEGER, " +
                "Type26 INTEGER," +
                "Steps27 INTEGER, " +
                "Type27 INTEGER," +
                "Steps28 INTEGER, " +
                "Type28 INTEGER," +
                "Steps29 INTEGER, " +
                "Type29 INTEGER" +

                ")"
        );
	}

	/**
	 * Neither oldVersion nor newVersion is read, so a device coming from version 1 and one coming
	 * from version 2 both run the same two statements. There is no ALTER or DROP, so existing
	 * tables keep their columns and rows.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Must match the definition in onCreate, so that fresh and upgraded installs end up with
		// the same table.
		db.execSQL(
                "CREATE TABLE IF NOT EXISTS " +
                "AppPackage_Notification" +
                "(APPPACKAGENAME TEXT PRIMARY KEY" +
                ")"
        );
		// The column list must stay identical to the WeekData_X6 statement in onCreate. If they
		// differ, fresh and upgraded installs get different schemas, and code that names a column
		// present only in one of them fails on the other.
		db.execSQL(
				"CREATE TABLE IF NOT EXISTS " +
				"WeekData_X6" +
				"(ID INTEGER PRIMARY KEY, " +
				"Date INTEGER," +
				"BlockID INTEGER,"  +
				"Hour INTEGER,"  +
				"Steps0 INTEGER, " +
				"Type0 INTEGER," +
				"Steps1 INTEGER, " +
				"Type1 INTEGER," +
				"Steps2 INTEGER, " +
				"Type2 INTEGER," +
				"Steps3 INTEGER, " +
				"Type3 INTEGER," +
				"Steps4 INTEGER, " +
				"Type4 INTEGER," +
				"Steps5 INTEGER, " +
				"Type5 INTEGER," +
				"Steps6 INTEGER, " +
				"Type6 INTEGER," +
				"Steps7 INTEGER, " +
				"Type7 INTEGER," +
				"Steps8 INTEGER, " +
				"Type8 INTEGER," +
				"Steps9 INTEGER, " +
				"Type9 INTEGER," +

				"Steps10 INTEGER, " +
				"Type10 INTEGER," +
				"Steps11 INTEGER, " +
				"Type11 INTEGER," +
				"Steps12 INTEGER, " +
				"Type12 INTEGER," +
				"Steps13 INTEGER, " +
				"Type13 INTEGER," +
				"Steps14 INTEGER, " +
				"Type14 INTEGER," +
				"Steps15 INTEGER, " +
				"Type15 INTEGER," +
				"Steps16 INTEGER, " +
				"Type16 INTEGER," +
				"Steps17 INTEGER, " +
				"Type17 INTEGER," +
				"Steps18 INTEGER, " +
				"Type18 INTEGER," +
				"Steps19 INTEGER, " +
				"Type19 INTEGER," +

				"Steps20 INTEGER, " +
				"Type20 INTEGER," +
				"Steps21 INTEGER, " +
				"Type21 INTEGER," +
				"Steps22 INTEGER, " +
				"Type22 INTEGER," +
				"Steps23 INTEGER, " +
				"Type23 INTEGER," +
				"Steps24 INTEGER, " +
				"Type24 INTEGER," +
				"Steps25 INTEGER, " +
				"Type25 INTEGER," +
				"Steps26 INTEGER, " +
				"Type26 INTEGER," +
				"Steps27 INTEGER, " +
				"Type27 INTEGER," +
				"Steps28 INTEGER, " +
				"Type28 INTEGER," +
				"Steps29 INTEGER, " +
				"Type29 INTEGER" +

				")"
		);
	}

}
