package com.sz.vidonn2.module;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.daltezo.gmbh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The personal page's X6 sleep bar draws each night it is given. */
@RunWith(RobolectricTestRunner.class)
public class SleepDataView_X6Test {

	/** The columns drawn in the walking colour. */
	private static int walking(SleepDataView_X6 view) {
		Canvas canvas = new Canvas(Bitmap.createBitmap(600, 100, Bitmap.Config.ARGB_8888));
		view.layout(0, 0, 600, 100);
		view.draw(canvas);
		int walk = RuntimeEnvironment.getApplication().getResources().getColor(R.color.trend_sleep_hight_red);
		int count = 0;
		for (int i = 0; i < shadowOf(canvas).getLinePaintHistoryCount(); i++) {
			count += shadowOf(canvas).getDrawnLine(i).paint.getColor() == walk ? 1 : 0;
		}
		return count;
	}

	@Test
	public void drawsNewDataForTheNightItShows() {
		int[][][][] still = new int[7][24][30][2];
		int[][][][] walked = new int[7][24][30][2];
		for (int[][][] day : walked) {
			for (int[] slot : day[2]) {
				slot[0] = 1;
				slot[1] = 60;
			}
		}
		SleepDataView_X6 view = new SleepDataView_X6(RuntimeEnvironment.getApplication(), null);
		view.setData(walked, 1, 22, 7);
		assertEquals(30, walking(view));
		view.setData(still, 6, 22, 7);
		assertEquals(0, walking(view));
		view.setData(walked, 6, 22, 7);
		assertEquals(30, walking(view));
	}
}
