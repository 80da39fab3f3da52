/*
 * Draws a 24-slot hourly line chart with hour labels, a running total with its unit, and a bar
 * along the top line that shows progress toward a daily target. setStepsData loads a full day and
 * recomputes total, peak and vertical scale, while setCurrentStepsData only moves the shown total,
 * either at once or counting up through the Handler. onDraw first runs drawCoordinate, which on
 * the first two draws with a nonzero width derives margins, axis ends and slot x positions from
 * the view size. It then runs drawData, which reads those fields together with data_Y, scale and
 * the total.
 */
package com.sz.vidonn2.module;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.daltezo.gmbh.R;
import com.sz.vidonn2.activity.main.MyAplication;

public class SportDataView extends View{
	private int viewWidth  = 650;
	private int viewHight = 0;
	private int Trend_X_Start = 0;		//X轴的起点坐标
	private int Trend_X_End = 0;		//X轴的终点坐标
	private int Trend_Y_Start = 0;		//Y轴的起点坐标
	private int Trend_Y_End = 0;			//Y轴的终点坐标
	private int offset_X_L = 2;
	private int offset_X_R = 2;
	private int offset_T = 2;
	private int offset_B = 2;
	/**
	 * Set once times reaches 1, so the layout is computed on two draws and then kept even if the
	 * view size changes.
	 */
	private boolean isGetDrawCoordinateParms = false;  //坐标只在前两次绘制时计算

	/**
	 * Pixel height of 80% of the plot area; a value of data_Max maps to about this many pixels
	 * above the baseline.
	 */
	private int standard_Y = 1;

	private int unit_Type = 1;
	private String unit_Text = getResources().getString(R.string.Trend_View_Tip_Steps);

	private int times = 0;
	
	
	
	private int userTaget = 10000;
	private int []timePoint_X = new int[24];    //计算出各个时间点的坐标
	private int []data_Y = new int[24];         //各个时间段的数据值，1-24
	private int spacing_X = 0;
	
	private int scale = 1;
	private int data_Max = 0;
	/**
	 * data_All is the total drawn on screen; data_All_Temp is the total it is counting toward.
	 */
	private int data_All = 0;
	private int data_All_Temp = 0;
	private Handler mHandler = new Handler();
	
	
	private Context context;
	private Paint paint = null;

	public SportDataView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		paint = new Paint();
		paint.setColor(Color.YELLOW);           
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(3);
	}

	/**
	 * Any touch forces a redraw before the default handling.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		invalidate();
		return super.onTouchEvent(event);
	}
	/**
	 * Moves the total without touching data_Max or scale. drawData reads indices 22 and 23, so
	 * data needs at least 24 entries. A rise of more than 20 jumps at once, a drop is applied at
	 * once, and a rise of 1 to 20 counts up one per 300 ms.
	 */
	public void setCurrentStepsData(int allStep, int[] data)
	{
		data_All_Temp = allStep;

		data_Y = data.clone();

		if((data_All_Temp - data_All) > 20)
		{
			data_All = allStep;
			invalidate();
		}
		else
		{
			if(data_All < data_All_Temp)
			{			
				int delayTime = 0;
				// From 100 to 110 this posts 11 tasks at 300 to 3300 ms; the first 10 each add one
				// and the last finds the target reached and does nothing.
				for(int i=data_All; i<data_All_Temp+1; i++)
				{
					delayTime++;
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if(data_All < data_All_Temp)
							{
								data_All++;
								invalidate();
							}						
						}
					}, delayTime * 300);
				}
			}
			else
			{
				data_All = data_All_Temp;
				invalidate();
			}
		}
	}
	/**
	 * A target that fails to parse falls back to 10000; a type other than 1, 2 or 3 keeps the
	 * previous unit text.
	 */
	public void setStepsData(int []data, String date, int type)
	{
		try
		{
			userTaget = Integer.parseInt(MyAplication.userInfo.getScoreTaget());
		}catch(Exception e)
		{
			userTaget = 10000;
		}
		
		
		data_All = 0;
		data_Max = 0;
		data_Y = data.clone();
		
		unit_Type = type;
		for(int i=0; i<data.length;i++)
		{
			data_All += data_Y[i];
			if(data_Y[i] > data_Max)
				data_Max = data_Y[i];
		}
		
		if(unit_Type == 1)
		{
			unit_Text = getResources().getString(R.string.Trend_View_Tip_Steps);
		}
		else if(unit_Type == 2)
		{
			unit_Text = getResources().getString(R.string.Trend_View_Tip_Distance_M);
		}
		else if(unit_Type == 3)
		{
			unit_Text = getResources().getString(R.string.Trend_View_Tip_Calorie);
		}
		
		Trend_Y_Start = viewHight - offset_B;
		// With offsets of 60 and 100 from a 400 px draw, Trend_Y_Start is 340 and standard_Y is
		// (340-100)*0.8 = 192.
		standard_Y = (int) ((Trend_Y_Start - offset_T) * 0.8);
		// Before the first layout viewHight is 0 and the scale found here is wrong; the first
		// draws set it again.
		if(standard_Y != 0)
		{
			// Integer division: a peak of 5000 over 192 gives scale 26, so the tallest point rises
			// 5000/26 = 192 px; any peak under 192 gives 0, raised to 1, so small data is not
			// enlarged.
			scale = data_Max/standard_Y;
			
			if(scale == 0)
				scale = 1;
			invalidate();
		}
	}
	
	private void drawCoordinate(Canvas canvas)
	{
		viewWidth = this.getWidth();
		viewHight = this.getHeight();
		
		if(viewWidth == 0) return;

		if(isGetDrawCoordinateParms == false)
		{
			if(times == 1)
			{
				isGetDrawCoordinateParms = true;			
			}
			
			times++;
			
			// Margins are 2% of the width on each side, 25% of the height above and 15% below.
			offset_X_L = (int) ((viewWidth)*0.02);
			offset_X_R = (int) ((viewWidth)*0.02);
			offset_T = (int)(viewHight*0.25);
			offset_B = (int)(viewHight*0.15);
			
			Trend_X_Start = offset_X_L;
			Trend_X_End = viewWidth - offset_X_R;
			Trend_Y_Start = viewHight - offset_B;
			Trend_Y_End = offset_T;
			standard_Y = (int) ((Trend_Y_Start - offset_T) * 0.8);
			// Data set before the first draws is scaled here, as setStepsData would have.
			scale = standard_Y > 0 ? Math.max(data_Max / standard_Y, 1) : 1;
			
			// For a 650 px width both margins are 13, spacing is (650-26)/24 = 26 and slot i sits
			// at 26*i+13.
			spacing_X = (viewWidth - offset_X_L - offset_X_R)/24;
			for(int i=0; i<timePoint_X.length;i++)
			{
				timePoint_X[i] = spacing_X * i + offset_X_L;
			}
			
			// The right end is pulled in by a second left margin: 650-13-13 = 624 in the same
			// example.
			Trend_X_End = Trend_X_End - offset_X_L;
		}
		
		// Green full-width line on the top edge; drawData paints the red progress part over it.
		paint.setColor(this.getResources().getColor(R.color.main_menu_select_green));
		paint.setStrokeWidth(3);
		canvas.drawLine(Trend_X_Start, Trend_Y_End, Trend_X_End, Trend_Y_End, paint);
		
		paint.setColor(Color.GRAY);
		paint.setStrokeWidth(1);
		paint.setTextSize(20);
		
		//画X轴
		canvas.drawLine(Trend_X_Start, Trend_Y_Start, Trend_X_End, Trend_Y_Start, paint);
		canvas.drawLine(timePoint_X[0], Trend_Y_Start, timePoint_X[0], Trend_Y_End + 10, paint);
		canvas.drawLine(Trend_X_End, Trend_Y_Start, Trend_X_End, Trend_Y_End + 10, paint);
		canvas.drawText("00", timePoint_X[0] - 10, viewHight, paint);	
		canvas.drawText("24", Trend_X_End - 10, viewHight, paint);	
		// A taller tick and a two-digit label every third hour, giving 03 to 21 between the fixed
		// 00 and 24.
		for(int i=1; i<timePoint_X.length;i++)
		{
			if(i % 3 == 0)
			{
				canvas.drawLine(timePoint_X[i], Trend_Y_Start, timePoint_X[i], Trend_Y_End + 30, paint);
				String clock = null;
				if(i < 10) {
					clock = "0"+i;
				} else {
					clock = i + "";
				}
				canvas.drawText(clock, timePoint_X[i] - 10, viewHight, paint);	
			}
		}
	}
	
	/**
	 * Each y is clamped to no higher than 10 px below the top line. The loop joins slots 0 to 22
	 * in pairs of segments (i runs 0 to 10), then 22 to 23 are joined and slot 23 drops to the
	 * baseline at the right end.
	 */
	private void drawData(Canvas canvas)
	{
		if(viewWidth == 0 || viewHight == 0) return;
		
		paint.setColor(this.getResources().getColor(R.color.personal_sync_dev_date_light_black));
		paint.setStrokeWidth(2);
		paint.setTextSize(40);
		canvas.drawText(data_All + " "+unit_Text, Trend_X_Start+10, Trend_Y_End - 5, paint);
				
		paint.setColor(Color.RED);	
		
		for(int i=0; i*2+2 < data_Y.length; i++)
		{
			//画线			
			int start_X = timePoint_X[i*2];
			int start_Y = Trend_Y_Start - data_Y[i*2] / scale;

			int stop_X = timePoint_X[i*2+1];
			int stop_Y = Trend_Y_Start - data_Y[i*2+1] / scale;
			
			if(start_Y < (Trend_Y_End + 10))
				start_Y = Trend_Y_End+10;
			
			if(stop_Y < (Trend_Y_End + 10))
				stop_Y = Trend_Y_End+10;
			
			canvas.drawLine(start_X, start_Y, stop_X, stop_Y, paint);
			
			start_X = timePoint_X[i*2+1];
			start_Y = Trend_Y_Start - data_Y[i*2+1] / scale;

			stop_X = timePoint_X[i*2+2];
			stop_Y = Trend_Y_Start - data_Y[i*2+2] / scale;
			
			if(start_Y < (Trend_Y_End + 10))
				start_Y = Trend_Y_End+10;
			
			if(stop_Y < (Trend_Y_End + 10))
				stop_Y = Trend_Y_End+10;
			
			canvas.drawLine(start_X, start_Y, stop_X, stop_Y, paint);
					
		}
		
		int start_X = timePoint_X[22];
		int start_Y = Trend_Y_Start - data_Y[22] / scale;

		int stop_X = timePoint_X[23];
		int stop_Y = Trend_Y_Start - data_Y[23] / scale;
		
		if(start_Y < (Trend_Y_End + 10))
			start_Y = Trend_Y_End+10;
		
		if(stop_Y < (Trend_Y_End + 10))
			stop_Y = Trend_Y_End+10;
		
		canvas.drawLine(start_X, start_Y, stop_X, stop_Y, paint);
		
		start_X = timePoint_X[23];
		start_Y = Trend_Y_Start - data_Y[23] / scale;

		stop_X = Trend_X_End;
		stop_Y = Trend_Y_Start;
		
		if(start_Y < (Trend_Y_End + 10))
			start_Y = Trend_Y_End+10;
		
		if(stop_Y < (Trend_Y_End + 10))
			stop_Y = Trend_Y_End+10;
		
		canvas.drawLine(start_X, start_Y, stop_X, stop_Y, paint);
		
		paint.setColor(Color.RED);
		paint.setStrokeWidth(3);
		// The product is computed in int and then stored as a float: a 611 px span with 5000 of
		// 10000 gives 305. A target of 0 gives the full span.
		float distance = 0f;
		if(userTaget == 0)
		{
			distance = (Trend_X_End - Trend_X_Start);
		}
		else
		{
			distance = (Trend_X_End - Trend_X_Start) * data_All / userTaget;
		}
		
		if(distance > Trend_X_End)
		{
			distance = Trend_X_End;
		}
		
		if(distance > Trend_X_Start)
			canvas.drawLine(Trend_X_Start, Trend_Y_End, distance, Trend_Y_End , paint);
		
		paint.setTextSize(30);
		canvas.drawText(userTaget + "", Trend_X_End - 100, Trend_Y_End - 5, paint);
	}
	
	/**
	 * drawCoordinate must run first because drawData uses the positions and the view size it sets.
	 */
	@Override
	protected void onDraw(Canvas canvas) {  	  	

		super.onDraw(canvas);
		
		drawCoordinate(canvas);
		
		drawData(canvas);
	}
}
