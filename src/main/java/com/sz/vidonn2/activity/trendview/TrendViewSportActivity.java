/*
 * Shows a landscape sport trend chart that scrolls sideways, with buttons for the period (day,
 * week, month) and a spinner or buttons for the measure (steps, distance, calories). The measure
 * is held in the static unit_Type, so it carries over between openings and can be preset through
 * setUnit. The period in date_Type starts at day for each new instance. Both choices lead to
 * setData or its inline copies, which size the SportTrendView at 90 pixels per entry (never below
 * 1280) from MyAplication.trendData_Day/Week/Month and pass it the data. The seek bar and a
 * message from the view then scroll the surrounding HorizontalScrollView, and onDestroy clears
 * MainActivity.isOpenTrend.
 */
package com.sz.vidonn2.activity.trendview;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Spinner;

import com.daltezo.gmbh.R;
import com.sz.vidonn2.activity.main.MainActivity;
import com.sz.vidonn2.activity.main.MyAplication;
import com.sz.vidonn2.module.SportTrendView;

public class TrendViewSportActivity extends Activity implements OnClickListener
{
	private HorizontalScrollView horizontalScrollView;
	private Button dayButton,weekButton,monthButton;
	private Button stepsButton,distanceButton,caloriesButton;
	private SeekBar seekBar;
	private Spinner typeSpinner;
	
	private SportTrendView trendView;
	
	/**
	 * Starting values only: onCreate replaces screenWidth with the display width, and every chart
	 * resize updates trendViewWidth. The seek bar's scroll step comes from their difference.
	 */
	private int screenWidth = 1280;
	private int trendViewWidth = 1280;
	/**
	 * Layout params of trendView, which every width change reuses and modifies; mHandler also uses
	 * their width as the scroll target.
	 */
	private ViewGroup.LayoutParams  lp;
	
	/**
	 * Static so a caller can choose the measure before this activity starts; onCreate reads it to
	 * preselect the spinner and the buttons. Only 1 to 3 fit, because the spinner index is
	 * unit_Type minus one.
	 */
	public static void setUnit(int type)
	{
		unit_Type = type;
	}
	private static int unit_Type = 1;//1：表示步数，2：表示距离，3：表示卡路里
	private int date_Type = 1;//1：表示日，2：表示周，3：表示月
	
	private  Button backButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_trend_view_sport);
		
		
		trendView = (SportTrendView) findViewById(R.id.activity_trendView_trendView);
		trendView.setHandler(mHandler);
		horizontalScrollView = (HorizontalScrollView) findViewById(R.id.activity_trend_view_sport_horizontalScrollView);
		dayButton = (Button) findViewById(R.id.activity_trend_view_sport_day_button);
		weekButton = (Button) findViewById(R.id.activity_trend_view_sport_week_button);
		monthButton = (Button) findViewById(R.id.activity_trend_view_sport_month_button);
		stepsButton = (Button) findViewById(R.id.activity_trend_view_sport_steps_button);
		distanceButton = (Button) findViewById(R.id.activity_trend_view_sport_distance_button);
		caloriesButton = (Button) findViewById(R.id.activity_trend_view_sport_calories_button);
		seekBar = (SeekBar) findViewById(R.id.activity_trend_view_sport_seekBar);
		typeSpinner = (Spinner) findViewById(R.id.activity_trend_view_sport_steps_spinner);
		String stepString = getResources().getString(R.string.Comm_Tip_Steps) + "(" + getResources().getString(R.string.Trend_View_Tip_Steps) + ")";
		String distanceString = getResources().getString(R.string.Comm_Tip_Distance) + "(" + getResources().getString(R.string.Trend_View_Tip_Distance_M) + ")";
		String calorieString = getResources().getString(R.string.Comm_Tip_Energy) + "(" + getResources().getString(R.string.Trend_View_Tip_Calorie) + ")";
		
		String[] mItems = { stepString, distanceString, calorieString };
		ArrayAdapter<String> _Adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mItems);
		typeSpinner.setAdapter(_Adapter);
		// Index is unit_Type minus one, so 1 (steps) selects position 0 and 3 (calories) selects
		// position 2.
		typeSpinner.setSelection(unit_Type-1);
		typeSpinner.setOnItemSelectedListener(new OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				// Position 2 and any higher position fall to the default, which means calories
				// (3).
				switch (position)
				{
				case 0:
					unit_Type = 1;
					setButton(unit_Type);
					setData(date_Type,unit_Type);
					break;
				case 1:
					unit_Type = 2;
					setButton(unit_Type);
					setData(date_Type,unit_Type);
					break;
				default:
					unit_Type = 3;
					setButton(unit_Type);
					setData(date_Type,unit_Type);
					break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
				
			}
			
		});
		
		
		// Set before the listener is attached, so this starting value does not scroll the view.
		seekBar.setProgress(100);
		seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener()
		{
			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				// Step is one hundredth of the overflow width, using integer division. Example: a
				// 2700 px chart on a 1280 px screen gives x = 1420/100 = 14, so progress 50
				// scrolls to 700 and progress 100 scrolls to 1400.
				int x = (trendViewWidth - screenWidth)/100;
				horizontalScrollView.scrollTo(x*progress, 0);	
			}
		});
	
		
		backButton = (Button) findViewById(R.id.activity_trend_view_back_button);
		
		WindowManager windowManager = getWindowManager();  
        Display display = windowManager.getDefaultDisplay();  
        // Replaces the 1280 placeholder with the display's pixel width, which the seek bar step
        // uses.
        screenWidth = display.getWidth();
        
		lp = trendView.getLayoutParams();
		// 2700 is only a starting width. The setData call below replaces it whenever day data
		// exists.
		lp.width = 2700;
		trendViewWidth = lp.width;	
		
		setData(date_Type,unit_Type);
		setButton(unit_Type);
	
		dayButton.setOnClickListener(this);
		weekButton.setOnClickListener(this);
		monthButton.setOnClickListener(this);
		stepsButton.setOnClickListener(this);
		distanceButton.setOnClickListener(this);
		caloriesButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		
		try
		{
			// Measure buttons set unit_Type and call setData for the current period. Period
			// buttons restyle themselves and repeat setData's sizing inline for their own
			// date_Type. Any exception inside is caught and ignored.
			switch (v.getId())
			{
			case R.id.activity_trend_view_back_button:
			{
				finish();
			}
				break;
			case R.id.activity_trend_view_sport_steps_button:
			{
				unit_Type = 1;
				setButton(unit_Type);
				setData(date_Type,unit_Type);
			}
				break;
			case R.id.activity_trend_view_sport_distance_button:
			{
				unit_Type = 2;
				setButton(unit_Type);
				setData(date_Type,unit_Type);
			}
				break;
			case R.id.activity_trend_view_sport_calories_button:
			{
				unit_Type = 3;
				setButton(unit_Type);
				setData(date_Type,unit_Type);
			}
				break;
			case R.id.activity_trend_view_sport_day_button:
			{
				dayButton.setTextColor(Color.WHITE);
				dayButton.setBackgroundColor(getResources().getColor(R.color.main_menu_select_green));
				
				weekButton.setTextColor(getResources().getColor(R.color.main_menu_not_select_grey));
				weekButton.setBackgroundColor(Color.WHITE);
				
				monthButton.setTextColor(getResources().getColor(R.color.main_menu_not_select_grey));
				monthButton.setBackgroundColor(Color.WHITE);
				date_Type = 1;
				// Example: 20 day entries give 20 × 90 = 1800 px, while 10 entries give 900, which
				// is raised to the 1280 minimum.
				if(MyAplication.trendData_Day!=null)
				{
					lp.width = MyAplication.trendData_Day.trendDataList.size() * 90;
					if(lp.width<1280)
					{
						lp.width = 1280;
					}
					// trendViewWidth must follow lp.width so the seek bar's step matches the new
					// chart.
					trendViewWidth = lp.width;	
					trendView.setLayoutParams(lp);
					trendView.setData(MyAplication.trendData_Day,unit_Type);
				}
			}
				break;
			case R.id.activity_trend_view_sport_week_button:
			{
				weekButton.setTextColor(Color.WHITE);
				weekButton.setBackgroundColor(getResources().getColor(R.color.main_menu_select_green));
				
				dayButton.setTextColor(getResources().getColor(R.color.main_menu_not_select_grey));
				dayButton.setBackgroundColor(Color.WHITE);
				
				monthButton.setTextColor(getResources().getColor(R.color.main_menu_not_select_grey));
				monthButton.setBackgroundColor(Color.WHITE);
				date_Type = 2;
				if(MyAplication.trendData_Day!=null)
				{
					lp.width = MyAplication.trendData_Week.trendDataList.size() * 90;
					if(lp.width<1280)
					{
						lp.width = 1280;
					}
					trendViewWidth = lp.width;	
					trendView.setLayoutParams(lp);
					trendView.setData(MyAplication.trendData_Week,unit_Type);
				}
			}
				break;
			case R.id.activity_trend_view_sport_month_button:
			{
				monthButton.setTextColor(Color.WHITE);
				monthButton.setBackgroundColor(getResources().getColor(R.color.main_menu_select_green));
				
				weekButton.setTextColor(getResources().getColor(R.color.main_menu_not_select_grey));
				weekButton.setBackgroundColor(Color.WHITE);
				
				dayButton.setTextColor(getResources().getColor(R.color.main_menu_not_select_grey));
				dayButton.setBackgroundColor(Color.WHITE);
				date_Type = 3;
				if(MyAplication.trendData_Day!=null)
				{
					lp.width = MyAplication.trendData_Month.trendDataList.size() * 90;
					if(lp.width<1280)
					{
						lp.width = 1280;
					}
					trendViewWidth = lp.width;	
					trendView.setLayoutParams(lp);
					trendView.setData(MyAplication.trendData_Month,unit_Type);
				}
			}
				break;
			default:
				break;
			}
		} catch (Exception e)
		{
		}
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Runs however the screen closes, including through the back button handled above.
		MainActivity.isOpenTrend = false;
	}
	
	/**
	 * Passed to the SportTrendView in onCreate. Message 1 scrolls to lp.width, and
	 * HorizontalScrollView limits that to its maximum offset, so the view ends up at the chart's
	 * right end.
	 */
	Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg) 
		{
			switch (msg.what) 
			{
				case 1:
					horizontalScrollView.scrollTo(lp.width, 0);
					break;
				default:
					break;
			}
		}
	};
	
	/**
	 * Shows the chosen measure button as white text on green and greys the other two; values
	 * outside 1 to 3 change nothing.
	 */
	private void setButton(int type)
	{
		switch (type)
		{
		case 1:
			stepsButton.setTextColor(Color.WHITE);
			stepsButton.setBackgroundColor(getResources().getColor(R.color.main_menu_select_green));
			
			distanceButton.setTextColor(getResources().getColor(R.color.main_menu_not_select_grey));
			distanceButton.setBackgroundColor(Color.WHITE);
			
			caloriesButton.setTextColor(getResources().getColor(R.color.main_menu_not_select_grey));
			caloriesButton.setBackgroundColor(Color.WHITE);
			break;
		case 2:
			distanceButton.setTextColor(Color.WHITE);
			distanceButton.setBackgroundColor(getResources().getColor(R.color.main_menu_select_green));
			
			stepsButton.setTextColor(getResources().getColor(R.color.main_menu_not_select_grey));
			stepsButton.setBackgroundColor(Color.WHITE);
			
			caloriesButton.setTextColor(getResources().getColor(R.color.main_menu_not_select_grey));
			caloriesButton.setBackgroundColor(Color.WHITE);
			break;
		case 3:
			caloriesButton.setTextColor(Color.WHITE);
			caloriesButton.setBackgroundColor(getResources().getColor(R.color.main_menu_select_green));
			
			distanceButton.setTextColor(getResources().getColor(R.color.main_menu_not_select_grey));
			distanceButton.setBackgroundColor(Color.WHITE);
			
			stepsButton.setTextColor(getResources().getColor(R.color.main_menu_not_select_grey));
			stepsButton.setBackgroundColor(Color.WHITE);
			break;

		default:
			break;
		}
	}
	
	/**
	 * The parameters shadow the fields, so callers pass the current values explicitly. Nothing
	 * happens while trendData_Day is null, even when the week or month list is requested.
	 * Otherwise the chosen list's size times 90, with a minimum of 1280, becomes the chart width
	 * before the data is handed to the view.
	 */
	private void setData(int date_Type,int unit_Type)
	{
		if(MyAplication.trendData_Day != null)
		{
			if (date_Type == 1) 
			{
				lp.width = MyAplication.trendData_Day.trendDataList.size() * 90;
				if(lp.width<1280)
				{
					lp.width = 1280;
				}
				// setLayoutParams is called again even though lp is the view's own object, so the
				// view picks up the new width in its next layout pass.
				trendView.setLayoutParams(lp);
				trendView.setData(MyAplication.trendData_Day,unit_Type);
			}else if (date_Type == 2) 
			{
				lp.width = MyAplication.trendData_Week.trendDataList.size() * 90;
				if(lp.width<1280)
				{
					lp.width = 1280;
				}
				trendView.setLayoutParams(lp);
				trendView.setData(MyAplication.trendData_Week,unit_Type);
			}else if (date_Type == 3) 
			{
				lp.width = MyAplication.trendData_Month.trendDataList.size() * 90;
				if(lp.width<1280)
				{
					lp.width = 1280;
				}
				trendView.setLayoutParams(lp);
				trendView.setData(MyAplication.trendData_Month,unit_Type);
			}
			// Keeps the seek bar's scroll step in line with the new chart width; a date_Type
			// outside 1 to 3 leaves lp.width unchanged, so this just copies the old value.
			trendViewWidth = lp.width;
		}
	}
	
}
