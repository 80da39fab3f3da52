/*
 * Runs the sign-in screen: it checks for Bluetooth LE and builds the forgot-password link. On each
 * resume it either restores a saved login from shared preferences or sends the user into the
 * third-party login screen. Password and third-party logins each post parameters through
 * UserLoginNetAsyncTask, whose requestTypeID picks how onPostExecute parses the reply. A
 * successful login stores the ID and a password hash through saveConfig. loginOK_Next then either
 * fetches the profile (request type 2) or, once a weight is stored, opens the bind or main screen.
 * These callbacks share the IsLogining flag, the one progressDialog and the single preferences
 * editor.
 */
package com.sz.vidonn2.activity.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daltezo.gmbh.R;
import com.sz.vidonn2.activity.bind.BindActivity;
import com.sz.vidonn2.activity.main.MainActivity;
import com.sz.vidonn2.activity.main.MyAplication;
import com.sz.vidonn2.activity.register.RegisterActivity;
import com.sz.vidonn2.activity.setpersoninfo.SetPersonInfoActivity;
import com.sz.vidonn2.data.UserInfoData;
import com.sz.vidonn2.net.AESXmlStr;
import com.sz.vidonn2.net.MyXmlPullParser;
import com.sz.vidonn2.net.NetAsyncTask;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Handles clicks for the login, register and third-party views itself; onClick tells them apart by
 * view ID.
 */
public class LoginActivity extends Activity implements View.OnClickListener {

    private Button loginButton;
    private Button registButton;
    private TextView thirdPartyLoginTextView;
    private TextView forgetpasswordTextView;
    private EditText idEditText;
    private EditText pwEditText;

    /**
     * Login ID and password for the current attempt, filled from the edit texts, from preferences
     * in initLogin (where UserPW then holds the saved hash), or from a third-party login reply.
     */
    private String UserID;
    private String UserPW;
    /**
     * Defaults sent as ThirdName and Thirdsex until a third-party result overwrites them.
     */
    private String otherLogin_Name = "Vidonn";
    private String otherLogin_Sex = "0";
    private String openid;
    private String otherLogin_QQ_Access_token;

    /**
     * Mirrors the IsSupportBluetooth4 preference written in onCreate; loginOK_Next uses it to
     * decide whether a user with no selected device goes to BindActivity.
     */
    private boolean IsSupportBluetooth4 = false;
    /**
     * Set true only after a successful password or third-party reply, so loginOK_Next called while
     * restoring a saved session never fetches the profile.
     */
    private boolean IsLoginOK = false;
    /**
     * Stops a second password login from starting while one is in flight; onPostExecute clears it
     * first thing, whatever the outcome.
     */
    private boolean IsLogining = false;
    /**
     * Raised whenever the third-party screen is launched and cleared on the next onResume.
     */
    private boolean IsOtherLogining = false;


    /**
     * One dialog reference is shared by all requests, so an older dialog has to be dismissed
     * before a new one replaces it, as onActivityResult does.
     */
    private ProgressDialog progressDialog;

    /**
     * The editor is fetched once in onCreate and reused by every write; each write is committed
     * straight away.
     */
    private SharedPreferences sharedprefernces_Config;
    private SharedPreferences.Editor edit_Config;

    /**
     * 第三方登录界面
     */
    private RelativeLayout otherLoginFragmentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_loginpage);

        loginButton = (Button) findViewById(R.id.login_button_login);
        registButton = (Button) findViewById(R.id.login_button_regist);
        thirdPartyLoginTextView = (TextView) findViewById(R.id.login_button_other_login);
        forgetpasswordTextView = (TextView) findViewById(R.id.login_button_forgetpassword);

        otherLoginFragmentLayout = (RelativeLayout) findViewById(R.id.login_OtherLogin_fragment_RelativeLayout);

        // The default link is replaced for Chinese, and both are replaced when APPVersionCode is
        // nonzero. For example, code 0 with language zh_CN gives Url_Forgetpassword_cn, and code 2
        // with en gives Url_Forgetpassword1.
        String url_ForgetPassword = getResources().getString(R.string.Url_Forgetpassword);
        if (MyAplication.LanguageType.toLowerCase().contains("zh")) {
            url_ForgetPassword = getResources().getString(R.string.Url_Forgetpassword_cn);
        }
        if (MyAplication.APPVersionCode != 0) {
            if (MyAplication.LanguageType.toLowerCase().contains("zh")) {
                url_ForgetPassword = getResources().getString(R.string.Url_Forgetpassword1_cn);
            } else {
                url_ForgetPassword = getResources().getString(R.string.Url_Forgetpassword1);
            }
        }
        String btn_ForgetPassword = getResources().getString(R.string.Login_Btn_UserLogin_forgetpassword);
        forgetpasswordTextView.setText(Html.fromHtml(
                "<a href='" + url_ForgetPassword + "'>" + btn_ForgetPassword + "</a>"));
        // LinkMovementMethod makes the anchor built by Html.fromHtml tappable, so a tap opens the
        // URL; this view gets no click listener.
        forgetpasswordTextView.setMovementMethod(LinkMovementMethod.getInstance());


        // Both spans run from index 0 to the label's full length, so the whole label is drawn red
        // and styled as a link.
        SpannableString sp = new SpannableString(
                getResources().getString(R.string.Login_Btn_UserLogin_Other));
        sp.setSpan(new URLSpan("http://www.baidu.com"), 0, sp.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(Color.RED), 0, sp.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        thirdPartyLoginTextView.setText(sp);

        idEditText = (EditText) findViewById(R.id.login_editText_id);
        pwEditText = (EditText) findViewById(R.id.login_editText_pw);

        // MODE_PRIVATE keeps the preferences file to this app.
        sharedprefernces_Config = getSharedPreferences("Vidonn2.0_Config", Context.MODE_PRIVATE);
        edit_Config = sharedprefernces_Config.edit();

        /*
		 * 仅当APPVersionCode为0且语言为中文时显示第三方登录
		 */
        if (MyAplication.APPVersionCode == 0) {
            if (MyAplication.LanguageType.toLowerCase().contains("zh")) {
                thirdPartyLoginTextView.setVisibility(View.VISIBLE);
            } else {
                thirdPartyLoginTextView.setVisibility(View.GONE);
            }
        } else {
            thirdPartyLoginTextView.setVisibility(View.GONE);
        }


        loginButton.setOnClickListener(this);
        registButton.setOnClickListener(this);
        thirdPartyLoginTextView.setOnClickListener(this);


        // 判断设备是否支持BLE
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, getResources().getString(R.string.Comm_Tip_Cue_Dev_Not_Support_Bluetooth4), Toast.LENGTH_SHORT).show();
            IsSupportBluetooth4 = false;
            edit_Config.putBoolean("IsSupportBluetooth4", false);
            edit_Config.commit();

        } else {
            IsSupportBluetooth4 = true;
            edit_Config.putBoolean("IsSupportBluetooth4", true);
            edit_Config.commit();
        }
    }

    /**
     * 第三方登陆
     *
     * @param type 非0时重置上次同步时间
     */
    private void setStartOtherloginView(int type) {
        // A nonzero type resets the last-sync date to 20001010 and the hour to 0, in memory and in
        // preferences, before the screen opens. initLogin passes 1 or 2 here, and 0 only when the
        // saved third-party ID matches MyAplication.qqInputOpenID.
        if (type != 0) {
            MyAplication.X6_dev_Data_LastSync_Date = 20001010;
            MyAplication.X6_dev_Data_LastSync_Hour = 0;
            edit_Config.putInt("X6_dev_Data_LastSync_Date", 20001010);
            edit_Config.putInt("X6_dev_Data_LastSync_Hour", 0);
            edit_Config.commit();
        }
        // Request code 10 is the value onActivityResult checks for before reading the third-party
        // result.
        Intent i1 = new Intent(this, OtherLoginActivity.class);
        startActivityForResult(i1, 10);
        IsOtherLogining = true;
    }

    /**
     * 返回按钮
     */
    @Override
    public void onBackPressed() {
        // The overlay is hidden and the dialog closed before the default back handling finishes
        // the activity.
        if (otherLoginFragmentLayout.getVisibility() == View.VISIBLE) {
            otherLoginFragmentLayout.setVisibility(View.GONE);
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The network check comes first, so with no connection even the register button only shows
        // a toast.
        if (!isNetworkConnected()) {
            Toast.makeText(getApplicationContext(),
                    getResources().getString(R.string.Comm_Tip_NetWork_NotConnect),
                    Toast.LENGTH_LONG).show();
        } else if (otherLoginFragmentLayout.getVisibility() == View.VISIBLE) {
            // While the third-party overlay is visible, any click only hides it.
            otherLoginFragmentLayout.setVisibility(View.GONE);
        } else {
            switch (v.getId()) {
                case R.id.login_button_login:
                    UserID = idEditText.getText().toString();
                    UserPW = pwEditText.getText().toString();
                    // An empty ID is reported before an empty password; both must be non-empty
                    // before a request is sent.
                    if (UserID.length() < 1) {
                        Toast.makeText(this, getResources().getString(R.string.Login_Tip_AccountCanNotEmpty), Toast.LENGTH_SHORT).show();
                    } else if (UserPW.length() < 1) {
                        Toast.makeText(this, getResources().getString(R.string.Login_Tip_PasswordCannotEmpty), Toast.LENGTH_SHORT).show();
                    } else {
                        // Repeated taps while a request is running do nothing because IsLogining
                        // is still true.
                        if (!IsLogining) {
                            IsLogining = true;
                            progressDialog = ProgressDialog.show(this, "",
                                    getResources().getString(R.string.Login_Tip_Logining));
                            List<NameValuePair> param = new ArrayList<NameValuePair>();
                            param.add(new BasicNameValuePair("LoginID", UserID));
                            param.add(new BasicNameValuePair("Password", UserPW));
                            // MobileIMEI and verCode are sent as fixed literals rather than values
                            // read from the device.
                            param.add(new BasicNameValuePair("MobileIMEI", "aaa"));
                            param.add(new BasicNameValuePair("verCode", "VD2013"));
                            // Type 1 makes onPostExecute parse the reply with ParserUserLogin.
                            UserLoginNetAsyncTask userLoginNetAsyncTask = new UserLoginNetAsyncTask(1);
                            AESXmlStr xs = new AESXmlStr(
                                    getResources().getString(R.string.Url_UserLoginUrl),
                                    "",
                                    param);
                            userLoginNetAsyncTask.execute(
                                    new AESXmlStr[]{
                                            xs
                                    });
                        }
                    }
                    break;

                case R.id.login_button_regist:
                    Intent i = new Intent(this, RegisterActivity.class);
                    startActivity(i);
                    break;
                case R.id.login_button_other_login:
                    // Same launch as setStartOtherloginView(0), leaving sync data untouched, plus
                    // a right-to-left entry animation.
                    Intent i1 = new Intent(this, OtherLoginActivity.class);
                    startActivityForResult(i1, 10);
                    IsOtherLogining = true;
                    overridePendingTransition(R.anim.enteranim_r_l, R.anim.exitanim_none);
                    break;

            }
        }
    }

    /**
     * 回调函数
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 10 with RESULT_OK is handled, so a cancelled third-party screen
        // changes nothing. The extras data_OpenID, data_Name, data_Sex and data_Access_Token are
        // expected in the result.
        super.onActivityResult(requestCode, resultCode, data);
        // 根据上面发送过去的请求吗来区别
        if (requestCode == 10 && resultCode == RESULT_OK) {
            /**获取改好后的值**/
            openid = (String) data.getExtras().get("data_OpenID");
            otherLogin_Name = (String) data.getExtras().get("data_Name");
            otherLogin_Sex = (String) data.getExtras().get("data_Sex");
            otherLogin_QQ_Access_token = (String) data.getExtras().get("data_Access_Token");

            // ThridSource and Thirdsex are spelled as the server parameters are sent; the same
            // five parameters are built in otherLoginOK.
            List<NameValuePair> param = new ArrayList<NameValuePair>();
            param.add(new BasicNameValuePair("ThirdId", openid));
            param.add(new BasicNameValuePair("ThirdName", otherLogin_Name));
            param.add(new BasicNameValuePair("Thirdsex", otherLogin_Sex));
            param.add(new BasicNameValuePair("ThridSource", "1"));
            param.add(new BasicNameValuePair("verCode", "VD2013"));
            // Closes any dialog still open from an earlier request before its reference is
            // overwritten.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // Raising IsLogining keeps a password login from starting while this third-party
            // request runs.
            IsLogining = true;
            progressDialog = ProgressDialog.show(this, "",
                    getResources().getString(R.string.Login_Tip_Logining));
            // Type 3 makes onPostExecute parse with ParserOtherLogin and split the returned
            // credentials.
            UserLoginNetAsyncTask userLoginNetAsyncTask = new UserLoginNetAsyncTask(3);
            AESXmlStr xs = new AESXmlStr(
                    getResources().getString(R.string.Url_OtherLogin),
                    "",
                    param);
            userLoginNetAsyncTask.execute(
                    new AESXmlStr[]{
                            xs
                    });
        }
    }

    /**
     * Sends the same third-party login request as onActivityResult, using an ID, name and sex
     * passed in directly. It shows no progress dialog, does not raise IsLogining and leaves the
     * stored access token as it was.
     */
    public void otherLoginOK(String id, String Name, String Sex) {
        openid = id;
        otherLogin_Name = Name;
        otherLogin_Sex = Sex;
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        param.add(new BasicNameValuePair("ThirdId", openid));
        param.add(new BasicNameValuePair("ThirdName", otherLogin_Name));
        param.add(new BasicNameValuePair("Thirdsex", otherLogin_Sex));
        param.add(new BasicNameValuePair("ThridSource", "1"));
        param.add(new BasicNameValuePair("verCode", "VD2013"));
        UserLoginNetAsyncTask userLoginNetAsyncTask = new UserLoginNetAsyncTask(3);
        AESXmlStr xs = new AESXmlStr(
                getResources().getString(R.string.Url_OtherLogin),
                "",
                param);
        userLoginNetAsyncTask.execute(
                new AESXmlStr[]{
                        xs
                });
    }

    /**
     * One task per request. The constructor's type ID decides the branch in onPostExecute: 1 for
     * password login, 2 for profile fetch, 3 for third-party login, and 4 for token update, which
     * has no branch.
     */
    public class UserLoginNetAsyncTask extends NetAsyncTask {
        private int requestTypeID = 0;

        public UserLoginNetAsyncTask(int id) {
            this.requestTypeID = id;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onProgressUpdate(Integer... progress) {

        }

        @Override
        protected void onPostExecute(String result) {
            MyXmlPullParser parser = new MyXmlPullParser();
            // Cleared before parsing, so any outcome, including an exception, allows a new
            // attempt.
            IsLogining = false;
            switch (requestTypeID) {
                case 1:
                    try {
                        // Only the exact parsed state true counts as success; the failure branches
                        // below test the raw reply instead of the parsed state.
                        String state = parser.ParserUserLogin(result);
                        if (state.equals("true")) {
                            if (UserID != null && UserPW != null) {
                                saveConfig(UserID, UserPW);
                                // Blanking the stored third-party openid marks this as a password
                                // session, so initLogin later takes its branch for no third-party
                                // ID.
                                edit_Config.putString("otherLogin_QQ_Openid", "");
                                edit_Config.commit();
                            }
                            IsLoginOK = true;
                            loginOK_Next();
                        } else if (result.equals("-3")) {
                            // 没有网络
                            IsLoginOK = false;
                            // Each failure calls saveConfig with empty strings, which stores an
                            // empty ID and, because passwordHash returns "" for an empty password,
                            // an empty hash. The next resume therefore finds no saved login.
                            saveConfig("", "");
                            Toast.makeText(LoginActivity.this,
                                    getResources().getString(R.string.Comm_Tip_NetWork_Enable),
                                    Toast.LENGTH_LONG).show();
                        } else if (result.contains("10019")) {
                            progressDialog.dismiss();
                            IsLoginOK = false;
                            saveConfig("", "");
                            Toast.makeText(LoginActivity.this, getResources().getString(R.string.Login_Tip_PasswordError),
                                    Toast.LENGTH_LONG).show();
                        } else if (result.contains("10004")) {
                            // LoginID错误
                            IsLoginOK = false;
                            saveConfig("", "");
                            Toast.makeText(LoginActivity.this,
                                    getResources().getString(R.string.Login_Tip_No_User),
                                    Toast.LENGTH_LONG).show();
                        } else {
                            IsLoginOK = false;
                            saveConfig("", "");
                            Toast.makeText(LoginActivity.this,
                                    getResources().getString(R.string.Login_Tip_LoginFalse),
                                    Toast.LENGTH_LONG).show();
                        }
                        // One dismiss covers every outcome of this branch.
                        progressDialog.dismiss();
                    } catch (Exception e) {
                        // If parsing or a branch throws, the dialog is still closed and the saved
                        // credentials are left as they were.
                        IsLogining = false;
                        progressDialog.dismiss();
                    }

                    break;
                case 2:
                    try {
                        // 获取用户信息
                        UserInfoData userinfo = parser.ParserUserIndo(result);
                        // A null profile does nothing. A missing or blank weight opens
                        // SetPersonInfoActivity without finishing this screen.
                        if (userinfo != null) {
                            if (userinfo.getWeight() == null) {
                                Intent i = new Intent(LoginActivity.this, SetPersonInfoActivity.class);
                                startActivity(i);
                            } else {
                                if (!userinfo.getWeight().trim().equals("")) {
                                    // The profile is copied into preferences. Because Uweight is
                                    // what loginOK_Next checks, storing it lets the call below
                                    // move on to the bind or main screen instead of fetching
                                    // again.
                                    edit_Config.putString("Email", userinfo.getEmail());
                                    edit_Config.putString("Mobile", userinfo.getMobile());
                                    edit_Config.putString("Nicname", userinfo.getName());
                                    edit_Config.putString("UheadImg", userinfo.getHeadImgUrl());
                                    edit_Config.putString("UserScore", userinfo.getScore());
                                    edit_Config.putString("UserLevel", userinfo.getLevel());
                                    edit_Config.putString("UserLevelEn", userinfo.getLevelEn());
                                    edit_Config.putString("Introduce", userinfo.getIntroduce());
                                    edit_Config.putString("Usex", userinfo.getSex());
                                    edit_Config.putString("Birthday", userinfo.getBirthday());
                                    edit_Config.putString("Uheight", userinfo.getHeight());
                                    edit_Config.putString("Uweight", userinfo.getWeight());
                                    edit_Config.putString("DeviceID", userinfo.getDeviceID());
                                    edit_Config.putString("Createdate", userinfo.getCreateDate());
                                    edit_Config.putString("LastLogindate", userinfo.getLastLoginDate());
                                    edit_Config.putString("LoginCount", userinfo.getLoginCount());
                                    edit_Config.commit();
                                    loginOK_Next();
                                } else {
                                    // 跳转到身份设置界面
                                    Intent i = new Intent(LoginActivity.this, SetPersonInfoActivity.class);
                                    startActivity(i);
                                }
                            }
                        }

                    } catch (Exception e) {
                        // A failed parse only logs and clears the flag; the user stays on this
                        // screen.
                        e.printStackTrace();
                        IsLogining = false;
                    }

                    break;
                case 3:
                    // The dialog is closed before parsing, so a null state or an exception leaves
                    // the user here with no dialog.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    try {
                        IsLogining = false;
                        // 第三方登录
                        String state = parser.ParserOtherLogin(result);
                        if (state != null) {
                            MyAplication.OtherloginID = 1;
                            // The state is split at its first hyphen. For example, 12345-abc gives
                            // UserID 12345 and UserPW abc. With no hyphen, indexOf returns -1,
                            // substring throws and the catch below handles it.
                            int offset = state.indexOf("-");
                            UserID = state.substring(0, offset);
                            UserPW = state.substring(offset + 1, state.length());
                            // Inputs are locked, and the password field shows a fixed placeholder
                            // instead of the value received.
                            loginButton.setEnabled(false);
                            registButton.setEnabled(false);
                            idEditText.setEnabled(false);
                            pwEditText.setEnabled(false);
                            idEditText.setText(UserID);
                            pwEditText.setText("vidonn");
                            // Stores the received ID and the hash of the received password, the
                            // same way as a password login.
                            saveConfig(UserID, UserPW);

                            // OtherloginID 1 marks a third-party session in preferences; the name
                            // and sex come from the third-party result, and goal gets a default of
                            // 10000.
                            edit_Config.putInt("OtherloginID", MyAplication.OtherloginID);
                            edit_Config.putString("Nicname", otherLogin_Name);
                            edit_Config.putString("Usex", otherLogin_Sex);
                            edit_Config.putString("goal", "10000");
                            edit_Config.commit();
                            IsLoginOK = true;
                            // The token update runs as type 4, which has no branch in
                            // onPostExecute, so its reply is ignored and loginOK_Next proceeds
                            // without waiting for it.
                            updateToken(openid, otherLogin_QQ_Access_token);
                            loginOK_Next();
                        }
                    } catch (Exception e) {
                        IsLogining = false;
                    }

                    break;
                default:
                    break;
            }


        }

    }

    // 保存本地信息
    private void saveConfig(String Name, String Password) {
        // Stores the raw ID next to passwordHash(Name, Password); an empty password gives an empty
        // hash, which initLogin reads as no saved login.
        edit_Config.putString("UserID", Name);
        edit_Config.putString("UserPW", passwordHash(Name, Password));
        edit_Config.commit();
    }

    /**
     * What is kept of a password: the SHA-256 of the login ID and password, in hex, never the
     * password itself; "" for an empty password, which marks no saved login.
     */
    public static String passwordHash(String id, String password) {
        if (password.equals("")) {
            return "";
        }
        try {
            // The ID and password are joined with a colon before hashing, so the same password
            // under two IDs gives different results; for example, ID a with password b hashes the
            // UTF-8 bytes of a:b.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest((id + ":" + password).getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            // Each of the 32 digest bytes becomes two lowercase hex digits, giving 64 characters
            // in all; %02x keeps the leading zero, so byte 0x0a gives 0a.
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // Java requires SHA-256 and UTF-8 to be available, so this wraps only an unexpected
            // failure as an unchecked exception.
            throw new IllegalStateException(e);
        }
    }

    // 获得本地信息
    private String getConfig(String key) {
        // A missing key reads as "", the value initLogin treats as nothing saved.
        return (sharedprefernces_Config.getString(key, ""));
    }

    public boolean isNetworkConnected() {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        // No active network gives false; otherwise the result is the network's availability, not a
        // check that the server is reachable.
        if (mNetworkInfo != null) {
            return mNetworkInfo.isAvailable();
        }
        return false;
    }

    /**
     * Fetches the profile for the given ID as request type 2; the reply either stores the profile
     * and re-enters loginOK_Next or opens SetPersonInfoActivity.
     */
    public void getUserInfoFromNet(String userid) {
        String url = getResources().getString(R.string.Url_GetUserInfo);
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        param.add(new BasicNameValuePair("LoginID", userid));
        param.add(new BasicNameValuePair("verCode", "VD2013"));
        AESXmlStr xs = new AESXmlStr(
                url,
                "",
                param);
        UserLoginNetAsyncTask userLoginNetAsyncTask =
                new UserLoginNetAsyncTask(2);
        userLoginNetAsyncTask.execute(
                new AESXmlStr[]{
                        xs
                });
    }

    public void loginOK_Next() {
        // A null default tells a weight never stored apart from a blank one, though both lead to a
        // profile fetch, and only when IsLoginOK is true.
        String userWeight = sharedprefernces_Config.getString("Uweight", null);
        /**登录成功后判断用户信息是否存在*/
        if (userWeight == null) {
            if (IsLoginOK) {
                getUserInfoFromNet(UserID);
            }
        } else if (!userWeight.trim().equals("")) {
            // A non-blank weight means the profile is complete. If no device address is saved and
            // BLE is supported, the user goes to BindActivity, otherwise to MainActivity; this
            // screen finishes either way.
            if (getConfig("UserCurrentSelcetDevAddr").equals("") && IsSupportBluetooth4) {
                Intent i = new Intent(this, BindActivity.class);
                startActivity(i);
                finish();
            } else {
                Intent i = new Intent(this, MainActivity.class);
                startActivity(i);
                finish();
            }
        } else {
            if (IsLoginOK) {
                getUserInfoFromNet(UserID);
            }
        }
    }

    @Override
    protected void onResume() {
        // When the static exit flag is set, the activity finishes and the whole process ends
        // instead of resuming.
        if (SetPersonInfoActivity.exitAPP) {
            finish();
            System.exit(0);
        } else {
            // initLogin runs on every resume, so returning from another screen re-checks the saved
            // login.
            initLogin();
            if (IsOtherLogining) {
                IsOtherLogining = false;
            }
            super.onResume();
        }
    }

    /**
     * 初始化登录
     */
    private void initLogin() {
        // UserPW read here is the stored hash, not the typed password.
        UserID = getConfig("UserID");
        UserPW = getConfig("UserPW");
        if (UserID.equals("") || UserPW.equals("")) {
            // With no saved login and MyAplication.isQQOpenAPP set, the third-party screen opens
            // in mode 1 and sync data is reset; otherwise the form simply waits for input.
            if (MyAplication.isQQOpenAPP) {
                OtherLoginActivity.startTypeID = 1;
                setStartOtherloginView(1);
            }
        } else {
            // An empty stored openid means the saved login came from the password flow.
            String otherLogin_Openid = sharedprefernces_Config.getString("otherLogin_QQ_Openid", "");
            if (MyAplication.isQQOpenAPP) {
                if (otherLogin_Openid.equals("")) {
                    // The dialog cannot be dismissed without a choice: the positive button starts
                    // a third-party login in mode 1, and the negative one carries on with the
                    // saved login through loginOK_Next.
                    AlertDialog.Builder vidonnToQQLoginDialog = new AlertDialog.Builder(this);
                    vidonnToQQLoginDialog.setCancelable(false);
                    vidonnToQQLoginDialog.setMessage("当前号码与QQ号码不一致是否需要切换")
                            // Set the action buttons
                            .setPositiveButton("切换",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface arg0,
                                                int arg1) {
                                            OtherLoginActivity.startTypeID = 1;
                                            setStartOtherloginView(1);
                                        }
                                    })
                            .setNegativeButton("取消",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface arg0,
                                                int arg1) {
                                            loginOK_Next();
                                        }
                                    });
                    vidonnToQQLoginDialog.show();

                } else if (otherLogin_Openid.equals(MyAplication.qqInputOpenID)) {
                    // The saved openid matches the one the app was opened with, so the screen
                    // opens in mode 2 without resetting sync data.
                    OtherLoginActivity.startTypeID = 2;
                    setStartOtherloginView(0);
                } else {
                    // A different openid shows the same choice, but the positive button passes 2,
                    // which also resets sync data.
                    AlertDialog.Builder vidonnToQQLoginDialog = new AlertDialog.Builder(this);
                    vidonnToQQLoginDialog.setCancelable(false);
                    vidonnToQQLoginDialog.setMessage("当前号码与QQ号码不一致是否需要切换")
                            // Set the action buttons
                            .setPositiveButton("切换",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface arg0,
                                                int arg1) {
                                            OtherLoginActivity.startTypeID = 1;
                                            setStartOtherloginView(2);
                                        }
                                    })
                            .setNegativeButton("取消",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface arg0,
                                                int arg1) {
                                            loginOK_Next();
                                        }
                                    });
                    vidonnToQQLoginDialog.show();

                }
            } else {
                if (!otherLogin_Openid.equals("")) {
                    // The key is read exactly as spelled here; a missing value reads as 0, which
                    // is earlier than any current time, so it counts as expired.
                    long otherLogin_QQ_Expires_long = sharedprefernces_Config.getLong("otherLogin_QQ_Axpires_long", 0);
                    if (otherLogin_QQ_Expires_long < System.currentTimeMillis()) {
                        // token过期，重新进行第三方登录
                        System.out.println("token过期");
                        OtherLoginActivity.startTypeID = 1;
                        setStartOtherloginView(1);
                    } else {
                        loginOK_Next();
                    }
                } else {
                    loginOK_Next();
                }
            }
        }
    }

    /**
     * Sends the third-party ID and access token as request type 4; onPostExecute has no branch for
     * that type, so nothing happens when the reply arrives.
     */
    private void updateToken(String openID, String token) {
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        param.add(new BasicNameValuePair("ThirdId", openID));
        param.add(new BasicNameValuePair("ThridSource", "1"));
        param.add(new BasicNameValuePair("access_token", token));
        UserLoginNetAsyncTask userLoginNetAsyncTask = new UserLoginNetAsyncTask(4);
        AESXmlStr xs = new AESXmlStr(
                getResources().getString(R.string.Url_SetQQ_Token),
                "",
                param);
        userLoginNetAsyncTask.execute(
                new AESXmlStr[]{
                        xs
                });
    }

}
