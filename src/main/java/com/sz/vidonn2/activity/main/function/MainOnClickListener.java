/*
 * Handles every tap on the main screen and its side menu in a single listener keyed by view id. It
 * reads and writes state held on the MainActivity instance and in static fields of MainActivity,
 * MyAplication and several child screens. While a firmware update runs with a Bluetooth service
 * present, only the connection-status view does anything (it resets Bluetooth), and every other id
 * shows a busy toast. Otherwise taps step a day index through a week of step and sleep data, open
 * trend, detail and settings screens, switch the friends tabs, fire requests through
 * main.netManager, and check and submit a PK form. Static "is open" flags are set here and never
 * cleared here, so each one blocks further opens until it is reset outside this class.
 */
package com.sz.vidonn2.activity.main.function;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.daltezo.gmbh.R;
import com.sz.vidonn2.activity.main.MainActivity;
import com.sz.vidonn2.activity.main.MyAplication;
import com.sz.vidonn2.activity.more.HelpActivity;
import com.sz.vidonn2.activity.more.MyBraceletActivity;
import com.sz.vidonn2.activity.more.PersonalInfoActivity;
import com.sz.vidonn2.activity.more.SilentSettingActivity;
import com.sz.vidonn2.activity.more.SleepSettingActivity;
import com.sz.vidonn2.activity.more.SuggestActivity;
import com.sz.vidonn2.activity.share.ShareActivity;
import com.sz.vidonn2.activity.trendview.TrendViewSleepActivity;
import com.sz.vidonn2.activity.trendview.TrendViewSportActivity;
import com.sz.vidonn2.bluetooth.service.BluetoothLeService_Vidonn2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * One listener instance serves many views; it tells them apart only by View.getId().
 */
public class MainOnClickListener implements View.OnClickListener {

	/**
	 * Set once by the constructor and dereferenced in every branch, so it must be a live activity
	 * before any click arrives.
	 */
	private MainActivity main=null;
	
	public MainOnClickListener(MainActivity m){
		this.main=m;
	}
	
	@Override
	public void onClick(View v) {
		// Asks the VM for a garbage collection on every click, before any branch runs; the VM may
		// ignore the request.
		System.gc();
		// Both conditions must hold for the update lock to apply; without a Bluetooth service, the
		// update flag is ignored and normal handling runs.
		if(main.mBluetoothLeService!=null&&MyAplication.isInFirmwareUpdate){
			switch (v.getId()) {
				case R.id.page_upgrade_main_connect_status_textView://更新页面 点击连接状态
					main.resetBluetooth();
					break;
	
				default://其它控件都无效
					Toast.makeText(main, main.getResources().getString(R.string.MyBracelet_OtherSettings_FirmwareUpdate_IsUpdate), Toast.LENGTH_SHORT).show();
					break;
			}//End switch
		}else{
			switch (v.getId()) {
			
			case R.id.page_personal_share_button://分享按钮
				if(!MainActivity.isOpenShare){
					MainActivity.isOpenShare=true;
					Intent intent_ShareActivity=new Intent(main,ShareActivity.class);
					main.startActivity(intent_ShareActivity);
				}
				break;
				
			case R.id.page_personal_data_back://返回上一个
				
				// Steps back a day only when the week arrays are loaded and the date at the
				// current index is non-null and does not contain "2000"; otherwise the tap changes
				// nothing.
				if(MyAplication.dev_Data_AWeek_Steps!=null&&MyAplication.dev_Data_AWeekData_date[MainActivity.index_Data_TrendImage]!=null&&!MyAplication.dev_Data_AWeekData_date[MainActivity.index_Data_TrendImage].contains("2000")){
					// The day index stops at 0, but the sleep view below is still redrawn when it
					// is already 0.
					if(MainActivity.index_Data_TrendImage>0){
						MainActivity.index_Data_TrendImage--;
						main.page1_Date_Time_TextView.setText(MyAplication.dev_Data_AWeekData_date[MainActivity.index_Data_TrendImage]);//设置日期
						//设置走过的步数
						main.page1_SportDataView_Steps.setStepsData(
								MyAplication.dev_Data_AWeek_Steps[MainActivity.index_Data_TrendImage],
								MyAplication.dev_Data_AWeekData_date[MainActivity.index_Data_TrendImage],
								1);//设置计步控件的显示内容
						
						main.calculationDistanceAndCalorie(MainActivity.index_Data_TrendImage, 0);//设置距离和燃烧卡路里
					}
					//设置睡眠数据和H控件
					if(MyAplication.isX5){
						if(MainActivity.sleepData!=null){
							// With size 10 and showCount 7, the bound is 3: the sleep index steps
							// down from 9 to 3 and then stops, keeping the last showCount entries
							// in reach.
							int size=MainActivity.sleepData.sleepList.size();
							if(main.index_Data_TrendSleep>size-main.showCount){
								--main.index_Data_TrendSleep;
								// If size is below showCount the bound is negative, so the index
								// can drop below 0; this check then skips the redraw instead of
								// calling get with a negative index.
								if(main.index_Data_TrendSleep>=0){
									main.page1_SleepDataView.setData(MainActivity.sleepData.sleepList.get(main.index_Data_TrendSleep));
								}
							}
						}
					}else{
						if(MainActivity.index_Data_TrendImage>-1){
							// Other models redraw from the full step history, using the day index
							// and the sleep start and stop hours, rather than from a sleep list.
							main.page1_SleepDataView_X6.setData(
									BluetoothLeService_Vidonn2.historyDetail_Steps_All, 
									MainActivity.index_Data_TrendImage, 
									MyAplication.sleepStartH, 
									MyAplication.sleepStopH);
						}
					}
				}
				break;

			case R.id.page_personal_data_next://索引自增
				// Same guard as the back button; forward movement is capped at showCount-1.
				if(MyAplication.dev_Data_AWeek_Steps!=null&&MyAplication.dev_Data_AWeekData_date[MainActivity.index_Data_TrendImage]!=null&&!MyAplication.dev_Data_AWeekData_date[MainActivity.index_Data_TrendImage].contains("2000")){
					//设置日期
					if(MainActivity.index_Data_TrendImage<main.showCount-1){
						MainActivity.index_Data_TrendImage++;
						main.page1_Date_Time_TextView.setText(MyAplication.dev_Data_AWeekData_date[MainActivity.index_Data_TrendImage]);
						//设置走过的步数
						main.page1_SportDataView_Steps.setStepsData(
								MyAplication.dev_Data_AWeek_Steps[MainActivity.index_Data_TrendImage],
								MyAplication.dev_Data_AWeekData_date[MainActivity.index_Data_TrendImage],
								1);//设置计步控件的显示内容
						main.calculationDistanceAndCalorie(MainActivity.index_Data_TrendImage, 0);//设置距离和燃烧卡路里
					}
					//设置睡眠数据和H控件
					if(MyAplication.isX5){//X5睡眠控件
						if(MainActivity.sleepData!=null){
							int size=MainActivity.sleepData.sleepList.size();
							// The forward limit is the last list entry, size-1. The back limit is
							// size-showCount, so the two directions use different bounds.
							if(main.index_Data_TrendSleep<size-1){
								++main.index_Data_TrendSleep;
								if(main.index_Data_TrendSleep>=0){
									main.page1_SleepDataView.setData(MainActivity.sleepData.sleepList.get(main.index_Data_TrendSleep));
								}
							}
						}
					}else{//X6睡眠控件
						if(MainActivity.index_Data_TrendImage<main.showCount){
							main.page1_SleepDataView_X6.setData(
									BluetoothLeService_Vidonn2.historyDetail_Steps_All, 
									MainActivity.index_Data_TrendImage, 
									MyAplication.sleepStartH, 
									MyAplication.sleepStopH);
						}
					}
				}
				break;

			case R.id.page_personal_dev_button://蓝牙连接图标
				// Compares the third entry of the phone info with one fixed model string. Only on
				// that model can this icon reset Bluetooth; on every other device it just opens
				// the left drawer.
				if(main.dev_Phone_Info[2].equals("Nexus 4")){
					if(main.IsNeedRestBluetooth){//如果蓝牙是连接的，点击重置控件
						// The need-reset flag is cleared first, so the next tap on this icon opens
						// the drawer instead of starting another reset. IsOnRestBluetooth stops a
						// second reset while one is running; both paths show the same toast.
						main.IsNeedRestBluetooth=false;
						if(!main.IsOnRestBluetooth){
							main.IsOnRestBluetooth=true;
							main.resetBluetooth();
							Toast.makeText(main, main.getResources().getString(R.string.Main_Tip_ResetBluetoothing), Toast.LENGTH_SHORT).show();
						}else{//如果正在重置蓝牙
							Toast.makeText(main, main.getResources().getString(R.string.Main_Tip_ResetBluetoothing), Toast.LENGTH_SHORT).show();
						}
						
					}else{//如果蓝牙没有连接 打开侧边栏
						if(!main.mDrawerLayout.isDrawerOpen(Gravity.LEFT))
							main.mDrawerLayout.openDrawer(Gravity.LEFT);
					}
				}else{
					if(!main.mDrawerLayout.isDrawerOpen(Gravity.LEFT))
						main.mDrawerLayout.openDrawer(Gravity.LEFT);
				}
				break;
				
			case R.id.page_personal_SportData_Steps://步数
        		// X5 opens the steps trend screen. Other models swap the main page to the X6
        		// detail view in place and record page id 4.
        		if(MyAplication.isX5){
        			if(!MainActivity.isOpenTrend){
        				MainActivity.isOpenTrend=true;
        				// The unit goes through a static setter, not the Intent, so it is set
        				// before startActivity. Here 1 means steps, 2 distance and 3 calories.
        				TrendViewSportActivity.setUnit(1);//步数
        				Intent intent_Steps=new Intent(main,TrendViewSportActivity.class);
        				main.startActivity(intent_Steps);
        			}
        		}else{
        			main.currentPageID=4;
        			//x6有详情
        			main.mainPageLayout.removeAllViews();
        			main.mainPageLayout.addView(main.pageView_X6_Detail);
        			// The detail view opens on the same static day index the main page is showing.
        			main.page1_X6_Detai_Date_Time_TextView.setText(MyAplication.dev_Data_AWeekData_date[MainActivity.index_Data_TrendImage]);//设置日期
        			main.page1_X6_Detai_DataView_X6.setData(
        					BluetoothLeService_Vidonn2.historyDetail_Steps_All,
        					MainActivity.index_Data_TrendImage, 
        					MyAplication.sleepStartH, 
        					MyAplication.sleepStopH);
        		}
        		break;
        		
			case R.id.page_personal_distance_RelativeLayout://距离
        		// isOpenTrend is shared by the steps, distance, calorie and sleep entries, so only
        		// one trend screen can be started until the flag is reset.
        		if(!MainActivity.isOpenTrend){
    				MainActivity.isOpenTrend=true;
        			TrendViewSportActivity.setUnit(2);//距离
    				Intent intent_Distance=new Intent(main,TrendViewSportActivity.class);
    				main.startActivity(intent_Distance);
    			}
        		break;
        		
			case R.id.page_personal_calorie_RelativeLayout://卡路里
        		if(!MainActivity.isOpenTrend){
    				MainActivity.isOpenTrend=true;
        			TrendViewSportActivity.setUnit(3);//卡路里
    				Intent intent_Calories=new Intent(main,TrendViewSportActivity.class);
    				main.startActivity(intent_Calories);
    			}
        		break;

			case R.id.page_personal_sleepData_SleepDataView://睡眠控件按钮
			case R.id.page_personal_sleepData_SleepDataView_X6:
				if(!MainActivity.isOpenTrend){
    				MainActivity.isOpenTrend=true;
        			
        			//设置睡眠唤醒控件初值
    				TrendViewSleepActivity.setSleepData(MainActivity.sleepData);
        			// The sleep data reaches the trend screen through the static setter above, and
        			// the Intent carries no extras. Both sleep view ids share this branch.
        			Intent intent_Sleep=new Intent(main,TrendViewSleepActivity.class);
    				main.startActivity(intent_Sleep);
    			}
				break;
				
			case R.id.page_Friends_Ranking_Button://排行榜切换
				// Tab ids are 1 for ranking, 2 for PK and 3 for messages. Tapping the current tab
				// does nothing.
				if(main.friendsCurrentPageID!=1)
					main.friendsTitleChange(1);
				break;
				
			case R.id.page_Friends_PK_Button://PK切换
				if(main.friendsCurrentPageID!=2){
					main.friendsTitleChange(2);
					
					// Only the first visit to the PK tab starts a load. isOnFreshPK and the
					// spinner are set before the request so the loading state is visible while it
					// is pending.
					if(main.isFirstInPK){
						main.isFirstInPK=false;
						
						//获取PK数据
						main.isOnFreshPK=true;
						main.page2_PK_SwipeLayout.setRefreshing(true);
						main.page2_Friends_PK_NoPK_Hint.setVisibility(View.VISIBLE);
						main.page2_PK_IsLoading_ProgressBar.setVisibility(View.VISIBLE);
						main.page2_PK_IsLoading_TextView.setText(main.getResources().getString(R.string.Comm_Tip_IsLoading));
						main.netManager.getPKItemList(MyAplication.userID);
					}
				}
				break;

			case R.id.page_Friends_Msg_Button://信息切换
				if(main.friendsCurrentPageID!=3){
					main.friendsTitleChange(3);
					// The first visit to the messages tab fires three requests at once: PK
					// messages, friend applications, and a list with argument 0.
					if(main.isFirstInMsg){
						main.isFirstInMsg=false;
						main.isOnFreshMsg=true;
						main.page2_Msg_SwipeLayout.setRefreshing(true);
						main.page2_Friends_Msg_NoMsg_Hint.setVisibility(View.VISIBLE);
						main.page2_Msg_IsLoading_ProgressBar.setVisibility(View.VISIBLE);
						main.page2_Msg_IsLoading_TextView.setText(main.getResources().getString(R.string.Comm_Tip_IsLoading));
						main.netManager.getPKMessage(MyAplication.userID);
						main.netManager.getFriendFriendApplyList(MyAplication.userID);
						main.netManager.getGoodOrBadList(MyAplication.userID, 0);
					}
				}
				break;
				
			case R.id.page_friends_msg_new_version_LinearLayout:
				// Confirming calls showDownloadNewApp with main.appUrl. The cancel button has no
				// listener and only closes the dialog.
				AlertDialog.Builder enSureUpdateAppDialog=new AlertDialog.Builder(main);
				enSureUpdateAppDialog.setTitle(main.getResources().getString(R.string.Friends_Msg_Tip_New_Version_Update_Description));
				// Concatenating with an empty string turns a null description into the text "null"
				// instead of failing.
				enSureUpdateAppDialog.setMessage(main.appDescription+"");
				enSureUpdateAppDialog.setPositiveButton(main.getResources().getString(R.string.Comm_Btn_Sure),//确定
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								main.showDownloadNewApp(main.appUrl);
							}
						});
				enSureUpdateAppDialog.setNegativeButton(main.getResources().getString(R.string.Comm_Btn_Cancel),//取消
						null);
				enSureUpdateAppDialog.show();
				break;
				
			case R.id.page_friends_pk_set_back_button:
				//回到PK页面
				main.page2_Friends_RelativeLayout.removeAllViews();
				main.page2_Friends_RelativeLayout.addView(main.page2_Friends_PK_View);
				break;
				
			case R.id.page_friends_pk_set_sure_button:
				//日期时间有效性检测
				//当前时间
				String current=MyAplication.currentTime[0]+"-"+MyAplication.currentTime[1]+"-"+MyAplication.currentTime[2]+" "+
						MyAplication.currentTime[3]+":"+MyAplication.currentTime[4];
				//设置的时间
				String startRime=main.pK_Start_Year+"-"+main.pK_Start_Month+"-"+main.pK_Start_Day+" "+
						main.pK_Start_Hour+":"+main.pK_Start_Minute;
				String stopRime=main.pK_Stop_Year+"-"+main.pK_Stop_Month+"-"+main.pK_Stop_Day+" "+
						main.pK_Stop_Hour+":"+main.pK_Stop_Minute;
				Date startDate,stopDate;
				
				// The strings above are not zero padded, for example 2015-3-7 9:5.
				// SimpleDateFormat still parses them, because for numbers it ignores the count of
				// pattern letters when parsing.
				SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm");
				try {
					// The current-time string is parsed only to check that it is valid. Any of the
					// three parses failing ends the handler with no message.
					sdf.parse(current);
					startDate=sdf.parse(startRime);
					stopDate=sdf.parse(stopRime);
				} catch (ParseException e) {
					return;
				}
				
				// cd holds the current time. The packed compare below reads its year, month and
				// date from Calendar.
				Calendar cd=Calendar.getInstance();
				try {
					// If this parse fails, cd keeps the device time it got from getInstance.
					cd.setTime(sdf.parse(current));
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
				
				
				// Each time is packed into one number as yyyyMMddHHmm, e.g. 2015-03-07 09:05
				// becomes 201503070905. Larger means later only while every field is in range. The
				// "now" side takes its date from cd and the hour and minute of now.
				double currentTimeDouble=cd.get(Calendar.YEAR)*100000000+(cd.get(Calendar.MONTH)+1)*1000000
										+cd.get(Calendar.DATE)*10000+MyAplication.currentTime[3]*100+MyAplication.currentTime[4];
				// Start and stop are packed the same way as now, from the picker fields held on
				// main.
				double startTime=main.pK_Start_Year*100000000+main.pK_Start_Month*1000000
										+main.pK_Start_Day*10000+main.pK_Start_Hour*100+main.pK_Start_Minute;
				double endTime=main.pK_Stop_Year*100000000+main.pK_Stop_Month*1000000
										+main.pK_Stop_Day*10000+main.pK_Stop_Hour*100+main.pK_Stop_Minute;
				// A start time more than 60 packed units below the current time is
				// rejected. In the last two digits a unit is a minute, but in higher digits the
				// gap is not linear in time.
				if(startTime-currentTimeDouble<=-60){
					//PK开始时间早于当前时间
					Toast.makeText(main, main.getResources().getString(R.string.Friends_PK_Tip_Set_PKStartTime_Before_Now), Toast.LENGTH_SHORT).show();
					return;
				}else if(endTime-startTime<=0){
					// Equal start and stop times also land here, because the test is <= 0.
					Toast.makeText(main, main.getResources().getString(R.string.Friends_PK_Tip_Set_PKStopTime_Before_StartTime), Toast.LENGTH_SHORT).show();
					return;
				}
				String ActScore=main.page2_PK_Set_Score_EditText.getText().toString();
				// Formatting the parsed dates writes every field with two digits, for example
				// 2015-03-07 09:05.
				String StartTime=sdf.format(startDate);
				String EndTime=sdf.format(stopDate);
				String InviteUser=main.page2_PK_Set_Competitor_ID_EditText.getText().toString();
				String Passcode="";
				String PKType="1";
				String PKName=main.page2_PK_Set_Name_EditText.getText().toString();
				// The request order is score, start, end, invitee id, an empty passcode, type "1",
				// then name. The edit-text values are sent as typed, with no check here.
				String[] data={ActScore,StartTime,EndTime,InviteUser,Passcode,PKType,PKName};
				main.netManager.setPKAdd(MyAplication.userID,data);
				
				
				break;
				
			case R.id.page_Friends_Ranking_SearchFriends_Button://搜索
				String searchString=main.page2_Ranking_SearchFriends_EditText.getText().toString();
				// An empty search box does nothing.
				if(!searchString.equals("")){
					// Page id 12 marks the search-result view. Old results are cleared and the
					// adapter is refreshed before the reply comes, so the previous list is not
					// shown.
					main.friendsCurrentPageID=12;
					main.netManager.getFriendSearch( searchString);
					main.page2_Friends_SearchResult_NoUser_TextView.setText(main.getResources().getString(R.string.Scan_Tip_InSearching));
					main.page2_Friends_SearchResult_NoUser_TextView.setVisibility(View.VISIBLE);
					main.friendSearchResult_FriendData=null;
					main.page2_FriendsSearchResult_ListAdpater.setFriendsListData(main.friendSearchResult_FriendData);
					main.page2_FriendsSearchResult_ListAdpater.notifyDataSetChanged();
					
					
					Toast.makeText(main, main.getResources().getString(R.string.Friends_Ranking_Tip_Click_Can_Add_Friend), Toast.LENGTH_SHORT).show();
					
					//跳转到好友搜索结果
					main.page2_Friends_RelativeLayout.removeAllViews();
					main.page2_Friends_RelativeLayout.addView(main.page2_Friends_SearchResult_View);
				}
				break;
				
			case R.id.page_friends_ranking_awrd_first_icon_textView:
			case R.id.page_friends_ranking_awrd_second_icon_textView:
			case R.id.page_friends_ranking_awrd_third_icon_textView:
				// Page id 11 marks the top-50 view. The spinner is shown after the request is
				// sent.
				main.friendsCurrentPageID=11;
				//加载排行榜
				main.page2_Friends_RelativeLayout.removeAllViews();
				main.page2_Friends_RelativeLayout.addView(main.page2_Friends_Top50_View);
				main.netManager.getTop50Ranking( MyAplication.userID);
				
				main.page2_Friends_Top50_ProgressBar.setVisibility(View.VISIBLE);
				
				break;

			case R.id.page_friends_ranking_awrd_first_isfriend_textView://熊猫侠
				// The match with "False" is exact and case-sensitive. The chosen user id is stored
				// on main before the shared add-friend dialog is shown. Indexes 0, 1 and 2 map to
				// the first, second and third award slots.
				if(main.rankingTop3.getIsFriend()[0].equals("False")){
					main.addFriendID=main.rankingTop3.getUserid()[0];
					main.addFriendDialog.show();
				}
				break;
				
			case R.id.page_friends_ranking_awrd_second_isfriend_textView://熊猫将
				if(main.rankingTop3.getIsFriend()[1].equals("False")){
					main.addFriendID=main.rankingTop3.getUserid()[1];
    				main.addFriendDialog.show();
				}
				break;
				
			case R.id.page_friends_ranking_awrd_third_isfriend_textView://熊猫兵
				if(main.rankingTop3.getIsFriend()[2].equals("False")){
					main.addFriendID=main.rankingTop3.getUserid()[2];
    				main.addFriendDialog.show();
				}
				break;
				
			case R.id.page_friends_search_result_close_button:
				// Closing the search returns to the ranking page, id 1, and drops the stored
				// result data.
				main.friendsCurrentPageID=1;
				//返回排行榜页面
				main.page2_Friends_RelativeLayout.removeAllViews();
				main.page2_Friends_RelativeLayout.addView(main.page2_Friends_Ranking_View);
				main.friendSearchResult_FriendData=null;
				break;
			// The bind-bracelet button only opens the left drawer.
			case R.id.page_more_mybracelet_button://绑定手环
				if(!main.mDrawerLayout.isDrawerOpen(Gravity.LEFT))
					main.mDrawerLayout.openDrawer(Gravity.LEFT);
				break;
				
			case R.id.page_more_personal_button://个人信息界面
				// isOpenMoreChild is shared by the More screens and the side-menu screens, so only
				// one child screen starts at a time. The personal info screen also requests user
				// info before it opens.
				if(!MainActivity.isOpenMoreChild){
					MainActivity.isOpenMoreChild=true;
					main.netManager.getUserInfo(MyAplication.userID);
					Intent intent_PersonalInfo=new Intent(main,PersonalInfoActivity.class);
					main.startActivity(intent_PersonalInfo);
					main.overridePendingTransition(R.anim.enteranim_r_l,R.anim.exitanim_r_l);
				}
				break;
				
			case R.id.page_more_suggest_button://意见反馈
				if(!MainActivity.isOpenMoreChild){
					MainActivity.isOpenMoreChild=true;
					Intent intent_Suggest=new Intent(main,SuggestActivity.class);
					main.startActivity(intent_Suggest);
					main.overridePendingTransition(R.anim.enteranim_r_l,R.anim.exitanim_r_l);
				}
				break;
				
			case R.id.page_more_help_button://帮助
				if(!MainActivity.isOpenMoreChild){
					MainActivity.isOpenMoreChild=true;
					Intent intent_Help=new Intent(main,HelpActivity.class);
					main.startActivity(intent_Help);
					main.overridePendingTransition(R.anim.enteranim_r_l,R.anim.exitanim_r_l);
				}
				break;
				
			case R.id.page_more_exite_button://退出
				main.showExitDialog();
				break;
				
			case R.id.left_menu_AlarmClockSet_RelativeLayout://闹钟设置
				if(MainActivity.isOpenMoreChild)
					break;//前一个子窗体没有关闭时 其它子窗体不开启
				
				// The alarm screen needs Bluetooth 4 support. MyBraceletActivity.pageID picks the
				// screen it shows: 1 here, 5 for device info.
				if(!MyAplication.IsSupportBluetooth4){
					Toast.makeText(main, main.getResources().getString(R.string.Comm_Tip_Cue_Dev_Not_Support_Bluetooth4), Toast.LENGTH_SHORT).show();
				}else{
					MyBraceletActivity.pageID=1;//闹钟，存储跳转的目的界面
					MainActivity.isOpenMoreChild=true;
					Intent intent_MyBracelet=new Intent(main,MyBraceletActivity.class);
					main.startActivity(intent_MyBracelet);
					main.overridePendingTransition(R.anim.enteranim_r_l,R.anim.exitanim_none);
				}
				
				break;
				
			case R.id.left_menu_Sleep_RelativeLayout://睡眠设置
				if(MainActivity.isOpenMoreChild)
					break;//前一个子窗体没有关闭时 其它子窗体不开启
				MainActivity.isOpenMoreChild=true;
				// The main handler is passed through a static setter before the settings screen
				// starts.
				SleepSettingActivity.setHandler(main.mHandler);
				Intent intent_MyBracelet=new Intent(main,SleepSettingActivity.class);
				main.startActivity(intent_MyBracelet);
				main.overridePendingTransition(R.anim.enteranim_r_l,R.anim.exitanim_none);
				break;
				
			case R.id.left_menu_Silent_RelativeLayout://静音设置
				// The silent setting and device info entries are ignored on X5 and whenever a
				// child screen is open.
				if(MyAplication.isX5||MainActivity.isOpenMoreChild)
					break;//前一个子窗体没有关闭时 其它子窗体不开启
				MainActivity.isOpenMoreChild=true;
				SilentSettingActivity.setHandler(main.mHandler);
				Intent intent_MyBracelet_Silent=new Intent(main,SilentSettingActivity.class);
				main.startActivity(intent_MyBracelet_Silent);
				main.overridePendingTransition(R.anim.enteranim_r_l,R.anim.exitanim_none);
				break;

			case R.id.left_menu_Dev_Select_Bracelet_RelativeLayout://选择设备
				if(MainActivity.isOpenMoreChild)
					break;//前一个子窗体没有关闭时 其它子窗体不开启
				
				AlertDialog.Builder enSureSelectDialog=new AlertDialog.Builder(main);
				enSureSelectDialog.setTitle(main.getResources().getString(R.string.MyBracelet_Tip_EnsureSelectBracelet));
				enSureSelectDialog.setPositiveButton(main.getResources().getString(R.string.Comm_Btn_Sure),//确定
						new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								// On confirm, posts u212_Select_Dev to main.mHandler; the choice
								// of device happens in that handler, not here.
								main.mHandler.obtainMessage(MainHandler.u212_Select_Dev).sendToTarget();//选择手环
							}
						});
				enSureSelectDialog.setNegativeButton(main.getResources().getString(R.string.Comm_Btn_Cancel),//取消
						null);
				enSureSelectDialog.show();
				break;
				
			case R.id.left_menu_Dev_Info_RelativeLayout://手环信息
				if(MyAplication.isX5||MainActivity.isOpenMoreChild)
					break;
				MyBraceletActivity.pageID=5;
				MainActivity.isOpenMoreChild=true;
				Intent intent_MyBracelet_Dev_Info=new Intent(main,MyBraceletActivity.class);
				main.startActivity(intent_MyBracelet_Dev_Info);
				main.overridePendingTransition(R.anim.enteranim_r_l,R.anim.exitanim_none);
				
				break;

			case R.id.left_menu_About_RelativeLayout://关于
				// Shows main.currentVersionName with a single button that only closes the dialog.
				new AlertDialog.Builder(main)
								.setTitle(main.getResources().getString(R.string.Comm_Tip_Menu_About))
								.setMessage("Version:"+main.currentVersionName)
								.setPositiveButton(main.getResources().getString(R.string.Comm_Btn_Sure), null)
								.show();
				
				break;
				
			case R.id.left_menu_New_Version_RelativeLayout://侧边栏 新版本 子控件
				// Switches to the message page, then closes the drawers.
				main.setUIToMessage();
				main.mDrawerLayout.closeDrawers();
				break;
	
			//=====================================================================================
			case R.id.textView_Main_Personal://个人页面按钮
			case R.id.button_Main_Personal:
			case R.id.RelativeLayout_Main_Personal:
				// Each tab answers to three ids: its text, button and layout. Taps are ignored
				// while isChangeView is set.
				if(!main.isChangeView)
					main.setUIToData();
				break;

			case R.id.textView_Main_Friends://好友页面按钮
			case R.id.button_Main_Friends:
			case R.id.RelativeLayout_Main_Friends:
				if(!main.isChangeView)
					main.setUIToDFriend();
				break;
				
			case R.id.textView_Main_More://更多页面按钮
			case R.id.button_Main_More:
			case R.id.RelativeLayout_Main_More:
				if(!main.isChangeView)
					main.setUIToMore();
				break;
				
			case R.id.page_personal_x6_detail_data_back://详细界面后退按钮
				// Uses the same 0 to showCount-1 bounds as the main page but without the date
				// guard. Only the detail date and view are redrawn here.
				if(MainActivity.index_Data_TrendImage>0){
					MainActivity.index_Data_TrendImage--;
					main.page1_X6_Detai_Date_Time_TextView.setText(MyAplication.dev_Data_AWeekData_date[MainActivity.index_Data_TrendImage]);//设置日期
					main.page1_X6_Detai_DataView_X6.setData(
							BluetoothLeService_Vidonn2.historyDetail_Steps_All,
						MainActivity.index_Data_TrendImage, 
						MyAplication.sleepStartH, 
						MyAplication.sleepStopH);
				}
				
				break;
				
			case R.id.page_personal_x6_detail_data_next://前进按钮
				if(MainActivity.index_Data_TrendImage<main.showCount-1){
					MainActivity.index_Data_TrendImage++;
					main.page1_X6_Detai_Date_Time_TextView.setText(MyAplication.dev_Data_AWeekData_date[MainActivity.index_Data_TrendImage]);//设置日期
					main.page1_X6_Detai_DataView_X6.setData(
							BluetoothLeService_Vidonn2.historyDetail_Steps_All,
							MainActivity.index_Data_TrendImage, 
							MyAplication.sleepStartH, 
							MyAplication.sleepStopH);
				}
				break;

			// Ids not listed fall through with no effect.
			default:
				break;
			}//End switch
		}//End if
	}//End onClick

}//End
