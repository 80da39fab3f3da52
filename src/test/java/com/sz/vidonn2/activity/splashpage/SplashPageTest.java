/*
 * Checks that the splash page records Bluetooth LE support under IsSupportBluetooth4 in the
 * Vidonn2.0_Config preferences: true after a fresh launch that ends on the login screen, false
 * once the shadow package manager reports no FEATURE_BLUETOOTH_LE.
 */
package com.sz.vidonn2.activity.splashpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import com.sz.vidonn2.activity.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.start.Host;

@RunWith(RobolectricTestRunner.class)
public class SplashPageTest {

	@Test
	public void freshInstallStartsOnTheLoginScreen() throws Exception {
		Host host = Host.launch(null);
		assertEquals(LoginActivity.class, host.top().getClass());
		// The default passed is false, so true is seen only if the splash wrote it.
		assertTrue(host.app.getSharedPreferences("Vidonn2.0_Config", 0).getBoolean("IsSupportBluetooth4", false));
		host.finishAll();
	}

	@Test
	public void aPhoneWithoutBluetoothLeIsRecordedAsSuch() {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
		SplashPage splash = Robolectric.buildActivity(SplashPage.class).setup().get();
		// The default here is true, so false shows the splash wrote it.
		assertFalse(splash.getSharedPreferences("Vidonn2.0_Config", 0).getBoolean("IsSupportBluetooth4", true));
	}
}
