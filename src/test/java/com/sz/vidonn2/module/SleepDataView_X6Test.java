package com.sz.vidonn2.module;

import static org.junit.Assert.assertEquals;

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
			for (int[] slot : day[2]) {
				slot[0] = 1;
				slot[1] = 60;
			}
		}
		SleepDataView_X6 view = new SleepDataView_X6(RuntimeEnvironment.getApplication(), null);
		int walk = RuntimeEnvironment.getApplication().getResources().getColor(R.color.trend_sleep_hight_red);
		view.setData(walked, 1, 22, 7);
		assertEquals(30, PersonalPageSyncTest.lines(view, walk));
		view.setData(still, 6, 22, 7);
		assertEquals(0, PersonalPageSyncTest.lines(view, walk));
		view.setData(walked, 6, 22, 7);
		assertEquals(30, PersonalPageSyncTest.lines(view, walk));
	}
}
