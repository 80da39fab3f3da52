/*
 * Plots scanned devices as green circles labelled with RSSI and name over three stacked ovals,
 * placing stronger signals lower. setData computes each device's x and y, stores them on the
 * device objects and then invalidates; onDraw only redraws the ovals and the stored positions.
 * Positions are computed only when the view already has a width, so data set before layout gets no
 * new positions until setData is called again.
 */
package com.sz.vidonn2.module;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.daltezo.gmbh.R;
import com.sz.vidonn2.data.OutlineScanDevData;

import java.util.List;

public class OutlineScanView extends View {
	private List<OutlineScanDevData> devDatas;
	
	private int viewWith = 0;
	private int viewHight = 0;
	private int center_X = 100;
	private int center_Y = 100;
	private int maxRssi = 0;
	private int minRssi = -100;
	private int devCircleRadius = 30;
	private int scale = 1;
	/**
	 * Ten column positions across the width; a width of 1000 gives 0, 100, ..., 900.
	 */
	private int[] data_X = new int[10];
	
	private Paint paint = new Paint();
	
	
	
	public OutlineScanView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.BLUE);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(2);
		
	}
	
	
	public void setData (List<OutlineScanDevData> devDatas){
		this.devDatas = devDatas;
		initXY();
		if(viewWith != 0){
			int x = 0;
			int y = 0;
			
			int rssi = 0;
			// Column cursors: RSSI above -45 cycles through columns 3 to 5, RSSI between -70 and
			// -45 through 2 to 6, and all others through 1 to 8. Values of exactly -45 or -70, or
			// 0 and above, use the general column.
			int xCount_5 = 3;
			int xCount_6 = 2;
			int xCount_All = 0;
			
			
			for (int i = 0; i < devDatas.size(); i++) {
				OutlineScanDevData outlineScanDevData = devDatas.get(i);
				rssi = outlineScanDevData.getRssi();
				// A stronger (less negative) RSSI moves the circle lower. Example: height 700
				// gives scale 10, and RSSI -60 gives y = 700 + 10*(-30) = 400. -30 and stronger sit
				// on the bottom edge.
				y = (viewHight + scale*(30 + Math.min(rssi, -30)));
				
				if(xCount_All == 8){
					xCount_All = 0;
				}
				x = data_X[xCount_All+1];
				if(rssi > -45 && rssi < 0){
					x = data_X[xCount_5];
					xCount_5++;
					
					if(xCount_5 == 6){
						xCount_5 = 3;
					}
				}
				if(rssi > -70 && rssi < -45){
					x = data_X[xCount_6];
					xCount_6++;
					
					if(xCount_6 == 7){
						xCount_6 = 2;
					}
				}
				outlineScanDevData.setX(x);
				outlineScanDevData.setY(y);
				
				// The general cursor advances for every device, including those placed by a band
				// cursor.
				xCount_All++;
			}
			
			invalidate();
		}
	}
	@Override
	protected void onDraw(Canvas canvas) {
		initXY();
		
		drawBackground(canvas);
			
		if(devDatas != null){
			for (int i = 0; i < devDatas.size(); i++) {
				drawCircle(canvas, devDatas.get(i));
			}
		}
		
		
		super.onDraw(canvas);
	}
	
	private void drawBackground(Canvas canvas){
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(5);
		
		paint.setColor(Color.LTGRAY);
		// Each oval's bottom sits at twice the height, below the view, so only its upper arc
		// shows; tops at a quarter, half and three quarters of the height give three bands.
		canvas.drawOval(new RectF(0, viewHight/4, viewWith, viewHight+viewHight), paint);
		
		paint.setColor(getResources().getColor(R.color.trend_sport_column_calorie_new1));
		canvas.drawOval(new RectF(0, viewHight/2, viewWith, viewHight+viewHight), paint);
		
		paint.setColor(Color.RED);
		canvas.drawOval(new RectF(0, (viewHight*3)/4, viewWith, viewHight+viewHight), paint);
	}
	
	private void drawCircle(Canvas canvas, OutlineScanDevData outlineScanDevData){
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.GREEN);
		paint.setStrokeWidth(5);
		int x = outlineScanDevData.getX();
		int y = outlineScanDevData.getY();
		canvas.drawCircle(x,y, devCircleRadius, paint);
		paint.setColor(Color.BLUE);
		paint.setStrokeWidth(2);
		paint.setTextSize(20);
		// Labels start one radius left of the centre, with the RSSI just below the centre line and
		// the name above it.
		canvas.drawText(outlineScanDevData.getRssi()+"" , x-devCircleRadius, y+10, paint);
		canvas.drawText(outlineScanDevData.getDevName()+"" , x-devCircleRadius, y - 20, paint);
	}

	private void initXY(){
		viewWith = getWidth();
		viewHight = getHeight();
		
		center_X = viewWith/2;
		center_Y = viewHight;
		
		// Pixels per dBm, used by the y formula in setData.
		scale = viewHight/70;
		
		for (int i = 0; i < data_X.length; i++) {
			data_X[i] = (viewWith*i)/10;
		}
		
	}
}
