/*
 * Owns the one BluetoothGatt to the bracelet and serialises its traffic. Caller methods only queue
 * a frame for the command characteristic or a characteristic to read, paired with a broadcast
 * action. next() sends the head of the queue once isReady, which the descriptor write enabling the
 * answers sets. Each write or read callback takes the finished operation, broadcasts its action
 * with the result and sends the next one. The bracelet's own answers arrive as notifications, are
 * sorted by their first byte in onAnswer, and fill DevDecode for the X5 or the static X6 arrays
 * before being announced. Firmware progress goes to mHandler as MainHandler messages, and linkDown
 * drops the queue whenever the link ends.
 */
package com.sz.vidonn2.bluetooth.service;

import static com.sz.vidonn2.bluetooth.service.BraceletProtocol.*;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.daltezo.gmbh.R;
import com.sz.vidonn2.activity.main.MyAplication;
import com.sz.vidonn2.activity.main.function.MainHandler;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.Charset;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.Locale;

/**
 * The link to the bracelet: a bound service that does the GATT work, turns the callers' values into
 * BraceletProtocol frames and the bracelet's answers into the arrays and broadcasts they read.
 * GATT operations go one at a time, in order, once the answers are enabled.
 */
public class BluetoothLeService_Vidonn2 extends Service {

	/**
	 * Prefix of every broadcast action and of the extra's key: "ACTION_GATT_CONNECTED" is sent as
	 * "com.vidonn2.bluetooth.le.ACTION_GATT_CONNECTED", the name SelectDevActivity listens for.
	 */
	private static final String ACTION = "com.vidonn2.bluetooth.le.";

	/** 0 not connected, 1 connecting, 2 connected */
	public static volatile int mConnectionState = 0;
	/** X6: day (oldest first), hour, two-minute slot, {type -1 no data / 0 still / 1 walking, steps} */
	public static int[][][][] historyDetail_Steps_All = new int[7][24][30][2];
	/** X6: a row per day of historyDetail_Steps_All, {slot 1-7, year, month, day} */
	public static int[][] historyDate_Map = new int[7][4];
	/** X6: {row of historyDate_Map, hour, steps} of the hour just read */
	public static int[] historyData_Immediately = new int[3];
	/** X5: history frames read; 7 days of 8 make the week */
	public static int historyDataCount = 0;
	/**
	 * Set when the adapter accepts the enable request in setBluetooth.
	 */
	public static boolean isBluetoothRepairOK = false;
	/** A notification is being written to the bracelet: the callers' commands wait until it is done. */
	public static volatile boolean flag_IsMessageComing = false;

	public DevDecode devDecode = new DevDecode();
	public DevOperation_X6 devOperation_X6 = new DevOperation_X6();
	/** X6 week, filled from historyDetail_Steps_All */
	public String[] dev_Data_AWeekData_date = new String[7];
	/**
	 * Filled hour by hour in onDetail from the X6 slots; distance is derived from steps and
	 * height.
	 */
	public int[][] dev_Data_AWeek_Distance = new int[7][24];
	public int[][] dev_Data_AWeek_Steps = new int[7][24];

	private final IBinder mBinder = new LocalBinder();
	/**
	 * Main-looper handler used only for the delayed Bluetooth re-enable.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Receives the firmware messages; post drops them while it is null.
	 */
	private Handler mHandler;
	private BluetoothAdapter mBluetoothAdapter;
	private BluetoothGatt mBluetoothGatt;
	private String mBluetoothDeviceAddress;
	/**
	 * Found in onServicesDiscovered and null before that; a read queued while battery or version
	 * is null is dropped by queue, so its action is never broadcast.
	 */
	private BluetoothGattCharacteristic command, answer, battery, version;
	/** Operations waiting: {frame to write or characteristic to read, action to broadcast when done} */
	private final LinkedList<Object[]> operations = new LinkedList<Object[]>();
	/**
	 * The operation sent and not yet confirmed by a GATT callback; null when idle.
	 */
	private Object[] operation;
	/**
	 * True from the answer-enabling descriptor write until linkDown; next() sends nothing while it
	 * is false, so early requests wait in the queue.
	 */
	private boolean isReady;
	/**
	 * Collects the eight GET_ALARMS answers before they are published.
	 */
	private int[][] alarmClock = new int[8][5];

	public class LocalBinder extends Binder {
		public BluetoothLeService_Vidonn2 getService() {
			return BluetoothLeService_Vidonn2.this;
		}
	}

	/** What the X5 bracelet sent last: the current sport record, the alarms and the week. */
	public class DevDecode {
		/**
		 * Null until the first sport answer on an X5.
		 */
		private int[] currentSport;
		private int[][] alarmClock = new int[8][5];
		private String[] historyDate = new String[7];
		private int[][] historyDistan = new int[7][24];
		private int[][] historySteps = new int[7][24];

		/** {year, month, day, hour, minute, second, steps, distance m, kcal} */
		public int[] getCurrentSportData() {
			return currentSport;
		}

		public void initData_AlarmClock() {
			// A new array replaces the old one, so an array handed out earlier keeps its values.
			alarmClock = new int[8][5];
		}

		public int[][] getAlarmClock() {
			return alarmClock;
		}

		public void initWeekData() {
			// New arrays again, so earlier readers are not affected; the next X5 history read
			// fills these.
			historyDate = new String[7];
			historyDistan = new int[7][24];
			historySteps = new int[7][24];
		}

		public String[] getHistoryDate() {
			return historyDate;
		}

		public int[][] getHistoryDistan() {
			return historyDistan;
		}

		public int[][] getHistorySteps() {
			return historySteps;
		}
	}

	/** Writes a phone notification to the X6 bracelet once it has taken the title. */
	public class DevOperation_X6 {
		public void sendNotificationData(String title, String text, String packageName) {
			// The body is package, title and text joined by NUL bytes in UTF-8, cut to 238 bytes
			// (17 * 14). Forty bytes give (40 + 16) / 17 = 3 frames carrying 17, 17 and 6 bytes,
			// each headed by {NOTIFY_BODY, index, count}.
			byte[] body = (packageName + "\0" + title + "\0" + text).getBytes(Charset.forName("UTF-8"));
			int size = Math.min(body.length, 17 * 14);
			int count = (size + 16) / 17;
			for (int i = 0; i < count; i++) {
				byte[] f = new byte[3 + Math.min(17, size - i * 17)];
				f[0] = NOTIFY_BODY;
				f[1] = (byte) i;
				f[2] = (byte) count;
				System.arraycopy(body, i * 17, f, 3, f.length - 3);
				// Only the last frame carries the action, so one write status is broadcast per
				// notification; its write callback also clears flag_IsMessageComing.
				queue(f, i == count - 1 ? "ACTION_WRITE_STATUS" : null);
			}
		}

		public void writerNotificationCancel() {
			queue(frame(NOTIFY_CANCEL), "ACTION_WRITE_STATUS");
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// Runs once the last client unbinds, dropping the link and its queue.
		close();
		return super.onUnbind(intent);
	}

	public boolean initialize() {
		BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		mBluetoothAdapter = manager == null ? null : manager.getAdapter();
		return mBluetoothAdapter != null;
	}

	public BluetoothAdapter getBluetoothAdapter() {
		return mBluetoothAdapter;
	}

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	public Handler getHandler() {
		return mHandler;
	}

	public synchronized boolean connect(String address) {
		// Fails without an adapter, that is before initialize(), or for a malformed address.
		if (mBluetoothAdapter == null || address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
			return false;
		}
		// For the same device the existing client is reused: it reconnects only from state 0 and
		// returns false only when that reconnect cannot start; while connecting or connected it
		// just returns true.
		if (mBluetoothGatt != null && address.equals(mBluetoothDeviceAddress)) {
			if (mConnectionState == 0 && mBluetoothGatt.connect()) {
				mConnectionState = 1;
			}
			return mConnectionState != 0;
		}
		// A different device first drops the old client and its queue.
		close();
		mBluetoothGatt = mBluetoothAdapter.getRemoteDevice(address).connectGatt(this, false, mGattCallback);
		mBluetoothDeviceAddress = address;
		mConnectionState = 1;
		return true;
	}

	/** isExit: the link is given up, so its GATT client is closed too. */
	public void disconnect(boolean isExit) {
		if (mBluetoothGatt != null) {
			// Only disconnects: the disconnected callback then runs linkDown, and the kept client
			// lets connect() with the same address reconnect it.
			mBluetoothGatt.disconnect();
		}
		if (isExit) {
			close();
		}
	}

	public synchronized void close() {
		if (mBluetoothGatt != null) {
			// The callbacks ignore any client other than mBluetoothGatt, so linkDown is run here
			// directly.
			mBluetoothGatt.close();
			mBluetoothGatt = null;
		}
		linkDown();
	}

	/** Turns the phone's Bluetooth off, and back on two seconds later. */
	public void setBluetooth(boolean enable) {
		if (mBluetoothAdapter == null) {
			return;
		}
		if (enable) {
			// If the adapter refuses to start, ACTION_GATT_GO_SETTING_BLUTOOTH is broadcast
			// instead.
			if (mBluetoothAdapter.enable()) {
				isBluetoothRepairOK = true;
			} else {
				broadcast("ACTION_GATT_GO_SETTING_BLUTOOTH");
			}
		} else {
			mBluetoothAdapter.disable();
			// The re-enable runs on the main looper two seconds later by calling this method with
			// true.
			mainHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					setBluetooth(true);
				}
			}, 2000);
		}
	}

	/** Enables the bracelet's answers; the X5 link does this itself once its services are found. */
	public void initUUID() {
		BluetoothGatt gatt = mBluetoothGatt;
		// Nothing to do without a link, before the services are found, or when the answers are
		// already on.
		if (gatt == null || answer == null || isReady) {
			return;
		}
		gatt.setCharacteristicNotification(answer, true);
		// This write bypasses the queue, which waits for isReady; its result arrives in
		// onDescriptorWrite, which sets isReady and starts the queue.
		BluetoothGattDescriptor descriptor = answer.getDescriptor(CCCD);
		descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
		gatt.writeDescriptor(descriptor);
	}

	public void readRssi() {
		if (mBluetoothGatt != null) {
			// Not queued; the result arrives as ACTION_READ_RSSI with the value as its extra.
			mBluetoothGatt.readRemoteRssi();
		}
	}

	public void writeCurrentDate() {
		queue(frame(SET_TIME, clock(Calendar.getInstance())), "ACTION_WRITE_STATUS");
	}

	public void readCurrentDate() {
		// No action: the bracelet's reply arrives as a notification and is broadcast from
		// onAnswer.
		queue(frame(GET_TIME), null);
	}

	public void readCurrentValue() {
		queue(frame(GET_SPORT), null);
	}

	public void readBatteryValue() {
		queue(battery, "ACTION_READ_BATTERY_LEVEL");
	}

	public void readDevVision() {
		queue(version, "ACTION_READ_DEV_VISION");
	}

	public void readAlarmClockData() {
		queue(frame(GET_ALARMS), null);
	}

	/** X5 writes two groups of four alarms, X6 one group of eight: {type, enabled, weekday mask, hour, minute}. */
	public void writeAlarmClockData(int group, int[][] clocks) {
		for (int i = 0; i < clocks.length; i++) {
			int[] c = clocks[i];
			// Frame index is group * 4 + i, so the X5's second group writes alarms 4 to 7; only
			// the last frame carries the write status.
			queue(frame(SET_ALARM, group * 4 + i, c[0], c[1], c[2], c[3], c[4]),
					i == clocks.length - 1 ? "ACTION_WRITE_STATUS" : null);
		}
	}

	public void readAllHistoryValue() {
		queue(frame(GET_HISTORY_X5), null);
	}

	public void readHistoryDateMap_X6() {
		queue(frame(GET_MAP_X6), null);
	}

	public void writePersonalData_Auto(int height, int weight, int gender, int age, int stepTarget) {
		byte[] f = frame(SET_PERSONAL, height, weight, gender, age, 0, 0, 0);
		// The step target goes in three bytes at offset 5, over the zeros passed to frame.
		put(f, 5, stepTarget, 3);
		queue(f, "ACTION_DATA_PERSONAL_INFO");
	}

	/** The silent and siesta times go with the sleep times. */
	public void writePersonalData_Sleep(int startH, int startM, int stopH, int stopM) {
		byte[] f = frame(SET_SLEEP, startH, startM, stopH, stopM, MyAplication.silentEnable, MyAplication.silentStartH,
				MyAplication.silentStartM, MyAplication.silentStopH, MyAplication.silentStopM,
				MyAplication.siesta_Enable ? 1 : 0, 0, 0, 0, 0);
		// The siesta start and end, in minutes, take two bytes each at offsets 11 and 13, over the
		// zeros passed to frame.
		put(f, 11, MyAplication.startTime_AllMinutes_Siesta, 2);
		put(f, 13, MyAplication.endTime_AllMinutes_Siesta, 2);
		queue(f, "ACTION_WRITE_STATUS");
	}

	public void writePersonalData_Other(int antiLost, int timeType, int face) {
		queue(frame(SET_OTHER, antiLost, timeType, face), "ACTION_WRITE_PERSIONALDATA_OTHER");
	}

	public void writePersonalData_Language(int language) {
		queue(frame(SET_LANGUAGE, language), "ACTION_WRITE_STATUS");
	}

	public void writePersonalData_ScreenTurnOver(int turnOver) {
		queue(frame(SET_SCREEN_TURNOVER, turnOver), "ACTION_WRITE_STATUS");
	}

	public void writePersonalData_HandUpLight(int handUpLight) {
		queue(frame(SET_HANDUP_LIGHT, handUpLight), "ACTION_WRITE_STATUS");
	}

	public void writePersonalData_TempMode(int tempMode) {
		queue(frame(SET_TEMP_MODE, tempMode), "ACTION_WRITE_STATUS");
	}

	public void writePersonalData_Sedentary() {
		// The value comes from the profile in MyAplication.userInfo, not from a parameter.
		queue(frame(SET_SEDENTARY, MyAplication.userInfo.getSedentary()), "ACTION_WRITE_STATUS");
	}

	public void writeSpecialNotice(int notice) {
		queue(frame(SPECIAL_NOTICE_X5, notice), "ACTION_WRITE_STATUS");
	}

	public void writeNotificationTitle(byte eventIdFlag, byte categoryID) {
		queue(frame(NOTIFY_TITLE, eventIdFlag, categoryID), null);
	}

	public void resetDev_Normal() {
		queue(frame(RESET), "ACTION_WRITE_STATUS");
	}

	/** Sends the downloaded firmware file, posting its packet count, each packet sent, a status and, once done, OK. */
	public void resetDev() {
		byte[] file;
		try {
			// Any failure opening or reading the file ends the update at once as failed.
			File f = new File(Environment.getExternalStorageDirectory() + "/Vidonn2/firmware/cache/firmware.bin");
			file = new byte[(int) f.length()];
			DataInputStream in = new DataInputStream(new FileInputStream(f));
			in.readFully(file);
			in.close();
		} catch (Exception e) {
			firmwareEnd(false);
			return;
		}
		// Sixteen-byte packets: a 1000-byte file gives 63 packets, the last holding 8 bytes.
		int count = (file.length + 15) / 16;
		post(MainHandler.u2000_Update_Firmware_AllFileCount, count);
		post(MainHandler.u2002_Update_Firmware_Status, getString(R.string.MyBracelet_OtherSettings_FirmwareUpdate_IsUpdate));
		byte[] start = frame(FIRMWARE_START, 0, 0, 0, 0);
		// The start frame carries the file length in four bytes at offset 1.
		put(start, 1, file.length, 4);
		queue(start, null);
		int sum = 0;
		for (int i = 0; i < count; i++) {
			byte[] f = new byte[3 + Math.min(16, file.length - i * 16)];
			f[0] = FIRMWARE_DATA;
			// The two-byte packet index at offset 1 is read back in onCharacteristicWrite to post
			// progress.
			put(f, 1, i, 2);
			System.arraycopy(file, i * 16, f, 3, f.length - 3);
			// The checksum sent at the end is the unsigned sum of all data bytes: bytes 0xFF and
			// 0x01 add 256.
			for (int j = 3; j < f.length; j++) {
				sum += f[j] & 0xFF;
			}
			// All packets are queued at once; the queue sends them one per write callback.
			queue(f, null);
		}
		byte[] end = frame(FIRMWARE_END, 0, 0, 0, 0);
		put(end, 1, sum, 4);
		// The checksum rides in four bytes at offset 1; the bracelet's FIRMWARE_END answer reports
		// the outcome.
		queue(end, null);
	}

	/** A bracelet that has taken the image restarts, so the update ends once its link is ready again. */
	private void firmwareEnd(boolean ok) {
		if (ok) {
			post(MainHandler.u2003_Update_Firmware_OK, null);
		} else {
			// Only the failure path clears the update flag here; on success it is cleared in
			// onDescriptorWrite.
			MyAplication.isInFirmwareUpdate = false;
			post(MainHandler.u2002_Update_Firmware_Status, getString(R.string.Comm_Tip_Load_Failed));
		}
	}

	private void post(int what, Object obj) {
		if (mHandler != null) {
			mHandler.obtainMessage(what, obj).sendToTarget();
		}
	}

	private synchronized void queue(Object target, String action) {
		// A null target, such as a characteristic not yet found, is dropped without a broadcast.
		if (target != null) {
			operations.add(new Object[] {target, action});
			next();
		}
	}

	private synchronized void next() {
		// Synchronised with queue and the callbacks, so only one operation is ever in flight. A
		// send the stack refuses is answered with a false broadcast and the loop moves straight on
		// to the next.
		while (isReady && operation == null && !operations.isEmpty()) {
			operation = operations.poll();
			boolean isSent;
			if (operation[0] instanceof byte[]) {
				// Every frame goes through the one command characteristic; the value is set just
				// before writing it.
				command.setValue((byte[]) operation[0]);
				isSent = mBluetoothGatt.writeCharacteristic(command);
			} else {
				isSent = mBluetoothGatt.readCharacteristic((BluetoothGattCharacteristic) operation[0]);
			}
			if (!isSent) {
				if (operation[1] != null) {
					broadcast((String) operation[1], false);
				}
				operation = null;
			}
		}
	}

	private synchronized void linkDown() {
		// Pending operations are dropped without broadcasting their actions.
		operations.clear();
		operation = null;
		isReady = false;
		flag_IsMessageComing = false;
		// Only a connected link announces its end, so a failed attempt or a second call broadcasts
		// nothing.
		if (mConnectionState == 2) {
			broadcast("ACTION_GATT_DISCONNECTED");
		}
		mConnectionState = 0;
	}

	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			// Callbacks from a client that was replaced or closed are ignored.
			if (gatt != mBluetoothGatt) {
				return;
			}
			// Any failure status is broadcast, and the disconnected branch below still runs
			// linkDown.
			if (status != BluetoothGatt.GATT_SUCCESS) {
				broadcast("ACTION_GATT_ERROR");
			}
			if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
				mConnectionState = 2;
				broadcast("ACTION_GATT_CONNECTED");
				// The next step happens in onServicesDiscovered.
				gatt.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				linkDown();
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			BluetoothGattService service = gatt.getService(SERVICE);
			// Without the service the characteristics stay null, so later commands are dropped.
			if (status != BluetoothGatt.GATT_SUCCESS || service == null) {
				broadcast("ACTION_GATT_ERROR_PUBLIC");
				return;
			}
			command = service.getCharacteristic(COMMAND);
			answer = service.getCharacteristic(ANSWER);
			battery = service.getCharacteristic(BATTERY);
			version = service.getCharacteristic(VERSION);
			broadcast("ACTION_GATT_SERVICES_DISCOVERED");
			// The X6 callers call initUUID themselves.
			if (MyAplication.isX5) {
				initUUID();
			}
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
			if (status != BluetoothGatt.GATT_SUCCESS) {
				broadcast("ACTION_GATT_ERROR");
				return;
			}
			synchronized (BluetoothLeService_Vidonn2.this) {
				// Set under the same lock that next() uses.
				isReady = true;
			}
			MyAplication.isInFirmwareUpdate = false;
			if (!MyAplication.isX5) {
				broadcast("ACTION_GATT_X6_ISOK");
			}
			// queue also starts whatever waited for isReady; those operations go first and this
			// battery read goes last.
			queue(battery, "ACTION_READ_BATTERY_LEVEL_Auto");
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			// Taking the operation marks the link idle; a null result means no queued operation
			// was in flight.
			Object[] done = finished();
			if (done == null) {
				return;
			}
			// Only byte[] operations are written, so the cast holds.
			byte[] f = (byte[]) done[0];
			if (f[0] == FIRMWARE_DATA) {
				post(MainHandler.u2001_Update_Firmware_Progress, get(f, 1, 2));
			} else if (f[0] == NOTIFY_BODY && f[1] == f[2] - 1) {
				flag_IsMessageComing = false;
			}
			if (done[1] != null) {
				// The extra tells whether the GATT write succeeded.
				broadcast((String) done[1], status == BluetoothGatt.GATT_SUCCESS);
			}
			next();
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			Object[] done = finished();
			if (done == null) {
				return;
			}
			if (characteristic == version) {
				// The version is read as a string; any other queued read, such as the battery, as
				// one unsigned byte at offset 0.
				broadcast((String) done[1], characteristic.getStringValue(0));
			} else {
				broadcast((String) done[1], characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0).intValue());
			}
			next();
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			// Every notification from the answer characteristic goes through onAnswer, off the
			// main thread.
			onAnswer(characteristic.getValue());
		}

		@Override
		public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
			if (status == BluetoothGatt.GATT_SUCCESS) {
				broadcast("ACTION_READ_RSSI", rssi);
			}
		}
	};

	private synchronized Object[] finished() {
		Object[] done = operation;
		operation = null;
		return done;
	}

	private void onAnswer(byte[] f) {
		switch (f[0]) {
		case GET_TIME:
			// The X6 clock is read, not written, by the callers: set it here when it is off.
			if (Math.abs(calendar(f, 1).getTimeInMillis() - System.currentTimeMillis()) > 60000) {
				queue(frame(SET_TIME, clock(Calendar.getInstance())), null);
			}
			broadcast("ACTION_READ_CURRENT_DATE");
			break;
		case GET_SPORT:
			// {2000 + year byte, month, day, hour, minute, second, steps in 3 bytes at 7, distance
			// in 3 bytes at 10, kcal in 2 bytes at 13}.
			int[] sport = {2000 + get(f, 1, 1), get(f, 2, 1), get(f, 3, 1), get(f, 4, 1), get(f, 5, 1), get(f, 6, 1),
					get(f, 7, 3), get(f, 10, 3), get(f, 13, 2)};
			if (MyAplication.isX5) {
				devDecode.currentSport = sport;
				broadcast("ACTION_READ_CURRENT_SPORT");
			} else {
				// The X6 broadcast carries only the step count as its extra.
				broadcast("ACTION_READ_CURRENT_SPORT", sport[6]);
			}
			break;
		case GET_ALARMS:
			int index = get(f, 1, 1);
			// Index 0 starts a fresh array, so a new read never mixes with the last one; index 7
			// publishes it.
			if (index == 0) {
				alarmClock = new int[8][5];
			}
			alarmClock[index] = new int[] {get(f, 2, 1), get(f, 3, 1), get(f, 4, 1), get(f, 5, 1), get(f, 6, 1)};
			if (index == 7) {
				// The X6 callers store no alarms of their own.
				if (MyAplication.isX5) {
					devDecode.alarmClock = alarmClock;
				} else {
					MyAplication.dev_Data_AlarmClock = alarmClock;
				}
				broadcast("ACTION_READ_ALARM_CLOCK");
			}
			break;
		case GET_HISTORY_X5:
			// Nothing here resets historyDataCount, so a read announces its start only if the
			// count is back at 0.
			if (historyDataCount == 0) {
				broadcast("ACTION_START_READ_HISTORY_SPORT");
			}
			int day = get(f, 1, 1);
			devDecode.historyDate[day] = date(2000 + get(f, 3, 1), get(f, 4, 1), get(f, 5, 1));
			for (int i = 0; i < 3; i++) {
				// Each frame carries three hours: hour group 4 fills hours 12, 13 and 14, so 8
				// frames cover a day and 56 the week.
				int hour = get(f, 2, 1) * 3 + i;
				devDecode.historySteps[day][hour] = get(f, 6 + i * 4, 2);
				devDecode.historyDistan[day][hour] = get(f, 8 + i * 4, 2);
			}
			if (++historyDataCount == 7 * 8) {
				broadcast("ACTION_READ_HISTORY_SPORT");
			}
			break;
		case GET_MAP_X6:
			int row = get(f, 1, 1);
			// Row 6 is the last map row, so the detail read starts with row 0.
			historyDate_Map[row] = new int[] {get(f, 2, 1), 2000 + get(f, 3, 1), get(f, 4, 1), get(f, 5, 1)};
			if (row == 6) {
				queue(frame(GET_DETAIL_X6, 0), null);
			}
			break;
		case GET_DETAIL_X6:
			onDetail(f);
			break;
		case NOTIFY_TITLE:
			broadcast("ACTION_WRITE_NOTIFY_TITLE");
			break;
		case FIRMWARE_END:
			firmwareEnd(f[1] == 1);
			break;
		}
	}

	/** A part of an X6 hour: once the hour is whole it is summed, and once the day is, the next is asked for. */
	private void onDetail(byte[] f) {
		// Slot numbers start at byte 3 and each two-byte value from byte 4 fills the next slot.
		// Value 0x8064 gives type (2 - 1) = 1 and 100 steps from the low 14 bits.
		int row = get(f, 1, 1), hour = get(f, 2, 1), slot = get(f, 3, 1);
		for (int i = 4; i + 1 < f.length; i += 2, slot++) {
			int value = get(f, i, 2);
			historyDetail_Steps_All[row][hour][slot] = new int[] {(value >> 14) - 1, value & 0x3FFF};
		}
		// The hour is incomplete until slot 29 is filled; only then is it summed.
		if (slot < 30) {
			return;
		}
		int steps = 0;
		// Only type 1 slots count: still slots and slots with no data add nothing.
		for (int[] s : historyDetail_Steps_All[row][hour]) {
			if (s[0] == 1) {
				steps += s[1];
			}
		}
		dev_Data_AWeek_Steps[row][hour] = steps;
		// Integer arithmetic: 1200 steps at height 170 give 204000 / 241 = 846.
		dev_Data_AWeek_Distance[row][hour] = steps * MyAplication.userHeight / 241;
		historyData_Immediately = new int[] {row, hour, steps};
		broadcast("ACTION_START_READ_HISTORY_SPORT_Immediately");
		// Hour 23 completes a day: it gets its date, then the next row is asked for, until row 6
		// ends the week.
		if (hour == 23) {
			int[] map = historyDate_Map[row];
			dev_Data_AWeekData_date[row] = date(map[1], map[2], map[3]);
			if (row < 6) {
				queue(frame(GET_DETAIL_X6, row + 1), null);
			} else {
				broadcast("ACTION_READ_HISTORY_SPORT");
			}
		}
	}

	private static String date(int year, int month, int day) {
		// Locale.US keeps the digits ASCII; 2015, 3, 7 gives "2015-03-07", the form
		// DataManager.setWeekDataToDB_Async parses to 20150307.
		return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
	}

	private void broadcast(String action) {
		sendBroadcast(new Intent(ACTION + action));
	}

	private void broadcast(String action, int value) {
		// All extras share the key ACTION + "EXTRA_DATA"; the receiver must read it with the type
		// of that action.
		sendBroadcast(new Intent(ACTION + action).putExtra(ACTION + "EXTRA_DATA", value));
	}

	private void broadcast(String action, boolean value) {
		sendBroadcast(new Intent(ACTION + action).putExtra(ACTION + "EXTRA_DATA", value));
	}

	private void broadcast(String action, String value) {
		sendBroadcast(new Intent(ACTION + action).putExtra(ACTION + "EXTRA_DATA", value));
	}
}
