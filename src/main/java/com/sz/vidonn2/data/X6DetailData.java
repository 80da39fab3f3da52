package com.sz.vidonn2.data;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * An X6 bracelet's two-minute detail (GetUserSportsData_X6), one X6Info per hour (Item element).
 */
public class X6DetailData {
	public ArrayList<X6Info> x6DetailList = new ArrayList<X6Info>();
	public X6Info x6InfoItem;

	/**
	 * A new, empty hour; the parser adds it to x6DetailList itself when the Item closes.
	 */
	public X6Info getX6Info() {
		return new X6Info();
	}

	/**
	 * One hour: its date ("yyyy-MM-dd H", a trailing ":mm:ss" allowed) and its 30 two-minute
	 * slots, each {type, steps}.
	 */
	public static class X6Info {
		private String date;
		/**
		 * 30 slots × 2 minutes = 60 minutes. Every slot starts as {0, 0}.
		 */
		private int[][] hourData = new int[30][2];

		/**
		 * The hour as a Calendar; a date that does not parse gives 1970, which matches no day.
		 */
		public Calendar getDate() {
			Calendar calendar = Calendar.getInstance();
			try {
				// parse reads only the leading pattern and ignores what follows, so "2024-03-07
				// 13:00:00" gives 13:00. A null date throws inside the try and ends in the catch.
				calendar.setTime(new SimpleDateFormat("yyyy-MM-dd H").parse(date.trim()));
			} catch (Exception e) {
				// Epoch 0 lands on 1970-01-01.
				calendar.setTimeInMillis(0);
			}
			return calendar;
		}

		public void setDate(String date) {
			this.date = date;
		}

		public int[][] getHourData() {
			return hourData;
		}

		public void setHourData(int slot, int[] data) {
			// slot must be 0..29. The array is stored as given, not copied.
			hourData[slot] = data;
		}
	}
}
