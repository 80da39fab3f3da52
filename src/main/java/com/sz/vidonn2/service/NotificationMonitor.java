/*
 * Listens for posted status-bar notifications and forwards chosen ones to MainService through
 * service.setData(title, packageName, text). For one hard-coded package on API levels above 18,
 * the text is built from the notification extras as sender title plus message; every other package
 * starts with no text. While no service reference is set, it starts MainService with opCode 6
 * instead of forwarding anything. Otherwise it skips the app's own notification once after the
 * service has posted one, obeys the global enable switch and a quiet-hours window, and forwards
 * only packages in the user's list, giving a few known ones fixed labels.
 */
package com.sz.vidonn2.service;

import android.app.Notification;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.daltezo.gmbh.R;
import com.sz.vidonn2.activity.main.MyAplication;
import com.sz.vidonn2.activity.main.function.MainFunction;
import com.sz.vidonn2.bluetooth.service.BluetoothLeService_Vidonn2;

import java.util.Calendar;

public class NotificationMonitor extends NotificationListenerService{
    /**
     * Static, so the listener instance that the system creates sees the service set through
     * setService on another instance.
     */
    private static MainService service;
    private String title="";
    private String packageName="";
    private String tickerText="";
    private Calendar calendar = Calendar.getInstance();
    public void setService(MainService tempService){
    	this.service = tempService;
	}	
	@Override
	public void onNotificationPosted(StatusBarNotification sbn) {

		if (sbn.getPackageName().equals("com.whatsapp")) {
			// Notification.extras exists from API 19, hence the check against level 18.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
				Notification mNotification = sbn.getNotification();
				Bundle extras = mNotification.extras;
				CharSequence extraText = extras.getCharSequence(Notification.EXTRA_TEXT);
				tickerText = extraText == null ? null : extraText.toString();
				if (extras.getCharSequence(Notification.EXTRA_TEXT)!=null) {
					// Replaces the plain text with title, colon and text, e.g. sender A and text
					// Hi give "A:Hi".
					tickerText=extras.getString("android.title") +":"+ extras.getCharSequence(Notification.EXTRA_TEXT);
				}
			}
		}else{
			// tickerText is a field, so clearing it here stops text from an earlier notification
			// being reused for this one.
			tickerText=null;
		}
		
		try{
			if (MyAplication.isRecodeNotificationLog) {
				if (MyAplication.appNotificationPackageName==null) {
					MainFunction.writeLogtoFile(4, "1-App包名："+sbn.getPackageName()+" 内容:"+sbn.getNotification().tickerText+" 蓝牙状态:"+BluetoothLeService_Vidonn2.mConnectionState+"(0未连接,1连接中,2已连接) APP:Null");
				}else{
					MainFunction.writeLogtoFile(4, "1-App包名："+sbn.getPackageName()+" 内容:"+sbn.getNotification().tickerText+" 蓝牙状态:"+BluetoothLeService_Vidonn2.mConnectionState+"(0未连接,1连接中,2已连接) APP:"+MyAplication.appNotificationPackageName.size()+" Enable:"+MyAplication.isBackNotification);
				}
			}
			// Without a service reference this notification is dropped; MainService is started
			// with opCode 6 instead.
			if(service == null)
    		{
    			Bundle bundle = new Bundle();
    			bundle.putInt("opCode", 6);
    		   	Intent intent= new Intent(this, MainService.class);
    		   	intent.putExtras(bundle);
    		   	startService(intent);
    		}else
    		{
    			// isSendNotification marks that the service has just posted a notification of its
    			// own; the first one seen from this app's package is swallowed and the flag is
    			// reset.
    			if((service.isSendNotification)&&(sbn.getPackageName().equals(getPackageName())))
    			{
    				service.isSendNotification=false;
    			}else
    			{
    				if (MyAplication.isBackNotification&&MyAplication.appNotificationPackageName!=null) {
    					
    					//调整时并且有开关
    					if (MyAplication.siesta_Enable) {
							if (calendar==null) {
								calendar=Calendar.getInstance();
							}
							//入库时间,分钟 小时*60分钟
							calendar.setTimeInMillis(sbn.getPostTime());
        					// Minutes since midnight of the post time, e.g. 13:30 gives 810;
        					// strictly inside the siesta start and end bounds the notification is
        					// dropped, and a window whose start is not below its end matches
        					// nothing.
        					int AllMinutes_Now=calendar.get(Calendar.HOUR_OF_DAY)*60+calendar.get(Calendar.MINUTE);
							if (AllMinutes_Now<MyAplication.endTime_AllMinutes_Siesta&&AllMinutes_Now>MyAplication.startTime_AllMinutes_Siesta) {
								return;
							}
						}
    					
    					// Each list entry equal to the posting package triggers one setData call
    					// with the text built below.
    					for (int i = 0; i < MyAplication.appNotificationPackageName.size(); i++) {
    						packageName=sbn.getPackageName();
						    if (packageName.equals(MyAplication.appNotificationPackageName.get(i))) {			        		   	 
						    	title=this.getResources().getString(R.string.MyBracelet_OtherSettings_Notify_Source_Msg);			        		   				        		      			        		   	 
						    	// A few known packages get a fixed display name and title; the
						    	// rest keep the generic message title from resources.
						    	if (packageName.equals("com.tencent.mobileqq")) {
						    		packageName = "tencent.mobileqq(QQ)";
						    		title=  "QQ";
								}else if (packageName.equals("com.tencent.mm")) {
									packageName = "tencent.xin(Wechat)";
									title=this.getResources().getString(R.string.MyBracelet_OtherSettings_Notify_Source_Wechat);
								}else if (packageName.equals("com.whatsapp")) {
									title="Whatsapp";
								}
						            // With no extras text the notification's ticker is used alone;
						            // otherwise the ticker is prepended, giving ticker, space,
						            // then title:text.
						            if (tickerText ==null) {
						            	CharSequence notificationTicker = sbn.getNotification().tickerText;
						            	tickerText=notificationTicker == null ? null : notificationTicker.toString();
									}else{
										tickerText=sbn.getNotification().tickerText+" "+tickerText;
									}
						           // With no text from either source all fields are cleared and
						           // nothing is sent.
						           if (tickerText==null) {
						       			title="";
						       			tickerText=""; 
						       			packageName="";
										return;
									}
									 						       		   				
									service.setData(title, packageName, tickerText); 								
								
								}
						    }
    				}
    			}
    		}
			
    		}catch (Exception e) {
    			// Any exception in the forwarding path is printed and swallowed, so only this
    			// notification is lost.
    			System.out.println("接收消息：异常");
			}
	}
	@Override
	public void onNotificationRemoved(StatusBarNotification arg0) {
	}
}
