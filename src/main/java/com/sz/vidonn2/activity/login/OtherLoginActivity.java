/*
 * Shows the QQ sign-in screen. On creation it reads the saved QQ token, open ID, name, sex and
 * expiry from the private preferences file. On every resume it compares that expiry with the clock
 * to set isQQLogin and the status button's text. The static startTypeID outlives any one instance,
 * and onDestroy sets it back to 0.
 */
package com.sz.vidonn2.activity.login;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.daltezo.gmbh.R;
import com.sz.vidonn2.activity.main.MyAplication;

public class OtherLoginActivity extends Activity implements View.OnClickListener {

	public static int startTypeID = 0;
	
	private SharedPreferences sharedprefernces_Config;
	private SharedPreferences.Editor edit_Config;
	
	private Button qqLoginButton ;
	private Button qqLoginStatusButton ;
	
	private String APP_ID = "YOUR_QQ_APP_ID";
	private String SCOPE = "all";
	private String otherLogin_QQ_Access_token = "";
	private String otherLogin_Openid = "" ;
	/**
	 * This default holds only until onCreate, which replaces it with the stored name or an empty
	 * string.
	 */
	private String otherLogin_Name = "Vidonn";
	private String otherLogin_Sex = "0";
	private String otherLogin_Icon_Url = "";
	private String expires_in = "";
	private long otherLogin_QQ_Expires_long = 0 ;
	
	private boolean isQQLogin = false ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_otherlogin);
	  
	    qqLoginButton = (Button) this.findViewById(R.id.activity_other_login_qq_Button);
	    qqLoginStatusButton = (Button) this.findViewById(R.id.activity_other_login_qq_status_Button);
	    
	    sharedprefernces_Config = this.getSharedPreferences("Vidonn2.0_Config", Context.MODE_PRIVATE);
		edit_Config = sharedprefernces_Config.edit();
		otherLogin_QQ_Access_token = sharedprefernces_Config.getString("otherLogin_QQ_Access_token", "");
		otherLogin_Openid = sharedprefernces_Config.getString("otherLogin_QQ_Openid", "");
		otherLogin_Name = sharedprefernces_Config.getString("otherLogin_QQ_Name", "");
		otherLogin_Sex = sharedprefernces_Config.getString("otherLogin_QQ_Sex", "");
		// The expiry is read under the key spelled exactly as written here. A missing key gives 0,
		// which onResume treats as expired because the current time is always positive.
		otherLogin_QQ_Expires_long = sharedprefernces_Config.getLong("otherLogin_QQ_Axpires_long", 0);
		expires_in = otherLogin_QQ_Expires_long+"";
		
		qqLoginButton.setOnClickListener(this);
		qqLoginStatusButton.setOnClickListener(this);
		
		//如果QQ是打开APP的方式进入
		if(MyAplication.isQQOpenAPP && startTypeID != 1 ){
			
		}
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		default:
			return;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		//如果在有效期内
		if(otherLogin_QQ_Expires_long > System.currentTimeMillis()){
			isQQLogin = true ;
			qqLoginStatusButton.setText(getResources().getString(R.string.Login_Btn_UserLogin_Other_Authorize_Yes));
		}else{
			isQQLogin = false ;
			qqLoginStatusButton.setText(getResources().getString(R.string.Login_Btn_UserLogin_Other_Authorize_N0));
		}
		
	}
	
	
	public void onBackPressed(){
		super.onBackPressed() ;
		// The exit animations are swapped in after the default back handling and finish.
		// overridePendingTransition has to follow finish for the transition to take effect.
		finish();
		OtherLoginActivity.this.overridePendingTransition(R.anim.exitanim_none, R.anim.exitanim_l_r);
	}

	@Override
	protected void onDestroy() {
		// Cleared before the superclass call, so the next launch starts from type 0 unless
		// something sets it again.
		startTypeID = 0 ;
		super.onDestroy();
	}

}
