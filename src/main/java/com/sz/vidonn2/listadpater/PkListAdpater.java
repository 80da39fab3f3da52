/*
 * Feeds one ListView row per PK match entry held in a PKData object's PKList. The data arrives
 * through setPKData, after which getCount, getItem and getView all read that same list, and until
 * then the list counts as empty. getView inflates a row once, caches its views in a ViewHolder,
 * then fills in names, avatars, steps, score and remaining time. Once a match's status is "2" it
 * also picks win, loss or draw from the two step counts. A separate list of Bluetooth devices is
 * kept by addDevice, getDevice and clear.
 */
package com.sz.vidonn2.listadpater;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.daltezo.gmbh.R;
import com.sz.vidonn2.activity.main.MyAplication;
import com.sz.vidonn2.data.PKData;

import java.util.ArrayList;

public class PkListAdpater extends BaseAdapter {
	private ArrayList<BluetoothDevice> mLeDevices;
	private Context context;
	private LayoutInflater mInflator;
	private String myID,myName;
	/**
	 * Cached once so each row can choose setBackground, which exists only from API 16, or
	 * setBackgroundDrawable on older systems.
	 */
	private int sdk;
	/**
	 * Stays null until setPKData is called; getCount then returns 0, but getItem and getView index
	 * into it directly and rely on it being set.
	 */
	private PKData pkData ;
	
	/**
	 * Stored on the row view with setTag, so a recycled row reuses these references instead of
	 * calling findViewById again.
	 */
	static class ViewHolder {
		TextView pkName,mySteps,competitorSteps,myReslut,competitorReslut,myName,
		competitorName,pkScore,pkRemainingTime,pkbgTextView;
		Button myIcon,competitorIcon;
	}
	
	public PkListAdpater(Context c,String id,String myName)
	{
		this.context=c;
		this.myID=id;
		this.myName=myName;
		mLeDevices = new ArrayList<BluetoothDevice>();
		// The context must be an Activity, or this cast throws ClassCastException.
		mInflator = ((Activity)context).getLayoutInflater();
		sdk=Build.VERSION.SDK_INT;

	}
	
	public void setPKData(PKData dt)
	{
		pkData=dt;
	}
	
	public void addDevice(BluetoothDevice device) {
		// contains compares with equals, so a device already in the list is not added a second
		// time.
		if (!mLeDevices.contains(device)) {
			mLeDevices.add(device);
			return;
		}		
	}

	public BluetoothDevice getDevice(int position) {
		return mLeDevices.get(position);
	}

	public void clear() {
		mLeDevices.clear();
	}

	@Override
	public int getCount() {
		if(pkData==null)
			return 0;
		else
		return pkData.PKList.size();
	}

	@Override
	public PKData.PKItem getItem(int i) {
		return pkData.PKList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}
	
	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder;
		// General ListView optimization code.
		if (view == null) {
			view = mInflator.inflate(R.layout.listitem_pkinfo, null);
			viewHolder = new ViewHolder();
			viewHolder.pkName = (TextView) view
					.findViewById(R.id.listitem_pkinfo_pkname_textView);
			viewHolder.mySteps = (TextView) view
					.findViewById(R.id.listitem_pkinfo_my_steps_textView);	
			viewHolder.competitorSteps = (TextView) view
					.findViewById(R.id.listitem_pkinfo_competitor_steps_textView);
			viewHolder.myReslut = (TextView) view
					.findViewById(R.id.listitem_pkinfo_my_pkresult_textView);
			viewHolder.competitorReslut = (TextView) view
					.findViewById(R.id.listitem_pkinfo_competitor_result_textView);
			viewHolder.myName = (TextView) view
					.findViewById(R.id.listitem_pkinfo_my_name_textView);
			viewHolder.competitorName = (TextView) view
					.findViewById(R.id.listitem_pkinfo_competitor_name_textView);
			viewHolder.pkScore = (TextView) view
					.findViewById(R.id.listitem_pkinfo_pk_score_textView);
			viewHolder.pkRemainingTime = (TextView) view
					.findViewById(R.id.listitem_pkinfo_leave_time_textView);
			viewHolder.pkbgTextView = (TextView) view
					.findViewById(R.id.listitem_pkinfo_bg_textView);
			viewHolder.myIcon=(Button) view
					.findViewById(R.id.listitem_pkinfo_my_icon_button);
			viewHolder.competitorIcon=(Button) view
					.findViewById(R.id.listitem_pkinfo_competitor_icon_button);

			
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		viewHolder.pkName.setText(pkData.PKList.get(i).getPKName());
		viewHolder.myName.setText(pkData.PKList.get(i).getMyName());
		if(sdk<16){
			// MyAplication.myIcon is a static field, so every row shows the same own avatar, with
			// the bundled default head when none is loaded.
			if(MyAplication.myIcon==null){
				viewHolder.myIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_user_head_nohead));
			}else{
				viewHolder.myIcon.setBackgroundDrawable(MyAplication.myIcon);
			}
		}else{
			if(MyAplication.myIcon==null){
				viewHolder.myIcon.setBackground(context.getResources().getDrawable(R.drawable.icon_user_head_nohead));
			}else{
				viewHolder.myIcon.setBackground(MyAplication.myIcon);
			}
		}
		viewHolder.mySteps.setText(pkData.PKList.get(i).getMySteps());	
		viewHolder.competitorName.setText(pkData.PKList.get(i).getCompName());
		
		if(sdk<16){
			// The competitor's avatar comes from each item; a null one falls back to the same
			// default head.
			if(pkData.PKList.get(i).getCompHead()==null){
				viewHolder.competitorIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_user_head_nohead));
			}else{
				viewHolder.competitorIcon.setBackgroundDrawable(pkData.PKList.get(i).getCompHead());
			}
		}else{
			if(pkData.PKList.get(i).getCompHead()==null){
				viewHolder.competitorIcon.setBackground(context.getResources().getDrawable(R.drawable.icon_user_head_nohead));
			}else{
				viewHolder.competitorIcon.setBackground(pkData.PKList.get(i).getCompHead());
			}
		}
		viewHolder.competitorSteps.setText(pkData.PKList.get(i).getCompSteps());
		viewHolder.pkScore.setText(pkData.PKList.get(i).getvScore());
		String remainingTimeString=pkData.PKList.get(i).getRemainingTime();
		// Only a one-character value is checked: "0" becomes the game-over tip, "5" stays as it
		// is, and " 0" passes the trim test but makes parseInt throw, so it is shown unchanged.
		// "12" skips the check entirely.
		if(remainingTimeString!=null&&remainingTimeString.trim().length()==1){
			try{
				int remingtime=Integer.parseInt(remainingTimeString);
				if(remingtime==0)
				{
					remainingTimeString=context.getResources().getString(R.string.PK_List_Tip_Game_Over);
				}else{
					remainingTimeString=pkData.PKList.get(i).getRemainingTime();
				}
			}catch(Exception e){
				
			}
		}
		// A waiting status replaces any time text, including the game-over tip. Here the status is
		// compared untrimmed, unlike the check further down.
		if(pkData.PKList.get(i).getPKStatus().equals("-1"))
		{
			remainingTimeString=context.getResources().getString(R.string.PK_List_Tip_Waiting_PK);
		}
		viewHolder.pkRemainingTime.setText(remainingTimeString);
		
		// A missing or non-numeric step string counts as 0 for deciding the result, while the text
		// shown above stays as received.
		int mySteps=0;
		try{
			 mySteps=Integer.parseInt(pkData.PKList.get(i).getMySteps());
		}catch(Exception e){
			
		}
		int compSteps=0;
		try{
			 compSteps=Integer.parseInt(pkData.PKList.get(i).getCompSteps());
		}catch(Exception e){
			
		}
		
		// Every status other than "2" clears both result labels and sets the in-progress
		// background, because a recycled row may still carry another match's win or loss.
		if(!pkData.PKList.get(i).getPKStatus().trim().equals("2"))
		{
			viewHolder.myReslut.setText("");
			viewHolder.competitorReslut.setText("");
			if(sdk<16)
				viewHolder.pkbgTextView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_listitem_pkinfo_back_pk_ing));
			else
				viewHolder.pkbgTextView.setBackground(context.getResources().getDrawable(R.drawable.icon_listitem_pkinfo_back_pk_ing));
		}else{	
			// For example, 120 steps against 80 marks this side as winner and the competitor as
			// loser, and shows the win background.
			if(mySteps>compSteps)
			{
				viewHolder.myReslut.setText(context.getResources().getString(R.string.PK_List_Tip_Win));
				viewHolder.competitorReslut.setText(context.getResources().getString(R.string.PK_List_Tip_Lost));
				if(sdk<16)
					viewHolder.pkbgTextView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_listitem_pkinfo_back_pk_i_win));
				else
					viewHolder.pkbgTextView.setBackground(context.getResources().getDrawable(R.drawable.icon_listitem_pkinfo_back_pk_i_win));
			}else if(mySteps<compSteps){
				viewHolder.myReslut.setText(context.getResources().getString(R.string.PK_List_Tip_Lost));
				viewHolder.competitorReslut.setText(context.getResources().getString(R.string.PK_List_Tip_Win));
				if(sdk<16)
					viewHolder.pkbgTextView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_listitem_pkinfo_back_pk_i_lost));
				else
					viewHolder.pkbgTextView.setBackground(context.getResources().getDrawable(R.drawable.icon_listitem_pkinfo_back_pk_i_lost));	
			}else{
				// This branch also covers both step strings being unparsable, since both then
				// compare as 0.
				viewHolder.myReslut.setText(context.getResources().getString(R.string.PK_List_Tip_Equal));
				viewHolder.competitorReslut.setText(context.getResources().getString(R.string.PK_List_Tip_Equal));			
				// A draw keeps the layout's own background, which a recycled row may have lost.
				if(sdk<16)
					viewHolder.pkbgTextView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_listitem_pkinfo_back_pk_ing));
				else
					viewHolder.pkbgTextView.setBackground(context.getResources().getDrawable(R.drawable.icon_listitem_pkinfo_back_pk_ing));
			}
		}
		
		return view;
	}
}
