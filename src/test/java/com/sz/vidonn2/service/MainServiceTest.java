package com.sz.vidonn2.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daltezo.gmbh.R;
import com.sz.vidonn2.activity.main.MyAplication;
import com.sz.vidonn2.activity.main.PersonalPageSyncTest;
import com.sz.vidonn2.bluetooth.service.BluetoothLeService_Vidonn2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import stubs.bracelet.Bracelet;
import stubs.start.Host;

/** The background service keeps the X6 link and shows the day's steps in the status bar. */
@RunWith(RobolectricTestRunner.class)
public class MainServiceTest {

	/** The status bar's text of this view, or null while there is no notification. */
	private static String statusBar(Host host, int id) {
		// The steps are read from the custom notification's views, which are inflated here because
		// the text lives only in its RemoteViews.
		NotificationManager manager = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification notification : shadowOf(manager).getAllNotifications()) {
			if (notification.contentView != null && notification.contentView.getLayoutId() == R.layout.notification_view) {
				View view = notification.contentView.apply(host.app, new FrameLayout(host.app));
				return ((TextView) view.findViewById(id)).getText().toString();
			}
		}
		return null;
	}

	/** The threads running the service's background loop. */
	private static int loops() {
		int loops = 0;
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				// Any nested class of MainService whose run() is on a thread's stack counts as a
				// loop; the break counts each thread once.
				if (frame.getClassName().startsWith(MainService.class.getName() + "$") && frame.getMethodName().equals("run")) {
					loops++;
					break;
				}
			}
		}
		return loops;
	}

	@Test
	public void keepsTheLinkAndShowsTheSteps() throws Exception {
		// the user keeps the bracelet's notifications when the app is closed
		MyAplication.isBackNotification = true;
		new PersonalPageSyncTest().newProcess();
		// Today's slots are filled so the status bar has a known total to wait for: 1200.
		Host host = Host.signedIn("service6@example.com", false, b -> b.slots[6] = PersonalPageSyncTest.day(12, 100));
		try {
			String connected = host.app.getString(R.string.MyBracelet_OtherSettings_Bluetooth_Connected);
			assertTrue(host.runUntil(() -> "1200".equals(statusBar(host, R.id.notification_steps_textView)), 20000));
			// With isBackNotification set, closing the last screen must leave the process and its
			// service running.
			host.top().finish();
			host.follow();
			assertFalse(host.exited);
			// the bracelet goes out of reach and comes back: the service links up again
			Bracelet bracelet = Bracelet.find(Host.BRACELET_ADDRESS);
			bracelet.setInReach(false);
			assertTrue(host.runUntil(() -> BluetoothLeService_Vidonn2.mConnectionState == 0, 5000));
			bracelet.setInReach(true);
			assertTrue(host.runUntil(() -> BluetoothLeService_Vidonn2.mConnectionState == 2
					&& connected.equals(statusBar(host, R.id.notification_bluetooth_status_textView)), 40000));
			// the app opens and is closed again within one turn of the loop: one loop goes on,
			// with the service's receiver registered once
			MainService service = host.service(MainService.class);
			service.onStartCommand(new Intent(host.app, MainService.class).putExtra("opCode", 0), 0, 2);
			service.onStartCommand(new Intent(host.app, MainService.class).putExtra("opCode", -1), 0, 3);
			// This lets the loop make at least one turn before the threads and receivers are
			// counted.
			host.run(3000);
			assertEquals(1, loops());
			int receivers = 0;
			// Only receivers declared inside MainService are counted, whatever else the app has
			// registered.
			for (ShadowApplication.Wrapper wrapper : shadowOf(host.app).getRegisteredReceivers()) {
				receivers += wrapper.broadcastReceiver.getClass().getEnclosingClass() == MainService.class ? 1 : 0;
			}
			assertEquals(1, receivers);
		} finally {
			// as the app's next start finds them: the closed app's service dropped its week
			MyAplication.isBackNotification = false;
			// These fields are replaced with empty arrays of 7 days, or 7 days of 24 hours, so the
			// next test does not see this week.
			MyAplication.dev_Data_AWeekData_date = new String[7];
			MyAplication.dev_Data_AWeek_Steps = new int[7][24];
			host.finishAll();
		}
	}
}
