package com.sz.vidonn2.activity.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import com.daltezo.gmbh.R;
import com.sz.vidonn2.activity.main.function.MainHandler;
import com.sz.vidonn2.bluetooth.service.BluetoothLeService_Vidonn2;
import com.sz.vidonn2.module.SportDataView;

public class MainActivity extends Activity implements View.OnFocusChangeListener, SwipeRefreshLayout.OnRefreshListener {

	/****************************** 标准参数 ******************************/
	private final String TAG = MainActivity.class.getSimpleName();
	private Context context;


	/****************************** 页面信息 ******************************/
	public int currentPageID = 0;
	public int friendsCurrentPageID = 1;
	public String addFriendID = "";
	public int pK_Start_Year = 2014;
	public int pK_Start_Month = 1;
	public int pK_Start_Day = 1;
	public int pK_Stop_Year = 2014;
	public int pK_Stop_Month = 1;
	public int pK_Stop_Day = 1;
	public int pK_Start_Hour = 1;

	/**
	 * Builds the timer thread, handler, service connection and receiver. Nothing is started, bound
	 * or registered here.
	 */
	public MainActivity() {
		pK_Start_Minute = 1;
		pK_Start_Second = 1;
		pK_Stop_Hour = 1;
		pK_Stop_Minute = 1;
		pK_Stop_Second = 1;

		//3.2计时任务
		timerTaskID = 0;
		mainTimerTaskThread = new Thread() {
			@Override
			public void run() {
				// Runs until MyAplication.isAppStart turns false, which is checked only after each
				// sleep, so the loop can run up to one more tick after the flag changes.
				while (MyAplication.isAppStart) {
					try {
						Thread.sleep(space_TimerTask);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					// First-run loading is spread over ticks: the group for timeTaskTimes 0, then
					// 1, 2 and 3, one group per 2 s tick. Loading stops after group 3. If the
					// stored data owner is another user, nothing is loaded; the owner is rewritten
					// to the current user and personal info is marked for a device sync.
					if (timeTaskFirst) {
						if (MyAplication.userID.equals(MyAplication.dataOwner)) {
							if (timeTaskTimes == 0) {
								dataManager.getWeekDataFromDB_Async();
								dataManager.getTrendDataFromDB_Day_Async();
							} else if (timeTaskTimes == 1) {
								dataManager.getTrendDataFromDB_Week_Async();
	                            dataManager.getTrendDataFromDB_Month_Async();
	                            dataManager.getTrendData_Sleep_FromDB_Async();
	                        } else if (timeTaskTimes == 2) {
								if (!MyAplication.isX5) {
	                                dataManager.getWeekDataFromDB_Async_X6();
							    }
								dataManager.getPKDataFromDB_Async();
								dataManager.getAlarmClockFromDB_Async();
							} else if (timeTaskTimes == 3) {
	                            dataManager.getFriendsListDataFromDB_Async();
	                            timeTaskFirst = false;
							}
							
						} else {
							timeTaskFirst = false;
							isPersonInfoDevSync = false;
							dataManager.setConfig("dataOwner", MyAplication.userID);
						}
					}
					timeTaskTimes++;
					if (MyAplication.IsSupportBluetooth4) {devTask();}
					// 4. 网络同步任务
					try {
						// timeTaskTimes is already incremented, so the network state is probed on
						// ticks 1 to 4 and then every 20th tick. With the 2000 ms sleep that is
						// every 40 s. Between probes the cached netEnable is used as it stands.
						if (timeTaskTimes % 20 == 0 || timeTaskTimes < 5) {
							netEnable = isNetworkConnected();
							if(!netEnable)mHandler.obtainMessage(50).sendToTarget();
						}
						if (netEnable) {
							// 上传历史数据
							if (timeTaskTimes % 60 == 0 || isFirstUpdateHistory) {
								if (!isUpdateHistoryDataNetSync
										&& isHistoryDataDevSync
										&& dev_Data_Aweek_Date_Long != null ) {
									mHandler.obtainMessage(
											213,
											getResources()
													.getString(
															R.string.Tip_Main_Cue_Write_Ser_AweekData_Ing))
											.sendToTarget();
									isFirstUpdateHistory = false;   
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
							// Only one of these three requests is sent per tick, in this order.
							// Each one repeats on later ticks until its own flag is set, so a
							// later step waits for every earlier one.
							if (!isPersonInfoNetSync) {
								mHandler.obtainMessage(
										213,
										getResources().getString(
												R.string.Tip_Main_Cue_Read_Ser_Info_Ing)).sendToTarget();
								netManager.getUserInfo(MyAplication.userID);
							} else if (!isSleepDataNetSync) {
								mHandler.obtainMessage(
										213,
										getResources()
												.getString(
														R.string.Tip_Main_Cue_Read_Ser_SleepTime_Ing))
										.sendToTarget();
								netManager.getUserSleepTime(MyAplication.userID);
							} else if (!isGetRegistrationID) {
								// Set before the lookup, so the registration id is fetched and
								// sent at most once, even if it comes back empty.
								isGetRegistrationID = true;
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
								netManager.getServiceUpateData(MyAplication.userID);
								netManager.getFirmwareVersion_X6();
							}
						}
					} catch (Exception e) {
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
				mBluetoothLeService = ((BluetoothLeService_Vidonn2.LocalBinder) service)
						.getService();
				// finish() is called when initialization fails, but the rest of this method still
				// runs.
				if (!mBluetoothLeService.initialize()) {
					Log.e("Scan", "Unable to initialize Bluetooth");
					finish();
				}
				// 未连接时直接连接设备，已连接时断开后重连
				if (BluetoothLeService_Vidonn2.mConnectionState != 2) {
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
						BluetoothLeService_Vidonn2.mConnectionState = 0;
					}
				}
			}

			@Override
			public void onServiceDisconnected(ComponentName componentName) {
				// Losing the service always sets the shared connection state back to 0.
				BluetoothLeService_Vidonn2.mConnectionState = 0;
			}
		};
		//2.2 系统广播信息接收
	    mGattUpdateReceiver  = new BroadcastReceiver() {
			@Override
	        public void onReceive(Context context, Intent intent) {
	        	String action = intent.getAction();
	    		// Every broadcast, including SMS and phone state, is ignored until the service has
	    		// been bound.
	    		if (mBluetoothLeService != null) {
		        	// 1短信和电话
		        	if(action.equals("android.provider.Telephony.SMS_RECEIVED")){
		        		if(MyAplication.isX5){
			        		// While a Bluetooth operation is running, the notice is only flagged
			        		// on MyAplication and not written now.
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
					// The icon is first set to "able" for every action. The disconnected and error
					// branches below then replace it.
					try {
						// 2蓝牙
						setBackground(page1_BluetoothStatus_TextView,
								R.drawable.icon_page_personal_bluetooth_able);
						if ("com.vidonn2.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
							if (!MyAplication.isInSelectDev) {
								if (IsInUpgradeFirmwareConnectDev) {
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
							setBluetoothUsing(false);
							MyAplication.isX6DevOK = false;
							setBackground(page1_BluetoothStatus_TextView,
									R.drawable.icon_page_personal_bluetooth_enable);
							if (MyAplication.isInFirmwareUpdate) {
								updateFirmwareConnectStatusTextView.setBackgroundColor(getResources().getColor(R.color.red));
							}
						} else if ("com.vidonn2.bluetooth.le.ACTION_GATT_X6_ISOK".equals(action)) {
							MyAplication.isX6DevOK = true;
						} else if (MyAplication.ACTION_Finish_MainActivity.equals(action)) {
							finish();
						} else if ("com.vidonn2.bluetooth.le.ACTION_GATT_ERROR".equals(action)) {
								// dev_Phone_Info[2] must be filled before this error arrives, or
								// equals throws and the outer catch logs it.
								if (dev_Phone_Info[2].equals("Nexus 4")) {
									IsNeedRestBluetooth = true;
									page1_SyncTimeTextView.setText(getResources().getString(
											R.string.Main_Tip_ClickToResetBluetooth));
									page1_Output_Status_TextView.setText(getResources()
											.getString(R.string.Main_Tip_Dev_Not_Connect));
									setBackground(page1_BluetoothStatus_TextView,
											R.drawable.icon_page_personal_bluetooth_enable);
									if (MyAplication.isInFirmwareUpdate) {
										IsNeedRestBluetooth = false;
										// The reset runs only while IsOnRestBluetooth is still
										// false. The same toast is shown either way.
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
							IsNeedRestBluetooth = true;
							page1_SyncTimeTextView.setText(getResources().getString(R.string.Main_Tip_ClickToResetBluetooth));
							page1_Output_Status_TextView.setText(getResources().getString(R.string.Main_Tip_Dev_Not_Connect));
						} else if ("com.vidonn2.bluetooth.le.ACTION_GATT_GO_SETTING_BLUTOOTH".equals(action)) {
							// IsGoSetBluetooth keeps the settings screen from being opened again
							// by repeated broadcasts. The request code 19 is the same value used
							// for the open-Bluetooth request.
							if (!IsGoSetBluetooth) {
								IsGoSetBluetooth = true;
								Intent intent_Settings = new Intent(
										Settings.ACTION_BLUETOOTH_SETTINGS);
								startActivityForResult(intent_Settings,
										IntentCode_goSettingBlutoothDevRequestCode);
							}
						} else if ("com.vidonn2.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
							if (!MyAplication.isX5) {
								// Non-X5 devices set up their UUIDs 500 ms after discovery. The
								// service is checked again when the delay ends.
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
							intent.getBooleanExtra(
									"com.vidonn2.bluetooth.le.EXTRA_DATA",
									false);
							setBluetoothUsing(false);
							mHandler.obtainMessage(213, "").sendToTarget();
							
							// Cases 4 and 5 post a second empty status message after the one
							// above.
							switch (timerTaskID) {
							case 4:
								mHandler.obtainMessage(213, "").sendToTarget();
								break;
							case 5:
								mHandler.obtainMessage(213, "").sendToTarget();
								break;
							} 
						// 3读固件版本返回
						} else if ("com.vidonn2.bluetooth.le.ACTION_READ_DEV_VISION".equals(action)) {
							isDevInfoDevSync = true;
							setBluetoothUsing(false);
							mHandler.obtainMessage(213, "").sendToTarget();
							dev_Data_Version = intent.getStringExtra("com.vidonn2.bluetooth.le.EXTRA_DATA");
							if (!MyAplication.isX5) {
								MyAplication.devFirmwareVersion = dev_Data_Version;
							}
						 // 4读MAC地址返回
						} else if ("com.vidonn2.bluetooth.le.ACTION_READ_MAC_SERIAL".equals(action)) {
							mHandler.obtainMessage(213, "").sendToTarget();
							setBluetoothUsing(false);
						} else if ("com.vidonn2.bluetooth.le.ACTION_READ_BATTERY_LEVEL".equals(action)) {
							// A missing extra reads as 100. Icon bands: above 80, 61–80, 41–60,
							// 21–40, and 20 or below.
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
							mHandler.obtainMessage(213, "").sendToTarget();
							setBluetoothUsing(false);
						} else if ("com.vidonn2.bluetooth.le.ACTION_READ_BATTERY_LEVEL_Auto"	.equals(action)) {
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
							mHandler.obtainMessage(213, "").sendToTarget();
							setBluetoothUsing(false);
						} else if ("com.vidonn2.bluetooth.le.ACTION_WRITE_PERSIONALDATA_OTHER".equals(action)) {
							setBluetoothUsing(false);
							Toast.makeText(MainActivity.this,
									getResources().getString(	R.string.MyBracelet_OtherSettings_Task_Finish), Toast.LENGTH_SHORT).show();
						} else if ("com.vidonn2.bluetooth.le.ACTION_DATA_PERSONAL_INFO"	.equals(action)) {
							isPersonInfoDevReadSync = true;
							mHandler.obtainMessage(213, "").sendToTarget();
							setBluetoothUsing(false);
						} else if ("com.vidonn2.bluetooth.le.ACTION_READ_CURRENT_SPORT".equals(action)) {
							if (MyAplication.isX5) {
								setBluetoothUsing(false);
								dev_Data_CurrentSport = mBluetoothLeService.devDecode.getCurrentSportData();
								// The device record must hold exactly 9 values. Indices 0 to 5 are
								// the date and time, shown as y/m/d h:m:s. Index 6 holds steps and
								// index 7 distance.
								if (dev_Data_CurrentSport != null	&& dev_Data_CurrentSport.length == 9) {
									dataManager.setCurrentDateData(dev_Data_CurrentSport);
									// The live steps only replace the chart when the trend index
									// points at the last day of the week array.
									if ((MyAplication.dev_Data_AWeek_Steps.length - 1) == index_Data_TrendImage) {
										page1_SportDataView_Steps	.setCurrentStepsData(dev_Data_CurrentSport[6],	MyAplication.dev_Data_AWeek_Steps[index_Data_TrendImage]);
									
										calculationDistanceAndCalorie(index_Data_TrendImage,	dev_Data_CurrentSport[7]);
									}
									mHandler.obtainMessage(213, "").sendToTarget();
									page1_SyncTimeTextView.setText(dev_Data_CurrentSport[0] + "/" + dev_Data_CurrentSport[1] 
											+ "/"	+ dev_Data_CurrentSport[2] + " " + dev_Data_CurrentSport[3] + ":"	
											+ dev_Data_CurrentSport[4] + ":" + dev_Data_CurrentSport[5]);
								}
							} else {
								// The shared static array is filled in place, so it must already
								// exist with at least 9 slots. Index 8 receives the calorie
								// estimate.
								flag_CheckConnettion = 0;
								if ((MyAplication.dev_Data_AWeek_Steps.length - 1) == index_Data_TrendImage) {
									page1_SyncTimeTextView.setText(MyAplication.currentTime[0] + "/" + MyAplication.currentTime[1] 
											+ "/" + MyAplication.currentTime[2] + " "	+ MyAplication.currentTime[3] + ":"	
											+ MyAplication.currentTime[4] + ":" + MyAplication.currentTime[5]);
									// Falls back to 100 when the extra is missing.
									int steps = intent.getIntExtra("com.vidonn2.bluetooth.le.EXTRA_DATA", 100);
									page1_SportDataView_Steps	.setCurrentStepsData(steps,	MyAplication.dev_Data_AWeek_Steps[index_Data_TrendImage]);
									// Integer estimate: distance = steps * userHeight / 241, then
									// calorie = distance * userWeight / 965, each rounded down.
									// For example, 10000 steps at height 170 gives 1700000 / 241 =
									// 7053, and weight 60 then gives 423180 / 965 = 438.
									int distan = steps * MyAplication.userHeight / 241;
									int calor = distan * MyAplication.userWeight / 965;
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
							// Each date in the device map (fields 1 to 3 of row arrayID) is
							// matched against every row of the app's map. For each matching day,
							// the step count is stored at [day][hour] and the view is redrawn.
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
								mHandler.obtainMessage(213, "").sendToTarget();
								isReadAlarmClockData = false;
								isAlarmClockDataDevSync = true;
								setBluetoothUsing(false);
								// Only X5 reads the alarm from the decoder. The other type stores
								// whatever MyAplication already holds.
								if (MyAplication.isX5){MyAplication.dev_Data_AlarmClock = mBluetoothLeService.devDecode.getAlarmClock();}
								dataManager.setAlarmClockToDB_Async(MyAplication.dev_Data_AlarmClock, MyAplication.clockName);
						} else if ("com.vidonn2.bluetooth.le.ACTION_START_READ_HISTORY_SPORT".equals(action)) {
							mHandler.obtainMessage(
									213,
									getResources().getString(R.string.Tip_Main_Cue_Read_Dev_HistoryData_Ing)).sendToTarget();
							Handler handler_delay = new Handler();
							// One fixed check 6 * 30 * 1000 = 180000 ms (3 minutes) after the
							// history read starts. If by then the count is not 7 * 8 = 56, the
							// week data is reinitialised and a new read is allowed. The count is
							// reset to 0 in both cases.
							handler_delay.postDelayed(new Runnable() {
								@Override
								public void run() {
									try {
										setBluetoothUsing(false);
										if (BluetoothLeService_Vidonn2.historyDataCount != (7 * 8)) {
											mHandler.obtainMessage(
															213,
															getResources()
																	.getString(R.string.Tip_Main_Cue_Read_Dev_HistoryData_NotOK))
											.sendToTarget();
											BluetoothLeService_Vidonn2.historyDataCount = 0;
											mBluetoothLeService.devDecode.initWeekData();
											isReadHistoryData = false;
										} else {
											BluetoothLeService_Vidonn2.historyDataCount = 0;
										}
									} catch (Exception e) {
									}
								}
							}, (6 * 30 * 1000));

						} else if ("com.vidonn2.bluetooth.le.ACTION_READ_HISTORY_SPORT".equals(action)) {
							// A finished history read clears the busy and read flags and marks the
							// week data for the next network upload.
							setBluetoothUsing(false);
							isFirstUpdateHistory = true;
							isHistoryDataDevSync = true;
							isUpdateHistoryDataNetSync = false;
							isReadHistoryData = false;
							mHandler.obtainMessage(
											213,
											getResources().getString(
													R.string.Tip_Main_Cue_Read_Dev_HistoryData_OK)).sendToTarget();
							if (MyAplication.isX5) {
								MyAplication.dev_Data_AWeekData_date = mBluetoothLeService.devDecode.getHistoryDate();
								MyAplication.dev_Data_AWeek_Distance = mBluetoothLeService.devDecode.getHistoryDistan();
								MyAplication.dev_Data_AWeek_Steps = mBluetoothLeService.devDecode.getHistorySteps();
							} else {
								MyAplication.dev_Data_AWeekData_date = mBluetoothLeService.dev_Data_AWeekData_date;
								MyAplication.dev_Data_AWeek_Distance = mBluetoothLeService.dev_Data_AWeek_Distance;
								MyAplication.dev_Data_AWeek_Steps = mBluetoothLeService.dev_Data_AWeek_Steps;
								// clone() on an int[][] copies only the outer array, so the rows
								// are still shared with the service's map.
								MyAplication.historyDate_Map = BluetoothLeService_Vidonn2.historyDate_Map.clone();
								dataManager.setWeekDataToDB_Async_X6(BluetoothLeService_Vidonn2.historyDetail_Steps_All,BluetoothLeService_Vidonn2.historyDate_Map);
								Handler handler = new Handler();
								// The step data request is posted 3000 ms after the asynchronous
								// DB write is queued.
								handler.postDelayed(new Runnable() {
									public void run() {
										netManager.getUserStepData_X6(MyAplication.userID,null);
									}
								}, 3000);
							}
							// Runs for both device types, with the arrays chosen in the branch
							// above.
							dataManager.setWeekDataToDB_Async(MyAplication.dev_Data_AWeekData_date,
									MyAplication.dev_Data_AWeek_Distance,
									MyAplication.dev_Data_AWeek_Steps);
							// 3. 最一同步时间
							last_Dev_SyncTime = getCurrentTime();
							dataManager.setLastSyncTime_WeekData(last_Dev_SyncTime);

						}
					} catch (final Exception e) {
						e.printStackTrace();
						System.out.println("==========MainAcitivity广播接收器异常"+ e.toString());
					}
				}
	    	}
		};

		dateListener = new DateListener();
		timeListener = new TimeListener();
	}

	// 2蓝牙服务
	public BluetoothLeService_Vidonn2 mBluetoothLeService;

	public boolean isOnFriendsDialog = false;

	// 2.7.2 正常的蓝牙操作时间计时
	public int bluetoothUsingTimeCount = 0;
	public boolean IsInUpgradeFirmwareConnectDev = false;

	private String JPushRegistrationID = "";
	private boolean isOutLog = false;
	// 蓝牙使用标志
	public boolean bluetoothIsUsing = false;

	/** 设备传递参数 */
	public String currentVersionName = "Version:2.0.0.1";
	private int currentVersionCode = 0;
	private String dev_Data_Version;
	public String appUrl = "";
	public String appDescription = "";
	public String lastSleepData_Date = null;
	public int dev_Data_CurrentSport_Temp = 0;
	public int dev_Data_CurrentSport_Read_Freq = 1;
	/** 网络同步参数 */
	public static boolean netEnable = false;
	public long lastSync_Net_Date = 20001010;
	public int lastSync_Net_Hour = 0;
	public long[] dev_Data_Aweek_Date_Long;
	/** 计时器任务参数 */
	private int refreshTime_Main = 0;
	private int refreshTime_Ranking = 0;
	private int refreshTime_PK = 0;
	private int refreshTime_Msg = 0;
	private int refreshTime_Space = 5;
	// 单步项目任务状态标识
	private boolean timeTaskEnable = true;
	private int timeTaskTimes = 0;
	private int flag_CheckConnettion = 0;
	private boolean timeTaskFirst = true;
	
	// 选择设备请求码
	private int IntentCode_selectDevRequestCode = 18;
	// 蓝牙开启请求码
	public boolean IsGoSetBluetooth = false;
	private int IntentCode_goSettingBlutoothDevRequestCode = 19;
	private boolean isRequestBlutoothOpening = false;
	private int IntentCode_openBluetoothDevRequestCode = 19;
	// 蓝牙重置标志
	public boolean IsOnRestBluetooth = false;
	public boolean IsNeedRestBluetooth = false;
	// 不同状态弹出小窗的次数
	private int noteShowTimes = 0;
	public NetManager netManager;
	public DataManager dataManager;
	public boolean isChangeView = false;
	private int firstWaite_TimerTask = 3000;
	private int space_TimerTask = 2000;
	private boolean firstExcute_TimerTask = true;
	public String[] dev_Phone_Info = new String[6];
	/*****************************   系统主界面  ********************************/
	// 主页面参数标准结构
	public TextView page1_BluetoothStatus_TextView;
	public TextView page1_Battery_Status_TextView;
	public TextView page1_Date_Time_TextView;
	public TextView page1_SyncTimeTextView;
	public TextView page1_Output_Status_TextView;
	public SportDataView page1_SportDataView_Steps;
	//uptedateWareware界面
	public TextView updateFirmwareConnectStatusTextView;
	/*****************************   系统其他参数  ********************************/
	public int []	last_Dev_SyncTime;
	// 其他设置数据结构
	public int[] personalData_Other = new int[3];
	
	/*****************************   系统执行分配参数  ********************************/
	// 语言类型代码
	public int personalData_LanguageTypeCode = 0;
	// 手表屏幕翻转标识
	public int personalData_ScreenTurnOver = 0;
	// 手表抬腕亮屏
	public int personalData_handUpLights = 0;
	// 手表温度单位
	public int personalData_TempMode = 0;
	// 手表主动请求断开标志
	private boolean isAskDisConnect = false;
	// 连接设备触发次数
	private int connectDevRepeatTimes = 1000;
	// 历史数据读取标识
	private boolean isReadHistoryData = false;
	private boolean isReadAlarmClockData = false;
	public boolean isRequstWriteAlarmClock = false;
	public boolean isRequstWritePersonalInfo_Other = false;
	public boolean isRequstWritePersonalInfo_Language = true;
	public boolean isRequstWritePersonalInfo_ScreenTurnOver = false;
	public boolean isRequstWritePersonalInfo_HandUpLight = false;
	public boolean isRequstWritePersonalInfo_Sedentary = false;
	public boolean isRequstWriteDevReset = false;
	public boolean isRequstWritePersonalInfo_TempMode = false;
	// 服务器同步
	public boolean isPersonInfoNetSync = false;
	public boolean isSleepDataNetSync = false;
	public boolean isStepsDataNetSync_Hour = false;
	public boolean isGetStepsDataNetSync_Day = false;
	public boolean isGetStepsDataNetSync_Week = false;
	public boolean isGetStepsDataNetSync_Month = false;
	public boolean isCheckVersionNetSync = false;
	public boolean isGetFriendsListSync = false;
	public boolean isGetRankingTop3Sync = false;
	public boolean isGetFriendsApplyListSync = false;
	public boolean isGetPKMessageSync = false;
	public boolean isUpdateHistoryDataNetSync = false;
	public boolean isGetSleepDataNetSync = false;
	public boolean isGetAlarmClockSync = false;
	public boolean isGetRegistrationID = false;
	// /////// 离线信息推送
	public int msgCount = 0;
	public int msgCount_Friend = 0;
	public int msgCount_PK = 0;
	// 设备端读取同步
	public boolean isPersonInfoDevReadSync = false;
	public boolean isDevInfoDevSync = false;
	public boolean isPersonInfoDevSync = true;
	public boolean isAlarmClockDataDevSync = false;
	public boolean isCurrentDateDevSync = false;
	public boolean isHistoryDataDevSync = false;
	public boolean isFirstUpdateHistory = false;
	// 设备移动运行步数
	public static int[] dev_Data_CurrentSport; // 读出
	public static int index_Data_TrendImage = 0;
	
	public int index_Data_TrendSleep = 0;

	// 当前电池电量
	public int batteryLevel = 100;
	
	public boolean isFirstInFriends = true;
	public boolean isFirstInPK = true;
	public boolean isFirstInMsg = true;
	public boolean isOnFreshFriends = false;
	public boolean isOnFreshPK = false;
	public boolean isOnFreshMsg = false;
	public boolean isResetDev = false;
    public int showCount = 7;
	public boolean isOnListFresh = false;
	public boolean isUIOnFresh_Main = false;

}
