/*
 * Stands in for the bracelet's side of a GATT link (see Bracelet): the phone's writes, reads, RSSI
 * reads and reconnects reach the bracelet in reach, and their callbacks come later on the main
 * looper, as a radio's do.
 */
package stubs.bracelet;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothGatt;

@Implements(BluetoothGatt.class)
public class BraceletGatt extends ShadowBluetoothGatt {

	Bracelet bracelet;
	@RealObject
	BluetoothGatt gatt;

	private static void later(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	/**
	 * A connect to a bracelet out of reach fails a few seconds later (status 133, as a radio's
	 * gives), unless the link has been closed or made since.
	 */
	@Implementation
	@Override
	protected boolean connect() {
		if (bracelet == null || !bracelet.isInReach()) {
			new Handler(Looper.getMainLooper()).postDelayed(() -> {
				if (!isClosed() && !isConnected()) {
					getGattCallback().onConnectionStateChange(gatt, 133, BluetoothProfile.STATE_DISCONNECTED);
				}
			}, 5000);
			return false;
		}
		later(() -> notifyConnection(bracelet.address));
		return true;
	}

	@Implementation
	@Override
	protected boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
		// Unlike Android's BluetoothGatt, this stub neither checks the characteristic's write
		// properties nor refuses a write while another request is still pending.
		if (bracelet == null || !isConnected() || bracelet.refusesWrites) {
			return false;
		}
		byte[] frame = characteristic.getValue();
		later(() -> {
			super.writeCharacteristic(characteristic);
			bracelet.receive(frame);
		});
		return true;
	}

	@Implementation
	@Override
	protected boolean readCharacteristic(BluetoothGattCharacteristic characteristic) {
		if (bracelet == null || !isConnected()) {
			return false;
		}
		characteristic.setValue(bracelet.read(characteristic.getUuid()));
		later(() -> super.readCharacteristic(characteristic));
		return true;
	}

	@Implementation
	@Override
	protected boolean readRemoteRssi() {
		if (bracelet == null || !isConnected()) {
			return false;
		}
		setRssi(bracelet.rssi);
		later(() -> super.readRemoteRssi());
		return true;
	}
}
