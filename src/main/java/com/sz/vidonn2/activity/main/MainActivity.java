/*
 * Runs the app's main screen and a background sync loop for a step-counting Bluetooth LE device. A
 * worker thread built in the constructor wakes every space_TimerTask milliseconds. On each wake it
 * loads cached data in stages, runs one step of the device round in devTask, then sends server
 * requests through NetManager. Replies come back as broadcasts to mGattUpdateReceiver or as
 * messages to MainHandler, which free the device lock and flip the many is*Sync flags the loop
 * checks next time. onCreate must run first: it inflates every page, reads saved settings, binds
 * the Bluetooth service and starts the loop.
 */
package com.sz.vidonn2.activity.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.sz.vidonn2.activity.main.function.MainFunction;
import com.sz.vidonn2.activity.main.function.MainOnClickListener;
import com.sz.vidonn2.bluetooth.service.BluetoothLeService_Vidonn2;
import com.sz.vidonn2.data.FriendsData;
import com.sz.vidonn2.data.GoodOrBadData;
import com.sz.vidonn2.data.MsgData;
import com.sz.vidonn2.data.PKData;
import com.sz.vidonn2.data.RankingTop3;
import com.sz.vidonn2.data.RankingTop50;
import com.sz.vidonn2.data.SleepData;
import com.sz.vidonn2.listadpater.FriendsListAdpater;
import com.sz.vidonn2.listadpater.FriendsTop50ListAdpater;
import com.sz.vidonn2.listadpater.MsgListAdpater;
import com.sz.vidonn2.listadpater.PkListAdpater;
import com.sz.vidonn2.module.DataView_X6;
import com.sz.vidonn2.module.HeadIcon;
import com.sz.vidonn2.module.RoundProgressBar;
import com.sz.vidonn2.module.SleepDataView;
import com.sz.vidonn2.module.SleepDataView_X6;
import com.sz.vidonn2.module.SportDataView;
import android.content.ComponentName;
import android.os.IBinder;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;
import cn.jpush.android.api.JPushInterface;
import com.daltezo.gmbh.R;
import com.sz.vidonn2.activity.main.function.MainHandler;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import com.sz.vidonn2.activity.login.LoginActivity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import java.util.List;
import com.nineoldandroids.view.ViewHelper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;
import com.sz.vidonn.jpush.JPushReceiver;
import com.sz.vidonn2.activity.more.MyBraceletActivity;
import com.sz.vidonn2.activity.more.PersonalInfoActivity;
import com.sz.vidonn2.service.MainService;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import com.sz.vidonn2.activity.bind.SelectDevActivity;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.widget.DatePicker;
import com.sz.vidonn2.net.Updateversion;
import android.widget.TimePicker;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Main screen of the app. Besides its own views it listens for focus changes and for
 * swipe-to-refresh gestures, so one onRefresh callback may serve several SwipeRefreshLayout pages.
 *
 * Main screen of the app: swaps whole pages into mainPageLayout and handles pull-to-refresh for
 * the personal page and the three friends sub-tabs. All view updates here run on the UI thread, so
 * the isOnFresh flags are plain booleans.
 *
 * Hosts the friends page (page2). Its item-click listeners read the shared adapters and pK_*
 * fields, so those must be set up before any list can be tapped.
 */
public class MainActivity extends Activity implements View.OnFocusChangeListener,
		SwipeRefreshLayout.OnRefreshListener {

	/****************************** 标准参数 ******************************/
	private final String TAG;

	/**
	 * 本页面的服务意图
	 */
	public Intent mainServiceIntent;

	/**
	 * Cast of the application context, set near the end of onCreate; most shared state in this
	 * class is read and written through MyAplication's static fields instead of this instance.
	 */
	public MyAplication myAplication;
	/**
	 * Reused extras bundle for MainService start requests: it is cleared and refilled with an
	 * opCode before each startService call, 0 in onCreate and -1 in onDestroy, both only when isX5
	 * is false. It is created only in the IsSupportBluetooth4 branch of onCreate.
	 */
	public Bundle mainServiceBundle;

	/**
	 * Read by devTask on each tick while the adapter is on and the service is bound, to copy the
	 * screen state into MyAplication.isScreenOn.
	 */
	public PowerManager pm;

	/**
	 * Set up in initLeftMenu, where the right drawer is locked closed; options item 1 opens and
	 * unlocks the left drawer, and every close relocks the right one.
	 */
	public DrawerLayout mDrawerLayout;

	/** 该Handler接受由BluetoothLeService发送的广播内容 */
	public Handler mHandler;

	/** 网络操管理器 */
	public NetManager netManager;

	/**
	 * Built in onCreate with mHandler. It holds the shared-preferences config that onCreate reads,
	 * and runs the *_Async database loads and saves that the worker and the broadcast receiver
	 * start.
	 */
	public DataManager dataManager;

// ******************************************页面 page变量 定义及声明

	/** 底部菜单按钮 */
	/**底部菜单UI定義*/
	private Button button_Main_Personal;
	private Button button_Main_Friends;
	private Button button_Main_More;
	/**
	 * The container, label and button of each bottom tab all forward to mainOnClickListener, so a
	 * tap anywhere in the tab area counts; the setUITo* methods recolour the labels and swap the
	 * button images to mark the current tab.
	 */
	private RelativeLayout main_Personal_RelativeLayout;
	private RelativeLayout main_Friends_RelativeLayout;
	private RelativeLayout main_More_RelativeLayout;
	/** 底部菜单按钮标题 */
	private TextView main_Personal_TextView;
	private TextView main_Friends_TextView;
	private TextView main_More_TextView;
	/**
	 * Title buttons of the personal page and the detail page; onCreate sets their text for
	 * MyAplication.APPVersionCode 1 to 3 and leaves the layout text for any other value.
	 */
	private Button button_Page1_Title;
	private Button button_PageDetail_Title;
	/**
	 * Scratch holder for a view's own LayoutParams object: it is fetched, its width or height is
	 * changed, and it is set back on the same view, so it never owns state between calls.
	 */
	private ViewGroup.LayoutParams layoutParams;

// *************************************************个人部分
	/** 所有页面View */
	/**各主页面视图*/
	public View[] pageView;

	/**
	 * Pull-to-refresh of the personal page; onRefresh serves it when currentPageID is 0 and stops
	 * the spinner at once if a refresh is already running or came too soon after the last one.
	 */
	public SwipeRefreshLayout page1_SwipeLayout;
// ******************************************左
	private HeadIcon leftUserHeadIcon;
	/**
	 * Filled by the drawer listener: the name on every drawer state change and the icon when the
	 * drawer opens, each only when the shared value is non-null.
	 */
	private TextView leftUserNameTextView;
// ******************************************右上区域
	public Button page1_Share_Button;

	/**
	 * Stepping buttons for the displayed day; both are wired to mainOnClickListener at the end of
	 * onCreate.
	 */
	public Button page1_Next_Button;

	// layout
	/**頁面主容器*/
	/** 列表：实时，周，月 View */
	public LinearLayout mainPageLayout;
	/**
	 * Step chart of the displayed day. Receivers call setCurrentStepsData only while
	 * index_Data_TrendImage points at the last slot of the week array, so live counts never
	 * overwrite an older day being viewed.
	 */
	public SportDataView page1_SportDataView_Steps;
	/**
	 * Visible only when isX5 is set; onResume swaps it with page1_SleepDataView_X6 for the other
	 * device type.
	 */
	public SleepDataView page1_SleepDataView;

// ******************************************右下区域
	public RelativeLayout page1_DistanceLayout;
	/**
	 * Value and unit label are always rewritten together by calculationDistanceAndCalorie, which
	 * picks km or miles from isUnitMetric.
	 */
	public TextView page1_Distance_TextView;

	public TextView page1_Distance_Unit_TextView;
	/**
	 * The distance and calorie tiles are clickable through mainOnClickListener.
	 */
	public RelativeLayout page1_CalorieLayout;
	/** data数据看板中步数信息 */
	public TextView page1_Calorie_TextView;
	public TextView page1_Calorie_Food_TextView;
	/**
	 * Background image and text are set by both battery broadcasts, using five bands of
	 * batteryLevel.
	 */
	public TextView page1_Battery_Status_TextView;
	// 当前电池电量
	public int batteryLevel = 100;
	// *************************************************片段页面一 用，设备与手机 信息
	public String[] dev_Phone_Info = new String[6];

	/** 最后一次与网络同步的时间 */
	public long lastSync_Net_Date = 20001010;
	/** 最后一次与网络同步的时间 */
	public int lastSync_Net_Hour;
	/**
	 * 历史记录 最佳步数记录
	 */
	public static int historyBest_Step = 0;
	/**
	 * 历史记录 最佳公里数记录
	 */
	public static int historyBest_Distance = 0;
	/**
	 * 历史记录 最佳卡路里消耗记录
	 */
	public static int historyBest_calorie = 0;
	/** 用户点击到哪一天来显示轨迹图 */
	/**
	 * 数据趋势 图片位数表示，是否打开及展示方式
	 */
	public static int index_Data_TrendImage = 6;
	/**
	 * 数据趋势 睡眠
	 */
	public int index_Data_TrendSleep;
	
	// 设备移动运行步数
	/**
	 * 实时步数
	 */
	public static int[] dev_Data_CurrentSport = new int[9];
	
	public static SleepData sleepData;
	public int dev_Data_CurrentSport_Temp;
	public int dev_Data_CurrentSport_Read_Freq = 1;

	/**
	 * Passed to set_Aweek_DATA when the isX5 path uploads week history; the worker skips the
	 * upload while it is null.
	 */
	public long[] dev_Data_Aweek_Date_Long;
	/**
	 * 趋势图片是否打开
	 */
	public static boolean isOpenTrend = false;
	/**
	 * Static flag read in onResume: when set and week data exists, distance and calories are
	 * redrawn in the current unit, and the flag is then cleared.
	 */
	public static boolean isUnitChange = false;
	/**
	 * Loaded from the isUnitMetric config key with default true in onCreate; it chooses division
	 * by 1000 with the km label or by 1609 with the miles label.
	 */
	public static boolean isUnitMetric = true;
	/**
	 * Set to year-month-day of a history row when an immediate history update arrives for that
	 * day.
	 */
	public TextView page1_Date_Time_TextView;
	/**
	 * Shows the device time from the current-sport broadcast, or a hint on Bluetooth errors and on
	 * phones without Bluetooth 4; it is cleared after Bluetooth is enabled from the system prompt.
	 */
	public TextView page1_SyncTimeTextView;
	/*****************************   系统主界面  ********************************/
	// 主页面参数标准结构
	public TextView page1_BluetoothStatus_TextView;
	/**
	 * Status line and spinner of the personal page; the spinner starts invisible and the line
	 * shows a loading text while onCreate reads settings.
	 */
	public TextView page1_Output_Status_TextView;
	public ProgressBar page1_Output_Status_progressBar;

	//uptedateWareware界面
	public TextView updateFirmwareConnectStatusTextView;
	/**
	 * Connection indicator of the upgrade page, recoloured by the connect, disconnect and bind
	 * paths only while MyAplication.isInFirmwareUpdate is set.
	 */
	public RoundProgressBar updateFirmwareRoundProgressBar;
	/**
	 * Receives the alternate device icon in onResume when isX5 is false.
	 */
	public Button page1_Dev_Show_Button;
	/**
	 * 固件升级页面
	 */
	public View pageView_Upgrade;

	/**
	 * 返回按钮
	 */
	public Button page1_Back_Button;

	// ********************************************X6 睡眠详细 分页

	public View pageView_X6_Detail;

	/**
	 * 日期选择
	 */
	public Button page1_X6_Detai_Next_Button;

	/**
	 * Controls of the detail page inflated from page_personal_x6_detail; only the two stepping
	 * buttons get listeners, and the chart posts its events to mHandler.
	 */
	public Button page1_X6_Detai_Back_Button;

	public LinearLayout page1_X6_Detai_DataView_X6_layout;
	/**
	 * 要缩放的数据显示区域主控件
	 */
	public DataView_X6 page1_X6_Detai_DataView_X6;
	public TextView page1_X6_Detai_Date_Time_TextView;
	public TextView page1_X6_Detai_Sleep_Time_TextView;
	public TextView page1_X6_Detai_Sport_Time_TextView;
	public TextView page1_X6_Detai_Stand_Time_TextView;
	public TextView page1_X6_Detai_Takeoff_Time_TextView;
	// ************************************************X6 常态 分页
	public SleepDataView_X6 page1_SleepDataView_X6;

	// ********************************************************以下部分是 片段页面二 的各个元素及变量
	// page2 module ==================================
	/** 我的所有好友的信息 */
	public FriendsListAdpater page2_Friends_ListAdpater;
	/**
	 * Row taps on the friends list open the action dialog built in FriendsListItemClicListener.
	 */
	private FriendsListItemClicListener page2_Friends_ListItemClickListener;
	public ListView page2_Friends_ListView;
	public ProgressBar page2_Friends_Top50_ProgressBar;
	public View page2_Friends_Top50_View;
	// **********************************************************新加好友部分
	public FriendsData friendsList_FriendsData;
	public FriendsData friendSearchResult_FriendData;
	/**Page2 tap*/
	/**
	 * 好友integral 前50排行榜
	 */
	public Button page2_Friends_Ranking_Button;
	/**
	 * Current sub-tab of the friends page: 1 ranking, 2 PK, 3 messages, as set by
	 * friendsTitleChange. onRefresh picks the list to reload from it, and onKeyDown treats 11 and
	 * 12 as sub-pages from which Back returns to tab 1.
	 */
	public int friendsCurrentPageID = 1;
	/**
	 * Adapter of the top-50 list inflated separately in onCreate; row taps go to
	 * RankingTop50ListItemClicListener, which reads rankingTop50 rather than this adapter, so both
	 * must describe the same rows in the same order.
	 */
	public FriendsTop50ListAdpater page2_Friends_Top50_ListAdpater;
	/**
	 * All page-three buttons forward to mainOnClickListener in onCreate.
	 */
	private Button page3_MyBracelet_Button;
	private Button page3_Personal_Button;
	private Button page3_Suggest_Button;
	private Button page3_Help_Button;
	private Button page3_Exit_Button;
	// **********************************************************手环类型选择代码
	private Button selectBraceletButton;
	/**
	 * devInfoButton and silentSetButton are hidden by initLeftMenu and shown by onResume only when
	 * isX5 is false.
	 */
	private Button devInfoButton;
	// *************************************************闹钟设置代码
    //对侧滑的控件操作
	private Button alarmClockSetButton;
	// **********************************************************手环固件版本
	private String dev_Data_Version;
	/**保存接收到的App最新下载地址*/
	public String appUrl = "";
	/**
	 * Set by checkUpdateInfo only when the server answer has exactly five entries: entry 3 for
	 * Chinese locales, entry 4 otherwise.
	 */
	public String appDescription = "";
	/**
	 * Date of the newest sleep data, read from config in onCreate. onCreate cuts off any part
	 * after a space and sets it to null when its year is older than the current year or does not
	 * parse, and onRefresh passes it to getSleepData.
	 */
	public String lastSleepData_Date;
	// 其他设置数据结构
	//创建其他个人信息指令需要的数据
	public int[] personalData_Other = new int[3];
	/*****************************   系统执行分配参数  ********************************/
	// 语言类型代码
	//标志各种任务进行同步
	public int personalData_LanguageTypeCode;
	// 手表屏幕翻转标识
	public int personalData_ScreenTurnOver = 0;
	// 手表抬腕亮屏
	public int personalData_handUpLights;
	// 手表温度单位
	public int personalData_TempMode = 0;

	/**
	 * Drawer entry forwarded to mainOnClickListener.
	 */
	private Button sleepSetButton;
// ***************************************************历史记录代码、信息展示新版本代码
	// 手表主动请求断开标志
	private boolean isAskDisConnect;
	// 连接设备触发次数
	private int connectDevRepeatTimes = 1000;
	// 历史数据读取标识
	private boolean isReadHistoryData;
	/**
	 * Set when devTask sends the alarm read and cleared by the alarm broadcast; while set, the
	 * busy watchdog waits up to count 6 instead of 3.
	 */
	private boolean isReadAlarmClockData = false;
	/**
	 * Checked by devTask case 5; setAlarmClock clears it once the write is issued, after the
	 * second block for isX5 devices.
	 */
	public boolean isRequstWriteAlarmClock;
	/**
	 * Each isRequstWritePersonalInfo_* flag asks devTask to send one settings write in its own
	 * case, 10 to 15, for non-isX5 devices; the case clears the flag as it sends, so setting it
	 * again sends again. Language starts true, so the language code is written in the first round.
	 */
	public boolean isRequstWritePersonalInfo_Other = false;
	public boolean isRequstWritePersonalInfo_Language = true;
	public boolean isRequstWritePersonalInfo_ScreenTurnOver = false;
	public boolean isRequstWritePersonalInfo_HandUpLight = false;
	public boolean isRequstWritePersonalInfo_Sedentary = false;
	/**
	 * Checked at the start of each device round while the device is ready and no message is
	 * pending; acted on only when isX5 is false.
	 */
	public boolean isRequstWriteDevReset = false;
	public boolean isRequstWritePersonalInfo_TempMode = false;

	// 服务器同步
	public boolean isPersonInfoNetSync;
	/**
	 * The worker sends the personal-info request on each networked tick while isPersonInfoNetSync
	 * is false and moves on to the sleep-time request only after it turns true; devTask case 4
	 * sets isPersonInfoNetSync false again when no user info is loaded.
	 */
	public boolean isSleepDataNetSync;

	public boolean isStepsDataNetSync_Hour;

	public boolean isGetStepsDataNetSync_Day;

	public boolean isGetStepsDataNetSync_Week;

	public boolean isGetStepsDataNetSync_Month;
	/**
	 * While false, every networked tick asks the server for the app update data and the firmware
	 * version.
	 */
	public boolean isCheckVersionNetSync;
	public boolean isGetFriendsListSync;

	public boolean isGetRankingTop3Sync;

	public boolean isGetFriendsApplyListSync;

	public boolean isGetPKMessageSync;
	public boolean isUpdateHistoryDataNetSync;
	public boolean isGetSleepDataNetSync;
	public boolean isGetAlarmClockSync;
	/**
	 * Set on first use so the worker tries to send the push registration ID at most once per
	 * activity instance.
	 */
	public boolean isGetRegistrationID;
	// /////// 离线信息推送
	public int msgCount;
	public int msgCount_Friend;
	public int msgCount_PK;
	// 设备端读取同步
	public boolean isPersonInfoDevReadSync;
	/**
	 * devTask case 6 reads the firmware version while this is false, and the version broadcast
	 * sets it true; the firmware-update reconnect and initConfig clear it so the version is read
	 * again.
	 */
	public boolean isDevInfoDevSync;
	/**
	 * Starts true, so the profile is not written until something clears it: device selection, a
	 * different stored user, or a failed write. devTask case 4 then writes height, weight, gender,
	 * age and target.
	 */
	public boolean isPersonInfoDevSync = true;
	/**
	 * Alarms are read once per session: case 3 reads while false, and the alarm broadcast sets it
	 * true.
	 */
	public boolean isAlarmClockDataDevSync;
	/**
	 * Case 0 sets this as soon as the time request is sent, not when a reply arrives, so a lost
	 * reply is not retried until initConfig or the upgrade reconnect clears it.
	 */
	public boolean isCurrentDateDevSync;
	/**
	 * Set by the completed history broadcast; the worker uploads week data only after this is
	 * true.
	 */
	public boolean isHistoryDataDevSync;

	/**
	 * Set by each completed device history read so the next networked tick uploads at once instead
	 * of waiting for a multiple of 60 ticks; cleared when the upload starts.
	 */
	public boolean isFirstUpdateHistory;

// ***************************************************数据更新代码
	/** 设备传递参数 */
	/**
	 * 当前版本的版本名
	 */
	public String currentVersionName = "";
	/**当前版本号*/
	/**
	 * 当前版本的版本号
	 */
	private int currentVersionCode;
	// ***************************************************当前显示的页面的标签
	/****************************** 页面信息 ******************************/
	/**當前页码(竖屏只有0、1、2、页码)*/
	public int currentPageID;

	/**标识:是否在更新朋友状态信息 (如果是，则在已更新完成后才可以下操作)*/
	public boolean isOnFreshFriends;
	/**
	 * Probe state for non-isX5 devices in case 1: at 0 a read is sent and it becomes 1; the
	 * current-sport reply resets it to 0. If it is still 1 at the next probe tick, the link is
	 * dropped and closed so the reconnect path can take over.
	 */
	private int flag_CheckConnettion;
	// **********************************************************添加好友对话框
	public AlertDialog.Builder addFriendDialog;
	/**
	 * Read by addFriendDialog's confirm button; the search-result listener sets it right before
	 * showing the dialog.
	 */
	public String addFriendID = "";

	/**
	 * Cleared on the first entry to the friends page, which also starts the first friends-list and
	 * top-3 loads.
	 */
	public boolean isFirstInFriends = true;
	/**
	 * Tap guard for the friends list, explained at FriendsListItemClicListener; onKeyDown also
	 * clears it on Back.
	 */
	public boolean isOnFriendsDialog;
	/**
	 * Consumed by devTask during firmware update: each time it is set, one resetDev call is made
	 * on the next connected tick.
	 */
	public boolean isResetDev = false;
	// 不同状态弹出小窗的次数
    /**排行提示已显示的次数*/
	/**
	 * 用来判断 是否需要执行提醒
	 */
	private int noteShowTimes;
	/**
	 * 用来标记是否在固件升级中连接设备
	 */
	public boolean IsInUpgradeFirmwareConnectDev = false;
	/*****************************   系统其他参数  ********************************/
	/** 最后一次与设备同步的时间 */
	public int[] last_Dev_SyncTime;

	public int[] last_Net_SyncTime;
	public boolean isFirstInPK = true;
	public boolean isFirstInMsg = true;
	/**
	 * Starts empty; initJPush and the worker fill it from the push SDK and send it to the server.
	 */
	private String JPushRegistrationID = "";
	/**标识:是否在更新Msg状态信息 (如果是，则在已更新完成后才可以下操作)*/
	public boolean isOnFreshMsg;
	/**标识:是否在更新PK状态信息 (如果是，则在已更新完成后才可以下操作)*/
	public boolean isOnFreshPK;
	// 蓝牙使用标志
	/** 用一个标签来标记是否在操作设备，false 表示空闲状态，等待操作，true表示正在更新历史数据，不用做其他操作 */
	public boolean bluetoothIsUsing = false;
	// 2.7.2 正常的蓝牙操作时间计时
	public int bluetoothUsingTimeCount = 0;
	/**标识:在视图切换时的标识(为发生冲突)*/
	public boolean isChangeView;
	private int firstWaite_TimerTask = 3000;
	/**
	 * Sleep between worker ticks in milliseconds. Every tick-count period below scales with it, so
	 * 20 ticks is about 40 seconds plus the time each tick spends working.
	 */
	private int space_TimerTask = 2000;
    public int showCount = 7;
	// ************************************************ PK 界面
	/**Page2_PK (PK页面)UI*/
	public SwipeRefreshLayout page2_PK_SwipeLayout;
	/**
	 * PK 消息列表
	 */
	public MsgData pkMessage_MsgData;
	public MsgData applyApplyAddMeList_MsgData;
	/**
	 * 自定义PK
	 */
	public PkListAdpater page2_Pk_ListAdpater;
	/**
	 * 自定义PK Listview
	 */
	public ListView page2_Pk_ListView;
	public PKData pkData;

	public Button page2_PK_Set_Back_Button;
	/**
	 * Fields of the custom PK form. The friends-list dialog prefills name, competitor and dates,
	 * and the date and time fields open pickers when they gain focus.
	 */
	public EditText page2_PK_Set_Name_EditText;
	public EditText page2_PK_Set_Score_EditText;
	public EditText page2_PK_Set_Competitor_ID_EditText;
	public EditText page2_PK_Set_Competitor_Name_EditText;
	/**设置PK时间*/
	public EditText page2_PK_Set_StartDate_EditText;
	public EditText page2_PK_Set_StartTime_EditText;
	public EditText page2_PK_Set_StopDate_EditText;
	public EditText page2_PK_Set_StopTime_EditText;
	/**
	 * Confirm and back buttons of the PK form go to mainOnClickListener.
	 */
	public Button page2_PK_Set_Sure_Button;

	/**** Friends ****/
	/**
	 * PK开始 年
	 */
	public int pK_Start_Year = 2014;
	/**
	 * PK开始月
	 */
	public int pK_Start_Month = 1;
	/**
	 * PK开始日期
	 */
	public int pK_Start_Day = 1;
	/**
	 * PK结束年
	 */
	public int pK_Stop_Year = 2014;
	/**
	 * PK结束月
	 */
	public int pK_Stop_Month = 1;
	/**
	 * PK结束日期
	 */
	public int pK_Stop_Day = 1;
	/**
	 * PK开始时间 小时
	 */
	public int pK_Start_Hour = 1;
	/**
	 * PK开始时间 分钟
	 */
	public int pK_Start_Minute;
	/**
	 * PK开始 时间 秒
	 */
	public int pK_Start_Second;
	/**
	 * PK结束 小时
	 */
	public int pK_Stop_Hour;
	/**
	 * PK结束 分钟
	 */
	public int pK_Stop_Minute;
	/**
	 * PK结束时间 秒
	 */
	public int pK_Stop_Second;
	/**无PK数据时显示作为提示*/
	public LinearLayout page2_Friends_PK_NoPK_Hint;
	/**
	 * Tab buttons of the friends page; friendsTitleChange and the custom-PK choice recolour them
	 * to show the active tab.
	 */
	public Button page2_Friends_PK_Button;

// *********************************************************************************好友节目
	public View[] testPageView;
	/**
	 * 好友界面 PK 的 View
	 */
	public View page2_Friends_PK_View;
	/**
	 * PK处理界面
	 */
	public View page2_Friends_PK_Set_View;
	/**
	 * 好友界面 消息 的 View
	 */
	public View page2_Friends_Msg_View;
	public Button page2_Friends_Msg_Button;
	/**
	 * Hidden by checkUpdateInfo when a newer version is announced, so the update row shows in its
	 * place.
	 */
	public LinearLayout page2_Friends_Msg_NoMsg_Hint;
	public Button page2_Friends_Msg_NewInfo_Button;
	/**在有服务器更新时显示*/
	public LinearLayout page2_Msg_New_VersionLayout;
	/**
	 * 评论消息列表
	 */
	public ListView page2_Msg_Evaluation_ListView;
	/**
	 * 评论消息列表 适配器
	 */
	public MsgListAdpater page2_Msg_Evaluation_ListAdpater;
	/**
	 * 好友申请消息列表适配器
	 */
	public MsgListAdpater page2_Msg_FriendsApply_ListAdpater;
	/**
	 * 好友申请消息列表
	 */
	public ListView page2_Msg_FriendsApply_ListView;
	/**
	 * 自定义PK 消息显示 列表
	 */
	public ListView page2_Msg_PK_ListView;
	/**
	 * 自定义PK 消息显示 列表 适配器
	 */
	public MsgListAdpater page2_Msg_PK_ListAdpater;
	/** 网络同步参数 */
	/**标识:网络可用*/
	/**
	 * 网络测试已连接标示
	 */
	public static boolean netEnable = false;
	/**Page2_Msg (消息页)UI*/
	/**
	 * 消息界面信息更新滑动布局
	 */
	public SwipeRefreshLayout page2_Msg_SwipeLayout;
	/**
	 * 消息未加载消息提示
	 */
	public TextView page2_Msg_IsLoading_TextView;
	/**
	 * 消息未加载进度
	 */
	public ProgressBar page2_Msg_IsLoading_ProgressBar;

	/**Page2 phase*/
	public View page2_Friends_Ranking_View;
	/**
	 * 好友积分排行列表
	 */
	private ListView page2_Friends_Top50_ListView;

	/**
	 * 综合好评表数据类
	 */
	public GoodOrBadData goodOrBadData;

	/**
	 * Any row tap asks whether to delete that PK.
	 */
	private PKListItemClicListener pkListItemClicListener;

	/**
	 * 显示信息的TextView
	 */
	public TextView statusInfoTextView;

	/** 是否紧急退出 */
	private boolean isOutLog;

	/**
	 * 数据趋势 界面是否展开
	 */
	public static boolean isOpenMoreChild = false;

	/**
	 * 右上角 分享按钮 是否打开
	 */
	public static boolean isOpenShare = false;

	/**
	 * Static flag for the double-Back exit; a Timer thread resets it 2000 ms after the first
	 * press.
	 */
	private static Boolean isExit = false;
	
	/**
	 * 静音设置按钮
	 */
	private Button silentSetButton;
	/**
	 * 关于界面
	 */
	private Button aboutButton;
	/**
	 * 版本信息
	 */
	private Button versionButton;
	
	// 蓝牙重置标志
	public boolean IsOnRestBluetooth;//用来标记程序当前处于开启、关闭并重新开启蓝牙状态
	/**
	 * Set by the GATT error broadcasts and shown to the user as a tap-to-reset hint; during
	 * firmware update the error path clears it and resets right away.
	 */
	public boolean IsNeedRestBluetooth;//用来标记需要关闭并重新启动蓝牙
	// 单步项目任务状态标识
	private boolean timeTaskEnable = true;
	/**
	 * Next case of devTask's device round, 0 to 15; the write-status broadcast also reads it.
	 */
	int timerTaskID;
	/**
	 * Tick counter of the worker, incremented once per loop before devTask runs. devTask sets it
	 * back to 0 past 1000 while connected, and initConfig resets it; every periodic job keys off
	 * its remainder.
	 */
	private int timeTaskTimes;

	/**
	 * True until the staged database loads finish, or until the worker finds that the cached data
	 * belongs to another user.
	 */
	private boolean timeTaskFirst = true;

	/**
	 * Worker loop; it runs while MyAplication.isAppStart is true, which onCreate sets before
	 * starting it and onDestroy clears.
	 */
	Thread mainTimerTaskThread;

	// 选择设备请求码
	private int IntentCode_selectDevRequestCode = 18;

	/**
	 * Same value as IntentCode_openBluetoothDevRequestCode, so onActivityResult handles a return
	 * from the Bluetooth settings screen like a return from the enable prompt.
	 */
	private int IntentCode_goSettingBlutoothDevRequestCode = 19;

	// 蓝牙开启请求码
	public boolean IsGoSetBluetooth;

	/**
	 * Keeps devTask from asking the user to enable Bluetooth again while a request is open;
	 * onActivityResult clears it, and resetBluetooth clears it after 3 seconds.
	 */
	private boolean isRequestBlutoothOpening;

	/**
	 * Request code for the system ACTION_REQUEST_ENABLE prompt.
	 */
	private int IntentCode_openBluetoothDevRequestCode = 19;
	
	/**
	 * Set to this in onCreate; the worker thread uses it to fetch the push registration ID.
	 */
	private Context context;
	
	/**
	 * Obtained only when IsSupportBluetooth4 is set, which is also the only case in which the
	 * worker calls devTask, the sole reader of mBluetoothAdapter.
	 */
	private BluetoothManager bluetoothManager;
	private BluetoothAdapter mBluetoothAdapter;

	/** 计时器任务参数 */
	private int refreshTime_Main;      
	
	/**
	 * Second-of-minute of the last accepted refresh for each list; onRefresh compares against
	 * these for its throttle of refreshTime_Space seconds.
	 */
	private int refreshTime_Ranking;
	
	private int refreshTime_PK;
	
	private int refreshTime_Msg;
	
	private int refreshTime_Space = 5;
	
	private boolean firstExcute_TimerTask = true;
	
	/** 该变量 用来标记是否需要刷新界面 */

	/**标识:是否在更新Main UI的数据 (如果是，则在已更新完成后才可以下操作)*/
	public boolean isUIOnFresh_Main;
	/**标识:是否在更新页面数据 (如果是，则在已更新完成后才可以下操作)*/
	/**
	 * 是否正在刷新好友积分排行
	 */
	public boolean isOnListFresh;
	/** friend页面好友排名下拉刷新 */
	/**Page2_Ranking (排行页面)UI*/
	/**
	 * 推广排名页面的 刷新
	 */
	public SwipeRefreshLayout page2_Ranking_SwipeLayout;
	/**
	 * 前3名用户名
	 */
	public TextView page2_Ranking_Top3_first_Name_TextView;
	/**
	 * 前3名用户名
	 */
	public TextView page2_Ranking_Top3_second_Name_TextView;
	/**
	 * 前3名用户名
	 */
	public TextView page2_Ranking_Top3_third_Name_TextView;
	/**
	 * 前3名用户头像
	 */
	public ImageView page2_Ranking_Top3_first_Icon_TextView;
	/**
	 * 前3名用户头像
	 */
	public ImageView page2_Ranking_Top3_second_Icon_TextView;
	/**
	 * 前3名用户头像
	 */
	public ImageView page2_Ranking_Top3_third_Icon_TextView;
	/**
	 * 好友是否标记
	 */
	public TextView page2_Ranking_Top3_first_IsFriend_TextView;
	/**
	 * 好友是否标记
	 */
	public TextView page2_Ranking_Top3_second_IsFriend_TextView;
	/**
	 * 好友是否标记
	 */
	public TextView page2_Ranking_Top3_third_IsFriend_TextView;
	/**
	 * 前3名横向 滑动
	 */
	public HorizontalScrollView page2_Ranking_Top3_HorizontalScrollView;
	/**
	 * 正在读取好友信息 加载文字
	 */
	public TextView page2_Ranking_IsLoading_TextView;
	/**显示：正在加载中...数据点击刷新时 (等刷新完成后再隐藏)*/
	/**
	 * 正在读取好友信息 加载进度
	 */
	public ProgressBar page2_Ranking_IsLoading_ProgressBar;
	/**显示提示服务器数据*/
	/**
	 * 好友PK正在加载文字
	 */
	public TextView page2_PK_IsLoading_TextView;
	/**正在加载中,显示*/
	/**
	 * 好友PK正在 加载进度条
	 */
	public ProgressBar page2_PK_IsLoading_ProgressBar;
	/**
	 * 添加好友搜索框
	 */
	public EditText page2_Ranking_SearchFriends_EditText;
	/**
	 * 添加好友 按钮
	 */
	public Button page2_Ranking_SearchFriends_Button;
	
	/**无朋友时显示：添加朋友数据提示*/
	public LinearLayout page2_Ranking_NoFriends_Hint;

	/**
	 * 前3名
	 */
	public RankingTop3 rankingTop3;

	/**
	 * 好友排行按钮点击跳转详细信息
	 */
	public AlertDialog.Builder top3DetailDialog;
	/**
	 * 好友积分前50列表点击监听器
	 */
	private RankingTop50ListItemClicListener rankingTop50ListItemClicListener;



	/** 最好积分列表信息 */
	public RankingTop50 rankingTop50;

	/** 搜索到的新朋友的信息 */
	public FriendsListAdpater page2_FriendsSearchResult_ListAdpater;

	/** 搜索结果 View */
	public View page2_Friends_SearchResult_View;
	/** 搜索结果关闭按钮 */
	public Button page2_Friends_SearchResult_Close_Button;

	/** 搜索框 弹出时，友情提示没有搜到用户 */
	public TextView page2_Friends_SearchResult_NoUser_TextView;

	/** 弹出式搜索列表 */
	public ListView page2_SearchResult_ListView;

	/**Page2(朋友 || 排行)UI定義*/
	public RelativeLayout page2_Friends_RelativeLayout;

	/** 搜索结果列表点击监听器 */
	private FriendsList_Search_ItemClicListener page2_List_Search_ItemClicListener;

	/**
	 * One listener each is shared by the start and stop pickers; setType chooses which PK fields
	 * the result goes to, so it must be called before each dialog is shown.
	 */
	private DateListener dateListener;
	private TimeListener timeListener;
	
	
	/**
	 * 蓝牙模块 服务连接器，用来连接 服务
	 */
	private final ServiceConnection mServiceConnection;
	// 2蓝牙服务
    /**
     * 蓝牙服务相关
     *
     */
	/**
	 * 蓝牙模块 服务
	 */
	public BluetoothLeService_Vidonn2 mBluetoothLeService;

	/**
	 * Created near the end of onCreate; views wired before that point get their listeners from the
	 * second initLeftMenu call and the block after it.
	 */
	public MainOnClickListener mainOnClickListener;
	public MainFunction mainFunction;

	/**
	 * Registered in onResume with the filter from makeGattUpdateIntentFilter and unregistered in
	 * onDestroy.
	 */
	private final BroadcastReceiver mGattUpdateReceiver;

	/**
	 * Builds the worker loop, the handler, the service connection and the broadcast receiver when
	 * the activity object is created, before onCreate. None of them does anything until onCreate
	 * starts the thread and binds the service and onResume registers the receiver.
	 */
	public MainActivity() {
		TAG = MainActivity.class.getSimpleName();
		// PK start and stop times default to 1; the friends-list dialog replaces them with the
		// current time before a one-key PK.
		pK_Start_Minute = 1;
		pK_Start_Second = 1;
		pK_Stop_Hour = 1;
		pK_Stop_Minute = 1;
		pK_Stop_Second = 1;

		//3.2计时任务
		timerTaskID = 0;
		// Each loop pass sleeps, runs the staged first-run loads, one step of device work, then
		// network work; each step is guarded by flags that broadcasts and handler messages flip.
		mainTimerTaskThread = new Thread() {
			@Override
			public void run() {
				while (MyAplication.isAppStart) {
					try {
						// An interrupt is only printed; the loop then carries on without waiting
						// the rest of the interval.
						Thread.sleep(space_TimerTask);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					// The first four passes, with timeTaskTimes 0 to 3 before the increment, split
					// the cached loads so each pass starts only a few async database reads.
					if (timeTaskFirst) {
						// Cached data is used only when it was stored for the user who is logged
						// in now.
						if (MyAplication.userID.equals(MyAplication.dataOwner)) {
							if (timeTaskTimes == 0) {
								dataManager.getWeekDataFromDB_Async();
								dataManager.getTrendDataFromDB_Day_Async();
							} else if (timeTaskTimes == 1) {
								dataManager.getTrendDataFromDB_Week_Async();
	                            dataManager.getTrendDataFromDB_Month_Async();
	                            dataManager.getTrendData_Sleep_FromDB_Async();
	                        } else if (timeTaskTimes == 2) {
								// This week load runs only for non-isX5 devices.
								if (!MyAplication.isX5) {
	                                dataManager.getWeekDataFromDB_Async_X6();
							    }
								dataManager.getPKDataFromDB_Async();
								dataManager.getAlarmClockFromDB_Async();
							} else if (timeTaskTimes == 3) {
	                            dataManager.getFriendsListDataFromDB_Async();
	                            // Last stage; later passes skip the staged loads.
	                            timeTaskFirst = false;
							}
							
						} else {
							// Stored data belongs to someone else: skip the cache, force the
							// profile to be written to the device again, and record the current
							// user as owner so the next start uses the cache.
							timeTaskFirst = false;
							isPersonInfoDevSync = false;
							dataManager.setConfig("dataOwner", MyAplication.userID);
						}
					}
					// Counted before devTask, so the remainder checks below see the new value; the
					// first pass sees 1.
					timeTaskTimes++;
					// devTask runs only when the phone supports Bluetooth 4, matching the onCreate
					// branch that binds the service and gets mBluetoothAdapter.
					if (MyAplication.IsSupportBluetooth4) {devTask();}
					// 4. 网络同步任务
					try {
						// Network state is checked on passes 1 to 4 and then on every 20th pass;
						// in between, the stored netEnable is used as is.
						if (timeTaskTimes % 20 == 0 || timeTaskTimes < 5) {
							netEnable = isNetworkConnected();
							// Only the unavailable case is reported, through MainHandler message
							// t50_Net_Not_available.
							if(!netEnable)mHandler.obtainMessage(MainHandler.t50_Net_Not_available).sendToTarget();
						}
						if (netEnable) {
							// 上传历史数据
							if (timeTaskTimes % 60 == 0 || isFirstUpdateHistory) {
								if (!isUpdateHistoryDataNetSync
										&& isHistoryDataDevSync
										&& dev_Data_Aweek_Date_Long != null ) {
									mHandler.obtainMessage(
											MainHandler.u213_Show_Status,
											getResources()
													.getString(
															R.string.Tip_Main_Cue_Write_Ser_AweekData_Ing))
											.sendToTarget();
									// Cleared before the request, so a failed upload waits for the
									// next 60th pass or the next completed history read.
									isFirstUpdateHistory = false;   
									// isX5 sends the seven-day date, distance and step arrays with
									// the last network sync date and hour; the other path sends
									// the service's date map and detailed steps with the stored
									// last sync date and hour.
									if (MyAplication.isX5) {
										netManager.set_Aweek_DATA(
												MyAplication.userID,
												MyAplication.UserCurrentSelcetDevName,
												dev_Data_Aweek_Date_Long,lastSync_Net_Date, lastSync_Net_Hour, 
												MyAplication.userWeight,
												MyAplication.sleepStartH,
												MyAplication.sleepStopH,
												MyAplication.dev_Data_AWeekData_date,
												MyAplication.dev_Data_AWeek_Distance,
												MyAplication.dev_Data_AWeek_Steps);
									} else {
										netManager.setSyncData_X6_New(
												MyAplication.userID,
												MyAplication.UserCurrentSelcetDevName,
												MyAplication.X6_dev_Data_LastSync_Date,
												MyAplication.X6_dev_Data_LastSync_Hour,
												MyAplication.userHeight,
												MyAplication.userWeight,
												BluetoothLeService_Vidonn2.historyDate_Map,
												BluetoothLeService_Vidonn2.historyDetail_Steps_All);

					                    } 
				                    } 
			                     }
							// At most one server request per pass, in a fixed order: personal info
							// until isPersonInfoNetSync is true, then sleep time until
							// isSleepDataNetSync is true, then a single push-ID upload.
							if (!isPersonInfoNetSync) {
								mHandler.obtainMessage(
										MainHandler.u213_Show_Status,
										getResources().getString(
												R.string.Tip_Main_Cue_Read_Ser_Info_Ing)).sendToTarget();
								netManager.getUserInfo(MyAplication.userID);
							} else if (!isSleepDataNetSync) {
								mHandler.obtainMessage(
										MainHandler.u213_Show_Status,
										getResources()
												.getString(
														R.string.Tip_Main_Cue_Read_Ser_SleepTime_Ing))
										.sendToTarget();
								netManager.getUserSleepTime(MyAplication.userID);
							} else if (!isGetRegistrationID) {
								isGetRegistrationID = true;
								// The ID is fetched here only if initJPush left it empty, and
								// whatever comes back is sent.
								if (JPushRegistrationID == null || JPushRegistrationID.equals("")) {
									JPushRegistrationID = JPushInterface.getRegistrationID(context);
									netManager.setJPushRegistrationId(
											MyAplication.userID,
											JPushRegistrationID,
											MyAplication.LanguageType);
								}
							}
							// 4. 其它同步任务
							// 4.1检查软件及固件版本
							if (!isCheckVersionNetSync) {
								// Repeats on every networked pass until isCheckVersionNetSync
								// turns true.
								netManager.getServiceUpateData(MyAplication.userID);
								netManager.getFirmwareVersion_X6();
							}
						}
					} catch (Exception e) {
						// Any failure in the network step is printed and the loop goes on with the
						// next pass.
						System.out.println("----------定时器异常" + e.toString());
					}

				}
			}
		};
		//2.0返回信息过滤器
		mHandler = new MainHandler(this);
		
		// 2.1管理服务的生命周期
		mServiceConnection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName componentName,
					IBinder service) {
				// The service runs in this process, so the binder is cast to get the service
				// instance directly.
				mBluetoothLeService = ((BluetoothLeService_Vidonn2.LocalBinder) service)
						.getService();
				// A failed initialize finishes the activity.
				if (!mBluetoothLeService.initialize()) {
					Log.e("Scan", "Unable to initialize Bluetooth");
					finish();
				}
				// 未连接时直接连接设备，已连接时断开后重连
				if (BluetoothLeService_Vidonn2.mConnectionState != 2) {
					// With a state other than 2, connect only when a device address was saved, and
					// attach the handler in that case.
					if (mBluetoothLeService != null
							&& !MyAplication.UserCurrentSelcetDevAddr.equals("")) {
						if (!MyAplication.UserCurrentSelcetDevAddr
								.equals("")) {
							mBluetoothLeService
									.connect(MyAplication.UserCurrentSelcetDevAddr);
						}
						mBluetoothLeService.setHandler(mHandler);
					}
				} else {
					// With state 2 at bind time, the handler is attached first, then the existing
					// link is torn down and reopened to the saved address, so events of the new
					// session reach this activity.
					mBluetoothLeService.setHandler(mHandler);
					mBluetoothLeService.disconnect(false);
					mBluetoothLeService.close();
					if (!MyAplication.UserCurrentSelcetDevAddr
							.equals("")) {
						mBluetoothLeService
								.connect(MyAplication.UserCurrentSelcetDevAddr);
						setBackground(page1_BluetoothStatus_TextView,
								R.drawable.icon_page_personal_bluetooth_able);
						if (MyAplication.isInFirmwareUpdate) {
							updateFirmwareConnectStatusTextView
									.setBackgroundColor(getResources().getColor(R.color.outline_3));
						}
					} else {
						// No saved address: the shared connection state is set back to 0.
						BluetoothLeService_Vidonn2.mConnectionState = 0;
					}
				}
			}

			@Override
			public void onServiceDisconnected(ComponentName componentName) {
				// Resets the static connection state, so devTask no longer takes the state-2 path.
				BluetoothLeService_Vidonn2.mConnectionState = 0;
			}
		};
		//2.2 系统广播信息接收
	    mGattUpdateReceiver  = new BroadcastReceiver() {
			@Override
	        public void onReceive(Context context, Intent intent) {
	        	String action = intent.getAction();
	    		// Nothing is handled, not even the finish request, while the service is unbound.
	    		if (mBluetoothLeService != null) {
		        	// 1短信和电话
		        	if(action.equals("android.provider.Telephony.SMS_RECEIVED")){
		        		// For isX5 the notice is written at once only when no device exchange is
		        		// running; otherwise MyAplication.isMessageCome is set instead.
		        		if(MyAplication.isX5){
			        		if(bluetoothIsUsing){
			        	    	MyAplication.isMessageCome = true;
			        		}else{
			        	    	mBluetoothLeService.writeSpecialNotice(2);
			        		}  	
						} 
		        	}else if(action.equals("android.intent.action.PHONE_STATE")){
		        		// 获取电话管理器     
				        TelephonyManager telephoneManager=(TelephonyManager) context.getSystemService(TELEPHONY_SERVICE);
				        // 来电状态    
				        int callState = telephoneManager.getCallState();   
				        // Only ringing is forwarded to the device; off-hook and idle are ignored.
				        switch (callState) {
				            case TelephonyManager.CALL_STATE_RINGING: 
				            	if(MyAplication.isX5){
					                if(bluetoothIsUsing){
					    				MyAplication.isTelephoneCome = true;
					    			}else{
					    				mBluetoothLeService.writeSpecialNotice(1); 
					    			}
				        		}
				               break;
				             //接电话        
				            case TelephonyManager.CALL_STATE_OFFHOOK:
				            	break;
				             //挂电话         
				            case TelephonyManager.CALL_STATE_IDLE:
				            	break;    
			        	}
		        	}
					// Every action first paints the Bluetooth icon with the able image; the
					// disconnect branch and some error branches then overwrite it.
					try {
						// 2蓝牙
						setBackground(page1_BluetoothStatus_TextView,
								R.drawable.icon_page_personal_bluetooth_able);
						if ("com.vidonn2.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
							// Ignored while the user is choosing a device.
							if (!MyAplication.isInSelectDev) {
								if (IsInUpgradeFirmwareConnectDev) {
									// A connection during firmware update ends the upgrade-connect
									// phase, so a later drop lets devTask rebind once more.
									IsInUpgradeFirmwareConnectDev = false;
								}
								setBackground(page1_BluetoothStatus_TextView,
										R.drawable.icon_page_personal_bluetooth_able);
								page1_Output_Status_TextView.setText("");
								if (MyAplication.isInFirmwareUpdate) {
									updateFirmwareConnectStatusTextView
											.setBackgroundColor(getResources().getColor(R.color.outline_3));
								} else {
									if (MyAplication.isBackNotification) {
									}
								}
							}
							
						} else if ("com.vidonn2.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
							// Frees the device lock and marks the device as not ready, so rounds
							// for non-isX5 devices stop until the ready broadcast arrives again.
							setBluetoothUsing(false);
							MyAplication.isX6DevOK = false;
							setBackground(page1_BluetoothStatus_TextView,
									R.drawable.icon_page_personal_bluetooth_enable);
							if (MyAplication.isInFirmwareUpdate) {
								updateFirmwareConnectStatusTextView.setBackgroundColor(getResources().getColor(R.color.red));
							}
						} else if ("com.vidonn2.bluetooth.le.ACTION_GATT_X6_ISOK".equals(action)) {
							// Rounds for non-isX5 devices start only after this ready broadcast.
							MyAplication.isX6DevOK = true;
						} else if (MyAplication.ACTION_Finish_MainActivity.equals(action)) {
							finish();
						} else if ("com.vidonn2.bluetooth.le.ACTION_GATT_ERROR".equals(action)) {
								// Handled only on one phone model, matched against Build.MODEL
								// stored in dev_Phone_Info[2].
								if (dev_Phone_Info[2].equals("Nexus 4")) {
									IsNeedRestBluetooth = true;
									page1_SyncTimeTextView.setText(getResources().getString(
											R.string.Main_Tip_ClickToResetBluetooth));
									page1_Output_Status_TextView.setText(getResources()
											.getString(R.string.Main_Tip_Dev_Not_Connect));
									setBackground(page1_BluetoothStatus_TextView,
											R.drawable.icon_page_personal_bluetooth_enable);
									// During firmware update the reset runs at once instead of
									// waiting for a tap; IsOnRestBluetooth makes repeated errors
									// only show the toast.
									if (MyAplication.isInFirmwareUpdate) {
										IsNeedRestBluetooth = false;
										if (!IsOnRestBluetooth) {
											IsOnRestBluetooth = true;
											resetBluetooth();
											Toast.makeText(MainActivity.this,
													getResources()
															.getString(R.string.Main_Tip_ResetBluetoothing),Toast.LENGTH_SHORT).show();
										} else {
											Toast.makeText(MainActivity.this,
													getResources()
															.getString(R.string.Main_Tip_ResetBluetoothing),Toast.LENGTH_SHORT).show();
										}
									}
								}
						} else if ("com.vidonn2.bluetooth.le.ACTION_GATT_ERROR_PUBLIC".equals(action)) {
							// Shows the tap-to-reset hint on any phone without resetting anything.
							IsNeedRestBluetooth = true;
							page1_SyncTimeTextView.setText(getResources().getString(R.string.Main_Tip_ClickToResetBluetooth));
							page1_Output_Status_TextView.setText(getResources().getString(R.string.Main_Tip_Dev_Not_Connect));
						} else if ("com.vidonn2.bluetooth.le.ACTION_GATT_GO_SETTING_BLUTOOTH".equals(action)) {
							// IsGoSetBluetooth makes the settings screen open at most once per
							// activity instance, since nothing in this class clears it.
							if (!IsGoSetBluetooth) {
								IsGoSetBluetooth = true;
								Intent intent_Settings = new Intent(
										Settings.ACTION_BLUETOOTH_SETTINGS);
								startActivityForResult(intent_Settings,
										IntentCode_goSettingBlutoothDevRequestCode);
							}
						} else if ("com.vidonn2.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
							// For non-isX5 devices the service's UUID setup is delayed 500 ms; the
							// null check covers an unbind in between.
							if (!MyAplication.isX5) {
								mHandler.postDelayed(new Runnable() {
									@Override
									public void run() {
										if (mBluetoothLeService != null) {
											mBluetoothLeService.initUUID();
										}
									}
								}, 500);
							}
						// 2 写返回
						} else if ("com.vidonn2.bluetooth.le.ACTION_WRITE_STATUS".equals(action)) {
							// A write finished: free the lock and clear the status line.
							setBluetoothUsing(false);
							mHandler.obtainMessage(MainHandler.u213_Show_Status, "").sendToTarget();
							
							switch (timerTaskID) {
							case 4:
								mHandler.obtainMessage(MainHandler.u213_Show_Status, "").sendToTarget();
								break;
							case 5:
								mHandler.obtainMessage(MainHandler.u213_Show_Status, "").sendToTarget();
								break;
							} 
						// 3读固件版本返回
						} else if ("com.vidonn2.bluetooth.le.ACTION_READ_DEV_VISION".equals(action)) {
							// Firmware version reply ends devTask case 6's request; the version
							// text is copied to MyAplication only for non-isX5 devices.
							isDevInfoDevSync = true;
							setBluetoothUsing(false);
							mHandler.obtainMessage(MainHandler.u213_Show_Status, "").sendToTarget();
							dev_Data_Version = intent.getStringExtra("com.vidonn2.bluetooth.le.EXTRA_DATA");
							if (!MyAplication.isX5) {
								MyAplication.devFirmwareVersion = dev_Data_Version;
							}
						 // 4读MAC地址返回
						} else if ("com.vidonn2.bluetooth.le.ACTION_READ_MAC_SERIAL".equals(action)) {
							mHandler.obtainMessage(MainHandler.u213_Show_Status, "").sendToTarget();
							setBluetoothUsing(false);
						} else if ("com.vidonn2.bluetooth.le.ACTION_READ_BATTERY_LEVEL".equals(action)) {
							// A missing extra reads as 100. Bands: above 80, above 60, above 40,
							// above 20, else empty; for example 50 picks the battery_60 image and
							// 20 picks battery_00.
							batteryLevel = intent.getIntExtra("com.vidonn2.bluetooth.le.EXTRA_DATA", 100);
							if (batteryLevel > 80) {
								setBackground(page1_Battery_Status_TextView,R.drawable.icon_page_personal_battery_100);
							} else if (batteryLevel > 60) {
								setBackground(	page1_Battery_Status_TextView,R.drawable.icon_page_personal_battery_80);
							} else if (batteryLevel > 40) {
								setBackground(page1_Battery_Status_TextView,R.drawable.icon_page_personal_battery_60);
							} else if (batteryLevel > 20) {
								setBackground(page1_Battery_Status_TextView,R.drawable.icon_page_personal_battery_20);
							} else {setBackground(page1_Battery_Status_TextView,R.drawable.icon_page_personal_battery_00);}
							page1_Battery_Status_TextView.setText(batteryLevel + " ");
							mHandler.obtainMessage(MainHandler.u213_Show_Status, "").sendToTarget();
							setBluetoothUsing(false);
						} else if ("com.vidonn2.bluetooth.le.ACTION_READ_BATTERY_LEVEL_Auto"	.equals(action)) {
							// Same banding for unsolicited battery reports, which neither free the
							// lock nor clear the status line.
							batteryLevel = intent.getIntExtra("com.vidonn2.bluetooth.le.EXTRA_DATA", 100);
							if (batteryLevel > 80) {
								setBackground(page1_Battery_Status_TextView,	R.drawable.icon_page_personal_battery_100);
							} else if (batteryLevel > 60) {
								setBackground(page1_Battery_Status_TextView,	R.drawable.icon_page_personal_battery_80);
							} else if (batteryLevel > 40) {
								setBackground(page1_Battery_Status_TextView,	R.drawable.icon_page_personal_battery_60);
							} else if (batteryLevel > 20) {
								setBackground(page1_Battery_Status_TextView,	R.drawable.icon_page_personal_battery_20);
							} else {
								setBackground(page1_Battery_Status_TextView,	R.drawable.icon_page_personal_battery_00);
							}
							page1_Battery_Status_TextView.setText(batteryLevel	+ " ");
						} else if ("com.vidonn2.bluetooth.le.ACTION_READ_CURRENT_DATE".equals(action)) {
							mHandler.obtainMessage(MainHandler.u213_Show_Status, "").sendToTarget();
							setBluetoothUsing(false);
						} else if ("com.vidonn2.bluetooth.le.ACTION_WRITE_PERSIONALDATA_OTHER".equals(action)) {
							// Settings write done; the user gets a toast.
							setBluetoothUsing(false);
							Toast.makeText(MainActivity.this,
									getResources().getString(	R.string.MyBracelet_OtherSettings_Task_Finish), Toast.LENGTH_SHORT).show();
						} else if ("com.vidonn2.bluetooth.le.ACTION_DATA_PERSONAL_INFO"	.equals(action)) {
							// Profile read reply: marks the read done and frees the lock.
							isPersonInfoDevReadSync = true;
							mHandler.obtainMessage(MainHandler.u213_Show_Status, "").sendToTarget();
							setBluetoothUsing(false);
						} else if ("com.vidonn2.bluetooth.le.ACTION_READ_CURRENT_SPORT".equals(action)) {
							// isX5 decodes nine values from the service: date and time in 0 to 5,
							// steps in 6, distance in 7, and 8 holds the same slot the other
							// branch fills with calories.
							if (MyAplication.isX5) {
								setBluetoothUsing(false);
								dev_Data_CurrentSport = mBluetoothLeService.devDecode.getCurrentSportData();
								// A missing or wrong-length array is skipped; the lock is already
								// free.
								if (dev_Data_CurrentSport != null	&& dev_Data_CurrentSport.length == 9) {
									// Stored first, then drawn only when the last day is on
									// screen: with index_Data_TrendImage at its default 6 and a
									// seven-entry week array, 7 - 1 = 6 matches.
									dataManager.setCurrentDateData(dev_Data_CurrentSport);
									if ((MyAplication.dev_Data_AWeek_Steps.length - 1) == index_Data_TrendImage) {
										page1_SportDataView_Steps	.setCurrentStepsData(dev_Data_CurrentSport[6],	MyAplication.dev_Data_AWeek_Steps[index_Data_TrendImage]);
									
										calculationDistanceAndCalorie(index_Data_TrendImage,	dev_Data_CurrentSport[7]);
									}
									mHandler.obtainMessage(MainHandler.u213_Show_Status, "").sendToTarget();
									page1_SyncTimeTextView.setText(dev_Data_CurrentSport[0] + "/" + dev_Data_CurrentSport[1] 
											+ "/"	+ dev_Data_CurrentSport[2] + " " + dev_Data_CurrentSport[3] + ":"	
											+ dev_Data_CurrentSport[4] + ":" + dev_Data_CurrentSport[5]);
								}
							} else {
								// The shared static array is filled in place. Index 8 receives the
								// calorie estimate.
								flag_CheckConnettion = 0;
								if ((MyAplication.dev_Data_AWeek_Steps.length - 1) == index_Data_TrendImage) {
									page1_SyncTimeTextView.setText(MyAplication.currentTime[0] + "/" + MyAplication.currentTime[1] 
											+ "/" + MyAplication.currentTime[2] + " "	+ MyAplication.currentTime[3] + ":"	
											+ MyAplication.currentTime[4] + ":" + MyAplication.currentTime[5]);
									// A missing extra reads as 100. Integer math: 1000 steps at
									// height 175 give 175000 / 241 = 726, and at weight 60, 726 *
									// 60 / 965 = 45 calories.
									int steps = intent.getIntExtra("com.vidonn2.bluetooth.le.EXTRA_DATA", 100);
									page1_SportDataView_Steps	.setCurrentStepsData(steps,	MyAplication.dev_Data_AWeek_Steps[index_Data_TrendImage]);
									int distan = steps * MyAplication.userHeight / 241;
									int calor = distan * MyAplication.userWeight / 965;
									// A non-zero distance is used as given, so 726 shows as 0.726
									// rounded to 0.73 in metric.
									calculationDistanceAndCalorie(index_Data_TrendImage,distan);
									MainActivity.dev_Data_CurrentSport[0] = MyAplication.currentTime[0];
									MainActivity.dev_Data_CurrentSport[1] = MyAplication.currentTime[1];
									MainActivity.dev_Data_CurrentSport[2] = MyAplication.currentTime[2];
									MainActivity.dev_Data_CurrentSport[3] = MyAplication.currentTime[3];
									MainActivity.dev_Data_CurrentSport[4] = MyAplication.currentTime[4];
									MainActivity.dev_Data_CurrentSport[5] = MyAplication.currentTime[5];
									MainActivity.dev_Data_CurrentSport[6] = steps;
									MainActivity.dev_Data_CurrentSport[7] = distan;
									MainActivity.dev_Data_CurrentSport[8] = calor;
								}
							}

						} else if ("com.vidonn2.bluetooth.le.ACTION_START_READ_HISTORY_SPORT_Immediately"
										.equals(action)) {
							// Live history row from the service: [0] is a row of the service's
							// date map, [1] the hour, [2] the steps. The matching day in
							// MyAplication.historyDate_Map is found by comparing year, month and
							// day rather than by index.
							if (MyAplication.dev_Data_AWeek_Steps != null) {
								int arrayID = BluetoothLeService_Vidonn2.historyData_Immediately[0];
								int hour = BluetoothLeService_Vidonn2.historyData_Immediately[1];
								int steps = BluetoothLeService_Vidonn2.historyData_Immediately[2];
								int nYear = BluetoothLeService_Vidonn2.historyDate_Map[arrayID][1];
								int nMon = BluetoothLeService_Vidonn2.historyDate_Map[arrayID][2];
								int nDay = BluetoothLeService_Vidonn2.historyDate_Map[arrayID][3];
								int bYear, bMon, bDay;
								for (int i = 0; i < MyAplication.historyDate_Map.length; i++) {
									bYear = MyAplication.historyDate_Map[i][1];
									bMon = MyAplication.historyDate_Map[i][2];
									bDay = MyAplication.historyDate_Map[i][3];
									if (nYear == bYear && nMon == bMon	&& nDay == bDay) {
										// Stores that hour's steps and redraws the day; passing 0
										// makes calculationDistanceAndCalorie sum the hourly steps
										// itself.
										MyAplication.dev_Data_AWeek_Steps[i][hour] = steps;
										String time = BluetoothLeService_Vidonn2.historyDate_Map[arrayID][1] + "-"
												+ BluetoothLeService_Vidonn2.historyDate_Map[arrayID][2]	+ "-"
												+ BluetoothLeService_Vidonn2.historyDate_Map[arrayID][3];
										page1_Date_Time_TextView.setText(time);
										page1_SportDataView_Steps.setStepsData(	MyAplication.dev_Data_AWeek_Steps[i],time, 1);
										calculationDistanceAndCalorie(i,0);
									}
									
								}
							}

						} else if ("com.vidonn2.bluetooth.le.ACTION_READ_ALARM_CLOCK".equals(action)) {
								// Alarm reply: clears both alarm flags and the lock. isX5 decodes
								// the alarms from the service; for other devices the current
								// MyAplication.dev_Data_AlarmClock is saved as is.
								mHandler.obtainMessage(MainHandler.u213_Show_Status, "").sendToTarget();
								isReadAlarmClockData = false;
								isAlarmClockDataDevSync = true;
								setBluetoothUsing(false);
								if (MyAplication.isX5){MyAplication.dev_Data_AlarmClock = mBluetoothLeService.devDecode.getAlarmClock();}
								dataManager.setAlarmClockToDB_Async(MyAplication.dev_Data_AlarmClock, MyAplication.clockName);
						} else if ("com.vidonn2.bluetooth.le.ACTION_START_READ_HISTORY_SPORT".equals(action)) {
							// History read started: a check is armed 6 * 30 * 1000 = 180000 ms
							// later.
							mHandler.obtainMessage(
									MainHandler.u213_Show_Status,
									getResources().getString(R.string.Tip_Main_Cue_Read_Dev_HistoryData_Ing)).sendToTarget();
							Handler handler_delay = new Handler();
							handler_delay.postDelayed(new Runnable() {
								@Override
								public void run() {
									try {
										setBluetoothUsing(false);
										// A complete read counts 7 * 8 = 56; any other count after
										// three minutes reports failure and resets the count, the
										// decoder's week data and isReadHistoryData so the next
										// round can read again.
										if (BluetoothLeService_Vidonn2.historyDataCount != (7 * 8)) {
											mHandler.obtainMessage(
															MainHandler.u213_Show_Status,
															getResources()
																	.getString(R.string.Tip_Main_Cue_Read_Dev_HistoryData_NotOK))
											.sendToTarget();
											BluetoothLeService_Vidonn2.historyDataCount = 0;
											mBluetoothLeService.devDecode.initWeekData();
											isReadHistoryData = false;
										} else {
											// On success only the count is reset.
											BluetoothLeService_Vidonn2.historyDataCount = 0;
										}
									} catch (Exception e) {
									}
								}
							}, (6 * 30 * 1000));

						} else if ("com.vidonn2.bluetooth.le.ACTION_READ_HISTORY_SPORT".equals(action)) {
							// Full history received: marks device history synced and asks for an
							// immediate upload on the next networked pass.
							setBluetoothUsing(false);
							isFirstUpdateHistory = true;
							isHistoryDataDevSync = true;
							isUpdateHistoryDataNetSync = false;
							isReadHistoryData = false;
							mHandler.obtainMessage(
											MainHandler.u213_Show_Status,
											getResources().getString(
													R.string.Tip_Main_Cue_Read_Dev_HistoryData_OK)).sendToTarget();
							// isX5 takes the decoded arrays; other devices take the service's
							// arrays, copy its date map, store the detailed steps and ask the
							// server for step data 3 seconds later.
							if (MyAplication.isX5) {
								MyAplication.dev_Data_AWeekData_date = mBluetoothLeService.devDecode.getHistoryDate();
								MyAplication.dev_Data_AWeek_Distance = mBluetoothLeService.devDecode.getHistoryDistan();
								MyAplication.dev_Data_AWeek_Steps = mBluetoothLeService.devDecode.getHistorySteps();
							} else {
								MyAplication.dev_Data_AWeekData_date = mBluetoothLeService.dev_Data_AWeekData_date;
								MyAplication.dev_Data_AWeek_Distance = mBluetoothLeService.dev_Data_AWeek_Distance;
								MyAplication.dev_Data_AWeek_Steps = mBluetoothLeService.dev_Data_AWeek_Steps;
								MyAplication.historyDate_Map = BluetoothLeService_Vidonn2.historyDate_Map.clone();
								dataManager.setWeekDataToDB_Async_X6(BluetoothLeService_Vidonn2.historyDetail_Steps_All,BluetoothLeService_Vidonn2.historyDate_Map);
								Handler handler = new Handler();
								handler.postDelayed(new Runnable() {
									public void run() {
										netManager.getUserStepData_X6(MyAplication.userID,null);
									}
								}, 3000);
							}
							dataManager.setWeekDataToDB_Async(MyAplication.dev_Data_AWeekData_date,
									MyAplication.dev_Data_AWeek_Distance,
									MyAplication.dev_Data_AWeek_Steps);
							// 3. 最一同步时间
							last_Dev_SyncTime = getCurrentTime();
							dataManager.setLastSyncTime_WeekData(last_Dev_SyncTime);

						}
					} catch (final Exception e) {
						// A failure in any branch is printed and the rest of that broadcast is
						// dropped.
						e.printStackTrace();
						System.out.println("==========MainAcitivity广播接收器异常"+ e.toString());
					}
				}
	    	}
		};

		dateListener = new DateListener();
		timeListener = new TimeListener();
	}

	//创建菜单
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids 1 to 4 match the switch in onOptionsItemSelected.
		menu.add(0, 1, 0, getResources().getString(R.string.Comm_Tip_Menu_Set));
		menu.add(0,2,1,getResources().getString(R.string.Comm_Tip_Msg)+"("+msgCount+")");
		menu.add(0,3,2,getResources().getString(R.string.Comm_Tip_Menu_About));
		menu.add(0,4,3,getResources().getString(R.string.Comm_Tip_Menu_Exit));
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu is rebuilt before every show so the message count stays current; a count of 0
		// leaves out the bracketed number.
		menu.clear();
		menu.add(0, 1, 0, getResources().getString(R.string.Comm_Tip_Menu_Set));
		if (msgCount==0) {
			menu.add(0,2,1,getResources().getString(R.string.Comm_Tip_Msg));
		}else {
			menu.add(0,2,1,getResources().getString(R.string.Comm_Tip_Msg)+"("+msgCount+")");
		}
		menu.add(0,3,2,getResources().getString(R.string.Comm_Tip_Menu_About));
		menu.add(0,4,3,getResources().getString(R.string.Comm_Tip_Menu_Exit));
		return super.onPrepareOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// While firmware update runs, every item is refused with a toast.
		if (MyAplication.isInFirmwareUpdate==false) {
			switch (item.getItemId()) {
			case 1:
				//设置
				mDrawerLayout.openDrawer(Gravity.LEFT);
				mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED,Gravity.LEFT);
				break;
			case 2:
				//显示消息
				setUIToMessage();
				netManager.getFriendFriendApplyList(MyAplication.userID);
				break;
			case 3:
				//关于
				new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.Comm_Tip_Menu_About))
						.setMessage("Version:"+currentVersionName).setPositiveButton(getResources().getString(R.string.Comm_Btn_Sure), null).show();
				break;
			case 4:
				//退出
				showExitDialog();
				break;
			default:
				break;
			}
			return super.onOptionsItemSelected(item);			
		}else {
			Toast.makeText(this, getResources().getString(R.string.MyBracelet_OtherSettings_FirmwareUpdate_IsUpdate), Toast.LENGTH_SHORT).show();
			return super.onOptionsItemSelected(item);
		}	
	}
	//退出菜单
	public void showExitDialog() {
		// Three choices in order: log out, exit, cancel; the index passed to onClick follows that
		// order.
		new AlertDialog.Builder(this) 
        .setTitle(getResources().getString(R.string.Comm_Tip_Menu_SureExit))   
        .setItems(new String[] { getResources().getString(R.string.Comm_Tip_ExitLogin), getResources().getString(R.string.Comm_Tip_ExitApp),  
        		getResources().getString(R.string.Comm_Btn_Cancel) },  
                new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0://退出登录
								// Clears login and device config; isOutLog keeps onDestroy from
								// ending the process after LoginActivity starts.
								initConfig(2);
								Intent i = new Intent(MainActivity.this,LoginActivity.class);
								startActivity(i);
								isOutLog = true;
								finish();
							break;
						case 1://退出app
								// For isX5 both background flags are cleared before finishing,
								// which lets onDestroy stop MainService; other devices get a
								// second choice between stopping everything and just closing.
								if (MyAplication.isX5) {
									MyAplication.isBackNotification = false;
									MyAplication.isBackAntiLost = false;
									finish();
								}else {
									AlertDialog.Builder closeDialog = new AlertDialog.Builder(MainActivity.this); 
									closeDialog.setTitle(getResources().getString(R.string.Comm_Tip_ExitApp));
									closeDialog.setItems(new String[]{getResources().getString(R.string.Comm_Tip_ExitApp_ExitAll),
											getResources().getString(R.string.Comm_Tip_ExitApp_NorMal)}, new DialogInterface.OnClickListener() {
										
										@Override
										public void onClick(DialogInterface dialog, int which) {
											switch (which) {
											case 0://退出整个app
												MyAplication.isBackNotification = false;
												MyAplication.isBackAntiLost = false;
												finish();
												break;
											case 1:
												// Plain close keeps the background flags, so
												// onDestroy leaves MainService running when either
												// is set.
												finish();
												break;
											default:
												break;
											}
										}
									});
									closeDialog.show();
								}									
							break;
						case 2:
								dialog.dismiss();
							break;
						default:
							break;
						}
					}
				}).show();
	}
	//设备任务
	private void devTask(){
		// Called once per worker pass on the worker thread. With Bluetooth off it asks the user to
		// enable it; with the service unbound it rebinds; otherwise it either reconnects or runs
		// one step of the device round.
		boolean isBluetoothEnabled = mBluetoothAdapter.isEnabled();
		if (isBluetoothEnabled) {
			if (mBluetoothLeService != null) {
				if (firstExcute_TimerTask) {//判断是否是第一次成功执行任务
					firstExcute_TimerTask = false;
				}
				// Phone time is refreshed here on every 10th pass; onRefresh and getDaysLate
				// refresh it on their own.
				if (timeTaskTimes%10==0) {
					MyAplication.currentTime = getCurrentTime();
				}
				//更新手机屏幕状态
				MyAplication.isScreenOn = pm.isScreenOn();
				// Locks on the service object read at this point, which stays the lock even if the
				// field is set to null inside.
				synchronized (mBluetoothLeService) {
				if (BluetoothLeService_Vidonn2.mConnectionState == 2) {//判断连接状态
					// RSSI is read on each pass only when AntiLost_Setting is on, which onResume
					// turns off.
					if (MyAplication.AntiLost_Setting==true) {
						mBluetoothLeService.readRssi();
					}
					// Keeps the counter bounded; remainder checks start over from 0.
					if (timeTaskTimes>1000) {
						timeTaskTimes = 0;
					}
					if (MyAplication.isInFirmwareUpdate) {
						if (isResetDev) {
							isResetDev = false;
							mBluetoothLeService.resetDev();
						}
					}else {
						//判断后当前设备是否需要蓝牙
						if (bluetoothIsUsing) {
							// Busy watchdog: setBluetoothUsing(true) zeroes the count and each
							// pass adds 1. Passes at counts 0 to 3 wait, so a plain request is
							// given up on the fifth pass; a history read waits until count 121 and
							// an alarm read until count 7 before the lock is forced free.
							if (bluetoothUsingTimeCount<=3) {
								bluetoothUsingTimeCount++;
								return;
							}else {
								if (isReadHistoryData) {
									if (bluetoothUsingTimeCount<=120) {
										bluetoothUsingTimeCount++;
										return;
									}else {
										bluetoothIsUsing = false;
										bluetoothUsingTimeCount = 0;
									}
								}else if (isReadAlarmClockData) {
									if (bluetoothUsingTimeCount<=6) {
										bluetoothUsingTimeCount++;
										return;
									}else {
										bluetoothIsUsing = false;
										bluetoothUsingTimeCount = 0;
									}
								}else {
									bluetoothIsUsing = false;
									bluetoothUsingTimeCount = 0;	
								}						
							}
						}
						// Rounds run for isX5 devices at once, for others only after the ready
						// broadcast set isX6DevOK.
						if (MyAplication.isX5||MyAplication.isX6DevOK) {				
							// Skipped entirely while the service's flag_IsMessageComing is set.
							if (mBluetoothLeService.flag_IsMessageComing==false) {
								if (isRequstWriteDevReset&&!MyAplication.isX5) {
									isRequstWriteDevReset = false;
									mHandler.obtainMessage(MainHandler.u213_Show_Status,getResources().getString(R.string.Tip_Main_Cue_Sync_Ing)).sendToTarget();
									mBluetoothLeService.resetDev_Normal();					
								}
								mHandler.obtainMessage(MainHandler.u213_Show_Status,"").sendToTarget();
								System.out.println("执行任务"+timerTaskID);
								try {								
									// Each case moves timerTaskID on, then either sends one
									// request and breaks or has nothing to do and falls through to
									// the next case. A pass thus walks forward until some case has
									// work or reaches an unconditional break, and case 15 wraps to
									// 0. Requests that take the lock stall later passes until a
									// reply or the watchdog frees it.
									switch (timerTaskID) {
									case 0://设备同步空闲				
										// With the time already synced, case 0 falls through to
										// case 1 in the same pass.
										timerTaskID = 1;
										if (isCurrentDateDevSync==false) {//设备还未同步时间,设备同步时间							
											setBluetoothUsing(true);
											 mHandler.obtainMessage(MainHandler.u213_Show_Status,getResources().getString(R.string.Tip_Main_Cue_Sync_Ing)).sendToTarget();	
											// isX5 devices get the phone time written; other
											// devices have their time read.
											if (MyAplication.isX5) {
												mBluetoothLeService.writeCurrentDate();//写时间
											}else {
												mBluetoothLeService.readCurrentDate();//读取时间
											}																						
											isCurrentDateDevSync = true;
											break;
										}
									case 1:
										timerTaskID = 2;
										// isX5 reads live sport values on every round.
										if (MyAplication.isX5) {
											setBluetoothUsing(true);							 
											 mBluetoothLeService.readCurrentValue();//同步当前运动数据
											 mHandler.obtainMessage(MainHandler.u213_Show_Status,getResources().getString(R.string.Tip_Main_Cue_Sync_Ing)).sendToTarget();
											 break;
										}else {
											// Other devices probe only on passes 1 to 4 and every
											// 60th, alternating read and drop as
											// flag_CheckConnettion describes; on other passes this
											// falls through to case 2.
											if (timeTaskTimes%60==0||timeTaskTimes<5) {
												if (flag_CheckConnettion == 0) {//单双数检查连接情况
													setBluetoothUsing(true);
													flag_CheckConnettion = 1;
													mBluetoothLeService.readCurrentValue();
												}else if (flag_CheckConnettion == 1) {
													flag_CheckConnettion = 0;
													mBluetoothLeService.disconnect(false);
													mBluetoothLeService.close();
												}
												break;
											}
										}																	
									case 2:
										timerTaskID = 3;
										// Battery is read on passes 1 to 4 and every 30th.
										if (timeTaskTimes%30==0||timeTaskTimes<5) {//定时同步电池电量
											setBluetoothUsing(true);
											 mHandler.obtainMessage(MainHandler.u213_Show_Status,getResources().getString(R.string.Tip_Main_Cue_Sync_Ing)).sendToTarget();
											 mBluetoothLeService.readBatteryValue();
											 break;
										}
									case 3:
										timerTaskID = 4;
										// Alarms are read until a reply sets
										// isAlarmClockDataDevSync; isX5 clears the decoder's alarm
										// data first.
										if (isAlarmClockDataDevSync==false) {//第一次判断闹钟设置状态
											setBluetoothUsing(true);
											 mHandler.obtainMessage(MainHandler.u213_Show_Status,getResources().getString(R.string.Tip_Main_Cue_Sync_Ing)).sendToTarget();
											isReadAlarmClockData = true;
											if (MyAplication.isX5) {
												//同步闹钟数据
												mBluetoothLeService.devDecode.initData_AlarmClock();
												mBluetoothLeService.readAlarmClockData();
											}else {
												mBluetoothLeService.readAlarmClockData();
											}									
											break;
										}
									case 4:
										timerTaskID = 5;
										// The profile is written only when the device copy is
										// stale and the server copy has arrived, and only if
										// MyAplication.userInfo is loaded.
										if (isPersonInfoDevSync==false&&isPersonInfoNetSync==true) {//同步用户信息
											if (MyAplication.userInfo != null) {
												 setBluetoothUsing(true);
												 mHandler.obtainMessage(MainHandler.u213_Show_Status,getResources().getString(R.string.Tip_Main_Cue_Sync_Ing)).sendToTarget();
												isPersonInfoDevSync = true;
												 try {
													 int height = Integer.parseInt(MyAplication.userInfo.getHeight());
													 int weight = Integer.parseInt(MyAplication.userInfo.getWeight());
													 int gender = Integer.parseInt(MyAplication.userInfo.getSex());
													 // Age is the current year minus the number before
													 // the first '-' of the birthday text.
													 int age = MyAplication.currentTime[0]-Integer.parseInt(MyAplication.userInfo.getBirthday().split("-")[0]);
													 int movementTarget = Integer.parseInt(MyAplication.userInfo.getScoreTaget());
													 mBluetoothLeService.writePersonalData_Auto(height, weight, gender, age, movementTarget);//同步个人资料
													 break;
												} catch (Exception e) {
													 isPersonInfoDevSync = false;
													 System.out.println("写入个人信息异常="+e.toString());
													 setBluetoothUsing(false);
													 break;
												}
											}else {
												// No profile object: clearing isPersonInfoNetSync
												// makes the worker request it from the server again.
												isPersonInfoNetSync = false;
												break;
											}
										}
									case 5:
										timerTaskID = 6;
										// The user changed the alarms; setAlarmClock writes them
										// and clears the flag.
										if (isRequstWriteAlarmClock) {//判断闹钟对象是否被修改
											setBluetoothUsing(true);
											 mHandler.obtainMessage(MainHandler.u213_Show_Status,getResources().getString(R.string.Tip_Main_Cue_Sync_Ing)).sendToTarget();
											setAlarmClock();
											break;
										}
									case 6:
										timerTaskID = 7;
										// Version read; this case always ends the pass, read or
										// not.
										if (isDevInfoDevSync==false) {//读取设备信息
											setBluetoothUsing(true);
											mBluetoothLeService.readDevVision();
										}
										break;
									// Case 7 only moves on to the history check.
									case 7:
										timerTaskID = 8;
									case 8:
										timerTaskID = 9;
										// History sync when checkSyncAweek allows it; a read
										// already running keeps the lock as it is. isX5 resets the
										// count and reads all history; other devices start with
										// the date map.
										if (checkSyncAweek()) {//同步历史数据
											mHandler.obtainMessage(MainHandler.u213_Show_Status,getResources().getString(R.string.Tip_Main_Cue_Sync_Ing)).sendToTarget();
											if (isReadHistoryData==false) {
												setBluetoothUsing(true);//如果是在手动同步历史数据，判断蓝牙的使用为真
												isReadHistoryData = true;
												if (MyAplication.isX5) {
													BluetoothLeService_Vidonn2.historyDataCount = 0;
													mBluetoothLeService.readAllHistoryValue();
												}else {
													mBluetoothLeService.readHistoryDateMap_X6();
												}
											}
											break;
										}else{
											// No history due: write the time if it was never
											// synced, otherwise fall through.
											if (isCurrentDateDevSync==false) {//时间还未同步时写入时间
												mHandler.obtainMessage(MainHandler.u213_Show_Status,getResources().getString(R.string.Tip_Main_Cue_Sync_Ing)).sendToTarget();
												mBluetoothLeService.writeCurrentDate();
												isCurrentDateDevSync = true;
												break;
											}
										}
									case 9:
										timerTaskID = 10;
										if (MyAplication.isX5) {}else {
											// The sleep window write happens only for non-isX5
											// devices after the user changed it; this case always
											// ends the pass.
											if (MyAplication.isUserUpdate_SleepTime) {//同步休眠时间
												MyAplication.isUserUpdate_SleepTime = false;
												mHandler.obtainMessage(MainHandler.u213_Show_Status,getResources().getString(R.string.Tip_Main_Cue_Sync_Ing)).sendToTarget();
												mBluetoothLeService.writePersonalData_Sleep(MyAplication.sleepStartH, MyAplication.sleepStartM, MyAplication.sleepStopH, MyAplication.sleepStopM);
											}											
										}
										break;
									case 10:
											timerTaskID = 11;
											// Cases 10 to 15 apply only to non-isX5 devices: each
											// sends its pending settings write and clears its
											// flag. Cases 10 to 12 fall through when idle; cases
											// 13 to 15 always end the pass.
											if (MyAplication.isX5) {}else {
												if (isRequstWritePersonalInfo_Other) {
													isRequstWritePersonalInfo_Other = false;
													mHandler.obtainMessage(MainHandler.u213_Show_Status,getResources().getString(R.string.Tip_Main_Cue_Sync_Ing)).sendToTarget();
													mBluetoothLeService.writePersonalData_Other(personalData_Other[0], personalData_Other[1], personalData_Other[2]);//同步其他指令
													break;
												}
											}										
									case 11:
											timerTaskID = 12;
											if (MyAplication.isX5) {}else {
												if (isRequstWritePersonalInfo_Language) {
													isRequstWritePersonalInfo_Language = false;
													mHandler.obtainMessage(MainHandler.u213_Show_Status,getResources().getString(R.string.Tip_Main_Cue_Sync_Ing)).sendToTarget();
													mBluetoothLeService.writePersonalData_Language(personalData_LanguageTypeCode);//同步语言类型指令
													break;
												}
											}								
									case 12:
											timerTaskID = 13;
											if (MyAplication.isX5) {}else {
												if (isRequstWritePersonalInfo_ScreenTurnOver) {
													isRequstWritePersonalInfo_ScreenTurnOver = false;
													mHandler.obtainMessage(MainHandler.u213_Show_Status,getResources().getString(R.string.Tip_Main_Cue_Sync_Ing)).sendToTarget();
													mBluetoothLeService.writePersonalData_ScreenTurnOver(personalData_ScreenTurnOver);//同步屏幕旋转指令
													break;
												}											
											}	
									case 13:
											timerTaskID = 14;
											if (MyAplication.isX5) {}else {
												if (isRequstWritePersonalInfo_HandUpLight) {
													isRequstWritePersonalInfo_HandUpLight = false;
													mHandler.obtainMessage(MainHandler.u213_Show_Status,getResources().getString(R.string.Tip_Main_Cue_Sync_Ing)).sendToTarget();
													mBluetoothLeService.writePersonalData_HandUpLight(personalData_handUpLights);//同步抬手亮屏指令
												}
											}
											break;
									case 14:
										timerTaskID = 15;
										if (MyAplication.isX5) {}else {
											if (isRequstWritePersonalInfo_Sedentary) {
												isRequstWritePersonalInfo_Sedentary = false;
												mHandler.obtainMessage(MainHandler.u213_Show_Status,getResources().getString(R.string.Tip_Main_Cue_Sync_Ing)).sendToTarget();
												mBluetoothLeService.writePersonalData_Sedentary();
											}
										}
										break;
									case 15:
										// The last case wraps the round back to 0.
										timerTaskID = 0;
										if (MyAplication.isX5) {}else {
											if (isRequstWritePersonalInfo_TempMode) {
												isRequstWritePersonalInfo_TempMode = false;
												mHandler.obtainMessage(MainHandler.u213_Show_Status,getResources().getString(R.string.Tip_Main_Cue_Sync_Ing)).sendToTarget();
												mBluetoothLeService.writePersonalData_TempMode(personalData_TempMode);
											}
										}
										break;
									default:
										break;
									}
								} catch (Exception e) {
									// A failing request is printed; timerTaskID has already moved
									// on, so that step waits for the next round.
									e.printStackTrace();
									System.out.println("任务异常");
								}
						}
					}
					}
				
				} else if (MyAplication.isInSelectDev == false) { 
					// Link down and no device selection running. During firmware update with the
					// app in front, the first pass drops the service and rebinds it, and later
					// passes only reconnect.
					if (MyAplication.isInFirmwareUpdate) {
						if (MyAplication.isAppOnFront) {
							// Forces time and version to be read again after the upgrade
							// reconnect.
							isCurrentDateDevSync = false;
							isDevInfoDevSync = false;
							if (IsInUpgradeFirmwareConnectDev== false) {
								IsInUpgradeFirmwareConnectDev = true;
								mBluetoothLeService.disconnect(true);
								// The field stays null until onServiceConnected sets it; until
								// then each pass takes the rebind branch below.
								unbindService(mServiceConnection);
								mBluetoothLeService = null;
								Intent gattServiceIntent = new Intent(this, BluetoothLeService_Vidonn2.class);
								boolean bindflag = bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
								System.out.println("绑定结果="+bindflag);
							}else {
								if (MyAplication.UserCurrentSelcetDevAddr.equals("")) {}else {
									mBluetoothLeService.connect(MyAplication.UserCurrentSelcetDevAddr);
								}
							}			
						}
					}else {
						// Outside firmware update the old session is closed on every 5th pass
						// before reconnecting; every pass reports the device as not connected and
						// retries the saved address.
						if (timeTaskTimes%5==0) {
							mBluetoothLeService.disconnect(false);
							mBluetoothLeService.close();
						}
						mHandler.obtainMessage(MainHandler.t51_Dev_Not_Connect).sendToTarget();
						if (MyAplication.UserCurrentSelcetDevAddr.equals("")) {}else {
							mBluetoothLeService.connect(MyAplication.UserCurrentSelcetDevAddr);
						}
					}
				}
			  }
			} else {//服务未绑定时重新绑定服务
				// No service yet: report it and bind again; onServiceConnected then connects.
				mHandler.obtainMessage(MainHandler.t51_Dev_Not_Connect).sendToTarget();
				Intent gattServiceIntent = new Intent(this, BluetoothLeService_Vidonn2.class);
				bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
			}
		}else {
			// Bluetooth off: only while the app is in front and no prompt is open, drop the
			// service and show the system enable prompt; isRequestBlutoothOpening keeps a second
			// prompt away until onActivityResult.
			if (MyAplication.isAppOnFront&&!isRequestBlutoothOpening) {
				if (MyAplication.isInFirmwareUpdate&&!IsInUpgradeFirmwareConnectDev) {
					IsInUpgradeFirmwareConnectDev = true;
				}
				if (mBluetoothLeService != null) {
					mBluetoothLeService.disconnect(true);
					unbindService(mServiceConnection);
					mBluetoothLeService = null;
				}
				//打开蓝牙
				Intent enableBtIntent = new Intent(
						BluetoothAdapter.ACTION_REQUEST_ENABLE);
				startActivityForResult(enableBtIntent, IntentCode_openBluetoothDevRequestCode);
				isRequestBlutoothOpening = true;//表示已经请求打开蓝牙
			}
		}
	}

    /**
     * 设置蓝牙是否正在交互数据
     */
    private void setBluetoothUsing(boolean isUsing) {
        // Every change of the lock zeroes the watchdog count, so each new request gets its full
        // waiting time.
        bluetoothUsingTimeCount=0;
        bluetoothIsUsing=isUsing;
    }
    /**
     * 检查是否需要同步一周的计步数据
     */
    private boolean checkSyncAweek() {
        // Compares year, month, day and hour of the phone time with last_Dev_SyncTime. Same hour
        // and a minute difference of at most 20, for example 25 against 10, returns false; a
        // negative difference counts too. Any other case, or an exception such as a null
        // last_Dev_SyncTime, returns true.
        try {
            boolean result=false;
            if(MyAplication.currentTime[0]==last_Dev_SyncTime[0]&&MyAplication.currentTime[1]==last_Dev_SyncTime[1]
                    &&MyAplication.currentTime[2]==last_Dev_SyncTime[2]&&MyAplication.currentTime[3]==last_Dev_SyncTime[3])
            {
                if(MyAplication.currentTime[4]-last_Dev_SyncTime[4]<=20){
                }else {
                    result=true;
                }
            }else{
                result=true;
            }
            return result;
        }catch (Exception e){
            return true;
        }
    }

    /**
     * 设置背景
     */
    public void setBackground(View view, int imgID) {
        // View.setBackground exists from API 16; older versions use setBackgroundDrawable.
        if (MyAplication.sdkVersion < 16) {
            view.setBackgroundDrawable(this.getResources().getDrawable(imgID));
        } else {
            view.setBackground(this.getResources().getDrawable(imgID));
        }
    }

    /**
     * 设置背景
     */
    private void setBackground(View view, BitmapDrawable drawable) {
        // Same version switch for a drawable that is already built.
        if (MyAplication.sdkVersion < 16) {
            view.setBackgroundDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }
    }

    //重新打开蓝牙
    public void resetBluetooth() {
        // Skipped when the service already reports a repaired link. Otherwise it acts only when
        // this activity is on top and the personal page or firmware update is showing: it closes
        // the session and calls setBluetooth(false), and isRequestBlutoothOpening holds devTask's
        // enable prompt back for 3 seconds.
        if(BluetoothLeService_Vidonn2.isBluetoothRepairOK){
            return;
        }
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // getRunningTasks(1) gives only the top task, whose top activity is compared by class
        // name.
        List<RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        String runningActivity = runningTaskInfos.get(0).topActivity
                .getClassName();
        if (runningActivity.equals(MainActivity.class.getName())&&(currentPageID == 0||MyAplication.isInFirmwareUpdate)) {
            isAskDisConnect = true;
            mBluetoothLeService.close();
            mBluetoothLeService.setBluetooth(false);
            isRequestBlutoothOpening = true;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isRequestBlutoothOpening = false;
                }
            }, 3000);
        }
    }


    /**
     * 设置其他广播的触发事件
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        // Lists every action mGattUpdateReceiver checks, plus ACTION_DATA_AVAILABLE and the system
        // SMS and phone-state broadcasts.
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MyAplication.ACTION_Finish_MainActivity);
        intentFilter.addAction("com.vidonn2.bluetooth.le.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.vidonn2.bluetooth.le.ACTION_GATT_X6_ISOK");
        intentFilter.addAction("com.vidonn2.bluetooth.le.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.vidonn2.bluetooth.le.ACTION_GATT_ERROR");
        intentFilter.addAction("com.vidonn2.bluetooth.le.ACTION_GATT_ERROR_PUBLIC");
        intentFilter.addAction("com.vidonn2.bluetooth.le.ACTION_GATT_GO_SETTING_BLUTOOTH");
        intentFilter.addAction("com.vidonn2.bluetooth.le.ACTION_WRITE_STATUS");
        intentFilter.addAction("com.vidonn2.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.vidonn2.bluetooth.le.ACTION_DATA_AVAILABLE");
        intentFilter.addAction("com.vidonn2.bluetooth.le.ACTION_READ_DEV_VISION");
        intentFilter.addAction("com.vidonn2.bluetooth.le.ACTION_READ_CURRENT_SPORT");
        intentFilter.addAction("com.vidonn2.bluetooth.le.ACTION_READ_HISTORY_SPORT");
        intentFilter.addAction("com.vidonn2.bluetooth.le.ACTION_READ_ALARM_CLOCK");
        intentFilter.addAction("com.vidonn2.bluetooth.le.ACTION_READ_CURRENT_DATE");
        intentFilter.addAction("com.vidonn2.bluetooth.le.ACTION_READ_MAC_SERIAL");
        intentFilter.addAction("com.vidonn2.bluetooth.le.ACTION_DATA_PERSONAL_INFO");
        intentFilter.addAction("com.vidonn2.bluetooth.le.ACTION_READ_BATTERY_LEVEL");
        intentFilter.addAction("com.vidonn2.bluetooth.le.ACTION_READ_BATTERY_LEVEL_Auto");
        intentFilter.addAction("com.vidonn2.bluetooth.le.ACTION_START_READ_HISTORY_SPORT");
        intentFilter.addAction("com.vidonn2.bluetooth.le.ACTION_START_READ_HISTORY_SPORT_Immediately");
        intentFilter.addAction("com.vidonn2.bluetooth.le.ACTION_WRITE_PERSIONALDATA_OTHER");

        intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");//增加了系统短信的广播
        intentFilter.addAction("android.intent.action.PHONE_STATE");//增加了 电话呼叫的广播
        // Priority matters only for ordered broadcasts such as the system SMS one, where 1000 puts
        // this receiver early.
        intentFilter.setPriority(1000);
        return intentFilter;
    }

    /**
     * 初始化左侧菜单(侧滑)
     */
    private void initLeftMenu() {
        // onCreate calls this twice; each call looks up the views again, sets click listeners and
        // replaces the drawer listener, so the second call, made once mainOnClickListener exists,
        // leaves working handlers.
        mDrawerLayout = (DrawerLayout) findViewById(R.id.id_drawerLayout);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
                Gravity.RIGHT);

        leftUserHeadIcon = ((HeadIcon) findViewById(R.id.left_menu_user_Icon));
        leftUserNameTextView = (TextView) findViewById(R.id.left_menu_username_textView);

        alarmClockSetButton = (Button) findViewById(R.id.left_menu_AlarmClockSet_RelativeLayout);
        sleepSetButton = (Button) findViewById(R.id.left_menu_Sleep_RelativeLayout);
        silentSetButton = (Button) findViewById(R.id.left_menu_Silent_RelativeLayout);
        devInfoButton = (Button) findViewById(R.id.left_menu_Dev_Info_RelativeLayout);
        selectBraceletButton = (Button) findViewById(R.id.left_menu_Dev_Select_Bracelet_RelativeLayout);
        aboutButton = (Button) findViewById(R.id.left_menu_About_RelativeLayout);
        versionButton = (Button) findViewById(R.id.left_menu_New_Version_RelativeLayout);

        // Hidden by default; onResume shows them for non-isX5 devices.
        devInfoButton.setVisibility(View.GONE);
        silentSetButton.setVisibility(View.GONE);
        alarmClockSetButton.setOnClickListener(mainOnClickListener);
        sleepSetButton.setOnClickListener(mainOnClickListener);
        silentSetButton.setOnClickListener(mainOnClickListener);
        devInfoButton.setOnClickListener(mainOnClickListener);
        selectBraceletButton.setOnClickListener(mainOnClickListener);
        aboutButton.setOnClickListener(mainOnClickListener);
        versionButton.setOnClickListener(mainOnClickListener);

        mDrawerLayout
                .setDrawerListener(new DrawerLayout.DrawerListener() {
                    @Override
                    public void onDrawerStateChanged(int newState) {
                        // The name is refreshed on every drawer state change, since
                        // MyAplication.userInfo can be replaced after setup.
                        if (MyAplication.userInfo != null) {
                            leftUserNameTextView.setText(MyAplication.userInfo.getName()
                                    + "");
                        }
                    }

                    @Override
                    public void onDrawerSlide(View drawerView, float percentOpen) {
                        // With scale = 1 - percentOpen, content shrinks from 1 to 0.8 (rightScale
                        // = 0.8 + 0.2 * scale). For the left drawer the menu grows from 0.7 to 1
                        // and fades in from 0.6 to 1 while content slides right by menu width
                        // times percentOpen. Half open: content 0.9, menu 0.85, alpha 0.8.
                        final View mContent = mDrawerLayout.getChildAt(0);
                        final View mMenu = drawerView;
                        float scale = 1 - percentOpen;
                        float rightScale = 0.8f + scale * 0.2f;

                        // The menu view's tag must be the text LEFT for the left-drawer animation;
                        // any other tag slides the content left and pivots it on its right edge.
                        if (drawerView.getTag().equals("LEFT")) {
                            float leftScale = 1 - 0.3f * scale;
                            ViewHelper.setScaleX(mMenu, leftScale);
                            ViewHelper.setScaleY(mMenu, leftScale);
                            ViewHelper.setAlpha(mMenu, 0.6f + 0.4f * (1 - scale));
                            ViewHelper.setTranslationX(mContent,
                                    mMenu.getMeasuredWidth() * (1 - scale));
                            ViewHelper.setPivotX(mContent, 0);
                            ViewHelper.setPivotY(mContent,
                                    mContent.getMeasuredHeight() / 2);
                            mContent.invalidate();
                            ViewHelper.setScaleX(mContent, rightScale);
                            ViewHelper.setScaleY(mContent, rightScale);
                        }else{
                            ViewHelper.setTranslationX(mContent,
                                    -mMenu.getMeasuredWidth() * percentOpen);
                            ViewHelper.setPivotX(mContent,
                                    mContent.getMeasuredWidth());
                            ViewHelper.setPivotY(mContent,
                                    mContent.getMeasuredHeight() / 2);
                            mContent.invalidate();
                            ViewHelper.setScaleX(mContent, rightScale);
                            ViewHelper.setScaleY(mContent, rightScale);
                        }
                    }

                    @Override
                    public void onDrawerOpened(View drawerView) {
                        // Icon is refreshed only when a profile picture is loaded.
                        if (MyAplication.myIcon != null) {
                            leftUserHeadIcon.setImageDrawable(MyAplication.myIcon);
                        }
                    }

                    @Override
                    public void onDrawerClosed(View drawerView) {
                        // Relocks the right drawer on every close.
                        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
                                Gravity.RIGHT);
                    }
                });
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView for the no-title feature to take effect.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);

		// isAppStart must be true before the worker starts, since its loop checks it first.
		MyAplication.isAppStart = true;
		MyAplication.flag_FirstConnectScan = true;

		// First initLeftMenu call, made before mainOnClickListener exists; see the second call
		// near the end.
		initLeftMenu();

		context = this;

		// pageView holds personal, friends and more at the indices used as currentPageID 0 to 2;
		// the detail and upgrade pages are inflated on their own.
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

		// Both dialogs are built once and shown many times; addFriendDialog reads addFriendID only
		// when confirmed.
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
		page1_Output_Status_progressBar.setVisibility(View.INVISIBLE);


		// DataManager and NetManager receive the handler made in the constructor, so their replies
		// arrive through MainHandler.
		dataManager = new DataManager(this, mHandler);
		netManager = new NetManager(this, mHandler);
		pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

		// Static hand-off so push messages are posted to this activity's handler.
		JPushReceiver.setHandler(mHandler);

		MyAplication.sdkVersion = android.os.Build.VERSION.SDK_INT;

		// 获取屏幕分辨率
		WindowManager wm = this.getWindowManager();
		MyAplication.screenWidth = wm.getDefaultDisplay().getWidth();
		MyAplication.screenHight = wm.getDefaultDisplay().getHeight();

		// /////////读取配置信息////////////////////////////
		page1_Output_Status_TextView.setText(getResources().getString(R.string.Tip_Main_Cue_Read_Phone_Data_Ing));
		
		// Saved settings: Bluetooth-4 support, the last chosen device address and name, login and
		// the owner of the cached data. An empty address means no device is chosen, and later
		// connect calls are skipped.
		MyAplication.IsSupportBluetooth4 = dataManager.sharedprefernces_Config.getBoolean("IsSupportBluetooth4", false);
		MyAplication.UserCurrentSelcetDevAddr = dataManager.sharedprefernces_Config.getString("UserCurrentSelcetDevAddr", "");
		MyAplication.UserCurrentSelcetDevName = dataManager.sharedprefernces_Config.getString("UserCurrentSelcetDevName", "Vidonn-XXXX");
		
		MyAplication.userID = dataManager.sharedprefernces_Config.getString("UserID", "");
		MyAplication.userPW = dataManager.sharedprefernces_Config.getString("UserPW", "");
		MyAplication.dataOwner = dataManager.sharedprefernces_Config.getString("dataOwner", "");

		netManager.getHistoryBest(MyAplication.userID);
		// currentTime must be set before the lastSleepData_Date check below reads its year.
		MyAplication.currentTime = getCurrentTime();
		// Builds the seven-day date map before anything reads MyAplication.historyDate_Map.
		initParams();

		isUnitMetric = dataManager.sharedprefernces_Config.getBoolean(
				"isUnitMetric", true);

		MyAplication.isX5 = dataManager.sharedprefernces_Config.getBoolean(
				"isX5", true);

		// Same user as the cached data: restore sync marks, sleep, silent and siesta windows and
		// the profile from storage; otherwise wipe the cache and load from the server.
		if (MyAplication.userID.equals(MyAplication.dataOwner)) {
			last_Dev_SyncTime = dataManager.getLastSyncTime_WeekData();
			
			try {
				// getLong throws if the key holds another type, and the default is used then.
				lastSync_Net_Date = dataManager.sharedprefernces_Config.getLong("lastSync_Net_Date", 20001010);
			} catch (Exception e) {
				lastSync_Net_Date = 20001010;
			}
			lastSync_Net_Hour = dataManager.sharedprefernces_Config.getInt("lastSync_Net_Hour", 0);

			lastSleepData_Date = dataManager.sharedprefernces_Config.getString("lastSleepData_Date", null);

			if (lastSleepData_Date != null) {
				String[] date = lastSleepData_Date.split("-");

				if (lastSleepData_Date.indexOf(" ") != -1)
					lastSleepData_Date = lastSleepData_Date.substring(0,
							lastSleepData_Date.indexOf(" "));

				if (date.length == 3) {
					int year = 0;
					try {
						year = Integer.parseInt(date[0]);
					} catch (Exception e) {
					}

					if (MyAplication.currentTime[0] - year > 0) {
						lastSleepData_Date = null;
					}
				}
			}

			if (!MyAplication.isX5) {
				dataManager.getAppPackageNotifyFromDB_Async();
			}

			MyAplication.OtherloginID = dataManager.sharedprefernces_Config
					.getInt("OtherloginID", 0);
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
			// Siesta defaults are minutes of the day: 12 * 60 + 30 = 750 and 13 * 60 + 30 = 810.
			MyAplication.startTime_AllMinutes_Siesta = dataManager.sharedprefernces_Config
					.getInt("siestaStart", 12 * 60 + 30);
			MyAplication.endTime_AllMinutes_Siesta = dataManager.sharedprefernces_Config
					.getInt("siestaStop", 13 * 60 + 30);

			MyAplication.X6_dev_Data_LastSync_Date = dataManager.sharedprefernces_Config
					.getInt("X6_dev_Data_LastSync_Date", 20001010);
			MyAplication.X6_dev_Data_LastSync_Hour = dataManager.sharedprefernces_Config
					.getInt("X6_dev_Data_LastSync_Hour", 0);

			// The stored profile is tagged with the selected device name before its height and
			// weight are parsed.
			MyAplication.userInfo = dataManager.getUserInfoData();
			MyAplication.userInfo.setDeviceID(
					MyAplication.UserCurrentSelcetDevName);

			// Unparsable weight or height fall back to 60 and 175, which feed the distance and
			// calorie formulas.
			try {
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
			// New user: clear stored data and device sync marks, then fetch the profile and, for
			// isX5, step data from the server.
			dataManager.deletAllData_Async();
			dataManager.initDevLastSyncData();

			netManager.getUserInfo(MyAplication.userID);
			mHandler.obtainMessage(MainHandler.u213_Show_Status,
					getResources().getString(R.string.Tip_Main_Cue_Read_Ser_TrendData_Ing))
					.sendToTarget();
			if (MyAplication.isX5) {
				netManager.getUserStepData(MyAplication.userID,
						4, MyAplication.lastDate_Hour);
			}
		}
		// Read for every user, outside the same-user branch.
		MyAplication.isRecodeNotificationLog = dataManager.sharedprefernces_Config.getBoolean("X6_LogCollection", false);
		MyAplication.isOpenStatusBar = dataManager.sharedprefernces_Config.getBoolean("X6_OpenStatusBar",true); 
		MyAplication.isSyncQQHealth = dataManager.sharedprefernces_Config.getBoolean("X6_SyncQQHealth", true);

		try { // 获取软件版本号，对应AndroidManifest.xml下android:versionCode
			// The version code is compared with the server's in checkUpdateInfo; if the lookup
			// fails it stays 0, and any positive server code counts as newer.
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

		// Title text per APPVersionCode 1 to 3; other values keep the layout text.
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
		// The PK adapter is given the user ID current at creation.
		page2_Pk_ListAdpater = new PkListAdpater(this, MyAplication.userID, "Me");
		page2_Pk_ListView.setAdapter(page2_Pk_ListAdpater);
		pkListItemClicListener = new PKListItemClicListener();
		page2_Pk_ListView.setOnItemClickListener(pkListItemClicListener);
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

		// The three message lists share one adapter class, told apart by the type 1, 2 or 3 passed
		// in.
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

		
		// Settings screens report back through this activity's handler.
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
		// Personal page is the start page, matching currentPageID's default 0.
		mainPageLayout.addView(pageView[0]); // 设置为personal界面

		
		TelephonyManager phoneMgr=(TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
		// Phone details; index 2, the model, is checked by the GATT error branch.
		dev_Phone_Info[0] = android.os.Build.VERSION.SDK;
		dev_Phone_Info[1] = android.os.Build.VERSION.RELEASE;
		dev_Phone_Info[2] = android.os.Build.MODEL;
		dev_Phone_Info[3] = android.os.Build.DEVICE;
		dev_Phone_Info[4] = android.os.Build.ID;
		dev_Phone_Info[5]=phoneMgr.getLine1Number();
		
		if (MyAplication.IsSupportBluetooth4) {
			Intent gattServiceIntent = new Intent(this, BluetoothLeService_Vidonn2.class);
			// Without Bluetooth 4 support no service is bound, mBluetoothAdapter stays null and
			// the worker skips devTask; the sync line then explains why, by SDK below 18 or
			// missing hardware.
			bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);

			bluetoothManager = (BluetoothManager) this.getSystemService(Context.BLUETOOTH_SERVICE);
			mBluetoothAdapter = bluetoothManager.getAdapter();

			mainServiceIntent = new Intent(this, MainService.class);
			mainServiceBundle = new Bundle();

			// For non-isX5 devices MainService is started with opCode 0.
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
		
		// Created after the worker has started, so nothing the worker runs may depend on
		// mainOnClickListener or mainFunction.
		mainOnClickListener = new MainOnClickListener(this);
		mainFunction = new MainFunction(this);
		myAplication = (MyAplication) getApplicationContext();
		// Second initLeftMenu call, now with mainOnClickListener available for the drawer entries.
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

		// Date and time fields open pickers when they gain focus; see onFocusChange.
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


	/**
	 * Rows 0 to 6 hold {row number 1 to 7, year, month, day} for day offsets -6 to 0 passed to
	 * NetManager.GetMonthtoDate_Date; the month is Calendar's zero-based month plus 1.
	 */
	private void initParams(){
		MyAplication.historyDate_Map=new int[7][4];
		for (int i = 0; i < MyAplication.historyDate_Map.length; i++) {
			Calendar tDate=NetManager.GetMonthtoDate_Date(0, 0, i-6);//得到倒数第7天(从下标0开始，到今天)
			int year=tDate.get(Calendar.YEAR);
			int Mon=(tDate.get(Calendar.MONTH)+1);
			int Day=tDate.get(Calendar.DAY_OF_MONTH);
			MyAplication.historyDate_Map[i]=new int[]{(i+1),year,Mon,Day};
		}
	}

	/** 设置闹钟 */
	public void setAlarmClock() {
		// Eight alarms are saved to the database first. The device write needs a user change, a
		// bound service and exactly 8 entries; in every other case only the lock is freed.
		if (MyAplication.dev_Data_AlarmClock!=null && MyAplication.dev_Data_AlarmClock.length==8) {
			dataManager.setAlarmClockToDB_Async(MyAplication.dev_Data_AlarmClock,MyAplication.clockName);
		}

		if(MyAplication.isUserUpdate_dev_Data_AlarmClock && MyAplication.dev_Data_AlarmClock!=null){
			if (mBluetoothLeService==null) {
				setBluetoothUsing(false);
			}else {
				MyAplication.isUserUpdate_dev_Data_AlarmClock=false;
				if (MyAplication.dev_Data_AlarmClock.length==8) {//设置两组闹钟
					// isX5 takes alarms in two calls of four rows by five values: rows 0 to 3 as
					// block 0 now, rows 4 to 7 as block 1 after 500 ms; the write flag is cleared
					// only after the second block.
					int[][] clock1=new int[4][5];
					for (int j = 0; j < 4; j++) {//取前四组
						clock1[j][0]=MyAplication.dev_Data_AlarmClock[j][0];
						clock1[j][1]=MyAplication.dev_Data_AlarmClock[j][1];
						clock1[j][2]=MyAplication.dev_Data_AlarmClock[j][2];
						clock1[j][3]=MyAplication.dev_Data_AlarmClock[j][3];
						clock1[j][4]=MyAplication.dev_Data_AlarmClock[j][4];
					}
					if (MyAplication.isX5) {
						mBluetoothLeService.writeAlarmClockData(0,clock1);
						mHandler.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								int[][] clock1=new int[4][5];
								for (int j = 4; j < 8; j++) {//取后四组
									clock1[j-4][0]=MyAplication.dev_Data_AlarmClock[j][0];
									clock1[j-4][1]=MyAplication.dev_Data_AlarmClock[j][1];
									clock1[j-4][2]=MyAplication.dev_Data_AlarmClock[j][2];
									clock1[j-4][3]=MyAplication.dev_Data_AlarmClock[j][3];
									clock1[j-4][4]=MyAplication.dev_Data_AlarmClock[j][4];
								}
								mBluetoothLeService.writeAlarmClockData(1,clock1);
								isRequstWriteAlarmClock=false;
							}
						}, 500);
					}else {
						// Other devices take all eight rows in one call.
						mBluetoothLeService.writeAlarmClockData(0,MyAplication.dev_Data_AlarmClock);
						isRequstWriteAlarmClock=false;
					}
				}else {
					setBluetoothUsing(false);
				}
			}
		}else {
			setBluetoothUsing(false);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resume marks the app as in front, which devTask needs before it reconnects during
		// firmware update or shows the enable prompt.
		System.gc();//记得释放内存
		MyAplication.isQQOpenAPP=false;
		timeTaskEnable=true;
		MyAplication.isAppOnFront=true;//程序是否在前面
		// RSSI reading in devTask is switched off on every resume.
		MyAplication.AntiLost_Setting=false;
		Locale locale = getResources().getConfiguration().locale;
		MyAplication.LanguageType = locale.getLanguage();
		// Language code written by devTask case 11: 1 for Korean locales, 0 otherwise.
		if (MyAplication.LanguageType.contains("ko")) {
			personalData_LanguageTypeCode=1;
		}else {
			personalData_LanguageTypeCode=0;
		}
		// Push setup runs only for APPVersionCode 0.
		if (MyAplication.APPVersionCode==0) {
			initJPush();
		}
		// Registered on each resume and unregistered only in onDestroy, so broadcasts are handled
		// while paused as well.
		registerReceiver(mGattUpdateReceiver, MainActivity.makeGattUpdateIntentFilter());
		// isX5 devices show the plain sleep view and hide the device-info and silent entries;
		// others get page1_SleepDataView_X6, the alternate device icon and both entries.
		if (MyAplication.isX5) {
			page1_SleepDataView.setVisibility(View.VISIBLE);
			page1_SleepDataView_X6.setVisibility(View.GONE);
			devInfoButton.setVisibility(View.GONE);
			silentSetButton.setVisibility(View.GONE);
		}else {
			setBackground(page1_Dev_Show_Button,R.drawable.icon_page_personal_dev_able_man_x6);
			devInfoButton.setVisibility(View.VISIBLE);
			silentSetButton.setVisibility(View.VISIBLE);
			page1_SleepDataView.setVisibility(View.GONE);
			page1_SleepDataView_X6.setVisibility(View.VISIBLE);
		}
		// Redraws distance and calories once when isUnitChange was set, then clears the flag.
		if (isUnitChange) {
			if (MyAplication.dev_Data_AWeek_Steps!=null) {
				calculationDistanceAndCalorie(index_Data_TrendImage,0);
			}
			isUnitChange=false;
		}
	}
	@Override
	protected void onPause() {
		// Pausing only marks the app as in the background; the worker keeps running.
		timeTaskEnable=false;
		MyAplication.isAppOnFront=false;
		super.onPause();
	}

	/**
	 * 初始化JPush
	 */
	protected void initJPush() {
		// Starts the push SDK with debug logging on and sends the registration ID once it is
		// known.
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
		// Chinese locales are stored as zh_CN before the ID is sent.
		if (MyAplication.LanguageType.contains("zh")) {
			MyAplication.LanguageType="zh_CN";
		}
		// Only when no ID is held yet: a non-empty ID is saved to config, an empty one is asked
		// for a second time, and only a non-empty result is sent to the server.
		if (JPushRegistrationID.equals("")) {		
			JPushRegistrationID=JPushInterface.getRegistrationID(this);
			if (JPushRegistrationID!=null && !JPushRegistrationID.equals("")) {
				dataManager.setConfig("JPushRegistrationID", JPushRegistrationID);
			}else {
				JPushRegistrationID=JPushInterface.getRegistrationID(this);
			}
			if (JPushRegistrationID!=null && !JPushRegistrationID.equals("")) {
				netManager.setJPushRegistrationId(MyAplication.userID,JPushRegistrationID,MyAplication.LanguageType);
			}
		}
		System.out.println("jpushID---------------"+JPushRegistrationID);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {	
		System.out.println("selectDevRequestCode="+requestCode);
		// Back from device selection: reload the chosen address and name from config, end
		// selection mode and force the profile write for the new device.
		if (requestCode == IntentCode_selectDevRequestCode) {
			isPersonInfoDevSync=false;
			MyAplication.isInSelectDev=false;
			MyAplication.UserCurrentSelcetDevAddr=dataManager.sharedprefernces_Config.getString("UserCurrentSelcetDevAddr", "");
			MyAplication.UserCurrentSelcetDevName=dataManager.sharedprefernces_Config.getString("UserCurrentSelcetDevName", "Vidonn-XXXX");
		}else if (requestCode == IntentCode_openBluetoothDevRequestCode) {
			isRequestBlutoothOpening=false;
			if (resultCode == Activity.RESULT_OK) {
				IsOnRestBluetooth=false;
				page1_SyncTimeTextView.setText("");
			}
		}
	}
	@Override
	protected void onDestroy() {
		try {
			// Stops the worker loop at its next check.
			MyAplication.isAppStart=false;
			// For non-isX5 devices MainService is sent opCode -1.
			if (!MyAplication.isX5) {			 
				mainServiceBundle.clear();
				mainServiceBundle.putInt("opCode", -1);
				mainServiceIntent.putExtras(mainServiceBundle);
				startService(mainServiceIntent);//启动服务
			}
			Log.e("MainActivity", "解除绑定 ");
			if(MyAplication.IsSupportBluetooth4){
				// Only with a bound service: unregister, unbind and, unless a background feature
				// stays on, stop MainService and end the process, except after logout or when
				// isQQOpenAPP is set.
				if (mBluetoothLeService!=null ) {
					MyAplication.isInFirmwareUpdate=false;
					this.unregisterReceiver(mGattUpdateReceiver);
					unbindService(mServiceConnection);
					mBluetoothLeService=null;
					if (!MyAplication.isBackNotification && !MyAplication.isBackAntiLost) {
						this.stopService(mainServiceIntent);	
						if (!MyAplication.isQQOpenAPP && !isOutLog) {
							System.exit(0);
						}
					}
					if (isOutLog) {
						MyAplication.isBackNotification=false;
					}
				}
			}
		} catch (Exception e) {
			// Any failure during teardown ends the process.
			System.exit(0);
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on friends sub-pages 11 or 12 returns to the ranking tab and stops there; on page 4
		// it switches to the personal page before the double-Back check.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (currentPageID==1) {
				if (friendsCurrentPageID==11 || friendsCurrentPageID==12) {
					friendsCurrentPageID=1;
					friendsTitleChange(1);
					return false;
				}
			}else if (currentPageID==4) {
				setUIToData();
			}
			if (isOnFriendsDialog) {
				isOnFriendsDialog=false;
			}
			exitBy2Click();	//两次点击退出
		}
		return false;
	}
	@Override
	public void onBackPressed() {	
		super.onBackPressed();
	}
	/**
	 * The first Back shows a toast and sets isExit; a second Back within 2000 ms finishes the
	 * activity.
	 */
	private void exitBy2Click() {
		Timer tExit = null;
		if (isExit == false) {
			isExit = true; 
			Toast.makeText(this,getResources().getString(R.string.Comm_Tip_DoubleClickExit),Toast.LENGTH_SHORT).show();
			tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false; 
				}
			}, 2000);

		} else {
			finish();
		}
	}

	/**
	 * @param configType 1: 删除配置数据 2.紧急退出客户登录数据
	 */
	public void initConfig(int configType){
		// Type 2 clears the stored user and sleep date, sets isX5 back to true and cleans config,
		// then continues as type 1.
		if (configType==2) {
			dataManager.setConfig("UserID","");
			dataManager.setData("lastSleepData_Date", "");
			MyAplication.isX5=true;
			dataManager.cleanConfig();
			configType=1;
		}
		if (configType==1) {
			// Type 1 forgets the device and all sync marks, so the next round reads time, version,
			// alarms, profile and history again.
			lastSync_Net_Hour=0;
			lastSync_Net_Date=20001010;
			MyAplication.X6_dev_Data_LastSync_Date=20001010;
			MyAplication.X6_dev_Data_LastSync_Hour=0;
			isCurrentDateDevSync=false;
			MyAplication.UserCurrentSelcetDevAddr="";
			MyAplication.UserCurrentSelcetDevName="";
			dataManager.setConfig("UserCurrentSelcetDevAddr","");
			dataManager.setConfig("UserCurrentSelcetDevName","");
			dataManager.setData("lastSync_Net_Hour", 0);
			dataManager.setData("lastSync_Net_Date", 20001010L);
			dataManager.setLastSyncTime_WeekData_X6(MyAplication.X6_dev_Data_LastSync_Date, MyAplication.X6_dev_Data_LastSync_Hour);
			timeTaskTimes=0;
			/** 恢复各个状态为false */
			isPersonInfoDevSync=false;
			isAlarmClockDataDevSync=false;
			isCurrentDateDevSync=false;
			isDevInfoDevSync=false;
			isHistoryDataDevSync=false;
			isUpdateHistoryDataNetSync=false;
			// Its first element differs from the current year, so checkSyncAweek returns true and
			// history is read on the next round.
			last_Dev_SyncTime=new int[] {2000,1,1,1,1,1};
			dataManager.setLastSyncTime_WeekData(last_Dev_SyncTime);
		}
	}

	/**
	 * Prepares for choosing a new device: selection mode stops devTask's reconnects, config is
	 * reset, the link is dropped, the service is unbound and SelectDevActivity starts for request
	 * 18.
	 */
	public void selectDev() {
		Log.e("MainActivity","解除绑定");
		MyAplication.isInSelectDev=true;
		initConfig(1);
		// The link is closed only when the shared state is not 0.
		if (BluetoothLeService_Vidonn2.mConnectionState != 0 && mBluetoothLeService!=null) {
			mBluetoothLeService.disconnect(true);
			mBluetoothLeService.close();
		}
		if (mBluetoothLeService!=null) {
			unbindService(mServiceConnection);
			mBluetoothLeService=null;
			if (!MyAplication.isX5) {
				MyAplication.isBackNotification=false;
			}
			// isX5 is set to false only on the path where a service was bound.
			MyAplication.isX5=false;
			Intent i = new Intent(MainActivity.this,SelectDevActivity.class);
			startActivityForResult(i,IntentCode_selectDevRequestCode);
		}else {
			Intent i = new Intent(MainActivity.this,SelectDevActivity.class);
			startActivityForResult(i,IntentCode_selectDevRequestCode);
		}	
	}

	/**
	 * 判断是否有网络连接
	 * 
	 * @return
	 */
	public boolean isNetworkConnected() {

		// No active network counts as offline; otherwise isAvailable decides.
		ConnectivityManager mConnectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		if (mNetworkInfo != null) {
			return mNetworkInfo.isAvailable();
		}
		return false;

	}

	/**
	 * 距离 热量计算
	 */
	public void calculationDistanceAndCalorie(int index,int disAll) {
		// disAll of 0 means sum the day's hourly steps and convert them; any other value is used
		// as distance directly. Example: 8000 steps, height 175, weight 60 give 175 * 8000 / 241 =
		// 5809.1, calories 60 * 5809.1 / 965 = 361, shown as 5.81 km or 3.61 miles.
		float distanceAll=0;
		if (disAll==0) {//数组长度 和 距离
			// No week data yet: nothing is drawn.
			if (MyAplication.dev_Data_AWeek_Steps==null) {
				return;
			}			
			for (int i = 0; i < MyAplication.dev_Data_AWeek_Steps[index].length; i++) {
				distanceAll+=MyAplication.dev_Data_AWeek_Steps[index][i];//每小时步数
			}
			distanceAll=(MyAplication.userHeight*distanceAll)/241;//一天中行走的距离
		}else {
			distanceAll=disAll;
		}
		int calorie=(int)((MyAplication.userWeight*distanceAll)/965);//千卡
		page1_Calorie_TextView.setText(calorie+"");
		if (MainActivity.isUnitMetric) {
			// Two decimals: value / 1000 (or / 1609 for miles), times 100, rounded, then divided
			// by 100.
			distanceAll=Math.round((distanceAll/1000)*100)/(float)100;
			page1_Distance_TextView.setText(distanceAll+"");
			page1_Distance_Unit_TextView.setText(getResources().getString(R.string.Trend_View_Tip_Distance_KM));
		}else {
			distanceAll=Math.round((distanceAll/1609)*100)/(float)100;
			page1_Distance_TextView.setText(distanceAll+"");
			page1_Distance_Unit_TextView.setText(getResources().getString(R.string.Trend_View_Tip_Distance_Miles));
		}
	}

	/**
	 * @return int[0]:year
	 * @return int[1]:month
	 * @return int[2]:day
	 * @return int[3]:hour
	 * @return int[4]:mins
	 * @return int[5]:second
	 */
	public int[] getCurrentTime(){
		// Array layout: year, month from 1, day, hour 0 to 23, minute, second.
		int[] date=new int[6];
		Calendar ca=Calendar.getInstance();
		date[0]=ca.get(Calendar.YEAR);
		date[1]=ca.get(Calendar.MONTH)+1;
		date[2]=ca.get(Calendar.DAY_OF_MONTH);
		date[3]=ca.get(Calendar.HOUR);
		date[4]=ca.get(Calendar.MINUTE);
		date[5]=ca.get(Calendar.SECOND);
		int ap= ca.get(Calendar.AM_PM);     // 0=上午,1=下午
		// HOUR runs 0 to 11, so afternoon adds 12: 3 PM gives 15, noon gives 0 + 12 = 12, midnight
		// stays 0.
		if (ap==1 && date[3]<12) {
			date[3]+=12;
		}
		return date;
	}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Pickers start at the stored current time; setType on the shared listener decides
			// whether the result fills the start or the stop fields.
			if (hasFocus) {
				switch (v.getId()) {
					case R.id.page_friends_pk_set_startDate_editText:
						dateListener.setType(0);
						DatePickerDialog dialog_start = new DatePickerDialog(MainActivity.this, dateListener,
								MyAplication.currentTime[0], MyAplication.currentTime[1] - 1, MyAplication.currentTime[2]);//月份下标从0开始
						dialog_start.show();
						break;
					case R.id.page_friends_pk_set_startTime_editText:
						timeListener.setType(0);
						TimePickerDialog dialog_Time_Start = new TimePickerDialog(MainActivity.this, timeListener,
								MyAplication.currentTime[3], MyAplication.currentTime[4], true);
						dialog_Time_Start.show();
						break;
					case R.id.page_friends_pk_set_stopDate_editText:
						dateListener.setType(1);
						DatePickerDialog dialog_stop = new DatePickerDialog(MainActivity.this, dateListener,
								MyAplication.currentTime[0], MyAplication.currentTime[1] - 1, MyAplication.currentTime[2]);//月份下标从0开始
						dialog_stop.show();
						break;
					case R.id.page_friends_pk_set_stopTime_editText:
						timeListener.setType(1);
						TimePickerDialog dialog_Time_Stop = new TimePickerDialog(MainActivity.this, timeListener,
								MyAplication.currentTime[3], MyAplication.currentTime[4], true);
						dialog_Time_Stop.show();
						break;
				}
			}
		}

	/**
	 * 设置UI到个人消息页面
	 */
	public void setUIToMessage() {
		// Goes through setUIToDFriend first, so the first visit also starts the friends loads.
		setUIToDFriend();
		friendsTitleChange(3);
	}

	/**
	 * 设置UI到个人数据页面
	 */
	public void setUIToData() {
		// isChangeView blocks a second switch while one is in progress; switching to the page
		// already shown does nothing.
		if (currentPageID!=0 && !isChangeView) {
			isChangeView=true;
			currentPageID=0;
			main_Personal_TextView.setTextColor(getResources().getColor(R.color.main_menu_select_green));
			main_Friends_TextView.setTextColor(getResources().getColor(R.color.main_menu_not_select_grey));
			main_More_TextView.setTextColor(getResources().getColor(R.color.main_menu_not_select_grey));
			button_Main_Personal.setBackgroundResource(R.drawable.icon_main_data_select);
			button_Main_Friends.setBackgroundResource(R.drawable.icon_main_friends);
			button_Main_More.setBackgroundResource(R.drawable.icon_main_more);
			mainPageLayout.removeAllViews();
			mainPageLayout.addView(pageView[0]);
			isChangeView=false;
		}
	}

	/**
	 * 设置UI到Data社交页面
	 */
	public void setUIToDFriend() {
		// First visit shows the loading hint and spinner and starts the friends-list and top-3
		// requests; isOnFreshFriends blocks pull-to-refresh until those finish.
		if (isFirstInFriends) {
			isFirstInFriends=false;
			isOnFreshFriends=true;
			page2_Ranking_SwipeLayout.setRefreshing(true);
			page2_Ranking_NoFriends_Hint.setVisibility(View.VISIBLE);
			page2_Ranking_IsLoading_ProgressBar.setVisibility(View.VISIBLE);
			page2_Ranking_IsLoading_TextView.setVisibility(View.VISIBLE);
			page2_Ranking_IsLoading_TextView.setText(getResources().getString(R.string.Comm_Tip_IsLoading));
			layoutParams=page2_Friends_Ranking_View.getLayoutParams();
			// The ranking view is forced to the screen width.
			layoutParams.width= MyAplication.screenWidth;
			page2_Friends_Ranking_View.setLayoutParams(layoutParams);
			netManager.getFriendsList(MyAplication.userID);//好友列表
			netManager.getTop3Ranking(MyAplication.userID);//Top3排名
		}
		if (currentPageID!=1 && !isChangeView) {
			isChangeView=true;
			currentPageID=1;
			main_Personal_TextView.setTextColor(getResources().getColor(R.color.main_menu_not_select_grey));
			main_Friends_TextView.setTextColor(getResources().getColor(R.color.main_menu_select_green));
			main_More_TextView.setTextColor(getResources().getColor(R.color.main_menu_not_select_grey));
			button_Main_Personal.setBackgroundResource(R.drawable.icon_main_data);
			button_Main_Friends.setBackgroundResource(R.drawable.icon_main_friends_select);
			button_Main_More.setBackgroundResource(R.drawable.icon_main_more);
			mainPageLayout.removeAllViews();
			mainPageLayout.addView(pageView[1]);
			isChangeView=false;
		}
	}
	
	/**
	 * 切换到More
	 */
	public void setUIToMore(){
		if(currentPageID!=2 && !isChangeView){
			isChangeView=true;
			currentPageID=2;
			main_Personal_TextView.setTextColor(getResources().getColor(R.color.main_menu_not_select_grey));
			main_Friends_TextView.setTextColor(getResources().getColor(R.color.main_menu_not_select_grey));
			main_More_TextView.setTextColor(getResources().getColor(R.color.main_menu_select_green));

			button_Main_Personal.setBackgroundResource(R.drawable.icon_main_data);
			button_Main_Friends.setBackgroundResource(R.drawable.icon_main_friends);
			button_Main_More.setBackgroundResource(R.drawable.icon_main_more_select);
			mainPageLayout.removeAllViews();	        			
			mainPageLayout.addView(MainActivity.this.pageView[2]);
			isChangeView=false;
		}
	}
	/**切换朋友页标签*/
	public void friendsTitleChange(int titleID){
		// Each tab case marks its own button light blue with green text, marks the other two green
		// with white text, and puts its view in the friends area.
		switch (titleID) {
		case 1:
			friendsCurrentPageID=titleID;
			page2_Friends_Ranking_Button.setBackgroundColor(getResources().getColor(R.color.friends_title_tab_selected_light_blue));
			page2_Friends_Ranking_Button.setTextColor(getResources().getColor(R.color.main_menu_select_green));
			page2_Friends_PK_Button.setBackgroundColor(getResources().getColor(R.color.main_menu_select_green));
			page2_Friends_PK_Button.setTextColor(getResources().getColor(R.color.white));
			page2_Friends_Msg_Button.setBackgroundColor(getResources().getColor(R.color.main_menu_select_green));
			page2_Friends_Msg_Button.setTextColor(getResources().getColor(R.color.white));
			page2_Friends_RelativeLayout.removeAllViews();	        			
			page2_Friends_RelativeLayout.addView(page2_Friends_Ranking_View);
		    layoutParams=page2_Friends_Ranking_View.getLayoutParams();
		    layoutParams.width=MyAplication.screenWidth;
		    page2_Friends_Ranking_View.setLayoutParams(layoutParams);
			
		    // Hint toast on the first two switches to the ranking tab only.
		    if(this.noteShowTimes < 2){
		    	this.noteShowTimes++;	
  			    Toast.makeText(this, getResources().getString(R.string.Friends_Ranking_Tip_Friend_Del_Friend), Toast.LENGTH_SHORT).show();
			}
			break;
		case 2:
			friendsCurrentPageID=titleID;
			page2_Friends_Ranking_Button.setBackgroundColor(getResources().getColor(R.color.main_menu_select_green));
			page2_Friends_Ranking_Button.setTextColor(getResources().getColor(R.color.white));
			page2_Friends_PK_Button.setBackgroundColor(getResources().getColor(R.color.friends_title_tab_selected_light_blue));
			page2_Friends_PK_Button.setTextColor(getResources().getColor(R.color.main_menu_select_green));
			page2_Friends_Msg_Button.setBackgroundColor(getResources().getColor(R.color.main_menu_select_green));
			page2_Friends_Msg_Button.setTextColor(getResources().getColor(R.color.white));
			page2_Friends_RelativeLayout.removeAllViews();	        			
			page2_Friends_RelativeLayout.addView(page2_Friends_PK_View);
			break;
		case 3:
			friendsCurrentPageID=titleID;
			page2_Friends_Ranking_Button.setBackgroundColor(getResources().getColor(R.color.main_menu_select_green));
			page2_Friends_Ranking_Button.setTextColor(getResources().getColor(R.color.white));
			page2_Friends_PK_Button.setBackgroundColor(getResources().getColor(R.color.main_menu_select_green));
			page2_Friends_PK_Button.setTextColor(getResources().getColor(R.color.white));
			page2_Friends_Msg_Button.setBackgroundColor(getResources().getColor(R.color.friends_title_tab_selected_light_blue));
			page2_Friends_Msg_Button.setTextColor(getResources().getColor(R.color.main_menu_select_green));
			page2_Friends_RelativeLayout.removeAllViews();	        			
			page2_Friends_RelativeLayout.addView(page2_Friends_Msg_View);
		    layoutParams=page2_Friends_Msg_View.getLayoutParams();
		    // Message view height = screen height minus 180 pixels; on a 1280-pixel screen that is
		    // 1100.
		    layoutParams.height=MyAplication.screenHight-180;
		    page2_Friends_Msg_View.setLayoutParams(layoutParams);
			break;
		default:
			break;
		}
		
	}
	
	@Override
	public void onRefresh() {
		// Refreshes the stored time first, since the throttle below compares its seconds.
		MyAplication.currentTime=this.getCurrentTime();
		
		if(this.currentPageID==0){
			// A refresh already running just stops the new spinner.
			if(!this.isUIOnFresh_Main){
				// Throttle uses only the second of the minute: a pull is refused when it comes at
				// most refreshTime_Space (5) seconds after the last one in the same minute. Last
				// at 10: second 13 is refused (3 ≤ 5); 16, or 2 of the next minute, pass.
				if(MyAplication.currentTime[5]-refreshTime_Main <= refreshTime_Space && MyAplication.currentTime[5]>=refreshTime_Main){
					this.page1_SwipeLayout.setRefreshing(false);
		  			Toast.makeText(this, getResources().getString(R.string.Main_Tip_PleaseNotRefresh_Too_Often), Toast.LENGTH_SHORT).show();
				}else{
					this.refreshTime_Main=MyAplication.currentTime[5];
					this.isUIOnFresh_Main=true;
					this.isOnListFresh=true;
				    this.netManager.getUserInfo(MyAplication.userID);
			        this.page1_Output_Status_TextView.setText(getResources().getString(R.string.Tip_Main_Cue_Read_Ser_SleepData_Ing));
				    this.netManager.getSleepData(MyAplication.userID,this.lastSleepData_Date);
				   // Step data type 4 for isX5, 5 otherwise.
				   if(MyAplication.isX5){
			           this.netManager.getUserStepData(MyAplication.userID,4,MyAplication.lastDate_Hour);
				   }else{
			           this.netManager.getUserStepData(MyAplication.userID,5,MyAplication.lastDate_Hour);
				   }
				}

			}else{
				this.page1_SwipeLayout.setRefreshing(false);
			}
	 
		}else{	
			switch (this.friendsCurrentPageID) {
			case 1:
				// On the ranking tab a running load ignores the pull without stopping its spinner.
				if(!this.isOnFreshFriends){
					if(MyAplication.currentTime[5]-refreshTime_Ranking <= refreshTime_Space && MyAplication.currentTime[5]>=refreshTime_Ranking){
						this.page2_Ranking_SwipeLayout.setRefreshing(false);
			  			Toast.makeText(this, getResources().getString(R.string.Main_Tip_PleaseNotRefresh_Too_Often), Toast.LENGTH_SHORT).show();
					}else{
						this.refreshTime_Ranking=MyAplication.currentTime[5];
						this.isOnFreshFriends=true;
						this.page2_Ranking_NoFriends_Hint.setVisibility(View.VISIBLE);
						this.page2_Ranking_IsLoading_ProgressBar.setVisibility(View.VISIBLE);
				        this.page2_Ranking_IsLoading_TextView.setVisibility(View.VISIBLE);
				        this.page2_Ranking_IsLoading_TextView.setText(getResources().getString(R.string.Comm_Tip_IsLoading));
				        this.netManager.getFriendsList(MyAplication.userID);
					    this.netManager.getTop3Ranking(MyAplication.userID);
					}

				}
				break;
			case 2:
				if(!isOnFreshPK){
					if(MyAplication.currentTime[5]-refreshTime_PK <= refreshTime_Space && MyAplication.currentTime[5]>=refreshTime_PK){
						this.page2_PK_SwipeLayout.setRefreshing(false);
			  			Toast.makeText(this, getResources().getString(R.string.Main_Tip_PleaseNotRefresh_Too_Often), Toast.LENGTH_SHORT).show();
					}else{
						this.refreshTime_PK=MyAplication.currentTime[5];
						isOnFreshPK=true;
						this.page2_Friends_PK_NoPK_Hint.setVisibility(View.VISIBLE);
						this.page2_PK_IsLoading_ProgressBar.setVisibility(View.VISIBLE);
				        this.page2_PK_IsLoading_TextView.setText(getResources().getString(R.string.Comm_Tip_IsLoading));
					    this.netManager.getPKItemList(MyAplication.userID);
					}

				}
				break;
			case 3:
				if(!this.isOnFreshMsg){
					if(MyAplication.currentTime[5]-refreshTime_Msg <= refreshTime_Space && MyAplication.currentTime[5]>=refreshTime_Msg){
						this.page2_Msg_SwipeLayout.setRefreshing(false);
			  			Toast.makeText(this, getResources().getString(R.string.Main_Tip_PleaseNotRefresh_Too_Often), Toast.LENGTH_SHORT).show();
					}else{
						this.refreshTime_Msg=MyAplication.currentTime[5];
						this.isOnFreshMsg=true;
						this.page2_Friends_Msg_NoMsg_Hint.setVisibility(View.VISIBLE);
						this.page2_Msg_IsLoading_ProgressBar.setVisibility(View.VISIBLE);
				        this.page2_Msg_IsLoading_TextView.setText(getResources().getString(R.string.Comm_Tip_IsLoading));
					    // The message refresh reloads PK messages, friend requests and the app
					    // update check together.
					    this.netManager.getPKMessage(MyAplication.userID);
					    this.netManager.getFriendFriendApplyList(MyAplication.userID);
						this.netManager.getServiceUpateData(MyAplication.userID);
					}

				}
			    
				break;
			default:
				break;
			}
	
		}
	}
	
	public void checkUpdateInfo(String[] updateInfo){
		// Expects at least three entries: [0] version code, [2] download URL. An unparsable code
		// counts as 0. A newer code shows the update row and the drawer entry; otherwise the
		// drawer entry is hidden.
		if(updateInfo.length>=3){
			int version=0;
			try {
				version=Integer.parseInt(updateInfo[0]);
			} catch (Exception e) {
			}

			if(version>currentVersionCode){
				this.page2_Friends_Msg_NoMsg_Hint.setVisibility(View.GONE);
				this.page2_Msg_New_VersionLayout.setVisibility(View.VISIBLE);
				versionButton.setVisibility(View.VISIBLE);
				appUrl=updateInfo[2];
				// The else belongs to the inner if, so a description is set only for exactly five
				// entries.
				if(updateInfo.length==5)
				if(MyAplication.LanguageType.toLowerCase().contains("zh")){
					appDescription=updateInfo[3];
				}else{
					appDescription=updateInfo[4];
				}			

			}else{
				versionButton.setVisibility(View.GONE);
			}
		}
		
	}
	
	public void showDownloadNewApp(String App_Url){
		// Needs the last network check to be positive; the app download uses mode 1, firmware uses
		// mode 2.
		if(netEnable){

	    	Updateversion updateversion=new Updateversion(this, 1);
	    	updateversion.setApkUrl(App_Url);
	    	updateversion.showDownloadDialog();
		}else{
			Toast.makeText(this, getResources().getString(R.string.Comm_Tip_NetWork_Enable), Toast.LENGTH_SHORT).show();
		}

	}

	public void showDownloadNewFirmware(String App_Url){
		if(netEnable){
	    	// Same as showDownloadNewApp but passes mode 2.
	    	Updateversion updateversion=new Updateversion(this, 2);
	    	updateversion.setApkUrl(App_Url);
	    	updateversion.showDownloadDialog();
		}else{
			Toast.makeText(this, getResources().getString(R.string.Comm_Tip_NetWork_Enable), Toast.LENGTH_SHORT).show();
		}
		
		
	}

	private Bitmap takeScreenShot() {
		// Copies the window's drawing cache without the status bar: the crop starts at the visible
		// frame's top and is screen height minus that. Any failure returns null.
		Bitmap bitmap=null;
		try {
	       // 获取windows中最顶层的view   
	       View view = getWindow().getDecorView();   
	       //允许当前窗口保存缓存信息， 否则view.getDrawingCache()会报错   
	       view.setDrawingCacheEnabled(true);   
	       view.buildDrawingCache();    
	         
	       Rect frame = new Rect();   
	       /**
	        * getWindowVisibleDisplayFrame(frame)
	        * frame包含了当前窗口的可视区坐标
	        * 左上右下坐标，（Rect持有int类型的left，right，top，bottom）
	        */
	       getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);   
	       // 获取状态栏高度  
	       int statusHeight = frame.top;  //state bar height  
	       int width = getWindowManager().getDefaultDisplay().getWidth();   
	       int height = getWindowManager().getDefaultDisplay().getHeight(); 
	         
	       // 去掉状态栏  
	       bitmap = Bitmap.createBitmap(view.getDrawingCache(), 0, statusHeight, width, height - statusHeight);  
	         
	       view.destroyDrawingCache();   
	         
	    } catch (Exception e) {   
	       bitmap=null;   
	     }   
	    return bitmap;   
	}
	
	/**
	 * @param late 在今天之后的天数(大于28时返回null)
	 * @param mType 1:年-月-日 时:分  其他:年-月-日
	 * @param mBackMethdID 1:保存为PK开始日期 2:保存为PK结束日期
	 * @return 返回时间
	 */
	private String getDaysLate(int late,int mType,int mBackMethdID){
		// Adds late days (at most 28, else null) to today. mBackMethdID 1 or 2 also stores the
		// result as PK start or stop date; 0 only formats. mType 1 appends hour:minute without
		// zero padding.
		if(late<=28){
			int mYear;
			int mMonth;
			int mDay;
			
			MyAplication.currentTime=this.getCurrentTime();
			// Zero days: today's date, no month arithmetic.
			if(late==0){
				if(mBackMethdID==1){
					this.pK_Start_Year=MyAplication.currentTime[0];
					this.pK_Start_Month=MyAplication.currentTime[1];
					this.pK_Start_Day=MyAplication.currentTime[2];
				}else if(mBackMethdID==2){
					this.pK_Stop_Year=MyAplication.currentTime[0];
					this.pK_Stop_Month=MyAplication.currentTime[1];
					this.pK_Stop_Day=MyAplication.currentTime[2];
				}
			    String hour=String.valueOf(MyAplication.currentTime[3]);
			    String minute=String.valueOf(MyAplication.currentTime[4]);
				
				if(mType==1){
					return new StringBuilder().append(MyAplication.currentTime[0]).append("-")
							.append(MyAplication.currentTime[1]).append("-").append(MyAplication.currentTime[2]).append(" ").append(hour).append(":").append(minute).toString();
				}else{
					return new StringBuilder().append(MyAplication.currentTime[0]).append("-")
							.append(MyAplication.currentTime[1]).append("-").append(MyAplication.currentTime[2]).toString();
				}
				
			}else{
				mYear=MyAplication.currentTime[0];
				mMonth=MyAplication.currentTime[1];
				mDay=MyAplication.currentTime[2];
				// February has 29 days in years divisible by 4 but not by 100, else 28; months 1,
				// 3, 5, 7, 8, 10, 12 have 31; the rest 30. Example: day 27 of a 28-day February
				// plus 3 fails 27 < 26, so day = 3 - (28 - 27) = 2 of March.
				if(mMonth==2){
					if(mYear%4==0 && mYear%100!=0){
						if(mDay<(30-late)){
							mDay=mDay+late;
						}else{
							mDay=late-(29-mDay);
							mMonth++;
						}
					}else{
						if(mDay<(29-late)){
							mDay=mDay+late;
						}else{
							mDay=late-(28-mDay);
							mMonth++;
						}
					}
				}else if(mMonth==1 || mMonth==3 || mMonth==5 || mMonth==7 || mMonth==8 || mMonth==10 || mMonth==12){
					if(mDay<(32-late)){
						mDay=mDay+late;
					}else{
						mDay=late-(31-mDay);
						// Only December, a 31-day month, rolls into a new year.
						if(mMonth==12){
							mMonth=1;
							mYear++;
						}else{
							mMonth++;
						}
					}
				}else{
					if(mDay<(31-late)){
						mDay=mDay+late;
					}else{
						mDay=late-(30-mDay);
						if(mMonth==12){
							mMonth=1;
						}else{
							mMonth++;
						}
					}
				}
				
				String date;
				if(mType==1){
					String hour=String.valueOf(MyAplication.currentTime[3]);
				    String minute=String.valueOf(MyAplication.currentTime[4]);
					date=new StringBuilder().append(mYear).append("-").append(mMonth).append("-").append(mDay).append(" ").append(hour).append(":").append(minute).toString();
				}else{
					date=new StringBuilder().append(mYear).append("-").append(mMonth).append("-").append(mDay).toString();
				}
				if(mBackMethdID==1){
					this.pK_Start_Year=mYear;
					this.pK_Start_Month=mMonth;
					this.pK_Start_Day=mDay;
				}else if(mBackMethdID==2){
					this.pK_Stop_Year=mYear;
					this.pK_Stop_Month=mMonth;
					this.pK_Stop_Day=mDay;
				}					
				return date;
			}
			
		}else{
			return null;
		}
		
	}

	/**
	 * 搜索框点击的 监听器
	 */
	private class FriendsList_Search_ItemClicListener implements AdapterView.OnItemClickListener {

		private String friendID;
		private String friendName;
		private int selectedPosition;

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Reads ID and nickname of the tapped result row from the search adapter.
			selectedPosition = position;
			friendID = MainActivity.this.page2_FriendsSearchResult_ListAdpater.getFriendInfo(
					selectedPosition).getLoginID();
			friendName = MainActivity.this.page2_FriendsSearchResult_ListAdpater.getFriendInfo(
					selectedPosition).getNicname();
			// The chosen ID is handed over through the addFriendID field, because the prebuilt
			// addFriendDialog has no per-row argument.
			// Assigned before show() so the dialog acts on the row just tapped rather than on a
			// previous selection.
			MainActivity.this.addFriendID = friendID;
			MainActivity.this.addFriendDialog.show();
		}

	}
	
	/**
	 * Picker months are zero-based, hence the +1 in both the stored month and the text.
	 */
	private class DateListener implements DatePickerDialog.OnDateSetListener{
		private int type=0;
		/**
		 * @param type = 0 -> 开始时间 type= 1 ->结束时间 
		 * */
		public void setType(int type){
			this.type=type;
		}
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			if(type==0){
				pK_Start_Year=year;
				pK_Start_Month=monthOfYear+1;
				pK_Start_Day=dayOfMonth;
				page2_PK_Set_StartDate_EditText.setText(new StringBuilder().append(year).append("-")
						.append((monthOfYear + 1)).append("-").append(dayOfMonth).toString());
			}
			if(type==1){
				pK_Stop_Year=year;
				pK_Stop_Month=monthOfYear+1;
				pK_Stop_Day=dayOfMonth;
				page2_PK_Set_StopDate_EditText.setText(new StringBuilder().append(year).append("-")
						.append((monthOfYear + 1)).append("-").append(dayOfMonth).toString());
			}
			
		}
	}

	private class RankingTop50ListItemClicListener implements
			AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long id) {
			final int p = position;
			// Friend status and login ID come from rankingTop50.rankingList at the tapped
			// position; the ID is read again when the user confirms, using the saved position.
			final boolean isFriends = rankingTop50.rankingList.get(position).getFriends();
			if (!isFriends) {
				AlertDialog.Builder addFriendRequestDialog = new AlertDialog.Builder(
						MainActivity.this);
				addFriendRequestDialog
						.setTitle(getResources()
								.getString(
										R.string.Friends_Ranking_Tip_Add_Friend_Request));
				addFriendRequestDialog
						.setPositiveButton(
								getResources().getString(R.string.Comm_Btn_Sure),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
										String friendsID = rankingTop50.rankingList.get(p).getLoginID();
										netManager.setFriendAdd(
												MyAplication.userID, friendsID);
									}
								});
				addFriendRequestDialog.setNegativeButton(
						getResources().getString(R.string.Comm_Btn_Cancel),
						null);
				addFriendRequestDialog.show();
			} else {
				Toast.makeText(
						MainActivity.this,
						getResources().getString(
								R.string.Friends_Ranking_Search_Tip_isFriend),
						Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * Opens an action dialog for a friend row with four items: one-key PK, delete, encourage and
	 * provoke. The row's details are kept in fields so the nested dialog callbacks can read them.
	 */
	private class FriendsListItemClicListener implements
			AdapterView.OnItemClickListener {

		private String friendScore;
		private String friendID;
		private String friendName;
		private int p;

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			// Taps are ignored while isOnFriendsDialog is set. A posted reset clears it after 800
			// ms, and it is also cleared right after the dialog is shown, so the delay matters
			// mainly when no dialog opens, as for the user's own row.
			if (isOnFriendsDialog==false){
			// ignore repeated taps for a short moment
			isOnFriendsDialog = true;
			mHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					isOnFriendsDialog = false;					
				}
			}, 800);
			
			p = position;
			friendScore = page2_Friends_ListAdpater.getFriendInfo(p)
					.getUserScore();
			friendID = page2_Friends_ListAdpater.getFriendInfo(p).getLoginID();
			friendName = page2_Friends_ListAdpater.getFriendInfo(p)
					.getNicname();
			String[] items = {
					getResources().getString(
							R.string.Friends_Ranking_Tip_Item_PK_Friend),
					getResources().getString(
							R.string.Friends_Ranking_Tip_Item_Del_Friend),
					getResources().getString(
							R.string.Friends_Ranking_Tip_Item_Encourage),
					getResources().getString(
							R.string.Friends_Ranking_Tip_Item_Provocation) };

			
			// No actions are offered for the user's own row.
			if(!friendID.equals(MyAplication.userID)){
				
			
			AlertDialog.Builder dialog = new AlertDialog.Builder(MainActivity.this);
			dialog.setItems(items, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// One-key PK: start and stop are set to now, then getDaysLate with IDs 1 and 2
					// moves the dates to tomorrow and three days ahead for the custom form, with
					// times shown as the current hour and :00.
					if (which == 0) {
						MyAplication.currentTime = getCurrentTime();
						pK_Start_Year = MyAplication.currentTime[0];
						pK_Start_Month = MyAplication.currentTime[1];
						pK_Start_Day = MyAplication.currentTime[2];
						pK_Stop_Year = MyAplication.currentTime[0];
						pK_Stop_Month = MyAplication.currentTime[1];
						pK_Stop_Day = MyAplication.currentTime[2];
						pK_Start_Hour = MyAplication.currentTime[3];
						pK_Start_Minute = MyAplication.currentTime[4];
						pK_Stop_Hour = MyAplication.currentTime[3];
						pK_Stop_Minute = MyAplication.currentTime[4];

						page2_PK_Set_Name_EditText.setText("PK"
								+ getDaysLate(0,2,0));
						page2_PK_Set_Competitor_Name_EditText
								.setText(friendName);
						page2_PK_Set_Competitor_ID_EditText.setText(friendID);
						
						getDaysLate(1,2,1);
						getDaysLate(3,2,2);
						

						page2_PK_Set_StartDate_EditText.setText(getDaysLate(1,2,0));
						page2_PK_Set_StopDate_EditText.setText(getDaysLate(3,2,0));
						page2_PK_Set_StartTime_EditText
								.setText(pK_Start_Hour + ":" + "00");
						page2_PK_Set_StopTime_EditText
								.setText(pK_Stop_Hour + ":" + "00");

						AlertDialog.Builder oneKeyPK_Dialog = new AlertDialog.Builder(
								MainActivity.this);
						oneKeyPK_Dialog.setTitle("PK:" + friendName);
						String pk1Day = getResources().getString(
								R.string.Friends_PK_Tip_One_Key_1Day);
						String pk2Day = getResources().getString(
								R.string.Friends_PK_Tip_One_Key_2Day);
						String pk5Day = getResources().getString(
								R.string.Friends_PK_Tip_One_Key_5Day);
						String pkCustom = getResources().getString(
								R.string.Friends_PK_Tip_Custom);
						String[] oneKeyPKItem = { pk1Day, pk2Day, pk5Day,
								pkCustom };
						oneKeyPK_Dialog.setItems(oneKeyPKItem,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										// Item 0 gives score 10 from tomorrow to two days ahead,
										// item 1 score 20 to three days ahead, item 2 score 50 to
										// six days ahead, all at the current hour and minute; item
										// 3 opens the custom form instead.
										SimpleDateFormat sdf = new SimpleDateFormat(
												"yyyy-MM-dd HH:mm");
										String ActScore = "10";
										Date d1 = null;
										Date d2 = null;
										String InviteUser = friendID;
										String Passcode = "";
										String PKType = "1";
										String PKName = "";
										String oneKeyString = getResources()
												.getString(
														R.string.Friends_PK_Tip_One_Key);

										switch (which) {
										case 0:
											ActScore = "10";
											try {
												// getDaysLate with mType 1 gives unpadded text; this
												// pattern still parses it since every field is set
												// off by a delimiter. A parse failure abandons the
												// request.
												d1 = sdf.parse(getDaysLate(1,1,0));
												d2 = sdf.parse(getDaysLate(2,1,0));
											} catch (ParseException e1) {
												return;
											}
											PKName = getDaysLate(0,1,0)
													+ oneKeyString + "("
													+ ActScore + ")";
											break;
										case 1:
											ActScore = "20";
											try {
												d1 = sdf.parse(getDaysLate(1,1,0));
												d2 = sdf.parse(getDaysLate(3,1,0));
											} catch (ParseException e1) {
												return;
											}
											PKName = getDaysLate(0,1,0)
													+ oneKeyString + "("
													+ ActScore + ")";
											break;
										case 2:
											ActScore = "50";
											try {
												d1 = sdf.parse(getDaysLate(1,1,0));
												d2 = sdf.parse(getDaysLate(6,1,0));
											} catch (ParseException e1) {
												return;
											}
											PKName = getDaysLate(0,1,0)
													+ oneKeyString + "PK("
													+ ActScore + ")";
											break;
										case 3:
											// Custom PK: tab colours as on the PK tab with the
											// settings form in the friends area;
											// friendsCurrentPageID is left unchanged.
											page2_Friends_Ranking_Button
													.setBackgroundColor(getResources()
															.getColor(
																	R.color.main_menu_select_green));
											page2_Friends_Ranking_Button
													.setTextColor(getResources()
															.getColor(
																	R.color.white));
											page2_Friends_PK_Button
													.setBackgroundColor(getResources()
															.getColor(
																	R.color.friends_title_tab_selected_light_blue));
											page2_Friends_PK_Button
													.setTextColor(getResources()
															.getColor(
																	R.color.main_menu_select_green));
											page2_Friends_Msg_Button
													.setBackgroundColor(getResources()
															.getColor(
																	R.color.main_menu_select_green));
											page2_Friends_Msg_Button
													.setTextColor(getResources()
															.getColor(
																	R.color.white));

											page2_Friends_RelativeLayout
													.removeAllViews();
											page2_Friends_RelativeLayout
													.addView(page2_Friends_PK_Set_View);
											layoutParams = page2_Friends_PK_Set_View
													.getLayoutParams();
											layoutParams.width = MyAplication.screenWidth;
											page2_Friends_PK_Set_View
													.setLayoutParams(layoutParams);
											break;
										default:
											break;
										}

										// Request fields in order: score, start, end, invited
										// user, empty passcode, type 1, name.
										if (which != 3) {
											String StartTime = sdf.format(d1);
											String EndTime = sdf.format(d2);
											String[] data = { ActScore,
													StartTime, EndTime,
													InviteUser, Passcode,
													PKType, PKName };
											netManager.setPKAdd(
													MyAplication.userID, data);
										}

									}
								});
						oneKeyPK_Dialog.setNegativeButton(
								getResources().getString(R.string.Comm_Btn_Cancel),
								null);
						oneKeyPK_Dialog.show();

					} else if (which == 1) {
						// Deleting asks for confirmation showing the friend's nickname.
						AlertDialog.Builder deleFriendDialog = new AlertDialog.Builder(
								MainActivity.this);
						deleFriendDialog
								.setTitle(getResources()
										.getString(
												R.string.Friends_Ranking_Tip_Del_Friend_Request)
										+ "：" + "\n" + friendName + "?");
						deleFriendDialog
								.setPositiveButton(
										getResources().getString(R.string.Comm_Btn_Sure),
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface arg0,
													int arg1) {
												netManager.setFriendDelete(
														MyAplication.userID,
														friendID);
											}
										});
						deleFriendDialog.setNegativeButton(
								getResources().getString(R.string.Comm_Btn_Cancel),
								null);
						deleFriendDialog.show();
					} else if (which == 2) {
						// Items 2 and 3 send a rating of 1 or 0 to the friend at once.
						netManager.setGoodToFriend(MyAplication.userID,
								friendID, 1);
					} else if (which == 3) {
						netManager.setGoodToFriend(MyAplication.userID,
								friendID, 0);
					}
				}

			});
			dialog.setNegativeButton(
					getResources().getString(R.string.Comm_Btn_Cancel), null);
			dialog.show();
			isOnFriendsDialog = false;
			}
		}

		}
	}

	private class PKListItemClicListener implements
			AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long id) {
			// Every tapped PK row offers deletion; the PK ID is read from the adapter again when
			// the user confirms.
			final int p = position;
			page2_Pk_ListAdpater.getItem(position).getPKStatus().trim();
					AlertDialog.Builder deletePKDialog = new AlertDialog.Builder(
							MainActivity.this);
					deletePKDialog
							.setTitle(getResources().getString(
									R.string.Friends_PK_Tip_Set_Delet_PK));
					deletePKDialog
							.setPositiveButton(
									getResources()
											.getString(R.string.Comm_Btn_Sure),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface arg0, int arg1) {
											String PKID = page2_Pk_ListAdpater
													.getItem(p).getPKID();
											netManager.setPKUserDelete(
													MyAplication.userID, PKID);

										}
									});
					deletePKDialog.setNegativeButton(
							getResources().getString(R.string.Comm_Btn_Cancel),
							null);
					deletePKDialog.show();
		}
	}

	/**
	 * Hour and minute below 10 get a leading 0 for display. The start text uses the raw
	 * pK_Start_Hour with the padded minute and the stop text pads both, so a 9:05 choice shows as
	 * 9:05 and 09:05.
	 */
	private class TimeListener implements TimePickerDialog.OnTimeSetListener {

		private int type = 0;
		private String showHour = "";
		private String showMinute = "";

		public void setType(int t) {
			this.type = t;
		}

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			// type 0 fills the start fields and text, type 1 the stop fields; setType on this
			// shared listener decides which before each dialog.
			if (type == 0) {
				pK_Start_Hour = hourOfDay;
				pK_Start_Minute = minute;
				if (hourOfDay < 10) {
					showHour = "0" + hourOfDay;
				} else {
					showHour = "" + hourOfDay;
				}

				if (minute < 10) {
					showMinute = "0" + minute;
				} else {
					showMinute = "" + minute;
				}

				page2_PK_Set_StartTime_EditText.setText(pK_Start_Hour + ":"
						+ showMinute);
			}
			if (type == 1) {
				pK_Stop_Hour = hourOfDay;
				pK_Stop_Minute = minute;

				if (hourOfDay < 10) {
					showHour = "0" + hourOfDay;
				} else {
					showHour = "" + hourOfDay;
				}

				if (minute < 10) {
					showMinute = "0" + minute;
				} else {
					showMinute = "" + minute;
				}

				page2_PK_Set_StopTime_EditText.setText(showHour + ":" + showMinute);

			}
		}
	}

}
