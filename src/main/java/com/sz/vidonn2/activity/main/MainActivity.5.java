package com.sz.vidonn2.activity.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.daltezo.gmbh.R;
import com.sz.vidonn.jpush.JPushReceiver;
import com.sz.vidonn2.activity.main.function.MainFunction;
import com.sz.vidonn2.activity.main.function.MainOnClickListener;
import com.sz.vidonn2.activity.more.MyBraceletActivity;
import com.sz.vidonn2.activity.more.PersonalInfoActivity;
import com.sz.vidonn2.bluetooth.service.BluetoothLeService_Vidonn2;
import com.sz.vidonn2.listadpater.FriendsListAdpater;
import com.sz.vidonn2.listadpater.FriendsTop50ListAdpater;
import com.sz.vidonn2.listadpater.MsgListAdpater;
import com.sz.vidonn2.listadpater.PkListAdpater;
import com.sz.vidonn2.module.DataView_X6;
import com.sz.vidonn2.module.RoundProgressBar;
import com.sz.vidonn2.module.SleepDataView;
import com.sz.vidonn2.module.SleepDataView_X6;
import com.sz.vidonn2.module.SportDataView;
import com.sz.vidonn2.service.MainService;

public class MainActivity extends Activity implements View.OnFocusChangeListener,
		SwipeRefreshLayout.OnRefreshListener {
	private Context context;
	// layout
	public LinearLayout mainPageLayout;

	private Button button_Main_Personal;
	private Button button_Main_Friends;
	private Button button_Main_More;
	private RelativeLayout main_Personal_RelativeLayout;
	private RelativeLayout main_Friends_RelativeLayout;
	private RelativeLayout main_More_RelativeLayout;
	private TextView main_Personal_TextView;
	private TextView main_Friends_TextView;
	private TextView main_More_TextView;

	public TextView page1_BluetoothStatus_TextView;
	public TextView page1_Output_Status_TextView;
	public ProgressBar page1_Output_Status_progressBar;
	public Button page1_Dev_Show_Button;

	public SwipeRefreshLayout page1_SwipeLayout;
	public TextView page1_Date_Time_TextView;
	public TextView page1_SyncTimeTextView;
	public TextView page1_Battery_Status_TextView;

	public TextView page1_Distance_Unit_TextView;
	public TextView page1_Distance_TextView;
	public TextView page1_Calorie_TextView;
	public TextView page1_Calorie_Food_TextView;
	public SportDataView page1_SportDataView_Steps;
	public SleepDataView page1_SleepDataView;
	public SleepDataView_X6 page1_SleepDataView_X6;
	public Button page1_Back_Button;
	public Button page1_Next_Button;
	public Button page1_X6_Detai_Back_Button;
	public Button page1_X6_Detai_Next_Button;
	public RelativeLayout page1_DistanceLayout;
	public RelativeLayout page1_CalorieLayout;
	public Button page1_Share_Button;

	public TextView page1_X6_Detai_Sport_Time_TextView;
	public TextView page1_X6_Detai_Stand_Time_TextView;
	public TextView page1_X6_Detai_Sleep_Time_TextView;
	public TextView page1_X6_Detai_Takeoff_Time_TextView;
	public TextView page1_X6_Detai_Date_Time_TextView;
	public LinearLayout page1_X6_Detai_DataView_X6_layout;
	public DataView_X6 page1_X6_Detai_DataView_X6;

	public RelativeLayout page2_Friends_RelativeLayout;

	public Button page2_Friends_Ranking_Button;
	public Button page2_Friends_PK_Button;
	public Button page2_Friends_Msg_Button;
	public Button page2_Friends_Msg_NewInfo_Button;

	public View page2_Friends_Ranking_View;
	public View page2_Friends_PK_View;
	public View page2_Friends_PK_Set_View;
	public View page2_Friends_Msg_View;
	public View page2_Friends_SearchResult_View;
	private ListView page2_Friends_Top50_ListView;
	public View page2_Friends_Top50_View;
	public ProgressBar page2_Friends_Top50_ProgressBar;

	public FriendsListAdpater page2_Friends_ListAdpater;
	public ListView page2_Friends_ListView;
	private FriendsListItemClicListener page2_Friends_ListItemClickListener;

	public LinearLayout page2_Friends_PK_NoPK_Hint;
	public ProgressBar page2_PK_IsLoading_ProgressBar;
	public TextView page2_PK_IsLoading_TextView;

	public EditText page2_PK_Set_Name_EditText;
	public EditText page2_PK_Set_Competitor_Name_EditText;
	public EditText page2_PK_Set_Competitor_ID_EditText;
	public Button page2_PK_Set_Back_Button;

	public SwipeRefreshLayout page2_Msg_SwipeLayout;
	public LinearLayout page2_Friends_Msg_NoMsg_Hint;
	public LinearLayout page2_Msg_New_VersionLayout;
	public TextView page2_Msg_IsLoading_TextView;
	public ProgressBar page2_Msg_IsLoading_ProgressBar;

	public ListView page2_Msg_FriendsApply_ListView;
	public MsgListAdpater page2_Msg_FriendsApply_ListAdpater;
	private FriendsList_Search_ItemClicListener page2_List_Search_ItemClicListener;

	public ListView page2_Msg_PK_ListView;
	public MsgListAdpater page2_Msg_PK_ListAdpater;

	public ListView page2_Msg_Evaluation_ListView;
	public MsgListAdpater page2_Msg_Evaluation_ListAdpater;

	public FriendsListAdpater page2_FriendsSearchResult_ListAdpater;
	public Button page2_Friends_SearchResult_Close_Button;
	public TextView page2_Friends_SearchResult_NoUser_TextView;

	public FriendsTop50ListAdpater page2_Friends_Top50_ListAdpater;

	public MyAplication myAplication;
	public MainFunction mainFunction;
	public MainOnClickListener mainOnClickListener;

	private Button button_Page1_Title;
	private Button button_PageDetail_Title;

	public Intent mainServiceIntent;
	public Bundle mainServiceBundle;

	public DataManager dataManager;
	public NetManager netManager;

	public static boolean isUnitMetric = true;

	private BluetoothAdapter mBluetoothAdapter;
	public int[] last_Dev_SyncTime;
	public AlertDialog.Builder addFriendDialog;

	private BluetoothManager bluetoothManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);

		// These static flags are set on every create. They mark the app as started and make the
		// next connect behave as a first scan.
		MyAplication.isAppStart = true;
		MyAplication.flag_FirstConnectScan = true;

		initLeftMenu();

		context = this;

		// pageView holds the three bottom-bar pages in the order personal, friends, more. Index 0
		// is the page added to mainPageLayout by default further down.
		pageView = new View[3];
		testPageView = new View[4];
		mainPageLayout = (LinearLayout) findViewById(R.id.linearLayout_Main_MainPage);
		pageView[0] = getLayoutInflater().inflate(R.layout.page1_personal, null);
		pageView[1] = getLayoutInflater().inflate(R.layout.page2_friends, null);
		pageView[2] = getLayoutInflater().inflate(R.layout.page3_more, null);
		pageView_X6_Detail = getLayoutInflater().inflate(
				R.layout.page_personal_x6_detail, null);
		pageView_Upgrade = getLayoutInflater().inflate(
				R.layout.page_upgrader, null);

		// The add-friend dialog reads addFriendID when Sure is pressed, not when the builder is
		// made. That field must therefore be set before the dialog is shown.
		addFriendDialog = new AlertDialog.Builder(this);
		top3DetailDialog = new AlertDialog.Builder(this);
		addFriendDialog.setTitle(getResources().getString(R.string.Friends_Ranking_Tip_Add_Friend_Request));
		addFriendDialog.setPositiveButton(getResources().getString(R.string.Comm_Btn_Sure),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						netManager.setFriendAdd(MyAplication.userID,addFriendID);
					}
				});
		addFriendDialog.setNegativeButton(getResources().getString(R.string.Comm_Btn_Cancel),null);

		top3DetailDialog.setTitle(getResources().getString(R.string.Friends_Ranking_Tip_Top3));
		top3DetailDialog.setPositiveButton(getResources().getString(R.string.Comm_Btn_Sure),null);

		page1_Output_Status_TextView = (TextView) pageView[0].findViewById(R.id.page_personal_out_status_TextView);
		page1_Output_Status_progressBar = (ProgressBar) pageView[0].findViewById(R.id.page_personal_out_status_progressBar);
		// INVISIBLE keeps the progress bar's space in the layout, so the status text does not
		// shift when the bar appears.
		page1_Output_Status_progressBar.setVisibility(View.INVISIBLE);


		// Both managers report back through mHandler. They are created before any config is read,
		// because every preference below comes from dataManager.sharedprefernces_Config.
		dataManager = new DataManager(this, mHandler);
		netManager = new NetManager(this, mHandler);
		pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

		// JPush messages are routed to this activity's handler through a static setter. The setter
		// holds only the handler from the most recent create.
		JPushReceiver.setHandler(mHandler);

		MyAplication.sdkVersion = android.os.Build.VERSION.SDK_INT;

		// 获取屏幕分辨率
		WindowManager wm = this.getWindowManager();
		// The screen size is stored in pixels, using the default display of this window.
		MyAplication.screenWidth = wm.getDefaultDisplay().getWidth();
		MyAplication.screenHight = wm.getDefaultDisplay().getHeight();

		// /////////读取配置信息////////////////////////////
		page1_Output_Status_TextView.setText(getResources().getString(R.string.Tip_Main_Cue_Read_Phone_Data_Ing));
		
		// Missing keys fall back to no Bluetooth 4, an empty device address and a placeholder
		// device name.
		MyAplication.IsSupportBluetooth4 = dataManager.sharedprefernces_Config.getBoolean("IsSupportBluetooth4", false);
		MyAplication.UserCurrentSelcetDevAddr = dataManager.sharedprefernces_Config.getString("UserCurrentSelcetDevAddr", "");
		MyAplication.UserCurrentSelcetDevName = dataManager.sharedprefernces_Config.getString("UserCurrentSelcetDevName", "Vidonn-XXXX");
		
		MyAplication.userID = dataManager.sharedprefernces_Config.getString("UserID", "");
		MyAplication.userPW = dataManager.sharedprefernces_Config.getString("UserPW", "");
		MyAplication.dataOwner = dataManager.sharedprefernces_Config.getString("dataOwner", "");

		// The history best is requested with whatever user ID was loaded, even an empty one.
		netManager.getHistoryBest(MyAplication.userID);
		// currentTime must be set before the year check on the sleep date below, which reads
		// currentTime[0].
		MyAplication.currentTime = getCurrentTime();
		initParams();

		// The unit setting is a static field, so every class sees the last value read here. Metric
		// is assumed when the key is missing.
		isUnitMetric = dataManager.sharedprefernces_Config.getBoolean(
				"isUnitMetric", true);

		MyAplication.isX5 = dataManager.sharedprefernces_Config.getBoolean(
				"isX5", true);

		// Stored history is used only when the saved user ID matches the saved data owner.
		// Otherwise, in the else branch, local data is wiped and reloaded from the server for the
		// current user. Two empty strings also count as a match, so a first run with no saved user
		// takes this branch.
		if (MyAplication.userID.equals(MyAplication.dataOwner)) {
			last_Dev_SyncTime = dataManager.getLastSyncTime_WeekData();
			
			// The read is wrapped in a try because a value stored under this key with another type
			// makes getLong throw. The catch falls back to the same default as a missing key.
			try {
				lastSync_Net_Date = (long) dataManager.sharedprefernces_Config.getLong("lastSync_Net_Date", 20001010);
			} catch (Exception e) {
				lastSync_Net_Date = 20001010;
			}
			lastSync_Net_Hour = dataManager.sharedprefernces_Config.getInt("lastSync_Net_Hour", (int) 0);

			lastSleepData_Date = dataManager.sharedprefernces_Config.getString("lastSleepData_Date", null);

			if (lastSleepData_Date != null) {
				String[] date = lastSleepData_Date.split("-");

				// The time part after the first space is trimmed from the stored string. The split
				// into date parts above ran on the untrimmed value, so date[2] may still carry
				// that time text; only date[0] is used below.
				if (lastSleepData_Date.indexOf(" ") != -1)
					lastSleepData_Date = lastSleepData_Date.substring(0,
							lastSleepData_Date.indexOf(" "));

				// Only a value with exactly three dash-separated parts is checked for its year.
				// Any other shape is kept as it is.
				if (date.length == 3) {
					int year = 0;
					try {
						year = Integer.parseInt(date[0]);
					} catch (Exception e) {
					}

					// Any sleep date from an earlier calendar year is dropped, regardless of
					// month. For example, a saved 2023-12-31 is cleared when the current year is
					// 2024. A year that fails to parse stays 0, so the difference is positive and
					// the date is also cleared.
					if (MyAplication.currentTime[0] - year > 0) {
						lastSleepData_Date = null;
					}
				}
			}

			// App notification settings are loaded from the database only for devices that are not
			// X5.
			if (!MyAplication.isX5) {
				dataManager.getAppPackageNotifyFromDB_Async();
			}

			MyAplication.OtherloginID = dataManager.sharedprefernces_Config
					.getInt("OtherloginID", (int) 0);
			MyAplication.isBackNotification = dataManager.sharedprefernces_Config
					.getBoolean("isBackNotification", false);
			MyAplication.isBackAntiLost = dataManager.sharedprefernces_Config
					.getBoolean("AntiLost_ListenLost", false);
			MyAplication.sleepStartH = dataManager.sharedprefernces_Config
					.getInt("sleepStartH", 0);
			MyAplication.sleepStartM = dataManager.sharedprefernces_Config
					.getInt("sleepStartM", 0);
			MyAplication.sleepStopH = dataManager.sharedprefernces_Config
					.getInt("sleepStopH", 0);
			MyAplication.sleepStopM = dataManager.sharedprefernces_Config
					.getInt("sleepStopM", 0);
			MyAplication.silentEnable = dataManager.sharedprefernces_Config
					.getInt("silentEnable", 0);
			MyAplication.silentStartH = dataManager.sharedprefernces_Config
					.getInt("silentStartH", 0);
			MyAplication.silentStartM = dataManager.sharedprefernces_Config
					.getInt("silentStartM", 0);
			MyAplication.silentStopH = dataManager.sharedprefernces_Config
					.getInt("silentStopH", 0);
			MyAplication.silentStopM = dataManager.sharedprefernces_Config
					.getInt("silentStopM", 0);
			// 午休
			MyAplication.siesta_Enable = dataManager.sharedprefernces_Config
					.getBoolean("siestaEnable", false);
			// Siesta times are kept as minutes since midnight. The defaults are 12*60+30 = 750
			// (12:30) and 13*60+30 = 810 (13:30).
			MyAplication.startTime_AllMinutes_Siesta = dataManager.sharedprefernces_Config
					.getInt("siestaStart", 12 * 60 + 30);
			MyAplication.endTime_AllMinutes_Siesta = dataManager.sharedprefernces_Config
					.getInt("siestaStop", 13 * 60 + 30);

			MyAplication.X6_dev_Data_LastSync_Date = dataManager.sharedprefernces_Config
					.getInt("X6_dev_Data_LastSync_Date", (int) 20001010);
			MyAplication.X6_dev_Data_LastSync_Hour = dataManager.sharedprefernces_Config
					.getInt("X6_dev_Data_LastSync_Hour", (int) 0);

			MyAplication.userInfo = dataManager.getUserInfoData();
			// The device ID shown in the user info always follows the currently selected device
			// name, overriding whatever was stored with the user info.
			MyAplication.userInfo.setDeviceID(
					MyAplication.UserCurrentSelcetDevName);

			try {
				// Weight and height are stored as strings. A missing or non-numeric value falls
				// back to 60 and 175 instead of failing start-up.
				MyAplication.userWeight = Integer
						.parseInt(MyAplication.userInfo.getWeight());
			} catch (Exception e) {
				MyAplication.userWeight = 60;
			}
			try {
				MyAplication.userHeight = Integer
						.parseInt(MyAplication.userInfo.getHeight());
			} catch (Exception e) {
				MyAplication.userHeight = 175;
			}

			netManager.getImgFromFileToHandler("myIcon.jpg");
		} else {
			// The data belongs to someone else, or there is no owner. Local data is deleted and
			// the device sync markers are reset before the new user's data is fetched.
			dataManager.deletAllData_Async();
			dataManager.initDevLastSyncData();

			netManager.getUserInfo(MyAplication.userID);
			// This progress text goes through the handler rather than being set directly, so it
			// reaches the status view in the same way as the other status messages.
			mHandler.obtainMessage(213,
					getResources().getString(R.string.Tip_Main_Cue_Read_Ser_TrendData_Ing))
					.sendToTarget();
			// The step history is requested from the server only for the X5 device type.
			if (MyAplication.isX5) {
				netManager.getUserStepData(MyAplication.userID,
						4, MyAplication.lastDate_Hour);
			}
		}
		MyAplication.isRecodeNotificationLog = dataManager.sharedprefernces_Config.getBoolean("X6_LogCollection", false);
		MyAplication.isOpenStatusBar = dataManager.sharedprefernces_Config.getBoolean("X6_OpenStatusBar",true); 
		MyAplication.isSyncQQHealth = dataManager.sharedprefernces_Config.getBoolean("X6_SyncQQHealth", true);

		// A failure here leaves the version code and version name unchanged; the exception is
		// ignored.
		try { // 获取软件版本号，对应AndroidManifest.xml下android:versionCode
			PackageManager pm = getPackageManager();
			PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
			currentVersionCode = pi.versionCode;
			currentVersionName = pi.versionName;
		} catch (Exception e) {

		}

		/* 底部工具栏 */
		button_Main_Personal = (Button) findViewById(R.id.button_Main_Personal);
		button_Main_Friends = (Button) findViewById(R.id.button_Main_Friends);
		button_Main_More = (Button) findViewById(R.id.button_Main_More);

		main_Personal_TextView = (TextView) findViewById(R.id.textView_Main_Personal);
		main_Friends_TextView = (TextView) findViewById(R.id.textView_Main_Friends);
		main_More_TextView = (TextView) findViewById(R.id.textView_Main_More);

		main_Personal_RelativeLayout = (RelativeLayout) findViewById(R.id.RelativeLayout_Main_Personal);
		main_Friends_RelativeLayout = (RelativeLayout) findViewById(R.id.RelativeLayout_Main_Friends);
		main_More_RelativeLayout = (RelativeLayout) findViewById(R.id.RelativeLayout_Main_More);

		// 底部状态
		statusInfoTextView = (TextView) findViewById(R.id.textView_Main_StatusInfo);

		/************************ friends界面 *******************************/
		page2_Friends_RelativeLayout = (RelativeLayout) pageView[1].findViewById(R.id.page_friends_child);
		// page2顶部工具栏
		page2_Friends_Ranking_Button = (Button) pageView[1].findViewById(R.id.page_Friends_Ranking_Button);
		page2_Friends_PK_Button = (Button) pageView[1].findViewById(R.id.page_Friends_PK_Button);
		page2_Friends_Msg_Button = (Button) pageView[1].findViewById(R.id.page_Friends_Msg_Button);
		page2_Friends_Msg_NewInfo_Button = (Button) pageView[1].findViewById(R.id.page_Friends_Msg_NewInfo_Button);

		page2_Friends_Ranking_View = getLayoutInflater().inflate(R.layout.page2_friends_ranking, null);
		page2_Friends_PK_View = getLayoutInflater().inflate(R.layout.page2_friends_pk, null);
		page2_Friends_Msg_View = getLayoutInflater().inflate(R.layout.page2_friends_msg, null);
		page2_Friends_SearchResult_View = getLayoutInflater().inflate(R.layout.page2_friends_searchresult, null);
		page2_Friends_PK_Set_View = getLayoutInflater().inflate(R.layout.page2_friends_pk_set_pkinfo, null);

		
		// default set view
		page2_Friends_RelativeLayout.removeAllViews();
		page2_Friends_RelativeLayout.addView(page2_Friends_Ranking_View); // 设置为Ranking
		// updatefirmware
		updateFirmwareRoundProgressBar = (RoundProgressBar) pageView_Upgrade.findViewById(R.id.page_upgrade_main_connect_status_roundProgressBar);
		updateFirmwareConnectStatusTextView = (TextView) pageView_Upgrade.findViewById(R.id.page_upgrade_main_connect_status_textView);

		/************************ Personal界面 *******************************/
		// 下拉刷新:
		page1_SwipeLayout = (SwipeRefreshLayout) pageView[0].findViewById(R.id.page_personal_SwipeRefreshLayout);
		// 按钮
		page1_Back_Button = (Button) pageView[0].findViewById(R.id.page_personal_data_back);
		page1_Next_Button = (Button) pageView[0].findViewById(R.id.page_personal_data_next);
		page1_Share_Button = (Button) pageView[0].findViewById(R.id.page_personal_share_button);
		page1_Dev_Show_Button = (Button) pageView[0].findViewById(R.id.page_personal_dev_button);
		button_Page1_Title = (Button) pageView[0].findViewById(R.id.button_page1_title);
		button_PageDetail_Title = (Button) pageView_X6_Detail.findViewById(R.id.page_personal_x6_detail_button7);

		// Only the three listed values change the title text. Any other value keeps the title from
		// the layout.
		if (MyAplication.APPVersionCode == 1) {
			button_Page1_Title.setText("SmartBand");
			button_PageDetail_Title.setText("SmartBand");
		} else if (MyAplication.APPVersionCode == 2) {
			button_Page1_Title.setText("POWERPLAY");
			button_PageDetail_Title.setText("POWERPLAY");
		} else if (MyAplication.APPVersionCode == 3) {
			button_Page1_Title.setText("FBT-55");
			button_PageDetail_Title.setText("FBT-55");
		}

		// textView
		page1_Date_Time_TextView = (TextView) pageView[0].findViewById(R.id.page_personal_date_top_textView);
		page1_SyncTimeTextView = (TextView) pageView[0].findViewById(R.id.page_personal_date_sync_textView);
		page1_BluetoothStatus_TextView = (TextView) pageView[0].findViewById(R.id.page_personal_bluetooth_TextView);
		page1_Battery_Status_TextView = (TextView) pageView[0].findViewById(R.id.page_personal_battery_TextView);

		page1_Distance_TextView = (TextView) pageView[0].findViewById(R.id.page_personal_distance_textView);
		page1_Distance_Unit_TextView = (TextView) pageView[0].findViewById(R.id.page_personal_distance_unit_textView);
		page1_Calorie_TextView = (TextView) pageView[0].findViewById(R.id.page_personal_calorie_textView);
		page1_Calorie_Food_TextView = (TextView) pageView[0].findViewById(R.id.page_more_mybracelet_main_calorie_food_textView);

		page1_SportDataView_Steps = (SportDataView) pageView[0].findViewById(R.id.page_personal_SportData_Steps);
		page1_SleepDataView = (SleepDataView) pageView[0].findViewById(R.id.page_personal_sleepData_SleepDataView);
		page1_SleepDataView_X6 = (SleepDataView_X6) pageView[0].findViewById(R.id.page_personal_sleepData_SleepDataView_X6);
		
		page1_DistanceLayout = (RelativeLayout) pageView[0].findViewById(R.id.page_personal_distance_RelativeLayout);
		page1_CalorieLayout = (RelativeLayout) pageView[0].findViewById(R.id.page_personal_calorie_RelativeLayout);

		page1_X6_Detai_Date_Time_TextView = (TextView) pageView_X6_Detail.findViewById(R.id.page_personal_x6_detail_top_textView);
		page1_X6_Detai_Sport_Time_TextView = (TextView) pageView_X6_Detail.findViewById(R.id.page_personal_x6_detail_Sport_Time_textView);
		page1_X6_Detai_Stand_Time_TextView = (TextView) pageView_X6_Detail.findViewById(R.id.page_personal_x6_detail_Stand_Time_textView);
		page1_X6_Detai_Sleep_Time_TextView = (TextView) pageView_X6_Detail.findViewById(R.id.page_personal_x6_detail_Sleep_Time_textView);
		page1_X6_Detai_Takeoff_Time_TextView = (TextView) pageView_X6_Detail.findViewById(R.id.page_personal_x6_detail_Takeoff_Time_textView);

		page1_X6_Detai_Back_Button = (Button) pageView_X6_Detail.findViewById(R.id.page_personal_x6_detail_data_back);
		page1_X6_Detai_Next_Button = (Button) pageView_X6_Detail.findViewById(R.id.page_personal_x6_detail_data_next);

		page1_X6_Detai_DataView_X6_layout = (LinearLayout) pageView_X6_Detail.findViewById(R.id.page_personal_x6_detail_LinearLayout);
		page1_X6_Detai_DataView_X6 = (DataView_X6) pageView_X6_Detail.findViewById(R.id.page_personal_x6_detail_dataView);
		// The X6 detail chart sends its events through mHandler, the same handler the managers
		// use.
		page1_X6_Detai_DataView_X6.setHandler(mHandler);

		/************************ Ranking界面 *******************************/
		page2_Ranking_SwipeLayout = (SwipeRefreshLayout) page2_Friends_Ranking_View.findViewById(R.id.page_friends_ranking_swipeLayout);
		page2_Ranking_NoFriends_Hint = (LinearLayout) page2_Friends_Ranking_View.findViewById(R.id.page_friends_ranking_nofriends_hint);
		page2_Ranking_IsLoading_ProgressBar = (ProgressBar) page2_Friends_Ranking_View.findViewById(R.id.page_friends_ranking_loading_progressBar);
		page2_Ranking_IsLoading_TextView = (TextView) page2_Friends_Ranking_View.findViewById(R.id.page_friends_ranking_loading_rtextView);
		// 排名前五十
		page2_Friends_Top50_View = getLayoutInflater().inflate(R.layout.page2_friends_ranking_top50, null);
		page2_Friends_Top50_ListView = (ListView) page2_Friends_Top50_View.findViewById(R.id.page_friends_ranking_top50_listview);
		page2_Friends_Top50_ProgressBar = (ProgressBar) page2_Friends_Top50_View.findViewById(R.id.page_friends_ranking_top50_progressBar);
		page2_Friends_Top50_ListAdpater = new FriendsTop50ListAdpater(this);
		page2_Friends_Top50_ListView.setAdapter(page2_Friends_Top50_ListAdpater);
		rankingTop50ListItemClicListener = new RankingTop50ListItemClicListener();
		page2_Friends_Top50_ListView.setOnItemClickListener(rankingTop50ListItemClicListener);
		// 显示前三
		page2_Ranking_Top3_HorizontalScrollView = (HorizontalScrollView) page2_Friends_Ranking_View.findViewById(R.id.page_friends_ranking_awrd_icon_horizontalScrollView);
		page2_Ranking_Top3_first_Icon_TextView = (ImageView) page2_Friends_Ranking_View.findViewById(R.id.page_friends_ranking_awrd_first_icon_textView);
		page2_Ranking_Top3_first_Name_TextView = (TextView) page2_Friends_Ranking_View.findViewById(R.id.page_friends_ranking_awrd_first_name_textView);
		page2_Ranking_Top3_first_IsFriend_TextView = (TextView) page2_Friends_Ranking_View.findViewById(R.id.page_friends_ranking_awrd_first_isfriend_textView);

		page2_Ranking_Top3_second_Icon_TextView = (ImageView) page2_Friends_Ranking_View.findViewById(R.id.page_friends_ranking_awrd_second_icon_textView);
		page2_Ranking_Top3_second_Name_TextView = (TextView) page2_Friends_Ranking_View.findViewById(R.id.page_friends_ranking_awrd_second_name_textView);
		page2_Ranking_Top3_second_IsFriend_TextView = (TextView) page2_Friends_Ranking_View.findViewById(R.id.page_friends_ranking_awrd_second_isfriend_textView);

		page2_Ranking_Top3_third_Icon_TextView = (ImageView) page2_Friends_Ranking_View.findViewById(R.id.page_friends_ranking_awrd_third_icon_textView);
		page2_Ranking_Top3_third_Name_TextView = (TextView) page2_Friends_Ranking_View.findViewById(R.id.page_friends_ranking_awrd_third_name_textView);
		page2_Ranking_Top3_third_IsFriend_TextView = (TextView) page2_Friends_Ranking_View.findViewById(R.id.page_friends_ranking_awrd_third_isfriend_textView);

		page2_Friends_ListView = (ListView) page2_Friends_Ranking_View.findViewById(R.id.page_friends_ranking_listview);
		page2_Ranking_SearchFriends_EditText = (EditText) page2_Friends_Ranking_View.findViewById(R.id.page_Friends_Ranking_SearchFriends_EditText);
		page2_Ranking_SearchFriends_Button = (Button) page2_Friends_Ranking_View.findViewById(R.id.page_Friends_Ranking_SearchFriends_Button);

		page2_Friends_ListAdpater = new FriendsListAdpater(this);
		page2_Friends_ListItemClickListener = new FriendsListItemClicListener();
		page2_Friends_ListView.setAdapter(page2_Friends_ListAdpater);
		page2_Friends_ListView.setOnItemClickListener(page2_Friends_ListItemClickListener);

		/************************ Pk界面 *******************************/
		page2_PK_SwipeLayout = (SwipeRefreshLayout) page2_Friends_PK_View.findViewById(R.id.page_friends_pk_SwipeRefreshLayout);
		page2_Friends_PK_NoPK_Hint = (LinearLayout) page2_Friends_PK_View.findViewById(R.id.page_friends_pk_nopk_hint);
		page2_PK_IsLoading_ProgressBar = (ProgressBar) page2_Friends_PK_View.findViewById(R.id.page_friends_pk_isloading_progressBar);
		page2_PK_IsLoading_TextView = (TextView) page2_Friends_PK_View.findViewById(R.id.page_friends_pk_isloading_textView);

		page2_Pk_ListView = (ListView) page2_Friends_PK_View.findViewById(R.id.page_friends_pk_ListView);
		// The PK adapter is given the user ID as loaded at this point in onCreate. Later changes
		// to MyAplication.userID are not passed to it.
		page2_Pk_ListAdpater = new PkListAdpater(this, MyAplication.userID, "Me");
		page2_Pk_ListView.setAdapter(page2_Pk_ListAdpater);
		pkListItemLongClicListener = new PKListItemClicListener();
		page2_Pk_ListView.setOnItemClickListener(pkListItemLongClicListener);
		page2_PK_Set_Name_EditText = (EditText) page2_Friends_PK_Set_View.findViewById(R.id.page_friends_pk_set_PKName_editText);
		page2_PK_Set_Competitor_Name_EditText = (EditText) page2_Friends_PK_Set_View.findViewById(R.id.page_friends_pk_set_competitorName_editText);
		page2_PK_Set_Competitor_ID_EditText = (EditText) page2_Friends_PK_Set_View.findViewById(R.id.page_friends_pk_set_competitorID_editText);
		page2_PK_Set_StartDate_EditText = (EditText) page2_Friends_PK_Set_View.findViewById(R.id.page_friends_pk_set_startDate_editText);
		page2_PK_Set_StopDate_EditText = (EditText) page2_Friends_PK_Set_View.findViewById(R.id.page_friends_pk_set_stopDate_editText);
		page2_PK_Set_StartTime_EditText = (EditText) page2_Friends_PK_Set_View.findViewById(R.id.page_friends_pk_set_startTime_editText);
		page2_PK_Set_StopTime_EditText = (EditText) page2_Friends_PK_Set_View.findViewById(R.id.page_friends_pk_set_stopTime_editText);
		page2_PK_Set_Score_EditText = (EditText) page2_Friends_PK_Set_View.findViewById(R.id.page_friends_pk_set_score_editText);
		page2_PK_Set_Back_Button = (Button) page2_Friends_PK_Set_View.findViewById(R.id.page_friends_pk_set_back_button);
		page2_PK_Set_Sure_Button = (Button) page2_Friends_PK_Set_View.findViewById(R.id.page_friends_pk_set_sure_button);

		/************************ Msg界面 *******************************/
		page2_Msg_SwipeLayout = (SwipeRefreshLayout) page2_Friends_Msg_View.findViewById(R.id.page_friends_msg_friends_SwipeRefreshLayout);
		page2_Friends_Msg_NoMsg_Hint = (LinearLayout) page2_Friends_Msg_View.findViewById(R.id.page_friends_msg_nomsg_hint);
		page2_Msg_New_VersionLayout = (LinearLayout) page2_Friends_Msg_View.findViewById(R.id.page_friends_msg_new_version_LinearLayout);
		page2_Msg_IsLoading_ProgressBar = (ProgressBar) page2_Friends_Msg_View.findViewById(R.id.page_friends_msg_isloading_progressBar);
		page2_Msg_IsLoading_TextView = (TextView) page2_Friends_Msg_View.findViewById(R.id.page_friends_msg_isloading_textView);

		page2_Msg_FriendsApply_ListView = (ListView) page2_Friends_Msg_View.findViewById(R.id.page_friends_msg_friends_ListView);
		page2_Msg_PK_ListView = (ListView) page2_Friends_Msg_View.findViewById(R.id.page_friends_msg_pk_ListView);
		page2_Msg_Evaluation_ListView = (ListView) page2_Friends_Msg_View.findViewById(R.id.page_friends_msg_Evaluation_ListView);

		// The last argument tells the three message lists apart: 1 for friend applications, 2 for
		// PK and 3 for evaluation. All three share mHandler.
		page2_Msg_FriendsApply_ListAdpater = new MsgListAdpater(this, mHandler,
				1);
		page2_Msg_PK_ListAdpater = new MsgListAdpater(this, mHandler, 2);
		page2_Msg_Evaluation_ListAdpater = new MsgListAdpater(this, mHandler,
				3);
		page2_Msg_FriendsApply_ListView.setAdapter(page2_Msg_FriendsApply_ListAdpater);
		page2_Msg_PK_ListView.setAdapter(page2_Msg_PK_ListAdpater);
		page2_Msg_Evaluation_ListView.setAdapter(page2_Msg_Evaluation_ListAdpater);

		/************************ Search Result界面 *******************************/
		page2_Friends_SearchResult_Close_Button = (Button) page2_Friends_SearchResult_View.findViewById(R.id.page_friends_search_result_close_button);
		page2_SearchResult_ListView = (ListView) page2_Friends_SearchResult_View.findViewById(R.id.page_friends_search_result_listView);
		page2_Friends_SearchResult_NoUser_TextView = (TextView) page2_Friends_SearchResult_View.findViewById(R.id.page_friends_search_result_no_result);

		page2_FriendsSearchResult_ListAdpater = new FriendsListAdpater(this);
		page2_List_Search_ItemClicListener = new FriendsList_Search_ItemClicListener();// 监听
		page2_SearchResult_ListView.setAdapter(page2_FriendsSearchResult_ListAdpater);
		page2_SearchResult_ListView.setOnItemClickListener(page2_List_Search_ItemClicListener);

		/************************ More界面 *******************************/
		page3_MyBracelet_Button = (Button) pageView[2].findViewById(R.id.page_more_mybracelet_button);
		page3_Personal_Button = (Button) pageView[2].findViewById(R.id.page_more_personal_button);
		page3_Suggest_Button = (Button) pageView[2].findViewById(R.id.page_more_suggest_button);
		page3_Help_Button = (Button) pageView[2].findViewById(R.id.page_more_help_button);
		page3_Exit_Button = (Button) pageView[2].findViewById(R.id.page_more_exite_button);

		
		// The two sub-activities get this handler through static setters, so their results reach
		// the current MainActivity instance.
		MyBraceletActivity.setHandler(mHandler);
		PersonalInfoActivity.setHandler(mHandler);

		/* SwipeRefresh */
		// 下拉刷新
		page1_SwipeLayout.setOnRefreshListener(this);
		page2_Ranking_SwipeLayout.setOnRefreshListener(this);
		page2_PK_SwipeLayout.setOnRefreshListener(this);
		page2_Msg_SwipeLayout.setOnRefreshListener(this);
		page1_SwipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		page2_Ranking_SwipeLayout.setColorScheme(
				android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		page2_PK_SwipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		page2_Msg_SwipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		// page0
		mainPageLayout.removeAllViews();
		mainPageLayout.addView(pageView[0]); // 设置为personal界面

		
		TelephonyManager phoneMgr=(TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
		dev_Phone_Info[0] = android.os.Build.VERSION.SDK;
		dev_Phone_Info[1] = android.os.Build.VERSION.RELEASE;
		dev_Phone_Info[2] = android.os.Build.MODEL;
		dev_Phone_Info[3] = android.os.Build.DEVICE;
		dev_Phone_Info[4] = android.os.Build.ID;
		// getLine1Number may return null or an empty string, depending on the SIM and the carrier.
		dev_Phone_Info[5]=phoneMgr.getLine1Number();
		
		// The BLE service is bound and the main service started only when the saved config says
		// Bluetooth 4 is supported. The two else branches only explain why syncing is unavailable:
		// either the Android version is below 18, or the phone lacks Bluetooth 4.
		if (MyAplication.IsSupportBluetooth4) {
			Intent gattServiceIntent = new Intent(this, BluetoothLeService_Vidonn2.class);
			// BIND_AUTO_CREATE creates the service if it is not already running. The connection
			// callbacks then deliver it through mServiceConnection.
			bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);

			bluetoothManager = (BluetoothManager) this.getSystemService(Context.BLUETOOTH_SERVICE);
			mBluetoothAdapter = bluetoothManager.getAdapter();

			mainServiceIntent = new Intent(this, MainService.class);
			mainServiceBundle = new Bundle();

			// The main service is started with opCode 0 only for non-X5 devices. The bundle is
			// cleared first so that no extras from an earlier use go with the intent.
			if (!MyAplication.isX5) {
				mainServiceBundle.clear();
				mainServiceBundle.putInt("opCode", 0);
				mainServiceIntent.putExtras(mainServiceBundle);
				startService(mainServiceIntent);
			}

		} else if (MyAplication.sdkVersion < 18) {
			// 1.查看是否支持bluetooth4
			page1_SyncTimeTextView.setText(
					getResources().getString(R.string.Comm_Tip_Cue_Dev_Not_Support_AnroidVersion));
		} else {
			// 2.查看是否支持bluetooth4
			page1_SyncTimeTextView.setText(
					getResources().getString(R.string.Comm_Tip_Cue_Dev_Not_Support_Bluetooth4));
		}
		// 启动timer
		new Thread(mainTimerTaskThread).start();
		
		// The click listener and MainFunction receive this activity. Every view they act on has
		// been looked up before this point, and the listeners are attached only after they exist.
		mainOnClickListener = new MainOnClickListener(this);
		mainFunction = new MainFunction(this);
		myAplication = (MyAplication) getApplicationContext();
		// initLeftMenu runs a second time here, after myAplication, mainFunction and
		// mainOnClickListener have been set; the first call near the top of onCreate ran before
		// any of them were assigned.
		initLeftMenu();
		
		/* 底部工具栏监听 */
		button_Main_Personal.setOnClickListener(mainOnClickListener);
		button_Main_Friends.setOnClickListener(mainOnClickListener);
		button_Main_More.setOnClickListener(mainOnClickListener);
		/* 底部工具栏监听 */
		main_Personal_TextView.setOnClickListener(mainOnClickListener);
		main_Friends_TextView.setOnClickListener(mainOnClickListener);
		main_More_TextView.setOnClickListener(mainOnClickListener);

		main_Personal_RelativeLayout.setOnClickListener(mainOnClickListener);
		main_Friends_RelativeLayout.setOnClickListener(mainOnClickListener);
		main_More_RelativeLayout.setOnClickListener(mainOnClickListener);
		page1_Dev_Show_Button.setOnClickListener(mainOnClickListener);
		/* 数据图标监听 */

		page1_SportDataView_Steps.setOnClickListener(mainOnClickListener);
		page1_SleepDataView.setOnClickListener(mainOnClickListener);
		page1_SleepDataView_X6.setOnClickListener(mainOnClickListener);
		page1_DistanceLayout.setOnClickListener(mainOnClickListener);
		page1_CalorieLayout.setOnClickListener(mainOnClickListener);
		/* 朋友按钮监听 */

		page2_Friends_Ranking_Button.setOnClickListener(mainOnClickListener);
		page2_Friends_PK_Button.setOnClickListener(mainOnClickListener);
		page2_Friends_Msg_Button.setOnClickListener(mainOnClickListener);

		// 搜索按钮
		page2_Ranking_SearchFriends_Button.setOnClickListener(mainOnClickListener);
		// 搜索结果返回按钮
		page2_Friends_SearchResult_Close_Button.setOnClickListener(mainOnClickListener);

		page2_Msg_New_VersionLayout.setOnClickListener(mainOnClickListener);

		// 添加朋友
		page2_Ranking_Top3_first_IsFriend_TextView.setOnClickListener(mainOnClickListener);
		page2_Ranking_Top3_second_IsFriend_TextView.setOnClickListener(mainOnClickListener);
		page2_Ranking_Top3_third_IsFriend_TextView.setOnClickListener(mainOnClickListener);
		// 打开top3
		page2_Ranking_Top3_first_Icon_TextView.setOnClickListener(mainOnClickListener);
		page2_Ranking_Top3_second_Icon_TextView.setOnClickListener(mainOnClickListener);
		page2_Ranking_Top3_third_Icon_TextView.setOnClickListener(mainOnClickListener);

		// pk set
		page2_PK_Set_Back_Button.setOnClickListener(mainOnClickListener);
		page2_PK_Set_Sure_Button.setOnClickListener(mainOnClickListener);

		// Only the four date and time fields get the focus listener. The name, competitor and
		// score fields are edited as plain text.
		page2_PK_Set_StartDate_EditText.setOnFocusChangeListener(this);
		page2_PK_Set_StopDate_EditText.setOnFocusChangeListener(this);
		page2_PK_Set_StartTime_EditText.setOnFocusChangeListener(this);
		page2_PK_Set_StopTime_EditText.setOnFocusChangeListener(this);

		/* 更多按钮监听 */
		page3_MyBracelet_Button.setOnClickListener(mainOnClickListener);
		page3_Personal_Button.setOnClickListener(mainOnClickListener);
		page3_Suggest_Button.setOnClickListener(mainOnClickListener);
		page3_Help_Button.setOnClickListener(mainOnClickListener);
		page3_Exit_Button.setOnClickListener(mainOnClickListener);

		updateFirmwareConnectStatusTextView.setOnClickListener(mainOnClickListener);

		/* 图标前进后退 */
		page1_Back_Button.setOnClickListener(mainOnClickListener);
		page1_Next_Button.setOnClickListener(mainOnClickListener);

		//x6
		page1_X6_Detai_Back_Button.setOnClickListener(mainOnClickListener);
		page1_X6_Detai_Next_Button.setOnClickListener(mainOnClickListener);

		page1_Share_Button.setOnClickListener(mainOnClickListener);
	}

}
