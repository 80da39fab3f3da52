/*
 * Stands in for the bracelet's side of a GATT link (see Bracelet): the phone's writes, reads, RSSI
 * reads and reconnects reach the bracelet in reach, and their callbacks come later on the main
 * looper, as a radio's do.
 */
package stubs.bracelet;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothGatt;

@Implements(BluetoothGatt.class)
public class BraceletGatt extends ShadowBluetoothGatt {

	Bracelet bracelet;

	private static void later(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	@Implementation
	@Override
	protected boolean connect() {
		if (bracelet == null || !bracelet.isInReach()) {
			return false;
		}
		later(() -> notifyConnection(bracelet.address));
		return true;
	}

	@Implementation
	@Override
	protected boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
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
