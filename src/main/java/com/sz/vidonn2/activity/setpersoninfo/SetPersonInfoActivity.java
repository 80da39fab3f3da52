/*
 * Collects sex, height, weight and age for the account that registration stored in the
 * Vidonn2.0_Config preferences, using list dialogs filled from prebuilt number arrays. Height and
 * weight lists show centimetres and kilograms, or inches and pounds when the locale language
 * contains "en"; the shared dialogClickListener converts imperial picks back to metric before
 * storing them. Saving derives a birthday from the age, posts the profile through
 * UserLoginNetAsyncTask and writes the same fields to preferences at once. The screen closes only
 * when the server reply parses as "true". dialogType must be set before each height or weight
 * dialog is shown, because one listener serves both.
 */
package com.sz.vidonn2.activity.setpersoninfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.daltezo.gmbh.R;
import com.sz.vidonn2.net.AESXmlStr;
import com.sz.vidonn2.net.MyXmlPullParser;
import com.sz.vidonn2.net.NetAsyncTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SetPersonInfoActivity extends Activity implements
		View.OnClickListener {

	private Button saveButton;

	private ImageView manButton, womenButton;

	private Button hightButton, weightButton, ageButton;

	/**
	 * Holds ages 5 through 99, one per slot, filled by initNLValue.
	 */
	private String[] ageItems = new String[95]; // 年龄字符串
	private String hightItem = null;
	private String weightItem = null;
	private String ageItem = null;
	/**
	 * Stays null until one of the two sex images is tapped, and the save check does not look at
	 * it.
	 */
	private String sexItem = null; // 0为男，1为女。

	private String LoginID;
	private String UserName;
	private String Email;
	private String Birthday;

	/**
	 * Public and static, so the value is not tied to this instance; it is set to true only when
	 * the user confirms the exit dialog.
	 */
	public static boolean exitAPP = false;

	public SharedPreferences sharedprefernces_Config;
	private SharedPreferences.Editor edit_Config;

	// 判断是公制还是英制
	private boolean isUnitMetric = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// 去除标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setuserinfo);

		Locale locale = getResources().getConfiguration().locale;

		// Any language code containing "en" switches the pickers to inches and pounds; the stored
		// values stay metric either way.
		if (locale.getLanguage().contains("en"))
			isUnitMetric = false;

		// 保存按钮
		saveButton = (Button) findViewById(R.id.button_setpersoninfo_save);
		manButton = (ImageView) findViewById(R.id.button_setpersoninfo_man);
		womenButton = (ImageView) findViewById(R.id.nv_btns);

		hightButton = (Button) findViewById(R.id.button_setpersoninfo_height);
		hightButton.setText("?");
		weightButton = (Button) findViewById(R.id.button_setpersoninfo_weight);
		weightButton.setText("?");
		ageButton = (Button) findViewById(R.id.button_setpersoninfo_age);
		ageButton.setText("?");

		// This is the same preference file that RegisterActivity.saveConfig writes to.
		sharedprefernces_Config = this.getSharedPreferences("Vidonn2.0_Config",
				this.MODE_PRIVATE);
		edit_Config = sharedprefernces_Config.edit();

		LoginID = sharedprefernces_Config.getString("UserID", "");
		// Both LoginID and Email come from the UserID key, which registration filled with the
		// email address.
		Email = sharedprefernces_Config.getString("UserID", "");
		UserName = sharedprefernces_Config.getString("UserName", "");

		// 监听事件
		saveButton.setOnClickListener(this);

		manButton.setOnClickListener(this);
		womenButton.setOnClickListener(this);
		hightButton.setOnClickListener(this);
		weightButton.setOnClickListener(this);
		ageButton.setOnClickListener(this);

		// The picker arrays are fields declared further down, but field initializers run before
		// onCreate, so they already exist here.
		initHightValue();
		initWeightValue();
		initNLValue();
	}

	private void initNLValue() {
		// 填充年龄数组
		for (int i = 5; i < 100; i++) {
			// i - 5 maps age 5 to slot 0 and age 99 to slot 94, which exactly fills the 95 slots.
			ageItems[i - 5] = String.valueOf(i);
		}
	}

	/**
	 * 初始化身高
	 */
	private void initHightValue() {

		// Heights 150 to 249 cm fill the 100 metric slots, and 60 to 99 in fill the 40 imperial
		// slots.
		for (int i = 150; i < 250; i++) {
			hightItems_Metric[i - 150] = String.valueOf(i);
		}
		for (int i = 60; i < 100; i++) {
			hightItems_En[i - 60] = String.valueOf(i);
		}
	}

	/**
	 * 初始化体重
	 */
	private void initWeightValue() {

		// Weights 30 to 149 kg fill the 120 metric slots, and 60 to 329 lb fill the 270 imperial
		// slots.
		for (int i = 30; i < 150; i++) {
			weightItems_Metric[i - 30] = String.valueOf(i);
		}
		for (int i = 60; i < 60 + 270; i++) {
			weightItems_En[i - 60] = String.valueOf(i);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_setpersoninfo_man: {
			manButton.setImageResource(R.drawable.btn_setpersoninfo_man_select);
			womenButton
					.setImageResource(R.drawable.btn_setpersoninfo_woman_noselect);
			sexItem = "0";
			break;
		}
		case R.id.nv_btns: {
			manButton
					.setImageResource(R.drawable.btn_setpersoninfo_man_notselect);
			womenButton
					.setImageResource(R.drawable.btn_setpersoninfo_woman_select);
			sexItem = "1";
			break;
		}

		case R.id.button_setpersoninfo_weight: {

			final AlertDialog.Builder weightSelectDialog = new AlertDialog.Builder(
					this);
			// Tells the shared dialogClickListener that the index it receives refers to a weight
			// array.
			dialogType = 2;
			if (isUnitMetric) {
				weightSelectDialog.setTitle(getResources().getString(
						R.string.More_Personal_Tip_Weight)
						+ getResources().getString(
								R.string.More_Personal_Tip_Metric_Unit_Weight));
				weightSelectDialog.setItems(weightItems_Metric,
						dialogClickListener);
			} else {
				weightSelectDialog.setTitle(getResources().getString(
						R.string.More_Personal_Tip_Weight)
						+ getResources().getString(
								R.string.More_Personal_Tip_En_Unit_Weight));
				weightSelectDialog.setItems(weightItems_En, dialogClickListener);
			}
			weightSelectDialog.setNeutralButton(
					getResources().getString(R.string.Comm_Btn_Cancel),
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.dismiss();
						}
					});
			weightSelectDialog.show();

			break;
		}
		case R.id.button_setpersoninfo_height: {

			final AlertDialog.Builder hightSelectDialog = new AlertDialog.Builder(
					this);
			// Tells the shared dialogClickListener that the index it receives refers to a height
			// array.
			dialogType = 1;
			if (isUnitMetric) {
				hightSelectDialog.setTitle(getResources().getString(
						R.string.More_Personal_Tip_Hight)
						+ getResources().getString(
								R.string.More_Personal_Tip_Metric_Unit_Hight));
				hightSelectDialog.setItems(hightItems_Metric,
						dialogClickListener);
			} else {
				hightSelectDialog.setTitle(getResources().getString(
						R.string.More_Personal_Tip_Hight)
						+ getResources().getString(
								R.string.More_Personal_Tip_En_Unit_Hight));
				hightSelectDialog.setItems(hightItems_En, dialogClickListener);
			}
			hightSelectDialog.setNeutralButton(
					getResources().getString(R.string.Comm_Btn_Cancel),
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.dismiss();
						}
					});
			hightSelectDialog.show();
			break;
		}
		case R.id.button_setpersoninfo_age: {
			final AlertDialog.Builder ageSelectDialog = new AlertDialog.Builder(
					this);
			ageSelectDialog.setTitle(getResources().getString(
					R.string.Comm_Tip_Age));
			ageSelectDialog.setItems(ageItems,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							// The age dialog uses its own listener, so dialogType plays no part;
							// the same index sets both the label and ageItem.
							ageButton.setText(ageItems[arg1]);
							ageItem = ageItems[arg1];
						}
					});
			ageSelectDialog.setNeutralButton(
					getResources().getString(R.string.Comm_Btn_Cancel),
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.dismiss();
						}
					});
			ageSelectDialog.show();

			break;
		}
		case R.id.button_setpersoninfo_save: {

			// The buttons show "?" until a pick is made, so this checks that height, weight and
			// age were each chosen. A chosen age also guarantees that ageItem parses in
			// SetUserInfo.
			if (hightButton.getText().toString().equals("?")
					|| weightButton.getText().toString().equals("?")
					|| ageButton.getText().toString().equals("?")) {
				Toast.makeText(
						SetPersonInfoActivity.this,
						getResources().getString(
								R.string.PersonInfo_Tip_PleaseCompleteInfo), Toast.LENGTH_LONG)
						.show();
				break;
			}
			// 先计算生日，再保存到本地配置
			SetUserInfo();

			// Runs right after the request is started, so the local save does not wait for the
			// server reply.
			SaveUserInfo();
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Dialog 监听
	 */

	private String[] hightItems_Metric = new String[100];

	private String[] weightItems_Metric = new String[120];

	private String[] hightItems_En = new String[40];

	private String[] weightItems_En = new String[270];

	/**
	 * Selects which array the shared listener indexes. It keeps its last value and starts at
	 * height.
	 */
	private int dialogType = 1;// 1为身高 2为体重

	private DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface arg0, int which) {

			switch (dialogType) {
			case 1: {
				if (isUnitMetric) {
					hightButton.setText(hightItems_Metric[which]);
					hightItem = hightItems_Metric[which];
				} else {
					hightButton.setText(hightItems_En[which]);
					// Converts inches to centimetres by dividing by 0.3937008 and rounding: 70 in
					// gives 177.8, stored as "178", while the button still shows 70.
					hightItem = (int) Math.round(Integer
							.parseInt(hightItems_En[which]) / 0.3937008) + "";
				}

				break;
			}
			case 2: {
				if (isUnitMetric) {
					weightButton.setText(weightItems_Metric[which]);
					weightItem = weightItems_Metric[which];
				} else {
					weightButton.setText(weightItems_En[which]);
					// Converts pounds to kilograms the same way: 150 lb / 2.2046226 = 68.04,
					// stored as "68".
					weightItem = (int) Math.round(Integer
							.parseInt(weightItems_En[which]) / 2.2046226) + "";
				}

				break;
			}
			default:
				break;
			}
		}
	};

	@Override
	public void onBackPressed() {
		// super is not called, so the back key alone never closes the screen. The dialog offers
		// only a confirm button; dismissing it any other way leaves the user here.
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(getResources().getString(R.string.Comm_Tip_ExitApp));
		dialog.setPositiveButton(getResources().getString(R.string.Comm_Btn_Sure),
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						exitAPP = true;
						finish();
						
					}
				});

		dialog.show();
	}

	/**
	 * Fields with no value on this screen are saved as empty strings, and the step goal is saved
	 * as "10000", matching the StepGoal sent to the server.
	 */
	private void SaveUserInfo() {
		edit_Config.putString("LoginID", Email);
		edit_Config.putString("Email", Email);
		edit_Config.putString("Mobile", "");
		edit_Config.putString("Nicname", UserName);
		edit_Config.putString("UheadImg", "");
		edit_Config.putString("UserScore", "");
		edit_Config.putString("UserLevel", "");
		edit_Config.putString("UserLevelEn", "");
		edit_Config.putString("Introduce", "");
		edit_Config.putString("Usex", sexItem);
		edit_Config.putString("Birthday", Birthday);
		edit_Config.putString("Uheight", hightItem);
		edit_Config.putString("Uweight", weightItem);
		edit_Config.putString("DeviceID", "Vidonn-XXXX");
		edit_Config.putString("Createdate", "");
		edit_Config.putString("LastLogindate", "");
		edit_Config.putString("LoginCount", "");

		edit_Config.putString("goal", 10000 + "");
		edit_Config.commit();
	}

	/**
	 * Must run before SaveUserInfo, because it assigns Birthday, which SaveUserInfo stores.
	 */
	private void SetUserInfo() {
		Calendar ca = Calendar.getInstance();
		try {

			int year = ca.get(Calendar.YEAR);

			// Only the year is derived, as the current year minus the age; the month and day are
			// always 8, written without zero padding.
			Birthday = (year - Integer.parseInt(ageItem)) + "-" + "8" + "-"
					+ "8";
			
			
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("LoginID", Email));
		param.add(new BasicNameValuePair("Email", Email));
		param.add(new BasicNameValuePair("Mobile", ""));
		param.add(new BasicNameValuePair("Nicname", UserName));
		param.add(new BasicNameValuePair("Usex", sexItem));
		param.add(new BasicNameValuePair("Birthday", Birthday));
		param.add(new BasicNameValuePair("Uheight", hightItem));
		param.add(new BasicNameValuePair("Uweight", weightItem));
		param.add(new BasicNameValuePair("DeviceID", "Vidonn-XXXX"));
		param.add(new BasicNameValuePair("Introduce", ""));
		param.add(new BasicNameValuePair("StepGoal", 10000 + ""));
		param.add(new BasicNameValuePair("verCode", "VD2013"));
	
		UserLoginNetAsyncTask userLoginNetAsyncTask = new UserLoginNetAsyncTask();

		AESXmlStr xs = new AESXmlStr(
				getResources().getString(R.string.Url_FinishUserInfo), "",
				param);
		// Any exception while building or starting the request is swallowed here, so saving
		// proceeds with Birthday as far as it was assigned.
		userLoginNetAsyncTask.execute(xs);
		} catch (Exception e) {
		}
	}

	public class UserLoginNetAsyncTask extends NetAsyncTask {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onProgressUpdate(Integer... unused) {
		}

		@Override
		protected void onPostExecute(String result) {
			MyXmlPullParser parser = new MyXmlPullParser();
			try {
				String state = parser.ParserUserLogin(result);

				// Unlike registration, the state is not trimmed here. Anything other than an exact
				// "true", or a parse exception, leaves the screen open with no message.
				if (state.equals("true")) {
					SetPersonInfoActivity.this.finish();
				}
			} catch (Exception e) {
			}
		}
	}

}
