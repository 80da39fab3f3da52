package com.sz.vidonn2.activity.main;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import com.daltezo.gmbh.R;
import com.sz.vidonn2.activity.bind.SelectDevActivity;
import com.sz.vidonn2.bluetooth.service.BluetoothLeService_Vidonn2;
import com.sz.vidonn2.module.SleepDataView;
import com.sz.vidonn2.module.SleepDataView_X6;

import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends Activity implements View.OnFocusChangeListener,SwipeRefreshLayout.OnRefreshListener {

	public BluetoothLeService_Vidonn2 mBluetoothLeService;
	public int currentPageID;
	public boolean isChangeView;
	public boolean IsOnRestBluetooth;
	private ViewGroup.LayoutParams layoutParams;
	public Handler mHandler;
	private int timeTaskTimes;
	public boolean isRequstWriteAlarmClock;
	public boolean isOnFriendsDialog;
	public boolean isOnFreshFriends;
	public boolean isFirstInFriends;
	public int personalData_LanguageTypeCode;
	public Bundle mainServiceBundle;
	public Intent mainServiceIntent;
	private String JPushRegistrationID;
	/** 最后一次与网络同步的时间 */
	public long lastSync_Net_Date;
	/** 最后一次与网络同步的时间 */
	public int lastSync_Net_Hour;
	/** 最后一次与设备同步的时间 */
	public int[] last_Dev_SyncTime;
	public static boolean isUnitChange=false;
	public static boolean isUnitMetric=true;
	/** 用户点击到哪一天来显示轨迹图 */
	public static int index_Data_TrendImage=0;
	/** 是否紧急退出 */
	private boolean isOutLog;
	private boolean timeTaskEnable;
	public boolean isUpdateHistoryDataNetSync;
	public boolean isDevInfoDevSync;
	public boolean isPersonInfoDevSync;
	public boolean isAlarmClockDataDevSync;
	public boolean isCurrentDateDevSync;
	public boolean isHistoryDataDevSync;
	private int IntentCode_selectDevRequestCode;
	private int IntentCode_openBluetoothDevRequestCode;
	private boolean isRequestBlutoothOpening;
	private static Boolean isExit = false;
	public int friendsCurrentPageID;//Friends页面中ID号
	/** 所有页面View */
	public View[] pageView;
	public SleepDataView page1_SleepDataView;
	public SleepDataView_X6 page1_SleepDataView_X6;
	/** data数据看板中步数信息 */
	public TextView page1_Calorie_TextView,
			page1_Distance_TextView,
			page1_Distance_Unit_TextView;
	public LinearLayout mainPageLayout;
	public TextView page1_SyncTimeTextView;
	public Button page1_Dev_Show_Button;
	/** 底部菜单按钮 */
	private Button button_Main_Personal,
			button_Main_Friends,
			button_Main_More;
	private Button devInfoButton,silentSetButton;
	/** 底部菜单按钮标题 */
	private TextView main_Personal_TextView,
			main_Friends_TextView,
			main_More_TextView;

	public View page2_Friends_Ranking_View;
	/** friend页面好友排名下拉刷新 */
	public SwipeRefreshLayout page2_Ranking_SwipeLayout;
	public LinearLayout page2_Ranking_NoFriends_Hint;
	public TextView page2_Ranking_IsLoading_TextView;
	public ProgressBar page2_Ranking_IsLoading_ProgressBar;
	public NetManager netManager;
	public DataManager dataManager;
	private final ServiceConnection mServiceConnection;
	private final BroadcastReceiver mGattUpdateReceiver;
	private DateListener dateListener;
	private TimeListener timeListener;


	private void initParams(){
		MyAplication.historyDate_Map=new int[7][4];
		for (int i = 0; i < MyAplication.historyDate_Map.length; i++) {
			// Offset i-6 fills index 0 with six days ago and index 6 with today, so the map is
			// ordered oldest first; each row is {1-based slot, year, month 1..12, day}.
			Calendar tDate=NetManager.GetMonthtoDate_Date(0, 0, i-6);//得到倒数第7天(从下标0开始，到今天)
			int year=tDate.get(Calendar.YEAR);
			int Mon=(tDate.get(Calendar.MONTH)+1);
			int Day=tDate.get(Calendar.DAY_OF_MONTH);
			MyAplication.historyDate_Map[i]=new int[]{(i+1),year,Mon,Day};
		}
	}

	/** 设置闹钟 */
	public void setAlarmClock() {
		// The database copy is saved whenever there are exactly eight entries, even if no
		// Bluetooth write follows.
		if (MyAplication.dev_Data_AlarmClock!=null && MyAplication.dev_Data_AlarmClock.length==8) {
			dataManager.setAlarmClockToDB_Async(MyAplication.dev_Data_AlarmClock,MyAplication.clockName);
		}

		if(MyAplication.isUserUpdate_dev_Data_AlarmClock && MyAplication.dev_Data_AlarmClock!=null){
			if (mBluetoothLeService==null) {
				setBluetoothUsing(false);
			}else {
				// The user-update flag is cleared before the write, so a failed write is not
				// retried on the next call.
				MyAplication.isUserUpdate_dev_Data_AlarmClock=false;
				// Only eight alarm entries are split into two groups of four for the X5 path; the
				// other path sends the whole array in one write.
				if (MyAplication.dev_Data_AlarmClock.length==8) {//设置两组闹钟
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
						// The second group of four is written 500 ms after the first, on the
						// handler, and reads the shared alarm array at that later time, so it must
						// still hold eight entries then.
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
								// The write request flag is cleared only once the second group has
								// been handed to the service.
								isRequstWriteAlarmClock=false;
							}
						}, 500);
					}else {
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
		System.gc();//记得释放内存
		MyAplication.isQQOpenAPP=false;
		timeTaskEnable=true;
		MyAplication.isAppOnFront=true;//程序是否在前面
		MyAplication.AntiLost_Setting=false;
		Locale locale = getResources().getConfiguration().locale;
		MyAplication.LanguageType = locale.getLanguage();
		// Any language code containing "ko" maps to code 1, and every other language maps to 0.
		if (MyAplication.LanguageType.contains("ko")) {
			personalData_LanguageTypeCode=1;
		}else {
			personalData_LanguageTypeCode=0;
		}
		if (MyAplication.APPVersionCode==0) {
			initJPush();
		}
		// The receiver is registered on every resume, while only onDestroy unregisters it and only
		// when the service is bound.
		registerReceiver(mGattUpdateReceiver, MainActivity.makeGattUpdateIntentFilter());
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
		if (isUnitChange) {
			if (MyAplication.dev_Data_AWeek_Steps!=null) {
				calculationDistanceAndCalorie(index_Data_TrendImage,0);
			}
			isUnitChange=false;
		}
	}
	@Override
	protected void onPause() {
		timeTaskEnable=false;
		MyAplication.isAppOnFront=false;
		super.onPause();
	}

	/**
	 * 初始化JPush
	 */
	protected void initJPush() {
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
		if (MyAplication.LanguageType.contains("zh")) {
			MyAplication.LanguageType="zh_CN";
		}
		// This throws if JPushRegistrationID is still null here; the ID is fetched, stored and
		// sent to the server only while it is empty.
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
			MyAplication.isAppStart=false;
			// For non-X5 devices the service is started with opCode -1 before unbinding.
			if (!MyAplication.isX5) {			 
				mainServiceBundle.clear();
				mainServiceBundle.putInt("opCode", -1);
				mainServiceIntent.putExtras(mainServiceBundle);
				startService(mainServiceIntent);//启动服务
			}
			Log.e("MainActivity", "解除绑定 ");
			if(MyAplication.IsSupportBluetooth4){
				if (mBluetoothLeService!=null ) {
					MyAplication.isInFirmwareUpdate=false;
					this.unregisterReceiver(mGattUpdateReceiver);
					unbindService(mServiceConnection);
					mBluetoothLeService=null;
					// The process exits only when neither background notification nor anti-lost is
					// active, the app was not opened from QQ, and this is not an emergency logout.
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
			System.exit(0);
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// On the friends page, sub-pages 11 and 12 go back to friends page 1 instead of
			// starting the exit countdown.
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
	private void exitBy2Click() {
		Timer tExit = null;
		// The first press sets the static flag and a timer clears it 2000 ms later; a second press
		// inside that window finishes the activity.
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
		// configType 2 clears the login data and forces isX5 to true, then falls through to the
		// full configType 1 reset.
		if (configType==2) {
			dataManager.setConfig("UserID","");
			dataManager.setData("lastSleepData_Date", "");
			MyAplication.isX5=true;
			dataManager.cleanConfig();
			configType=1;
		}
		if (configType==1) {
			lastSync_Net_Hour=0;
			// 20001010 is stored as the last network sync date after a reset, and the hour is
			// reset to 0.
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
			// The array holds year, month, day, hour, minute and second, matching the layout
			// returned by getCurrentTime.
			last_Dev_SyncTime=new int[] {2000,1,1,1,1,1};
			dataManager.setLastSyncTime_WeekData(last_Dev_SyncTime);
		}
	}

	public void selectDev() {
		Log.e("MainActivity","解除绑定");
		MyAplication.isInSelectDev=true;
		initConfig(1);
		// The connection is dropped before unbinding, but only when the state is nonzero and the
		// service is bound.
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
			// isX5 is cleared only on the bound path; the unbound branch leaves it as it was.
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
		float distanceAll=0;
		// A nonzero disAll is used directly as the distance, and the week step array is not read
		// at all.
		if (disAll==0) {//数组长度 和 距离
			if (MyAplication.dev_Data_AWeek_Steps==null) {
				return;
			}			
			// Index selects a day row of the week step array; it must be within that array's
			// bounds, and each entry in the row is added to the step total.
			for (int i = 0; i < MyAplication.dev_Data_AWeek_Steps[index].length; i++) {
				distanceAll+=MyAplication.dev_Data_AWeek_Steps[index][i];//每小时步数
			}
			// The formula multiplies height by the step total and divides by 241, so 10000 steps
			// at height 170 gives 170*10000/241 ≈ 7053, which the display below treats as metres.
			distanceAll=(MyAplication.userHeight*distanceAll)/241;//一天中行走的距离
		}else {
			distanceAll=disAll;
		}
		// The calorie formula is weight times distance divided by 965, truncated to an int; 60 *
		// 7053 / 965 ≈ 438.
		int calorie=(int)((MyAplication.userWeight*distanceAll)/965);//千卡
		page1_Calorie_TextView.setText(calorie+"");
		if (MainActivity.isUnitMetric) {
			// Dividing by 1000, multiplying by 100, rounding and dividing by 100 keeps two
			// decimals, so 7053 becomes 7.05.
			distanceAll=Math.round((distanceAll/1000)*100)/(float)100;
			page1_Distance_TextView.setText(distanceAll+"");
			page1_Distance_Unit_TextView.setText(getResources().getString(R.string.Trend_View_Tip_Distance_KM));
		}else {
			// The miles branch uses 1609 per mile with the same two-decimal rounding, so 7053
			// becomes 4.38.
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
		int[] date=new int[6];
		Calendar ca=Calendar.getInstance();
		ca.get(Calendar.HOUR_OF_DAY);
		date[0]=ca.get(Calendar.YEAR);
		date[1]=ca.get(Calendar.MONTH)+1;
		date[2]=ca.get(Calendar.DAY_OF_MONTH);
		// HOUR is the 12-hour field, 0..11, so afternoon needs 12 added below; 3 PM reads 3 and
		// becomes 15.
		date[3]=ca.get(Calendar.HOUR);
		date[4]=ca.get(Calendar.MINUTE);
		date[5]=ca.get(Calendar.SECOND);
		int ap= ca.get(Calendar.AM_PM);     // 0=上午,1=下午
		// After this step date[3] always falls in 0..23.
		if (ap==1 && date[3]<12) {
			date[3]+=12;
		}
		return date;
	}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				switch (v.getId()) {
					case R.id.page_friends_pk_set_startDate_editText:
						dateListener.setType(0);
						// DatePickerDialog takes a month counted from 0, so the stored 1-based
						// month has 1 subtracted.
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
		setUIToDFriend();
		friendsTitleChange(3);
	}

	/**
	 * 设置UI到个人数据页面
	 */
	public void setUIToData() {
		// isChangeView guards the switch against re-entry, and nothing happens if page 0 is
		// already showing.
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
		// The first visit to friends starts the refresh spinner and requests the friend list and
		// the top three ranking once; later visits skip this.
		if (isFirstInFriends) {
			isFirstInFriends=false;
			isOnFreshFriends=true;
			page2_Ranking_SwipeLayout.setRefreshing(true);
			page2_Ranking_NoFriends_Hint.setVisibility(View.VISIBLE);
			page2_Ranking_IsLoading_ProgressBar.setVisibility(View.VISIBLE);
			page2_Ranking_IsLoading_TextView.setVisibility(View.VISIBLE);
			page2_Ranking_IsLoading_TextView.setText(getResources().getString(R.string.Comm_Tip_IsLoading));
			layoutParams=page2_Friends_Ranking_View.getLayoutParams();
			layoutParams.width= MyAplication.screenWidth;
			page2_Friends_Ranking_View.setLayoutParams(layoutParams);
			netManager.getFriendsList(MyAplication.userID);//好友列表
			netManager.getTop3Ranking(MyAplication.userID);//Top3排名
		}
		// The page is switched only if friends is not already shown and no other switch is in
		// progress.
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
}
