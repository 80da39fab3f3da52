/*
 * Tests the share screen against a seeded day: before each test static fields of MyAplication and
 * MainActivity receive a week of hourly steps, a current time, height and weight, and the activity
 * is built. Platform buttons are pressed with raw touch events and the main looper is advanced so
 * delayed work runs; results are read from the latest toast and from the static
 * ShareActivity.shareImg.
 */
package com.sz.vidonn2.activity.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.daltezo.gmbh.R;
import com.sz.vidonn2.activity.main.MainActivity;
import com.sz.vidonn2.activity.main.MyAplication;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Sharing a day's result through the ShareSDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    /**
     * Rebuilt before each test, so one test's dialogs or text do not reach the next.
     */
    private ShareActivity activity;

    @Before
    public void openOnADayOf10000Steps() {
        MyAplication.dev_Data_AWeek_Steps = new int[7][24];
        // Day 3 holds 6000 steps at hour 9 and 4000 at hour 18, 10000 in all.
        MyAplication.dev_Data_AWeek_Steps[3][9] = 6000;
        MyAplication.dev_Data_AWeek_Steps[3][18] = 4000;
        MyAplication.currentTime = new int[] { 2024, 5, 6, 12, 0, 0 };
        MyAplication.userHeight = 170;
        MyAplication.userWeight = 60;
        // Points the screen at day 3, the one with the seeded steps.
        MainActivity.index_Data_TrendImage = 3;
        MainActivity.historyBest_Step = 0;
        activity = Robolectric.buildActivity(ShareActivity.class).setup().get();
    }

    private void tap(int id) {
        // Only a DOWN is sent; the press alone starts the platform action.
        long now = SystemClock.uptimeMillis();
        activity.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // 1500 ms of looper time lets the work the press posted run before the toast is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    private String text(int id) {
        return activity.getString(id);
    }

    @Test
    public void sharesTheDayAfterAuthorizing() {
        tap(R.id.activity_share_twitter_button);
        assertEquals(text(R.string.Share_Tip_AuthorizeOK), ShadowToast.getTextOfLatestToast());
        // 10000 steps at 170 cm: 7053 m, and at 60 kg 423180 / 965 = 438 kcal, as on the data page.
        String shared = ((EditText) activity.findViewById(R.id.activity_share_page_context_context_editText)).getText().toString();
        assertTrue(shared, shared.contains(" 10000 ") && shared.contains(" 438 "));
        activity.findViewById(R.id.activity_share_page_context_share_button).performClick();
        // Runs queued main-thread tasks so the share result toast is posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(text(R.string.Share_Tip_ShareOK), ShadowToast.getTextOfLatestToast());
    }

    /** A press held for 0.6 s and its release: the day is captured once, on the press. */
    @Test
    public void aTapOnAPlatformActsOnce() {
        View button = activity.findViewById(R.id.activity_share_facebook_button);
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The capture is read 600 ms into the press, before the release is sent.
        Bitmap captured = ShareActivity.shareImg;
        assertNotNull(captured);
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 600, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // The same bitmap object after the release shows no second capture replaced it.
        assertSame(captured, ShareActivity.shareImg);
    }

    @Test
    public void aShareWithNeitherTextNorImageFails() {
        tap(R.id.activity_share_sinaweibo_button);
        ((EditText) activity.findViewById(R.id.activity_share_page_context_context_editText)).setText("");
        // With the text cleared and the image deleted there is nothing left to share.
        activity.findViewById(R.id.activity_share_page_context_deletimg_button).performClick();
        activity.findViewById(R.id.activity_share_page_context_share_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(text(R.string.Share_Tip_ShareFail), ShadowToast.getTextOfLatestToast());
    }
}
