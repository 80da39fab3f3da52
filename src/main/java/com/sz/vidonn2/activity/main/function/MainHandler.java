/*
 * Handles every message posted to the main screen's handler, on the thread whose looper it was
 * created on. The r codes are server replies, the a codes are results of background reads from the
 * local store, the u codes are actions and setting changes posted by the UI, and the t codes are
 * network or device status notices. Each case casts msg.obj to the type its sender puts there. It
 * writes the result into static fields of MyAplication, MainActivity or
 * BluetoothLeService_Vidonn2, or into fields and views of the activity given to the constructor.
 * Many cases chain the next request, so that a local load triggers a server fetch and a successful
 * write triggers a reload of the affected list. Firmware progress needs the u2000 file count to
 * arrive before any u2001 progress message.
 */
package com.sz.vidonn2.activity.main.function;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.daltezo.gmbh.R;
import com.sz.vidonn2.activity.main.MainActivity;
import com.sz.vidonn2.activity.main.MyAplication;
import com.sz.vidonn2.bluetooth.service.BluetoothLeService_Vidonn2;
import com.sz.vidonn2.data.FriendsData;
import com.sz.vidonn2.data.GoodOrBadData;
import com.sz.vidonn2.data.MsgData;
import com.sz.vidonn2.data.PKData;
import com.sz.vidonn2.data.RankingTop3;
import com.sz.vidonn2.data.RankingTop50;
import com.sz.vidonn2.data.SleepData;
import com.sz.vidonn2.data.TrendData;
import com.sz.vidonn2.data.UserInfoData;
import com.sz.vidonn2.net.DownImag;

import java.util.ArrayList;

public class MainHandler extends Handler {

	/**
	 * Codes for replies to server requests. The sender puts the parsed reply in msg.obj, and each
	 * case casts it to the type that reply carries, such as UserInfoData, TrendData, FriendsData,
	 * a Boolean success flag or a String array.
	 */
	public static final int r1_Request_GetPersonInfo = 1;// 获取个人信息 从服务器
	public static final int r2_Request_GetSleepTime = 2;// 从服务器获取睡眠时间
	public static final int r3_Request_SetSleepTime = 3;// 向服务器设置睡眠时间
	public static final int r4_Request_GetSportData_Day = 4;// 获取每天的趋势数据
	public static final int r5_Request_SetAweekData = 5;// 写入一周运动数据到服务器
	public static final int r6_Request_GetCheckVersion = 6;// 获取当前app版本
	public static final int r7_Request_GetFriendSearch = 7;
	public static final int r8_Request_SetFriendAdd = 8;// 添加好友请求
	public static final int r9_Request_GetFriendList = 9;// 获取好友列表
	public static final int r10_Request_SetFriendConfirm = 10;// 确认添加好友
	public static final int r11_Request_SetFriendDelete = 11;// 删除好友
	public static final int r12_Request_GetFriendMessage = 12;// 好友申请消息
	public static final int r13_Request_GetSportData_Week = 13;// 从服务器获取趋势数据,一周的
	public static final int r14_Request_GetSportData_Month = 14;// 从服务器获取趋势数据,一个月的
	public static final int r15_Request_SetPKAdd = 15;// 发起PK
	public static final int r16_Request_GetPKList = 16;// 获取PK列表
	public static final int r17_Request_GetImg_Friends = 17;// 获取朋友头像返回值
	public static final int r18_Request_GetImg_SearchFriendsResult = 18;// 获取查找好友头像返回值
	public static final int r19_Request_GetSportData_Hour = 19;// 获取一天的小时数据
	public static final int r20_Request_GetSleepData = 20;// 获取睡眠数据
	public static final int r21_Request_GetAlarmClockData_ClockData = 21;// 获取闹钟数据
	public static final int r22_Request_GetAlarmClockData_ClockName = 22;// 获取闹钟名称
	public static final int r23_Request_GetAlarmClockData_No_Data = 23;// 获取闹钟(无数据)
	public static final int r24_Request_SetAlarmClockData = 24;// 更新闹钟数据
	public static final int r25_Request_GetPKMessage = 25;// 获取PK的消息
	public static final int r26_Request_SetPKConfig = 26; // 发出PK同意或者不同意
	public static final int r27_Request_SetPKDele = 27; // 同意或者不同意后，删除PK结果
	public static final int r28_Request_GetTop3 = 28;// 获取3个最快的用户
	public static final int r29_Request_GetTop3_Img = 29;// 获取前3名用户头像
	public static final int r30_Request_SetGoodToFriend = 30;// 给好友助威
	public static final int r31_Request_SetBadToFriend = 31; // 给好友吐槽
	public static final int r32_Request_GetRankingTop50 = 32;// 获取榜单TOP50
	public static final int r33_Request_GetRankingTop50_Img = 33;// 获取排行榜50用户头像
	public static final int r34_Request_GetHistoryBest = 34;// 获取纪录保持者
	public static final int r35_Request_GetUserIcon_Location = 35;
	public static final int r36_Request_setRegistrationId = 36;
	public static final int r37_Request_GetEvaluationMessage = 37;
	public static final int r38_Request_SetDeleEvaluationMessage = 38;
	public static final int r39_Request_GetLastSyncTime_X6 = 39;
	public static final int r40_Request_SetAweekData_X6 = 40;
	public static final int r41_Request_GetFirmwareVision_X6 = 41;
	public static final int r42_Request_GetSportData_Hour_X6 = 42;
	public static final int r43_Request_GetSportData_Hour_Detail_X6 = 43;
	public static final int r44_Request_SetSportData_To_QQHealthCenter = 44;
	public static final int r45_Request_SetToken_QQHealthCenter = 45;
	public static final int r46_Request_GetAli_UUID = 46;
	public static final int r47_Request_SetData_Ali_UUID = 47;

	/**
	 * Codes for results of background work on the local store. The Get codes carry what was read
	 * in msg.obj, and a1041 hands back the week's dates as a long array that later uploads read.
	 */
	public static final int a1011_AsyncSetSportData_Day = 1011;
	public static final int a1012_AsyncGetSportData_Day = 1012;
	public static final int a1021_AsyncSetSportData_Week = 1021;
	public static final int a1022_AsyncGetSportData_Week = 1022;
	public static final int a1031_AsyncSetSportData_Month = 1031;
	public static final int a1032_AsyncGetSportData_Month = 1032;
	public static final int a1041_AsyncSetAweekSportData = 1041;
	public static final int a10421_AsyncGetAweekSportData_Date = 10421;
	public static final int a10422_AsyncGetAweekSportData_Distance = 10422;
	public static final int a10423_AsyncGetAweekSportData_Steps = 10423;
	public static final int a10101_AsyncSetAweekSportData_X6 = 10101;
	public static final int a10102_AsyncGetAweekSportData_X6 = 10102;
	public static final int a1051_AsyncSetAlarmClockData = 1051;
	public static final int a10521_AsyncGetAlarmClockData = 10521;
	public static final int a10522_AsyncGetAlarmClockName = 10522;
	public static final int a1061_AsyncSetPKData = 1061;
	public static final int a1062_AsyncGetPKData = 1062;
	public static final int a1071_AsyncSetSleepData = 1071;
	public static final int a1072_AsyncGetSleepData = 1072;
	public static final int a1081_AsyncSetFriendsData = 1081;
	public static final int a1082_AsyncGetFriendsData = 1082;
	public static final int a1091_AsyncSetNotifyAppPackage = 1091;
	public static final int a1092_AsyncGetNotifyAppPackage = 1092;

	/**
	 * Codes posted by the UI itself. List buttons pass the clicked row position as an Integer,
	 * setting pages pass the new value, u213 passes a status string, and the others here read
	 * nothing from msg.obj.
	 */
	public static final int u200_AddFriends_Agree = 200;// 同意添加好友
	public static final int u201_AddFriends_Refuse = 201;// 拒绝添加好友
	public static final int u202_PK_Agree = 202;// 同意别人发起的PK
	public static final int u203_PK_Refuse = 203;// 不同意

	public static final int u204_Dele_Evaluation = 204;
	public static final int u210_Set_AlarmClock = 210;// 写入闹钟
	public static final int u211_Set_Sleep = 211;// 写入睡眠时间
	public static final int u212_Select_Dev = 212;
	public static final int u213_Show_Status = 213;// 显示传来的状态
	public static final int u214_Save_Img = 214;
	public static final int u215_Refresh_Img = 215;
	public static final int u216_Update_Firmware = 216;// 进入固件升级界面
	public static final int u217_Set_Notify_Switch = 217;// 保存通知开关
	public static final int u218_Set_Notify_Package = 218;// 保存通知包名设置
	public static final int u219_Down_Firmware = 219;// 下载新固件
	public static final int u220_Set_Personal_Other = 220;// 其他设置改变
	public static final int u221_Set_Personal_Language = 221;// 语言设置改变
	public static final int u222_Set_Personal_ScreenTurnOver = 222;// 屏幕翻转设置
	public static final int u223_Set_Personal_HandUpLight = 223;// 抬手亮屏设置
	public static final int u224_Set_Personal_Sedentary = 224;// 久坐提醒设置
	public static final int u225_ResetDev = 225;
	public static final int u226_Set_Personal_TempMode = 226;// 手环温度单位设置改变
	public static final int u1001_JPush = 1001;

	/**
	 * Firmware upgrade and detail-view codes. u2000 has to arrive before u2001, because progress
	 * is computed against the count that u2000 stores.
	 */
	public static final int u2000_Update_Firmware_AllFileCount = 2000;
	public static final int u2001_Update_Firmware_Progress = 2001;
	public static final int u2002_Update_Firmware_Status = 2002;
	public static final int u2003_Update_Firmware_OK = 2003;
	public static final int u2005_X6_Detail_Sum = 2005;
	public static final int u2006_X6_Detail_UI_Length = 2006;
	public static final int u2007_Open_Left_Menu = 2007;
	
	

	/**
	 * Status notices with no payload. Each of the three cases ends the page-1 pull-to-refresh
	 * spinner.
	 */
	public static final int t50_Net_Not_available = 50;
	public static final int t51_Dev_Not_Connect = 51;
	public static final int t52_Net_Stop_Refresh = 52;

	/**
	 * A static flag raised outside this handler. The next r1 reply that leaves a profile in memory
	 * clears it and sets main.isPersonInfoDevSync to false.
	 */
	public static boolean userInfoModify = false;

	private MainActivity main;

	/**
	 * Holds the firmware file count minus one, stored by u2000 and used as the divisor for u2001.
	 * While it is zero, progress messages are ignored.
	 */
	private int duf_allcount_file = 0;

	/**
	 * Built anew for each u2006 message and read only within that case.
	 */
	private LinearLayout.LayoutParams lp;

	/**
	 * Keeps the activity whose views and flags the cases update. Handler's no-argument constructor
	 * binds this handler to the looper of the thread that creates it.
	 */
	public MainHandler(MainActivity m) {
		main = m;
	}

	/**
	 * Picks a case by msg.what, and codes with no case fall to default and do nothing. Some cases
	 * return instead of breaking, which has the same effect because nothing follows the switch.
	 */
	@Override
	public void handleMessage(final Message msg) {

		// The whole switch sits in one try. An exception in any case, such as a cast of msg.obj to
		// the wrong type, is printed and dropped, and the handler still serves later messages.
		// Whatever the case did before the throw stays done.
		try {
			// Cleared at the start of every message, so text put here lasts only until the next
			// message arrives. t50 sets it again within the same call.
			main.statusInfoTextView.setText("");// 固件升级跟服务器更新用到
			switch (msg.what) {
			/**
			 * 网络响应
			 */
			// 获取个人信息返回值
			case r1_Request_GetPersonInfo: {
				// A fetch that failed brings no info; the info loaded before stays.
				if (msg.obj != null) {
					MyAplication.userInfo = (UserInfoData) msg.obj;
				}
				// Marked done whether or not a profile arrived.
				main.isPersonInfoNetSync = true;

				// Ends the page-1 refresh. The friends list request is posted 500 ms later, so it
				// runs on this handler's thread after the current message has finished.
				main.page1_SwipeLayout.setRefreshing(false);
				postDelayed(new Runnable() {
					@Override
					public void run() {
						main.netManager.getFriendsList(MyAplication.userID);
					}
				}, 500);

				if (MyAplication.userInfo != null) {
					// The profile is stored locally before the device picture and the weight are
					// derived from it.
					main.dataManager.setUserInfoData(MyAplication.userInfo); // 更新到数据库
					
					// X5 devices choose the picture by sex: "0" selects the male image and any
					// other value the female one. Non-X5 devices always get the x6 image.
					if(MyAplication.isX5){
						if (MyAplication.userInfo.getSex().equals("0")) { // 控制设备图片
							// 设置为男
							main.setBackground(main.page1_Dev_Show_Button, R.drawable.icon_page_personal_dev_able_man);
						} else {
							main.setBackground(main.page1_Dev_Show_Button, R.drawable.icon_page_personal_dev_able_woman);
						}
					}else{
						main.setBackground(main.page1_Dev_Show_Button, R.drawable.icon_page_personal_dev_able_man_x6);
					}
					// A profile change sets isPersonInfoDevSync to false once, for either family,
					// and userInfoModify is cleared so it happens only once per change.
					if (userInfoModify){
						userInfoModify = false;
						main.isPersonInfoDevSync = false;
					}

					// The weight must parse as a whole number. A value such as "72.5", or a null
					// string, makes parseInt throw, and the weight falls back to 60.
					try {
						MyAplication.userWeight = Integer.parseInt(MyAplication.userInfo.getWeight());
					} catch (Exception e) {
						MyAplication.userWeight = 60;
					}

				}

			}
				break;
			// 获取睡眠时间返回值
			case r2_Request_GetSleepTime: {
				// Marked done before the reply is checked, so a null or malformed reply still
				// counts as synced.
				main.isSleepDataNetSync = true;
				String[] data = (String[]) msg.obj;

				// Only a two-element reply is used, with the start hour first and the stop hour
				// second. For example, {"22","7"} sets 22 and 7 in memory and saves both locally.
				if (data != null && data.length == 2) {
					try {
						MyAplication.sleepStartH = Integer.parseInt(data[0]);
						MyAplication.sleepStopH = Integer.parseInt(data[1]);
						main.dataManager.setData("sleepStartH", MyAplication.sleepStartH);// 保存至本地
						main.dataManager.setData("sleepStopH", MyAplication.sleepStopH);// 保存至本地
					} catch (Exception e) {
						MyAplication.sleepStartH = 24;
						MyAplication.sleepStopH = 24;
					}
				}
			}
				break;
			// 写入睡眠时间返回值
			case r3_Request_SetSleepTime: {
				// The Boolean only chooses which toast to show; nothing is stored.
				if ((Boolean) msg.obj) {
					Toast.makeText(main.getApplicationContext(), main.getResources().getString(R.string.Tip_Main_Set_SleepTime_OK), Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(main.getApplicationContext(), main.getResources().getString(R.string.Tip_Main_Set_SleepTime_Failed), Toast.LENGTH_LONG).show();
				}

			}
				break;
			// 获取网络one day 数据
			case r4_Request_GetSportData_Day: {
				// The status line is cleared first. It is set again below only when a list refresh
				// goes on to the week request, type 2.
				main.page1_Output_Status_TextView.setText("");
				main.page1_Output_Status_progressBar.setVisibility(View.INVISIBLE);

				// During a list refresh the replies form a chain. The hour reply requests days,
				// this day reply requests weeks, the week reply (r13) requests months, and the
				// month reply (r14) ends the refresh.
				if (main.isOnListFresh) {
					main.page1_Output_Status_TextView.setText(main.getResources().getString(R.string.Tip_Main_Cue_Read_Ser_TrendData_Ing));
					main.netManager.getUserStepData(MyAplication.userID, 2, MyAplication.lastDate_Week);

				}
				main.isGetStepsDataNetSync_Day = true;

				TrendData data_Day = (TrendData) msg.obj;
				// A missing or empty list leaves the previous day data and lastDate_Day untouched,
				// but the sync flag above is already set.
				if (data_Day != null && data_Day.trendDataList.size() != 0) {
					MyAplication.trendData_Day = data_Day;

					main.dataManager.setTrendDataToDB_Day_Async(MyAplication.trendData_Day); // 更新到数据库
					// The last entry's acttime becomes lastDate_Day. Later day requests in r19 and
					// a1012 pass it as their starting date.
					MyAplication.lastDate_Day = MyAplication.trendData_Day.trendDataList.get(MyAplication.trendData_Day.trendDataList.size() - 1).getActtime();

				}

			}
				break;

			// Day data read from the local store. This case always ends in a server day request of
			// type 1.
			case a1012_AsyncGetSportData_Day: {
				MyAplication.trendData_Day = (TrendData) msg.obj;
				// A null result and an empty list are treated alike: the request passes null as
				// the date instead of a starting point.
				if (MyAplication.trendData_Day == null) {
					main.page1_Output_Status_TextView.setText(main.getResources().getString(R.string.Tip_Main_Cue_Read_Ser_TrendData_Ing));
					main.netManager.getUserStepData(MyAplication.userID, 1, null);
				} else if (MyAplication.trendData_Day.trendDataList.size() == 0) {
					main.page1_Output_Status_TextView.setText(main.getResources().getString(R.string.Tip_Main_Cue_Read_Ser_TrendData_Ing));
					main.netManager.getUserStepData(MyAplication.userID, 1, null);
				} else {
					MyAplication.lastDate_Day = MyAplication.trendData_Day.trendDataList.get(MyAplication.trendData_Day.trendDataList.size() - 1).getActtime();
					main.page1_Output_Status_TextView.setText(main.getResources().getString(R.string.Tip_Main_Cue_Read_Ser_TrendData_Ing));
					// The request goes out with the date as read. The year check below changes
					// lastDate_Day only for later requests.
					main.netManager.getUserStepData(MyAplication.userID, 1, MyAplication.lastDate_Day);
					// The date is expected as year-month-day. If the stored year is Y and element
					// 0 of getCurrentTime() is Y+1, the difference is positive and lastDate_Day is
					// cleared. An unparsable year stays 0, which also clears it.
					String[] lastDateSplit = MyAplication.lastDate_Day.split("-");
					if (lastDateSplit.length == 3) {
						int lastDate_Year = 0;
						try {
							lastDate_Year = Integer.parseInt(lastDateSplit[0]);
						} catch (Exception e) {
						}
						MyAplication.currentTime = main.getCurrentTime();
						if (MyAplication.currentTime[0] - lastDate_Year > 0) {
							MyAplication.lastDate_Day = null;// 超过1年重新读
						}
					}

				}

			}
				break;

			// 写入一周运动数据
			case r5_Request_SetAweekData:

			{
				// Reply to uploading a week of device data; msg.obj is the success Boolean.
				main.page1_Output_Status_TextView.setText("");
				main.page1_Output_Status_progressBar.setVisibility(View.INVISIBLE);
				if ((Boolean) msg.obj) {
					main.isUpdateHistoryDataNetSync = true;
					// Hourly data is marked unsynced here, and r19 or r42 set the flag true again
					// when hourly data arrives.
					main.isStepsDataNetSync_Hour = false;
					// The date is packed as a decimal yyyymmdd int. For year Y, month 3 and day 7
					// this gives Y*10000 + 307.
					main.lastSync_Net_Date = main.getCurrentTime()[0] * 10000 + main.getCurrentTime()[1] * 100 + main.getCurrentTime()[2];
					// This hour is element 3 of the device's last sync time. LastSyncHour below
					// takes the phone's current hour instead.
					main.lastSync_Net_Hour = main.last_Dev_SyncTime[3];
					main.dataManager.setData("lastSync_Net_Hour", main.lastSync_Net_Hour);
					main.dataManager.setData("lastSync_Net_Date", main.lastSync_Net_Date);
					Toast.makeText(main.getApplicationContext(), main.getResources().getString(R.string.Main_Tip_Update_SportData_OK), Toast.LENGTH_LONG).show();
					MyAplication.currentTime = main.getCurrentTime();
					// Element 6 of the long dates from a1041 is saved as LastSyncDate, so that
					// array needs at least seven entries.
					main.dataManager.setData("LastSyncDate", main.dev_Data_Aweek_Date_Long[6]);
					main.dataManager.setData("LastSyncHour", MyAplication.currentTime[3]);

					// 发送请求更新睡眠
					postDelayed(new Runnable() {
						@Override
						public void run() {
							main.netManager.getSleepData(MyAplication.userID, main.lastSleepData_Date);
						}
					}, 1000);
					// When OtherloginID is 1, six days of sport data are also sent to an outside
					// health service 15 seconds later. That send is posted through main.mHandler,
					// not through this.
					if (MyAplication.OtherloginID == 1) {
						main.mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								main.netManager.setSportDataToQQHealthCenter(MyAplication.userID, 6);// 发6天运动数据
							}
						},

						15000);
					}
				} else {
					// A failed upload clears only the history flag, and the stored sync dates keep
					// their previous values.
					main.isUpdateHistoryDataNetSync = false;
					Toast.makeText(main.getApplicationContext(), main.getResources().getString(R.string.Main_Tip_Update_SportData_Failed), Toast.LENGTH_LONG).show();
				}
			}
				break;

			// 获取app更新信息
			case r6_Request_GetCheckVersion: {
				// The reply array goes to checkUpdateInfo unchanged, even when it is null.
				main.isCheckVersionNetSync = true;
				String[] revup = (String[]) msg.obj;
				main.checkUpdateInfo(revup);
			}
				break;
			// 搜索好友的返回结果
			case r7_Request_GetFriendSearch: {
				// The search result is replaced before any check, so a null reply also discards
				// the previous result.
				main.friendSearchResult_FriendData = (FriendsData) msg.obj;
				// 没结果
				if (main.friendSearchResult_FriendData == null) {
					main.page2_Friends_SearchResult_NoUser_TextView.setText(main.getResources().getString(R.string.Scan_Tip_SearchOver));
					main.page2_Friends_SearchResult_NoUser_TextView.setVisibility(View.VISIBLE);
					return;
				}
				// 长度为0 没有数据
				if (main.friendSearchResult_FriendData.friendsList.size() == 0) {
					main.page2_Friends_SearchResult_NoUser_TextView.setText(main.getResources().getString(R.string.Scan_Tip_SearchOver));
					main.page2_Friends_SearchResult_NoUser_TextView.setVisibility(View.VISIBLE);
					return;
				} else
				// 有数据
				{
					main.page2_Friends_SearchResult_NoUser_TextView.setVisibility(View.GONE);
					main.page2_FriendsSearchResult_ListAdpater.setFriendsListData(main.friendSearchResult_FriendData);
					main.page2_FriendsSearchResult_ListAdpater.notifyDataSetChanged();
				}
			}
				break;

			// 添加好友的返回结果
			case r8_Request_SetFriendAdd: {
				if ((Boolean) msg.obj) {
					// A successful add fetches the friends list again, and its reply arrives as a
					// new message.
					main.netManager.getFriendsList(MyAplication.userID);// 再次调取网络,查询好友列表
					Toast.makeText(main, main.getResources().getString(R.string.Friends_Ranking_Tip_Add_Friend_OK), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(main, main.getResources().getString(R.string.Friends_Ranking_Tip_Add_Friend_Fail), Toast.LENGTH_SHORT).show();
				}
			}
				break;
			case u1001_JPush: {
				// 此处先更新数据 再重取网络
				main.setUIToMessage();
				main.netManager.getGoodOrBadList(MyAplication.userID, 0);
				break;
			}
			// 获取好友列表的返回结果
			case r9_Request_GetFriendList: {

				// The ranking refresh and loading spinner end whatever the reply contains.
				main.page2_Ranking_SwipeLayout.setRefreshing(false);
				main.isOnFreshFriends = false;

				main.isGetFriendsListSync = true;
				main.friendsList_FriendsData = (FriendsData) msg.obj;
				main.page2_Ranking_IsLoading_ProgressBar.setVisibility(View.GONE);
				// A null reply shows the load-failure text and returns before the adapter is
				// touched. Any non-null list, even one with a single entry, still reaches the
				// adapter below.
				if (main.friendsList_FriendsData == null) {
					main.page2_Ranking_IsLoading_TextView.setText(main.getResources().getString(R.string.Comm_Tip_Load_Failed));
					return;
				} else if (main.friendsList_FriendsData.friendsList.size() <= 1) {
					main.page2_Ranking_IsLoading_TextView.setText(main.getResources().getString(R.string.Friends_Ranking_Tip_No_Friends));
				} else if (main.friendsList_FriendsData.friendsList.size() > 1) {
					main.page2_Ranking_NoFriends_Hint.setVisibility(View.GONE);
					main.dataManager.setFriendsListToDB_Async(main.friendsList_FriendsData); // 更新到数据库
				}

				main.page2_Friends_ListAdpater.setFriendsListData(main.friendsList_FriendsData);
				main.page2_Friends_ListAdpater.notifyDataSetChanged();
			}
				break;
			// 从数据库获取好友列表的返回结果
			case a1082_AsyncGetFriendsData: {
				// Friends read from the local store are shown at once, then image downloads are
				// started for that same list object.
				main.friendsList_FriendsData = (FriendsData) msg.obj;
				main.page2_Friends_ListAdpater.setFriendsListData(main.friendsList_FriendsData);
				main.page2_Friends_ListAdpater.notifyDataSetChanged();
				main.netManager.downloadFriendsImg(main.friendsList_FriendsData, 1);
			}
				break;
			// 确认添加为好友的返回结果
			case r10_Request_SetFriendConfirm: {
				// Confirm and delete replies both reload the friends list and the apply list.
				// msg.obj is not read, so a failed call also triggers the reloads.
				main.netManager.getFriendsList(MyAplication.userID);
				main.netManager.getFriendFriendApplyList(MyAplication.userID);

			}
				break;
			// 删除好友返回结果
			case r11_Request_SetFriendDelete: {
				main.netManager.getFriendsList(MyAplication.userID);
				main.netManager.getFriendFriendApplyList(MyAplication.userID);

			}
				break;
			// 获取好友申请的列表进行更新
			case r12_Request_GetFriendMessage: {
				main.isGetFriendsApplyListSync = true;
				// Reply holding the pending friend requests. Its size becomes msgCount_Friend, and
				// the total adds the PK count last set by r25.
				main.applyApplyAddMeList_MsgData = (MsgData) msg.obj;

				main.page2_Friends_Msg_NewInfo_Button.setVisibility(View.GONE);// 隐藏最新消息按钮
				main.page2_Msg_IsLoading_ProgressBar.setVisibility(View.GONE);// 隐藏进度条

				if (main.applyApplyAddMeList_MsgData == null) {
					main.page2_Msg_IsLoading_TextView.setText(main.getResources().getString(R.string.Comm_Tip_Load_Failed));
				} else if (main.applyApplyAddMeList_MsgData.msgList.size() == 0) {
					main.page2_Msg_IsLoading_TextView.setText(main.getResources().getString(R.string.Friends_Msg_Tip_No_Msg));
				}
				// The no-message hint is hidden when requests exist or the new-version layout is
				// visible. No case here makes it visible again.
				if (main.applyApplyAddMeList_MsgData.msgList.size() != 0 || main.page2_Msg_New_VersionLayout.getVisibility() == View.VISIBLE) {
					main.page2_Friends_Msg_NoMsg_Hint.setVisibility(View.GONE);
				}
				main.page2_Msg_FriendsApply_ListAdpater.setMsg(main.applyApplyAddMeList_MsgData);
				main.page2_Msg_FriendsApply_ListAdpater.notifyDataSetChanged();
				main.msgCount_Friend = main.applyApplyAddMeList_MsgData.msgList.size();

				// r12 and r25 both recompute msgCount, so the sum is correct whichever reply
				// arrives last.
				main.msgCount = main.msgCount_Friend + main.msgCount_PK;
			}
				break;

			// 写入PK消息给服务的情况
			case r15_Request_SetPKAdd:

			{
				// After a PK is created, the PK list and PK messages are requested one after the
				// other.
				boolean pkSend = (Boolean) msg.obj;
				if (pkSend) { // 发起PK成功后，直接跳转到PK栏，并获取PK列表
					Toast.makeText(main, main.getResources().getString(R.string.Friends_PK_Tip_PK_Add_OK), Toast.LENGTH_LONG).show();

					main.friendsTitleChange(2);
					main.netManager.getPKItemList(MyAplication.userID);
					main.netManager.getPKMessage(MyAplication.userID);

				} else {
					Toast.makeText(main, main.getResources().getString(R.string.Friends_PK_Tip_PK_Add_Fail), Toast.LENGTH_LONG).show();

				}

			}
				break;
			// 获取网络pk数据
			case r16_Request_GetPKList:

			{
				// The PK refresh ends and pkData is replaced. A null reply shows the failure text
				// and returns before the adapter and the database are touched.
				main.page2_PK_SwipeLayout.setRefreshing(false);
				main.isOnFreshPK = false;
				main.pkData = (PKData) msg.obj;
				main.page2_PK_IsLoading_ProgressBar.setVisibility(View.GONE);

				if (main.pkData == null) {
					main.page2_PK_IsLoading_TextView.setText(main.getResources().getString(R.string.Comm_Tip_Load_Failed));
					return;
				} else if (main.pkData.PKList.size() == 0) {
					main.page2_PK_IsLoading_TextView.setText(main.getResources().getString(R.string.Friends_PK_Tip_No_PK));
				} else if (main.pkData.PKList.size() > 0) {
					main.page2_Friends_PK_NoPK_Hint.setVisibility(View.INVISIBLE);
					// A nested scan compares each PK's opponent ID with every friend's login ID.
					// For 3 PKs and 10 friends that is 30 comparisons. When two friends match, the
					// last one's image wins, and PKs with no match keep their current head image.
					for (int i = 0; i < main.pkData.PKList.size(); i++) {
						// Avatars are matched by login ID, ignoring case, once the friends list
						// has loaded.
						if (main.friendsList_FriendsData == null || main.friendsList_FriendsData.friendsList.size() == 0) {
							// This break leaves the outer loop, so no PK gets an image. The list
							// is still shown and saved below.
							break;
						}

						String PKUserID = main.pkData.PKList.get(i).getCompID();
						for (int j = 0; j < main.friendsList_FriendsData.friendsList.size(); j++) {
							String friendsLoginID = main.friendsList_FriendsData.friendsList.get(j).getLoginID();
							if (friendsLoginID.equalsIgnoreCase(PKUserID)) {
								main.pkData.PKList.get(i).setCompHead(main.friendsList_FriendsData.friendsList.get(j).getDrawableImg());
							}
						}

					}

				}

				main.page2_Pk_ListAdpater.setPKData(main.pkData);
				main.page2_Pk_ListAdpater.notifyDataSetChanged();
				// The database gets the same object the adapter shows, after the avatar pass.
				main.dataManager.setPKDataToDB_Async(main.pkData); // 更新到数据库
			}
				break;

			// 获取PK数据 数据库
			case a1062_AsyncGetPKData:

			{
				// PK data from the local store is shown without the avatar matching that r16 does.
				main.pkData = (PKData) msg.obj;
				main.page2_Pk_ListAdpater.setPKData(main.pkData);
				main.page2_Pk_ListAdpater.notifyDataSetChanged();
				if (main.pkData.PKList.size() > 0) {
					main.page2_Friends_PK_NoPK_Hint.setVisibility(View.INVISIBLE);
				}

			}
				break;
			case r17_Request_GetImg_Friends:

			{
				// msg.obj pairs a downloaded image with a row index. That index must be a valid
				// row of friendsList_FriendsData as it stands now.
				DownImag friendsImg = (DownImag) msg.obj;

				main.friendsList_FriendsData.friendsList.get(friendsImg.getIndex()).setDrawableImg(friendsImg.getImag());
				String id = main.friendsList_FriendsData.friendsList.get(friendsImg.getIndex()).getLoginID();
				// When the row is the user's own, the image also becomes myIcon and is written to
				// myIcon.jpg.
				if (id.equalsIgnoreCase(MyAplication.userID)) {
					MyAplication.myIcon = main.friendsList_FriendsData.friendsList.get(friendsImg.getIndex()).getDrawableImg();
					main.netManager.saveImg(MyAplication.myIcon.getBitmap(), "myIcon.jpg");// 保存头像
				}
				main.page2_Friends_ListAdpater.setFriendsListData(main.friendsList_FriendsData);
				main.page2_Friends_ListAdpater.notifyDataSetChanged();
			}
				break;
			case r18_Request_GetImg_SearchFriendsResult:

			{
				DownImag friendsImg_Search = (DownImag) msg.obj;
				// Uses the same index rule as r17, this time against the current search result
				// list.
				main.friendSearchResult_FriendData.friendsList.get(friendsImg_Search.getIndex()).setDrawableImg(friendsImg_Search.getImag());

				main.page2_SearchResult_ListView.removeAllViews();
				main.page2_FriendsSearchResult_ListAdpater.setFriendsListData(main.friendSearchResult_FriendData);
				main.page2_FriendsSearchResult_ListAdpater.notifyDataSetChanged();
			}
				break;
			// 获取网络one day 数据
			case r19_Request_GetSportData_Hour:
			// Hourly replies for both device families share this case.
			case r42_Request_GetSportData_Hour_X6: {
				main.page1_Output_Status_TextView.setText("");
				main.page1_Output_Status_progressBar.setVisibility(View.INVISIBLE);

				// During a list refresh, this starts the day request from lastDate_Day, which
				// continues through r4, r13 and r14.
				if (main.isOnListFresh) {
					main.page1_Output_Status_TextView.setText(main.getResources().getString(R.string.Tip_Main_Cue_Read_Ser_TrendData_Ing));
					main.netManager.getUserStepData(MyAplication.userID, 1, MyAplication.lastDate_Day);
				}
				main.isStepsDataNetSync_Hour = true;
				TrendData trendData = (TrendData) msg.obj;
				// Only a non-null reply is used. msg.obj becomes trendData_Hour, while the three
				// week arrays come from netManager's getters, not from msg.obj.
				if (trendData != null) {

					MyAplication.trendData_Hour = trendData;

					MyAplication.dev_Data_AWeekData_date = main.netManager.getDev_Data_AWeekData_date_Net();
					MyAplication.dev_Data_AWeek_Steps = main.netManager.getDev_Data_AWeek_Steps_Net();
					MyAplication.dev_Data_AWeek_Distance = main.netManager.getDev_Data_AWeek_Distance_Net();
					main.dataManager.setWeekDataToDB_Async(MyAplication.dev_Data_AWeekData_date, MyAplication.dev_Data_AWeek_Distance, MyAplication.dev_Data_AWeek_Steps);
					// The last slot of each week array is the one shown on page 1. With seven
					// entries, index 6 picks the steps, the date, the distance and calorie
					// figures, and the trend index.
					main.page1_SportDataView_Steps.setStepsData(MyAplication.dev_Data_AWeek_Steps[MyAplication.dev_Data_AWeek_Steps.length - 1],
							MyAplication.dev_Data_AWeekData_date[MyAplication.dev_Data_AWeekData_date.length - 1], 1);

					main.calculationDistanceAndCalorie(MyAplication.dev_Data_AWeek_Steps.length - 1, 0); // 进行单位运算
																											// 之后显示
					MainActivity.index_Data_TrendImage = MyAplication.dev_Data_AWeek_Steps.length - 1;
					// The date is indexed by the steps array's length, so the two arrays must be
					// the same length.
					main.page1_Date_Time_TextView.setText(MyAplication.dev_Data_AWeekData_date[MyAplication.dev_Data_AWeek_Steps.length - 1]);
				}

			}
				break;
			// 获取睡眠数据
			case r20_Request_GetSleepData:

			{
				// The code takes the last entry of sleepList as the most recent night.
				main.page1_SwipeLayout.setRefreshing(false);
				main.page1_Output_Status_TextView.setText("");
				main.page1_Output_Status_progressBar.setVisibility(View.INVISIBLE);

				main.isGetSleepDataNetSync = true;

				if (msg.obj != null) {
					MainActivity.sleepData = (SleepData) msg.obj;

					main.dataManager.setTrendData_Sleep_ToDB_Async(MainActivity.sleepData);
					int sleepNum = MainActivity.sleepData.sleepList.size();
					main.lastSleepData_Date = MainActivity.sleepData.sleepList.get(sleepNum - 1).getDate_Stop(); // 截取日期，去除空格后面的时间
					if (main.lastSleepData_Date != null) {
						String[] lastSleepData_DateSplit = main.lastSleepData_Date.split("-");
						// The year is split from the full stop value before it is cut at the
						// space. Only part 0 is parsed, so the time left in the third part does no
						// harm.
						main.lastSleepData_Date = main.lastSleepData_Date.substring(0, main.lastSleepData_Date.indexOf(" "));

						if (lastSleepData_DateSplit.length == 3) {
							int lastDate_Year = 0;
							try {
								lastDate_Year = Integer.parseInt(lastSleepData_DateSplit[0]);
							} catch (Exception e) {
							}
							MyAplication.currentTime = main.getCurrentTime();
							// Uses the same rule as the day data: a later current year clears the
							// date, and the next sleep fetch passes null.
							if (MyAplication.currentTime[0] - lastDate_Year > 0) {
								main.lastSleepData_Date = null;// 超过1年重新读
							}
						}
					}
					// Saved even when it was cleared to null just above.
					main.dataManager.setData("lastSleepData_Date", main.lastSleepData_Date);

					// Only X5 devices draw the last night in the page-1 sleep view; a10102 fills
					// the detail view for the other family.
					if (MyAplication.isX5) {
						main.page1_SleepDataView.setData(MainActivity.sleepData.sleepList.get(sleepNum - 1));
						main.index_Data_TrendSleep = sleepNum - 1;
					}
				}
			}
				break;
			case r21_Request_GetAlarmClockData_ClockData:

			{
				// The sync flag is set either way, but the alarm table is replaced only when data
				// arrived.
				main.isGetAlarmClockSync = true;
				if (msg.obj != null) {
					MyAplication.dev_Data_AlarmClock = (int[][]) msg.obj;
				}

			}
				break;
			case a10521_AsyncGetAlarmClockData:

			{
				MyAplication.dev_Data_AlarmClock = (int[][]) msg.obj;
			}
				break;
			case r22_Request_GetAlarmClockData_ClockName:

			{
				main.isGetAlarmClockSync = true;

				// Unlike the alarm table in r21, a null name list is stored as it is.
				MyAplication.clockName = (String[]) msg.obj;

			}
				break;
			case a10522_AsyncGetAlarmClockName:

			{
				MyAplication.clockName = (String[]) msg.obj;
			}
				break;
			case r23_Request_GetAlarmClockData_No_Data:

			{
				// The server holds no alarms, so the case only marks the sync done and keeps the
				// values in memory.
				main.isGetAlarmClockSync = true;
			}
				break;

			case r24_Request_SetAlarmClockData:

			{
				boolean setALarmClock_Net = (Boolean) msg.obj;
				if (setALarmClock_Net) {
					Toast.makeText(main, main.getResources().getString(R.string.MyBracelet_AlarmClock_Tip_Update_Service_OK), Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(main, main.getResources().getString(R.string.MyBracelet_AlarmClock_Update_Tip_Service_Fail), Toast.LENGTH_LONG).show();
				}
			}
				break;

			case a1072_AsyncGetSleepData:

			{
				// The server fetch is started before the local result is read. Stored nights are
				// shown until r20 replaces them.
				main.page1_Output_Status_TextView.setText(main.getResources().getString(R.string.Tip_Main_Cue_Read_Ser_SleepData_Ing));
				// 加载远程服务器数据
				main.netManager.getSleepData(MyAplication.userID, main.lastSleepData_Date);
				MainActivity.sleepData = (SleepData) msg.obj;
				int sleepNum = MainActivity.sleepData.sleepList.size();
				// Only a non-empty local list drives the view and the sleep index.
				if (sleepNum > 0) {
					main.page1_SleepDataView.setData(MainActivity.sleepData.sleepList.get(sleepNum - 1));
					main.index_Data_TrendSleep = sleepNum - 1;
				}

			}
				break;

			case r25_Request_GetPKMessage:// 获取PK消息

			{
				// PK message reply. Its refresh ends, and its size feeds msgCount_PK and the
				// total.
				main.page2_Msg_SwipeLayout.setRefreshing(false);
				main.isOnFreshMsg = false;
				main.isGetPKMessageSync = true;
				main.pkMessage_MsgData = (MsgData) msg.obj;
				// Uses the same hint rule as r12 and r37: any of them may hide the hint when it
				// has entries.
				if (main.pkMessage_MsgData.msgList.size() != 0 || main.page2_Msg_New_VersionLayout.getVisibility() == View.VISIBLE) {
					main.page2_Friends_Msg_NoMsg_Hint.setVisibility(View.GONE);
				}
				main.page2_Msg_PK_ListAdpater.setMsg(main.pkMessage_MsgData);
				main.page2_Msg_PK_ListAdpater.notifyDataSetChanged();

				main.msgCount_PK = main.pkMessage_MsgData.msgList.size();
				main.msgCount = main.msgCount_Friend + main.msgCount_PK;
			}
				break;

			// 给PK赋值状态
			case u202_PK_Agree:// 同意PK申请

			{
				// The posted row position selects an entry of the PK message adapter, and that
				// entry supplies the PK ID sent with the answer.
				String PKID = main.page2_Msg_PK_ListAdpater.getFriendInfo((Integer) msg.obj).getPKID();
				main.netManager.setPKConfirm(MyAplication.userID, PKID, "1"); // 1同意
																				// 0拒绝
			}
				break;

			case u203_PK_Refuse:// 不同意PK申请

			{
				String PKID = main.page2_Msg_PK_ListAdpater.getFriendInfo((Integer) msg.obj).getPKID();
				main.netManager.setPKConfirm(MyAplication.userID, PKID, "0"); // 1同意
																				// 0拒绝
			}
				break;

			case r26_Request_SetPKConfig:// 服务器返回同意或者不同意PK的消息

			{
				// Only a successful answer switches tabs and reloads the PK list and messages; a
				// failure shows nothing.
				boolean setPKConfig = (Boolean) msg.obj;
				if (setPKConfig) {
					main.friendsTitleChange(2);
					main.netManager.getPKItemList(MyAplication.userID);
					main.netManager.getPKMessage(MyAplication.userID);
				}
			}
				break;
			case r27_Request_SetPKDele:// 服务端返回是否删除了PK

			{
				boolean setPKDele = (Boolean) msg.obj;
				if (setPKDele) {
					Toast.makeText(main, main.getResources().getString(R.string.Friends_PK_Tip_Set_Delet_PK_Success), Toast.LENGTH_SHORT).show();
					main.netManager.getPKItemList(MyAplication.userID);
				} else {
					Toast.makeText(main, main.getResources().getString(R.string.Friends_PK_Tip_Set_Delet_PK_Failed), Toast.LENGTH_SHORT).show();
				}
			}
				break;

			case r28_Request_GetTop3:
				// Marked synced before the reply is read. The top-3 row is shown only when exactly
				// three names arrive. Each label compares its flag with the exact string "False",
				// so any other value, "false" included, shows the is-friend text.
				main.isGetRankingTop3Sync = true;
				main.rankingTop3 = (RankingTop3) msg.obj;
				if (main.rankingTop3.getName().length == 3) {
					main.page2_Ranking_Top3_HorizontalScrollView.setVisibility(View.VISIBLE);

					String tip_AddFriend = main.getResources().getString(R.string.Friends_Ranking_Search_Tip_Add_Friend);

					String tip_IsFriend = main.getResources().getString(R.string.Friends_Ranking_Search_Tip_isFriend);

					main.page2_Ranking_Top3_first_Name_TextView.setText(main.rankingTop3.getName()[0]);
					if(main.rankingTop3.getIsFriend()[0].equals("False")){
						main.page2_Ranking_Top3_first_IsFriend_TextView.setText(tip_AddFriend);
					}else{
						main.page2_Ranking_Top3_first_IsFriend_TextView.setText(tip_IsFriend);
					}
					main.page2_Ranking_Top3_second_Name_TextView.setText(main.rankingTop3.getName()[1]);
					if(main.rankingTop3.getIsFriend()[1].equals("False")){
						main.page2_Ranking_Top3_second_IsFriend_TextView.setText(tip_AddFriend);
					}else{
						main.page2_Ranking_Top3_second_IsFriend_TextView.setText(tip_IsFriend);
					}
					main.page2_Ranking_Top3_third_Name_TextView.setText(main.rankingTop3.getName()[2]);
					if(main.rankingTop3.getIsFriend()[2].equals("False")){
						main.page2_Ranking_Top3_third_IsFriend_TextView.setText(tip_AddFriend);
					}else{
						main.page2_Ranking_Top3_third_IsFriend_TextView.setText(tip_IsFriend);
					}
				}

				break;

			case r29_Request_GetTop3_Img:
				DownImag rankingImg__Top3 = (DownImag) msg.obj;
				// The icon is stored at its index first. Index 0, 1 or 2 then picks the first,
				// second or third view, and any other index updates no view.
				main.rankingTop3.setIcon(rankingImg__Top3.getImag(), rankingImg__Top3.getIndex());

				switch (rankingImg__Top3.getIndex()) {
				case 0:
					main.page2_Ranking_Top3_first_Icon_TextView.setImageDrawable(rankingImg__Top3.getImag());
					break;
				case 1:
					main.page2_Ranking_Top3_second_Icon_TextView.setImageDrawable(rankingImg__Top3.getImag());
					break;
				case 2:
					main.page2_Ranking_Top3_third_Icon_TextView.setImageDrawable(rankingImg__Top3.getImag());
					break;
				}

				break;

			case r30_Request_SetGoodToFriend:

				// A successful cheer shows a short, centred toast with the cheer icon placed at
				// position 0 of the toast's own view, so the icon appears before the text.
				boolean isOK = (Boolean) msg.obj;
				if (isOK) {
					String Tip = (main.getResources().getString(R.string.Friends_Ranking_Tip_Good)) + " " + main.getResources().getString(R.string.Friends_Ranking_Tip_OK);
					Toast toast = Toast.makeText(main, Tip, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);

					LinearLayout toastView = (LinearLayout) toast.getView();
					ImageView imageCodeProject = new ImageView(main);

					imageCodeProject.setImageResource(R.drawable.icon_page_friends_ranking_good);
					toastView.addView(imageCodeProject, 0);

					toast.show();
				} else {
					String Tip = (main.getResources().getString(R.string.Friends_Ranking_Tip_Good)) + " " + main.getResources().getString(R.string.Friends_Ranking_Tip_Failed);
					Toast.makeText(main, Tip, Toast.LENGTH_LONG).show();
				}
				break;

			case r31_Request_SetBadToFriend:
				// Works like r30 with the other icon, except that the success toast here is long.
				boolean isOK2 = (Boolean) msg.obj;
				if (isOK2) {
					String Tip = (main.getResources().getString(R.string.Friends_Ranking_Tip_Bad)) + " " + main.getResources().getString(R.string.Friends_Ranking_Tip_OK);
					Toast toast = Toast.makeText(main, Tip, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);

					LinearLayout toastView = (LinearLayout) toast.getView();
					ImageView imageCodeProject = new ImageView(main);

					imageCodeProject.setImageResource(R.drawable.icon_page_friends_ranking_bad);
					toastView.addView(imageCodeProject, 0);

					toast.show();
				} else {
					String Tip = (main.getResources().getString(R.string.Friends_Ranking_Tip_Bad)) + " " + main.getResources().getString(R.string.Friends_Ranking_Tip_Failed);
					Toast.makeText(main, Tip, Toast.LENGTH_LONG).show();
				}
				break;

			case r32_Request_GetRankingTop50:
				main.rankingTop50 = (RankingTop50) msg.obj;
				// The list is shown when any entries arrive (at most 50); an empty reply keeps
				// the spinner and the old data.
				if (main.rankingTop50.rankingList.size() > 0) {
					main.page2_Friends_Top50_ListAdpater.setRankingListData(main.rankingTop50);
					main.page2_Friends_Top50_ListAdpater.notifyDataSetChanged();

					main.page2_Friends_Top50_ProgressBar.setVisibility(View.GONE);
				}
				break;
			case r33_Request_GetRankingTop50_Img:
				DownImag rankingImg_50_ = (DownImag) msg.obj;

				// Uses the same index rule as r17: the index must be a valid row of the
				// rankingTop50 held now.
				main.rankingTop50.rankingList.get(rankingImg_50_.getIndex()).setDrawableImg(rankingImg_50_.getImag());

				main.page2_SearchResult_ListView.removeAllViews();
				main.page2_Friends_Top50_ListAdpater.setRankingListData(main.rankingTop50);
				main.page2_Friends_Top50_ListAdpater.notifyDataSetChanged();

				break;
			case r34_Request_GetHistoryBest:
			
				// Used only when exactly three values arrive, in the order steps, distance,
				// calorie.
				int[] historyBest_info = (int[]) msg.obj;
				if(historyBest_info.length == 3){
					
					MainActivity.historyBest_Step = historyBest_info[0];
					MainActivity.historyBest_Distance = historyBest_info[1];
					MainActivity.historyBest_calorie = historyBest_info[2];
					
				}

				
				break;
				
			
			case r35_Request_GetUserIcon_Location:	
				// Replaces the user's icon with the drawable the sender loaded.
				MyAplication.myIcon = (BitmapDrawable) msg.obj;
				break;
				
			// 推送通知广播
			case u200_AddFriends_Agree: {

				String friendID;

				// The clicked position maps to a row of the friend-apply adapter, and that row's
				// login ID is confirmed on the server.
				friendID = main.page2_Msg_FriendsApply_ListAdpater.getFriendInfo((Integer) msg.obj).getLoginID();

				// 发请求给服务器表示同意添加到好友
				main.netManager.setFriendConfirm(MyAplication.userID, friendID);

			}
				break;

			case u201_AddFriends_Refuse: {

				String friendID;

				// A refused request is sent as a friend delete for that login ID.
				friendID = main.page2_Msg_FriendsApply_ListAdpater.getFriendInfo((Integer) msg.obj).getLoginID();

				// 发请求给服务器表示拒绝添加好友
				main.netManager.setFriendDelete(MyAplication.userID, friendID);

			}
				break;
			// There is no break here. After the alarm write request, control falls through into
			// u211, which also saves the sleep settings when they have changed.
			case u210_Set_AlarmClock: // 闹钟设置完后 ，跳转
				main.isRequstWriteAlarmClock = true;
				main.netManager.setAlarmClockData(MyAplication.userID, MyAplication.dev_Data_AlarmClock, MyAplication.clockName);

			case u211_Set_Sleep: // 睡眠设置完后，跳转
				// Hours are sent to the server, and hours, minutes, the silent period and the
				// siesta settings are saved locally. Nothing happens while isUserUpdate_SleepTime
				// is false, and this case does not clear that flag.
				if (MyAplication.isUserUpdate_SleepTime) { // 如果睡眠发生改变，则将用户设置的睡眠时间保存到服务器
					main.netManager.setUserSleepTime(MyAplication.userID, "" + MyAplication.sleepStartH, "" + MyAplication.sleepStopH);
					main.dataManager.setData("sleepStartH", MyAplication.sleepStartH);
					main.dataManager.setData("sleepStartM", MyAplication.sleepStartM);
					main.dataManager.setData("sleepStopH", MyAplication.sleepStopH);
					main.dataManager.setData("sleepStopM", MyAplication.sleepStopM);

					main.dataManager.setData("silentEnable", MyAplication.silentEnable);
					main.dataManager.setData("silentStartH", MyAplication.silentStartH);
					main.dataManager.setData("silentStartM", MyAplication.silentStartM);
					main.dataManager.setData("silentStopH", MyAplication.silentStopH);
					main.dataManager.setData("silentStopM", MyAplication.silentStopM);

					// 保存午休数据
					main.dataManager.setData("siestaEnable", Boolean.valueOf(MyAplication.siesta_Enable));
					main.dataManager.setData("siestaStart", MyAplication.startTime_AllMinutes_Siesta);
					main.dataManager.setData("siestaStop", MyAplication.endTime_AllMinutes_Siesta);

				}

				break;
			case u212_Select_Dev: // 扫描设备
				// 如果支持蓝牙4.0跳转到搜索页面，如果不支持蓝牙4.0提示
				if (MyAplication.IsSupportBluetooth4) {
					main.selectDev();
				} else {
					Toast.makeText(main, main.getResources().getString(R.string.Comm_Tip_Cue_Dev_Not_Support_Bluetooth4), Toast.LENGTH_SHORT).show();
				}

				break;
			case u213_Show_Status:
				main.page1_Output_Status_TextView.setText((String) msg.obj);
				// An empty string hides the spinner, and any other text shows it next to that
				// text.
				if (((String) msg.obj).equals("")) {
					main.page1_Output_Status_progressBar.setVisibility(View.INVISIBLE);
				} else {
					main.page1_Output_Status_progressBar.setVisibility(View.VISIBLE);
				}

				break;
			case u214_Save_Img:
				// Saves the icon already held in MyAplication; myIcon must be set before this
				// message is posted.
				main.netManager.saveImg(MyAplication.myIcon.getBitmap(), "myIcon.jpg");// 保存头像
				break;

			case u216_Update_Firmware:
				// Switches the main area to the upgrade view. The drawer is closed, the page is
				// cleared, the round progress is reset, and the firmware flags are set.
				main.mDrawerLayout.closeDrawer(Gravity.LEFT);
				MyAplication.isInFirmwareUpdate = true;
				main.IsInUpgradeFirmwareConnectDev = false;
				// The upgrade page counts as a page of its own (3), so setUIToData leaves it when the update ends.
				main.currentPageID = 3;
				main.mainPageLayout.removeAllViews();
				main.mainPageLayout.addView(main.pageView_Upgrade);
				main.updateFirmwareRoundProgressBar.setProgress(0);// 将进度条归零

				main.isResetDev = true;
				break;

			case u217_Set_Notify_Switch:
				// Only the switch value held in MyAplication is saved; msg.obj is not read.
				main.dataManager.setData("isBackNotification", Boolean.valueOf(MyAplication.isBackNotification));
				break;

			case u218_Set_Notify_Package:
				main.dataManager.setAppPackage_NotifyToDB_Async(MyAplication.appNotificationPackageName);
				break;
			case u219_Down_Firmware:
				main.showDownloadNewFirmware(MyAplication.devFirmwareVersion_Net_NewAddress);

				break;
			case u220_Set_Personal_Other:
				// Copies the first three values of the posted array into personalData_Other, so
				// the array needs at least three entries.
				main.isRequstWritePersonalInfo_Other = true;
				int[] personalData_Other_Data = (int[]) msg.obj;
				main.personalData_Other[0] = personalData_Other_Data[0];
				main.personalData_Other[1] = personalData_Other_Data[1];
				main.personalData_Other[2] = personalData_Other_Data[2];

				break;

			case u221_Set_Personal_Language:
				// Each personal setting case stores the posted Integer and raises its own
				// isRequstWritePersonalInfo flag for MainActivity to act on.
				main.isRequstWritePersonalInfo_Language = true;
				main.personalData_LanguageTypeCode = (Integer) msg.obj;
				break;

			case u222_Set_Personal_ScreenTurnOver:
				main.isRequstWritePersonalInfo_ScreenTurnOver = true;
				main.personalData_ScreenTurnOver = (Integer) msg.obj;
				break;

			case u223_Set_Personal_HandUpLight:
				main.isRequstWritePersonalInfo_HandUpLight = true;
				main.personalData_handUpLights = (Integer) msg.obj;
				break;
			case u226_Set_Personal_TempMode:
				main.isRequstWritePersonalInfo_TempMode = true;
				main.personalData_TempMode = (Integer) msg.obj;
				break;

			case u224_Set_Personal_Sedentary:
				main.isRequstWritePersonalInfo_Sedentary = true;
				// msg.obj is not read; the profile held in MyAplication is saved locally.
				main.dataManager.setUserInfoData(MyAplication.userInfo); // 更新个人信息到数据库

				break;

			case u225_ResetDev:
				main.isRequstWriteDevReset = true;
				break;

			// The local week and month loads both store their result as it is, even when null,
			// then request the matching period from the server using the stored last date.
			case a1022_AsyncGetSportData_Week: {
				MyAplication.trendData_Week = (TrendData) msg.obj;
				main.page1_Output_Status_TextView.setText(main.getResources().getString(R.string.Tip_Main_Cue_Read_Ser_TrendData_Ing));
				main.netManager.getUserStepData(MyAplication.userID, 2, MyAplication.lastDate_Week);
				break;
			}

			case a1032_AsyncGetSportData_Month: {
				MyAplication.trendData_Month = (TrendData) msg.obj;
				main.page1_Output_Status_TextView.setText(main.getResources().getString(R.string.Tip_Main_Cue_Read_Ser_TrendData_Ing));
				main.netManager.getUserStepData(MyAplication.userID, 3, MyAplication.lastDate_Month);
				break;
			}

			case r13_Request_GetSportData_Week: {
				main.page1_Output_Status_TextView.setText("");
				main.page1_Output_Status_progressBar.setVisibility(View.INVISIBLE);

				if (main.isOnListFresh) {
					// During a list refresh, the week reply starts the month request, type 3.
					main.page1_Output_Status_TextView.setText(main.getResources().getString(R.string.Tip_Main_Cue_Read_Ser_TrendData_Ing));
					main.netManager.getUserStepData(MyAplication.userID, 3, MyAplication.lastDate_Month);

				}
				main.isGetStepsDataNetSync_Week = true;

				// A non-null week is stored and saved without the empty-list check that the day
				// reply makes.
				if (msg.obj != null) {
					MyAplication.trendData_Week = (TrendData) msg.obj;

					main.dataManager.setTrendDataToDB_Week_Async(MyAplication.trendData_Week); // 更新到数据库

				}
				break;
			}
			case r14_Request_GetSportData_Month:

			{
				main.page1_Output_Status_TextView.setText("");
				main.page1_Output_Status_progressBar.setVisibility(View.INVISIBLE);

				if (main.isOnListFresh) {
					// The month reply is the last step of the refresh chain and clears both
					// refresh flags.
					main.isUIOnFresh_Main = false;
					main.isOnListFresh = false;

				}
				main.isGetStepsDataNetSync_Month = true;

				if (msg.obj != null) {
					MyAplication.trendData_Month = (TrendData) msg.obj;

					main.dataManager.setTrendDataToDB_Month_Async(MyAplication.trendData_Month); // 更新到数据库

				}
			}
				break;

			case t52_Net_Stop_Refresh: {
				main.isUIOnFresh_Main = false;
				main.page1_SwipeLayout.setRefreshing(false);
			}
				break;
			case t50_Net_Not_available: {
				main.page1_SwipeLayout.setRefreshing(false);
				// A tab indents the network-off text. The text stays only until the next message
				// clears it at the top of this method.
				main.statusInfoTextView.setText("\t" + main.getResources().getString(R.string.Comm_Tip_NetWork_Enable));
				main.page1_Output_Status_TextView.setText(main.getResources().getString(R.string.Main_Tip_Net_Unavailable));
			}
				break;

			case t51_Dev_Not_Connect: {
				main.setBackground(main.page1_BluetoothStatus_TextView, R.drawable.icon_page_personal_bluetooth_enable);

				main.page1_Output_Status_TextView.setText(main.getResources().getString(R.string.Main_Tip_Dev_Not_Connect));
				main.isUIOnFresh_Main = false;
				main.page1_SwipeLayout.setRefreshing(false);
			}
				break;

			// The X6 counterpart of r5, with the same flags, saved dates and delayed fetches. It
			// also stores the X6 last-sync date and hour.
			case r40_Request_SetAweekData_X6: {
				main.page1_Output_Status_TextView.setText("");
				main.page1_Output_Status_progressBar.setVisibility(View.INVISIBLE);
				boolean transitsport = (Boolean) msg.obj;
				if (transitsport) {// 传送成功
					main.isUpdateHistoryDataNetSync = true;
					main.isStepsDataNetSync_Hour = false;
					main.lastSync_Net_Date = main.getCurrentTime()[0] * 10000 + main.getCurrentTime()[1] * 100 + main.getCurrentTime()[2];
					main.lastSync_Net_Hour = main.last_Dev_SyncTime[3];
					main.dataManager.setData("lastSync_Net_Hour", main.lastSync_Net_Hour);
					main.dataManager.setData("lastSync_Net_Date", main.lastSync_Net_Date);
					Toast.makeText(main.getApplicationContext(), main.getResources().getString(R.string.Main_Tip_Update_SportData_OK), Toast.LENGTH_LONG).show();
					MyAplication.currentTime = main.getCurrentTime();
					main.dataManager.setData("LastSyncDate", main.dev_Data_Aweek_Date_Long[6]);
					main.dataManager.setData("LastSyncHour", MyAplication.currentTime[3]);

					// 发送请求更新睡眠
					postDelayed(new Runnable() {
						@Override
						public void run() {
							main.netManager.getSleepData(MyAplication.userID, main.lastSleepData_Date);
						}
					}, 1000);

					// Packed as yyyymmdd like lastSync_Net_Date, but taken from the refreshed
					// currentTime and not from fresh getCurrentTime calls.
					MyAplication.X6_dev_Data_LastSync_Date = MyAplication.currentTime[0] * 10000 + MyAplication.currentTime[1] * 100 + MyAplication.currentTime[2]; // 保存当前数据时间
					MyAplication.X6_dev_Data_LastSync_Hour = MyAplication.currentTime[3];
					main.dataManager.setLastSyncTime_WeekData_X6(MyAplication.X6_dev_Data_LastSync_Date, MyAplication.X6_dev_Data_LastSync_Hour);

					System.out.println("11同步数据到QQ健康中心=" + MyAplication.OtherloginID);
					if (MyAplication.OtherloginID == 1) {
						main.mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								main.netManager.setSportDataToQQHealthCenter(MyAplication.userID, 6);// 发6天运动数据
							}
						},

						15000);
					}

				} else {// 传送失败
					main.isUpdateHistoryDataNetSync = false;
					Toast.makeText(main.getApplicationContext(), main.getResources().getString(R.string.Main_Tip_Update_SportData_Failed), Toast.LENGTH_LONG).show();
				}

			}
				break;

			case r41_Request_GetFirmwareVision_X6: {
				// Shares isCheckVersionNetSync with r6. The array holds the newest firmware
				// version at index 0 and its download address at index 1, and u219 later opens
				// that address.
				main.isCheckVersionNetSync = true;
				String[] firmware = (String[]) msg.obj;
				MyAplication.devFirmwareVersion_Net_New = firmware[0];
				MyAplication.devFirmwareVersion_Net_NewAddress = firmware[1];
			}
				break;
			case u2002_Update_Firmware_Status:
				// Joining with "" accepts any object type, and a null obj shows as "null".
				main.updateFirmwareConnectStatusTextView.setText("" + msg.obj);
				break;

			case u2001_Update_Firmware_Progress:
				// Percent is 100 * progress / stored count in integer math. If u2000 reported 11
				// files, the divisor is 10, so progress 5 shows 50 and progress 10 shows 100.
				// Multiplying first keeps precision. With a reported count of 1, the divisor stays
				// 0 and progress messages are skipped.
				if (duf_allcount_file != 0) {
					int curPro = (Integer) msg.obj;
					curPro = 100 * curPro / duf_allcount_file;
					main.updateFirmwareRoundProgressBar.setProgress(curPro);
				}
				break;

			case u2000_Update_Firmware_AllFileCount:
				duf_allcount_file = (Integer) msg.obj;
				// One is subtracted from the reported count, so with 11 reported a progress value
				// of 10 already reaches 100.
				duf_allcount_file = duf_allcount_file - 1;
				break;

			case u2003_Update_Firmware_OK:

				// Leaves the upgrade page before the toast is shown.
				main.setUIToData();

				Toast.makeText(main, main.getResources().getString(R.string.MyBracelet_OtherSettings_FirmwareUpdate_OK_PleaseEnsure), Toast.LENGTH_LONG).show();

				break;

			/*
			 * x6详情
			 */
			case u2005_X6_Detail_Sum: {
				// The array needs at least four entries.
				String[] time = (String[]) msg.obj;
				// 运动时间、静坐时间、睡眠时间、离线时间
				main.page1_X6_Detai_Sport_Time_TextView.setText(time[0]);
				main.page1_X6_Detai_Stand_Time_TextView.setText(time[1]);
				main.page1_X6_Detai_Sleep_Time_TextView.setText(time[2]);
				main.page1_X6_Detai_Takeoff_Time_TextView.setText(time[3]);
			}
				break;
			case u2006_X6_Detail_UI_Length: {
				 int LL = (Integer) msg.obj;
				 // Full width, with the posted Integer as the height in pixels.
				 lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LL);
				 main.page1_X6_Detai_DataView_X6_layout.setLayoutParams(lp);
			}
				break;
				
			case u2007_Open_Left_Menu:{
				// Opens the drawer only when it is closed, so repeated messages do nothing.
				if(!main.mDrawerLayout.isDrawerOpen(Gravity.LEFT)){
					main.mDrawerLayout.openDrawer(Gravity.LEFT);
				}
			}break;
			case a10423_AsyncGetAweekSportData_Steps:

			{
				// The local week steps are indexed against dev_Data_AWeekData_date, so a10421 must
				// have delivered the dates first. The hourly server request uses type 4 for X5
				// devices and 5 for others, starting from lastDate_Hour.
				main.page1_Output_Status_TextView.setText(main.getResources().getString(R.string.Tip_Main_Cue_Read_Ser_TrendData_Ing));

				if (MyAplication.isX5) {
					main.netManager.getUserStepData(MyAplication.userID, 4, MyAplication.lastDate_Hour); // 获取用户运动数据
				} else {
					main.netManager.getUserStepData(MyAplication.userID, 5, MyAplication.lastDate_Hour); // 获取用户运动数据

				}
				MyAplication.dev_Data_AWeek_Steps = (int[][]) msg.obj;
				main.page1_SportDataView_Steps.setStepsData(MyAplication.dev_Data_AWeek_Steps[MyAplication.dev_Data_AWeek_Steps.length - 1],
						MyAplication.dev_Data_AWeekData_date[MyAplication.dev_Data_AWeek_Steps.length - 1], 1);
				main.calculationDistanceAndCalorie(MyAplication.dev_Data_AWeek_Steps.length - 1, 0); // 进行单位运算
				// 之后显示
				main.page1_Date_Time_TextView.setText(MyAplication.dev_Data_AWeekData_date[MyAplication.dev_Data_AWeek_Steps.length - 1]);
			}
				break;

			case a10421_AsyncGetAweekSportData_Date:// 获取日期
			{
				MyAplication.dev_Data_AWeekData_date = (String[]) msg.obj;

			}
				break;
			case a10422_AsyncGetAweekSportData_Distance:// 获取距离
			{
				MyAplication.dev_Data_AWeek_Distance = (int[][]) msg.obj;
			}

				break;

			case u204_Dele_Evaluation: {
				String evaluationID;

				// The posted row position picks an evaluation, and its supporting user ID is sent
				// for deletion. A successful r38 then reloads the list.
				evaluationID = main.page2_Msg_Evaluation_ListAdpater.getGoodOrBadInfo((Integer) msg.obj).getGoodSupportUserId();

				// 发请求给服务器删除评价
				main.netManager.setGoodOrBadItemDelet(MyAplication.userID, evaluationID);

			}
				break;
			case r37_Request_GetEvaluationMessage: {
				// A successful delete in r38 leads back here through the reload.
				main.goodOrBadData = (GoodOrBadData) msg.obj;
				if (main.goodOrBadData.goodOrBadInfoList.size() > 0 || main.page2_Msg_New_VersionLayout.getVisibility() == View.VISIBLE) {
					main.page2_Friends_Msg_NoMsg_Hint.setVisibility(View.GONE);
				}
				main.page2_Msg_Evaluation_ListAdpater.setGoodOrBad(main.goodOrBadData);
				main.page2_Msg_Evaluation_ListAdpater.notifyDataSetChanged();
			}
				break;
			case r38_Request_SetDeleEvaluationMessage: {
				if ((Boolean) msg.obj) {
					main.netManager.getGoodOrBadList(MyAplication.userID, 0);
				}
			}
				break;

			case r43_Request_GetSportData_Hour_Detail_X6: {
				// msg.obj is not read; the detail steps held in BluetoothLeService_Vidonn2 are
				// saved together with the date map.
				main.dataManager.setWeekDataToDB_Async_X6(BluetoothLeService_Vidonn2.historyDetail_Steps_All, MyAplication.historyDate_Map); // 保存历史详情
			}
				break;

			case a10102_AsyncGetAweekSportData_X6: {
				// The server detail request goes out first. Local data, when present, is drawn for
				// the day at index_Data_TrendImage using the current sleep hours.
				main.netManager.getUserStepData_X6(MyAplication.userID, null); // 获取用户各种运动时间等数据

				if (msg.obj != null) {
					BluetoothLeService_Vidonn2.historyDetail_Steps_All = (int[][][][]) msg.obj;
					main.page1_SleepDataView_X6.setData(BluetoothLeService_Vidonn2.historyDetail_Steps_All, MainActivity.index_Data_TrendImage, MyAplication.sleepStartH, MyAplication.sleepStopH);
				}
			}
				break;

			case a1041_AsyncSetAweekSportData: {
				// Week dates as longs. r5 and r40 later save element 6 as LastSyncDate.
				main.dev_Data_Aweek_Date_Long = (long[]) msg.obj;

			}
				break;

			case a1092_AsyncGetNotifyAppPackage: {
				// Raw ArrayList cast, so the element type is not checked here.
				MyAplication.appNotificationPackageName = (ArrayList) msg.obj;
			}
				break;

			default:
				break;
			}
		} catch (Exception e) {
			// The error goes only to standard output, and the message counts as handled either
			// way.
			System.out.println("Handler异常:" + e.toString());
		}
	}



}
