/*
 * Holds process-wide state as public static fields on the Application subclass, which adds no
 * behaviour of its own. The state covers QQ launch flags, trend caches, device and firmware info,
 * notification flags, the user profile, and settings such as sleep, quiet hours and siesta. Other
 * classes read and write every field directly. Each field reverts to the value given here, or to
 * null or 0 where none is given, whenever the process starts again.
 */
package com.sz.vidonn2.activity.main;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;

import com.sz.vidonn2.data.TrendData;
import com.sz.vidonn2.data.UserInfoData;

import java.util.ArrayList;

public class MyAplication extends Application{

	public static BitmapDrawable myIcon ;
	public static int sdkVersion = 0;
	public static int APPVersionCode = 0 ;
	public static int screenWidth = 0;
	public static int screenHight = 0;
	
	/**
	 * Read by OtherLoginActivity.onCreate together with that activity's startTypeID.
	 */
	public static boolean isQQOpenAPP = false ;
	public static String qqInputOpenID ;
	public static int OtherloginID = 0;
	
	public static String ACTION_Finish_MainActivity = "com.vidonn2.ACTION_Finish_MainActivity" ;
	public static TrendData trendData_Hour = null;
	public static TrendData trendData_Day = null;
	public static TrendData trendData_Week = null;
	public static TrendData trendData_Month = null;
	public static String lastDate_Hour ;
	public static String lastDate_Day ;
	public static String lastDate_Week ;
	public static String lastDate_Month ;
	public static String UserCurrentSelcetDevAddr = "";
	public static String UserCurrentSelcetDevName = "Vidonn-8888";
	
	public static boolean isScreenOn = true ;
	public static boolean isAppStart = false ;
	public static boolean flag_FirstConnectScan = true ;
	public static boolean isAppOnFront = false ;
	public static boolean isBackNotification = false  ;	//是否来自于通知栏
	public static boolean isBackAntiLost = false  ;	//是否来自于丢失
	public static boolean isX5 = true ;
	public static boolean isInSelectDev = false ;
	
	public static String LanguageType = "zh" ;
	public static boolean isX6DevOK = false ;
	public static String devFirmwareVersion = "";
	public static String devFirmwareVersion_Net_New = "";
	public static String devFirmwareVersion_Net_NewAddress = "";
	public static boolean devFirmware_New_IsDownLoad = false ;
	public static boolean IsSupportBluetooth4 = false ;
	
	public static boolean isMessageCome = false ;
	public static boolean isTelephoneCome = false ;
	public static ArrayList<String> appNotificationPackageName ;
	
	/**
	 * Eight names, one per clock slot, so any index into it must stay within 0 to 7.
	 */
	public static String[] clockName = {"Clock1" ,"Clock2" ,"Clock3" ,"Clock4" ,"Clock5" ,"Clock6" ,"Clock7" ,"Clock8"};
	public static boolean isUserUpdate_dev_Data_AlarmClock = false ;
	public static boolean isUserUpdate_SleepTime = false ;
	/**
	 * The default sleep window starts at 22:00 and ends at 7:00. Because the start hour is greater
	 * than the stop hour, the window wraps past midnight.
	 */
	public static int sleepStartH = 22 ;
	public static int sleepStopH = 7 ;
	public static int sleepStartM = 0 ;
	public static int sleepStopM = 0 ;
	public static int X6_dev_Data_LastSync_Date = 20001010 ;			//手环上最后同步时间
	public static int X6_dev_Data_LastSync_Hour = 0 ;			//手环上最后同步时间
	
	public static int userHeight = 170;		//用户身高
	public static int userWeight = 60;
	
	/**
	 * Null until filled, for example by MainFunction.getCurrentTime, whose six entries are year,
	 * month, day, hour (0 to 23), minute and second. MainFunction.writeLogtoFile reads all six
	 * entries.
	 */
	public static int currentTime[] ;	//当前系统时间
	public static String userID ;
	public static String userPW ;
	public static String dataOwner ;		//数据拥有者
	
	/**
	 * MainFunction.writeLogtoFile refreshes currentTime only while this is still null.
	 */
	public static UserInfoData userInfo = null ;	//用户档案信息
	public static int[][] historyDate_Map = new int[7][4] ;
	
	public static String[] dev_Data_AWeekData_date = new String[7] ;
	/**
	 * Allocated as 7 rows of 24 zeros. dev_Data_AWeek_Distance and dev_Data_AlarmClock start as
	 * null and must be assigned before they are used.
	 */
	public static int[][] dev_Data_AWeek_Steps = new int[7][24] ;	//一个星期的步数
	public static int[][] dev_Data_AWeek_Distance ;//行走的距离
	public static int[][] dev_Data_AlarmClock = null ;	//闹钟设置
	
	public static boolean AntiLost_Setting = false ;		//是否开始防丢
	public static boolean isInFirmwareUpdate = false ;		//是否在固件升级中	
	public static boolean isRecodeNotificationLog = false ;		//是否记录通知信息
	public static boolean isOpenStatusBar = true ;		//是否打开顶部状态栏
	public static boolean isSyncQQHealth = true ;		//是否同步健康云
	
	public static int silentStartH = 22 ;		//免打扰开始时间
	public static int silentStopH = 7 ;
	public static int silentStartM = 0 ;
	public static int silentStopM = 0 ;
	public static int silentEnable = 0;			//0 表示禁止免打扰       1表示免打扰
	
	public static boolean siesta_Enable = true ;		//午休同步
	/**
	 * Both siesta bounds count minutes, so the default span is 810 minus 750, which is 60 minutes.
	 */
	public static int startTime_AllMinutes_Siesta =  750   ;		//午休开始时间
	public static int endTime_AllMinutes_Siesta = 810  ;			//午休结束时间
	
}
