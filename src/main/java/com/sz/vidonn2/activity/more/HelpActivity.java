/*
 * Shows a help screen with three entries, and each entry opens a web page inside this activity's
 * own WebView; when MainActivity.netEnable is false it shows only a static text instead. onCreate
 * picks the three page URLs from string resources, based on MyAplication.APPVersionCode and on
 * whether the device language contains "zh". It then wires the entries for clicks and touches.
 * pageId records what is on screen, and the back button and the system back key follow the same
 * rule: from a page they return to the entry list, and from the list they close the activity with
 * a slide-out animation. onDestroy clears MainActivity.isOpenMoreChild.
 */
package com.sz.vidonn2.activity.more;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltezo.gmbh.R;
import com.sz.vidonn2.activity.main.MainActivity;
import com.sz.vidonn2.activity.main.MyAplication;

import java.util.Locale;

public class HelpActivity extends Activity implements View.OnClickListener,View.OnTouchListener{

	private Button backButton;
	private WebView webView;
	private LinearLayout buttonLayout;
	private TextView btTextView1,btTextView2,btTextView3;
	private TextView contextTextView;

	private String urlExplain1;
	private String urlExplain2;
	private String urlExplain3;

	/**
	 * 0 means the entry list or the offline text is on screen; 1, 2 and 3 mean the page of
	 * urlExplain1, urlExplain2 or urlExplain3 is shown in webView.
	 */
	private int pageId = 0;

	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_more_help);

		//set layout and textview infomation
		buttonLayout = (LinearLayout) findViewById(R.id.activity_more_help_button_relativeLayout);
		backButton = (Button) findViewById(R.id.activity_more_help_back_button);
		contextTextView = (TextView) findViewById(R.id.page_more_help_context_textView);
		webView = (WebView) findViewById(R.id.page_more_help_context_webView);
		// This text, built from two joined string resources, is what shows instead of the entries
		// when there is no network.
		contextTextView.setText(getResources().getString(R.string.Help_About)+getResources().getString(R.string.Help_About_Addr));

		//init page
		Locale locale = getResources().getConfiguration().locale;
		// Any language code containing "zh" selects the Chinese URLs, and every other language
		// selects the English ones.
		String LanguageType  = locale.getLanguage();
		// Codes 1 and 3 use the same "1"-suffixed resources, and code 2 always uses English; for
		// any other code the three URLs stay null.
		if(MyAplication.APPVersionCode == 0){
			if(LanguageType.contains("zh")){//chinese
				urlExplain1 = getResources().getString(R.string.Url_Explain1_cn);
				urlExplain2 = getResources().getString(R.string.Url_Explain2_cn);
				urlExplain3 = getResources().getString(R.string.Url_Explain3_cn);
			}
			else{//english
				urlExplain1 = getResources().getString(R.string.Url_Explain1_en);
				urlExplain2 = getResources().getString(R.string.Url_Explain2_en);
				urlExplain3 = getResources().getString(R.string.Url_Explain3_en);
			}
		}else if(MyAplication.APPVersionCode == 1){
			if(LanguageType.contains("zh")){//chinese
				urlExplain1 = getResources().getString(R.string.Url_Explain11_cn);
				urlExplain2 = getResources().getString(R.string.Url_Explain21_cn);
				urlExplain3 = getResources().getString(R.string.Url_Explain31_cn);
			}
			else{//english
				urlExplain1 = getResources().getString(R.string.Url_Explain11_en);
				urlExplain2 = getResources().getString(R.string.Url_Explain21_en);
				urlExplain3 = getResources().getString(R.string.Url_Explain31_en);
			}
		}else if(MyAplication.APPVersionCode == 2){
			urlExplain1 = getResources().getString(R.string.Url_Explain12_en);
			urlExplain2 = getResources().getString(R.string.Url_Explain22_en);
			urlExplain3 = getResources().getString(R.string.Url_Explain32_en);
		}else if(MyAplication.APPVersionCode == 3){
			if(LanguageType.contains("zh")){//chinese
				urlExplain1 = getResources().getString(R.string.Url_Explain11_cn);
				urlExplain2 = getResources().getString(R.string.Url_Explain21_cn);
				urlExplain3 = getResources().getString(R.string.Url_Explain31_cn);
			}
			else{//english
				urlExplain1 = getResources().getString(R.string.Url_Explain11_en);
				urlExplain2 = getResources().getString(R.string.Url_Explain21_en);
				urlExplain3 = getResources().getString(R.string.Url_Explain31_en);
			}
		}

		// The network flag is read only once here, so a change while the activity is open does not
		// switch between the entries and the text.
		if(MainActivity.netEnable){
			contextTextView.setVisibility(View.GONE);
			buttonLayout.setVisibility(View.VISIBLE);		
		}else{
			contextTextView.setVisibility(View.VISIBLE);
			buttonLayout.setVisibility(View.GONE);
		}

		btTextView1 = (TextView) findViewById(R.id.activity_more_help_Explain_textView);
		btTextView2 = (TextView) findViewById(R.id.activity_more_help_FAQ_textView);
		btTextView3 = (TextView) findViewById(R.id.activity_more_help_Privacy_textView);
		backButton.setOnClickListener(this);
		btTextView1.setOnClickListener(this);
		btTextView2.setOnClickListener(this);
		btTextView3.setOnClickListener(this);
		// The touch listeners only recolour an entry while it is pressed; the click listeners load
		// the pages.
		btTextView1.setOnTouchListener(this);
		btTextView2.setOnTouchListener(this);
		btTextView3.setOnTouchListener(this);

		// LOAD_NO_CACHE makes each page load fetch from the network rather than from the WebView
		// cache.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); 
		webView.setWebViewClient(new WebViewClient(){
			@Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                view.loadUrl(url);
                return false;
            }
		});// let use current webview open page ,no create new webview
	}
	@Override
	protected void onDestroy() {
		// The shared flag in MainActivity is reset whenever this screen is destroyed, whether
		// through finish or by the system.
		MainActivity.isOpenMoreChild = false;
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.activity_more_help_back_button:
			// Same branching as onBackPressed: on the list the activity closes; on a page it
			// returns to the list, leaving the WebView's own history untouched.
			if(pageId == 0){
				finish();
				// Called right after finish so the exit uses exitanim_l_r instead of the default
				// transition.
				this.overridePendingTransition(R.anim.exitanim_none,R.anim.exitanim_l_r);
			}
			else{
				pageId = 0;
				webView.setVisibility(View.GONE);
				buttonLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.activity_more_help_Explain_textView:
			// Each entry loads its URL, hides the list and shows the WebView; when netEnable was
			// false the list is GONE from the start, so none of these cases can be reached.
			webView.loadUrl(urlExplain1);
			buttonLayout.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			pageId = 1;
			break;
		case R.id.activity_more_help_FAQ_textView:
			webView.loadUrl(urlExplain2);
			buttonLayout.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			pageId = 2;
			break;
		case R.id.activity_more_help_Privacy_textView:
			webView.loadUrl(urlExplain3);
			buttonLayout.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			pageId = 3;
			break;
		default:
			break;
		}
	}
	/**
	 * The system back key first leaves an open page, and finishes only from the list.
	 */
	public void onBackPressed() {  
		if(pageId == 0){
			finish();
			this.overridePendingTransition(R.anim.exitanim_none,R.anim.exitanim_l_r);
		}
		else{
			pageId = 0;
			webView.setVisibility(View.GONE);
			buttonLayout.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch(v.getId()){
		case R.id.activity_more_help_Explain_textView:
			// A pressed entry turns gray; ACTION_UP or ACTION_CANCEL sets it back to black, so a
			// press that is cancelled still restores the colour.
			if(event.getAction() == MotionEvent.ACTION_DOWN){//touch down
				btTextView1.setTextColor(Color.GRAY);
			}
			else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){//touch up
				btTextView1.setTextColor(Color.BLACK);
			}
			break;
		case R.id.activity_more_help_FAQ_textView:
			if(event.getAction() == MotionEvent.ACTION_DOWN){//touch down
				btTextView2.setTextColor(Color.GRAY);
			}
			else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){//touch up
				btTextView2.setTextColor(Color.BLACK);
			}
			break;
		case R.id.activity_more_help_Privacy_textView:
			if(event.getAction() == MotionEvent.ACTION_DOWN){//touch down
				btTextView3.setTextColor(Color.GRAY);
			}
			else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){//touch up
				btTextView3.setTextColor(Color.BLACK);
			}
			break;
		}
		// The activity's own touch result is returned, not a per-view one; while it is false the
		// TextView keeps handling the event and its click listener still runs.
		return super.onTouchEvent(event);
	}
}
