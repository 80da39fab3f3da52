/* Stands in for the air around the phone (see Bracelet): an LE scan finds the bracelets in reach. */
package stubs.bracelet;

import android.bluetooth.BluetoothAdapter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import java.util.UUID;

@Implements(BluetoothAdapter.class)
public class BraceletAdapter extends ShadowBluetoothAdapter {

	@Implementation
	@Override
	protected boolean startLeScan(UUID[] serviceUuids, BluetoothAdapter.LeScanCallback callback) {
		boolean isStarted = super.startLeScan(serviceUuids, callback);
		if (isStarted) {
			// The UUID filter is not passed on, so every bracelet in reach answers. On Android,
			// startLeScan reports only devices that advertise those services.
			Bracelet.advertise(this, callback);
		}
		return isStarted;
	}
}
