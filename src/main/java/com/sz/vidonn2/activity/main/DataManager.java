/*
 * Splits storage in two: small values go to one SharedPreferences file, and lists and history go
 * to SQLite tables through DBHelper. Each writer rebuilds a whole table from its data object
 * inside one transaction, and each loader reads the rows back in ROWID order, rebuilds the object
 * and posts it to the handler under a MainHandler code. The executor is static, so tasks queued by
 * any DataManager instance share one worker, and a load queued after a save sees the saved rows. A
 * task that throws is only logged, so a failing loader sends no message at all. Preference setters
 * run on the caller's thread and block until the file is written.
 */
package com.sz.vidonn2.activity.main;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.sz.vidonn2.activity.main.function.MainHandler;
import com.sz.vidonn2.data.FriendsData;
import com.sz.vidonn2.data.PKData;
import com.sz.vidonn2.data.SleepData;
import com.sz.vidonn2.data.TrendData;
import com.sz.vidonn2.data.UserInfoData;
import com.sz.vidonn2.dbhelp.DBHelper;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The phone's own copy of the user's data: settings and profile in the "Vidonn2.0_Config"
 * preferences (the file LoginActivity writes), history in DBHelper's tables. Every _Async method
 * runs on one background thread, in call order; the loaders answer the handler with the
 * MainHandler a10xx message of their data.
 */
public class DataManager {
	/**
	 * Public, so keys can also be read directly; every setter below uses commit, which writes
	 * synchronously.
	 */
	public SharedPreferences sharedprefernces_Config;
	private Handler handler;
	private DBHelper dbHelper;
	/**
	 * Static, so all instances share this worker; tasks run strictly one after another in
	 * submission order.
	 */
	private static ExecutorService dbThread = Executors.newSingleThreadExecutor();

	public DataManager(Context context, Handler handler) {
		this.handler = handler;
		sharedprefernces_Config = context.getSharedPreferences("Vidonn2.0_Config", Context.MODE_PRIVATE);
		dbHelper = new DBHelper(context);
	}

	// ///////////////////// 配置 ///////////////////////

	public void setConfig(String key, String value) {
		// Same effect as setData(String, String); both write a string under the key.
		sharedprefernces_Config.edit().putString(key, value).commit();
	}

	public void setData(String key, String value) {
		sharedprefernces_Config.edit().putString(key, value).commit();
	}

	public void setData(String key, int value) {
		sharedprefernces_Config.edit().putInt(key, value).commit();
	}

	public void setData(String key, long value) {
		sharedprefernces_Config.edit().putLong(key, value).commit();
	}

	public void setData(String key, boolean value) {
		sharedprefernces_Config.edit().putBoolean(key, value).commit();
	}

	/**
	 * Forgets every setting, the login with them (the emergency log-out).
	 */
	public void cleanConfig() {
		// Every key goes, including the profile and the last-sync times, so the getters fall back
		// to their defaults, for example goal "10000", Sedentary 60 and a week sync time of
		// 2000,1,1,1,1,1.
		sharedprefernces_Config.edit().clear().commit();
	}

	/**
	 * The profile under the keys LoginActivity saves it with; never null.
	 */
	public UserInfoData getUserInfoData() {
		// Each absent key gives null except goal and Sedentary, whose defaults are filled in here.
		SharedPreferences sp = sharedprefernces_Config;
		UserInfoData userInfo = new UserInfoData();
		userInfo.setEmail(sp.getString("Email", null));
		userInfo.setMobile(sp.getString("Mobile", null));
		userInfo.setName(sp.getString("Nicname", null));
		userInfo.setHeadImgUrl(sp.getString("UheadImg", null));
		userInfo.setScore(sp.getString("UserScore", null));
		userInfo.setLevel(sp.getString("UserLevel", null));
		userInfo.setLevelEn(sp.getString("UserLevelEn", null));
		userInfo.setIntroduce(sp.getString("Introduce", null));
		userInfo.setSex(sp.getString("Usex", null));
		userInfo.setBirthday(sp.getString("Birthday", null));
		userInfo.setHeight(sp.getString("Uheight", null));
		userInfo.setWeight(sp.getString("Uweight", null));
		userInfo.setDeviceID(sp.getString("DeviceID", null));
		userInfo.setCreateDate(sp.getString("Createdate", null));
		userInfo.setLastLoginDate(sp.getString("LastLogindate", null));
		userInfo.setLoginCount(sp.getString("LoginCount", null));
		userInfo.setScoreTaget(sp.getString("goal", "10000"));
		userInfo.setSedentary(sp.getInt("Sedentary", 60));
		return userInfo;
	}

	public void setUserInfoData(UserInfoData userInfo) {
		sharedprefernces_Config.edit()
				.putString("Email", userInfo.getEmail())
				.putString("Mobile", userInfo.getMobile())
				.putString("Nicname", userInfo.getName())
				.putString("UheadImg", userInfo.getHeadImgUrl())
				.putString("UserScore", userInfo.getScore())
				.putString("UserLevel", userInfo.getLevel())
				.putString("UserLevelEn", userInfo.getLevelEn())
				.putString("Introduce", userInfo.getIntroduce())
				.putString("Usex", userInfo.getSex())
				.putString("Birthday", userInfo.getBirthday())
				.putString("Uheight", userInfo.getHeight())
				.putString("Uweight", userInfo.getWeight())
				.putString("DeviceID", userInfo.getDeviceID())
				.putString("Createdate", userInfo.getCreateDate())
				.putString("LastLogindate", userInfo.getLastLoginDate())
				.putString("LoginCount", userInfo.getLoginCount())
				.putString("goal", userInfo.getScoreTaget())
				.putInt("Sedentary", userInfo.getSedentary())
				.commit();
	}

	/**
	 * When the week was last read from the bracelet: {y, M, d, H, m, s}, 2000-1-1 1:01:01 if never.
	 */
	public int[] getLastSyncTime_WeekData() {
		// The stored text must hold at least six comma-separated integers, or parsing throws;
		// "2015,3,7,9,30,0" gives {2015, 3, 7, 9, 30, 0}.
		String[] time = sharedprefernces_Config.getString("LastSyncTime_WeekData", "2000,1,1,1,1,1").split(",");
		int[] lastSyncTime = new int[6];
		for (int i = 0; i < 6; i++) {
			lastSyncTime[i] = Integer.parseInt(time[i]);
		}
		return lastSyncTime;
	}

	public void setLastSyncTime_WeekData(int[] time) {
		StringBuilder sb = new StringBuilder();
		// Writes the first six values only, in the same comma form the getter splits; {2015, 3, 7,
		// 9, 30, 0} is stored as "2015,3,7,9,30,0". An array shorter than six throws.
		for (int i = 0; i < 6; i++) {
			sb.append(i == 0 ? "" : ",").append(time[i]);
		}
		setData("LastSyncTime_WeekData", sb.toString());
	}

	public void setLastSyncTime_WeekData_X6(int date, int hour) {
		// The X6 keeps its sync point as a date number and an hour under separate keys, not in the
		// six-field string.
		setData("X6_dev_Data_LastSync_Date", date);
		setData("X6_dev_Data_LastSync_Hour", hour);
	}

	/**
	 * Marks the bracelet as never read, for a new data owner.
	 */
	public void initDevLastSyncData() {
		// Both resets go through setData, so they are committed before this returns.
		setLastSyncTime_WeekData(new int[] {2000, 1, 1, 1, 1, 1});
		setLastSyncTime_WeekData_X6(20001010, 0);
	}

	/**
	 * Keeps the bracelet's latest reading {y, M, d, h, m, s, steps, distance, calories}.
	 */
	public void setCurrentDateData(int[] data) {
		StringBuilder sb = new StringBuilder();
		// Unlike the sync time, every element is written, so any length is kept; {2015, 3, 7, 9,
		// 30, 0, 1200, 850, 40} becomes "2015,3,7,9,30,0,1200,850,40".
		for (int i = 0; i < data.length; i++) {
			sb.append(i == 0 ? "" : ",").append(data[i]);
		}
		setData("CurrentDateData", sb.toString());
	}

	// ///////////////////// 数据库 ///////////////////////

	private void runOnDB(final Runnable task) {
		// Every database task goes through this single worker.
		dbThread.execute(new Runnable() {
			@Override
			public void run() {
				// Catching here keeps a failing task from ending the worker's run loop; its loader
				// message is simply never sent.
				try {
					task.run();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Replaces a table's rows with the given ones, in one transaction.
	 */
	private void replaceTable(String table, ArrayList<ContentValues> rows) {
		// Everything runs in one transaction: an exception before setTransactionSuccessful makes
		// endTransaction roll back, leaving the old rows in place.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			// Deleting everything first makes each write a full replacement; an empty list just
			// empties the table.
			db.delete(table, null, null);
			for (ContentValues row : rows) {
				// SQLiteDatabase.insert reports a failed row by returning -1 rather than throwing,
				// so such a row is skipped and the others still commit.
				db.insert(table, null, row);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	private Cursor query(String table) {
		// Ordering by ROWID returns rows in insertion order, which is the list order replaceTable
		// received.
		return dbHelper.getReadableDatabase().query(table, null, null, null, null, null, "ROWID");
	}

	public void deletAllData_Async() {
		runOnDB(new Runnable() {
			@Override
			public void run() {
				// Emptying goes through replaceTable with no rows. Afterwards the list loaders
				// answer with empty objects, the alarm loader does not answer and the X6 loader
				// answers with null.
				String[] tables = {"AlarmClock", "Trend_Day", "Trend_Week", "Trend_Month", "Trend_Sleep",
						"FriendsListData", "PKData", "AppPackage_Notification", "WeekData_X6"};
				for (String table : tables) {
					replaceTable(table, new ArrayList<ContentValues>());
				}
				// The hourly week is kept in seven tables, WeekData0 to WeekData6, one per day.
				for (int i = 0; i < 7; i++) {
					replaceTable("WeekData" + i, new ArrayList<ContentValues>());
				}
			}
		});
	}

	public void setTrendDataToDB_Day_Async(TrendData trendData) {
		setTrendDataToDB_Async("Trend_Day", trendData);
	}

	public void setTrendDataToDB_Week_Async(TrendData trendData) {
		setTrendDataToDB_Async("Trend_Week", trendData);
	}

	public void setTrendDataToDB_Month_Async(TrendData trendData) {
		setTrendDataToDB_Async("Trend_Month", trendData);
	}

	public void getTrendDataFromDB_Day_Async() {
		getTrendDataFromDB_Async("Trend_Day", MainHandler.a1012_AsyncGetSportData_Day);
	}

	public void getTrendDataFromDB_Week_Async() {
		getTrendDataFromDB_Async("Trend_Week", MainHandler.a1022_AsyncGetSportData_Week);
	}

	public void getTrendDataFromDB_Month_Async() {
		getTrendDataFromDB_Async("Trend_Month", MainHandler.a1032_AsyncGetSportData_Month);
	}

	private void setTrendDataToDB_Async(final String table, final TrendData trendData) {
		runOnDB(new Runnable() {
			@Override
			public void run() {
				ArrayList<ContentValues> rows = new ArrayList<ContentValues>();
				// One row per item, in list order, so the loader rebuilds the list in the same
				// order.
				for (TrendData.TrendDataItem item : trendData.trendDataList) {
					ContentValues cv = new ContentValues();
					cv.put("Steps", item.getStep());
					cv.put("Distance", item.getDistance());
					cv.put("Calorie", item.getCalorie());
					cv.put("Storey", item.getStorey());
					cv.put("Sleep", item.getSleep());
					cv.put("Acttime", item.getActtime());
					rows.add(cv);
				}
				replaceTable(table, rows);
			}
		});
	}

	/**
	 * Answers with a TrendData, empty when nothing is stored.
	 */
	private void getTrendDataFromDB_Async(final String table, final int what) {
		runOnDB(new Runnable() {
			@Override
			public void run() {
				TrendData trendData = new TrendData();
				// An empty table gives a TrendData with an empty list, which is still posted.
				Cursor cursor = query(table);
				while (cursor.moveToNext()) {
					TrendData.TrendDataItem item = trendData.getTrendDataItem();
					item.setStep(cursor.getString(cursor.getColumnIndex("Steps")));
					item.setDistance(cursor.getString(cursor.getColumnIndex("Distance")));
					item.setCalorie(cursor.getString(cursor.getColumnIndex("Calorie")));
					item.setStorey(cursor.getString(cursor.getColumnIndex("Storey")));
					item.setSleep(cursor.getString(cursor.getColumnIndex("Sleep")));
					item.setActtime(cursor.getString(cursor.getColumnIndex("Acttime")));
					trendData.trendDataList.add(item);
				}
				cursor.close();
				// Posted from the worker thread; the handler runs it on its own looper.
				handler.obtainMessage(what, trendData).sendToTarget();
			}
		});
	}

	/**
	 * Stores at most 24 hours of each night.
	 */
	public void setTrendData_Sleep_ToDB_Async(final SleepData sleepData) {
		runOnDB(new Runnable() {
			@Override
			public void run() {
				ArrayList<ContentValues> rows = new ArrayList<ContentValues>();
				for (SleepData.SleepItem_Day item : sleepData.sleepList) {
					// Caps the hour columns at 24: a night with 26 hourly values stores H0 to H23,
					// YH0 to YH23 and Count 24. getRolls() must be at least as long as the stored
					// count.
					int count = Math.min(item.getHour().length, 24);
					ContentValues cv = new ContentValues();
					cv.put("StartDate", item.getDate_Start());
					cv.put("StopDate", item.getDate_Stop());
					cv.put("Count", count);
					for (int i = 0; i < count; i++) {
						cv.put("H" + i, item.getHour()[i]);
						cv.put("YH" + i, item.getRolls()[i]);
					}
					rows.add(cv);
				}
				replaceTable("Trend_Sleep", rows);
			}
		});
	}

	public void getTrendData_Sleep_FromDB_Async() {
		runOnDB(new Runnable() {
			@Override
			public void run() {
				SleepData sleepData = new SleepData();
				Cursor cursor = query("Trend_Sleep");
				while (cursor.moveToNext()) {
					// Count says how many H and YH columns this row holds, so the arrays come back
					// with the length they were stored with.
					int count = cursor.getInt(cursor.getColumnIndex("Count"));
					SleepData.SleepItem_Day item = sleepData.getSleepItem(count - 1);
					item.setDate_Start(cursor.getString(cursor.getColumnIndex("StartDate")));
					item.setDate_Stop(cursor.getString(cursor.getColumnIndex("StopDate")));
					int[] hour = new int[count];
					int[] rolls = new int[count];
					for (int i = 0; i < count; i++) {
						hour[i] = cursor.getInt(cursor.getColumnIndex("H" + i));
						rolls[i] = cursor.getInt(cursor.getColumnIndex("YH" + i));
					}
					item.setHour(hour);
					item.setRolls(rolls);
					sleepData.sleepList.add(item);
				}
				cursor.close();
				// Sent even when the table is empty, with an empty sleepList.
				handler.obtainMessage(MainHandler.a1072_AsyncGetSleepData, sleepData).sendToTarget();
			}
		});
	}

	/**
	 * The Ranking column keeps the friend's score, which the list shows.
	 */
	public void setFriendsListToDB_Async(final FriendsData friendsData) {
		runOnDB(new Runnable() {
			@Override
			public void run() {
				ArrayList<ContentValues> rows = new ArrayList<ContentValues>();
				for (FriendsData.FriendInfo friend : friendsData.friendsList) {
					ContentValues cv = new ContentValues();
					cv.put("LoginID", friend.getLoginID());
					cv.put("Name", friend.getNicname());
					cv.put("HeadImgURL", friend.getUheadImgUrl());
					cv.put("Sex", friend.getUsex());
					cv.put("Ranking", friend.getUserScore());
					cv.put("LevenEn", friend.getUserLevelEn());
					cv.put("Steps", friend.getStep());
					cv.put("Mobile", friend.getMobile());
					rows.add(cv);
				}
				replaceTable("FriendsListData", rows);
			}
		});
	}

	public void getFriendsListDataFromDB_Async() {
		runOnDB(new Runnable() {
			@Override
			public void run() {
				FriendsData friendsData = new FriendsData();
				Cursor cursor = query("FriendsListData");
				while (cursor.moveToNext()) {
					FriendsData.FriendInfo friend = friendsData.getFriendInfo();
					friend.setLoginID(cursor.getString(cursor.getColumnIndex("LoginID")));
					friend.setNicname(cursor.getString(cursor.getColumnIndex("Name")));
					friend.setUheadImgUrl(cursor.getString(cursor.getColumnIndex("HeadImgURL")));
					friend.setUsex(cursor.getString(cursor.getColumnIndex("Sex")));
					friend.setUserScore(cursor.getString(cursor.getColumnIndex("Ranking")));
					friend.setUserLevelEn(cursor.getString(cursor.getColumnIndex("LevenEn")));
					friend.setStep(cursor.getString(cursor.getColumnIndex("Steps")));
					friend.setMobile(cursor.getString(cursor.getColumnIndex("Mobile")));
					friendsData.friendsList.add(friend);
				}
				cursor.close();
				// An empty table still answers, with an empty friendsList.
				handler.obtainMessage(MainHandler.a1082_AsyncGetFriendsData, friendsData).sendToTarget();
			}
		});
	}

	public void setPKDataToDB_Async(final PKData pkData) {
		runOnDB(new Runnable() {
			@Override
			public void run() {
				ArrayList<ContentValues> rows = new ArrayList<ContentValues>();
				for (PKData.PKItem pk : pkData.PKList) {
					ContentValues cv = new ContentValues();
					cv.put("myID", pk.getMyID());
					cv.put("myName", pk.getMyName());
					cv.put("myHeadImg", pk.getMyHeadImg());
					cv.put("compID", pk.getCompID());
					cv.put("compName", pk.getCompName());
					cv.put("compHeadImg", pk.getCompHeadImg());
					cv.put("vScore", pk.getvScore());
					cv.put("mySteps", pk.getMySteps());
					cv.put("compSteps", pk.getCompSteps());
					cv.put("remainingTime", pk.getRemainingTime());
					rows.add(cv);
				}
				replaceTable("PKData", rows);
			}
		});
	}

	public void getPKDataFromDB_Async() {
		runOnDB(new Runnable() {
			@Override
			public void run() {
				PKData pkData = new PKData();
				Cursor cursor = query("PKData");
				while (cursor.moveToNext()) {
					PKData.PKItem pk = pkData.getPKItem();
					pk.setMyID(cursor.getString(cursor.getColumnIndex("myID")));
					pk.setMyName(cursor.getString(cursor.getColumnIndex("myName")));
					pk.setMyHeadImg(cursor.getString(cursor.getColumnIndex("myHeadImg")));
					pk.setCompID(cursor.getString(cursor.getColumnIndex("compID")));
					pk.setCompName(cursor.getString(cursor.getColumnIndex("compName")));
					pk.setCompHeadImg(cursor.getString(cursor.getColumnIndex("compHeadImg")));
					pk.setvScore(cursor.getString(cursor.getColumnIndex("vScore")));
					pk.setMySteps(cursor.getString(cursor.getColumnIndex("mySteps")));
					pk.setCompSteps(cursor.getString(cursor.getColumnIndex("compSteps")));
					pk.setRemainingTime(cursor.getString(cursor.getColumnIndex("remainingTime")));
					pkData.PKList.add(pk);
				}
				cursor.close();
				// An empty table still answers, with an empty PKList.
				handler.obtainMessage(MainHandler.a1062_AsyncGetPKData, pkData).sendToTarget();
			}
		});
	}

	/**
	 * alarmClock rows are {type, IsClose, week mask, hour, minute}.
	 */
	public void setAlarmClockToDB_Async(final int[][] alarmClock, final String[] clockName) {
		runOnDB(new Runnable() {
			@Override
			public void run() {
				ArrayList<ContentValues> rows = new ArrayList<ContentValues>();
				// clockName must have at least as many entries as alarmClock has rows; ID records
				// each alarm's index in the array.
				for (int i = 0; i < alarmClock.length; i++) {
					ContentValues cv = new ContentValues();
					cv.put("ID", i);
					cv.put("NAME", clockName[i]);
					cv.put("TYPE", alarmClock[i][0]);
					cv.put("ENABLE", alarmClock[i][1]);
					cv.put("WEEK", alarmClock[i][2]);
					cv.put("HOUR", alarmClock[i][3]);
					cv.put("MINUTE", alarmClock[i][4]);
					rows.add(cv);
				}
				replaceTable("AlarmClock", rows);
			}
		});
	}

	/**
	 * Answers only when all eight alarms are stored: their settings (10521), then names (10522).
	 */
	public void getAlarmClockFromDB_Async() {
		runOnDB(new Runnable() {
			@Override
			public void run() {
				Cursor cursor = query("AlarmClock");
				// Any row count other than eight, for example after deletAllData_Async or after
				// storing four alarms, sends no message at all, so the caller keeps whatever
				// alarms it already has.
				if (cursor.getCount() == 8) {
					int[][] alarmClock = new int[8][5];
					String[] clockName = new String[8];
					// Rows fill indexes 0 to 7 in ROWID order; the ID column is not read.
					for (int i = 0; cursor.moveToNext(); i++) {
						clockName[i] = cursor.getString(cursor.getColumnIndex("NAME"));
						alarmClock[i][0] = cursor.getInt(cursor.getColumnIndex("TYPE"));
						alarmClock[i][1] = cursor.getInt(cursor.getColumnIndex("ENABLE"));
						alarmClock[i][2] = cursor.getInt(cursor.getColumnIndex("WEEK"));
						alarmClock[i][3] = cursor.getInt(cursor.getColumnIndex("HOUR"));
						alarmClock[i][4] = cursor.getInt(cursor.getColumnIndex("MINUTE"));
					}
					// Both messages go to the same handler from one thread, so the settings are
					// handled before the names.
					handler.obtainMessage(MainHandler.a10521_AsyncGetAlarmClockData, alarmClock).sendToTarget();
					handler.obtainMessage(MainHandler.a10522_AsyncGetAlarmClockName, clockName).sendToTarget();
				}
				cursor.close();
			}
		});
	}

	public void setAppPackage_NotifyToDB_Async(final ArrayList<String> packageNames) {
		runOnDB(new Runnable() {
			@Override
			public void run() {
				ArrayList<ContentValues> rows = new ArrayList<ContentValues>();
				for (String packageName : packageNames) {
					ContentValues cv = new ContentValues();
					cv.put("APPPACKAGENAME", packageName);
					rows.add(cv);
				}
				replaceTable("AppPackage_Notification", rows);
			}
		});
	}

	public void getAppPackageNotifyFromDB_Async() {
		runOnDB(new Runnable() {
			@Override
			public void run() {
				ArrayList<String> packageNames = new ArrayList<String>();
				Cursor cursor = query("AppPackage_Notification");
				while (cursor.moveToNext()) {
					packageNames.add(cursor.getString(cursor.getColumnIndex("APPPACKAGENAME")));
				}
				cursor.close();
				handler.obtainMessage(MainHandler.a1092_AsyncGetNotifyAppPackage, packageNames).sendToTarget();
			}
		});
	}

	/**
	 * Stores seven days of hourly steps and distance, one WeekData table a day, then answers 1041
	 * with the seven dates as yyyyMMdd numbers (0 for a date that is not y-M-d).
	 */
	public void setWeekDataToDB_Async(final String[] date, final int[][] distance, final int[][] steps) {
		runOnDB(new Runnable() {
			@Override
			public void run() {
				long[] dateLong = new long[7];
				for (int i = 0; i < 7; i++) {
					ArrayList<ContentValues> rows = new ArrayList<ContentValues>();
					// Each day needs 24 hours: steps and distance must be at least [7][24], and
					// every row repeats the day's date string.
					for (int h = 0; h < 24; h++) {
						ContentValues cv = new ContentValues();
						cv.put("Hour", h);
						cv.put("Steps", steps[i][h]);
						cv.put("Distance", distance[i][h]);
						cv.put("Date", date[i]);
						rows.add(cv);
					}
					replaceTable("WeekData" + i, rows);
					try {
						String[] ymd = date[i].split("-");
						// "2015-03-07" gives 2015 * 10000 + 3 * 100 + 7 = 20150307. The day part
						// is trimmed so trailing spaces still parse, and the year is a long, so
						// the product is computed in long.
						dateLong[i] = Long.parseLong(ymd[0]) * 10000 + Integer.parseInt(ymd[1]) * 100
								+ Integer.parseInt(ymd[2].trim());
					} catch (Exception e) {
						dateLong[i] = 0;
					}
				}
				// Sent only after all seven tables are rewritten.
				handler.obtainMessage(MainHandler.a1041_AsyncSetAweekSportData, dateLong).sendToTarget();
			}
		});
	}

	/**
	 * Answers the dates (10421), distances (10422) and steps (10423) of the seven stored days, in
	 * that order; a day never stored is dated 2000-01-01 with no steps.
	 */
	public void getWeekDataFromDB_Async() {
		runOnDB(new Runnable() {
			@Override
			public void run() {
				String[] date = new String[7];
				int[][] distance = new int[7][24];
				int[][] steps = new int[7][24];
				for (int i = 0; i < 7; i++) {
					// A day whose table is empty keeps this date and all-zero hours.
					date[i] = "2000-01-01";
					Cursor cursor = query("WeekData" + i);
					while (cursor.moveToNext()) {
						// Rows are placed by their Hour column, not by their order; a missing hour
						// stays 0.
						int h = cursor.getInt(cursor.getColumnIndex("Hour"));
						// Every row of a day carries the same date as written, so the last one
						// read sets it.
						date[i] = cursor.getString(cursor.getColumnIndex("Date"));
						distance[i][h] = cursor.getInt(cursor.getColumnIndex("Distance"));
						steps[i][h] = cursor.getInt(cursor.getColumnIndex("Steps"));
					}
					cursor.close();
				}
				// The three parts go as separate messages in this order; a receiver needs all
				// three to rebuild the week.
				handler.obtainMessage(MainHandler.a10421_AsyncGetAweekSportData_Date, date).sendToTarget();
				handler.obtainMessage(MainHandler.a10422_AsyncGetAweekSportData_Distance, distance).sendToTarget();
				handler.obtainMessage(MainHandler.a10423_AsyncGetAweekSportData_Steps, steps).sendToTarget();
			}
		});
	}

	/**
	 * Stores the X6 week's two-minute slots, detail[day][hour][slot] = {type, steps}, one row an
	 * hour; dateMap[day] is {?, year, month, day}.
	 */
	public void setWeekDataToDB_Async_X6(final int[][][][] detail, final int[][] dateMap) {
		runOnDB(new Runnable() {
			@Override
			public void run() {
				ArrayList<ContentValues> rows = new ArrayList<ContentValues>();
				for (int d = 0; d < 7; d++) {
					for (int h = 0; h < 24; h++) {
						ContentValues cv = new ContentValues();
						// One row per day and hour: day 2, hour 5 gives ID 53, so the 168 rows run
						// 0 to 167.
						cv.put("ID", d * 24 + h);
						// Uses fields 1 to 3 of the day's entry, the shape of the service's
						// historyDate_Map rows: {1, 2015, 3, 7} gives 20150307.
						cv.put("Date", dateMap[d][1] * 10000 + dateMap[d][2] * 100 + dateMap[d][3]);
						cv.put("BlockID", d);
						cv.put("Hour", h);
						// Thirty slots an hour, each stored as a Steps and a Type column.
						for (int s = 0; s < 30; s++) {
							cv.put("Steps" + s, detail[d][h][s][1]);
							cv.put("Type" + s, detail[d][h][s][0]);
						}
						rows.add(cv);
					}
				}
				replaceTable("WeekData_X6", rows);
			}
		});
	}

	/**
	 * Answers 10102 with the stored int[7][24][30][2], or null when none is stored.
	 */
	public void getWeekDataFromDB_Async_X6() {
		runOnDB(new Runnable() {
			@Override
			public void run() {
				int[][][][] detail = null;
				Cursor cursor = query("WeekData_X6");
				// No rows answers null; otherwise a full array, where slots of any missing hour
				// stay {0, 0}.
				if (cursor.getCount() > 0) {
					detail = new int[7][24][30][2];
				}
				while (cursor.moveToNext()) {
					// BlockID and Hour place each row; a value outside 0 to 6 or 0 to 23 throws,
					// and the task then sends nothing.
					int d = cursor.getInt(cursor.getColumnIndex("BlockID"));
					int h = cursor.getInt(cursor.getColumnIndex("Hour"));
					for (int s = 0; s < 30; s++) {
						detail[d][h][s][1] = cursor.getInt(cursor.getColumnIndex("Steps" + s));
						detail[d][h][s][0] = cursor.getInt(cursor.getColumnIndex("Type" + s));
					}
				}
				cursor.close();
				handler.obtainMessage(MainHandler.a10102_AsyncGetAweekSportData_X6, detail).sendToTarget();
			}
		});
	}
}
