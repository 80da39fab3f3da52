/*
 * Drives an X6 user from the bracelet page into the anti-lost settings, turns the alarm on with
 * the third ring sound, and checks the saved preferences. It then leaves the app with two back
 * presses and lowers the stub bracelet's signal, so MainService, still running, must vibrate and
 * play that sound.
 */
package com.sz.vidonn2.activity.more;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.daltezo.gmbh.R;
import com.sz.vidonn2.activity.main.MainActivity;
import com.sz.vidonn2.service.MainService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.bracelet.Bracelet;
import stubs.start.Host;

@RunWith(RobolectricTestRunner.class)
public class AntiLostSettingActivityTest {

	/**
	 * The page shows the bracelet's signal while it is open and saves the alarm chosen; once the
	 * user has left the app, MainService rings that sound and vibrates when the signal stays weak.
	 */
	@Test
	public void x6AntiLostAlarmRingsInTheBackgroundWhenTheSignalIsWeak() throws Exception {
		Host host = Host.signedIn("antilost@example.com", false);
		Bracelet bracelet = Bracelet.find(Host.BRACELET_ADDRESS);
		MainActivity main = (MainActivity) host.top();
		// Set before the page opens, so the first reading the page shows must be -70.
		bracelet.rssi = -70;
		MyBraceletActivity page = MyBraceletActivityTest.devInfo(host);
		page.findViewById(R.id.activity_more_Dev_Set_AntiLost_Button).performClick();
		AntiLostSettingActivity antiLost = (AntiLostSettingActivity) host.follow();
		TextView signal = (TextView) antiLost.findViewById(R.id.outline_listenlost_current_Rssi_textView);
		assertTrue(host.runUntil(() -> signal.getText().toString().equals("-70"), 10000));
		((CheckBox) antiLost.findViewById(R.id.outline_listenlost_open_checkBox)).setChecked(true);
		antiLost.findViewById(R.id.outline_setting_rang_LinearLayout).performClick();
		AlertDialog rings = ShadowAlertDialog.getLatestAlertDialog();
		// Item index 2 is what the later checks expect back, as AntiLost_RangID 2 and as the
		// played resource alarm3.
		shadowOf(rings).clickOnItem(2);
		rings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		antiLost.findViewById(R.id.activity_AntiLost_back_button).performClick();
		assertEquals(page, host.follow());
		assertEquals(antiLost.getString(R.string.OutLine_ListenLost_Save_Config_OK), ShadowToast.getTextOfLatestToast());
		SharedPreferences config = main.getSharedPreferences("Vidonn2.0_Config", 0);
		assertTrue(config.getBoolean("AntiLost_ListenLost", false));
		assertEquals(2, config.getInt("AntiLost_RangID", 0));
		page.findViewById(R.id.activity_more_mybracelt_back_button).performClick();
		assertEquals(main, host.follow());

		// After these two presses no activity is on top, yet the host has not exited; this is the
		// background case the alarm is tested in.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		host.follow();
		assertEquals(null, host.top());
		assertFalse(host.exited);
		Vibrator vibrator = (Vibrator) host.app.getSystemService(Context.VIBRATOR_SERVICE);
		// Four seconds at -70 must not start the alarm, which tells the normal signal apart from
		// the weak one set next.
		host.run(4000);
		assertFalse(shadowOf(vibrator).isVibrating());
		// At -95 the vibration is expected within 40 s, and its pattern of 100, 400, 100, 400 ms
		// is checked exactly.
		bracelet.rssi = -95;
		assertTrue(host.runUntil(() -> shadowOf(vibrator).isVibrating(), 40000));
		assertArrayEquals(new long[] {100, 400, 100, 400}, shadowOf(vibrator).getPattern());
		// soundPool is a private field of MainService, so it is read by reflection to see which
		// raw resource was played.
		SoundPool sounds = ReflectionHelpers.getField(host.service(MainService.class), "soundPool");
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.alarm3));
		host.finishAll();
	}
}
