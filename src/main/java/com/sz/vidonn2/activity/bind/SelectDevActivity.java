/*
 * Drives bracelet pairing from scan to saved choice. A timed BLE scan fills two parallel lists
 * that an inline adapter shows. A tap stops the scan, sets MyAplication.isX5 and asks the bound
 * BluetoothLeService_Vidonn2 to connect; because binding may finish after the tap,
 * onServiceConnected asks again. The service's GATT broadcasts close the loop: a connection saves
 * the device to the "Vidonn2.0_Config" preferences and returns RESULT_OK, while an error only
 * shows a status text, so the user can press Select to try again.
 */
package com.sz.vidonn2.activity.bind;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.daltezo.gmbh.R;
import com.sz.vidonn2.activity.main.MyAplication;
import com.sz.vidonn2.bluetooth.service.BluetoothLeService_Vidonn2;

import java.util.ArrayList;

/**
 * Scans for bracelets, lists them, connects to the one the user taps and saves it as the user's
 * bracelet. The family is told by the advertised name: an X6 has "X6" in its name, any other is an X5.
 */
public class SelectDevActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private BluetoothAdapter mBluetoothAdapter;
	private BluetoothLeService_Vidonn2 mBluetoothLeService;
	private TextView statusTextView;
	private BaseAdapter devListAdapter;
	/**
	 * Parallel to rssiList: entry i of each belongs to the same device. Both are appended
	 * together, only on the UI thread, so their sizes always match what getView indexes.
	 */
	private final ArrayList<BluetoothDevice> devList = new ArrayList<BluetoothDevice>();
	/**
	 * The RSSI of a device's first sighting; later advertisements from the same device are not
	 * recorded.
	 */
	private final ArrayList<Integer> rssiList = new ArrayList<Integer>();
	/** The bracelet chosen, connected as soon as the service is bound */
	private BluetoothDevice selectDev;
	/**
	 * True only while a scan started here is running, so the timeout runnable does nothing after a
	 * tap or onDestroy has already stopped the scan.
	 */
	private boolean mScanning;
	private final Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_scandev);
		statusTextView = (TextView) findViewById(R.id.textView_scandev_status);
		ListView listView = (ListView) findViewById(R.id.listView_scandev_item);
		devListAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return devList.size();
			}

			@Override
			public Object getItem(int position) {
				return devList.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View view, ViewGroup parent) {
				if (view == null) {
					view = getLayoutInflater().inflate(R.layout.listitem_device, parent, false);
				}
				// A device that advertises no name is listed under the "unknown device" text
				// instead of a blank line.
				String name = devList.get(position).getName();
				((TextView) view.findViewById(R.id.device_name)).setText(name == null ? getString(R.string.Scan_Tip_UnknownDev) : name);
				((TextView) view.findViewById(R.id.device_address)).setText(devList.get(position).getAddress());
				((TextView) view.findViewById(R.id.device_rssi)).setText(rssiList.get(position) + "");
				return view;
			}
		};
		listView.setAdapter(devListAdapter);
		listView.setOnItemClickListener(this);
		findViewById(R.id.button_scandev_selectDev).setOnClickListener(this);
		findViewById(R.id.button_scandev_cancelselect).setOnClickListener(this);
		findViewById(R.id.button_scandev_Skip).setOnClickListener(this);

		// May be null on a phone without Bluetooth; scanLeDevice then returns at once and the list
		// stays empty.
		mBluetoothAdapter = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
		// These are the service's own broadcast names: its ACTION prefix plus
		// ACTION_GATT_CONNECTED or ACTION_GATT_ERROR.
		IntentFilter intentFilter = new IntentFilter("com.vidonn2.bluetooth.le.ACTION_GATT_CONNECTED");
		intentFilter.addAction("com.vidonn2.bluetooth.le.ACTION_GATT_ERROR");
		registerReceiver(mGattUpdateReceiver, intentFilter);
		// Binding is asynchronous, so the service may still be null when the user taps a device;
		// connect() copes with that.
		bindService(new Intent(this, BluetoothLeService_Vidonn2.class), mServiceConnection, BIND_AUTO_CREATE);
		scanLeDevice(true);
	}

	@Override
	protected void onDestroy() {
		// Stops the scan and the receiver before unbinding; if this is the service's last client,
		// its onUnbind closes the GATT client.
		scanLeDevice(false);
		unregisterReceiver(mGattUpdateReceiver);
		unbindService(mServiceConnection);
		super.onDestroy();
	}

	/** Select connects the bracelet chosen again, cancel and skip leave without one. */
	@Override
	public void onClick(View v) {
		// Select does nothing until a device has been tapped, because connect() checks selectDev.
		if (v.getId() == R.id.button_scandev_selectDev) {
			connect();
		} else {
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The scan is stopped before connecting, and this also keeps the 10 s timeout from
		// overwriting the status text.
		scanLeDevice(false);
		selectDev = devList.get(position);
		// Must be set before connect(): the service's onServicesDiscovered reads isX5 to decide
		// whether to enable the answers itself. A device named "Vidonn X6" gives false; a null
		// name gives true.
		MyAplication.isX5 = selectDev.getName() == null || !selectDev.getName().contains("X6");
		connect();
	}

	/**
	 * The status text changes even when the service is not yet bound; onServiceConnected then
	 * calls this again to make the actual request.
	 */
	private void connect() {
		if (selectDev != null) {
			statusTextView.setText(getString(R.string.Scan_Tip_IsConnecting));
			if (mBluetoothLeService != null) {
				mBluetoothLeService.connect(selectDev.getAddress());
			}
		}
	}

	private void scanLeDevice(boolean enable) {
		if (mBluetoothAdapter == null) {
			return;
		}
		if (enable) {
			mScanning = true;
			statusTextView.setText(getString(R.string.Scan_Tip_Scaning));
			mBluetoothAdapter.startLeScan(mLeScanCallback);
			// A scan runs for 10 s.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (mScanning) {
						scanLeDevice(false);
						statusTextView.setText(getString(R.string.Scan_Tip_UserNotSelect));
					}
				}
			}, 10 * 1000);
		} else {
			mScanning = false;
			mBluetoothAdapter.stopLeScan(mLeScanCallback);
		}
	}

	/**
	 * Results are moved to the UI thread before touching the lists or the adapter. contains()
	 * relies on BluetoothDevice equality, which compares addresses, so each bracelet is listed
	 * once.
	 */
	private final BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(final BluetoothDevice device, final int rssi, byte[] scanRecord) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (!devList.contains(device)) {
						devList.add(device);
						rssiList.add(rssi);
						devListAdapter.notifyDataSetChanged();
					}
				}
			});
		}
	};

	private final ServiceConnection mServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName componentName, IBinder service) {
			// The cast works because the service runs in this process and returns its LocalBinder.
			mBluetoothLeService = ((BluetoothLeService_Vidonn2.LocalBinder) service).getService();
			// Needed before connect(): the service's connect returns false while it has no
			// adapter.
			mBluetoothLeService.initialize();
			// Catches a tap that came before the binding finished; with no device chosen yet, it
			// does nothing.
			connect();
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			mBluetoothLeService = null;
		}
	};

	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts that arrive before a device is tapped are ignored, as there is nothing to
			// save.
			if (selectDev == null) {
				return;
			}
			if ("com.vidonn2.bluetooth.le.ACTION_GATT_CONNECTED".equals(intent.getAction())) {
				statusTextView.setText(getString(R.string.Scan_Tip_ConnectSuccess));
				// commit writes synchronously; a nameless device is saved with an empty name so
				// the key is always present.
				getSharedPreferences("Vidonn2.0_Config", MODE_PRIVATE).edit()
						.putString("UserCurrentSelcetDevAddr", selectDev.getAddress())
						.putString("UserCurrentSelcetDevName", selectDev.getName() == null ? "" : selectDev.getName())
						.putBoolean("isX5", MyAplication.isX5).commit();
				// Cancel and Skip finish without this call, so the caller sees the default
				// cancelled result.
				SelectDevActivity.this.setResult(RESULT_OK);
				finish();
			} else {
				// Only the text changes; selectDev is kept, so Select can retry the same bracelet.
				statusTextView.setText(getString(R.string.Scan_Tip_ConnectFalse));
			}
		}
	};
}
