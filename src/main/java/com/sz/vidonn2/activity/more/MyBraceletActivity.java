/*
 * Shows the bracelet settings screen. It swaps three views (the alarm list, the single-alarm
 * editor and the device info page) into one container, and tracks which one is shown in pageType.
 * Device options are read from the "Vidonn2.0_Config" preferences into switches and spinners. Each
 * change the user makes is committed back there and posted as a message to the static handler, and
 * most of these changes are refused with a toast unless
 * BluetoothLeService_Vidonn2.mConnectionState is 2. Alarms are edited in a local eight-row array,
 * data_AlarmClock, which reaches MyAplication only through the save or confirm button. setHandler
 * must be called before the activity is created, and the static pageID picks a start page that
 * onDestroy resets to 0.
 */
package com.sz.vidonn2.activity.more;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.daltezo.gmbh.R;
import com.sz.vidonn2.activity.main.MainActivity;
import com.sz.vidonn2.activity.main.MyAplication;
import com.sz.vidonn2.activity.main.function.MainHandler;
import com.sz.vidonn2.bluetooth.service.BluetoothLeService_Vidonn2;
import com.sz.vidonn2.net.MyXmlPullParser;
import com.sz.vidonn2.net.NetAsyncTask;

import java.util.ArrayList;

/**
 * 我的手环页面
 */
public class MyBraceletActivity extends Activity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener
{
	/**
	 * Opened in onCreate under "Vidonn2.0_Config". edit_Config is its one editor, and every change
	 * handler below commits right after its puts, so each value is written at once rather than
	 * batched until the screen closes.
	 */
	public SharedPreferences sharedprefernces_Config;			//设置缓存
	private SharedPreferences.Editor edit_Config;
	/**
	 * Container whose content is replaced when the page changes. Each switch calls removeAllViews
	 * before addView, so exactly one page view is shown at a time.
	 */
	private LinearLayout myBraceletLayout;						//一级界面父布局
	private LinearLayout mainView;								//一级主布局
	private TextView Title_textView;							//主页面标题
	private TextView saveButton;								//保存摁钮
	private Button backButton;									//返回一级界面摁钮
	private Button alarmClockSetButton;							//闹钟设置摁钮
	private Button devInfoButton;								//设备信息摁钮
	private Button selectBraceletButton;						//选择其他设备摁钮
	private EditText braceletNameEditText;						//绑定手环名称文本框
	/**
	 * These three page views are inflated once in onCreate without a parent and kept for the life
	 * of the activity, so their widgets keep their state while another page is shown.
	 */
	private View alarmClockView;								//闹钟设置显示View
	private View alarmClockSetView;								//闹钟设置显示子页面
	private View devInfoView;									//设备信息显示View
	/*----------- 闹钟界面布局部件 ----------*/
	private ListView alarmClockListView;
	private Button sure_Set_AlarmClock_Button;					//闹钟设置确定摁钮
	/**
	 * Shared with SwitchCheckedChange. AlarmClockListAdpater.getView clears it while it sets a
	 * row's switch from data, so only taps by the user write a row's enabled flag.
	 */
	private boolean isUserChange=true;
	private AlarmClockListAdpater alarmClockListAdpater;		//闹钟列表适配器
	private AlarmClockListItemClick alarmClockListItemClick;	//闹钟列表Item监听器
	
	/*----------- 闹钟设置界面布局部件 ----------*/
	private CheckBox Enable_0;									//星期启动摁钮
	private CheckBox Enable_1;
	private CheckBox Enable_2;
	private CheckBox Enable_3;
	private CheckBox Enable_4;
	private CheckBox Enable_5;
	private CheckBox Enable_6;
	private Spinner clockTypeSpinner;							//闹钟类型
	private EditText clockNameEditText;							//闹钟名称文本框
	private TimePicker alarmclock_Set_TimePicker;				//时间选择控件
	
	/*----------- 设备信息界面布局部件 ----------*/
	private TextView devInfo_NameTextView;
	private TextView devInfo_TypeTextView;
	private TextView devInfo_FirmwareVersionTextView;
	private TextView devInfo_FirmwareVersion_New_TextView;				//最新固件版本
	private Button devInfo_CheckUpdateButton;							//固件更新摁钮
	private Button setNotificationAppButton;							//设置主动提醒应用摁钮
	private Button setAntiLostButton;									//防丢设置摁钮
	private Switch disconnectNotiySwitch;								//断开连接提醒
	private Switch timeTypeSwitch;										//手环时钟模式
	private Switch showDateSwitch;										//考勤和日期显示
	private Switch setBackNotificationSwitch;							//消息通知
	private Switch screenTurnOverSwitch;								//旋转屏幕
	private Button resetDevButton;										//重置设备
	private Switch screenAutoLightSwitch;								//抬手亮屏
	private Switch screenShowVerticalSwitch;							//垂直显示
	private Switch tempModeSwitch;										//暂时模式的开关
	private Switch logCollectionSwitch;										//记录App收到的消息
	private Switch statusBarSwitch;										//开启后台服务Tip在通知栏显示
	private Switch qqHealthSwitch;										//开启同步QQ健康
	private RelativeLayout logCollectionLayout;								//记录App收到的消息
	private RelativeLayout qqHealthLayout;							//开启同步QQ健康
	
	private Spinner uiTypeSpinner;										//时间显示界面样式
	private Spinner languageSpinner;										//语言设置
	
	/**
	 * Static start page, read at the end of onCreate. 1 opens the alarm list and 5 the device info
	 * page; 0 or any other value leaves the first page. onDestroy sets it back to 0.
	 */
	public static int pageID=0;											//用户当前查看的界面
	/**
	 * onClick and onBackPressed branch on this value. Only 11 makes back return to the list
	 * instead of closing, and the title save button acts only at 1.
	 */
	private int pageType=0;												//页面显示状态；0=一级页面；1=闹钟设置主页面；11=闹钟设置子页面；3=设备信息主界面
	private AlertDialog.Builder sedentarySelectDialog;													//久坐提醒选择对话框
	private TextView sedentaryTextView;									//久坐
	
	/**
	 * Row of data_AlarmClock that the editor page, the alarm type spinner and the weekday check
	 * boxes write into. AlarmClockListItemClick sets it before filling the editor widgets.
	 */
	private int position_AlarmClock=0;									//被点击的闹钟位置
	
	private int[] numberTypeItems;								//主页风格类型下拉菜单显示图标
	private String[] languageTypeItems;									//语言设置
	
	private String braceletName;								//手环名称
	/**
	 * Eight rows of five ints: [0] type code 1, 2 or 4; [1] enabled 0 or 1; [2] weekday mask with
	 * Sunday at bit 6 and Saturday at bit 0; [3] hour; [4] minute. The defaults built in onCreate
	 * give type 1, off, no days, 07:00.
	 */
	private int data_AlarmClock[][];							//8个闹钟
	/**
	 * Replaced by a clone of MyAplication.clockName when that array has eight entries. Saving
	 * hands this array back to MyAplication.
	 */
	private String AlarmClockName[]={"Clock1","Clock2","Clock3","Clock4","Clock5","Clock6","Clock7","Clock8"};	//闹钟名称
	private boolean isOpenNotificationAccess=false;
	/**
	 * [0] disconnect reminder (1 on, default 1); [1] clock mode (0 while timeTypeSwitch is
	 * checked); [2] the packed dial byte from switchUIType. The whole array is posted with
	 * u220_Set_Personal_Other.
	 */
	private int[] personalOtherData=new int[3];
	/**
	 * 0x80 while date display is on, otherwise 0; it becomes bit 7 of the dial byte.
	 */
	private int uiContent=0;
	/**
	 * Dial index 0 to 4, equal to the uiTypeSpinner position.
	 */
	private int uiType=0;
	/**
	 * Sedentary reminder in minutes; 0 means off and is shown with the off label.
	 */
	private int sedentary= 60;
	/**
	 * Filled by initSedentaryValue and used as the item list of the sedentary dialog.
	 */
	private String[] sedentary_Items=new String[20];
	/**
	 * Digits-only parse of the firmware version text, cached by switchFirmwareVersion. It stays 0
	 * until a parse succeeds.
	 */
	private int firmwareVersion=0;
	private int personalData_LanguageTypeCode=0;
	private int personalData_ScreenTurnOver=0;								//屏幕旋转
	/**
	 * Bit 0 holds the hand-up switch; bit 1 set means vertical display off. The two fields below
	 * keep the bits apart, so either switch can rebuild the byte.
	 */
	private int personalData_ScreenAutoLight=0;								//抬手亮屏
	private int personalData_ScreenAutoLight_Switch=0;						//抬手亮屏开关
	private int personalData_ScreenAutoLight_Vertical=0;					//垂直显示
	private int personalData_TempMode=0;									//暂时模式
	/********************************************************************************************************************************
	********************************************************************************************************************************
	 *************************************  页面加载及数据获取函数  *****************************************
	********************************************************************************************************************************
	********************************************************************************************************************************/
	private static Handler mHandler;										//父框架的消息机制Handler
	public static void setHandler(Handler h){
		mHandler=h;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_more_mybracelet);
		// Any exception during setup, a null handler included, lands in the catch at the end,
		// which closes the screen.
		try {
			myBraceletLayout=(LinearLayout)findViewById(R.id.page_more_mybracelet_main_LinearLayout);
			mainView=(LinearLayout)findViewById(R.id.page_more_mybracelet_main_view_LinearLayout);
			Title_textView=(TextView)findViewById(R.id.page_more_mybracelet_main_Title_textView);
			saveButton=(TextView)findViewById(R.id.page_more_mybracelet_main_Title_save_Button);
			alarmClockSetButton=(Button)findViewById(R.id.activity_more_alarmclockset_Button);
			selectBraceletButton=(Button)findViewById(R.id.activity_more_selectBracelet_Button);
			devInfoButton=(Button)findViewById(R.id.activity_more_Dev_Info_Button);
			backButton=(Button)findViewById(R.id.activity_more_mybracelt_back_button);
			braceletNameEditText=(EditText)findViewById(R.id.page_more_mybracelet_main_BraceletName_editText);
			

			sharedprefernces_Config=getSharedPreferences("Vidonn2.0_Config", Context.MODE_PRIVATE);				//分享数据
			edit_Config=sharedprefernces_Config.edit();
			// Falls back to the default name string when no name was stored yet.
			braceletName=sharedprefernces_Config.getString("braceletName", getResources().getString(R.string.MyBracelet_Tip_BraceletName));
			
			braceletNameEditText.setText(braceletName);

			
			alarmClockView=getLayoutInflater().inflate(R.layout.page_mybracelet_alarmclock, null);
			alarmClockSetView=getLayoutInflater().inflate(R.layout.page_more_mybracelet_alarmclock_set, null);
			devInfoView=getLayoutInflater().inflate(R.layout.page_more_mybracelet_dev_info, null);
			logCollectionLayout=(RelativeLayout)devInfoView.findViewById(R.id.relativeLayout_logCollection);
			qqHealthLayout=(RelativeLayout)devInfoView.findViewById(R.id.relativeLayout_QQ_Health);
			// The log collection and QQ health rows stay visible only when
			// MyAplication.APPVersionCode is 0.
			if(MyAplication.APPVersionCode!=0) {
				logCollectionLayout.setVisibility(View.GONE);
				qqHealthLayout.setVisibility(View.GONE);
			}
			devInfo_NameTextView=(TextView)devInfoView.findViewById(R.id.page_more_mybracelet_devinfo_devName_textView);
			devInfo_TypeTextView=(TextView)devInfoView.findViewById(R.id.page_more_mybracelet_devinfo_devTpye_textView);
			devInfo_FirmwareVersionTextView=(TextView)devInfoView.findViewById(R.id.page_more_mybracelet_devinfo_firmware_version_textView);
			devInfo_FirmwareVersion_New_TextView=(TextView)devInfoView.findViewById(R.id.page_more_mybracelet_devinfo_firmware_version_new_textView);
			devInfo_CheckUpdateButton=(Button)devInfoView.findViewById(R.id.page_more_mybracelet_devinfo_check_update_button);
			uiTypeSpinner=(Spinner)devInfoView.findViewById(R.id.activity_more_Dev_Set_Bracelet_UI_Spinner);
			languageSpinner=(Spinner)devInfoView.findViewById(R.id.activity_more_Dev_Language_Code__Spinner);
			timeTypeSwitch=(Switch)devInfoView.findViewById(R.id.activity_more_Dev_Set_Bracelet_Time_Type_Switch);
			disconnectNotiySwitch=(Switch)devInfoView.findViewById(R.id.activity_more_Dev_Disconnect_Notification_Switch);
			showDateSwitch=(Switch)devInfoView.findViewById(R.id.activity_more_Dev_Set_Bracelet_Time_Content_Switch);
			sedentaryTextView=(TextView)devInfoView.findViewById(R.id.activity_more_personal_Sedentary_TextView);
			screenTurnOverSwitch=(Switch)devInfoView.findViewById(R.id.activity_more_Dev_ScreenTurnOver_Switch);
			screenAutoLightSwitch=(Switch)devInfoView.findViewById(R.id.activity_more_Dev_HandUpLight_Switch);
			resetDevButton=(Button)devInfoView.findViewById(R.id.activity_more_Dev_Set_Bracelet_Reset_Button);
			screenShowVerticalSwitch=(Switch)devInfoView.findViewById(R.id.activity_more_Dev_HandUpLight_Vertical_Switch);
			tempModeSwitch=(Switch)devInfoView.findViewById(R.id.activity_more_Dev_Set_Bracelet_TemporaryMode_Switch);
			logCollectionSwitch=(Switch)devInfoView.findViewById(R.id.activity_more_Dev_Set_Bracelet_Recode_Log_Switch);
			statusBarSwitch=(Switch)devInfoView.findViewById(R.id.activity_more_Dev_Set_Background_Status_Bar_Switch);
			qqHealthSwitch=(Switch)devInfoView.findViewById(R.id.activity_more_Dev_Set_QQ_Health_Switch);
			
			logCollectionSwitch.setChecked(MyAplication.isRecodeNotificationLog);
			statusBarSwitch.setChecked(MyAplication.isOpenStatusBar);
			qqHealthSwitch.setChecked(MyAplication.isSyncQQHealth);
			// Sedentary text shows the off label for 0 and otherwise "N(minute)". It keeps its
			// layout text when no user info is loaded.
			if(MyAplication.userInfo!=null) {
				sedentary = MyAplication.userInfo.getSedentary();
				if(sedentary == 0) {
					sedentaryTextView.setText(getResources().getString(R.string.More_Personal_Tip_Sedentary_Close));
				}else {
					sedentaryTextView.setText(sedentary +  "(" + getResources().getString(R.string.Comm_Tip_Minute) + ")");
				}
			}
			// The items must exist before showSedentarySelect passes them to the dialog. The
			// builder is created once here and reused for every display; being non-cancelable, it
			// closes only by a choice or Cancel.
			initSedentaryValue();
			sedentarySelectDialog=new AlertDialog.Builder(MyBraceletActivity.this);
			sedentarySelectDialog.setCancelable(false);
			
			// Defaults on first run: disconnect reminder 1 (on), clock mode 0, dial byte 0.
			personalOtherData[0]=sharedprefernces_Config.getInt("X6_Personal_AntiLost", 1);
			personalOtherData[1]=sharedprefernces_Config.getInt("X6_Personal_TimeType", 0);
			personalOtherData[2]=sharedprefernces_Config.getInt("X6_Personal_NumberType", 0);
			// Unpacks the stored dial byte. For example, 0xC3 (195) gives content 0x80 and dial 3,
			// so the date switch starts on and the spinner shows dial 3.
			int[] data=switchUITypeBack(personalOtherData[2]);
			uiContent=data[0];
			uiType= data[2];
			personalData_LanguageTypeCode=sharedprefernces_Config.getInt("X6_PersonalData_LanguageTypeCode", 0);
			personalData_ScreenTurnOver=sharedprefernces_Config.getInt("X6_PersonalData_ScreenTurnOver", 0);
			personalData_ScreenAutoLight=sharedprefernces_Config.getInt("X6_PersonalData_HandUpLights", 0);
			personalData_TempMode=sharedprefernces_Config.getInt("X6_PersonalData_TempMode", 0);
			
			// These switches are set before their listeners are attached further down, so the
			// initial state is not sent to the bracelet again.
			if(personalData_ScreenTurnOver==0) {
				screenTurnOverSwitch.setChecked(false);
			}else {
				screenTurnOverSwitch.setChecked(true);
			}
			
			// Bit 0 of the stored byte drives the hand-up switch.
			if((personalData_ScreenAutoLight & 0x01) == 0 ) {
				personalData_ScreenAutoLight_Switch = 0;
				screenAutoLightSwitch.setChecked(false);
			}else {
				personalData_ScreenAutoLight_Switch = 1;
				screenAutoLightSwitch.setChecked(true);
			}
			
			// Bit 1 is shown inverted: clear means the vertical switch is checked. A stored 3
			// turns the hand-up switch on and the vertical switch off.
			if((personalData_ScreenAutoLight & 0x02) == 0 ) {
				personalData_ScreenAutoLight_Vertical = 0 ; 
				screenShowVerticalSwitch.setChecked(true);
			}else {
				personalData_ScreenAutoLight_Vertical = 1 ; 
				screenShowVerticalSwitch.setChecked(false);
			}
			
			
			// On non-X5 devices the loaded personal values are posted right away.
			if(!MyAplication.isX5)
				mHandler.obtainMessage(MainHandler.u220_Set_Personal_Other,personalOtherData).sendToTarget();
			if(personalOtherData[0]==1)
				disconnectNotiySwitch.setChecked(true);
			else
				disconnectNotiySwitch.setChecked(false);
			
			// Clock mode 0 shows as checked, and 1 as unchecked.
			if(personalOtherData[1]==0)
				timeTypeSwitch.setChecked(true);
			else
				timeTypeSwitch.setChecked(false);
			if(uiContent == 0x80)
				showDateSwitch.setChecked(true);
			else
				showDateSwitch.setChecked(false);
			
			// Temp mode is also inverted: a stored 0 shows the switch checked.
			if(personalData_TempMode == 0) {
				tempModeSwitch.setChecked(true);
			}else {
				tempModeSwitch.setChecked(false);
			}
			
			// Five dial images. The spinner position is the dial index, which switchUITypeBack
			// keeps within 0 to 4.
			numberTypeItems=new int[]{R.drawable.numtype0,R.drawable.numtype1,R.drawable.numtype2,R.drawable.numtype3,R.drawable.numtype4};
			TimeUITypeListAdpater devClockListAdpater=new TimeUITypeListAdpater();
			uiTypeSpinner.setAdapter(devClockListAdpater);
			uiTypeSpinner.setSelection(uiType);
			uiTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					// Like the device switches below, nothing is stored or sent unless
					// mConnectionState is 2; otherwise only a toast is shown.
					if(BluetoothLeService_Vidonn2.mConnectionState!=2)
						Toast.makeText(MyBraceletActivity.this,getString(R.string.Main_Tip_Dev_Not_Connect),Toast.LENGTH_SHORT).show();
					else{
						uiType=position;
						// Repacks the dial byte with the current date flag. All three personal
						// keys are written together, so they stay in step with the array that is
						// posted.
						personalOtherData[2]=switchUIType(uiType,uiContent);
						edit_Config.putInt("X6_Personal_AntiLost", personalOtherData[0]);
						edit_Config.putInt("X6_Personal_TimeType", personalOtherData[1]);
						edit_Config.putInt("X6_Personal_NumberType", personalOtherData[2]);
						edit_Config.commit();
						mHandler.obtainMessage(MainHandler.u220_Set_Personal_Other,personalOtherData).sendToTarget();
						Toast.makeText(MyBraceletActivity.this,getResources().getString(R.string.MyBracelet_OtherSettings_Task_Process),Toast.LENGTH_SHORT).show();
					}
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent) {}
				
			});
			
			String defaultType=getResources().getString(R.string.MyBracelet_OtherSettings_Language_Default);
			String koType=getResources().getString(R.string.MyBracelet_OtherSettings_Language_KO);
			String moreType=getResources().getString(R.string.MyBracelet_OtherSettings_Language_More);
			String iso8859Type=getResources().getString(R.string.MyBracelet_OtherSettings_Language_ISO);
			languageTypeItems=new String[]{defaultType,koType,moreType,iso8859Type};
			LanguageTypeListAdpater languageClockListAdpater=new LanguageTypeListAdpater();
			languageSpinner.setAdapter(languageClockListAdpater);
			// Restores the saved language choice, but a Korean app language overrides it with item
			// 1.
			languageSpinner.setSelection(personalData_LanguageTypeCode);
			if(MyAplication.LanguageType.contains("ko"))
				languageSpinner.setSelection(1);
			languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					Toast.makeText(MyBraceletActivity.this,getResources().getString(R.string.MyBracelet_OtherSettings_Task_Process),Toast.LENGTH_SHORT).show();
					// The position itself (0 to 3) is the language code that is posted and stored.
					// Unlike the other device settings, this does not check the connection.
					mHandler.obtainMessage(MainHandler.u221_Set_Personal_Language,position).sendToTarget();
					edit_Config.putInt("X6_PersonalData_LanguageTypeCode", position);
					edit_Config.commit();
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent) {}
			});


			// Device name and both firmware texts come from MyAplication. onResume refreshes them,
			// and so does opening the info page.
			devInfo_NameTextView.setText(MyAplication.UserCurrentSelcetDevName);
			devInfo_FirmwareVersionTextView.setText(""+MyAplication.devFirmwareVersion);
			devInfo_FirmwareVersion_New_TextView.setText(""+MyAplication.devFirmwareVersion_Net_New);
			
			setNotificationAppButton=(Button)devInfoView.findViewById(R.id.activity_more_Dev_Set_Notification_Button);
			setAntiLostButton=(Button)devInfoView.findViewById(R.id.activity_more_Dev_Set_AntiLost_Button);
			setBackNotificationSwitch=(Switch)devInfoView.findViewById(R.id.activity_more_Dev_Back_Notification_Switch);
			// Without notification access, the forwarding flag is forced off and the app list is
			// reset to five default package names. That list is then posted with
			// u218_Set_Notify_Package.
			isOpenNotificationAccess=isEnabled_NotificationListeners();
			if(isOpenNotificationAccess)
				setBackNotificationSwitch.setChecked(MyAplication.isBackNotification);
			else{
				MyAplication.isBackNotification=false;
				setBackNotificationSwitch.setChecked(false);
				MyAplication.appNotificationPackageName =new ArrayList<String>();
				MyAplication.appNotificationPackageName.add("com.tencent.mobileqq");
				MyAplication.appNotificationPackageName.add("com.tencent.mm");
				MyAplication.appNotificationPackageName.add("com.facebook.katana");
				MyAplication.appNotificationPackageName.add("com.twitter.android");
				MyAplication.appNotificationPackageName.add("com.skype.rover");
				mHandler.obtainMessage(MainHandler.u218_Set_Notify_Package).sendToTarget();
			}
			
			// The device info button shows only for non-X5 bracelets with a chosen device address.
			if(!MyAplication.isX5&&!MyAplication.UserCurrentSelcetDevAddr.equals("")) devInfoButton.setVisibility(View.VISIBLE);
			else devInfoButton.setVisibility(View.GONE);
			// The save button is hidden on the first page; it appears only on the alarm list.
			saveButton.setVisibility(View.GONE);
			
			alarmClockListView=(ListView)alarmClockView.findViewById(R.id.page_more_mybracelet_alarmclock_listView);
			sure_Set_AlarmClock_Button=(Button)alarmClockView.findViewById(R.id.page_more_mybracelet_alarmclock_sure_button);
			Enable_0=(CheckBox)alarmClockSetView.findViewById(R.id.page_more_mybracelet_alarmclock_set_0_checkBox);
			Enable_1=(CheckBox)alarmClockSetView.findViewById(R.id.page_more_mybracelet_alarmclock_set_1_checkBox);
			Enable_2=(CheckBox)alarmClockSetView.findViewById(R.id.page_more_mybracelet_alarmclock_set_2_checkBox);
			Enable_3=(CheckBox)alarmClockSetView.findViewById(R.id.page_more_mybracelet_alarmclock_set_3_checkBox);
			Enable_4=(CheckBox)alarmClockSetView.findViewById(R.id.page_more_mybracelet_alarmclock_set_4_checkBox);
			Enable_5=(CheckBox)alarmClockSetView.findViewById(R.id.page_more_mybracelet_alarmclock_set_5_checkBox);
			Enable_6=(CheckBox)alarmClockSetView.findViewById(R.id.page_more_mybracelet_alarmclock_set_6_checkBox);
			clockTypeSpinner=(Spinner)alarmClockSetView.findViewById(R.id.page_more_mybracelet_alarmclock_set_spinner);
			clockNameEditText=(EditText)alarmClockSetView.findViewById(R.id.page_more_mybracelet_alarmclock_set_name_editText);
			alarmclock_Set_TimePicker=(TimePicker)alarmClockSetView.findViewById(R.id.page_more_mybracelet_alarmclock_set_timePicker);
			// The picker shows 24-hour time, and its hour values 0 to 23 go straight into row
			// field [3].
			alarmclock_Set_TimePicker.setIs24HourView(true);
			// All seven day boxes share the activity's onCheckedChanged, which tells them apart by
			// view id.
			Enable_0.setOnCheckedChangeListener(this);
			Enable_1.setOnCheckedChangeListener(this);
			Enable_2.setOnCheckedChangeListener(this);
			Enable_3.setOnCheckedChangeListener(this);
			Enable_4.setOnCheckedChangeListener(this);
			Enable_5.setOnCheckedChangeListener(this);
			Enable_6.setOnCheckedChangeListener(this);


			//———————  下拉类型框   ———————//
			String mItems[] ;
			// X5 bracelets get a third alarm type. The listener below maps the position to a type
			// code: 0 → 1, 1 → 2, anything else → 4.
			if(MyAplication.isX5) {
				mItems=new String[]{getResources().getString(R.string.MyBracelet_AlarmClock_Tip_Type1),getResources().getString(R.string.MyBracelet_AlarmClock_Tip_Type2),getResources().getString(R.string.MyBracelet_AlarmClock_Tip_Type4)};
			}else{
				mItems=new String[]{getResources().getString(R.string.MyBracelet_AlarmClock_Tip_Type1),getResources().getString(R.string.MyBracelet_AlarmClock_Tip_Type2)};
			}
			ArrayAdapter<String> _Adapter=new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mItems);
			clockTypeSpinner.setAdapter(_Adapter);
			clockTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,int position, long id) 
				{
					if(position==0)
						data_AlarmClock[position_AlarmClock][0]=1;
					else if(position==1)
						data_AlarmClock[position_AlarmClock][0]=2;
					else
						data_AlarmClock[position_AlarmClock][0]=4;
				}
				@Override
				public void onNothingSelected(AdapterView<?> arg0) {}
			});	
			// Anything but an eight-row array in MyAplication falls back to the default rows.
			if(MyAplication.dev_Data_AlarmClock==null||(MyAplication.dev_Data_AlarmClock!=null&&MyAplication.dev_Data_AlarmClock.length!=8) ){
				data_AlarmClock=new int[8][5];
				for (int i = 0; i < 8; i++) {
					data_AlarmClock[i][0] = 1;
					data_AlarmClock[i][1] = 0;
					data_AlarmClock[i][2] = 0;
					data_AlarmClock[i][3] = 7;
					data_AlarmClock[i][4] = 0;
				}
			}else if(MyAplication.dev_Data_AlarmClock!=null&&MyAplication.dev_Data_AlarmClock.length==8){
				// Each row is copied, so edits reach MyAplication.dev_Data_AlarmClock only when saved.
				data_AlarmClock=new int[8][];
				for (int i = 0; i < 8; i++)
					data_AlarmClock[i]=MyAplication.dev_Data_AlarmClock[i].clone();
			}
			
			if(MyAplication.clockName!=null&&MyAplication.clockName.length==8)
				AlarmClockName=MyAplication.clockName.clone();
			
			
			alarmClockListAdpater=new AlarmClockListAdpater();
			alarmClockListItemClick=new AlarmClockListItemClick();
			alarmClockListView.setAdapter(alarmClockListAdpater);
			alarmClockListView.setOnItemClickListener(alarmClockListItemClick);

			//———————  设置监听器   ———————//
			saveButton.setOnClickListener(this);
			alarmClockSetButton.setOnClickListener(this);
			selectBraceletButton.setOnClickListener(this);
			devInfoButton.setOnClickListener(this);
			setNotificationAppButton.setOnClickListener(this);
			setAntiLostButton.setOnClickListener(this);
			backButton.setOnClickListener(this);
			sure_Set_AlarmClock_Button.setOnClickListener(this);
			devInfo_CheckUpdateButton.setOnClickListener(this);
			resetDevButton.setOnClickListener(this);
			sedentaryTextView.setOnClickListener(this);
			//———————  开关设置监听   ———————//
			setBackNotificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) 
				{
					MyAplication.isBackNotification=isChecked;
					mHandler.obtainMessage(MainHandler.u217_Set_Notify_Switch).sendToTarget();
					if(isChecked&&!isOpenNotificationAccess)
					{
						//权限已经打开的不用弹出
						AlertDialog.Builder notifyTipDialog=new AlertDialog.Builder(MyBraceletActivity.this);
						notifyTipDialog.setTitle(getResources().getString(R.string.MyBracelet_OtherSettings_Notify_Accees_Notes));
						notifyTipDialog.setMessage(getResources().getString(R.string.MyBracelet_OtherSettings_Notify_Accees_Notes_Context));
						notifyTipDialog.setPositiveButton(getResources().getString(R.string.Comm_Btn_Sure), new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which) 
							{
								// onResume checks the access again when the user returns from this
								// settings screen.
								Intent intent=new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
								startActivity(intent);
							}
						});	
						notifyTipDialog.setNegativeButton(getResources().getString(R.string.Comm_Btn_Cancel), new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which) 
							{
								setBackNotificationSwitch.setChecked(false);
							}
						});	
						notifyTipDialog.show();
					}
				}
			});
			//----- 用户时钟模式设置 -----//

			timeTypeSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) 
				{
					// Checked means clock mode 0 and unchecked 1. The whole array goes out with
					// u220, and all three personal keys are rewritten.
					if(BluetoothLeService_Vidonn2.mConnectionState!=2)
						Toast.makeText(MyBraceletActivity.this,getString(R.string.Main_Tip_Dev_Not_Connect),Toast.LENGTH_SHORT).show();
					else{
						if(isChecked)
							personalOtherData[1]=0;
						else
							personalOtherData[1]=1;
						mHandler.obtainMessage(MainHandler.u220_Set_Personal_Other,personalOtherData).sendToTarget();
						edit_Config.putInt("X6_Personal_AntiLost", personalOtherData[0]);
						edit_Config.putInt("X6_Personal_TimeType", personalOtherData[1]);
						edit_Config.putInt("X6_Personal_NumberType", personalOtherData[2]);
						edit_Config.commit();
						Toast.makeText(MyBraceletActivity.this,getResources().getString(R.string.MyBracelet_OtherSettings_Task_Process),Toast.LENGTH_SHORT).show();
					}
				}
			});
			//----- 用户断开连接提醒设置 -----//

			disconnectNotiySwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) 
				{
					if(BluetoothLeService_Vidonn2.mConnectionState!=2)
						Toast.makeText(MyBraceletActivity.this,getString(R.string.Main_Tip_Dev_Not_Connect),Toast.LENGTH_SHORT).show();
					else{
						// Checked stores 1 in personalOtherData[0] and unchecked stores 0, the
						// same values onCreate reads back into the switch.
						if(isChecked)
							personalOtherData[0]=1;
						else
							personalOtherData[0]=0;
						mHandler.obtainMessage(MainHandler.u220_Set_Personal_Other,personalOtherData).sendToTarget();
						edit_Config.putInt("X6_Personal_AntiLost", personalOtherData[0]);
						edit_Config.putInt("X6_Personal_TimeType", personalOtherData[1]);
						edit_Config.putInt("X6_Personal_NumberType", personalOtherData[2]);
						edit_Config.commit();
						Toast.makeText(MyBraceletActivity.this,getResources().getString(R.string.MyBracelet_OtherSettings_Task_Process),Toast.LENGTH_SHORT).show();
					}
				}
			});


			//----- 旋转屏幕设置 -----//
			screenTurnOverSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) 
				{
					if(BluetoothLeService_Vidonn2.mConnectionState!=2)
						Toast.makeText(MyBraceletActivity.this,getString(R.string.Main_Tip_Dev_Not_Connect),Toast.LENGTH_SHORT).show();
					else{
						int type;
						// Checked sends and stores 1, unchecked 0, matching how onCreate maps the
						// key back to the switch.
						if(isChecked) type=1;
						else type=0;
						Toast.makeText(MyBraceletActivity.this,getResources().getString(R.string.MyBracelet_OtherSettings_Task_Process),Toast.LENGTH_SHORT).show();
						mHandler.obtainMessage(MainHandler.u222_Set_Personal_ScreenTurnOver,type).sendToTarget();
						edit_Config.putInt("X6_PersonalData_ScreenTurnOver", type);
						edit_Config.commit();
					}
				}
			});
			
			//----- 抬手亮屏设置 -----//
			screenAutoLightSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) 
				{
					if(BluetoothLeService_Vidonn2.mConnectionState!=2)
						Toast.makeText(MyBraceletActivity.this,getString(R.string.Main_Tip_Dev_Not_Connect),Toast.LENGTH_SHORT).show();
					else{
						if(isChecked)  
							personalData_ScreenAutoLight_Switch = 1;
						else
							personalData_ScreenAutoLight_Switch = 0;
						// Rebuilds the byte from both fields. With the switch on and vertical
						// shown (field 0), 1 | (0 << 1) = 1 is sent and stored.
						personalData_ScreenAutoLight = personalData_ScreenAutoLight_Switch | (personalData_ScreenAutoLight_Vertical << 1);
						Toast.makeText(MyBraceletActivity.this,getResources().getString(R.string.MyBracelet_OtherSettings_Task_Process),Toast.LENGTH_SHORT).show();
						mHandler.obtainMessage(MainHandler.u223_Set_Personal_HandUpLight,personalData_ScreenAutoLight).sendToTarget();
						edit_Config.putInt("X6_PersonalData_HandUpLights", personalData_ScreenAutoLight);
						edit_Config.commit();
					}
				}
			});
			
			//----- 垂直显示设置 -----//
			screenShowVerticalSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) 
				{
					if(BluetoothLeService_Vidonn2.mConnectionState!=2)
						Toast.makeText(MyBraceletActivity.this,getString(R.string.Main_Tip_Dev_Not_Connect),Toast.LENGTH_SHORT).show();
					else{
						// Checked clears bit 1. Hand-up on with vertical unchecked gives 1 | (1 <<
						// 1) = 3.
						if(isChecked)  
							personalData_ScreenAutoLight_Vertical = 0;
						else
							personalData_ScreenAutoLight_Vertical = 1;
						personalData_ScreenAutoLight = personalData_ScreenAutoLight_Switch | (personalData_ScreenAutoLight_Vertical << 1);
						Toast.makeText(MyBraceletActivity.this,getResources().getString(R.string.MyBracelet_OtherSettings_Task_Process),Toast.LENGTH_SHORT).show();
						mHandler.obtainMessage(MainHandler.u223_Set_Personal_HandUpLight,personalData_ScreenAutoLight).sendToTarget();
						edit_Config.putInt("X6_PersonalData_HandUpLights", personalData_ScreenAutoLight);
						edit_Config.commit();
					}
				}
			});
			
			
			//----- 暂时模式 -----//
			tempModeSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) 
				{
					if(BluetoothLeService_Vidonn2.mConnectionState!=2)
						Toast.makeText(MyBraceletActivity.this,getString(R.string.Main_Tip_Dev_Not_Connect),Toast.LENGTH_SHORT).show();
					else{
						int type;
						// Inverted like onCreate: checked sends and stores 0, unchecked 1.
						if(isChecked) 	type=0;
						else			type=1;						
						Toast.makeText(MyBraceletActivity.this,getResources().getString(R.string.MyBracelet_OtherSettings_Task_Process),Toast.LENGTH_SHORT).show();
						mHandler.obtainMessage(MainHandler.u226_Set_Personal_TempMode, type).sendToTarget();
						edit_Config.putInt("X6_PersonalData_TempMode", type);
						edit_Config.commit();
					}
				}
			});
			
			
			//----- 日期显示设置 -----//
			showDateSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) 
				{
					if(BluetoothLeService_Vidonn2.mConnectionState!=2)
						Toast.makeText(MyBraceletActivity.this,getString(R.string.Main_Tip_Dev_Not_Connect),Toast.LENGTH_SHORT).show();
					else{
						// Only uiContent changes here. The dial byte is rebuilt from it and the
						// current uiType, then all three keys are stored.
						if(isChecked)
							uiContent=0x80;
						else
							uiContent=0;
						mHandler.obtainMessage(MainHandler.u220_Set_Personal_Other,personalOtherData).sendToTarget();
						personalOtherData[2]=switchUIType(uiType,uiContent);
						edit_Config.putInt("X6_Personal_AntiLost", personalOtherData[0]);
						edit_Config.putInt("X6_Personal_TimeType", personalOtherData[1]);
						edit_Config.putInt("X6_Personal_NumberType", personalOtherData[2]);
						edit_Config.commit();
						Toast.makeText(MyBraceletActivity.this,getResources().getString(R.string.MyBracelet_OtherSettings_Task_Process),Toast.LENGTH_SHORT).show();
					}
				}
			});
			
			//----- 是否记录所有消息日志 -----//
			logCollectionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Turning logging on asks first; the flag and the "X6_LogCollection" key
					// become true only on confirm.
					if(isChecked) {
						AlertDialog.Builder logcollectionDialog = new AlertDialog.Builder(MyBraceletActivity.this);
						logcollectionDialog.setTitle(getResources().getString(R.string.MyBracelet_OtherSettings_LogCollection));
						logcollectionDialog.setMessage(getResources().getString(R.string.MyBracelet_OtherSettings_LogCollection_Tip));
						logcollectionDialog.setPositiveButton(getResources().getString(R.string.Comm_Btn_Sure), new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								MyAplication.isRecodeNotificationLog = true;
								edit_Config.putBoolean("X6_LogCollection", MyAplication.isRecodeNotificationLog);
								edit_Config.commit();
							}
						});
						logcollectionDialog.setNegativeButton(getResources().getString(R.string.Comm_Btn_Cancel), new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Setting the flag true before unchecking makes the unchecked
								// branch below see it set, so that branch writes false and commits
								// it.
								MyAplication.isRecodeNotificationLog = true;
								logCollectionSwitch.setChecked(false);
							}
						});
						logcollectionDialog.show();
					}else {
						// Turning logging off writes only when the flag was on, so an uncheck with
						// the flag already false stores nothing.
						if(MyAplication.isRecodeNotificationLog) {
							MyAplication.isRecodeNotificationLog = false;
							edit_Config.putBoolean("X6_LogCollection", MyAplication.isRecodeNotificationLog);
							edit_Config.commit();
						}
					}
				}
			});
			//-----后台状态栏信息开关 -----//
			statusBarSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// This switch and the QQ health switch only set an application flag and its
					// preference key; nothing is posted and no connection is needed.
					MyAplication.isOpenStatusBar = isChecked ;
					edit_Config.putBoolean("X6_OpenStatusBar", MyAplication.isOpenStatusBar);
					edit_Config.commit();
				}
			});
			//----- 同步QQ运动开关-----//
			qqHealthSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					MyAplication.isSyncQQHealth = isChecked ;
					edit_Config.putBoolean("X6_SyncQQHealth", MyAplication.isSyncQQHealth);
					edit_Config.commit();
					
				}
			});
			
			// Jumps to a start page requested through pageID once every view and listener is
			// ready.
			if(pageID!=0) 
				setPage(pageID);
		}catch(Exception e) {
			// Any failure above closes the screen with the same exit animation as the back button.
			finish();
			overridePendingTransition(R.anim.exitanim_none,R.anim.exitanim_l_r);
		}
		
	}
	//是否开启应用通知标识
	private static final String ENABLED_NOTIFICATION_LISTENERS = "enabled_notification_listeners";
	/**
	 * Returns true when the secure setting "enabled_notification_listeners" (a colon-separated
	 * list of flattened component names) holds an entry whose package is this app. An empty or
	 * absent setting gives false, and entries that cannot be parsed are skipped.
	 */
	private boolean isEnabled_NotificationListeners()
	{
		String pkgName = getPackageName();
		final String flat = Settings.Secure.getString(getContentResolver(),ENABLED_NOTIFICATION_LISTENERS);
		if (!TextUtils.isEmpty(flat)) 
		{
			final String[] names = flat.split(":");
			for (int i = 0; i < names.length; i++) 
			{
				final ComponentName cn = ComponentName.unflattenFromString(names[i]);
				if (cn != null) 
					if (TextUtils.equals(pkgName, cn.getPackageName())) 
						return true;
			}
		}
		return false;
	}
	
	/**
	 * Packs the dial byte as content | language flag | dial, where the flag is 0x40 unless the app
	 * language contains "zh". Example: dial 3 with date on in English gives 0x80 | 0x40 | 3 =
	 * 0xC3. Firmware below 2400 gets only the dial number. If reading LanguageType throws, the
	 * flag stays 0x40.
	 */
	private int switchUIType(int type,int content) {
		int reslut=0,week=0x40;
		try {
			if(MyAplication.LanguageType.toLowerCase().contains("zh"))
				week=0;
			else
				week=0x40;
		}catch(Exception e) {}
		reslut=reslut|content|week|type;
		switchFirmwareVersion();
		if(firmwareVersion>=2400)
			return reslut;
		else
			return type;
	}
	
	/**
	 * Reverses switchUIType into {content, lang, dial}: bit 7 is kept as content, lang is always
	 * 0, and the low six bits are the dial. A dial above 4 is reset to 0; for example, 0x45 gives
	 * dial 5, which becomes 0.
	 */
	private int[] switchUITypeBack(int temp) {
		int content,lang,num;
		content=temp&0x80;
		lang=0;
		num=temp&0x3F;
		if(num>4)
			num=0;
		int[] resultInt={content,lang,num};
		return resultInt;
	}
	
	/**
	 * Builds the number from only the digits of MyAplication.devFirmwareVersion, so a text whose
	 * digits are 2, 4, 0, 0 gives 2400. It runs only while the cache is 0 or less. A null text, a
	 * text without digits, or a digit run too long for int leaves 0, and the next call tries
	 * again.
	 */
	private void switchFirmwareVersion() {
		String versionString="";
		if(firmwareVersion<=0) {
			if(MyAplication.devFirmwareVersion!=null) {
				for(int i=0;i<MyAplication.devFirmwareVersion.length();i++) {
					if(Character.isDigit(MyAplication.devFirmwareVersion.charAt(i)))
						versionString+=MyAplication.devFirmwareVersion.charAt(i);
				}
				try {
					firmwareVersion=Integer.parseInt(versionString);
				}catch(Exception e) {
					firmwareVersion=0;
				}
			}else
				firmwareVersion=0;
		}
	}
	
	/**
	 * Entry 0 is the off label; entries 1 to 19 are i*5+30 minutes, from 35 up to 125.
	 */
	private void initSedentaryValue() {
		sedentary_Items[0]=getResources().getString(R.string.More_Personal_Tip_Sedentary_Close);
		for(int i=1;i<20;i++) {
			sedentary_Items[i]=(i*5+30)+"";
		}
	}
	
	/**
	 * Refreshes the firmware texts and notification access each time the screen returns, for
	 * example from the settings page opened by the notification dialog. If setChecked changes the
	 * switch here, its listener runs and posts u217.
	 */
	@Override
	protected void onResume()
	{
		devInfo_FirmwareVersionTextView.setText(""+MyAplication.devFirmwareVersion);
		devInfo_FirmwareVersion_New_TextView.setText(""+MyAplication.devFirmwareVersion_Net_New);
		isOpenNotificationAccess=isEnabled_NotificationListeners();
		if(isOpenNotificationAccess)
			setBackNotificationSwitch.setChecked(MyAplication.isBackNotification);
		else{
			MyAplication.isBackNotification=false;
			setBackNotificationSwitch.setChecked(false);
		}
		super.onResume();
	}
	
	@Override
	protected void onDestroy()
	{
		// Reset so the next launch starts on the first page unless a caller sets pageID again.
		pageID=0;
		MainActivity.isOpenMoreChild=false;
		super.onDestroy();
	}
	
	/**
	 * Does the same page changes as the alarm and device info buttons in onClick, chosen by
	 * number; page 5 maps to pageType 3.
	 */
	private void setPage(int page){
		switch(page){
		case 1:
			saveButton.setVisibility(View.VISIBLE);
			pageType=1;
			Title_textView.setText(getResources().getString(R.string.MyBracelet_AlarmClock_Tip_Set1));
			myBraceletLayout.removeAllViews();
			myBraceletLayout.addView(alarmClockView);
			break;
		case 5:
			saveButton.setVisibility(View.GONE);
			pageType=3;
			Title_textView.setText(getResources().getString(R.string.MyBracelet_Tip_Dev_Info));
			myBraceletLayout.removeAllViews();
			myBraceletLayout.addView(devInfoView);
			devInfo_FirmwareVersionTextView.setText(""+MyAplication.devFirmwareVersion);
			devInfo_FirmwareVersion_New_TextView.setText(""+MyAplication.devFirmwareVersion_Net_New);
			break;
		}
	}
	
	/********************************************************************************************************************************
	********************************************************************************************************************************
	 *************************************  按键界面的点击事件.  *****************************************
	********************************************************************************************************************************
	********************************************************************************************************************************/

	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
		// ----- 返回键 ------//
		case R.id.activity_more_mybracelt_back_button:
			// On the editor page, the name, hour and minute are read from their widgets into the
			// local row. Type and weekdays were already written by their listeners as they
			// changed.
			if(pageType==11){		//闹钟子页面返回到闹钟主页面
				saveButton.setVisibility(View.VISIBLE);
				pageType=1;
				myBraceletLayout.removeAllViews();
				myBraceletLayout.addView(alarmClockView);
				AlarmClockName[position_AlarmClock]=clockNameEditText.getText().toString();
				data_AlarmClock[position_AlarmClock][3]=alarmclock_Set_TimePicker.getCurrentHour();
				data_AlarmClock[position_AlarmClock][4]=alarmclock_Set_TimePicker.getCurrentMinute();
				alarmClockListAdpater.notifyDataSetChanged();
			}else{
				// On other pages the bracelet name is stored before closing. Alarm edits that were
				// not saved go away with the local array.
				braceletName=braceletNameEditText.getText().toString();
				edit_Config.putString("braceletName", braceletName);
				edit_Config.commit();
				finish();
				overridePendingTransition(R.anim.exitanim_none,R.anim.exitanim_l_r);
			}
			break;
		// ----- 保存界面配置文件摁钮 ------//
		case R.id.page_more_mybracelet_main_Title_save_Button:
			if(pageType==1)
			{	
				// Publishes the local array itself, not a copy, marks it as changed by the user
				// and posts u210. The button is visible only on the alarm list.
				MyAplication.dev_Data_AlarmClock=data_AlarmClock;
				MyAplication.isUserUpdate_dev_Data_AlarmClock=true;
				MyAplication.clockName=AlarmClockName;
				mHandler.obtainMessage(MainHandler.u210_Set_AlarmClock).sendToTarget();		//发送保存指令
				Toast.makeText(MyBraceletActivity.this,getResources().getString(R.string.MyBracelet_OtherSettings_Task_Process),Toast.LENGTH_SHORT).show();
				finish();
			}
			break;
			
		//----- 闹钟设置 -----//
		case R.id.activity_more_alarmclockset_Button:
			saveButton.setVisibility(View.VISIBLE);
			pageType=1;
			Title_textView.setText(getResources().getString(R.string.MyBracelet_AlarmClock_Tip_Set1));
			myBraceletLayout.removeAllViews();
			myBraceletLayout.addView(alarmClockView);
			break;
		case R.id.activity_more_Dev_Info_Button:
			saveButton.setVisibility(View.GONE);
			pageType=3;
			Title_textView.setText(getResources().getString(R.string.MyBracelet_Tip_Dev_Info));
			myBraceletLayout.removeAllViews();
			myBraceletLayout.addView(devInfoView);
			devInfo_FirmwareVersionTextView.setText(""+MyAplication.devFirmwareVersion);
			devInfo_FirmwareVersion_New_TextView.setText(""+MyAplication.devFirmwareVersion_Net_New);
			break;
		case R.id.activity_more_selectBracelet_Button:
			saveButton.setVisibility(View.GONE);
			// After confirmation, u212 is posted and the screen closes; cancel only dismisses the
			// dialog.
			AlertDialog.Builder enSureSelectDialog=new AlertDialog.Builder(this);
			enSureSelectDialog.setTitle(getResources().getString(R.string.MyBracelet_Tip_EnsureSelectBracelet));
			enSureSelectDialog.setPositiveButton(getResources().getString(R.string.Comm_Btn_Sure), new DialogInterface.OnClickListener() 
			{
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					mHandler.obtainMessage(MainHandler.u212_Select_Dev).sendToTarget();
					finish();
				}
			});
			enSureSelectDialog.setNegativeButton(getResources().getString(R.string.Comm_Btn_Cancel), null);
			enSureSelectDialog.show();
			break;
		case R.id.page_more_mybracelet_devinfo_check_update_button:
			// If new firmware is downloaded, a connected bracelet gets a confirm dialog that posts
			// u216 and closes the screen. Otherwise only u219 is posted to start the download.
			if(MyAplication.devFirmware_New_IsDownLoad)
			{
				if(BluetoothLeService_Vidonn2.mConnectionState==2)
				{
					AlertDialog.Builder updateFirmwareDialog=new AlertDialog.Builder(this);
					updateFirmwareDialog.setTitle(getResources().getString(R.string.MyBracelet_OtherSettings_FirmwareUpdate_Tip));
					updateFirmwareDialog.setMessage(getResources().getString(R.string.MyBracelet_OtherSettings_FirmwareUpdate_Context));
					updateFirmwareDialog.setPositiveButton(getResources().getString(R.string.Comm_Btn_Sure), new DialogInterface.OnClickListener() 
					{
						@Override
						public void onClick(DialogInterface dialog, int which) 
						{
							mHandler.obtainMessage(MainHandler.u216_Update_Firmware).sendToTarget();
							finish();
						}		
					});
					updateFirmwareDialog.setNegativeButton(getResources().getString(R.string.Comm_Btn_Cancel), null);			
					updateFirmwareDialog.show();
				}else{
					Toast.makeText(MyBraceletActivity.this,getResources().getString(R.string.Main_Tip_Dev_Not_Connect),Toast.LENGTH_SHORT).show();				
				}
			}else{
				mHandler.obtainMessage(MainHandler.u219_Down_Firmware).sendToTarget();
				Toast.makeText(MyBraceletActivity.this,getResources().getString(R.string.MyBracelet_OtherSettings_FirmwareUpdate_IsDownloading),Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.activity_more_Dev_Set_Notification_Button:
			// Request code 101 is matched in onActivityResult to resend the app list.
			Intent myBraceletIntent=new Intent(MyBraceletActivity.this,SelectNotificationApp_Activity.class);
			startActivityForResult(myBraceletIntent, 101);
			break;
		case R.id.activity_more_Dev_Set_AntiLost_Button:
			// The toast only warns: the flag is set and the anti-lost screen opens whether or not
			// the bracelet is connected.
			if(BluetoothLeService_Vidonn2.mConnectionState!=2){
				Toast.makeText(MyBraceletActivity.this,getResources().getString(R.string.Main_Tip_Dev_Not_Connect),Toast.LENGTH_SHORT).show();
			}
			MyAplication.AntiLost_Setting=true;
			Intent myAntiLostIntent=new Intent(MyBraceletActivity.this,AntiLostSettingActivity.class);
			startActivityForResult(myAntiLostIntent, 102);
			break;
		case R.id.activity_more_personal_Sedentary_TextView:
			if(BluetoothLeService_Vidonn2.mConnectionState!=2)
				Toast.makeText(MyBraceletActivity.this,getString(R.string.Main_Tip_Dev_Not_Connect),Toast.LENGTH_SHORT).show();
			else
				showSedentarySelect();
			break;
		case R.id.activity_more_Dev_Set_Bracelet_Reset_Button:
			// Resetting needs a connection and a confirmation; confirm posts u225 and closes the
			// screen.
			if(BluetoothLeService_Vidonn2.mConnectionState!=2)
				Toast.makeText(MyBraceletActivity.this,getString(R.string.Main_Tip_Dev_Not_Connect),Toast.LENGTH_SHORT).show();
			else
			{
				AlertDialog.Builder updateFirmwareDialog=new AlertDialog.Builder(this);
				updateFirmwareDialog.setTitle(getResources().getString(R.string.MyBracelet_OtherSettings_ResetTip));
				updateFirmwareDialog.setPositiveButton(getResources().getString(R.string.Comm_Btn_Sure), new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						mHandler.obtainMessage(MainHandler.u225_ResetDev).sendToTarget();
						finish();
					}		
				});
				updateFirmwareDialog.setNegativeButton(getResources().getString(R.string.Comm_Btn_Cancel), null);			
				updateFirmwareDialog.show();
			}
			break;
			
		case R.id.page_more_mybracelet_alarmclock_sure_button:
			// Saves like the title save button, but on any page, then closes.
			pageType=0;
			MyAplication.dev_Data_AlarmClock=data_AlarmClock;
			MyAplication.isUserUpdate_dev_Data_AlarmClock=true;
			MyAplication.clockName=AlarmClockName;
			mHandler.obtainMessage(MainHandler.u210_Set_AlarmClock).sendToTarget();		//发送保存指令
			Toast.makeText(MyBraceletActivity.this,getResources().getString(R.string.MyBracelet_OtherSettings_Task_Process),Toast.LENGTH_SHORT).show();
			finish();
			break;	
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result from the notification app picker resends the package list with u218.
		if(requestCode==101&&resultCode==RESULT_OK){
			mHandler.obtainMessage(MainHandler.u218_Set_Notify_Package).sendToTarget();
		}
	}
	
	/**
	 * 周七进制转10进制
	 * @param w 周的开关，星期日-星期五-星期六;1代表开启闹钟，0代表关闭闹钟
	 * @return 7位二进制；分别代表星期日-星期五-星期六缩合,the low bit represent 星期六
	 */
	public int weekTransform(int[] w)
	{
		// Each entry must be 0 or 1, since a 2 would land in the next higher day's bit. Example:
		// Sunday and Monday on gives 0x40 | 0x20 = 0x60.
		int sun=w[0],mon=w[1],tue=w[2],wed=w[3],thu=w[4],fri=w[5],sat=w[6];
		int week=0x00;
		week|=sun<<6;
		week|=mon<<5;
		week|=tue<<4; 
		week|=wed<<3; 
		week|=thu<<2;
		week|=fri<<1;
		week|=sat;
		return week;
	}
	/**
	 * 十进制转成周七进制   二进制表示
	 * @param week,the low bit represent 周六
	 * @return 星期日，星期一，星期二，星期三，星期四，星期五，星期六
	 */
	public int[] weekTransBackTo(int week)
	{
		// Masks one bit per day, so bits above 6 are ignored. 0x61 gives Sunday, Monday and
		// Saturday on.
		int sun=(week>>6)&0x01,mon=(week>>5)&0x01,tue=(week>>4)&0x01,wed=(week>>3)&0x01;
		int thu=(week>>2)&0x01,fri=(week>>1)&0x01,sat=week&0x01;
		return new int[]{sun,mon,tue,wed,thu,fri,sat};
	}
	@Override
	public void onBackPressed() 
	{
		// Same return path as the back button for the editor page, but closing from other pages
		// does not store the bracelet name.
		if(pageType==11)
		{		//闹钟子页面返回到闹钟主页面
			saveButton.setVisibility(View.VISIBLE);
			pageType=1;
			myBraceletLayout.removeAllViews();
			myBraceletLayout.addView(alarmClockView);
			AlarmClockName[position_AlarmClock]=clockNameEditText.getText().toString();
			data_AlarmClock[position_AlarmClock][3]=alarmclock_Set_TimePicker.getCurrentHour();
			data_AlarmClock[position_AlarmClock][4]=alarmclock_Set_TimePicker.getCurrentMinute();
			alarmClockListAdpater.notifyDataSetChanged();
		}
		else{
			pageType=0;
			saveButton.setVisibility(View.GONE);
			finish();
			overridePendingTransition(R.anim.exitanim_none,R.anim.exitanim_l_r);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// Decodes the current row's mask, changes the one day for this box and encodes it again.
		// With 0x60 and Saturday checked, the row becomes 0x61. Setting a box to the state its bit
		// already has leaves the mask unchanged.
		int[] clockWeekEnable_int=weekTransBackTo(data_AlarmClock[position_AlarmClock][2]);
		int checked_int;
		if(isChecked)
			checked_int=1;
		else
			checked_int=0;
		switch(buttonView.getId())
		{
		case R.id.page_more_mybracelet_alarmclock_set_0_checkBox:
			clockWeekEnable_int[0]=checked_int;
			break;
		case R.id.page_more_mybracelet_alarmclock_set_1_checkBox:
			clockWeekEnable_int[1]=checked_int;
			break;
		case R.id.page_more_mybracelet_alarmclock_set_2_checkBox:
			clockWeekEnable_int[2]=checked_int;
			break;
		case R.id.page_more_mybracelet_alarmclock_set_3_checkBox:
			clockWeekEnable_int[3]=checked_int;
			break;
		case R.id.page_more_mybracelet_alarmclock_set_4_checkBox:
			clockWeekEnable_int[4]=checked_int;
			break;
		case R.id.page_more_mybracelet_alarmclock_set_5_checkBox:
			clockWeekEnable_int[5]=checked_int;
			break;
		case R.id.page_more_mybracelet_alarmclock_set_6_checkBox:
			clockWeekEnable_int[6]=checked_int;
			break;
		}
		data_AlarmClock[position_AlarmClock][2]=weekTransform(clockWeekEnable_int);
	}
	
	/**
	 * which is the index into sedentary_Items. 0 means off; any other index is parsed from its
	 * minute text, so 3 gives 45.
	 */
	private android.content.DialogInterface.OnClickListener dialogClickListener=new android.content.DialogInterface.OnClickListener() 
	{
		@Override
		public void onClick(DialogInterface dialog, int which) 
		{
			if( which==0) {
				sedentaryTextView.setText(sedentary_Items[which]);
				sedentary = 0;
			}else {
				sedentaryTextView.setText(sedentary_Items[which]+ "(" +getResources().getString(R.string.Comm_Tip_Minute)+ ")");
				sedentary = Integer.parseInt(sedentary_Items[which]);
			}
			// As in onCreate, the choice reaches the user info and the bracelet only once user info is loaded.
			if(MyAplication.userInfo!=null) {
				MyAplication.userInfo.setSedentary(sedentary);
				mHandler.obtainMessage(MainHandler.u224_Set_Personal_Sedentary).sendToTarget();
				Toast.makeText(MyBraceletActivity.this, getResources().getString(R.string.MyBracelet_OtherSettings_Task_Process), Toast.LENGTH_SHORT).show();
			}
			 
		}
	};
	
	private void showSedentarySelect() 
	{
		 // Reuses the single builder from onCreate, so the title, items and Cancel button are set
		 // again before each show.
		 sedentarySelectDialog.setTitle(getResources().getString(R.string.More_Personal_Tip_Sedentary)); 
		 sedentarySelectDialog.setItems(sedentary_Items, dialogClickListener).setNeutralButton(getResources().getString(R.string.Comm_Btn_Cancel), new android.content.DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		 sedentarySelectDialog.show();
	}
	
	
	
	
	
	
	
	/**
	 * Caches one alarm row's widgets in the row view's tag, so reused views skip findViewById.
	 */
	static class ViewHolder
	{
		TextView alarmClockName;
		TextView alarmClockType;
		TextView alarmClockHour;
		TextView alarmClockMinute;
		Switch alarmClockEnable_Switch;
	}
	/**	——————————————————————————————————	自定义ListView适配器	——————————————————————————————————	**/
	private class AlarmClockListAdpater extends BaseAdapter
	{
		private LayoutInflater mInflator;
		private String houtString,minuteString;
		public AlarmClockListAdpater()
		{
			super();
			mInflator=getLayoutInflater();
		}
		@Override
		public int getCount()
		{
			// Always eight rows, one per alarm, matching the array size that onCreate ensures.
			return 8;
		}

		@Override
		public Object getItem(int position)
		{
			// Rows are read from data_AlarmClock by position, so no item object or id is provided.
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup)
		{
			ViewHolder viewHolder;
			// General ListView optimization code.
			if (view == null)
			{
				view = mInflator.inflate(R.layout.listitem_alarmclock, null);
				viewHolder = new ViewHolder();
				viewHolder.alarmClockName = (TextView) view.findViewById(R.id.listitem_alarmclock_Name_textView);
				viewHolder.alarmClockType = (TextView) view.findViewById(R.id.listitem_alarmclock_type_textView);
				viewHolder.alarmClockHour = (TextView) view.findViewById(R.id.listitem_alarmclock_hour_textView);
				viewHolder.alarmClockMinute = (TextView) view.findViewById(R.id.listitem_alarmclock_minute_textView);
				viewHolder.alarmClockEnable_Switch = (Switch) view.findViewById(R.id.listitem_alarmclock_enable_switch);
				view.setTag(viewHolder);
			} else
			{
				viewHolder = (ViewHolder) view.getTag();
			}
			// The switch is bound to the row it shows now, also when the view is reused for another row.
			SwitchCheckedChange swithCheckedChange=new SwitchCheckedChange(i);
			viewHolder.alarmClockEnable_Switch.setOnCheckedChangeListener(swithCheckedChange);
			// Pads single digits, so 7:05 reads as 07 and 05.
			if(data_AlarmClock[i][3]<10)
				houtString="0"+data_AlarmClock[i][3];
			else
				houtString=""+data_AlarmClock[i][3];
			if(data_AlarmClock[i][4]<10)
				minuteString="0"+data_AlarmClock[i][4];
			else
				minuteString=""+data_AlarmClock[i][4];
			// Types 1 and 2 have their own labels; any other code shows the third type's label.
			if(data_AlarmClock[i][0]==1) {
				viewHolder.alarmClockType.setText(getResources().getString(R.string.MyBracelet_AlarmClock_Tip_Type1));
			}else if(data_AlarmClock[i][0]==2) {
				viewHolder.alarmClockType.setText(getResources().getString(R.string.MyBracelet_AlarmClock_Tip_Type2));
			}else {
				viewHolder.alarmClockType.setText(getResources().getString(R.string.MyBracelet_AlarmClock_Tip_Type4));
			}
			
			if(AlarmClockName[i]!=null)
				viewHolder.alarmClockName.setText(AlarmClockName[i]);
			viewHolder.alarmClockHour.setText(houtString);
			viewHolder.alarmClockMinute.setText(minuteString);
			// Clearing isUserChange around setChecked makes SwitchCheckedChange skip the change it
			// triggers. The listener is attached above, before this call.
			isUserChange=false;
			if(data_AlarmClock[i][1]==1)
				viewHolder.alarmClockEnable_Switch.setChecked(true);
			else
				viewHolder.alarmClockEnable_Switch.setChecked(false);
			isUserChange=true;
			return view;
		}
	}

	private class AlarmClockListItemClick implements ListView.OnItemClickListener
	{
		/**
		 * Scratch arrays refilled on each click from the clicked row's weekday mask.
		 */
		private int[] clockWeekEnable_int;
		private boolean[] clockWeekEnable_bool=new boolean[7];
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int positon, long id)
		{
			// 打开被点击闹钟的设置子页面
			saveButton.setVisibility(View.GONE);
			// Set before the widgets are filled, because the day boxes and the type spinner write
			// into this row.
			position_AlarmClock=positon;
			pageType=11;
			//——————  计算闹钟数据   ——————//
			clockWeekEnable_int=weekTransBackTo(data_AlarmClock[positon][2]);
			for(int i=0;i<7;i++)
			{
				if(clockWeekEnable_int[i]==1)
					clockWeekEnable_bool[i]=true;
				else
					clockWeekEnable_bool[i]=false;
			}
			clockNameEditText.setText(AlarmClockName[positon]);
			// Maps a type code to a spinner position: 4 → 2, 1 → 0, 2 → 1.
			if(data_AlarmClock[positon][0]==4)
				clockTypeSpinner.setSelection(2);
			else
				clockTypeSpinner.setSelection(data_AlarmClock[positon][0]-1);
			Enable_0.setChecked(clockWeekEnable_bool[0]);
			Enable_1.setChecked(clockWeekEnable_bool[1]);
			Enable_2.setChecked(clockWeekEnable_bool[2]);
			Enable_3.setChecked(clockWeekEnable_bool[3]);
			Enable_4.setChecked(clockWeekEnable_bool[4]);
			Enable_5.setChecked(clockWeekEnable_bool[5]);
			Enable_6.setChecked(clockWeekEnable_bool[6]);
			alarmclock_Set_TimePicker.setCurrentHour(data_AlarmClock[positon][3]);
			alarmclock_Set_TimePicker.setCurrentMinute(data_AlarmClock[positon][4]);
			myBraceletLayout.removeAllViews();
			myBraceletLayout.addView(alarmClockSetView);
		}
	}
	/* 闹钟开关监听 */
	private class SwitchCheckedChange implements CompoundButton.OnCheckedChangeListener
	{
		/**
		 * Alarm row index captured when the row view was bound.
		 */
		private int id;
		public SwitchCheckedChange(int i)
		{
			id=i;
		}
		@Override
		public void onCheckedChanged(CompoundButton buttonView,boolean isChecked)
		{
			// Only taps by the user reach the array; changes made during binding are skipped
			// through isUserChange.
			if(isUserChange){
				if(isChecked)
					data_AlarmClock[id][1]=1;
				else
					data_AlarmClock[id][1]=0;
			}
		}
	}
	/* 切换时间仪表盘样式 */
	static class DevViewHolder
	{
		/**
		 * Holds the dial image for the dial spinner or the label for the language spinner; each
		 * adapter fills only its own field.
		 */
		ImageView devImageView;
		TextView languageTextView;
	}
	/**
	 * Lists the five dial images; a row's position is the dial index used by the spinner listener.
	 */
	private class TimeUITypeListAdpater extends BaseAdapter
	{
		private LayoutInflater mInflator;
		public TimeUITypeListAdpater()
		{
			super();
			mInflator=getLayoutInflater();
		}
		@Override
		public int getCount()
		{
			return numberTypeItems.length;
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(final int i, View view, ViewGroup viewGroup)
		{
			DevViewHolder viewHolder;
			// General ListView optimization code.
			if (view == null)
			{
				view = mInflator.inflate(R.layout.listitem_dev_number_type, null);
				viewHolder = new DevViewHolder();
				viewHolder.devImageView=(ImageView)view.findViewById(R.id.imageView1);
				view.setTag(viewHolder);
			} else
			{
				viewHolder = (DevViewHolder) view.getTag();
			}
			viewHolder.devImageView.setImageResource(numberTypeItems[i]);
			return view;
		}

	}
	/**
	 * Lists the four language labels. Each row's text view has the id imageView1 and is read here
	 * as a TextView.
	 */
	private class LanguageTypeListAdpater extends BaseAdapter
	{
		private LayoutInflater mInflator;
		public LanguageTypeListAdpater()
		{
			super();
			mInflator=getLayoutInflater();
		}
		@Override
		public int getCount()
		{
			return languageTypeItems.length;
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(final int i, View view, ViewGroup viewGroup)
		{
			DevViewHolder viewHolder;
			// General ListView optimization code.
			if (view == null)
			{
				view = mInflator.inflate(R.layout.listitem_dev_language_type, null);
				viewHolder = new DevViewHolder();
				viewHolder.languageTextView=(TextView)view.findViewById(R.id.imageView1);
				view.setTag(viewHolder);
			} else
			{
				viewHolder = (DevViewHolder) view.getTag();
			}
			viewHolder.languageTextView.setText(languageTypeItems[i]);
			return view;
		}

	}
	/********************************************************************************************************************************
	********************************************************************************************************************************
	 *************************************  异步线程.  *****************************************
	********************************************************************************************************************************
	********************************************************************************************************************************/

	/* ----------- 上传/保存用户数据 ------------ */
	public class UserLoginNetAsyncTask extends NetAsyncTask{
		@Override
		protected void onPreExecute(){
		}
		@Override
		protected void onProgressUpdate(Integer... progress){
			
		}
		@Override
		protected void onPostExecute(String result){
			// Shows the saved or failed toast depending on whether the parser returns "true". Any
			// exception in parsing is caught, and then no toast appears.
			MyXmlPullParser parser=new MyXmlPullParser();
			try{
				if(parser.ParserUserLogin(result).equals("true"))
					Toast.makeText(MyBraceletActivity.this,getResources().getString(R.string.More_Personal_Tip_Service_SaveOK),Toast.LENGTH_LONG).show();
				else
					Toast.makeText(MyBraceletActivity.this,getResources().getString(R.string.More_Personal_Tip_Service_SaveFail),Toast.LENGTH_LONG).show();
			}catch(Exception e){
				
			}
		}
	}
}
