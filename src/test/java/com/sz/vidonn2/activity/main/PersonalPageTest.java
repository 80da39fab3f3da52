package com.sz.vidonn2.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.daltezo.gmbh.R;
import com.sz.vidonn2.data.TrendData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalTime;

import stubs.bracelet.Bracelet;
import stubs.start.Host;

/** The personal page: the bracelet's steps go to the server after a sync, and a pull brings the server's data back. */
@RunWith(RobolectricTestRunner.class)
public class PersonalPageTest {

	/** The steps of the given day that the server holds for the user. */
	static int serverSteps(String id, LocalDate day) {
		try {
			String reply = Host.call(R.string.Url_UserSportsData, "LoginID", id, "StartDate", day.toString(),
					"EndDate", day.toString(), "sType", "1");
			// If the reply has no <Step> element the regex leaves it unchanged and parseInt throws
			// NumberFormatException. "." does not cross line breaks, so the Step must sit on a
			// line with nothing on any other line.
			return Integer.parseInt(reply.replaceAll(".*<Step>(\\d+)</Step>.*", "$1"));
		} catch (IOException e) {
			// The method throws no checked exception, so the wait conditions below can call it
			// without catching anything.
			throw new IllegalStateException(e);
		}
	}

	/** The bracelet's steps of a day (0 oldest, 6 today) in its walking slots. */
	static int braceletSteps(Bracelet b, int day) {
		int sum = 0;
		for (int[][] hour : b.slots[day]) {
			for (int[] slot : hour) {
				// slot[0] == 1 marks a walking slot and slot[1] holds its steps. Any other kind of
				// slot adds nothing.
				sum += slot[0] == 1 ? slot[1] : 0;
			}
		}
		return sum;
	}

	/**
	 * Makes an account whose server holds 20000 steps and 12345 m on a day 20 days ago, and returns
	 * that day; the trend data kept from before is dropped.
	 */
	public static LocalDate accountWithAnOldDay(String id) throws IOException {
		LocalDate old = LocalDate.now().minusDays(20);
		Host.account(id, "secret");
		Host.call(R.string.Url_SyncData, "LoginID", id, "DeviceID", "X", "DataXML", "<root><item><step>20000</step>"
				+ "<distance>12345</distance><calorie>700</calorie><storey>0</storey><sleep>0</sleep><acttime>" + old
				+ " 10:00:00</acttime></item></root>");
		// These statics outlive a test, so both the data and the dates are cleared. The next pull
		// then fetches fresh data instead of keeping what an earlier test left.
		MyAplication.trendData_Day = MyAplication.trendData_Week = MyAplication.trendData_Month = null;
		MyAplication.lastDate_Day = MyAplication.lastDate_Week = MyAplication.lastDate_Month = null;
		return old;
	}

	/** Pulls the personal page down, as the user does, and waits until the server's data is in. */
	public static void pull(Host host, MainActivity main) {
		while (LocalTime.now().getSecond() < 6) { // the app refuses a pull in a minute's first seconds
			host.run(500);
		}
		main.onRefresh();
		assertTrue(host.runUntil(() -> !main.isUIOnFresh_Main, 20000));
	}

	@Test
	public void anX6SyncUploadsTheStepsAndAPullBringsBackDayWeekMonthAndSleep() throws Exception {
		String id = "pia@example.com";
		accountWithAnOldDay(id);
		// This is a value the sync is sure to replace, so the wait below can tell when the sync
		// has finished.
		MyAplication.X6_dev_Data_LastSync_Date = 20001010;
		MainActivity.sleepData = null;
		MainActivity.historyBest_Step = 0;
		Host host = Host.signedIn(id, false);
		MainActivity main = (MainActivity) host.top();
		assertTrue(host.runUntil(() -> MyAplication.X6_dev_Data_LastSync_Date != 20001010, 40000));
		// Day 5 is yesterday, because 6 is today.
		int yesterday = braceletSteps(Bracelet.find(Host.BRACELET_ADDRESS), 5);
		assertTrue(yesterday > 0);
		assertEquals(yesterday, serverSteps(id, LocalDate.now().minusDays(1)));
		// The best day is the server's old day, not any bracelet day, so the history best takes in
		// the server's data.
		assertEquals(20000, MainActivity.historyBest_Step);
		// the X6 detail is asked for 3 s after the bracelet's history is read
		host.run(4000);
		pull(host, main);
		assertFalse(main.page1_SwipeLayout.isRefreshing());
		TrendData day = MyAplication.trendData_Day;
		// The last entry is today, so size() - 2 is yesterday.
		assertEquals(yesterday + "", day.trendDataList.get(day.trendDataList.size() - 2).getStep());
		boolean oldWeek = false;
		for (TrendData.TrendDataItem week : MyAplication.trendData_Week.trendDataList) {
			oldWeek |= week.getStep().equals("20000");
		}
		assertTrue(oldWeek);
		assertEquals(13, MyAplication.trendData_Month.trendDataList.size());
		assertNotNull(MainActivity.sleepData);
		host.finishAll();
	}

	@Test
	public void anX5SyncUploadsTheWeeksSteps() throws Exception {
		String id = "xavier@example.com";
		Host host = Host.signedIn(id, true);
		LocalDate yesterday = LocalDate.now().minusDays(1);
		// Steps showing up on the server for yesterday mark the end of the X5 upload.
		assertTrue(host.runUntil(() -> serverSteps(id, yesterday) > 0, 40000));
		Bracelet bracelet = Bracelet.find(Host.BRACELET_ADDRESS);
		for (int d = 0; d < 6; d++) {
			// Bracelet day d is yesterday minus (5 - d): d = 5 is yesterday and d = 0 is six days
			// ago. Today, day 6, is not compared.
			assertEquals(braceletSteps(bracelet, d), serverSteps(id, yesterday.minusDays(5 - d)));
		}
		host.finishAll();
	}
}
