package com.sz.vidonn2.data;

import java.util.ArrayList;

/**
 * Nights of sleep (GetSleepData), one SleepItem_Day per items element.
 */
public class SleepData {
	/**
	 * Nights are appended as their elements close, so the list keeps the reply's order.
	 */
	public ArrayList<SleepItem_Day> sleepList = new ArrayList<SleepItem_Day>();
	public SleepItem_Day sleepItem;

	/**
	 * A new night of count hours (the reply's allt); the parser adds it to sleepList itself.
	 */
	public SleepItem_Day getSleepItem(int count) {
		// count is only recorded here. initHour sets the number of slots on its own, so sleepCout
		// and hour.length need not agree.
		SleepItem_Day item = new SleepItem_Day();
		item.setSleepCout(count);
		return item;
	}

	/**
	 * One night: hour[i] is the clock hour of slot i, rolls[i] the turn-overs counted in it. Both
	 * arrays always have the same length.
	 */
	public static class SleepItem_Day {
		private int sleepCout;
		private String date;
		private String date_Start;
		private String date_Stop;
		/**
		 * Empty rather than null, so a night that never went through initHour reads as zero slots.
		 */
		private int[] hour = new int[0];
		private int[] rolls = new int[0];

		/**
		 * Makes n slots from hStart on: hour[i] = (hStart+i) % 24, every roll 0.
		 */
		public void initHour(int n, int hStart, int hEnd, String start, String stop) {
			date_Start = start;
			date_Stop = stop;
			// Both arrays are made anew with the same length, so rolls set before this call are
			// dropped.
			hour = new int[n];
			rolls = new int[n];
			for (int i = 0; i < n; i++) {
				hour[i] = (hStart + i) % 24;
			}
		}

		/**
		 * Sets one slot's rolls; an index outside the night, which a record out of the sleep
		 * window gives, is left out.
		 */
		public void setRolls(int index, int value) {
			// Example: with three slots, index 3 or -1 is ignored rather than throwing.
			if (index >= 0 && index < rolls.length) {
				rolls[index] = value;
			}
		}

		public int[] getRolls() {
			return rolls;
		}

		/**
		 * These setters take arrays without a length check. Callers must keep hour and rolls the
		 * same length.
		 */
		public void setRolls(int[] rolls) {
			this.rolls = rolls;
		}

		public int[] getHour() {
			return hour;
		}

		public void setHour(int[] hour) {
			this.hour = hour;
		}

		public int getSleepCout() {
			return sleepCout;
		}

		public void setSleepCout(int sleepCout) {
			this.sleepCout = sleepCout;
		}

		public String getDate() {
			return date;
		}

		public void setDate(String date) {
			this.date = date;
		}

		public String getDate_Start() {
			return date_Start;
		}

		public void setDate_Start(String date_Start) {
			this.date_Start = date_Start;
		}

		public String getDate_Stop() {
			return date_Stop;
		}

		public void setDate_Stop(String date_Stop) {
			this.date_Stop = date_Stop;
		}
	}
}
