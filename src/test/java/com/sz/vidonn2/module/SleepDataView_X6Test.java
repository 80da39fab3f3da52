package com.sz.vidonn2.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.daltezo.gmbh.R;
import com.sz.vidonn2.activity.main.PersonalPageSyncTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The personal page's X6 sleep bar draws each night it is given. */
@RunWith(RobolectricTestRunner.class)
public class SleepDataView_X6Test {

	@Test
	public void drawsNewDataForTheNightItShows() {
		int[][][][] still = new int[7][24][30][2];
		int[][][][] walked = new int[7][24][30][2];
		for (int[][][] day : walked) {
			// Hour 2 of every day is filled with type 1 slots of 60 steps, which draw as 30 red
			// columns.
			for (int[] slot : day[2]) {
				slot[0] = 1;
				slot[1] = 60;
			}
		}
		SleepDataView_X6 view = new SleepDataView_X6(RuntimeEnvironment.getApplication(), null);
		int walk = RuntimeEnvironment.getApplication().getResources().getColor(R.color.trend_sleep_hight_red);
		view.setData(walked, 1, 22, 7);
		// Hour 2 lies inside the 22-to-7 window, so its 30 slots appear as red columns.
		assertEquals(30, PersonalPageSyncTest.lines(view, walk));
		// After a night with no walking, the count is 0, so nothing from the earlier data stays
		// drawn.
		view.setData(still, 6, 22, 7);
		assertEquals(0, PersonalPageSyncTest.lines(view, walk));
		// Giving the walked data again draws its 30 columns once more.
		view.setData(walked, 6, 22, 7);
		assertEquals(30, PersonalPageSyncTest.lines(view, walk));
	}

	/** The columns drawn for this night on a 600 px bar, each checked to lie inside the bar. */
	private static int columns(int index, int start, int end) {
		SleepDataView_X6 view = new SleepDataView_X6(RuntimeEnvironment.getApplication(), null);
		view.setData(new int[7][24][30][2], index, start, end);
		Canvas canvas = new Canvas(Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888));
		view.layout(0, 0, 600, 300);
		view.draw(canvas);
		// Every column starts left of the 600 px edge, so the window never runs past the bar.
		for (int i = 0; i < shadowOf(canvas).getLinePaintHistoryCount(); i++) {
			assertTrue(shadowOf(canvas).getDrawnLine(i).startX < 600);
		}
		return shadowOf(canvas).getLinePaintHistoryCount();
	}

	@Test
	public void drawsTheWindowsHoursAcrossTheBar() {
		// 22 to 7 is nine hours of two-minute columns, the end hour not among them
		assertEquals(270, columns(6, 22, 7));
		// 20 to 22 is two hours of two-minute columns: 2 * 30 = 60.
		assertEquals(60, columns(6, 20, 22));
		// the oldest day has no evening before it, but an evening window lies within it
		assertEquals(60, columns(0, 20, 22));
	}
}
