/*
 * Stands in for the bracelet, a device. It keeps its own clock, battery, firmware version, alarms,
 * settings and seven days of two-minute step slots, and answers the app's BraceletProtocol frames,
 * as an X5 or an X6, through Robolectric's Bluetooth shadows (BraceletGatt and BraceletAdapter,
 * named in robolectric.properties). putInReach turns the phone's Bluetooth on and makes a bracelet
 * scannable and connectable at its address until the next test's application. A firmware image
 * it takes whole becomes what it runs, and it restarts: its link drops, and it is back in reach
 * a moment later.
 */
package stubs.bracelet;

import static com.sz.vidonn2.bluetooth.service.BraceletProtocol.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Bracelet {

	static final Map<String, Bracelet> inReach = new HashMap<String, Bracelet>();
	private static Application application;

	public final String address, name;
	public final boolean x5;
	public final BluetoothDevice device;
	/** The bracelet's clock less the phone's, in ms: an hour behind until the app sets it. */
	public long clockOffset = -3600 * 1000;
	public int battery = 80;
	public String version;
	public int rssi = -60;
	/** {type, enabled, weekday mask, hour, minute} */
	public int[][] alarms = new int[8][5];
	/** The last frame of each setting the app wrote, by code */
	public final Map<Integer, byte[]> settings = new HashMap<Integer, byte[]>();
	/** Day (oldest first, the last is today), hour, two-minute slot, {type, steps} */
	public int[][][][] slots = new int[7][24][30][2];
	/** "package\0title\0text" of each notification shown */
	public final List<String> notifications = new ArrayList<String>();
	public byte[] firmware;
	/** The phone's writes to it fail, as a radio's do when it is busy or the link is bad. */
	public boolean refusesWrites;

	private BluetoothGatt gatt;
	private BluetoothGattCharacteristic answer;
	private final ByteArrayOutputStream received = new ByteArrayOutputStream();
	private final List<Runnable> answers = new ArrayList<Runnable>();
	private int firmwareSize;

	/** address in capitals, e.g. "C0:FF:EE:00:00:01"; an X6's name has "X6" in it, as the app tells the family by the name. */
	public static Bracelet putInReach(String address, String name, boolean x5) {
		if (application != RuntimeEnvironment.getApplication()) {
			application = RuntimeEnvironment.getApplication();
			inReach.clear();
		}
		Bracelet bracelet = new Bracelet(address, name, x5);
		inReach.put(address, bracelet);
		return bracelet;
	}

	/** The bracelet in reach at this address (as Host.launch put it there), or null: its state may be set and read while the app runs. */
	public static Bracelet find(String address) {
		return inReach.get(address);
	}

	/** Takes the bracelet out of reach (its link drops, and no scan or connect finds it), or brings it back. */
	public void setInReach(boolean isInReach) {
		if (isInReach) {
			inReach.put(address, this);
		} else if (inReach.remove(address) == this && gatt != null) {
			((BraceletGatt) Shadow.extract(gatt)).notifyDisconnection(address);
		}
	}

	boolean isInReach() {
		return inReach.get(address) == this;
	}

	private Bracelet(String address, String name, boolean x5) {
		this.address = address;
		this.name = name;
		this.x5 = x5;
		version = x5 ? "V1.2.00" : "V2.4.01";
		alarms[0] = new int[] {1, 1, 0x3E, 7, 30};
		Calendar now = now();
		int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
		for (int d = 0; d < 7; d++) {
			for (int h = 0; h < 24; h++) {
				for (int s = 0; s < 30; s++) {
					if (d == 6 && h * 60 + s * 2 > minutes) {
						slots[d][h][s] = new int[] {-1, 0};
					} else if (h >= 8 && h <= 20 && (s + h + d) % 4 == 0) {
						slots[d][h][s] = new int[] {1, 40 + (h * 7 + s * 3 + d * 5) % 60};
					}
				}
			}
		}
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		device = adapter.getRemoteDevice(address);
		shadowOf(device).setName(name);
		shadowOf(device).setGattConnectionInterceptor(gatt -> link(gatt));
	}

	/** Answers a scan that has just started, half a second later, with every bracelet in reach. */
	static void advertise(BraceletAdapter adapter, BluetoothAdapter.LeScanCallback callback) {
		new Handler(Looper.getMainLooper()).postDelayed(() -> {
			for (Bracelet bracelet : new ArrayList<Bracelet>(inReach.values())) {
				if (adapter.getLeScanCallbacks().contains(callback)) {
					// Each bracelet in reach is reported once, half a second after the scan
					// starts, with an empty scan record. A real radio reports advertisements again
					// and again, each with the data it advertised.
					callback.onLeScan(bracelet.device, bracelet.rssi, new byte[0]);
				}
			}
		}, 500);
	}

	/** A phone's GATT client to this bracelet: it gets the bracelet's service and is connected. */
	private void link(BluetoothGatt gatt) {
		this.gatt = gatt;
		BraceletGatt shadow = Shadow.extract(gatt);
		shadow.bracelet = this;
		BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
		service.addCharacteristic(new BluetoothGattCharacteristic(COMMAND, BluetoothGattCharacteristic.PROPERTY_WRITE,
				BluetoothGattCharacteristic.PERMISSION_WRITE));
		answer = new BluetoothGattCharacteristic(ANSWER, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
		answer.addDescriptor(new BluetoothGattDescriptor(CCCD,
				BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
		service.addCharacteristic(answer);
		service.addCharacteristic(new BluetoothGattCharacteristic(BATTERY, BluetoothGattCharacteristic.PROPERTY_READ,
				BluetoothGattCharacteristic.PERMISSION_READ));
		service.addCharacteristic(new BluetoothGattCharacteristic(VERSION, BluetoothGattCharacteristic.PROPERTY_READ,
				BluetoothGattCharacteristic.PERMISSION_READ));
		shadow.addDiscoverableService(service);
		shadow.allowCharacteristicNotification(answer);
		shadow.connect();
	}

	byte[] read(UUID uuid) {
		return BATTERY.equals(uuid) ? new byte[] {(byte) battery} : version.getBytes(Charset.forName("UTF-8"));
	}

	Calendar now() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis() + clockOffset);
		return c;
	}

	private Calendar day(int d) {
		Calendar c = now();
		c.add(Calendar.DAY_OF_MONTH, d - 6);
		return c;
	}

	private int hourSteps(int d, int h) {
		int steps = 0;
		for (int[] s : slots[d][h]) {
			steps += s[0] == 1 ? s[1] : 0;
		}
		return steps;
	}

	private int personal(int offset, int otherwise) {
		byte[] f = settings.get(SET_PERSONAL);
		return f == null ? otherwise : get(f, offset, 1);
	}

	/** A frame the app wrote. */
	void receive(byte[] f) {
		switch (f[0]) {
		case SET_TIME:
			clockOffset = calendar(f, 1).getTimeInMillis() - System.currentTimeMillis();
			break;
		case GET_TIME:
			send(frame(GET_TIME, clock(now())));
			break;
		case GET_SPORT:
			int steps = 0;
			for (int h = 0; h < 24; h++) {
				steps += hourSteps(6, h);
			}
			int distance = steps * personal(1, 170) / 241;
			byte[] sport = Arrays.copyOf(frame(GET_SPORT, clock(now())), 15);
			put(sport, 7, steps, 3);
			put(sport, 10, distance, 3);
			put(sport, 13, distance * personal(2, 60) / 965, 2);
			send(sport);
			break;
		case GET_ALARMS:
			for (int i = 0; i < 8; i++) {
				int[] a = alarms[i];
				send(frame(GET_ALARMS, i, a[0], a[1], a[2], a[3], a[4]));
			}
			break;
		case SET_ALARM:
			alarms[get(f, 1, 1)] = new int[] {get(f, 2, 1), get(f, 3, 1), get(f, 4, 1), get(f, 5, 1), get(f, 6, 1)};
			break;
		case GET_HISTORY_X5:
			for (int d = 0; x5 && d < 7; d++) {
				int[] date = clock(day(d));
				for (int p = 0; p < 8; p++) {
					byte[] part = Arrays.copyOf(frame(GET_HISTORY_X5, d, p, date[0], date[1], date[2]), 18);
					for (int i = 0; i < 3; i++) {
						int hourSteps = hourSteps(d, p * 3 + i);
						put(part, 6 + i * 4, hourSteps, 2);
						put(part, 8 + i * 4, hourSteps * personal(1, 170) / 241, 2);
					}
					send(part);
				}
			}
			break;
		case GET_MAP_X6:
			for (int d = 0; !x5 && d < 7; d++) {
				int[] date = clock(day(d));
				send(frame(GET_MAP_X6, d, d + 1, date[0], date[1], date[2]));
			}
			break;
		case GET_DETAIL_X6:
			int d = get(f, 1, 1);
			for (int h = 0; !x5 && h < 24; h++) {
				for (int first = 0; first < 30; first += 8) {
					byte[] part = new byte[4 + 2 * Math.min(8, 30 - first)];
					part[0] = GET_DETAIL_X6;
					part[1] = (byte) d;
					part[2] = (byte) h;
					part[3] = (byte) first;
					for (int i = 0; i * 2 + 4 < part.length; i++) {
						int[] s = slots[d][h][first + i];
						put(part, 4 + i * 2, slot(s[0], s[1]), 2);
					}
					send(part);
				}
			}
			break;
		case NOTIFY_TITLE:
			received.reset();
			send(frame(NOTIFY_TITLE));
			break;
		case NOTIFY_BODY:
			received.write(f, 3, f.length - 3);
			if (f[1] == f[2] - 1) {
				notifications.add(new String(received.toByteArray(), Charset.forName("UTF-8")));
			}
			break;
		case RESET:
			for (int[][][] day : slots) {
				for (int[][] hour : day) {
					for (int[] s : hour) {
						s[0] = -1;
						s[1] = 0;
					}
				}
			}
			alarms = new int[8][5];
			settings.clear();
			break;
		case FIRMWARE_START:
			received.reset();
			firmwareSize = get(f, 1, 4);
			break;
		case FIRMWARE_DATA:
			received.write(f, 3, f.length - 3);
			break;
		case FIRMWARE_END:
			byte[] file = received.toByteArray();
			int sum = 0;
			for (byte b : file) {
				sum += b & 0xFF;
			}
			boolean ok = file.length == firmwareSize && sum == get(f, 1, 4);
			send(frame(FIRMWARE_END, ok ? 1 : 0));
			if (ok) {
				firmware = file;
				Handler later = new Handler(Looper.getMainLooper());
				later.postDelayed(this::restart, 500);
				later.postDelayed(() -> setInReach(true), 3000);
			}
			break;
		case NOTIFY_CANCEL:
			break;
		default:
			settings.put((int) f[0], f);
		}
	}

	/** Runs the image it has taken, whose version is its text up to the first 0 byte: the link drops as it restarts. */
	private void restart() {
		int end = 0;
		while (end < firmware.length && firmware[end] != 0) {
			end++;
		}
		version = new String(firmware, 0, end, Charset.forName("UTF-8"));
		setInReach(false);
	}

	/**
	 * Notifies an answer, if the app has enabled answers on the link. A link carries one at a time,
	 * so each comes after the app has taken the one before (and the broadcasts it sent).
	 */
	private void send(byte[] frame) {
		BraceletGatt shadow = Shadow.extract(gatt);
		if (!shadow.isConnected() || !Arrays.equals(answer.getDescriptor(CCCD).getValue(),
				BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
			return;
		}
		answers.add(() -> {
			if (shadow.isConnected()) {
				answer.setValue(frame);
				shadow.getGattCallback().onCharacteristicChanged(gatt, answer, frame);
			}
		});
		if (answers.size() == 1) {
			new Handler(Looper.getMainLooper()).post(this::nextAnswer);
		}
	}

	private void nextAnswer() {
		try {
			answers.get(0).run();
		} finally {
			answers.remove(0);
			if (!answers.isEmpty()) {
				new Handler(Looper.getMainLooper()).post(this::nextAnswer);
			}
		}
	}
}
