/*
 * Stand-in for JPush's Android SDK (cn.jpush.android.api.JPushInterface), which no registry
 * serves. No push server is rebuilt: init gives this install a registration id of its own (a
 * random UUID kept in the app's preferences), and pushes reach the app only as the broadcasts
 * named by the ACTION_ constants.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";

	private static final String PREFS = "JPushInterface";
	private static final String KEY_ID = "RegistrationID";

	/**
	 * Does nothing here, where the real SDK turns its debug logging on or off.
	 */
	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		if (!prefs.contains(KEY_ID)) {
			prefs.edit().putString(KEY_ID, UUID.randomUUID().toString()).commit();
		}
	}

	/**
	 * The id init gave, or "" before init.
	 */
	public static String getRegistrationID(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_ID, "");
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
