/*
 * Checks that sleep, silent and siesta times set on two drawer pages reach an X6 bracelet in a
 * single SET_SLEEP frame and that a second save of the silent page keeps the siesta times it
 * shows. Times are set with the sleep page's time pickers and through time dialogs on the silent
 * page; the frame is read back from the Bracelet stub.
 */
package com.sz.vidonn2.activity.more;

import static com.sz.vidonn2.bluetooth.service.BraceletProtocol.SET_SLEEP;
import static com.sz.vidonn2.bluetooth.service.BraceletProtocol.get;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import com.daltezo.gmbh.R;
import com.sz.vidonn2.activity.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.bracelet.Bracelet;
import stubs.start.Host;

@RunWith(RobolectricTestRunner.class)
public class SilentSettingActivityTest {

	private static Activity open(Host host, int drawerItem) {
		// Clears the static flag, then opens a drawer page from the top activity and returns it.
		MainActivity.isOpenMoreChild = false;
		host.top().findViewById(drawerItem).performClick();
		return host.follow();
	}

	/** Taps a time on the silent page and sets it in the time dialog that opens. */
	private static void pickTime(Activity page, int id, int hour, int minute) {
		page.findViewById(id).performClick();
		// The click opens a time dialog, which becomes the latest dialog; the positive button
		// commits the updated time.
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateTime(hour, minute);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/** {sleep start h, m, stop h, m, silent on, start h, m, stop h, m, siesta on, siesta start, siesta stop} */
	private static int[] sleepFrame(Bracelet bracelet) {
		// Unpacks the last SET_SLEEP frame the stub received, one byte each at offsets 1 to 10 and
		// two bytes at 11 and 13; the siesta times are minutes of the day, so 13:00 reads 780.
		byte[] f = bracelet.settings.get(SET_SLEEP);
		return new int[] {get(f, 1, 1), get(f, 2, 1), get(f, 3, 1), get(f, 4, 1), get(f, 5, 1), get(f, 6, 1), get(f, 7, 1),
				get(f, 8, 1), get(f, 9, 1), get(f, 10, 1), get(f, 11, 2), get(f, 13, 2)};
	}

	/**
	 * The sleep page and the silent page each save their times, which go to the X6 in one frame;
	 * saving the silent page again keeps the siesta times it shows.
	 */
	@Test
	public void x6SleepSilentAndSiestaTimesReachTheBracelet() throws Exception {
		Host host = Host.signedIn("silent@example.com", false);
		Bracelet bracelet = Bracelet.find(Host.BRACELET_ADDRESS);
		MainActivity main = (MainActivity) host.top();
		// Waits up to 30 s for main's sleep data network sync before any page is opened.
		assertTrue(host.runUntil(() -> main.isSleepDataNetSync, 30000));

		// Sleep from 23:15 to 6:30 is saved here; it reaches the bracelet with the silent page's
		// save.
		Activity sleep = open(host, R.id.left_menu_Sleep_RelativeLayout);
		TimePicker start = (TimePicker) sleep.findViewById(R.id.activity_sleep_setting_start_timePicker);
		TimePicker stop = (TimePicker) sleep.findViewById(R.id.activity_sleep_setting_end_timePicker);
		start.setCurrentHour(23);
		start.setCurrentMinute(15);
		stop.setCurrentHour(6);
		stop.setCurrentMinute(30);
		sleep.findViewById(R.id.activity_sleep_setting_save_Button).performClick();
		assertEquals(main, host.follow());

		Activity silent = open(host, R.id.left_menu_Silent_RelativeLayout);
		((Switch) silent.findViewById(R.id.activity_Silent_switch)).setChecked(true);
		pickTime(silent, R.id.activity_Silent_start_textView, 21, 0);
		pickTime(silent, R.id.activity_Silent_end_textView, 8, 0);
		((Switch) silent.findViewById(R.id.activity_Siesta_switch)).setChecked(true);
		pickTime(silent, R.id.activity_Siesta_start_textView, 13, 0);
		pickTime(silent, R.id.activity_Siesta_end_textView, 14, 0);
		silent.findViewById(R.id.activity_Silent_main_Title_save_Button).performClick();
		assertEquals(main, host.follow());
		// 780 and 840 are 13 × 60 and 14 × 60, the siesta from 13:00 to 14:00.
		int[] saved = {23, 15, 6, 30, 1, 21, 0, 8, 0, 1, 780, 840};
		// Waits for a frame whose siesta stop is 840, since a frame sent before the silent save
		// may already be stored.
		assertTrue(host.runUntil(() -> bracelet.settings.containsKey(SET_SLEEP) && sleepFrame(bracelet)[11] == 840, 30000));
		assertArrayEquals(saved, sleepFrame(bracelet));
		// The siesta start is also kept in preferences as minutes.
		assertEquals(780, main.getSharedPreferences("Vidonn2.0_Config", 0).getInt("siestaStart", 0));

		silent = open(host, R.id.left_menu_Silent_RelativeLayout);
		// The reopened page shows the stored 780 minutes as 13:00.
		assertEquals("13:00", ((TextView) silent.findViewById(R.id.activity_Siesta_start_textView)).getText().toString());
		pickTime(silent, R.id.activity_Silent_start_textView, 22, 0);
		silent.findViewById(R.id.activity_Silent_main_Title_save_Button).performClick();
		assertEquals(main, host.follow());
		// Only the silent start changes; sleep and siesta fields in the expected frame stay as
		// before.
		saved[5] = 22;
		assertTrue(host.runUntil(() -> sleepFrame(bracelet)[5] == 22, 30000));
		assertArrayEquals(saved, sleepFrame(bracelet));
		host.finishAll();
	}
}
