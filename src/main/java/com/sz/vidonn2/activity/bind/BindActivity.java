/*
 * Start screen offering to search for a device or skip to the main screen. Unless APPVersionCode
 * is 2, a background thread posts message 1 every two seconds, and the handler swaps two product
 * layouts with animations. The shared isShowImg flag ends that loop. Search opens
 * SelectDevActivity with request code 10, and its result sends the user to MainActivity.
 */
package com.sz.vidonn2.activity.bind;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.daltezo.gmbh.R;
import com.sz.vidonn2.activity.main.MainActivity;
import com.sz.vidonn2.activity.main.MyAplication;

public class BindActivity extends Activity implements View.OnClickListener{

	private Button searchButton,skipButton;
	private RelativeLayout statusLayout;	//联网中的提示
	private RelativeLayout showProductLayout1,showProductLayout2;//轮播图片
	/**
	 * Which product layout is showing, 1 or 2; only the handler changes it.
	 */
	private int imgID = 1;
	/**
	 * Read by the slideshow thread each cycle; since it is checked before the sleep, one more
	 * message may arrive after it turns false.
	 */
	public boolean isShowImg=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_bind);
		
		searchButton	= (Button)findViewById(R.id.button_Search);
		skipButton		= (Button)findViewById(R.id.button_Skip);
		statusLayout	= (RelativeLayout)findViewById(R.id.relativeLayout_status);
		
		showProductLayout1 = (RelativeLayout)findViewById(R.id.relativeLayout2);
		showProductLayout2 = (RelativeLayout)findViewById(R.id.relativeLayout21);
		
		// Version 2 shows the second layout fixed and starts no thread.
		if (MyAplication.APPVersionCode==2) {
			showProductLayout1.setVisibility(View.INVISIBLE);
			showProductLayout2.setVisibility(View.VISIBLE);
		}else {
			new Thread(){
				public void run() {
					while (isShowImg) {
						try {
							sleep(2000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// The thread only posts messages, so every view change runs in the
						// handler.
						mHandler.obtainMessage(1).sendToTarget(); 
					}
				}
			}.start();
		}
		searchButton.setOnClickListener(this);
		skipButton.setOnClickListener(this);
	}
	Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				// Example: with imgID 1, the flag becomes 2, layout 1 plays the exit animation and
				// layout 2 the enter one; the next tick reverses this.
				if (imgID == 1) {//1到2
					imgID = 2;
					showProductLayout1.setAnimation(AnimationUtils.loadAnimation(BindActivity.this, R.anim.exitanim_show_dev));
					showProductLayout2.setAnimation(AnimationUtils.loadAnimation(BindActivity.this, R.anim.enteranim_show_dev));
					showProductLayout1.setVisibility(View.INVISIBLE);
					showProductLayout2.setVisibility(View.VISIBLE);
				} else {
					imgID = 1;
					showProductLayout2.setAnimation(AnimationUtils.loadAnimation(BindActivity.this, R.anim.exitanim_show_dev));
					showProductLayout1.setAnimation(AnimationUtils.loadAnimation(BindActivity.this, R.anim.enteranim_show_dev));
					showProductLayout1.setVisibility(View.VISIBLE);
					showProductLayout2.setVisibility(View.INVISIBLE);
				}
				
				break;

			default:
				break;
			}

			super.handleMessage(msg);
		}

	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result code for request 10, a cancel included, leads on to MainActivity.
		if (requestCode==10) {
			isShowImg = false;
			Intent i = new Intent(BindActivity.this, MainActivity.class);
			startActivity(i);
			finish();
		}
	}
	@Override
	protected void onDestroy() {
		isShowImg = false;
		super.onDestroy();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_Search:
			//跳转页面
			statusLayout.setVisibility(View.VISIBLE);
			Intent i1 = new Intent(BindActivity.this, SelectDevActivity.class);
			// Request code 10 must match the check in onActivityResult.
			startActivityForResult(i1, 10);
			break;
		case R.id.button_Skip:
			Intent i2 = new Intent(BindActivity.this, MainActivity.class);
			startActivity(i2);
			finish();
			break;

		default:
			break;
		}
	}
	
}
