/*
 * Shows a full-screen launch screen and records in static fields of MyAplication which package is
 * installed, the system language and whether the app was started with an "openid" extra. It then
 * checks whether BLE is usable and stores the result in the "Vidonn2.0_Config" preferences. If an
 * adapter exists but is switched off, it asks the user to turn Bluetooth on and lets
 * onActivityResult decide whether to continue or quit. Otherwise it opens LoginActivity after half
 * a second and finishes.
 */
package com.sz.vidonn2.activity.splashpage;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.daltezo.gmbh.R;
import com.sz.vidonn2.activity.login.LoginActivity;
import com.sz.vidonn2.activity.main.MyAplication;

import java.util.Locale;

/**
 * 开屏界面
 *
 */
public class SplashPage extends Activity
{
	/**
	 * Committed to preferences under the same key on both exits from onCreate, so the value is
	 * saved whether or not the enable prompt is shown.
	 */
	private boolean IsSupportBluetooth4 = false;// 是否支持蓝牙4.0
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Window features must be requested before the content view is set, and the framework
		// throws if they are requested after it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_splashpage);
		
		// Maps the installed package name to a code from 0 to 3 in MyAplication.APPVersionCode;
		// any other package leaves the field unchanged.
		if (getPackageName().equals("com.sz.vidonn")) {
			MyAplication.APPVersionCode = 0;
		}else if (getPackageName().equals("com.sz.smartband.zx")) {
			MyAplication.APPVersionCode = 1;
		}else if (getPackageName().equals("com.india.powerplay")) {// 印度
			MyAplication.APPVersionCode = 2;
		}else if(getPackageName().equals("com.daltezo.gmbh")){//德国
			MyAplication.APPVersionCode = 3;
		}
		
	
		Locale locale = getResources().getConfiguration().locale;
		MyAplication.LanguageType = locale.getLanguage();
		
		// The two token extras are read but their values are dropped, so only "openid" affects
		// state.
		Intent qqInput = getIntent();
		String qqOpenID = qqInput.getStringExtra("openid");
		qqInput.getStringExtra("accesstoken");
		qqInput.getStringExtra("accesstokenexpiretime");
		
		if (qqOpenID == null) {
			MyAplication.isQQOpenAPP = false;
		}else {
			MyAplication.isQQOpenAPP = true;
			MyAplication.qqInputOpenID = qqOpenID;
			// When the app is already running, the ACTION_Finish_MainActivity broadcast is sent so
			// the running instance receives it.
			if (MyAplication.isAppStart) {
				Intent intent= new Intent(MyAplication.ACTION_Finish_MainActivity);
				sendBroadcast(intent);
			}
		}
		SharedPreferences sharedprefernces_Config = getSharedPreferences("Vidonn2.0_Config",Activity.MODE_PRIVATE);
		Editor edit_Config = sharedprefernces_Config.edit();
		
		// 判断设备是否支持BLE
		if(!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)){
			IsSupportBluetooth4 = false;
		}else{
			IsSupportBluetooth4 = true;
		}
		// Below API 18 there is no BLE; from 18 on the feature check above stands, and the flag is
		// also cleared when no adapter exists.
		if (android.os.Build.VERSION.SDK_INT<18) {
			IsSupportBluetooth4 = false;
		}else {
			// 判断设备手机设备是否支持BLe
			final BluetoothManager bluetoothManager =
					(BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
			BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();
			if (mBluetoothAdapter == null) {
				IsSupportBluetooth4 = false;
			}
			
			// 判断蓝牙是否打开
			if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) {
				edit_Config.putBoolean("IsSupportBluetooth4", IsSupportBluetooth4);
				edit_Config.commit();

				Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
				startActivityForResult(enableBtIntent, 10);
				return ;
			}
			
		}
		edit_Config.putBoolean("IsSupportBluetooth4", IsSupportBluetooth4);
		edit_Config.commit();
		
		//延时后进入登录界面
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				
				Intent i = new Intent(SplashPage.this,
						LoginActivity.class);
				startActivity(i);
				SplashPage.this.finish();
			}
		}, 500);
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Declining the enable prompt closes the app. Any other outcome, including a successful
		// enable or another request code, goes on to login.
		if (requestCode == 10 && resultCode == RESULT_CANCELED) {
			finish();
		}else {
			Intent i = new Intent(this, LoginActivity.class);
			startActivity(i);
			finish();
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	@Override
	protected void onPause() {
		// Exceptions from the push library are caught so the super call always runs.
		try {
			JPushInterface.onPause(this);
		} catch (Exception e) {
		}
		super.onPause();
	}
	@Override
	protected void onResume() {
		try {
			JPushInterface.onResume(this);
		} catch (Exception e) {
		}
		super.onResume();
	}
	
}
