/*
 * Each test signs in with a bracelet stub configured for battery, slot data, reach and refused
 * writes, then waits on MainActivity's sync flags through host.runUntil. It then checks the
 * personal page's texts, what its custom views draw, and what DataManager saved. drawn and lines
 * render a view onto a 600x300 canvas and read back the shadow canvas's history of text and line
 * calls. day builds the slot array that a bracelet holds for one day. stored calls an async
 * DataManager getter and pumps the main looper until a reply with the given code arrives.
 */
package com.sz.vidonn2.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.daltezo.gmbh.R;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.bracelet.Bracelet;
import stubs.start.Host;

/** The personal page shows what the bracelet holds, synced by MainActivity's timer from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class PersonalPageSyncTest {

	/** The app's statics that the sync relies on, as a new process has them. */
	@Before
	public void newProcess() {
		// Statics outlast a test in the same JVM; without this reset, a sleepData left by an
		// earlier test would make the X5 wait on sleepData != null pass at once.
		MainActivity.index_Data_TrendImage = 6;
		MainActivity.sleepData = null;
		MyAplication.isInFirmwareUpdate = false;
		MyAplication.isInSelectDev = false;
		MyAplication.sleepStartH = 22;
		MyAplication.sleepStopH = 7;
	}

	/** The texts a view draws, one after another (with Robolectric's legacy graphics). */
	public static String drawn(View view) {
		Canvas canvas = new Canvas(Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888));
		// Exact specs fix the view at 600x300 before layout, so each call draws at the same size.
		view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 600, 300);
		view.draw(canvas);
		StringBuilder texts = new StringBuilder();
		// Each drawText call is recorded; joining them with '|' lets a test match a whole label
		// such as "|0 steps|" rather than part of a larger number.
		for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
			texts.append(shadowOf(canvas).getDrawnTextEvent(i).text).append('|');
		}
		return texts.toString();
	}

	/** How many columns a view draws in this colour. */
	public static int lines(View view, int colour) {
		Canvas canvas = new Canvas(Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888));
		// Unlike drawn, this skips measure and counts the drawLine calls whose paint colour
		// matches; the tests expect 12 for a day built with day(12, 100).
		view.layout(0, 0, 600, 300);
		view.draw(canvas);
		int count = 0;
		for (int i = 0; i < shadowOf(canvas).getLinePaintHistoryCount(); i++) {
			count += shadowOf(canvas).getDrawnLine(i).paint.getColor() == colour ? 1 : 0;
		}
		return count;
	}

	static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	/** A day of still slots but the first n two-minute slots after midnight, walking steps each. */
	public static int[][][] day(int n, int steps) {
		// 24 hours of 30 slots, each a pair; untouched slots stay {0, 0}. day(12, 100) sets hour
		// 0, slots 0 to 11, to {1, 100}, which is 1200 steps, the day total the tests look for.
		int[][][] day = new int[24][30][2];
		for (int s = 0; s < n; s++) {
			day[0][s] = new int[] {1, steps};
		}
		return day;
	}

	/** The date of days ago as the app writes it from the bracelet's map, e.g. 2024-3-7. */
	static String date(int daysAgo) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -daysAgo);
		// Calendar months are zero-based, hence +1; there is no zero padding, unlike the X5 date
		// check, which formats yyyy-MM-dd itself.
		return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
	}

	/** What DataManager gives back from the database for this request, by the reply's code. */
	static Object stored(java.util.function.Consumer<DataManager> request, int code) throws InterruptedException {
		Object[] reply = new Object[1];
		request.accept(new DataManager(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Messages with any other code leave the slot unchanged, so only the awaited reply
				// fills it.
				reply[0] = msg.what == code ? msg.obj : reply[0];
			}
		}));
		// Up to 200 rounds of a 10 ms sleep and a looper idle give about 2 s for DataManager's
		// reply to be posted and handled; if none arrives, null is returned.
		for (int i = 0; i < 200 && reply[0] == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return reply[0];
	}

	@Test
	public void x6SyncsTheDayTheWeekAndTheDetail() throws Exception {
		Host host = Host.signedIn("sync6@example.com", false, b -> {
			b.battery = 55;
			// slots[6] is today, 1200 steps, and slots[5] is yesterday, 4 slots of 150, 600 steps,
			// as the back and next checks below confirm.
			b.slots[6] = day(12, 100);
			b.slots[5] = day(4, 150);
		});
		Bracelet bracelet = Bracelet.find(Host.BRACELET_ADDRESS);
		MainActivity main = (MainActivity) host.top();
		View page = main.pageView[0];
		String steps = main.getString(R.string.Trend_View_Tip_Steps);
		// the day's steps come with the first ticks, before the week
		assertTrue(host.runUntil(() -> drawn(main.page1_SportDataView_Steps).contains("1200 " + steps), 8000));
		assertTrue(host.runUntil(() -> main.isHistoryDataDevSync, 60000));
		assertEquals(date(0), text(page, R.id.page_personal_date_top_textView));
		assertEquals("0.85", text(page, R.id.page_personal_distance_textView));
		assertEquals("52", text(page, R.id.page_personal_calorie_textView));
		assertEquals("55 ", text(page, R.id.page_personal_battery_TextView));
		assertEquals(bracelet.version, MyAplication.devFirmwareVersion);
		// The sync set the bracelet's clock to within a minute of the phone's.
		assertTrue(Math.abs(bracelet.clockOffset) < 60000);

		// the days before, on the page, its sleep bar and the X6 detail page; the week as saved
		int walk = main.getResources().getColor(R.color.trend_sleep_hight_red);
		page.findViewById(R.id.page_personal_data_back).performClick();
		assertEquals(date(1), text(page, R.id.page_personal_date_top_textView));
		assertTrue(drawn(main.page1_SportDataView_Steps).contains("600 " + steps));
		assertEquals(4, lines(main.page1_SleepDataView_X6, walk));
		page.findViewById(R.id.page_personal_data_next).performClick();
		assertTrue(drawn(main.page1_SportDataView_Steps).contains("1200 " + steps));
		assertEquals(12, lines(main.page1_SleepDataView_X6, walk));
		page.findViewById(R.id.page_personal_SportData_Steps).performClick();
		View detail = main.pageView_X6_Detail;
		drawn(main.page1_X6_Detai_DataView_X6);
		host.run(100);
		// Twelve two-minute slots make 24 minutes today; yesterday's four make 8. The detail view
		// is drawn and the looper run before each text is read.
		assertEquals("0 h 24 min", text(detail, R.id.page_personal_x6_detail_Sport_Time_textView));
		detail.findViewById(R.id.page_personal_x6_detail_data_back).performClick();
		drawn(main.page1_X6_Detai_DataView_X6);
		host.run(100);
		assertEquals("0 h 8 min", text(detail, R.id.page_personal_x6_detail_Sport_Time_textView));
		int[][][][] saved = (int[][][][]) stored(DataManager::getWeekDataFromDB_Async_X6, 10102);
		// The index order is day, hour, slot, then the pair, whose index 1 holds steps: slot 3 is
		// the last of yesterday's four, and slot 11 the last of today's twelve.
		assertEquals(150, saved[5][0][3][1]);
		assertEquals(100, saved[6][0][11][1]);

		// The clock step comes round again once the schedule ends, as after choosing another bracelet
		bracelet.clockOffset = -3600 * 1000;
		main.isCurrentDateDevSync = false;
		main.last_Dev_SyncTime = new int[] {2000, 1, 1, 1, 1, 1};
		main.timerTaskID = 15;
		assertTrue(host.runUntil(() -> Math.abs(bracelet.clockOffset) < 60000, 12000));
		host.finishAll();
	}

	@Test
	public void x5SyncsTheDayTheWeekAndTheSleep() throws Exception {
		Host host = Host.signedIn("sync5@example.com", true, b -> {
			b.battery = 35;
			b.slots[6] = day(12, 100);
			b.slots[5] = day(4, 150);
		});
		Bracelet bracelet = Bracelet.find(Host.BRACELET_ADDRESS);
		MainActivity main = (MainActivity) host.top();
		View page = main.pageView[0];
		String steps = main.getString(R.string.Trend_View_Tip_Steps);
		// The X5 also reads sleep, so the wait covers both the history and sleepData.
		assertTrue(host.runUntil(() -> main.isHistoryDataDevSync && MainActivity.sleepData != null, 60000));
		assertTrue(drawn(main.page1_SportDataView_Steps).contains("1200 " + steps));
		assertEquals("0.85", text(page, R.id.page_personal_distance_textView));
		assertEquals("52", text(page, R.id.page_personal_calorie_textView));
		assertEquals("35 ", text(page, R.id.page_personal_battery_TextView));
		assertTrue(Math.abs(bracelet.clockOffset) < 60000);
		assertTrue(drawn(main.page1_SleepDataView).startsWith(main.getString(R.string.SleepView_Tip_SleepTime_All)));

		page.findViewById(R.id.page_personal_data_back).performClick();
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -1);
		// X5 dates are zero-padded, unlike the X6 form that date() builds.
		assertEquals(String.format("%04d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)),
				text(page, R.id.page_personal_date_top_textView));
		assertTrue(drawn(main.page1_SportDataView_Steps).contains("600 " + steps));
		int[][] saved = (int[][]) stored(DataManager::getWeekDataFromDB_Async, 10423);
		// The X5 week is a flat int[day][field], with the day's steps at index 0.
		assertEquals(600, saved[5][0]);
		assertEquals(1200, saved[6][0]);
		host.finishAll();
	}

	@Test
	public void x6OutOfReachThenBackWithNoHistory() throws Exception {
		Bracelet[] bracelet = new Bracelet[1];
		Host host = Host.signedIn("reach6@example.com", false, b -> {
			bracelet[0] = b;
			b.battery = 55;
			b.setInReach(false);
			for (int[][][] day : b.slots) {
				for (int[][] hour : day) {
					for (int[] slot : hour) {
						// Every slot's first value is -1 here, unlike day(), which leaves {0, 0}
						// or {1, steps}; after the sync, the page shows 0 steps and 0 h 0 min.
						slot[0] = -1;
					}
				}
			}
		});
		MainActivity main = (MainActivity) host.top();
		View page = main.pageView[0];
		String notConnected = main.getString(R.string.Main_Tip_Dev_Not_Connect);
		assertTrue(host.runUntil(() -> notConnected.equals(text(page, R.id.page_personal_out_status_TextView)), 10000));
		bracelet[0].setInReach(true);
		assertTrue(host.runUntil(() -> main.isHistoryDataDevSync, 60000));
		assertEquals("55 ", text(page, R.id.page_personal_battery_TextView));
		// With the pipes, only a whole "0 steps" label matches; 1200 or 600 would not pass.
		assertTrue(drawn(main.page1_SportDataView_Steps).contains("|0 " + main.getString(R.string.Trend_View_Tip_Steps) + "|"));
		page.findViewById(R.id.page_personal_SportData_Steps).performClick();
		drawn(main.page1_X6_Detai_DataView_X6);
		host.run(100);
		assertEquals("0 h 0 min", text(main.pageView_X6_Detail, R.id.page_personal_x6_detail_Sport_Time_textView));
		host.finishAll();
	}

	@Test
	public void x5WritesThatFailDoNotStopTheSync() throws Exception {
		Host host = Host.signedIn("writes5@example.com", true, b -> {
			b.refusesWrites = true;
			b.slots[6] = day(12, 100);
		});
		Bracelet bracelet = Bracelet.find(Host.BRACELET_ADDRESS);
		MainActivity main = (MainActivity) host.top();
		// the clock write fails; once writes go through again the day is read, the clock is left
		assertTrue(host.runUntil(() -> main.isCurrentDateDevSync, 10000));
		// Writes are refused a while longer before they go through again.
		host.run(500);
		bracelet.refusesWrites = false;
		assertTrue(host.runUntil(() -> main.isHistoryDataDevSync, 60000));
		assertTrue(drawn(main.page1_SportDataView_Steps).contains("1200 " + main.getString(R.string.Trend_View_Tip_Steps)));
		assertTrue(bracelet.clockOffset < -3000 * 1000);
		host.finishAll();
	}
}
