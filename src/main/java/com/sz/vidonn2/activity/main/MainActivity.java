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

/**
 * Main screen of the app. Besides its own views it listens for focus changes and for
 * swipe-to-refresh gestures, so one onRefresh callback may serve several SwipeRefreshLayout pages.
 */
public class MainActivity extends Activity implements View.OnFocusChangeListener, SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Declared final without an initializer, so every constructor must assign it exactly once.
	 */
	private final String TAG;

	/**
	 * 本页面的服务意图
	 */
	public Intent mainServiceIntent;

	public MyAplication myAplication;
	public Bundle mainServiceBundle;

	public PowerManager pm;

	public DrawerLayout mDrawerLayout;

	/** 该Handler接受由BluetoothLeService发送的广播内容 */
	public Handler mHandler;

	/** 网络操管理器 */
	public NetManager netManager;

	public DataManager dataManager;

// ******************************************页面 page变量 定义及声明

	private Button button_Main_Personal;
	private Button button_Main_Friends;
	private Button button_Main_More;
	private RelativeLayout main_Personal_RelativeLayout;
	private RelativeLayout main_Friends_RelativeLayout;
	private RelativeLayout main_More_RelativeLayout;
	private TextView main_Personal_TextView;
	private TextView main_Friends_TextView;
	private TextView main_More_TextView;
	private Button button_Page1_Title;
	private Button button_PageDetail_Title;
	private ViewGroup.LayoutParams layoutParams;

// *************************************************个人部分
	public View[] pageView;

	public SwipeRefreshLayout page1_SwipeLayout;
// ******************************************左
	private HeadIcon leftUserHeadIcon;
	private TextView leftUserNameTextView;
// ******************************************右上区域
	public Button page1_Share_Button;

	public Button page1_Next_Button;

	/** 列表：实时，周，月 View */
	public LinearLayout mainPageLayout;
	public SportDataView page1_SportDataView_Steps;
	public SleepDataView page1_SleepDataView;

// ******************************************右下区域
	public RelativeLayout page1_DistanceLayout;
	public TextView page1_Distance_TextView;

	public TextView page1_Distance_Unit_TextView;
	public RelativeLayout page1_CalorieLayout;
	public TextView page1_Calorie_TextView;
	public TextView page1_Calorie_Food_TextView;
	public TextView page1_Battery_Status_TextView;
	public int batteryLevel;
	// *************************************************片段页面一 用，设备与手机 信息
	public String[] dev_Phone_Info;

	/**
	 * Kept alongside lastSync_Net_Hour. The two fields together mark the last network sync, so
	 * update them as a pair.
	 */
	public long lastSync_Net_Date;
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
	/**
	 * 数据趋势 图片位数表示，是否打开及展示方式
	 */
	public static int index_Data_TrendImage = 0;
	/**
	 * 数据趋势 睡眠
	 */
	public int index_Data_TrendSleep;
	
	/**
	 * 实时步数
	 */
	public static int[] dev_Data_CurrentSport;
	
	/**
	 * Static, so it is shared by every instance of this activity. It outlives a recreated activity
	 * as long as the process lives.
	 */
	public static SleepData sleepData;
	public int dev_Data_CurrentSport_Temp;
	public int dev_Data_CurrentSport_Read_Freq;

	public long[] dev_Data_Aweek_Date_Long;
	/**
	 * 趋势图片是否打开
	 */
	public static boolean isOpenTrend = false;
	/**
	 * Static flag shared across instances. It stays set until some code clears it.
	 */
	public static boolean isUnitChange = false;
	/**
	 * Defaults to metric. Being static, a unit choice made in one instance is seen by any later
	 * instance in the same process.
	 */
	public static boolean isUnitMetric = true;
	public TextView page1_Date_Time_TextView;
	public TextView page1_SyncTimeTextView;
	public TextView page1_BluetoothStatus_TextView;
	public TextView page1_Output_Status_TextView;
	public ProgressBar page1_Output_Status_progressBar;

	public TextView updateFirmwareConnectStatusTextView;
	public RoundProgressBar updateFirmwareRoundProgressBar;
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
	public FriendsListAdpater page2_Friends_ListAdpater;
	private FriendsListItemClicListener page2_Friends_ListItemClickListener;
	public ListView page2_Friends_ListView;
	public ProgressBar page2_Friends_Top50_ProgressBar;
	public View page2_Friends_Top50_View;
	// **********************************************************新加好友部分
	public FriendsData friendsList_FriendsData;
	public FriendsData friendSearchResult_FriendData;
	/**
	 * 好友integral 前50排行榜
	 */
	public Button page2_Friends_Ranking_Button;
	public int friendsCurrentPageID;
	public FriendsTop50ListAdpater page2_Friends_Top50_ListAdpater;
	private Button page3_MyBracelet_Button;
	private Button page3_Personal_Button;
	private Button page3_Suggest_Button;
	private Button page3_Help_Button;
	private Button page3_Exit_Button;
	// **********************************************************手环类型选择代码
	private Button selectBraceletButton;
	private Button devInfoButton;
	// *************************************************闹钟设置代码
	private Button alarmClockSetButton;
	// **********************************************************手环固件版本
	private String dev_Data_Version;
	public String appUrl;
	public String appDescription;
	public String lastSleepData_Date;
	public int[] personalData_Other;
	public int personalData_LanguageTypeCode;
	public int personalData_ScreenTurnOver;
	public int personalData_handUpLights;
	public int personalData_TempMode;

	private Button sleepSetButton;
// ***************************************************历史记录代码、信息展示新版本代码
	private boolean isAskDisConnect;
	private int connectDevRepeatTimes;
	private boolean isReadHistoryData;
	private boolean isReadAlarmClockData;
	public boolean isRequstWriteAlarmClock;
	public boolean isRequstWritePersonalInfo_Other;
	public boolean isRequstWritePersonalInfo_Language;
	public boolean isRequstWritePersonalInfo_ScreenTurnOver;
	public boolean isRequstWritePersonalInfo_HandUpLight;
	public boolean isRequstWritePersonalInfo_Sedentary;
	public boolean isRequstWriteDevReset;
	public boolean isRequstWritePersonalInfo_TempMode;

	public boolean isPersonInfoNetSync;
	public boolean isSleepDataNetSync;

	public boolean isStepsDataNetSync_Hour;

	public boolean isGetStepsDataNetSync_Day;

	public boolean isGetStepsDataNetSync_Week;

	public boolean isGetStepsDataNetSync_Month;
	public boolean isCheckVersionNetSync;
	public boolean isGetFriendsListSync;

	public boolean isGetRankingTop3Sync;

	public boolean isGetFriendsApplyListSync;

	public boolean isGetPKMessageSync;
	public boolean isUpdateHistoryDataNetSync;
	public boolean isGetSleepDataNetSync;
	public boolean isGetAlarmClockSync;
	public boolean isGetRegistrationID;
	/**
	 * Presumably the total of msgCount_Friend and msgCount_PK. Whoever updates one of the three
	 * counts must keep the others consistent.
	 */
	public int msgCount;
	public int msgCount_Friend;
	public int msgCount_PK;
	public boolean isPersonInfoDevReadSync;
	public boolean isDevInfoDevSync;
	public boolean isPersonInfoDevSync;
	public boolean isAlarmClockDataDevSync;
	public boolean isCurrentDateDevSync;
	public boolean isHistoryDataDevSync;

	public boolean isFirstUpdateHistory;

// ***************************************************数据更新代码
	/**
	 * 当前版本的版本名
	 */
	public String currentVersionName;
	/**
	 * 当前版本的版本号
	 */
	private int currentVersionCode;
	// ***************************************************当前显示的页面的标签
	public int currentPageID;

	public boolean isOnFreshFriends;
	private int flag_CheckConnettion;
	// **********************************************************添加好友对话框
	public AlertDialog.Builder addFriendDialog;
	/**
	 * Written by the search-result click listener just before addFriendDialog is shown, so the
	 * dialog can read which user was chosen.
	 */
	public String addFriendID;

	public boolean isFirstInFriends;
	public boolean isOnFriendsDialog;
	public boolean isResetDev;
	/**
	 * 用来判断 是否需要执行提醒
	 */
	private int noteShowTimes;
	/**
	 * 用来标记是否在固件升级中连接设备
	 */
	public boolean IsInUpgradeFirmwareConnectDev;
	/**
	 * Holds the last device sync time as separate integer fields. The array length and element
	 * order must match everywhere it is read.
	 */
	public int[] last_Dev_SyncTime;

	/**
	 * Same layout rule as last_Dev_SyncTime, applied to the network sync.
	 */
	public int[] last_Net_SyncTime;
	public boolean isFirstInPK;
	public boolean isFirstInMsg;
	private String JPushRegistrationID;
	public boolean isOnFreshMsg;
	public boolean isOnFreshPK;
	/** 用一个标签来标记是否在操作设备，false 表示空闲状态，等待操作，true表示正在更新历史数据，不用做其他操作 */
	public boolean bluetoothIsUsing;
	/**
	 * Counts how long the bluetoothIsUsing flag above has stayed true. Reset it together with that
	 * flag so a stale count does not carry into the next operation.
	 */
	public int bluetoothUsingTimeCount;
	public boolean isChangeView;
	private int firstWaite_TimerTask;
	private int space_TimerTask;
	public int showCount;
	// ************************************************ PK 界面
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
	public EditText page2_PK_Set_Name_EditText;
	public EditText page2_PK_Set_Score_EditText;
	public EditText page2_PK_Set_Competitor_ID_EditText;
	public EditText page2_PK_Set_Competitor_Name_EditText;
	public EditText page2_PK_Set_StartDate_EditText;
	public EditText page2_PK_Set_StartTime_EditText;
	public EditText page2_PK_Set_StopDate_EditText;
	public EditText page2_PK_Set_StopTime_EditText;
	public Button page2_PK_Set_Sure_Button;

	/**
	 * PK开始 年
	 */
	public int pK_Start_Year;
	/**
	 * PK开始月
	 */
	public int pK_Start_Month;
	/**
	 * PK开始日期
	 */
	public int pK_Start_Day;
	/**
	 * PK结束年
	 */
	public int pK_Stop_Year;
	/**
	 * PK结束月
	 */
	public int pK_Stop_Month;
	/**
	 * PK结束日期
	 */
	public int pK_Stop_Day;
	/**
	 * PK开始时间 小时
	 */
	public int pK_Start_Hour;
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
	public LinearLayout page2_Friends_PK_NoPK_Hint;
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
	public LinearLayout page2_Friends_Msg_NoMsg_Hint;
	public Button page2_Friends_Msg_NewInfo_Button;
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
	/**
	 * 网络测试已连接标示
	 */
	public static boolean netEnable = false;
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

	public View page2_Friends_Ranking_View;
	/**
	 * 好友积分排行列表
	 */
	private ListView page2_Friends_Top50_ListView;

	/**
	 * 综合好评表数据类
	 */
	public GoodOrBadData goodOrBadData;

	private PKListItemClicListener pkListItemLongClicListener;

	/**
	 * 显示信息的TextView
	 */
	public TextView statusInfoTextView;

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
	 * Static boxed Boolean initialised to false. Keep it assigned to a non-null value, because
	 * auto-unboxing a null in a condition throws NullPointerException.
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
	
	/**
	 * Marks a close-and-reopen Bluetooth cycle that is in progress, as opposed to the request for
	 * one below.
	 */
	public boolean IsOnRestBluetooth;//用来标记程序当前处于开启、关闭并重新开启蓝牙状态
	/**
	 * The request flag. It is separate from IsOnRestBluetooth so that a pending restart and a
	 * running restart can be told apart.
	 */
	public boolean IsNeedRestBluetooth;//用来标记需要关闭并重新启动蓝牙
	private boolean timeTaskEnable;
	/**
	 * Package-private, unlike the surrounding fields, so other classes in this package can read or
	 * change it.
	 */
	int timerTaskID;
	private int timeTaskTimes;

	private boolean timeTaskFirst;

	/**
	 * Package-private thread reference. Code that replaces it should stop the old thread first, or
	 * two timer loops may run at once.
	 */
	Thread mainTimerTaskThread;

	private int IntentCode_selectDevRequestCode;

	private int IntentCode_goSettingBlutoothDevRequestCode;

	public boolean IsGoSetBluetooth;

	private boolean isRequestBlutoothOpening;

	private int IntentCode_openBluetoothDevRequestCode ;
	
	private Context context;
	
	private BluetoothManager bluetoothManager;
	private BluetoothAdapter mBluetoothAdapter;

	private int refreshTime_Main;      
	
	private int refreshTime_Ranking;
	
	private int refreshTime_PK;
	
	private int refreshTime_Msg;
	
	private int refreshTime_Space;
	
	private boolean firstExcute_TimerTask;
	
	/** 该变量 用来标记是否需要刷新界面 */

	public boolean isUIOnFresh_Main;
	/**
	 * 是否正在刷新好友积分排行
	 */
	public boolean isOnListFresh;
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
	/**
	 * 正在读取好友信息 加载进度
	 */
	public ProgressBar page2_Ranking_IsLoading_ProgressBar;
	/**
	 * 好友PK正在加载文字
	 */
	public TextView page2_PK_IsLoading_TextView;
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

	/** 我的所有好友的信息 */
	public FriendsListAdpater page2_Friends_ListAdpater;
	/** 搜索结果 View */
	public View page2_Friends_SearchResult_View;
	/** 搜索结果关闭按钮 */
	public Button page2_Friends_SearchResult_Close_Button;

	/** 搜索框 弹出时，友情提示没有搜到用户 */
	public TextView page2_Friends_SearchResult_NoUser_TextView;

	/** 弹出式搜索列表 */
	public ListView page2_SearchResult_ListView;

	public RelativeLayout page2_Friends_RelativeLayout;

	/** 搜索结果列表点击监听器 */
	private FriendsList_Search_ItemClicListener page2_List_Search_ItemClicListener;

	private DateListener dateListener;
	private TimeListener timeListener;
	
	
	/**
	 * 蓝牙模块 服务连接器，用来连接 服务
	 */
	private final ServiceConnection mServiceConnection;
	/**
	 * 蓝牙模块 服务
	 */
	public BluetoothLeService_Vidonn2 mBluetoothLeService;

	/**
	 * Holds the click handling for this activity. It is public so that helper classes can reach it
	 * through the activity.
	 */
	public MainOnClickListener mainOnClickListener;
	public MainFunction mainFunction;

	/**
	 * Final, so it is fixed when the activity is constructed. The same receiver instance must be
	 * used to register and unregister, or unregistering will not match.
	 */
	private final BroadcastReceiver mGattUpdateReceiver;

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
			// The position indexes into page2_FriendsSearchResult_ListAdpater. The adapter must
			// still hold the list that was displayed, or a different user, or an out-of-range
			// index, will be looked up.
			selectedPosition = position;
			friendID = MainActivity.this.page2_FriendsSearchResult_ListAdpater.getFriendInfo(
					selectedPosition).getLoginID();
			// The nickname is kept only in this listener. The dialog receives just the login ID
			// through addFriendID.
			friendName = MainActivity.this.page2_FriendsSearchResult_ListAdpater.getFriendInfo(
					selectedPosition).getNicname();
			// Assigned before show() so the dialog acts on the row just tapped rather than on a
			// previous selection.
			MainActivity.this.addFriendID = friendID;
			MainActivity.this.addFriendDialog.show();
		}

	}

}
