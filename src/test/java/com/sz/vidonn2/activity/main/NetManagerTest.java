package com.sz.vidonn2.activity.main;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Calendar;

public class NetManagerTest {

	/** The hourly week data is placed by the days back from today, also when those days lie in the year before. */
	@Test
	public void daysOfTwoCountsBackAcrossTheYearsEnd() {
		Calendar back = Calendar.getInstance();
		// 364 days back lies in the year before, on a later day of its year than today (or on 1 January on 31 December)
		back.add(Calendar.DATE, -364);
		assertEquals(364, NetManager.daysOfTwo(back.getTime()));
	}
}
