package com.sz.vidonn2.data;

import java.util.ArrayList;

/**
 * Sport totals per hour, day, week or month (UserSportsData), one TrendDataItem per Item element.
 */
public class TrendData {
	/**
	 * Items are appended as their elements close, so the list keeps the reply's order.
	 */
	public ArrayList<TrendDataItem> trendDataList = new ArrayList<TrendDataItem>();
	public TrendDataItem trendDataItem;

	/**
	 * A new, empty item; the parser adds it to trendDataList itself when the item's element closes.
	 */
	public TrendDataItem getTrendDataItem() {
		// Each call makes a fresh item, so an item already in the list is never overwritten.
		return new TrendDataItem();
	}

	/**
	 * One period's totals; ActHour is set only for hourly data.
	 */
	public static class TrendDataItem {
		/**
		 * Values stay the reply's text; anything numeric is parsed by whoever reads them.
		 */
		private String step;
		private String sleep;
		private String acttime;
		private String distance;
		private String calorie;
		private String storey;
		/**
		 * Left at 0 when not set, which cannot be told apart from hour 0.
		 */
		private int actHour;

		public String getStep() {
			return step;
		}

		public void setStep(String step) {
			this.step = step;
		}

		public String getSleep() {
			return sleep;
		}

		public void setSleep(String sleep) {
			this.sleep = sleep;
		}

		public String getActtime() {
			return acttime;
		}

		public void setActtime(String acttime) {
			this.acttime = acttime;
		}

		public String getDistance() {
			return distance;
		}

		public void setDistance(String distance) {
			this.distance = distance;
		}

		public String getCalorie() {
			return calorie;
		}

		public void setCalorie(String calorie) {
			this.calorie = calorie;
		}

		public String getStorey() {
			return storey;
		}

		public void setStorey(String storey) {
			this.storey = storey;
		}

		public int getActHour() {
			return actHour;
		}

		public void setActHour(int actHour) {
			this.actHour = actHour;
		}
	}
}
