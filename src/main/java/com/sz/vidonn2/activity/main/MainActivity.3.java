package com.sz.vidonn2.activity.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;
import com.daltezo.gmbh.R;
import com.sz.vidonn2.activity.login.LoginActivity;
import com.sz.vidonn2.bluetooth.service.BluetoothLeService_Vidonn2;

public class MainActivity extends Activity implements View.OnFocusChangeListener,SwipeRefreshLayout.OnRefreshListener{
	public BluetoothLeService_Vidonn2 mBluetoothLeService;
	public DrawerLayout mDrawerLayout;
	public NetManager netManager;
	public PowerManager pm = null;
	public boolean isResetDev = false;
	public boolean bluetoothIsUsing = false;
	public int bluetoothUsingTimeCount = 0;
	public boolean IsInUpgradeFirmwareConnectDev = false;
	private int timeTaskTimes = 0;
	private int flag_CheckConnettion = 0;//定时检查连接的标志
	private BluetoothAdapter mBluetoothAdapter = null;//蓝牙适配器
	private boolean isRequestBlutoothOpening = false;//判断是否已经请求打开蓝牙
	private int IntentCode_openBluetoothDevRequestCode;
	private boolean firstExcute_TimerTask = true;
	//标志各种任务进行同步
	public int personalData_LanguageTypeCode = 0;
	public int personalData_ScreenTurnOver = 0;
	public int personalData_handUpLights = 0;//抬手亮屏设置
	//创建其他个人信息指令需要的数据
	public int[] personalData_Other = new int[3];
	public int personalData_TempMode = 0;
	private boolean isReadHistoryData = false;//判断是否在进行历史数据的读取
	private boolean isReadAlarmClockData = false;
	public boolean isRequstWriteAlarmClock = false;
	public boolean isRequstWritePersonalInfo_Other = false;
	public boolean isRequstWritePersonalInfo_Language = false;
	public boolean isRequstWritePersonalInfo_ScreenTurnOver = false;
	public boolean isRequstWritePersonalInfo_HandUpLight = false;
	public boolean isRequstWritePersonalInfo_Sedentary = false;
	public boolean isRequstWriteDevReset = false;
	public boolean isRequstWritePersonalInfo_TempMode = false;
	public boolean isPersonInfoNetSync = false;//查看网络上个人信息是否已经同步
	public int msgCount = 0;//保存消息的数量
	public boolean isDevInfoDevSync = false;//标志是否已经同步了设备信息
	public boolean isPersonInfoDevSync = false;//标志是否已经同步了个人信息
	public boolean isAlarmClockDataDevSync = false;//标志是否已经同步了闹钟数据
	public boolean isCurrentDateDevSync = false;//标志是否已经同步了时间
	public String currentVersionName = "";
	int timerTaskID = 0;
	public Handler mHandler;
	private final ServiceConnection mServiceConnection;
	//创建菜单
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 1, 0, getResources().getString(R.string.Comm_Tip_Menu_Set));
		menu.add(0,2,1,getResources().getString(R.string.Comm_Tip_Msg)+"("+msgCount+")");
		menu.add(0,3,2,getResources().getString(R.string.Comm_Tip_Menu_About));
		menu.add(0,4,3,getResources().getString(R.string.Comm_Tip_Menu_Exit));
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu is rebuilt every time it opens so the message item shows the current msgCount,
		// and the count is left out when it is zero.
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
		// During a firmware update every menu action is blocked and a notice is shown instead.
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
	private boolean isOutLog = false;//判断退出是否时退出登录
	//退出菜单
	public void showExitDialog() {
		new AlertDialog.Builder(this) 
        .setTitle(getResources().getString(R.string.Comm_Tip_Menu_SureExit))   
        .setItems(new String[] { getResources().getString(R.string.Comm_Tip_ExitLogin), getResources().getString(R.string.Comm_Tip_ExitApp),  
        		getResources().getString(R.string.Comm_Btn_Cancel) },  
                new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0://退出登录
								initConfig(2);
								Intent i = new Intent(MainActivity.this,LoginActivity.class);
								startActivity(i);
								// isOutLog records that this finish is a logout, not an app exit;
								// initConfig(2) runs before the login screen opens.
								isOutLog = true;
								finish();
							break;
						case 1://退出app
								// On X5 devices the app always exits fully. Otherwise the user
								// picks: "exit all" also clears the notification and anti-lost
								// background flags, while a normal exit only finishes this
								// activity.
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
		boolean isBluetoothEnabled = mBluetoothAdapter.isEnabled();
		if (isBluetoothEnabled) {
			if (mBluetoothLeService != null) {
				if (firstExcute_TimerTask) {//判断是否是第一次成功执行任务
					firstExcute_TimerTask = false;
				}
				// The shared current time is refreshed every tenth tick, not on every tick.
				if (timeTaskTimes%10==0) {
					MyAplication.currentTime = getCurrentTime();
				}
				//更新手机屏幕状态
				MyAplication.isScreenOn = pm.isScreenOn();
				// The whole schedule runs while holding the service monitor, so state checks and
				// commands are not mixed with other code that locks the same service.
				synchronized (mBluetoothLeService) {
				if (BluetoothLeService_Vidonn2.mConnectionState == 2) {//判断连接状态
					if (MyAplication.AntiLost_Setting==true) {
						mBluetoothLeService.readRssi();
					}
					// timeTaskTimes is read modulo 10, 30, 60 and 5 and compared with "<5", so
					// wrapping it to 0 here starts a fresh cycle that again allows the reads meant
					// for the first ticks.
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
						if (MyAplication.isX5||MyAplication.isX6DevOK) {				
							if (mBluetoothLeService.flag_IsMessageComing==false) {
								if (isRequstWriteDevReset&&!MyAplication.isX5) {
									isRequstWriteDevReset = false;
									mHandler.obtainMessage(213,getResources().getString(R.string.Tip_Main_Cue_Sync_Ing)).sendToTarget();
									mBluetoothLeService.resetDev_Normal();					
								}
								mHandler.obtainMessage(213,"").sendToTarget();
								System.out.println("执行任务"+timerTaskID);
								try {								
									// Each tick runs at most one step: a case advances timerTaskID
									// and breaks only if it sent a command, otherwise it falls
									// through to the next case in the same tick. Reordering cases
									// changes which step each tick reaches.
									switch (timerTaskID) {
									// When the time is already synchronized this case sends
									// nothing and falls through to step 1 in the same tick.
									case 0://设备同步空闲				
										timerTaskID = 1;
										if (isCurrentDateDevSync==false) {//设备还未同步时间,设备同步时间							
											setBluetoothUsing(true);
											 mHandler.obtainMessage(213,getResources().getString(R.string.Tip_Main_Cue_Sync_Ing)).sendToTarget();	
											if (MyAplication.isX5) {
												mBluetoothLeService.writeCurrentDate();//写时间
											}else {
												mBluetoothLeService.readCurrentDate();//读取时间
											}																						
											// Marked as done as soon as the command is sent, not
											// when the device answers.
											isCurrentDateDevSync = true;
											break;
										}
									case 1:
										timerTaskID = 2;
										if (MyAplication.isX5) {
											setBluetoothUsing(true);							 
											 mBluetoothLeService.readCurrentValue();//同步当前运动数据
											 mHandler.obtainMessage(213,getResources().getString(R.string.Tip_Main_Cue_Sync_Ing)).sendToTarget();
											 break;
										}else {
											if (timeTaskTimes%60==0||timeTaskTimes<5) {
												// On ticks with timeTaskTimes%60==0 or below 5,
												// reads and forced reconnects alternate: an even
												// pass reads the current value, the next one drops
												// and closes the link so the following tick
												// reconnects.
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
										if (timeTaskTimes%30==0||timeTaskTimes<5) {//定时同步电池电量
											setBluetoothUsing(true);
											 mHandler.obtainMessage(213,getResources().getString(R.string.Tip_Main_Cue_Sync_Ing)).sendToTarget();
											 mBluetoothLeService.readBatteryValue();
											 break;
										}
									case 3:
										timerTaskID = 4;
										// Reading alarm data sets isReadAlarmClockData, which lets
										// the bluetoothIsUsing wait above last up to 7 ticks.
										if (isAlarmClockDataDevSync==false) {//第一次判断闹钟设置状态
											setBluetoothUsing(true);
											 mHandler.obtainMessage(213,getResources().getString(R.string.Tip_Main_Cue_Sync_Ing)).sendToTarget();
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
										// Needs the profile from the network first. If userInfo is
										// null, the network flag is cleared so this step is
										// skipped until that sync runs again.
										if (isPersonInfoDevSync==false&&isPersonInfoNetSync==true) {//同步用户信息
											if (MyAplication.userInfo != null) {
												 setBluetoothUsing(true);
												 mHandler.obtainMessage(213,getResources().getString(R.string.Tip_Main_Cue_Sync_Ing)).sendToTarget();
												isPersonInfoDevSync = true;
												 try {
													 int height = Integer.parseInt(MyAplication.userInfo.getHeight());
													 int weight = Integer.parseInt(MyAplication.userInfo.getWeight());
													 int gender = Integer.parseInt(MyAplication.userInfo.getSex());
													 // Age is the current year minus the year before the
													 // first "-" of the birthday; for example 2024 with
													 // "1990-05-01" gives 34. Any parse failure goes to
													 // the catch, which clears isPersonInfoDevSync so the
													 // write is tried again on a later cycle.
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
												isPersonInfoNetSync = false;
												break;
											}
										}
									case 5:
										timerTaskID = 6;
										if (isRequstWriteAlarmClock) {//判断闹钟对象是否被修改
											setBluetoothUsing(true);
											 mHandler.obtainMessage(213,getResources().getString(R.string.Tip_Main_Cue_Sync_Ing)).sendToTarget();
											setAlarmClock();
											break;
										}
									case 6:
										timerTaskID = 7;
										// This step always ends the tick even when no read is
										// sent, so steps 7 and later run on the next tick.
										if (isDevInfoDevSync==false) {//读取设备信息
											setBluetoothUsing(true);
											mBluetoothLeService.readDevVision();
										}
										break;
									// Step 7 does nothing and falls into step 8 within the same
									// tick.
									case 7:
										timerTaskID = 8;
									case 8:
										timerTaskID = 9;
										if (checkSyncAweek()) {//同步历史数据
											mHandler.obtainMessage(213,getResources().getString(R.string.Tip_Main_Cue_Sync_Ing)).sendToTarget();
											// isReadHistoryData is checked so a transfer already
											// running is not started a second time; the longer
											// 121-tick wait above depends on this flag.
											if (isReadHistoryData==false) {
												setBluetoothUsing(true);//如果是在手动同步历史数据，判断蓝牙的使用为真
												isReadHistoryData = true;
												if (MyAplication.isX5) {
													// The X5 history counter is reset before the full
													// read so the count starts from zero.
													BluetoothLeService_Vidonn2.historyDataCount = 0;
													mBluetoothLeService.readAllHistoryValue();
												}else {
													mBluetoothLeService.readHistoryDateMap_X6();
												}
											}
											break;
										}else{
											// When no history sync is due, the time is written
											// here if it was left unsynchronized; this path writes
											// even on devices that read the time at step 0.
											if (isCurrentDateDevSync==false) {//时间还未同步时写入时间
												mHandler.obtainMessage(213,getResources().getString(R.string.Tip_Main_Cue_Sync_Ing)).sendToTarget();
												mBluetoothLeService.writeCurrentDate();
												isCurrentDateDevSync = true;
												break;
											}
										}
									// Steps 9 to 15 only send commands to non-X5 devices; on an X5
									// they only advance the schedule. Each request flag is cleared
									// before its command is sent, so a failed write is not
									// retried.
									case 9:
										timerTaskID = 10;
										if (MyAplication.isX5) {}else {
											if (MyAplication.isUserUpdate_SleepTime) {//同步休眠时间
												MyAplication.isUserUpdate_SleepTime = false;
												mHandler.obtainMessage(213,getResources().getString(R.string.Tip_Main_Cue_Sync_Ing)).sendToTarget();
												mBluetoothLeService.writePersonalData_Sleep(MyAplication.sleepStartH, MyAplication.sleepStartM, MyAplication.sleepStopH, MyAplication.sleepStopM);
											}											
										}
										break;
									case 10:
											timerTaskID = 11;
											if (MyAplication.isX5) {}else {
												if (isRequstWritePersonalInfo_Other) {
													isRequstWritePersonalInfo_Other = false;
													mHandler.obtainMessage(213,getResources().getString(R.string.Tip_Main_Cue_Sync_Ing)).sendToTarget();
													mBluetoothLeService.writePersonalData_Other(personalData_Other[0], personalData_Other[1], personalData_Other[2]);//同步其他指令
													break;
												}
											}										
									case 11:
											timerTaskID = 12;
											if (MyAplication.isX5) {}else {
												if (isRequstWritePersonalInfo_Language) {
													isRequstWritePersonalInfo_Language = false;
													mHandler.obtainMessage(213,getResources().getString(R.string.Tip_Main_Cue_Sync_Ing)).sendToTarget();
													mBluetoothLeService.writePersonalData_Language(personalData_LanguageTypeCode);//同步语言类型指令
													break;
												}
											}								
									case 12:
											timerTaskID = 13;
											if (MyAplication.isX5) {}else {
												if (isRequstWritePersonalInfo_ScreenTurnOver) {
													isRequstWritePersonalInfo_ScreenTurnOver = false;
													mHandler.obtainMessage(213,getResources().getString(R.string.Tip_Main_Cue_Sync_Ing)).sendToTarget();
													mBluetoothLeService.writePersonalData_ScreenTurnOver(personalData_ScreenTurnOver);//同步屏幕旋转指令
													break;
												}											
											}	
									case 13:
											timerTaskID = 14;
											if (MyAplication.isX5) {}else {
												if (isRequstWritePersonalInfo_HandUpLight) {
													isRequstWritePersonalInfo_HandUpLight = false;
													mHandler.obtainMessage(213,getResources().getString(R.string.Tip_Main_Cue_Sync_Ing)).sendToTarget();
													mBluetoothLeService.writePersonalData_HandUpLight(personalData_handUpLights);//同步抬手亮屏指令
												}
											}
											break;
									case 14:
										timerTaskID = 15;
										if (MyAplication.isX5) {}else {
											if (isRequstWritePersonalInfo_Sedentary) {
												isRequstWritePersonalInfo_Sedentary = false;
												mHandler.obtainMessage(213,getResources().getString(R.string.Tip_Main_Cue_Sync_Ing)).sendToTarget();
												mBluetoothLeService.writePersonalData_Sedentary();
											}
										}
										break;
									case 15:
										// The last step goes back to 1, not 0, so step 0's time
										// check does not run again in this cycle.
										timerTaskID = 1;
										if (MyAplication.isX5) {}else {
											if (isRequstWritePersonalInfo_TempMode) {
												isRequstWritePersonalInfo_TempMode = false;
												mHandler.obtainMessage(213,getResources().getString(R.string.Tip_Main_Cue_Sync_Ing)).sendToTarget();
												mBluetoothLeService.writePersonalData_TempMode(personalData_TempMode);
											}
										}
										break;
									default:
										break;
									}
								} catch (Exception e) {
									e.printStackTrace();
									System.out.println("任务异常");
								}
						}
					}
					}
				
				} else if (MyAplication.isInSelectDev == false) { 
					if (MyAplication.isInFirmwareUpdate) {
						if (MyAplication.isAppOnFront) {
							isCurrentDateDevSync = false;
							isDevInfoDevSync = false;
							// During a firmware update the first pass unbinds and binds the
							// service again to get a fresh connection; later passes only reconnect
							// to the selected address. Clearing the time and device-info flags
							// makes them sync again after the update.
							if (IsInUpgradeFirmwareConnectDev== false) {
								IsInUpgradeFirmwareConnectDev = true;
								mBluetoothLeService.disconnect(true);
								unbindService(mServiceConnection);
								mBluetoothLeService = null;
								Intent gattServiceIntent = new Intent(this, BluetoothLeService_Vidonn2.class);
								boolean bindflag = bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
								System.out.println("绑定结果="+bindflag);
							}else {
								// An empty address means no device is selected, so no connect is
								// tried.
								if (MyAplication.UserCurrentSelcetDevAddr.equals("")) {}else {
									mBluetoothLeService.connect(MyAplication.UserCurrentSelcetDevAddr);
								}
							}			
						}
					}else {
						// When not connected, the stale link is closed every fifth tick before the
						// reconnect, and connect is tried on every tick.
						if (timeTaskTimes%5==0) {
							mBluetoothLeService.disconnect(false);
							mBluetoothLeService.close();
						}
						mHandler.obtainMessage(51).sendToTarget();
						if (MyAplication.UserCurrentSelcetDevAddr.equals("")) {}else {
							mBluetoothLeService.connect(MyAplication.UserCurrentSelcetDevAddr);
						}
					}
				}
			  }
			} else {//服务未绑定时重新绑定服务
				mHandler.obtainMessage(51).sendToTarget();
				Intent gattServiceIntent = new Intent(this, BluetoothLeService_Vidonn2.class);
				bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
			}
		}else {
			// isRequestBlutoothOpening limits the enable request to one prompt, and the service is
			// unbound first so it is bound again once Bluetooth is back on.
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
}
