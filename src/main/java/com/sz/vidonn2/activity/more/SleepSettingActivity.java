/*
 * Lets the user pick a bedtime start and end with two inline 24-hour TimePickers. onCreate fills
 * the pickers from MyAplication's saved sleep fields. saveConfig reads them back, rejects equal
 * start and end hours, and writes the four values to MyAplication. It then marks
 * isUserUpdate_SleepTime, posts u211_Set_Sleep to the handler registered through setHandler, and
 * closes the page.
 */
package com.sz.vidonn2.activity.more;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.daltezo.gmbh.R;
import com.sz.vidonn2.activity.main.MainActivity;
import com.sz.vidonn2.activity.main.MyAplication;
import com.sz.vidonn2.activity.main.function.MainHandler;

/**
 * 就寝设置页面
 */
public class SleepSettingActivity extends Activity implements
		android.view.View.OnClickListener {
	// 开始时间选择器
	private TimePicker sleep_start_TimePicker;
	// 结束时间选择器
	private TimePicker sleep_end_TimePicker;

	private Button backButton;
	private TextView saveTextView;

	/**
	 * Static and set from outside through setHandler; saveConfig posts to it, so it must be
	 * registered before the user saves.
	 */
	private static Handler mHandler;

	public static void setHandler(Handler mHandler) {
		SleepSettingActivity.mHandler = mHandler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.page_mybracelet_sleep);
		// Saved hours and minutes go straight into the pickers, so the page opens at the last
		// saved bedtime.
		try {
			sleep_start_TimePicker = (TimePicker) findViewById(R.id.activity_sleep_setting_start_timePicker);
			sleep_end_TimePicker = (TimePicker) findViewById(R.id.activity_sleep_setting_end_timePicker);

			sleep_start_TimePicker.setIs24HourView(true);
			sleep_end_TimePicker.setIs24HourView(true);
			// 显示当前保存的就寝时间
			sleep_start_TimePicker.setCurrentHour(MyAplication.sleepStartH);
			sleep_start_TimePicker.setCurrentMinute(MyAplication.sleepStartM);
			sleep_end_TimePicker.setCurrentHour(MyAplication.sleepStopH);
			sleep_end_TimePicker.setCurrentMinute(MyAplication.sleepStopM);

			backButton = (Button) findViewById(R.id.activity_sleep_setting_back_button);
			saveTextView = (TextView) findViewById(R.id.activity_sleep_setting_save_Button);

			backButton.setOnClickListener(this);
			saveTextView.setOnClickListener(this);
		} catch (Exception e) {
			// A failed lookup or cast closes the page instead of crashing it.
			finish();
		}
	}

	// 点击后退按钮时

	@Override
	public void onBackPressed() {
		MainActivity.isOpenMoreChild = false;
		finish();
		overridePendingTransition(R.anim.exitanim_none,
				R.anim.exitanim_l_r);
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		MainActivity.isOpenMoreChild = false;
		super.onDestroy();
	}

	/**
	 * Only hours are compared, so 23:00 to 23:30 is rejected while 23:00 to 06:00 passes; a
	 * bedtime crossing midnight is allowed.
	 */
	private void saveConfig() {
		// 校验并保存配置，然后通知主界面

		int sleepS = sleep_start_TimePicker.getCurrentHour();
		int sleepE = sleep_end_TimePicker.getCurrentHour();
		if (sleepS == sleepE) {

			Toast.makeText(this,
					getResources().getString(R.string.MyBracelet_Sleep_Silent_Tip_Set_Error),
					Toast.LENGTH_SHORT).show();
		} else {

			Toast.makeText(SleepSettingActivity.this,
					getResources().getString(R.string.MyBracelet_OtherSettings_Task_Process),
					Toast.LENGTH_SHORT)
					.show();

			// 就寝开始与结束
			MyAplication.sleepStartH = sleep_start_TimePicker.getCurrentHour();
			MyAplication.sleepStopH = sleep_end_TimePicker.getCurrentHour();
			MyAplication.sleepStartM = sleep_start_TimePicker.getCurrentMinute();
			MyAplication.sleepStopM = sleep_end_TimePicker.getCurrentMinute();
			// Set before posting, so the flag is already true when u211_Set_Sleep is handled.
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
	 * Back closes without saving; save closes only if the hour check passes, otherwise the page
	 * stays open with the error toast.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_sleep_setting_back_button:
			MainActivity.isOpenMoreChild = false;
			finish();
			overridePendingTransition(R.anim.exitanim_none,
					R.anim.exitanim_l_r);
			break;
		case R.id.activity_sleep_setting_save_Button:
			saveConfig();
			break;

		default:
			break;
		}
	}

}
