package com.sz.vidonn2.module;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sz.vidonn2.activity.main.MyAplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The X6 detail page's totals: today ends now, the days before are whole. */
@RunWith(RobolectricTestRunner.class)
public class DataView_X6Test {

	/** The sport time the view reports for a week of walking, shown on this day. */
	private static String sportTime(int index) {
		// Every two-minute slot of the week is set to type 1 with 60 steps, so the sport time
		// counts the slots covered.
		int[][][][] week = new int[7][24][30][2];
		for (int[][][] day : week) {
			for (int[][] hour : day) {
				for (int[] slot : hour) {
					slot[0] = 1;
					slot[1] = 60;
				}
			}
		}
		String[] totals = new String[1];
		DataView_X6 view = new DataView_X6(RuntimeEnvironment.getApplication(), null);
		view.setHandler(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Only message 2005 carries the totals, and its first string is the sport time.
				totals[0] = msg.what == 2005 ? ((String[]) msg.obj)[0] : totals[0];
			}
		});
		view.setData(week, index, 22, 7);
		view.layout(0, 0, 600, 3000);
		view.draw(new Canvas(Bitmap.createBitmap(600, 3000, Bitmap.Config.ARGB_8888)));
		// The totals are posted to the main looper during the draw; idling delivers them before
		// the value is read.
		shadowOf(Looper.getMainLooper()).idle();
		return totals[0];
	}

	@Test
	public void todayEndsNowAndTheDayBeforeIsWhole() {
		// Today's slots start every two minutes: 10:00 through 10:20 is 11 slots, or 22 min, after
		// 10 whole hours.
		MyAplication.currentTime = new int[] {2024, 3, 7, 10, 20, 0};
		// today: the slots that start by 10:20, 10:00 to 10:20
		assertEquals("10 h 22 min", sportTime(6));
		assertEquals("24 h 0 min", sportTime(5));
	}
}
