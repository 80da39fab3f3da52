/*
 * Sends the app's server requests on a cached thread pool and turns each reply into a Message for
 * the Handler given to the constructor. Each public request method builds a list of name/value
 * parameters, often with an XML body assembled in a StringBuffer. It wraps them with a resource
 * URL in an AESXmlStr and submits a NetAsyncThread tagged with a MainHandler request code. The
 * worker calls doPostExecute, which parses the reply with MyXmlPullParser and dispatches on that
 * code. Busy flags for several requests are set before submitting and cleared in doPostExecute, so
 * a repeat call is dropped while a reply is pending. Avatar images are looked up in a local cache
 * directory first; otherwise they are downloaded, scaled, saved there and announced through the
 * same Handler.
 */
package com.sz.vidonn2.activity.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;

import com.daltezo.gmbh.R;
import com.sz.vidonn2.activity.main.function.MainHandler;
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
import com.sz.vidonn2.data.X6DetailData;
import com.sz.vidonn2.net.AESXmlStr;
import com.sz.vidonn2.net.DownImag;
import com.sz.vidonn2.net.MyXmlPullParser;
import com.sz.vidonn2.net.NetService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 
 * 网络请求管理
 */
public class NetManager {

	/**
	 * A cached pool gives every request and image download its own worker when none is idle.
	 * doPostExecute and the image callbacks therefore run off the main thread and reach the UI
	 * only through handler messages.
	 */
	private ExecutorService executorService = Executors.newCachedThreadPool();
	public boolean Enable = true;
	/**
	 * Replaced by each r1 reply before it is posted; a failed parse leaves it null.
	 */
	private UserInfoData userinfo;// 用户信息类
	private String userID;
	private String userPW;
	private Context context;
	private Handler handler;

	/**
	 * Holds the last parsed trend reply for each period. Each is replaced wholesale when its reply
	 * arrives, and that same object is what the posted message carries.
	 */
	private TrendData trendData_Hour;
	private TrendData trendData_Day;
	private TrendData trendData_Week;
	private TrendData trendData_Month;

	/**
	 * Set from the last r7 reply and posted with its r7 message. downloadFriendsImg also reposts
	 * the object under r18 after 500 ms.
	 */
	private FriendsData friendSearchResult;

	/**
	 * Static busy flags shared by every NetManager instance. The matching get method sets one
	 * before submitting, and only the branch for that request in doPostExecute clears it. While it
	 * is set, further calls to that method do nothing.
	 */
	public static boolean isConnectting_GetFriendList = false;
	public static boolean isConnectting_GetPKList = false;
	public static boolean isConnectting_GetFriendMessage = false;
	public static boolean isConnectting_GetPKMessage = false;

	/**
	 * Image cache folder chosen in the constructor. saveImg, getImgFromFile and
	 * getImgFromFileToHandler accept only files whose canonical path lies inside it.
	 */
	public File dirFile;

	/**
	 * Static, so the most recently constructed instance decides whether readAvailableSize measures
	 * external storage or the system partition.
	 */
	public static boolean isSDcard = true;
	/**
	 * Every cached or downloaded avatar is scaled to these pixel sizes by zoomBitmap, whatever its
	 * original shape.
	 */
	private int iconWith = 100;
	private int iconHight = 100;

	/**
	 * Seven days by 24 hours, filled by x6SportDataSwith from an hourly reply. Index 6 is today
	 * and index 0 six days ago, and hours with no reply data stay 0.
	 */
	private String[] dev_Data_AWeekData_date_Net = new String[7];// 一周的日期
	private int[][] dev_Data_AWeek_Distance_Net = new int[7][24];// 公里数
	private int[][] dev_Data_AWeek_Steps_Net = new int[7][24];// 步数

	/**
	 * Request code written by each request method just before it builds its NetAsyncThread. The
	 * thread copies the value in its constructor, so later writes do not change a request already
	 * submitted.
	 */
	private int RequestType = 0;
	/**
	 * Remaining day count for the chained upload started by setSportDataToQQHealthCenter. The r44
	 * branch decrements it and sends the next day while it is above 0.
	 */
	private int QQHealthCenter_Day = 0;

	/**
	 * Per-instance busy flags, each set by its request method and cleared in the matching
	 * doPostExecute branch. The hourly flag guards both sType 4 and sType 5 of getUserStepData.
	 */
	private boolean isConnectting_r19_Request_GetSportData_Hour = false;
	private boolean isConnectting_r4_Request_GetSportData_Day = false;
	private boolean isConnectting_r13_Request_GetSportData_Week = false;
	private boolean isConnectting_r14_Request_GetSportData_Month = false;
	private boolean isConnectting_r1_Request_GetPersonInfo = false;
	private boolean isConnectting_r20_Request_GetSleepData = false;
	private boolean isConnectting_r28_Request_GetTop3 = false;
	private boolean isConnectting_r32_Request_GetRankingTop50 = false;
	private boolean isConnectting_r5_Request_SetAweekData = false;

	/**
	 * Returns the live array, not a copy. x6SportDataSwith allocates fresh arrays, so a reference
	 * taken earlier keeps the old values.
	 */
	public String[] getDev_Data_AWeekData_date_Net() {
		return dev_Data_AWeekData_date_Net;
	}

	public int[][] getDev_Data_AWeek_Distance_Net() {
		return dev_Data_AWeek_Distance_Net;
	}

	public int[][] getDev_Data_AWeek_Steps_Net() {
		return dev_Data_AWeek_Steps_Net;
	}

	/**
	 * 判断存储卡是否存在
	 */
	public boolean hasSDCard() {
		// Only MEDIA_MOUNTED counts. A read-only or otherwise unavailable state returns false, and
		// the constructor then falls back to the app cache folder.
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else
			return false;
	}

	/**
	 * 获得可用的存储卡容量 失败返回0
	 */
	public static float readAvailableSize() {

		// Uses the storage the constructor chose. Both readers return 0 on any failure, which
		// saveImg treats as too little space.
		if (isSDcard) {
			return readSDCard();
		} else {

			return readSystem();
		}
	}

	/**
	 * 获得SD卡可用大小(MB)
	 */
	public static float readSDCard() {
		// The long product is divided down to whole megabytes before it is stored in the float.
		// Example: 1000 blocks of 4096 bytes is 4096000 bytes, then 4000 KB, then 3 MB rather than
		// 3.9. An unmounted card or any exception leaves 0.
		float availableBlocks = 0;

		try {
			String state = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				File sdcardDir = Environment.getExternalStorageDirectory();
				StatFs sf = new StatFs(sdcardDir.getPath());
				long blockSize = sf.getBlockSize();
				long availCount = sf.getAvailableBlocks();// 可用空间
				availableBlocks = ((availCount * blockSize / 1024) / 1024);
			}
		} catch (Exception e) {

		}

		return availableBlocks;
	}

	/**
	 * 获得机身内存可用大小(MB)
	 */
	public static float readSystem() {
		// Measures the system root partition the same way, with the same truncation to whole MB
		// and 0 on any exception.
		float availableBlocks = 0;
		try {
			File root = Environment.getRootDirectory();
			StatFs sf = new StatFs(root.getPath());
			long blockSize = sf.getBlockSize();
			long availCount = sf.getAvailableBlocks();// 可用空间
			availableBlocks = ((availCount * blockSize / 1024) / 1024);

		} catch (Exception e) {

		}
		return availableBlocks;
	}

	public NetManager(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;

		// External storage is used only when mounted; otherwise the app's private cache directory
		// holds the same subpath. The folder is created here, so FileOutputStream in saveImg finds
		// it later.
		if (hasSDCard()) {
			isSDcard = true;
			dirFile = new File(Environment.getExternalStorageDirectory()
					+ "/Vidonn2/img/cache");
		} else {
			isSDcard = false;
			dirFile = new File(context.getCacheDir().getAbsolutePath()
					+ "/Vidonn2/img/cache");

		}
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
	}

	/**
	 * 处理网络请求返回结果
	 */
	protected void doPostExecute(String result, int excuteType) {
		// Runs on the pool thread that made the request, so it may run for several replies at
		// once. Its only route to the UI is handler messages, whose codes mostly equal excuteType.
		System.out.println("NetManager异步执行=" + excuteType);
		// A reply of -3 adds the t50 notice but does not return early. The branch for excuteType
		// still runs on that text, and there parsing or the string tests decide what is posted.
		if (result.equals("-3")) {
			handler.obtainMessage(MainHandler.t50_Net_Not_available).sendToTarget();
		}
		// A fresh parser serves each reply. The alarm branch reads the clock arrays back from this
		// same instance after parsing.
		MyXmlPullParser parser = new MyXmlPullParser();
		try {
			switch (excuteType) {
			case MainHandler.r1_Request_GetPersonInfo:
				isConnectting_r1_Request_GetPersonInfo = false;
				userinfo = null;
				userinfo = parser.ParserUserIndo(result);
				// The message carries the parsed object even when it is null. A usable avatar
				// name, non-empty and without a newline, is downloaded as type 5 without checking
				// the local cache, and the result sets MyAplication.myIcon. An unusable name
				// clears the icon instead.
				handler.obtainMessage(excuteType, userinfo).sendToTarget();
				if (userinfo != null) {
					// 下载头像
					String url = userinfo.getHeadImgUrl();
					if (url != null && !url.equals("") && !url.contains("\n")) {
						DownImag dmg = new DownImag();
						// 首登不走本地bitmap
						dmg.setNicname("");
						dmg.setIndex(0);
						dmg.setType(5);
						dmg.setImgName(url);
						url = "http://www.bandcloud.example//Userhead//" + url;
						dmg.setUrl(url);
						executorService.submit(new DownNetImgeThread(dmg));
					} else {
						MyAplication.myIcon = null;
					}
				}
				break;
			case MainHandler.r2_Request_GetSleepTime:
				// The parsed sleep-time text is split on '#'. Only exactly two parts are forwarded
				// as an array; any other count posts null.
				String[] data = parser.ParserSleepTime(result)
						.split("#");
				if (data == null || data.length != 2) {
					handler.obtainMessage(excuteType, null).sendToTarget();
				} else {
					handler.obtainMessage(excuteType, data).sendToTarget();
				}
				break;
			case MainHandler.r3_Request_SetSleepTime:
				// Set requests judge success by the reply containing "true" in any letter case,
				// not by parsing. The same test recurs in the r5, r8, r24, r26 to r31 and r38
				// branches.
				if (result.toLowerCase().contains("true")) {
					handler.obtainMessage(excuteType, true).sendToTarget();
				} else {
					handler.obtainMessage(excuteType, false).sendToTarget();
				}
				break;
			case MainHandler.r5_Request_SetAweekData:
				isConnectting_r5_Request_SetAweekData = false;
				if (result.toLowerCase().contains("true")) {
					handler.obtainMessage(excuteType, true).sendToTarget();
				} else {
					handler.obtainMessage(excuteType, false).sendToTarget();
				}
				break;
			case MainHandler.r4_Request_GetSportData_Day:
				isConnectting_r4_Request_GetSportData_Day = false;
				trendData_Day = null;
				trendData_Day = parser.ParserTrendData(result);
				// A null or empty reply is forwarded as it is. With no stored day trend, the new
				// object is sent alone. Otherwise the merge below edits MyAplication.trendData_Day
				// in place and sends that shared object.
				if (trendData_Day == null
						|| trendData_Day.trendDataList.size() == 0) {
					handler.obtainMessage(excuteType, trendData_Day)
							.sendToTarget();
				} else if (MyAplication.trendData_Day == null
						|| MyAplication.trendData_Day.trendDataList.size() == 0) {
					handler.obtainMessage(MainHandler.r4_Request_GetSportData_Day, trendData_Day).sendToTarget();
				} else {
					// 用新数据的第一项覆盖本地最后一项，其余追加
					TrendData.TrendDataItem currentItem = MyAplication.trendData_Day.trendDataList
							.get(MyAplication.trendData_Day.trendDataList.size() - 1);
					currentItem.setActHour(trendData_Day.trendDataList.get(0)
							.getActHour());
					currentItem.setActtime(trendData_Day.trendDataList.get(0)
							.getActtime());
					currentItem.setCalorie(trendData_Day.trendDataList.get(0)
							.getCalorie());
					currentItem.setDistance(trendData_Day.trendDataList.get(0)
							.getDistance());
					currentItem.setSleep(trendData_Day.trendDataList.get(0)
							.getSleep());
					currentItem.setStep(trendData_Day.trendDataList.get(0)
							.getStep());
					currentItem.setStorey(trendData_Day.trendDataList.get(0)
							.getStorey());

					// Starts at 1 because item 0 already overwrote the last stored item. Example:
					// stored items A, B, C and reply items D, E end as A, B, C', E, where C' is
					// C's object holding D's values.
					for (int i = 1; i < trendData_Day.trendDataList.size(); i++) {
						MyAplication.trendData_Day.trendDataList
								.add(trendData_Day.trendDataList.get(i));
					}
					handler.obtainMessage(excuteType,
							MyAplication.trendData_Day).sendToTarget();
				}
				break;
			case MainHandler.r15_Request_SetPKAdd:
				if (result.toLowerCase().contains("true")) {
					handler.obtainMessage(excuteType,
							true).sendToTarget();
				} else {
					handler.obtainMessage(excuteType,
							false).sendToTarget();
				}
				// 继续执行下一分支
			case MainHandler.r19_Request_GetSportData_Hour:
			case MainHandler.r42_Request_GetSportData_Hour_X6:
				// Both hourly codes share one busy flag. A non-null trend is reshaped by
				// x6SportDataSwith, which rewrites each item's acttime and hour and fills the
				// seven-day arrays before the same object is posted.
				isConnectting_r19_Request_GetSportData_Hour = false;
				trendData_Hour = null;
				trendData_Hour = parser.ParserTrendData(result);
				if (trendData_Hour == null) {
					handler.obtainMessage(excuteType, null).sendToTarget();
				} else {
					x6SportDataSwith(trendData_Hour);
					handler.obtainMessage(excuteType, trendData_Hour)
							.sendToTarget();
				}
				break;
			case MainHandler.r10_Request_SetFriendConfirm:
			case MainHandler.r11_Request_SetFriendDelete:
				// Confirm and delete post only the code; the reply text is not inspected.
				handler.obtainMessage(excuteType).sendToTarget();
				break;
			case MainHandler.r24_Request_SetAlarmClockData:
				if (result.toLowerCase().contains("true")) {
					handler.obtainMessage(MainHandler.r24_Request_SetAlarmClockData,
							true).sendToTarget();
				} else {
					handler.obtainMessage(MainHandler.r24_Request_SetAlarmClockData,
							false).sendToTarget();
				}
				break;
			case MainHandler.r21_Request_GetAlarmClockData_ClockData:
				// ParserAlarmClockData fills state inside the parser, which the two getters read
				// back. Success posts the clock array and the names as two separate messages;
				// failure posts r23 alone.
				if (parser.ParserAlarmClockData(result)) {
					int[][] clock = parser.getDev_Data_AlarmClock();
					String[] clockName = parser.getClockName();
					handler.obtainMessage(MainHandler.r21_Request_GetAlarmClockData_ClockData, clock)
							.sendToTarget();
					handler.obtainMessage(MainHandler.r22_Request_GetAlarmClockData_ClockName,
							clockName).sendToTarget();
				} else {
					handler.obtainMessage(MainHandler.r23_Request_GetAlarmClockData_No_Data)
							.sendToTarget();
				}
				break;
			case MainHandler.r25_Request_GetPKMessage:
				MsgData pkMsgData = parser.ParserPKMessage(result);
				if (pkMsgData != null) {
					handler.obtainMessage(MainHandler.r25_Request_GetPKMessage,
							pkMsgData).sendToTarget();
				}
				// 继续执行下一分支
			case MainHandler.r26_Request_SetPKConfig:
			case MainHandler.r27_Request_SetPKDele:
			case MainHandler.r30_Request_SetGoodToFriend:
			case MainHandler.r31_Request_SetBadToFriend:
				if (result.toLowerCase().contains("true")) {
					handler.obtainMessage(excuteType, true).sendToTarget();
				} else {
					handler.obtainMessage(excuteType, false).sendToTarget();
				}
				break;

			case MainHandler.r38_Request_SetDeleEvaluationMessage:
				if (result.toLowerCase().contains("true")) {
					handler.obtainMessage(excuteType, true).sendToTarget();
				} else {
					handler.obtainMessage(excuteType, false).sendToTarget();
				}
				break;
			case MainHandler.r6_Request_GetCheckVersion:
				// The update-check reply is parsed into a string array and posted unchanged,
				// whatever the parser returns.
				String[] revup = parser.ParserUPSData(result);
				handler.obtainMessage(excuteType, revup)
						.sendToTarget();
				break;
			case MainHandler.r7_Request_GetFriendSearch:
				friendSearchResult = null;
				// Search results start their avatar lookups before the message is posted.
				// downloadFriendsImg with type 2 posts the list again under r18 after 500 ms, so
				// cached images set on the entries reach the UI.
				friendSearchResult = parser.ParserFriendSearchData(result);
				if (friendSearchResult == null) {
					handler.obtainMessage(
							excuteType, null).sendToTarget();
				} else {
					downloadFriendsImg(friendSearchResult, 2);
					handler.obtainMessage(
							excuteType,
							friendSearchResult).sendToTarget();
				}
				break;
			case MainHandler.r8_Request_SetFriendAdd:
				if (result.toLowerCase().contains("true")) {
					handler.obtainMessage(excuteType, true)
							.sendToTarget();
				} else {
					handler.obtainMessage(excuteType, false)
							.sendToTarget();
				}
				break;
			case MainHandler.r9_Request_GetFriendList:
				// The list is posted at once, null included. When it parsed, downloadFriendsImg
				// also reposts it under r9 after 500 ms with cached avatars attached, and it posts
				// r17 per downloaded image.
				isConnectting_GetFriendList = false;
				FriendsData friendsList = parser.ParserFriendsData(result);
				if (friendsList != null) {
					downloadFriendsImg(friendsList, 1);
				}
				handler.obtainMessage(excuteType, friendsList)
						.sendToTarget();
				break;
			case MainHandler.r12_Request_GetFriendMessage:
				isConnectting_GetFriendMessage = false;
				MsgData friendsApplyList = parser
						.ParserFriendApplyList(result);
				handler.obtainMessage(excuteType,
						friendsApplyList).sendToTarget();
				break;
			case MainHandler.r13_Request_GetSportData_Week:
				trendData_Week = null;
				trendData_Week = parser.ParserTrendData(result);
				handler.obtainMessage(excuteType,
						trendData_Week).sendToTarget();
				// The week and month flags are cleared only after the message is posted, unlike
				// most branches, which clear first.
				isConnectting_r13_Request_GetSportData_Week = false;
				break;
			case MainHandler.r14_Request_GetSportData_Month:
				trendData_Month = null;
				trendData_Month = parser.ParserTrendData(result);
				handler.obtainMessage(excuteType,
						trendData_Month).sendToTarget();
				isConnectting_r14_Request_GetSportData_Month = false;
				break;
			case MainHandler.r16_Request_GetPKList:
				// Clearing the static PK flag lets the next getPKItemList call through, whatever
				// any instance sent before.
				isConnectting_GetPKList = false;
				PKData pkData = parser.ParserPKData(result);
				handler.obtainMessage(MainHandler.r16_Request_GetPKList, pkData)
						.sendToTarget();
				break;
			case MainHandler.r20_Request_GetSleepData:
				isConnectting_r20_Request_GetSleepData = false;
				SleepData sleepData = parser.ParserSleepData(result);
				// The merge follows the day-trend rule but works on MainActivity.sleepData. The
				// newest stored day takes the values of the reply's first item, later reply items
				// are appended, and the shared object is posted.
				if (MainActivity.sleepData == null
						|| MainActivity.sleepData.sleepList.size() == 0) {
					handler.obtainMessage(excuteType,
							sleepData).sendToTarget();
				} else {
					SleepData.SleepItem_Day currentSleepItem = MainActivity.sleepData.sleepList
							.get(MainActivity.sleepData.sleepList.size() - 1);
					currentSleepItem.setSleepCout(sleepData.sleepList.get(0)
							.getSleepCout());
					currentSleepItem.setDate_Start(sleepData.sleepList.get(0)
							.getDate_Start());
					currentSleepItem.setDate_Stop(sleepData.sleepList.get(0)
							.getDate_Stop());
					currentSleepItem.setDate(sleepData.sleepList.get(0)
							.getDate());

					currentSleepItem.setHour(sleepData.sleepList.get(0)
							.getHour());
					currentSleepItem.setRolls(sleepData.sleepList.get(0)
							.getRolls());

					for (int i = 1; i < sleepData.sleepList.size(); i++) {
						MainActivity.sleepData.sleepList
								.add(sleepData.sleepList.get(i));
					}
					handler.obtainMessage(excuteType,
							MainActivity.sleepData).sendToTarget();
				}
				break;
			case MainHandler.r28_Request_GetTop3:
				isConnectting_r28_Request_GetTop3 = false;
				RankingTop3 rankingTop3 = parser.ParserTop3Ranking(result);
				// downloadTop3Img runs before the message. It posts r29 for each cached icon 500
				// ms later, and for each download when it finishes.
				downloadTop3Img(rankingTop3);
				handler.obtainMessage(excuteType, rankingTop3)
						.sendToTarget();
				break;
			case MainHandler.r32_Request_GetRankingTop50:
				isConnectting_r32_Request_GetRankingTop50 = false;
				RankingTop50 rankingTop50List = parser
						.parserRankingTop50(result);
				// Images are fetched only for a parsed list. downloadTop50Img reposts the same
				// list under this code after 500 ms and posts r33 for each finished download.
				if (rankingTop50List != null) {
					downloadTop50Img(rankingTop50List, 4);
				}
				handler.obtainMessage(excuteType,
						rankingTop50List).sendToTarget();
				break;

			case MainHandler.r34_Request_GetHistoryBest:
				// The parsed array is posted as it is, with no check for null.
				int[] best = parser.parserHistoryBest(result);
				handler.obtainMessage(excuteType, best)
						.sendToTarget();
				break;
			case MainHandler.r37_Request_GetEvaluationMessage:
				GoodOrBadData goodOrBadData = parser
						.parserGoodOrBadData(result);
				handler.obtainMessage(excuteType,
						goodOrBadData).sendToTarget();
				break;
			case MainHandler.r40_Request_SetAweekData_X6:
				// The X6 upload counts as successful only when the reply contains 10002; any other
				// text posts false.
				if (result.toLowerCase().contains("10002")) {
					handler.obtainMessage(excuteType,
							true).sendToTarget();
				} else {
					handler.obtainMessage(excuteType,
							false).sendToTarget();
				}
				break;
			case MainHandler.r41_Request_GetFirmwareVision_X6:
				String[] firmwareVersion = parser
						.parserFirmwareVersion_X6(result);
				// A reply containing 10003 posts nothing. Otherwise a non-null parsed version
				// array is posted, and a null one posts nothing.
				if (result.toLowerCase().contains("10003")) {

				} else if (firmwareVersion != null) {
					handler.obtainMessage(
							excuteType,
							firmwareVersion).sendToTarget();
				}
				break;
			case MainHandler.r43_Request_GetSportData_Hour_Detail_X6:
				X6DetailData x6DetailData = parser
						.ParserTrendDataDetail_X6(result);
				// Skipped entirely when the reply mentions false or parses to null. Each detail
				// item's date is split into year, month (+1 because Calendar months start at 0),
				// day and hour. It is matched against rows of historyDate_Map whose columns 1 to 3
				// hold year, month and day. The first matching row k receives the hour data at
				// historyDetail_Steps_All[k][hour]; items for dates not in the map are dropped.
				if (!result.toLowerCase().contains("false")
						&& x6DetailData != null) {
					int nYear,
					nMon,
					nDay,
					nHour;
					for (int i = 0; i < x6DetailData.x6DetailList.size(); i++) {
						nYear = x6DetailData.x6DetailList.get(i).getDate()
								.get(Calendar.YEAR);
						nMon = x6DetailData.x6DetailList.get(i).getDate()
								.get(Calendar.MONTH) + 1;
						nDay = x6DetailData.x6DetailList.get(i).getDate()
								.get(Calendar.DATE);
						nHour = x6DetailData.x6DetailList.get(i).getDate()
								.get(Calendar.HOUR_OF_DAY);

						int bYear,
						bMon,
						bDay;
						for (int k = 0; k < MyAplication.historyDate_Map.length; k++) {
							bYear = MyAplication.historyDate_Map[k][1];
							bMon = MyAplication.historyDate_Map[k][2];
							bDay = MyAplication.historyDate_Map[k][3];
							if (nYear == bYear && nMon == bMon && nDay == bDay) {
								BluetoothLeService_Vidonn2.historyDetail_Steps_All[k][nHour] = x6DetailData.x6DetailList
										.get(i).getHourData();
								break;
							}
						}
					}
					// One message without a payload tells the UI the static step array has been
					// updated.
					handler.obtainMessage(MainHandler.r43_Request_GetSportData_Hour_Detail_X6)
							.sendToTarget();
				}
				break;

			case MainHandler.r44_Request_SetSportData_To_QQHealthCenter:
				System.out.println("同步数据到QQ健康中心返回=" + result);

				// Continues the chain started by setSportDataToQQHealthCenter. Starting from 3,
				// requests go out for days 3, 2, 1 and 0, each sent when the previous reply
				// arrives. The reply for day 0 stops the chain.
				if (QQHealthCenter_Day > 0) {
					QQHealthCenter_Day--;

					setSportDataToQQHealthCenter(MyAplication.userID,
							QQHealthCenter_Day);
				}

				break;
			default:
				// Codes without their own branch, such as r36, r39 and r45 to r47, post only the
				// code; the reply text is not passed on.
				handler.obtainMessage(excuteType).sendToTarget();
				break;
			}
		} catch (Exception Ex) {
			// Any exception inside the switch, whether from parsing, indexing or a null list, ends
			// in this single stop-refresh message. Nothing else is posted for that request.
			handler.obtainMessage(MainHandler.t52_Net_Stop_Refresh)
					.sendToTarget();
		}
	}

	/**
	 * Allocates new arrays on each call, so days and hours missing from the reply read as 0 and
	 * values from an earlier reply never remain.
	 */
	private void x6SportDataSwith(TrendData trendData_Hour) {
		dev_Data_AWeekData_date_Net = new String[7];
		dev_Data_AWeek_Distance_Net = new int[7][24];
		dev_Data_AWeek_Steps_Net = new int[7][24];
		// Input acttime has the form "yyyy-MM-dd H", with the hour unpadded. After parsing,
		// acttime is rewritten to the date alone and the hour is stored separately in ActHour.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd H");
		SimpleDateFormat tDateFormat = new SimpleDateFormat("yyyy-MM-dd");

		// Labels for the last seven days are filled in first, so a day with no items still has its
		// date. Each item found later writes its own date over the same slot.
		dev_Data_AWeekData_date_Net[0] = GetMonthtoDate_New(0, 0, -6);
		dev_Data_AWeekData_date_Net[1] = GetMonthtoDate_New(0, 0, -5);
		dev_Data_AWeekData_date_Net[2] = GetMonthtoDate_New(0, 0, -4);
		dev_Data_AWeekData_date_Net[3] = GetMonthtoDate_New(0, 0, -3);
		dev_Data_AWeekData_date_Net[4] = GetMonthtoDate_New(0, 0, -2);
		dev_Data_AWeekData_date_Net[5] = GetMonthtoDate_New(0, 0, -1);
		dev_Data_AWeekData_date_Net[6] = GetMonthtoDate_New(0, 0, 0);

		String dateString;
		int hour,
		dayIndex,
		distance,
		steps;
		Date date;

		for (int i = 0; i < trendData_Hour.trendDataList.size(); i++) {
			try {
				date = sDateFormat.parse(trendData_Hour.trendDataList.get(i)
						.getActtime());

				dateString = tDateFormat.format(date);
				hour = date.getHours();

				trendData_Hour.trendDataList.get(i).setActtime(dateString);
				trendData_Hour.trendDataList.get(i).setActHour(hour);

				// daysOfTwo counts days before today, so today maps to index 6. Example: an item
				// from yesterday gives 1 and is stored at index 5.
				dayIndex = daysOfTwo(date);
				dayIndex = 6 - dayIndex;
				// Distance or step text that does not parse becomes 0 instead of dropping the
				// item.
				try {
					distance = Integer.parseInt(trendData_Hour.trendDataList
							.get(i).getDistance());
				} catch (Exception Ex) {
					distance = 0;
				}
				try {
					steps = Integer.parseInt(trendData_Hour.trendDataList.get(i)
							.getStep().trim());
				} catch (Exception Ex) {
					steps = 0;
				}

				dev_Data_AWeekData_date_Net[dayIndex] = dateString;
				dev_Data_AWeek_Distance_Net[dayIndex][hour] = distance;
				dev_Data_AWeek_Steps_Net[dayIndex][hour] = steps;

			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 与今天相差的天数
	 */
	public static int daysOfTwo(Date fDate) {
		// Compares day-of-year numbers only, so the time of day is ignored. Example: today is day
		// 10 and fDate is day 360 of a 365-day year, which gives 365 - 360 + 10 = 15.
		// getActualMaximum reads fDate's year, because the calendar was already set to fDate.
		Calendar aCalendar = Calendar.getInstance();
		int day2 = aCalendar.get(Calendar.DAY_OF_YEAR);
		aCalendar.setTime(fDate);
		int day1 = aCalendar.get(Calendar.DAY_OF_YEAR);
		// A later day of the year lies in the year before: the rest of that year, then today's days.
		return day1 > day2 ? aCalendar.getActualMaximum(Calendar.DAY_OF_YEAR) - day1 + day2 : day2 - day1;
	}

	/**
	 * 
	 * 上传一周运动数据
	 * 
	 */
	public void set_Aweek_DATA(String userID, String devID, long[] devDate,
			long lastSyncDate, int lastSyncHour, int userWeight,
			int sleepStart, int sleepStop, String[] date,
			int[][] distance, int[][] steps) {

		// The call is dropped while a previous upload's reply is pending. date, devDate, distance
		// and steps are parallel by day index, and devDate values are compared to lastSyncDate as
		// numbers. On the day equal to lastSyncDate, hours before lastSyncHour are skipped so they
		// are not sent again.
		if (!isConnectting_r5_Request_SetAweekData) {

			isConnectting_r5_Request_SetAweekData = true;
			RequestType = MainHandler.r5_Request_SetAweekData;
			StringBuffer xmlBuffer = new StringBuffer();
			xmlBuffer.append("<?xml version='1.0' encoding='utf-8'?><root>");
			for (int i = 0; i < date.length; i++) {
				if (devDate[i] >= lastSyncDate) {
					for (int j = 0; j < distance[i].length; j++) {
						if (!(devDate[i] == lastSyncDate && j < lastSyncHour)) {

							// 按距离和体重计算卡路里
							int calorie = distance[i][j] * userWeight / 965;
							// The calorie division truncates. Example: distance 1930 at weight 60
							// gives 115800 / 965 = 120.
							xmlBuffer.append("<item><step>" + steps[i][j]
									+ "</step>");
							xmlBuffer.append("<distance>" + distance[i][j]
									+ "</distance>");
							xmlBuffer.append("<calorie>" + calorie
									+ "</calorie>");
							xmlBuffer.append("<storey>0</storey>");
							// The sleep field carries the hour's step count unless getSleepDataNew
							// zeroes it for that hour.
							xmlBuffer
									.append("<sleep>"
											+ getSleepDataNew(j,
													steps[i][j], sleepStart,
													sleepStop) + "</sleep>");
							// acttime joins the day's date with the hour and ":00:00". Hour 7
							// becomes " 7:00:00" after the date, with no zero padding.
							xmlBuffer.append("<acttime>" + date[i] + " " + j
									+ ":00:00" + "</acttime>");
							xmlBuffer.append("</item>");
						}
					}
				}
			}
			xmlBuffer.append("</root>");

			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("LoginID", userID));
			param.add(new BasicNameValuePair("DeviceID", devID));
			param.add(new BasicNameValuePair("DataXML", xmlBuffer.toString()));
			param.add(new BasicNameValuePair("verCode", "VD2013"));

			AESXmlStr xs = new AESXmlStr(context.getResources().getString(
					R.string.Url_SyncData), "", param);
			executorService.submit(new NetAsyncThread(xs, RequestType));
		}
	}

	/**
	 * 
	 * 设定该时刻睡眠
	 * 
	 */

	private int getSleepDataNew(int hoursCount, int currentSportData,
			int sleepStartTime, int sleepEndTime) {
		// 倒F型判断法，如果当前的时间小于起床时间大于睡觉时间，睡眠数据为0
		if (hoursCount < sleepStartTime && hoursCount > sleepEndTime) {

			// The value is zeroed only for hours strictly between end and start, which requires
			// start to be later than end. Example: with start 22 and end 7, hour 12 gives 0, while
			// hours 7, 22 and 23 keep the steps. When start is not later than end, no hour passes
			// both tests and the value is always kept.
			currentSportData = 0;
		}
		return currentSportData;
	}

	/**
	 * 
	 * 获取用户基本信息
	 */
	public void getUserInfo(String userid) {
		// The flag blocks repeat calls until the r1 branch of doPostExecute clears it.
		if (!isConnectting_r1_Request_GetPersonInfo) {
			isConnectting_r1_Request_GetPersonInfo = true;
			String url = context.getResources().getString(
					R.string.Url_GetUserInfo);
			RequestType = MainHandler.r1_Request_GetPersonInfo;

			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("LoginID", userid));
			param.add(new BasicNameValuePair("verCode", "VD2013"));
			AESXmlStr xs = new AESXmlStr(url, "", param);
			executorService.submit(new NetAsyncThread(xs, RequestType));
		}
	}

	/**
	 * 
	 * 获取好友列表
	 */
	public void getFriendsList(String userid) {
		// Uses the static flag, so a pending request from any NetManager instance blocks this
		// call.
		if (!isConnectting_GetFriendList) {
			isConnectting_GetFriendList = true;
			String url = context.getResources().getString(
					R.string.Url_FriendList);
			RequestType = MainHandler.r9_Request_GetFriendList;
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("LoginID", userid));
			param.add(new BasicNameValuePair("verCode", "VD2013"));
			AESXmlStr xs = new AESXmlStr(url, "", param);
			executorService.submit(new NetAsyncThread(xs, RequestType));
		}
	}

	/**
	 * 
	 * 获取排名前三
	 */
	public void getTop3Ranking(String userid) {
		if (!isConnectting_r28_Request_GetTop3) {
			isConnectting_r28_Request_GetTop3 = true;
			String url = context.getResources().getString(
					R.string.Url_GetTop3Ranking);
			RequestType = MainHandler.r28_Request_GetTop3;
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("LoginID", userid));
			param.add(new BasicNameValuePair("verCode", "VD2013"));
			AESXmlStr xs = new AESXmlStr(url, "", param);
			executorService.submit(new NetAsyncThread(xs, RequestType));
		}
	}

	/**
	 * 
	 * 获取排名前50
	 */
	public void getTop50Ranking(String userid) {
		if (!isConnectting_r32_Request_GetRankingTop50) {
			isConnectting_r32_Request_GetRankingTop50 = true;
			RequestType = MainHandler.r32_Request_GetRankingTop50;
			String url = context.getResources().getString(
					R.string.Url_GetTop50Ranking);
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("LoginID", userid));
			param.add(new BasicNameValuePair("verCode", "VD2013"));
			AESXmlStr xs = new AESXmlStr(url, "", param);
			executorService.submit(new NetAsyncThread(xs, RequestType));
		}
	}

	/**
	 * 
	 * 获取搜索好友列表
	 */
	public void getFriendSearch(String SearchKey) {
		// This call has no busy flag, so overlapping searches each post their own result, in
		// whatever order the replies arrive.
		String url = context.getResources().getString(
				R.string.Url_FriendSearch);
		RequestType = MainHandler.r7_Request_GetFriendSearch;

		List<NameValuePair> param = new ArrayList<NameValuePair>();

		param.add(new BasicNameValuePair("SearchKey", SearchKey));
		param.add(new BasicNameValuePair("verCode", "VD2013"));
		AESXmlStr xs = new AESXmlStr(url, "", param);
		executorService.submit(new NetAsyncThread(xs, RequestType));
	}

	/**
	 * 
	 * 获取睡眠数据
	 */
	public void getSleepData(String userid, String Starttime) {
		if (!isConnectting_r20_Request_GetSleepData) {
			isConnectting_r20_Request_GetSleepData = true;
			String Start = null;
			// A null Starttime means one month back. The end is always today, and both are
			// formatted as yyyy-MM-dd by GetMonthtoDate_New.
			if (Starttime == null) {
				Start = GetMonthtoDate_New(0, -1, 0);
			} else {
				Start = Starttime;
			}
			String url = context.getResources().getString(
					R.string.Url_GetSleepData);
			RequestType = MainHandler.r20_Request_GetSleepData;

			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("LoginID", userid));
			param.add(new BasicNameValuePair("Starttime", Start));
			param.add(new BasicNameValuePair("Endtime",
					GetMonthtoDate_New(0, 0, 0)));
			param.add(new BasicNameValuePair("verCode", "VD2013"));
			AESXmlStr xs = new AESXmlStr(url, "", param);
			executorService.submit(new NetAsyncThread(xs, RequestType));
		}
	}

	/**
	 * 
	 * 添加好友
	 */
	public void setFriendAdd(String userid, String friendid) {
		String url = context.getResources().getString(R.string.Url_FriendAdd);
		RequestType = MainHandler.r8_Request_SetFriendAdd;
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("LoginID", userid));
		param.add(new BasicNameValuePair("FriendLoginID", friendid));
		param.add(new BasicNameValuePair("verCode", "VD2013"));
		AESXmlStr xs = new AESXmlStr(url, "", param);
		executorService.submit(new NetAsyncThread(xs, RequestType));
	}

	/**
	 * 
	 * 确认添加好友
	 */
	public void setFriendConfirm(String userid, String friendid) {
		String url = context.getResources()
				.getString(R.string.Url_FriendConfirm);
		RequestType = MainHandler.r10_Request_SetFriendConfirm;

		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("LoginID", userid));
		param.add(new BasicNameValuePair("FriendUID", friendid));
		// CType is fixed at "1" here and in setFriendDelete; the reply only posts the code.
		param.add(new BasicNameValuePair("CType", "1"));
		param.add(new BasicNameValuePair("verCode", "VD2013"));
		AESXmlStr xs = new AESXmlStr(url, "", param);
		executorService.submit(new NetAsyncThread(xs, RequestType));

	}

	/**
	 * 
	 * 删除好友
	 */
	public void setFriendDelete(String userid, String friendid) {
		String url = context.getResources().getString(R.string.Url_FriendDelete);
		RequestType = MainHandler.r11_Request_SetFriendDelete;

		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("LoginID", userid));
		param.add(new BasicNameValuePair("FriendUID", friendid));
		param.add(new BasicNameValuePair("CType", "1"));
		param.add(new BasicNameValuePair("verCode", "VD2013"));
		AESXmlStr xs = new AESXmlStr(url, "", param);
		executorService.submit(new NetAsyncThread(xs, RequestType));
	}

	/**
	 * 
	 * 确认PK消息
	 */
	public void setPKConfirm(String userid, String PKID, String isConfirm) {
		String url = context.getResources().getString(
				R.string.Url_PkMessageConfirmNews);
		RequestType = MainHandler.r26_Request_SetPKConfig;

		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("LoginID", userid));
		param.add(new BasicNameValuePair("PKID", PKID));
		// isConfirm is sent unchanged as CType; the reply goes through the shared true test.
		param.add(new BasicNameValuePair("CType", isConfirm));
		param.add(new BasicNameValuePair("verCode", "VD2013"));
		AESXmlStr xs = new AESXmlStr(url, "", param);
		executorService.submit(new NetAsyncThread(xs, RequestType));
	}

	/**
	 * 
	 * 获取好友消息
	 */
	public void getFriendFriendApplyList(String userid) {
		if (!isConnectting_GetFriendMessage) {
			isConnectting_GetFriendMessage = true;
			String url = context.getResources().getString(
					R.string.Url_FriendApplyList);
			RequestType = MainHandler.r12_Request_GetFriendMessage;

			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("LoginID", userid));
			param.add(new BasicNameValuePair("verCode", "VD2013"));
			AESXmlStr xs = new AESXmlStr(url, "", param);
			executorService.submit(new NetAsyncThread(xs, RequestType));
		}
	}

	/**
	 * 
	 * 获取日，周，月，小时step数据
	 * 
	 * @param sType
	 *            1日,2周,3月,4小时,5小时(新)
	 * @param StartDate
	 */
	public void getUserStepData(String userid, int sType, String StartDate) {
		// sType selects both the reply code and its busy flag. An unknown sType, or one whose flag
		// is set, leaves getdata false, and nothing is sent.
		boolean getdata = false;
		String url = context.getResources().getString(
				R.string.Url_UserSportsData);
		if (sType == 1
				&& !isConnectting_r4_Request_GetSportData_Day) {
			RequestType = MainHandler.r4_Request_GetSportData_Day;
			isConnectting_r4_Request_GetSportData_Day = true;
			getdata = true;
		} else if (sType == 2
				&& !isConnectting_r13_Request_GetSportData_Week) {
			RequestType = MainHandler.r13_Request_GetSportData_Week;
			isConnectting_r13_Request_GetSportData_Week = true;
			getdata = true;
		} else if (sType == 3
				&& !isConnectting_r14_Request_GetSportData_Month) {
			RequestType = MainHandler.r14_Request_GetSportData_Month;
			isConnectting_r14_Request_GetSportData_Month = true;
			getdata = true;
		} else if (sType == 4
				&& !isConnectting_r19_Request_GetSportData_Hour) {
			RequestType = MainHandler.r19_Request_GetSportData_Hour;
			isConnectting_r19_Request_GetSportData_Hour = true;
			getdata = true;
		} else if (sType == 5
				&& !isConnectting_r19_Request_GetSportData_Hour) {
			// sType 5 shares the hourly flag with sType 4 but tags its reply r42, which
			// doPostExecute handles the same way.
			RequestType = MainHandler.r42_Request_GetSportData_Hour_X6;
			isConnectting_r19_Request_GetSportData_Hour = true;
			getdata = true;
		}

		if (getdata) {
			String date_Begin;
			// Default start dates are one year back for week and month, six days back for the
			// hourly types, and one month back for days. A given StartDate is used as it is, and
			// the end is always today.
			if (StartDate == null || StartDate.equals("")) {
				if (sType == 2
						|| sType == 3) {
					date_Begin = GetMonthtoDate_New(-1, 0, 0);
				} else if (sType == 4 || sType == 5) {
					date_Begin = GetMonthtoDate_New(0, 0, -6);
				} else {
					date_Begin = GetMonthtoDate_New(0, -1, 0); // 日
				}

			} else {
				date_Begin = StartDate;
			}
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("LoginID", userid));
			param.add(new BasicNameValuePair("StartDate", date_Begin));
			param.add(new BasicNameValuePair("EndDate",
					GetMonthtoDate_New(0, 0, 0)));

			// sType is sent as text, so the server receives the same 1 to 5 used here.
			param.add(new BasicNameValuePair("sType", sType + ""));
			param.add(new BasicNameValuePair("verCode", "VD2013"));
			AESXmlStr xs = new AESXmlStr(url, "", param);
			executorService.submit(new NetAsyncThread(xs, RequestType));
		}
	}

	/**
	 * 
	 * 获取X6详细step数据
	 * 
	 * @param StartDate
	 */
	public void getUserStepData_X6(String userid, String StartDate) {
		String url = context.getResources().getString(
				R.string.Url_GetUserSportsData_X6);
		RequestType = MainHandler.r43_Request_GetSportData_Hour_Detail_X6;

		String date_Begin;
		// The default start is seven days back. The end is today with " 23:00:00" appended, so the
		// last hour of today is inside the range.
		if (StartDate == null || StartDate.equals("")) {
			date_Begin = GetMonthtoDate_New(0, 0, -7);

		} else {
			date_Begin = StartDate;
		}
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("LoginID", userid));
		param.add(new BasicNameValuePair("StartDate", date_Begin));
		param.add(new BasicNameValuePair("EndDate", GetMonthtoDate_New(0, 0, 0)
				+ " 23:00:00"));
		param.add(new BasicNameValuePair("verCode", "VD2013"));
		AESXmlStr xs = new AESXmlStr(url, "", param);
		executorService.submit(new NetAsyncThread(xs, RequestType));
	}

	/**
	 * The first argument shifts the year, the second the month and the third the day. Example:
	 * (0, -1, 0) gives the date one month ago as "yyyy-MM-dd".
	 */
	private String GetMonthtoDate_New(int years, int months, int days) {
		// The year, month and day shifts are applied in that order. Calendar.add keeps the day of
		// month valid: one month back from the 31st lands on the last day of a shorter previous
		// month.
		Calendar ca = Calendar.getInstance();
		// 年份
		if (years != 0) {
			ca.add(Calendar.YEAR, years);
		}
		// 月份
		if (months != 0) {
			ca.add(Calendar.MONTH, months);// 月份
		}
		// 日期
		if (days != 0) {
			ca.add(Calendar.DATE, days);// 天
		}

		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		return sDateFormat.format(ca.getTime());
	}

	/**
	 * Applies the same shifts as GetMonthtoDate_New but returns the Calendar itself, time of day
	 * included, instead of a formatted date.
	 */
	public static Calendar GetMonthtoDate_Date(int years, int months, int days) {
		Calendar ca = Calendar.getInstance();
		// 年份
		if (years != 0) {
			ca.add(Calendar.YEAR, years);
		}
		// 月份
		if (months != 0) {
			ca.add(Calendar.MONTH, months);// 月份
		}
		// 日期
		if (days != 0) {
			ca.add(Calendar.DATE, days);// 天
		}

		return ca;
	}

	/**
	 * 
	 * 获取起床时间
	 * 
	 * 
	 */
	public void getUserSleepTime(String userid) {
		String url = context.getResources().getString(
				R.string.Url_GetUSleepTime);
		// The reply goes to the r2 branch, which splits it on '#'.
		RequestType = MainHandler.r2_Request_GetSleepTime;
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("LoginID", userid));
		param.add(new BasicNameValuePair("verCode", "VD2013"));
		AESXmlStr xs = new AESXmlStr(url, "", param);
		executorService.submit(new NetAsyncThread(xs, RequestType));
	}

	/**
	 * 
	 * 上传起床时间
	 * 
	 * 
	 */
	public void setUserSleepTime(String userid, String StartTime, String EndTime) {
		String url = context.getResources().getString(
				R.string.Url_SetUSleepTime);
		RequestType = MainHandler.r3_Request_SetSleepTime;
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("LoginID", userid));
		param.add(new BasicNameValuePair("StartTime", StartTime));
		param.add(new BasicNameValuePair("EndTime", EndTime));
		param.add(new BasicNameValuePair("verCode", "VD2013"));
		AESXmlStr xs = new AESXmlStr(url, "", param);
		executorService.submit(new NetAsyncThread(xs, RequestType));
	}

	/**
	 * 
	 * 添加PK项目
	 * 
	 */
	public void setPKAdd(String userid, String[] data) {
		String url = context.getResources().getString(R.string.Url_PKAdd);
		RequestType = MainHandler.r15_Request_SetPKAdd;

		// data must hold at least seven entries in this order. Fewer entries throw
		// ArrayIndexOutOfBoundsException on the caller's thread before anything is submitted.
		String ActScore = data[0];
		String StartTime = data[1];
		String EndTime = data[2];
		String InviteUser = data[3];
		String Passcode = data[4];
		String PKType = data[5];
		String PKName = data[6];

		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("LoginID", userid));
		param.add(new BasicNameValuePair("ActScore", ActScore));
		param.add(new BasicNameValuePair("StartTime", StartTime));
		param.add(new BasicNameValuePair("EndTime", EndTime));
		param.add(new BasicNameValuePair("InviteUser", InviteUser));
		param.add(new BasicNameValuePair("Passcode", Passcode));
		param.add(new BasicNameValuePair("PKType", PKType));
		param.add(new BasicNameValuePair("PKName", PKName));
		param.add(new BasicNameValuePair("verCode", "VD2013"));
		AESXmlStr xs = new AESXmlStr(url, "", param);
		executorService.submit(new NetAsyncThread(xs, RequestType));
	}

	/**
	 * 
	 * 获取PK项目列表
	 * 
	 */
	public void getPKItemList(String LoginID) {
		if (!isConnectting_GetPKList) {
			isConnectting_GetPKList = true;
			String url = context.getResources().getString(
					R.string.Url_NewPKItemList);
			// ListType is fixed at "1"; the static PK flag blocks repeats until the r16 reply is
			// handled.
			RequestType = MainHandler.r16_Request_GetPKList;
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("LoginID", LoginID));
			param.add(new BasicNameValuePair("ListType", "1"));
			param.add(new BasicNameValuePair("verCode", "VD2013"));
			AESXmlStr xs = new AESXmlStr(url, "", param);
			executorService.submit(new NetAsyncThread(xs, RequestType));
		}

	}

	/**
	 * 
	 * 获取PK项目消息
	 */
	public void getPKMessage(String LoginID) {
		String url = context.getResources().getString(R.string.Url_PkMessage);
		// This call has no busy flag. The r25 branch posts the parsed message and then also runs
		// the shared true test.
		RequestType = MainHandler.r25_Request_GetPKMessage;

		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("LoginID", LoginID));
		param.add(new BasicNameValuePair("verCode", "VD2013"));
		AESXmlStr xs = new AESXmlStr(url, "", param);
		executorService.submit(new NetAsyncThread(xs, RequestType));
	}

	/**
	 * 
	 * 取消PK
	 */
	public void setPKUserDelete(String userID, String PKID) {
		String url = context.getResources()
				.getString(R.string.Url_PKUserDelete);
		RequestType = MainHandler.r27_Request_SetPKDele;
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("LoginID", userID));
		param.add(new BasicNameValuePair("PKID", PKID));
		param.add(new BasicNameValuePair("verCode", "VD2013"));
		AESXmlStr xs = new AESXmlStr(url, "", param);
		executorService.submit(new NetAsyncThread(xs, RequestType));
	}

	/**
	 * 获取网上闹钟数据
	 * */
	public void getAlarmClockData(String userid) {
		String url = context.getResources().getString(
				R.string.Url_Get_Alarm_clock);
		RequestType = MainHandler.r21_Request_GetAlarmClockData_ClockData;

		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("LoginID", userid));
		param.add(new BasicNameValuePair("verCode", "VD2013"));
		AESXmlStr xs = new AESXmlStr(url, "", param);
		executorService.submit(new NetAsyncThread(xs, RequestType));
	}

	/**
	 * 同步闹钟到网上
	 * */
	public void setAlarmClockData(String userID, int[][] dev_Data_AlarmClock,
			String[] clockName) {
		RequestType = MainHandler.r24_Request_SetAlarmClockData;
		// Requires exactly eight alarms and eight names; otherwise the method returns without
		// sending. Each row holds type, closed flag, weekday bits, hour and minute in cells 0 to
		// 4.
		if (dev_Data_AlarmClock.length != 8 || clockName.length != 8) {
			return;
		}

		StringBuffer xmlBuffer = new StringBuffer();
		xmlBuffer.append("<?xml version='1.0' encoding='utf-8'?><clock>");
		int[] week;
		for (int i = 0; i < dev_Data_AlarmClock.length; i++) {

			// Cell 2 packs the seven weekday switches as bits, which weekTransBackTo unpacks for
			// the AWeek field.
			week = weekTransBackTo(dev_Data_AlarmClock[i][2]);
			xmlBuffer.append("<item><Userid>" + userID + "</Userid>");
			xmlBuffer.append("<Aname>" + clockName[i] + "</Aname>");
			xmlBuffer.append("<AType>" + dev_Data_AlarmClock[i][0] + "</AType>");
			xmlBuffer.append("<IsClose>" + dev_Data_AlarmClock[i][1]
					+ "</IsClose>");
			// AWeek is written as seven comma-separated 0/1 values in the array order of
			// weekTransBackTo.
			xmlBuffer.append("<AWeek>" + week[0] + "," + week[1] + ","
					+ week[2] + "," + week[3] + "," + week[4] + "," + week[5]
					+ "," + week[6] + "</AWeek>");
			xmlBuffer.append("<Ahour>" + dev_Data_AlarmClock[i][3] + "</Ahour>");
			xmlBuffer.append("<AMinute>" + dev_Data_AlarmClock[i][4]
					+ "</AMinute>");
			xmlBuffer.append("<Unumble>XX</Unumble>");
			xmlBuffer.append("</item>");
		}
		xmlBuffer.append("</clock>");
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("LoginID", userID));
		param.add(new BasicNameValuePair("DataXML", xmlBuffer.toString()));
		param.add(new BasicNameValuePair("verCode", "VD2013"));
		AESXmlStr xs = new AESXmlStr(context.getResources().getString(
				R.string.Url_Set_Alarm_clock), "", param);
		executorService.submit(new NetAsyncThread(xs, RequestType));
	}

	/**
	 * Bit 6 becomes the first element and bit 0 the last; each element is 0 or 1. Example: 65,
	 * binary 1000001, gives 1,0,0,0,0,0,1.
	 */
	public int[] weekTransBackTo(int week) {
		// 按位拆分为7天的开关
		int sun = (week >> 6) & 0x01;
		int mon = (week >> 5) & 0x01;
		int tue = (week >> 4) & 0x01;
		int thr = (week >> 3) & 0x01;
		int thu = (week >> 2) & 0x01;
		int fri = (week >> 1) & 0x01;
		int sat = week & 0x01;
		return new int[] { sun, mon, tue, thr, thu, fri, sat };
	}

	/**
	 * 设置极光推送id
	 */
	public void setJPushRegistrationId(String userid, String RegistrationId,
			String LanguageType) {
		// PhoneType is fixed at "2". The reply falls into the default branch of doPostExecute,
		// which posts only the code.
		RequestType = MainHandler.r36_Request_setRegistrationId;
		String url = context.getResources().getString(
				R.string.Url_SetRegistrationId);
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("UserId", userid));
		param.add(new BasicNameValuePair("RegistrationId", RegistrationId));
		param.add(new BasicNameValuePair("PhoneType", "2"));
		param.add(new BasicNameValuePair("LanguageType", LanguageType));
		param.add(new BasicNameValuePair("verCode", "VD2013"));
		AESXmlStr xs = new AESXmlStr(url, "", param);
		executorService.submit(new NetAsyncThread(xs, RequestType));
	}

	/**
	 * 
	 * 添加点赞
	 */
	public void setGoodToFriend(String userid, String friendID, int good) {
		String url = context.getResources().getString(
				R.string.Url_SetGoodOrBad);
		// Only good == 1 is tagged r30; any other value is tagged r31, and Type sends the raw
		// number.
		if (good == 1) {
			RequestType = MainHandler.r30_Request_SetGoodToFriend;
		} else {
			RequestType = MainHandler.r31_Request_SetBadToFriend;
		}

		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("SupportUserId", userid));// 自己
		param.add(new BasicNameValuePair("UserId", friendID));// 好友ID
		param.add(new BasicNameValuePair("RegistrationId", "xxx"));

		param.add(new BasicNameValuePair("PhoneType", "2"));
		param.add(new BasicNameValuePair("Type", good + ""));
		param.add(new BasicNameValuePair("verCode", "VD2013"));
		AESXmlStr xs = new AESXmlStr(url, "", param);
		executorService.submit(new NetAsyncThread(xs, RequestType));
	}

	/**
	 * Carries one request and its code. run makes the blocking HTTP call on the pool thread and
	 * hands the reply text to the outer doPostExecute.
	 */
	private class NetAsyncThread implements Runnable {
		private int ThreadRequest = -1;

		public NetAsyncThread(AESXmlStr request, int type) {
			this.params = request;
			ThreadRequest = type;
		}

		private NetService ns;
		private AESXmlStr params;

		@Override
		public void run() {
			ns = new NetService(params.getUrl(), params.getXmlstr(),
					params.getParam());
			// A null parameter list selects HttpToServiceGet, and only getServiceUpateData builds
			// one. Every other request goes through HttpToService with its parameters.
			if (params.getParam() == null) {
				String str = ns.HttpToServiceGet();
				doPostExecute(str, ThreadRequest);
			} else {

				String str = ns.HttpToService();
				doPostExecute(str, ThreadRequest);
			}
		}
	}

	/**
	 * 获取历史最佳记录
	 */
	public void getHistoryBest(String userid) {
		String url = context.getResources()
				.getString(R.string.Url_GetHistoryBest);
		// The reply is parsed into an int array by the r34 branch.
		RequestType = MainHandler.r34_Request_GetHistoryBest;

		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("LoginID", userid));
		param.add(new BasicNameValuePair("verCode", "VD2013"));
		AESXmlStr xs = new AESXmlStr(url, "", param);
		executorService.submit(new NetAsyncThread(xs, RequestType));
	}

	/**
	 * 获取点赞列表
	 */
	public void getGoodOrBadList(String userid, int type) {
		String url = context.getResources().getString(
				R.string.Url_GetGoodOrBadList);
		RequestType = MainHandler.r37_Request_GetEvaluationMessage;

		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("UserId", userid));
		param.add(new BasicNameValuePair("verCode", "VD2013"));
		AESXmlStr xs = new AESXmlStr(url, "", param);
		executorService.submit(new NetAsyncThread(xs, RequestType));
	}

	/**
	 * 删除条目
	 */
	public void setGoodOrBadItemDelet(String userid, String evaluationID) {
		String url = context.getResources().getString(
				R.string.Url_SetGoodOrBadDeleListItem);
		// evaluationID is sent as SupportUserId with Type "0"; success is judged by the shared
		// true test.
		RequestType = MainHandler.r38_Request_SetDeleEvaluationMessage;

		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("LoginID", userid));
		param.add(new BasicNameValuePair("SupportUserId", evaluationID));
		param.add(new BasicNameValuePair("Type", "0"));
		param.add(new BasicNameValuePair("verCode", "VD2013"));
		AESXmlStr xs = new AESXmlStr(url, "", param);
		executorService.submit(new NetAsyncThread(xs, RequestType));
	}

	/**
	 * 获取最后一次同步时间X6
	 */
	public void getLastSyncTime_X6(String userid) {
		String url = context.getResources().getString(
				R.string.Url_GetLastSyncTime_X6);
		// There is no r39 branch, so the reply is not passed on and the handler receives only the
		// code.
		RequestType = MainHandler.r39_Request_GetLastSyncTime_X6;

		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("LoginID", userid));
		param.add(new BasicNameValuePair("verCode", "VD2013"));
		AESXmlStr xs = new AESXmlStr(url, "", param);
		executorService.submit(new NetAsyncThread(xs, RequestType));
	}

	/**
	 * X6刷新数据
	 */
	public void setSyncData_X6(String userid, String devName,
			long lastSyncDate, int lastSyncHour, int userHeight,
			int userWeight, int[][] historyDate_Map,
			int[][][][] historyDetail_Steps_All) {
		// Row i of historyDetail_Steps_All belongs to row i of historyDate_Map, whose columns 1 to
		// 3 hold year, month and day. Each hour j holds slots j2, each a pair of {type, steps}.
		// One XML item is emitted per slot.
		String url = context.getResources().getString(R.string.Url_SyncData_X6);
		RequestType = MainHandler.r40_Request_SetAweekData_X6;

		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("LoginID", userid));
		param.add(new BasicNameValuePair("DeviceID", devName));

		StringBuffer xmlBuffer = new StringBuffer();
		xmlBuffer.append("<?xml version='1.0' encoding='utf-8'?><root>");

		int type, steps, distances, calories, sumData;
		String time;

		// Dates are packed as year*10000 + month*100 + day, so plain integer comparison follows
		// calendar order. MyAplication.currentTime holds year, month, day and hour in its first
		// four cells.
		int dateTemp_Current = MyAplication.currentTime[0] * 10000
				+ MyAplication.currentTime[1] * 100 + MyAplication.currentTime[2];
		int currentHour = MyAplication.currentTime[3];

		int dateTemp;
		for (int i = 0; i < historyDetail_Steps_All.length; i++) {
			// 同步日期

			dateTemp = historyDate_Map[i][1] * 10000 + historyDate_Map[i][2]
					* 100 + historyDate_Map[i][3];
			// Days before lastSyncDate are skipped. On lastSyncDate, hours before lastSyncHour are
			// skipped, and on today hours after the current hour are skipped, so only hours not
			// yet uploaded and already elapsed are sent.
			if (dateTemp >= lastSyncDate) {
				sumData = 0;
				for (int j = 0; j < historyDetail_Steps_All[i].length; j++) {
					// lastSyncHour
					if ((dateTemp == lastSyncDate) && j < lastSyncHour) {
						System.out.println("早于最后同步时间 小时=" + j + "拒绝");

					} else if ((dateTemp == dateTemp_Current)
							&& j > currentHour) {
						System.out.println("大于当前时间=" + dateTemp + " " + j
								+ "拒绝");
					} else {
						for (int j2 = 0; j2 < historyDetail_Steps_All[i][j].length; j2++) {

							xmlBuffer.append("<item>");

							xmlBuffer.append("<loginid>");
							xmlBuffer.append(userid);
							xmlBuffer.append("</loginid>");

							steps = historyDetail_Steps_All[i][j][j2][1];
							type = historyDetail_Steps_All[i][j][j2][0];

							// Integer arithmetic truncates each step. Example: 1000 steps at
							// height 170 gives 170000 / 241 = 705, and weight 60 then gives 42300
							// / 965 = 43.
							distances = steps * userHeight / 241;
							calories = userWeight * distances / 965;

							xmlBuffer.append("<step>");
							xmlBuffer.append(steps + "");
							xmlBuffer.append("</step>");

							xmlBuffer.append("<distance>");
							xmlBuffer.append(distances + "");
							xmlBuffer.append("</distance>");

							xmlBuffer.append("<calorie>");
							xmlBuffer.append(calories + "");
							xmlBuffer.append("</calorie>");

							xmlBuffer.append("<sleep>");
							xmlBuffer.append(0 + "");
							xmlBuffer.append("</sleep>");

							xmlBuffer.append("<type>");
							xmlBuffer.append(type + "");
							xmlBuffer.append("</type>");

							// acttime has no zero padding, and the minute is j2 * 2. Example: slot
							// 5 of hour 9 gives "9:10" after the date.
							time = historyDate_Map[i][1] + "-"
									+ historyDate_Map[i][2] + "-"
									+ historyDate_Map[i][3] + " " + j + ":"
									+ j2 * 2;

							xmlBuffer.append("<acttime>");
							xmlBuffer.append(time);
							xmlBuffer.append("</acttime>");

							xmlBuffer.append("</item>");

							// sumData only feeds the log line below; it is not sent.
							if (steps != 0) {
								sumData = sumData + steps;
							}
						}

					}
				}
				System.out.println(dateTemp + "数据总和=" + sumData);

			} else {
				System.out.println("早于最后同步日期=" + dateTemp + "拒绝");
			}

		}

		xmlBuffer.append("</root>");
		param.add(new BasicNameValuePair("DataXML", xmlBuffer.toString()));
		param.add(new BasicNameValuePair("verCode", "VD2013"));

		AESXmlStr xs = new AESXmlStr(url, "", param);
		executorService.submit(new NetAsyncThread(xs, RequestType));
	}

	/**
	 * 刷新数据加入间断性 变距离
	 */
	public void setSyncData_X6_New(String userid, String devName,
			long lastSyncDate, int lastSyncHour, int userHeight,
			int userWeight, int[][] historyDate_Map,
			int[][][][] historyDetail_Steps_All) {
		// Sends the same day and hour selection as setSyncData_X6 to a different URL. It emits one
		// item per hour, with the slots packed into a single de field, instead of one item per
		// slot.
		String url = context.getResources().getString(
				R.string.Url_SyncData_X6_New);
		RequestType = MainHandler.r40_Request_SetAweekData_X6;

		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("LoginID", userid));
		param.add(new BasicNameValuePair("DeviceID", devName));

		StringBuffer xmlBuffer = new StringBuffer();
		StringBuffer xmlBuffer_Temp = new StringBuffer();
		StringBuffer timeBuffer = new StringBuffer();
		xmlBuffer.append("<?xml version='1.0' encoding='utf-8'?><root>");

		int distances, calories, allStep;
		int allDistance, allCalorie;
		int dateTemp_Current = MyAplication.currentTime[0] * 10000
				+ MyAplication.currentTime[1] * 100 + MyAplication.currentTime[2];
		int currentHour = MyAplication.currentTime[3];

		int dateTemp;
		for (int i = 0; i < historyDetail_Steps_All.length; i++) {

			dateTemp = historyDate_Map[i][1] * 10000 + historyDate_Map[i][2]
					* 100 + historyDate_Map[i][3];

			if (dateTemp < lastSyncDate) {
				System.out.println("早于最后同步日期=" + dateTemp + "拒绝");
			} else {
				for (int j = 0; j < historyDetail_Steps_All[i].length; j++) {
					// lastSyncHour
					if ((dateTemp == lastSyncDate) && j < lastSyncHour) {
						System.out.println("早于最后同步时间 小时=" + j + "拒绝");
					} else if ((dateTemp == dateTemp_Current)
							&& j > currentHour) {
						System.out.println("大于当前时间=" + dateTemp + " " + j
								+ "拒绝");
					} else {

						// timeBuffer is reused across hours and emptied first, so each item gets
						// only its own time. The time is "Y-M-D H:00:00" without padding.
						timeBuffer.delete(0, timeBuffer.length());
						timeBuffer.append(historyDate_Map[i][1] + "-"
								+ historyDate_Map[i][2] + "-"
								+ historyDate_Map[i][3] + " " + j + ":00:00");

						allStep = 0;
						for (int j2 = 0; j2 < historyDetail_Steps_All[i][j].length; j2++) {
							int steps = historyDetail_Steps_All[i][j][j2][1];
							int type = historyDetail_Steps_All[i][j][j2][0];
							distances = 0;
							calories = 0;
							// Distance and calories are computed only for type 1 slots; other
							// types report 0 for both. Only type 1 steps add to the hour's total.
							if (historyDetail_Steps_All[i][j][j2][0] == 1) {
								distances = steps * userHeight / 241;
								calories = userWeight * distances / 965;
							}

							// Each slot is written as steps,distance,calories,type, and slots are
							// joined with '_' with no trailing separator. Example: slots {1,100}
							// and {2,0} at height 170 and weight 60 give "100,70,4,1_0,0,0,2".
							xmlBuffer_Temp.append(steps + "," + distances + ","
									+ calories + "," + type);
							if (j2 != historyDetail_Steps_All[i][j].length - 1) {
								xmlBuffer_Temp.append("_");
							}
							if (type == 1) {
								allStep = allStep + steps;
							}

						}
						// Hour totals are recomputed from the summed steps, not added up from the
						// slot values, so truncation can differ. Example: two slots of 100 steps
						// at height 170 give slot distances 70 + 70, but a total distance of 34000
						// / 241 = 141.
						allDistance = allStep * userHeight / 241;
						allCalorie = userWeight * allDistance / 965;

						xmlBuffer.append("<item>");
						xmlBuffer.append("<l>" + userid + "</l>");
						xmlBuffer.append("<s>" + allStep + "</s>");
						xmlBuffer.append("<d>" + allDistance + "</d>");
						xmlBuffer.append("<c>" + allCalorie + "</c>");
						xmlBuffer.append("<a>" + timeBuffer.toString() + "</a>");
						xmlBuffer.append("<de>");
						xmlBuffer.append(xmlBuffer_Temp.toString());
						xmlBuffer.append("</de></item>");
						// The slot buffer is emptied after each item, so slots never leak into the
						// next hour.
						xmlBuffer_Temp.delete(0, xmlBuffer_Temp.length());

					}
				}
			}
		}

		xmlBuffer.append("</root>");
		param.add(new BasicNameValuePair("DataXML", xmlBuffer.toString()));
		param.add(new BasicNameValuePair("verCode", "VD2013"));

		AESXmlStr xs = new AESXmlStr(url, "", param);
		executorService.submit(new NetAsyncThread(xs, RequestType));
	}

	/**
	 * 获取固件版本
	 */
	public void getFirmwareVersion_X6() {
		String url = context.getResources().getString(
				R.string.Url_GetFirmwareVersion_X6);
		RequestType = MainHandler.r41_Request_GetFirmwareVision_X6;

		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("verCode", "VD2013"));
		AESXmlStr xs = new AESXmlStr(url, "", param);
		executorService.submit(new NetAsyncThread(xs, RequestType));
	}

	/**
	 * 获取最新软件版本
	 */
	public void getServiceUpateData(String userid) {

		String url = context.getResources()
				.getString(R.string.Url_UpdateSoft);

		// APPVersionCode 1, 2 or 3 picks its own update URL; any other value keeps Url_UpdateSoft.
		if (MyAplication.APPVersionCode == 1) {
			url = context.getResources().getString(R.string.Url_UpdateSoft_smart);
		} else if (MyAplication.APPVersionCode == 2) {
			url = context.getResources().getString(R.string.Url_UpdateSoft_powerplay);
		} else if (MyAplication.APPVersionCode == 3) {
			url = context.getResources().getString(R.string.Url_UpdateSoft_germany);
		}
		RequestType = MainHandler.r6_Request_GetCheckVersion;

		// Passing null parameters makes NetAsyncThread use HttpToServiceGet, and this is the only
		// request built that way.
		AESXmlStr xs = new AESXmlStr(url, "", null);
		executorService.submit(new NetAsyncThread(xs, RequestType));
	}

	/**
	 * 传步数到QQ健康中心
	 */
	public void setSportDataToQQHealthCenter(String userid, int IntDay) {
		// Does nothing unless MyAplication.isSyncQQHealth is set. IntDay is stored so the r44
		// branch can continue the countdown, one request per reply, down to day 0. No verCode
		// parameter is added here.
		System.out.println("同步数据到QQ健康中心=" + IntDay);
		if(MyAplication.isSyncQQHealth){
			String url = context.getResources().getString(
					R.string.Url_QQ_Health_center);
			RequestType = MainHandler.r44_Request_SetSportData_To_QQHealthCenter;
			QQHealthCenter_Day = IntDay;
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("LoginId", userid));
			param.add(new BasicNameValuePair("IntDay", IntDay + ""));
			AESXmlStr xs = new AESXmlStr(url, "", param);
			executorService.submit(new NetAsyncThread(xs, RequestType));
		}
	}

	/**
	 * 上传QQ的token
	 */
	public void updateQQToken(String openID, String token) {
		// ThridSource is fixed at "1", and the reply only posts r45 through the default branch.
		RequestType = MainHandler.r45_Request_SetToken_QQHealthCenter;
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("ThirdId", openID));
		param.add(new BasicNameValuePair("ThridSource", "1"));
		param.add(new BasicNameValuePair("access_token", token));
		AESXmlStr xs = new AESXmlStr(context.getResources().getString(
				R.string.Url_SetQQ_Token), "", param);
		executorService.submit(new NetAsyncThread(xs, RequestType));
	}

	/**
	 * 获取阿里云uuid
	 * @param addr
	 */
	public void getAliCloudUUID(String addr) {
		// addr is sent as sn. There is no r46 branch, so the handler receives the code without the
		// reply.
		RequestType = MainHandler.r46_Request_GetAli_UUID;
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("sn", addr));
		param.add(new BasicNameValuePair("verCode", "VD2013"));
		AESXmlStr xs = new AESXmlStr(context.getResources().getString(
				R.string.Url_Get_AliCould_UUID), "", param);
		executorService.submit(new NetAsyncThread(xs, RequestType));
	}

	/**
	 * 传步数日志等信息到阿里云
	 */
	public void setDataToAliCloud(String battery, String Status_Sleep,
			String Times_TurnOver, String DateTime_Data, int[] data) {
		// data must hold at least three entries: steps, calories and distance in that order.
		// Exercise_Duration is always a single space.
		RequestType = MainHandler.r47_Request_SetData_Ali_UUID;
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("Status_Battery_Capacity", battery));
		param.add(new BasicNameValuePair("Status_Sleep", Status_Sleep));
		param.add(new BasicNameValuePair("Times_TurnOver", Times_TurnOver));
		param.add(new BasicNameValuePair("DateTime_Data", DateTime_Data));
		param.add(new BasicNameValuePair("Exercise_Steps", data[0] + ""));
		param.add(new BasicNameValuePair("Exercise_Calories", data[1] + ""));
		param.add(new BasicNameValuePair("Exercise_Distance", data[2] + ""));
		param.add(new BasicNameValuePair("Exercise_Duration", " "));
		AESXmlStr xs = new AESXmlStr(context.getResources().getString(
				R.string.Url_Set_Data_AliCould), "", param);
		executorService.submit(new NetAsyncThread(xs, RequestType));
	}

	/**
	 * 
	 * 下载用户头像
	 * 
	 * @param url
	 */
	public void downloadUserImg(String url) {
		// Empty names and names containing a newline are ignored. A cache hit sets
		// MyAplication.myIcon at once; a miss downloads with type 0, and the icon is set when the
		// download completes.
		if (url != null && !url.equals("") && !url.contains("\n")) {
			DownImag dmg = new DownImag();
			dmg.setType(0);
			BitmapDrawable bitmap = getImgFromFile(url);
			dmg.setImgName(url);
			dmg.setUrl("http://www.bandcloud.example//Userhead//" + url);
			if (bitmap != null) {
				dmg.setImag(bitmap);
				MyAplication.myIcon = bitmap;
			} else {
				executorService.submit(new DownNetImgeThread(dmg));
			}
		}
	}

	/**
	 * 
	 * 下载图片
	 * 
	 * @param friendsList
	 */
	public void downloadFriendsImg(final FriendsData friendsList, final int type) {

		// Each entry with a usable avatar name is checked in the cache first. Hits are attached to
		// the entry directly, and misses start a download that later posts r17 or r18 with the
		// entry's index.
		for (int i = 0; i < friendsList.friendsList.size(); i++) {

			String url = friendsList.friendsList.get(i).getUheadImgUrl();
			if (url != null && !url.equals("") && !url.contains("\n")) {
				DownImag dmg = new DownImag();
				BitmapDrawable bitmap = getImgFromFile(url);
				dmg.setNicname(friendsList.friendsList.get(i).getNicname());
				dmg.setIndex(i);
				dmg.setType(type);
				dmg.setImgName(url);
				url = "http://www.bandcloud.example//Userhead//" + url;
				dmg.setUrl(url);

				if (bitmap != null) {
					dmg.setImag(bitmap);

					if (type == 1) {
						String id = friendsList.friendsList.get(i).getLoginID();
						// On the friend list the user's own entry, matched by LoginID, also sets
						// MyAplication.myIcon from the cache.
						if (id.equals(MyAplication.userID)) {
							MyAplication.myIcon = bitmap;
						}
					}
					friendsList.friendsList.get(i).setDrawableImg(bitmap);// 添加图片
				} else {
					executorService.submit(new DownNetImgeThread(dmg));
				}
			}
		}
		// After 500 ms the whole list is posted again under r9 or r18, so entries with cached
		// images are shown without waiting for downloads. Types other than 1 and 2 post nothing
		// here.
		handler.postDelayed(new Runnable() {
			public void run() {
				if (type == 1) {
					handler.obtainMessage(MainHandler.r9_Request_GetFriendList,
							friendsList).sendToTarget();
				} else if (type == 2) {
					handler.obtainMessage(MainHandler.r18_Request_GetImg_SearchFriendsResult,
							friendsList).sendToTarget();
				}
			}
		}, 500);

	}

	/**
	 * 
	 * 下载图片 前三
	 * 
	 * @param rankingTop3
	 */
	public void downloadTop3Img(RankingTop3 rankingTop3) {
		String url;
		// The loop is bounded by the number of user ids, so the icon and name arrays must be at
		// least that long.
		for (int i = 0; i < rankingTop3.getUserid().length; i++) {
			url = rankingTop3.getIconUrl()[i];
			if (url != null && !url.equals("") && !url.contains("\n")) {
				DownImag dmg = new DownImag();
				BitmapDrawable bitmap = getImgFromFile(url);
				dmg.setNicname(rankingTop3.getName()[i]);
				dmg.setIndex(i);
				dmg.setType(3);
				dmg.setImgName(url);
				url = "http://www.bandcloud.example//Userhead//" + url;
				dmg.setUrl(url);

				if (bitmap != null) {
					dmg.setImag(bitmap);

					rankingTop3.setIcon(bitmap, i);
					// The final copy lets the delayed Runnable post this entry's DownImag. Each
					// cached icon gets its own r29 message after 500 ms, matching what a finished
					// download posts.
					final DownImag downImagTemp = dmg;
					handler.postDelayed(new Runnable() {
						public void run() {
							handler.obtainMessage(MainHandler.r29_Request_GetTop3_Img,
									downImagTemp).sendToTarget();
						}
					}, 500);
				} else {
					executorService.submit(new DownNetImgeThread(dmg));
				}
			}
		}

	}

	/**
	 * 
	 * 下载图片 前50
	 * 
	 * @param rankingList
	 */
	public void downloadTop50Img(final RankingTop50 rankingList, final int type) {

		// Same cache-first rule as downloadFriendsImg: hits are attached to the ranking entries,
		// and misses post r33 when their download finishes.
		for (int i = 0; i < rankingList.rankingList.size(); i++) {

			String url = rankingList.rankingList.get(i).getUheadImgUrl();
			if (url != null && !url.equals("") && !url.contains("\n")) {
				DownImag dmg = new DownImag();
				BitmapDrawable bitmap = getImgFromFile(url);
				dmg.setNicname(rankingList.rankingList.get(i).getName());
				dmg.setIndex(i);
				dmg.setType(type);
				dmg.setImgName(url);
				url = "http://www.bandcloud.example//Userhead//" + url;
				dmg.setUrl(url);

				if (bitmap != null) {
					dmg.setImag(bitmap);
					rankingList.rankingList.get(i).setDrawableImg(bitmap);// 添加图片
				} else {
					executorService.submit(new DownNetImgeThread(dmg));
				}
			}
		}
		// The list is reposted after 500 ms under r32, even when every image came from the cache,
		// so cached avatars reach the screen.
		handler.postDelayed(new Runnable() {
			public void run() {

				handler.obtainMessage(MainHandler.r32_Request_GetRankingTop50,
						rankingList).sendToTarget();
			}
		}, 500);

	}

	/**
	 * 下载网上图片
	 */
	private class DownNetImgeThread implements Runnable {
		/**
		 * One download job. The DownImag's type decides where the result goes in doPostExecute,
		 * and its index tells the receiver which list entry it belongs to.
		 */
		DownImag userImg;

		protected DownNetImgeThread(DownImag img) {
			userImg = img;
		}

		public void run() {

			try {
				URL url = new URL(userImg.getUrl());
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) url.openConnection();
				} catch (IOException e) {
					e.printStackTrace();
				}
				conn.setDoInput(true);
				try {
					conn.connect();
				} catch (IOException e) {
					e.printStackTrace();
				}
				InputStream is;
				try {
					is = conn.getInputStream();
					// The decoded image is scaled to icon size, stored in the DownImag, and saved
					// under the bare image name rather than the URL. getImgFromFile looks up the
					// same name, so the next lookup hits the cache.
					Bitmap image = BitmapFactory.decodeStream(is);
					image = zoomBitmap(image, iconWith, iconHight);
					BitmapDrawable bd = new BitmapDrawable(image);
					userImg.setImag(bd);
					saveImg(image, userImg.getImgName());
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			// Reached after success and after the caught IO failures alike, so the handler is
			// still told. After a failure this thread has not set an image on the DownImag.
			doPostExecute(userImg);
		}

		/**
		 * Types 0 and 5 set MyAplication.myIcon directly. Types 1 to 4 post r17, r18, r29 and r33
		 * with the DownImag. Any other type does nothing.
		 */
		private void doPostExecute(DownImag img) {
			if (img.getType() == 0) {
				MyAplication.myIcon = img.getImag();
			} else if (img.getType() == 1) {
				handler.obtainMessage(MainHandler.r17_Request_GetImg_Friends, img)
						.sendToTarget();
			} else if (img.getType() == 2) {
				handler.obtainMessage(MainHandler.r18_Request_GetImg_SearchFriendsResult,
						img).sendToTarget();
			} else if (img.getType() == 3) {
				handler.obtainMessage(MainHandler.r29_Request_GetTop3_Img, img)
						.sendToTarget();
			} else if (img.getType() == 4) {
				handler.obtainMessage(MainHandler.r33_Request_GetRankingTop50_Img, img)
						.sendToTarget();
			} else if (img.getType() == 5) {// 用户头像
				MyAplication.myIcon = img.getImag();
			}
		}
	}

	/**
	 * 动态压缩图片
	 * 
	 * @param bitmap
	 * @param width
	 *            要缩放的宽度
	 * @param height
	 *            要缩放的高度
	 * @return
	 */
	public Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
		// The width and height are scaled independently, so the aspect ratio is not kept. Example:
		// 200x100 to 100x100 uses factors 0.5 and 1.0. Filtering is on for the resample.
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Matrix matrix = new Matrix();
		float scaleWidth = ((float) width / w);
		float scaleHeight = ((float) height / h);
		matrix.reset();
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
		return newbmp;
	}

	/**
	 * 
	 * Save to SD card
	 */
	public void saveImg(Bitmap image, String imgName) {
		try {
			// Nothing is saved when less than 50 MB is free, and readers that fail report 0, which
			// also skips the save.
			if (NetManager.readAvailableSize() < 50)
				return;

			File file = new File(dirFile, imgName);
			// A name that resolves outside the cache folder, for example one containing "..", is
			// refused before any file is opened.
			if (!isInCacheDir(file))
				return;

			FileOutputStream fileOutputStream = new FileOutputStream(file);
			// JPEG at quality 100. Errors are swallowed, so a failed save only means a cache miss
			// next time.
			image.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
			fileOutputStream.close();
		} catch (Exception e) {

		}
	}

	/**
	 * get from local
	 */
	public BitmapDrawable getImgFromFile(String imgName) {
		// The name is joined to the cache folder. The method returns null when the path leaves the
		// folder, the file is missing, or decoding fails, and hits are scaled to icon size.
		Bitmap imgBitmap = null;
		BitmapDrawable bd = null;
		String pathName = dirFile + "/" + imgName;
		File f = new File(pathName);

		if (isInCacheDir(f) && f.exists()) {

			try {
				// decodeFile returns null for an unreadable file rather than throwing; such a file
				// counts as not cached.
				imgBitmap = BitmapFactory.decodeFile(pathName, null);
			} catch (Exception e) {
				return bd;
			}
			if (imgBitmap == null) {
				return bd;
			}
			imgBitmap = zoomBitmap(imgBitmap, iconWith, iconHight);
			bd = new BitmapDrawable(imgBitmap);
		}
		return bd;
	}

	/**
	 * get from local
	 */
	public void getImgFromFileToHandler(String imgName) {
		// Uses the same lookup as getImgFromFile, but posts r35 with the drawable and posts
		// nothing on a miss.
		Bitmap imgBitmap;
		BitmapDrawable bd;
		String pathName = dirFile + "/" + imgName;
		File f = new File(pathName);

		if (isInCacheDir(f) && f.exists()) {

			try {
				imgBitmap = BitmapFactory.decodeFile(pathName, null);
			} catch (Exception e) {
				return;
			}
			if (imgBitmap == null) {
				return;
			}
			imgBitmap = zoomBitmap(imgBitmap, iconWith, iconHight);
			bd = new BitmapDrawable(imgBitmap);

			handler.obtainMessage(MainHandler.r35_Request_GetUserIcon_Location, bd)
					.sendToTarget();
		}
	}

	/**
	 * 判断文件是否位于图片缓存目录内
	 */
	private boolean isInCacheDir(File f) {
		// Canonical paths resolve ".." and symbolic links before the prefix test. Appending the
		// separator rejects the folder itself and siblings that share its prefix, so a file in
		// "cache2" does not pass for "cache". A path that cannot be resolved counts as outside.
		try {
			String base = dirFile.getCanonicalPath();
			String path = f.getCanonicalPath();
			return path.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

}
