/*
 * Loads the four screen-slide animations and prepares a log directory for a MainActivity, and
 * offers static helpers that append timestamped entries to daily log files. The constructor uses
 * external storage when it is mounted and the app cache directory otherwise, then creates the
 * folder. Because dirFile is static, writeLogtoFile relies on a MainFunction having been built
 * first.
 */
package com.sz.vidonn2.activity.main.function;

import android.os.Environment;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.daltezo.gmbh.R;
import com.sz.vidonn2.activity.main.MainActivity;
import com.sz.vidonn2.activity.main.MyAplication;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Calendar;

public class MainFunction {
	
	public Animation enterAnim_R2L, enterAnim_L2R;
	public Animation exitAnim_R2L, exitAnim_L2R;
	
	private MainActivity main;
	
	public static boolean isDebug  = true ;	//是否写入日志
	private boolean isSDcard = true;
	public static File dirFile ;	
	
	/**
	 * Indexed by fileNameID in writeLogtoFile, so valid IDs run from 0 to 5. Any other value
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public static String[] logName = {"DevResourceLog","DevSwitchLog","PostLog","GetLog","MsgGetLog","MsgPushLog"};	//0资源 1开关状态日志 2发送日志 3接收日志 4获取日志 5推送日志
	
	public MainFunction(MainActivity m) {
		main = m;
		
		//加载动画效果
		enterAnim_R2L = AnimationUtils.loadAnimation(main, R.anim.enteranim_r_l);
		enterAnim_L2R = AnimationUtils.loadAnimation(main, R.anim.enteranim_l_r);
		exitAnim_R2L = AnimationUtils.loadAnimation(main, R.anim.exitanim_r_l);
		exitAnim_L2R = AnimationUtils.loadAnimation(main, R.anim.exitanim_l_r);
	
		//sd卡路径设置
		if(hasSDCard()){
			isSDcard = true;
			dirFile = new File(Environment.getExternalStorageDirectory()+"/Vidonn2/log");		//sd卡路径
		} else {
			isSDcard = false;
			dirFile = new File(main.getCacheDir().getAbsolutePath() + "/Vidonn2/log");	//应用缓存路径
		}
	    
		//如果dirfile不存在 创建
		if(!dirFile.exists()){
			dirFile.mkdirs();
		}
	}
	
	/**
	 * 检测是否有SD卡
	 */
	public boolean hasSDCard() {
	   // Only a fully mounted card counts. A read-only mount returns a different state string and
	   // so yields false.
	   String status = Environment.getExternalStorageState();
	   return Environment.MEDIA_MOUNTED.equals(status);
	}
	
	/**
	 * 写入text到日志文件
	 * @param fileNameID ：选择文件名 ID
	 * @param text	：写入的参数
	 */
	public static void writeLogtoFile(int fileNameID ,String text){
		if(isDebug){
			// Once a profile is loaded, the stamp is whatever currentTime last held, so it must
			// already be filled.
			if(MyAplication.userInfo == null){
				MyAplication.currentTime = getCurrentTime();
			}
			// Gives one file per log kind per day, with unpadded numbers. For example, ID 2 with
			// month 3 and day 5 produces PostLog_<year>-3-5.txt.
			String fileName = logName[fileNameID] + "_"+MyAplication.currentTime[0] +"-"+ MyAplication.currentTime[1] +"-" + MyAplication.currentTime[2] +".txt";
			File file = new File(dirFile,fileName);
	        // Each entry starts with two blank lines and an h:m:s header line. Entries are
	        // appended, so the daily file keeps growing until a new day starts a new name.
	        String textlog="\n\n"+MyAplication.currentTime[3]+":"+MyAplication.currentTime[4]+":"+MyAplication.currentTime[5]+"(系统时间)-------------\n" + text;
	        
	        FileWriter filerWriter = null;
	        try {
				filerWriter = new FileWriter(file,true);//后面这个参数代表是不是要接上文件中原来的数据，不进行覆盖
				BufferedWriter bufWriter = new BufferedWriter(filerWriter);
		        bufWriter.write(textlog);
		        bufWriter.newLine();
		        bufWriter.close();
		        filerWriter.close();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// A failed write still gives the file back.
				if (filerWriter != null) {
					try {
						filerWriter.close();
					} catch (IOException e) {
					}
				}
			}
		}
		
	}
	
	/**
	 * 获取用户当前时间
	 * @return [0]年 ... [3]小时 [4]分钟 [5]秒
	 * */
	public static int[] getCurrentTime(){
		int[] date = new int[6];
		Calendar ca = Calendar.getInstance();
		date[0] = ca.get(Calendar.YEAR);									//年
		// Calendar months start at 0, hence the +1.
		date[1] = ca.get(Calendar.MONTH)+1;									//月
		date[2] = ca.get(Calendar.DAY_OF_MONTH);							//日
		// HOUR is the 12-hour field (0 to 11), so the PM check below turns 3 PM from 3 into 15.
		// Noon becomes 12 and midnight stays 0.
		date[3] = ca.get(Calendar.HOUR);									//时
		date[4] = ca.get(Calendar.MINUTE);									//分
		date[5] = ca.get(Calendar.SECOND);									//秒
		int result = ca.get(Calendar.AM_PM);
		if(result==Calendar.PM && date[3]<12){
			date[3] = date[3]+12;
		}
		return date;
	}
	


}
