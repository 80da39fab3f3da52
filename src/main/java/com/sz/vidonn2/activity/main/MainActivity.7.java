package com.sz.vidonn2.activity.main;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.daltezo.gmbh.R;
import com.sz.vidonn2.net.Updateversion;

/**
 * Main screen of the app: swaps whole pages into mainPageLayout and handles pull-to-refresh for
 * the personal page and the three friends sub-tabs. All view updates here run on the UI thread, so
 * the isOnFresh flags are plain booleans.
 */
public class MainActivity extends Activity implements View.OnFocusChangeListener,SwipeRefreshLayout.OnRefreshListener{
	/**當前页码(竖屏只有0、1、2、页码)*/
	public int currentPageID=0;
	public int friendsCurrentPageID;
	/**各主页面视图*/
	public View[] pageView;
	
	public NetManager netManager;
	
	/**頁面主容器*/
	public LinearLayout mainPageLayout;
	private ViewGroup.LayoutParams layoutParams;
	
	/**底部菜单UI定義*/
	private Button button_Main_Personal;
	private Button button_Main_Friends;
	private Button button_Main_More;	
	
	private TextView main_Personal_TextView;
	private TextView main_Friends_TextView;
	private TextView main_More_TextView;
	
	
    public SwipeRefreshLayout page1_SwipeLayout;
    
    public TextView page1_Output_Status_TextView;
    
	/**Page2(朋友 || 排行)UI定義*/
	public RelativeLayout page2_Friends_RelativeLayout;
	
	/**Page2 tap*/
	public Button page2_Friends_Ranking_Button;
	public Button page2_Friends_PK_Button;
	public Button page2_Friends_Msg_Button;
	/**Page2 phase*/
	public View page2_Friends_Ranking_View;
	public View page2_Friends_PK_View;
	public View page2_Friends_Msg_View;
	/**Page2_Msg (消息页)UI*/
	public SwipeRefreshLayout page2_Msg_SwipeLayout;
	public LinearLayout page2_Friends_Msg_NoMsg_Hint;
	public ProgressBar page2_Msg_IsLoading_ProgressBar;
	public TextView page2_Msg_IsLoading_TextView;
	/**在有服务器更新时显示*/
    public LinearLayout page2_Msg_New_VersionLayout;
	/**Page2_PK (PK页面)UI*/
	public SwipeRefreshLayout page2_PK_SwipeLayout;
	/**无PK数据时显示作为提示*/
	public LinearLayout page2_Friends_PK_NoPK_Hint;	
	/**正在加载中,显示*/
	public ProgressBar page2_PK_IsLoading_ProgressBar;
	/**显示提示服务器数据*/
	public TextView page2_PK_IsLoading_TextView;
	/**设置PK时间*/
	public EditText page2_PK_Set_StartDate_EditText;
	public EditText page2_PK_Set_StopDate_EditText;
	/**Page2_Ranking (排行页面)UI*/
	public SwipeRefreshLayout page2_Ranking_SwipeLayout;
	/**无朋友时显示：添加朋友数据提示*/
	public LinearLayout page2_Ranking_NoFriends_Hint;	
	/**显示：正在加载中...数据点击刷新时 (等刷新完成后再隐藏)*/
	public ProgressBar page2_Ranking_IsLoading_ProgressBar;
	public TextView page2_Ranking_IsLoading_TextView;
	
	private int refreshTime_Main;
	private int refreshTime_Ranking;
	private int refreshTime_PK;
	private int refreshTime_Msg;
	private int refreshTime_Space;	
	/**标识:网络可用*/
	public static boolean netEnable=false;
	
	/**标识:是否在更新Main UI的数据 (如果是，则在已更新完成后才可以下操作)*/
	public boolean isUIOnFresh_Main=false;
	/**标识:是否在更新页面数据 (如果是，则在已更新完成后才可以下操作)*/
	public boolean isOnListFresh=false;
	/**标识:在视图切换时的标识(为发生冲突)*/
	public boolean isChangeView=false;
	
	/**标识:是否在更新朋友状态信息 (如果是，则在已更新完成后才可以下操作)*/
	public boolean isOnFreshFriends=false;
	/**标识:是否在更新PK状态信息 (如果是，则在已更新完成后才可以下操作)*/
	public boolean isOnFreshPK=false;
	/**标识:是否在更新Msg状态信息 (如果是，则在已更新完成后才可以下操作)*/
	public boolean isOnFreshMsg=false;
	
    /**排行提示已显示的次数*/
    private int noteShowTimes=0;
    
	/**保存接收到的App最新下载地址*/
	public String appUrl;
	
	private Button versionButton;
	
	public String appDescription;
	
	/**
	 * 切换到More
	 */
	public void setUIToMore(){
		if(currentPageID!=2 && !isChangeView){
			isChangeView=true;
			currentPageID=2;
			main_Personal_TextView.setTextColor(getResources().getColor(R.color.main_menu_not_select_grey));
			main_Friends_TextView.setTextColor(getResources().getColor(R.color.main_menu_not_select_grey));
			main_More_TextView.setTextColor(getResources().getColor(R.color.main_menu_select_green));

			button_Main_Personal.setBackgroundResource(R.drawable.icon_main_data);
			button_Main_Friends.setBackgroundResource(R.drawable.icon_main_friends);
			button_Main_More.setBackgroundResource(R.drawable.icon_main_more_select);
			mainPageLayout.removeAllViews();	        			
			mainPageLayout.addView(MainActivity.this.pageView[2]);
			isChangeView=false;
		}
	}
	/**切换朋友页标签*/
	public void friendsTitleChange(int titleID){
		switch (titleID) {
		case 1:
			friendsCurrentPageID=titleID;
			page2_Friends_Ranking_Button.setBackgroundColor(getResources().getColor(R.color.friends_title_tab_selected_light_blue));
			page2_Friends_Ranking_Button.setTextColor(getResources().getColor(R.color.main_menu_select_green));
			page2_Friends_PK_Button.setBackgroundColor(getResources().getColor(R.color.main_menu_select_green));
			page2_Friends_PK_Button.setTextColor(getResources().getColor(R.color.white));
			page2_Friends_Msg_Button.setBackgroundColor(getResources().getColor(R.color.main_menu_select_green));
			page2_Friends_Msg_Button.setTextColor(getResources().getColor(R.color.white));
			page2_Friends_RelativeLayout.removeAllViews();	        			
			page2_Friends_RelativeLayout.addView(page2_Friends_Ranking_View);
		    layoutParams=page2_Friends_Ranking_View.getLayoutParams();
		    layoutParams.width=MyAplication.screenWidth;
		    page2_Friends_Ranking_View.setLayoutParams(layoutParams);
			
		    if(this.noteShowTimes < 2){
		    	this.noteShowTimes++;	
  			    Toast.makeText(this, getResources().getString(R.string.Friends_Ranking_Tip_Friend_Del_Friend), Toast.LENGTH_SHORT).show();
			}
			break;
		case 2:
			friendsCurrentPageID=titleID;
			page2_Friends_Ranking_Button.setBackgroundColor(getResources().getColor(R.color.main_menu_select_green));
			page2_Friends_Ranking_Button.setTextColor(getResources().getColor(R.color.white));
			page2_Friends_PK_Button.setBackgroundColor(getResources().getColor(R.color.friends_title_tab_selected_light_blue));
			page2_Friends_PK_Button.setTextColor(getResources().getColor(R.color.main_menu_select_green));
			page2_Friends_Msg_Button.setBackgroundColor(getResources().getColor(R.color.main_menu_select_green));
			page2_Friends_Msg_Button.setTextColor(getResources().getColor(R.color.white));
			page2_Friends_RelativeLayout.removeAllViews();	        			
			page2_Friends_RelativeLayout.addView(page2_Friends_PK_View);
			break;
		case 3:
			friendsCurrentPageID=titleID;
			page2_Friends_Ranking_Button.setBackgroundColor(getResources().getColor(R.color.main_menu_select_green));
			page2_Friends_Ranking_Button.setTextColor(getResources().getColor(R.color.white));
			page2_Friends_PK_Button.setBackgroundColor(getResources().getColor(R.color.main_menu_select_green));
			page2_Friends_PK_Button.setTextColor(getResources().getColor(R.color.white));
			page2_Friends_Msg_Button.setBackgroundColor(getResources().getColor(R.color.friends_title_tab_selected_light_blue));
			page2_Friends_Msg_Button.setTextColor(getResources().getColor(R.color.main_menu_select_green));
			page2_Friends_RelativeLayout.removeAllViews();	        			
			page2_Friends_RelativeLayout.addView(page2_Friends_Msg_View);
		    layoutParams=page2_Friends_Msg_View.getLayoutParams();
		    layoutParams.height=MyAplication.screenHight-180;
		    page2_Friends_Msg_View.setLayoutParams(layoutParams);
			break;
		default:
			break;
		}
		
	}
	
	@Override
	public void onRefresh() {
		MyAplication.currentTime=this.getCurrentTime();
		
		if(this.currentPageID==0){
			if(!this.isUIOnFresh_Main){
				// Throttle: a pull counts as too soon when the value in currentTime[5] is at most
				// refreshTime_Space past the last accepted pull. The second test lets a smaller
				// current value through, so after that value wraps, the pull is accepted instead
				// of being blocked.
				if(MyAplication.currentTime[5]-refreshTime_Main <= refreshTime_Space && MyAplication.currentTime[5]>=refreshTime_Main){
					this.page1_SwipeLayout.setRefreshing(false);
		  			Toast.makeText(this, getResources().getString(R.string.Main_Tip_PleaseNotRefresh_Too_Often), Toast.LENGTH_SHORT).show();
				}else{
					// The time is stored only when the refresh is accepted, so rejected pulls do
					// not push the next allowed time further out.
					this.refreshTime_Main=MyAplication.currentTime[5];
					// These flags stay set until the network replies clear them; while set, later
					// pulls only stop the spinner at once.
					this.isUIOnFresh_Main=true;
					this.isOnListFresh=true;
				    this.netManager.getUserInfo(MyAplication.userID);
			        this.page1_Output_Status_TextView.setText(getResources().getString(R.string.Tip_Main_Cue_Read_Ser_SleepData_Ing));
				    this.netManager.getSleepData(MyAplication.userID,this.lastSleepData_Date);
				   // The second argument to getUserStepData is 4 when isX5 is set and 5 otherwise.
				   if(MyAplication.isX5){
			           this.netManager.getUserStepData(MyAplication.userID,4,MyAplication.lastDate_Hour);
				   }else{
			           this.netManager.getUserStepData(MyAplication.userID,5,MyAplication.lastDate_Hour);
				   }
				}

			}else{
				this.page1_SwipeLayout.setRefreshing(false);
			}
	 
		}else{	
			// Any page other than 0 is sent by friendsCurrentPageID; with no tab chosen yet (0)
			// nothing is fetched.
			switch (this.friendsCurrentPageID) {
			case 1:
				// When isOnFreshFriends is already set, the spinner is left running, unlike the
				// main page branch, which stops it.
				if(!this.isOnFreshFriends){
					if(MyAplication.currentTime[5]-refreshTime_Ranking <= refreshTime_Space && MyAplication.currentTime[5]>=refreshTime_Ranking){
						this.page2_Ranking_SwipeLayout.setRefreshing(false);
			  			Toast.makeText(this, getResources().getString(R.string.Main_Tip_PleaseNotRefresh_Too_Often), Toast.LENGTH_SHORT).show();
					}else{
						this.refreshTime_Ranking=MyAplication.currentTime[5];
						this.isOnFreshFriends=true;
						// The hint layout is shown so it can carry the loading spinner and text
						// until the list arrives.
						this.page2_Ranking_NoFriends_Hint.setVisibility(View.VISIBLE);
						this.page2_Ranking_IsLoading_ProgressBar.setVisibility(View.VISIBLE);
				        this.page2_Ranking_IsLoading_TextView.setVisibility(View.VISIBLE);
				        this.page2_Ranking_IsLoading_TextView.setText(getResources().getString(R.string.Comm_Tip_IsLoading));
				        this.netManager.getFriendsList(MyAplication.userID);
					    this.netManager.getTop3Ranking(MyAplication.userID);
					}

				}
				break;
			case 2:
				if(!isOnFreshPK){
					if(MyAplication.currentTime[5]-refreshTime_PK <= refreshTime_Space && MyAplication.currentTime[5]>=refreshTime_PK){
						this.page2_PK_SwipeLayout.setRefreshing(false);
			  			Toast.makeText(this, getResources().getString(R.string.Main_Tip_PleaseNotRefresh_Too_Often), Toast.LENGTH_SHORT).show();
					}else{
						this.refreshTime_PK=MyAplication.currentTime[5];
						isOnFreshPK=true;
						this.page2_Friends_PK_NoPK_Hint.setVisibility(View.VISIBLE);
						this.page2_PK_IsLoading_ProgressBar.setVisibility(View.VISIBLE);
				        this.page2_PK_IsLoading_TextView.setText(getResources().getString(R.string.Comm_Tip_IsLoading));
					    this.netManager.getPKItemList(MyAplication.userID);
					}

				}
				break;
			case 3:
				if(!this.isOnFreshMsg){
					if(MyAplication.currentTime[5]-refreshTime_Msg <= refreshTime_Space && MyAplication.currentTime[5]>=refreshTime_Msg){
						this.page2_Msg_SwipeLayout.setRefreshing(false);
			  			Toast.makeText(this, getResources().getString(R.string.Main_Tip_PleaseNotRefresh_Too_Often), Toast.LENGTH_SHORT).show();
					}else{
						this.refreshTime_Msg=MyAplication.currentTime[5];
						this.isOnFreshMsg=true;
						this.page2_Friends_Msg_NoMsg_Hint.setVisibility(View.VISIBLE);
						this.page2_Msg_IsLoading_ProgressBar.setVisibility(View.VISIBLE);
				        this.page2_Msg_IsLoading_TextView.setText(getResources().getString(R.string.Comm_Tip_IsLoading));
					    this.netManager.getPKMessage(MyAplication.userID);
					    this.netManager.getFriendFriendApplyList(MyAplication.userID);
						// The update check runs with the message refresh, so checkUpdateInfo is
						// reached only from the messages tab.
						this.netManager.getServiceUpateData(MyAplication.userID);
					}

				}
			    
				break;
			default:
				break;
			}
	
		}
	}
	
	/**
	 * updateInfo is read as version code, an unused slot, download URL and, when exactly five
	 * entries are present, a Chinese and an other-language description. Fewer than three entries
	 * are ignored.
	 */
	public void checkUpdateInfo(String[] updateInfo){
		if(updateInfo.length>=3){
			int version=0;
			try {
				// A version that does not parse stays 0, which never exceeds the installed code,
				// so the update button is hidden.
				version=Integer.parseInt(updateInfo[0]);
			} catch (Exception e) {
			}

			if(version>currentVersionCode){
				this.page2_Friends_Msg_NoMsg_Hint.setVisibility(View.GONE);
				this.page2_Msg_New_VersionLayout.setVisibility(View.VISIBLE);
				versionButton.setVisibility(View.VISIBLE);
				appUrl=updateInfo[2];
				// Without both descriptions, appDescription keeps whatever value it had before.
				if(updateInfo.length==5)
				if(MyAplication.LanguageType.toLowerCase().contains("zh")){
					appDescription=updateInfo[3];
				}else{
					appDescription=updateInfo[4];
				}			

			}else{
				versionButton.setVisibility(View.GONE);
			}
		}
		
	}
	
	public void showDownloadNewApp(String App_Url){
		if(netEnable){

	    	// Mode 1 is used for the app package here and mode 2 for firmware below; both use the
	    	// same URL setter.
	    	Updateversion updateversion=new Updateversion(this, 1);
	    	updateversion.setApkUrl(App_Url);
	    	updateversion.showDownloadDialog();
		}else{
			Toast.makeText(this, getResources().getString(R.string.Comm_Tip_NetWork_Enable), Toast.LENGTH_SHORT).show();
		}

	}

	public void showDownloadNewFirmware(String App_Url){
		if(netEnable){
	    	Updateversion updateversion=new Updateversion(this, 2);
	    	updateversion.setApkUrl(App_Url);
	    	updateversion.showDownloadDialog();
		}else{
			Toast.makeText(this, getResources().getString(R.string.Comm_Tip_NetWork_Enable), Toast.LENGTH_SHORT).show();
		}
		
		
	}

	/**
	 * Returns the window contents without the status bar, or null if any step throws.
	 */
	private Bitmap takeScreenShot() {
		Bitmap bitmap=null;
		try {
	       // 获取windows中最顶层的view   
	       View view = getWindow().getDecorView();   
	       //允许当前窗口保存缓存信息， 否则view.getDrawingCache()会报错   
	       view.setDrawingCacheEnabled(true);   
	       view.buildDrawingCache();    
	         
	       Rect frame = new Rect();   
	       /**
	        * getWindowVisibleDisplayFrame(frame)
	        * frame包含了当前窗口的可视区坐标
	        * 左上右下坐标，（Rect持有int类型的left，right，top，bottom）
	        */
	       getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);   
	       // 获取状态栏高度  
	       int statusHeight = frame.top;  //state bar height  
	       int width = getWindowManager().getDefaultDisplay().getWidth();   
	       int height = getWindowManager().getDefaultDisplay().getHeight(); 
	         
	       // 去掉状态栏  
	       bitmap = Bitmap.createBitmap(view.getDrawingCache(), 0, statusHeight, width, height - statusHeight);  
	         
	       // The cache is released only on success; if createBitmap throws, drawing cache stays
	       // enabled and built.
	       view.destroyDrawingCache();   
	         
	    } catch (Exception e) {   
	       bitmap=null;   
	     }   
	    return bitmap;   
	}
	
	public int pK_Start_Year;
	public int pK_Start_Month;
	public int pK_Start_Day;
	public int pK_Stop_Year;
	public int pK_Stop_Month;
	public int pK_Stop_Day;
	
	public String lastSleepData_Date;
	/**当前版本号*/
	private int currentVersionCode;
	
	/**
	 * @param late 在今天之后的天数(大于28时返回null)
	 * @param mType 1:年-月-日 时:分  其他:年-月-日
	 * @param mBackMethdID 1:保存为PK开始日期 2:保存为PK结束日期
	 * @return 返回时间
	 */
	private String getDaysLate(int late,int mType,int mBackMethdID){
		if(late<=28){
			int mYear;
			int mMonth;
			int mDay;
			
			MyAplication.currentTime=this.getCurrentTime();
			// With late 0 the fields get today's date as it is; hour and minute are not
			// zero-padded, so 9:05 prints as "9:5".
			if(late==0){
				if(mBackMethdID==1){
					this.pK_Start_Year=MyAplication.currentTime[0];
					this.pK_Start_Month=MyAplication.currentTime[1];
					this.pK_Start_Day=MyAplication.currentTime[2];
				}else if(mBackMethdID==2){
					this.pK_Stop_Year=MyAplication.currentTime[0];
					this.pK_Stop_Month=MyAplication.currentTime[1];
					this.pK_Stop_Day=MyAplication.currentTime[2];
				}
			    String hour=new StringBuilder().append(MyAplication.currentTime[3]).toString();
			    String minute=new StringBuilder().append(MyAplication.currentTime[4]).toString();
				
				if(mType==1){
					return new StringBuilder().append(MyAplication.currentTime[0]).append("-")
							.append(MyAplication.currentTime[1]).append("-").append(MyAplication.currentTime[2]).append(" ").append(hour).append(":").append(minute).toString();
				}else{
					return new StringBuilder().append(MyAplication.currentTime[0]).append("-")
							.append(MyAplication.currentTime[1]).append("-").append(MyAplication.currentTime[2]).toString();
				}
				
			}else{
				mYear=MyAplication.currentTime[0];
				mMonth=MyAplication.currentTime[1];
				mDay=MyAplication.currentTime[2];
				if(mMonth==2){
					// Leap test here covers only divisible by 4 and not by 100, so a year such as
					// 2000 is treated as a 28-day February.
					if(mYear%4==0 && mYear%100!=0){
						// Example, leap February 25 plus 7: 25 is not below 23, so day = 7 - (29 -
						// 25) = 3 and the month moves to March.
						if(mDay<(30-late)){
							mDay=mDay+late;
						}else{
							mDay=late-(29-mDay);
							mMonth++;
						}
					}else{
						if(mDay<(29-late)){
							mDay=mDay+late;
						}else{
							mDay=late-(28-mDay);
							mMonth++;
						}
					}
				}else if(mMonth==1 || mMonth==3 || mMonth==5 || mMonth==7 || mMonth==8 || mMonth==10 || mMonth==12){
					// Example, January 30 plus 5: 30 is not below 27, so day = 5 - (31 - 30) = 4
					// in February. December rolls over to January of the next year.
					if(mDay<(32-late)){
						mDay=mDay+late;
					}else{
						mDay=late-(31-mDay);
						if(mMonth==12){
							mMonth=1;
							mYear++;
						}else{
							mMonth++;
						}
					}
				}else{
					// This branch covers only 30-day months, so the December test here never
					// matches and the year never changes.
					if(mDay<(31-late)){
						mDay=mDay+late;
					}else{
						mDay=late-(30-mDay);
						if(mMonth==12){
							mMonth=1;
						}else{
							mMonth++;
						}
					}
				}
				
				String date;
				// mType 1 appends the current hour and minute to the moved date; any other value
				// returns only the date.
				if(mType==1){
					String hour=new StringBuilder().append(MyAplication.currentTime[3]).toString();
				    String minute=new StringBuilder().append(MyAplication.currentTime[4]).toString();
					date=new StringBuilder().append(mYear).append("-").append(mMonth).append("-").append(mDay).append(" ").append(hour).append(":").append(minute).toString();
				}else{
					date=new StringBuilder().append(mYear).append("-").append(mMonth).append("-").append(mDay).toString();
				}
				if(mBackMethdID==1){
					this.pK_Start_Year=mYear;
					this.pK_Start_Month=mMonth;
					this.pK_Start_Day=mDay;
				}else if(mBackMethdID==2){
					this.pK_Stop_Year=mYear;
					this.pK_Stop_Month=mMonth;
					this.pK_Stop_Day=mDay;
				}					
				return date;
			}
			
		}else{
			return null;
		}
		
	}
	
	/**
	 * Handles picks from the PK date dialog; setType must be called before the dialog opens,
	 * otherwise the start date is written.
	 */
	private class DateListener implements DatePickerDialog.OnDateSetListener{
		private int type=0;
		/**
		 * @param type = 0 -> 开始时间 type= 1 ->结束时间 
		 * */
		public void setType(int type){
			this.type=type;
		}
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			if(type==0){
				pK_Start_Year=year;
				// DatePicker months count from 0, while the stored fields and text count from 1;
				// for example 0 becomes January, 1.
				pK_Start_Month=monthOfYear+1;
				pK_Start_Day=dayOfMonth;
				page2_PK_Set_StartDate_EditText.setText(new StringBuilder().append(year).append("-")
						.append((monthOfYear + 1)).append("-").append(dayOfMonth).toString());
			}
			// Any type other than 0 or 1 is ignored and neither date changes.
			if(type==1){
				pK_Stop_Year=year;
				pK_Stop_Month=monthOfYear+1;
				pK_Stop_Day=dayOfMonth;
				page2_PK_Set_StopDate_EditText.setText(new StringBuilder().append(year).append("-")
						.append((monthOfYear + 1)).append("-").append(dayOfMonth).toString());
			}
			
		}
	}
	
}
