/*
 * Collects a nickname, an email and a password typed twice, checks that all four are filled and
 * that the passwords match, then posts a registration request through UserRegNetAsyncTask while a
 * progress dialog shows. When the parsed reply is "true", the email, password and nickname are
 * written to the shared Vidonn2.0_Config preferences and SetPersonInfoActivity is started. Any
 * other reply picks a failure toast by looking for codes in the raw reply text. The progress
 * dialog opened in onClick is dismissed in the task's onPostExecute on every path, including its
 * catch block.
 */
package com.sz.vidonn2.activity.register;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.daltezo.gmbh.R;
import com.sz.vidonn2.activity.login.LoginActivity;
import com.sz.vidonn2.activity.setpersoninfo.SetPersonInfoActivity;
import com.sz.vidonn2.net.AESXmlStr;
import com.sz.vidonn2.net.MyXmlPullParser;
import com.sz.vidonn2.net.NetAsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RegisterActivity  extends Activity implements View.OnClickListener{
	
	private Button backButton;
	private Button registerButton;
	
	private EditText idEditText;
	private EditText emailEditText;
	private EditText passwordEditText;
	private EditText passwordrepeatEditText;
	
	/**
	 * Snapshots of the trimmed inputs, taken on each Register tap; the success path in the task
	 * reads the fields again instead of using these.
	 */
	private String userID;
	private String userEmail;
	private String userPW;
	private String userPWRepeat;
	
	private ProgressDialog progressDialog;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);	
		setContentView(R.layout.activity_register);
	
		backButton = (Button)findViewById(R.id.reg_Button_back);
		registerButton = (Button)findViewById(R.id.reg_Button_Register);
		
		idEditText = (EditText)findViewById(R.id.reg_editText_UserID);
		emailEditText = (EditText)findViewById(R.id.reg_editText_UserEmail);
		passwordEditText = (EditText)findViewById(R.id.reg_editText_UserPW);
		passwordrepeatEditText = (EditText)findViewById(R.id.reg_editText_UserPW_Repeat);
		
		backButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		
	
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.reg_Button_back:{
		
			finish();
			break;
		}
		case R.id.reg_Button_Register:{
			
			// Trimming makes input of only spaces count as empty, so it fails the check below.
			userID = idEditText.getText().toString().trim();
			userEmail = emailEditText.getText().toString().trim();
			userPW = passwordEditText.getText().toString().trim();
			userPWRepeat = passwordrepeatEditText.getText().toString().trim();
			
			if (userID.equals("")||userEmail.equals("")||userPW.equals("")||userPWRepeat.equals("")) {
				Toast toast =Toast.makeText(getApplicationContext(), getResources().getString(R.string.Reg_Tip_CompleteInfo), Toast.LENGTH_SHORT);
				toast.show();
				break;
			}
			// Both passwords are compared after trimming, so "abc " and "abc" match.
			if (!userPW.equals(userPWRepeat)) {
				Toast toast =Toast.makeText(getApplicationContext(), getResources().getString(R.string.Reg_Tip_PasswordNotSame), Toast.LENGTH_SHORT);
				toast.show();
				break;
			}
			
			progressDialog= ProgressDialog.show(this, "", getResources().getString(R.string.Reg_Tip_IsRegisting));
		
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			// The nickname field is sent as Nicname and the email as LoginID, so the email is the
			// account identifier.
			param.add(new BasicNameValuePair("Nicname",userID));	
			param.add(new BasicNameValuePair("LoginID",userEmail));
			param.add(new BasicNameValuePair("Password", userPW));
			param.add(new BasicNameValuePair("verCode","VD2013"));
			
			UserRegNetAsyncTask userLoginNetAsyncTask = new UserRegNetAsyncTask();
			
			
			// Bundles the registration URL from resources with the parameters; execute hands this
			// to the task, and the reply string arrives in onPostExecute.
			AESXmlStr xs = new AESXmlStr(getResources().getString(R.string.Url_UseReguserUrl),"",param);
			userLoginNetAsyncTask.execute(xs);
			
			break;	
			
		}
		default: break;
	}
	}
	/**
	 * 
	 * 保存用户设置
	 * */
    private void saveConfig(String iUserID, String iUserPW, String iUserName) {
		// The email is stored under the UserID key, which SetPersonInfoActivity later reads as
		// both LoginID and Email.
		SharedPreferences sp = getSharedPreferences("Vidonn2.0_Config",
				MODE_PRIVATE);
		
		SharedPreferences.Editor edit = sp.edit();
		
		edit.putString("UserID", iUserID);
		// The password is stored as LoginActivity.passwordHash of the id and password, not as
		// typed.
		edit.putString("UserPW", LoginActivity.passwordHash(iUserID, iUserPW));
		edit.putString("UserName", iUserName);
		
		System.out.println("UserID="+iUserID);
		// commit writes synchronously, so these values are in place before SetPersonInfoActivity
		// is started and reads them.
		edit.commit();
	}
	
    /**
     * The two empty overrides leave the progress dialog from onClick as the only feedback while
     * the request runs.
     */
    public class UserRegNetAsyncTask extends NetAsyncTask{

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onProgressUpdate(Integer... unused) {
		}
		@Override
		protected void onPostExecute(String result) {
			MyXmlPullParser parser = new MyXmlPullParser();
			
			try{
			// If ParserUserLogin throws, the catch below shows the generic failure toast and still
			// dismisses the dialog.
			String state = parser.ParserUserLogin(result);

			if(state.trim().equals("true")){
				
				// These values are read from the fields again rather than from userID, userEmail
				// and userPW.
				String id = emailEditText.getText().toString().trim();
				String pw = passwordEditText.getText().toString().trim();
				String name = idEditText.getText().toString().trim();
				
				saveConfig(id, pw, name);
				
				Toast.makeText(RegisterActivity.this , getResources().getString(R.string.Reg_Tip_Regist_OK),Toast.LENGTH_LONG).show();
				
				//注册成功
				
				Intent i = new Intent(RegisterActivity.this,SetPersonInfoActivity.class);
				startActivity(i);
				finish();
				
				
			}else if(result.contains("12202")){
				//邮箱格式不对
				Toast.makeText(RegisterActivity.this , getResources().getString(R.string.Reg_Tip_Account_MustBeEmail), Toast.LENGTH_LONG).show();
			}else if(result.contains("12203")){
				//账号已被使用
				Toast.makeText(RegisterActivity.this , getResources().getString(R.string.Reg_Tip_Account_IsUsed), Toast.LENGTH_LONG).show();
			}else{
				// Reached by any reply whose state is not "true" and that contains neither code
				// checked above.
				Toast.makeText(RegisterActivity.this , getResources().getString(R.string.Reg_Tip_Regist_Fail), Toast.LENGTH_LONG).show();				
			}	
			
			progressDialog.dismiss();
			}catch(Exception e){
				Toast.makeText(RegisterActivity.this , getResources().getString(R.string.Reg_Tip_Regist_Fail), Toast.LENGTH_LONG).show();
				progressDialog.dismiss();
			}
		}
    }
}
