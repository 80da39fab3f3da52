/*
 * Shows activity segments as list rows, one row for each int[] in the array handed to setData.
 * Index 0 is the kind of activity, 1 a count, and 2 and 3 a start and an end shown as "start~end".
 * From the kind, getView picks a fixed type label, a unit and a background colour. setBackground
 * applies that colour through the call that suits the running SDK.
 */
package com.sz.vidonn2.listadpater;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltezo.gmbh.R;

public class X6DetailListAdpater extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflator;
	/**
	 * These are colour resource ids, not colour values; setBackground turns them into drawables
	 * through getDrawable.
	 */
	private int sleepColor,walkColor,slowRunColor,fastRunColor,defautColor ;
	private int sdkVersion;
	private int [][] data; 
	
	static class ViewHolder {
		TextView timeTextView,typeTextView,countTextView,unitTextView;
		RelativeLayout layout;
	}
	
	public X6DetailListAdpater(Context c)
	{
		this.context=c;
		// The context must be an Activity, or this cast throws ClassCastException.
		mInflator = ((Activity)context).getLayoutInflater();
		sdkVersion=Build.VERSION.SDK_INT;
		defautColor=R.color.cell_content;
		sleepColor=R.color.outline_2;
		walkColor=R.color.outline_4;
		slowRunColor=R.color.outline_green;
		fastRunColor=R.color.red;
	}
	
	/**
	 * Keeps the array reference as given; nothing here refreshes the list afterwards.
	 */
	public void setData(int[][] dt)
	{
		data=dt;
	}

	public void clear() {
	}

	@Override
	public int getCount() {
		if(data!=null)
			return data.length;
		else
		return 0;
	}

	@Override
	public Object getItem(int i) {
		return data[i];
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
			view = mInflator.inflate(R.layout.listitem_x6_data_detail, null);
			viewHolder = new ViewHolder();
			viewHolder.layout= (RelativeLayout) view
					.findViewById(R.id.listitem_x6_detail_type_color_RelativeLayout);
			
			viewHolder.timeTextView = (TextView) view
					.findViewById(R.id.listitem_x6_detail_time_textView);
			viewHolder.typeTextView = (TextView) view
					.findViewById(R.id.listitem_x6_detail_type_textView);
			viewHolder.countTextView = (TextView) view
					.findViewById(R.id.listitem_x6_detail_count_textView);
			viewHolder.unitTextView = (TextView) view
					.findViewById(R.id.listitem_x6_detail_unit_textView);

			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		if(data!=null)
		{
			// For example, {1, 350, 8, 9} shows "8~9" and "350" with the walking label and walking
			// colour.
			viewHolder.timeTextView.setText(data[i][2]+"~"+data[i][3]);
			viewHolder.countTextView.setText(data[i][1]+"");	
			// The steps unit is set first for every row and then overwritten when the kind is 0.
			viewHolder.unitTextView.setText("步");
			if(data[i][0]==0)//sleep
			{
				// With kind 0 and a count of 0, the count and unit are blanked and only the
				// no-record label and sleep colour remain.
				if(data[i][1]!=0)
				{
					viewHolder.typeTextView.setText("震动");
					setBackground(viewHolder.layout, sleepColor);
					viewHolder.unitTextView.setText("次");
				}else{
					viewHolder.typeTextView.setText("无记录");
					viewHolder.unitTextView.setText("");
					viewHolder.countTextView.setText("");
					setBackground(viewHolder.layout, sleepColor);
				}
			}else if(data[i][0]==1){
				viewHolder.typeTextView.setText("步行");
				setBackground(viewHolder.layout, walkColor);
			}else if(data[i][0]==2){
				viewHolder.typeTextView.setText("慢跑");
				setBackground(viewHolder.layout, slowRunColor);
			}else if(data[i][0]==3){
				viewHolder.typeTextView.setText("快跑");
				setBackground(viewHolder.layout, fastRunColor);
			}
		}
		return view;
	}
	
	
	public void setBackground (View v,int id)
	{
		@SuppressWarnings("deprecation")
		Drawable d=context.getResources().getDrawable(id);
		// View.setBackground exists only from API 16, so older systems use setBackgroundDrawable
		// instead.
		if(sdkVersion<16)
			v.setBackgroundDrawable(d);
		else
			v.setBackground(d);
	}
	
	
}
