/*
 * Checks that JPushReceiver forwards only notification broadcasts to the handler set with
 * setHandler. An unrelated TIME_TICK intent posts nothing, while ACTION_NOTIFICATION_RECEIVED
 * queues message 1001.
 */
package com.sz.vidonn.jpush;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A push tells MainActivity's handler (1001) to refresh the messages page. */
@RunWith(RobolectricTestRunner.class)
public class JPushReceiverTest {

    @Test
    public void pushMessagesReachTheLatestHandler() {
        Handler handler = new Handler(Looper.getMainLooper());
        JPushReceiver.setHandler(handler);
        new JPushReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent("android.intent.action.TIME_TICK"));
        // hasMessages sees a message only while it is still queued, before the main looper runs
        // it.
        assertFalse(handler.hasMessages(1001));
        new JPushReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED));
        assertTrue(handler.hasMessages(1001));
    }
}
