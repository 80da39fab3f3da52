/*
 * Shows a summary of one day's steps, distance and calories and shares it, with a screenshot, to
 * one of five social platforms through ShareSDK. onCreate totals the hourly data, fills the
 * summary page and the default message, and sets up the platforms with one shared listener. A
 * touch on a platform button either starts authorization or calls changeView, which shows the
 * summary page, captures it into the static shareImg and a cache file, and then opens the editor
 * or, for WeChat Moments, shares at once. Platform callbacks return through mHandler, and the
 * action field decides whether a result counts as authorization or sharing.
 */
package com.sz.vidonn2.activity.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.daltezo.gmbh.R;
import com.sz.vidonn2.activity.main.MainActivity;
import com.sz.vidonn2.activity.main.MyAplication;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class ShareActivity extends Activity implements View.OnTouchListener, View.OnClickListener{
	/**
	 * Set on the first WeChat share so that later calls to shareContext with shareType 5 send
	 * nothing.
	 */
	public boolean isInWechatShare = false;
//防止重复分享到微信朋友圈
	private boolean isShareImg = true;
	/**
	 * Filled in by takeScreenShot before any share runs, and read by every platform except WeChat,
	 * which gets the bitmap itself.
	 */
	private String shareImgPath = "";
	private RelativeLayout mainLayout;
	private RelativeLayout showPage;
	private TextView bgTextView1;
	private TextView bgTextView2;
	private Button facebookButton;
	private Button twitterButton;
	private Button sinaweiboButton;
	private Button tencentweiboButton;
	private Button wechatButton;
	private int screenWidth = 0;
	private int screenHight = 0;
	private RelativeLayout shareContextLayout;
	private EditText inputEditText;
	private Button cancelButton;
	private Button shareButton;
	private Button deletImgButton;
	private RelativeLayout contextLayout;
	private ImageView fullImageView;
	/**
	 * Static screenshot that is shown in two previews and sent to WeChat; onDestroy recycles it
	 * and sets it to null.
	 */
	public static Bitmap shareImg;
	/**
	 * 1 while a platform is authorizing, 2 while content is being shared; the listener sends it as
	 * the message code to mHandler.
	 */
	private int action = 1;
	private ImageView shareImageView;
	private RelativeLayout imgLayout;
	PathFormListener sharePlatformActionListener;
	private Platform facebookPlatform;
	private Platform twitterPlatform;
	private Platform sinaweiboPlatform;
	private Platform tencentweiboPlatform;
	private Platform wechatPlatform;
	/**
	 * Which button was pressed: 1 Facebook, 2 Twitter, 3 Sina Weibo, 4 Tencent Weibo, 5 WeChat
	 * Moments; 0 until a button is touched.
	 */
	private int shareType = 0;
	
	private TextView showpage_date_TextView;
	private TextView showpage_history_calorie_TextView;
	private TextView showpage_history_distance_TextView;
	private TextView showpage_history_step_TextView;
	private TextView showpage_calorie_TextView;
	private TextView showpage_distance_TextView;
	private TextView showpage_step_TextView;
	/**
	 * Stays empty when there is no week data, so the default message then begins with a space.
	 */
	private String date = "";
	
	/**
	 * Swaps the summary page for the editor page; runs after the screenshot, so shareImg is either
	 * the new capture or null if capture failed.
	 */
	private void intoShare(){
		//显示分享界面
		mainLayout.removeAllViews();
		mainLayout.addView(shareContextLayout);
		if(shareImg!=null){
			// A Drawable holds a single callback view, so each of the two views gets its own
			// wrapper around the same bitmap.
			BitmapDrawable bd1 = new BitmapDrawable(shareImg);
			BitmapDrawable bd2 = new BitmapDrawable(shareImg);
			shareImageView.setBackground(bd1);
			fullImageView.setBackground(bd2);
		}else{
			// Without a screenshot nothing can be attached, so the image areas are hidden and
			// later shares go out as text only.
			isShareImg = false;
			imgLayout.setVisibility(View.GONE);
			deletImgButton.setVisibility(View.GONE);
		}
	}

	//授权及分享结果
	Handler mHandler = new Handler(){
	    String showText = "";
	    // The Handler was created with the activity, so these UI steps run on that thread whatever
	    // thread the ShareSDK callback used.
	    @Override
	    public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:{
		    if((Boolean)msg.obj){
			showText = getResources().getString(R.string.Share_Tip_AuthorizeOK);
		    }else{
			showText = getResources().getString(R.string.Share_Tip_AuthorizeFail);
		    }
		    Toast.makeText(ShareActivity.this, showText, 1000).show();
		    // Goes on to the summary and screenshot whether authorization succeeded or failed;
		    // only the toast differs.
		    action = 2;
		    changeView();
		}break;
		case 2:{
		    if((Boolean)msg.obj){
			showText = getResources().getString(R.string.Share_Tip_ShareOK);
		    }else{
			showText = getResources().getString(R.string.Share_Tip_ShareFail);
		    }
		    Toast.makeText(ShareActivity.this, showText, 1000).show();
		    finish();
		}break;
		default:
		    break;
		}
		super.handleMessage(msg);
	    }
	};
	/**
	 * The 500 ms delay lets the summary page lay out and draw before its pixels are copied; the
	 * next 800 ms comes after the capture and before the editor opens or the WeChat share starts.
	 */
	private void changeView(){
		mainLayout.removeAllViews();
		mainLayout.addView(showPage);
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				shareImg = takeScreenShot();
				// Posted from inside the first runnable, so the two delays add up to about 1300 ms
				// after the button press.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if(shareType==5){
//							取消了分享到微信的内容编辑界面
							shareContext();
						}else{
//							显示内容分享界面
							intoShare();
						}
					}
				}, 800);
			}
		}, 500);
	}
	
	/**
	 * After the WeChat button sets shareType to 5, any later resume closes the activity.
	 */
	@Override
	protected void onResume() {
		if (shareType==5) {//Close下来的时候才需要关闭自己
			finish();
		}
		super.onResume();
	}
	
	/**
	 * Frees the shared screenshot and clears MainActivity's flag so that another share can be
	 * opened.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(shareImg!=null){
			shareImg.recycle();
			shareImg=null;
		}
		MainActivity.isOpenShare = false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_share);
		
		mainLayout = (RelativeLayout)findViewById(R.id.activity_share_main_Layout);
		// Both pages are inflated without a parent and are moved in and out of mainLayout as
		// needed.
		showPage = (RelativeLayout)getLayoutInflater().inflate(R.layout.page_share_show_img, null);
		shareContextLayout = (RelativeLayout)getLayoutInflater().inflate(R.layout.page_share_context, null);
		showpage_date_TextView = 	(TextView) showPage.findViewById(R.id.page_share_show_img_date_textView);
		showpage_step_TextView = 	(TextView) showPage.findViewById(R.id.page_share_show_steps_textView);
		showpage_distance_TextView = 	(TextView) showPage.findViewById(R.id.page_share_show_distance_textView);
		showpage_calorie_TextView = 	(TextView) showPage.findViewById(R.id.page_share_show_calorie_textView);
		showpage_history_step_TextView = 	(TextView) showPage.findViewById(R.id.page_share_show_history_steps_textView);
		showpage_history_distance_TextView = 	(TextView) showPage.findViewById(R.id.page_share_show_history_distance_textView);
		showpage_history_calorie_TextView = 	(TextView) showPage.findViewById(R.id.page_share_show_history_calorie_textView);
		contextLayout = (RelativeLayout)shareContextLayout.findViewById(R.id.activity_share_context_RelativeLayout);
		imgLayout = (RelativeLayout)shareContextLayout.findViewById(R.id.activity_share_img_RelativeLayout);
		inputEditText = (EditText)shareContextLayout.findViewById(R.id.activity_share_page_context_context_editText);
		cancelButton = (Button)shareContextLayout.findViewById(R.id.activity_share_page_context_back_button);
		shareButton = (Button)shareContextLayout.findViewById(R.id.activity_share_page_context_share_button);
		deletImgButton = (Button)shareContextLayout.findViewById(R.id.activity_share_page_context_deletimg_button);
		shareImageView = (ImageView)shareContextLayout.findViewById(R.id.activity_share_page_context_img_ImageView);
		fullImageView = (ImageView)shareContextLayout.findViewById(R.id.activity_share_fullscreen_imageView);
		bgTextView1 = (TextView)findViewById(R.id.activity_share_bg_textView1);
		bgTextView2 = (TextView)findViewById(R.id.activity_share_bg_textView2);
		facebookButton = (Button)findViewById(R.id.activity_share_facebook_button);
		twitterButton = (Button)findViewById(R.id.activity_share_twitter_button);
		sinaweiboButton = (Button)findViewById(R.id.activity_share_sinaweibo_button);
		tencentweiboButton = (Button)findViewById(R.id.activity_share_tencentweibo_button);
		wechatButton = (Button)findViewById(R.id.activity_share_wechat_button);
		sharePlatformActionListener = new PathFormListener();
		String stepsString = "";
		String distanceString = "";
		String calorieString = "";
		// With no week data the summary shows placeholders and the stored best values stay as they
		// were.
		if(MyAplication.dev_Data_AWeek_Steps != null){
			int step = 0;
			int distance = 0;
			int calorie = 0;
			// The loop adds up the 24 hourly step counts for the day selected in MainActivity.
			// Distance is userHeight*step/241 and calorie is userWeight*distance/965, both with
			// integer division. For example, height 170 and 10000 steps give 1700000/241 = 7053;
			// weight 60 then gives 423180/965 = 438.
			date = MyAplication.currentTime[0]+"-"+MyAplication.currentTime[1]+"-"+MyAplication.currentTime[2];
			for (int i = 0; i < 24; i++) {
				step += MyAplication.dev_Data_AWeek_Steps[MainActivity.index_Data_TrendImage][i];
				distance = MyAplication.userHeight*step/241;
			}
			calorie = MyAplication.userWeight*distance/965;
			
			stepsString = step+"";
			distanceString = distance+"";
			calorieString = calorie+"";
			
			//加载底层view时候要在这里修改历史最高值
			if(MainActivity.historyBest_Step<step){
				// All three best values change together, so distance and calorie always belong to
				// the same day as the best step count.
				MainActivity.historyBest_Step = step;
				MainActivity.historyBest_Distance = distance;
				MainActivity.historyBest_calorie = calorie;
			}
		}else{
			// Placeholder text, which also ends up in the default message.
			stepsString = "XXXX";
			distanceString = "XXX";
			calorieString = "XXX";
		}
		setDate();
		showpage_step_TextView.setText(stepsString);
		showpage_distance_TextView.setText(distanceString);
		showpage_calorie_TextView.setText(calorieString);
		// Runs after the possible update above, so a new record shows as both today's value and
		// the best.
		showpage_history_step_TextView.setText(MainActivity.historyBest_Step+"");
		showpage_history_distance_TextView.setText(MainActivity.historyBest_Distance+"");
		showpage_history_calorie_TextView.setText(MainActivity.historyBest_calorie+"");
		//上报内容
		inputEditText.setText(date+" "+getResources().getString(R.string.Share_Notify_first_1)+" "+
						stepsString+" "+getResources().getString(R.string.Share_Notify_second_1)+" "+calorieString+" "+getResources().getString(R.string.Share_Notify_last_1));
		
		//初始化App
		initShareSDK();
		//获取屏幕尺寸
		WindowManager windowManager = getWindowManager();
		// Width and height are read from the default display here; takeScreenShot reads them again
		// on its own.
		Display display = windowManager.getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHight = display.getHeight();
		
		// Platform buttons and the two background views use touch handling so that they react on
		// press, not on release.
		facebookButton.setOnTouchListener(this);
		twitterButton.setOnTouchListener(this);
		sinaweiboButton.setOnTouchListener(this);
		tencentweiboButton.setOnTouchListener(this);
		wechatButton.setOnTouchListener(this);
		bgTextView1.setOnTouchListener(this);
		bgTextView2.setOnTouchListener(this);
		
		// The editor views use click handling instead; see onClick.
		shareContextLayout.setOnClickListener(this);
		shareImageView.setOnClickListener(this);
		contextLayout.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		deletImgButton.setOnClickListener(this);
	}

	/**
	 * The first back press closes the full-screen image; only a second press leaves the activity.
	 */
	@Override
	public void onBackPressed() {
		if(fullImageView.getVisibility()==View.VISIBLE){
			fullImageView.setVisibility(View.GONE);
		}else{
			finish();
			super.onBackPressed();
		}
	}
	
	//获取时间，格式化输出
	private void setDate(){
		// Shows the current clock time, in 24-hour form to the second, and not the day whose
		// totals are shown.
		Date currentTime_2 = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateString = formatter.format(currentTime_2);
		
		System.out.println(dateString);
		showpage_date_TextView.setText(dateString);
	}
	
	/**
	 * While the full-screen image is visible, any touch on these views only hides it and is
	 * consumed by returning true.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(fullImageView.getVisibility()==View.VISIBLE){
			fullImageView.setVisibility(View.GONE);
		}else{
			// A tap is a press, moves and a release: only the press acts, once.
			if(event.getAction()!=MotionEvent.ACTION_DOWN){
				return super.onTouchEvent(event);
			}
			// Touching either background view leaves without sharing.
			switch (v.getId()) {
			case R.id.activity_share_bg_textView1:
			case R.id.activity_share_bg_textView2:{
				finish();
			}break;
			case R.id.activity_share_facebook_button:{
				shareType = 1;
				// An already authorized platform goes straight to the capture and editor;
				// otherwise authorize runs and the listener's result, sent through mHandler,
				// continues the flow.
				if (facebookPlatform.isValid()) {
					action = 2;
					changeView();
				}else{
					action = 1;
					facebookPlatform.authorize();//单独授权
				}
			}break;
			case R.id.activity_share_twitter_button:{
				shareType = 2;
				if (twitterPlatform.isValid()) {
					action = 2;
					changeView();
				}else{
					action = 1;
					twitterPlatform.authorize();//单独授权
				}
			}break;
			case R.id.activity_share_sinaweibo_button:{
				shareType = 3;
				if (sinaweiboPlatform.isValid()) {
					action = 2;
					changeView();
				}else{
					action = 1;
					sinaweiboPlatform.authorize();//单独授权
				}
			}break;
			case R.id.activity_share_tencentweibo_button:{
				shareType = 4;
				if (tencentweiboPlatform.isValid()) {
					action = 2;
					changeView();
				}else{
					tencentweiboPlatform.authorize();//单独授权
				}
			}break;
			case R.id.activity_share_wechat_button:{
				// WeChat Moments skips authorization; changeView goes on to share directly rather
				// than opening the editor.
				shareType = 5;
				changeView();
			}break;
			}
			return super.onTouchEvent(event);
		}
		return true;
	}
	
	/**
	 * Clicks on the editor page: toggling the image preview, cancelling, removing the image or
	 * sending.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_share_context_RelativeLayout:{
			fullImageView.setVisibility(View.GONE);
		}break;
		case R.id.activity_share_page_context_img_ImageView:{
			if(fullImageView.getVisibility()==View.VISIBLE){
				fullImageView.setVisibility(View.GONE);
			}else{
				fullImageView.setVisibility(View.VISIBLE);
			}
		}break;
		case R.id.activity_share_fullscreen_imageView:{
			fullImageView.setVisibility(View.GONE);
		}break;
		case R.id.activity_share_page_context_back_button:{
			finish();
		}break;

		case R.id.activity_share_page_context_deletimg_button:{
			// Hides the preview and makes every later share text only.
			isShareImg = false;
			imgLayout.setVisibility(View.GONE);
			deletImgButton.setVisibility(View.GONE);
		}break;
		case R.id.activity_share_page_context_share_button:{
			// finish runs right after share starts, so the activity closes without waiting for
			// mHandler's result toast.
			shareContext();
			finish();//加速分享图片
		}
		default:
			break;
		}
		
	}

	//分享内容
	private void shareContext(){
		// Builds the parameters for the selected platform from the edited text and, when
		// isShareImg is true, the screenshot file path.
		switch (shareType) {
		case 1:{
			Facebook.ShareParams facebookParams = new Facebook.ShareParams();
			// Puts the editor page back before the Facebook share, then the activity closes right
			// away.
			mainLayout.removeAllViews();
			mainLayout.addView(shareContextLayout);
			facebookParams.setText(inputEditText.getText().toString());
			if (isShareImg) {
				facebookParams.setImagePath(shareImgPath);
			}
			facebookPlatform.share(facebookParams);
			finish();//加速分享图片
		}break;
		case 2:{
			Twitter.ShareParams twitterParams = new Twitter.ShareParams();
			twitterParams.setText(inputEditText.getText().toString());
			if (isShareImg) {
				twitterParams.setImagePath(shareImgPath);
			}
			twitterPlatform.share(twitterParams);
		}break;
		case 3:{
			SinaWeibo.ShareParams sinaWeiboParams = new SinaWeibo.ShareParams();
			sinaWeiboParams.setText(inputEditText.getText().toString());
			if (isShareImg) {
				sinaWeiboParams.setImagePath(shareImgPath);
			}
			sinaweiboPlatform.share(sinaWeiboParams);
		}break;
		case 4:{
			TencentWeibo.ShareParams tenxunParams = new TencentWeibo.ShareParams();
			tenxunParams.setText(inputEditText.getText().toString());
			if (isShareImg) {
				tenxunParams.setImagePath(shareImgPath);
			}
			tencentweiboPlatform.share(tenxunParams);
		}break;
		case 5:{
			if (!isInWechatShare) {
				isInWechatShare = true;
//				取消编辑内容界面，直接分享
				WechatMoments.ShareParams wecharParams = new WechatMoments.ShareParams();
				// WeChat gets the bitmap in memory through setImageData rather than the file path.
				wecharParams.setShareType(Platform.SHARE_IMAGE);
				wecharParams.setText(inputEditText.getText().toString());
				//如果有图，则放入图像数据，没有图则不放入
				if (isShareImg) {
					wecharParams.setImageData(shareImg);
				}
				wechatPlatform.share(wecharParams);
			}
		}break;
		default:
			break;
		}
	}
	
	//授权及分享的回调，把结果交给mHandler处理
	private class PathFormListener implements PlatformActionListener{
		/**
		 * Both this method and onComplete turn a result into a message whose code is the current
		 * action, so mHandler tells an authorization result from a share result.
		 */
		@Override
		public void onError(Platform arg0, int arg1, Throwable arg2) {
			if (action == 1) {
				mHandler.obtainMessage(1,false).sendToTarget();
			}
			if (action == 2) {
				mHandler.obtainMessage(2,false).sendToTarget();
			}
		}

		@Override
		public void onComplete(Platform arg0, int arg1,
				HashMap<String, Object> arg2) {
			if (action == 1) {
				mHandler.obtainMessage(1,true).sendToTarget();
			}
			if (action == 2) {
				mHandler.obtainMessage(2,true).sendToTarget();
			}
		}

		/**
		 * A cancel sends no message, so after a cancelled authorization the activity stays on the
		 * platform buttons.
		 */
		@Override
		public void onCancel(Platform arg0, int arg1) {
			//不响应回调
		}
	}
	

	/**
	 * Must run after sharePlatformActionListener is created in onCreate, since the same listener
	 * is attached to every platform here.
	 */
	private void initShareSDK() {
	    ShareSDK.initSDK(this);
	    facebookPlatform = ShareSDK.getPlatform(this, Facebook.NAME);
	    twitterPlatform = ShareSDK.getPlatform(this, Twitter.NAME);
	    sinaweiboPlatform = ShareSDK.getPlatform(this, SinaWeibo.NAME);
	    tencentweiboPlatform = ShareSDK.getPlatform(this, TencentWeibo.NAME);
	    wechatPlatform = ShareSDK.getPlatform(this, "WechatMoments");//朋友圈
	    
	    //设置回调
	    facebookPlatform.setPlatformActionListener(sharePlatformActionListener);
	    // All five platforms share one listener, and it relies on the action field rather than on
	    // the platform passed in.
	    twitterPlatform.setPlatformActionListener(sharePlatformActionListener);
	    sinaweiboPlatform.setPlatformActionListener(sharePlatformActionListener);
	    tencentweiboPlatform.setPlatformActionListener(sharePlatformActionListener);
	    wechatPlatform.setPlatformActionListener(sharePlatformActionListener);
	}
	
	//获取当前屏幕的截图（去掉状态栏），并保存到文件
	private Bitmap takeScreenShot() {
	    // Returns null if anything below throws, including the file write; intoShare then treats
	    // the share as text only.
	    Bitmap bitmap = null;
		try {
		    File sdCardDir = Environment.getExternalStorageDirectory();
		    // The same file is overwritten on every capture.
		    File dirPath = new File(sdCardDir+"/Vidonn2/img/cache/shareImg.jpg");
		    shareImgPath = dirPath+"";
		    View view = getWindow().getDecorView();
		    view.setDrawingCacheEnabled(true);
		    view.buildDrawingCache();

		    Bitmap  tempBitmap = view.getDrawingCache();
		    Rect frame = new Rect();
		    // 获取状态栏高度
		    getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		    // The top of the visible frame is taken as the status bar height.
		    int statusBarHeight = frame.top;

		    int width = getWindowManager().getDefaultDisplay().getWidth();
		    int height = getWindowManager().getDefaultDisplay().getHeight();
		    // 根据坐标点和需要的宽和高创建bitmap
		    bitmap = Bitmap.createBitmap(tempBitmap, 0, statusBarHeight, width, height - statusBarHeight);
		    // The crop is made before the drawing cache is destroyed. For example, with a display
		    // height of 1920 and a frame top of 75, rows 75 to 1919 are kept, giving a bitmap 1845
		    // pixels tall.
		    view.destroyDrawingCache();
		    saveBitmapToFile(bitmap,shareImgPath);
		} catch (Exception e) {  
		    bitmap = null;  
		}
		return bitmap;
	}
	/**
     * 将Bitmap写入SD卡中的一个文件中,并以指定的文件名称存储,不存在的文件夹自动创建
     * 
     * @param bitmap
     *            所要保存的图片
     * @param path
     *            要保存到的文件的路径
     * @throws java.io.IOException
     *             写入过程中出现的异常
     */
    public static void saveBitmapToFile(Bitmap bitmap, String path)
            throws IOException {
        // Creates any missing parent folders, then writes the bitmap; I/O errors from creating or
        // writing the file go to the caller.
        BufferedOutputStream os = null;
        try {
            File file = new File(path);
            // The folder is everything before the last separator; for a path ending in
            // /cache/shareImg.jpg it is the part ending in /cache.
            int end = path.lastIndexOf(File.separator);
            String _filePath = path.substring(0, end);
            File filePath = new File(_filePath);
            if (!filePath.exists()) {
                filePath.mkdirs();
            }
            // Returns false if the file already exists, and the stream opened next then truncates
            // it.
            file.createNewFile();
            os = new BufferedOutputStream(new FileOutputStream(file));
            // Writes PNG data whatever the file name's extension; the quality value has no effect
            // on PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        } finally {
            if (os != null) {
                try {
                    // A failure while closing is ignored, so only earlier errors reach the caller.
                    os.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
