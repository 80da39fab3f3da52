/*
 * Draws a sleep window as a strip of vertical columns, one per recorded slot, coloured by
 * movement. setData keeps a reference to a four-level array of records, the record index, and the
 * start and end hours, then invalidates the view. onDraw calls drawData, which sizes the columns
 * so that the window's hours, at 30 columns each, fill the width, then walks the slots in time
 * order. A window that crosses midnight takes its evening hours from the previous record and its
 * morning hours from the given one. The first record has no previous one, so its evening part is
 * left as background.
 */
package com.sz.vidonn2.module;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.daltezo.gmbh.R;

public class SleepDataView_X6 extends View {

	private int viewWidth = 720;
	private int viewHight = 0;
	/**
	 * Column count of the window at 30 per hour; 360 (12 hours) only until a draw with data
	 * recomputes it.
	 */
	private int allCounts = 60 * 6;

	private float startX;
	private float startY;
	private float stopX;
	private float stopY;
	private float lineStrokeWidth = 1;

	private Context context;
	private Paint paint;
	private int[][][][] historyDetail_Steps_All;

	/**
	 * Record that holds the window's end; 1 until setData runs.
	 */
	private int index = 1;
	private int id = 0;
	private int sleepStart = 22;
	private int sleepEnd = 7;

	/**
	 * Step thresholds for slots whose flag is not 1; flagged slots use the fixed thresholds 20 and
	 * 40 instead.
	 */
	private int steps_Mid = 5;
	private int steps_Hight = 15;
	
	private int color_Deep;
	private int color_Mid;
	private int color_Acitve;
	private int color_Walk;
	private int color_Text;
	
	private String sleepTotalString;
	private String hourString;

	public SleepDataView_X6(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		paint = new Paint();
		
		color_Deep = getResources().getColor(R.color.trend_sleep_line_deep_blue);
		color_Mid = getResources().getColor(R.color.trend_sleep_low_blue);
		color_Acitve = getResources().getColor(R.color.trend_sleep_mid_yellow);
		color_Walk = getResources().getColor(R.color.trend_sleep_hight_red);
		color_Text = getResources().getColor(R.color.personal_sync_dev_date_light_black);
		
		sleepTotalString = getResources().getString(R.string.SleepView_Tip_SleepTime_All);
		hourString = getResources().getString(R.string.Comm_Tip_Hour_S);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawData(canvas);
	}

	/**
	 * The array is indexed [record][hour][slot][0 = flag, 1 = steps].
	 */
	public void setData(int[][][][] historyDetail, int index, int start, int end) {
		historyDetail_Steps_All = historyDetail;
		this.index = index;
		this.sleepStart = start;
		this.sleepEnd = end;

		invalidate();// 重绘
	}

	private void drawData(Canvas canvas) {
		viewWidth = this.getWidth();
		viewHight = this.getHeight();

		// The strip spans the middle three fifths of the height, 100 to 400 in a 500-pixel view,
		// which leaves room above it for the title.
		int tempHight = viewHight / 5;
		startY = tempHight;
		stopY = (viewHight) - tempHight;

		paint.setColor(color_Deep);
		// Any column that is not drawn, such as the blank evening part of a first record, shows
		// this background colour.
		canvas.drawRect(0, startY, viewWidth, stopY, paint);

		// Without data, only the title with 0 hours is shown.
		if (historyDetail_Steps_All == null) {
			if (viewWidth > 500) {
				paint.setTextSize(40);
			} else {
				paint.setTextSize(30);
			}
			paint.setColor(color_Text);
			canvas.drawText(
					sleepTotalString + "   " + 0 + "   " + hourString, 10,
					startY - 10, paint);
			return;
		}

		// A window crossing midnight wraps: 22 to 7 gives (24 - 22 + 7) * 30 = 270 columns. Equal
		// hours are a whole day, as the drawing below takes them.
		if (sleepStart >= sleepEnd) {
			allCounts = (24 - sleepStart + sleepEnd) * 30;
		} else {
			allCounts = (sleepEnd - sleepStart) * 30;
		}

		// Column width makes the window fill the view: 540 pixels over 270 columns gives 2 pixels
		// each.
		lineStrokeWidth = (float) viewWidth / allCounts;
		paint.setColor(Color.GRAY);
		paint.setStrokeWidth(lineStrokeWidth);

		if (viewWidth > 500) {
			paint.setTextSize(40);
		} else {
			paint.setTextSize(30);
		}

		paint.setColor(color_Text);
		// allCounts / 30 gives whole hours, so 270 columns read as 9.
		canvas.drawText(sleepTotalString + " " + allCounts / 30 + " "
				+ hourString, 10, startY - 10, paint);

		// count is the running column index shared by all the loops below, so later hours continue
		// where earlier ones stopped.
		int count = 0;

		// The first record has no earlier record for the hours before midnight, so a window that
		// crosses midnight is drawn after that span, e.g. (24 - 22) * 30 = 60 columns in.
		if (index < 1 && sleepStart >= sleepEnd)// 第一条数据
		{
			id = index;
			count = (24 - sleepStart) * 30;

			// Hours 0..sleepEnd - 1, bounded also by the hour count of the record.
			for (int i = 0; i < historyDetail_Steps_All[id].length
					&& i < sleepEnd; i++) {
				for (int j = 0; j < historyDetail_Steps_All[id][i].length; j++) {
					// Flagged slots are red over 40 steps, yellow over 20 and light blue
					// otherwise; other slots are yellow over 15, light blue over 5 and deep blue
					// otherwise. For example, 18 steps give light blue with flag 1 but yellow
					// without it.
					if (historyDetail_Steps_All[id][i][j][0] == 1) {
						int steps = historyDetail_Steps_All[id][i][j][1];

						if (steps > 40) {
							paint.setColor(color_Walk);
						} else if (steps > 20) {
							paint.setColor(color_Acitve);
						} else {
							paint.setColor(color_Mid);
						}
					} else {
						if (historyDetail_Steps_All[id][i][j][1] > steps_Hight)
						{
							paint.setColor(color_Acitve);
						} else if (historyDetail_Steps_All[id][i][j][1] > steps_Mid)
						{
							paint.setColor(color_Mid);
						} else {
							paint.setColor(color_Deep);
						}
					}

					// Column x is the index times the width, so the columns abut with no gap.
					startX = count * lineStrokeWidth;
					stopX = startX;
					canvas.drawLine(startX, startY, stopX, stopY, paint);

					count++;
				}
			}
		} else // 常规第几次开关机数据
		{
			// Equal start and end also take this branch. Hours sleepStart..23 come from record
			// index - 1, then hours 0..sleepEnd - 1 from record index.
			if (sleepStart >= sleepEnd)// 跨天数据，如晚上10点至第二天上午7点
			{
				// 画前一个时间段数据
				id = index - 1;

				// Given the branch condition, index is at least 1 here. These loops do not check
				// hour counts, so record index - 1 needs 24 hours and record index needs at least
				// sleepEnd hours.
				for (int i = sleepStart; i < 24; i++) {
					for (int j = 0; j < historyDetail_Steps_All[id][i].length; j++) {
						if (historyDetail_Steps_All[id][i][j][0] == 1) {
							int steps = historyDetail_Steps_All[id][i][j][1];

							if (steps > 40) {
								paint.setColor(color_Walk);
							} else if (steps > 20) {
								paint.setColor(color_Acitve);
							} else {
								paint.setColor(color_Mid);
							}
						} else {
							if (historyDetail_Steps_All[id][i][j][1] > steps_Hight)
							{
								paint.setColor(color_Acitve);
							} else if (historyDetail_Steps_All[id][i][j][1] > steps_Mid)
							{
								paint.setColor(color_Mid);
							} else {
								paint.setColor(color_Deep);
							}
						}

						startX = count * lineStrokeWidth;
						stopX = startX;
						canvas.drawLine(startX, startY, stopX, stopY, paint);

						count++;
					}
				}

				// 画后一个时间段数据
				id = index;

				// The end hour is where the window stops, so it is not drawn.
				for (int i = 0; i < sleepEnd; i++) {
					// count carries on from the evening hours, so with 30 slots per hour midnight
					// falls at column (24 - sleepStart) × 30, which is 60 for 22h.
					for (int j = 0; j < historyDetail_Steps_All[id][i].length; j++) {
						if (historyDetail_Steps_All[id][i][j][0] == 1) {
							int steps = historyDetail_Steps_All[id][i][j][1];

							if (steps > 40) {
								paint.setColor(color_Walk);
							} else if (steps > 20) {
								paint.setColor(color_Acitve);
							} else {
								paint.setColor(color_Mid);
							}
						} else {
							if (historyDetail_Steps_All[id][i][j][1] > steps_Hight)
							{
								paint.setColor(color_Acitve);
							} else if (historyDetail_Steps_All[id][i][j][1] > steps_Mid)
							{
								paint.setColor(color_Mid);
							} else {
								paint.setColor(color_Deep);
							}
						}

						startX = count * lineStrokeWidth;
						stopX = startX;
						canvas.drawLine(startX, startY, stopX, stopY, paint);

						count++;
					}
				}
			} else // 同一天的睡眠数据，如下午8点至晚上10点
			{
				// Here drawing starts at column 0, since count has not been advanced.
				id = index;

				// Same-day window: hours sleepStart..sleepEnd - 1 of one record.
				for (int i = sleepStart; i < historyDetail_Steps_All[id].length
						&& i < sleepEnd; i++) {
					for (int j = 0; j < historyDetail_Steps_All[id][i].length; j++) {
						if (historyDetail_Steps_All[id][i][j][0] == 1) {
							int steps = historyDetail_Steps_All[id][i][j][1];

							if (steps > 40) {
								paint.setColor(color_Walk);
							} else if (steps > 20) {
								paint.setColor(color_Acitve);
							} else {
								paint.setColor(color_Mid);
							}
						} else {
							if (historyDetail_Steps_All[id][i][j][1] > steps_Hight)
							{
								paint.setColor(color_Acitve);
							} else if (historyDetail_Steps_All[id][i][j][1] > steps_Mid)
							{
								paint.setColor(color_Mid);
							} else {
								paint.setColor(color_Deep);
							}
						}

						startX = count * lineStrokeWidth;
						stopX = startX;
						canvas.drawLine(startX, startY, stopX, stopY, paint);

						count++;
					}
				}
			}
		}
	}

}
