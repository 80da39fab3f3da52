/*
 * Draws one day of two-minute activity slots as a vertical timeline of coloured bars and sends the
 * day's totals to a handler. setData stores the whole history, picks a day and invalidates. onDraw
 * sizes the paint from the view width, then mergeData_X6Detail walks the day hour by hour and
 * folds consecutive slots of the same kind into runs in a scratch table. Each run goes to
 * drawMergeData as soon as a different kind starts: it is classed against the sleep window, its
 * minutes are added to a total, its bar and labels are drawn, and currentY moves down. setHandler
 * must be called before data is drawn, because drawData posts to the handler.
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
import com.sz.vidonn2.activity.main.MyAplication;
import com.sz.vidonn2.activity.main.function.MainHandler;

public class DataView_X6 extends View {
	private Handler mHandler;
	/**
	 * Indexed as [day][hour][slot][field]: field 0 is the slot type and field 1 its step count,
	 * and each slot covers two minutes of its hour.
	 */
	private int[][][][] historyDetail_Steps_All;
	
	private String minute_StartString;
	
	private int startX, startY, stopX, stopY, currentY;
	private boolean needDraw = false;
	/**
	 * Day to draw; day 6 is cut off at the current time by mergeData_X6Detail.
	 */
	private int index = 0;
	/**
	 * Sleep window in hours, inclusive at both ends; when sleepEnd is not greater than sleepStart
	 * the window wraps past midnight, as with the defaults 22 and 8.
	 */
	private int sleepStart = 22;
	private int sleepEnd = 8;
	
	private int getViewCount = 0;
	private int viewWidth = 0;
	private int viewHight = 0;
	/**
	 * Width thresholds in pixels that choose one of the size sets below.
	 */
	private int viewSize_Hight = 800;
	private int viewSize_Mid = 500;
	private int viewSizeLow = 300;
	

	private int paint_LineSize_Lage = 30;
	private int paint_LineSize_Mid = 20;
	private int paint_LineSize_Small = 15;
	private int paint_TextSize_Lage = 60;
	private int paint_TextSize_Mid = 45;
	private int paint_TextSize_Small = 30;
	private int paint_TextSize_Small_B = 20;
	private int paint_lineStrokeWidth;
	private int paint_TextSize_Count;
	private int paint_TextSize_Time;
	private int line_Length = 30;
	private int time_Start_X = 20;
	private int line_Start_X = 150;
	private int type_Start_X = 180;
	private int line_Space = 20;
	
	/**
	 * Minute totals for the drawn day, rebuilt on each draw and reported as hour and minute
	 * strings.
	 */
	private int allWalk_M = 0;
	private int allStay_M = 0;
	private int allSleep_M = 0;
	private int allNoData_M = 0;
	
	private Paint paint = new Paint();
	private int color_Sport;
	private int color_Stay;
	private int color_Sleep;
	private int color_Sleep_Active;
	private String dataTypeString;
	private String sportStr;
	private String stayStr;
	private String sleepStr;
	private String sleepActiveStr;
	private String nodataStr;
	private String hourStr;
	private String minStr;
	private String stepStr;
	
	private StringBuffer  showTextBuffer = new StringBuffer();
	
	public DataView_X6(Context context, AttributeSet attrs) {
		super(context, attrs);
		showTextBuffer.append("    ");
		
		color_Sport = getResources().getColor(R.color.main_menu_select_green);
		color_Stay = getResources().getColor(R.color.trend_sleep_mid_yellow);//yellow
		color_Sleep = getResources().getColor(R.color.trend_sleep_low_blue);//blue
		color_Sleep_Active = getResources().getColor(R.color.outline_2);//sleep active
		
		sportStr = getResources().getString(R.string.Comm_Tip_X6_Sport);
		stayStr = getResources().getString(R.string.Comm_Tip_X6_Stay);
		sleepStr = getResources().getString(R.string.Comm_Tip_X6_Sleep);
		sleepActiveStr = getResources().getString(R.string.Comm_Tip_X6_Sleep_Active);
		nodataStr = getResources().getString(R.string.Comm_Tip_X6_Nodata);
		hourStr = getResources().getString(R.string.Comm_Tip__Hour);
		minStr = getResources().getString(R.string.Comm_Tip_Minute);
		stepStr = getResources().getString(R.string.PK_List_Tip_Step);
		
	}
	
	public void setHandler(Handler msHandler){
		mHandler = msHandler;
	}
	
	/**
	 * Only the reference to the whole history is kept, and the chosen day is read from it again on
	 * every draw.
	 */
	public void setData(int[][][][] historyDetail_Steps_All, int index, int sleepStart, int sleepEnd){
		this.historyDetail_Steps_All = historyDetail_Steps_All;

		this.sleepStart = sleepStart;
		this.sleepEnd = sleepEnd;
		this.index = index;
		
		startX = 35;
		startY = 0;
		stopX = startX;
		stopY = 0;
		currentY = 50;
		
		allWalk_M = 0;
		allStay_M = 0;
		allSleep_M = 0;
		allNoData_M = 0;
		
		needDraw = true;
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
			drawData(canvas);
		super.onDraw(canvas);
	}
	
	private void drawData(Canvas canvas){
		if(getViewCount < 5){// re-read the view size during the first few draws
			getViewCount++;
			viewWidth = getWidth();
			viewHight = getHeight();
			
			// Widths of 300 or below get the same small set as widths up to 500.
			if(viewWidth > viewSize_Hight ){
				paint_lineStrokeWidth = paint_LineSize_Lage;
				paint_TextSize_Count = paint_TextSize_Lage;
				paint_TextSize_Time = paint_TextSize_Mid;
			}else if(viewWidth > viewSize_Mid){
				paint_lineStrokeWidth = paint_LineSize_Mid;
				paint_TextSize_Count = paint_TextSize_Mid;
				paint_TextSize_Time = paint_TextSize_Small;
			}else if(viewWidth > viewSizeLow ){
				paint_lineStrokeWidth = paint_LineSize_Small;
				paint_TextSize_Count = paint_TextSize_Small;
				paint_TextSize_Time = paint_TextSize_Small_B;
			}else {
				paint_lineStrokeWidth = paint_LineSize_Small;
				paint_TextSize_Count = paint_TextSize_Small;
				paint_TextSize_Time = paint_TextSize_Small_B;
			}
			
			time_Start_X = 20;
			// Example: width 1080 picks stroke 30, count text 60 and time text 45, so line_Start_X
			// = 20 + 135 + 10 = 165 and type_Start_X = 165 + 30 + 20 = 215.
			line_Start_X = time_Start_X + paint_TextSize_Time*3 + 10;
			type_Start_X = line_Start_X + paint_lineStrokeWidth + 20;
		}
		
		
		if(historyDetail_Steps_All != null){
			// Every draw lays the day out again from the top, with fresh totals.
			currentY = 50;
			allWalk_M = 0;
			allStay_M = 0;
			allSleep_M = 0;
			allNoData_M = 0;
			paint.setStrokeWidth(paint_lineStrokeWidth);
			
			mergeData_X6Detail(historyDetail_Steps_All[index], canvas);
			String sport_S = allWalk_M/60 + " " + hourStr + " " + allWalk_M%60 + " " + minStr;
			String stay_S = allStay_M/60 + " " + hourStr + " " + allStay_M%60 + " " + minStr;
			String sleep_S = allSleep_M/60 + " " + hourStr + " " + allSleep_M%60 + " " + minStr;
			
			// The sum message carries the walk, stay and sleep totals plus a blank fourth entry;
			// the second message reports the bottom of the last bar plus 50 pixels as the content
			// height.
			mHandler.obtainMessage(MainHandler.u2005_X6_Detail_Sum, new String[]{sport_S, stay_S, sleep_S, "  "}).sendToTarget();
			mHandler.obtainMessage(MainHandler.u2006_X6_Detail_UI_Length, currentY+50).sendToTarget();
		}
	}
	
	/**
	 * Draws run number index of drawData; a negative index means no run exists yet and nothing is
	 * drawn. Column 4 is filled here with the run's length in minutes, end minus start.
	 */
	private void drawMergeData(int index, int[][] drawData, Canvas canvas){
		if(index > -1){
			int type = drawData[index][0];
			int count = drawData[index][1];
			int minute_Start = drawData[index][2];
			int hour = minute_Start/60;
			minute_Start = minute_Start%60;
// 1. Check different sleep states
			int length = 0;
			drawData[index][4] = drawData[index][3] - drawData[index][2]; 
			length = drawData[index][4];
			
			// Only the run's start hour decides whether it falls in the sleep window, so a run
			// crossing the window edge is classed by where it begins.
			switch (type) {
			case 1://walk or run
				// Walk inside the sleep window is shown as sleep activity, and type becomes 0 so
				// no step count is printed, yet its minutes still go to the walk total. With the
				// wrapping defaults 22 and 8, a walk starting at 23:10 is sleep activity, while
				// one starting at 8:00 or 22:00 counts as sport.
				if(sleepEnd > sleepStart){
					if(hour <= sleepEnd && hour >= sleepStart){
						type = 0;
						paint.setColor(color_Sleep_Active);
						dataTypeString = sleepActiveStr;
					}else {
						paint.setColor(color_Sport);
						dataTypeString = sportStr;
					}
				}else {
					if(hour <= sleepStart && hour >= sleepEnd){
						paint.setColor(color_Sport);
						dataTypeString = sportStr;
					}else {
						type = 0;
						paint.setColor(color_Sleep_Active);
						dataTypeString = sleepActiveStr;
					}
				}
				allWalk_M +=length;
				break;
			// Rest inside the sleep window counts as sleep; rest outside it counts as stay.
			case 0://sleep
				if(sleepEnd > sleepStart){
					if(hour <= sleepEnd && hour >= sleepStart){
						allSleep_M +=length;
						dataTypeString = sleepStr;
						paint.setColor(color_Sleep);
					}else {
						allStay_M +=length;
						dataTypeString = stayStr;
						paint.setColor(color_Stay);
					}
				}else {
					if(hour <= sleepStart && hour >= sleepEnd){
						allStay_M +=length;
						dataTypeString = stayStr;
						paint.setColor(color_Stay);
					}else {
						allSleep_M +=length;
						dataTypeString = sleepStr;
						paint.setColor(color_Sleep);
					}
				}
				
				break;
			case -1:
				allNoData_M +=length;
				paint.setColor(Color.BLACK);
				dataTypeString = nodataStr;
				break;
			}
// 2.Draw Lines
			int length_Line = 0;
			
			// Bar height: over 30 minutes caps at 360 pixels, 21 to 30 minutes gives 240, under 3
			// minutes gives 90, and otherwise 30 pixels per minute, so a 10-minute run gets 300.
			if(length > 30){
				length_Line = line_Length*12;
			}else if(length > 20){
				length_Line = line_Length*8;
			}else if(length < 3){
				length_Line = line_Length*3;
			}else {
				length_Line = length*line_Length;
			}
			// The bar starts line_Space below the previous bar's end, which leaves a gap, and its
			// end becomes the next currentY.
			startY = currentY + line_Space;
			stopY = currentY + length_Line;
			
			canvas.drawLine(line_Start_X, startY, line_Start_X, stopY, paint);
// 3.Draw Text for time and count
			if(minute_Start < 10){
				minute_StartString = "0"+minute_Start;
			}else {
				minute_StartString = minute_Start+"";
			}
			showTextBuffer.delete(0, showTextBuffer.length());
			paint.setTextSize(paint_TextSize_Time);
			canvas.drawText(hour+":"+minute_StartString, time_Start_X, startY, paint);

			// Runs of an hour or more show hours and minutes, so 75 minutes gives 1 hour and 15
			// minutes in the resource words.
			if((length/60) > 0){
				showTextBuffer.append(dataTypeString+" "+(length/60)+ " " + hourStr +" " + length%60 + " " +minStr);
			}else {
				showTextBuffer.append(dataTypeString+" "+length%60 + " " +minStr);
			}
			if(type == 1){
				showTextBuffer.append(" " + count+ " " +stepStr);
			}
			paint.setTextSize(paint_TextSize_Count);
			// The description is drawn right of the bar at the bar's vertical midpoint.
			canvas.drawText(showTextBuffer.toString(), type_Start_X, (stopY + startY)/2, paint);
			currentY = stopY;
		}
		
	}
	
	/**
	 * Merges the day's slots into runs held in temp, with the columns listed below; 720 rows allow
	 * one run per two-minute slot of a day. Slot types 0 and -1 join one rest run stored as type
	 * 0, type 1 forms walk runs, and any other type is skipped without ending the open run. length
	 * is the index of the open run and starts at -1.
	 */
	public void mergeData_X6Detail(int[][][] drawData, Canvas canvas){
		int length = -1;
		// While a run is open, exactly one of these flags is 1, and it tells which kind the run
		// is.
		int flag_Sleep = -1;
		int flag_Walk = -1;
		int[][] temp = new int[720][5];
// 0 : Type
// 1 : count
// 2 : startTime minute
// 3 : endTime minute
// 4 : length in minutes
		
		int hour = 0;
		
		for (int i = 0; i < drawData.length; i++) {
			// Day 6 is treated as today, so hours after the current hour are skipped, and the
			// current hour's slots after the current minute.
			if(index == 6 ){
				if(i > MyAplication.currentTime[3]){
					break;
				}
			}
			for (int j = 0; j < drawData[i].length; j++) {
				if(index == 6 && i == MyAplication.currentTime[3]){
					if(j * 2 > MyAplication.currentTime[4]){
						break;
					}
				}
				
				int type = drawData[i][j][0];
				int steps = drawData[i][j][1];
				hour = i * 60;
				
				
				// Example: in hour 7, slots 0 and 1 of type 0 followed by slot 2 of type 1 with 40
				// steps give a rest run from minute 420 to 424 and a walk run from 424 to 426 with
				// 40 steps.
				switch (type) {
				case 0://sleep
				case -1:
					if(flag_Sleep == -1){
						// The finished run is drawn before the new one opens; with length -1 this
						// draws nothing.
						drawMergeData(length, temp, canvas);
						
						flag_Sleep = 1;
						flag_Walk = -1;
						length++;
						temp[length][0] = 0;
						temp[length][1] = steps;
						temp[length][2] = hour + j*2;
						temp[length][3] = hour + j*2 + 2;
					}else {
						temp[length][1] = temp[length][1] + steps;
						temp[length][3] = hour + j*2 + 2;
					}
					break;
				case 1://walk or run
					if(flag_Walk == -1){
						drawMergeData(length, temp, canvas);
						
						flag_Sleep = -1;
						flag_Walk = 1;
						length++;
						temp[length][0] = type;
						temp[length][1] = steps;
						temp[length][2] = hour + j*2;
						temp[length][3] = hour + j*2 + 2;
					}else {
						temp[length][1] = temp[length][1] + steps;
						temp[length][3] = hour + j*2 + 2;
					}
					break;
				}
			}
		}
		// Draws the last open run, which no change of kind has flushed.
		drawMergeData(length, temp, canvas);
	}
}
