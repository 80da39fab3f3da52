/*
 * Plots one day's sleep rolls as a line over a three-band background with a grid and hour labels.
 * setData copies the rolls, caps large values and invalidates the view. onDraw then runs
 * drawCoordinate before drawData, because drawData places its labels and points from the plot
 * bounds and grid positions that drawCoordinate stores in fields. Those bounds are computed from
 * the view size on the first two draws only and reused after that. scale converts rolls to pixels
 * so that 120 rolls fill the plot height.
 */
package com.sz.vidonn2.module;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.daltezo.gmbh.R;
import com.sz.vidonn2.data.SleepData;

public class SleepDataView extends View {

	/**
	 * Width and height are read again from the view at the start of each draw; 720 and 0 are only
	 * starting values.
	 */
	private int viewWidth = 720;
	private int viewHight = 0;

	private int Trend_X_Start = 0;
	private int Trend_X_End = 0;
	private int Trend_Y_Start = 0;
	private int Trend_Y_End = 0;

	/**
	 * Margins around the plot, replaced on layout by fractions of the view size: 5% left, 10%
	 * right, 40% top and 15% bottom.
	 */
	private int offset_XL = 2;
	private int offset_XR = 2;
	private int offset_YT = 2;
	private int offset_YB = 2;

	private int startX_H1 = 0;
	private int startY_H1 = 0;
	private int stopX_H1 = 0;
	private int stopY_H1 = 0;

	private int startX_H2 = 0;
	private int startY_H2 = 0;
	private int stopX_H2 = 0;
	private int stopY_H2 = 0;

	private int startX_V1 = 0;
	private int startY_V1 = 0;
	private int stopX_V1 = 0;
	private int stopY_V1 = 0;

	private int startX_V2 = 0;
	private int startY_V2 = 0;
	private int stopX_V2 = 0;
	private int stopY_V2 = 0;

	private int startX_V3 = 0;
	private int startY_V3 = 0;
	private int stopX_V3 = 0;
	private int stopY_V3 = 0;

	private int left_R = 0;
	private int top_R = 0;
	private int right_R = 0;
	private int bottom_R = 0;

	private int left_Y = 0;
	private int top_Y = 0;
	private int right_Y = 0;
	private int bottom_Y = 0;

	private int left_B = 0;
	private int top_B = 0;
	private int right_B = 0;
	private int bottom_B = 0;

	private Context context;
	private Paint paint;

	/**
	 * Copy of the rolls with large values capped, so the capping leaves the caller's array
	 * untouched.
	 */
	private int[] data_Y;
	private int[] sleepTime_Array;
	private int lineStrokeWidth = 2;
	private SleepData.SleepItem_Day sleepItem_Day;

	private float spacing_X = 0;

	/**
	 * Rolls per pixel of plot height; drawData divides by it.
	 */
	private float scale = 1;
	/**
	 * Replacement for rolls above sleepDataMaxStand: 120 until the first draw, then the plot
	 * height less 5 pixels.
	 */
	private int maxViewHight = 120;
	private int sleepDataMaxStand = 120;

	/**
	 * With draw_Times, limits the layout computation to the first two draws that have a nonzero
	 * width.
	 */
	private boolean isGetDrawCoordinateParms = false;
	private int draw_Times = 0;
	private int sleepCounts = 0;
	private int max_Y = 0;

	public SleepDataView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		paint = new Paint();

		// Default hour range for the labels until setData supplies the day's hours.
		sleepTime_Array = new int[] { 22, 8 };

	}

	public void setData(SleepData.SleepItem_Day data) {
		sleepItem_Day = data;
		sleepCounts = data.getRolls().length;
		data_Y = sleepItem_Day.getRolls().clone();
		sleepTime_Array = sleepItem_Day.getHour();

		// Rolls above 120 are capped; in a 300-pixel view the cap is 130, which still maps above
		// the plot top and is pinned there by drawData.
		for (int i = 0; i < sleepCounts; i++) {
			if (max_Y < data_Y[i]) {
				max_Y = data_Y[i];
			}

			if (data_Y[i] > sleepDataMaxStand) {
				data_Y[i] = maxViewHight;
			}
		}

		// Trend_Y_* stay 0 until drawCoordinate has run, so a setData call before layout falls
		// back to scale 1 until drawCoordinate sets it.
		if ((Trend_Y_End - Trend_Y_Start) != 0) {
			// Rolls per pixel: the plot height spans 0 to 120 rolls, so the grid's thirds mark 40
			// and 80.
			scale = (float) sleepDataMaxStand / (Trend_Y_End - Trend_Y_Start);
		} else {
			scale = 1;
		}

		if (scale == 0) {
			scale = 1;
		}

		invalidate();// 重绘

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// drawCoordinate must run first so that the plot bounds and grid positions drawData reads
		// are set for this size.
		drawCoordinate(canvas);
		drawData(canvas);
	}

	private void drawData(Canvas canvas) {
		viewWidth = this.getWidth();
		viewHight = this.getHeight();

		// Until setData has run, only the bands and grid from drawCoordinate appear.
		if ((data_Y == null) || (sleepTime_Array == null) || (viewWidth == 0)) {
			return;
		}

		float[] time = new float[3];
		float space = 0;

		// The first and last hours become edge labels, zero-padded below 10, so 8 gives "08h".
		String st0 = sleepTime_Array[0] + "h";
		String st4 = sleepTime_Array[sleepTime_Array.length - 1] + "h";

		if (sleepTime_Array[0] < 10) {
			st0 = "0" + sleepTime_Array[0] + "h";
		}

		if (sleepTime_Array[sleepTime_Array.length - 1] < 10) {
			st4 = "0" + sleepTime_Array[sleepTime_Array.length - 1] + "h";
		}

		paint.setColor(context.getResources().getColor(
				R.color.personal_sync_dev_date_light_black));
		paint.setTextSize(35);
		// The title shows the hour count less one: hours 22 through 6 (9 entries) read as 8 hours.
		canvas.drawText(context.getResources().getString(
				R.string.SleepView_Tip_SleepTime_All)
				+ " "
				+ (sleepItem_Day.getHour().length - 1)
				+ context.getResources().getString(R.string.Comm_Tip__Hour),
				offset_XL, offset_YT - 10, paint);

		// ********************************************
		space = sleepCounts / 4;// 3个刻度

		// space is the integer rolls / 4, so 12 rolls from 22h give 25, 28 and 31, which wrap once
		// by 24 to 1, 4 and 7 and print as floats such as "1.0h".
		time[0] = sleepTime_Array[0] + space;
		time[1] = sleepTime_Array[0] + 2 * space;
		time[2] = sleepTime_Array[0] + 3 * space;

		for (int i = 0; i < time.length; i++) {
			if (time[i] > 23) {
				time[i] = time[i] - 24;
			}
		}

		paint.setColor(Color.GRAY);
		paint.setTextSize(20);
		// Labels sit with their baseline on the view's bottom edge, 10 pixels left of each grid
		// position.
		canvas.drawText(st0, offset_XL - 10, viewHight, paint);
		canvas.drawText(time[0] + "h", startX_V1 - 10, viewHight, paint);
		canvas.drawText(time[1] + "h", startX_V2 - 10, viewHight, paint);
		canvas.drawText(time[2] + "h", startX_V3 - 10, viewHight, paint);
		canvas.drawText(st4, Trend_X_End - 10, viewHight, paint);

		// ********************************************
		if ((sleepCounts - 1) == 0) // 防止除0
		{
			// A single roll gets the full plot width; no segment is drawn for it, since the loop
			// below needs two points.
			spacing_X = Trend_X_End - Trend_X_Start;
		} else {
			// Integer division happens before the float store: a 612-pixel plot with 10 rolls
			// gives 68, so points fall at 36, 104, 172 and so on.
			spacing_X = (Trend_X_End - Trend_X_Start) / (sleepCounts - 1);// 计算X轴间隔
		}

		float[] timePoint_X;
		timePoint_X = new float[sleepCounts];

		for (int i = 0; i < timePoint_X.length; i++) {
			timePoint_X[i] = (spacing_X * i + offset_XL);
		}

		paint.setColor(getResources().getColor(
				R.color.trend_sleep_line_deep_blue));// 画笔颜色
		paint.setStrokeWidth(lineStrokeWidth);// 画笔线宽

		// Each segment joins roll i to roll i + 1; with fewer than two rolls nothing is drawn.
		for (int i = 0; (i + 1) < sleepCounts; i++) {
			float startX = timePoint_X[i];
			float startY2 = 0;
			float stopX = timePoint_X[i + 1];
			float stopY2 = 0;

			// roll / scale equals roll × plotHeight / 120; with a 135-pixel plot ending at 255, 60
			// rolls land at 255 - 67.5 = 187.5.
			startY2 = Trend_Y_End - (data_Y[i] / scale);
			stopY2 = Trend_Y_End - (data_Y[i + 1] / scale);

			// Points above the plot top are pinned just inside it, and zero rolls are lifted by
			// the stroke width so they stay visible above the baseline.
			if (startY2 < offset_YT) {
				startY2 = offset_YT + lineStrokeWidth;
			}

			if (stopY2 < offset_YT) {
				stopY2 = offset_YT + lineStrokeWidth;
			}

			if (startY2 == Trend_Y_End) {
				startY2 = Trend_Y_End - lineStrokeWidth;
			}

			if (stopY2 == Trend_Y_End) {
				stopY2 = Trend_Y_End - lineStrokeWidth;
			}

			canvas.drawLine(startX, startY2, stopX, stopY2, paint);
		}
	}

	private void drawCoordinate(Canvas canvas) {
		viewWidth = this.getWidth();
		viewHight = this.getHeight();
		if (viewWidth == 0) {
			return;
		}

		// draw_Times is 0 on the first pass and 1 on the second, which sets the flag, so layout is
		// computed twice and later draws reuse it whatever the size.
		if (isGetDrawCoordinateParms == false) {
			if (draw_Times == 1) {
				isGetDrawCoordinateParms = true;
			}

			draw_Times++;

			offset_XL = (int) (viewWidth * 0.05);
			offset_XR = (int) (viewWidth * 0.1);
			offset_YT = (int) (viewHight * 0.4);
			offset_YB = (int) (viewHight * 0.15);

			// For a 720 by 300 view the plot runs from x 36 to 648 and y 120 to 255.
			Trend_X_Start = 0 + offset_XL;
			Trend_X_End = viewWidth - offset_XR;
			Trend_Y_Start = 0 + offset_YT;
			Trend_Y_End = viewHight - offset_YB;
			scale = (float) sleepDataMaxStand / (Trend_Y_End - Trend_Y_Start);

			startX_H1 = Trend_X_Start;
			// Horizontal grid lines fall at integer thirds of the plot height: 165 and 210 for a
			// 135-pixel plot starting at 120.
			startY_H1 = ((Trend_Y_End - Trend_Y_Start) / 3) + offset_YT;
			stopX_H1 = Trend_X_End;
			stopY_H1 = startY_H1;

			startX_H2 = Trend_X_Start;
			startY_H2 = ((Trend_Y_End - Trend_Y_Start) / 3) * 2 + offset_YT;
			stopX_H2 = Trend_X_End;
			stopY_H2 = startY_H2;

			// Vertical lines fall at quarters of the plot width and match the inner hour labels
			// drawn by drawData.
			startX_V1 = ((Trend_X_End - Trend_X_Start) / 4) + offset_XL;
			startY_V1 = Trend_Y_Start;
			stopX_V1 = startX_V1;
			stopY_V1 = Trend_Y_End;

			startX_V2 = ((Trend_X_End - Trend_X_Start) / 4) * 2 + offset_XL;
			startY_V2 = Trend_Y_Start;
			stopX_V2 = startX_V2;
			stopY_V2 = Trend_Y_End;

			startX_V3 = ((Trend_X_End - Trend_X_Start) / 4) * 3 + offset_XL;
			startY_V3 = Trend_Y_Start;
			stopX_V3 = startX_V3;
			stopY_V3 = Trend_Y_End;

			// Red covers the whole plot, then yellow is painted over the middle third and blue
			// over the bottom third, so the top third stays red; the painting order below relies
			// on this.
			left_R = Trend_X_Start;
			top_R = Trend_Y_Start;
			right_R = Trend_X_End;
			bottom_R = Trend_Y_End;

			left_Y = Trend_X_Start;
			top_Y = startY_H1;
			right_Y = Trend_X_End;
			bottom_Y = startY_H2;

			left_B = Trend_X_Start;
			top_B = startY_H2;
			right_B = Trend_X_End;
			bottom_B = Trend_Y_End;
		}

		// Recomputed on each draw from the current offsets, so setData calls after the first draw
		// cap rolls at the plot height less 5.
		maxViewHight = viewHight - offset_YB - offset_YT - 5;

		paint.setStyle(Paint.Style.FILL);

		paint.setColor(getResources().getColor(R.color.trend_sleep_hight_red));
		canvas.drawRect(left_R, top_R, right_R, bottom_R, paint);

		paint.setColor(getResources().getColor(R.color.trend_sleep_mid_yellow));
		canvas.drawRect(left_Y, top_Y, right_Y, bottom_Y, paint);

		paint.setColor(getResources().getColor(R.color.trend_sleep_low_blue));
		canvas.drawRect(left_B, top_B, right_B, bottom_B, paint);

		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(2);
		canvas.drawLine(startX_H1, startY_H1, stopX_H1, stopY_H1, paint);// 画横线
		canvas.drawLine(startX_H2, startY_H2, stopX_H2, stopY_H2, paint);// 画横线

		paint.setColor(Color.WHITE);
		canvas.drawLine(startX_V1, startY_V1, stopX_V1, stopY_V1, paint);// 画纵线
		canvas.drawLine(startX_V2, startY_V2, stopX_V2, stopY_V2, paint);// 画纵线
		canvas.drawLine(startX_V3, startY_V3, stopX_V3, stopY_V3, paint);// 画纵线

		// Leaves the paint gray with a thin stroke; drawData sets its own colour, size and width
		// before it draws.
		paint.setColor(Color.GRAY);
		paint.setStrokeWidth(1);// 画笔线宽
		paint.setTextSize(20);
	}
}
