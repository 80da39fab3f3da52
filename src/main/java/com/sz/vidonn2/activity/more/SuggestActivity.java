/*
 * Shows a feedback page in a WebView next to a form whose text is sent to a server. onCreate
 * chooses the page address from the app version and language. Pressing send with non-blank text
 * builds the request in SetOpinionInfo and runs it through UserLoginNetAsyncTask. That task's
 * onPostExecute shows a success toast only when the parsed reply is the string true. The activity
 * finishes right after starting the request, so the reply arrives after the screen has closed.
 */
package com.sz.vidonn2.activity.more;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.daltezo.gmbh.R;
import com.sz.vidonn2.activity.main.MainActivity;
import com.sz.vidonn2.activity.main.MyAplication;
import com.sz.vidonn2.net.AESXmlStr;
import com.sz.vidonn2.net.MyXmlPullParser;
import com.sz.vidonn2.net.NetAsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 用户反馈界面类
 */
public class SuggestActivity extends Activity implements
		android.view.View.OnClickListener {

	private Button backButton;
	private Button sendButton;
	private EditText suggestEditText;
	private EditText emailEditText;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_more_suggest);

		backButton = (Button) findViewById(R.id.activity_more_suggest_back_button);
		sendButton = (Button) findViewById(R.id.activity_more_suggest_send_button);

		suggestEditText = (EditText) findViewById(R.id.activity_more_suggest_suggest_EditText);
		emailEditText = (EditText) findViewById(R.id.activity_more_suggest_email_EditText);

		backButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);

		webView = (WebView) findViewById(R.id.page_more_suggest_context_webView);

		// Version code 2 gets the English page with an extra limit parameter; otherwise a language
		// containing zh gets the default page and any other language gets the English one.
		if (MyAplication.APPVersionCode == 2) {
			webView.loadUrl("http://www.fitband.example/user/message.aspx?lan=en-us&LimitType=X5");
		} else {
			if (MyAplication.LanguageType.contains("zh"))
				// 中文
				webView.loadUrl("http://www.fitband.example/user/message.aspx");
			else
				// 英文
				webView.loadUrl("http://www.fitband.example/user/message.aspx?lan=en-us");

		}

		// Turns off the cache so the page is loaded from the network each time it opens.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		// Any link tapped in the page is loaded inside this WebView rather than handed to another
		// app.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return false;
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Clears MainActivity's flag here, because neither back path in this class clears it.
		MainActivity.isOpenMoreChild = false;
		super.onDestroy();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_more_suggest_back_button:
			finish();
			overridePendingTransition(R.anim.exitanim_none,
					R.anim.exitanim_l_r);
			break;
		// The trim check below treats whitespace-only text as empty, so it shows the prompt
		// instead of sending.
		case R.id.activity_more_suggest_send_button:
			// 当用户输入有效时，才发送请求建议
			if (suggestEditText.getText().toString().trim().length() > 0) {
				SetOpinionInfo();
				// Closes without waiting for the reply; the task keeps running and reports through
				// onPostExecute.
				finish();
				overridePendingTransition(R.anim.exitanim_none,
						R.anim.exitanim_l_r);
			} else {
				Toast.makeText(
						SuggestActivity.this,
						getResources().getString(R.string.More_Suggest_Tip_PleaseInput),
						Toast.LENGTH_LONG).show();
			}

			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.exitanim_none,
				R.anim.exitanim_l_r);
		super.onBackPressed();
	}

	/**
	 * 发送请求建议请求给服务器
	 */
	private void SetOpinionInfo() {
		// The contact field is sent exactly as typed, even when empty; only the feedback text is
		// checked before this call.
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		// 发送请求体给服务器:(用户ID，反馈内容，反馈人联系方式，版本代号)
		param.add(new BasicNameValuePair("LoginID", MyAplication.userID));
		param.add(new BasicNameValuePair("Contents", suggestEditText.getText()
				.toString()));
		param.add(new BasicNameValuePair("ContactWay", emailEditText.getText()
				.toString()));
		param.add(new BasicNameValuePair("verCode", "VD2013"));
		// AESXmlStr pairs the address from Url_SuggesSend with the parameters, and execute hands
		// it to NetAsyncTask, whose reply string arrives in onPostExecute.
		UserLoginNetAsyncTask us = new UserLoginNetAsyncTask();
		AESXmlStr xs = new AESXmlStr(getResources().getString(R.string.Url_SuggesSend), "",
				param);
		us.execute(xs);
	}

	/**
	 * onPreExecute and onProgressUpdate are empty, so no progress is shown and only the final
	 * reply is acted on.
	 */
	public class UserLoginNetAsyncTask extends NetAsyncTask {

		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(String s) {
			// 获取到NetAsyncTask中返回的回应的字符串
			MyXmlPullParser parser = new MyXmlPullParser();
			try {
				// A reply other than true, or an exception while parsing, ends quietly with no
				// toast.
				String OK = parser.ParserUserLogin(s);
				if (OK.equals("true")) {
					Toast.makeText(
							SuggestActivity.this,
							getResources().getString(R.string.More_Suggest_Tip_Send_Success),
							Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
			}
		}
	}
}
