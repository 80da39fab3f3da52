/*
 * Lets the user choose which installed apps belong in the notification package list kept in
 * MyAplication.appNotificationPackageName. The screen's list shows only the selected apps. 200 ms
 * after onCreate, GetAppsThread reads all installed packages on the main thread, marks those whose
 * package name is in the saved list, and fills both adapters. The add button opens a dialog
 * listing every app, where taps toggle each app's enabled flag, and the dialog's sure button
 * rebuilds the selected list from those flags. The sure button writes the selected package names
 * back and returns RESULT_OK, or RESULT_CANCELED if loading never finished.
 */
package com.sz.vidonn2.activity.more;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.daltezo.gmbh.R;
import com.sz.vidonn2.activity.main.MyAplication;
import com.sz.vidonn2.data.AppPackageInfo;

import java.util.ArrayList;
import java.util.List;

public class SelectNotificationApp_Activity extends Activity implements View.OnClickListener{
	/**
	 * Set only once the package scan completes; until then the sure button stores nothing.
	 */
	private boolean isLoadAppInfoOK = false;
	/**
	 * Holds every installed app, while appInfoItems_Selected holds the same objects for the
	 * enabled ones, so a flag changed through one list is seen through the other.
	 */
	private ArrayList<AppPackageInfo> appInfoItems = new ArrayList<AppPackageInfo>();
	private ArrayList<AppPackageInfo> appInfoItems_Selected = new ArrayList<AppPackageInfo>();
	private AppListAdpater appListAdpater;
	private AppListAdpater appListAdpater_Selected;
	private ArrayList<String> enablePackageList;

	private ListView lv;
	private TextView selectedTextView;
	private TextView isLoadingTextView;
	private Button backButton;
	private Button sureButton;
	private Button addButton;

	private AlertDialog.Builder dialog;
	private ListViewOnItemClickListener listViewOnItemClickListener;
	private ListViewOnItemClickListener listViewOnItemClickListener_Selected;

	private PackageManager pm;
	/**
	 * The number shown in selectedTextView: raised for each match during loading and changed by
	 * each toggle in the dialog or removal from the selected list.
	 */
	private int count = 0;

	private Handler mHandler = new Handler();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_selectnotificationapp);

		lv = (ListView) findViewById(R.id.activity_selectnotificationapp_listView);
		selectedTextView = (TextView) findViewById(R.id.activity_selectnotificationapp_selected_count_textView);
		isLoadingTextView = (TextView) findViewById(R.id.activity_selectnotificationapp_loading_TextView);
		backButton = (Button) findViewById(R.id.activity_selectnotificationapp_back_button);
		sureButton = (Button) findViewById(R.id.activity_selectnotificationapp_sure_button);
		addButton = (Button) findViewById(R.id.activity_selectnotificationapp_add_button);
		backButton.setOnClickListener(this);
		sureButton.setOnClickListener(this);
		addButton.setOnClickListener(this);

		appListAdpater = new AppListAdpater(this);
		appListAdpater_Selected = new AppListAdpater(this);

		// The screen's list shows only the selected apps; the full list appears only inside the
		// add dialog.
		lv.setAdapter(appListAdpater_Selected);

		// Type 1 toggles apps in the full list, and type 2 removes apps from the selected list.
		listViewOnItemClickListener = new ListViewOnItemClickListener(1);
		listViewOnItemClickListener_Selected = new ListViewOnItemClickListener(2);
		lv.setOnItemClickListener(listViewOnItemClickListener_Selected);

		pm = getPackageManager();//get package manager
		// Same list object as the application field, until the sure button replaces it with a new
		// one.
		enablePackageList = MyAplication.appNotificationPackageName;
		
		mHandler.postDelayed(new Runnable(){
			@Override
			public void run(){
				GetAppsThread getAppsThread = new GetAppsThread();
				// run is called directly, so the scan runs on the main thread inside the posted
				// Runnable, after the 200 ms delay.
				getAppsThread.run();
			}
		},200);
	}

	class GetAppsThread implements Runnable {
		public void run() {
			// Flag 0 asks for no extra package details; only applicationInfo is read.
			List<PackageInfo> packs = pm.getInstalledPackages(0);//获取安装应用列表
			isLoadingTextView.setVisibility(View.GONE);
			for (PackageInfo pi : packs) {
				AppPackageInfo appInfo = new AppPackageInfo();
				String packageName = pi.applicationInfo.packageName;

				appInfo.setAppIcon(pi.applicationInfo.loadIcon(pm));//设置应用图标                          
				appInfo.setAppName(pi.applicationInfo.loadLabel(pm).toString());//设置应用名称                          
				appInfo.setAppPackage(packageName);//设置应用包名
				appInfo.setEnabled(false);//init set disable

				if(enablePackageList != null){//set enable
					// Example: if the saved list holds "a.b" once and that package is installed,
					// the app is enabled, count goes from 0 to 1, and it is added once to the
					// selected list; a name saved twice would be counted and added twice.
					for(String packageI:enablePackageList){
						if(packageName.equals(packageI)){
							appInfo.setEnabled(true);
							count += 1;
							appInfoItems_Selected.add(appInfo);
						}
					}
				}
				appInfoItems.add(appInfo);
			}

			isLoadAppInfoOK = true;
			// The adapters receive the lists only after the scan, so the selected ListView stays
			// empty until then.
			appListAdpater_Selected.setList(appInfoItems_Selected);
			appListAdpater_Selected.notifyDataSetChanged();
			appListAdpater.setList(appInfoItems);
			appListAdpater.notifyDataSetChanged();
			selectedTextView.setText(String.valueOf(count));
		}
	}

	public void onBackPressed() {  
		super.onBackPressed();
		finish();
	}  
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.activity_selectnotificationapp_back_button://back button
			this.finish();
			break;
		case R.id.activity_selectnotificationapp_add_button:
			LinearLayout linearLayoutMain = new LinearLayout(this);
			linearLayoutMain.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			//set list
			ListView listView = new ListView(this);
			listView.setFadingEdgeLength(0);
			listView.setAdapter(appListAdpater);
			listView.setOnItemClickListener(listViewOnItemClickListener);
			linearLayoutMain.addView(listView);

			dialog = new AlertDialog.Builder(this);
			dialog.setTitle(getResources().getString(R.string.MyBracelet_OtherSettings_Notify_Settings)).setView(linearLayoutMain);
			dialog.setPositiveButton(getResources().getString(R.string.Comm_Btn_Sure), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The selected list is cleared in place, keeping the adapter's reference to
					// it, and then refilled from every enabled app in full-list order.
					appInfoItems_Selected.removeAll(appInfoItems_Selected);
					for(int i = 0;i < appInfoItems.size();i++){
						if(appInfoItems.get(i).isEnabled()){
							appInfoItems_Selected.add(appInfoItems.get(i));
						}
					}
					appListAdpater_Selected.notifyDataSetChanged();
					dialog.cancel();
				}
			});
			dialog.setNegativeButton(getResources().getString(R.string.Comm_Btn_Cancel), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			dialog.show();
			break;
		case R.id.activity_selectnotificationapp_sure_button:
			Intent it = new Intent();									
			it.putExtra("RESULT", true);  
			// Example: after loading, two selected apps produce a new two-name list stored in
			// MyAplication together with RESULT_OK; before loading ends nothing is stored and
			// RESULT_CANCELED is returned. Both results carry RESULT=true.
			if(isLoadAppInfoOK){
				enablePackageList = new ArrayList<String>();  
				for(int i = 0;i < appInfoItems_Selected.size();i++){
					enablePackageList.add(appInfoItems_Selected.get(i).getAppPackage());
				}	
				MyAplication.appNotificationPackageName = enablePackageList;
				setResult(RESULT_OK,it);  
			}
			else setResult(RESULT_CANCELED,it);  
			this.finish();
			break;
		default:
			break;
		}
	}
	class ListViewOnItemClickListener implements android.widget.AdapterView.OnItemClickListener {
		int type = 1;
		public ListViewOnItemClickListener(int t){
			type = t;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			if(type == 1){
				// Flips the tapped app's flag; count follows at once, before the dialog's sure or
				// cancel is pressed.
				boolean result = appInfoItems.get(position).isEnabled();
				if(result){
					appInfoItems.get(position).setEnabled(false);
					count -= 1;
				}
				else{
					appInfoItems.get(position).setEnabled(true);//reverse
					count += 1;
				}
				appListAdpater.notifyDataSetChanged();
				selectedTextView.setText(String.valueOf(count));
			}
			else if(type ==2){
				// Clearing the flag on the shared object also unticks the app in the full list, so
				// reopening the add dialog shows it unselected.
				appInfoItems_Selected.get(position).setEnabled(false);
				appInfoItems_Selected.remove(position);
				appListAdpater_Selected.notifyDataSetChanged();
				count -= 1;
				selectedTextView.setText(String.valueOf(count));
			}
		}
	}
}
