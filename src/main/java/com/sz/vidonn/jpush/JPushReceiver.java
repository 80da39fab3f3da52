package com.sz.vidonn.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.sz.vidonn2.activity.main.function.MainHandler;

import cn.jpush.android.api.JPushInterface;

/**
 * Takes JPush's message and notification broadcasts and tells MainActivity's handler (message
 * u1001_JPush), which refreshes the messages page.
 */
public class JPushReceiver extends BroadcastReceiver {
	/**
	 * Static because a new receiver is made for each broadcast. While no handler is set, pushes
	 * are dropped, not kept for later.
	 */
	private static Handler handler;

	public static void setHandler(Handler h) {
		handler = h;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Only received messages and notifications count; every other JPush action is ignored.
		if (handler != null && (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)
				|| JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action))) {
			handler.obtainMessage(MainHandler.u1001_JPush).sendToTarget();
		}
	}
}
