/*
 * Downloads an update from a URL into a cache folder on external storage, either an app package
 * (type 1) or a firmware image (type 2), and acts on the result on the thread that built the
 * object. The constructor checks that storage is mounted and has room, sets the shared save paths
 * and builds a progress dialog; if either check fails it shows a toast and clears isNeedUpdate, so
 * showDownloadDialog does nothing. setApkUrl must be called before showDownloadDialog, which
 * starts one background download thread guarded by the static isDownload flag. That thread posts
 * progress, done or failure codes to mHandler, which moves the bar, opens the package installer
 * for apps, or marks firmware as downloaded.
 */
package com.sz.vidonn2.net;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.daltezo.gmbh.R;
import com.sz.vidonn2.activity.main.MyAplication;
import com.sz.vidonn2.activity.main.NetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class Updateversion 
{
	/**
	 * Only 1 and 2 pick a cache directory; 1 also saves as apkName and gets a titled dialog, and 2
	 * saves as firmwareVersionName.
	 */
	private int downloadType=1;//1App,2固件
	/* 下载包安装路径 */
	private String path="/Vidonn2/apk/cache";
	/**
	 * Static, so the most recently constructed instance sets the folder and file that any
	 * instance's download thread writes to.
	 */
	private static String savePath = "";
	private static String saveFileName = "";
	/* 用来标识请求更新返回 */
	private static final int DOWN_UPDATE = 1;
	/* 用来标识下载完成*/
	private static final int DOWN_OVER = 2;
	/* 用来标识下载失败 */
	private static final int DOWN_FAIL = 3;
	private String apkName = "update.apk";
	private String firmwareVersionName = "firmware.bin";

	/**
	 * Cleared when storage is missing or short of space; showDownloadDialog then neither shows the
	 * dialog nor starts a download.
	 */
	private boolean isNeedUpdate=true;
	private Context mContext;
	private Dialog downloadDialog;
	private static ProgressBar mProgress;
	private int progress;// 当前进度
	private static AlertDialog.Builder builder ;
	private boolean interceptFlag = false;
	private String apkUrl = null; // 更新安装包存放地址
	/**
	 * Shared by all instances: set when a download thread starts and cleared by the handler on
	 * DOWN_OVER or DOWN_FAIL, so a request made while one is running is ignored.
	 */
	public static boolean isDownload=false;
	private Thread  downLoadThread;
	private File dirFile;
	public Updateversion(Context context,int type)
	{	
		mContext=context;
		downloadType=type;
		if(hasSDCard())
		{
			NetManager.isSDcard=true;
			if (type==1) {
				dirFile = new File(Environment.getExternalStorageDirectory()+path);
			}else if (type==2) {
				dirFile = new File(Environment.getExternalStorageDirectory()+"/Vidonn2/firmware/cache");
				}
			// Below 10 (in NetManager's free-space units) no folder, save path or dialog is
			// created.
			if(NetManager.readAvailableSize() < 10.0f)//空间不足
			{
				isNeedUpdate=false;
				Toast.makeText(context, context.getResources().getString(R.string.Friends_Msg_Tip_New_Version_Memory_Not_Enough), Toast.LENGTH_SHORT).show();
			}
			else
			{
				if(!dirFile.exists()) 
				{
					dirFile.mkdirs();
				}	
				savePath = dirFile+"/";
				
				View v = LayoutInflater.from(mContext).inflate(R.layout.progress,null);  
				mProgress=(ProgressBar) v.findViewById(R.id.progress);
				builder = new AlertDialog.Builder(mContext);
				// Only the app download gets a title; the firmware dialog is built but
				// showDownloadDialog never shows it.
				if (downloadType==1) {
					saveFileName = dirFile+"/"+ apkName;
					builder.setTitle(mContext.getResources().getString(R.string.Friends_Msg_Tip_New_Version_Update_Title));
				}else if (downloadType==2) {
					saveFileName = dirFile+"/"+ firmwareVersionName;
				}
				builder.setView(v);
				downloadDialog = builder.create();
			}
		}
		else
		{
			isNeedUpdate=false;
			Toast.makeText(context, context.getResources().getString(R.string.Friends_Msg_Tip_New_Version_Memory_Not_Enough), Toast.LENGTH_SHORT).show();
		}
	}
	 /**
	  * Created in a field initializer, so it is bound to the looper of the thread that runs the
	  * constructor; the download thread reaches the UI only through these messages.
	  */
	 private Handler mHandler = new Handler()
	 {
		 @Override
		 public void handleMessage(Message msg)
		 {
			 switch (msg.what)
			 {
				 case DOWN_UPDATE:
					 if (downloadType==1) {
						 // Reads the shared progress field that the download thread set just
						 // before posting; firmware downloads have no visible bar to move.
						 mProgress.setProgress(progress);
					}
					 break;
				 case DOWN_OVER:
					 isDownload=false;
					 if (downloadType==1) {
						 installApk();
					 }else {
						 	// Firmware is only saved, not applied here; the global flag tells
						 	// other code that a new image is on disk.
						 	MyAplication.devFirmware_New_IsDownLoad=true;
						 	Toast.makeText(mContext, mContext.getResources().getString(R.string.MyBracelet_OtherSettings_FirmwareUpdate_DownloadOK), Toast.LENGTH_LONG).show();
					 	}	 					 										
					 break;
				 case DOWN_FAIL:
					 isDownload=false;
					 if (downloadType==1) {
						 downloadDialog.dismiss();
					 }
					 break;
				 default:
					 break;
			 }
			 
		 };
	 };

	 /**
	 	* 检测Android系统是否有SD卡
	 	* @return 是否有SD卡
	 */
	 public boolean hasSDCard() 
	 {
	 	return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	 }
	 
	 public void setApkUrl(String apkUrl) 
	 {
		 this.apkUrl = apkUrl;
	 }
	/**
     * 显示下载对话框
     */
	public void showDownloadDialog() 
    {
		// Type 1 shows the dialog before the thread starts, so the first progress messages already
		// have a visible bar.
		if(isNeedUpdate)
		{
			if (downloadType==1) {
				downloadDialog.show();
			}
	        downloadApk();
		}
    }
	
	private void downloadApk() 
	{
		if(!isDownload)
		{
			isDownload=true;
			downLoadThread= new Thread(mdownApkRunnable);
			downLoadThread.start();
		}
	}
	
	/**
	 * Runs on the background thread: streams the response body into saveFileName in 1 KB chunks
	 * and reports through mHandler; a MalformedURLException or IOException posts DOWN_FAIL.
	 */
	private Runnable mdownApkRunnable = new Runnable()
	{	 
		  @Override
		  public void run() 
		  {
			   URL url;
			   try 
			   {
				    url = new URL(apkUrl);
				    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				    conn.connect();
				    int length = conn.getContentLength();
				    InputStream is = conn.getInputStream();
				    File file = new File(savePath);    
			    	if (!file.exists()) 
			    	{
			    			file.mkdir();
			    	}
			    	String apkPath = saveFileName;
			    	File apkFile = new File(apkPath);
			    	FileOutputStream fos = new FileOutputStream(apkFile);
			    	int count = 0;
			    	byte[] buf = new byte[1024];
			    	do 
			    	{
				    	int numread = is.read(buf);
				    	// count is the running byte total and progress its percentage of the
				    	// header length, e.g. 51200 of 102400 bytes gives 50.
				    	count += numread;
				    	// 计算进度条位置
				    	progress = (int) (((float) count / length) * 100);
				    	// 更新进度
				    	mHandler.sendEmptyMessage(DOWN_UPDATE);
				    	// read returns -1 at end of stream; that posts DOWN_OVER and leaves the
				    	// loop, and every byte before it has already been written.
				    	if (numread <= 0) 
				    	{
				    		// 下载完成
				    		mHandler.sendEmptyMessage(DOWN_OVER);	
				    		break;
				    	}
				    	// 写入文件
				    	fos.write(buf, 0, numread);
			    	} while (!interceptFlag);
			    	
			    	fos.close();
			    	is.close();
			   }
			   catch (MalformedURLException e) 
			   {
				   e.printStackTrace();
				   mHandler.sendEmptyMessage(DOWN_FAIL);
			   } 
			   catch (IOException e)
			   {
				   e.printStackTrace();
				   mHandler.sendEmptyMessage(DOWN_FAIL);
			   }
		 } 
	 };
	 
	
	/**
	 * Called from the handler after DOWN_OVER; if the saved package still exists it opens the
	 * system installer on a file URI and closes the dialog, otherwise it does nothing.
	 */
	private void installApk() 
	{
		File apkfile = new File(saveFileName);
		if (apkfile.exists()) 
		{
		    Intent i = new Intent();
		    // NEW_TASK lets startActivity work when mContext is not an Activity.
		    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    i.setAction(android.content.Intent.ACTION_VIEW);
		    i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
		    "application/vnd.android.package-archive");
		    mContext.startActivity(i);
		    if (downloadType==1) {
		    		downloadDialog.dismiss();
			}
		  }
	}
}
