package com.sz.vidonn2.bluetooth.service;

import java.util.Calendar;
import java.util.UUID;

/**
 * The bytes the app and the bracelet speak, in one place. The bracelet's GATT service holds a
 * command characteristic the app writes, an answer characteristic the bracelet notifies (after the
 * app has enabled it through its CCCD descriptor), and the battery level and firmware version the
 * app reads. A frame is {code, payload...}, at most 20 bytes; numbers are unsigned and big-endian,
 * a clock is {year - 2000, month 1-12, day, hour, minute, second}. The bracelet answers each GET_*
 * code, NOTIFY_TITLE and FIRMWARE_END with frames of the same code.
 */
public class BraceletProtocol {

	/**
	 * The 16-bit numbers sit in the Bluetooth base UUID. 2A19 (battery level), 2A26 (firmware
	 * revision string) and 2902 (client characteristic configuration) are standard assigned
	 * numbers. FEE0 to FEE2 are the bracelet's own.
	 */
	public static final UUID SERVICE = UUID.fromString("0000fee0-0000-1000-8000-00805f9b34fb");
	public static final UUID COMMAND = UUID.fromString("0000fee1-0000-1000-8000-00805f9b34fb");
	public static final UUID ANSWER = UUID.fromString("0000fee2-0000-1000-8000-00805f9b34fb");
	public static final UUID BATTERY = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");
	public static final UUID VERSION = UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb");
	public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	/** clock */
	public static final int SET_TIME = 0x01;
	/** answer: clock */
	public static final int GET_TIME = 0x02;
	/** answer: clock, steps today (3), distance in m (3), kcal (2) */
	public static final int GET_SPORT = 0x03;
	/** answer, 8 frames: index 0-7, type, enabled, weekday mask, hour, minute */
	public static final int GET_ALARMS = 0x04;
	/** index 0-7, type, enabled, weekday mask, hour, minute */
	public static final int SET_ALARM = 0x05;
	/** X5; answer, 56 frames: day 0-6 (oldest first), part 0-7, year, month, day, then steps (2) and distance (2) of hours part*3 to part*3+2 */
	public static final int GET_HISTORY_X5 = 0x06;
	/** X6; answer, 7 frames: row 0-6 (oldest first), slot 1-7, year, month, day */
	public static final int GET_MAP_X6 = 0x07;
	/** X6; row; answer, 4 frames an hour: row, hour, first slot, up to 8 two-minute slots (2 each, see slot()) */
	public static final int GET_DETAIL_X6 = 0x08;
	/** height cm, weight kg, gender, age, step target (3) */
	public static final int SET_PERSONAL = 0x10;
	/** sleep start h m, stop h m; silent on, start h m, stop h m; siesta on, start (2), stop (2) in minutes of the day */
	public static final int SET_SLEEP = 0x11;
	/** anti-lost, time type, face */
	public static final int SET_OTHER = 0x12;
	public static final int SET_LANGUAGE = 0x13;
	public static final int SET_SCREEN_TURNOVER = 0x14;
	public static final int SET_HANDUP_LIGHT = 0x15;
	public static final int SET_TEMP_MODE = 0x16;
	/** minutes, 0 off */
	public static final int SET_SEDENTARY = 0x17;
	/** X5; 1 call, 2 SMS */
	public static final int SPECIAL_NOTICE_X5 = 0x20;
	/** event, category; answer: the bracelet is ready for the body */
	public static final int NOTIFY_TITLE = 0x21;
	/** index, count, up to 17 bytes of "package\0title\0text" in UTF-8 */
	public static final int NOTIFY_BODY = 0x22;
	public static final int NOTIFY_CANCEL = 0x23;
	/** clears the bracelet's data and settings */
	public static final int RESET = 0x30;
	/** size (4) */
	public static final int FIRMWARE_START = 0x31;
	/** packet (2), up to 16 bytes */
	public static final int FIRMWARE_DATA = 0x32;
	/** sum of the bytes (4); answer: 1 taken, 0 refused */
	public static final int FIRMWARE_END = 0x33;

	/** A frame of one byte per value. */
	public static byte[] frame(int code, int... values) {
		// Each value is cut to its low 8 bits, so a value over 255 must be split with put().
		// Example: frame(SET_TIME, clock(c)) gives 7 bytes. Nothing here enforces the 20-byte
		// limit, so pass at most 19 values.
		byte[] f = new byte[1 + values.length];
		f[0] = (byte) code;
		for (int i = 0; i < values.length; i++) {
			f[i + 1] = (byte) values[i];
		}
		return f;
	}

	/**
	 * Writes the low size bytes of value big-endian, last byte lowest; higher bits are dropped.
	 * Example: put(f, 1, 70000, 3) writes 0x01 0x11 0x70 into f[1..3].
	 */
	public static void put(byte[] f, int offset, int value, int size) {
		for (int i = size - 1; i >= 0; i--, value >>= 8) {
			f[offset + i] = (byte) value;
		}
	}

	/**
	 * The & 0xFF is needed because Java bytes are signed: without it 0x80 would sign-extend and
	 * spoil the sum. With size 4 and the top bit set, the int comes out negative. Example: 0x01
	 * 0x11 0x70 reads as 70000.
	 */
	public static int get(byte[] f, int offset, int size) {
		int value = 0;
		for (int i = 0; i < size; i++) {
			value = value << 8 | f[offset + i] & 0xFF;
		}
		return value;
	}

	/**
	 * Calendar.MONTH counts from 0, hence the + 1. A year only fits its byte from 2000 to 2255.
	 */
	public static int[] clock(Calendar c) {
		return new int[] {c.get(Calendar.YEAR) - 2000, c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
				c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND)};
	}

	public static Calendar calendar(byte[] f, int offset) {
		Calendar c = Calendar.getInstance();
		// clear() drops the current time that getInstance() filled in. Without it, the
		// milliseconds of "now" would stay in the result. The time zone is the default one.
		c.clear();
		c.set(2000 + get(f, offset, 1), get(f, offset + 1, 1) - 1, get(f, offset + 2, 1),
				get(f, offset + 3, 1), get(f, offset + 4, 1), get(f, offset + 5, 1));
		return c;
	}

	/** A two-minute slot: type (-1 no data, 0 still, 1 walking) plus one in the top two bits, steps below. */
	public static int slot(int type, int steps) {
		// type + 1 gives 0 to 2 in bits 14-15. steps must stay below 16384, or it spills into the
		// type bits. Example: slot(1, 120) = 2 << 14 | 120 = 32888.
		return (type + 1) << 14 | steps;
	}
}
