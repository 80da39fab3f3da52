/*
 * Tests the bracelet screen and its pages against a stub bracelet. They cover alarms set from the
 * list and checked on the bracelet and in the AlarmClock table, list rows reused on a short
 * screen, a sedentary choice before user info exists, device settings pushed to the bracelet and
 * then cleared by reset, a firmware download and transfer with its progress ring, and a bracelet
 * that leaves reach or refuses a write. Most tests sign a user in through Host and wait on the
 * app's sync flags before touching the UI; devInfo is also used by the anti-lost test.
 */
package com.sz.vidonn2.activity.more;

import static com.sz.vidonn2.bluetooth.service.BraceletProtocol.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.database.Cursor;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import com.daltezo.gmbh.R;
import com.sz.vidonn2.activity.main.MainActivity;
import com.sz.vidonn2.activity.main.MyAplication;
import com.sz.vidonn2.bluetooth.service.BluetoothLeService_Vidonn2;
import com.sz.vidonn2.dbhelp.DBHelper;
import com.sz.vidonn2.service.NotificationMonitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import stubs.bracelet.Bracelet;
import stubs.start.Host;

/** On a phone tall enough to show all eight alarms. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class MyBraceletActivityTest {

	/**
	 * Reads the text a TextView with the given id shows inside a list row.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Opens the alarms from the drawer once the bracelet's have been read, sets alarm i to type 2 at
	 * 06:45 on Monday and Wednesday, switches it on and saves; it reaches the bracelet and the database.
	 */
	private static void setsAnAlarm(boolean x5, int i) throws Exception {
		// The address includes i, so each call signs in its own account.
		Host host = Host.signedIn("alarm" + i + "@example.com", x5);
		MainActivity main = (MainActivity) host.top();
		Bracelet bracelet = Bracelet.find(Host.BRACELET_ADDRESS);
		MainActivity.isOpenMoreChild = false;
		// Waits for the app's alarm-sync flag, so the rows show what the bracelet holds; row 0
		// must then read 07:30 and switched on.
		assertTrue(host.runUntil(() -> main.isAlarmClockDataDevSync, 30000));
		main.findViewById(R.id.left_menu_AlarmClockSet_RelativeLayout).performClick();
		MyBraceletActivity page = (MyBraceletActivity) host.follow();
		ListView list = (ListView) page.findViewById(R.id.page_more_mybracelet_alarmclock_listView);
		View first = list.getChildAt(0);
		assertEquals("07", text(first, R.id.listitem_alarmclock_hour_textView));
		assertEquals("30", text(first, R.id.listitem_alarmclock_minute_textView));
		assertTrue(((Switch) first.findViewById(R.id.listitem_alarmclock_enable_switch)).isChecked());

		// Clicking row i opens its editor; spinner position 1 is expected to come out as type 2 in
		// the bracelet's record.
		list.performItemClick(list.getChildAt(i), i, i);
		((Spinner) page.findViewById(R.id.page_more_mybracelet_alarmclock_set_spinner)).setSelection(1);
		TimePicker picker = (TimePicker) page.findViewById(R.id.page_more_mybracelet_alarmclock_set_timePicker);
		picker.setCurrentHour(6);
		picker.setCurrentMinute(45);
		((CheckBox) page.findViewById(R.id.page_more_mybracelet_alarmclock_set_1_checkBox)).setChecked(true);
		((CheckBox) page.findViewById(R.id.page_more_mybracelet_alarmclock_set_3_checkBox)).setChecked(true);
		// Back here leaves the editor but keeps the page, whose sure button is clicked below;
		// after 200 ms the row shows the new hour.
		page.findViewById(R.id.activity_more_mybracelt_back_button).performClick();
		host.run(200);
		View row = list.getChildAt(i);
		assertEquals("06", text(row, R.id.listitem_alarmclock_hour_textView));
		((Switch) row.findViewById(R.id.listitem_alarmclock_enable_switch)).setChecked(true);
		// The sure button sends the alarms and the page closes back to the main screen.
		page.findViewById(R.id.page_more_mybracelet_alarmclock_sure_button).performClick();
		assertEquals(main, host.follow());

		// The stub's hour slot is polled because the write reaches the bracelet later; with i = 4
		// on an X5 this slot belongs to the second group.
		assertTrue(host.runUntil(() -> bracelet.alarms[i][3] == 6, 30000));
		// Record layout as checked here: type, enabled, week mask, hour, minute. Checkboxes 1 and
		// 3 give the mask 0x28 (binary 101000). Alarm 0 must still hold 0x3E and 07:30, so only
		// the edited slot changed.
		assertArrayEquals(new int[] {2, 1, 0x28, 6, 45}, bracelet.alarms[i]);
		assertArrayEquals(new int[] {1, 1, 0x3E, 7, 30}, bracelet.alarms[0]);
		DBHelper db = new DBHelper(main);
		// Reads back the saved row for alarm i; its four columns must equal the last four fields
		// of the bracelet's record.
		Cursor saved = db.getReadableDatabase().rawQuery("select ENABLE, WEEK, HOUR, MINUTE from AlarmClock where ID = " + i, null);
		assertTrue(saved.moveToFirst());
		assertArrayEquals(new int[] {1, 0x28, 6, 45}, new int[] {saved.getInt(0), saved.getInt(1), saved.getInt(2), saved.getInt(3)});
		saved.close();
		db.close();
		host.finishAll();
	}

	/** The X6 writes its eight alarms in one group. */
	@Test
	public void x6AlarmIsSetAndSaved() throws Exception {
		// Index 1 lies inside the X6's single group of eight.
		setsAnAlarm(false, 1);
	}

	/** The X5 writes two groups of four, the second half a second later. */
	@Test
	public void x5AlarmOfTheSecondGroupIsSetAndSaved() throws Exception {
		// Index 4 is the first alarm of the X5's second group of four.
		setsAnAlarm(true, 4);
	}

	/** On a short phone the list shows a row's view again for another alarm: its switch turns that alarm on. */
	@Test
	@Config(qualifiers = "h320dp")
	public void aReusedAlarmRowSwitchesTheAlarmItShows() {
		// No sign-in here: the page gets eight zeroed alarm records, pageID 1 for the alarm page
		// and a main-looper handler before it is built.
		MyAplication.dev_Data_AlarmClock = new int[8][5];
		MyBraceletActivity.pageID = 1;
		MyBraceletActivity.setHandler(new Handler(Looper.getMainLooper()));
		MyBraceletActivity page = Robolectric.buildActivity(MyBraceletActivity.class).setup().get();
		ListView list = (ListView) page.findViewById(R.id.page_more_mybracelet_alarmclock_listView);
		// Scrolling to 7 on a 320dp screen puts alarm 7 in a row view that showed another alarm;
		// idling lets layout finish before the row is read.
		list.setSelection(7);
		shadowOf(Looper.getMainLooper()).idle();
		View last = list.getChildAt(list.getChildCount() - 1);
		// Confirms the last child now shows alarm 7, so the switch below acts on a reused view.
		assertEquals(7, list.getPositionForView(last));
		((Switch) last.findViewById(R.id.listitem_alarmclock_enable_switch)).setChecked(true);
		page.findViewById(R.id.page_more_mybracelet_alarmclock_sure_button).performClick();
		int[] enabled = new int[8];
		for (int i = 0; i < 8; i++) {
			enabled[i] = MyAplication.dev_Data_AlarmClock[i][1];
		}
		// Only alarm 7 may be enabled; any other 1 would mean the switch acted on an alarm the row
		// showed before.
		assertArrayEquals(new int[] {0, 0, 0, 0, 0, 0, 0, 1}, enabled);
	}

	/** Before the user's info has been read, a sedentary choice is shown and nothing fails. */
	@Test
	public void aSedentaryChoiceBeforeUserInfoIsRead() {
		// userInfo is null as the case under test. Connection state 2, the value other tests wait
		// for once the link is up, is set by hand and put back to 0 right after the click so later
		// tests do not inherit it.
		MyAplication.userInfo = null;
		BluetoothLeService_Vidonn2.mConnectionState = 2;
		MyBraceletActivity.pageID = 5;
		MyBraceletActivity.setHandler(new Handler(Looper.getMainLooper()));
		MyBraceletActivity page = Robolectric.buildActivity(MyBraceletActivity.class).setup().get();
		page.findViewById(R.id.activity_more_personal_Sedentary_TextView).performClick();
		// Item 6 of the sedentary list is the one shown as 60 minutes, both here and in the X6
		// settings test.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(6);
		shadowOf(Looper.getMainLooper()).idle();
		BluetoothLeService_Vidonn2.mConnectionState = 0;
		assertEquals("60(" + page.getString(R.string.Comm_Tip_Minute) + ")",
				((TextView) page.findViewById(R.id.activity_more_personal_Sedentary_TextView)).getText().toString());
	}

	/**
	 * Lets the app read notifications (as the user does in the system settings) and switches
	 * notifications to the bracelet on, on the bracelet's information page.
	 */
	public static void notificationsOn(Host host) {
		// Writes the system setting that lists enabled notification listeners, naming
		// NotificationMonitor, as the user's grant in the settings would.
		Settings.Secure.putString(host.app.getContentResolver(), "enabled_notification_listeners",
				new ComponentName(host.app, NotificationMonitor.class).flattenToString());
		MyBraceletActivity page = devInfo(host);
		((Switch) page.findViewById(R.id.activity_more_Dev_Back_Notification_Switch)).setChecked(true);
		page.findViewById(R.id.activity_more_mybracelt_back_button).performClick();
		host.follow();
	}

	/** Opens the bracelet's information from the drawer of an X6 user's main screen. */
	public static MyBraceletActivity devInfo(Host host) {
		// Reset because it is static and may be left set by an earlier screen or test.
		MainActivity.isOpenMoreChild = false;
		host.top().findViewById(R.id.left_menu_Dev_Info_RelativeLayout).performClick();
		return (MyBraceletActivity) host.follow();
	}

	private static int setting(Bracelet bracelet, int code, int offset) {
		// Reads a field of width 1 at the given offset from the payload the stub bracelet last
		// stored under that command code.
		return get(bracelet.settings.get(code), offset, 1);
	}

	/**
	 * Each setting the user changes waits for its step of the timer's cycle; the page stays open
	 * until the bracelet has them all. Then reset clears the bracelet.
	 */
	@Test
	public void x6SettingsReachTheBraceletThenResetClearsIt() throws Exception {
		Host host = Host.signedIn("settings@example.com", false);
		Bracelet bracelet = Bracelet.find(Host.BRACELET_ADDRESS);
		MainActivity main = (MainActivity) host.top();
		// Waits until device info and alarms have been read, so the page starts from the
		// bracelet's values.
		assertTrue(host.runUntil(() -> main.isDevInfoDevSync && main.isAlarmClockDataDevSync, 30000));
		Settings.Secure.putString(main.getContentResolver(), "enabled_notification_listeners",
				new ComponentName(main, NotificationMonitor.class).flattenToString());
		MyBraceletActivity page = devInfo(host);
		assertEquals("V2.4.01", ((TextView) page.findViewById(R.id.page_more_mybracelet_devinfo_firmware_version_textView)).getText().toString());
		// Cleared, so only writes caused by the clicks below are found.
		bracelet.settings.clear();
		page.findViewById(R.id.activity_more_Dev_Set_Bracelet_Time_Type_Switch).performClick();
		page.findViewById(R.id.activity_more_Dev_Disconnect_Notification_Switch).performClick();
		((Spinner) page.findViewById(R.id.activity_more_Dev_Set_Bracelet_UI_Spinner)).setSelection(3);
		((Spinner) page.findViewById(R.id.activity_more_Dev_Language_Code__Spinner)).setSelection(2);
		page.findViewById(R.id.activity_more_Dev_ScreenTurnOver_Switch).performClick();
		page.findViewById(R.id.activity_more_Dev_HandUpLight_Switch).performClick();
		page.findViewById(R.id.activity_more_Dev_Set_Bracelet_TemporaryMode_Switch).performClick();
		page.findViewById(R.id.activity_more_personal_Sedentary_TextView).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(6);
		page.findViewById(R.id.activity_more_Dev_Back_Notification_Switch).performClick();
		assertEquals("60(" + page.getString(R.string.Comm_Tip_Minute) + ")",
				((TextView) page.findViewById(R.id.activity_more_personal_Sedentary_TextView)).getText().toString());

		// The writes go out on later steps of the timer's cycle, so the test waits for all six
		// codes together rather than checking each after its click.
		assertTrue(host.runUntil(() -> bracelet.settings.keySet().containsAll(Arrays.asList(SET_OTHER, SET_LANGUAGE,
				SET_SCREEN_TURNOVER, SET_HANDUP_LIGHT, SET_TEMP_MODE, SET_SEDENTARY)), 40000));
		// anti-lost (disconnect alert) off, 24-hour clock off, face 3 with the week shown (not Chinese)
		assertArrayEquals(new int[] {0, 1, 0x43}, new int[] {setting(bracelet, SET_OTHER, 1), setting(bracelet, SET_OTHER, 2),
				setting(bracelet, SET_OTHER, 3)});
		assertEquals(2, setting(bracelet, SET_LANGUAGE, 1));
		assertEquals(1, setting(bracelet, SET_SCREEN_TURNOVER, 1));
		assertEquals(1, setting(bracelet, SET_HANDUP_LIGHT, 1));
		assertEquals(1, setting(bracelet, SET_TEMP_MODE, 1));
		assertEquals(60, setting(bracelet, SET_SEDENTARY, 1));
		// The back-notification switch is kept in the preferences rather than in one of the
		// bracelet writes above.
		assertTrue(page.getSharedPreferences("Vidonn2.0_Config", 0).getBoolean("isBackNotification", false));

		// Confirming reset returns to the main screen; the stub counts as cleared once alarm 0 is
		// off and today's first slot reads -1, 0.
		page.findViewById(R.id.activity_more_Dev_Set_Bracelet_Reset_Button).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(main, host.follow());
		assertTrue(host.runUntil(() -> bracelet.alarms[0][1] == 0, 20000));
		assertArrayEquals(new int[] {-1, 0}, bracelet.slots[6][0][0]);
		host.finishAll();
	}

	/**
	 * The check offers the server's firmware; the first tap downloads it, the second sends it to
	 * the bracelet on the update page, whose ring counts the packets up to 100 %. The bracelet
	 * restarts on it; once it is back the app answers taps and shows the version it now runs.
	 */
	@Test
	public void x6FirmwareIsDownloadedAndSentWithTheProgressRing() throws Exception {
		// The firmware is cached on external storage, so storage is marked mounted and given free
		// space before sign-in.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		// Reset so the first tap on the check button downloads instead of sending.
		MyAplication.devFirmware_New_IsDownLoad = false;
		Host host = Host.signedIn("firmware@example.com", false);
		Bracelet bracelet = Bracelet.find(Host.BRACELET_ADDRESS);
		MainActivity main = (MainActivity) host.top();
		// Waits for device info, the server's version check and the history upload; the page then
		// shows V2.4.02 as the newer version.
		assertTrue(host.runUntil(() -> main.isDevInfoDevSync && main.isCheckVersionNetSync && main.isUpdateHistoryDataNetSync, 40000));
		MyBraceletActivity page = devInfo(host);
		assertEquals("V2.4.02", ((TextView) page.findViewById(R.id.page_more_mybracelet_devinfo_firmware_version_new_textView)).getText().toString());

		page.findViewById(R.id.page_more_mybracelet_devinfo_check_update_button).performClick();
		assertTrue(host.runUntil(() -> MyAplication.devFirmware_New_IsDownLoad, 10000));
		assertEquals(page.getString(R.string.MyBracelet_OtherSettings_FirmwareUpdate_DownloadOK), ShadowToast.getTextOfLatestToast());
		page.findViewById(R.id.page_more_mybracelet_devinfo_check_update_button).performClick();
		// Confirming the send closes the bracelet page, and the transfer goes on from the main
		// screen with its progress ring.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(main, host.follow());
		File file = new File(Environment.getExternalStorageDirectory(), "Vidonn2/firmware/cache/firmware.bin");
		assertTrue(host.runUntil(() -> bracelet.firmware != null, 20000));
		// The bytes the stub received must equal the cached file, 8192 of them, and the ring's
		// private progress field must read 100.
		assertArrayEquals(Files.readAllBytes(file.toPath()), bracelet.firmware);
		assertEquals(8192, bracelet.firmware.length);
		assertEquals(100, (int) ReflectionHelpers.getField(main.updateFirmwareRoundProgressBar, "progress"));
		// After 200 ms the success toast is up and the main screen is back on its first page.
		host.run(200);
		assertEquals(main.getString(R.string.MyBracelet_OtherSettings_FirmwareUpdate_OK_PleaseEnsure), ShadowToast.getTextOfLatestToast());
		assertEquals(main.pageView[0], main.mainPageLayout.getChildAt(0));
		// The bracelet restarts: the link first leaves state 2, then the update flag must clear
		// and device info be read again before the page shows V2.4.02 as the running version.
		assertTrue(host.runUntil(() -> BluetoothLeService_Vidonn2.mConnectionState != 2, 5000));
		assertTrue(host.runUntil(() -> !MyAplication.isInFirmwareUpdate && main.isDevInfoDevSync, 30000));
		page = devInfo(host);
		assertEquals("V2.4.02", ((TextView) page.findViewById(R.id.page_more_mybracelet_devinfo_firmware_version_textView)).getText().toString());
		host.finishAll();
	}

	/**
	 * Out of reach, the main screen says so and the settings page refuses changes; back in reach
	 * the link comes back. A write the bracelet fails is dropped and the next one goes through.
	 */
	@Test
	public void x6SettingsWaitForTheBraceletInReachAndGoOnAfterAFailedWrite() throws Exception {
		Host host = Host.signedIn("reach@example.com", false);
		Bracelet bracelet = Bracelet.find(Host.BRACELET_ADDRESS);
		MainActivity main = (MainActivity) host.top();
		// History has been read before the bracelet leaves reach, so the later waits depend only
		// on the link.
		assertTrue(host.runUntil(() -> main.isHistoryDataDevSync, 30000));
		bracelet.setInReach(false);
		String notConnected = main.getString(R.string.Main_Tip_Dev_Not_Connect);
		assertTrue(host.runUntil(() -> main.page1_Output_Status_TextView.getText().toString().equals(notConnected), 10000));
		MyBraceletActivity page = devInfo(host);
		// Clicked while out of reach: the toast repeats the not-connected text and the preference
		// stays at 0.
		page.findViewById(R.id.activity_more_Dev_ScreenTurnOver_Switch).performClick();
		assertEquals(notConnected, ShadowToast.getTextOfLatestToast());
		assertEquals(0, page.getSharedPreferences("Vidonn2.0_Config", 0).getInt("X6_PersonalData_ScreenTurnOver", 0));

		bracelet.setInReach(true);
		assertTrue(host.runUntil(() -> BluetoothLeService_Vidonn2.mConnectionState == 2 && MyAplication.isX6DevOK, 20000));
		// With writes refused, the screen-turnover request flag is up after 200 ms and must later
		// clear on its own, so the failed write does not block the queue.
		bracelet.refusesWrites = true;
		page.findViewById(R.id.activity_more_Dev_ScreenTurnOver_Switch).performClick();
		host.run(200);
		assertTrue(main.isRequstWritePersonalInfo_ScreenTurnOver);
		assertTrue(host.runUntil(() -> !main.isRequstWritePersonalInfo_ScreenTurnOver, 30000));
		host.run(500);
		bracelet.refusesWrites = false;
		// This setting must reach the bracelet while the refused one never appears in the stored
		// settings.
		page.findViewById(R.id.activity_more_Dev_HandUpLight_Switch).performClick();
		assertTrue(host.runUntil(() -> bracelet.settings.containsKey(SET_HANDUP_LIGHT), 30000));
		assertFalse(bracelet.settings.containsKey(SET_SCREEN_TURNOVER));
		host.finishAll();
	}
}
