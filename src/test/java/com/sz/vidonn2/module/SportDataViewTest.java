package com.sz.vidonn2.module;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;

/** The personal page's day curve draws the hours it is given while the page is being made. */
@RunWith(RobolectricTestRunner.class)
public class SportDataViewTest {

	@Test
	public void drawsTheHoursSetBeforeItsFirstDraws() {
		SportDataView view = new SportDataView(RuntimeEnvironment.getApplication(), null);
		int[] day = new int[24];
		day[0] = 1200;
		// Only midnight's hour has steps, so the first red segment starts at its height.
		view.setStepsData(day, "2024-3-7", 1);
		Canvas canvas = new Canvas(Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888));
		view.layout(0, 0, 600, 300);
		view.draw(canvas);
		ShadowCanvas drawn = shadowOf(canvas);
		int first = 0;
		// Skips lines drawn in other colours before the red curve.
		while (drawn.getDrawnLine(first).paint.getColor() != Color.RED) {
			first++;
		}
		// the plot runs from 255 up to 75, and its 80 %, 144 px, takes the day's most at whole
		// steps a pixel: 1200 / 144 = 8, so midnight's hour is 150 px up
		assertEquals(105, drawn.getDrawnLine(first).startY, 0);
		assertEquals(255, drawn.getDrawnLine(first).stopY, 0);
	}
}
