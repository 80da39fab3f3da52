/*
 * Runs the sport trend screen end to end under Robolectric. An account with an older day is
 * prepared, the host signs in, and the personal page is pulled. Tapping the distance panel then
 * opens TrendViewSportActivity. Each check draws the chart onto an off-screen bitmap and reads
 * back the texts the shadow canvas recorded. The day view is checked first, then the week and
 * month buttons redraw the chart. The month figure is checked against what the server returns for
 * the same old day with sType 3.
 */
package com.sz.vidonn2.activity.trendview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.daltezo.gmbh.R;
import com.sz.vidonn2.activity.main.MainActivity;
import com.sz.vidonn2.activity.main.MyAplication;
import com.sz.vidonn2.activity.main.PersonalPageTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import stubs.start.Host;

@RunWith(RobolectricTestRunner.class)
public class TrendViewSportActivityTest {

	/** The texts the chart draws: each column's value and date. */
	private static List<String> drawn(Activity trend) {
		View chart = trend.findViewById(R.id.activity_trendView_trendView);
		// The width comes from the chart's layout params because the view is never measured by a
		// real window. A negative match or wrap constant here would make the bitmap below
		// impossible to create.
		int width = chart.getLayoutParams().width;
		chart.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		// Measure and layout must run before draw so the chart knows its size when it paints.
		// Otherwise it would paint against a zero-sized view.
		chart.layout(0, 0, width, 400);
		Canvas canvas = new Canvas(Bitmap.createBitmap(width, 400, Bitmap.Config.ARGB_8888));
		chart.draw(canvas);
		List<String> texts = new ArrayList<String>();
		// The shadow keeps every drawText call in order, so values and date labels arrive mixed in
		// one list.
		for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
			texts.add(shadowOf(canvas).getDrawnTextEvent(i).text);
		}
		return texts;
	}

	@Test
	public void chartsTheDistanceOfDaysWeeksAndMonthsFromTheServer() throws Exception {
		String id = "tara@example.com";
		LocalDate old = PersonalPageTest.accountWithAnOldDay(id);
		// This field is static, so it is reset here and an earlier test's value does not leak into
		// this run.
		MainActivity.isOpenTrend = false;
		Host host = Host.signedIn(id, true);
		MainActivity main = (MainActivity) host.top();
		PersonalPageTest.pull(host, main);
		main.findViewById(R.id.page_personal_distance_RelativeLayout).performClick();
		Activity trend = host.follow();
		assertEquals(TrendViewSportActivity.class, trend.getClass());
		List<String> day = drawn(trend);
		// The day label is the ISO date with the year cut off: 2024-03-06 becomes 03-06 through
		// substring(5).
		assertTrue(day.toString(), day.contains("12345") && day.contains(old.toString().substring(5)));
		// the first day of the list has its column too
		String first = MyAplication.trendData_Day.trendDataList.get(0).getActtime();
		// The label for a list entry is whatever follows its first hyphen, so an acttime of
		// 2024-03-07 is expected as 03-07.
		assertTrue(day.toString(), day.contains(first.substring(first.indexOf("-") + 1)));
		trend.findViewById(R.id.activity_trend_view_sport_week_button).performClick();
		assertTrue(drawn(trend).contains("12345"));
		trend.findViewById(R.id.activity_trend_view_sport_month_button).performClick();
		// The regex replaces the whole reply with the digits inside its Distance element, giving
		// the text the month column should show.
		String month = Host.call(R.string.Url_UserSportsData, "LoginID", id, "StartDate", old.toString(),
				"EndDate", old.toString(), "sType", "3").replaceAll(".*<Distance>(\\d+)</Distance>.*", "$1");
		assertTrue(drawn(trend).contains(month));
		host.finishAll();
	}
}
