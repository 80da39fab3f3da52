package com.sz.vidonn2.activity.trendview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.daltezo.gmbh.R;
import com.sz.vidonn2.activity.main.MainActivity;
import com.sz.vidonn2.activity.main.MyAplication;
import com.sz.vidonn2.activity.main.PersonalPageSyncTest;
import com.sz.vidonn2.bluetooth.service.BluetoothLeService_Vidonn2;
import com.sz.vidonn2.data.SleepData;

import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubs.start.Host;

/** The X6 sleep chart draws the bracelet's two-minute samples of the night it shows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrendViewSleepActivityTest {
    /**
     * Every chart is measured, laid out and drawn at 1000 x 500.
     */
    private static final int WIDTH = 1000, HEIGHT = 500;

    private static Bitmap draw(View view) {
        // EXACTLY specs force the chart to the full size whatever its layout params ask.
        view.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, WIDTH, HEIGHT);
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        // The class runs NATIVE graphics, so the bitmap holds real pixels to scan.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static Bitmap chart(TrendViewSleepActivity activity) {
        ViewGroup layout = (ViewGroup) activity.findViewById(R.id.activity_trendView_sleep_RelativeLayout_Context_Achart);
        return draw(layout.getChildAt(0));
    }

    /** Whether the top tenth of the chart has a white (series colour) pixel in [from, to) of its width. */
    private static boolean whiteOnTop(Bitmap chart, double from, double to) {
        // from and to are fractions of the width: 0.3 to 0.55 scans x 300 to 549.
        for (int x = (int) (from * WIDTH); x < to * WIDTH; x++) {
            for (int y = 0; y < HEIGHT / 10; y++) {
                int c = chart.getPixel(x, y);
                // Each channel above 200 counts as white, which lets edge pixels of the series
                // pass.
                if (Color.red(c) > 200 && Color.green(c) > 200 && Color.blue(c) > 200) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Seven days of two-minute samples, 50 steps in each slot of this hour of this day. */
    private static void history(int day, int hour) {
        // 7 days x 24 hours x 30 two-minute slots x 2 values; value 1 of a slot holds its steps.
        BluetoothLeService_Vidonn2.historyDetail_Steps_All = new int[7][24][30][2];
        for (int j = 0; j < 30; j++) {
            BluetoothLeService_Vidonn2.historyDetail_Steps_All[day][hour][j][1] = 50;
        }
    }

    /** A week of nights from the server, each from 22 to 8. */
    private static SleepData week() {
        // Dates are built as "0" plus the day, so they hold only for days 1 to 9; here nights run
        // from 2024-03-01 to 2024-03-08.
        SleepData week = new SleepData();
        for (int i = 0; i < 7; i++) {
            SleepData.SleepItem_Day night = week.getSleepItem(10);
            // The first argument matches the span: 22 to 8 is 10 hours, as 1 to 5 is 4 further
            // down.
            night.initHour(10, 22, 8, "2024-03-0" + (i + 1) + " 22", "2024-03-0" + (i + 2) + " 08");
            week.sleepList.add(night);
        }
        return week;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void opensFromThePersonalPageWithLastNight() throws Exception {
        new PersonalPageSyncTest().newProcess();
        Host host = Host.signedIn("trend6@example.com", false, b -> {
            for (int j = 0; j < 30; j++) {
                // Day 6, hour 2, every slot: 50 steps at 02:00.
                b.slots[6][2][j] = new int[] {1, 50};
            }
        });
        MainActivity main = (MainActivity) host.top();
        assertTrue(host.runUntil(() -> MainActivity.sleepData != null, 60000));
        main.page1_SleepDataView_X6.performClick();
        TrendViewSleepActivity trend = (TrendViewSleepActivity) host.follow();
        // the server's night of the user's window, 22:00 to 07:58 of today, with the walk of 50 steps at 02:00
        ViewGroup layout = (ViewGroup) trend.findViewById(R.id.activity_trendView_sleep_RelativeLayout_Context_Achart);
        String chart = PersonalPageSyncTest.drawn(layout.getChildAt(0));
        assertTrue(chart, chart.startsWith("0|22:00|") && chart.contains("|50|07:58|"));
        // Locale.US keeps the two digits ASCII whatever the default locale.
        String today = String.format(Locale.US, "%02d", Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        assertEquals(today, ((TextView) trend.findViewById(R.id.activity_trend_view_sleep_date_stop_TextView)).getText().toString());
        // the title switches to the X5 view, which draws the same night's hours
        View title = trend.findViewById(R.id.activity_trend_view_sleep_Title_textView);
        long now = SystemClock.uptimeMillis();
        // A press and release at (10, 10) on the title switches to the X5 view.
        title.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        title.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(View.VISIBLE, trend.findViewById(R.id.activity_trendView_sleep_RelativeLayout_Context).getVisibility());
        String x5 = PersonalPageSyncTest.drawn(trend.findViewById(R.id.activity_trendView_sleep_SleepDataView));
        assertTrue(x5, x5.contains("|22h|") && x5.contains("|7h|"));
        host.finishAll();
    }

    /** The Y of the X5 chart's first line end, which the night's first 90 rolls place (LEGACY graphics). */
    private static float firstPoint(View chart) {
        chart.layout(0, 0, WIDTH, HEIGHT);
        Canvas canvas = new Canvas(Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        int line = chart.getResources().getColor(R.color.trend_sleep_line_deep_blue);
        for (int i = 0;; i++) {
            if (shadowOf(canvas).getDrawnLine(i).paint.getColor() == line) {
                return shadowOf(canvas).getDrawnLine(i).startY;
            }
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void x5ChartPlacesRollsByItsScale() {
        // isX5 is static, so each test sets it before building the activity.
        MyAplication.isX5 = true;
        SleepData week = week();
        // Nights 5 and 6 get 90 rolls: the last is shown first and the one before is paged to.
        week.sleepList.get(5).setRolls(0, 90);
        week.sleepList.get(6).setRolls(0, 90);
        TrendViewSleepActivity.setSleepData(week);
        TrendViewSleepActivity activity = Robolectric.buildActivity(TrendViewSleepActivity.class).setup().get();
        View chart = activity.findViewById(R.id.activity_trendView_sleep_SleepDataView);
        // the plot is 450 high, from 0 to 120 rolls: 90 lie on the line marked 90, a quarter down
        assertEquals(112.5, firstPoint(chart), 0.5);
        // and so on the night before, paged to once the chart is laid out
        activity.findViewById(R.id.activity_trendView_sleep_backDay_textView).performClick();
        // Same point as before paging: (120 - 90) / 120 x 450 = 112.5.
        assertEquals(112.5, firstPoint(chart), 0.5);
    }

    @Test
    public void drawsTheNightsSamples() {
        MyAplication.isX5 = false;
        // Without server nights the window comes from the bracelet history alone.
        TrendViewSleepActivity.setSleepData(null);
        // The pager starts at day 6: the night from 22:00 on day 5 to 08:58 on day 6 is drawn.
        history(6, 2);
        Bitmap chart = chart(Robolectric.buildActivity(TrendViewSleepActivity.class).setup().get());
        // 02:00 lies 4 h into the 11 h window: the peak is about 36 % to 45 % along the plot.
        assertTrue(whiteOnTop(chart, 0.3, 0.55));
        // The bands either side of 02:00 must stay dark, so a peak an hour off fails.
        assertFalse(whiteOnTop(chart, 0, 0.3));
        assertFalse(whiteOnTop(chart, 0.55, 1));
    }

    @Test
    public void pagesBackToANightOfItsOwnHours() {
        MyAplication.isX5 = false;
        // a week of nights, 22 to 8, but the one before the last, 1 to 5, which does not cross midnight
        SleepData week = week();
        // Night 5 becomes 01:00 to 05:00 on 2024-03-07, a night within one day.
        week.sleepList.get(5).initHour(4, 1, 5, "2024-03-07 01", "2024-03-07 05");
        TrendViewSleepActivity.setSleepData(week);
        // Steps on day 5 at 01:00, inside that night.
        history(5, 1);
        TrendViewSleepActivity activity = Robolectric.buildActivity(TrendViewSleepActivity.class).setup().get();
        // Pages from night 6 back to night 5.
        activity.findViewById(R.id.activity_trendView_sleep_backDay_textView).performClick();
        // 01:00 to 01:58 is the first fifth of 01:00 to 05:58 (in 22:00 to 08:58 it would lie 3 h in)
        Bitmap chart = chart(activity);
        assertTrue(whiteOnTop(chart, 0, 0.3));
        assertFalse(whiteOnTop(chart, 0.3, 1));
    }

    @Test
    public void opensBeforeAnyHistoryIsRead() {
        MyAplication.isX5 = false;
        TrendViewSleepActivity.setSleepData(null);
        // Neither server nights nor bracelet history: the page must still build its chart view.
        BluetoothLeService_Vidonn2.historyDetail_Steps_All = null;
        TrendViewSleepActivity activity = Robolectric.buildActivity(TrendViewSleepActivity.class).setup().get();
        ViewGroup layout = (ViewGroup) activity.findViewById(R.id.activity_trendView_sleep_RelativeLayout_Context_Achart);
        assertEquals(1, layout.getChildCount());
    }

    /** The server's week of nights, but no bracelet history yet: a window of 2 to 8 is taken. */
    @Test
    public void takesAWindowWithinOneDayBeforeAnyHistoryIsRead() {
        MyAplication.isX5 = false;
        TrendViewSleepActivity.setSleepData(week());
        BluetoothLeService_Vidonn2.historyDetail_Steps_All = null;
        TrendViewSleepActivity activity = Robolectric.buildActivity(TrendViewSleepActivity.class).setup().get();
        SeekBar start = (SeekBar) activity.findViewById(R.id.activity_trend_view_sleep_starttime_seekBar);
        start.setProgress(2);
        // setProgress does not end a drag, so the listener's stop callback is called by hand.
        shadowOf(start).getOnSeekBarChangeListener().onStopTrackingTouch(start);
        assertEquals("2", ((TextView) activity.findViewById(R.id.activity_trend_view_sleep_time_start_TextView)).getText().toString());
    }
}
