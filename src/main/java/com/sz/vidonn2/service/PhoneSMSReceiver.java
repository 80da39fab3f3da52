/*
 * Turns incoming SMS broadcasts and phone-state changes into MainService.MessageData records
 * handed to the service, once the global enable switch and the quiet-hours window allow it. A
 * sender or caller number is resolved to a contact name through up to three lookups in turn: the
 * phone-lookup filter, the SIM contact tables, and finally a scan of all contacts; if nothing
 * matches, the raw number is used. Calls follow a small state machine over the static
 * isMissedCall: ringing stores the caller and sends an incoming-call record, answering cancels the
 * device alert, and going idle straight from ringing sends a missed-call record. The service
 * reference is static and comes from setService.
 */
package com.sz.vidonn2.service;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;

import com.sz.vidonn2.activity.main.MyAplication;
import com.sz.vidonn2.activity.main.function.MainFunction;
import com.sz.vidonn2.bluetooth.service.BluetoothLeService_Vidonn2;

import java.util.Calendar;

public class PhoneSMSReceiver extends BroadcastReceiver{	
    /**
     * Static, so the receiver instance made for each broadcast sees the service set earlier on
     * another instance.
     */
    private static MainService service;
    private static Calendar calendar=Calendar.getInstance();
    /**
     * Caller label kept from the ringing broadcast, so the later idle broadcast can still title a
     * missed call.
     */
    public static String comingCallNumber;
    /**
     * 0 idle, 1 ringing and not yet answered, 2 answered; static because each broadcast may reach
     * a fresh receiver instance.
     */
    public static int isMissedCall=0;
    public boolean needSendPhone=false;
	private String title="";
	private String packageName="";
	private String tickerText="";
    public void setService(MainService tempService){
		this.service = tempService;
	}
	// 重写onReceive方法  
    @Override
    public void onReceive(Context context, Intent intent) { 
        String action = intent.getAction();
        try{            
        	if (MyAplication.isBackNotification) {
        		//调整时并且有开关
				if (MyAplication.siesta_Enable) {
					if (calendar==null) {
						calendar=Calendar.getInstance();
					}
					//入库时间,分钟=小时*60分钟
					calendar.setTimeInMillis(System.currentTimeMillis());
					// Same quiet-hours rule as the notification listener but on the current time,
					// e.g. 12:15 gives 735; strictly inside the window SMS and call events are
					// both dropped.
					int AllMinutes_Now=calendar.get(Calendar.HOUR_OF_DAY)*60+calendar.get(Calendar.MINUTE);
					if (AllMinutes_Now<MyAplication.endTime_AllMinutes_Siesta&&AllMinutes_Now>MyAplication.startTime_AllMinutes_Siesta) {
						return;
					}
				}
				//短信
				if (action.equals("android.provider.Telephony.SMS_RECEIVED")) 
				{
					// 短信接收  
					StringBuffer SMSAddress = new StringBuffer();
					StringBuffer SMSContent = new StringBuffer();
					Bundle bundle = intent.getExtras();
					SmsMessage[] messages = null;
					if (bundle != null) 
					{
						// android系统封装的短信息实体，进行了封装
						Object[] objs = (Object[]) bundle.get("pdus");
						// A message may arrive as several PDUs; the addresses and bodies of all
						// parts are appended in order.
						messages = new SmsMessage[objs.length];
						for (int index = 0; index < objs.length; index++)
						{
							messages[index] = SmsMessage.createFromPdu((byte[]) objs[index]);
						}
						for (SmsMessage msg : messages)
						{
							SMSAddress.append(msg.getDisplayOriginatingAddress());
							   //获取短信息body
							SMSContent.append(msg.getDisplayMessageBody());
						}
					}
					// Spaces are removed before the lookup; when no contact matches, the title
					// falls back to the raw sender string.
					title=SMSAddress.toString().trim().replace(" ", "");
					title=getPhoneContact(context, title);
					if (MyAplication.isRecodeNotificationLog) {
						MainFunction.writeLogtoFile(4, "短信:"+title+"  号码:"+SMSAddress.toString()+" 蓝牙状态:"+BluetoothLeService_Vidonn2.mConnectionState+"(0未连接,1连接中,2已连接)");
					}
					if(title.equals("")){
						title=SMSAddress.toString();
					}
					packageName="MobileSMS";
					tickerText=SMSContent.toString();
					MainService.MessageData messageData = new MainService.MessageData();
					messageData.setTitle(title);
					messageData.setTickerText(tickerText);
					messageData.setPackageName(packageName);
					messageData.setPhoneFlag(false);
					// SMS records use phone flag false, event flag 0 and category 4; calls below
					// use event flag 1 with category 1 for ringing and 2 for missed.
					messageData.setEventFlag(0x00);
					messageData.setCategoryID(0x04);		
					service.setData(messageData);
				}
				//电话
				else if (action.equals("android.intent.action.PHONE_STATE")) 
				{
					TelephonyManager telephony = (TelephonyManager) 
							context.getSystemService(Context.TELEPHONY_SERVICE);
					// The call state is read from TelephonyManager, not from the broadcast extras.
					int state = telephony.getCallState();
					if (MyAplication.isRecodeNotificationLog) {
						MainFunction.writeLogtoFile(4, "来电 state:"+state+"  (0。已结束，1.响铃，2，通话中)"+" 蓝牙状态:"+BluetoothLeService_Vidonn2.mConnectionState+"(0未连接,1连接中,2已连接)");
					}
					// Unlike the SMS path, call events are handled only while a service reference
					// exists.
					if(service!=null)
					{
						String phoneNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
						if(phoneNumber != null)	
						{
							phoneNumber=phoneNumber.trim().replace(" ", "");
							title=getPhoneContact(context, phoneNumber);
							
						}else
						{
							title="";
							phoneNumber="";
						}
						// Without a number the title stays empty here and may be filled from
						// comingCallNumber when the call goes idle.
						if(title.equals("")&&phoneNumber!=null){
							title=phoneNumber;
						}
						packageName="phone";
						MainService.MessageData messageData = new MainService.MessageData();
						messageData.setTitle(title);
						messageData.setTickerText(tickerText);
						messageData.setPackageName(packageName);				
						switch (state) 
			        	{
			            // Answering marks the call as taken and clears the alert on the device; no
			            // record is sent.
			            case TelephonyManager.CALL_STATE_OFFHOOK:
			            	isMissedCall=2;
			            	//电话接听
			            	MainService.mBluetoothLeService.devOperation_X6.writerNotificationCancel();
			            	return;
		                case TelephonyManager.CALL_STATE_IDLE:
			                // Idle straight after ringing counts as a missed call, titled with the
			                // stored caller label when the current title is empty; idle after
			                // answering or after nothing just resets the state and sends nothing.
			                if(isMissedCall==1)
			                {
			                	if (title.equals("")) {
									messageData.setTitle(comingCallNumber);
								}
			                	messageData.setPhoneFlag(true);
			                	messageData.setEventFlag(0x01);
			                	messageData.setCategoryID(0x02);
			                	isMissedCall=0;
			                }
			                else {
			                	isMissedCall=0;
			                	return;
							}
			                break; 
		                case TelephonyManager.CALL_STATE_RINGING:
		                	// Stored so the following idle broadcast can recognise and label a
		                	// missed call.
		                	isMissedCall=1;
		                	comingCallNumber=title;
		                	messageData.setPhoneFlag(true);
		                	messageData.setEventFlag(0x01);
		                	messageData.setCategoryID(0x01);//来电
		                	break;
			       }
			       service.setData(messageData);
		          }
			  }
        	}	 
        }catch (Exception e){
        	System.out.println("收到来电异常"+e.toString());
		}
     }
    /**
     * Returns the display name from the first row of the phone-lookup filter query for number, or
     * an empty string; a null number returns empty at once. When the query gives no cursor or no
     * rows it falls through to getSIMContacts, and any exception yields an empty string.
     */
    public String getPhoneContact(Context context, String number) 
	{  
	  String result="";
	  if(number==null)
	  {
		  return result;
	  }
        ContentResolver resolver = context.getContentResolver();  
        try
        {
        	String[] projection = new String[] {  
    		    ContactsContract.PhoneLookup._ID,  
    		    ContactsContract.PhoneLookup.NUMBER,  
    		    ContactsContract.PhoneLookup.DISPLAY_NAME  
    		};  
    		Uri contactUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,number);  
    		Cursor cursor = resolver.query(contactUri, projection, null, null, null);
    		if (cursor == null) 
    	    {  
    	    	System.out.println("PhoneContact null");
    	    	result=getSIMContacts(context, number);
    			return result;
    	    }
    	    System.out.println("PhoneContact cursor.getCount() = "+cursor.getCount());
    	    if (cursor.getCount()==0)
    	    {  
    	    	cursor.close();
    			 //query icc to get sim contacts.for db pattern is content://icc/adn
    			result=getSIMContacts(context, number);  
    			return result;
    	    }   
    	    else 
    	    { 
	    	      for (int i = 0; i < cursor.getCount(); i++) 
	    	      {
			        // Only the first row is read: the cursor is closed and the method returns
			        // during the first pass, turning a null name into an empty string.
			        cursor.moveToPosition(i);
			        int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);  
			        result=cursor.getString(nameFieldColumnIndex);
			        cursor.close();
	    	      	if (result==null) 
	    	      	{
	    	      		return "";
				    }
	    	      	return result;
	    	      } 
    	    }    	    
        }
        catch (Exception e)
        {
        	result="";
		}					 
       return result;
  }
    
    private String getSIMContacts(Context context,String phoneNum_Search)  
    {  
	 String contactName="";
	  // A SIM card's contacts (content://icc/adn) have the columns name and number
	  String[] projection = new String[]{"name","number"}; 
			 Uri uri_content=Uri.parse("content://icc/adn");
	     Cursor cursor = context.getContentResolver().query(uri_content,    
	         projection, "number = ?", new String[]{phoneNum_Search}, null);  
	     if (cursor==null) 
	     {
	    	 uri_content=Uri.parse("content://sim/adn");
	    	  cursor = context.getContentResolver().query(uri_content,    
		    	         projection, "number = ?", new String[]{phoneNum_Search}, null);
	    	  if (cursor==null) 
	 	     {
	    		  System.out.println("SIMContacts null");	    		  
	    		  contactName=getAllContact(context, phoneNum_Search);
	 	    	  return contactName;
	 	     }
	   }
	     System.out.println("SIMContacts cursor.getCount() = "+cursor.getCount());
	     if (cursor.getCount()!=0)
	    {
	    	 String name="",number="";
		     while (cursor.moveToNext()) 
		     {
		    	 	name= cursor.getString(cursor.getColumnIndex("name"));   
		    	 	number=cursor.getString(cursor.getColumnIndex("number"));
		    	 if (name!=null) 
		    	 {
		    		 if (phoneNum_Search.contains(number)) 
		    		 {		    			 
		    			 contactName=name;
		    			 cursor.close();
		    			 return contactName;
					  }
		    		 else if (number.contains(phoneNum_Search)) 
		    		 {
		    			 contactName=name;
		    			 cursor.close();
		    			 return contactName;
					}			    		 
				  }
				  else
				  {
					break;
				 }
		    	 
		      }		  				     
		     cursor.close();
		     return contactName;
	    }
	     else
		     {
		    	cursor.close();
			    contactName=getAllContact(context, phoneNum_Search);
				return contactName;  
		    }
     
 }
    /**
     * Last resort: walks every contact that has a phone number, queries that contact's numbers,
     * strips spaces and returns the first name whose number contains phoneNumber or is contained
     * in it, else an empty string; it costs one extra query per such contact.
     */
    private static String getAllContact(Context mContext,String phoneNumber) 
    {
    	String phoneName="";
            ContentResolver cr = mContext.getContentResolver();
            Cursor cur = cr.query( ContactsContract.Contacts.CONTENT_URI,
				null,
				null,
				null,
				null);
            if (cur.getCount() > 0)
            {
               while (cur.moveToNext()) 
               {
                    String id = cur.getString( cur.getColumnIndex(ContactsContract.Contacts._ID));
                    String name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    if ( cur.getInt(cur.getColumnIndex( ContactsContract.Contacts.HAS_PHONE_NUMBER)) > 0) 
                    {
                         Cursor pCur = cr.query( ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                 null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID+" = ?",
                                new String[]{id},
                                null);
                         while (pCur.moveToNext())
                         {                             
                              String phoneNo = pCur.getString( pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                              // Removing spaces lets a stored "555 1234" become 5551234 and match
                              // a searched +15551234 through the contains test below.
                              phoneNo=phoneNo.trim().replace(" ", "");
                              if (phoneNumber.contains(phoneNo)) 
                              {                            	 
                            	  phoneName=name;
                            	  pCur.close();  
                                  return phoneName;		
							  }    
                            else if (phoneNo.contains(phoneNumber)) 
                            {
                            	phoneName=name;
                            	pCur.close();  
                            	return phoneName;
							}                             
                         }
                         pCur.close();                         
                    }
               }
               return phoneName;
            }
            else 
            {
             return phoneName;
          }
      }
}
