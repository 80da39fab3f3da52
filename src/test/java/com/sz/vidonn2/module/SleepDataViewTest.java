/*
 * Draws the X5 sleep chart once without data, then with a four-hour night whose rolls are 40, 80,
 * 200 and 0. On the recorded canvas it finds the first line in the deep-blue sleep colour and
 * checks the heights of the first two lines against the grid.
 */
package com.sz.vidonn2.module;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.daltezo.gmbh.R;
import com.sz.vidonn2.data.SleepData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;

/** The personal page's X5 sleep chart: its grid lines stand for 40 and 80 rolls, its top for 120. */
@RunWith(RobolectricTestRunner.class)
public class SleepDataViewTest {

	@Test
	public void plotsARollCountAtItsHeightOnTheGrid() {
		SleepDataView view = new SleepDataView(RuntimeEnvironment.getApplication(), null);
		view.layout(0, 0, 600, 300);
		view.draw(new Canvas(Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888)));
		SleepData.SleepItem_Day night = new SleepData().getSleepItem(4);
		night.initHour(4, 23, 3, "2024-03-06 23", "2024-03-07 03");
		night.setRolls(new int[] {40, 80, 200, 0});
		view.setData(night);
		Canvas canvas = new Canvas(Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888));
		view.draw(canvas);
		ShadowCanvas drawn = shadowOf(canvas);
		int line = view.getResources().getColor(R.color.trend_sleep_line_deep_blue);
		int first = 0;
		// Skips the lines drawn in other colours before the roll curve; if none matched, the
		// lookup would run past the recorded lines and throw.
		while (drawn.getDrawnLine(first).paint.getColor() != line) {
			first++;
		}
		// the grid's lines: 120 + 135 / 3 * 2 = 210 and 165; more than 120 rolls reach the top, 120
		assertEquals(210, drawn.getDrawnLine(first).startY, 0.5);
		assertEquals(165, drawn.getDrawnLine(first).stopY, 0.5);
		// The 200-roll hour is expected at the same height as 120, within one pixel.
		assertEquals(121, drawn.getDrawnLine(first + 1).stopY, 1);
	}
}
