/*
 * Keeps a Bluetooth LE link to the user's selected device alive after the app's screens have
 * closed, forwards queued phone notifications to the device, and raises an anti-lost alarm when
 * the signal weakens or the link drops. onStartCommand reads an opCode from the intent extras and
 * switches between app-in-front mode (appStatus 0) and background mode (appStatus 1); close and
 * auto-start can also start a polling thread. The bound BluetoothLeService_Vidonn2 reports events
 * as broadcasts that mGattUpdateReceiver handles: it reconnects, reads RSSI, moves the message
 * queue forward, and posts what-codes 1–3 to mHandler to refresh the foreground notification.
 * Messages go out one at a time: sendData writes a title header, and the ACTION_WRITE_NOTIFY_TITLE
 * reply then sends the body. State lives in plain fields and static MyAplication flags, shared by
 * the main thread, the polling thread and delayed handler callbacks.
 */
package com.sz.vidonn2.service;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.WindowManager;
import android.widget.RemoteViews;

import com.daltezo.gmbh.R;
import com.sz.vidonn2.activity.main.MyAplication;
import com.sz.vidonn2.activity.main.function.MainFunction;
import com.sz.vidonn2.bluetooth.service.BluetoothLeService_Vidonn2;
import com.sz.vidonn2.dbhelp.DBHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class MainService extends Service{
	
	
	
	public static final int TYPE_KILL_APP=1;
	public static final int TYPE_INSTALL_APP=2;
	public static final int TYPE_UNINSTALL_APP=3;
	public static int INVOKE_TYPE=0;
	
	/**
	 * One queued notification for the device. The three-string setData fills it with phoneFlag
	 * false, eventFlag 0 and categoryID 4, and sendData narrows eventFlag and categoryID to bytes,
	 * so any value above 127 wraps to a negative byte.
	 */
	static class MessageData {  
		 
	    private boolean phoneFlag;  
	    private int eventFlag;  
	    private int categoryID;  
	    private String title;  
	    private String tickerText;  
	    private String packageName;  
	   
	    public boolean isPhoneFlag() {  
	        return phoneFlag;  
	    }  
	    public void setPhoneFlag(boolean phoneFlag) {  
	        this.phoneFlag = phoneFlag;  
	    }  
	    public int getEventFlag() {  
	        return eventFlag;  
	    }  
	    public void setEventFlag(int eventFlag) {  
	        this.eventFlag = eventFlag;  
	    }  
	    public int getCategoryID() {  
	        return categoryID;  
	    }  
	    public void setCategoryID(int categoryID) {  
	        this.categoryID = categoryID;  
	    }  
	    public String getTitle() {  
	        return title;  
	    }  
	    public void setTitle(String title) {  
	        this.title = title;  
	    }  
	    public String getTickerText() {  
	        return tickerText;  
	    }  
	    public void setTickerText(String tickerText) {  
	        this.tickerText = tickerText;  
	    }  
	    public String getPackageName() {  
	        return packageName;  
	    }  
	    public void setPackageName(String packageName) {  
	        this.packageName = packageName;  
	    }  
	} 
	
	/**
	 * Set asynchronously by onServiceConnected after bindService, and cleared by
	 * onServiceDisconnected and onDestroy; bindService starts a new bind only while this is null.
	 */
	public static BluetoothLeService_Vidonn2 mBluetoothLeService; //连接蓝牙的服务
	public boolean isSendNotification = false;//是否在通知栏显示图标
	private Notification notificationBar;
	private RemoteViews notify_View;
	
	public NotificationMonitor notificationMonitor;
	private PhoneSMSReceiver phoneReceiver;
	/**
	 * Last step count from ACTION_READ_CURRENT_SPORT, written into the notification whenever
	 * initNotificationBarprocess rebuilds it.
	 */
	private int steps_Recode = 0;
	/**
	 * onCreate replaces this for APPVersionCode 1, 2 or 3 (16882–16884), and any other code keeps
	 * 16881; every startForeground call passes the same ID, so each update replaces the one
	 * notification rather than adding another.
	 */
	private int Notification_ID = 16881;//按APPVersionCode区分
	private BluetoothAdapter mBluetoothAdapter;
	private boolean mScanning = false;
	
	
	/**
	 * Volatile because the polling thread reads it on its own thread while onStartCommand,
	 * onDestroy and the X5 branch write it.
	 */
	private volatile boolean isServiceThreadAlive=false;
	private boolean isGattReceiverRegistered=false;
	/**
	 * Pass counter for the polling loop; used modulo listenLostScanTimeSpaceStand to space RSSI
	 * reads and reset to 0 at 1000 in background mode.
	 */
	private int serviceThreadTimes=0;
    /**
     * Passes spent disconnected; a reconnect is tried when this is a multiple of the stand, so
     * with stand 5 passes 0, 5, 10… connect and the passes between only wait. Screen events set
     * the stand to 10 (screen on), 20 (off) or 5 (unlocked).
     */
    private int bluetoothDisconnectedTimes = 0;
    private int bluetoothDisconnectedTimes_Stand = 5;
	private int serviceThreadSleepTime=1000;
	private int flag_CheckConnettion = 0;//检测蓝牙是否在写的状态中被断开了，避免出错
	private int flag_CheckConnettion_Stand = 20;
	/**
	 * Passes spent in the connecting state. States 0 and 2 reset it to 1, and state 1 adds 1 each
	 * pass, so after nine straight connecting passes it reaches 10, 10 % 10 == 0, and the loop
	 * closes and reconnects.
	 */
	private int bluetoothConnectingTimes = 0;
	private int bluetoothConnectingTimes_Stand = 10;
	
	private SharedPreferences sharedprefernces_Config; //读取配置文件
	
	private int opCode = 0;//操作状态码，-1退出，0启动，6自启动
	private int appStatus = 0;//1表示应用已退出，由服务维持连接
	
	/**
	 * Cleared by the 2-second timer in sendData, by a GATT disconnect, and by a failed body send,
	 * so a lost reply cannot block the queue forever.
	 */
	public boolean isSendMsgUsing = false;//当前写入锁，发送通知栏信息时上锁，写入成功后解锁
	public boolean isPhone=false;//当前是否为来电，根据该标识发送
	public int isMissedCall = 0;//来电检测结果
	public boolean needSendPhone = false;
	/**
	 * These three hold the message taken from the queue head between the header write in sendData
	 * and the body send in the ACTION_WRITE_NOTIFY_TITLE handler, because the head is removed
	 * before the reply arrives.
	 */
	private String title = "";
	private String packageName = "";
	private String tickerText = "";
	public String comingCallNumber;
	
	/**
	 * Anti-lost settings come from preferences in initAntilostParams, and opCode 5 replaces them
	 * from the intent bundle.
	 */
	private boolean isListenLost=false;
	/**
	 * A positive magnitude compared against negative RSSI: with 85 a reading below -85 counts as
	 * weak.
	 */
	private int listenLostRssiStand=85;
	private int listenLostHappenTimesStand=3;
	private int listenLostScanTimeSpaceStand=2;
	private int listenLostAlertType=1;//1震动音乐，2仅音乐，3仅震动
	private int listenLostTriggerType=1;//1信号弱触发
	/**
	 * Key into map_Soundpool, 0 to 5, choosing the alarm sound.
	 */
	private int RangID=0;
	private int soundID=1;
	
	private SoundPool soundPool; 
	private HashMap<Integer, Integer> map_Soundpool; 
	private Vibrator vibrator;
	private int rssiValue = 50;
	/**
	 * Vibrator pattern of alternating off and on times; alertUser repeats it from index 2, so
	 * after the first run it loops 100 ms off, 400 ms on.
	 */
	long[] pattern = {100,400,100,400};
	/**
	 * Set when the user confirms the alarm dialog; while set, alarms stay silent and the loop
	 * skips RSSI reads, until opCode -1, 5 or 6 or onDestroy clears it.
	 */
	private boolean isAlertLock = false;
	/**
	 * isAlert marks a running alarm so alertUser(true) and showDialog do not stack a second one,
	 * and isRanging keeps the looping sound from starting twice.
	 */
	private boolean isAlert = false;
	private boolean isRanging = false;
	/**
	 * Count of consecutive weak RSSI readings; any reading at or above the threshold resets it to
	 * 0.
	 */
	private int listenLostAlertHappenTimes = 0;
	private Dialog dialog;
	private ArrayList<MessageData> messageList;
	 
	/**
	 * Same strings as the system screen-on, screen-off and user-present broadcast actions, added
	 * to the receiver filter below.
	 */
	public static final String ACTION_SCREEN_ON = "android.intent.action.SCREEN_ON";
	public static final String ACTION_SCREEN_OFF = "android.intent.action.SCREEN_OFF";
	public static final String ACTION_USER_PRESENT = "android.intent.action.USER_PRESENT";
	
	@Override
	public void onCreate() {
		// Picks a notification ID per app variant before anything calls startForeground.
		if(MyAplication.APPVersionCode==1){
			Notification_ID=16882;
		}else if(MyAplication.APPVersionCode==2){
			Notification_ID=16883;
		}else if(MyAplication.APPVersionCode==3){
			Notification_ID=16884;
		}
		if(MyAplication.isRecodeNotificationLog){
			MainFunction.writeLogtoFile(4,"Service onCreate");
		}
		// Created once and handed this service. initAntilostParams below builds fresh instances
		// again while the preferences are not yet loaded, which is the case on first creation.
		if(notificationMonitor==null){
			notificationMonitor=new NotificationMonitor();
			notificationMonitor.setService(this);
		}
		if(phoneReceiver==null){
			phoneReceiver=new PhoneSMSReceiver();
			phoneReceiver.setService(this);
		}
		if(messageList==null){
			messageList=new ArrayList<MainService.MessageData>();
		}
		// Becomes a foreground service here only for non-X5 devices with the status-bar option on;
		// otherwise no notification is shown at creation.
		if(!MyAplication.isX5 && MyAplication.isOpenStatusBar){
			initNotificationBarprocess();
		}
		initAntilostParams();
		super.onCreate();
	}
	
	@Override
	public void onDestroy() {
		try {
			// Cleared first so the polling loop exits on its next check instead of touching the
			// service being torn down.
			isServiceThreadAlive = false;
			//清空通知栏
			mHandler.obtainMessage(1).sendToTarget();
			stopForeground(true);
			//记录X6日志
			if(MyAplication.isRecodeNotificationLog){
				MainFunction.writeLogtoFile(4,"Service onDestroy");
			}
			// Back to app-in-front mode, so broadcast handlers gated on appStatus 1 stop acting.
			appStatus = 0;
			isAlertLock = false;
			unBindService(); 
			mBluetoothLeService = null;
		} catch (Exception e) {
			mBluetoothLeService = null;
		}
		System.out.println("主Service     onDestroy=");
		
		// Sends the restart action only when background notifications are enabled.
		if(MyAplication.isBackNotification){
			sendBroadcast(new Intent("com.sz.vidonn2.Restart"));
		}
		
		super.onDestroy();
		
	}
	
	/**
	 * 初始化通知栏参数
	 */
	private void initNotificationBarprocess(){
		try {
			// Uses the deprecated constructor with a custom contentView that holds the connection
			// text and the step count; mHandler later edits the same notify_View.
			notificationBar = new Notification(R.drawable.logo, getResources().getString(R.string.Tip_app_name), System.currentTimeMillis());
			notify_View = new RemoteViews(this.getPackageName(), R.layout.notification_view);
			notificationBar.contentView = notify_View;
			// State 2 is connected. Reading current values makes the device answer with
			// ACTION_READ_CURRENT_SPORT, whose handler posts the fresh step count as message 3.
			if(BluetoothLeService_Vidonn2.mConnectionState == 2){//已经是连接状态
				mBluetoothLeService.readCurrentValue();
				notificationBar.contentView.setTextViewText(R.id.notification_bluetooth_status_textView,getResources().getString(R.string.MyBracelet_OtherSettings_Bluetooth_Connected));
			}else{//未连接
				notificationBar.contentView.setTextViewText(R.id.notification_bluetooth_status_textView,getResources().getString(R.string.MyBracelet_OtherSettings_Bluetooth_NoConnect));
			}
			notificationBar.contentView.setTextViewText(R.id.notification_steps_textView,String.valueOf(steps_Recode));
			// Any exception here is swallowed, leaving the service without a foreground
			// notification.
			isSendNotification=true;
			//通知栏前台提示
			startForeground(Notification_ID, notificationBar);
		} catch (Exception e) {
		}
	}
	
	private void initAntilostParams(){
		// The vibrator null check makes the sound pool load once per service instance.
		if(vibrator==null){//防丢器相关参数
        	vibrator=(Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        	initSoundpool();
		}
		// The preference block also runs once, because it assigns sharedprefernces_Config; later
		// calls change nothing.
		if(sharedprefernces_Config==null){
			notificationMonitor=new NotificationMonitor();
			notificationMonitor.setService(this);
			phoneReceiver=new PhoneSMSReceiver();
			phoneReceiver.setService(this);
			sharedprefernces_Config = getSharedPreferences("Vidonn2.0_Config", MODE_PRIVATE);
			isListenLost = sharedprefernces_Config.getBoolean("AntiLost_ListenLost", false);
	    	listenLostRssiStand = sharedprefernces_Config.getInt("AntiLost_RssiStand", 85);
	    	listenLostHappenTimesStand = sharedprefernces_Config.getInt("AntiLost_HappenTimesStand", 3);
	    	// The default here is 3, while opCode 5 falls back to 2 when its bundle lacks the key.
	    	listenLostScanTimeSpaceStand = sharedprefernces_Config.getInt("AntiLost_ScanTimeSpaceStand", 3);
	    	listenLostAlertType=sharedprefernces_Config.getInt("AntiLost_AlertType", 1);
	    	listenLostTriggerType=sharedprefernces_Config.getInt("AntiLost_TriggerType", 1);
	    	RangID=sharedprefernces_Config.getInt("AntiLost_RangID", 0);
	    	MyAplication.isRecodeNotificationLog=sharedprefernces_Config.getBoolean("X6_LogCollection", false);
	    	//service线程休眠时间
	    	if(listenLostScanTimeSpaceStand<10&&listenLostScanTimeSpaceStand >0){
	    		serviceThreadSleepTime=listenLostScanTimeSpaceStand*1000;
	    	}
		}
	}
	
	/**
	 * Runs when the app closes, nulling the static history, trend and user caches, so any screen
	 * opened later has to load them again.
	 */
	private void clearnStaticParams(){
		MyAplication.historyDate_Map = null;
		MyAplication.dev_Data_AWeekData_date = null;
		MyAplication.dev_Data_AWeek_Steps = null;
		MyAplication.dev_Data_AWeek_Distance = null;
		MyAplication.userInfo = null;
		MyAplication.trendData_Day= null;
		MyAplication.trendData_Week= null;
		MyAplication.trendData_Month= null;
		MyAplication.trendData_Hour= null;
	}
	

	@SuppressWarnings("deprecation")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		System.out.println("主Service     onStartCommand=");
		// A null intent, as a START_STICKY restart delivers, skips all opCode handling.
		if(intent!=null){
			try {
				Bundle bundle = intent.getExtras();
				if(bundle != null){
					// getInt returns 0 when the key is missing, so a bundle without opCode is
					// handled as an app start.
					opCode = bundle.getInt("opCode");
					System.out.println("主Service  opCode="+opCode+"(-1退出，0启动，6自启动)");
					if(MyAplication.isRecodeNotificationLog){
						MainFunction.writeLogtoFile(4,"Service onStartCommand opCode="+opCode+"(-1退出，0启动，6自启动)");
					}
					switch (opCode) {
					// The app's screens are closing and the service takes over the connection in
					// background mode.
					case -1://关闭OpCode
						isAlertLock = false;
						appStatus = 1;
				        
				        initAntilostParams();
				        clearnStaticParams();
				        messageList.clear();
						if(MyAplication.isBackNotification || isListenLost){//后台通知或防丢开启时保持线程运行
							// Each close starts a fresh Thread around the same Runnable and
							// records it in serviceThread, so any older loop ends at its next
							// check.
							isServiceThreadAlive = true;
							(serviceThread = new Thread(mainServiceThread)).start();
						}else{//如果后台通知没开，也没选中防丢，关闭前去掉线保存数据
							isServiceThreadAlive = false;
							// With neither feature on, the link is dropped now rather than kept by
							// an idle service.
							mBluetoothLeService.disconnect(true);
						}
						if(!MyAplication.isX5){
				    		if(MyAplication.isOpenStatusBar){
								initNotificationBarprocess();
							}else{
								stopForeground(true);
							}
				    	}else{
				    		stopForeground(true);
				    	}
						break;
					case 0://启动OpCode
						// The app is in front again: the loop is stopped, the send lock released,
						// the LE service bound if needed and any running alarm silenced.
						appStatus = 0;
						isServiceThreadAlive = false;
						isSendMsgUsing = false;
						messageList.clear();
						bindService();
						alertUser(false);
						
						break;
					// Only the fields change; serviceThreadSleepTime keeps the period computed in
					// initAntilostParams. Clearing isAlertLock lets a new alarm fire under the new
					// settings.
					case 5://返回防丢设置
						isAlertLock = false;
						isListenLost = bundle.getBoolean("AntiLost_ListenLost", false);
						listenLostRssiStand = bundle.getInt("AntiLost_RssiStand", 85);
						listenLostHappenTimesStand = bundle.getInt("AntiLost_HappenTimesStand", 3);
						listenLostScanTimeSpaceStand = bundle.getInt("AntiLost_ScanTimeSpaceStand", 2);
						listenLostAlertType=bundle.getInt("AntiLost_AlertType", 1);
						listenLostTriggerType = bundle.getInt("AntiLost_TriggerType", 1);
						RangID=bundle.getInt("AntiLost_RangID", 0);
				    	break;
					// Auto-start has no app state in memory, so mode, device address and siesta
					// settings are read back from preferences, which onCreate already loaded.
					case 6://自启动OpCode
						isAlertLock = false;
						appStatus = 1;
						MyAplication.flag_FirstConnectScan = false;
						MyAplication.isBackNotification = sharedprefernces_Config.getBoolean("isBackNotification", false);
						// The default true means a missing preference leaves the service idle.
						MyAplication.isX5 = sharedprefernces_Config.getBoolean("isX5", true);
						if(!MyAplication.isX5 && MyAplication.isBackNotification){
							initAntilostParams();
					        MyAplication.UserCurrentSelcetDevAddr = sharedprefernces_Config.getString("UserCurrentSelcetDevAddr", "");
					        //午休
							MyAplication.siesta_Enable = sharedprefernces_Config.getBoolean("siestaEnable", false);
							MyAplication.startTime_AllMinutes_Siesta = sharedprefernces_Config.getInt("siestaStart", 750);
							MyAplication.endTime_AllMinutes_Siesta = sharedprefernces_Config.getInt("siestaStop", 810);
					        messageList.clear();
					        if(MyAplication.isBackNotification || isListenLost){//后台通知或防丢开启时保持线程运行
								isServiceThreadAlive = true;
								(serviceThread = new Thread(mainServiceThread)).start();
								if(MyAplication.isOpenStatusBar){
									initNotificationBarprocess();
								}
							}else{//如果后台通知没开，也没选中防丢，关闭前去掉线保存数据
								isServiceThreadAlive = false;
								mBluetoothLeService.disconnect(true);
							}
					        //获取保存在数据库的通知栏，包名
					        MyAplication.appNotificationPackageName = getAppPackageNotifyFromDB();
						}
						break;
					default:
						break;
					}
				}
			} catch (Exception e) {
				System.out.println("主Service     onStartCommand=异常"+e.toString());
				if(MyAplication.isRecodeNotificationLog){
					MainFunction.writeLogtoFile(4,"Service onStartCommand 异常");
				}
			}
		}
        // The base Service implementation returns START_STICKY for current targets, so the system
        // restarts the service with a null intent if it is killed; the second argument does not
        // choose the result.
        return super.onStartCommand(intent, Service.START_STICKY, startId);
	}

	/**
	 * The thread of the loop that runs now. A loop that an app start stopped and a later close
	 * replaced ends on its next check, even though isServiceThreadAlive is true again.
	 */
	private volatile Thread serviceThread;

	/**
	 * Never started itself; it serves only as the Runnable for each new Thread in onStartCommand,
	 * so it can run again after an earlier loop has ended.
	 */
	Thread mainServiceThread  = new Thread(){
		@Override
		public void run() {
			// Runs once per serviceThreadSleepTime, stopping when the flag is cleared or when a
			// newer loop has replaced this thread.
			while(isServiceThreadAlive && serviceThread == Thread.currentThread()){
				try {
					// X5 devices are not kept by the service, so the loop drops the foreground
					// notification and the link, then ends.
					if(MyAplication.isX5){//如果是X5,则关闭当前线程
						isServiceThreadAlive=false;
						stopForeground(true);
						mBluetoothLeService.disconnect(false);
						mBluetoothLeService.close();
						break;
					}else{//定时检测连接状态
						// Only background mode does any work; otherwise the pass just counts and
						// sleeps.
						if (appStatus == 1) {//后台运行
							if (mBluetoothLeService == null) {//未绑定再服务，则重新绑定
								bindService();
							} else {//连接状态判断
								// When Bluetooth is off, reconnect counters are left unchanged
								// until it comes back.
								if (mBluetoothAdapter.isEnabled()) {//蓝牙是开启的
									switch (BluetoothLeService_Vidonn2.mConnectionState) {
									case 0:
										// Connection state 0 is disconnected, 1 connecting and 2
										// connected.
										if(bluetoothDisconnectedTimes % bluetoothDisconnectedTimes_Stand == 0){//断开连接的时候，判断是否需要扫描
											mBluetoothLeService.connect(MyAplication.UserCurrentSelcetDevAddr);//防止回连，得直接连
										}
										bluetoothDisconnectedTimes++;
										bluetoothConnectingTimes=1;
										break;
									case 1:
										bluetoothConnectingTimes++;
										break;
									case 2://开启读Rssi
										if(isListenLost&& !isAlertLock){
											// With stand 2 the RSSI read happens on even passes;
											// the reply arrives as ACTION_READ_RSSI.
											if(serviceThreadTimes % listenLostScanTimeSpaceStand == 0){
												mBluetoothLeService.readRssi();
											}
										}
										bluetoothDisconnectedTimes=1;
										bluetoothConnectingTimes=1;
										break;
									default:
										break;
									}
									// Runs after the switch, so a long connecting phase or a count
									// still at 0 causes a full close and a direct reconnect to the
									// stored address.
									if(bluetoothConnectingTimes%bluetoothConnectingTimes_Stand==0){//连接了但是服务未连接上，防止连接出错
										mBluetoothLeService.disconnect(false);
										mBluetoothLeService.close();
										if(mBluetoothLeService.getHandler()==null){
											mBluetoothLeService.setHandler(mHandler);
										}
										MyAplication.flag_FirstConnectScan=true;
										//重新连接
										mBluetoothLeService.connect(MyAplication.UserCurrentSelcetDevAddr);
									}
								}
							}
							//对Int计数器过大，防越界
							if(serviceThreadTimes==1000){
								serviceThreadTimes=0;
							}
						}
					}
				} catch (Exception e) {
				}
				//线程计数器++，不停的检测蓝牙是否开启，如果蓝牙开启，自动连接上次连接过的设备，避免单片机连接不上Service
				serviceThreadTimes++;
				try {
					// Sleep length also sets the spacing of reconnects and RSSI reads, since both
					// are counted in passes.
					Thread.sleep(serviceThreadSleepTime);
				} catch (InterruptedException e) {
					// An interrupt ends the loop through the flag.
					isServiceThreadAlive=false;
					e.printStackTrace();
				}
			}
		}
	};

	@SuppressWarnings("deprecation")
	private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.vidonn2.bluetooth.le.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.vidonn2.bluetooth.le.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.vidonn2.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.vidonn2.bluetooth.le.ACTION_WRITE_STATUS");
        intentFilter.addAction("com.vidonn2.bluetooth.le.ACTION_DATA_AVAILABLE");
        intentFilter.addAction("com.vidonn2.bluetooth.le.ACTION_WRITE_NOTIFY_TITLE");
        intentFilter.addAction("com.vidonn2.bluetooth.le.ACTION_READ_RSSI");
        intentFilter.addAction("com.vidonn2.bluetooth.le.ACTION_GATT_X6_ISOK");
        intentFilter.addAction("com.vidonn2.bluetooth.le.ACTION_GATT_ERROR");
        intentFilter.addAction("com.vidonn2.bluetooth.le.ACTION_READ_CURRENT_SPORT");
        intentFilter.addAction(ACTION_SCREEN_ON);
        intentFilter.addAction(ACTION_SCREEN_OFF);
        intentFilter.addAction(ACTION_USER_PRESENT);
        intentFilter.setPriority(1000);
        return intentFilter;
    }
	
	/**
	 * 主Service绑定蓝牙服务
	 */
	public void bindService(){
		// bindService is asynchronous; the field is filled later by mServiceConnection.
		if(mBluetoothLeService==null){
			Intent gattServiceIntent = new Intent(this, BluetoothLeService_Vidonn2.class);
    		bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
		}
		// The receiver is registered once, until unBindService takes it away.
		if (isGattReceiverRegistered) {
			return;
		}
		isGattReceiverRegistered = true;
		// API 33 added the export flag; RECEIVER_NOT_EXPORTED admits broadcasts from this app and
		// from the system, and no others.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
		}
	}
	
	/**
	 * 主Service解绑蓝牙服务
	 */
	public void unBindService(){
		// If unbindService throws, the receiver stays registered and the flag stays set, so a
		// later bindService will not register it a second time.
		try {
			unbindService(mServiceConnection); 
			unregisterReceiver(mGattUpdateReceiver);
			isGattReceiverRegistered = false;
		} catch (Exception e) {
		}
	}
	
	@Override
	public IBinder onBind(Intent arg0) {
		// Returning null means clients cannot bind; the service is driven only by start intents.
		return null;
	}
	
	public void setData(String t,String p,String ticker){
		// Caps the queue: at six entries the second one is dropped, keeping the head that is about
		// to go out. The list therefore never grows past six, and each new message pushes out the
		// oldest waiting one.
		if(messageList.size() > 5){
			messageList.remove(1);
		}
		MessageData messageData = new MessageData();
		messageData.setTitle(t);
		messageData.setTickerText(ticker);
		messageData.setPackageName(p);
		messageData.setPhoneFlag(false);
		messageData.setEventFlag(0);
		messageData.setCategoryID(4);
		messageList.add(messageData);
		sendData();
	}
	
	/**
	 * Same cap as above for a message built by the caller, such as a call event with phoneFlag
	 * set.
	 */
	public void setData(MessageData messageData){
		if(messageList.size() > 5){
			messageList.remove(1);
		}
		messageList.add(messageData);
		sendData();
	}
	
	public void setNotificationPackage(ArrayList<String> a){
		// Replaces the static package list as a whole.
		MyAplication.appNotificationPackageName = a;
	}

	@SuppressWarnings("deprecation")
	public void sendData(){
		// Sends only the queue head and only when connected and unlocked; otherwise the message
		// waits for the next trigger (timer, X6_ISOK or the title reply).
		if (messageList.size()>0) {
			try {
				       System.gc();
				       if (mBluetoothLeService!=null && BluetoothLeService_Vidonn2.mConnectionState == 2 &&
				    		   !isSendMsgUsing) {
				    	   if(MyAplication.isRecodeNotificationLog){
								MainFunction.writeLogtoFile(4,"2-写入通知头:"+messageList.size());
							}
				    	   	// Head fields are copied into service fields before removal, because
				    	   	// the body is sent later from the broadcast handler.
				    	   	isPhone=messageList.get(0).isPhoneFlag();
				    	   	byte eventIdFlag = (byte) messageList.get(0).getEventFlag();
						    byte categoryID = (byte) messageList.get(0).getCategoryID();
						    isSendMsgUsing=true;
						    /**
						     * 由于发送通知的特殊性质，需要有延时发送标志，因此必须全局变量
						     */
						    title = messageList.get(0).getTitle();
						    tickerText = messageList.get(0).getTickerText();
						    packageName = messageList.get(0).getPackageName();
						    messageList.remove(0);
						    //等待发送
						    mBluetoothLeService.writeNotificationTitle(eventIdFlag,categoryID);
						    mHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									isSendMsgUsing=false;
									sendData();
								}
							}, 2000);
		            }	
			} catch (Exception e) {
				System.out.println("写入图通知头异常"+e.toString());
				isSendMsgUsing = false;
			}
    	}
    }
	
	private ArrayList<String> getAppPackageNotifyFromDB() {
    	// Collects the APPPACKAGENAME column of every row in AppPackage_Notification; any
    	// exception makes the result null instead of a partial list.
    	DBHelper daBaseHelper = new DBHelper(this);
    	ArrayList<String> appPackageArrayList = new ArrayList<String>();
    	SQLiteDatabase sqliteDatabase;
		try {
			sqliteDatabase = daBaseHelper.getReadableDatabase();
			String sql = "select * from AppPackage_Notification";
    		Cursor cursor = sqliteDatabase.rawQuery(sql, null);
    		while(cursor.moveToNext())
    		{
    			appPackageArrayList.add(cursor.getString(cursor.getColumnIndex("APPPACKAGENAME")));
    		}   
    		cursor.close();
            sqliteDatabase.close();
            return appPackageArrayList;
		} catch (Exception e) {
			appPackageArrayList = null;
		}
		return appPackageArrayList;
    }
	
	private void initSoundpool(){
		// One stream at a time. load is asynchronous, and its returned sample IDs are stored under
		// keys 0–5 so RangID can pick one.
		soundPool = new SoundPool(1,AudioManager.STREAM_SYSTEM, 5);//创建SoundPool对象 
		map_Soundpool=new HashMap<Integer, Integer>(); 
		map_Soundpool.put(0, soundPool.load(this, R.raw.alarm1, 1)); 
		map_Soundpool.put(1, soundPool.load(this, R.raw.alarm2, 1));
		map_Soundpool.put(2, soundPool.load(this, R.raw.alarm3, 1)); 
		map_Soundpool.put(3, soundPool.load(this, R.raw.alarm4, 1));
		map_Soundpool.put(4, soundPool.load(this, R.raw.alarm5, 1)); 
		map_Soundpool.put(5, soundPool.load(this, R.raw.alarm6, 1));
	}
	
	/**
	 * true starts the alarm (dialog, vibration, sound) unless it is locked or already running;
	 * false stops all three but leaves isAlertLock unchanged.
	 */
	private void alertUser(boolean flag){
		try {
			if(flag){
				if(!isAlertLock){
					if(!isAlert){
						showDialog();
						// Alert type 1 uses both, 2 skips vibration and 3 skips sound.
						if(listenLostAlertType!=2){
							vibrator.vibrate(pattern,2);//震动，从pattern下标2处循环
						}
						if(listenLostAlertType!=3&&!isRanging){
							// A loop count of -1 repeats the sound until soundPool.stop is called
							// with the returned stream ID.
							soundID=soundPool.play(map_Soundpool.get(RangID),1,1, 0, -1, 1);
							isRanging=true;
						}
						isAlert = true;
						// Ends the alarm on its own after 30 seconds even if nobody confirms it.
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								alertUser(false);
							}
						}, 30*1000);
					}
				}
			}else{
				isAlert=false;
				isRanging=false;
				vibrator.cancel(); 
				if(soundID!=0){
					soundPool.stop(soundID); 
				}
				if(dialog!=null){
					dialog.dismiss();
				}
			}
		} catch (Exception e) {}
	}
	
	private void showDialog(){
        try {
        	if(!isAlert){
					// Built on the application context because a service has no activity window;
					// showing it needs the overlay window type set below and the overlay
					// permission.
					AlertDialog.Builder settingRangsDialog =new AlertDialog.Builder(getApplicationContext());
				    settingRangsDialog.setTitle(getResources().getString(R.string.OutLine_Setting_Anti_Lost_Ring));
			        settingRangsDialog.setPositiveButton(getResources().getString(R.string.Comm_Btn_Sure),
			        		new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Confirming locks out further alarms as well as stopping this
								// one.
								isAlertLock=true;
								alertUser(false);
							}
						});
			        dialog = settingRangsDialog.create();
			        // From API 26 an app's window over others takes the overlay type.
			        dialog.getWindow().setType(Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
			        		: WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			        dialog.show();
        	}
		} catch (Exception e) {}
    }
	
	private BluetoothAdapter.LeScanCallback mLeScanCallback =
	        new BluetoothAdapter.LeScanCallback() {
	    @Override
	    public void onLeScan(final BluetoothDevice device, int rssi,
	            byte[] scanRecord) {
	    	// Stops scanning once the stored device address is seen, since connect is then used
	    	// directly.
	    	if(MyAplication.UserCurrentSelcetDevAddr.equals(device.getAddress())){
            	mBluetoothLeService.connect(MyAplication.UserCurrentSelcetDevAddr);
            	scanLeDevice(false);
            }
	    }
	};

	@SuppressWarnings("deprecation")
	private void scanLeDevice(final boolean enable) {
	    if (mBluetoothAdapter!=null) {
		    if (enable) {
		        // Stops scanning after a pre-defined scan period.
		        mScanning = true;
		        mBluetoothAdapter.startLeScan(mLeScanCallback);
		        //倒计时启动，避免扫不到而继续工作
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (mScanning) {
							mScanning = false;
							mBluetoothAdapter.stopLeScan(mLeScanCallback);
						}
					}
				}, 4*1000);
		        
		    } else {
		    	mScanning = false;
		        mBluetoothAdapter.stopLeScan(mLeScanCallback);
		    }
	    }
	}  
	
	/**
	 * Created when the service is constructed on the main thread, so messages and postDelayed
	 * runnables here run on the main thread. Message 1 shows not connected, 2 connected, and 3
	 * puts msg.obj as the step count.
	 */
	private Handler mHandler = new Handler() {//刷新通知栏
		@SuppressWarnings("static-access")
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 1:
					if(notificationBar!=null){
						notificationBar.contentView.setTextViewText(R.id.notification_bluetooth_status_textView,getResources().getString(R.string.MyBracelet_OtherSettings_Bluetooth_NoConnect));
						// startForeground again with the same ID is what re-posts the edited
						// RemoteViews.
						notificationBar.contentView=notify_View;
						isSendNotification=true;
				        startForeground(Notification_ID, notificationBar);
					}
					break;
				case 2:
					if(notificationBar!=null){
						notificationBar.contentView.setTextViewText(R.id.notification_bluetooth_status_textView,getResources().getString(R.string.MyBracelet_OtherSettings_Bluetooth_Connected));
						notificationBar.contentView=notify_View;
						isSendNotification=true;
				        startForeground(Notification_ID, notificationBar);
					}
					break;
				case 3:
					if(notificationBar!=null){
						notificationBar.contentView.setTextViewText(R.id.notification_steps_textView,msg.obj+"");
						notificationBar.contentView=notify_View;
						isSendNotification=true;
				        startForeground(Notification_ID, notificationBar);
					}
					break;
				}
			} catch (Exception e) {}
			super.handleMessage(msg);
		}
		
	};
	
	/**
     * Code to manage Service lifecycle.管理绑定生命周期
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
        	// The cast works only for an in-process bind to BluetoothLeService_Vidonn2. A failed
        	// initialize is just logged, and the adapter is still fetched for the loop's isEnabled
        	// check.
        	mBluetoothLeService = ((BluetoothLeService_Vidonn2.LocalBinder) service).getService();
            if (!mBluetoothLeService.initialize()) {
                Log.e("Scan", "Unable to initialize Bluetooth");
            }
            mBluetoothAdapter=mBluetoothLeService.getBluetoothAdapter();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        	mBluetoothLeService = null;
        }
    };
    
    /**
     * 广播接收器
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		@Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            try {
				// Fires for any connection, not only in background mode, so the notification shows
				// connected either way.
				if ("com.vidonn2.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
					mHandler.obtainMessage(2).sendToTarget();
				}else if (ACTION_SCREEN_ON.equals(action)) {//亮屏
					// While the user is active, reconnects are tried every 10 loop passes after
					// the screen comes on, every 20 while it is off and every 5 once unlocked, and
					// a wake event also reconnects at once if disconnected.
					if (appStatus == 1) {
						flag_CheckConnettion_Stand = 20;
						bluetoothDisconnectedTimes_Stand = 10;
						if (BluetoothLeService_Vidonn2.mConnectionState == 0) {
							mBluetoothLeService.connect(MyAplication.UserCurrentSelcetDevAddr);
						}
					}
				}else if (ACTION_SCREEN_OFF.equals(action)) {//灭屏
					if (appStatus == 1) {
						flag_CheckConnettion_Stand = 100;
						bluetoothDisconnectedTimes_Stand = 20;
						if (BluetoothLeService_Vidonn2.mConnectionState == 0) {
							mBluetoothLeService.connect(MyAplication.UserCurrentSelcetDevAddr);
						}
					}
				}else if (ACTION_USER_PRESENT.equals(action)) {//解锁
					if (appStatus == 1) {
						flag_CheckConnettion_Stand = 10;
						bluetoothDisconnectedTimes_Stand = 5;
						if (BluetoothLeService_Vidonn2.mConnectionState == 0) {
							mBluetoothLeService.connect(MyAplication.UserCurrentSelcetDevAddr);
						}
					}
				}else if ("com.vidonn2.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
					// In background mode with anti-lost on, the alarm waits 5 seconds and fires
					// only if the link is still down then, so a quick reconnect raises nothing.
					if(appStatus==1&&mBluetoothLeService.getBluetoothAdapter().isEnabled()){
						if(isListenLost){
							//后台防丢5秒
							mHandler.postDelayed(new Runnable() {
								public void run() {
									if (BluetoothLeService_Vidonn2.mConnectionState == 0) {
										alertUser(true);
									}
								}
							}, 5* 1000);
						}
					}
					// A disconnect releases the send lock, so the queue can move again after
					// reconnecting.
					isSendMsgUsing = false;
					mHandler.obtainMessage(1).sendToTarget();
				}else if ("com.vidonn2.bluetooth.le.ACTION_WRITE_STATUS".equals(action)) {//写数据
					if (appStatus == 1) {
						if (flag_CheckConnettion == 1) {
							flag_CheckConnettion = 0;
							isSendMsgUsing = false;
						}
						// A failed write closes the link; the polling loop's disconnected branch
						// then reconnects.
						if (!intent.getBooleanExtra("com.vidonn2.bluetooth.le.EXTRA_DATA", false)) {//获取广播信息是否成功
							mBluetoothLeService.disconnect(false);
							mBluetoothLeService.close();
						}
					}
				}else if ("com.vidonn2.bluetooth.le.ACTION_READ_RSSI".equals(action)) {//读rssi
					if(appStatus==1 ){
						// A missing extra reads as -50. With threshold 85 and count 3, three
						// straight readings such as -90 raise the alarm, and one reading of -80
						// resets the count and stops it.
						rssiValue = intent.getIntExtra("com.vidonn2.bluetooth.le.EXTRA_DATA", -50);//默认-50
						//防丢
						if(isListenLost && listenLostTriggerType == 1){
							if(rssiValue < -listenLostRssiStand){//当前rssi小于设置rssi绝对值
								listenLostAlertHappenTimes ++;
								if(listenLostAlertHappenTimes >= listenLostHappenTimesStand){
									alertUser(true);
								}
							}else{
								listenLostAlertHappenTimes = 0;
								alertUser(false);
							}
						}
					}
				}else if ("com.vidonn2.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
					if (appStatus == 1) {
						System.out.println("后台服务初始化UUID");
						// UUID setup happens here only in background mode.
						mBluetoothLeService.initUUID();
					}
				}else if ("com.vidonn2.bluetooth.le.ACTION_GATT_ERROR".equals(action)) {
					if (appStatus == 1) {
						mBluetoothLeService.disconnect(false);
						mBluetoothLeService.close();
					}
				}else if ("com.vidonn2.bluetooth.le.ACTION_GATT_X6_ISOK".equals(action)) {//x6连接成功
					if (appStatus == 1) {
						// The device reporting ready drains the queue from its head.
						sendData();
					}
				}else if ("com.vidonn2.bluetooth.le.ACTION_READ_CURRENT_SPORT".equals(action)) {//读取当前步数
					if(!MyAplication.isX5){
						// A missing extra shows 100 steps; the value is also kept for the next
						// notification rebuild.
						int steps = intent.getIntExtra("com.vidonn2.bluetooth.le.EXTRA_DATA", 100);//防止出错，数据装载100
						steps_Recode = steps;
						mHandler.obtainMessage(3,steps).sendToTarget();
					}
				}else if ("com.vidonn2.bluetooth.le.ACTION_WRITE_NOTIFY_TITLE".equals(action)) {
					if(MyAplication.isRecodeNotificationLog){
						MainFunction.writeLogtoFile(4,"4-写入通知头返,剩余消息数据:"+messageList.size());
					}
					try{  
						if(tickerText==null)tickerText = "";
				    	if(title==null)title = "";
						BluetoothLeService_Vidonn2.flag_IsMessageComing = true;
				   		// For a call only the title and package are sent, with an empty body.
				   		if(isPhone){
				   			mBluetoothLeService.devOperation_X6.sendNotificationData(title,"",packageName);
			            }else{
			    		    mBluetoothLeService.devOperation_X6.sendNotificationData(title,tickerText,packageName);
			            }  
				        title = "";
				        tickerText = "";
				        packageName = "";
				        // The fields are cleared after the body is sent; the call to sendData
				        // usually returns at once because the header lock is still held until its
				        // 2-second timer.
				        sendData();
					}catch (Exception e) {
						isSendMsgUsing = false;
						System.out.println("写入个消息Exception"+e.toString());
					}
				}
			} catch (Exception e) {
			}
		}
    };
	
}
