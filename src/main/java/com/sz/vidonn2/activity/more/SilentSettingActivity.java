/*
 * Edits two quiet periods for the bracelet: a silent (bedtime) window kept as separate hours and
 * minutes, and a siesta window kept as minutes since midnight. onCreate copies the last saved
 * values from MyAplication's static fields into this activity's own fields and views. The switch
 * listeners and TimeListener then change only those local copies. saveConfig checks the copies,
 * writes them back to MyAplication, sets isUserUpdate_SleepTime and posts u211_Set_Sleep to the
 * handler registered through setHandler. Leaving without saving drops every edit.
 */
package com.sz.vidonn2.activity.more;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.daltezo.gmbh.R;
import com.sz.vidonn2.activity.main.MainActivity;
import com.sz.vidonn2.activity.main.MyAplication;
import com.sz.vidonn2.activity.main.function.MainHandler;

public class SilentSettingActivity extends Activity implements
		android.view.View.OnClickListener {
	// 手机静音的设置
	private int silentEnable = 0;// (1:开 | 0:关)
	// 午休开关
	private boolean siesta_Enable = true;
	// 静音开始时间
	private int silentStartH = 22;
	/**
	 * End hour of the silent window; with the minute fields below, these hold 24-hour values
	 * written by TimeListener.
	 */
	private int silentStopH = 7;
	private int silentStartM = 0;
	private int silentStopM = 0;
	// 午休开始时间和结束时间
	private int startTime_AllMinutes_Siesta = 750;
	/**
	 * Siesta bounds count minutes since midnight: the default 750 is 12:30 (750 / 60 = 12, 750 %
	 * 60 = 30) and 810 is 13:30.
	 */
	private int endTime_AllMinutes_Siesta = 810;

	/**
	 * Views showing the silent window; TimeListener rewrites their text whenever a time is picked.
	 */
	private TextView slientEndTextView;
	private TextView slientStartTimeTextView;

	private TextView siestaStartTimeTextView;
	private TextView siestaEndTextView;

	private Button backButton;
	private TextView saveTextView;

	// 就寝设置开关
	private Switch slientSwitch;
	// 午休开关
	private Switch siestaSwitch;

	// 选择时间的Dialog以及监听器
	private TimePickerDialog dialog_Time;
	/**
	 * One listener serves all four time dialogs, so setType must be called before each dialog is
	 * shown or onTimeSet updates the wrong field.
	 */
	private TimeListener timeListener = new TimeListener();

	/**
	 * Static, so a single handler set from elsewhere is shared by every instance; saveConfig posts
	 * to it, so it must be registered before the user saves.
	 */
	private static Handler mHandler;

	public static void setHandler(Handler mHandler) {
		SilentSettingActivity.mHandler = mHandler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because a window feature cannot be requested once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_silent);
		// A failed lookup or cast while binding views closes the page instead of crashing it.
		try {
			slientStartTimeTextView = (TextView) findViewById(R.id.activity_Silent_start_textView);
			slientEndTextView = (TextView) findViewById(R.id.activity_Silent_end_textView);

			siestaStartTimeTextView = (TextView) findViewById(R.id.activity_Siesta_start_textView);
			siestaEndTextView = (TextView) findViewById(R.id.activity_Siesta_end_textView);

			backButton = (Button) findViewById(R.id.activity_more_mybracelt_back_button);
			saveTextView = (TextView) findViewById(R.id.activity_Silent_main_Title_save_Button);

			// 中间页相关
			slientSwitch = (Switch) findViewById(R.id.activity_Silent_switch);
			siestaSwitch = (Switch) findViewById(R.id.activity_Siesta_switch);

			slientStartTimeTextView.setText(showTime(
					MyAplication.silentStartH, MyAplication.silentStartM));
			slientEndTextView.setText(showTime(MyAplication.silentStopH,
					MyAplication.silentStopM));

			// Stored siesta minutes are split back into hour and minute for display: 810 becomes
			// 810 / 60 = 13 and 810 % 60 = 30, shown as 13:30.
			siestaStartTimeTextView.setText(showTime(
					MyAplication.startTime_AllMinutes_Siesta / 60,
					MyAplication.startTime_AllMinutes_Siesta % 60));
			siestaEndTextView.setText(showTime(
					(MyAplication.endTime_AllMinutes_Siesta / 60),
					MyAplication.endTime_AllMinutes_Siesta % 60));
			// 午休开关
			siestaSwitch.setChecked(MyAplication.siesta_Enable);
			// 载入上次成功保存的值
			silentEnable = MyAplication.silentEnable;
			siesta_Enable = MyAplication.siesta_Enable;
			// 就寝开始时间
			silentStartH = MyAplication.silentStartH;
			silentStopH = MyAplication.silentStopH;
			silentStartM = MyAplication.silentStartM;
			silentStopM = MyAplication.silentStopM;
			// 午休开始与结束
			startTime_AllMinutes_Siesta = MyAplication.startTime_AllMinutes_Siesta;
			endTime_AllMinutes_Siesta = MyAplication.endTime_AllMinutes_Siesta;

			// The saved flag is an int, so only 1 turns the switch on. Both switches are set
			// before their listeners are attached below, so these calls do not fire them.
			if (MyAplication.silentEnable == 1) {
				slientSwitch.setChecked(true);
			} else {
				slientSwitch.setChecked(false);
			}

			slientStartTimeTextView.setOnClickListener(this);
			slientEndTextView.setOnClickListener(this);

			siestaStartTimeTextView.setOnClickListener(this);
			siestaEndTextView.setOnClickListener(this);

			backButton.setOnClickListener(this);
			saveTextView.setOnClickListener(this);

			// Converts the switch's boolean into the 1/0 form used by silentEnable and
			// MyAplication.silentEnable.
			slientSwitch
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							if (isChecked) {
								// 静音功能开启
								silentEnable = 1;
							} else {
								silentEnable = 0;
							}
						}
					});

			siestaSwitch
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							siesta_Enable = isChecked;
						}
					});
		} catch (Exception e) {
			finish();
		}
	}

	// 点击后退按钮时
	@Override
	public void onBackPressed() {
		// Closes with the left-to-right exit animation; unlike the back button in onClick, this
		// path leaves clearing isOpenMoreChild to onDestroy.
		finish();
		overridePendingTransition(R.anim.exitanim_none,
				R.anim.exitanim_l_r);
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// Clears MainActivity's flag when the page is destroyed, whatever path closed it.
		MainActivity.isOpenMoreChild = false;
		super.onDestroy();
	}

	/**
	 * Only the hour fields are compared, so 22:00 to 22:45 is rejected while 22:00 to 07:00
	 * passes; a silent window may cross midnight.
	 */
	private void saveConfig() {
		// 校验并保存配置，然后通知主界面
		if (silentStartH == silentStopH) {
			String tip = getResources().getString(
					R.string.MyBracelet_Silent_Tip_Start_Time)
					+ getResources().getString(
							R.string.MyBracelet_Sleep_Silent_Tip_Set_Error);
			Toast.makeText(this,
					tip, Toast.LENGTH_SHORT)
					.show();
		} else if (startTime_AllMinutes_Siesta >= endTime_AllMinutes_Siesta) {
			String tip = getResources().getString(
					R.string.MyBracelet_Silent_Tip_Nap_Time)
					+ getResources().getString(
							R.string.Friends_PK_Tip_Set_PKStopTime_Before_StartTime);
			Toast.makeText(
					this,
					tip, Toast.LENGTH_SHORT).show();
		} else {

			Toast.makeText(SilentSettingActivity.this,
					getResources().getString(R.string.MyBracelet_OtherSettings_Task_Process),
					Toast.LENGTH_SHORT)
					.show();
			// 保存当前用户设置
			// Enable：0关闭 1开启
			MyAplication.silentEnable = silentEnable;
			MyAplication.siesta_Enable = siesta_Enable;
			// 就寝开始与结束
			MyAplication.silentStartH = silentStartH;
			MyAplication.silentStopH = silentStopH;
			MyAplication.silentStartM = silentStartM;
			MyAplication.silentStopM = silentStopM;
			// 午休开始与结束
			MyAplication.startTime_AllMinutes_Siesta = startTime_AllMinutes_Siesta;
			MyAplication.endTime_AllMinutes_Siesta = endTime_AllMinutes_Siesta;
			// Set before the message is posted, so the flag is already true when u211_Set_Sleep is
			// handled.
			MyAplication.isUserUpdate_SleepTime = true;
			mHandler.obtainMessage(MainHandler.u211_Set_Sleep)
					.sendToTarget();

			MainActivity.isOpenMoreChild = false;
			finish();
			overridePendingTransition(R.anim.exitanim_none,
					R.anim.exitanim_l_r);
		}
	}

	/**
	 * Dispatches clicks from the back button, the save text and the four time texts; each time
	 * text tags the shared listener with a type from 0 to 3, then opens a 24-hour
	 * TimePickerDialog.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_more_mybracelt_back_button:
			MainActivity.isOpenMoreChild = false;
			finish();
			overridePendingTransition(R.anim.exitanim_none,
					R.anim.exitanim_l_r);
			break;
		case R.id.activity_Silent_main_Title_save_Button:
			saveConfig();
			break;
		case R.id.activity_Silent_start_textView:
			timeListener.setType(0);
			// The dialog opens at the last saved value in MyAplication, not at an unsaved pick
			// held in the local fields.
			dialog_Time = new TimePickerDialog(this, timeListener,
					MyAplication.silentStartH, MyAplication.silentStartM, true);
			dialog_Time.show();
			break;
		case R.id.activity_Silent_end_textView:
			timeListener.setType(1);
			dialog_Time = new TimePickerDialog(this, timeListener,
					MyAplication.silentStopH, MyAplication.silentStopM, true);
			dialog_Time.show();
			break;
		case R.id.activity_Siesta_start_textView:
			timeListener.setType(2);
			// Stored minutes are split for the picker, so 750 opens the dialog at 12 hours 30
			// minutes.
			dialog_Time = new TimePickerDialog(
					this,
					timeListener,
					(MyAplication.startTime_AllMinutes_Siesta / 60),
					MyAplication.startTime_AllMinutes_Siesta % 60, true);
			dialog_Time.show();

			break;
		case R.id.activity_Siesta_end_textView:
			timeListener.setType(3);
			dialog_Time = new TimePickerDialog(this, timeListener,
					(MyAplication.endTime_AllMinutes_Siesta / 60),
					(MyAplication.endTime_AllMinutes_Siesta % 60), true);
			dialog_Time.show();

			break;
		default:
			break;
		}
	}

	/*
	 * 处理时间监听的类
	 */
	private class TimeListener implements TimePickerDialog.OnTimeSetListener {

		private String hourString, minuteString;
		// 判断是哪个Dialog,本界面包括静音开始时间，静音结束时间，午休开始时间，午休结束时间
		private int dialogType = 0;

		/**
		 * Chooses which field the next onTimeSet writes: 0 silent start, 1 silent end, 2 siesta
		 * start, 3 siesta end.
		 */
		public void setType(int type) {
			dialogType = type;
		}

		/**
		 * Pads each part to two digits the same way showTime does, so hour 7, minute 5 becomes
		 * 07:05. It then updates the view and local field chosen by dialogType; siesta picks are
		 * turned back into minutes, so 13:30 stores 13 * 60 + 30 = 810.
		 */
		public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
			if (hourOfDay > 9)
				hourString = hourOfDay + "";
			else
				hourString = "0" + hourOfDay;
			if (minute > 9)
				minuteString = minute + "";
			else
				minuteString = "0" + minute;
			switch (dialogType) {
			case 0:
				slientStartTimeTextView.setText(hourString + ":"
						+ minuteString);
				silentStartH = hourOfDay;
				silentStartM = minute;
				break;
			case 1:
				slientEndTextView.setText(hourString + ":"
						+ minuteString);
				silentStopH = hourOfDay;
				silentStopM = minute;
				break;
			case 2:
				siestaStartTimeTextView.setText(hourString
						+ ":" + minuteString);
				startTime_AllMinutes_Siesta = hourOfDay * 60 + minute;
				break;
			case 3:
				siestaEndTextView.setText(hourString + ":"
						+ minuteString);
				endTime_AllMinutes_Siesta = hourOfDay * 60 + minute;
				break;
			default:
				break;
			}

		}
	}

	/**
	 * 将时间转化为字符串，并且添加0
	 */
	private String showTime(int hour, int minute) {
		// Values up to 9 get a leading zero: showTime(7, 5) returns 07:05 and showTime(22, 0)
		// returns 22:00.
		String hourString, minuteString;
		if (hour > 9)
			hourString = hour + "";
		else
			hourString = "0" + hour;
		if (minute > 9)
			minuteString = minute + "";
		else
			minuteString = "0" + minute;
		return hourString + ":" + minuteString;
	}

}
