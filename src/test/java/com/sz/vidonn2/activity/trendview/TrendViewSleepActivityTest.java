package com.sz.vidonn2.activity.trendview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.daltezo.gmbh.R;
import com.sz.vidonn2.activity.main.MyAplication;
import com.sz.vidonn2.bluetooth.service.BluetoothLeService_Vidonn2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The X6 sleep chart draws the bracelet's two-minute samples of the night it shows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrendViewSleepActivityTest {
    private static final int WIDTH = 1000, HEIGHT = 500;

    /** Whether the top tenth of the chart has a white (series colour) pixel in [from, to) of its width. */
    private static boolean whiteOnTop(Bitmap chart, double from, double to) {
        for (int x = (int) (from * WIDTH); x < to * WIDTH; x++) {
            for (int y = 0; y < HEIGHT / 10; y++) {
                int c = chart.getPixel(x, y);
                if (Color.red(c) > 200 && Color.green(c) > 200 && Color.blue(c) > 200) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void drawsTheNightsSamples() {
        MyAplication.isX5 = false;
        TrendViewSleepActivity.setSleepData(null);
        // The night from 22:00 to 08:58 is drawn (the first draw takes day 5, the pager starts at day
        // 6: both mornings move only at 02:00-02:58).
        BluetoothLeService_Vidonn2.historyDetail_Steps_All = new int[7][24][30][2];
        for (int j = 0; j < 30; j++) {
            BluetoothLeService_Vidonn2.historyDetail_Steps_All[5][2][j][1] = 50;
            BluetoothLeService_Vidonn2.historyDetail_Steps_All[6][2][j][1] = 50;
        }
        TrendViewSleepActivity activity = Robolectric.buildActivity(TrendViewSleepActivity.class).setup().get();
        ViewGroup layout = (ViewGroup) activity.findViewById(R.id.activity_trendView_sleep_RelativeLayout_Context_Achart);
        View chart = layout.getChildAt(0);
        chart.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, WIDTH, HEIGHT);
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));
        // 02:00 lies 4 h into the 11 h window: the peak is about 36 % to 45 % along the plot.
        assertTrue(whiteOnTop(bitmap, 0.3, 0.55));
        assertFalse(whiteOnTop(bitmap, 0, 0.3));
        assertFalse(whiteOnTop(bitmap, 0.55, 1));
    }

    @Test
    public void opensBeforeAnyHistoryIsRead() {
        MyAplication.isX5 = false;
        TrendViewSleepActivity.setSleepData(null);
        BluetoothLeService_Vidonn2.historyDetail_Steps_All = null;
        TrendViewSleepActivity activity = Robolectric.buildActivity(TrendViewSleepActivity.class).setup().get();
        ViewGroup layout = (ViewGroup) activity.findViewById(R.id.activity_trendView_sleep_RelativeLayout_Context_Achart);
        assertEquals(1, layout.getChildCount());
    }
}
