/*
 * Shows the signed-in user's profile (name, phone, step goal, sex, birthday, height, weight, unit
 * system and avatar) and lets the user edit it. onCreate fills the views from the shared
 * MyAplication.userInfo and MainActivity.isUnitMetric. Switches, touch handlers, list dialogs and
 * image results then change fields held in the activity. The save click copies those fields back
 * into userInfo, stores the unit flag in preferences, posts the profile and any new avatar through
 * UserLoginNetAsyncTask, and messages the static handler. Height and weight are always held in
 * centimetres and kilograms and are converted only for display and picking in imperial mode.
 */
package com.sz.vidonn2.activity.more;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.daltezo.gmbh.R;
import com.sz.vidonn2.activity.main.MainActivity;
import com.sz.vidonn2.activity.main.MyAplication;
import com.sz.vidonn2.activity.main.function.MainHandler;
import com.sz.vidonn2.net.AESXmlStr;
import com.sz.vidonn2.net.MyXmlPullParser;
import com.sz.vidonn2.net.NetAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 类描述：个人信息页面
 */
public class PersonalInfoActivity extends Activity implements OnClickListener,
		OnTouchListener {
	/**
	 * Static and shared by every instance, so setHandler must have supplied a handler before save
	 * is clicked; onClick and SetUserIcon post to it without a check.
	 */
	private static Handler mHandler;
	private Button backButton;
	private TextView saveButton;
	private EditText nameEditText;
	private TextView accountTextView;
	private EditText telephoneNumEditText;
	private EditText scoreTageText;
	private TextView birthDayTextView;
	private TextView highTextView;
	private TextView weightTextView;
	private TextView sexTextView;
	private TextView unitTextView;
	private Switch sexSwitch;
	private Switch unitSwitch;
	private SwitchCheckedChange swithSexCheckedChange;
	private SwitchCheckedChange swithUnitCheckedChange;
	private TextView unitHightTextView;
	private TextView unitWeightTextView;
	private TextView myIconTextView;
	private TextView levelTextView;
	private RelativeLayout ageLayout;
	private RelativeLayout hightLayout;
	private RelativeLayout weightLayout;
	/**
	 * Local copy of the unit choice, seeded from MainActivity.isUnitMetric and flipped by the unit
	 * switch. It picks which item arrays the dialogs show and whether a pick is converted; it is
	 * written back only on save.
	 */
	private boolean isUnitMetric = true;
	// 1-身高；2-体重
	private int dialogType = 1;
	// 身高体重选择框参数
	private AlertDialog.Builder hightSelectDialog;
	/**
	 * Both builders are created once and reused, which is why each show method sets the title,
	 * items and button again every time.
	 */
	private AlertDialog.Builder weightSelectDialog;
	/**
	 * Each size equals the count of values the init methods write (150-249, 30-149, 60-99,
	 * 60-329), so every slot holds a string when a dialog lists it.
	 */
	private String[] hightItems_Metric = new String[100];
	private String[] weightItems_Metric = new String[120];
	private String[] hightItems_En = new String[40];
	private String[] weightItems_En = new String[270];
	// 个人信息
	private static Bitmap photo;
	private BitmapDrawable myIcon;
	/**
	 * Becomes true only after a camera or gallery image was scaled and shown; on save it gates the
	 * avatar upload and the update of MyAplication.myIcon.
	 */
	private boolean isIconChange = false;
	/**
	 * Target size handed to zoomBitmap, so every avatar becomes 200 by 200 pixels.
	 */
	private int iconWith = 200;
	private int iconHight = 200;
	/**
	 * API level, read in onCreate; the setBackground overloads use it to choose the old or new
	 * background setter.
	 */
	private int sdk;
	/**
	 * Request codes that onActivityResult uses to tell a camera result from a gallery pick.
	 */
	private int CAMERA_REQUEST = 10;
	private int FILE_REQUEST = 11;
	/**
	 * "0" stands for man and any other value for woman, matching the sex switch; it is sent as
	 * Usex on save.
	 */
	private String isMan = "0";
	private String birthdayString = "2000-01-01";
	private int age = 20;
	private int hight = 170;
	private int weight = 60;
	private String name = "";
	private String phone = "";
	private String scoretaget = "10000";
	// 保存公英制设置信息
	private SharedPreferences sharedprefernces_Config;
	/**
	 * Used only by SetUserInfo to store the unit choice.
	 */
	private Editor edit_Config;
	// 生日
	private int birthDay_Year = 2000;
	/**
	 * Kept 1-based (1-12); showAgeSelect subtracts one because DatePickerDialog expects 0-based
	 * months.
	 */
	private int birthDay_Month = 1;
	private int birthDay_Day = 1;
	/**
	 * One listener serves every date dialog, so picks always land in the same fields.
	 */
	private DateListener dateListener = new DateListener();

	public static void setHandler(Handler handler) {
		mHandler = handler;
	}

	@Override
	protected void onDestroy() {// 子界面消去时，将判读打开子Activity的标志清零
		MainActivity.isOpenMoreChild = false;
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_more_personal);
		// All setup sits in one try. Any exception, such as a null birthday or sex in userInfo,
		// finishes the activity instead of leaving a half-filled screen.
		try {
			sharedprefernces_Config = getSharedPreferences("Vidonn2.0_Config",
					MODE_PRIVATE);
			edit_Config = sharedprefernces_Config.edit();
			backButton = (Button) findViewById(R.id.activity_more_personal_back_Button);
			saveButton = (TextView) findViewById(R.id.activity_more_personal_save_Button);
			nameEditText = (EditText) findViewById(R.id.activity_more_personal_Name_EditText);
			accountTextView = (TextView) findViewById(R.id.activity_more_personal_account_TextView);
			telephoneNumEditText = (EditText) findViewById(R.id.activity_more_personal_telephoneNum_EditText);
			scoreTageText = (EditText) findViewById(R.id.activity_more_personal_ScoreTarget_EditText);
			// finish does not stop this method. With userInfo null, the next call throws, and the
			// outer catch ends setup.
			if (MyAplication.userInfo == null) {
				finish();
				overridePendingTransition(R.anim.exitanim_none,
						R.anim.exitanim_l_r);
			}
			// A missing or blank nickname falls back to the account's user ID, so the field is
			// never empty.
			if (MyAplication.userInfo.getName() == null
					|| MyAplication.userInfo.getName().trim().equals(""))
				nameEditText.setText(MyAplication.userID + "");
			else
				nameEditText.setText(MyAplication.userInfo.getName() + "");
			accountTextView.setText(MyAplication.userID + "");
			telephoneNumEditText.setText(MyAplication.userInfo.getMobile() + "");
			// An empty step goal is replaced with 10000 in the shared userInfo itself, so that
			// default persists beyond this screen.
			if (MyAplication.userInfo.getScoreTaget() == null
					|| MyAplication.userInfo.getScoreTaget().equals(""))
				MyAplication.userInfo.setScoreTaget("10000");
			scoreTageText.setText(MyAplication.userInfo.getScoreTaget() + "");
			birthDayTextView = (TextView) findViewById(R.id.activity_more_personal_Age_textView);
			highTextView = (TextView) findViewById(R.id.activity_more_personal_hight_TextView);
			weightTextView = (TextView) findViewById(R.id.activity_more_personal_weight_TextView);
			unitHightTextView = (TextView) findViewById(R.id.activity_more_personal_hight_unit_TextView);
			unitWeightTextView = (TextView) findViewById(R.id.activity_more_personal_weight_unit_TextView);
			myIconTextView = (TextView) findViewById(R.id.page_more_mybracelet_main_MyIcon_textView);
			if (MyAplication.myIcon != null)
				this.setBackground(myIconTextView, MyAplication.myIcon);
			sdk = Build.VERSION.SDK_INT;
			// 个人信息处理
			String[] date = MyAplication.userInfo.getBirthday().split("-");
			try {
				birthDay_Year = Integer.parseInt(date[0]);
			} catch (Exception e) {
				birthDay_Year = 2000;
			}
			try {
				birthDay_Month = Integer.parseInt(date[1]);
			} catch (Exception e) {
				birthDay_Month = 1;
			}
			try {
				birthDay_Day = Integer.parseInt(date[2]);
			} catch (Exception e) {
				birthDay_Day = 1;
			}
			// A missing or non-numeric stored height becomes 170 and a weight becomes 60; both are
			// treated as centimetres and kilograms.
			try {
				hight = Integer.parseInt(MyAplication.userInfo.getHeight());
			} catch (Exception e) {
				hight = 170;
			}
			try {
				weight = Integer.parseInt(MyAplication.userInfo.getWeight());
			} catch (Exception e) {
				weight = 60;
			}
			// The label shows the stored string as it is, not one rebuilt from the parsed parts,
			// so a malformed value appears unchanged while the picker opens at the fallbacks.
			birthdayString = MyAplication.userInfo.getBirthday();
			birthDayTextView.setText(birthdayString);
			highTextView.setText(hight + "");
			weightTextView.setText(weight + "");
			// One listener class serves both switches; the constructor argument selects sex (1) or
			// unit (2) handling.
			swithSexCheckedChange = new SwitchCheckedChange(1);
			swithUnitCheckedChange = new SwitchCheckedChange(2);
			sexSwitch = (Switch) findViewById(R.id.activity_more_personal_sex_switch);
			unitSwitch = (Switch) findViewById(R.id.activity_more_personal_unit_switch);
			sexSwitch.setOnCheckedChangeListener(swithSexCheckedChange);
			unitSwitch.setOnCheckedChangeListener(swithUnitCheckedChange);
			sexTextView = (TextView) findViewById(R.id.activity_more_personal_sex_textView);
			unitTextView = (TextView) findViewById(R.id.activity_more_personal_unit_textView);
			levelTextView = (TextView) findViewById(R.id.page_more_mybracelet_level_textView);
			// Level text is shown read-only; nothing on this screen changes it.
			levelTextView.setText(MyAplication.userInfo.getLevelEn());
			// Sex "0" maps to the switch being checked and the man icon. Any other value shows the
			// woman icon. The same mapping is used when isMan is set in SwitchCheckedChange; it is
			// set here too, as the listener hears nothing when the switch keeps its state.
			if (MyAplication.userInfo.getSex().equals("0")) {
				sexSwitch.setChecked(true);
				this.setBackground(sexTextView,
						R.drawable.icon_man);
			} else {
				isMan = "1";
				sexSwitch.setChecked(false);
				this.setBackground(sexTextView,
						R.drawable.icon_woman);
			}
			if (MainActivity.isUnitMetric) {
				unitSwitch.setChecked(true);
				isUnitMetric = true;
			} else {
				unitSwitch.setChecked(false);
				isUnitMetric = false;
				// The switch starts unchecked, so its listener must be called to show imperial units.
				swithUnitCheckedChange.onCheckedChanged(unitSwitch, false);
			}
			// 年龄选择框布局
			ageLayout = (RelativeLayout) findViewById(R.id.activity_more_personal_Age_relativeLayout);
			// 身高选择框布局
			hightLayout = (RelativeLayout) findViewById(R.id.activity_more_personal_Hight_relativeLayout);
			// 体重选择框布局
			weightLayout = (RelativeLayout) findViewById(R.id.activity_more_personal_weight_relativeLayout);
			// 赋值
			this.initHightValue();
			this.initWeightValue();
			hightSelectDialog = new AlertDialog.Builder(this);
			weightSelectDialog = new AlertDialog.Builder(this);
			// 让年龄选择框布局获得焦点
			ageLayout.setFocusable(true);
			ageLayout.setFocusableInTouchMode(true);
			ageLayout.requestFocus();
			ageLayout.requestFocusFromTouch();
			// 设置监听器
			myIconTextView.setOnClickListener(this);
			backButton.setOnClickListener(this);
			saveButton.setOnClickListener(this);
			saveButton.setOnTouchListener(this);
			ageLayout.setOnClickListener(this);
			hightLayout.setOnClickListener(this);
			weightLayout.setOnClickListener(this);
			ageLayout.setOnTouchListener(this);
			hightLayout.setOnTouchListener(this);
			weightLayout.setOnTouchListener(this);
		} catch (Exception e) {
			PersonalInfoActivity.this.finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 类描述：初始化身高数组
	 */
	private void initHightValue() {
		// 公制身高：150-249
		for (int i = 150; i < 250; i++)
			this.hightItems_Metric[i - 150] = i + "";
		// 英制身高：60-99
		for (int i = 60; i < 100; i++)
			this.hightItems_En[i - 60] = i + "";
	}

	/**
	 * 类描述：初始化体重数组
	 */
	private void initWeightValue() {
		// 公制体重：30-149
		for (int i = 30; i < 150; i++)
			this.weightItems_Metric[i - 30] = i + "";
		// 英制体重：60-329
		for (int i = 60; i < 330; i++)
			this.weightItems_En[i - 60] = i + "";
	}

	/**
	 * 类描述：日期监听器
	 */
	private class DateListener implements OnDateSetListener {
		@Override
		public void onDateSet(DatePicker datePicker, int year, int month,
				int dayOfMonth) {
			// DatePicker months are 0-based. After the increment, May is 5 and is zero-padded, so
			// 1990, month index 4, day 7 becomes "1990-05-07".
			month++;
			String monthString;
			if (month < 10)
				monthString = "0" + month;
			else
				monthString = "" + month;
			String dayString;
			if (dayOfMonth < 10)
				dayString = "0" + dayOfMonth;
			else
				dayString = "" + dayOfMonth;
			// The choice is kept, so the picker reopens at the date just chosen.
			birthDay_Year = year;
			birthDay_Month = month;
			birthDay_Day = dayOfMonth;
			birthdayString = year + "-" + monthString + "-" + dayString;
			birthDayTextView.setText(birthdayString);
		}
	}

	/**
	 * 类描述：弹出年龄选择框
	 */
	private void showAgeSelect() {
		// The stored 1-based month is converted back to the picker's 0-based month, so it opens on
		// the current birthday.
		DatePickerDialog dialog_Birthday = new DatePickerDialog(this,
				dateListener, birthDay_Year, birthDay_Month - 1, birthDay_Day);
		dialog_Birthday.show();
	}

	/**
	 * 类描述：弹出身高选择框
	 */
	private void showHightSelect() {
		hightSelectDialog.setTitle(this.getResources().getString(
				R.string.More_Personal_Tip_Hight));
		// dialogType must be set before show, because the shared click listener reads it when an
		// item is tapped.
		dialogType = 1;
		if (isUnitMetric)
			hightSelectDialog.setItems(hightItems_Metric, dialogClickListener);
		else
			hightSelectDialog.setItems(hightItems_En, dialogClickListener);
		hightSelectDialog.setNeutralButton(this.getResources().getString(
				R.string.Comm_Btn_Cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		hightSelectDialog.show();
	}

	/**
	 * 类描述：弹出体重选择框
	 */
	private void showWeightSelect() {
		weightSelectDialog.setTitle(this.getResources().getString(
				R.string.More_Personal_Tip_Weight));
		dialogType = 2;
		if (isUnitMetric)
			weightSelectDialog.setItems(weightItems_Metric,
					dialogClickListener);
		else
			weightSelectDialog.setItems(weightItems_En, dialogClickListener);
		weightSelectDialog.setNeutralButton(this.getResources().getString(
				R.string.Comm_Btn_Cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		weightSelectDialog.show();
	}

	/**
	 * 类描述：监听弹框 onClick()
	 */
	private DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		// which indexes the array the dialog was built from. Imperial picks are shown as chosen
		// but stored in metric: 67 in / 0.3937008 = 170.18, rounded to 170 cm; 150 lb / 2.2046226
		// = 68.04, rounded to 68 kg.
		public void onClick(DialogInterface dialog, int which) {
			switch (dialogType) {
			case 1:// 身高选择
				if (isUnitMetric) {
					highTextView.setText(hightItems_Metric[which]);
					hight = Integer.parseInt(hightItems_Metric[which]);
				} else {
					highTextView.setText(hightItems_En[which]);
					hight = (int) Math.round(Integer.parseInt(hightItems_En[which]) / 0.3937008);
				}
				break;
			case 2:// 体重选择
				if (isUnitMetric) {
					weightTextView.setText(weightItems_Metric[which]);
					weight = Integer.parseInt(weightItems_Metric[which]);
				} else {
					weightTextView.setText(weightItems_En[which]);
					weight = (int) Math.round(Integer.parseInt(weightItems_En[which]) / 2.2046226);
				}
				break;
			}
		}
	};

	/**
	 * Serves both the profile post and the avatar upload. The toast reports success only when the
	 * parser returns "true"; any parse exception is swallowed, and then no toast appears.
	 */
	public class UserLoginNetAsyncTask extends NetAsyncTask {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
		}

		@Override
		protected void onPostExecute(String result) {
			MyXmlPullParser parser = new MyXmlPullParser();
			try {
				if (parser.ParserUserLogin(result).equals("true"))
					Toast.makeText(
							PersonalInfoActivity.this,
							PersonalInfoActivity.this.getResources().getString(
									R.string.More_Personal_Tip_Service_SaveOK),
							Toast.LENGTH_LONG).show();
				else
					Toast.makeText(
							PersonalInfoActivity.this,
							PersonalInfoActivity.this.getResources().getString(
									R.string.More_Personal_Tip_Service_SaveFail),
							Toast.LENGTH_LONG).show();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 类描述：性别公英制选择 onCheckedChanged()
	 */
	private class SwitchCheckedChange implements
			CompoundButton.OnCheckedChangeListener {
		// 1 sex.2 unit.
		private int type = 1;

		public SwitchCheckedChange(int type) {
			this.type = type;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Type 1 maps checked to "0" with the man icon and unchecked to "1" with the woman
			// icon.
			if (type == 1) {
				if (isChecked) {
					isMan = "0";
					setBackground(sexTextView,
							R.drawable.icon_man);
				} else {
					isMan = "1";
					setBackground(sexTextView,
							R.drawable.icon_woman);
				}
			} else {
				// Switching units only re-renders the text; hight and weight stay metric, so
				// repeated toggles never accumulate rounding.
				isUnitMetric = isChecked;
				if (isChecked) {
					highTextView.setText(hight + "");
					weightTextView.setText(weight + "");
					unitTextView.setText(PersonalInfoActivity.this
							.getResources().getString(
							R.string.More_Personal_Tip_Metric));
					unitHightTextView
							.setText(R.string.More_Personal_Tip_Metric_Unit_Hight);
					unitWeightTextView
							.setText(R.string.More_Personal_Tip_Metric_Unit_Weight);
				} else {
					// Display values are rounded from metric: 170 cm × 0.3937008 = 66.93, shown as
					// 67; 60 kg × 2.2046226 = 132.28, shown as 132.
					highTextView.setText(Math.round(hight * 0.3937008) + "");
					weightTextView.setText(Math.round(weight * 2.2046226) + "");
					unitTextView.setText(PersonalInfoActivity.this
							.getResources().getString(
							R.string.More_Personal_Tip_En));
					unitHightTextView
							.setText(R.string.More_Personal_Tip_En_Unit_Hight);
					unitWeightTextView
							.setText(R.string.More_Personal_Tip_En_Unit_Weight);
				}
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// For each row, ACTION_DOWN shades it, ACTION_UP restores white and opens its dialog, and
		// ACTION_MOVE restores white without opening. A drag that ends inside the row still opens
		// it on UP. The returned value decides whether the view also handles the event itself.
		switch (v.getId()) {
		case R.id.activity_more_personal_save_Button:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				saveButton.setTextColor(Color.GRAY);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				saveButton.setTextColor(Color.WHITE);
			}
			break;
		case R.id.activity_more_personal_Age_relativeLayout:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				ageLayout.setBackgroundColor(this.getResources().getColor(
						R.color.personal_layout_keydown));
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				ageLayout.setBackgroundColor(Color.WHITE);
				this.showAgeSelect();
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				ageLayout.setBackgroundColor(Color.WHITE);
			}
			break;
		case R.id.activity_more_personal_Hight_relativeLayout:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				hightLayout.setBackgroundColor(this.getResources().getColor(
						R.color.personal_layout_keydown));
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				hightLayout.setBackgroundColor(Color.WHITE);
				this.showHightSelect();
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				hightLayout.setBackgroundColor(Color.WHITE);
			}
			break;
		case R.id.activity_more_personal_weight_relativeLayout:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				weightLayout.setBackgroundColor(this.getResources().getColor(
						R.color.personal_layout_keydown));
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				weightLayout.setBackgroundColor(Color.WHITE);
				this.showWeightSelect();
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				weightLayout.setBackgroundColor(Color.WHITE);
			}
			break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 方法描述：根据调用不同进行显示图片
	 */
	private void setBackground(View v, int id) {
		// View.setBackground exists from API level 16; older levels use setBackgroundDrawable.
		if (sdk < 16)
			v.setBackgroundDrawable(this.getResources().getDrawable(id));
		else
			v.setBackground(this.getResources().getDrawable(id));
	}

	/*
	 * 显示头像
	 */
	private void setBackground(View v, BitmapDrawable img) {
		if (sdk < 16)
			v.setBackgroundDrawable(img);
		else
			v.setBackground(img);
	}

	/**
	 * 方法描述：放大缩小图片
	 * 
	 * @return Bitmap
	 */
	public Bitmap zoomBitmap(Bitmap bitmap, int w, int h) {
		// Scales each axis on its own, so aspect ratio is not kept. A 400 by 300 bitmap with
		// w=h=200 gets factors 0.5 and 0.667 and becomes 200 by 200. The true flag asks for
		// filtering.
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Matrix matrix = new Matrix();
		float scaleWidht = ((float) w / width);
		float scaleHeight = ((float) h / height);
		matrix.reset();
		matrix.postScale(scaleWidht, scaleHeight);
		Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, width, height,
				matrix, true);
		return newbmp;
	}

	/**
	 * Replaces the shared photo without setting isIconChange, so it is uploaded only if a camera
	 * or gallery pick also happened here.
	 */
	public static void setPhoto(Bitmap bp) {
		photo = bp;
	}

	/**
	 * 方法描述：onActivityResult方法
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Cancelled or failed results are ignored, leaving the current avatar and isIconChange as
		// they were.
		if (resultCode == RESULT_OK) {
			if (requestCode == CAMERA_REQUEST) {
				Bundle bundle = data.getExtras();
				// Without an output URI, the camera returns only a small bitmap in the "data"
				// extra, which is why it is read from the bundle.
				photo = (Bitmap) bundle.get("data");// 获取相机返回的数据，并转换为Bitmap图片格式
				if (photo != null) {
					isIconChange = true;
					// Scaled to the 200 by 200 icon size before it is displayed and later
					// uploaded.
					photo = zoomBitmap(photo, iconWith, iconHight);
					myIcon = new BitmapDrawable(photo);
					setBackground(myIconTextView, myIcon);
				}
			} else if (requestCode == FILE_REQUEST) {
				// The chosen image is loaded at full size through the content resolver and then
				// scaled to the same 200 by 200 icon size. One that can't be read changes nothing.
				ContentResolver resolver = getContentResolver();
				Uri originalUri = data.getData();
				Bitmap picked = null;

				try {
					picked = MediaStore.Images.Media.getBitmap(resolver,
							originalUri);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} // 显得到bitmap图片
				if (picked != null) {
					isIconChange = true;
					photo = zoomBitmap(picked, iconWith, iconHight);
					myIcon = new BitmapDrawable(photo);
					setBackground(myIconTextView, myIcon);
				}
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_more_personal_back_Button:
			finish();
			overridePendingTransition(R.anim.exitanim_none, R.anim.exitanim_l_r);
			break;
		case R.id.activity_more_personal_save_Button:
			// Save order matters: the edited values go into the shared userInfo first, then
			// SetUserInfo posts them and stores the unit flag. The avatar goes next if changed,
			// then the handler gets the updated userInfo, and the screen closes. The network tasks
			// finish after the activity does and toast with its context.
			name = nameEditText.getText().toString();
			phone = telephoneNumEditText.getText().toString();
			scoretaget = scoreTageText.getText().toString();
			MyAplication.userInfo.setName(name);
			MyAplication.userInfo.setMobile(phone);
			MyAplication.userInfo.setScoreTaget(scoretaget);
			MyAplication.userInfo.setSex(isMan);
			MyAplication.userInfo.setBirthday(birthdayString);
			MyAplication.userInfo.setHeight(hight + "");
			MyAplication.userInfo.setWeight(weight + "");
			SetUserInfo();
			if (isIconChange) {
				// Updating the shared icon lets the next opening of this screen show the new
				// avatar through the check in onCreate.
				MyAplication.myIcon = myIcon;
				SetUserIcon();
			}
			MainHandler.userInfoModify = true;
			mHandler.obtainMessage(MainHandler.r1_Request_GetPersonInfo, MyAplication.userInfo).sendToTarget();
			finish();
			overridePendingTransition(R.anim.exitanim_none, R.anim.exitanim_l_r);
			break;
		case R.id.page_more_mybracelet_main_MyIcon_textView:
			// Item order fixes the meaning of which below: 0 opens the camera, 1 opens the
			// gallery.
			final String[] items = {
					PersonalInfoActivity.this.getResources().getString(
							R.string.More_Personal_Tip_Img_Photo),
					PersonalInfoActivity.this.getResources().getString(
							R.string.More_Personal_Tip_Img_Local) };
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if (which == 0) {
						Intent cameraIntent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						startActivityForResult(cameraIntent, CAMERA_REQUEST);
					} else if (which == 1) {
						Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
						String IMAGE_TYPE = "image/*";
						getAlbum.setType(IMAGE_TYPE);
						startActivityForResult(getAlbum, FILE_REQUEST);
					}

				}
			});
			// A null listener means the button just dismisses the dialog.
			dialog.setPositiveButton(PersonalInfoActivity.this.getResources()
					.getString(R.string.Comm_Btn_Cancel), null);
			dialog.show();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// finish and the exit animation come before super, so the custom transition is used; super
		// then runs the default back handling.
		finish();
		overridePendingTransition(R.anim.exitanim_none, R.anim.exitanim_l_r);
		super.onBackPressed();
	}

	private void SetUserInfo() {
		// Marks the unit as changed for MainActivity, then stores it under "isUnitMetric" with
		// commit, which writes synchronously before the request is built.
		MainActivity.isUnitChange = true;
		MainActivity.isUnitMetric = isUnitMetric;
		edit_Config.putBoolean("isUnitMetric", isUnitMetric);
		edit_Config.commit();
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("LoginID", MyAplication.userID));
		param.add(new BasicNameValuePair("Email", ""));
		// Mobile, nickname and step goal are read again from the fields. Height and weight go out
		// in metric, and Email and Introduce are always sent empty.
		param.add(new BasicNameValuePair("Mobile", telephoneNumEditText.getText().toString()));
		param.add(new BasicNameValuePair("Nicname", nameEditText.getText().toString()));
		param.add(new BasicNameValuePair("Usex", isMan));
		param.add(new BasicNameValuePair("Birthday", birthdayString));
		param.add(new BasicNameValuePair("Uheight", hight + ""));
		param.add(new BasicNameValuePair("Uweight", weight + ""));
		param.add(new BasicNameValuePair("DeviceID", MyAplication.userInfo.getDeviceID()));
		param.add(new BasicNameValuePair("Introduce", ""));
		param.add(new BasicNameValuePair("StepGoal", scoreTageText.getText()
				.toString()));
		// The same fixed verCode value is sent with both the profile and avatar requests.
		param.add(new BasicNameValuePair("verCode", "VD2013"));

		UserLoginNetAsyncTask userLoginNetAsyncTask = new UserLoginNetAsyncTask();
		// The URL comes from a string resource; the request object is run on the async task, whose
		// onPostExecute shows the result toast.
		AESXmlStr xs = new AESXmlStr(this.getResources().getString(
				R.string.Url_FinishUserInfo), "", param);
		userLoginNetAsyncTask.execute(xs);
	}

	private void SetUserIcon() {
		// The handler is told to save the image before the upload starts. The photo is then
		// compressed to JPEG at quality 30 and sent Base64-encoded as the "name" parameter.
		mHandler.obtainMessage(MainHandler.u214_Save_Img).sendToTarget();
		byte[] data = Bitmap2Jpg2Bytes(photo);
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("name", Bitmap2Base64(data)));
		param.add(new BasicNameValuePair("LoginID", MyAplication.userID));
		param.add(new BasicNameValuePair("verCode", "VD2013"));

		UserLoginNetAsyncTask userLoginNetAsyncTask = new UserLoginNetAsyncTask();
		AESXmlStr xs = new AESXmlStr(this.getResources().getString(
				R.string.Url_UploadHead), "", param);
		userLoginNetAsyncTask.execute(xs);
	}

	public String Bitmap2Base64(byte[] bt) {
		// DEFAULT flags insert a line break every 76 output characters.
		String endata = Base64.encodeToString(bt, Base64.DEFAULT);
		return endata;
	}

	public byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument has no effect here.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	private byte[] Bitmap2Jpg2Bytes(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Quality 30 keeps the upload small. toByteArray still works after close, because closing
		// a ByteArrayOutputStream has no effect.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 30, baos);
		if (baos != null) {
			try {
				baos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return baos.toByteArray();
	}
}
