/*
 * Shows one night's sleep record in a landscape screen, either in a SleepTrendView or in an
 * AChartEngine time chart. The chart is built from the step history in BluetoothLeService_Vidonn2.
 * The record list comes from the static sleepData, which callers set through setSleepData before
 * starting the activity; onResume then loads the record at index_Data_TrendSleep. Next/previous
 * clicks and taps on the chart or time area go through setNext and setBack. These move the record
 * index and the chart day slot together. The two seek bars change the sleep window in whole hours,
 * and refleshSleepData redraws the chart for the new window.
 */
package com.sz.vidonn2.activity.trendview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.daltezo.gmbh.R;
import com.sz.vidonn2.activity.main.MainActivity;
import com.sz.vidonn2.activity.main.MyAplication;
import com.sz.vidonn2.bluetooth.service.BluetoothLeService_Vidonn2;
import com.sz.vidonn2.data.SleepData;
import com.sz.vidonn2.module.SleepTrendView;

import java.util.Date;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class TrendViewSleepActivity extends Activity implements View.OnClickListener, View.OnTouchListener {
	private static final long HOUR = 3600 * 1000;// 1小时
	private static final long DAY = 24 * HOUR; // 一天
	/**
	 * Used as the maximum of both seek bars and as the wrap point for hours, both for the start
	 * hour and for windows that cross midnight.
	 */
	private static final int HOURS = 24; // 小时数
	private AlertDialog.Builder helpDialog;
	private int width, hight;
	/**
	 * Position in sleepData.sleepList of the record shown. onCreate sets it to the last record, or
	 * to -1 when the list is empty, and onResume skips loading when it is -1.
	 */
	private int index_Data_TrendSleep = 0;
	private int dataSize = 0;
	private Button backButton;// 后退
	private Button helpButton;// 帮助
	private TextView switchTitleTextView;

	private TextView backupButton; // 前一天
	private TextView nextButton; // 后一一天
	private TextView timeStatisticsTextView;
	private RelativeLayout contentLayout; // X5内容
	private RelativeLayout contenLayout_X6;// X6内容
	private static SleepTrendView trendView_sleep;
	private RelativeLayout timeLayout;
	// 开始 结束时间
	private TextView sleepDateYMStartTextView;
	private TextView sleepDateStartTextView;
	private TextView sleepTimeStartTextView;
	private TextView sleepDateYMStopTextView;
	private TextView sleepDateStopTextView;
	private TextView sleepTimeStopTextView;
	private TextView sleepCurrenTimeTextView; // 当前点时间

	private SeekBar sleepStartBar; // 睡觉时间
	private SeekBar sleepEndBar; // 醒来时间
	private TextView sleepCurrentPointTextView;// 当前点时间标示点
	private LinearLayout sleepTimeModifyLayout;// 修改睡眠个给你时间
	private TextView sleepTimeStart_M_TextView;// 睡着时间
	private TextView sleepTimeStop_M_TextView;// 醒来时间
	/**
	 * Day slot 0..6 into historyDetail_Steps_All and historyDate_Map. It starts at the last slot
	 * and moves one step with each next/back, and any value outside 0..6 makes the chart clear.
	 */
	private int index_Data_TrendSleep_X6 = 6;
	private String startDate, stopDate;
	private String startTime, stopTime;
	private String ds, de;
	private RelativeLayout contentLayout_Achart; // achart图表
	/**
	 * Window hours 0..24. The defaults 22 and 8 are also the fallbacks when a record's hour text
	 * does not parse.
	 */
	private int sleep_Start = 22;
	private int sleep_End = 8;
	/**
	 * Grows by 30 per hour of the window, which matches the two-minute point spacing used by
	 * setDataToAchart. The default 300 equals the value for the default window of 22 to 8.
	 */
	private int allSleepCount_Min = 300;
	/**
	 * Data points per screen pixel, recomputed by calculationSleepCount as allSleepCount_Min
	 * divided by the screen width.
	 */
	private float sleepStaticTemp = 0.15625f;// 一个像素点代表多少个数据点
	private float viewWith = 0;
	/**
	 * Set to half the screen width in onCreate. Taps left of it count as back and taps right of it
	 * as next.
	 */
	private float viewWith_Half = 0;
	private GraphicalView aChartView;
	private float keyDown_X = 0;
	/**
	 * Id of the view that received the last ACTION_DOWN. A release on the title or help view
	 * counts as a click only if the press started on that same view.
	 */
	private float KeyDown_ID = 0;
	private boolean isClick = false;
	/**
	 * Static, so it is shared with every instance and must be set before onCreate reads its size.
	 * When it is null, navigation, refresh and onResume all do nothing.
	 */
	private static SleepData sleepData = null;
	/**
	 * Decided on ACTION_DOWN from the side of the press; the later ACTION_UP uses it to pick
	 * setBack or setNext.
	 */
	private boolean isBack = false;
	private ViewGroup.LayoutParams lp;
	/**
	 * True shows the SleepTrendView and false shows the chart. It starts from MyAplication.isX5,
	 * and the title tap can flip it only when that flag is false.
	 */
	private boolean isShowX5 = true;

	/**
	 * The renderer and dataset are owned by aChartView once inintAchart runs. setDataToAchart
	 * changes the dataset in place and then invalidates the view so that it redraws.
	 */
	XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer(); // 这里可以简单的认为是一个仓库，用来存放renderer
	XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset(); // 用来存放你的点的集合的类

	// 显示总计时间
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only what 1 is handled, and its obj is turned into text by string concatenation, so
			// a null obj would show as "null".
			switch (msg.what) {
				case 1:
					timeStatisticsTextView.setText("" + msg.obj);
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Stores the list in a static field read by every later step. Call it before launching the
	 * activity, because onCreate takes dataSize from the list once and does not re-read it.
	 */
	public static void setSleepData(SleepData sleepData) {
		TrendViewSleepActivity.sleepData = sleepData;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Landscape is forced, so width is the long side; the width-based tap split and the
		// pixel-to-time math depend on this.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_trend_view_sleep);
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		width = display.getWidth();
		hight = display.getHeight();
		if (MyAplication.isX5) {
			isShowX5 = true;
		} else {
			isShowX5 = false;
		}

		switchTitleTextView = (TextView) findViewById(R.id.activity_trend_view_sleep_Title_textView);
		contentLayout = (RelativeLayout) this.findViewById(R.id.activity_trendView_sleep_RelativeLayout_Context);
		contenLayout_X6 = (RelativeLayout) this.findViewById(R.id.activity_trendView_sleep_RelativeLayout_Context_X6);
		contentLayout_Achart = (RelativeLayout) this.findViewById(R.id.activity_trendView_sleep_RelativeLayout_Context_Achart);
		timeLayout = (RelativeLayout) findViewById(R.id.activity_trend_view_sleep_time_RelativeLayout);
		// The chart view must exist before setDataToAchart invalidates it and before it is added
		// to the layout, so this order has to stay.
		inintAchart();
		setDataToAchart(index_Data_TrendSleep_X6, sleep_Start, sleep_End);
		contentLayout_Achart.addView(aChartView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		backButton = (Button) findViewById(R.id.activity_trend_view_sleep_back_button);
		helpButton = (Button) findViewById(R.id.activity_trend_view_sleep_help_button);
		backupButton = (TextView) findViewById(R.id.activity_trendView_sleep_backDay_textView);
		nextButton = (TextView) findViewById(R.id.activity_trendView_sleep_nextDay_textView);
		timeStatisticsTextView = (TextView) findViewById(R.id.activity_trendView_sleep_timeStatistics_textView);// 总计时间

		this.sleepDateYMStartTextView = (TextView) this.findViewById(R.id.activity_trend_view_sleep_date_ym_start_TextView);
		this.sleepDateYMStopTextView = (TextView) this.findViewById(R.id.activity_trend_view_sleep_date_ym_stop_TextView);
		this.sleepDateStartTextView = (TextView) this.findViewById(R.id.activity_trend_view_sleep_date_start_TextView);
		this.sleepTimeStartTextView = (TextView) this.findViewById(R.id.activity_trend_view_sleep_time_start_TextView);
		this.sleepDateStopTextView = (TextView) this.findViewById(R.id.activity_trend_view_sleep_date_stop_TextView);
		this.sleepTimeStopTextView = (TextView) this.findViewById(R.id.activity_trend_view_sleep_time_stop_TextView);
		this.sleepCurrenTimeTextView = (TextView) this.findViewById(R.id.activity_trendView_sleep_currentTime_textView);
		this.sleepCurrentPointTextView = (TextView) this.findViewById(R.id.activity_trendView_sleep_currentPoint_textView);

		sleepTimeModifyLayout = (LinearLayout) this.findViewById(R.id.LinearLayout_bottom);
		sleepTimeStart_M_TextView = (TextView) this.findViewById(R.id.activity_trendView_sleep_startTime_textView);
		sleepTimeStop_M_TextView = (TextView) this.findViewById(R.id.activity_trendView_sleep_endTime_textView);

		sleepStartBar = (SeekBar) this.findViewById(R.id.activity_trend_view_sleep_starttime_seekBar);
		sleepEndBar = (SeekBar) this.findViewById(R.id.activity_trend_view_sleep_endtime_seekBar);
		// Both bars run 0..24 and start at the default window. onResume later moves them to the
		// loaded record's hours.
		sleepStartBar.setMax(HOURS);
		sleepEndBar.setMax(HOURS);
		sleepStartBar.setProgress(sleep_Start);
		sleepEndBar.setProgress(sleep_End);
		sleepStartBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// A start equal to the end would make an empty window. For example, 5 and 5
				// becomes 4 and 5, and 0 and 0 becomes 0 and 1 because the start cannot go below
				// zero.
				if (sleep_Start == sleep_End) {
					if (sleep_Start > 0) {
						sleep_Start -= 1;
					} else {
						sleep_End += 1;
					}
				}
				// A start of 24 is folded to 0, so 24 on the start bar is treated as midnight. The
				// end bar has no such fold.
				if(sleep_Start == HOURS){
					sleep_Start = 0;
				}
				// The points-per-pixel value is recomputed first, so the touch readout matches the
				// new window before the chart is redrawn.
				calculationSleepCount();
				sleepTimeStart_M_TextView.setText(sleep_Start + "");
				sleepTimeStop_M_TextView.setText(sleep_End + "");
				refleshSleepData();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// This listener also fires for setProgress calls made in code, as in onResume, so
				// sleep_Start follows the bar there too.
				sleepTimeStart_M_TextView.setText(progress + "");
				sleep_Start = progress;
			}
		});

		sleepEndBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Same equal-hours adjustment as the start bar, except that an end of 24 is kept.
				if (sleep_Start == sleep_End) {
					if (sleep_Start > 0) {
						sleep_Start -= 1;
					} else {
						sleep_End += 1;
					}
				}
				calculationSleepCount();
				sleepTimeStart_M_TextView.setText(sleep_Start + "");
				sleepTimeStop_M_TextView.setText(sleep_End + "");
				refleshSleepData();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				sleepTimeStop_M_TextView.setText(progress + "");
				sleep_End = progress;
			}
		});

		// In trend-view mode the hour editor and total label are hidden. In chart mode only the
		// trend layout is hidden and the chart layout is shown.
		if (isShowX5) {
			contentLayout.setVisibility(View.VISIBLE);
			contenLayout_X6.setVisibility(View.GONE);
			sleepTimeModifyLayout.setVisibility(View.GONE);
			timeStatisticsTextView.setVisibility(View.GONE);
		} else {
			contentLayout.setVisibility(View.GONE);
			contentLayout_Achart.setVisibility(View.VISIBLE);
		}

		trendView_sleep = (SleepTrendView) this.findViewById(R.id.activity_trendView_sleep_SleepDataView);

		helpDialog = new AlertDialog.Builder(this);
		helpDialog.setTitle(this.getResources().getString(R.string.TrendView_Sleep_Tip_Sleep_Help));
		helpDialog.setMessage(this.getResources().getString(R.string.TrendView_Sleep_Tip_Help_Contex));
		helpDialog.setPositiveButton(this.getResources().getString(R.string.Comm_Btn_Sure), null);
		backButton.setOnClickListener(this);
		backupButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		// The day views and the title and help views use onTouch, not onClick, so their press
		// colour and click tests are handled there; only the back and next text views use onClick.
		trendView_sleep.setOnTouchListener(this);
		timeLayout.setOnTouchListener(this);
		switchTitleTextView.setOnTouchListener(this);
		helpButton.setOnTouchListener(this);
		// Starts on the newest record. With an empty list this gives -1, which the index checks in
		// onResume and the title toggle rely on.
		if (sleepData != null) {
			dataSize = sleepData.sleepList.size();
			index_Data_TrendSleep = dataSize - 1;
		}

		// The division is done in ints before the float store, so an odd width is rounded down.
		viewWith_Half = width / 2;
	}

	/**
	 * 初始化achart 图表
	 */
	public void inintAchart() {
		// Sets up a single white series renderer on a deep-blue background, then creates the time
		// chart view around the shared dataset and renderer.
		XYSeriesRenderer r = new XYSeriesRenderer(); // 这里可以简单的认为这是一条线
		r.setColor(Color.WHITE); // 设置颜色
		renderer.addSeriesRenderer(r); // 添加节点
		renderer.setApplyBackgroundColor(true);// 设置是否显示背影色
		renderer.setBackgroundColor(getResources().getColor(R.color.trend_sleep_line_deep_blue));
		renderer.setMarginsColor(getResources().getColor(R.color.trend_sleep_line_deep_blue));
		renderer.setAxisTitleTextSize(30);
		renderer.setLabelsTextSize(30);
		renderer.setLegendTextSize(30);
		renderer.setAxesColor(Color.GRAY);
		renderer.setZoomInLimitY(50);
		renderer.setShowGrid(true);
		// Labels on the x axis show hours and minutes, because every point's date is built from an
		// hour and a two-minute offset.
		aChartView = ChartFactory.getTimeChartView(this, dataset, renderer, "HH:mm"); // 这里的时间图
	}

	/**
	 * Fills the chart with one series taken from historyDetail_Steps_All[day][hour][slot][1], for
	 * hours inside the sleepStart..sleepEnd window, end hour included. A window whose start is
	 * after its end crosses midnight, so it takes the late hours from the previous day slot and
	 * the early hours from this one. An index outside 0..6 only clears the chart.
	 */
	public void setDataToAchart(int index, int sleepStart, int sleepEnd) {
		if ((index <= 6) && (index >= 0)) {
			// Example: start 22, end 8, index 3. Hours 22 and 23 of day 2 are added as
			// day-of-month 1, then hours 0..8 of day 3 as day-of-month 2.
			if (sleepStart > sleepEnd) {
				dataset.clear(); // 清空点的集合
				if (BluetoothLeService_Vidonn2.historyDetail_Steps_All != null) {
					TimeSeries series = new TimeSeries(""); // 这个就是点的组合类
					// Slot 0 has no previous day, so only hours 0..sleepEnd of slot 0 are plotted.
					if (index == 0) {
						for (int i = 0; i < BluetoothLeService_Vidonn2.historyDetail_Steps_All[index].length; i++) {
							if (i > sleepEnd) {
								break;
							}
							for (int j = 0; j < BluetoothLeService_Vidonn2.historyDetail_Steps_All[index][i].length; j++) {
								Date dt = new Date();

								// Only the day of month, hour and minute are set on the current
								// date. Day 1 versus day 2 keeps the evening points before the
								// morning points on the time axis.
								dt.setDate(1);
								dt.setHours(i);
								// Each inner entry is placed two minutes after the previous one,
								// so the entry index j becomes the minute value j * 2.
								dt.setMinutes(j * 2);
								series.add(dt, BluetoothLeService_Vidonn2.historyDetail_Steps_All[index][i][j][1]);
							}

						}
					} else {

						// Hours before sleepStart of the previous day slot are skipped; the rest
						// of that day, up to its last hour, is kept.
						for (int i = 0; i < BluetoothLeService_Vidonn2.historyDetail_Steps_All[index - 1].length; i++) {
							if (i < sleepStart) {
								continue;
							}
							for (int j = 0; j < BluetoothLeService_Vidonn2.historyDetail_Steps_All[index - 1][i].length; j++) {
								Date dt = new Date();

								dt.setDate(1);
								dt.setHours(i);
								dt.setMinutes(j * 2);
								series.add(dt, BluetoothLeService_Vidonn2.historyDetail_Steps_All[index - 1][i][j][1]);
							}
						}
						for (int i = 0; i < BluetoothLeService_Vidonn2.historyDetail_Steps_All[index].length; i++) {
							if (i > sleepEnd) {
								break;
							}
							for (int j = 0; j < BluetoothLeService_Vidonn2.historyDetail_Steps_All[index][i].length; j++) {
								Date dt = new Date();

								// Points from the later day are dated the 2nd so they sort after
								// the previous day's points dated the 1st.
								dt.setDate(2);
								dt.setHours(i);
								dt.setMinutes(j * 2);
								series.add(dt, BluetoothLeService_Vidonn2.historyDetail_Steps_All[index][i][j][1]);
							}

						}
					}
					dataset.addSeries(series); // 添加点的集合
					aChartView.invalidate(); // 重画图形
				}
			} else if (BluetoothLeService_Vidonn2.historyDetail_Steps_All != null) {
				TimeSeries series = new TimeSeries(""); // 这个就是点的组合类
				for (int i = 0; i < BluetoothLeService_Vidonn2.historyDetail_Steps_All[index].length; i++) {
					if (i < sleepStart) {
						continue;
					} else if (i > sleepEnd) {
						break;
					}
					for (int j = 0; j < BluetoothLeService_Vidonn2.historyDetail_Steps_All[index][i].length; j++) {

						Date dt = new Date();
						dt.setDate(1);
						dt.setHours(i);
						dt.setMinutes(j * 2);
						series.add(dt, BluetoothLeService_Vidonn2.historyDetail_Steps_All[index][i][j][1]);
					}

				}
				dataset.clear();
				dataset.addSeries(series);
				aChartView.invalidate();
			}
		} else {
			// An out-of-range day slot, as passed by callers with -1, leaves the chart empty.
			dataset.clear();
			aChartView.invalidate(); // 重画图形
		}
	}

	/**
	 * Moves to the following day. With fewer than 7 records it only steps the chart slot, and only
	 * in chart mode, labelling the day from historyDate_Map. Otherwise it steps the record index
	 * and the chart slot together, and takes the window hours from the record's start and stop
	 * text.
	 */
	private void setNext() {
		if (sleepData != null) {
			if (dataSize < 7) {
				if (!isShowX5) {
					index_Data_TrendSleep_X6++;
					if ((index_Data_TrendSleep_X6 > -1) && (index_Data_TrendSleep_X6 < 7)) {
						if (BluetoothLeService_Vidonn2.historyDate_Map != null) {
							String sleepDateYMStartTextView_S = "";
							// Slot 0 has no earlier row in the map, so the start labels are left
							// empty there.
							if (index_Data_TrendSleep_X6 > 0) {
								// Columns 1 and 2 of the map row are joined with trailing dashes
								// for the prefix label; column 3 goes to the date label.
								sleepDateYMStartTextView_S = new StringBuilder(
										String.valueOf(BluetoothLeService_Vidonn2.historyDate_Map[index_Data_TrendSleep_X6 - 1][1]))
										.append("-")
										.append(BluetoothLeService_Vidonn2.historyDate_Map[index_Data_TrendSleep_X6 - 1][2])
										.append("-").toString();
								startDate = String.valueOf(BluetoothLeService_Vidonn2.historyDate_Map[index_Data_TrendSleep_X6 - 1][3]);
							} else {
								sleepDateYMStartTextView_S = "";
								startDate = "";
							}
							String sleepDateYMStopTextView_S = new StringBuilder(
									String.valueOf(BluetoothLeService_Vidonn2.historyDate_Map[index_Data_TrendSleep_X6][1]))
									.append("-")
									.append(BluetoothLeService_Vidonn2.historyDate_Map[index_Data_TrendSleep_X6][2])
									.append("-").toString();
							stopDate = String.valueOf(BluetoothLeService_Vidonn2.historyDate_Map[index_Data_TrendSleep_X6][3]);

							sleepDateYMStartTextView.setText(sleepDateYMStartTextView_S);
							sleepDateYMStopTextView.setText(sleepDateYMStopTextView_S);
							sleepDateStartTextView.setText(startDate);
							sleepTimeStartTextView.setText(sleep_Start + "");
							sleepDateStopTextView.setText(stopDate);
							sleepTimeStopTextView.setText(sleep_End + "");
							setDataToAchart(index_Data_TrendSleep_X6, sleep_Start, sleep_End);
						}
					} else {
						// Moving past slot 6 is undone, so the index stays inside 0..6.
						index_Data_TrendSleep_X6--;
					}
				}

			} else {
				// Stops at the last record; the checks run before the increment, so the index
				// never reaches dataSize.
				if ((index_Data_TrendSleep >= 0) && (index_Data_TrendSleep < (dataSize - 1))) {
					index_Data_TrendSleep += 1;
					index_Data_TrendSleep_X6++;
					ds = sleepData.sleepList.get(index_Data_TrendSleep).getDate_Start();
					de = sleepData.sleepList.get(index_Data_TrendSleep).getDate_Stop();

					// The record text is read by fixed positions: characters 0..7 are the prefix
					// label, 8..9 the date and 11..12 the hour. A shorter string makes substring
					// throw.
					startDate = ds.substring(8, 10);
					startTime = ds.substring(11, 13);

					stopDate = de.substring(8, 10);
					stopTime = de.substring(11, 13);

					// Text that does not parse as an hour falls back to the default window of 22
					// to 8.
					try {
						sleep_Start = Integer.parseInt(startTime);
					} catch (Exception e) {
						sleep_Start = 22;
					}
					try {
						sleep_End = Integer.parseInt(stopTime);
					} catch (Exception e) {
						sleep_End = 8;
					}

					sleepDateYMStartTextView.setText(ds.substring(0, 8));

					sleepDateYMStopTextView.setText(de.substring(0, 8));
					sleepDateStartTextView.setText(startDate);
					sleepTimeStartTextView.setText(startTime);
					sleepDateStopTextView.setText(stopDate);
					sleepTimeStopTextView.setText(stopTime);

					// The trend view takes the whole record. The chart needs a slot in 0..6, and
					// -1 clears it.
					if (isShowX5) {
						trendView_sleep.setData(sleepData.sleepList.get(index_Data_TrendSleep));
					} else {
						if ((index_Data_TrendSleep_X6 > -1) && (index_Data_TrendSleep_X6 < 7)) {
							setDataToAchart(index_Data_TrendSleep_X6, sleep_Start, sleep_End);
						} else {
							setDataToAchart(-1, sleep_Start, sleep_End);
						}

					}
				}
			}
		}

	}

	/**
	 * Mirror of setNext for the earlier day. It shares the same slot bounds, map labelling and
	 * record text parsing, and moves both indices down by one.
	 */
	private void setBack() {
		if (sleepData != null) {
			if (dataSize < 7) {
				if (!isShowX5) {
					// In the small-data case the slot is decremented first and restored below if
					// it drops to -1.
					index_Data_TrendSleep_X6--;
					if ((index_Data_TrendSleep_X6 > -1) && (index_Data_TrendSleep_X6 < 7)) {
						if (BluetoothLeService_Vidonn2.historyDate_Map != null) {
							String sleepDateYMStartTextView_S = "";
							if (index_Data_TrendSleep_X6 > 0) {
								sleepDateYMStartTextView_S = new StringBuilder(
										String.valueOf(BluetoothLeService_Vidonn2.historyDate_Map[index_Data_TrendSleep_X6 - 1][1]))
										.append("-")
										.append(BluetoothLeService_Vidonn2.historyDate_Map[index_Data_TrendSleep_X6 - 1][2])
										.append("-").toString();
								startDate = String.valueOf(BluetoothLeService_Vidonn2.historyDate_Map[index_Data_TrendSleep_X6 - 1][3]);
							} else {
								sleepDateYMStartTextView_S = "";
								startDate = "";
							}
							String sleepDateYMStopTextView_S = new StringBuilder(
									String.valueOf(BluetoothLeService_Vidonn2.historyDate_Map[index_Data_TrendSleep_X6][1]))
									.append("-")
									.append(BluetoothLeService_Vidonn2.historyDate_Map[index_Data_TrendSleep_X6][2])
									.append("-").toString();
							stopDate = String.valueOf(BluetoothLeService_Vidonn2.historyDate_Map[index_Data_TrendSleep_X6][3]);

							sleepDateYMStartTextView.setText(sleepDateYMStartTextView_S);
							sleepDateYMStopTextView.setText(sleepDateYMStopTextView_S);
							sleepDateStartTextView.setText(startDate);
							sleepTimeStartTextView.setText(sleep_Start + "");
							sleepDateStopTextView.setText(stopDate);
							sleepTimeStopTextView.setText(sleep_End + "");
							setDataToAchart(index_Data_TrendSleep_X6, sleep_Start, sleep_End);
						}
					} else {
						index_Data_TrendSleep_X6++;
					}
				}

			} else {
				// This steps back only while an older record exists.
				if ((index_Data_TrendSleep > 0) && (index_Data_TrendSleep < dataSize)) {
					// The chart slot moves with the record index, so the two stay the same
					// distance apart as they were when the view opened.
					index_Data_TrendSleep = index_Data_TrendSleep - 1;
					index_Data_TrendSleep_X6--;
					ds = sleepData.sleepList.get(index_Data_TrendSleep).getDate_Start();
					de = sleepData.sleepList.get(index_Data_TrendSleep).getDate_Stop();

					startDate = ds.substring(8, 10);
					startTime = ds.substring(11, 13);

					stopDate = de.substring(8, 10);
					stopTime = de.substring(11, 13);

					try {
						sleep_Start = Integer.parseInt(startTime);
					} catch (Exception e) {
						sleep_Start = 22;
					}
					try {
						sleep_End = Integer.parseInt(stopTime);
					} catch (Exception e) {
						sleep_End = 8;
					}

					sleepDateYMStartTextView.setText(ds.substring(0, 8));

					sleepDateYMStopTextView.setText(de.substring(0, 8));
					sleepDateStartTextView.setText(startDate);
					sleepTimeStartTextView.setText(startTime);
					sleepDateStopTextView.setText(stopDate);
					sleepTimeStopTextView.setText(stopTime);
					if (isShowX5) {
						trendView_sleep.setData(sleepData.sleepList.get(index_Data_TrendSleep));
					} else {
						if ((index_Data_TrendSleep_X6 > -1) && (index_Data_TrendSleep_X6 < 7)) {
							setDataToAchart(index_Data_TrendSleep_X6, sleep_Start, sleep_End);
						} else {
							setDataToAchart(-1, sleep_Start, sleep_End);
						}

					}

				}
			}

		}
	}

	/**
	 * Redraws after a seek bar change without moving the day. The start date label shows the stop
	 * date when the window lies within one day, and the start date when it crosses midnight.
	 */
	private void refleshSleepData() {

		if (sleepData != null) {
			if (dataSize < 7) {
				if (!isShowX5) {
					if (BluetoothLeService_Vidonn2.historyDate_Map != null) {
						// Example: start 1, end 7 lies wholly on the stop day, so the stop date is
						// shown; start 22, end 7 begins on the start day.
						if (sleep_Start < sleep_End) {
							sleepDateStartTextView.setText(stopDate);
						} else {
							sleepDateStartTextView.setText(startDate);
						}
						sleepTimeStartTextView.setText(sleep_Start + "");
						sleepTimeStopTextView.setText(sleep_End + "");
						setDataToAchart(index_Data_TrendSleep_X6, sleep_Start, sleep_End);
					}
				}
			} else {
				if (sleep_Start < sleep_End) {
					sleepDateStartTextView.setText(stopDate);
				} else {
					sleepDateStartTextView.setText(startDate);
				}

				sleepTimeStartTextView.setText(sleep_Start + "");
				sleepTimeStopTextView.setText(sleep_End + "");
				// With 7 or more records the chart is rebuilt even in trend-view mode, so it is
				// current if the title switches modes.
				if ((index_Data_TrendSleep_X6 > -1) && (index_Data_TrendSleep_X6 < 7)) {
					setDataToAchart(index_Data_TrendSleep_X6, sleep_Start, sleep_End);
				} else {
					setDataToAchart(-1, sleep_Start, sleep_End);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared flag in MainActivity once this screen is gone.
		MainActivity.isOpenTrend = false;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The -1 check skips loading when the list was empty at creation.
		if (sleepData != null && (index_Data_TrendSleep > -1)) {
			ds = sleepData.sleepList.get(index_Data_TrendSleep).getDate_Start();
			de = sleepData.sleepList.get(index_Data_TrendSleep).getDate_Stop();

			startDate = ds.substring(8, 10);
			startTime = ds.substring(11, 13);

			stopDate = de.substring(8, 10);
			stopTime = de.substring(11, 13);

			sleepDateYMStartTextView.setText(ds.substring(0, 8));

			sleepDateYMStopTextView.setText(de.substring(0, 8));
			sleepDateStartTextView.setText(startDate);
			sleepTimeStartTextView.setText(startTime);
			sleepDateStopTextView.setText(stopDate);
			sleepTimeStopTextView.setText(stopTime);

			try {
				sleep_Start = Integer.parseInt(startTime);
			} catch (Exception e) {
				sleep_Start = 22;
			}
			try {
				sleep_End = Integer.parseInt(stopTime);
			} catch (Exception e) {
				sleep_End = 8;
			}

			// The bars are moved after the hours are parsed. Their change listeners write back the
			// same values, so the window is not changed by this.
			calculationSleepCount();
			sleepStartBar.setProgress(sleep_Start);
			sleepEndBar.setProgress(sleep_End);
			if (isShowX5) {
				trendView_sleep.setData(sleepData.sleepList.get(index_Data_TrendSleep));
			} else {
				setDataToAchart(index_Data_TrendSleep_X6, sleep_Start, sleep_End);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Any exception thrown during navigation, such as from short record text, is dropped here,
		// and the screen stays on its current day.
		try {
			switch (v.getId()) {
				case R.id.activity_trend_view_sleep_back_button:
					finish();
					break;
				case R.id.activity_trendView_sleep_nextDay_textView:
					setNext();
					break;
				case R.id.activity_trendView_sleep_backDay_textView:
					setBack();
					break;

				default:
					break;
			}
		} catch (Exception e) {
		}
	}

	private void calculationSleepCount() {
		// Example: start 22, end 8 crosses midnight, giving 8*30 + (24-22)*30 = 300. Start 1, end
		// 7 gives 6*30 = 180.
		if (sleep_Start > sleep_End) {
			allSleepCount_Min = sleep_End * 30 + (HOURS - sleep_Start) * 30;
		} else {
			allSleepCount_Min = (sleep_End - sleep_Start) * 30;
		}
		sleepStaticTemp = (float) allSleepCount_Min / width;
	}

	private void calculationTime(float key) {
		System.out.println("sleepStaticTemp=" + sleepStaticTemp);

		// Converts a finger x position to a clock time. Example: width 1280 with the 300-point
		// window gives 0.234375 points per pixel, so x 640 gives 150 points, which is 5 hours and
		// 0 minutes; 22 + 5 wraps to 3, shown as "3:0" because minutes are not zero-padded.
		int temp = (int) (sleepStaticTemp * key);
		int hour = temp / 30;
		int min = (temp % 30) * 2;
		if (sleep_Start + hour > 23) {
			sleepCurrenTimeTextView.setText((sleep_Start + hour - HOURS) + ":" + min);
		} else {
			sleepCurrenTimeTextView.setText((sleep_Start + hour) + ":" + min);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// The id is recorded on every press before dispatch, so the ACTION_UP tests below compare
		// against the view that was pressed.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			KeyDown_ID = v.getId();
		}
		switch (v.getId()) {

			case R.id.activity_trend_view_sleep_Title_textView:
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					switchTitleTextView.setTextColor(Color.GRAY);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					switchTitleTextView.setTextColor(Color.WHITE);
					// Switching is allowed only when MyAplication.isX5 is false. Going to the
					// chart rebuilds it for the current slot, and going to the trend view reloads
					// the current record if one exists.
					if (KeyDown_ID == v.getId()) {
						isClick = true;
						if (!MyAplication.isX5) {
							if (isShowX5) {
								isShowX5 = false;
								contentLayout.setVisibility(View.GONE);
								contentLayout_Achart.setVisibility(View.VISIBLE);
								if ((index_Data_TrendSleep_X6 > -1) && (index_Data_TrendSleep_X6 < 7)) {
									setDataToAchart(index_Data_TrendSleep_X6, sleep_Start, sleep_End);
								} else {
									setDataToAchart(-1, sleep_Start, sleep_End);
								}

							} else {
								isShowX5 = true;
								contentLayout.setVisibility(View.VISIBLE);
								contentLayout_Achart.setVisibility(View.GONE);
								if (sleepData != null && (index_Data_TrendSleep > -1)) {
									trendView_sleep.setData(sleepData.sleepList.get(index_Data_TrendSleep));
								}
							}
						}

					} else {
						isClick = false;
					}

				}
				break;
			case R.id.activity_trend_view_sleep_help_button:
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					helpButton.setTextColor(Color.GRAY);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					helpButton.setTextColor(Color.WHITE);
					if (KeyDown_ID == v.getId()) {
						isClick = true;
						helpDialog.show();
					} else {
						isClick = false;
					}
				}
				break;
			case R.id.activity_trend_view_sleep_time_RelativeLayout:
			case R.id.activity_trendView_sleep_SleepDataView:
				// The press side, set on ACTION_DOWN, decides the direction. On release the same
				// isBack choice is applied on either side, and a release exactly at the midpoint
				// does nothing.
				keyDown_X = event.getX();
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (keyDown_X < viewWith_Half) {
						isBack = true;
					} else {
						isBack = false;
					}
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					if (keyDown_X < viewWith_Half) {
						if (isBack) {
							setBack();
						} else {
							setNext();
						}
					} else if (keyDown_X > viewWith_Half) {
						if (isBack) {
							setBack();
						} else {
							setNext();
						}
					}
				}
				break;

			case R.id.activity_trendView_sleep_sleepTrendView_X6:
				// While dragging, the time under the finger is shown and the marker view follows
				// the raw x position.
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					float key = event.getX();
					calculationTime(key);
					ViewHelper.setX(sleepCurrentPointTextView, key);
				}
				break;

			default:
				break;
		}
		// Every touch is consumed, so these views get no default click or scroll handling from the
		// framework.
		return true;
	}
}
