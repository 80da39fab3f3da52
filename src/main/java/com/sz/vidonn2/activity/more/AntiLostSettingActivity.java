/*
 * Settings screen for an anti-lost alarm. onCreate loads seven values from the "Vidonn2.0_Config"
 * preferences into fields and shows them in a checkbox, two radio groups and three seek bars; the
 * listeners then update those fields as the user edits. While the screen is open, a broadcast
 * receiver shows the latest RSSI reading. Nothing is saved until onDestroy, which commits the
 * fields to preferences and sends the same keys in a bundle with opCode 5 to MainService.
 * alertUser and cancelAlert start or stop alert sound and vibration according to the alert type
 * and ring, and the ring dialog previews sounds through playSound.
 */
package com.sz.vidonn2.activity.more;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.daltezo.gmbh.R;
import com.sz.vidonn2.activity.main.MyAplication;
import com.sz.vidonn2.service.MainService;

import java.util.HashMap;

public class AntiLostSettingActivity extends Activity implements
		View.OnClickListener {
	private SharedPreferences sharedprefernces_Config = null;

	/**
	 * These keys name both the stored preferences and the extras sent to MainService in onDestroy,
	 * so the two always carry identical names.
	 */
	private final static String KEY_ANTI_LOST = "AntiLost_ListenLost";
	private final static String KEY_ANTI_LOST_STAND_RSSI = "AntiLost_RssiStand";
	private final static String KEY_ANTI_LOST_STAND_HAPPEN_TIMES = "AntiLost_HappenTimesStand";
	private final static String KEY_ANTI_LOST_STAND_SCAN_TIMESPACE = "AntiLost_ScanTimeSpaceStand";
	private final static String KEY_ANTI_LOST_ALERT_TYPE = "AntiLost_AlertType";
	private final static String KEY_ANTI_LOST_TRIGGER_TYPE = "AntiLost_TriggerType";
	private final static String KEY_ANTI_LOST_RANG_ID = "AntiLost_RangID";

	private CheckBox listenLostCheckBox = null;
	private RadioGroup listenLostAlertTypeRadioGroup = null;
	private RadioGroup listenLostTriggerRadioGroup = null;
	private TextView listenLostRssiTextView = null;
	private TextView listenLostTimesTextView = null;
	private TextView listenLostTimeSpaceTextView = null;
	private TextView listenLostCurrentRssiTextView = null;
	private SeekBar listenLostRssiSeekBar = null;
	private SeekBar listenLostTimesSeekBar = null;
	private SeekBar listenLostTimeSpaceSeekBar = null;
	private Button listenLostRestButton = null;
	private Button backButton = null;
	private LinearLayout setting_ListenLostRangLayout = null;

	private SoundPool soundPool = null;
	private HashMap<Integer, Integer> map_Soundpool = null;
	private Vibrator vibrator = null;
	private int soundID = 1;
	private boolean isConnecttedDev = false;
	private SharedPreferences.Editor edit_Config = null;
	/**
	 * Vibration timings in milliseconds, alternating off and on as the inline note says. alertUser
	 * passes repeat index 2, so after the first pass the vibration loops over the last two
	 * entries: 100 off, then 400 on.
	 */
	long[] pattern = { 100, 400, 100, 400 }; // 停止 开启 停止 开启

	private boolean isListenLost = false;
	/**
	 * These defaults match those used in onCreate and by the reset button. RSSI 85 is displayed as
	 * -85, alerts need 3 happenings, the scan spacing is 2, alert type 1 is vibrate and ring, and
	 * trigger type 1 uses the seek-bar thresholds.
	 */
	private int listenLostRssiStand = 85;
	private int listenLostHappenTimesStand = 3;
	private int listenLostScanTimeSpaceStand = 2;
	private int listenLostAlertType = 1;
	private int listenLostTriggerType = 1;
	private int RangID = 0;

	/**
	 * isAlertLock stops alertUser from starting anything while set, and is cleared when listening
	 * is switched on. isAlert records whether an alert was last started. isRanging keeps alertUser
	 * from starting a second looping sound.
	 */
	private boolean isAlertLock = false;
	private boolean isAlert = false;
	private boolean isRanging = false;

	private int listenLostAlertHappenTimes = 0;
	private int listenLostAlertTime = 2 * 60;
	private int listenLostAlertCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_outline_page_listenlost);

		sharedprefernces_Config = getSharedPreferences("Vidonn2.0_Config",
				Context.MODE_PRIVATE);
		edit_Config = sharedprefernces_Config.edit();
		isListenLost = sharedprefernces_Config.getBoolean(KEY_ANTI_LOST, false);
		listenLostRssiStand = sharedprefernces_Config.getInt(
				KEY_ANTI_LOST_STAND_RSSI, 85);
		listenLostHappenTimesStand = sharedprefernces_Config.getInt(
				KEY_ANTI_LOST_STAND_HAPPEN_TIMES, 3);
		listenLostScanTimeSpaceStand = sharedprefernces_Config.getInt(
				KEY_ANTI_LOST_STAND_SCAN_TIMESPACE, 2);
		listenLostAlertType = sharedprefernces_Config.getInt(
				KEY_ANTI_LOST_ALERT_TYPE, 1);
		listenLostTriggerType = sharedprefernces_Config.getInt(
				KEY_ANTI_LOST_TRIGGER_TYPE, 1);
		RangID = sharedprefernces_Config.getInt(KEY_ANTI_LOST_RANG_ID, 0);

		initSoundpool();
		registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
		listenLostCheckBox = (CheckBox) findViewById(R.id.outline_listenlost_open_checkBox);
		listenLostAlertTypeRadioGroup = (RadioGroup) findViewById(R.id.outline_listenlost_notifytype_radioGroup);
		listenLostTriggerRadioGroup = (RadioGroup) findViewById(R.id.outline_listenlost_Trigger_radioGroup);
		listenLostRssiTextView = (TextView) findViewById(R.id.outline_listenlost_rssi_textView);
		listenLostTimesTextView = (TextView) findViewById(R.id.outline_listenlost_times_textView);
		listenLostTimeSpaceTextView = (TextView) findViewById(R.id.outline_listenlost_timespace_textView);
		listenLostCurrentRssiTextView = (TextView) findViewById(R.id.outline_listenlost_current_Rssi_textView);

		listenLostRssiSeekBar = (SeekBar) findViewById(R.id.outline_listenlost_rssi_seekBar);
		listenLostTimesSeekBar = (SeekBar) findViewById(R.id.outline_listenlost_times_seekBar);
		listenLostTimeSpaceSeekBar = (SeekBar) findViewById(R.id.outline_listenlost_timespace_seekBar);

		listenLostRestButton = (Button) findViewById(R.id.outline_listenlost_reset_button);
		backButton = (Button) findViewById(R.id.activity_AntiLost_back_button);
		setting_ListenLostRangLayout = (LinearLayout) findViewById(R.id.outline_setting_rang_LinearLayout);

		listenLostRestButton.setOnClickListener(AntiLostSettingActivity.this);
		backButton.setOnClickListener(AntiLostSettingActivity.this);
		setting_ListenLostRangLayout
				.setOnClickListener(AntiLostSettingActivity.this);

		// When the stored flag is false, the checkbox keeps its checked state and text from the
		// layout.
		if (isListenLost) {
			listenLostCheckBox.setChecked(true);
			listenLostCheckBox.setText(getResources().getString(
					R.string.OutLine_ListenLost_Open));
		}

		listenLostCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton arg0,
							boolean arg1) {
						isListenLost = arg1;
						if (arg1) {
							listenLostCheckBox.setText(getResources()
									.getString(R.string.OutLine_ListenLost_Open));
							isAlertLock = false;
							listenLostAlertCount = 0;
						} else {
							listenLostCheckBox
									.setText(getResources()
											.getString(
													R.string.OutLine_ListenLost_Close));
							// Switching listening off also stops any running sound and vibration.
							if (isAlert)
								alertUser(false);
						}
					}
				});

		// A stored trigger type other than 1 or 2 leaves no radio button checked. The check is
		// made before the listener is attached, so the listener does not run for the restored
		// value.
		if (listenLostTriggerType == 1) {
			listenLostTriggerRadioGroup
					.check(R.id.outline_listenlost_lostandrssi_radio);
		} else {
			if (listenLostTriggerType == 2) {
				listenLostTriggerRadioGroup
						.check(R.id.outline_listenlost_alarm_lost_radio);
			}
		}
		listenLostTriggerRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup arg0,
							int arg1) {
						// Type 1 enables the three threshold seek bars. Type 2 disables them and
						// stops any alert, but only while a device is connected.
						switch (arg0.getCheckedRadioButtonId()) {
						case R.id.outline_listenlost_lostandrssi_radio:
							listenLostRssiSeekBar.setEnabled(true);
							listenLostTimesSeekBar.setEnabled(true);
							listenLostTimeSpaceSeekBar.setEnabled(true);
							listenLostTriggerType = 1;
							break;
						case R.id.outline_listenlost_alarm_lost_radio:
							listenLostRssiSeekBar.setEnabled(false);
							listenLostTimesSeekBar.setEnabled(false);
							listenLostTimeSpaceSeekBar.setEnabled(false);
							listenLostTriggerType = 2;
							if (isConnecttedDev) {
								alertUser(false);
							}
							break;

						default:
							break;
						}
					}
				});
		if (listenLostAlertType == 1) {
			listenLostAlertTypeRadioGroup
					.check(R.id.outline_listenlost_VandR_radio);
		} else if (listenLostAlertType == 2) {
			listenLostAlertTypeRadioGroup
					.check(R.id.outline_listenlost_ring_radio);
		} else if (listenLostAlertType == 3) {
			listenLostAlertTypeRadioGroup
					.check(R.id.outline_listenlost_vibrator_radio);
		}
		listenLostAlertTypeRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup arg0,
							int arg1) {
						// Switching to ring-only (2) cancels just the vibration, and switching to
						// vibrate-only (3) cancels just the sound, so the other half of a running
						// alert continues.
						switch (arg0.getCheckedRadioButtonId()) {
						case R.id.outline_listenlost_VandR_radio:
							listenLostAlertType = 1;
							break;
						case R.id.outline_listenlost_ring_radio:
							listenLostAlertType = 2;
							if (isAlert) {
								cancelAlert(1);
							}
							break;
						case R.id.outline_listenlost_vibrator_radio:
							listenLostAlertType = 3;
							if (isAlert) {
								cancelAlert(2);
							}
							break;
						default:
							break;
						}
					}
				});

		// The seek bar holds the RSSI magnitude and the label adds the minus sign, so progress 85
		// reads as -85.
		listenLostRssiSeekBar.setProgress(listenLostRssiStand);
		listenLostRssiTextView.setText("-" + String.valueOf(listenLostRssiStand));
		listenLostRssiSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					// The dragged value is buffered here and copied to the field only when the
					// touch ends.
					int rssiTemp = listenLostRssiStand;

					@Override
					public void onStopTrackingTouch(SeekBar arg0) {
						listenLostRssiStand = rssiTemp;
					}

					@Override
					public void onStartTrackingTouch(SeekBar arg0) {
					}

					@Override
					public void onProgressChanged(SeekBar arg0, int arg1,
							boolean arg2) {
						rssiTemp = arg1;
						listenLostRssiTextView.setText("-"
								+ String.valueOf(arg1));
					}
				});
		listenLostTimesSeekBar.setProgress(listenLostHappenTimesStand);
		listenLostTimesTextView.setText(String.valueOf(listenLostHappenTimesStand));
		listenLostTimesSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					int timesTemp = listenLostHappenTimesStand;

					@Override
					public void onStopTrackingTouch(SeekBar arg0) {
						// Releasing the bar at 0 stores 1 and corrects the label, so at least one
						// happening is always required.
						if (timesTemp < 1) {
							timesTemp = 1;
							listenLostTimesTextView.setText(String
									.valueOf(timesTemp));
						}
						listenLostHappenTimesStand = timesTemp;
					}

					@Override
					public void onStartTrackingTouch(SeekBar arg0) {
					}

					@Override
					public void onProgressChanged(SeekBar arg0, int arg1,
							boolean arg2) {
						timesTemp = arg1;
						listenLostTimesTextView
								.setText(String.valueOf(arg1));
					}
				});
		listenLostTimeSpaceSeekBar.setProgress(listenLostScanTimeSpaceStand);
		listenLostTimeSpaceTextView
				.setText(String.valueOf(listenLostScanTimeSpaceStand));
		listenLostTimeSpaceSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					// The stored spacing is half the bar's progress. For example, progress 5 shows
					// and stores (int) 2.5 = 2. Releasing below progress 2 forces it to 2, which
					// stores 1.
					float space = listenLostScanTimeSpaceStand * 2;

					@Override
					public void onStopTrackingTouch(SeekBar arg0) {
						if (space < 2) {
							space = 2;
							listenLostTimeSpaceTextView
									.setText(String.valueOf((int) (space / 2)));
						}
						listenLostScanTimeSpaceStand = (int) (space / 2);
					}

					@Override
					public void onStartTrackingTouch(SeekBar arg0) {
					}

					@Override
					public void onProgressChanged(SeekBar arg0, int arg1,
							boolean arg2) {
						space = (float) arg1;
						listenLostTimeSpaceTextView.setText(String
								.valueOf((int) (space / 2)));
					}
				});
	}

	/**
	 * Shows the RSSI carried in the read-RSSI broadcast, or -50 when the extra is absent. Any
	 * exception is discarded, so a failed update leaves the previous text in place.
	 */
	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			try {
				if ("com.vidonn2.bluetooth.le.ACTION_READ_RSSI".equals(action)) {
					int rssi = intent.getIntExtra(
							"com.vidonn2.bluetooth.le.EXTRA_DATA", -50);
					listenLostCurrentRssiTextView.setText("" + rssi);
				}
			} catch (Exception e) {
			}
		}
	};

	private static IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.vidonn2.bluetooth.le.ACTION_READ_RSSI");
		// The priority only affects the order of delivery for ordered broadcasts.
		intentFilter.setPriority(1000);
		return intentFilter;
	}

	private void initSoundpool() {
		// The pool allows a single stream on the system stream. Map keys 0 to 5 hold the load IDs
		// of the six alarm files, and RangID indexes into them.
		soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);
		map_Soundpool = new HashMap<Integer, Integer>();
		map_Soundpool.put(0,
				soundPool.load(AntiLostSettingActivity.this, R.raw.alarm1, 1));
		map_Soundpool.put(1,
				soundPool.load(AntiLostSettingActivity.this, R.raw.alarm2, 1));
		map_Soundpool.put(2,
				soundPool.load(AntiLostSettingActivity.this, R.raw.alarm3, 1));
		map_Soundpool.put(3,
				soundPool.load(AntiLostSettingActivity.this, R.raw.alarm4, 1));
		map_Soundpool.put(4,
				soundPool.load(AntiLostSettingActivity.this, R.raw.alarm5, 1));
		map_Soundpool.put(5,
				soundPool.load(AntiLostSettingActivity.this, R.raw.alarm6, 1));
	}

	/**
	 * Playback volume follows the music stream's level. For example, a current volume of 5 out of
	 * a maximum of 15 plays both channels at 0.33. The previous sound is stopped first, and number
	 * is the SoundPool loop count, so 1 plays the sound twice.
	 */
	private void playSound(int sound, int number) {
		AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
		float audioMaxVolum = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		float audioCurrentVolum = am
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		float audioRatio = audioCurrentVolum / audioMaxVolum;
		if (soundID != 0)
			soundPool.stop(soundID);
		soundID = soundPool.play(map_Soundpool.get(sound), audioRatio,
				audioRatio, 1, number, 1f);
	}

	/**
	 * With flag true and no lock, vibration starts unless the type is ring-only (2), and sound
	 * starts unless the type is vibrate-only (3). The sound loops forever (-1) at full volume.
	 * With flag false, both stop and isRanging is cleared so the next alert can play. Any
	 * exception is discarded.
	 */
	private void alertUser(boolean flag) {
		isAlert = flag;
		try {
			if (flag) {
				if (!isAlertLock) {
					if (listenLostAlertType != 2) {
						vibrator.vibrate(pattern, 2);
					}
					if (listenLostAlertType != 3) {
						if (!isRanging) {
							soundID = soundPool.play(map_Soundpool.get(RangID),
									1f, 1f, 0, -1, 1f);
							isRanging = true;
						}
					}
				}
			} else {
				isRanging = false;
				if (soundID != 0)
					soundPool.stop(soundID);
				vibrator.cancel();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Type 1 stops only the vibration and type 2 stops only the sound. isAlert and isRanging are
	 * left as they were.
	 */
	private void cancelAlert(int type) {
		if (type == 1) {
			vibrator.cancel();
		}
		if (type == 2 && soundID != 0) {
			soundPool.stop(soundID);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * The receiver is unregistered and the pool released before the settings are saved. commit
	 * writes synchronously, so preferences are stored before the service is started. onDestroy
	 * also runs on configuration changes, so the saving, service start and toast happen then too.
	 */
	@Override
	protected void onDestroy() {
		unregisterReceiver(mGattUpdateReceiver);
		soundPool.release();
		// The listening flag is also stored in the shared application field for other screens to
		// read.
		MyAplication.isBackAntiLost = isListenLost;
		edit_Config.putBoolean(KEY_ANTI_LOST, isListenLost);
		edit_Config.putInt(KEY_ANTI_LOST_STAND_RSSI, listenLostRssiStand);
		edit_Config.putInt(KEY_ANTI_LOST_STAND_HAPPEN_TIMES,
				listenLostHappenTimesStand);
		edit_Config.putInt(KEY_ANTI_LOST_STAND_SCAN_TIMESPACE,
				listenLostScanTimeSpaceStand);
		edit_Config.putInt(KEY_ANTI_LOST_TRIGGER_TYPE, listenLostTriggerType);
		edit_Config.putInt(KEY_ANTI_LOST_ALERT_TYPE, listenLostAlertType);
		edit_Config.putInt(KEY_ANTI_LOST_RANG_ID, RangID);
		edit_Config.commit();
		Intent mainServiceIntent = new Intent(AntiLostSettingActivity.this,MainService.class);
		Bundle mainServiceBundle = new Bundle();
		// The service receives opCode 5 together with all seven settings under the preference
		// keys.
		mainServiceBundle.putInt("opCode", 5);
		mainServiceBundle.putBoolean(KEY_ANTI_LOST, isListenLost);
		mainServiceBundle.putInt(KEY_ANTI_LOST_STAND_RSSI, listenLostRssiStand);
		mainServiceBundle.putInt(KEY_ANTI_LOST_STAND_HAPPEN_TIMES,listenLostHappenTimesStand);
		mainServiceBundle.putInt(KEY_ANTI_LOST_STAND_SCAN_TIMESPACE,listenLostScanTimeSpaceStand);
		mainServiceBundle.putInt(KEY_ANTI_LOST_TRIGGER_TYPE, listenLostTriggerType);
		mainServiceBundle.putInt(KEY_ANTI_LOST_ALERT_TYPE, listenLostAlertType);
		mainServiceBundle.putInt(KEY_ANTI_LOST_RANG_ID, RangID);
		mainServiceIntent.putExtras(mainServiceBundle);
		startService(mainServiceIntent);
		Toast.makeText(AntiLostSettingActivity.this,
				getResources().getString(R.string.OutLine_ListenLost_Save_Config_OK),
				Toast.LENGTH_SHORT).show();
		super.onDestroy();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.activity_AntiLost_back_button:
			finish();
			break;

		// The list shows five entries named from one string plus "1" to "5", so pool index 5
		// cannot be chosen here. Picking an entry sets RangID at once and previews it, so there is
		// no cancel step.
		case R.id.outline_setting_rang_LinearLayout:
			String ringString = getResources().getString(
					R.string.OutLine_Setting_Ring);
			final String[] arrayRangs = { ringString + "1", ringString + "2",
					ringString + "3", ringString + "4", ringString + "5" };
			// soundID is shared with alertUser, so the preview, Sure and back actions stop
			// playback only when no looping alert (isRanging) owns it.
			if (soundID != 0) {
				soundPool.stop(soundID);
			}
			AlertDialog.Builder settingRangsDialog = new AlertDialog.Builder(
					AntiLostSettingActivity.this);
			settingRangsDialog.setTitle(getResources().getString(
					R.string.OutLine_Setting_Anti_Lost_Ring));
			settingRangsDialog.setSingleChoiceItems(arrayRangs, RangID,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							RangID = which;
							playSound(RangID, 1);
						}
					});
			settingRangsDialog.setPositiveButton(
					getResources().getString(R.string.Comm_Btn_Sure),
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (!isRanging) {
								if (soundID != 0)
									soundPool.stop(soundID);
							}
						}
					});
			settingRangsDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
						public boolean onKey(DialogInterface dialog,
								int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_BACK
									&& event.getRepeatCount() == 0) {
								if (!isRanging) {
									if (soundID != 0)
										soundPool.stop(soundID);
								}
							}
							// Returning false lets the dialog handle back normally and close.
							return false;
						}
					});
			settingRangsDialog.show();
			break;

		// Only the thresholds and the two types are reset. The listening checkbox and RangID keep
		// their values.
		case R.id.outline_listenlost_reset_button:
			listenLostRssiStand = 85;
			listenLostHappenTimesStand = 3;
			listenLostScanTimeSpaceStand = 2;
			listenLostAlertType = 1;
			listenLostTriggerType = 1;
			// Both types were just set to 1, so only the first branch of each check can run here.
			if (listenLostTriggerType == 1) {
				listenLostTriggerRadioGroup
						.check(R.id.outline_listenlost_lostandrssi_radio);
			} else {
				if (listenLostAlertType == 2) {
					listenLostTriggerRadioGroup
							.check(R.id.outline_listenlost_alarm_lost_radio);
				}
			}
			if (listenLostAlertType == 1) {
				listenLostAlertTypeRadioGroup
						.check(R.id.outline_listenlost_VandR_radio);
			} else if (listenLostAlertType == 2) {
				listenLostAlertTypeRadioGroup
						.check(R.id.outline_listenlost_ring_radio);
			} else if (listenLostAlertType == 3) {
				listenLostAlertTypeRadioGroup
						.check(R.id.outline_listenlost_vibrator_radio);
			}

			// setProgress fires each seek bar listener, which moves the listener's buffered value
			// and label to the reset value. The label lines that follow then overwrite what those
			// listeners wrote.
			listenLostRssiSeekBar.setProgress(listenLostRssiStand);
			listenLostRssiTextView.setText("-" + String.valueOf(listenLostRssiStand));
			listenLostTimesSeekBar.setProgress(listenLostHappenTimesStand);
			listenLostTimesTextView.setText(String.valueOf(listenLostHappenTimesStand));
			listenLostTimeSpaceSeekBar.setProgress(listenLostScanTimeSpaceStand);
			listenLostTimeSpaceTextView.setText(String.valueOf(listenLostScanTimeSpaceStand));
			break;

		default:
			break;
		}
	}
}
