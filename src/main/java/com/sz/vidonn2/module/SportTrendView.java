/*
 * Draws a bar chart with one column per TrendData entry, its value above the bar and a label at
 * the top. setData reads steps, distance or calorie per type, turns values that fail to parse into
 * 0, tracks the peak and rebuilds one rectangle per entry. onDraw draws a baseline and the bars
 * scaled so the peak reaches 80% of the height, or nine sample bars when no data is set. After
 * each draw it sends message 1 carrying width_View to the Handler from setHandler, so that Handler
 * must be set before the first draw.
 */
package com.sz.vidonn2.module;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.daltezo.gmbh.R;
import com.sz.vidonn2.data.TrendData;

public class SportTrendView extends View{
	private float width_View = 1280;
	private float hight_View = 10;
	private int space = 30;
	/**
	 * Bars are 60 px wide with 30 px gaps, a pitch of 90 px.
	 */
	private int dataWith = 60;
	private int count_Data = 10;
	private float max_Data = 0;
	private float scale = 1;
	private float offset_Bottom = 0;
	
	private int date_Type = 1;
	
	private int color_Data = 0;
	private String unit_Data;
	
	private int[] data_Y;
	private String[] date_Y;
	 
	private float[] left,top,right,bottom;
	
	private Context context;
	private Paint paint = null;
	private Handler mHandler;
	public SportTrendView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		paint = new Paint();
		
		
		// Ten columns of 90 give an initial width of 900.
		width_View = (space+dataWith)*count_Data;
		
		
		left = new float[count_Data];
		top = new float[count_Data];
		right = new float[count_Data];
		bottom = new float[count_Data];		
		// The placeholder columns are 1 to 9; column i spans from (space+dataWith)*i - dataWith to
		// (space+dataWith)*i.
		for(int i=1; i<count_Data;i++)
		{
			left[i] = (space+dataWith)*i - dataWith;
			top[i] = 100;
			right[i] = (space+dataWith)*i;
			bottom[i] = hight_View;
		}
	}
	/**
	 * drawData replaces width_View with getWidth on each draw, so this value lasts only until the
	 * next draw.
	 */
	public void setWidth(int width)
	{
		width_View = width;
		invalidate();
	}
	public void setHandler(Handler handler)
	{
		mHandler = handler;
	}
	/**
	 * Entry 0 spans 30 to 90 and entry 1 spans 120 to 180; top and bottom are set again on each
	 * draw.
	 */
	public void setData(TrendData trendDatas, int type)
	{
		date_Type = type;
		
		int count = trendDatas.trendDataList.size();
		max_Data = 0;
		data_Y = new int[count];
		date_Y = new String[count];
		
		left = new float[count];
		top = new float[count];
		right = new float[count];
		bottom = new float[count];
		// Rectangles are rebuilt for the new count so the arrays match data_Y in length; entry i
		// takes the column i+1, so the last one ends at count*(space+dataWith), the width given.
		for(int i=0; i<count;i++)
		{
			left[i] = (space+dataWith)*(i+1) - dataWith;
			top[i] = 100;
			right[i] = (space+dataWith)*(i+1);
			bottom[i] = hight_View;
		}
		int data = 0;
		
		if(type == 1)
		{
			color_Data = getResources().getColor(R.color.trend_sport_column_step);
			unit_Data = getResources().getString(R.string.Trend_View_Tip_Steps);
		}
		else if(type == 2)
		{
			color_Data = getResources().getColor(R.color.trend_sport_column_distance);
			unit_Data = getResources().getString(R.string.Trend_View_Tip_Distance_M);
		}
		else if(type == 3)
		{
			color_Data = getResources().getColor(R.color.trend_sport_column_calorie_new1);
			unit_Data = getResources().getString(R.string.Trend_View_Tip_Calorie);
		}
			
		// For a type outside 1 to 3 no value is read and each entry stays 0.
		for(int i=0; i<trendDatas.trendDataList.size();i++)
		{
			try
			{
				if(type == 1)
				{
					data = Integer.parseInt(trendDatas.trendDataList.get(i).getStep());
				}
				else if(type == 2)
				{
					data = Integer.parseInt(trendDatas.trendDataList.get(i).getDistance());
				}
				else if(type == 3)
				{
					data = Integer.parseInt(trendDatas.trendDataList.get(i).getCalorie());
				}
			}
			catch(Exception e)
			{
				data = 0;
			}
			// The label keeps the text after the first hyphen; with no hyphen indexOf returns -1
			// and the whole string is kept.
			String date = trendDatas.trendDataList.get(i).getActtime();
			date_Y[i] = date.substring(date.indexOf("-")+1);
			
			
			data_Y[i] = data;
			if(data > max_Data)
				max_Data = data;
		}
		
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {   
		super.onDraw(canvas); 
		
		paint.setColor(Color.RED);           
		paint.setStrokeWidth(5);

		drawData(canvas);
		// The width is sent as a boxed Float in the message's obj field.
		mHandler.obtainMessage(1, width_View).sendToTarget();
	}
	
	private void drawData(Canvas canvas)
	{
		width_View = this.getWidth();
		hight_View = this.getHeight();
		
		if(hight_View == 0) return;

		canvas.drawLine(0, hight_View-offset_Bottom, width_View, hight_View-offset_Bottom, paint);
		
		paint.setColor(color_Data);           
		paint.setStyle(Paint.Style.FILL);
		if(data_Y != null)
		{
			// A peak of 0 is raised to 1 so the division stays finite and all bars have height 0.
			if(max_Data == 0)
				max_Data = 1;
			scale = hight_View / max_Data;
			for(int i=0; i<data_Y.length;i++)
			{
				bottom[i] = hight_View-offset_Bottom;
				// With a height of 200 and a peak of 5000 the scale is 0.04, so a value of 2500
				// gets a top of 200 - 2500*0.04*0.8 = 120.
				top[i] = (int)(hight_View - data_Y[i] * scale*0.8);
				canvas.drawRect(left[i], top[i], right[i], bottom[i], paint);
				
				paint.setTextSize(20);
				canvas.drawText(data_Y[i]+"", left[i], top[i] - 10, paint);
				
				canvas.drawText(date_Y[i], left[i], 20, paint);
			}
		}
		else
		{
			// Sample mode draws columns 1 to 9 from the constructor layout, labelled 1000 to 9000.
			for(int i=1; i<count_Data;i++)
			{
				bottom[i] = hight_View;
				canvas.drawRect(left[i], top[i], right[i], bottom[i], paint);
				
				paint.setTextSize(20);
				canvas.drawText(i+"000", left[i], top[i] - 10, paint);
			}
		}
	}
}
